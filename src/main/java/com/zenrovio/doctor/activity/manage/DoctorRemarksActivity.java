/*
 * Shows the doctor's notes about one patient (memo name, group, other remark and registered real
 * name) and a do-not-disturb switch for that patient's messages. onResume requests both the
 * patient detail and the push-ignore status. onTaskSuccess dispatches on the request code to fill
 * the rows or set the switch's selected state. Tapping a row opens its editing screen with the
 * loaded patient. Tapping the switch sends the opposite status, and the screen changes only from
 * the server's reply.
 */
package com.zenrovio.doctor.activity.manage;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class DoctorRemarksActivity extends BaseProtocolActivity implements
        View.OnClickListener {

    private LinearLayout ll_register_name;//注册授权
    private LinearLayout ll_memo_name; //备注名
    private LinearLayout ll_grouping; //分组
    private LinearLayout ll_other_remark; // 其它备注
    private TextView tv_register_name; //注册授权显示
    private TextView tv_memo_name; //备注名显示
    private TextView tv_grouping; // 分组名称
    private TextView tv_other_remark; //其它备注显示
    /**
     * Null until the detail response arrives; every row tap checks it, so no editor opens earlier.
     */
    private PatientModel patient;
    private ImageView iv_no_interrupt;

    public DoctorRemarksActivity() {
        super(R.layout.act_doc_remarks);
    }

    private String patientid = null;
    /**
     * "1" means pushes are ignored. With the default "0", a tap before the status has loaded asks
     * the server to turn do-not-disturb on.
     */
    private String ignorestatus = "0";

    @Override
    public void onTaskSuccess(BaseModel model) {
        super.onTaskSuccess(model);

        if ("rq_get_patient_detail".equals(model.getRequest_code())) {
            patient = (PatientModel) model.getResult();
            upview(patient);
        }else if(model.getRequest_code().equals("rq_getIgnorepushstatus")){
            // The server's string decides the switch: only "1" selects it, and any other value,
            // null included, clears it.
            ignorestatus = (String) model.getResult();
            if("1".equals(ignorestatus)){
                iv_no_interrupt.setSelected(true);
            }else{
                iv_no_interrupt.setSelected(false);
            }
        }else if(model.getRequest_code().equals("rq_setIgnorepushstatus")){
            // The state comes from the reply, not from the value that was sent. The warning toast
            // appears only when the reply turns do-not-disturb on.
            ignorestatus = (String) model.getResult();
            if("1".equals(ignorestatus)){
                showToast("开启消息免打扰后，您将无法收到该患者的新消息提醒。");
                iv_no_interrupt.setSelected(true);
            }else{
                iv_no_interrupt.setSelected(false);
            }
        }
    }


    /**
     * A null or empty remark shows the "填写" prompt instead; memo name, group and real name are set
     * as returned.
     */
    private void upview(PatientModel patient) {
        this.tv_memo_name.setText(patient.getNickname());
        this.tv_grouping.setText(patient.getGroupname());
        if(TextUtils.isEmpty(patient.getRemark())){
            this.tv_other_remark.setText("填写");
        }else{
            this.tv_other_remark.setText(patient.getRemark());
        }

        this.tv_register_name.setText(patient.getUserrealname());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_memo_name:
                if(patient != null){
                    // Request codes 1011, 1012 and 1013 tell apart the memo, group and remark
                    // editors. Edits show up here because onResume requests the detail again when
                    // this screen returns.
                    startActivityForResult(MemoNameActivity.class, patient, 1011);
                }
                break;

            case R.id.ll_grouping:
                // Patients in this group cannot be regrouped. Tapping before the patient detail
                // has loaded does nothing.
                if(patient != null && (patient.getGroupname() == null
                        || !"贫血患者关爱管理组".equalsIgnoreCase(patient.getGroupname().trim()))){
                    startActivityForResult(PatientGroupingActivity.class, patient, 1012);
                }
                break;
            case R.id.ll_other_remark:
                if(patient != null){
                    startActivityForResult(OtherRemarkActivity.class, patient, 1013);
                }
                break;
            case R.id.iv_no_interrupt:
                // Flips the current value: "1" becomes "0", and anything else becomes "1".
                String ignorestatus_com = "1".equals(ignorestatus)?"0":"1";
                ProtocolBill.getInstance().setIgnorepushstatus(this, this, patientid, ignorestatus_com);
                break;
            default:
                break;
        }
    }


    @Override
    public void findIds() {
        ll_register_name = (LinearLayout) findViewById(R.id.ll_register_name);
        ll_memo_name = (LinearLayout) findViewById(R.id.ll_memo_name);
        ll_grouping = (LinearLayout) findViewById(R.id.ll_grouping);
        ll_other_remark = (LinearLayout) findViewById(R.id.ll_other_remark);
        tv_register_name = (TextView) findViewById(R.id.tv_register_name);
        tv_memo_name = (TextView) findViewById(R.id.tv_memo_name);
        tv_grouping = (TextView) findViewById(R.id.tv_grouping);
        tv_other_remark = (TextView) findViewById(R.id.tv_other_remark);
        iv_no_interrupt = (ImageView) findViewById(R.id.iv_no_interrupt); //消息免打扰
        iv_no_interrupt.setOnClickListener(this);
    }

    @Override
    public void getIntentData() {
        // The patient id arrives as the "data" extra, cast to String. If the extra is absent the
        // id stays null and is still sent in both requests.
        this.patientid = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initViews() {
        this.titleBar = new TitleBar(this, "医生备注");
        this.titleBar.setIv_left(R.drawable.btn_title_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ll_memo_name.setOnClickListener(this);
        ll_grouping.setOnClickListener(this);
        ll_other_remark.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so changes made in the editing screens appear when
        // this screen comes back to the front.
        ProtocolBill.getInstance().getPatientInfo(this, this, patientid, "1");

        ProtocolBill.getInstance().getIgnorepushstatus(this, this, patientid);
    }


}
