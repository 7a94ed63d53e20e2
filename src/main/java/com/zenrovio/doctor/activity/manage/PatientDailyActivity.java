/*
 * Shows a patient's daily page in a web view, built from the patient id and the current doctor id.
 * The three-tab header moves between sibling screens. Each tab tap starts the other screen with
 * the same patient and origin, then finishes this one.
 */
package com.zenrovio.doctor.activity.manage;

import android.view.View;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.zenrovio.doctor.utils.widget.VideoEnabledWebView;

/**
 * 日波动: a patient's daily glucose fluctuation page ("data" = PatientModel, "s" = where it came
 * from), the middle tab between the monthly report (PatientDetailActivity) and the CGM report
 * (PatientWangwangActivity).
 */
public class PatientDailyActivity extends BaseProtocolActivity implements View.OnClickListener {
    private VideoEnabledWebView webview;
    private PatientModel patient;
    private String fromWho;

    public PatientDailyActivity() {
        super(R.layout.act_patient_daily);
    }

    @Override
    public void findIds() {
        // The layout's own header is hidden; the TitleBar built in initViews takes its place.
        findViewById(R.id.header).setVisibility(View.GONE);
        webview = (VideoEnabledWebView) findViewById(R.id.webview);
        // The page needs DOM storage and JavaScript to run.
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initViews() {
        // A PatientModel is required: the title and URL below read from it right away.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        fromWho = getIntent().getStringExtra("s");
        initHeadCommonThree("月报表", "日波动", "动态血糖", "case_center");
        headCommonThree.getTv_common_head_left().setOnClickListener(this);
        headCommonThree.getTv_common_head_right().setOnClickListener(this);
        titleBar = new TitleBar(this, patient.getUserrealnameOrNickName() + "");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        webview.loadUrl(AppConfig.HEAD_URL_8000 + "patientdaily.html?patientid=" + patient.getPatientid()
                + "&doctorid=" + getDoctorId(), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tabs replace each other rather than stack.
            case R.id.tv_common_head_left3:
                startActivity(PatientDetailActivity.class, patient, fromWho);
                finish();
                break;
            case R.id.tv_common_head_right3:
                startActivity(PatientWangwangActivity.class, patient, fromWho);
                finish();
                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view along with the screen so the page stops running.
        webview.destroy();
    }
}
