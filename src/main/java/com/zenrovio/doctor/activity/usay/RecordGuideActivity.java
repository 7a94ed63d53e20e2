/*
 * Guide screen that closes when either its outer layout or the guide image is tapped. Listeners
 * are attached in initViews, after findIds has looked up both views.
 */
package com.zenrovio.doctor.activity.usay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;

public class RecordGuideActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private LinearLayout home_guide;
	private ImageView ivGuide;

	public RecordGuideActivity() {
		super(R.layout.act_usay_guide);
	}

	@Override
	public void findIds() {
		home_guide = (LinearLayout) findViewById(R.id.home_guide);
		ivGuide = (ImageView) findViewById(R.id.aug_guid);
	}

	@Override
	public void initViews() {
		home_guide.setOnClickListener(this);
		ivGuide.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both ids lead to finish, so a tap anywhere on the guide dismisses it; other ids do
		// nothing.
		switch (v.getId()) {
		case R.id.home_guide:
			finish();
			break;
		case R.id.aug_guid:
			finish();
			break;
		default:
			break;
		}
	}

}
