/*
 * Records spoken narration for a slide-based courseware in segments, logs which slide is shown at
 * which elapsed second, and uploads each finished segment as an MP3. The screen takes the
 * courseware id from the "data" extra and requests the courseware detail. onTaskSuccess then fills
 * the slide carousel and restores the total seconds already recorded and the last slide used. The
 * start button records a new segment, but first re-uploads a segment left from an earlier run if
 * one is still pending. Pause, screen-off, leaving the screen and an incoming call all go through
 * stopRecording, which adds the segment's seconds to the total and uploads the file on a worker
 * thread. Redo clears the courseware on the server; Done submits it and is offered only after more
 * than 30 minutes have been recorded.
 */
package com.zenrovio.doctor.activity.outpatient;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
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

public class RecordActivity extends BaseProtocolActivity implements View.OnClickListener {

    private final static String TAG = BaseActivity.class.getSimpleName();


    /**
     * Built with an empty path; setmFilePath gives it the real file path before each start, so
     * every segment overwrites the same per-doctor, per-courseware file.
     */
    private RecMicToMp3 mRecMicToMp3;

    private ImageView iv_redo, iv_start, iv_pause, iv_done;
    private TextView tv_tips, tv_record_duration, tv_redo, tv_done;
    private LinearLayout ll_loopiew;
    private LoopView loopView;
    private RelativeLayout rl_btn_redo, rl_btn_record, rl_btn_done, rl_btn_redo_readonly, rl_btn_done_readonly;

    private List<OPSlideModel> slideModels, slideModelsLocal;
    /**
     * Detail part of the courseware response; supplies the saved voice duration and slide-point
     * list.
     */
    private OPCoursewaredetailModel coursewaredetail;
    private String coursewareid, url;
    private UserModel user;
    protected Dialog dialog = null;
    /**
     * Replaced in findIds and startRecording with record<doctorId>_<coursewareid>.mp3; uploadFile,
     * the pending-file check and the clear-up all use this name.
     */
    private String fileName = "recording.mp3";

    /**
     * recordCountTotal holds the seconds of all finished segments, recordCount the seconds of the
     * running segment as counted by the timer, and position the current slide index.
     */
    private int recordCountTotal = 0, recordCount = 0, position = 0;

    /**
     * Slide-change log as {time, index} objects, where time is elapsed seconds across all
     * segments; it only grows and is sent whole to the server each time.
     */
    private JSONArray slidepointJSON = new JSONArray();
    private String fromURL = "";
    /**
     * Becomes "indoorcourseware" when the launching URL contains "indoor61"; it picks the server
     * bean for every ProtocolBill call, and uploadFile makes the same check to pick its endpoint.
     */
    private String beanName = "outpatientcourseware";

    /**
     * A new timer is made for each segment. It stays non-null after the first segment, and
     * stopRecording uses that to decide whether to upload.
     */
    private Timer recordTimer;

    private TelephonyManager telmanager;
    private MyPhoneStateListener phoneStateListener;


    public RecordActivity() {
        super(R.layout.act_audio_record);
    }

