/*
 * Shows one patient's anemia record (diagnosis, high and low blood pressure, hemoglobin), lets the
 * doctor edit and save it, and offers group change, chat, remarks and complaint actions. findIds
 * reads the PatientModel from the intent extra "data", builds the views and the diagnosis picker
 * dialog, and asks ProtocolBill for the patient detail; onResume then asks for the anemia record.
 * Every server reply comes back through onTaskSuccess, which branches on the request code to fill
 * views, update the cached patient or show a toast. setUpRest redraws the header from the current
 * patient after each resume and after each fresh detail reply. WebAppInterface exposes navigation
 * calls to JavaScript in a web page.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class PatientDetailAnemiaActivity extends BaseProtocolActivity implements OnClickListener {

    /**
     * Labels in the layout, plus spinx and hpinx, which belong to the inflated diagnosis dialog
     * rather than the activity layout.
     */
    private TextView tv_bell, hpinx, spinx, tv_patient_msg, tv_group_name, tv_accept_application, tv_bloodpressurehigh,
            tv_bloodpressurelow, tv_hemoglobin, tv_diagnostic, tv_reject_application, tv_patient_name;
    private TextView tv_small_intro, tv_big_intro, iv_lv_vip;
    private LinearLayout ll_reject_comments, ll_diagnostic, ll_bloodpressurehigh, ll_bloodpressurelow, ll_hemoglobin,
            ll_portrait_outside, ll_group_name, ll_portrait, ll_set_flag;
    private ImageView iv_patient_name, iv_head_own_patient;
    private TextView tv_date_join;
    private TextView tv_save, tv_report;
    private TextView tv_reject_comments;

    /**
     * Patient on screen; first taken from the intent in findIds, then replaced by the object from
     * each "rq_get_patient_detail" reply, so later reads see the server copy.
     */
    private PatientModel patient;
    /**
     * Application id passed to answerRequest when accepting or rejecting; filled only in the else
     * branch of findIds, from patient.getApplyid().
     */
    private String apply_id;
    /**
     * Filled from "rq_get_patient_cur_record" replies; cleared before each non-empty list is
     * copied in, so an empty reply keeps the old rows.
     */
    private ArrayList<RecordModel> records;
    /**
     * Caller tag read from the intent extra "s".
     */
    private String fromWho = "";

    /**
     * Group picker dialog, kept in a field so its own item listener can dismiss it.
     */
    private Dialog dia;
    /**
     * Last non-empty group list returned by "rq_group".
     */
    private ArrayList<GroupModel> groups;
    /**
     * Group picked in the dialog, held until the "rq_change_patient_group" reply so the new name
     * and id can be written to the view and the patient; it must be set before that request is
     * sent.
     */
    private GroupModel group_new;
    /**
     * Chooses request type "1" or "2" for patient detail requests and is copied onto each
     * refreshed patient.
     */
    private boolean isOwnPatient;

    /**
     * Picker holding the two diagnosis choices; created once in findIds and reused on every tap of
     * the diagnosis row.
     */
    private AlertDialog dialog_diagnostic;
    /**
     * Root of the inflated dialog_diagnostic layout.
     */
    private View view;
    private EditText ed_bloodpressurehigh, ed_bloodpressurelow, ed_hemoglobin;

    /**
     * Patient id captured on each resume; the remarks screen opened from the group row receives
     * this value.
     */
    String patientid;

    /**
     * Hands the layout resource to the base activity.
     */
    public PatientDetailAnemiaActivity() {
        super(R.layout.act_patient_detail_anemia);
    }

    /**
     * Each time the screen comes to the foreground the anemia record is fetched again, so the form
     * reflects the server copy after returning from other screens. patient must already be set by
     * findIds, or getPatientid throws a NullPointerException.
     */
    @Override
    protected void onResume() {
        super.onResume();
        patientid = patient.getPatientid();
        // The reply arrives in onTaskSuccess under "rq_get_anemia_patient_info".
        ProtocolBill.getInstance().getanemiapatientinfo(this, this, patientid);

    }

    /**
     * Binds every view and click listener, prepares the diagnosis dialog, reads the intent extras
     * and starts the first detail request.
     */
    @Override
    public void findIds() {
        tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
        iv_patient_name = (ImageView) findViewById(R.id.iv_patient_name);
        ll_group_name = (LinearLayout) findViewById(R.id.ll_group_name);
        ll_group_name.setOnClickListener(this);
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
        // The intro text takes focus at start so none of the three input fields holds it; tapping
        // a value row later moves focus to its field.
        tv_big_intro.setFocusable(true);
        tv_big_intro.setFocusableInTouchMode(true);
        tv_big_intro.requestFocus();
        tv_small_intro = (TextView) findViewById(R.id.tv_small_intro);
        tv_date_join = (TextView) findViewById(R.id.tv_date_join);

        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setOnClickListener(this);

        tv_diagnostic = (TextView) findViewById(R.id.tv_diagnostic);
        tv_bloodpressurehigh = (TextView) findViewById(R.id.tv_bloodpressurehigh);

        tv_bloodpressurelow = (TextView) findViewById(R.id.tv_bloodpressurelow);
        tv_hemoglobin = (TextView) findViewById(R.id.tv_hemoglobin);

        ed_bloodpressurehigh = (EditText) findViewById(R.id.ed_bloodpressurehigh);
        ed_bloodpressurelow = (EditText) findViewById(R.id.ed_bloodpressurelow);
        ed_hemoglobin = (EditText) findViewById(R.id.ed_hemoglobin);

        ll_diagnostic = (LinearLayout) findViewById(R.id.ll_diagnostic);
        ll_bloodpressurehigh = (LinearLayout) findViewById(R.id.ll_bloodpressurehigh);
        ll_bloodpressurelow = (LinearLayout) findViewById(R.id.ll_bloodpressurelow);
        ll_hemoglobin = (LinearLayout) findViewById(R.id.ll_hemoglobin);

        ll_diagnostic.setOnClickListener(this);
        ll_bloodpressurehigh.setOnClickListener(this);
        ll_bloodpressurelow.setOnClickListener(this);
        ll_hemoglobin.setOnClickListener(this);

        // The diagnosis dialog has its own inflated layout, so its two choice labels are looked up
        // on view, not on the activity, and their clicks go to this activity's onClick.
        view = LayoutInflater.from(this).inflate(R.layout.dialog_diagnostic, null);
        spinx = (TextView) view.findViewById(R.id.tv_user_spinx);
        hpinx = (TextView) view.findViewById(R.id.tv_user_hpinx);

        spinx.setOnClickListener(this);
        hpinx.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        dialog_diagnostic = builder.create();


        records = new ArrayList<RecordModel>();
        // Serializable PatientModel under "data"; every later patient call dereferences it, so a
        // launch without this extra throws on the first patient call below.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        fromWho = getIntent().getStringExtra("s");
        isOwnPatient = true;


        // The two branches differ in request type ("1" or "2"), which portrait block is visible,
        // and whether the application id is kept for the accept and reject buttons.
        if (isOwnPatient) {
            //获取病人详情
            ProtocolBill.getInstance().getPatientInfo(this, this, patient.getPatientid(), "1");
            //----------------------------------标题栏设置
            titleBar = new TitleBar(this, "患者资料");
            ll_portrait.setVisibility(View.VISIBLE);
            ll_portrait_outside.setVisibility(View.GONE);
            tv_small_intro.setText("" + patient.getUserrealnameOrNickName());


        } else {
            apply_id = patient.getApplyid();
            ProtocolBill.getInstance().getPatientInfo(this, this, patient.getPatientid(), "2");
            //----------------------------------标题栏设置
            titleBar = new TitleBar(this, "患者资料");
            ll_portrait.setVisibility(View.GONE);
            ll_portrait_outside.setVisibility(View.VISIBLE);

            // In this branch the avatar is also loaded into the outside portrait block.
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patient.getHeadimg(), iv_patient_name, option);
            tv_small_intro.setText("" + patient.getUserrealnameOrNickName());
        }

        // The own-patient avatar is loaded whichever branch ran; option is an instance field, so
        // it is already built here even though it is declared further down.
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patient.getHeadimg(), iv_head_own_patient, option);

        // The left title icon reports its clicks to this activity's onClick.
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        // Runs after tv_report is bound, since addUnderline reads its current text.
        addUnderline();
    }

    //增加下划线
    private void addUnderline() {
        // Wraps the trimmed report label in one underline span covering every character; an empty
        // label gives a zero-length span and no visible line.
        String text = tv_report.getText().toString().trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_report.setText(builder);
    }

    private int width0 = 0;

    /**
     * Caches the screen width in pixels in width0.
     */
    @Override
    public void initViews() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width0 = dm.widthPixels;

    }

    /**
     * setUpRest runs here so the header is redrawn from the current patient after every resume,
     * not only when a detail reply arrives.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        setUpRest();
    }


    /**
     * Avatar options: default_patient while loading, for an empty URI and on failure, memory and
     * disk caching, corners rounded with radius 100 px, and RGB_565 decoding at two bytes per
     * pixel.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_patient) //设置图片在下载期间显示的图片
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
            .showImageForEmptyUri(R.drawable.default_patient)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_patient)  //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中  
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中  
            .displayer(new RoundedBitmapDisplayer(100))  //设置成圆角图片  
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Report image options: same caching and decoding as option, but noreport for empty or failed
     * loads and no rounding.
     */
    private DisplayImageOptions optioneyesreport = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_patient) //设置图片在下载期间显示的图片
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
            .showImageForEmptyUri(R.drawable.noreport)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.noreport)  //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中  
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中  
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();//创建配置过得DisplayImageOption对象  

    /**
     * Returns true only on the first call for the stored key: an empty value means first run, and
     * "YES" is written at once so every later call returns false.
     */
    public boolean isHomeGuideFirst() {
        boolean isFirst = false;
        String key = "key_home_is_first";
        if (TextUtils.isEmpty(SPUtil.getString(key))) {
            isFirst = true;
            SPUtil.saveString(key, "YES");
        }
        return isFirst;
    }


    /**
     * Sizes the list to show all rows without scrolling: each row from the adapter is measured,
     * the heights summed, and a dim3 gap added between rows. Example: three rows of 100 px with
     * dim3 of 2 px give 300 + 2 × 2 = 304 px. With no adapter the height is left as it is.
     */
    public void setListViewHeightBasedOnChildren(PullToRefreshListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getRefreshableView().getAdapter();

        if (listAdapter == null) {

            return;

        }

        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            // A fresh row view is built per position with no recycled view passed in.
            View listItem = listAdapter.getView(i, null, listView);

            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // without constraint.
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height =
                totalHeight + (getResources().getDimensionPixelSize(R.dimen.dim3) * (listAdapter.getCount() - 1));
        // An empty adapter would give 0 + dim3 × (−1), a negative height, so a zero total falls
        // back to dim400.
        if (totalHeight == 0) {
            params.height = getResources().getDimensionPixelSize(R.dimen.dim400);
        }
        listView.setLayoutParams(params);

    }


    /**
     * No work is needed when a request finishes.
     */
    @Override
    public void onTaskFinished(String request_code) {

    }

    /**
     * Single callback for every ProtocolBill request started with this activity as listener; the
     * request code picks the branch, and unmatched codes do nothing.
     */
    @Override
    public void onTaskSuccess(BaseModel model) {
        // Reply to accept or reject: the result is set to RESULT_OK for the calling screen, but
        // this activity stays open.
        if (model.getRequest_code().equals("rq_answer")) {
            showToast(model.getError_msg());
            setResult(RESULT_OK);

        } else if (model.getRequest_code().equals("rq_group")) {
            @SuppressWarnings("unchecked")
            ArrayList<GroupModel> list = (ArrayList<GroupModel>) model.getResult();
            // A null or empty group list opens no dialog and leaves groups unchanged.
            if (list == null || list.isEmpty()) {

            } else {
                groups = list;
                showChooseGroupDialog(list);
            }

        } else if (model.getRequest_code().equals("rq_change_patient_group")) {
            showToast(model.getError_msg());
            // Uses group_new from the dialog click that sent this request; the patient is updated
            // locally rather than fetched again.
            tv_group_name.setText("" + group_new.getName());
            patient.setGroupid("" + group_new.getGroupid());
            patient.setGroupname("" + group_new.getName());
            setResult(RESULT_OK);
        } else if (model.getRequest_code().equals("rq_get_patient_detail")) {
            // A null result keeps the old patient and shows the server message.
            PatientModel patient_new = (PatientModel) model.getResult();
            if (patient_new != null) {
                this.patient = patient_new;
                // The flag is set on the fresh object from this screen's isOwnPatient before the
                // header is redrawn.
                patient.setOwnPatient(isOwnPatient);
                setUpRest();
            } else {
                showToast(model.getError_msg());
            }

        } else if (model.getRequest_code().equals("rq_get_patient_cur_record")) {
            @SuppressWarnings("unchecked")
            ArrayList<RecordModel> list = (ArrayList<RecordModel>) model.getResult();
            if (list == null || list.isEmpty()) {

            } else {
                // Clear then addAll keeps the same list instance, so anything holding records sees
                // the new rows.
                records.clear();
                records.addAll(list);

            }
        } else if (model.getRequest_code().equals("rq_del_patient")) {
            // A successful delete ends this screen with RESULT_OK.
            showToast("病人删除成功");
            setResult(RESULT_OK);
            finish();
        } else if (model.getRequest_code().equals("rq_change_indicator")) {//修改指标
            showToast(model.getError_msg());
        } else if (model.getRequest_code().equals("rq_get_anemia_patient_info")) {
            AnemiapatientinfoModel model2 = (AnemiapatientinfoModel) model.getResult();
            if (model2 != null) {
                // Null or empty server strings show as empty text, so stale field contents are
                // overwritten.
                tv_diagnostic.setText(TextUtils.isEmpty(model2.getDiagnostic()) ? "" : model2.getDiagnostic());
                ed_bloodpressurehigh.setText(TextUtils.isEmpty(model2.getBloodpressurehigh()) ? "" : model2.getBloodpressurehigh());
                ed_bloodpressurelow.setText(TextUtils.isEmpty(model2.getBloodpressurelow()) ? "" : model2.getBloodpressurelow());
                ed_hemoglobin.setText(TextUtils.isEmpty(model2.getHemoglobin()) ? "" : model2.getHemoglobin());

                tv_small_intro.setText(""
                        + model2.getUserrealname());
                // Sex and age are joined as "sex, N岁" and trimmed: sex "女" with age "45" gives "女,
                // 45岁", an empty sex gives "45岁", an empty age gives "女,".
                tv_big_intro.setText(((model2.getUsersex().equals("") ? ""
                        : (model2.getUsersex() + ", "))
                        + (model2.getAge().equals("") ? "" : (model2
                        .getAge() + "岁"))).trim()

                );

                // The rejection row is only made visible here, never hidden, so it stays shown
                // once any reply carried a reason.
                String comments = model2.getComments();//驳回原因
                if (!TextUtils.isEmpty(comments)) {
                    ll_reject_comments.setVisibility(View.VISIBLE);
                    tv_reject_comments.setText("原因：" + comments);
                }
            }
        } else if (model.getRequest_code().equals("rq_set_anemia_patient_info")) {
            showToast("保存成功");
        }
    }

    /**
     * Any screen started for result that returns RESULT_OK triggers a fresh detail fetch with the
     * same type as findIds; cancelled returns do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (isOwnPatient) {
            //获取病人详情
            ProtocolBill.getInstance().getPatientInfo(this, this, patient.getPatientid(), "1");
        } else {
            //获取病人详情
            ProtocolBill.getInstance().getPatientInfo(PatientDetailAnemiaActivity.this, this,
                    patient.getPatientid(), "2");
        }
    }


    /**
     * Routes clicks from the layout, the diagnosis dialog and the title bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_group_name://我的备注
                // Request code 1024 is not checked in onActivityResult; any OK result there
                // fetches the detail again.
                startActivityForResult(DoctorRemarksActivity.class, patientid, 1024);
                break;
            // Each dialog choice writes a fixed diagnosis label, which save later sends as-is,
            // then closes the picker.
            case R.id.tv_user_hpinx:
                tv_diagnostic.setText("化疗相关性贫血");
                dialog_diagnostic.dismiss();

                break;
            case R.id.tv_user_spinx:
                tv_diagnostic.setText("肾性贫血");
                dialog_diagnostic.dismiss();

                break;
            case R.id.ll_diagnostic:
                dialog_diagnostic.show();
                break;
            // Each row tap makes the matching field focusable, focuses it, and asks the window to
            // keep the soft keyboard visible.
            case R.id.ll_bloodpressurehigh:

                ed_bloodpressurehigh.setFocusable(true);
                ed_bloodpressurehigh.setFocusableInTouchMode(true);
                ed_bloodpressurehigh.requestFocus();
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            case R.id.ll_bloodpressurelow:

                ed_bloodpressurelow.setFocusable(true);
                ed_bloodpressurelow.setFocusableInTouchMode(true);
                ed_bloodpressurelow.requestFocus();
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            case R.id.ll_hemoglobin:

                ed_hemoglobin.setFocusable(true);
                ed_hemoglobin.setFocusableInTouchMode(true);
                ed_hemoglobin.requestFocus();
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            case R.id.tv_patient_msg:
                startActivity(ChatDetailActivity.class, patient);
                break;
            // Deletion only runs after the positive button; the negative button just closes the
            // dialog.
            case R.id.tv_del:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("是否确定删除病人？");
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //删除患者
                        ProtocolBill.getInstance().removePatient(PatientDetailAnemiaActivity.this,
                                PatientDetailAnemiaActivity.this, patient.getPatientid());
                    }
                });
                builder1.setNegativeButton("取消", null);
                builder1.create().show();
                break;
            // Back: when opened with "OldUI" set to "TalkDetailActivity", the chat screen for this
            // patient is opened before closing; with no such extra the screen just closes.
            case R.id.ll_left:
                String old = getIntent().getStringExtra("OldUI");
                if (old != null && !old.isEmpty()) {
                    if (old.equalsIgnoreCase("TalkDetailActivity")) {
                        startActivity(ChatDetailActivity.class, patient);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            // answerRequest gets flag "1" to accept and "2" to reject, with apply_id from findIds.
            case R.id.tv_accept_application://接受申请
                ProtocolBill.getInstance().answerRequest(this, this, getDoctorId(),
                        patient.getPatientid(), apply_id, "1");
                break;
            case R.id.tv_reject_application://驳回申请
                ProtocolBill.getInstance().answerRequest(this, this, getDoctorId(),
                        patient.getPatientid(), apply_id, "2");
                break;
            // Logs an analytics event before opening reminder settings with request code 757.
            case R.id.ll_remind://设置提醒
                MobclickAgent.onEvent(this, "v1_ChangeReminder");
                startActivityForResult(RemindStandardActivity.class, patient, 757);
                break;
            // Clearing focus first ends any edit in progress before the field texts are read.
            case R.id.tv_save://保存修改
                ed_bloodpressurehigh.clearFocus();
                ed_bloodpressurelow.clearFocus();
                ed_hemoglobin.clearFocus();
                String diagnostic = tv_diagnostic.getText().toString();
                String bloodpressurehigh = ed_bloodpressurehigh.getText().toString();
                String bloodpressurelow = ed_bloodpressurelow.getText().toString();
                String hemoglobin = ed_hemoglobin.getText().toString();
                // Checks run in order (diagnosis, both pressures, hemoglobin) and stop at the
                // first failure with its own toast.
                if (TextUtils.isEmpty(diagnostic)) {
                    showToast("请选择诊断");
                    return;
                }
                if (TextUtils.isEmpty(bloodpressurehigh) || TextUtils.isEmpty(bloodpressurelow)) {
                    showToast("请输入血压值");
                    return;
                }

                if (TextUtils.isEmpty(hemoglobin)) {
                    showToast("请输入血红蛋白值");
                    return;
                }

                // Values must parse as floats and be above zero: "120", "80", "95" pass; "0" or
                // "-5" gives the positive-number toast; "12a" throws NumberFormatException and
                // gives the invalid-number toast.
                try {
                    if (Float.parseFloat(bloodpressurehigh) <= 0 || Float.parseFloat(bloodpressurelow) <= 0) {
                        showToast("血压值必须是正数");
                        return;
                    }

                    if (Float.parseFloat(hemoglobin) <= 0) {
                        showToast("血红蛋白值必须是正数");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast("请输入正确的数值");
                    return;
                }

                // The raw strings, not the parsed floats, are sent, so "120.0" reaches the server
                // as typed.
                ProtocolBill.getInstance().setanemiapatientinfo(PatientDetailAnemiaActivity.this,
                        PatientDetailAnemiaActivity.this, patient.getPatientid(), diagnostic, bloodpressurehigh, bloodpressurelow, hemoglobin);
                break;
            // Shows a fixed complaint-hotline message with a single confirm button.
            case R.id.tv_report:
                android.app.Dialog dialog = DialogUtil.getAlertDialog(this,
                        "请拨打客服热线进行投诉\n400-000-0000", "确认");
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redraws the title, name, avatar, VIP badge and join date from the current patient; called
     * after each resume and after each detail reply.
     */
    private void setUpRest() {
        titleBar.setTv_title("患者资料");
        tv_small_intro.setText("" + patient.getUserrealnameOrNickName());
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patient.getHeadimg(), iv_head_own_patient,
                option);
        if (patient.getUsersex() != null) {
            if (patient.getUsersex().equals("1")) {

            }
        }

        // The badge shows only for vip "1"; null or any other value hides it.
        if (patient.getVip() != null && patient.getVip().equals("1")) {
            iv_lv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_lv_vip.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(patient.getBmi())) {
            try {
                int BMI2 = Math.round((float) Float.parseFloat((patient.getBmi()))
                        * 100);
            } catch (Exception e) {

            }
        }

        if (!TextUtils.isEmpty(patient.getTnbtype())) {
            String tnbDesc = (patient.getTnbtype().trim().equals("前期") ? ("糖尿病" + patient.getTnbtype().trim())
                    : (patient.getTnbtype().trim() + "糖尿病")) + patient.getTnbyear();

        }


        StringBuilder programBuilder = new StringBuilder("");
        try {
            if (patient.getDrugListnew() != null && !patient.getDrugListnew().isEmpty()) {
                programBuilder.append(((DrugNewModel) patient.getDrugListnew().get(0))
                        .getDrugname()
                        + "\n"
                        + ((DrugNewModel) patient.getDrugListnew().get(0)).getDesc()
                        + "\n ......");

            } else {

                programBuilder.append("暂无治疗方案");
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

        // The join date line is written only when a date exists; otherwise the old text stays.
        if (!TextUtils.isEmpty(patient.getGroupdate())) {
            tv_date_join.setText(DateUtil.getDateTodaySlash(patient.getGroupdate()) + "入组");
        }
    }


    /**
     * Single-choice group picker listing the names from list_group in order.
     */
    private void showChooseGroupDialog(final ArrayList<GroupModel> list_group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int default_choose = 0;
        String[] itms = new String[list_group.size()];
        for (int i = 0; i < list_group.size(); i++) {
            itms[i] = list_group.get(i).getName();
            // Preselects the entry whose name equals the patient's group name; with no match the
            // first entry is chosen, and with duplicate names the last match wins.
            if (itms[i].equals(patient.getGroupname())) {
                default_choose = i;
            }
        }
        builder.setSingleChoiceItems(itms, default_choose, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the patient's current group id closes the dialog without sending a
                // request.
                if (list_group.get(which).getGroupid().equals(patient.getGroupid())) {
                    dia.dismiss();
                    return;
                }
                // Saved before the request so the success branch can read it.
                group_new = list_group.get(which);
                // The change is keyed by the patient's userid, not patientid.
                ProtocolBill.getInstance().chanegPatientGroup(
                        PatientDetailAnemiaActivity.this, PatientDetailAnemiaActivity.this,
                        list_group.get(which).getGroupid(), patient.getUserid());
                dia.dismiss();
            }
        });

        // dia is assigned before show, so the listener above finds it set when an item is clicked.
        dia = builder.create();
        dia.setCancelable(true);
        dia.show();
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Set the activity title from the web page
         */
        @JavascriptInterface
        public void setTitleFromAndroid(final String mTilte) {
            // Bridge calls arrive on a WebView background thread, so the title change is posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    setTitle(mTilte);
                }
            });
        }

        /**
         * Open a link from the web page in a new page
         */
        @JavascriptInterface
        public void openwebview(final String mlink) {
            // Null or empty links are ignored.
            if (mlink == null || mlink.length() == 0) {
                return;
            }
            startActivity(TitleWebActivity.class, mlink);
        }

        @JavascriptInterface
        public void displayimg(final String mstr) {
            // The page's string is passed to the image screen unchanged.
            startActivity(ImageViewActivity.class, mstr);
        }

        @JavascriptInterface
        public void gotoappcommunication(final String userid, final String usertype, final String pageflag) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // usertype "1" opens chat with a doctor model and "2" with a patient model;
                    // both set userid and acskey to the same id, and any other value does nothing.
                    if (usertype.equalsIgnoreCase("1")) {
                        MyDoctorModel doctor = new MyDoctorModel();
                        doctor.setUserid(userid);
                        doctor.setAcskey(userid);
                        startActivity(ChatDetailActivity.class, doctor, pageflag);
                    } else if (usertype.equalsIgnoreCase("2")) {
                        // This local patient shadows the field, so the screen's own patient is
                        // left untouched.
                        PatientModel patient = new PatientModel();
                        patient.setAcskey(userid);
                        patient.setUserid(userid);
                        startActivity(ChatDetailActivity.class, patient, pageflag);
                    }
                }
            });
        }
    }
}
