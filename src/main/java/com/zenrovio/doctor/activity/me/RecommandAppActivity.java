/*
 * Shows a recommendation page for the current doctor in a WebView and sends title-bar and button
 * taps to other screens. The page address is a configured base plus recommend.html, with the
 * doctor id as a query parameter. Links followed inside the page load in the same WebView. A
 * rich-text server reply replaces the page with the reply's HTML content.
 */
package com.zenrovio.doctor.activity.me;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.utils.widget.TitleBar;

@SuppressWarnings("deprecation")
public class RecommandAppActivity extends BaseProtocolActivity implements  View.OnClickListener {

	private TextView tv_btn;
	private WebView wv;
	public RecommandAppActivity() {
		super(R.layout.act_recommand_app);
	}

	@Override
	public void findIds() {
		tv_btn = (TextView) findViewById(R.id.tv_btn);
		tv_btn.setOnClickListener(this);
		wv=(WebView)findViewById(R.id.wv);
	}

	@Override
	public void initViews() {

		titleBar = new TitleBar(this, "推荐大糖医");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right(getResources().getString(R.string.ui_recommand_details), this);

		// JavaScript is switched on before the page loads, so scripts in the recommendation page
		// can run.
		wv.getSettings().setJavaScriptEnabled(true);

		// Mixed-content mode exists only from Lollipop on. On those versions, HTTP resources may
		// load inside an HTTPS page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		wv.loadUrl(AppConfig.RECOMMAND_HEAD_NEW_URL+"recommend.html?doctorid="+getDoctorId());

		//链接在当前的WebView中打开,而不是打开系统浏览器
		wv.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if (result.getRequest_code().equals("rq_get_rich_text")) {
			RichTextModel obj = (RichTextModel) result.getResult();
			if (obj != null) {
				// A null base URL means relative links in this HTML resolve against about:blank
				// rather than the server.
				wv.loadDataWithBaseURL(null,obj.getContent(), "text/html",  "utf-8", null);
			}
		}
	}

	@Override
	public void onClick(View view) {
		 switch(view.getId()){
		 case R.id.ll_left:
			 finish();
			 break;
		case R.id.tv_btn:
			// The share button opens ShareDialog as a separate activity, and the right title text
			// opens the recommendation details list.
			startActivity(ShareDialog.class);
			break;

		 case R.id.tv_right:
			 startActivity(RecommandDetailsActivity.class);
			 break;
		 }
	}
}
