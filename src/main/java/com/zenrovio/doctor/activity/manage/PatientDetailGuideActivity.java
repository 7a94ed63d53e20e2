/*
 * Shows a full-screen guide image for the patient detail screen; tapping anywhere on the
 * patientdetailguide layout closes it.
 */
package com.zenrovio.doctor.activity.manage;

import android.view.View;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;

/**
 * 患者详情导航图
 */
public class PatientDetailGuideActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout patientdetailguide;

    public PatientDetailGuideActivity() {
        super(R.layout.act_guide_paitentdetail);
    }

    @Override
    public void findIds() {
        patientdetailguide = (LinearLayout) findViewById(R.id.patientdetailguide);
    }

    @Override
    public void initViews() {
        // The listener is attached to the root layout, so a tap on any part of the guide reaches
        // onClick and finishes the activity.
        patientdetailguide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patientdetailguide:
                finish();
                break;

        }

    }
}
