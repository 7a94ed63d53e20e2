/*
 * Shows a message or advertisement in a web view, with what to load chosen by the adtype of an
 * ADModel passed in the intent under "data". The back and share buttons hand their clicks to the
 * base class's tvLeftGoback and showShare.
 */
package com.zenrovio.doctor.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hms21cn.library.model.ADModel;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseWebViewActivity;

/**
 * 广告页面
 * 
 */
public class MessageWebActivity extends BaseWebViewActivity{

	private TextView tv_left;
	private TextView tv_title;
	private TextView tv_share;
	private ADModel adModel;

	public MessageWebActivity() {
		super(R.layout.act_message_web);
	}

	@Override
	public void startOtherActiviy(String url) {

	}


	@Override
	public void setUrlString() {
		// Type 2 loads adpage and type 3 loads messagepage. Type 10 hands adpage to whichever app
		// handles an ACTION_VIEW intent and leaves urlString unchanged. Any other type, or an
		// empty page field, also leaves urlString unchanged.
		if (adModel.getAdtype().equals("2")) {
			if (!TextUtils.isEmpty(adModel.getAdpage())) {
				urlString = adModel.getAdpage();
			}
		}else if (adModel.getAdtype().equals("3")) {
			if (!TextUtils.isEmpty(adModel.getMessagepage())) {
				urlString = adModel.getMessagepage();
			}
		}else if (adModel.getAdtype().equals("10")) {
			if (!TextUtils.isEmpty(adModel.getAdpage())) {
				Uri uri = Uri.parse(adModel.getAdpage());
				Intent intent = new Intent();
		        intent.setAction(Intent.ACTION_VIEW);
		        intent.setData(uri);
		        startActivity(intent);
			}
		}
		
	}

	
	/**
	 * 设置webview里面的textview
	 */
	@Override
	public void setTitleTextView() {
		titleTextView = tv_title;
	}

	@Override
	protected void displayShareButton(String url) {
		//不显示
	}
	
	@Override
	public void findIds() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);
		super.findIds();
	}

	@Override
	public void getIntentData() {
		adModel = (ADModel) getIntent().getSerializableExtra("data");
		if (adModel==null) {
			finish();
		}
		super.getIntentData();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				tvLeftGoback();
				break;
			case R.id.tv_share:
				showShare();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWebview().destroy();
	}
}
