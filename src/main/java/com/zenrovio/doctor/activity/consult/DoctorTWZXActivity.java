/*
 * Shows and edits a doctor's picture-and-text consultation settings, using the same MFSFModel type
 * as the follow-up screen. Each onResume requests getDoctorTWZX, and onTaskSuccess keeps the reply
 * in mfsfModel. setView then fills the switch, price, patient limit, service hours and message
 * limit. Tapping the switch sends enableTWZX with the opposite state at once, with no old-patient
 * dialog. The reply triggers a fresh fetch so the switch reflects the server. The price row opens
 * ChooseTWZXActivity only while the service is on.
 */
package com.zenrovio.doctor.activity.consult;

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
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class DoctorTWZXActivity extends BaseProtocolActivity implements View.OnClickListener {

    final String CONTAIN_WITH_OLDS = "1";//包含随访老病人
    final String CONTAIN_NOT_WITH_OLDS = "0";//不包括随访老病人

    private RelativeLayout rl_open_service;
    private TextView tv_open_service;
    private RelativeLayout rl_price_number;
    private TextView tv_price_number;
    private RelativeLayout rl_person_number;
    private TextView tv_person_number;
    private RelativeLayout rl_msg_number;
    private TextView tv_msg_number;
    /**
     * Holds the consultation settings even though the type is named for follow-up; it is null
     * until the first reply.
     */
    private MFSFModel mfsfModel;
    private RelativeLayout rl_service_time;
    private RelativeLayout rl_service_number;
    private TextView tv_service_time;

    public DoctorTWZXActivity() {
        super(R.layout.act_doctor_twzx);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // A settings reply with a null result leaves the views as they were.
        if (baseModel.getRequest_code().equals("rq_getDoctorTWZX")) {
            mfsfModel = (MFSFModel) baseModel.getResult();
            if (mfsfModel != null) {
                setView(mfsfModel);
            }
        } else if (baseModel.getRequest_code().equals("rq_enableTWZX")) {
            // Refetches after enabling or disabling so the switch shows the server's new status.
            ProtocolBill.getInstance().getDoctorTWZX(this, this);
        }
    }

    @Override
    public void findIds() {
        rl_open_service = (RelativeLayout) findViewById(R.id.rl_open_service);
        rl_open_service.setOnClickListener(this);
        tv_open_service = (TextView) findViewById(R.id.tv_open_service);
        tv_open_service.setOnClickListener(this);
        rl_price_number = (RelativeLayout) findViewById(R.id.rl_price_number);
        rl_price_number.setOnClickListener(this);
        tv_price_number = (TextView) findViewById(R.id.tv_price_number);
        rl_person_number = (RelativeLayout) findViewById(R.id.rl_person_number);
        rl_person_number.setOnClickListener(this);
        tv_person_number = (TextView) findViewById(R.id.tv_person_number);
        rl_msg_number = (RelativeLayout) findViewById(R.id.rl_msg_number);
        rl_msg_number.setOnClickListener(this);
        tv_msg_number = (TextView) findViewById(R.id.tv_msg_number);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "图文咨询");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("服务介绍", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the price after returning from ChooseTWZXActivity.
        ProtocolBill.getInstance().getDoctorTWZX(this, this);
    }

    private void setView(MFSFModel mfsfModel) {
        if (!TextUtils.isEmpty(mfsfModel.getStatus())) {
            // "0" deselects the switch and "1" selects it; an empty or other status keeps the
            // current selection.
            if (mfsfModel.getStatus().equalsIgnoreCase("0")) {
                tv_open_service.setSelected(false);
            } else if (mfsfModel.getStatus().equalsIgnoreCase("1")) { //1是开通
                tv_open_service.setSelected(true);
            }
        }
        // Unlike the other fields, an empty price shows a prompt to set it; otherwise a per-visit
        // unit is appended, e.g. "30" becomes "30元/次".
        if (TextUtils.isEmpty(mfsfModel.getPrice())) {
            tv_price_number.setText("点击设置");
        } else {
            tv_price_number.setText(mfsfModel.getPrice() + "元/次");
        }
        if (!TextUtils.isEmpty(mfsfModel.getPatientlimit())) {
            tv_person_number.setText(mfsfModel.getPatientlimit());
        }
        if (!TextUtils.isEmpty(mfsfModel.getTimerange())) {
            // The time range on this screen is in hours, e.g. "24" shows "24小时", and has no "-1"
            // case.
            tv_service_time.setText(mfsfModel.getTimerange() + "小时");
        }
        if (!TextUtils.isEmpty(mfsfModel.getMessagelimit())) {
            // "-1" shows as no limit; other values are shown without a unit.
            if (mfsfModel.getMessagelimit().equalsIgnoreCase("-1")) {
                tv_msg_number.setText("无限制");
            } else {
                tv_msg_number.setText(mfsfModel.getMessagelimit());
            }
        }
        if (!TextUtils.isEmpty(mfsfModel.getPatientlimit())) {
            tv_person_number.setText(mfsfModel.getPatientlimit());
        }
    }

    /**
     * 功  能： 检查是否已开通服务，未开通时给出提示
     */
    public boolean openService() {
        // The selected state is set only by setView from the server status.
        boolean have = tv_open_service.isSelected();
        if (!have) {
            ToastUtil.toastShortShow(this, "请先开通图文咨询！");
        }
        return have;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left://返回键
                finish();
                break;
            case R.id.rl_price_number: // 设置咨询服务价格
                if (openService()) {
                    // Passes the current price to ChooseTWZXActivity as its argument.
                    startActivity(ChooseTWZXActivity.class, mfsfModel.getPrice());
                }
                break;
            case R.id.tv_open_service: // 开关服务
                // Sends the inverse of the current state, "0" when on and "1" when off; the switch
                // itself changes only after the reload.
                if (tv_open_service.isSelected()) {
                    setDoctorTWZX("0");
                } else {
                    setDoctorTWZX("1");
                }
                break;
            case R.id.tv_right: //服务介绍随访协议
                // Passes this service's title to the shared introduction screen as its argument.
                startActivity(ChangeTelephoneConsultationActivity.class, "图文咨询");
                break;
        }
    }

    /**
     * 功  能： 开关服务
     */

    public void setDoctorTWZX(String ifOpen) {
        // ifOpen is "1" to open the service or "0" to close it.
        ProtocolBill.getInstance().enableTWZX(this, this, ifOpen);
    }
}
