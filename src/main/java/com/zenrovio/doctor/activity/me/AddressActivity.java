/*
 * Edits the signed-in user's postal address. initViews fills the field from getNowUser(). Tapping
 * the title bar's save text checks the input, builds a fresh UserModel holding the user's current
 * profile values plus the new address, and submits it with editUserInfo2. The reply reaches
 * onTaskSuccess, which closes the screen with RESULT_OK only for request code "rq_edit_position".
 * The back arrow closes it with RESULT_CANCELED, so the caller can tell a saved address from an
 * abandoned edit.
 */
package com.zenrovio.doctor.activity.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class AddressActivity extends BaseProtocolActivity implements View.OnClickListener {
    UserModel user;
    private EditText et_address;

    public AddressActivity() {
        super(R.layout.act_address);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Other request codes are ignored, so the screen stays open until the edit reply arrives.
        if (baseModel.getRequest_code().equals("rq_edit_position")) {
            hideKeyboard();
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void findIds() {
        et_address = (EditText) findViewById(R.id.et_address);
    }

    @Override
    public void initViews() {
        user = getNowUser();
        titleBar = new TitleBar(this, "通讯地址");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);

        et_address.setText(user.getAddress());
        // Puts the cursor after the existing text, so typing appends to it.
        et_address.setSelection(et_address.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                hideKeyboard();
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.tv_right:
                // Only blank or whitespace-only input is rejected; otherwise the text is sent
                // exactly as typed, surrounding spaces included.
                if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    ToastUtil.toastShortShow(getApplication(), "通讯地址不能为空。");
                    return;
                } else {
                    // Each field the update takes is copied from the current user, except the
                    // address, which is replaced, and the area id, which is sent as an empty
                    // string.
                    UserModel newUser = new UserModel();
                    newUser.setUserid(user.getUserid());
                    newUser.setEmail(user.getEmail());
                    newUser.setRemark(user.getRemark());
                    newUser.setAddress(et_address.getText().toString());
                    newUser.setProviceid(user.getProviceid());
                    newUser.setCityid(user.getCityid());
                    newUser.setAreaid("");
                    newUser.setHospitalid(user.getHospitalid());
                    newUser.setUsersex(user.getUsersex());
                    newUser.setDescr(user.getDescr());
                    newUser.setPositionid(user.getPositionid());
                    ProtocolBill.getInstance().editUserInfo2(this, this, newUser);
                    break;
                }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Needs a focused view, because the window token comes from getCurrentFocus().
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
