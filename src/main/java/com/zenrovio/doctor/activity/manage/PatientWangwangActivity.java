/*
 * Shows a patient's report page in a JavaScript-enabled web view and sends the header tabs and
 * title-bar buttons to the other patient screens. findIds prepares the web view and registers
 * WebAppInterface under the name myObj. initViews then reads the patient from the intent extra
 * "data" and loads the report URL, so page script can call back into the activity. Each tab switch
 * starts the target screen with the patient and the tag "wangwang" and then finishes this one, so
 * those screens replace each other instead of stacking. onResume opens the guide screen while the
 * stored first-time key is empty, and onDestroy releases the web view.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.TitleWebActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.zenrovio.doctor.utils.widget.VideoEnabledWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * 旺旺界面
 */

public class PatientWangwangActivity extends BaseProtocolActivity implements
        View.OnClickListener {
    private VideoEnabledWebView webview;

    private PatientModel patient;
    private LinearLayout header;
    private LinearLayout header3;
    /**
     * Intent extra "s", passed on unchanged when the back button returns to ChatDetailActivity.
     */
    private String fromWho="";


    public PatientWangwangActivity() {
        super(R.layout.act_patient_daily);
    }

    @Override
    public void findIds() {
        header = (LinearLayout) findViewById(R.id.header);
        // Only the three-tab header is shown; the other header stays hidden.
        header.setVisibility(View.GONE);
        header3 = (LinearLayout) findViewById(R.id.header3);
        header3.setVisibility(View.VISIBLE);
        webview = (VideoEnabledWebView) findViewById(R.id.webview);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets a secure page load some insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page scripts reach WebAppInterface through the name myObj; an interface added with
        // addJavascriptInterface takes effect on the next page load, so it must be registered
        // before loadUrl in initViews.
        webview.addJavascriptInterface(new WebAppInterface(this), "myObj");
    }

    @Override
    public void initViews() {
        this.patient = (PatientModel) getIntent().getSerializableExtra("data");
        fromWho=getIntent().getStringExtra("s");
        initHeadCommonThree("月报表", "日波动", "动态血糖", "case_right");
        headCommonThree.getTv_common_head_left().setOnClickListener(this);
        headCommonThree.getTv_common_head_center().setOnClickListener(this);
        headCommonThree.getTv_common_head_right().setOnClickListener(this);
        // Concatenating "" makes a null name show as the text "null" instead of failing.
        titleBar = new TitleBar(this, patient.getUserrealnameOrNickName() + "");
        // 右边
        titleBar.setTv_right("其它详情", this);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // The patient id is appended right after the constant and the doctor id follows as a
        // doctorid parameter, e.g. patient 42 and doctor 7 end the URL with 42&doctorid=7.
        String url = AppConfig.WANGWANGREPORT_URL + patient.getPatientid()
                + "&doctorid=" + getDoctorId();
        webview.loadUrl(url, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_common_head_center3:
                startActivity(PatientDailyActivity.class, patient,"wangwang");
                this.finish();
                break;
            case R.id.tv_common_head_left:
            case R.id.tv_common_head_left3:
                startActivity(PatientDetailActivity.class, patient,"wangwang");
                this.finish();
                break;
            case R.id.ll_left:
                // When OldUI equals TalkDetailActivity in any case, the chat screen is reopened
                // for this patient with fromWho. A non-empty value of any other kind makes the
                // click do nothing. Only a missing or empty extra just closes this screen.
                String oldUI=getIntent().getStringExtra("OldUI");
                if (oldUI!=null&&!oldUI.isEmpty()){
                    if (oldUI.equalsIgnoreCase("TalkDetailActivity")){
                        startActivity(ChatDetailActivity.class,patient,fromWho);
                        this.finish();
                    }
                } else {
                    this.finish();
                }

                break;
            case R.id.tv_right:
                MobclickAgent.onEvent(this, "v1_OtherInformation");
                // Opened on top without finishing, so back returns to this report.
                startActivity(BloodLineChartIndicatorActivity.class, patient);
                break;
        }

    }

    /**
     * Returns true only while the preference key has no value, and saves "YES" at once so that
     * every later call returns false.
     */
    public boolean isHomeGuideFirst(){
        String s=SPUtil.getString("key_patientdetail_wangwang_is_first");
        if (TextUtils.isEmpty(s)){
            SPUtil.saveString("key_patientdetail_wangwang_is_first","YES");
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, but after the first true the guide is not started again.
        if (isHomeGuideFirst()){
            startActivity(PatientWangwangGuideActivity.class);
        }
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void setTitleFromAndroid(final String mTilte) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(mTilte);
                }
            });
        }

        @JavascriptInterface
        public void openwebview(String url) {
            // A null or empty URL from the page is ignored.
            if (url != null && url.length() != 0) {
                startActivity(TitleWebActivity.class, url);
            }
        }

        @JavascriptInterface
        public void displayimg(String imgUrl) {
            final String url = imgUrl;
            startActivity(ImageViewActivity.class, url);
        }

        @JavascriptInterface
        public void gotoappcommunication(final String userid, final String usertype, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // usertype "1" opens chat with a doctor model and "2" with a patient model.
                    // The same userid fills both userid and acskey, and any other type does
                    // nothing.
                    if (usertype.equalsIgnoreCase("1")) {
                        MyDoctorModel obj = new MyDoctorModel();
                        obj.setUserid(userid);
                        obj.setAcskey(userid);
                        startActivity(ChatDetailActivity.class, obj,msg);
                    } else if (usertype.equalsIgnoreCase("2")) {
                        PatientModel obj = new PatientModel();
                        obj.setAcskey(userid);
                        obj.setUserid(userid);
                        startActivity(ChatDetailActivity.class, obj,msg);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webview.destroy();
    }
}
