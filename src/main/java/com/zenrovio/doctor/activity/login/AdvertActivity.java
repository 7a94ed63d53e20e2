/*
 * Shows a full-screen advert image for about three seconds, then opens PatientChatActivity and
 * finishes. onCreate wires the views, sets up ImageLoader and the skip area's size, starts loading
 * the image from the "adUrl" extra, posts a 3000 ms delayed navigation on mHandler and starts a
 * one-second Timer that writes the countdown into mTv_time. Tapping the mLl container skips ahead.
 * onDestroy clears both the pending handler message and the Timer, so neither fires after the
 * screen is gone.
 */
package com.zenrovio.doctor.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertActivity extends Activity implements View.OnClickListener {
    /**
     * Value shown by the next countdown tick. The first tick runs at once and shows 3, then 2 and
     * 1 follow at one-second steps, so the 3000 ms navigation lands at about the fourth tick.
     */
    private int remainingSeconds = 3;
    private ImageView mIv;
    private LinearLayout mLl;
    private TextView mTv;
    private TextView mTv_time;
    private String adUrl;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private Timer mTimer;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        initView();
        initSetting();
        mImageLoader.displayImage(adUrl, mIv, mOptions);
        // Navigation is posted on mHandler rather than run from the Timer, so onClick and
        // onDestroy can cancel it with removeCallbacksAndMessages(null).
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(AdvertActivity.this,PatientChatActivity.class));
                finish();
                // Called after startActivity and finish so the fade animations apply to this
                // transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 3000);
        initTimer();
    }
    private void initView() {
        mIv = (ImageView) findViewById(R.id.iv);
        mLl = (LinearLayout) findViewById(R.id.ll);
        mTv = (TextView) findViewById(R.id.tv);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        // Null if the launching intent has no "adUrl" extra; it is passed straight to
        // displayImage.
        adUrl = getIntent().getStringExtra("adUrl");
        mLl.setOnClickListener(this);

    }
    // 初始化相关的设置
    private void initSetting() {
        mImageLoader = ImageLoader.getInstance();
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888. resetViewBeforeLoading
        // clears the ImageView before the new image arrives.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        // Sizes the skip area from screen width. For example, 1080 px gives a bottom margin of 43,
        // a right margin of 32 and a width of 189 (0.04, 0.03 and 0.175 of the width, truncated to
        // int).
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLl.getLayoutParams();
        params.bottomMargin = (int) (width * 0.04);
        params.rightMargin = (int) (width * 0.03);
        params.width = (int) (width * 0.175);
        mLl.setLayoutParams(params);
        mTv.setTextSize(18.0f);
        mTv_time.setTextSize(18.0f);

    }
    private void initTimer(){
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, so the TextView update is
                // moved to the UI thread. remainingSeconds is read and changed only inside this
                // UI-thread runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTv_time.setText(remainingSeconds+"");
                        remainingSeconds--;
                    }
                });
            }
        };
        mTimer.schedule(task,0,1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll:
                // Drops the pending 3000 ms navigation so PatientChatActivity is not started a
                // second time after the skip.
                mHandler.removeCallbacksAndMessages(null);
                startActivity(new Intent(AdvertActivity.this,PatientChatActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer so no more UI updates are queued. The field is nulled so a repeated
        // destroy skips the cancel.
        mHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;

        }
    }
}
