/*
 * Shows a web page whose address arrives in the launching intent's "data" extra, under a title bar
 * with back, close and share buttons. getIntentData stores the address and closes the screen when
 * the extra is absent. setUrlString then hands the address to the base class as urlString. findIds
 * wires the buttons and then decides whether share is shown. Back, from both the on-screen button
 * and the hardware key, goes through tvLeftServerback, while close ends the screen at once.
 */
package com.zenrovio.doctor.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;

public class TitleWebActivity extends BaseWebViewActivity {
	private TextView tv_title;
	private TextView tv_left;
	private TextView tv_close, tv_share;

	private String messageUrl;

	@Override
	public void setUrlString() {
		urlString = messageUrl;
	}

	public TitleWebActivity() {
		super(R.layout.act_title_web);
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
		tv_title.setVisibility(View.INVISIBLE);

		tv_share = (TextView) findViewById(R.id.tv_share);
		// Share stays hidden until displayShareButton has inspected the address.
		tv_share.setVisibility(View.INVISIBLE);
		tv_share.setOnClickListener(this);
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_close.setOnClickListener(this);

		super.findIds();
		// The share decision needs messageUrl, so it is skipped when no address was supplied.
		if (messageUrl != null) {
			displayShareButton(messageUrl);
		}
	}

	@Override
    protected void displayShareButton(String url) {
        // Any of the three flags set to f hides share: an address containing displaysharelink=f
        // keeps it hidden, while one with none of the flags shows it.
        if(!url.contains("displayorderurl=f") && !url.contains("displaysharebutton=f") && !url.contains("displaysharelink=f")){
            tv_share.setVisibility(View.VISIBLE);
        } else {
            tv_share.setVisibility(View.INVISIBLE);
        }
    }

	@Override
	public void getIntentData() {
		messageUrl = getIntent().getStringExtra("data");
		if (messageUrl == null) {
			finish();
		}
		super.getIntentData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left: // 返回
			tvLeftServerback();
			break;
		case R.id.tv_close:
			finish();
			break;
		case R.id.tv_share:
			// The current title text is passed along as the share title.
			ShareURL(tv_title.getText().toString());
		default:
			break;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed here so it does the same as the on-screen back button
		// instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tvLeftServerback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
