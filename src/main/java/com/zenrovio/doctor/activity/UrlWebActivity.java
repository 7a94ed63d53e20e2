/*
 * Plain web screen: the page address comes from the intent's "data" extra and is written straight
 * into urlString in getIntentData, so setUrlString has nothing to do. An empty or missing address
 * closes the screen. The only button, back, goes through tvLeftGoback.
 */
package com.zenrovio.doctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;

public class UrlWebActivity extends BaseWebViewActivity {

	private TextView tv_title;
	private TextView tv_left;

	@Override
	public void setUrlString() {
	}

	public UrlWebActivity() {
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

	@Override
	public void getIntentData() {
		urlString = getIntent().getStringExtra("data");
		// Both null and the empty string count as missing here.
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

		default:
			break;
		}

	}

}
