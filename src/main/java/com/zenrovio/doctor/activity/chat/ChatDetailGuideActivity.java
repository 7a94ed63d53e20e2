/*
 * Shows a full-screen guide: the shared guide layout gets the chat-detail guide image as its
 * background, and a tap on it closes the activity.
 */
package com.zenrovio.doctor.activity.chat;

import android.view.View;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;

public class ChatDetailGuideActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout home_guide;

    public ChatDetailGuideActivity() {
        super(R.layout.act_home_guide);
    }

    @Override
    public void findIds() {
        home_guide= (LinearLayout) findViewById(R.id.home_guide);
    }

    @Override
    public void initViews() {
        // home_guide is set in findIds, so findIds must run before initViews or this line fails on
        // a null view.
        home_guide.setBackgroundResource(R.drawable.ic_chatdetail_guide);
        home_guide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_guide:
                finish();
                break;
        }
    }
}
