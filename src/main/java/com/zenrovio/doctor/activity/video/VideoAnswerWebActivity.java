/*
 * Shows the answering web page whose URL arrives as the "data" string extra, in a layout with
 * back, title, share and close controls. getIntentData stores the URL, setUrlString hands it to
 * the base class and setTitleTextView gives the base class the title view. The share control
 * starts invisible and is shown only for URLs carrying one of three "=t" flags. Back goes to
 * tvLeftServerback, share to ShareURLLocal and close finishes.
 */
package com.zenrovio.doctor.activity.video;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseWebViewActivity;

/**
 * 视频答题页面
 */
public class VideoAnswerWebActivity extends BaseWebViewActivity {
	
	private TextView tv_title, tv_left, tv_share, tv_close;

	private String messageUrl;

	public VideoAnswerWebActivity() {
		super(R.layout.act_title_web);
		
	}

	@Override
	public void setUrlString() {
		// Passes on the URL stored by getIntentData.
		super.urlString = messageUrl; 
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
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_close.setOnClickListener(this);
		
		tv_share.setVisibility(View.INVISIBLE);
		
		super.findIds();
	}
	
	@Override
	protected void displayShareButton(String url){
		// A null or empty URL leaves the share control as it was. Example: a URL containing
		// "displaysharebutton=t" shows it, while one containing "displaysharebutton=f" and no
		// other flag hides it.
		if(!TextUtils.isEmpty(url)){
			if (url.contains("displayorderurl=t") || url.contains("displaysharebutton=t")|| url.contains("displaysharelink=t")) {
				tv_share.setVisibility(View.VISIBLE);
			}else{
				tv_share.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void startOtherActiviy(String url) {

	}

	@Override
	public void getIntentData() {
		messageUrl = getIntent().getStringExtra("data");
		// A missing URL finishes the activity, but the call to super.getIntentData below still
		// runs.
		if (messageUrl == null)
			finish();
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
		case R.id.tv_close: // 关闭
			finish();
			break;
		default:
			break;
		}
	}
}
