/*
 * Shows a knowledge article as a web page from its share URL, and lets the doctor bookmark it or
 * send it to patients. When the page fails to load, the article's stored HTML content is shown
 * instead. The "s" intent extra decides whether the bookmark and send controls appear, and
 * initViews asks the server for the article's marked state. onTaskSuccess sets the bookmark button
 * from that reply and from the mark and unmark replies. Sending either returns a
 * TeachTemplateModel to the calling screen, or opens a patient picker and posts the article
 * through a confirm dialog to the comma-joined ids of the checked patients.
 */
package com.zenrovio.doctor.activity.knowledge;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.group.GroupChooseActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.GroupPatientModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.PatientlistEntity;
import com.zenrovio.doctor.model.SysKnowledgeInfoModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.StringUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TeachWebView;

import java.util.ArrayList;

public class KnowledgeInfoActivity extends BaseProtocolActivity implements
		View.OnClickListener, RequestCodeSet {
	private ProgressBar progressBar;
	private TextView tv_left;
	private TextView tv_share;
	private TextView tv_title;
	private TextView tv_writer;
	private TextView tv_teach_template_collect;
	private TextView tv_teach_template_send;
	private LinearLayout ll_menu;
	private TextView tv_time;
	private TextView tv_knowledge_title;
	private LinearLayout ll_knowledge_write_time;

	private TeachWebView webview;
	private KnowledgeModel knowledge;
	private String h_title;
	private String noCollect; // 病教的来源，为空时显示 收藏 和 发送按钮

	// 发文章用的
	private TextView tv_article_content;
	private TextView tv_confirm;
	private TextView tv_cancel;
	private View view_input;
	private EditText et_msg;
	/**
	 * Comma-separated ids of the checked patients, rebuilt by getPatientids and passed to both
	 * send calls on confirm.
	 */
	private String patientids;
	private AlertDialog dialog_input;
	private ImageView im_article;
	private TextView tv_dia_title;
	private UserModel user;

	private ArrayList<GroupPatientModel> groupPatientModelLists = new ArrayList<GroupPatientModel>();
	private String fromWho = "";// 判断是不是从别的页面跳过来的

	public KnowledgeInfoActivity() {
		super(R.layout.act_knowledgeinfo2webview);
	}

	@Override
	public void onTaskSuccess(BaseModel bm) {
		// The button's selected state and label change only when the server confirms, and onClick
		// reads that selected state to choose mark or unmark next.
		if ("rq_setDoctorKnowledgeMark".equals(bm.getRequest_code())) {
			tv_teach_template_collect.setSelected(true);
			tv_teach_template_collect.setText("取消收藏");
			showToast(R.string.ui_collect_success);
		}else
		if ("rq_setDoctorKnowledgeUnMark".equals(bm.getRequest_code())) {
			tv_teach_template_collect.setSelected(false);
			tv_teach_template_collect.setText("收藏");
			showToast(R.string.ui_cancel_success);
		}else
		if ("rq_getKnowledgeInfo".equals(bm.getRequest_code())) {
			progressBar.setVisibility(View.GONE);

			if (bm.getResult() != null) {
				knowledge = (KnowledgeModel) bm.getResult();
				knowledge.save();
			}
		}else
		if ("rq_getDoctorSysKnowledgeInfo".equals(bm.getRequest_code())) {
			SysKnowledgeInfoModel knowledegDetailModel = (SysKnowledgeInfoModel) bm
					.getResult();
			updateTemplateCollect(knowledegDetailModel);
		}
	}

	@Override
	public void findIds() {
		tv_teach_template_collect = (TextView) findViewById(R.id.tv_teach_template_collect);
		tv_teach_template_send = (TextView) findViewById(R.id.tv_teach_template_send);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		tv_teach_template_collect.setOnClickListener(this);
		tv_teach_template_send.setOnClickListener(this);
		// 默认是 不可以 分享的
		tv_teach_template_send.setVisibility(View.GONE);
		tv_teach_template_collect.setVisibility(View.GONE);
		ll_menu.setVisibility(View.GONE);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_writer = (TextView) findViewById(R.id.tv_writer);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_knowledge_title = (TextView) findViewById(R.id.tv_knowledge_title);
		ll_knowledge_write_time = (LinearLayout) findViewById(R.id.ll_knowledge_write_time);
		webview = (TeachWebView) findViewById(R.id.webview);
		// DOM storage and JavaScript are enabled so the article page script runs and can call the
		// myObj bridge.
		webview.getSettings().setDomStorageEnabled(true);
		//是否可用js
		webview.getSettings().setJavaScriptEnabled(true);
		//不允许 JavaScript 自动打开窗口
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Keeps every followed link inside this web view. On a load error it stops loading and
		// posts what=1 to the handler, which renders the local content.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				view.stopLoading();
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		knowledge = (KnowledgeModel) getIntent().getSerializableExtra("data");
		h_title = (String) getIntent().getSerializableExtra("title");
		// noCollect and fromWho hold the same "s" extra; fromWho is only read after
		// TextUtils.isEmpty has ruled out null.
		noCollect = (String) getIntent().getStringExtra("s");
		fromWho = (String) getIntent().getStringExtra("s");

		// The controls show when the extra is empty or names one of these screens, compared
		// ignoring case. The same test appears in updateTemplateCollect and updateViewWithURL, so
		// a new source screen must be added in all three places.
		if (TextUtils.isEmpty(noCollect)
				|| fromWho.equalsIgnoreCase("PhoneTeachUrlWebActivity")
				|| fromWho.equalsIgnoreCase("ChatDetailActivity")
				|| fromWho.equalsIgnoreCase("GroupChooseActivity")
				|| fromWho.equalsIgnoreCase("DMETaskActivity")
				|| fromWho.equalsIgnoreCase("PRETaskActivity")
				|| fromWho.equalsIgnoreCase("SmartcareTaskActivity")
				|| fromWho.equalsIgnoreCase("WaveTaskActivity")) {

			tv_teach_template_collect.setVisibility(View.VISIBLE);
			tv_teach_template_send.setVisibility(View.VISIBLE);
			ll_menu.setVisibility(View.VISIBLE);
		} else {
			tv_teach_template_collect.setVisibility(View.GONE);
			tv_teach_template_send.setVisibility(View.GONE);
			ll_menu.setVisibility(View.GONE);
		}

		if (knowledge != null && !TextUtils.isEmpty(knowledge.getShareurl())) {
			updateViewWithURL(knowledge.getShareurl());
		}

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webview.addJavascriptInterface(new WebAppInterface(this), "myObj");
	}

	/**
	 * Empty allows the onPause reload; set to "NO" by the share click and cleared in onResume.
	 */
	private String isReload = "";

	@Override
	protected void onResume() {

		isReload = "";

		super.onResume();
	}

	@Override
	protected void onPause() {
		if (knowledge != null && !TextUtils.isEmpty(knowledge.getShareurl())) {
			if (TextUtils.isEmpty(isReload)) {
				String murl = knowledge.getShareurl();
				if (!murl.contains("?")) {
					murl = murl + "?userid=" + getDoctorId();
				} else {
					if (!murl.contains("userid=")) {
						murl = murl + "&userid=" + getDoctorId();
					}
				}
				webview.loadUrl(murl + "&androidreload=t&usertype=1");

			}

		}
		super.onPause();
	}

	@Override
	public void initViews() {
		// user must be set before initInput, which puts the user's real name into the send dialog.
		user = getNowUser();
		tv_left.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		progressBar.setVisibility(View.GONE);
		if (h_title != null) {
			tv_title.setText(h_title);
		} else {
			tv_title.setText("疾病知识");
		}
        initInput();
		// Assumes the "data" extra was supplied; the reply comes back as
		// rq_getDoctorSysKnowledgeInfo and sets up the bookmark button.
		ProtocolBill.getInstance().getDoctorSysKnowledgeInfo(this, this, knowledge.getKnowledgeid());
	}

	/**
	 * 更新 收藏 那个地方
	 * 
	 * @param ksm
	 */
	private void updateTemplateCollect(SysKnowledgeInfoModel ksm) {
		if (TextUtils.isEmpty(noCollect)
				|| fromWho.equalsIgnoreCase("PhoneTeachUrlWebActivity")
				|| fromWho.equalsIgnoreCase("ChatDetailActivity")
				|| fromWho.equalsIgnoreCase("GroupChooseActivity")
				|| fromWho.equalsIgnoreCase("DMETaskActivity")
				|| fromWho.equalsIgnoreCase("PRETaskActivity")
				|| fromWho.equalsIgnoreCase("SmartcareTaskActivity")
				|| fromWho.equalsIgnoreCase("WaveTaskActivity")) {

			// A marked value of "1" means already bookmarked, so the button shows the cancel label
			// and is selected.
			if ("1".equals(ksm.getMarked())) {
				tv_teach_template_collect.setSelected(true);
				tv_teach_template_collect.setText("取消收藏");

			} else {
				tv_teach_template_collect.setSelected(false);
				tv_teach_template_collect.setText("收藏");
			}

			// Only the bookmark button's visibility is set here; the send button keeps what
			// findIds and updateViewWithURL chose.
			tv_teach_template_collect.setVisibility(View.VISIBLE);
		} else {

			tv_teach_template_collect.setVisibility(View.GONE);
			tv_teach_template_send.setVisibility(View.GONE);
			ll_menu.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View p1) {
		switch (p1.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_share:
			isReload = "NO";
			startActivity(ShareknowledgeDialog.class, knowledge);
			break;

		case R.id.tv_teach_template_collect:
			// The selected state picks unmark or mark; the button itself changes only when
			// onTaskSuccess handles the reply.
			if (tv_teach_template_collect.isSelected()) {
				ProtocolBill.getInstance().setDoctorKnowledgeUnMark(this, this,
						knowledge.getKnowledgeid());
			} else {
				ProtocolBill.getInstance().setDoctorKnowledgeMark(this, this,
						knowledge.getKnowledgeid());
			}
			break;
		case R.id.tv_teach_template_send:
			// With no source screen it opens the patient picker with request code 2 << 10, which
			// is 2048 and is matched again in onActivityResult.
			if (TextUtils.isEmpty(fromWho)) {
				startActivityForResult(GroupChooseActivity.class, null,
						"KnowledgeInfoActivity", 2 << 10);
				// 去 本地 发送 把他当 做 文章 发送
			} else {
				// From a source screen the article is packed into a TeachTemplateModel and handed
				// back with RESULT_OK, and this screen closes.
				TeachTemplateModel teachtem = new TeachTemplateModel();
				teachtem.setAcskey(knowledge.getAcskey());
				teachtem.setAdddate(knowledge.getAdddate());
				teachtem.setContent(knowledge.getContent());
				teachtem.setDoctorid(getDoctorId());
				teachtem.setUrl(knowledge.getShareurl());
				teachtem.setTitle(knowledge.getTitle());
				teachtem.setHeadimg(knowledge.getSpicurl()); 
                Intent resultIntent=new Intent();
                resultIntent.putExtra("TeachTemplateModel", teachtem);
                setResult(RESULT_OK,resultIntent);
				finish();
			}
			break;

		case R.id.tv_cancel:
			dialog_input.dismiss();
			break;
		case R.id.tv_confirm:
			// Sends the article message with its image URL built as AppConfig.IMAGE_URL plus the
			// picture path, then sends any typed text as a second message. The success toast
			// appears as soon as the calls are issued, not when the replies arrive.
			ProtocolBill.getInstance().sendPatientMessageByIds(this, this,
					knowledge.getTeachTemplateModeString(user.getUserrealname()
							+ "医生发送的患教文章"), patientids,
					AppConfig.IMAGE_URL + knowledge.getSpicurl(), "1", "");
			if (!TextUtils.isEmpty(et_msg.getText().toString())) {
				ProtocolBill.getInstance().sendPatientMessageByIds(this, this,
						et_msg.getText().toString(), patientids, "", "1", "");
			}

			ToastUtil.toastShortShow(getApplicationContext(), "发送成功");
			dialog_input.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the dialog opens only after a confirmed
		// pick.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == (2 << 10)) {

			Bundle b = data.getExtras(); // 选择患者页面回传的Intent
			if (b != null) {
				groupPatientModelLists = (ArrayList<GroupPatientModel>) b
						.getSerializable("groupPatientModelLists");

				// The dialog opens whenever extras are present; patientids is rebuilt only when
				// the list came back, otherwise it keeps its earlier value.
				dialog_input.show();
				if (null != groupPatientModelLists) {
					getPatientids();
				}
			}

		}
	}

	// Handling error while loading web
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler, so the error fallback updates views
			// there rather than on the WebView callback thread.
			switch (msg.what) {
			case 1:
				updateViewWithContent();
			}
		}
	};

	/**
	 * 在 网页加载不出来的时候的 本地 加载
	 */
	private void updateViewWithContent() {
		tv_knowledge_title.setVisibility(View.VISIBLE);
		ll_knowledge_write_time.setVisibility(View.VISIBLE);
		tv_writer.setVisibility(View.VISIBLE);
		// The bookmark and send controls are hidden in the local fallback view.
		tv_teach_template_collect.setVisibility(View.GONE);
		tv_teach_template_send.setVisibility(View.GONE);
		ll_menu.setVisibility(View.GONE);
		tv_knowledge_title.setText(knowledge.getTitle());
		// Keeps the first ten characters of adddate, then two tabs and the source.
		tv_writer.setText(StringUtil.subString(knowledge.getAdddate(), 0, 10)
				+ "\t\t" + knowledge.getSource());
		// A null base URL loads the stored HTML without an origin, so relative links in the
		// content resolve against nothing.
		webview.loadDataWithBaseURL(null, knowledge.getContent(), "text/html",
				"utf-8", null);
	}

	private void updateViewWithURL(String url) {
		tv_knowledge_title.setVisibility(View.GONE);
		ll_knowledge_write_time.setVisibility(View.GONE);
		tv_writer.setVisibility(View.GONE);
		tv_knowledge_title.setVisibility(View.GONE);
		if (TextUtils.isEmpty(noCollect)
				|| fromWho.equalsIgnoreCase("PhoneTeachUrlWebActivity")
				|| fromWho.equalsIgnoreCase("ChatDetailActivity")
				|| fromWho.equalsIgnoreCase("GroupChooseActivity")
				|| fromWho.equalsIgnoreCase("DMETaskActivity")
				|| fromWho.equalsIgnoreCase("PRETaskActivity")
				|| fromWho.equalsIgnoreCase("SmartcareTaskActivity")
				|| fromWho.equalsIgnoreCase("WaveTaskActivity")) {
			tv_teach_template_collect.setVisibility(View.VISIBLE);
			tv_teach_template_send.setVisibility(View.VISIBLE);
			ll_menu.setVisibility(View.VISIBLE);
		} else {

			tv_teach_template_collect.setVisibility(View.GONE);
			tv_teach_template_send.setVisibility(View.GONE);
			ll_menu.setVisibility(View.GONE);
		}
		if (!url.contains("?")) {
			url = url + "?userid=" + getDoctorId();
		} else {
			if (!url.contains("userid=")) {
				url = url + "&userid=" + getDoctorId();
			}
		}
		webview.loadUrl(url + "&usertype=1");
	}

	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void displayimg(String imgurl) {
			startActivity(ImageView1Activity.class, imgurl);
		}

	}

	// 获得选择的要发送的病人的ids
	public void getPatientids() {
		// Walks every group and its patients in order, joining checked ids with commas; checked
		// ids 3 and 5 in one group and 8 in another give "3,5,8". No checked patients leaves an
		// empty string.
		patientids = "";
		for (GroupPatientModel gpm : groupPatientModelLists) {
			for (PatientlistEntity patientitem : gpm.getPatientlist()) {
				if (patientitem.isPatientCheck()) {

					if (TextUtils.isEmpty(patientids)) {
						patientids = patientitem.getPatientid();
					} else {
						patientids = patientids + ","
								+ patientitem.getPatientid();
					}
				}
			}
		}
	}

	// 发文章
	public void initInput() {
		// Builds the send dialog once and reuses it; it needs knowledge and user to be set, and
		// its confirm and cancel buttons route to this activity's onClick.
		view_input = LayoutInflater.from(this).inflate(
				R.layout.dialog_send_teach_templeate_input, null);

		et_msg = (EditText) view_input.findViewById(R.id.et_msg);
		tv_confirm = (TextView) view_input.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(KnowledgeInfoActivity.this);
		tv_cancel = (TextView) view_input.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(KnowledgeInfoActivity.this);
		im_article = (ImageView) view_input.findViewById(R.id.im_article);
		tv_dia_title = (TextView) view_input.findViewById(R.id.tv_dia_title);
		tv_dia_title.setText(knowledge.getTitle());
		tv_article_content = (TextView) view_input
				.findViewById(R.id.tv_article_content);

		tv_article_content.setText(user.getUserrealname() + "医生" + "发送的患者资料");

		AlertDialog.Builder builder_input = new AlertDialog.Builder(this);
		builder_input.setView(view_input);

		dialog_input = builder_input.create();
	}
}
