/*
 * Second password step: the user enters a verification code sent to their mobile number. The
 * previous screen passes a mode in "data1" and the seconds left on its countdown in "data3". In
 * "send" mode a code is requested at once and the countdown starts only after the server confirms;
 * otherwise the countdown resumes from the passed seconds. TimeCount locks the get-code button and
 * keeps `time` current. Leaving by back after a code was requested here returns that value with
 * result code 100, so the first screen can keep counting. A successful code check opens the
 * password screen with the phone and code, then closes this one.
 */
package com.zenrovio.doctor.activity.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.HashMap;

/**
 * 2.输入验证码
 */
public class ChangePwdStep2Activity extends BaseProtocolActivity implements
        RequestCodeSet, View.OnClickListener {

    TextView tv_number;
    EditText et_code;
    TextView tv_getcode;
    TextView tv_next;
    TextView tv_notreceivecode;

    private UserModel nowUser;
    private long time;
    private String isGetCode;
    private String leftTime;
    /**
     * Set once a code request is made from this screen; only then is the remaining time reported
     * back on exit.
     */
    private boolean flag;

    private TimeCount task;

    public ChangePwdStep2Activity() {
        super(R.layout.activity_changepwdstep2);
    }


    @Override
    public void findIds() {
        ButterKnife.bind(this);
        titleBar = new TitleBar(this, "输入验证码");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        nowUser = getNowUser();
        tv_number.setText(nowUser.getMobile());

        isGetCode = getIntent().getStringExtra("data1");
        leftTime = getIntent().getStringExtra("data3");
        // A remaining time of 0 or 1 counts as expired and gives a full 60-second countdown; for
        // example, a first visit passes "0" and gets 60.
        if ("0".equals(leftTime) || "1".equals(leftTime)) {
            leftTime = "60";
        }

        // Focuses the code field and raises the keyboard about one second later, on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_code.requestFocus();
                et_code.setFocusable(true);
                InputMethodManager inputManager = (InputMethodManager) et_code.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_code, 0);
            }

        }, 998);
    }

    @Override
    public void initViews() {
        // leftTime must be a numeric string here, or Long.valueOf throws.
        task = new TimeCount(Long.valueOf(leftTime) * 1000, 1000);
        if ("send".equals(isGetCode)) {
            flag = true;
            // The countdown is started in onTaskSuccess when the "rq_getcode" reply arrives, not
            // here.
            ProtocolBill.getInstance().sendMobileLoginCode(this, this, nowUser.getMobile(), "1");
        }else{
            task.start();
        }

        tv_getcode.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_notreceivecode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.ll_left:
                // With no result set, the first screen sees a cancelled result and finishes too.
                if (flag) {
                    Intent intent = new Intent();
                    intent.putExtra("time", time);
                    setResult(100, intent);
                }
                finish();
                break;
            case R.id.tv_getcode:
                flag = true;
                // A full-length timer is prepared here, but it starts only after the server
                // accepts the new request.
                task = new TimeCount(Long.valueOf(leftTime) * 1000, 1000);
                ProtocolBill.getInstance().sendMobileLoginCode(this, this, nowUser.getMobile(), "1");
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    showToast("请先输入验证码");
                    return;
                }
                // The trimmed code is checked; success continues in onTaskSuccess under
                // "rq_check_vericode".
                ProtocolBill.getInstance().checkVerificationCode(this, this, nowUser.getMobile(), "1", et_code.getText().toString().trim());
                break;
            case R.id.tv_notreceivecode:
                showSendVoice();
                break;
        }
    }

    private void showSendVoice() {
        DialogUtil.getAlertDialogNoTitle(this, "我们将向您发送语音验证码，请注意接听电话，来电显示为随机号码。", "接听", "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requests a voice call carrying the code; the countdown is left as it is.
                        ProtocolBill.getInstance().sendVoiceCode(ChangePwdStep2Activity.this, ChangePwdStep2Activity.this, nowUser.getMobile());
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Reports the same way as the back arrow, so both exits keep the first screen's countdown
        // in step.
        if (flag) {
            Intent intent = new Intent();
            intent.putExtra("time", time);
            Log.e("time",time+"");
            setResult(100, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_getcode".equals(baseModel.getRequest_code())) {
            task.start();
            showToast(baseModel.getError_msg());
        } else if ("rq_check_vericode".equals(baseModel
                .getRequest_code())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone",nowUser.getMobile());
            map.put("code",et_code.getText().toString());
            // Phone and code travel as a map, which the next screen reads from its "data" extra.
            startActivityForResult(ChangePwdStep3Activity.class,map,100);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a finished password change from step 3 back to this screen's caller.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise keep writing to tv_getcode after the screen is gone.
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            tv_getcode.setEnabled(true);
            tv_getcode.setBackgroundResource(R.drawable.ic_code_green);
            tv_getcode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            tv_getcode.setEnabled(false);
            tv_getcode.setBackgroundResource(R.drawable.ic_code_grey);
            // Example: 37,400 ms left shows "37秒" and stores 37 for the result.
            time = millisUntilFinished / 1000;
            tv_getcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
