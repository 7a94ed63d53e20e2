/*
 * Shows the outpatient-record layout as its own screen. Tapping its notice button opens
 * RecordGuideActivity and closes this screen. Any other click that reaches onClick just closes it.
 */
package com.zenrovio.doctor.activity.outpatient;

import android.view.View;
import android.widget.TextView;

import com.hms21cn.library.model.NoticeModel;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;

public class RecordDialog extends BaseProtocolActivity implements View.OnClickListener {

	private TextView tv_notice_title;
	private TextView tv_notice_message;
	private TextView tv_notice_btn;
	private NoticeModel model;

	public RecordDialog() {
		super(R.layout.dia_outpatient_record);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
	}

	@Override
	public void findIds() {
		tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
		tv_notice_message = (TextView) findViewById(R.id.tv_notice_message);
		tv_notice_btn = (TextView) findViewById(R.id.tv_notice_btn);
		// Only the button is registered here, so taps elsewhere in the layout do not reach
		// onClick.
		tv_notice_btn.setOnClickListener(this);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_notice_btn:
				startActivity(RecordGuideActivity.class);
				// Finishing after starting the guide means that closing the guide returns to the
				// screen that opened this one, not to this one.
				finish();
				break;
			default:
				finish();
				break;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
	}
}
