/*
 * Shows one patient's enteritis record to a doctor: a header with name, avatar, demographics and
 * join date; diagnosis fields; links to daily records and a health-check questionnaire; and a
 * review-progress banner. findIds binds the views, reads the PatientModel from the "data" extra
 * and requests the patient's info. onResume then requests the enteritis-specific info for
 * patient.getPatientid(). Every reply comes back through onTaskSuccess, which branches on the
 * request code and fills fields or updates shared state (patient, patientinfo, the two URLs,
 * group_new). onResume dereferences patient, which is set only in findIds and when a fresh detail
 * arrives, so findIds has to run first. A JavaScript bridge class lets web pages set the title,
 * open pages or images, and start chats.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.TitleWebActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.activity.phoneteach.PhoneTeachUrlWebActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.EnteritispatientinfoModel;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.RecordModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so every view that findIds registers with
 * setOnClickListener(this) is handled by the single switch in onClick.
 */
public class PatientDetailEnteritisActivity extends BaseProtocolActivity implements View.OnClickListener {

    /**
     * Holds the latest non-empty comments text from the enteritis info; it is only assigned, never
     * cleared, so it keeps the last value seen.
     */
    private String                     reason;
    /**
     * Group chosen in the group dialog and waiting for server confirmation; the
     * rq_change_patient_group branch reads it to update the label and the patient model.
     */
    private GroupModel                 group_new;     // 新修改的
    private TextView                   tv_big_intro;  // 姓名
    private TextView                   tv_small_intro; // 性别年龄诊断
    private TextView                   tv_small_intro2; // 省市
    private TextView                   iv_lv_vip;
    private TextView                   tv_date_join;  // 入组日期
    private TextView                   tv_reject_comments; // 驳回原因
    private TextView                   tv_reject_commentstitle; // 驳回标题
    private TextView                   hpinx;         // 血色素
    private TextView                   spinx;         // 铁蛋白
    private AlertDialog                dialog_diagnostic;
    /**
     * Layout of the haemoglobin/ferritin dialog, inflated once in findIds and passed to
     * dialog_diagnostic.
     */
    private View                       view;          //铁蛋白血色素对话框的界面
    private PatientModel               patient;       // 病人信息
    private String                     patientid;     // 病人id
    private String                     apply_id;      // 申请消息id
    /**
     * Created empty in findIds; a rq_get_patient_cur_record reply replaces its contents only when
     * that reply is non-empty.
     */
    private ArrayList<RecordModel>     records;        // 当前在用记录
    /**
     * Last enteritis info received; it is also passed to Upload4PatientActivity, so it stays null
     * until the first successful fetch.
     */
    private EnteritispatientinfoModel  patientinfo;   // 肠炎病人信息
    /**
     * Read from the "s" intent extra in findIds, so it can become null even though it starts as
     * "".
     */
    private String                     fromWho = "";  //从哪跳过来
    private TextView                   tv_patient_name ;
    private LinearLayout               ll_portrait;//    患者头像
    private LinearLayout               ll_portrait_outside;//外来患者头像
    private LinearLayout               ll_reject_comments;//驳回原因
    private LinearLayout               ll_group_name;//组别
    private TextView                   tv_group_name;//组别名称
    private TextView                   tv_bell;//闹钟
    private TextView                   tv_wenjuan;//问卷链接
    private TextView                   tv_daily_record;//每日记录
    private TextView                   tv_daily_record_no;//没有每日记录的文字显示提示
    private TextView                   tv_wenjuan_no;//没有问卷的文字显示提示
    private TextView                   tv_fuzhen;//复诊日期
    private TextView                   tv_patient_msg;
    private TextView                   tv_patient_msg_two;
    private TextView                   tv_reject_application;
    private TextView                   tv_accept_application;
    private TextView                   tv_upload_4_patient;//上传资质文件
    private LinearLayout               ll_change;
    private ImageView                  iv_patient_name;//用户头像
    private ImageView                  iv_head_own_patient;//用户头像
    private ImageView                  iv_reject_reason;//审核进度图片
    private LinearLayout               ll_zhenduan_content;//确认诊断视图


