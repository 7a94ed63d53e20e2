/*
 * Edits a payout account string, prefilled from the "data" extra, and saves it in two requests.
 * Save trims the text and sends it through setUserIDorAlipay with the type "zhifubao". The
 * "rq_setIdOrAlipay" reply shows the server message and then sets pay type "2". Only the later
 * "rq_set_status" reply returns the entered value to the caller as "data" with RESULT_OK and
 * closes the screen.
 */
package com.zenrovio.doctor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class InputAlipayNameActivity extends BaseProtocolActivity implements View.OnClickListener{
    private EditText et_hospital_name;
    /**
     * Holds the prefilled value, then the trimmed entry that is sent and later returned.
     */
    private String idNumber = "";

    public InputAlipayNameActivity() {
        super(R.layout.act_input_alipay_number);
    }
    @Override
    public void findIds() {
        titleBar = new TitleBar(this, "支付宝账号");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);
    }

    @Override
    public void initViews() {

        et_hospital_name = (EditText) findViewById(R.id.et_hospital_name);

        idNumber = (String)getIntent().getSerializableExtra("data");
        if(!TextUtils.isEmpty(idNumber)){
            et_hospital_name.setText(idNumber);
            // Puts the cursor after the prefilled text.
            et_hospital_name.setSelection(et_hospital_name.length());
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                hideKeyboard();
                this.finish();
                break;
            case R.id.tv_right:

                idNumber = et_hospital_name.getText().toString().trim();
                // Blank or whitespace-only input is rejected with a toast and nothing is sent.
                if (TextUtils.isEmpty(idNumber)) {
                    showToast("请输入支付宝账号");
                } else {
                    ProtocolBill.getInstance().setUserIDorAlipay(this, this, getDoctorId(), idNumber, "zhifubao", "2");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // The base handling runs first for every reply, then the request code picks the step.
        super.onTaskSuccess(model);

        if (model.getRequest_code().equals("rq_set_status")) {
            //设置成功
            Intent intent = new Intent();
            intent.putExtra("data",idNumber);
            setResult(RESULT_OK,intent);
            hideKeyboard();
            finish();
        }else if(model.getRequest_code().equals("rq_setIdOrAlipay")){
            showToast(model.getError_msg() + "");
            ProtocolBill.getInstance().setPayType(this,this,"2");

        }
    }
    private void hideKeyboard(){
        //隐藏虚拟键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard through the window of the view that currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
