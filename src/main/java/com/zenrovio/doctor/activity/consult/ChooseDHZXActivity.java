/*
 * Lets the doctor pick a phone consultation price from six presets (8 to 128) or a custom amount,
 * and saves it through setDoctorAdvisePrice. The starting value comes from the intent string
 * "data" and is kept in timerange, which decides which of seven check icons is selected; a value
 * that matches no preset selects the custom row and fills the input. Presets are sent as they are,
 * while a custom amount goes through save, which checks its range first. The screen closes on the
 * rq_set_consult_price response.
 */
package com.zenrovio.doctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 电话咨询价格
 */
public class ChooseDHZXActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_icb1,ll_icb2,ll_icb3,ll_icb4,ll_icb5,ll_icb6,ll_icb7;
    private ImageView iv_cb1,iv_cb2,iv_cb3,iv_cb4,iv_cb5,iv_cb6,iv_cb7;
    private EditText et_day;
    /**
     * Chosen price as text: either a preset string, or the custom field's text at the time that
     * row was tapped.
     */
    String timerange = "";

    public ChooseDHZXActivity() {
        super(R.layout.act_choose_dhzx);
    }

    @Override
    public void findIds() {

    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "电话咨询价格");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);

        ll_icb1 = (LinearLayout) findViewById(R.id.ll_icb1);
        ll_icb1.setOnClickListener(this);
        iv_cb1 = (ImageView) findViewById(R.id.iv_cb1);

        ll_icb2 = (LinearLayout) findViewById(R.id.ll_icb2);
        iv_cb2 = (ImageView) findViewById(R.id.iv_cb2);
        ll_icb2.setOnClickListener(this);

        ll_icb3 = (LinearLayout) findViewById(R.id.ll_icb3);
        iv_cb3 = (ImageView) findViewById(R.id.iv_cb3);
        ll_icb3.setOnClickListener(this);

        ll_icb4 = (LinearLayout) findViewById(R.id.ll_icb4);
        iv_cb4 = (ImageView) findViewById(R.id.iv_cb4);
        ll_icb4.setOnClickListener(this);

        ll_icb5 = (LinearLayout) findViewById(R.id.ll_icb5);
        iv_cb5 = (ImageView) findViewById(R.id.iv_cb5);
        ll_icb5.setOnClickListener(this);

        ll_icb6 = (LinearLayout) findViewById(R.id.ll_icb6);
        iv_cb6 = (ImageView) findViewById(R.id.iv_cb6);
        ll_icb6.setOnClickListener(this);

        ll_icb7 = (LinearLayout) findViewById(R.id.ll_icb7);
        ll_icb7.setOnClickListener(this);
        iv_cb7 = (ImageView) findViewById(R.id.iv_cb7);

        et_day = (EditText)findViewById(R.id.et_day);
        et_day.setOnClickListener(this);

        // getStringExtra returns null when the extra is absent. It is replaced with "", which
        // selects the custom row with an empty field.
        timerange = this.getIntent().getStringExtra("data");
        if(timerange == null) timerange = "";

        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if (result.getRequest_code().equals("rq_set_consult_price")) {
            super.showToast(result.getMsg());
            finish();
        }
    }

    public void setAllCancel(){
        iv_cb1.setSelected(false);
        iv_cb2.setSelected(false);
        iv_cb3.setSelected(false);
        iv_cb4.setSelected(false);
        iv_cb5.setSelected(false);
        iv_cb6.setSelected(false);
        iv_cb7.setSelected(false);
    }

    private void updateView() {
        setAllCancel();
        updateViewByValue(timerange);
    }

    /**
     * Exact text match: "38" selects the third preset, and any other text, including "", selects
     * custom and is copied into et_day.
     */
    private void updateViewByValue(String str) {
        switch (str){
            case "8": {
                iv_cb1.setSelected(true);
            }
            break;
            case "18": {
                iv_cb2.setSelected(true);
            }
            break;
            case "38": {
                iv_cb3.setSelected(true);
            }
            break;
            case "68": {
                iv_cb4.setSelected(true);
            }
            break;
            case "88": {
                iv_cb5.setSelected(true);
            }
            break;
            case "128": {
                iv_cb6.setSelected(true);
            }
            break;
            default: {
                iv_cb7.setSelected(true);
                et_day.setText(str);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With the custom row selected, empty input stops here, and otherwise save validates
            // and sends. A selected preset sends timerange with no further checks.
            case R.id.tv_right:{
                if (iv_cb7.isSelected()) {
                    if (TextUtils.isEmpty(et_day.getText().toString())) {
                        ToastUtil.toastShortShow(this, "请选择或输入自定义价格！");
                        return;
                    }
                    save();
                } else {
                    ProtocolBill.getInstance().setDoctorAdvisePrice(this, this, timerange);
                }
            }
            break;
            case R.id.ll_left: finish();break;
            case R.id.ll_icb1: {
                timerange = "8";
                updateView();
            }
                break;
            case R.id.ll_icb2: {
                timerange = "18";
                updateView();
            }break;
            case R.id.ll_icb3: {
                timerange = "38";
                updateView();
            }break;
            case R.id.ll_icb4: {
                timerange = "68";
                updateView();
            }break;
            case R.id.ll_icb5: {
                timerange = "88";
                updateView();
            }break;
            case R.id.ll_icb6: {
                timerange = "128";
                updateView();
            }break;
            // Either tap selects custom. timerange is updated here, but save reads et_day
            // directly.
            case R.id.ll_icb7:
            case R.id.et_day:
                timerange = et_day.getText().toString();
                setAllCancel();
                iv_cb7.setSelected(true);
            break;
            default:
                break;
        }
    }

    /**
     * Turns the custom input into a whole-number price and sends it, reporting any problem through
     * a toast.
     */
    private void save() {
        String dayStr = et_day.getText().toString();
        try {
            if (TextUtils.isEmpty(dayStr)) {
                // Problems are thrown with the localized message, so any exception raised inside
                // this try reaches the single catch below and its message is toasted.
                throw new Exception(getResources().getString(R.string.ui_input_valid_money));
            } else {
                // A trailing '元' is dropped, so "50元" is parsed as "50".
                if (dayStr.charAt(dayStr.length() - 1) == '元') {
                    dayStr = dayStr.substring(0, dayStr.length() - 1);
                }
                int money = StrParseUtil.parseInt(dayStr);
                // Accepts 0 to 388 inclusive: 388 is sent, while 389 or -1 shows the invalid-money
                // message.
                if (money < 0 || money > 388) {
                    throw new Exception(getResources().getString(R.string.ui_input_valid_money));
                } else {
                    // Sends the parsed number rather than the typed text, so any unit suffix is
                    // left out.
                    ProtocolBill.getInstance().setDoctorAdvisePrice(this, this, money+"");
                }
            }
        } catch (Exception e) {
            showToast(e.getMessage());
        }
    }
}
