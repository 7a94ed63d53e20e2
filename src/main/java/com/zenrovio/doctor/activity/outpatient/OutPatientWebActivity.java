/*
 * Web page activity for outpatient links: it reads its URL from the "data" extra, closes itself
 * when that extra is empty, and leaves loading to BaseWebViewActivity, forwarding resume, pause
 * and destroy to the WebView and closing when the back text is tapped.
 */
package com.zenrovio.doctor.activity.outpatient;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseWebViewActivity;

/**
 * 门诊web
 */

public class OutPatientWebActivity extends BaseWebViewActivity {
    private TextView tv_left;
    private TextView tv_title;

    public OutPatientWebActivity() {
        super(R.layout.act_url_web);
    }

    @Override
    public void setTitleTextView() {
        titleTextView = tv_title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView.onResume and onPause exist only from API 11 (HONEYCOMB), hence the version check
        // here and in onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWebview().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWebview().onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWebview().destroy();
    }

    @Override
    public void startOtherActiviy(String url) {

    }

    @Override
    public void findIds() {

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // The views are looked up before super.findIds, so tv_title is already set when the base
        // setup runs.
        super.findIds();
    }

    @Override
    public void getIntentData() {
        urlString = getIntent().getStringExtra("data");
        // finish() does not return early, so super.getIntentData still runs with the empty value.
        if (TextUtils.isEmpty(urlString)) {
            //如果为空关闭窗口
            finish();
        }
        super.getIntentData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) { //返回
            finish();
        }
    }

    @Override
    public void setUrlString() {

    }

    @Override
    protected void displayShareButton(String url) {
        // Overridden to do nothing with the URL.
        return;
    }
}
