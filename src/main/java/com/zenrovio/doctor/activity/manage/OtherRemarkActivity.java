/*
 * Lets the doctor edit a patient's free-text remark. The existing remark from the PatientModel in
 * the "data" extra is prefilled with the cursor at its end. "Save" sends the trimmed text with the
 * patient id, and the screen closes only after the server confirms.
 */
package com.zenrovio.doctor.activity.manage;

import android.view.View;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class OtherRemarkActivity extends BaseProtocolActivity{
    
    private EditText et_other_remark;
    private PatientModel patient;

    public OtherRemarkActivity() {
        super(R.layout.act_other_remark);
    }
    
    @Override
    public void onTaskSuccess(BaseModel entity) {
        super.onTaskSuccess(entity);
        if ("rq_change_patient_remark".equals(entity.getRequest_code())) {
            showToast(entity.getError_msg());
            finish();
        }
    }

    @Override
    public void findIds() {
        et_other_remark = (EditText) findViewById(R.id.et_other_remark);
    }
    
    @Override
    public void getIntentData() {
        super.getIntentData();
        // initViews reads this field, so it has to be set before initViews runs.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "其它备注信息");
        et_other_remark.setText(patient.getRemark());
        // Moves the cursor to the end of the prefilled text, for example to position 12 for a
        // 12-character remark.
        et_other_remark.setSelection(et_other_remark.length());
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTv_right("保存",  new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // No response is handled here; the screen stays open until onTaskSuccess gets
                // "rq_change_patient_remark".
                ProtocolBill.getInstance().setPatientRemark(OtherRemarkActivity.this, OtherRemarkActivity.this, 
                        et_other_remark.getText().toString().trim(), patient.getPatientid());
            }
        });
    }

}
