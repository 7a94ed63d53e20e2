/*
 * First step of password recovery: the user enters a phone number, requests a text or voice
 * verification code, and submits the code for checking. Only when the server reports
 * "rq_check_vericode" as successful does Psw2Activity open, carrying a RegRequestObj with the
 * phone number and code. Requesting a text code starts a 60-second countdown on a Timer that locks
 * the code button and shows the remaining seconds.
 */
package com.zenrovio.doctor.activity.login;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.ValidateUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class Psw1Activity extends BaseProtocolActivity implements View.OnClickListener {

	EditText et_vericode, et_phone;
	TextView tv_next, tv_vericode;
	LinearLayout ll_call;
	RegRequestObj regObj;

	/**
	 * Countdown state: time_last is when the countdown started, and second is the remaining count,
	 * written by the timer thread and read by the UI runnable.
	 */
	Timer timer;
	TimerTask task;
	long time_last;
	int second;

	TextView tv_phone_num;
	TextView tv_send_voice_code;

	public Psw1Activity() {
		super(R.layout.act_psw_1);
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, "找回密码");
		titleBar.setIv_left(R.drawable.btn_title_left, this);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_vericode = (EditText) findViewById(R.id.et_vericode);
		tv_vericode = (TextView) findViewById(R.id.tv_vericode);
		tv_vericode.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);

		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		tv_phone_num.setText(getTel());
		tv_send_voice_code = (TextView) findViewById(R.id.tv_send_voice_code);
		tv_send_voice_code.setOnClickListener(this);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if (model.getRequest_code().equals("rq_check_vericode")) {
			// regObj here is the one built by the latest verify call, holding the phone and the
			// submitted code.
			startActivity(Psw2Activity.class, regObj);
		}
	}

	private void showSendVoice() {
		DialogUtil.getAlertDialogNoTitle(this, "我们将向您发送语音验证码，请注意接听电话，来电显示为随机号码。", "接听", "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The number is read when the user confirms the dialog, not when the
						// dialog opened.
						ProtocolBill.getInstance().sendVoiceCode(Psw1Activity.this, Psw1Activity.this,
								et_phone.getText().toString().trim());
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.tv_vericode:

				// Only emptiness is checked here; the number's format is left to the request.
				regObj = new RegRequestObj();
				String phone = et_phone.getText().toString();
				if (phone.length() == 0) {
					showToast(getResources().getString(R.string.ui_input_value_phone));
					return;
				}
				// The countdown starts before the request is sent, so the button locks whatever
				// the reply.
				startTickTask();
				ProtocolBill.getInstance().getVeriCode(this, this, phone, true);

				break;
			case R.id.tv_next:

				verify();

				break;
			case R.id.ll_call:
				tel();
				break;
			case R.id.tv_send_voice_code:
				// Voice codes need a well-formed mobile number before the confirmation dialog
				// appears.
				String phone2 = et_phone.getText().toString();
				if (phone2.length() == 0) {
					showToast(getResources().getString(R.string.ui_input_phonenum));
					return;
				} else if (!ValidateUtil.validateMobileNum(phone2)) {
					showToast(getResources().getString(R.string.ui_input_value_phone));
					return;
				}

				showSendVoice();

				break;
		}
	}

	// 必须手机号和验证码都成功，才可到下一个页面
	private boolean verify() {
		// A fresh object on each attempt keeps fields from an earlier attempt from carrying over.
		// The code itself is not checked locally; it is sent as typed and the server decides.
		regObj = new RegRequestObj();
		String phone = et_phone.getText().toString();
		if (phone.length() == 0) {
			showToast(getResources().getString(R.string.ui_input_phonenum));
			return false;
		} else if (!ValidateUtil.validateMobileNum(phone)) {
			showToast(getResources().getString(R.string.ui_input_value_phone));
			return false;
		}
		regObj.setPhone_num(phone);

		String vericode = et_vericode.getText().toString();
		regObj.setVericode(vericode);
		ProtocolBill.getInstance().checkVerificationCode(this, this, phone, "2", vericode);

		// True only means the check request was sent; navigation waits for onTaskSuccess.
		return true;
	}

	// =====================验证码倒计时相关代码
	private void startTickTask() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Remaining time comes from the wall clock rather than from counting ticks; for
				// example, 2500 ms after the start, 2500/1000 is 2 and 60 - 2 shows 58.
				long now = System.currentTimeMillis();
				second = (int) ((now - time_last) / 1000);
				second = 60 - second;// 剩余倒计时秒数
				if (second <= 0) {
					// TimerTask runs off the main thread, so view updates are posted with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_vericode.setEnabled(true);
							tv_vericode.setText("获取验证码");
						}
					});

					// Stops the timer thread once the count reaches zero so it does not keep
					// ticking.
					task.cancel();
					timer.cancel();

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_vericode.setText(second + "");
						}
					});
				}
			}
		};
		time_last = System.currentTimeMillis();
		timer.schedule(task, 0, 1000);
		// The button stays disabled until the countdown reaches zero.
		tv_vericode.setEnabled(false);
	}
	// =====================验证码倒计时相关代码结束

	@Override
	protected void onDestroy() {
		// Cancels a running countdown so its thread does not post to a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