    private TextView                   tv_diagnostic;

    private TextView                   tv_clinicalclassification;

    private TextView                   tv_pathologicalchanges;

    private TextView                   tv_illnessstage;

    private TextView                   tv_severity;

    private TextView                   tv_intestinesperformance;

    private TextView                   tv_complication;

    /**
     * Decides whether patient info is fetched with type "1" or "2", and is copied onto each
     * patient model that arrives from the server.
     */
    private boolean   isOwnPatient; //判断是否是自己确诊的病人
    /**
     * Questionnaire URL, set only when the health-check value is real content; onClick will not
     * open an empty one.
     */
    private String                     heathcheckurl;
    private String                     dailyrecordurl;

    /**
     * Screen width in pixels, filled in by initViews; it stays 0 before that.
     */
    private int width0 = 0;
    /**
     * Avatar options: default_patient image while loading, on empty URI and on failure; memory and
     * disk caching; corner radius 100 for a round look; RGB_565 to halve bitmap memory compared
     * with ARGB_8888.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient)
                                                                          .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.default_patient)
                                                                          .showImageOnFail(R.drawable.default_patient).cacheInMemory(true).cacheOnDisk(true)
                                                                          .displayer(new RoundedBitmapDisplayer(100)).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Same caching and bitmap settings as option but with no rounding, and with the noreport image
     * shown when the URI is empty or loading fails.
     */
    private DisplayImageOptions optioneyesreport = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient)
            .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.noreport)
            .showImageOnFail(R.drawable.noreport).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();


    public class WebAppInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void setTitleFromAndroid(final String setName){
            // setTitle touches the window, so it has to run on the UI thread rather than the
            // bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PatientDetailEnteritisActivity.this.setTitle(setName);
                }
            });
        }

        @JavascriptInterface
        public void openwebview(String url){
            // A null or empty URL from the page is ignored instead of opening a blank web screen.
            if(url==null||url.length()==0){
                return;
            }
            startActivity(TitleWebActivity.class,url);
        }

        @JavascriptInterface
        public void displayimg(String imgurl){
            // No check is made here; the image URL goes straight to ImageViewActivity.
            startActivity(ImageViewActivity.class,imgurl);
        }

        @JavascriptInterface
        public void gotoappcommunication(final String userid, final String usertype, final String msg){
            // usertype "1" opens a chat with a doctor and "2" a chat with a patient; any other
            // value does nothing. In both cases userid is used as both the user id and the acskey,
            // and msg is passed along to ChatDetailActivity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(usertype.equalsIgnoreCase("1")){
                        MyDoctorModel doctor = new MyDoctorModel();
                        doctor.setUserid(userid);
                        doctor.setAcskey(userid);
                        startActivity(ChatDetailActivity.class, doctor,msg);
                        return;
                    }
                    if(usertype.equalsIgnoreCase("2")){
                        PatientModel model = new PatientModel();
                        model.setAcskey(userid);
                        model.setUserid(userid);
                        startActivity(ChatDetailActivity.class, model,msg);
                        return;
                    }

                }
            });

        }
    }

    public PatientDetailEnteritisActivity() {
        // Hands this screen's layout resource to BaseProtocolActivity.
        super(R.layout.act_patient_detail_enteritis);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the enteritis info is fetched again each time.
        // After a patient-detail reply replaces patient, the id comes from that new model.
        patientid = patient.getPatientid();
        // Passes this as the callback target, so the reply is handled by the
        // rq_get_enteritis_patient_info branch of onTaskSuccess.
        ProtocolBill.getInstance().getenteritispatientinfo(this, this, patientid);
    }

    // 初始化控件
    @Override
    public void findIds() {
        tv_diagnostic = (TextView)findViewById(R.id.tv_diagnostic);
        tv_clinicalclassification = (TextView)findViewById(R.id.tv_clinicalclassification);
        tv_pathologicalchanges = (TextView)findViewById(R.id.tv_pathologicalchanges);
        tv_illnessstage = (TextView)findViewById(R.id.tv_illnessstage);
        tv_severity = (TextView)findViewById(R.id.tv_severity);
        tv_intestinesperformance = (TextView)findViewById(R.id.tv_intestinesperformance);
        tv_complication = (TextView)findViewById(R.id.tv_complication);
        tv_daily_record = (TextView)findViewById(R.id.tv_daily_record);
        tv_daily_record.setOnClickListener(this);
        tv_daily_record_no= (TextView)findViewById(R.id.tv_daily_record_no);
        tv_wenjuan = (TextView)findViewById(R.id.tv_wenjuan);
        tv_wenjuan.setOnClickListener(this);
        tv_wenjuan_no= (TextView)findViewById(R.id.tv_wenjuan_no);
        tv_fuzhen = (TextView)findViewById(R.id.tv_fuzhen);
        tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
        iv_patient_name = (ImageView) findViewById(R.id.iv_patient_name);
        ll_zhenduan_content = (LinearLayout)findViewById(R.id.ll_zhenduan_content);
        ll_reject_comments = (LinearLayout)findViewById(R.id.ll_reject_comments);
        tv_reject_comments = (TextView) findViewById(R.id.tv_reject_comments);
        tv_reject_commentstitle = (TextView) findViewById(R.id.tv_reject_commentstitle);
        ll_portrait = (LinearLayout) findViewById(R.id.ll_portrait);
        ll_portrait_outside = (LinearLayout) findViewById(R.id.ll_portrait_outside);
        tv_patient_msg = (TextView) findViewById(R.id.tv_patient_msg);
        tv_patient_msg.setOnClickListener(this);
        tv_upload_4_patient = (TextView) findViewById(R.id.tv_upload_4_patient);
        tv_upload_4_patient.setOnClickListener(this);
        tv_patient_msg_two = (TextView) findViewById(R.id.tv_patient_msg_two);
        tv_patient_msg_two.setOnClickListener(this);
        iv_head_own_patient = (ImageView) findViewById(R.id.iv_head_own_patient);
        iv_reject_reason = (ImageView) findViewById(R.id.iv_reject_reason);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_name.setOnClickListener(this);
        tv_accept_application = (TextView) findViewById(R.id.tv_accept_application);
        tv_accept_application.setOnClickListener(this);
        tv_reject_application = (TextView) findViewById(R.id.tv_reject_application);
        tv_reject_application.setOnClickListener(this);
        tv_bell = (TextView)findViewById(R.id.tv_bell);
        tv_small_intro= (TextView) findViewById(R.id.tv_small_intro);
        tv_small_intro2= (TextView) findViewById(R.id.tv_small_intro2);
        iv_lv_vip= (TextView) findViewById(R.id.iv_lv_vip);
        tv_big_intro= (TextView) findViewById(R.id.tv_big_intro);
        tv_date_join= (TextView) findViewById(R.id.tv_date_join);
        ll_change=(LinearLayout)findViewById(R.id.ll_change);
        ll_change.setOnClickListener(this);
        // Inflated with no parent because it becomes the content of an AlertDialog. The dialog is
        // built once here and then kept, not shown.
        view = LayoutInflater.from(this).inflate(R.layout.dialog_diagnostic, null);
        spinx = (TextView)view.findViewById(R.id.tv_user_spinx);
        hpinx = (TextView)view.findViewById(R.id.tv_user_hpinx);
        spinx.setOnClickListener(this);
        hpinx.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(PatientDetailEnteritisActivity.this);
        builder.setView(view);
        dialog_diagnostic = builder.create();
        records = new ArrayList<>();
        // The caller has to put a serializable PatientModel under "data"; onResume and most
        // handlers dereference it without a null check.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        fromWho = getIntent().getStringExtra("s");
        // 以下内容为上一个页面传过来的内容
        isOwnPatient = true;
        if (isOwnPatient) {// 自己的病人
            ProtocolBill.getInstance().getPatientInfo(this, this, patient.getPatientid(), "1");
            titleBar = new TitleBar(this, "患者资料");
            ll_portrait.setVisibility(View.VISIBLE);
            ll_portrait_outside.setVisibility(View.GONE);
            tv_big_intro.setText(patient.getUserrealnameOrNickName() + "");
        } else {
            // Outside-patient path: keeps the application id used by the accept and reject
            // actions, requests type "2" info, and loads the avatar into the outside layout's
            // image.
            apply_id = patient.getApplyid();
            ProtocolBill.getInstance().getPatientInfo(this, this, patient.getPatientid(), "2");
            titleBar = new TitleBar(this, "患者资料");
            ll_portrait.setVisibility(View.GONE);
            ll_portrait_outside.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patient.getHeadimg(), iv_patient_name, option);
            tv_big_intro.setText(patient.getUserrealnameOrNickName() + "");
        }
        // The own-patient avatar image is loaded on both paths; the image URL is
        // AppConfig.IMAGE_URL followed by the patient's head image path.
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patient.getHeadimg(), iv_head_own_patient, option);
        // The left title button is wired to this activity, so its click reaches the ll_left case
        // in onClick.
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void initViews() {
        //获取屏幕宽度
        width0 = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Refreshes the header from whatever patient model is current each time the activity
        // finishes resuming, before any new reply has arrived.
        setUpRest();
    }

    /**
     * Acts as a one-time flag in shared preferences: the first call finds the key empty, stores
     * "YES" and returns true; every later call returns false while the key is still stored.
     */
    public boolean isHomeGuideFirst() {
        String isFirst = SPUtil.getString("key_home_is_first");
        if (TextUtils.isEmpty(isFirst)) {
            SPUtil.saveString("key_home_is_first", "YES");
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sizes the pull-to-refresh list so all rows show without scrolling inside it: the heights of
     * all rows plus one dim3 gap between each pair. Example: rows measuring 100, 120 and 80 px
     * with dim3 = 2 px give 300 + 2×2 = 304 px.
     */
    public void setListViewHeightBasedOnChildren(PullToRefreshListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getRefreshableView().getAdapter();
        // Without an adapter there is nothing to measure, so the layout params are left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row view is built fresh with no recycled view, only to be measured.
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
            // height with no limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height =totalHeight + getResources().getDimensionPixelSize(R.dimen.dim3)*(listAdapter.getCount() - 1);
        // params.height最后得到整个ListView完整显示需要的高度
        if (totalHeight == 0) {
            params.height = getResources().getDimensionPixelSize(R.dimen.dim400);
        }
        listView.setLayoutParams(params);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // 处理申请消息结果
        if (model.getRequest_code().equals("rq_answer")) {
            showToast(model.getError_msg());
            // RESULT_OK tells the screen that opened this one that the patient's state changed.
            setResult(RESULT_OK);
        } else if (model.getRequest_code().equals("rq_group")) {// 分组列表
            @SuppressWarnings("unchecked") ArrayList<GroupModel> list_group = (ArrayList<GroupModel>) model.getResult();
            // A null or empty group list opens no dialog and leaves groups unchanged.
            if (list_group == null || list_group.isEmpty()) {
                return;
            }
            groups = list_group;
            showChooseGroupDialog(list_group);
        } else if (model.getRequest_code().equals("rq_change_patient_group")) {// 改变病人组别
            showToast(model.getError_msg());
            // Relies on group_new having been set in showChooseGroupDialog before the change
            // request was sent. The label and the local patient model are updated only after the
            // server confirms.
            tv_group_name.setText(group_new.getName() + "");
            patient.setGroupid(group_new.getGroupid() + "");
            patient.setGroupname(group_new.getName() + "");
            setResult(RESULT_OK);
        } else if (model.getRequest_code().equals("rq_get_patient_detail")) {// 成功获取病人详情
            PatientModel tmpPatient = (PatientModel) model.getResult();
            // A null result keeps the old patient and shows the server's message. A non-null
            // result replaces the model, stamps it with isOwnPatient (not sent by the server) and
            // redraws the header.
            if (tmpPatient != null) {
                patient = tmpPatient;
                patient.setOwnPatient(isOwnPatient);
                setUpRest();
            } else {
                showToast(model.getError_msg());
            }
        }else if(model.getRequest_code().equals("rq_get_patient_cur_record")) {// 成功获取病人最新的一次用药记录
            @SuppressWarnings("unchecked") ArrayList<RecordModel> list_records = (ArrayList<RecordModel>)model.getResult();
            // An empty or null record list keeps the records already held rather than clearing
            // them.
            if (list_records != null && !list_records.isEmpty()) {
                records.clear();
                records.addAll(list_records);
            }
        }else if(model.getRequest_code().equals("rq_del_patient")){
            showToast("病人删除成功");
            setResult(RESULT_OK);
            finish();
        }
        else if(model.getRequest_code().equals("rq_change_indicator")){  //请求铁蛋白血色素
            showToast(model.getError_msg());
        }else if(model.getRequest_code().equals("rq_get_enteritis_patient_info")){  //获取肠炎病人基本信息
            // Each of the seven diagnosis fields shows the placeholder "暂无信息" when empty,
            // otherwise its value.
            patientinfo = (EnteritispatientinfoModel)model.getResult();
            if (patientinfo != null) {
                tv_diagnostic.setText(TextUtils.isEmpty(patientinfo.getDiagnostic())?"暂无信息":""+patientinfo.getDiagnostic());
                tv_clinicalclassification.setText(TextUtils.isEmpty(patientinfo.getClinicalclassification())?"暂无信息":""+patientinfo.getClinicalclassification());
                tv_pathologicalchanges.setText(TextUtils.isEmpty(patientinfo.getPathologicalchanges())?"暂无信息":""+patientinfo.getPathologicalchanges());
                tv_illnessstage.setText(TextUtils.isEmpty(patientinfo.getIllnessstage())?"暂无信息":""+patientinfo.getIllnessstage());
                tv_severity.setText(TextUtils.isEmpty(patientinfo.getSeverity())?"暂无信息":""+patientinfo.getSeverity());
                tv_intestinesperformance.setText(TextUtils.isEmpty(patientinfo.getIntestinesperformance())?"暂无信息":""+patientinfo.getIntestinesperformance());
                tv_complication.setText(TextUtils.isEmpty(patientinfo.getComplication())?"暂无信息":""+patientinfo.getComplication());
                // The daily-record link is hidden both when the value is empty and when the server
                // sends the placeholder text itself. The URL is taken only when the link is shown.
                if (TextUtils.isEmpty(patientinfo.getDailyrecord())||patientinfo.getDailyrecord().equalsIgnoreCase("暂无信息")){
                    tv_daily_record_no.setVisibility(View.VISIBLE);
                    tv_daily_record.setVisibility(View.GONE);

                }else{
                    tv_daily_record_no.setVisibility(View.GONE);
                    tv_daily_record.setVisibility(View.VISIBLE);
                    dailyrecordurl = patientinfo.getDailyrecordurl();
                }

                // Same rule as the daily record, applied to the health-check questionnaire and its
                // URL.
                if (TextUtils.isEmpty(patientinfo.getHealthcheck())||patientinfo.getHealthcheck().equalsIgnoreCase("暂无信息")){
                    tv_wenjuan_no.setVisibility(View.VISIBLE);
                    tv_wenjuan.setVisibility(View.GONE);
                }else{
                    tv_wenjuan_no.setVisibility(View.GONE);
                    tv_wenjuan.setVisibility(View.VISIBLE);
                    heathcheckurl = patientinfo.getHealthcheckurl();
                }

                // An empty follow-up date shows as blank rather than as "null".
                tv_fuzhen.setText(""+(TextUtils.isEmpty(patientinfo.getFurtherconsultationdate())?"":patientinfo.getFurtherconsultationdate())+"");
                tv_big_intro.setText(patientinfo.getUserrealname()+"");
                // Builds "sex age岁 shortname month", dropping empty parts. Example: sex "M", age
                // "30", short name "UC", empty month → "M " + "30岁" trimmed to "M 30岁", then + "
                // UC" → "M 30岁 UC". Sex and age are compared with equals, so both must be
                // non-null.
                tv_small_intro.setText(("" + ((patientinfo.getUsersex().equals("") ? "" : patientinfo
                        .getUsersex() + " ") + (patientinfo.getAge().equals("") ? "" : patientinfo
                        .getAge() + "岁"))).trim()+(TextUtils.isEmpty(patientinfo.getDiagnosticshortname())?"":
                        " "+patientinfo.getDiagnosticshortname())+(TextUtils.isEmpty(patientinfo.getConfirmmonth())?"":" "+patientinfo.getConfirmmonth()));
                // trim applies only to the city part. Province "P" with city "C" gives "P C";
                // province alone gives "P " with its trailing space.
                tv_small_intro2.setText((TextUtils.isEmpty(patientinfo.getProvincename()) ? "" : patientinfo
                        .getProvincename()+" ") + (TextUtils.isEmpty(patientinfo.getCityname())?"":patientinfo.getCityname()).trim());
                // Both buttons are hidden first so each reply starts from the same state; the
                // branches below show them again where needed.
                tv_upload_4_patient.setVisibility(View.GONE);
                tv_patient_msg_two.setVisibility(View.GONE);
                // For grouptype "112" the diagnosis block is always hidden and the second message
                // button stays hidden. The review banner appears only when a comments title
                // exists.
                if ("112".equals(patient.getGrouptype())) {
                    ll_zhenduan_content.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(patientinfo.getCommentstitle())){
                        ll_reject_comments.setVisibility(View.VISIBLE);
                        tv_reject_commentstitle.setText(patientinfo.getCommentstitle());
                        if(!TextUtils.isEmpty(patientinfo.getComments())){
                            reason=patientinfo.getComments();
                            tv_reject_comments.setText("原因："+patientinfo.getComments());
                            tv_reject_comments.setVisibility(View.VISIBLE);
                        }else{
                            tv_reject_comments.setVisibility(View.GONE);
                        }
                        // Maps the review progress text to one of six step images. Only "文件审核失败"
                        // and "上传资质文件" also show the upload button; any other text hides the
                        // image. A String switch throws NullPointerException on null, so a title
                        // is expected to come with a progress value.
                        switch (patientinfo.getProgress()){
                            case "文件审核中":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason3);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                break;
                            case"电话审核中":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason4);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                break;
                            case"文件审核失败":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason5);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                tv_upload_4_patient.setVisibility(View.VISIBLE);
                                break;
                            case"填写个人信息":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason1);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                break;
                            case"上传资质文件":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason2);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                tv_upload_4_patient.setVisibility(View.VISIBLE);
                                break;
                            case"电话审核失败":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason6);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                break;
                            default:
                                iv_reject_reason.setVisibility(View.GONE);
                                break;
                        }
                    }else{
                        ll_reject_comments.setVisibility(View.GONE);
                    }

                }else{
                    // For other group types the review banner and the diagnosis block take turns:
                    // a comments title shows the banner and hides the diagnosis, and no title does
                    // the reverse.
                    if(!TextUtils.isEmpty(patientinfo.getCommentstitle())){
                        ll_reject_comments.setVisibility(View.VISIBLE);
                        ll_zhenduan_content.setVisibility(View.GONE);
                        tv_reject_commentstitle.setText(patientinfo.getCommentstitle());
                        if(!TextUtils.isEmpty(patientinfo.getComments())){
                            reason=patientinfo.getComments();
                            tv_reject_comments.setText("原因："+patientinfo.getComments());
                            tv_reject_comments.setVisibility(View.VISIBLE);
                        }else{
                            tv_reject_comments.setVisibility(View.GONE);
                        }
                        switch (patientinfo.getProgress()){
                            case "文件审核中":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason3);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                break;
                            case"电话审核中":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason4);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                break;
                            case"文件审核失败":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason5);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                tv_upload_4_patient.setVisibility(View.VISIBLE);
                                break;
                            case"填写个人信息":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason1);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                break;
                            case"上传资质文件":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason2);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                tv_upload_4_patient.setVisibility(View.VISIBLE);
                                break;
                            case"电话审核失败":
                                iv_reject_reason.setImageResource(R.drawable.rejectreason6);
                                iv_reject_reason.setVisibility(View.VISIBLE);
                                break;
                            default:
                                iv_reject_reason.setVisibility(View.GONE);
                                break;
                        }
                    }else{
                        ll_reject_comments.setVisibility(View.GONE);
                        ll_zhenduan_content.setVisibility(View.VISIBLE);
                    }
                    // Outside group type "112" the second message button is always visible once
                    // enteritis info arrives.
                    tv_patient_msg_two.setVisibility(View.VISIBLE);
                }
                // The join date is updated only when the patient model has one; otherwise the
                // previous text stays.
                if(!TextUtils.isEmpty(patient.getGroupdate()))
                {
                    tv_date_join.setText(DateUtil.getDateTodaySlash(patient.getGroupdate())+"入组");
                }
            }
        }else if(model.getRequest_code().equals("rq_set_anemia_patient_info")){  //保存病人基本信息
            showToast("保存成功");
        }
    }

    @Override
    public void onTaskFinished(String request_code) {

    }

    /*
     * 返回本页面后重新获取病人信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        if (isOwnPatient) {
            ProtocolBill.getInstance().getPatientInfo(PatientDetailEnteritisActivity.this, PatientDetailEnteritisActivity.this, patient.getPatientid(), "1");
        }else{
            ProtocolBill.getInstance().getPatientInfo(PatientDetailEnteritisActivity.this, PatientDetailEnteritisActivity.this, patient.getPatientid(), "2");
        }
    }
    /*
     * 控件监听事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id; an id with no case, such as the dialog's haemoglobin and
        // ferritin views, falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.ll_group_name:
                startActivityForResult(DoctorRemarksActivity.class,patientid,1024);
                break;
            case R.id.ll_change:
                // Opens the enteritis info editor with request code 2048; a RESULT_OK return
                // causes a refetch through onActivityResult.
                Intent intent =new Intent(this,EnteritisPatientinfoActivity.class);
                intent.putExtra("patientid",patientid);
                intent.putExtra("patientname",patient.getUserrealnameOrNickName());
                intent.putExtra("data", "PatientDetailEnteritisActivity");
                startActivityForResult(intent,2048);
                break;
            case R.id.ll_left:
                // When the "OldUI" extra is "TalkDetailActivity", back reopens the chat and then
                // finishes. With no extra it just finishes. Any other non-empty value leaves the
                // screen open.
                String oldui = getIntent().getStringExtra("OldUI");
                if (oldui != null && !oldui.isEmpty()) {
                    if (oldui.equalsIgnoreCase("TalkDetailActivity")) {
                        startActivity(ChatDetailActivity.class, patient);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.tv_del:
                // The delete request is sent only after the dialog is confirmed; the
                // rq_del_patient reply sets RESULT_OK and closes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(PatientDetailEnteritisActivity.this);
                builder.setTitle("是否确定删除病人？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProtocolBill.getInstance().removePatient(PatientDetailEnteritisActivity.this, PatientDetailEnteritisActivity.this, patient.getPatientid());
                    }
                });
                builder.setNegativeButton("取消",null);
                builder.create().show();
                break;
            case R.id.tv_group_name:
                startActivityForResult(DoctorRemarksActivity.class,patientid,1024);
                break;
            case R.id.ll_remind:
                // Logs an analytics event before opening the reminder settings with request code
                // 757.
                MobclickAgent.onEvent(this, "v1_ChangeReminder");
                startActivityForResult(RemindStandardActivity.class,patient, 757);
                break;
            case R.id.tv_patient_msg:
                startActivity(ChatDetailActivity.class, patient);
                break;
            case R.id.tv_patient_msg_two:
                startActivity(MedicalReportActivity.class,null,patientid);
                break;
            case R.id.tv_accept_application:
                // The accept view answers the application with "1" and the reject view with "2",
                // both for apply_id; the rq_answer reply shows the server message and sets
                // RESULT_OK.
                ProtocolBill.getInstance().answerRequest(PatientDetailEnteritisActivity.this, PatientDetailEnteritisActivity.this, getDoctorId(), patient.getPatientid(), apply_id, "1");
                break;
            case R.id.tv_reject_application:
                ProtocolBill.getInstance().answerRequest(PatientDetailEnteritisActivity.this, PatientDetailEnteritisActivity.this, getDoctorId(), patient.getPatientid(), apply_id, "2");
                break;
            case R.id.tv_daily_record:
                // The URL is set only when onTaskSuccess showed this link, so an empty value means
                // there is nothing to open.
                if(!TextUtils.isEmpty(dailyrecordurl)){
                    startActivity(PhoneTeachUrlWebActivity.class,dailyrecordurl,"PatientDetailEnteritisActivity");
                }
                break;
            case R.id.tv_wenjuan:
                if(!TextUtils.isEmpty(heathcheckurl)){
                    startActivity(PhoneTeachUrlWebActivity.class,heathcheckurl,"PatientDetailEnteritisActivity");
                }
                break;
            case R.id.tv_upload_4_patient:
                // Hands the latest enteritis info and the patient id to the upload screen;
                // patientinfo is null until the first enteritis reply arrives.
                startActivity(Upload4PatientActivity.class,patientinfo,patientid);
                break;
            default:
                break;
        }
    }

    /**
     * Group list from the last non-empty rq_group reply.
     */
    private ArrayList<GroupModel> groups;
    /**
     * Group picker dialog, kept in a field so the item listener can dismiss it.
     */
    private Dialog                dia;

    /**
     * Redraws only the header (title, name, avatar, join date) from the current patient model. It
     * is shared by onPostResume and the patient-detail reply, so both show the same data.
     */
    private void setUpRest() {
        titleBar.setTv_title("患者资料");
        tv_big_intro.setText(patient.getUserrealnameOrNickName() + "");
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patient.getHeadimg(), iv_head_own_patient, option);

        if(!TextUtils.isEmpty(patient.getGroupdate()))
        {
            tv_date_join.setText(DateUtil.getDateTodaySlash(patient.getGroupdate())+"入组");
        }


    }

    /**
     * Lists the groups by name with the patient's current group preselected. Picking a different
     * group sends a change request and records it in group_new; the dialog is dismissed either
     * way.
     */
    private void showChooseGroupDialog(final ArrayList<GroupModel> list_group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] arr = new String[list_group.size()];
        // Defaults to the first item when no name matches the patient's group; if several names
        // match, the last match is selected.
        int index = 0;
        for (int i = 0; i < list_group.size(); i++) {
            arr[i] = list_group.get(i).getName();
            if (arr[i].equals(patient.getGroupname())) {
                index = i;
            }
        }
        // The listener reads dia, which is assigned below before show(), so it is set by the time
        // any item can be tapped.
        builder.setSingleChoiceItems(arr, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the group the patient already belongs to just closes the dialog with no
                // network call.
                if (list_group.get(which).getGroupid().equals(patient.getGroupid()) == true) {
                    dia.dismiss();
                } else {
                    group_new = list_group.get(which);
                    ProtocolBill.getInstance().chanegPatientGroup(PatientDetailEnteritisActivity.this, PatientDetailEnteritisActivity.this, list_group.get(which).getGroupid(), patient.getUserid());
                    dia.dismiss();
                }
            }
        });
        dia = builder.create();
        dia.setCancelable(true);
        dia.show();
    }
}
