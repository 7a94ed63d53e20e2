/*
 * Records a courseware narration as MP3 segments over a slide carousel, one segment per start/stop
 * cycle, and uploads each segment to the server. findIds takes a coursewareid from the launching
 * URL and asks for the courseware detail, and onTaskSuccess then loads the slides and resumes the
 * saved duration and last slide index. A start tap runs startRecording, which adds a slide point,
 * starts the recorder and runs a one-second timer. Pause, screen-off, a ringing call and onPause
 * all end in stopRecording, which adds the segment to the total and runs uploadFile on a worker
 * thread. The counters, slidepointJSON, fileName and two preference keys that mark a pending
 * upload are shared across all of these paths.
 */
package com.zenrovio.doctor.activity.usay;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseActivity;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.OPCoursewareModel;
import com.zenrovio.doctor.model.OPCoursewaredetailModel;
import com.zenrovio.doctor.model.OPSlideModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.CustomDialog;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.MemoryUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.TimeUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as click listener for the four control images and the title-bar left button, and
 * passed to ProtocolBill as the receiver of request results, which come back through onTaskSuccess
 * keyed by request code.
 */
public class RecordActivity extends BaseProtocolActivity implements View.OnClickListener {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Built in findIds with an empty path; startRecording sets the real file path before each
     * start.
     */
    private RecMicToMp3 mRecMicToMp3;

    private TextView tv_tips;
    private TextView tv_record_duration;
    private TextView tv_redo;
    private TextView tv_done;
    private ImageView iv_start;
    private ImageView iv_pause;
    private ImageView iv_redo;
    private ImageView iv_done;
    /**
     * Each action has an active layout and a read-only layout; the code switches the pair
     * together, so one of the two is meant to be visible.
     */
    private RelativeLayout rl_btn_redo; //重录按钮
    private RelativeLayout rl_btn_record; //录制按钮
    private RelativeLayout rl_btn_done;    //完成按钮
    private RelativeLayout rl_btn_redo_readonly; //重录按钮-只读，不可点
    private RelativeLayout rl_btn_done_readonly;    //完成按钮-只读，录制少于20分钟，不可点

    private UserModel user;
    private LinearLayout ll_loopiew;
    private LoopView loopView;
    /**
     * The three progress dialogs share this field; each new CustomDialog replaces it, and
     * uploadFile and the submit result dismiss whichever one it holds at that moment.
     */
    protected Dialog dialog = null;
    private TelephonyManager telmanager;
    private MyPhoneStateListener phoneStateListener;
    private List<OPSlideModel> slideModels;
    private List<OPSlideModel> slideModelsLocal;
    private OPCoursewaredetailModel coursewaredetail;
    private Timer recordTimer;
    private String fileName = "recording.mp3";
    /**
     * The shown duration is recordCountTotal + recordCount, e.g. 300 s before this segment plus 15
     * s now gives 315 s.
     */
    private int recordCountTotal = 0;   //续录之前时长(秒)
    private int recordCount = 0;    //本次录制计时(秒)
    /**
     * Slide index restored from the last saved slide point; during recording the current slide is
     * read from the "recordpptposition" preference instead.
     */
    private int position = 0;
    private long last_click_time;
    /**
     * Holds objects {time, index}, where time is seconds from the start of the whole recording;
     * the full array is re-sent to the server after each addition.
     */
    private JSONArray slidepointJSON = new JSONArray();
    private String coursewareid;
    private String fromURL = "";
    private String url;
    /**
     * Passed to every ProtocolBill call made here.
     */
    private String beanName = "enteritisusay";
    /**
     * Set when a segment upload starts and cleared in that upload's finally block; while it is
     * true, back, redo and done stay blocked.
     */
    private boolean isSynthesis = false;   //mp3是否在合成中

    public RecordActivity() {
        super(R.layout.act_usay_audio_record);
    }

