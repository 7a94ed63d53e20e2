/*
 * Shows a web page from the intent's "data" extra. When a second "rightbtnurl" extra holds an
 * address starting with http, it also shows a right-hand history button that opens that address in
 * UrlWebActivity. The page address is written directly into urlString during getIntentData, which
 * is why setUrlString is empty. An empty or missing page address closes the screen. This screen
 * has no share button, so displayShareButton does nothing.
 */
package com.zenrovio.doctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;

public class UrlRightBtnWebActivity extends BaseWebViewActivity {

    private TextView tv_title;
    private TextView tv_left;
    private TextView tv_show_assess_history;
    private String rightBtnURL;

    @Override
    public void setUrlString() {
    }

    public UrlRightBtnWebActivity() {
        super(R.layout.act_url_web);
    }

    @Override
    public void startOtherActiviy(String s) {
    }

    @Override
    public void setTitleTextView() {
        titleTextView = tv_title;
    }

    @Override
    public void findIds() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);

        super.findIds();
    }

    @Override
    protected void displayShareButton(String url) {
    }

    /**
     * Only usable after getIntentData has looked up the history button, which happens only when
     * the right-button address starts with http.
     */
    public void showRightBtn() {
        tv_show_assess_history.setVisibility(View.VISIBLE);
    }

    @Override
    public void getIntentData() {
        urlString = getIntent().getStringExtra("data");
        rightBtnURL = getIntent().getStringExtra("rightbtnurl");
        // The history button is looked up, labelled and wired only here, so it exists only when
        // the right-button address starts with http: an address beginning https qualifies, while a
        // bare path does not.
        if(rightBtnURL.startsWith("http")){
            tv_show_assess_history = (TextView) findViewById(R.id.tv_show_assess_history);
            tv_show_assess_history.setText("历史记录");
            tv_show_assess_history.setVisibility(View.VISIBLE);
            tv_show_assess_history.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(urlString)) {
            finish();
        }
        super.getIntentData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left: // 返回
                tvLeftGoback();
                break;
            case R.id.tv_show_assess_history:
                // The http check is repeated before launching; the history page receives the
                // address in its "data" extra, which is the extra UrlWebActivity reads.
                if(rightBtnURL.startsWith("http")){
                    Intent intent = new Intent(this,UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("data", rightBtnURL);
                    startActivityForResult(intent, 2052);
                }
                break;
        }
    }

}
