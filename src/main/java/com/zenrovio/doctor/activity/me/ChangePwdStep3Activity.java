/*
 * Third password step: sets a new password for the phone and verification code handed over by the
 * code screen. initViews unpacks both from the "data" map extra. Tapping next validates the two
 * password fields locally, hides the keyboard and sends the phone, the code and both passwords
 * with forgetPSWD. The "rq_forget_pswd" reply shows the server message and a success toast, then
 * closes the screen.
 */
package com.zenrovio.doctor.activity.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.HashMap;

/**
 * 3.输入密码
 */
public class ChangePwdStep3Activity extends BaseProtocolActivity implements
        RequestCodeSet, View.OnClickListener {


    TextView tv_next;
    EditText et_password;
    EditText et_password_confirm;

    private String phone;
    private String code;

    public ChangePwdStep3Activity() {
        super(R.layout.activity_changepwdstep3);
    }


    @Override
    public void findIds() {
        ButterKnife.bind(this);
        titleBar = new TitleBar(this, "输入密码");
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        tv_next.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Requires a "data" extra holding a String map with "phone" and "code"; with no extras at
        // all, getExtras() is null and this line throws.
        HashMap<String, String> map = (HashMap<String, String>) this.getIntent().getExtras().get("data");
        phone = map.get("phone");
        code = map.get("code");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_next:
                if (checkPswd()) {
                    hideKeyboard();
                    ProtocolBill.getInstance().forgetPSWD(this, this, phone,
                            code,
                            et_password.getText().toString(), et_password_confirm.getText().toString());
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: blank after trimming, then a length
     * outside 6 to 16 characters counted untrimmed, then a mismatch with the confirmation.
     * Example: "abc12" fails on length with 5, while "abc123" against "abc124" passes the length
     * check and fails on matching.
     */
    private boolean checkPswd() {
        String psw = et_password.getText().toString();
        if (TextUtils.isEmpty(psw.trim())) {
            showToast(R.string.ui_input_psw);
            return false;
        } else if (psw.length() < 6 || psw.length() > 16) {
            showToast(R.string.ui_input_psw_long);
            return false;
        } else if (!psw.equals(et_password_confirm.getText().toString())) {
            showToast(R.string.ui_psw_not_same);
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        // Needs a focused view, since the window token comes from getCurrentFocus().
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_forget_pswd".equals(baseModel
                .getRequest_code())) {
            showToast(baseModel.getError_msg());
            showToast(R.string.tip_modify_success);

            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards RESULT_OK from a screen this one started with request code 100.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