    @Override
    public void findIds() {
        fromURL = getIntent().getStringExtra("data");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕常亮
        titleBar = new TitleBar(this, "录制课件");
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        mRecMicToMp3 = new RecMicToMp3("", 8000, this);

        ll_loopiew = (LinearLayout) findViewById(R.id.ll_loopiew);
        loopView = (LoopView) findViewById(R.id.loopView);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_record_duration = (TextView) findViewById(R.id.tv_record_duration);
        tv_redo = (TextView) findViewById(R.id.tv_redo);
        tv_done = (TextView) findViewById(R.id.tv_done);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        iv_pause = (ImageView) findViewById(R.id.iv_pause);
        iv_redo = (ImageView) findViewById(R.id.iv_redo);
        iv_done = (ImageView) findViewById(R.id.iv_done);
        iv_start.setOnClickListener(this);
        iv_pause.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        rl_btn_redo = (RelativeLayout) findViewById(R.id.rl_btn_redo);
        rl_btn_record = (RelativeLayout) findViewById(R.id.rl_btn_record);
        rl_btn_done = (RelativeLayout) findViewById(R.id.rl_btn_done);
        rl_btn_redo_readonly = (RelativeLayout) findViewById(R.id.rl_btn_redo_readonly);
        rl_btn_done_readonly = (RelativeLayout) findViewById(R.id.rl_btn_done_readonly);

        // Takes the text after "coursewareid=" (13 characters) up to the next "&", e.g.
        // "...?coursewareid=42&a=1" gives "42"; without the key coursewareid stays null and the
        // activity finishes.
        url = getIntent().getExtras().getString("data");
        if (url.contains("coursewareid=")) {
            coursewareid = url.substring(url.indexOf("coursewareid=") + 13);
            if (coursewareid.contains("&")) {
                coursewareid = coursewareid.substring(0, coursewareid.indexOf("&"));
            }
        }
        if (TextUtils.isEmpty(coursewareid)) {
            finish();
        } else {
            fileName = "record" + getDoctorId() + "_" + coursewareid + ".mp3"; // the pending segment a retry uploads
            // The result arrives in onTaskSuccess under "rq_get_usay_courseware_detail".
            ProtocolBill.getInstance().getCoursewaredetailUsay(this, this, beanName, coursewareid);
            startActivity(RecordDialog.class);
        }
        // Default progress dialog, so the field is not null before a recording or a submit
        // replaces it.
        dialog = new CustomDialog(this, R.style.themedialog, "努力合成视频中...", R.anim.theme_dialog);
    }

    @Override
    public void initViews() {
        user = getNowUser();

        // 屏幕监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        try {
            // The receiver stops recording when the screen turns off; it is unregistered in
            // onDestroy.
            registerReceiver(mBatInfoReceiver, filter);
        } catch (Exception e) { //注册失败时先注销上一次绑定再重新注册
            this.unregisterReceiver(mBatInfoReceiver);
            registerReceiver(mBatInfoReceiver, filter);
        }

