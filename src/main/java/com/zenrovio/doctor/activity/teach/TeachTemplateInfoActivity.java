/*
 * Shows a teaching template article in a web view and lets the doctor send or share it. The
 * template arrives in the launching intent and is read first, because the view setup and the send
 * dialog both read its title and URL. Page loads add the doctor id as a userid parameter. A load
 * error posts a message to the handler, which swaps in an inline offline page. The page's scripts
 * reach the screen through a bridge object named myObj. Send either returns the template to the
 * caller or, for the patient list caller, opens a group chooser whose checked patients receive the
 * article when the dialog's confirm is tapped.
 */
package com.zenrovio.doctor.activity.teach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.group.GroupChooseActivity;
import com.zenrovio.doctor.activity.knowledge.ShareknowledgeDialog;
import com.zenrovio.doctor.activity.manage.DoctorTangActivity;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.GroupPatientModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.PatientlistEntity;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TeachWebView;

import java.util.ArrayList;

public class TeachTemplateInfoActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {
	
	private TextView tv_left, tv_title, tv_send, tv_collect, tv_share;
	private TeachWebView webview;
	private TeachTemplateModel teachTemplateModel;
	private String fromWho = "";
	
	@Override
	public void onTaskSuccess(BaseModel bm) {
		// Only the group-image send request is handled here, and a toast appears only when its
		// response carries a non-empty error message; other request codes are ignored.
		if (bm.getRequest_code().equals("rq_sendTeachTemplateGroupImage")) {
			if (!TextUtils.isEmpty(bm.getError_msg())) {
				showToast(bm.getError_msg());
			}
		}
	}
	
	public TeachTemplateInfoActivity() {
		super(R.layout.act_teach_template_info);
	}
	
	@Override
	public void getIntentData() {
		super.getIntentData();
		// The "data" extra holds the template, and the "s" extra names the caller, which later
		// decides what the send button does.
		teachTemplateModel = (TeachTemplateModel) getIntent().getSerializableExtra("data");
		fromWho = getIntent().getStringExtra("s");
		// Every later setup step reads teachTemplateModel, so a missing template ends the screen.
		if (teachTemplateModel == null) finish();
	}
	
