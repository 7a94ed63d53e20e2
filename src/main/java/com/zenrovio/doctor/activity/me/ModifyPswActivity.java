/*
 * Screen that changes the signed-in user's password. initViews reads the cached user record for
 * its user id, and findIds looks up the views that initViews attaches listeners to. A save tap
 * first runs verify over the three input fields and, only if every check passes, sends the old and
 * new password through ProtocolBill. The reply comes back through onTaskSuccess, where the
 * rq_modifyPsw request code shows a success toast and closes the screen.
 */
package com.zenrovio.doctor.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 修改密码
 */
public class ModifyPswActivity extends BaseProtocolActivity implements View.OnClickListener {
    TextView tv_next;
    LinearLayout ll_call;
    UserModel user;
    EditText et_old_psw;
    EditText et_psw;
    EditText et_psw_2;
    TextView tv_phone_num;

    public ModifyPswActivity() {
        super(R.layout.act_psw_2);
    }

    @Override
    public void findIds() {
        this.titleBar = new TitleBar(this, "修改密码");
        this.titleBar.setIv_left(R.drawable.btn_title_left, this);
        et_old_psw = (EditText) findViewById(R.id.et_old_psw);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_psw_2 = (EditText) findViewById(R.id.et_psw_2);
        tv_next = (TextView) this.findViewById(R.id.tv_next);
        ll_call = (LinearLayout) this.findViewById(R.id.ll_call);
    }

    @Override
    public void initViews() {
        // Falls back to an empty UserModel when nothing is cached under key_userinfo, so user is
        // never null afterwards and the request carries whatever user id a fresh model returns.
        user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        if (user == null) {
            user = new UserModel();
        }
        tv_next.setText(R.string.ui_save);
        tv_next.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        // The phone field is looked up here, not in findIds; it shows the number from getTel, and
        // tapping ll_call calls tel.
        tv_phone_num = (TextView) this.findViewById(R.id.tv_phone_num);
        tv_phone_num.setText(getTel());
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Only the password-change reply is handled; any other request code is ignored.
        if (model.getRequest_code().equals("rq_modifyPsw")) {
            showToast(getResources().getString(R.string.ui_change_psw_success));
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call:
                tel();
                break;
            // Closes without saving; the title bar's left button was given this activity as its
            // listener in findIds.
            case R.id.ll_left:
                finish();
                break;

            case R.id.tv_next:
                if (verify()) {
                    // Sends the raw text of the old-password field and the first new-password
                    // field; the confirmation field is used only by verify.
                    ProtocolBill.getInstance().modifyPSWD(this, this, user.getUserid(), et_old_psw.getText().toString(), et_psw.getText().toString());
                }
                break;
        }

    }

    /**
     * Checks run in order (old password, new password, confirmation match) and stop at the first
     * failure with its toast. Each password must be 6 to 16 characters with no space: "abc12"
     * fails at 5 characters, and "abc 1234" fails on the space.
     */
    private boolean verify() {
        String s1 = et_psw.getText().toString();
        String _old_psw = et_old_psw.getText().toString();
        if (_old_psw.length() < 6 || _old_psw.length() > 16 || _old_psw.contains(" ")) {
            showToast(getResources().getString(R.string.ui_psw_rule));
            return false;
        }
        if (s1.length() < 6 || s1.length() > 16 || s1.contains(" ")) {
            showToast(getResources().getString(R.string.ui_psw_rule));
            return false;
        }
        // Exact, case-sensitive comparison; the confirmation field needs no length check of its
        // own because it must equal s1, which already passed.
        if (!s1.equals(et_psw_2.getText().toString())) {
            showToast(getResources().getString(R.string.ui_psw_not_same));
            return false;
        }

        return true;
    }
}