        // 电话监听
        telmanager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new MyPhoneStateListener();
        // Stops recording when a call rings; the listener is removed with LISTEN_NONE in
        // onDestroy.
        telmanager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "退出当前屏幕 暂停");
        // Leaving the screen ends a running segment through the same path as the pause button,
        // which also starts its upload.
        if (mRecMicToMp3.isRecording()) {
            iv_pause.setVisibility(View.GONE);
            stopRecording();
            iv_start.setVisibility(View.VISIBLE);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBatInfoReceiver);
        telmanager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public void onTaskSuccess(BaseModel bsModel) {
        // The detail result carries both the slide list and the saved recording state.
        if ("rq_get_usay_courseware_detail".equals(bsModel.getRequest_code())) {
            if (bsModel.getResult() != null) {
                OPCoursewareModel coursewareModel = (OPCoursewareModel) bsModel.getResult();
                slideModels = coursewareModel.getSlideModels();
                coursewaredetail = coursewareModel.getCoursewaredetail();

                showLoopView(slideModels);

                try {
                    // The stored duration is a float string in seconds, rounded, e.g. "125.6"
                    // gives 126. It is also saved to preferences so a later retry of a pending
                    // upload can restore it. A parse failure goes to the generic catch and skips
                    // everything below, slide position included.
                    recordCountTotal = Math.round(Float.parseFloat(coursewaredetail.getVoiceduration()));
                    SPUtil.saveInt("key_usay_audio_coursewareid_time_" + coursewareid, recordCountTotal);
                    String timeStr = TimeUtil.getTimeString(recordCount + recordCountTotal);
                    // Buttons are refreshed only when earlier audio exists; with zero they keep
                    // their layout state.
                    if (recordCountTotal > 0) {
                        checkButtonStatus();
                    }
                    tv_record_duration.setText(timeStr);

                    if (!TextUtils.isEmpty(coursewaredetail.getSlidepoint())) {
                        slidepointJSON = new JSONArray(coursewaredetail.getSlidepoint());
                        if (slidepointJSON.length() > 0) {
                            try {
                                // The last slide point's index becomes the resume slide; a value
                                // that is not an Integer makes the cast fail and falls back to 0.
                                position = (int) ((JSONObject) slidepointJSON.get(slidepointJSON.length() - 1)).get("index");
                            } catch (Exception e) {
                                position = 0;
                            }
                        }
                    }
                    loopView.setCurrentItem(position);
                    // Saved so the next startRecording opens its segment on this slide.
                    SPUtil.saveInt("recordpptposition", position);
                    tv_tips.setText(slideModels.get(position).getComments() + "\n\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if ("rq_get_usay_courseware_clearup".equals(bsModel.getRequest_code())) {
            recordCountTotal = 0;
            SPUtil.saveInt("key_usay_audio_coursewareid_time_" + coursewareid, recordCountTotal);
            recordCount = 0;
            tv_record_duration.setText("00:00");
            position = 0;
            loopView.setCurrentItem(position);
            SPUtil.saveInt("recordpptposition", position);
            tv_tips.setText(slideModels.get(position).getComments() + "\n\n");
            slidepointJSON = new JSONArray();

            FileUtil.deleteFile(AppConfig.DIR_AUDIO + fileName);    //删除本地文件
            SPUtil.saveString("key_usay_audio_coursewareid", "");

            rl_btn_redo_readonly.setVisibility(View.VISIBLE);
            rl_btn_redo.setVisibility(View.GONE);
            rl_btn_done_readonly.setVisibility(View.VISIBLE);
            rl_btn_done.setVisibility(View.GONE);

        } else if ("rq_update_usay_courseware_submit".equals(bsModel.getRequest_code())) {  //提交
            // Sends the coursewareid back to the caller with result code 1000, then closes.
            Intent intent = new Intent();
            intent.putExtra("coursewareid", coursewareid);
            setResult(1000, intent);
            dialog.dismiss();
            finish();

        } else if ("rq_update_usay_courseware_voicefile".equals(bsModel.getRequest_code())) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重录、完成按钮状态切换
     */
    private void checkButtonStatus() {
        // Redo is enabled whenever no upload is running. Done is enabled only when no upload runs
        // and the total exceeds 1200 s, e.g. 1250 s qualifies and 1200 s does not. This method
        // never switches done back to read-only; startRecording and the clearup result do that.
        rl_btn_redo_readonly.setVisibility(isSynthesis ? View.VISIBLE : View.GONE);
        rl_btn_redo.setVisibility(isSynthesis ? View.GONE : View.VISIBLE);
        if (!isSynthesis && recordCountTotal > 1200) {
            rl_btn_done_readonly.setVisibility(View.GONE);
            rl_btn_done.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_done:  //完成
                // On confirm, shows the progress dialog and asks for submission; closing happens
                // in the submit result branch of onTaskSuccess.
                DialogUtil.getAlertDialog(this, null, "确定已完成录制吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (RecordActivity.this.dialog != null) {
                            RecordActivity.this.dialog.show();
                        }
                        ProtocolBill protocolBill = ProtocolBill.getInstance();
                        protocolBill.submitCoursewareUsay(RecordActivity.this, RecordActivity.this, beanName, coursewareid);
                    }
                }).show();
                break;
            case R.id.iv_start: //录制
                // Storage is checked before the microphone. Each missing permission shows a toast,
                // requests it and leaves without recording, so the user taps start again after
                // granting.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    showToast("没有开启文件存储权限，无法开始录制");
                    PermissionDialog.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
                    break;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    showToast("没有开启录音/麦克风权限，无法开始录制");
                    PermissionDialog.requestPermission(this, Manifest.permission.RECORD_AUDIO, null);
                    break;
                }

                if (!mRecMicToMp3.isRecording()) {
                    // A stored coursewareid equal to this one, or this courseware's segment file
                    // still on disk, means an earlier segment was never confirmed
                    // as uploaded. That file is uploaded first, and recording does not start on
                    // this tap. The user must press start again.
                    if (coursewareid.equalsIgnoreCase(SPUtil.getString("key_usay_audio_coursewareid")) || new File(AppConfig.DIR_AUDIO + fileName).exists()) {
                        // Replaces the shared dialog field; uploadFile dismisses it when it
                        // finishes.
                        dialog = new CustomDialog(this, R.style.themedialog, "前序视频上传中...", R.anim.theme_dialog);
                        if (dialog != null) {
                            dialog.show();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Restores the pre-segment total so the upload's voicetime
                                    // field matches the pending file.
                                    recordCountTotal = SPUtil.getInt("key_usay_audio_coursewareid_time_" + coursewareid);
                                    uploadFile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("上传出错");
                                        }
                                    });
                                }
                            }
                        }).start();
                        break;
                    }

                    // Icons swap before startRecording; if its storage check fails, startRecording
                    // swaps them back.
                    iv_start.setVisibility(View.GONE);
                    iv_pause.setVisibility(View.VISIBLE);
                    startRecording();

                }
                break;
            case R.id.iv_pause: //暂停
                if (mRecMicToMp3.isRecording()) {    //录制中点击暂停
                    iv_pause.setVisibility(View.GONE);
                    stopRecording();
                    iv_start.setVisibility(View.VISIBLE);
                } else {
                    // Reached when pause is tapped while the recorder is not running.
                    showToast("录制已暂停，请返回后重试");
                }
                break;
            case R.id.iv_redo:  //重录
                // On confirm, asks the server to discard the recording; the local reset happens
                // only in the clearup result branch.
                DialogUtil.getAlertDialog(this, null, "确定放弃已经录制的视频？", "放弃", "留下", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProtocolBill protocolBill = ProtocolBill.getInstance();
                        protocolBill.clearupCoursewareUsay(RecordActivity.this, RecordActivity.this, beanName, coursewareid);
                    }
                }).show();
                break;
            // Title-bar back button, with the same guard as onBackPressed.
            case R.id.ll_left:
                if (mRecMicToMp3.isRecording()) {
                    showToast("课件录制中");
                } else if (isSynthesis) {
                    showToast("视频合成中");
                } else {
                    this.finish();
                }
                break;
        }
    }

    /**
     * 录制
     */
    private void startRecording() {
        // Recording needs external storage with at least 50 MiB (52,428,800 bytes) free; otherwise
        // the icons are restored and nothing starts.
        if (!MemoryUtil.externalMemoryAvailable()) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            iv_pause.setVisibility(View.GONE);
            iv_start.setVisibility(View.VISIBLE);
            return;
        } else if (MemoryUtil.getAvailableExternalMemorySize() < 50 * 1024 * 1024) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            iv_pause.setVisibility(View.GONE);
            iv_start.setVisibility(View.VISIBLE);
            return;
        }

        try {
            // If the recorder is already running, it is stopped and the tap is refused.
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
                showToast("已在录制中，请返回后重试");
                return;
            }

            try {
                // The current slide comes from preferences, which follow the slide shown. The
                // entry added here marks that slide as shown from the start
                // of this segment, i.e. at time recordCountTotal.
                position = SPUtil.getInt("recordpptposition");
                JSONObject obj = new JSONObject();
                obj.put("time", recordCountTotal);
                obj.put("index", position);
                slidepointJSON.put(obj);
                String slidepoint = slidepointJSON.toString();
                ProtocolBill.getInstance().saveCoursewareslidepointUsay(this, this, beanName, coursewareid, slidepoint);    //上传幻灯片切换时间
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The name depends only on the doctor id and coursewareid, so every segment of one
            // courseware uses the path that the start tap checks for a leftover file.
            fileName = "record" + getDoctorId() + "_" + coursewareid + ".mp3";   //每次续录都最新生成一次
            // Marks a segment as pending before the recorder starts. Only a successful upload
            // response, or uploadFile finding no file, clears this marker.
            SPUtil.saveString("key_usay_audio_coursewareid", coursewareid);   //开始录制时，可能有前序视频
            SPUtil.saveInt("key_usay_audio_coursewareid_time_" + coursewareid, recordCountTotal);   //开始录制时可能有前序视频时长
            File saveDir = new File(AppConfig.DIR_AUDIO);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
            mRecMicToMp3.start();

            // Redo and done stay read-only while recording; stopRecording re-enables them through
            // checkButtonStatus.
            rl_btn_redo.setVisibility(View.GONE);
            rl_btn_redo_readonly.setVisibility(View.VISIBLE);
            rl_btn_done.setVisibility(View.GONE);
            rl_btn_done_readonly.setVisibility(View.VISIBLE);

            // A new timer per segment with recordCount reset to 0; e.g. a total of 300 and tick 5
            // shows 305 s.
            recordTimer = new Timer();
            recordCount = 0;
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The counter is incremented before the check. With a 1 s delay and a 1 s
                    // period, this tests for the output file on ticks 4 to 7 only. A missing file
                    // ends this task and stops the segment on the UI thread, the same as pause.
                    if (++recordCount > 3 && recordCount < 8
                            && !new File(AppConfig.DIR_AUDIO + fileName).exists()) {
                        cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecMicToMp3.isRecording()) {
                                    iv_pause.setVisibility(View.GONE);
                                    stopRecording();
                                    iv_start.setVisibility(View.VISIBLE);
                                }
                                showToast("录音文件创建失败，停止录制");
                            }
                        });
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String timeStr = TimeUtil.getTimeString(recordCount + recordCountTotal);
                            tv_record_duration.setText(timeStr);
                        }
                    });
                }
            }, 1000, 1000);
        } catch (Exception e) {
            // Any failure while starting goes through stopRecording, so an upload can run here as
            // well.
            Log.e("test", e.toString());
            stopRecording();
            showToast(getResources().getString(R.string.record_error));
        }
    }

    private boolean handleClick() {
        // 确保不被按两次,间隔大于1000
        long current_click_time = System.currentTimeMillis();
        if (current_click_time - last_click_time > 1000) {
            last_click_time = current_click_time;
            return true;
        }
        return false;
    }

    /**
     * 屏幕开关广播
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Log.d(TAG, "-----------------screen is on...");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.d(TAG, "----------------- screen is off...");
                if (mRecMicToMp3.isRecording()) {
                    iv_pause.setVisibility(View.GONE);
                    stopRecording();
                    iv_start.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * 来电状态监听
     */
    class MyPhoneStateListener extends PhoneStateListener {
        /**
         * Only the ringing state stops recording; the other call states are passed to the
         * superclass unchanged.
         */
        @Override
        public void onCallStateChanged(final int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (mRecMicToMp3.isRecording()) {
                    iv_pause.setVisibility(View.GONE);
                    stopRecording();
                    iv_start.setVisibility(View.VISIBLE);
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    // 结束录制
    private void stopRecording() {
        try {
            mRecMicToMp3.stop();
            if (recordCount > 0 || recordCountTotal > 0) {
                recordCountTotal += recordCount;
                SPUtil.saveInt("key_usay_audio_coursewareid_time_" + coursewareid, recordCountTotal);
                checkButtonStatus();
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }

        // The timer exists only after a segment has started. From then on each call cancels it,
        // marks an upload as running, shows a non-cancelable dialog and uploads on a worker
        // thread.
        if (recordTimer != null) {

            recordTimer.cancel();
            isSynthesis = true;
            checkButtonStatus();
            //弹出合成进度对话框，上传录音文件
            dialog = new CustomDialog(this, R.style.themedialog, "努力合成视频中...", R.anim.theme_dialog);
            if (dialog != null) {
                dialog.setCancelable(false);
                dialog.show();
            }
            new Thread((new Runnable() {
                @Override
                public void run() {
                    try {
                        uploadFile();//上传块
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("上传出错");
                            }
                        });
                    } finally {
                        // Runs whether the upload succeeded or threw, so the buttons are always
                        // refreshed on the UI thread afterwards.
                        isSynthesis = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkButtonStatus();
                            }
                        });
                    }
                }
            })).start();
        }
    }

    // 设置循环轮播banner
    private void showLoopView(List<OPSlideModel> slideModels) {
        // Only slides with a non-empty image URL reach the carousel; with none, the carousel is
        // hidden.
        ArrayList<String> imageViewList = new ArrayList<String>();
        for (OPSlideModel img : slideModels) {
            if (!TextUtils.isEmpty(img.getImgurl())) {
                imageViewList.add(img.getImgurl());
            }
        }
        if (imageViewList.size() > 0) {
            ll_loopiew.setVisibility(View.VISIBLE);
            loopView.setImages(imageViewList, mloopViewListener);
        } else {
            ll_loopiew.setVisibility(View.GONE);
        }
    }

    private LoopView.LoopViewListener mloopViewListener = new LoopView.LoopViewListener() {
        @Override
        public void displayImage(String url, ImageView imageView) {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }

        @Override
        public void onImageClick(int position, View view) {
        }

        @Override
        public void onPositionChange(int position) {
            // The preference always follows the shown slide, so the next segment starts on it even
            // when recording is paused.
            SPUtil.saveInt("recordpptposition", position);
            // Slide changes outside recording add no point, and the tips text does not follow
            // them.
            if (!mRecMicToMp3.isRecording()) {
                return;
            }
            OPSlideModel slideModel = slideModels.get(position);
            tv_tips.setText(slideModel.getComments() + "\n\n");
            // During the first second of a segment recordCount is still 0, so no point is added;
            // otherwise the time is total + current, e.g. 345 + 12 = 357.
            if (recordCount > 0) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("time", recordCount + recordCountTotal);
                    obj.put("index", position);
                    slidepointJSON.put(obj);
                    String slidepoint = slidepointJSON.toString();
                    ProtocolBill.getInstance().saveCoursewareslidepointUsay(RecordActivity.this, RecordActivity.this, beanName, coursewareid, slidepoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is refused while recording or uploading, the same guard as the title-bar button.
        if (mRecMicToMp3.isRecording()) {
            showToast("课件录制中");
        } else if (isSynthesis) {
            showToast("视频合成中");
        } else {
            super.onBackPressed();
        }
    }

    /**************************************上传mp3 begin*****************************************/
    private void uploadFile() throws Exception {

        // With no file there is nothing to resume: the pending marker and its saved time are
        // cleared and the dialog is closed.
        if (!new File(AppConfig.DIR_AUDIO + fileName).exists()) {
            SPUtil.saveString("key_usay_audio_coursewareid", "");
            SPUtil.saveInt("key_usay_audio_coursewareid_time_" + coursewareid, 0);
            if (dialog.isShowing()) dialog.dismiss();
            return;    //上次fileName文件无效，不能续录
        }

        // Duration comes from the file in milliseconds; integer division truncates before
        // rounding, e.g. 45,800 ms gives 45. If the file cannot be prepared, recordCount is used
        // instead.
        int voiceduration = recordCount;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(AppConfig.DIR_AUDIO + fileName);
            mediaPlayer.prepare();
            voiceduration = Math.round(mediaPlayer.getDuration() / 1000);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        // Every part begins with "--" + boundary + CRLF, and the body ends with the boundary
        // followed by "--".
        String end = "\r\n";
        String boundary = "----------ThIs_Is_tHe_bouNdaRY_$";
        String twoHyphens = "--";

        HttpURLConnection con = null;
        DataOutputStream ds = null;
        InputStream is = null;
        try {
            URL url = new URL(AppConfig.HEAD_NEW_URL + "enteritisusay/uploadcoursewarevoicefile");
            con = (HttpURLConnection) url.openConnection();
            // Both timeouts are 10 minutes, i.e. 600,000 ms.
            con.setReadTimeout(10 * 60 * 1000);
            con.setConnectTimeout(10 * 60 * 1000);
            // 允许输入输出流
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            // 使用POST方法
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);

            ds = new DataOutputStream(con.getOutputStream());

            // userid
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"userid\"" + end + end + user.getUserid() + end);
            // coursewareid
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"coursewareid\"" + end + end + coursewareid + end);
            // voiceduration
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"voiceduration\"" + end + end + voiceduration + end);
            // voicetime
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; "
                    + "name=\"voicetime\"" + end + end + TimeUtil.getTimeString(recordCountTotal) + end);

            // voicefile
            ds.writeBytes(twoHyphens + boundary + end);
            // The filename attribute carries the full local path, not just the file name.
            ds.writeBytes("Content-Disposition: form-data; name=\"voicefile\"; filename=\"" + AppConfig.DIR_AUDIO + fileName + "\"" + end);
            ds.writeBytes(end);
            FileInputStream fStream = new FileInputStream(AppConfig.DIR_AUDIO + fileName);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            try {
                while ((length = fStream.read(buffer)) != -1) {
                    ds.write(buffer, 0, length);
                }
            } finally {
                // close streams
                fStream.close();
            }
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            ds.flush();
            is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer b = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                b.append(line);
            }
            final StringBuffer returnbuffer = b;
            System.out.println("上传收到的返回：" + b.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success is judged only by the response containing "完成". Only then are the
                    // local file and the pending marker removed; otherwise both stay, and the next
                    // start tap uploads the file again.
                    if (returnbuffer.toString().contains("完成")) {
                        FileUtil.deleteFile(AppConfig.DIR_AUDIO + fileName);    //删除本地文件
                        SPUtil.saveString("key_usay_audio_coursewareid", "");
                        SPUtil.saveInt("key_usay_audio_coursewareid_time_" + coursewareid, 0);
                    } else {
                        showToast("上传出错");
                    }
                }
            });
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("上传失败");
                }
            });
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
            // Dismisses whichever dialog the shared field holds, on success and on failure alike.
            dialog.dismiss();
        }
    }
    /**************************************上传mp3 end*******************************************/
}
