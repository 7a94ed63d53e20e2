/*
 * Lets the doctor write a suggestion for the patients whose ids arrive in the "data" extra, then
 * sends it with giveRedSuggest. The message template button opens MessageModeActivity with request
 * code 2. The template text it returns under "mode" is put in front of whatever is already typed.
 * When the server answers with "rq_give_suggest", the screen shows a toast, sets RESULT_OK and
 * finishes, so the caller can react.
 */
package com.zenrovio.doctor.activity.red;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 这个界面用于的展示的是：
 *           1、给达标\未达标患者—建议
 *
 */

public class GivePatientSuggest extends BaseProtocolActivity implements View.OnClickListener {


    private EditText et;
    /**
     * Passed unchanged to giveRedSuggest as the patient id argument.
     */
    private String patientids;
    private LinearLayout ll_msg_mode;

    public GivePatientSuggest() {
        super(R.layout.act_give_suggest);
    }

    @Override
    public void findIds() {
        patientids = getIntent().getStringExtra("data");
        titleBar = new TitleBar(this, "给不达标病人建议");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("发送", this);
        //内容
        et = (EditText)findViewById(R.id.et);
        //消息模板
        ll_msg_mode = (LinearLayout)findViewById(R.id.ll_msg_mode);
        ll_msg_mode.setOnClickListener(this);
    }

    @Override
    public void initViews() {

    }


    @Override
    public void onTaskSuccess(BaseModel baseModel) {

        if (baseModel.getRequest_code().equals("rq_give_suggest")) {
            showToast(getResources().getString(R.string.ui_give_suggest_success));
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left://返回键
                finish();
                break;

            //消息模板
            case R.id.ll_msg_mode:
                // Request code 2 is the one onActivityResult matches to insert the chosen
                // template.
                startActivityForResult(MessageModeActivity.class, null, 2);
                break;
            case R.id.tv_right://发送
                send();
                break;
        }
    }

    /**
     * 发送
     */
    private void send() {
        String content = et.getText().toString();
        // Only an empty string is rejected. The text is not trimmed, so input made only of spaces
        // is still sent.
        if (TextUtils.isEmpty(content)) {
            showToast(getResources().getString(R.string.ui_input_text));
            return;
        }
        ProtocolBill.getInstance().giveRedSuggest(this, this, patientids, content, "", "1");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled template picker returns without RESULT_OK, so the text box is left as it is.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 2://消息模板
                String add=data.getStringExtra("mode");
                String string=et.getText().toString();
                // The template goes before the existing text. For example, a template "Drink
                // water. " with existing text "Walk daily" gives "Drink water. Walk daily".
                et.setText(add+string);
                break;
        }
    }
}
