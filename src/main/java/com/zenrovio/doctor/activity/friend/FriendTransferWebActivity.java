/*
 * Shows the referral page built by the friends list in a web view under a title bar with back,
 * share and close controls. The URL arrives as the data extra and is handed to the base class
 * through setUrlString. The share control is hidden when the URL carries any of three display
 * flags.
 */
package com.zenrovio.doctor.activity.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseWebViewActivity;

/**
 * 转诊网页界面
 */
public class FriendTransferWebActivity extends BaseWebViewActivity {

    private TextView tv_left, tv_title, tv_share, tv_close;

    private String messageUrl;

    public FriendTransferWebActivity() {
        super(R.layout.act_title_web);
    }

    @Override
    public void findIds() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        tv_close.setVisibility(View.GONE);

        // Runs after this screen's own views are bound, and the share control's visibility is
        // decided from urlString only afterwards.
        super.findIds();

        displayShareButton(urlString);
    }

    @Override
    protected void displayShareButton(String url) {
        if (!TextUtils.isEmpty(url)){
            // A URL that contains, for example, displaysharelink=f hides the share control; a null
            // or empty URL leaves its visibility unchanged.
            if(url.contains("displayorderurl=f") || url.contains("displaysharebutton=f") || url.contains("displaysharelink=f")){
                tv_share.setVisibility(View.INVISIBLE);
            }else{
                tv_share.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUrlString() {
        urlString = messageUrl;
    }

    @Override
    public void setTitleTextView() {
        titleTextView = tv_title;
    }

    @Override
    public void getIntentData() {
        messageUrl = getIntent().getStringExtra("data");
        // Calling finish only schedules the screen to close, so super.getIntentData still runs
        // when the URL is null.
        if (messageUrl == null) {
            finish();
        }
        super.getIntentData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                tvLeftServerback();
                break;
            case R.id.tv_share:
                ShareURLLocal();
                break;
            case R.id.tv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void startOtherActiviy(String tag) {
    }
}
