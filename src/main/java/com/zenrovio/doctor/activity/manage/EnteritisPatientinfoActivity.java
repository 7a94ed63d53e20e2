/*
 * Shows and edits a patient's baseline record of seven fields. The record is loaded from and saved
 * through ProtocolBill, keyed by the patient id from the launching intent. During setup the views
 * are looked up and a fetch is issued; its success callback copies each model value into the
 * matching TextView. Five fields are picked from prebuilt single-choice dialogs, and two come from
 * chooser activities whose results return through onActivityResult. One click handler serves the
 * title bar, the save button, the row containers and every dialog option, switching on view id.
 * Saving reads the seven displayed texts, requires each to be non-empty in a fixed order, then
 * sends them all in one request.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.TitleWebActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.model.EnteritispatientinfoModel;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * The activity is its own click listener, so row views, dialog options and the save button all
 * land in onClick. View ids across the page layout and the inflated dialog layouts must therefore
 * be distinct for the switch to tell them apart.
 */
public class EnteritisPatientinfoActivity extends BaseProtocolActivity implements View.OnClickListener{
	/**
	 * These empty defaults are overwritten in findIds by intent extras, which are null when the
	 * launcher did not supply them. patientid is the key for both the fetch and the save.
	 */
	private String fromWho="";
	private String patientid ="";
	private String patientname = "";

	private TextView tv_save;

	private LinearLayout ll_diagnostic;
	private TextView tv_diagnostic;
	/**
	 * Each dialog is built once in initViews and reused, so showing it again keeps the same option
	 * views and listeners.
	 */
	private AlertDialog dialog_diagnostic;
	private TextView tv_diagnostic_1;
	private TextView tv_diagnostic_2;

	private LinearLayout ll_clinicalclassification;
	private TextView tv_clinicalclassification;
	private AlertDialog dialog_clinicalclassification;
	private TextView tv_clinicalclassification_1;
	private TextView tv_clinicalclassification_2;

	private LinearLayout ll_pathologicalchanges;
	private TextView tv_pathologicalchanges;
	private AlertDialog dialog_pathologicalchanges;
	private TextView tv_pathologicalchanges_1;
	private TextView tv_pathologicalchanges_2;
	private TextView tv_pathologicalchanges_3;

	private LinearLayout ll_illnessstage;
	private TextView tv_illnessstage;
	private AlertDialog dialog_illnessstage;
	private TextView tv_illnessstage_1;
	private TextView tv_illnessstage_2;

	private LinearLayout ll_severity;
	private TextView tv_severity;
	private AlertDialog dialog_severity;
	private TextView tv_severity_1;
	private TextView tv_severity_2;
	private TextView tv_severity_3;

	/**
	 * These two rows have no dialog; their values come back from chooser activities instead.
	 */
	private LinearLayout ll_intestinesperformance;
	private TextView tv_intestinesperformance;

	private LinearLayout ll_complication;
	private TextView tv_complication;

	/**
	 * Snapshots of the displayed texts, taken only when save is pressed. Between clicks the
	 * TextViews, not these fields, hold the working state.
	 */
	private String diagnostic;
	private String clinicalclassification;
	private String pathologicalchanges;
	private String illnessstage;
	private String severity;
	private String intestinesperformance;
	private String complication;