	@Override
	public void findIds() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_left.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		if (!TextUtils.isEmpty(teachTemplateModel.getTitle())) {
			// A title containing the blood glucose target phrase gets a fixed replacement title;
			// any other non-empty title is shown unchanged.
			if (teachTemplateModel.getTitle().contains("血糖管理目标")) {
				tv_title.setText("血糖设置历史记录");
			} else
				tv_title.setText(teachTemplateModel.getTitle());
		}
		// Only an isSend value equal to "NO" in any letter case hides the send button; an empty or
		// different value keeps it visible.
		if (!TextUtils.isEmpty(teachTemplateModel.getIsSend()) && teachTemplateModel.getIsSend().equalsIgnoreCase("NO")) {
			tv_send.setVisibility(View.GONE);
		}
		webview = (TeachWebView) findViewById(R.id.webview);
		webview.getSettings().setDomStorageEnabled(true);
		// JavaScript must be on for the page scripts and the myObj bridge; pop-up windows are not
		// opened automatically.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		// The mixed content setting exists only from Lollipop on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webview.setWebChromeClient(new xWebChromeClient());
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link is loaded in this same web view instead of being handed to another
				// app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// Loading stops and message 1 goes to the handler, which replaces the failed page
				// with the offline page.
				view.stopLoading();
				// show the offline page via the handler
				Message message = handler
						.obtainMessage();
				message.what = 1;
				handler.sendMessage(message);
			}
		});
		
		if (!TextUtils.isEmpty(teachTemplateModel.getUrl().trim())) {
			String local_url = teachTemplateModel.getUrl().trim();
			// The userid parameter is added only for this one host. For doctor id 42, "…/page"
			// becomes "…/page?userid=42", "…/page?a=1" becomes "…/page?a=1&userid=42", and a URL
			// already holding "userid=" is left as is.
			if (local_url.contains("hms21cn.com")) {
				if (!local_url.contains("?")) {
					local_url = local_url + "?userid=" + getDoctorId();
				} else {
					if (!local_url.contains("userid=")) {
						local_url = local_url + "&userid=" + getDoctorId();
					}
				}
			}
			webview.loadUrl(local_url);
			
		}
		// Page scripts call the methods annotated with JavascriptInterface through the name
		// "myObj".
		webview.addJavascriptInterface(new WebAppInterface(this), "myObj");
	}
	
	/**
	 * Bridge methods run on a web view background thread, so the ones that touch views or finish
	 * the screen post their work with runOnUiThread.
	 */
	public class WebAppInterface {
		Context mContext;
		
		/**
		 * Instantiate the interface and set the context
		 */
		public WebAppInterface(Context c) {
			mContext = c;
		}
		
		@JavascriptInterface
		public void setTitleFromAndroid(final String mTilte) {
			TeachTemplateInfoActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A title that is blank after trimming is ignored, so the current header
					// stays.
					if (!TextUtils.isEmpty(mTilte.trim())) {
						tv_title.setText(mTilte);
					}
				}
			});
		}
		
		@JavascriptInterface
		public void fun1FromAndroid() {
			startActivity(DoctorTangActivity.class);
		}
		
		@JavascriptInterface
		public void notifydoctor() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("患教通知发送成功！");
					finish();
				}
			});
		}
		
		@JavascriptInterface
		public void navigateorderlist() {
		
		}
		
		@JavascriptInterface
		public void gotoappview(String mainorpatient) { // "main" or an activity class name
			// "main" closes this screen; any other value is loaded as a fully qualified class name
			// and started, and a failure to load or start it shows a toast instead.
			switch (mainorpatient) {
				case "main": // 返回至主页面
					finish();
					break;
				default:
					try {
						Class cls = getClassLoader().loadClass(mainorpatient);
						startActivity(cls);
					} catch (Exception e) {
						showToast("页面不存在");
					}
					break;
			}
		}
	}
	
	public class xWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			setTitle(title);
		}
	}
	
	/**
	 * A Handler made without a Looper binds to the thread that builds it, here the thread
	 * constructing the activity, so localHtmlImage runs there.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				localHtmlImage();
			}
		}
	};
	
	private void localHtmlImage() {
		try {
			// The offline page is inline HTML with a null base URL, and its image comes from the
			// app's asset folder.
			webview.loadDataWithBaseURL(null, "\t\n" +
					"<html>\n" +
					" <head>\n" +
					"  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
					"  <style type=\"text/css\">\n" +
					"   html { height:100%;}\n" +
					"   body { height:100%; text-align:center;}\n" +
					"   .centerDiv\n" +
					"   {\n" +
					"\t\tdisplay:inline-block;\n" +
					"\t\tzoom:1; *display:inline; \n" +
					"\t\tmargin-top:50px;\n" +
					"\t\ttext-align:center; \n" +
					"\t\twidth:300px; \n" +
					"\t\tpadding:10px; \n" +
					"\t}\n" +
					"  </style>\n" +
					" </head>\n" +
					" <body>\n" +
					"\t<div class=\"centerDiv\">\n" +
					"\t\t<img style=\"width:300px;\" src=\"file:///android_asset/404/404.png\" />\n" +
					"\t\t<p style=\"font-size:30;margin-top:10px;\">亲，您的网络不太给力</p>\n" +
					"\t</div>\n" +
					" </body>\n" +
					"</html>", "text/html", "utf-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		// On pause the URL is rebuilt with the same userid rules, but for every host, and
		// "&androidreload=t" is appended. For id 42, "…/page" loads
		// "…/page?userid=42&androidreload=t".
		String local_url = teachTemplateModel.getUrl().trim();
		if (!local_url.contains("?")) {
			local_url = local_url + "?userid=" + getDoctorId();
		} else {
			if (!local_url.contains("userid=")) {
				local_url = local_url + "&userid=" + getDoctorId();
			}
		}
		webview.loadUrl(local_url + "&androidreload=t");
		super.onPause();
	}
	
	private TextView tv_cancel, tv_confirm;
	private View view_input;
	private AlertDialog dialog_input;
	private EditText et_msg;
	private ImageView im_article;
	private TextView tv_dia_title;
	private TextView tv_article_content;
	private UserModel user;
	
	@Override
	public void initViews() {
		// tv_title must already be bound by findIds; this fixed header stays until the page script
		// calls setTitleFromAndroid.
		tv_title.setText("患教文章");
		user = getNowUser();
		initInput();
	}
	
	/**
	 * The send dialog is built once here and shown later from onActivityResult, and its fields are
	 * read when confirm is tapped. Both the template title and the current user must be present.
	 */
	public void initInput() {
		view_input = LayoutInflater.from(this).inflate(R.layout.dialog_send_teach_templeate_input, null);
		et_msg = (EditText) view_input.findViewById(R.id.et_msg);
		tv_confirm = (TextView) view_input.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		tv_cancel = (TextView) view_input.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		im_article = (ImageView) view_input.findViewById(R.id.im_article);
		tv_dia_title = (TextView) view_input.findViewById(R.id.tv_dia_title);
		tv_dia_title.setText(teachTemplateModel.getTitle());
		tv_article_content = (TextView) view_input.findViewById(R.id.tv_article_content);
		tv_article_content.setText(user.getUserrealname() + "医生发送的患者资料");
		
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setView(view_input);
		dialog_input = builder.create();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_left:
				finish();
				break;
			case R.id.tv_share:
				KnowledgeModel knowledgeModel = new KnowledgeModel();
				knowledgeModel.setType("");
				knowledgeModel.setSpicurl("");
				knowledgeModel.setShareurl(teachTemplateModel.getUrl());
				knowledgeModel.setTitle(teachTemplateModel.getTitle());
				startActivity(ShareknowledgeDialog.class, knowledgeModel);
				break;
			case R.id.tv_send:
				// With no caller or a caller in this list, the template goes back as a RESULT_OK
				// extra named "TeachTemplateModel" and the screen closes. "MyPatientActivity"
				// opens the group chooser with request 2048, and any other caller makes the button
				// do nothing.
				if (TextUtils.isEmpty(fromWho) || fromWho.equalsIgnoreCase("PhoneTeachUrlWebActivity") || fromWho.equalsIgnoreCase("ChatDetailActivity") || fromWho.equalsIgnoreCase("GroupChooseActivity") || fromWho.equalsIgnoreCase("DMETaskActivity") || fromWho.equalsIgnoreCase("PRETaskActivity") || fromWho.equalsIgnoreCase("SmartcareTaskActivity") || fromWho.equalsIgnoreCase("WaveTaskActivity")) {
					Intent intent = new Intent();
					intent.putExtra("TeachTemplateModel", teachTemplateModel);
					setResult(RESULT_OK, intent);
					finish();
					break;
				} else if (fromWho.equalsIgnoreCase("MyPatientActivity")) {
					startActivityForResult(GroupChooseActivity.class, null, fromWho, 2048);
				}
				break;
			case R.id.tv_confirm:
				// Two messages can go to the same comma-separated patient ids: first the article
				// summary with the template's head image, then the typed note if one was entered.
				// The dialog closes at once, without waiting for either response.
				ProtocolBill.getInstance().sendPatientMessageByIds(this, this, teachTemplateModel.getTeachTemplateModeString(user.getUserrealname() + "医生发送的患教文章"), patientids, teachTemplateModel.getHeadimg(), "1", "");
				if (!TextUtils.isEmpty(et_msg.getText().toString())) {
					ProtocolBill.getInstance().sendPatientMessageByIds(this, this, et_msg.getText().toString(), patientids, "", "1", "");
				}
				dialog_input.dismiss();
				break;
			case R.id.tv_cancel:
				dialog_input.dismiss();
				break;
		}
	}
	
	
	private ArrayList<GroupPatientModel> groupPatientModelLists = new ArrayList<GroupPatientModel>();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. For request 2048 the chooser's list replaces the stored
		// one and the dialog opens, and the ids are rebuilt only when that list is present.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
			case 2048:
				Bundle extras = data.getExtras();
				if (extras != null) {
					groupPatientModelLists = (ArrayList) extras.getSerializable("groupPatientModelLists");
					dialog_input.show();
					if (groupPatientModelLists != null) {
						getPatientids();
					}
				}
		}
	}
	
	private String patientids;
	
	/**
	 * Checked patients from all groups are joined in order with commas. For example, checked ids 7
	 * in the first group and 9 and 12 in the second give "7,9,12". If none are checked the result
	 * stays empty.
	 */
	public void getPatientids() {
		patientids = "";
		for (GroupPatientModel groupPatientModel : groupPatientModelLists) {
			for (PatientlistEntity patientlistEntity : groupPatientModel.getPatientlist()) {
				if (patientlistEntity.isPatientCheck()) {
					if (TextUtils.isEmpty(patientids)) {
						patientids = patientlistEntity.getPatientid();
					} else {
						patientids = patientids + "," + patientlistEntity.getPatientid();
					}
				}
			}
		}
	}
	
	void setTitle(String title) {
		
	}
}
