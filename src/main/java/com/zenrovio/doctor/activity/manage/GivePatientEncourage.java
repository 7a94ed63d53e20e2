/*
 * Composes an encouragement message to one or more patients and sends it through ProtocolBill. The
 * patient ids arrive as the "data" extra. Tapping the reward row flips isreward between "1" and
 * "0" and swaps the checkbox icon. A template picked in MessageModeActivity is put in front of the
 * typed text. The title bar's send button checks that the text is not empty before calling
 * giveRedSuggest. A "rq_give_suggest" success returns RESULT_OK and closes the screen.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 给病人鼓励
 */
public class GivePatientEncourage extends BaseProtocolActivity implements View.OnClickListener {
	private TextView tv_give_reward;
	private Drawable on,off;
	private TextView tv_msgmode;
	private EditText et;
	private String patientids;
	/**
	 * Sent as the reward flag on each request; it starts at "1" and only the reward row changes
	 * it.
	 */
	private String isreward = "1";

	public GivePatientEncourage(){
		super(R.layout.act_give_encourage);
	}

	@Override
	public void findIds() {
		patientids = getIntent().getStringExtra("data");
		titleBar = new TitleBar(this, "鼓励达标病人");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("发送", this);
		et = (EditText) findViewById(R.id.et);
		tv_give_reward = (TextView) findViewById(R.id.tv_give_reward);
		tv_msgmode = (TextView) findViewById(R.id.tv_msgmode);
	}

	@Override
	public void initViews() {
		on = this.getResources().getDrawable(R.drawable.ic_checkbox_on);
		off = this.getResources().getDrawable(R.drawable.ic_checkbox_off);

		// setCompoundDrawables draws with each drawable's own bounds, so without these calls the
		// checkbox icons would have zero size and not show.
		on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
		off.setBounds(0, 0, off.getMinimumWidth(), off.getMinimumHeight());
		tv_give_reward.setOnClickListener(this);
		tv_msgmode.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel message) {
		if (message.getRequest_code().equals("rq_give_suggest")) {
			showToast(getResources().getString(R.string.ui_give_encourage_success));
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_left:
				finish();
				break;
			case R.id.tv_give_reward:
				if ("1".equals(isreward)) {
					isreward = "0";
					tv_give_reward.setCompoundDrawables(off, null, null, null);
				} else {
					isreward = "1";
					tv_give_reward.setCompoundDrawables(on, null, null, null);
				}
				break;
			case R.id.tv_msgmode:
				startActivityForResult(MessageModeActivity.class,null, "GivePatientEncourage", 2);
				break;
			case R.id.tv_right:// 发送
				send();
				break;
			default:
				break;
		}
	}

	private void send(){
		String text = et.getText().toString();
		if (TextUtils.isEmpty(text)){
			showToast(getResources().getString(R.string.ui_input_text));
			return;
		}
		ProtocolBill.getInstance().giveRedSuggest(this, this, patientids,text,isreward, "2");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the template branch only reads data from an
		// OK result.
		if (RESULT_OK != resultCode) {
			return;
		}
		if (2 == requestCode) {
			// 消息模板
			String mode = data.getStringExtra("mode");
			String text = et.getText().toString();
			// The template goes in front of the existing text: template "Well done, " with text
			// "keep it up" gives "Well done, keep it up".
			et.setText(mode + text);
		}
	}
}
