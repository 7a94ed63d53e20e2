/*
 * Lets the doctor pick a monthly consultation price from six presets (88 to 888) or a custom
 * amount, and saves it. The starting value comes from the intent extra "data" and is kept in
 * timerange, which decides which of seven check icons is selected; a value that matches no preset
 * selects the custom row and fills the input with it. Saving validates the custom input, sends the
 * price through setPrice4BYZX, and closes the screen when the rq_enableBYZXNumber response
 * arrives.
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
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 包月咨询价格
 */
public class ChooseBYZXActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_icb1,ll_icb2,ll_icb3,ll_icb4,ll_icb5,ll_icb6,ll_icb7;
    private ImageView iv_cb1,iv_cb2,iv_cb3,iv_cb4,iv_cb5,iv_cb6,iv_cb7;
    private EditText et_day;
    final String CONTAIN_WITH_OLDS = "1";
    final String CONTAIN_NOT_WITH_OLDS = "0";
    /**
     * Selected price as text: either one of the preset strings, or whatever the custom field held
     * when that row was tapped.
     */
    String timerange = "";

    public ChooseBYZXActivity() {
        super(R.layout.act_choose_byzx);
    }

    @Override
    public void findIds() {

    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "包月咨询价格");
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

        // A missing "data" string becomes "", which falls to the default case and selects the
        // custom row with an empty field.
        timerange = this.getIntent().getExtras().getString("data");
        if(timerange == null) timerange = "";

        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Only the save response is handled here: it shows the server message and closes the
        // screen.
        if (result.getRequest_code().equals("rq_enableBYZXNumber")) {
            super.showToast(result.getMsg());
            finish();
        }
    }

    /**
     * Clears all seven icons so the caller can then select exactly one.
     */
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
     * Presets match by exact text, so "88" selects the first row, while "088" goes to default and
     * is treated as a custom value.
     */
    private void updateViewByValue(String str) {
        switch (str){
            case "88":{
                iv_cb1.setSelected(true);
            }
            break;
            case "188":{
                iv_cb2.setSelected(true);
            }
            break;
            case "388":{
                iv_cb3.setSelected(true);
            }
            break;
            case "588":{
                iv_cb4.setSelected(true);
            }
            break;
            case "688":{
                iv_cb5.setSelected(true);
            }
            break;
            case "888":{
                iv_cb6.setSelected(true);
            }
            break;
            default:{
                iv_cb7.setSelected(true);
                et_day.setText(str);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:{
                // The custom row needs a non-empty field before saving.
                if (iv_cb7.isSelected()) {
                    if (TextUtils.isEmpty(et_day.getText().toString())) {
                        ToastUtil.toastShortShow(this, "请选择或输入自定义价格！");
                        return;
                    }
                }
                // This check reads et_day only when the custom row is selected, so a leftover
                // field value such as "05" does not block saving a preset.
                if (iv_cb7.isSelected() && et_day.getText().toString().startsWith("0")) {
                    ToastUtil.toastShortShow(this, "自定义价格不能为0或者以0开头！");
                    return;
                }

                setTimes4MFSF();
            }
            break;
            case R.id.ll_left: finish();break;
            case R.id.ll_icb1: {
                timerange = "88";
                updateView();
            }
                break;
            case R.id.ll_icb2: {
                timerange = "188";
                updateView();
            }break;
            case R.id.ll_icb3: {
                timerange = "388";
                updateView();
            }break;
            case R.id.ll_icb4: {
                timerange = "588";
                updateView();
            }break;
            case R.id.ll_icb5: {
                timerange = "688";
                updateView();
            }break;
            case R.id.ll_icb6: {
                timerange = "888";
                updateView();
            }break;
            // Tapping the field or the custom row selects custom. timerange takes the field text
            // as it is at this moment, but saving reads et_day again, so later edits are what gets
            // sent.
            case R.id.et_day:
            case R.id.ll_icb7: {
                timerange = et_day.getText().toString();
                setAllCancel();
                iv_cb7.setSelected(true);
            }break;
            default:
                break;
        }
    }


    /**
     * 包月咨询金额设置
     */
    public void setTimes4MFSF() {
        // With the custom row selected, the field text is sent as typed. Otherwise timerange holds
        // a preset string, for example "388" after the third row was tapped.
        if(iv_cb7.isSelected()){
            if (TextUtils.isEmpty(et_day.getText().toString())) {
                ToastUtil.toastShortShow(this, "请选择或输入自定义价格！");
            } else{
                ProtocolBill.getInstance().setPrice4BYZX(this, this, et_day.getText().toString());
            }
        }else{
            ProtocolBill.getInstance().setPrice4BYZX(this, this, timerange);
        }
    }
}