    @Override
    public void findIds() {
        // The same "data" extra is read again below as url; both must be non-null for the contains
        // calls to succeed.
        fromURL = getIntent().getStringExtra("data");
        if (fromURL.contains("indoor61")) {
            beanName = "indoorcourseware";
        }
        // Keeps the display awake, because screen-off stops the recording through
        // mBatInfoReceiver.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        titleBar = new TitleBar(this, "录制课件");
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        mRecMicToMp3 = new RecMicToMp3("", 8000, this);

        ll_loopiew = (LinearLayout) this.findViewById(R.id.ll_loopiew);
        loopView = (LoopView) this.findViewById(R.id.loopView);

        tv_tips = (TextView) this.findViewById(R.id.tv_tips);
        tv_record_duration = (TextView) this.findViewById(R.id.tv_record_duration);

        tv_redo = (TextView) this.findViewById(R.id.tv_redo);
        tv_done = (TextView) this.findViewById(R.id.tv_done);

        iv_start = (ImageView) this.findViewById(R.id.iv_start);
        iv_pause = (ImageView) this.findViewById(R.id.iv_pause);
        iv_redo = (ImageView) this.findViewById(R.id.iv_redo);
        iv_done = (ImageView) this.findViewById(R.id.iv_done);

        iv_start.setOnClickListener(this);
        iv_pause.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        iv_done.setOnClickListener(this);

        rl_btn_redo = (RelativeLayout) this.findViewById(R.id.rl_btn_redo);
        rl_btn_record = (RelativeLayout) this.findViewById(R.id.rl_btn_record);
        rl_btn_done = (RelativeLayout) this.findViewById(R.id.rl_btn_done);

        rl_btn_redo_readonly = (RelativeLayout) this.findViewById(R.id.rl_btn_redo_readonly);
        rl_btn_done_readonly = (RelativeLayout) this.findViewById(R.id.rl_btn_done_readonly);

        url = getIntent().getExtras().getString("data");
        if (url.contains("coursewareid=")) {
            // Takes everything after "coursewareid=" and cuts it at the next "&". For example,
            // "...?coursewareid=42&type=1" gives "42&type=1" and then "42".
            coursewareid = url.substring(url.indexOf("coursewareid=") + "coursewareid=".length());
            if (coursewareid.contains("&")) {
                coursewareid = coursewareid.substring(0, coursewareid.indexOf("&"));
            }
        }
        // A missing parameter or an empty value leaves coursewareid null or empty, and the screen
        // closes without loading anything.
        if (TextUtils.isEmpty(coursewareid)) {
            this.finish();
        } else {
            fileName = "record" + getDoctorId() + "_" + coursewareid + ".mp3"; // the pending segment a retry uploads
            // The response arrives in onTaskSuccess under the code
            // rq_get_outpatient_courseware_detail.
            ProtocolBill.getInstance().getCoursewaredetail(this, this, beanName, coursewareid);
            startActivity(RecordDialog.class);
        }

        // Default progress dialog; the start and stop paths replace it before uploading, and the
        // Done path shows whichever instance is current.
        dialog = new CustomDialog(this, R.style.themedialog, "努力合成视频中...", R.anim.theme_dialog);
    }


