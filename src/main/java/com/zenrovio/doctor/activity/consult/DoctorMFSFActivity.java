/*
 * Shows and edits a doctor's free follow-up service settings. Each onResume calls getDoctorMFSF,
 * and onTaskSuccess stores the matching reply in mfsfModel. setView then fills the on/off switch,
 * day range, patient limit and message limit. Tapping the switch asks in a dialog whether old
 * follow-up patients are included, and setDoctorMFSF sends enableMFSF. Its reply makes
 * onTaskSuccess fetch the settings again, so the switch is redrawn from the server's state and
 * never flipped locally. The day-range row opens ChooseMFSFActivity only while the switch is on.
 */
package com.zenrovio.doctor.activity.consult;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.me.ChangeTelephoneConsultationActivity;
import com.zenrovio.doctor.model.MFSFModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class DoctorMFSFActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * These two values are the second argument of setDoctorMFSF, chosen by the yes or no button of
     * the toggle dialog.
     */
    final String CONTAIN_WITH_OLDS = "1";//包含随访老病人
    final String CONTAIN_NOT_WITH_OLDS = "0";//不包括随访老病人

    private RelativeLayout rl_open_service;
    private TextView tv_open_service;
    private RelativeLayout rl_day_number;
    private TextView tv_day_number;
    private RelativeLayout rl_person_number;
    private TextView tv_person_number;
    private RelativeLayout rl_msg_number;
    private TextView tv_msg_number;
    private RelativeLayout rl_service_number;
    /**
     * Holds the last settings loaded from the server; it is null until the first settings reply
     * arrives, and onClick reads its time range for the day picker.
     */
    private MFSFModel mfsfModel;

    public DoctorMFSFActivity() {
        super(R.layout.act_doctor_mfsf);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Dispatches on request code; a settings reply with a null result leaves every view as it
        // was.
        if (baseModel.getRequest_code().equals("rq_getDoctorMFSF")) {
            mfsfModel = (MFSFModel) baseModel.getResult();
            if (mfsfModel != null) {
                setView(mfsfModel);
            }
        } else if (baseModel.getRequest_code().equals("rq_enableMFSF")) {
            // After a successful enable or disable, the settings are fetched again so setView
            // shows the switch state the server now holds.
            ProtocolBill.getInstance().getDoctorMFSF(this, this);
        }
    }

    @Override
    public void findIds() {
        rl_open_service = (RelativeLayout) findViewById(R.id.rl_open_service);
        rl_open_service.setOnClickListener(this);
        tv_open_service = (TextView) findViewById(R.id.tv_open_service);
        tv_open_service.setOnClickListener(this);
        rl_day_number = (RelativeLayout) findViewById(R.id.rl_day_number);
        rl_day_number.setOnClickListener(this);
        tv_day_number = (TextView) findViewById(R.id.tv_day_number);
        rl_person_number = (RelativeLayout) findViewById(R.id.rl_person_number);
        rl_person_number.setOnClickListener(this);
        tv_person_number = (TextView) findViewById(R.id.tv_person_number);
        rl_msg_number = (RelativeLayout) findViewById(R.id.rl_msg_number);
        rl_msg_number.setOnClickListener(this);
        tv_msg_number = (TextView) findViewById(R.id.tv_msg_number);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "免费随访");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("服务介绍", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here, not once at creation, also refreshes the screen after returning from
        // ChooseMFSFActivity or the service introduction.
        ProtocolBill.getInstance().getDoctorMFSF(this, this);
    }

    private void setView(MFSFModel mfsfModel) {
        // Status drives the switch: "0" deselects it and "1" selects it; an empty or any other
        // status leaves the current selection untouched.
        if (!TextUtils.isEmpty(mfsfModel.getStatus())) {
            if (mfsfModel.getStatus().equalsIgnoreCase("0")) {
                tv_open_service.setSelected(false);
            } else if (mfsfModel.getStatus().equalsIgnoreCase("1")) { //1是开通
                tv_open_service.setSelected(true);
            }
        }
        // "-1" means no limit. Any other non-empty value gets a day suffix, e.g. "30" becomes "30天".
        if (!TextUtils.isEmpty(mfsfModel.getTimerange())) {
            if (mfsfModel.getTimerange().equalsIgnoreCase("-1")) {
                tv_day_number.setText("无限制");
            } else {
                tv_day_number.setText(mfsfModel.getTimerange() + "天");
            }
        }
        // Empty fields are skipped, so the view keeps whatever text it had from the layout or an
        // earlier load.
        if (!TextUtils.isEmpty(mfsfModel.getPatientlimit())) {
            tv_person_number.setText(mfsfModel.getPatientlimit());
        }
        if (!TextUtils.isEmpty(mfsfModel.getMessagelimit())) {
            // Uses the same "-1" rule as the day range, but other values are shown bare without a
            // unit, e.g. "20" stays "20".
            if (mfsfModel.getMessagelimit().equalsIgnoreCase("-1")) {
                tv_msg_number.setText("无限制");
            } else {
                tv_msg_number.setText(mfsfModel.getMessagelimit());
            }
        }
    }

    /**
     * 功  能： 检查是否已开通服务，未开通时给出提示
     */
    public boolean openService() {
        // The switch's selected state is the screen's only record of whether the service is on;
        // within this class only setView sets it, from the server status.
        boolean have = tv_open_service.isSelected();
        if (!have) {
            ToastUtil.toastShortShow(this, "请先开通免费随访！");
        }
        return have;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left://返回键
                finish();
                break;
            case R.id.rl_day_number: //服务天数
                if (openService()) {
                    // Passes the current time range to the picker as its argument.
                    startActivity(ChooseMFSFActivity.class, mfsfModel.getTimerange());
                }

                break;
            case R.id.tv_open_service: // 开关服务,选中关闭，未选中开启
                // The switch is not changed here; the dialog button sends the request, and the new
                // state appears only after the reload in onTaskSuccess.
                if (tv_open_service.isSelected()) {  //选中是已开启，点击后关闭
                    // Yes turns the service off for old follow-up patients too
                    // (CONTAIN_WITH_OLDS); no turns it off but leaves them out.
                    DialogUtil.getAlertDialog(this, "", "是否也关闭老患者随访服务", "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setDoctorMFSF("0", CONTAIN_WITH_OLDS);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setDoctorMFSF("0", CONTAIN_NOT_WITH_OLDS);
                        }
                    }).show();

                } else { // 非选是未开启，点击后开启
                    // Same choice when opening: yes also opens it for old follow-up patients, no
                    // opens it without them.
                    DialogUtil.getAlertDialog(this, "", "是否也开通老患者随访服务", "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setDoctorMFSF("1", CONTAIN_WITH_OLDS);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setDoctorMFSF("1", CONTAIN_NOT_WITH_OLDS);
                        }
                    }).show();

                }
                break;
            case R.id.tv_right: //服务介绍随访协议
                // Reuses ChangeTelephoneConsultationActivity for the service introduction, passing
                // this service's title as the argument.
                startActivity(ChangeTelephoneConsultationActivity.class, "免费随访");
                break;
        }
    }

    /**
     * 功  能： 开关服务
     */

    public void setDoctorMFSF(String ifOpen, String ifOldsContains) {
        // ifOpen is "1" to open or "0" to close; ifOldsContains is one of the two CONTAIN_
        // constants.
        ProtocolBill.getInstance().enableMFSF(this, this, ifOpen, ifOldsContains);
    }
}
