/*
 * Reuses the home-guide layout but puts the outpatient record guide image on its container. A tap
 * anywhere on that container closes the screen.
 */
package com.zenrovio.doctor.activity.outpatient;

import android.view.View;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;

public class RecordGuideActivity extends BaseProtocolActivity implements View.OnClickListener{
	private LinearLayout home_guide;
	public RecordGuideActivity() {
    	super(R.layout.act_home_guide);
    }

	@Override
    public void findIds() {
		home_guide = (LinearLayout) findViewById(R.id.home_guide);
    }

	@Override
    public void initViews() {
		// The drawable fills the whole container, so the container is the single tap target.
		home_guide.setBackgroundResource(R.drawable.outpatient_record_guide);
    	home_guide.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_guide:
			finish();
			break;
		default:
			break;
		}
	}
}
