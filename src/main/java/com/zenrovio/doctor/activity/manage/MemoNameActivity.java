/*
 * Lets the doctor edit one patient's memo name and save it to the server. getIntentData takes the
 * patient from the intent's "data" extra, and initViews uses it to prefill the field, so
 * getIntentData must run first. Save sends the trimmed text with the patient id. When the matching
 * response arrives, a refresh marker is stored, the server message is shown and the screen closes.
 */
package com.zenrovio.doctor.activity.manage;

import android.view.View;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class MemoNameActivity extends BaseProtocolActivity {

    private PatientModel patient;

    private EditText et_memo_name;

    public MemoNameActivity() {
        super(R.layout.act_memo_name);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        super.onTaskSuccess(bm);
        if (bm.getRequest_code().equals("rq_change_patient_nickname")) {
            SPUtil.saveString("key_is_resume_my_patient", "YES");
            showToast(bm.getError_msg());
            finish();
        }
    }

    @Override
    public void getIntentData() {
        patient = (PatientModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        et_memo_name = (EditText) findViewById(R.id.et_memo_name);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "备注姓名");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_memo_name.setText(patient.getNickname());
        // Puts the cursor after the prefilled name so typing continues from its end.
        et_memo_name.setSelection(et_memo_name.length());
        titleBar.setTv_right("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The text is trimmed, so surrounding spaces are never sent; an all-space entry
                // goes out as an empty string.
                ProtocolBill.getInstance().setPatientNickname(MemoNameActivity.this, MemoNameActivity.this, et_memo_name.getText().toString().trim(), patient.getPatientid());
            }
        });
    }
}
