/*
 * Lets the user type a suggestion and send it, or tap the phone row to call the number shown
 * there. The right-hand text in the title bar sends the text through ProtocolBill with this
 * activity as the callback. When the rq_feedback response arrives, onTaskSuccess shows the
 * server's message and closes the page.
 */
package com.zenrovio.doctor.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 反馈建议页面
 */

public class FeedBackActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_phone_num;

    private LinearLayout ll_phone;

    private EditText et_feed_back;

    public FeedBackActivity() {
        super(R.layout.act_feed_back);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this, "反馈建议");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("提交", this);

        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_phone_num.setText(getTel());
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);

    }

    @Override
    public void initViews() {

        // The input field is bound here rather than in findIds, so the submit click relies on
        // initViews having run first.
        et_feed_back = (EditText) findViewById(R.id.et_feed_back);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if (model.getRequest_code().equals("rq_feedback")) {
            // Adding an empty string makes the toast argument a String, and the page closes right
            // after the toast is shown.
            showToast(model.getError_msg() + "");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                FeedBackActivity.this.finish();
                break;
            case R.id.tv_right:
                String feed_back = et_feed_back.getText().toString();
                // Only an empty string is blocked, so text made only of spaces is still sent.
                if (TextUtils.isEmpty(feed_back)) {
                    showToast("请输入反馈建议");
                    return;
                }
                ProtocolBill.getInstance().saveSuggestion(this, this, feed_back);
                break;
            case R.id.ll_phone:
                tel();
                break;
        }
    }

}
