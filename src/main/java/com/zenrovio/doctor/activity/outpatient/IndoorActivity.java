/*
 * Hosts the doctor's ward web pages behind a three-tab menu and uploads a pending recorded audio
 * file. If a courseware id is stored in preferences, findIds shows a progress dialog and runs
 * uploadFile on a worker thread. uploadFile posts a multipart form and, when the reply holds a
 * completion marker, deletes the local recording and clears the stored id. A custom WebViewClient
 * routes every navigation: recording, case-upload and certificate pages open native screens, phone
 * links open the dialer, the three tab pages load in place, and anything else opens a separate web
 * screen. Tab taps go through onClick to setChoice, and the page is reloaded on every onResume.
 */
package com.zenrovio.doctor.activity.outpatient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseWebViewActivity;
import com.zenrovio.doctor.activity.me.VerifyQualificationActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.utils.CustomDialog;
import com.zenrovio.doctor.utils.FileUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.TimeUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IndoorActivity extends BaseWebViewActivity {
    private ImageView iv1, iv2, iv3;
    private RelativeLayout rl_1, rl_2, rl_3;
    private TextView tv1, tv2, tv3;
    private TextView tv_left, tv_title;
    private LinearLayout ll_menu_bar;
    /**
     * The current tab, from 1 to 3. onClick compares against it so that tapping the active tab
     * does not reload the page.
     */
    private int choice;
    /**
     * The page URL for the current tab; setUrlString and setChoice copy it into urlString.
     */
    private String crtUrl;
    protected CustomDialog dialog;
    /**
     * The pending courseware id read from preferences; when it is non-empty, its recording is
     * uploaded on start.
     */
    private String coursewareid;
    /**
     * Set in uploadFile and read again by the UI-thread callback, which deletes this file after a
     * successful upload.
     */
    private String audiofilename = "";

    public IndoorActivity() {
        super(R.layout.act_outpatient);
    }

    @Override
    public void findIds() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("病房6.1");
        ll_menu_bar = (LinearLayout) findViewById(R.id.ll_menu_bar);
        iv1 = (ImageView) findViewById(R.id.imageView1);
        iv2 = (ImageView) findViewById(R.id.imageView2);
        iv3 = (ImageView) findViewById(R.id.imageView3);
        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        tv3 = (TextView) findViewById(R.id.textView3);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_1.setOnClickListener(this);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_2.setOnClickListener(this);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_3.setOnClickListener(this);

        choice = 1;
        rl_1.setSelected(true);
        rl_2.setSelected(false);
        rl_3.setSelected(false);
        // Assigned before super.findIds(), so the first tab's page is already in crtUrl, which
        // setUrlString copies into urlString.
        crtUrl = "https://wx.portal.example/activity/indoor61/view/doctorcase.html?displaysharelink=f" +
                "&usertype=1" +
                "&userid=" + getDoctorId();
        // Created before any upload starts, because the finally block of uploadFile dismisses it.
        dialog = new CustomDialog(this,  R.style.themedialog,"页面加载中...",R.anim.theme_dialog);
        super.findIds();
        coursewareid = SPUtil.getString("key_outpatient_audio_coursewareid");
        // A null or empty id means no recording is waiting, so neither the upload nor the dialog
        // starts.
        if(coursewareid != null && !coursewareid.equalsIgnoreCase("")){
            if (dialog != null) {
                dialog.show();
            }
            // File and network I/O run off the UI thread, so every toast from here is posted back
            // with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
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
        }
        // The page-loading dialog, dismissed in onPageFinished.
        getWebview().getDialog().show();
        getWebview().setWebViewClient(new WebViewClient() {
            // True when no page is loading: it is cleared in onPageStarted and set again in
            // onPageFinished. It starts true, so the first navigation counts as a fresh one.
            boolean mIsPageFinished = true;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // A navigation while no page is loading is a new action, so the redirect counter
                // starts over. Navigations during a load are counted as redirects in
                // doUpdateVisitedHistory.
                if (mIsPageFinished) {
                    getWebview().mRedirectedCount = 0;
                }
                // Recording pages hand off to RecordActivity and close this screen.
                if (url.contains("recordcourseware.html")
                        || url.contains("recordindoorcourseware.html")) {// 录制课件
                    startActivityForResult(RecordActivity.class, url, 1024);
                    finish();
                } else if (url.contains("uploadcase.html")) {// 上传病例
                    startActivityForResult(UploadCaseActivity.class, url, 1024);
                } else if (url.contains("uploaddoctorcertificate.html")) {// 上传医生资格证
                    startActivityForResult(VerifyQualificationActivity.class, url, 1024);
                }
                else if (url.startsWith("tel:") || url.contains("indoor61/view/doctorcase.html")
                        ||url.contains("indoor61/view/doctorcourseware.html")
                        ||url.contains("indoor61/view/coursewarelist.html")){ // 核心业务页面在当前WebView中打开

                    if(url.startsWith("tel:")){//拨打电话
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(it);
                    }
                    else{
                        view.loadUrl(url);
                    }
                } else{ // 非核心业务的跳转到下一页WebView
                    startActivity(OutPatientWebActivity.class, url);
                }
                // Returning true means the WebView never loads a URL on its own; pages that stay
                // here are loaded explicitly above.
                return true;
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Resends the form data automatically, where the default WebViewClient would not
                // resend it.
                resend.sendToTarget();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsPageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageFinished = true;
                if (getWebview().getDialog().isShowing()) {
                    getWebview().getDialog().dismiss();
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // A history update while a page is still loading is counted as a redirect.
                if (!mIsPageFinished) {
                    getWebview().mRedirectedCount++;
                }
            }
        });
    }

    /**
     * Blocks, so call it only off the UI thread. It sends userid, coursewareid, voiceduration,
     * voicetime and the file itself as voicefile in one multipart body, then reads the whole
     * reply.
     */
    private void uploadFile() throws Exception {

        String uploadUrl = AppConfig.HEAD_NEW_URL + "outpatientcourseware/uploadcoursewarevoicefile";
        String newLine = "\r\n";
        String prefix = "--";
        String boundary = "----------ThIs_Is_tHe_bouNdaRY_$"; // 数据分隔线
        // For example, doctor id 42 and courseware id 7 give the file record42_7.mp3 in
        // AppConfig.DIR_AUDIO.
        audiofilename = AppConfig.DIR_AUDIO + "record" + getDoctorId() + "_" + coursewareid + ".mp3";
        int voiceDuration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audiofilename);
            mediaPlayer.prepare();
            // getDuration is in milliseconds, and the int division truncates before Math.round, so
            // 65900 ms becomes 65 seconds.
            voiceDuration = Math.round(mediaPlayer.getDuration() / 1000);//文件时长
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        HttpURLConnection conn = null;
        DataOutputStream outputStream = null;
        FileInputStream fis = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(uploadUrl);
            conn = (HttpURLConnection) url.openConnection();
            // 10 * 60 * 1000 = 600000 ms, used for both the connect and the read timeout.
            conn.setReadTimeout(10 * 60 * 1000);
            conn.setConnectTimeout(10 * 60 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The header carries the bare boundary. In the body, each part starts with "--" plus
            // the boundary on its own line, and a blank line separates a part's header from its
            // value.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.writeBytes(prefix + boundary + newLine);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"userid\"" + newLine + newLine + getDoctorId() + newLine);
            outputStream.writeBytes(prefix + boundary + newLine);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"coursewareid\"" + newLine + newLine + coursewareid + newLine);
            outputStream.writeBytes(prefix + boundary + newLine);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"voiceduration\"" + newLine + newLine + voiceDuration + newLine);
            outputStream.writeBytes(prefix + boundary + newLine);
            // The same duration, in the text form returned by TimeUtil.getTimeString.
            outputStream.writeBytes("Content-Disposition: form-data; name=\"voicetime\"" + newLine + newLine + TimeUtil.getTimeString(voiceDuration) + newLine);
            outputStream.writeBytes(prefix + boundary + newLine);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"voicefile\"; filename=\"" + audiofilename + "\"" + newLine);
            outputStream.writeBytes(newLine);
            fis = new FileInputStream(audiofilename);
            byte[] buffer = new byte[1024];// 1Kb大小
            int length = -1;
            // Copies the file in 1024-byte chunks directly into the request body.
            while ((length = fis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.writeBytes(newLine);
            // The boundary wrapped in "--" on both sides ends the multipart body.
            outputStream.writeBytes(prefix + boundary + prefix + newLine);
            fis.close();
            outputStream.flush();
            // Reading the response completes the request; an HTTP error status makes
            // getInputStream throw into the catch block below.
            inputStream = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer responseBuffer = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                responseBuffer.append(line);
            }
            System.out.println("上传收到的返回：" + responseBuffer.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success depends only on the reply text containing the completion marker. On
                    // success the recording is deleted and the stored id cleared, so the next
                    // start does not upload again. Otherwise both are kept, and findIds retries
                    // the upload the next time it runs.
                    if (responseBuffer.toString().contains("完成")) {
                        FileUtil.deleteFile(audiofilename);
                        SPUtil.saveString("key_outpatient_audio_coursewareid", "");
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
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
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

            if (conn != null) {
                conn.disconnect();
            }
            dialog.dismiss();
        }

    }

    /**
     * Marks the tab for choice as selected, builds its page URL with the doctor id, stores it in
     * urlString and loads it. A choice outside 1 to 3 reloads the previous crtUrl.
     */
    private void setChoice() {
        switch (choice) {
            case 1:
                rl_1.setSelected(true);
                rl_2.setSelected(false);
                rl_3.setSelected(false);
                crtUrl = "https://wx.portal.example/activity/indoor61/view/doctorcase.html?displaysharelink=f" + "&usertype=1" + "&userid=" + getDoctorId();
                break;
            case 2:
                rl_1.setSelected(false);
                rl_2.setSelected(true);
                rl_3.setSelected(false);
                crtUrl = "https://wx.portal.example/activity/indoor61/view/doctorcourseware.html?displaysharelink=f" + "&usertype=1" + "&userid=" + getDoctorId();
                break;
            case 3:
                rl_1.setSelected(false);
                rl_2.setSelected(false);
                rl_3.setSelected(true);
                crtUrl = "https://wx.portal.example/activity/indoor61/view/coursewarelist.html?displaysharelink=f" + "&usertype=1" + "&userid=" + getDoctorId();
                break;
        }
        urlString = crtUrl;
        getWebview().loadUrl(crtUrl, true);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from request code 1000 with result code 1001 is handled; it opens the
        // detail page for the courseware id carried in the returned Intent.
        if (requestCode == 1000 && resultCode == 1001) {
            String coursewareid = data.getStringExtra("coursewareid");
            crtUrl = "https://wx.portal.example/activity/indoor61/view/coursewaredetail.html?displaysharelink=f"
                    + "&usertype=1"
                    + "&userid=" + getDoctorId()
                    + "&coursewareid=" + coursewareid;
            getWebview().loadUrl(crtUrl, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.rl_1:
                // Tapping the tab that is already active does nothing, which avoids a reload.
                if (choice != 1) {
                    choice = 1;
                    setChoice();
                }
                break;
            case R.id.rl_2:
                if (choice != 2) {
                    choice = 2;
                    setChoice();
                }
                break;
            case R.id.rl_3:
                if (choice != 3) {
                    choice = 3;
                    setChoice();
                }
                break;
        }
    }

    @Override
    protected void displayShareButton(String since) {

    }

    @Override
    public void startOtherActiviy(String url) {

    }

    @Override
    public void setUrlString() {
        // Supplies the current tab's page as the base class's urlString.
        urlString = crtUrl;
    }

    @Override
    public void setTitleTextView() {
        titleTextView = tv_title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current page every time the activity returns to the foreground, including
        // when a native screen opened from the web view comes back.
        getWebview().reload();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }
}
