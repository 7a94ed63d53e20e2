/*
 * Shows an advertisement page in a web view from an ADModel passed in the intent under "data",
 * using the activity_common_a_d layout. The model's adpage becomes both the page to load and the
 * link to share, and URL flags decide whether the share button is visible. The back button relies
 * on tvLeftServerback while the page has history, and otherwise leaves, opening
 * PatientChatActivity first when the ad's show value is 1. Sharing, DoctorTangActivity and the
 * page's order() script are reached from the other buttons.
 */
package com.zenrovio.doctor.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hms21cn.library.model.ADModel;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseWebViewActivity;
import com.zenrovio.doctor.activity.knowledge.ShareknowledgeDialog;
import com.zenrovio.doctor.activity.manage.DoctorTangActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.net.BaseModel;

public class CommonADActivity extends BaseWebViewActivity{

		private ADModel adModel ;
		private TextView tv_left;
		private TextView tv_share;
		private TextView tv_title;
		private TextView tv_ask_tang;
		private TextView tv_ad_buy;

		public CommonADActivity() {
			super(R.layout.activity_common_a_d);
		}
		
		@Override
		public void startOtherActiviy(String url) {
			
		}
		
		@Override
		public void setUrlString() {
			// A null or empty adpage leaves urlString and shareUrl unchanged.
			if (!TextUtils.isEmpty(adModel.getAdpage())) {
				urlString = adModel.getAdpage();
				shareUrl = adModel.getAdpage();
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
			// A URL containing displayorderurl=f, displaysharebutton=f or displaysharelink=f makes
			// the button INVISIBLE, keeping its space. For example "page?a=1&displaysharelink=f"
			// hides it, while "page?a=1" shows it.
			if (url.contains("displayorderurl=f") || url.contains("displaysharebutton=f") || url.contains("displaysharelink=f")) {
				tv_share.setVisibility(View.INVISIBLE);
			}else {
				tv_share.setVisibility(View.VISIBLE);
			}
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
		public void findIds() {
			tv_left = (TextView) findViewById(R.id.tv_left);
			tv_left.setOnClickListener(this);
			tv_share = (TextView) findViewById(R.id.tv_share);
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_ask_tang = (TextView) findViewById(R.id.tv_ask_tang);
			tv_ad_buy = (TextView) findViewById(R.id.tv_ad_buy);
			tv_share.setOnClickListener(this);
			tv_ask_tang.setOnClickListener(this);
			tv_ad_buy.setOnClickListener(this);
			// displayShareButton runs last, after tv_share has been bound above, because it sets
			// that view's visibility.
			super.findIds();
			//根据链接设置分享按钮是否显示
			displayShareButton(shareUrl);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The result code is ignored, so returning from the request started with code 1024
			// always closes this screen.
			if(requestCode == 1024){
				finish();
			}
		}
		
		@Override
		public void onTaskSuccess(BaseModel baseModel) {
			
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_left:
					if (getWebview().canGoBack()) {
						tvLeftServerback();
					}else {
						if (adModel.getShow() == 1) {
							startActivity(PatientChatActivity.class);
							finish();
						}else {
							finish();
						}
					}
					break;
				case R.id.tv_share:
					KnowledgeModel model = new KnowledgeModel();
					model.setType("");
					model.setSpicurl("");
					model.url = getWebview().getUrl();
					// Without a full set of stored share URL, title and content, the current URL
					// minus the getUseridWhitAES string is shared, with the title text as
					// description.
					if (!TextUtils.isEmpty(shareUrl) 
							&& !TextUtils.isEmpty(shareTitle) 
							&& !TextUtils.isEmpty(shareContent)) {
						model.setShareurl(shareUrl);
						model.setDescr(shareContent);
						model.setTitle(shareTitle);
					}else {
						try {
							String url2 = getWebview().getUrl().replace(getUseridWhitAES(), "");
							model.setShareurl(url2);
						} catch (Exception e) {
							// On failure the share URL stays unset and the dialog still opens with
							// the remaining fields.
							e.printStackTrace();
						}
						model.setDescr(tv_title.getText().toString());
						model.setTitle("大糖医");
					}
					startActivity(ShareknowledgeDialog.class, model);
					break;
				case R.id.tv_ask_tang://问糖大夫
					startActivity(DoctorTangActivity.class);
					break;
				case R.id.tv_ad_buy://立即购买
					// Evaluates the page's own order() function instead of loading a new address.
					getWebview().loadUrl("javascript:order()");
					break;
			}
		}
		

		@Override
		protected void onDestroy() {
			super.onDestroy();
			getWebview().destroy();
		}
}
