/*
 * Activity that shows a notice and fills its message from a tip-info request started in findIds;
 * the reply arrives in onTaskSuccess. Tapping the button opens RecordGuideActivity and closes this
 * screen.
 */
package com.zenrovio.doctor.activity.usay;

import android.view.View;
import android.widget.TextView;

import com.hms21cn.library.model.NoticeModel;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.TipInfoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;

public class RecordDialog extends BaseProtocolActivity implements View.OnClickListener {
	private TextView tv_notice_title, tv_notice_message, tv_notice_btn;
	private NoticeModel model;

	public RecordDialog() {
		super(R.layout.dia_usay_record);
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
		tv_notice_btn.setOnClickListener(this);
		// Sent once the views are found, so the reply can write into tv_notice_message.
		ProtocolBill.getInstance().getTipInfo(this, this);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_notice_btn:
			startActivity(RecordGuideActivity.class);
			finish();
			break;
		// Any other view id passed here simply closes the screen.
		default:
			finish();
			break;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		// Replies with other request codes are ignored.
		if ("rq_tip_info".equals(baseModel.getRequest_code())) {
			TipInfoModel data = (TipInfoModel) baseModel.getResult();
			// Literal backslash-n pairs become real line breaks, so "a\\nb" shows on two lines; a
			// null model or text leaves the layout's message as it is.
			if (data != null && data.getTipinfo() != null)
				tv_notice_message.setText(data.getTipinfo().replace("\\n", "\n"));
		}
	}
}
