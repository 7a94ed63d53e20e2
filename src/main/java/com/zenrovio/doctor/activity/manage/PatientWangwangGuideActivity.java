/*
 * Full-screen guide shown over PatientWangwangActivity on its first resume; tapping the close
 * image is the way to leave it.
 */
package com.zenrovio.doctor.activity.manage;

import android.view.View;
import android.widget.ImageView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseActivity;

public class PatientWangwangGuideActivity extends BaseActivity implements View.OnClickListener {

    private ImageView guide_photo_close;

    public PatientWangwangGuideActivity() {
        super(R.layout.act_wangwang_guide);
    }

    @Override
    public void findIds() {
        guide_photo_close = (ImageView) findViewById(R.id.guide_photo_close);
        guide_photo_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.guide_photo_close) {
            finish();
        }
    }

    @Override
    public void initViews() {
        
    }

    /**
     * Left empty so the back key does not close the guide; the close image is what finishes it.
     */
    @Override
    public void onBackPressed() {
    
    }
}
