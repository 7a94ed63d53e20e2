/*
 * Outpatient home screen: a web view with a three-tab menu bar, each tab loading a different
 * outpatient page for the current doctor id. On setup, if shared preferences still hold a
 * courseware id, a background thread uploads that recording as a multipart POST behind a modal
 * dialog. It deletes the file and clears the stored id only when the server reply contains "完成". A
 * custom WebViewClient routes links: recording, case-upload and certificate pages open native
 * activities, tel: links go to an external viewer, the three tab pages load in place, and all
 * other links open OutPatientWebActivity. Between page loads it counts redirects in the web view's
 * mRedirectedCount.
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

public class OutpatientActivity extends BaseWebViewActivity {
    private TextView tv_left;
    private TextView tv_title;
    /**
     * Shown while the pending upload runs and dismissed in the finally block of uploadFile.
     */
    protected CustomDialog dialog;//遮罩层
    private LinearLayout ll_menu_bar;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;

    /**
     * Selected tab, 1 to 3; onClick ignores taps on the tab that is already selected.
     */
    private int choice;

    /**
     * Page for the selected tab, or a courseware detail page after a recording result;
     * setUrlString passes it to the base class.
     */
    private String crtUrl;

    /**
     * Built in uploadFile from AppConfig.DIR_AUDIO, the doctor id and coursewareid.
     */
    private String audiofilename="";//录音文件名
    /**
     * Read from shared preferences in findIds; a non-empty value means a recording is still
     * waiting to be uploaded.
     */
    private String coursewareid;//课件id

    public OutpatientActivity() {
        super(R.layout.act_outpatient);
    }

    @Override
    public void findIds() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("门诊6.1");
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


        // Same address as case 1 of setChoice, so the start page matches the tab preselected
        // above.
        crtUrl = "https://wx.outpatient-host.example/activity/outpatients61/view/doctorcase.html?displaysharelink=f&usertype=1&userid=" + getDoctorId();

        dialog = new CustomDialog(this, R.style.themedialog, "页面加载中...", R.anim.theme_dialog);
        // Not cancelable, so the user cannot dismiss it while the upload runs.
        dialog.setCancelable(false);

        super.findIds();

        coursewareid = SPUtil.getString("key_outpatient_audio_coursewareid");
        // The upload does network and file IO, so it runs on its own thread, and failures reach
        // the UI thread through runOnUiThread before a toast is shown.
        if (coursewareid != null && !coursewareid.equalsIgnoreCase("")) {//如果已有课件的话
            if (dialog != null) {
                dialog.show();
            }

            new Thread(new Runnable() {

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

        // The web view's own loading dialog is shown here and closed in onPageFinished.
        getWebview().getDialog().show();
        getWebview().setWebViewClient(new WebViewClient() {
            // True from onPageFinished until the next onPageStarted; it separates new navigations
            // from redirects inside a load.
            boolean mIsPageFinished = true; //页面是否加载完成

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // A URL request after the previous page has finished is a new navigation, so the
                // redirect count starts again from zero.
                if (mIsPageFinished) { //当次页面加载完毕，开始加载其他页面
                    getWebview().mRedirectedCount = 0; //则重置重定向值为0
                }

                // This activity finishes right after starting the recording screen; the case and
                // certificate screens are started without closing it.
                if (url.contains("recordcourseware.html") || url.contains("recordindoorcourseware.html")) {
                    startActivityForResult(RecordActivity.class, url, 1024);
                    finish();
                    return true;
                } else if (url.contains("uploadcase.html")) {
                    startActivityForResult(UploadCaseActivity.class, url, 1024);
                    return true;
                } else if (url.contains("uploaddoctorcertificate.html")) {
                    startActivityForResult(VerifyQualificationActivity.class, url, 1024);
                    return true;
                }

                // Only the three tab pages load inside this web view; tel: links go out as an
                // ACTION_VIEW intent on the phone URI.
                if (url.startsWith("tel:") || url.contains("outpatients61/view/doctorcase.html") || url.contains("outpatients61/view/doctorcourseware.html")
                        || url.contains("outpatients61/view/coursewarelist.html")) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                // Any other link opens in a separate OutPatientWebActivity, and returning true
                // keeps it out of this web view.
                startActivity(OutPatientWebActivity.class, url);
                return true;
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Resends form data without asking the user when a POST page is reloaded.
                resend.sendToTarget();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsPageFinished = false; //页面开始加载，则该变flag值
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageFinished = true; //页面加载完毕,则改变flag值
                if (getWebview().getDialog().isShowing()) {
                    getWebview().getDialog().dismiss();
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (mIsPageFinished) {//页面已经加载完毕
                    return;
                }
                // History updates that arrive before onPageFinished count as redirects, and
                // shouldOverrideUrlLoading resets the count once a load has completed.
                getWebview().mRedirectedCount++;//webview 重定向值自增1
            }

        });
    }

    /**
     * 上传文件
     *
     * @throws Exception
     */
    private void uploadFile() throws Exception {

        // Runs on the background thread started in findIds: it reads the recording's duration,
        // posts a multipart form, and reports the result on the UI thread.
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        BufferedReader reader = null;
        InputStream in = null;
        // The path joins AppConfig.DIR_AUDIO, "record", the doctor id, "_", coursewareid and
        // ".mp3", so the recording must have been saved under exactly that name.
        audiofilename = AppConfig.DIR_AUDIO + "record" + getDoctorId() + "_"+ coursewareid + ".mp3";
        String BOUNDARY = "----------ThIs_Is_tHe_bouNdaRY_$"; // 定义数据分隔线
        //获取音频文件时长
        int voicetime=0;
        // MediaPlayer gives the duration in milliseconds, and getDuration()/1000 is integer
        // division, so 125,900 ms becomes 125 seconds before Math.round. If setDataSource or
        // prepare throws IOException, the duration stays 0 and the upload still goes ahead.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(audiofilename);
            mp.prepare();
            voicetime= Math.round(mp.getDuration()/1000);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Released in finally, so the player is freed whether or not prepare succeeded.
            mp.release();
        }

        try {
            URL url = new URL(AppConfig.HEAD_NEW_URL+"outpatientcourseware/uploadcoursewarevoicefile");
            conn = (HttpURLConnection)url.openConnection();
            // Both timeouts are 10 * 60 * 1000 = 600,000 ms, which leaves time for large audio
            // files.
            conn.setReadTimeout(10 * 60 * 1000); // 读取超时时间
            conn.setConnectTimeout(10 * 60 * 1000);
            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true); // 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Each part below starts with "--", the boundary and a CRLF, then its
            // Content-Disposition header, a blank line, and the value followed by a CRLF.
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            out = new DataOutputStream(conn.getOutputStream());

            StringBuilder sb = new StringBuilder();

            //用户id
            String usernamevalue = getDoctorId();
            String usernamekey = "userid";
            sb.append("--");
            sb.append(BOUNDARY);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + usernamekey + "\"\r\n\r\n");
            sb.append(usernamevalue);
            sb.append("\r\n");

            //课件id
            String coursewareidvalue = coursewareid;
            String coursewarekey = "coursewareid";
            sb.append("--");
            sb.append(BOUNDARY);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + coursewarekey + "\"\r\n\r\n");
            sb.append(coursewareidvalue);
            sb.append("\r\n");

            //录音时长
            int voicedurationvalue =voicetime;
            String voicedurationkey = "voiceduration";
            sb.append("--");
            sb.append(BOUNDARY);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + voicedurationkey + "\"\r\n\r\n");
            sb.append(voicedurationvalue);
            sb.append("\r\n");

            //录音时长 时：分：秒
            String voicetimevalue = TimeUtil.getTimeString(voicetime);
            String voicetimekey = "voicetime";
            sb.append("--");
            sb.append(BOUNDARY);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + voicetimekey + "\"\r\n\r\n");
            sb.append(voicetimevalue);
            sb.append("\r\n");

            //录音文件
            String filepathvalue = audiofilename;
            String filepathkey = "voicefile";
            sb.append("--");
            sb.append(BOUNDARY);
            sb.append("\r\n");
            // The filename sent is the full local path; the part headers end here and the raw file
            // bytes follow directly after the blank line.
            sb.append("Content-Disposition: form-data; name=\"" + filepathkey + "\"; filename=\"" + filepathvalue + "\"\r\n");
            sb.append("\r\n");
            //写参数
            out.writeBytes(sb.toString());

            //写文件
            FileInputStream fileInputStream = new FileInputStream(filepathvalue);
            try {
                byte[] bufferOut = new byte[1024];
                int bytes = 0;
                // Copied in 1,024-byte chunks until read returns -1 at end of file.
                while ((bytes = fileInputStream.read(bufferOut)) != -1) {
                    out.write(bufferOut, 0, bytes);
                }
            } finally {
                fileInputStream.close();
            }

            // Closing delimiter: CRLF, "--", boundary, "--", CRLF, which ends the multipart body
            // after the file bytes.
            byte[] end_data = ("\r\n--" + BOUNDARY + "--" + "\r\n").getBytes();
            out.write(end_data);

            fileInputStream.close();
            out.flush();
            in = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            final StringBuffer returnbuffer = new StringBuffer();
            String s;
            while ((s = reader.readLine()) != null) {
                returnbuffer.append(s);
            }
            System.out.println("上传收到的返回："+returnbuffer.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success depends only on the reply text containing "完成". In that case the
                    // local recording is deleted and the stored id emptied, so the next start
                    // skips the upload.
                    if(returnbuffer.toString().contains("完成")) {
                        //删除录音文件
                        FileUtil.deleteFile(audiofilename);
                        SPUtil.saveString("key_outpatient_audio_coursewareid", "");
                    }else{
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
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // The blocking dialog is closed in every outcome, success or failure.
            dialog.dismiss();
        }
    }

    @Override
    protected void displayShareButton(String url) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    /*选择设置*/
    private void setChoice() {
        // Marks exactly one tab as selected and points crtUrl at its page; the three addresses
        // differ only in the page file name. Before loading, urlString is set to the same address.
        switch (choice) {
            case 1:
                rl_1.setSelected(true);
                rl_2.setSelected(false);
                rl_3.setSelected(false);
                crtUrl = "https://wx.outpatient-host.example/activity/outpatients61/view/doctorcase.html?displaysharelink=f&usertype=1&userid=" + getDoctorId();
                break;
            case 2:
                rl_1.setSelected(false);
                rl_2.setSelected(true);
                rl_3.setSelected(false);
                crtUrl = "https://wx.outpatient-host.example/activity/outpatients61/view/doctorcourseware.html?displaysharelink=f&usertype=1&userid=" + getDoctorId();
                break;
            case 3:
                rl_1.setSelected(false);
                rl_2.setSelected(false);
                rl_3.setSelected(true);
                crtUrl = "https://wx.outpatient-host.example/activity/outpatients61/view/coursewarelist.html?displaysharelink=f&usertype=1&userid=" + getDoctorId();
                break;
            default:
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

        // Request 1000 with result 1001 carries the new courseware id in the "coursewareid" extra
        // and opens that courseware's detail page.
        if (requestCode == 1000 && resultCode == 1001) {
            //录制课件回调
            String id=data.getStringExtra("coursewareid");
            crtUrl = "https://wx.outpatient-host.example/activity/outpatients61/view/coursewaredetail.html?displaysharelink=f&usertype=1&userid=" + getDoctorId()+"&coursewareid="+id;
            getWebview().loadUrl(crtUrl, true);
        }
    }

    @Override
    public void startOtherActiviy(String url) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left: //返回
                finish();
                break;
            case R.id.rl_1:
                // Tapping the tab that is already selected returns at once, so the page is not
                // loaded again.
                if (choice == 1) return;
                choice = 1;
                setChoice();
                break;
            case R.id.rl_2:
                if (choice == 2) return;
                choice = 2;
                setChoice();
                break;
            case R.id.rl_3:
                if (choice == 3) return;
                choice = 3;
                setChoice();
                break;

        }
    }

    @Override
    public void setUrlString() {
        urlString = crtUrl;
    }

    @Override
    public void setTitleTextView() {
        titleTextView = tv_title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads the current page, including after the case-upload or
        // qualification screens close.
        getWebview().reload();
    }
}
