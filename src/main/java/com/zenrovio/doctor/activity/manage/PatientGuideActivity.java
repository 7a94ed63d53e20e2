/*
 * Shows a full-screen guide that moves on to PatientDetailGuideActivity only on its first tap
 * ever. isHomeGuideFirst both reads and sets the "key_patientdetail_is_first" value, so it returns
 * true once per installation's stored data and false after that.
 */
package com.zenrovio.doctor.activity.manage;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.utils.SPUtil;

public class PatientGuideActivity extends BaseProtocolActivity implements OnClickListener {
	private LinearLayout home_guide;
	public PatientGuideActivity() {
		super(R.layout.act_home_guide);
	}

	@Override
	public void findIds() {
		home_guide = (LinearLayout) findViewById(R.id.home_guide);
	}

	@Override
	public void initViews() {
		home_guide.setOnClickListener(this);
	}


	/**
	 * Returns true only while the stored key is empty, and writes "YES" in the same call, so even
	 * a plain check uses up the first-time state.
	 */
	public boolean isHomeGuideFirst() {
		if (TextUtils.isEmpty(SPUtil.getString("key_patientdetail_is_first"))) {
			SPUtil.saveString("key_patientdetail_is_first", "YES");
			return true;
		} else {
			return false;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_guide:
			// Once the flag is stored, a tap does nothing and this screen stays open.
			if (isHomeGuideFirst()) {
				startActivity(PatientDetailGuideActivity.class);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
