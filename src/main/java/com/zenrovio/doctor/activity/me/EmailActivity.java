/*
 * Edits the signed-in user's email address. initViews fills the field from getNowUser(). Saving
 * sends a fresh UserModel, holding the user's current profile values and the typed email, through
 * editUserInfo2. The "rq_edit_position" reply closes the screen with RESULT_OK. The back arrow
 * also returns RESULT_OK, so the caller cannot tell a save from a cancel by result code alone.
 */
package com.zenrovio.doctor.activity.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class EmailActivity extends BaseProtocolActivity implements View.OnClickListener {
    UserModel user;
    private EditText et_email;

    public EmailActivity() {
        super(R.layout.act_email);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if (baseModel.getRequest_code().equals("rq_edit_position")) {
            hideKeyboard();
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void findIds() {
        et_email = (EditText) findViewById(R.id.et_email);
    }

    @Override
    public void initViews() {
        user = getNowUser();
        titleBar = new TitleBar(this, "电子邮箱");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);

        et_email.setText(user.getEmail());
        et_email.setSelection(et_email.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                hideKeyboard();
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.tv_right:
                // There is no emptiness check: whatever is in the field, including an empty
                // string, is sent.
                UserModel newUser = new UserModel();
                newUser.setUserid(user.getUserid());
                // The old email set here is overwritten by the typed value below; the later
                // setEmail is the one sent.
                newUser.setEmail(user.getEmail());
                newUser.setRemark(user.getRemark());
                newUser.setAddress(user.getAddress());
                newUser.setEmail(et_email.getText().toString());
                newUser.setProviceid(user.getProviceid());
                newUser.setCityid(user.getCityid());
                // The area id is always sent empty, while the province and city ids are copied.
                newUser.setAreaid("");
                newUser.setHospitalid(user.getHospitalid());
                newUser.setUsersex(user.getUsersex());
                newUser.setDescr(user.getDescr());
                newUser.setPositionid(user.getPositionid());
                ProtocolBill.getInstance().editUserInfo2(this, this, newUser);
                break;
        }
    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Needs a focused view, since the window token comes from getCurrentFocus().
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 0);
    }
}
