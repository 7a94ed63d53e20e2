/*
 * Fills the field with the passed-in name and puts the cursor at its end. Save trims the text and
 * refuses an empty one with a toast. Otherwise it sends the edit through editUserInfo4, with this
 * screen as both context and callback. The typed name is kept in a field across the request, and
 * only a success reply tagged "rq_edit_user" hands it back to the caller and closes the screen.
 */
package com.zenrovio.doctor.activity.social;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * Edits the community name ("name"): saved through editUserInfo4, then returned as RESULT_OK with
 * "name".
 */
public class ModifyNameActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_name;
    private String name;

    public ModifyNameActivity() {
        super(R.layout.act_modify_name);
    }

    @Override
    public void findIds() {
        et_name = (EditText) findViewById(R.id.et_name);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "修改昵称");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);
        String old = getIntent().getStringExtra("name");
        if (old != null) {
            et_name.setText(old);
            // Places the cursor after the existing text so typing appends to it.
            et_name.setSelection(old.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                // Kept in the field so onTaskSuccess returns exactly the trimmed text that was
                // sent, even if the box changes meanwhile.
                name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("昵称不能为空");
                    return;
                }
                UserModel user = getNowUser();
                // Every profile field except the name is copied from getNowUser, so the request
                // repeats the stored values and changes only the name.
                ProtocolBill.getInstance().editUserInfo4(this, this, user.getUserid(), user.getUsersex(), user.getProviceid(),
                        user.getCityid(), user.getAreaid(), user.getAddress(), name, "");
                break;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Replies with any other request code are ignored, so the caller only gets RESULT_OK after
        // the server confirms the edit.
        if ("rq_edit_user".equals(result.getRequest_code())) {
            Intent data = new Intent();
            data.putExtra("name", name);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
