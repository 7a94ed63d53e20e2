/*
 * Shows one patient's profile to the doctor and lets the doctor act on that patient. findIds reads
 * the PatientModel passed as intent extra "data", requests the full patient record and fills the
 * header; onResume then asks for the anemia profile by patient id. Every server reply comes back
 * through onTaskSuccess and is routed by its request code; a fresh patient record replaces the
 * patient field and re-runs setUpRest. Clicks open chat, remarks, reminders, deletion, group
 * change and application answers, and any screen that returns RESULT_OK makes onActivityResult
 * fetch the patient again. The inner WebAppInterface class exposes methods that page JavaScript
 * can call.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.TitleWebActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.AnemiapatientinfoModel;
import com.zenrovio.doctor.model.DrugNewModel;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.RecordModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 病人详情界面
 */

public class PatientDetailActivity extends BaseProtocolActivity implements
        View.OnClickListener {

    private TextView tv_patient_name, tv_reject_comments, tv_small_intro,
            tv_big_intro, tv_group_name, tv_bell, tv_patient_msg,
            tv_accept_application, tv_reject_application, tv_date_join,
            tv_report, tv_diagnostic, tv_save, hpinx, spinx;
    private ImageView iv_patient_name, iv_head_own_patient;
    private TextView  iv_lv_vip;
    private AlertDialog dialog_diagnostic;
    private LinearLayout ll_set_flag, ll_hemoglobin, ll_diagnostic, ll_group_name, ll_reject_comments, ll_portrait;
    private LinearLayout ll_portrait_outside, ll_bloodpressurehigh, ll_bloodpressurelow;
    private View view;
    private EditText ed_bloodpressurehigh, ed_bloodpressurelow, ed_hemoglobin;

    /**
     * Starts as the copy passed in the intent and is replaced whole by the server record on
     * "rq_get_patient_detail"; a successful group change edits its group id and name in place.
     */
    private PatientModel patient;
    private Dialog dia;
    /**
     * Sent with both the accept and the reject answer so the server knows which application is
     * answered; it is assigned only in the second branch of findIds.
     */
    private String apply_id;
    /**
     * Chooses the request type "1" or "2" for patient info and the "入组" (joined) or "申请" (applied)
     * suffix on the join date; it is also copied onto each fresh patient record.
     */
    private boolean isOwnPatient;
    /**
     * Filled in onResume from the current patient and passed to DoctorRemarksActivity when the
     * group name is tapped.
     */
    String patientid;
    private ArrayList<RecordModel> records;
    private ArrayList<GroupModel> groups;
    /**
     * Holds the group picked in the dialog until the change request succeeds, so the reply handler
     * can copy its id and name into patient.
     */
    private GroupModel group_new;
    /**
     * Intent extra "s"; getStringExtra returns null when the extra is absent, so readers must
     * null-check it.
     */
    private String fromWho = "";
    private int width0 = 0;

    /**
     * Head image options: the default patient drawable shows while loading and on an empty or
     * failed URI, corners are rounded with radius 100 px, and RGB_565 uses two bytes per pixel
     * with no alpha.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_patient).resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.default_patient).showImageOnFail(R.drawable.default_patient)
            .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100))
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Same loading and caching as option, but an empty or failed URI shows the "noreport" drawable
     * and the image is not rounded.
     */
    private DisplayImageOptions optioneyesreport = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_patient).resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.noreport).showImageOnFail(R.drawable.noreport)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public PatientDetailActivity() {
        super(R.layout.act_patient_detail);
    }

    /**
     * Requests the anemia profile on every resume, so a return from another screen reloads name,
     * sex and age; patient must already be set from the intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        patientid = patient.getPatientid();
        ProtocolBill.getInstance().getanemiapatientinfo(PatientDetailActivity.this, PatientDetailActivity.this, patientid);
    }

    /**
     * Besides binding views, this loads the starting patient from the intent, sends the first
     * detail request and builds the title bar, which setUpRest and the back handler rely on later.
     */
    @Override
    public void findIds() {
        tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
        iv_patient_name = (ImageView) findViewById(R.id.iv_patient_name);
        ll_reject_comments = (LinearLayout) findViewById(R.id.ll_reject_comments);
        tv_reject_comments = (TextView) findViewById(R.id.tv_reject_comments);
        ll_portrait = (LinearLayout) findViewById(R.id.ll_portrait);
        ll_portrait_outside = (LinearLayout) findViewById(R.id.ll_portrait_outside);
        tv_patient_msg = (TextView) findViewById(R.id.tv_patient_msg);
        tv_patient_msg.setOnClickListener(this);
        iv_head_own_patient = (ImageView) findViewById(R.id.iv_head_own_patient);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_name.setOnClickListener(this);
        tv_accept_application = (TextView) findViewById(R.id.tv_accept_application);
        tv_accept_application.setOnClickListener(this);
        tv_reject_application = (TextView) findViewById(R.id.tv_reject_application);
        tv_reject_application.setOnClickListener(this);
        tv_bell = (TextView) findViewById(R.id.tv_bell);
        tv_big_intro = (TextView) findViewById(R.id.tv_big_intro);
        iv_lv_vip = (TextView) findViewById(R.id.iv_lv_vip);
        tv_big_intro.setFocusable(true);
        tv_big_intro.setFocusableInTouchMode(true);
        tv_big_intro.requestFocus();
        tv_small_intro = (TextView) findViewById(R.id.tv_small_intro);
        tv_date_join = (TextView) findViewById(R.id.tv_date_join);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setOnClickListener(this);
        records = new ArrayList<RecordModel>();

        // The caller must put a PatientModel under "data"; without it patient is null and the next
        // calls throw.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        fromWho = getIntent().getStringExtra("s");
        isOwnPatient = true;
        if (isOwnPatient) {
            // Type "1" asks for the full record; the reply arrives as "rq_get_patient_detail" and
            // refreshes the screen.
            ProtocolBill.getInstance().getPatientInfo(
                    PatientDetailActivity.this, PatientDetailActivity.this,
                    patient.getPatientid(), "1");

            titleBar = new TitleBar(PatientDetailActivity.this, "患者资料");

            ll_portrait.setVisibility(View.VISIBLE);
            ll_portrait_outside.setVisibility(View.GONE);

            tv_small_intro.setText(patient.getUserrealnameOrNickName() + "");

        } else {
            apply_id = patient.getApplyid();
            ProtocolBill.getInstance().getPatientInfo(
                    PatientDetailActivity.this, PatientDetailActivity.this,
                    patient.getPatientid(), "2");

            titleBar = new TitleBar(PatientDetailActivity.this, "患者资料");

            ll_portrait.setVisibility(View.GONE);
            ll_portrait_outside.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL+patient.getHeadimg(), iv_patient_name,
                    option);
            tv_small_intro.setText(patient.getUserrealnameOrNickName() + "");
        }
        // Sets the avatar from the intent copy right away, before the server record arrives;
        // setUpRest sets it again from the fresh record.
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL+patient.getHeadimg(), iv_head_own_patient,
                option);

        titleBar.setIv_left(R.drawable.btn_title_left,
                PatientDetailActivity.this);

        // Runs after tv_report's text comes from the layout, because it wraps whatever text is
        // present at that moment.
        addUnderline();

    }

    /**
     * 添加底划线
     */
    private void addUnderline() {
        // The text is trimmed before the span is built, so the view shows the trimmed text,
        // underlined from index 0 to its full length.
        String tips = tv_report.getText().toString().trim();
        SpannableStringBuilder style_tips = new SpannableStringBuilder(tips);
        UnderlineSpan span = new UnderlineSpan();
        style_tips.setSpan(span, 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_report.setText(style_tips);
    }

    @Override
    public void initViews() {
        width0 = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        setUpRest();
    }

    /**
     * Reports true only once: an empty "key_home_is_first" value is replaced with "YES", so every
     * later call returns false.
     */
    public boolean isHomeGuideFirst() {
        String isFirst = SPUtil.getString("key_home_is_first");
        if (TextUtils.isEmpty(isFirst)) {
            SPUtil.saveString("key_home_is_first", "YES");
            return true;
        }
        return false;
    }

    /**
     * Sizes the list so that all rows show without inner scrolling, by measuring each adapter row
     * and adding a gap between rows; a list with no adapter is left unchanged.
     */
    public void setListViewHeightBasedOnChildren(PullToRefreshListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getRefreshableView().getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs measures the row as UNSPECIFIED, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The dim3 gap is counted once between each pair of rows. For example, 3 rows of 100 px
        // with dim3 at 2 px give 300 + 2 × 2 = 304. With no rows the count term is -1, but the
        // zero total then replaces the height with dim400.
        params.height = totalHeight
                + (getResources().getDimensionPixelSize(R.dimen.dim3) * (listAdapter.getCount() - 1));
        // params.height最后得到整个ListView完整显示需要的高度
        if (totalHeight == 0)
            params.height = getResources().getDimensionPixelSize(R.dimen.dim400);
        listView.setLayoutParams(params);
    }

    /**
     * Each reply carries the code of the request that produced it, and only the matching branch
     * runs; codes not listed here are ignored.
     */
    @Override
    public void onTaskSuccess(BaseModel bm) {
        if (bm.getRequest_code().equals("rq_answer")) {
            showToast(bm.getError_msg());
            setResult(RESULT_OK);
        } else if (bm.getRequest_code().equals("rq_group")) {
            @SuppressWarnings("unchecked")
            ArrayList<GroupModel> list_group = (ArrayList<GroupModel>) bm
                    .getResult();
            // A null or empty group list opens no dialog.
            if (list_group != null && !list_group.isEmpty()) {
                groups = list_group;
                showChooseGroupDialog(list_group);
            }
        } else if (bm.getRequest_code().equals("rq_change_patient_group")) {
            showToast(bm.getError_msg());
            // group_new is set in the group dialog just before the change request is sent, so it
            // is filled by the time this reply arrives.
            patient.setGroupid("" + group_new.getGroupid());
            patient.setGroupname("" + group_new.getName());
            setResult(RESULT_OK);

        } else if (bm.getRequest_code()
                .equals("rq_get_patient_detail")) {
            // A null result leaves the current patient in place and shows the server's error
            // message.
            PatientModel temp = (PatientModel) bm.getResult();
            if (temp != null) {
                patient = temp;
                patient.setOwnPatient(isOwnPatient);
                setUpRest();
            } else {
                showToast(bm.getError_msg());
            }
        } else if (bm.getRequest_code().equals(
                "rq_get_patient_cur_record")) {
            @SuppressWarnings("unchecked")
            ArrayList<RecordModel> list_record = (ArrayList<RecordModel>) bm
                    .getResult();
            // An empty or null record list leaves the earlier records as they were instead of
            // clearing them.
            if (list_record != null && !list_record.isEmpty()) {
                records.clear();
                records.addAll(list_record);
            }
        } else if (bm.getRequest_code().equals("rq_del_patient")) {
            showToast("病人删除成功");
            setResult(RESULT_OK);
            // Sets RESULT_OK before finishing so the opening screen can refresh its patient list.
            finish();
        } else if (bm.getRequest_code().equals("rq_change_indicator")) {
            showToast(bm.getError_msg());
        } else if (bm.getRequest_code().equals("rq_get_anemia_patient_info")) {
            AnemiapatientinfoModel temp = (AnemiapatientinfoModel) bm.getResult();
            if (temp != null) {
                tv_small_intro.setText(temp.getUserrealname() + "");
                // Sex and age are each skipped when empty. Sex "女" with age "30" gives "女, 30岁";
                // sex "女" with an empty age gives "女, ", which trim turns into "女,". Both getters
                // must be non-null, because equals is called on them.
                tv_big_intro.setText(((temp.getUsersex().equals("") ? "" : (temp.getUsersex() + ", ")) + (temp.getAge().equals("") ? "" : (temp.getAge() + "岁"))).trim());
            }
        } else if (bm.getRequest_code().equals("rq_set_anemia_patient_info")) {
            showToast("保存成功");
        }
    }

    @Override
    public void onTaskFinished(String request_code) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Any request code that returns OK reloads the
        // patient with the same type that findIds used.
        if (resultCode != RESULT_OK)
            return;

        if (isOwnPatient) {
            ProtocolBill.getInstance().getPatientInfo(
                    PatientDetailActivity.this, PatientDetailActivity.this,
                    patient.getPatientid(), "1");
        } else {
            ProtocolBill.getInstance().getPatientInfo(
                    PatientDetailActivity.this, PatientDetailActivity.this,
                    patient.getPatientid(), "2");
        }
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Reminder settings come back with request code 757, so an OK result reloads the patient
        // through onActivityResult.
        case R.id.ll_remind:
            MobclickAgent.onEvent(PatientDetailActivity.this, "v1_ChangeReminder");
            if (fromWho!= null&&fromWho.equals("1")) {
                startActivityForResult(RemindStandardActivity.class, patient, 757);
            } else {
                startActivityForResult(RemindStandardActivity.class, patient, 757);
            }
            break;
        case R.id.ll_left:
            String f = this.getIntent().getStringExtra("OldUI");
            // An "OldUI" value of "TalkDetailActivity" (any case) reopens the chat before
            // finishing. Any other non-empty value only breaks, so the activity stays open; a
            // missing or empty value just finishes.
            if (f!= null&&!f.isEmpty()) {
                if (f.equalsIgnoreCase("TalkDetailActivity")) {
                    startActivity(ChatDetailActivity.class, patient);
                    finish();
                }
                break;
            }
            finish();
            break;

        case R.id.tv_group_name:
            // Sends the patientid field set in onResume; the remarks screen returns under 1024 and
            // an OK result reloads the patient.
            startActivityForResult(DoctorRemarksActivity.class, patientid,
                    1024);
            break;

        case R.id.tv_del:
            // Deletion asks for confirmation first; the removal request runs only from the
            // positive button, and its "rq_del_patient" reply closes this screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(PatientDetailActivity.this);
            builder.setTitle("是否确定删除病人？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ProtocolBill
                            .getInstance()
                            .removePatient(
                                    PatientDetailActivity.this,
                                    PatientDetailActivity.this,
                                    patient.getPatientid());
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
            break;

        case R.id.tv_patient_msg:
            startActivity(ChatDetailActivity.class, patient);
            break;

        case R.id.tv_accept_application:
            // The final argument is the answer, "1" to accept and "2" to reject; the reply comes
            // back as "rq_answer" and sets RESULT_OK.
            ProtocolBill.getInstance().answerRequest(PatientDetailActivity.this,
                    PatientDetailActivity.this, getDoctorId(),
                    patient.getPatientid(), apply_id, "1");
            break;
        case R.id.tv_reject_application:
            ProtocolBill.getInstance().answerRequest(PatientDetailActivity.this,
                    PatientDetailActivity.this, getDoctorId(),
                    patient.getPatientid(), apply_id, "2");
            break;
        case R.id.tv_report:
            // 提示拨打客服热线
            DialogUtil.getAlertDialog(this, "请拨打客服热线进行投诉\n400-000-0000", "确认").show();
            break;
        case R.id.tv_save:
            ed_bloodpressurehigh.clearFocus();
            ed_bloodpressurelow.clearFocus();
            ed_hemoglobin.clearFocus();

            String strtv_diagnostic = tv_diagnostic.getText().toString();
            String strbloodpressurehigh = ed_bloodpressurehigh.getText().toString();
            String strbloodpressurelow = ed_bloodpressurelow.getText().toString();
            String strhemoglobin = ed_hemoglobin.getText().toString();
            if (TextUtils.isEmpty(strtv_diagnostic)) {
                showToast("请选择诊断");
                return;
            }
            if(!TextUtils.isEmpty(strbloodpressurehigh)&&!TextUtils.isEmpty(strbloodpressurelow)){
                if (TextUtils.isEmpty(strhemoglobin)) {
                    showToast("请输入血红蛋白值");
                    return;
                }
                if(Float.parseFloat(strbloodpressurehigh) <= 0||Float.parseFloat(strbloodpressurelow) <= 0){
                    showToast("血压值必须是正数");
                    return;
                }
            }else {
                showToast("请输入血压值");
                return;
            }
            if(Float.parseFloat(strhemoglobin) <= 0){
                showToast("血红蛋白值必须是正数");
                return;
            }

            ProtocolBill.getInstance().setanemiapatientinfo(PatientDetailActivity.this, PatientDetailActivity.this, patient.getPatientid(), strtv_diagnostic, strbloodpressurehigh, strbloodpressurelow, strhemoglobin);
            break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the views that depend on the current patient. It runs from onPostResume with the
     * intent copy and again after each server record, so it must work with either.
     */
    private void setUpRest() {
        titleBar.setTv_title("患者资料");

        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        tv_small_intro.setText(patient.getUserrealnameOrNickName() + "");
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL+patient.getHeadimg(), iv_head_own_patient,
                option);

        boolean sex;
        if (patient.getUsersex() != null) {
            sex = patient.getUsersex().equals("1");
        } else {
            sex = true;
        }

        // The VIP badge shows only when vip equals "1"; a null or any other value hides it.
        if(patient.getVip()!=null && patient.getVip().equals("1")){
             iv_lv_vip.setVisibility(View.VISIBLE);
        }else {
            iv_lv_vip.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(patient.getBmi())) {
            try {
                int weight = Math.round(Float.parseFloat(patient.getBmi()) * 100);
            } catch (Exception e) {
            }
        }
        if ((!TextUtils.isEmpty(patient.getTnbtype()))
                && (!TextUtils.isEmpty(patient.getTnbyear()))) {

            String tnbstage = "糖尿病";

            if (patient.getTnbtype().trim().equals("前期"))
                tnbstage = tnbstage + patient.getTnbtype().trim();
            else
                tnbstage = patient.getTnbtype().trim() + tnbstage;
        }

        StringBuilder drugdesc = new StringBuilder("");
        try {
            if (patient.getDrugListnew() != null
                    && !patient.getDrugListnew().isEmpty()) {
                drugdesc.append(((DrugNewModel) patient.getDrugListnew().get(0)).getDrugname() + "\n" + ((DrugNewModel) patient.getDrugListnew().get(0)).getDesc() + "\n ......");

            } else {
                drugdesc.append("暂无治疗方案");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The join date is shown only when present; an empty groupdate keeps the text already in
        // the view.
        if (!TextUtils.isEmpty(patient.getGroupdate())) {
            tv_date_join.setText(DateUtil.getDateTodaySlash(patient
                    .getGroupdate()) +
                    (isOwnPatient ? "入组" : "申请"));
        }

    }

    /**
     * Lists the given groups by name with the patient's current group preselected. Picking a
     * different group sends a change request; picking the current one only closes the dialog.
     */
    private void showChooseGroupDialog(
            final ArrayList<GroupModel> list_group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PatientDetailActivity.this);
        String[] groups = new String[list_group.size()];
        int index = 0;
        // index starts at 0, so the first group is preselected when no name matches; if several
        // names match, the last one wins.
        for (int i = 0; i < list_group.size(); i++) {
            groups[i] = list_group.get(i).getName();
            if (groups[i].equals(patient.getGroupname())) {
                index = i;
            }
        }
        builder.setSingleChoiceItems(groups, index,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Groups are matched by id here, not by name as in the preselection above.
                        if (list_group.get(which).getGroupid().equals(patient.getGroupid())) {
                            dia.dismiss();
                        } else {
                            // Stored before the request so the "rq_change_patient_group" reply can
                            // update patient with this group.
                            group_new = list_group.get(which);
                            ProtocolBill.getInstance().chanegPatientGroup(
                                    PatientDetailActivity.this,
                                    PatientDetailActivity.this,
                                    list_group.get(which).getGroupid(),
                                    patient.getUserid());

                            dia.dismiss();
                        }
                    }
                });
        // Kept in a field because the item listener must dismiss this same dialog after the
        // choice.
        dia = builder.create();
        dia.setCancelable(true);
        dia.show();
    }

    public class WebAppInterface { Context mContext;
        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** Set the activity title from the web page */
        @JavascriptInterface
        public void setTitleFromAndroid(final String title) {
            // setTitle changes the UI, so it is posted to the main thread instead of running on
            // the JavaScript thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }

        @JavascriptInterface
        public void openwebview(String url) {
            // A null or empty URL is ignored, so no blank web page is opened.
            if (url != null && url.length() != 0) {
                startActivity(TitleWebActivity.class, url);
            }
        }

        @JavascriptInterface
        public void displayimg(String path) {
            startActivity(ImageViewActivity.class, path);
        }

        @JavascriptInterface
        public void gotoappcommunication(final String userid, final String usertype, final String message) {
            // usertype "1" opens a chat with a doctor model and "2" with a patient model; any
            // other value does nothing. The given userid fills both userid and acskey, and message
            // goes to ChatDetailActivity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (usertype.equalsIgnoreCase("1")) {
                        MyDoctorModel model = new MyDoctorModel();
                        model.setUserid(userid);
                        model.setAcskey(userid);
                        startActivity(ChatDetailActivity.class, model, message);
                    } else if (usertype.equalsIgnoreCase("2")) {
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
