/*
 * Displays a remark read-only. The title and body text arrive as the Intent extras "title" and
 * "data". getIntentData must run before initViews, because initViews reads both strings into the
 * title bar and text view. The back icon finishes the activity.
 */
package com.zenrovio.doctor.activity.manage;

import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class RemarkActivity extends BaseProtocolActivity {

    String title;
    String data;

    public RemarkActivity() {
        super(R.layout.act_remark);
    }


    @Override
    public void getIntentData() {
        super.getIntentData();
        // Both extras are read as Serializable and cast to String, so a missing extra leaves the
        // field null.
        title = (String) getIntent().getSerializableExtra("title");
        data = (String) getIntent().getSerializableExtra("data");
    }

    TextView tx_remark;

    @Override
    public void findIds() {
        tx_remark = (TextView) findViewById(R.id.tx_remark);

    }

    @Override
    public void initViews() {
        TitleBar titleBar = new TitleBar(this, title);
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tx_remark.setText(data);
    }
}