	public EnteritisPatientinfoActivity() {
		super(R.layout.act_enteritis_patient_info);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, "填写基线数据");
		// The left title icon gets this activity as its listener; onClick ends the activity for id
		// ll_left.
		titleBar.setIv_left(R.drawable.btn_title_left, this);

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);

		ll_diagnostic = (LinearLayout) findViewById(R.id.ll_diagnostic);
		tv_diagnostic = (TextView) findViewById(R.id.tv_diagnostic);

		ll_clinicalclassification = (LinearLayout) findViewById(R.id.ll_clinicalclassification);
		tv_clinicalclassification = (TextView) findViewById(R.id.tv_clinicalclassification);

		ll_pathologicalchanges = (LinearLayout) findViewById(R.id.ll_pathologicalchanges);
		tv_pathologicalchanges = (TextView) findViewById(R.id.tv_pathologicalchanges);

		ll_illnessstage = (LinearLayout) findViewById(R.id.ll_illnessstage);
		tv_illnessstage = (TextView) findViewById(R.id.tv_illnessstage);

		ll_severity = (LinearLayout) findViewById(R.id.ll_severity);
		tv_severity = (TextView) findViewById(R.id.tv_severity);

		ll_intestinesperformance = (LinearLayout) findViewById(R.id.ll_intestinesperformance);
		tv_intestinesperformance = (TextView) findViewById(R.id.tv_intestinesperformance);

		ll_complication = (LinearLayout) findViewById(R.id.ll_complication);
		tv_complication = (TextView) findViewById(R.id.tv_complication);

		fromWho = getIntent().getStringExtra("data");
		patientid = getIntent().getStringExtra("patientid");
		patientname = getIntent().getStringExtra("patientname");

		// The fetch is issued only after every TextView is looked up, because onTaskSuccess writes
		// into them. Its result arrives in onTaskSuccess under request code
		// rq_get_enteritis_patient_info.
		ProtocolBill.getInstance().getenteritispatientinfo(this, this, patientid);

	}

	@Override
	public void initViews() {
		// Row listeners are attached first; each dialog builder below attaches its own option
		// listeners while inflating.
		initClick();
		initdiagnostic();
		initclinicalclassification();
		initpathologicalchanges();
		initillnessstage();
		initseverity();
	}

	private void initClick() {
		ll_diagnostic.setOnClickListener(this);
		ll_clinicalclassification.setOnClickListener(this);
		ll_pathologicalchanges.setOnClickListener(this);
		ll_illnessstage.setOnClickListener(this);
		ll_severity.setOnClickListener(this);
		ll_intestinesperformance.setOnClickListener(this);
		ll_complication.setOnClickListener(this);
	}

	private void initdiagnostic() {
		// Inflated with a null parent because the view is handed to the dialog builder rather than
		// added to the page. The option views are therefore reached through this view, not through
		// findViewById on the activity.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_enteritis_diagnostic, null);
		tv_diagnostic_1 = (TextView) view.findViewById(R.id.tv_diagnostic_1);
		tv_diagnostic_2 = (TextView) view.findViewById(R.id.tv_diagnostic_2);
		tv_diagnostic_1.setOnClickListener(this);
		tv_diagnostic_2.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		// create() builds the dialog without showing it; onClick shows it when the matching row is
		// tapped.
		dialog_diagnostic = builder.create();
	}

	private void initclinicalclassification() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_clinicalclassification, null);
		tv_clinicalclassification_1 = (TextView) view.findViewById(R.id.tv_clinicalclassification_1);
		tv_clinicalclassification_2 = (TextView) view.findViewById(R.id.tv_clinicalclassification_2);
		tv_clinicalclassification_1.setOnClickListener(this);
		tv_clinicalclassification_2.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dialog_clinicalclassification = builder.create();
	}

	private void initpathologicalchanges() {
		// Same pattern as initdiagnostic, with three options instead of two.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_pathologicalchanges, null);
		tv_pathologicalchanges_1 = (TextView) view.findViewById(R.id.tv_pathologicalchanges_1);
		tv_pathologicalchanges_2 = (TextView) view.findViewById(R.id.tv_pathologicalchanges_2);
		tv_pathologicalchanges_3 = (TextView) view.findViewById(R.id.tv_pathologicalchanges_3);
		tv_pathologicalchanges_1.setOnClickListener(this);
		tv_pathologicalchanges_2.setOnClickListener(this);
		tv_pathologicalchanges_3.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dialog_pathologicalchanges = builder.create();
	}

	private void initillnessstage() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_illnessstage, null);
		tv_illnessstage_1 = (TextView) view.findViewById(R.id.tv_illnessstage_1);
		tv_illnessstage_2 = (TextView) view.findViewById(R.id.tv_illnessstage_2);
		tv_illnessstage_1.setOnClickListener(this);
		tv_illnessstage_2.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dialog_illnessstage = builder.create();
	}

	private void initseverity() {
		// Same pattern again, with three severity options.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_severity, null);
		tv_severity_1 = (TextView) view.findViewById(R.id.tv_severity_1);
		tv_severity_2 = (TextView) view.findViewById(R.id.tv_severity_2);
		tv_severity_3 = (TextView) view.findViewById(R.id.tv_severity_3);
		tv_severity_1.setOnClickListener(this);
		tv_severity_2.setOnClickListener(this);
		tv_severity_3.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dialog_severity = builder.create();
	}

	@Override
	public void onTaskFinished(String msg) { }

	@Override
	public void onTaskSuccess(BaseModel data) {
		// Responses are told apart by request code; a response matching neither string is ignored.
		if (data.getRequest_code().equals("rq_get_enteritis_patient_info")) {
			EnteritispatientinfoModel model = (EnteritispatientinfoModel) data.getResult();
			if (model != null) {
				// Null or empty model values become empty text, which the save checks then treat
				// as not yet chosen. A null model leaves whatever text is already shown in place.
				tv_diagnostic.setText(TextUtils.isEmpty(model.getDiagnostic()) ? "" : model.getDiagnostic());
				tv_clinicalclassification.setText(TextUtils.isEmpty(model.getClinicalclassification()) ? "" : model.getClinicalclassification());
				tv_pathologicalchanges.setText(TextUtils.isEmpty(model.getPathologicalchanges()) ? "" : model.getPathologicalchanges());
				tv_illnessstage.setText(TextUtils.isEmpty(model.getIllnessstage()) ? "" : model.getIllnessstage());
				tv_severity.setText(TextUtils.isEmpty(model.getSeverity()) ? "" : model.getSeverity());
				tv_intestinesperformance.setText(TextUtils.isEmpty(model.getIntestinesperformance()) ? "" : model.getIntestinesperformance());
				tv_complication.setText(TextUtils.isEmpty(model.getComplication()) ? "" : model.getComplication());

			}
		} else if(data.getRequest_code().equals("rq_set_anemia_patient_info")){
			// The confirmation toast is shown only for a response carrying exactly this request
			// code.
			showToast("保存成功");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled chooser results change nothing, so the previously displayed text survives.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case RESULT_INTESTINESPERFORMANCE:
				// The chooser returns its selection as a serializable extra under key data, cast
				// to String. A null extra shows as empty text, which save then rejects.
				String intestinesperformance_data = (String) data.getSerializableExtra("data");
				tv_intestinesperformance.setText(intestinesperformance_data);
				break;
			case RESULT_COMPLICATION:
				String complication_data = (String) data.getSerializableExtra("data");
				tv_complication.setText(complication_data);
				break;
		}
	}

	/**
	 * Request codes that tell the two choosers apart in onActivityResult. Being final with
	 * constant initializers, they are compile-time constants and can serve as switch labels.
	 */
	private final int RESULT_INTESTINESPERFORMANCE = 2016;
	private final int RESULT_COMPLICATION = 2017;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.tv_save:
				// Values are read from the TextViews, so text loaded by the fetch counts as chosen
				// even if the user never opened a dialog.
				diagnostic = tv_diagnostic.getText().toString();
				clinicalclassification = tv_clinicalclassification.getText().toString();
				pathologicalchanges = tv_pathologicalchanges.getText().toString();
				illnessstage = tv_illnessstage.getText().toString();
				severity = tv_severity.getText().toString();
				intestinesperformance = tv_intestinesperformance.getText().toString();
				complication = tv_complication.getText().toString();
				// Checks run in display order and stop at the first empty field, so only one
				// prompt appears per tap. For example, with diagnostic chosen but clinical
				// classification blank, only the second toast shows and no request is sent.
				if (TextUtils.isEmpty(diagnostic)) {
					showToast("请选择诊断");
				} else if (TextUtils.isEmpty(clinicalclassification)) {
					showToast("请选择临床分型");
				} else if (TextUtils.isEmpty(pathologicalchanges)) {
					showToast("请选择病变范围");
				} else if (TextUtils.isEmpty(illnessstage)) {
					showToast("请选择病情阶段");
				} else if (TextUtils.isEmpty(severity)) {
					showToast("请选择严重程度");
				} else if (TextUtils.isEmpty(intestinesperformance)) {
					showToast("请选择肠外表现");
				} else if (TextUtils.isEmpty(complication)) {
					showToast("请选择并发症");
				} else {
						// The argument order must match the parameter order of
						// setenteritispatientinfo. All seven values are non-empty by this point.
						ProtocolBill.getInstance().setenteritispatientinfo(this, this, patientid, diagnostic,
																		clinicalclassification, pathologicalchanges,
																		illnessstage, severity, intestinesperformance, complication);
				}
				break;
			case R.id.ll_diagnostic:
				// Shows the prebuilt dialog; its option clicks come back to this same onClick.
				dialog_diagnostic.show();
				break;
			case R.id.ll_clinicalclassification:
				dialog_clinicalclassification.show();
				break;
			case R.id.ll_pathologicalchanges:
				dialog_pathologicalchanges.show();
				break;
			case R.id.ll_illnessstage:
				dialog_illnessstage.show();
				break;
			case R.id.ll_severity:
				dialog_severity.show();
				break;
			case R.id.ll_intestinesperformance:
				// The current text is passed along with the request code. That code must match a
				// case in onActivityResult for the result to be applied.
				startActivityForResult(ChooseIntestinesperformanceActivity.class, tv_intestinesperformance.getText().toString(), RESULT_INTESTINESPERFORMANCE);
				break;
			case R.id.ll_complication:
				startActivityForResult(ChooseComplicationActivity.class, tv_complication.getText().toString(), RESULT_COMPLICATION);
				break;
			case R.id.tv_diagnostic_1:
				// Each option writes a fixed label into its row and closes the dialog. These
				// labels are the exact values the save request sends.
				tv_diagnostic.setText("溃疡性结肠炎");
				dialog_diagnostic.dismiss();
				break;
			case R.id.tv_diagnostic_2:
				tv_diagnostic.setText("克罗恩病");
				dialog_diagnostic.dismiss();
				break;
			case R.id.tv_clinicalclassification_1:
				tv_clinicalclassification.setText("初发型");
				dialog_clinicalclassification.dismiss();
				break;
			case R.id.tv_clinicalclassification_2:
				tv_clinicalclassification.setText("慢性复发型");
				dialog_clinicalclassification.dismiss();
				break;
			case R.id.tv_pathologicalchanges_1:
				tv_pathologicalchanges.setText("直肠");
				dialog_pathologicalchanges.dismiss();
				break;
			case R.id.tv_pathologicalchanges_2:
				tv_pathologicalchanges.setText("左半结肠");
				dialog_pathologicalchanges.dismiss();
				break;
			case R.id.tv_pathologicalchanges_3:
				tv_pathologicalchanges.setText("广泛结肠");
				dialog_pathologicalchanges.dismiss();
				break;
			case R.id.tv_illnessstage_1:
				tv_illnessstage.setText("活动期");
				dialog_illnessstage.dismiss();
				break;
			case R.id.tv_illnessstage_2:
				tv_illnessstage.setText("缓解期");
				dialog_illnessstage.dismiss();
				break;
			case R.id.tv_severity_1:
				tv_severity.setText("轻度");
				dialog_severity.dismiss();
				break;
			case R.id.tv_severity_2:
				tv_severity.setText("中度");
				dialog_severity.dismiss();
				break;
			case R.id.tv_severity_3:
				tv_severity.setText("重度");
				dialog_severity.dismiss();
				break;
			// Ids not listed above, such as a dialog's own views, do nothing.
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * JS调用 Android代码
	 *
	 */
	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void setTitleFromAndroid(final String mTilte) {
			// Methods marked JavascriptInterface are called by WebView on a background thread, so
			// view work such as setTitle is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					setTitle(mTilte);
				}
			});
		}

		/**
		 * 在新页面打开链接
		 *
		 * @param url
		 *            url链接地址
		 */
		@JavascriptInterface
		public void openwebview(final String url) {
			// Null or empty links are ignored rather than opening an empty page.
			if (url == null || url.length() == 0) {
				return;
			}
			startActivity(TitleWebActivity.class, url);
		}

		@JavascriptInterface
		public void displayimg(String imageUrl) {
			// The image link is forwarded as given, without the empty check that openwebview
			// applies.
			startActivity(ImageViewActivity.class, imageUrl);
		}

		@JavascriptInterface
		public void gotoappcommunication(final String userid, final String usertype, final String message) {
			runOnUiThread(new Runnable() {
				public void run() {
					// usertype 1 opens chat with a MyDoctorModel and 2 with a PatientModel; any
					// other value opens nothing. In both cases userid fills both userid and
					// acskey, and message is forwarded to ChatDetailActivity.
					if (usertype.equalsIgnoreCase("1")) {
						MyDoctorModel model = new MyDoctorModel();
						model.setUserid(userid);
						model.setAcskey(userid);
						startActivity(ChatDetailActivity.class, model, message);
					} else if (usertype.equalsIgnoreCase("2")) { // 病人
						PatientModel model = new PatientModel();
						model.setAcskey(userid);
						model.setUserid(userid);
						startActivity(ChatDetailActivity.class, model, message);
					}
				}
			});
		}
	}
}
