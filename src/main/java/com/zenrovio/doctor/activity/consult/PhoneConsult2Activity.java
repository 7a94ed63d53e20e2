package com.zenrovio.doctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.RichTextActivity;
import com.zenrovio.doctor.activity.me.ChangeTelephoneConsultationActivity;
import com.zenrovio.doctor.model.AdviseSettingModel;
import com.zenrovio.doctor.model.PriceModel;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.model.TodoInfoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

//电话咨询
public class PhoneConsult2Activity extends BaseProtocolActivity
        implements View.OnClickListener {
    private LinearLayout ivPhoneConsult;    //咨询处理
    private TextView tvNumber;  //未处理数量
    private RelativeLayout rlOpenPhoneConsult;
    private TextView tvOpenPhoneConsult;
    private RelativeLayout rlConsultRecord;
    private TextView tvConsultRecord;
    private RelativeLayout rlSettingPrince;
    private TextView tvSettingPrince;
    private RelativeLayout rlSettingConsultTime;
    private TextView tvSettingConsultTime;
    private TextView tv_person_number;
    private TextView tv_open_phone_consult;

    public PhoneConsult2Activity() {
        super(R.layout.act_phone_consult2);
    }

    @Override
    public void findIds() {
        ivPhoneConsult = findViewById(R.id.iv_phone_consult);
        ivPhoneConsult.setOnClickListener(this);
        tvNumber = (TextView) findViewById(R.id.tv_number);

        rlOpenPhoneConsult = findViewById(R.id.rl_open_phone_consult);
        rlOpenPhoneConsult.setOnClickListener(this);
        rlConsultRecord = findViewById(R.id.rl_consult_record);
        rlConsultRecord.setOnClickListener(this);
        tvConsultRecord = findViewById(R.id.tv_consult_record);
        rlSettingPrince = findViewById(R.id.rl_setting_prince);
        rlSettingPrince.setOnClickListener(this);
        tvSettingPrince = findViewById(R.id.tv_setting_prince);
        rlSettingConsultTime = findViewById(R.id.rl_setting_consult_time);
        rlSettingConsultTime.setOnClickListener(this);
        tvSettingConsultTime = findViewById(R.id.tv_setting_consult_time);
        tv_person_number = findViewById(R.id.tv_person_number);
        tv_open_phone_consult = findViewById(R.id.tv_open_phone_consult);
        tv_open_phone_consult.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "电话咨询");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("服务介绍", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are sent again on every resume, so the unhandled count and the settings
        // show changes made in screens opened from here.
        ProtocolBill.getInstance().getTodoInfo(this, this);
        ProtocolBill.getInstance().getDoctorAdviseSettings(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        // Each reply is routed by its request code string, and codes not listed here are ignored.
        // The price reply opens the price chooser with the current price.
        if (data.getRequest_code().equals("rq_get_consult_price")) {
            PriceModel object = (PriceModel) data.getResult();
            startActivity(ChooseDHZXActivity.class, object.getPrice());
        } else if (data.getRequest_code().equals("rq_get_doctor_advise_settings")) {
            AdviseSettingModel obj = (AdviseSettingModel) data.getResult();
            setAdvise(obj);
        } else if (data.getRequest_code().equals("rq_get_todo_info")) {
            TodoInfoModel obj = (TodoInfoModel) data.getResult();
            if (obj != null) {
                // A count of 0 hides the badge instead of showing "0".
                int unDeal = StrParseUtil.parseInt(obj
                        .getUnadvisecount());
                if (unDeal == 0) {
                    tvNumber.setVisibility(View.GONE);
                } else {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvNumber.setText(unDeal + "");
                }
            }
        } else if (data.getRequest_code().equals("rq_get_rich_text")) {
            RichTextModel mOperMessageObj = (RichTextModel) data.getResult();
            if (mOperMessageObj == null)
                return;
            mOperMessageObj.setTitle("电话咨询介绍");
            startActivity(RichTextActivity.class, mOperMessageObj);
        }
    }

    private String adviseintroduction;

    private void setAdvise(AdviseSettingModel obj) {
        String advisecount = obj.getAdvisecount();
        // The count and status are compared as strings and must not be null. Only the exact text
        // "0" shows as "无".
        if (advisecount.equals("0")) {
            tvConsultRecord.setText("无");
        } else {
            tvConsultRecord.setText(advisecount + "");
        }
        // "0" means enabled (see onClick). Because contains is used, any status string holding a 0
        // counts as enabled. The toggle's selected state is the only record of this, and
        // openPhoneConsult reads it.
        if (obj.getAdvisestatus().contains("0")) {
            tv_open_phone_consult.setSelected(true);
        } else {
            tv_open_phone_consult.setSelected(false);
        }
        String price = obj.getPrice();
        if (!TextUtils.isEmpty(price)) {
            // Only the exact text "0.0" shows as free, so "0" would show as "0元/10分钟". An empty
            // price leaves the old label in place.
            if (price.equalsIgnoreCase("0.0")) {
                tvSettingPrince.setText("免费");
            } else {
                tvSettingPrince.setText(price + "元/10分钟");
            }
        }
        tvSettingConsultTime.setText(obj.getAdvisetime());
        // An empty introduction keeps the value stored from an earlier reply.
        if (!TextUtils.isEmpty(obj.getAdviseintroduction())) {
            adviseintroduction = obj.getAdviseintroduction();
        }
    }

    /**
     * Gate for actions that need the service enabled. It shows a toast and returns false when the
     * service is off.
     */
    public boolean openPhoneConsult() {
        boolean isOpen = tv_open_phone_consult.isSelected();
        if (!isOpen) {
            ToastUtil.toastShortShow(this, "请先开通电话咨询！");
        }
        return isOpen;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.rl_right:
            case R.id.tv_right:
                startActivity(ChangeTelephoneConsultationActivity.class, "电话咨询");
                break;
            case R.id.iv_phone_consult:     //电话咨询处理
                if (openPhoneConsult()) {
                    startActivity(ConsultListActivity.class);
                }
                break;
            case R.id.tv_open_phone_consult:
                // 0开通；1关闭
                String status;
                // The toggle flips before the request is sent, so the screen shows the new state
                // at once. The next resume reloads the status from the server.
                if (tv_open_phone_consult.isSelected()) {// 要关闭
                    tv_open_phone_consult.setSelected(false);
                    status = "1";
                } else {// 要开通
                    tv_open_phone_consult.setSelected(true);
                    status = "0";
                }
                ProtocolBill.getInstance().setDoctorAdviseStatus(this, this, status);
                break;
            case R.id.rl_setting_prince:
                if (openPhoneConsult()) {
                    // The price screen opens only after the current price arrives in the
                    // rq_get_consult_price reply.
                    ProtocolBill.getInstance().getDoctorAdvisePrice(this, this);
                }
                break;
            case R.id.rl_setting_consult_time:
                if (openPhoneConsult()) {
                    startActivity(ConsultTimeSetting.class);
                }
                break;
        }
    }
}
