package com.zenrovio.doctor.activity.consult;

import android.view.View;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.BankBindModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class PhoneRechargeActivity extends BaseProtocolActivity {


    private EditText et_phoneno;
    private BankBindModel bankObj;

    public PhoneRechargeActivity() {
        super(R.layout.act_phonerechar);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        super.onTaskSuccess(data);
        if (data.getRequest_code().equals("rq_get_bank_info")) {
            bankObj = (BankBindModel) data.getResult();
            if (bankObj != null) {
                et_phoneno.setText(bankObj.getMobileno());

            }
        } else if (data.getRequest_code().equals("rq_bindBankCard")) {
            showToast(data.getError_msg());
            // The server message is shown even on success. RESULT_OK tells the caller the binding
            // was saved.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void findIds() {
        et_phoneno = (EditText) findViewById(R.id.et_phonerechar);
    }

    @Override
    public void initViews() {
        // This runs before the stored number arrives, so it only places the cursor after the
        // layout's initial text.
        et_phoneno.setSelection(et_phoneno.length());
        titleBar = new TitleBar(this, "手机充值");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The reply fills the phone field and sets bankObj, which the save action reads.
        ProtocolBill.getInstance().getBankCard(this, this);
        titleBar.setTv_right("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All stored bank fields are resent unchanged, with the literal "3" and the edited
                // phone number. bankObj is set only by the rq_get_bank_info reply.
                if (bankObj == null) {
                    return;
                }
                ProtocolBill.getInstance().bindBankCard(PhoneRechargeActivity.this, PhoneRechargeActivity.this, getDoctorId(), bankObj.getIdnumber(), bankObj.getBanktype(), bankObj.getBankname(), bankObj.getCardno(), "3", bankObj.getZhifubao(), et_phoneno.getText().toString().trim());
            }
        });

    }


}
