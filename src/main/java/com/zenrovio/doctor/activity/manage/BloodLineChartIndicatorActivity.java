/*
 * Shows a doctor one patient's detail screen: a profile header, the latest indicator values, and
 * actions for grouping, deleting and reminding the patient. findIds reads the PatientModel from
 * the "data" extra, binds views and asks for the patient's info with flag "1" for an own patient
 * or "2" otherwise. initViews, which relies on that patient already being set, asks for the latest
 * records and the template list. Every response comes back through onTaskSuccess, keyed by request
 * code: the detail response replaces patient and fills the header via setUpRest, and the record
 * response refills records and writes them into views via updata.
 */
package com.zenrovio.doctor.activity.manage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.github.mikephil.charting.charts.LineChart;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.DrugModel;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.LineChartModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.RecordModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.IdNameUnitTransTool;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.StringUtil;
import com.zenrovio.doctor.utils.widget.MyDatePickerDialog;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * The activity is its own OnClickListener, so every view given setOnClickListener(this) in findIds
 * is handled by the one onClick switch on view id.
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class BloodLineChartIndicatorActivity extends BaseProtocolActivity
		implements OnClickListener {

	// Value fields filled by updata from indicator records and by setUpRest from the patient;
	// tv_drug is also written by the template-list response.
	private TextView tv_big_intro, tv_small_intro, tv_medium_intro,
			tv_date_join, tv_patient_name, tv_bell, tv_jiancha,
			tv_remind_patient, tv_group_name, tv_del, tv_medical_history,
			tv_glucometer, tv_remark, tv_hba1c, tv_xueya, tv_qibing, tv_now,
			tv_bingfa, tv_hebing, tv_yaowei, tv_ctai, tv_jigan, tv_smoking,
			tv_xuezhi, tv_drug, tv_fangchan, tv_bmi, tv_type, tv_week,
			tv_yuchan, tv_year, tv_treatment_plan;

	// Clickable indicator rows; onClick has cases only for some of these ids, and a click on any
	// other row reaches the default branch and does nothing.
	private LinearLayout ll_jiancha, ll_medical_history, ll_glucometer,
			ll_xuezhi, ll_remark, ll_jigan, ll_ctai, ll_yaowei, ll_hebing,
			ll_bingfa, ll_now, ll_qibing, ll_year, ll_type, ll_hba1c,
			ll_xueya, ll_bmi, ll_week, ll_yuchan, ll_treatment_plan;

	// ll_indicators is the container that setUpTable appends one inflated row to per record.
	private LinearLayout ll_indicators, ll_portrait, ll_portrait_outside, ll_patient_msg, ll_ring_own,
			ll_btns_own, ll_remind, ll_drug, ll_sport;
	private RelativeLayout rl_del;
	private ImageView iv_patient_name, iv_head_own_patient;

	private LineChart mChart;
	private LineChartModel model;
	private String typeid = null;
	// Only set in the branch for a patient who is not the doctor's own.
	private String apply_id;

	// Kept as a field so the single-choice listener in showChooseGroupDialog can dismiss the
	// dialog it belongs to; it is assigned before show(), so it is set before any item can be
	// clicked.
	private Dialog dia;
	// Cached after the first non-empty rq_group response; later taps on tv_group_name reuse it
	// instead of sending the request again.
	private ArrayList<GroupModel> groups;
	private PatientModel patient;
	// The group picked in the dialog, held until the rq_change_patient_group response copies its
	// id and name into patient.
	private GroupModel group_new;
	private boolean isOwnPatient;

	// Latest indicator records; created once in findIds so it is never null, and refilled only
	// when a non-empty record list arrives.
	private ArrayList<RecordModel> records;
	// Set by updata to true only when the type record carries remark1 or remark2.
	private boolean tag_type = false;
	private String type = null;
	private boolean isLeftSelected = true;

	// 日期选择dialog
	private MyDatePickerDialog dia_date;
	// Start/end date strings; both pairs default to DateUtil's seven-days-back and today values,
	// and DateListener writes only the tmp ones.
	private String date_start_cur, date_start_tmp, date_end_cur, date_end_tmp;
	// 跳转意图
	Intent intent;

	// 既往病史，备注
	private String medical_history, remark, treatment_plan;

	// 圆形头像加载配置
	private DisplayImageOptions option = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_patient)
			.resetViewBeforeLoading(true)
			.showImageForEmptyUri(R.drawable.default_patient)
			.showImageOnFail(R.drawable.default_patient)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(100))
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	// The layout id passed to the base class is the screen content this activity inflates.
	public BloodLineChartIndicatorActivity() {
		super(R.layout.act_blood_line_chart_indicator);
	}

	// Binds views, registers click handling, then reads the patient; precondition: the launching
	// intent must carry a PatientModel under "data", because the code dereferences it right away.
	@Override
	public void findIds() {
		tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
		iv_patient_name = (ImageView) findViewById(R.id.iv_patient_name);
		ll_indicators = (LinearLayout) findViewById(R.id.ll_indicators);
		ll_portrait = (LinearLayout) findViewById(R.id.ll_portrait);
		ll_portrait_outside = (LinearLayout) findViewById(R.id.ll_portrait_outside);
		ll_ring_own = (LinearLayout) findViewById(R.id.ll_ring_own);
		ll_btns_own = (LinearLayout) findViewById(R.id.ll_btns_own);
		ll_patient_msg = (LinearLayout) findViewById(R.id.ll_patient_msg);
		ll_patient_msg.setOnClickListener(this);
		ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
		ll_remind.setOnClickListener(this);
		rl_del = (RelativeLayout) findViewById(R.id.rl_del);
		iv_head_own_patient = (ImageView) findViewById(R.id.iv_head_own_patient);

		tv_group_name = (TextView) findViewById(R.id.tv_group_name);

		ll_medical_history = (LinearLayout) findViewById(R.id.ll_medical_history);

		ll_treatment_plan = (LinearLayout) findViewById(R.id.ll_treatment_plan);
		tv_group_name.setOnClickListener(this);
		ll_drug = (LinearLayout) findViewById(R.id.ll_drug);
		ll_drug.setOnClickListener(this);
		ll_sport = (LinearLayout) findViewById(R.id.ll_sport);
		ll_sport.setOnClickListener(this);

		tv_bell = (TextView) findViewById(R.id.tv_bell);

		tv_big_intro = (TextView) findViewById(R.id.tv_big_intro);
		tv_small_intro = (TextView) findViewById(R.id.tv_small_intro);
		tv_medium_intro = (TextView) findViewById(R.id.tv_medium_intro);
		tv_date_join = (TextView) findViewById(R.id.tv_date_join);
		tv_remind_patient = (TextView) findViewById(R.id.tv_remind_patient);
		tv_remind_patient.setOnClickListener(this);
		tv_del = (TextView) findViewById(R.id.tv_del);
		tv_del.setOnClickListener(this);

		// 控件ids
		tv_jiancha = (TextView) findViewById(R.id.tv_jiancha);
		tv_medical_history = (TextView) findViewById(R.id.tv_medical_history);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_xuezhi = (TextView) findViewById(R.id.tv_xuezhi);
		tv_drug = (TextView) findViewById(R.id.tv_drug);
		ll_hba1c = (LinearLayout) findViewById(R.id.ll_hba1c);
		tv_hba1c = (TextView) findViewById(R.id.tv_hba1c);
		ll_bmi = (LinearLayout) findViewById(R.id.ll_bmi);
		tv_bmi = (TextView) findViewById(R.id.tv_bmi);
		ll_xueya = (LinearLayout) findViewById(R.id.ll_xueya);
		tv_xueya = (TextView) findViewById(R.id.tv_xueya);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		tv_type = (TextView) findViewById(R.id.tv_type);
		ll_week = (LinearLayout) findViewById(R.id.ll_week);
		tv_week = (TextView) findViewById(R.id.tv_week);
		ll_yuchan = (LinearLayout) findViewById(R.id.ll_yuchan);
		tv_yuchan = (TextView) findViewById(R.id.tv_yuchan);
		ll_year = (LinearLayout) findViewById(R.id.ll_year);
		tv_year = (TextView) findViewById(R.id.tv_year);
		ll_qibing = (LinearLayout) findViewById(R.id.ll_qibing);
		tv_qibing = (TextView) findViewById(R.id.tv_qibing);
		ll_now = (LinearLayout) findViewById(R.id.ll_now);
		tv_now = (TextView) findViewById(R.id.tv_now);
		ll_bingfa = (LinearLayout) findViewById(R.id.ll_bingfa);
		tv_bingfa = (TextView) findViewById(R.id.tv_bingfa);
		ll_hebing = (LinearLayout) findViewById(R.id.ll_hebing);
		tv_hebing = (TextView) findViewById(R.id.tv_hebing);
		ll_yaowei = (LinearLayout) findViewById(R.id.ll_yaowei);
		tv_yaowei = (TextView) findViewById(R.id.tv_yaowei);
		ll_xuezhi = (LinearLayout) findViewById(R.id.ll_xuezhi);
		ll_ctai = (LinearLayout) findViewById(R.id.ll_ctai);
		tv_ctai = (TextView) findViewById(R.id.tv_ctai);
		ll_jigan = (LinearLayout) findViewById(R.id.ll_jigan);
		tv_jigan = (TextView) findViewById(R.id.tv_jigan);
		tv_smoking = (TextView) findViewById(R.id.tv_smoking);
		tv_fangchan = (TextView) findViewById(R.id.tv_fangchan);
		ll_jiancha = (LinearLayout) findViewById(R.id.ll_jiancha);
		ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
		ll_glucometer = (LinearLayout) findViewById(R.id.ll_glucometer);
		tv_glucometer = (TextView) findViewById(R.id.tv_glucometer);
		tv_treatment_plan = (TextView) findViewById(R.id.tv_treatment_plan);

		// ll_drug was already registered above; setting the same listener again just replaces it
		// with itself.
		ll_drug.setOnClickListener(this);
		ll_hba1c.setOnClickListener(this);
		ll_bmi.setOnClickListener(this);
		ll_xueya.setOnClickListener(this);
		ll_type.setOnClickListener(this);
		ll_year.setOnClickListener(this);
		ll_qibing.setOnClickListener(this);
		ll_now.setOnClickListener(this);
		ll_bingfa.setOnClickListener(this);
		ll_hebing.setOnClickListener(this);
		ll_yaowei.setOnClickListener(this);
		ll_xuezhi.setOnClickListener(this);
		ll_ctai.setOnClickListener(this);
		ll_jigan.setOnClickListener(this);
		ll_jiancha.setOnClickListener(this);
		ll_remark.setOnClickListener(this);
		ll_glucometer.setOnClickListener(this);
		ll_medical_history.setOnClickListener(this);
		ll_treatment_plan.setOnClickListener(this);
		// Created here, before any response can arrive, so onTaskSuccess can clear and fill it
		// without a null check.
		records = new ArrayList<RecordModel>();

		patient = (PatientModel) getIntent().getSerializableExtra("data");

		// Decides the whole header layout below and whether tv_remind_patient does anything in
		// onClick.
		isOwnPatient = patient.isOwnPatient();

		// Own patient: info is requested with flag "1", the in-card portrait and delete row are
		// shown, and the avatar goes into iv_head_own_patient.
		if (isOwnPatient) {
			// 我的病人
			ProtocolBill.getInstance().getPatientInfo(this, this,
					patient.getPatientid(), "1");
			titleBar = new TitleBar(this, "其它详情");
			ll_portrait.setVisibility(View.VISIBLE);
			ll_portrait_outside.setVisibility(View.GONE);
			ll_btns_own.setVisibility(View.GONE);
			rl_del.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					AppConfig.IMAGE_URL + patient.getHeadimg(),
					iv_head_own_patient, option);
			// Concatenating with "" turns the value into a String; a null group name would show as
			// the text null.
			tv_group_name.setText(patient.getGroupname() + "");
		} else {
			// Other patient: info is requested with flag "2", the delete row and ring are hidden,
			// and the avatar and name go into the outside portrait views.
			apply_id = patient.getApplyid();
			ProtocolBill.getInstance().getPatientInfo(this, this,
					patient.getPatientid(), "2");
			rl_del.setVisibility(View.GONE);
			titleBar = new TitleBar(this, "其它详情");
			ll_portrait.setVisibility(View.GONE);
			ll_portrait_outside.setVisibility(View.VISIBLE);
			ll_ring_own.setVisibility(View.GONE);
			ll_btns_own.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					AppConfig.IMAGE_URL + patient.getHeadimg(), iv_patient_name,
					option);
			tv_patient_name.setText(patient.getUserrealname() + "");
		}

		// The left icon uses this activity as listener; onClick's R.id.ll_left case finishes the
		// activity.
		titleBar.setIv_left(R.drawable.btn_title_left, this);

		// The default range runs from DateUtil's date seven days back to today; cur and tmp are
		// each computed by a separate call.
		date_start_cur = DateUtil.getLastSevenSlash();
		date_start_tmp = DateUtil.getLastSevenSlash();

		date_end_cur = DateUtil.getLastTodaySlash();
		date_end_tmp = DateUtil.getLastTodaySlash();
	}

	// Reads patient set in findIds, so it needs findIds to have run first.
	@Override
	public void initViews() {
		getLatestRecordInfo();
	}

	// Dispatches on the request code string; a code that matches no branch is ignored silently.
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public void onTaskSuccess(BaseModel model) {
		// rq_answer only reports the server message and marks the result OK for the caller.
		if (model.getRequest_code().equals("rq_answer")) {// 发提示
			showToast(model.getError_msg());
			setResult(RESULT_OK);
		} else if (model.getRequest_code().equals("rq_group")) {
			ArrayList<GroupModel> list_group = (ArrayList<GroupModel>) model
					.getResult();
			// A null or empty group list opens no dialog and leaves groups null, so the next tap
			// on the group name asks the server again.
			if (list_group != null && !list_group.isEmpty()) {
				groups = list_group;
				showChooseGroupDialog(list_group);
			}
		} else if (model.getRequest_code().equals("rq_change_patient_group")) {
			showToast(model.getError_msg());
			// group_new was set by the dialog listener before the request was sent; copying it
			// into patient makes the next dialog preselect the new group.
			tv_group_name.setText(group_new.getName() + "");
			patient.setGroupid(group_new.getGroupid() + "");
			patient.setGroupname(group_new.getName() + "");
			setResult(RESULT_OK);
		} else if (model.getRequest_code().equals("rq_get_patient_detail")) {
			PatientModel p = (PatientModel) model.getResult();
			if (p != null) {
				// Later clicks and setUpRest use this server copy rather than the one passed in
				// the intent.
				this.patient = p;
				setUpRest();
			} else {
				showToast(model.getError_msg());
			}
		} else if (model.getRequest_code().equals("rq_get_patient_cur_record")) {
			ArrayList<RecordModel> list_record = (ArrayList<RecordModel>) model
					.getResult();
			// An empty or null list keeps the previous records and leaves the views as they were.
			if (list_record == null || list_record.isEmpty()) {
			} else {
				// Clearing first means a repeated response replaces the records instead of
				// duplicating them.
				records.clear();
				records.addAll(list_record);
				updata();
			}
		} else if (model.getRequest_code().equals("rq_del_patient")) {
			// Stores a "YES" flag under "key_is_resume_my_patient" in shared preferences, then
			// opens MyPatient2Activity and closes this screen.
			SPUtil.saveString("key_is_resume_my_patient", "YES");
			showToast("病人删除成功");
			setResult(RESULT_OK);
			startActivity(MyPatient2Activity.class);
			finish();
		} else if (model.getRequest_code().equals(
				"rq_change_indicator_remind")) {
			// The server's result string is sent on to the patient as chat text.
			String txt = (String) model.getResult();
			sendChatTXT(patient.getPatientid(), txt);
			showToast("提醒成功");
		} else if ("rq_templateList".equals(model.getRequest_code())) {
			// Shows the view-details text for a non-empty template list and 无 for an empty one;
			// updata also writes tv_drug from the M0000000000001 record, so whichever response is
			// handled last decides the text.
			ArrayList list = (ArrayList) model.getResult();
			if (list.size() > 0) {
				tv_drug.setText("查看详情");
			} else {
				tv_drug.setText("无");
			}
		}
		
	}

	/**
	 * 通过环信向病人发送消息
	 *
	 * @param numberId
	 * @param txt
	 */
	@SuppressWarnings("unchecked")
	private void sendChatTXT(String numberId, final String txt) {
		// Logs the message on the server with flag "1" before sending it through the chat SDK; the
		// id is lowercased in all three uses so the server log, the conversation and the receipt
		// all use the same id.
		ProtocolBill.getInstance().adddoctormessage(this, this,
				getNowUser().getUserid(), numberId.toLowerCase(), txt, "1");

		// A replacement mapping cached in shared preferences under "rq_get_code_mapping" is
		// applied only when present and non-empty, so the server log gets the raw txt while the
		// chat message gets the replaced content.
		ArrayList repalceImages = (ArrayList) SPUtil
				.getObjectFromShare("rq_get_code_mapping");
		String content = txt;

		if (repalceImages != null && repalceImages.size() > 0) {
			content = StringUtil.repalceString(txt, repalceImages);
		}

		// The conversation is looked up before sending so the success callback can add the sent
		// message to it.
		final EMConversation conversation = EMChatManager.getInstance()
				.getConversation(numberId.toLowerCase());
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(content);
		// 设置消息body
		message.addBody(txtBody);
		// 设置要发给谁,用户username或者群聊groupid
		message.setReceipt(numberId.toLowerCase());
		// 发送成功后把message加到conversation中
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The add to the conversation is done on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						conversation.addMessage(message);
					}
				});
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

		});
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Each case handles one registered view id; ids with no case fall to default.
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;

		case R.id.ll_patient_msg:
			startActivity(TalkDetailActivity.class, patient);
			break;

		case R.id.ll_remind:
			// Started for result with request code 757, passing the whole patient.
			startActivityForResult(RemindStandardActivity.class, patient,
					757);
			break;
		case R.id.tv_del:

			// Deletion is only requested from the positive button; the negative button has a null
			// listener, so it just closes the dialog. Success arrives as rq_del_patient.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("是否确定删除病人？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ProtocolBill.getInstance().removePatient(
							BloodLineChartIndicatorActivity.this,
							BloodLineChartIndicatorActivity.this,
							patient.getPatientid());
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;

		case R.id.tv_group_name:
			// With no cached groups, the group list is fetched and the dialog opens from the
			// rq_group response; otherwise the cached list is shown at once.
			if (groups == null) {
				ProtocolBill.getInstance().getGroupListWithPatient(this,
						this, "1", getDoctorId(), "1", patient.getPatientid());
			} else {
				showChooseGroupDialog(groups);
			}
			break;

		case R.id.tv_remind_patient:
			// Only an own patient can be reminded; for others the tap does nothing.
			if (isOwnPatient) {
				ProtocolBill.getInstance().sendRemindInfo2(this, this,
						patient.getPatientid());
			}
			break;

		// The braces scope a local intent that hides the field of the same name.
		case R.id.ll_medical_history: {
			Intent intent = new Intent(this, RemarkActivity.class);
			intent.putExtra("title", "既往病史");
			// medical_history stays null until updata finds that record with non-empty data.
			intent.putExtra("data", medical_history);
			startActivity(intent);
			break;
		}

		case R.id.ll_jiancha:
			startActivity(CheckReportActivity.class, patient.getPatientid());
			break;

		case R.id.ll_remark: {
			Intent intent = new Intent(this, RemarkActivity.class);
			intent.putExtra("title", "备注");
			intent.putExtra("data", remark);
			startActivity(intent);
			break;
		}

		// These rows reuse the intent field and open HistoryRecord2Activity; only the recordtype
		// extra string differs between them.
		case R.id.ll_hba1c:
			intent = new Intent(this, HistoryRecord2Activity.class);
			intent.putExtra("patientid", patient.getPatientid());
			intent.putExtra("recordtype", "3");
			startActivity(intent);
			break;
		case R.id.ll_bmi:
			intent = new Intent(this, HistoryRecord2Activity.class);
			intent.putExtra("patientid", patient.getPatientid());
			intent.putExtra("recordtype", "4");
			startActivity(intent);
			break;
		case R.id.ll_xueya:
			intent = new Intent(this, HistoryRecord2Activity.class);
			intent.putExtra("patientid", patient.getPatientid());
			intent.putExtra("recordtype", "5");
			startActivity(intent);
			break;
		case R.id.ll_xuezhi:
			intent = new Intent(this, HistoryRecord2Activity.class);
			intent.putExtra("patientid", patient.getPatientid());
			intent.putExtra("recordtype", "6");
			startActivity(intent);
			break;

		// Drug management gets only the patient id, with no recordtype.
		case R.id.ll_drug:
			intent = new Intent(this, DrugManagerWayActivity.class);
			intent.putExtra("patientid", patient.getPatientid());
			startActivity(intent);
			break;
		// Same history screen as above, with recordtype "10".
		case R.id.ll_sport:
			intent = new Intent(this, HistoryRecord2Activity.class);
			intent.putExtra("patientid", patient.getPatientid());
			intent.putExtra("recordtype", "10");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// Writes each record into its view by indicatorsid; ids with no case are skipped, and a later
	// record with the same id overwrites an earlier one. Switching on a null id throws
	// NullPointerException.
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings({ "deprecation", "ResourceAsColor" })
	private void updata() {
		int len = records.size();

		for (int i = 0; i < len; i++) {
			switch (records.get(i).getIndicatorsid()) {
			case "M0000000000001":
				if (TextUtils.isEmpty(records.get(i).getIndicatorsdata())) {
					tv_drug.setText("无");
				} else {
					tv_drug.setText("查看详情");
				}
				break;
			case "M0000000000003":
				// Appends a unit to the raw value, e.g. data "6.5" is shown as "6.5%".
				tv_hba1c.setText(records.get(i).getIndicatorsdata() + "%");
				break;
			case "M0000000000007":
				tv_xueya.setText(records.get(i).getIndicatorsdata() + "mmHg");
				break;
			case "M0000000000004":
				tv_xuezhi.setText("查看详情");
				break;
			case "M0000000000005":
				tv_bmi.setText(records.get(i).getIndicatorsdata());
				break;
			case "M0000000000002":
				tv_yaowei.setText(records.get(i).getIndicatorsdata() + "CM");
				break;
			// The trimmed value "前期" gets its own label; any other value has the suffix added,
			// e.g. "2" becomes "2糖尿病". The week and due rows show only if remark1 or remark2 is
			// non-empty, e.g. remark1 "12" is shown as "12周".
			case "M0000000000009":
				String string = records.get(i).getIndicatorsdata().toString()
						.trim();
				if (string.equals("前期")) {
					tv_type.setText("糖尿病前期");
				} else {
					tv_type.setText(string + "糖尿病");
				}
				if ((TextUtils.isEmpty(records.get(i).getRemark1()))
						&& (TextUtils.isEmpty(records.get(i).getRemark2()))) {
					tag_type = false;
					ll_week.setVisibility(View.GONE);
					ll_yuchan.setVisibility(View.GONE);
				} else {
					ll_week.setVisibility(View.VISIBLE);
					ll_yuchan.setVisibility(View.VISIBLE);
					tv_week.setText(records.get(i).getRemark1() + "周");
					tv_yuchan.setText(records.get(i).getRemark2());
					tag_type = true;
				}
				break;
			case "M0000000000006":
				// The unit is the record's own remark when its trimmed length is non-zero,
				// otherwise "nmol/L"; e.g. data "0.8" with a blank remark shows "0.8nmol/L".
				tv_ctai.setText(records.get(i).getIndicatorsdata()
						+ ""
						+ (records.get(i).getRemark().toString().trim()
								.length() != 0 ? records.get(i).getRemark()
								: "nmol/L"));
				break;
			case "M0000000000008":
				tv_jigan.setText(records.get(i).getIndicatorsdata() + "mg/mmol");
				break;
			case "M0000000000011":
				tv_year.setText(records.get(i).getIndicatorsdata() + "年");
				break;
			case "M0000000000013":
				tv_qibing.setText(records.get(i).getIndicatorsdata());
				break;
			case "M0000000000015":
				tv_now.setText(records.get(i).getIndicatorsdata());
				break;
			case "M0000000000014":
				// Only the exact string "true" shows yes; any other value, null included, shows
				// no.
				if ("true".equals(records.get(i).getIndicatorsdata())) {
					tv_smoking.setText(R.string.yes);
				} else {
					tv_smoking.setText(R.string.no);
				}
				break;
			case "M0000000000017":
				tv_bingfa.setText(records.get(i).getIndicatorsdata());
				break;
			case "M0000000000016":
				if ("true".equals(records.get(i).getIndicatorsdata())) {
					tv_fangchan.setText(R.string.yes);
				} else {
					tv_fangchan.setText(R.string.no);
				}
				break;
			case "5593628d0fa65ef0754c8cfa":
				String tzlx = records.get(i).getIndicatorsdata();
				tv_treatment_plan.setText(tzlx);
				break;
			case "M0000000000018":
				tv_jiancha.setText("查看详情");
				break;
			case "M0000000000023":
				tv_glucometer.setText(records.get(i).getIndicatorsdata());
				break;
			case "M0000000000100":
				// Stored for the ll_remark click, which passes it to RemarkActivity.
				remark = records.get(i).getIndicatorsdata();
				tv_remark.setText("查看详情");
				break;
			case "559360d00fa6d1243979546c": // 既往病史
				// Empty history data leaves both the field and the view text unchanged.
				if (records.get(i).getIndicatorsdata().length() > 0) {
					medical_history = records.get(i).getIndicatorsdata();
					tv_medical_history.setText("查看详情");
				}
				break;
			case "M0000000000019":
				tv_hebing.setText(records.get(i).getIndicatorsdata());
				break;
			}

		}
	}

	// Appends one row per record to ll_indicators without removing old rows, so each call adds a
	// full new set. Four ids get a detail row with a click target; the rest show value plus unit.
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings({ "deprecation", "ResourceAsColor" })
	private void setUpTable() {
		View view;
		for (int i = 0; i < records.size(); i++) {
			if ("M0000000000001".equals(records.get(i).getIndicatorsid())) {
				view = getLayoutInflater().inflate(R.layout.ll_item_indicator_detail, null);
				TextView tv_d = (TextView) view.findViewById(R.id.tv_detail);
				tv_d.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(HistoryRecord2Activity.class,
								patient.getPatientid());
					}
				});
			} else if ("M0000000000018".equals(records.get(i).getIndicatorsid())) {
				view = getLayoutInflater().inflate(
						R.layout.ll_item_indicator_detail, null);
				TextView tv_d = (TextView) view.findViewById(R.id.tv_detail);
				tv_d.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(CheckReportActivity.class,
								patient.getPatientid());
					}
				});
			} else if ("559360d00fa6d1243979546c".equals(records.get(i)
					.getIndicatorsid())) {
				// Captured as a final local so the click listener shows the data of this record,
				// not of a later one.
				final String data = records.get(i).getIndicatorsdata();
				// 既往病史
				view = getLayoutInflater().inflate(
						R.layout.ll_item_indicator_detail, null);
				TextView tv_d = (TextView) view.findViewById(R.id.tv_detail);
				tv_d.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								BloodLineChartIndicatorActivity.this,
								RemarkActivity.class);
						intent.putExtra("title", "既往病史");
						intent.putExtra("data", data);
						startActivity(intent);
					}
				});
			} else if ("M0000000000100".equals(records.get(i).getIndicatorsid())) {
				final String data = records.get(i).getIndicatorsdata();
				// 备注
				view = getLayoutInflater().inflate(
						R.layout.ll_item_indicator_detail, null);
				TextView tv_d = (TextView) view.findViewById(R.id.tv_detail);
				tv_d.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								BloodLineChartIndicatorActivity.this,
								RemarkActivity.class);
						intent.putExtra("title", "备注");
						intent.putExtra("data", data);
						startActivity(intent);
					}
				});
			} else {
				view = getLayoutInflater().inflate(R.layout.ll_item_indicator,
						null);
				TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
				String _data = records.get(i).getIndicatorsdata();
				// Boolean strings are shown as 是/否; other values pass through unchanged.
				if ("true".equals(_data)) {
					_data = "是";
				} else if ("false".equals(_data)) {
					_data = "否";
				}
				// For this id the shown value is remark2, which overrides the boolean mapping
				// above.
				if ("M0000000000005".equals(records.get(i).getIndicatorsid())) {
					_data = records.get(i).getRemark2();
				}
				if ("M0000000000006".equals(records.get(i).getIndicatorsid())) {
					String remark = records.get(i).getRemark();
					if (remark.toString().trim().equals("")) {
						remark = "nmol/L";
					}
					// The record's unit is appended here, and getUnit below appends the table's
					// unit as well, e.g. "0.8" + "nmol/L" + getUnit(id).
					_data = _data + remark;
				}

				tv_3.setText(_data
						+ IdNameUnitTransTool.getUnit(records.get(i)
								.getIndicatorsid()));
			}

			TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
			TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
			tv_1.setText(IdNameUnitTransTool.getName(records.get(i)
					.getIndicatorsid()));
			// The record's add date is formatted by DateUtil for the second column.
			tv_2.setText(DateUtil.getDateTodaySlash(records.get(i).getAdddate()));

			// Each row gets its own params: full width, height wrapped to its content.
			TableLayout.LayoutParams params = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT);

			view.setLayoutParams(params);
			ll_indicators.addView(view);

		}
	}

	// Fills the header from the current patient; it runs after the detail response, so it shows
	// the server's data.
	private void setUpRest() {
		String big_intro = patient.getUsersex().equals("1") ? "男" : "女";
		// BMI is rounded to two decimals: "23.456" gives round(2345.6) = 2346, then 2346 / 100f =
		// 23.46. A non-numeric bmi string makes parseFloat throw NumberFormatException.
		String small_intro = TextUtils.isEmpty(patient.getBmi()) ? "BMI 未填"
				: "BMI "
						+ ((float) Math
								.round(Float.parseFloat(patient.getBmi()) * 100) / 100f);
		// Blank only when both type and year are empty; otherwise both are put in the text, e.g.
		// "2" and "5" give "  （2型糖尿病5年）".
		String medium_intro = (TextUtils.isEmpty(patient.getTnbtype()) && TextUtils
				.isEmpty(patient.getTnbyear())) ? "" : "  （"
				+ patient.getTnbtype() + "型糖尿病" + patient.getTnbyear() + "年）";

		tv_big_intro.setText(patient.getProvicename() + "  " + big_intro + "  "
				+ patient.getBirthday());
		tv_small_intro.setText(small_intro + medium_intro);

		StringBuilder builder = new StringBuilder();
		builder.append("治疗方案：\n");
		// Only the first drug is shown as name(count  unit), followed by an ellipsis line, however
		// many drugs there are.
		if (patient.getDrugList() == null || patient.getDrugList().isEmpty()) {
			builder.append("暂无治疗方案");
		} else {

			builder.append(((DrugModel) patient.getDrugList().get(0)).getDrugname()
					+ "("
					+ ((DrugModel) patient.getDrugList().get(0)).getDrugcount()
					+ "  "
					+ ((DrugModel) patient.getDrugList().get(0)).getDrugdw()
					+ ")\n ......");

		}

		tv_medium_intro.setText(builder.toString());

		tv_date_join.setText(DateUtil.getDateTodaySlash(patient
				.getRegisterdate()) + "入组");
		// If the red string is as long as the real name, the ring is hidden; otherwise
		// currentWeekUser decides it. "0" is checked first, so "01" shows the ring, and a value
		// with neither digit leaves its visibility unchanged.
		String redString = StrParseUtil.getRedString(patient);
		if (redString.length() == patient.getUserrealname().length()) {
			ll_ring_own.setVisibility(View.GONE);
		} else {
			String currentWeekUser = patient.getCurrentWeekUser();
			if (currentWeekUser.contains("0")) {
				ll_ring_own.setVisibility(View.VISIBLE);
			} else if (currentWeekUser.contains("1")) {
				ll_ring_own.setVisibility(View.GONE);
			}

			tv_bell.setText(redString);
		}
	}

	/**
	 * 修改组弹dialog
	 */
	private void showChooseGroupDialog(final ArrayList<GroupModel> list_group) {
		// Preselects the group whose name equals the patient's group name; when several match the
		// last one wins, and with no match index stays 0.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		int index = 0;
		String groupname[] = new String[list_group.size()];
		for (int i = 0; i < groupname.length; i++) {
			groupname[i] = list_group.get(i).getName();
			if (groupname[i].equals(patient.getGroupname())) {
				index = i;
			}
		}
		builder.setSingleChoiceItems(groupname, index,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Picking the group the patient is already in only closes the dialog; no
						// request is sent.
						if (list_group.get(which).getGroupid()
								.equals(patient.getGroupid())) {
							dia.dismiss();
							return;
						}
						// 传回组id
						group_new = list_group.get(which);
						// The group change is sent with the patient's userid, while the other
						// requests here use patientid.
						ProtocolBill.getInstance().chanegPatientGroup(
								BloodLineChartIndicatorActivity.this,
								BloodLineChartIndicatorActivity.this,
								list_group.get(which).getGroupid(),
								patient.getUserid());
						dia.dismiss();
					}
				});

		dia = builder.create();
		dia.setCancelable(true);
		dia.show();
	}

	private void showDatePicker(int kkk) {
	}

	// Two independent requests: the record list reaches updata, and the template list sets
	// tv_drug.
	private void getLatestRecordInfo() {
		ProtocolBill.getInstance().getLatestRecordInfo(this, this,
				patient.getPatientid());

		ProtocolBill.getInstance().getTemplateList(this, this,
				patient.getPatientid());
	}

	// Keeps which date it edits: kkk 1 writes date_start_tmp, 2 writes date_end_tmp, and any other
	// value changes nothing.
	class DateListener implements DatePickerDialog.OnDateSetListener {

		int kkk;

		public DateListener(int kkk) {
			super();
			this.kkk = kkk;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			DateUtil.getNYRFromYMD(year, monthOfYear, dayOfMonth);
			// The picker's year, month and day are passed unchanged to DateUtil, which builds the
			// date string stored below.
			String date = DateUtil.getYYYYMMDDFromYMD(year, monthOfYear,
					dayOfMonth);
			switch (kkk) {
			case 1:
				date_start_tmp = date;
				break;
			case 2:
				date_end_tmp = date;
				break;
			}
		}
	}
}
