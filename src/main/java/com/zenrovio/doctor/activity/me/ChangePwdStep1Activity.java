/*
 * First step of the password change: shows the user's mobile number and opens the code-entry
 * screen for a result, with request code 100. A TimeCount decides whether a new code is requested.
 * While it runs, isSend is false and `time` holds the remaining seconds, so the next screen only
 * resumes that countdown. When the code screen returns result code 100 with its own remaining
 * seconds, the countdown restarts here from that value; any other result closes this screen.
 */
package com.zenrovio.doctor.activity.me;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 1.选择手机验证
 */
public class ChangePwdStep1Activity extends BaseProtocolActivity implements View.OnClickListener {

    TextView tv_number;
    TextView tv_next;

    /**
     * Seconds left on the running countdown, updated on each tick; 0 until the first tick.
     */
    private long time;
    /**
     * True when no countdown is running, meaning the next tap should request a fresh code.
     */
    private boolean isSend = true;
    private TimeCount task;

    public ChangePwdStep1Activity() {
        super(R.layout.activity_changepwdstep1);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
    }

    @Override
    public void findIds() {
        ButterKnife.bind(this);
        titleBar = new TitleBar(this, "确认手机号");
        titleBar.setIv_left(R.drawable.btn_title_left, this);

    }

    @Override
    public void initViews() {
        UserModel user = getNowUser();
        tv_number.setText(user.getMobile());
        tv_next.setOnClickListener(this);
        // Created but not started; a tap on next replaces it before starting one.
        task = new TimeCount(60000, 1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_next:
                // Example: tapping next again while the countdown has 42 s left finds isSend
                // false, so "notsend" and 42 are passed and no new code is sent.
                if (isSend) {
                    task = new TimeCount(60000, 1000);
                    task.start();
                    startActivityForResult(ChangePwdStep2Activity.class, "send", "", String.valueOf(time),"",100);
                } else {
                    startActivityForResult(ChangePwdStep2Activity.class, "notsend", "", String.valueOf(time),"",100);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            // A missing extra gives 0, which makes a zero-length countdown that finishes at once
            // and sets isSend back to true.
            long newTime = (long) data.getLongExtra("time",0);
            Log.e("time",newTime+"");
            task = new TimeCount(newTime*1000, 1000);
            task.start();
        }else
            finish();
    }


    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            isSend = true;

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            isSend = false;
            // Whole seconds, truncated: 42,700 ms left gives 42.
            time = millisUntilFinished / 1000;

        }
    }

}
