/*
 * Creates, edits or deletes a single message template. It reads the template from the "data" extra
 * and the type tag from the "s" extra. A null template means add mode: the add title is shown and
 * the delete button is hidden. On the finish tap it hides the keyboard and rejects text that is
 * blank after trimming. Otherwise it calls addDoctorTmpl or editDoctorTmpl with type "0" for an
 * empty tag or "1" for "GivePatientEncourage". Each of the three success codes sets RESULT_OK and
 * finishes, which makes MessageModeActivity reload its list.
 */
package com.zenrovio.doctor.activity.red;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.MsgTemplateModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 这个界面用于的展示的是：
 *           1、消息模板的编辑页面
 *
 */

public class MsgModeInfoActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et_msgMode;
    private TextView tv_del;
    private String from;
    /**
     * Null in add mode. Otherwise it is the template being edited, whose acskey identifies it to
     * the server.
     */
    MsgTemplateModel mode;

    public MsgModeInfoActivity() {
        super(R.layout.act_edit_msgmode);
    }

    @Override
    public void findIds() {
        et_msgMode = (EditText) findViewById(R.id.et_msgMode);
        tv_del = (TextView) findViewById(R.id.tv_del);
    }

    @Override
    public void initViews() {
        mode = (MsgTemplateModel) getIntent().getSerializableExtra("data");
        from = getIntent().getStringExtra("s");
        if (mode == null)
            titleBar = new TitleBar(this, getResources().getString(R.string.ui_add_msg_mode));
        else
            titleBar = new TitleBar(this, getResources().getString(R.string.ui_msg_mode));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right(getResources().getString(R.string.ui_finish), this);
        // The delete listener is attached only when a template exists, so the tv_del branch in
        // onClick always has a non-null mode.
        if (mode != null) {
            et_msgMode.setText(mode.getContent());
            tv_del.setOnClickListener(this);
        } else {
            tv_del.setVisibility(View.INVISIBLE);
        }
        // Puts the cursor after any prefilled text, so the doctor can keep typing at the end.
        et_msgMode.setSelection(et_msgMode.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                hideKeyboard();
                // The check uses the trimmed text, but the untrimmed text is sent. For example, "
                // hi " passes and is saved as "  hi ".
                if (!TextUtils.isEmpty(et_msgMode.getText().toString().trim())) {
                    if (mode == null) {
                        if (TextUtils.isEmpty(from)) {

                            ProtocolBill.getInstance().addDoctorTmpl(this, this, getDoctorId(),
                                    et_msgMode.getText().toString(), "0");
                        } else if ("GivePatientEncourage".equals(from)) {
                            ProtocolBill.getInstance().addDoctorTmpl(this, this, getDoctorId(),
                                    et_msgMode.getText().toString(), "1");
                        }

                    } else {
                        if (TextUtils.isEmpty(from)) {
                            ProtocolBill.getInstance().editDoctorTmpl(this, this, getDoctorId()
                                    , mode.getAcskey(), et_msgMode.getText().toString(), "0");
                        } else if ("GivePatientEncourage".equals(from)) {
                            ProtocolBill.getInstance().editDoctorTmpl(this, this, getDoctorId()
                                    , mode.getAcskey(), et_msgMode.getText().toString(), "1");
                        }

                    }
                } else {
                    showToast(getResources().getString(R.string.ui_input_text));
                }
                break;
            case R.id.tv_del:
                // Deletes by the current template's acskey. On success, onTaskSuccess finishes
                // with RESULT_OK, and the list screen reloads.
                ProtocolBill.getInstance().removeDoctorTmpl(this, this, getDoctorId(), mode.getAcskey());
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the view that currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), 0);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Each success code shows its own toast, but all three set RESULT_OK before finishing.
        if (baseModel.getRequest_code().equals("rq_editDoctorTmpl")) {
            setResult(RESULT_OK);
            showToast(getResources().getString(R.string.tip_modify_success));
            finish();
        } else if (baseModel.getRequest_code().equals("rq_addDoctorTmpl")) {
            setResult(RESULT_OK);
            showToast("添加成功");
            finish();
        } else if (baseModel.getRequest_code().equals("rq_removeDoctorTmpl")) {
            showToast(getResources().getString(R.string.ui_del_msg_success));
            setResult(RESULT_OK);
            finish();
        }
    }
}
