/*
 * Collects a free-typed hospital name, stores it in the incoming registration object and returns
 * that object with RESULT_OK. The title bar's left button cancels, and its right "保存" button
 * saves.
 */
package com.zenrovio.doctor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 输入医院名称
 */
public class InputHospitalNameActivity extends BaseProtocolActivity implements OnClickListener {

    private EditText et_hospital_name;
    private RegRequestObj regObj;

    public InputHospitalNameActivity() {
        super(R.layout.act_input_hospital_name);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this, "输入医院名称");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);
        // The registration object must arrive under "data", because that same object is written to
        // and sent back on save.
        regObj = (RegRequestObj) getIntent().getSerializableExtra("data");
        if (regObj == null) {
            finish();
        }
    }

    @Override
    public void initViews() {
        et_hospital_name = (EditText) findViewById(R.id.et_hospital_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_right:
                String content = et_hospital_name.getText().toString();
                // Only a truly empty field is rejected, so input of spaces alone passes and is
                // saved as typed.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入医院名称");
                    return;
                }
                Intent intent = new Intent();
                // The typed name goes into ps while hospitalName is blanked. Picking from the list
                // does the reverse, setting hospitalName and clearing ps.
                regObj.setPs(content);//勿删
                regObj.setHospitalName("");//勿删
                intent.putExtra("data", regObj);
                setResult(RESULT_OK, intent);
                hideKeyboard();
                finish();
                break;
        }

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The keyboard is hidden through the window token of whichever view currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

}