    @Override
    public void initViews() {
        // The user's id is sent as the userid field of each upload.
        user = getNowUser();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Listens for screen on and off so that screen-off can stop an active segment; it is
        // unregistered in onDestroy.
        this.registerReceiver(mBatInfoReceiver, intentFilter);

        telmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new MyPhoneStateListener();
        // Call-state updates go to MyPhoneStateListener; onDestroy stops them with LISTEN_NONE.
        telmanager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Screen-on is only logged. Screen-off while recording runs the same stop path as the pause
     * button, so it also starts an upload.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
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
     * Leaving the screen ends an active segment before the activity pauses and swaps the pause
     * icon back to start.
     */
    @Override
    protected void onPause() {
        Log.d(TAG, "退出当前屏幕 暂停");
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

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskSuccess(BaseModel model) {

        // Detail response: fill the carousel, restore the accumulated duration and the buttons it
        // unlocks, then return to the last logged slide.
        if ("rq_get_outpatient_courseware_detail".equals(model.getRequest_code())) {
            if (model.getResult() != null) {
                OPCoursewareModel courseware = (OPCoursewareModel) model.getResult();
                slideModels = courseware.getSlideModels();
                coursewaredetail = courseware.getCoursewaredetail();

                showLoopView(slideModels);

                try {
                    // The server stores the duration as text. For example, "95.6" parses to 95.6f
                    // and rounds to 96 seconds.
                    recordCountTotal = Math.round(Float.parseFloat(coursewaredetail.getVoiceduration()));
                    String tempduration = TimeUtil.getTimeString(recordCountTotal + recordCount);
                    if (recordCountTotal > 0) {
                        rl_btn_redo_readonly.setVisibility(View.GONE);
                        rl_btn_redo.setVisibility(View.VISIBLE);
                        // Done needs strictly more than 1800 seconds: a total of 1801 unlocks it,
                        // 1800 does not.
                        if (recordCountTotal > 30 * 60) {
                            rl_btn_done_readonly.setVisibility(View.GONE);
                            rl_btn_done.setVisibility(View.VISIBLE);
                        }
                    }
                    tv_record_duration.setText(tempduration);

                    if (!TextUtils.isEmpty(coursewaredetail.getSlidepoint())) {
                        slidepointJSON = new JSONArray(coursewaredetail.getSlidepoint());
                        if (slidepointJSON.length() > 0) {
                            try {
                                JSONObject slidepoint = (JSONObject) slidepointJSON.get(slidepointJSON.length() - 1);
                                // The last logged entry gives the slide to resume on. A missing or
                                // non-Integer index falls back to slide 0.
                                position = (Integer) slidepoint.get("index");
                            } catch (Exception e) {
                                position = 0;
                            }
                        }
                    }

                    loopView.setCurrentItem(position);
                    // Stored because startRecording and the carousel listener read the current
                    // slide from SPUtil rather than from position.
                    SPUtil.saveInt("recordpptposition", position);
                    // An index outside slideModels throws here and is caught below, which leaves
                    // the tips text unchanged.
                    tv_tips.setText(slideModels.get(position).getComments() + "\n\n");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("rq_get_outpatient_courseware_clearup".equals(model.getRequest_code())) {
            recordCountTotal = 0;
            recordCount = 0;
            tv_record_duration.setText("00:00");
            position = 0;
            loopView.setCurrentItem(position);
            SPUtil.saveInt("recordpptposition", position);
            tv_tips.setText(slideModels.get(position).getComments() + "\n\n");
            slidepointJSON = new JSONArray();
            FileUtil.deleteFile(AppConfig.DIR_AUDIO + fileName);
            SPUtil.saveString("key_outpatient_audio_coursewareid", "");
            rl_btn_redo_readonly.setVisibility(View.VISIBLE);
            rl_btn_redo.setVisibility(View.GONE);
            rl_btn_done_readonly.setVisibility(View.VISIBLE);
            rl_btn_done.setVisibility(View.GONE);

        } else if ("rq_update_outpatient_courseware_submit".equals(model.getRequest_code())) {
            // Submit confirmed: return result code 1000 with the courseware id to the caller and
            // close.
            Intent i = new Intent();
            i.putExtra("coursewareid", coursewareid);
            this.setResult(1000, i);
            dialog.dismiss();
            finish();
        } else if ("rq_update_outpatient_courseware_voicefile".equals(model.getRequest_code())) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back is refused while a segment is recording, so the segment is never abandoned
            // unsaved.
            case R.id.ll_left:
                if (mRecMicToMp3.isRecording()) {
                    showToast("课件录制中");
                } else {
                    finish();
                }
                break;
            case R.id.iv_redo:
                DialogUtil.getAlertDialog(this, null, "确定放弃已经录制的视频？", "放弃", "留下", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Local state is reset only when the clear-up response arrives in
                        // onTaskSuccess.
                        ProtocolBill.getInstance().clearupCourseware(RecordActivity.this, RecordActivity.this, beanName, coursewareid);
                    }
                }).show();
                break;
            case R.id.iv_done:
                DialogUtil.getAlertDialog(this, null, "确定已完成录制吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog stays up until the submit response dismisses it in
                        // onTaskSuccess.
                        if (RecordActivity.this.dialog != null) {
                            RecordActivity.this.dialog.show();
                        }
                        ProtocolBill.getInstance().submitCourseware(RecordActivity.this, RecordActivity.this, beanName, coursewareid);
                    }
                }).show();
                break;
            case R.id.iv_start:

                if (!mRecMicToMp3.isRecording()) {

                    // An earlier recording of this courseware has not been uploaded yet
                    if (coursewareid.equalsIgnoreCase(SPUtil.getString("key_outpatient_audio_coursewareid")) || new File(AppConfig.DIR_AUDIO + fileName).exists()) {
                        dialog = new CustomDialog(RecordActivity.this, R.style.themedialog, "前序视频上传中...", R.anim.theme_dialog);
                        if (dialog != null) {
                            dialog.show();
                        }

                        // The upload does network I/O, so it runs off the UI thread; errors are
                        // reported back on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    uploadFile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    RecordActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("上传出错");
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        // The pause icon replaces start before recording begins; startRecording
                        // swaps them back if storage is unavailable.
                        iv_start.setVisibility(View.GONE);
                        iv_pause.setVisibility(View.VISIBLE);
                        startRecording();
                    }

                }

                break;
            case R.id.iv_pause:
                if (mRecMicToMp3.isRecording()) {
                    iv_pause.setVisibility(View.GONE);
                    stopRecording();
                    iv_start.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @SuppressWarnings("static-access")
    private void startRecording() {
        // Without external storage nothing is recorded, and the icons return to the idle state.
        if (!MemoryUtil.externalMemoryAvailable()) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            iv_pause.setVisibility(View.GONE);
            iv_start.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // When already recording, this call acts as a stop.
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
            } else {
                try {
                    position = SPUtil.getInt("recordpptposition");
                    JSONObject slidepoint = new JSONObject();
                    // Marks where this segment starts: with 120 seconds already recorded on slide
                    // 3 it appends {"time":120,"index":3}.
                    slidepoint.put("time", recordCountTotal);
                    slidepoint.put("index", position);
                    slidepointJSON.put(slidepoint);

                    String slidepoints = slidepointJSON.toString();
                    ProtocolBill.getInstance().saveCoursewareslidepoint(this, this, beanName, coursewareid, slidepoints);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fileName = "record" + getDoctorId() + "_" + coursewareid + ".mp3";
                // Set before recording starts, so a segment that is never uploaded is still
                // detected on the next start press.
                SPUtil.saveString("key_outpatient_audio_coursewareid", coursewareid);
                mRecMicToMp3.setmFilePath(AppConfig.DIR_AUDIO + fileName);
                mRecMicToMp3.start();

                // Redo and Done are locked while recording; stopRecording unlocks them again once
                // at least one second was counted.
                rl_btn_redo.setVisibility(View.GONE);
                rl_btn_redo_readonly.setVisibility(View.VISIBLE);

                rl_btn_done.setVisibility(View.GONE);
                rl_btn_done_readonly.setVisibility(View.VISIBLE);

                recordTimer = new Timer();

                // The first tick comes after one second and each later tick adds one. With a total
                // of 120 and five ticks, the label shows TimeUtil's text for 125 seconds.
                recordCount = 0;
                recordTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        recordCount++;
                        RecordActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String str = TimeUtil.getTimeString(recordCount + recordCountTotal);
                                tv_record_duration.setText(str);
                            }
                        });
                    }
                }, 1000, 1000);
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
    }

    private long last_click_time;

    /**
     * Returns true and records the time only when more than 1000 ms have passed since the last
     * accepted call; otherwise it returns false and leaves the stored time as it is.
     */
    private boolean handleClick() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - last_click_time) > 1000) {
            last_click_time = currentTime;
            return true;
        }
        return false;
    }


    private void stopRecording() {
        // Stop Recording.
        try {
            mRecMicToMp3.stop();

            // A segment stopped before the first tick adds nothing and leaves the buttons
            // unchanged. For example, a total of 1790 plus a 20-second segment gives 1810, which
            // unlocks Done.
            if (recordCount > 0) {
                recordCountTotal += recordCount;
                rl_btn_redo_readonly.setVisibility(View.GONE);
                rl_btn_redo.setVisibility(View.VISIBLE);
                if (recordCountTotal > 30 * 60) {
                    rl_btn_done_readonly.setVisibility(View.GONE);
                    rl_btn_done.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }

        // The timer is cancelled so the count stops, then the segment file is uploaded behind a
        // fresh progress dialog that uploadFile dismisses when it finishes.
        if (recordTimer != null) {
            recordTimer.cancel();

            dialog = new CustomDialog(RecordActivity.this, R.style.themedialog, "努力合成视频中...", R.anim.theme_dialog);
            if (dialog != null) {
                dialog.show();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        uploadFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                        RecordActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("上传出错");
                            }
                        });
                    }
                }
            }).start();

        }
    }

    /**
     * Only a ringing call ends the segment; answering or hanging up does nothing further, and
     * recording must be restarted by hand.
     */
    class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mRecMicToMp3.isRecording()) {
                        iv_pause.setVisibility(View.GONE);
                        stopRecording();
                        iv_start.setVisibility(View.VISIBLE);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    }

    /**
     * Only slides with a non-empty image URL become carousel pages; the carousel is hidden when
     * none have one.
     */
    private void showLoopView(List<OPSlideModel> slides) {
        ArrayList<String> images = new ArrayList<>();
        for (OPSlideModel slide : slides) {
            if (!TextUtils.isEmpty(slide.getImgurl())) {
                images.add(slide.getImgurl());
            }
        }
        if (images.size() > 0) {
            ll_loopiew.setVisibility(View.VISIBLE);
            loopView.setImages(images, mloopViewListener);
        } else {
            ll_loopiew.setVisibility(View.GONE);
        }
    }

    private LoopView.LoopViewListener mloopViewListener = new LoopView.LoopViewListener() {
        @Override
        public void displayImage(String url, ImageView imageview) {
            ImageLoader.getInstance().displayImage(url, imageview,
                    options);

        }

        @Override
        public void onPositionChange(int newPosition) {
            // Stored first, so the next startRecording logs the slide that is now shown.
            SPUtil.saveInt("recordpptposition", newPosition);
            OPSlideModel slideModel = slideModels.get(newPosition);
            tv_tips.setText(slideModel.getComments() + "\n\n");
            // A page change is logged with the elapsed time recordCount + recordCountTotal.
            // Nothing is logged until recordCount has counted at least one second, nor while
            // paused, and the whole list is resent each time.
            if (recordCount > 0 && mRecMicToMp3.isRecording()) {
                try {
                    JSONObject slidepoint = new JSONObject();
                    // With 120 earlier seconds and 30 in this segment, a switch to slide 4 appends
                    // {"time":150,"index":4}.
                    slidepoint.put("time", recordCount + recordCountTotal);
                    slidepoint.put("index", newPosition);
                    slidepointJSON.put(slidepoint);

                    String slidepoints = slidepointJSON.toString();
                    ProtocolBill.getInstance().saveCoursewareslidepoint(RecordActivity.this, RecordActivity.this, beanName, coursewareid, slidepoints);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onImageClick(int position, View imageview) {

        }
    };

    /**
     * 上传录音文件
     */
    private void uploadFile() throws Exception {
        DataOutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection con = null;
        String BOUNDARY = "----------ThIs_Is_tHe_bouNdaRY_$";
        // Falls back to the timer count when MediaPlayer cannot read the file.
        int newfileDura = recordCount;
        MediaPlayer mplayer = new MediaPlayer();
        try {
            mplayer.setDataSource(AppConfig.DIR_AUDIO + fileName);
            mplayer.prepare();
            // getDuration returns milliseconds, and the integer division runs before rounding, so
            // 95,600 ms gives 95, not 96.
            newfileDura = Math.round(mplayer.getDuration() / 1000);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mplayer.release();
        }
        try {
            // Indoor coursewares use their own upload endpoint, chosen by the same "indoor61" test
            // as beanName.
            URL url = new URL(AppConfig.HEAD_NEW_URL + "outpatientcourseware/uploadcoursewarevoicefile");
            if (fromURL.contains("indoor61")) {
                url = new URL(AppConfig.HEAD_NEW_URL + "indoorcourseware/uploadcoursewarevoicefile");
            }
            con = (HttpURLConnection) url.openConnection();
            // Ten-minute connect and read limits allow for long segments.
            con.setReadTimeout(10 * 60 * 1000);
            con.setConnectTimeout(10 * 60 * 1000);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            outputStream = new DataOutputStream(con.getOutputStream());

            // The multipart body has four text fields (userid, coursewareid, voiceduration in
            // seconds and voicetime as formatted text), then the file part, each opened by the
            // boundary line.
            outputStream.writeBytes("--" + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"userid\"\r\n\r\n");
            outputStream.writeBytes(user.getUserid() + "\r\n");
            outputStream.writeBytes("--" + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"coursewareid\"\r\n\r\n");
            outputStream.writeBytes(coursewareid + "\r\n");
            outputStream.writeBytes("--" + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"voiceduration\"\r\n\r\n");
            outputStream.writeBytes(newfileDura + "\r\n");
            outputStream.writeBytes("--" + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"voicetime\"\r\n\r\n");
            outputStream.writeBytes(TimeUtil.getTimeString(newfileDura) + "\r\n");
            outputStream.writeBytes("--" + BOUNDARY + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; name=\"voicefile\"; " + "filename=\"" + AppConfig.DIR_AUDIO + fileName + "\"\r\n");
            outputStream.writeBytes("\r\n");
            // The segment is streamed into the request in 1 KB chunks, and the file stream is
            // closed even when writing fails.
            FileInputStream fileinput = new FileInputStream(AppConfig.DIR_AUDIO + fileName);
            byte[] buffer = new byte[1024];
            int length = -1;
            try {
                while ((length = fileinput.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                fileinput.close();
            }
            outputStream.writeBytes("\r\n");
            outputStream.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            outputStream.flush();
            // Reading the response completes the request, and the whole body is gathered into one
            // string.
            inputStream = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            final StringBuffer responseBuffer = new StringBuffer();
            String rec = "";
            while ((rec = reader.readLine()) != null) {
                responseBuffer.append(rec);
            }
            System.out.println("上传收到的返回：" + responseBuffer.toString());

            RecordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a response containing the expected marker text counts as success. On
                    // success the local segment and the pending flag are cleared. Otherwise both
                    // remain, so the next start press retries the upload.
                    if (responseBuffer.toString().contains("完成")) {
                        FileUtil.deleteFile(AppConfig.DIR_AUDIO + fileName);
                        SPUtil.saveString("key_outpatient_audio_coursewareid", "");
                    } else {
                        showToast("上传出错");
                    }
                }
            });

        } catch (Exception e) {
            RecordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("上传失败");
                }
            });
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }

            // Runs on success and on failure, dismissing the dialog the caller showed before
            // starting the thread.
            dialog.dismiss();
        }
    }

}
