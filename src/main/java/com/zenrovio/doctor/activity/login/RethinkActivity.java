/*
 * Two-button screen. Quitting marks the app as in the background, kills the package's background
 * processes and exits, while reconsidering reopens AgreementActivity and closes this screen.
 */
package com.zenrovio.doctor.activity.login;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ToastUtil;

public class RethinkActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_quit, tv_rethink, tv_agreement_message;

    public RethinkActivity() {
        super(R.layout.dia_agreement2);
    }

    /**
     * No request is sent from this screen, so there is no result to handle.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {

    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void findIds() {
        tv_agreement_message = (TextView) findViewById(R.id.tv_agreement_message);
        tv_quit = (TextView) findViewById(R.id.tv_quit);
        tv_rethink = (TextView) findViewById(R.id.tv_rethink);
        tv_quit.setOnClickListener(this);
        tv_rethink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quit:
                ToastUtil.cancel();
                // The BACK flag is stored before the process teardown that follows.
                SPUtil.saveString("key_is_app_on_back_or_top", "BACK");
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // killBackgroundProcesses affects only processes in the background, so the running
                // screen itself is closed through exit().
                activityManager.killBackgroundProcesses(getPackageName());
                exit();
                break;
            case R.id.tv_rethink:
                startActivity(AgreementActivity.class);
                // finish() keeps this screen out of the back stack behind the agreement.
                finish();
                break;
        }
    }
}
