/*
 * Shows the teach-template guide drawable as the background of the home_guide container and closes
 * the screen when it is tapped. initViews relies on findIds having already found that container.
 */
package com.zenrovio.doctor.activity.teach;

import android.view.View;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;

/**
 * 患教首页的新手引导界面
 */
public class TeachTemplateGuideActivity extends BaseProtocolActivity implements View.OnClickListener {

    private LinearLayout home_guide;

    public TeachTemplateGuideActivity() {
        super(R.layout.act_home_guide);
    }

    @Override
    public void findIds() {
        home_guide = findViewById(R.id.home_guide);
    }

    @Override
    public void initViews() {
        home_guide.setBackgroundResource(R.drawable.ic_teachtemplate_guide);
        home_guide.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Only taps on home_guide, the one view registered here, finish the screen.
        switch (v.getId()) {
            case R.id.home_guide:
                finish();
                break;
        }
    }

}
