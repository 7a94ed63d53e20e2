/*
 * Confirmation screen shown after qualification material is submitted. The title-bar back button
 * only closes it, while the finish button closes it and opens the patient chat screen.
 */
package com.zenrovio.doctor.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class VerifyQualificationSuccessActivity extends
		BaseProtocolActivity implements View.OnClickListener {
	
	public VerifyQualificationSuccessActivity() {
		super(R.layout.act_upload_license_result);
	}

	private TextView tv_finish;

	@Override
	public void onTaskSuccess(BaseModel result) {
	}

	@Override
	public void findIds() {
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "提交成功");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_finish:
			// Starting the chat screen after finish() still works, because finishing takes effect
			// only after this handler returns.
			finish();
			startActivity(PatientChatActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

	}

}
