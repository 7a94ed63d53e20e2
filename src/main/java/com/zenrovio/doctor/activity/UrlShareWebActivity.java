/*
 * Shows a web page from the intent's "data" extra, with a back button and a share button that
 * shares through ShareURLLocal. The address reaches the base class through setUrlString. After the
 * views are wired, the share button's visibility is set from flags in that address.
 */
package com.zenrovio.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;

public class UrlShareWebActivity extends BaseWebViewActivity {

	private TextView tv_title;
	private TextView tv_left;
	private TextView tv_share;

	private String messageUrl;

	@Override
	public void setUrlString() {
		urlString = messageUrl;
	}

	public UrlShareWebActivity() {
		super(R.layout.act_message_web);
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

		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);

		super.findIds();
		displayShareButton(messageUrl);
	}

	@Override
    protected void displayShareButton(String url) {
        // With a null or empty address the button keeps whatever visibility the layout gives it.
        if(!TextUtils.isEmpty(url)){
            // Any of displayorderurl=f, displaysharebutton=f or displaysharelink=f in the address
            // hides share.
            if(!url.contains("displayorderurl=f") && !url.contains("displaysharebutton=f") && !url.contains("displaysharelink=f")){
    		    tv_share.setVisibility(View.VISIBLE);
            } else {
                tv_share.setVisibility(View.INVISIBLE);
            }
        }

    }


	@Override
	public void getIntentData() {
		messageUrl = getIntent().getStringExtra("data");
		// Only a missing extra closes the screen; an empty string passes this check.
		if (messageUrl == null) {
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
		case R.id.tv_share:
			ShareURLLocal();
		default:
			break;
		}

	}

}
