/*
 * First registration screen: takes a phone number, requires the agreement checkbox, and opens
 * GetCodeActivity to send or enter a verification code. A CountDownTimer subclass tracks a
 * 60-second resend window. While it runs, isSend is false and time holds the remaining seconds,
 * which are passed on so GetCodeActivity can skip sending a new code. When GetCodeActivity reports
 * back with its remaining seconds, the countdown resumes from there. The customer service phone
 * number is fetched on start and saved to shared preferences.
 */
package com.zenrovio.doctor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.WebActivity;
import com.zenrovio.doctor.model.PhoneModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ValidateUtil;

public class Register1Activity extends BaseProtocolActivity implements View.OnClickListener {

	EditText et_phone;
	TextView tv_next;
	TextView tv_pwd_login;
	CheckBox cb_check;
	TextView tv_protocol;
	String phone;

	public Register1Activity() {
		super(R.layout.act_register1);
	}

	@Override
	public void findIds() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_pwd_login = (TextView) findViewById(R.id.tv_pwd_login);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		cb_check = (CheckBox) findViewById(R.id.cb_check);
	}

	@Override
	public void initViews() {
		tv_protocol.setText(getClickableSpan());
		tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
		tv_next.setOnClickListener(this);
		tv_pwd_login.setOnClickListener(this);

		cb_check.setChecked(false);
		cb_check.setOnClickListener(this);
		// ================计时器
		task = new TimeCount(60 * 1000, 1000);
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The next button turns blue only at 11 or more characters; this is a visual cue,
				// and real validation happens in verify.
				if (et_phone.getText().toString().length() < 11) {
					tv_next.setBackgroundResource(R.drawable.shape_round_grey);
				} else {
					tv_next.setBackgroundResource(R.drawable.shape_round_blue);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		ProtocolBill.getInstance().getCustomerMobile(this, this);
	}

	/**
	 * Countdown for the resend window; initViews creates one without starting it, and each new
	 * start replaces the reference.
	 */
	private TimeCount task;
	/**
	 * True when no countdown is running and a new code may be sent.
	 */
	private boolean isSend = true;
	private long time;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 carries the seconds left on GetCodeActivity's countdown; for example, a
		// time of 42 restarts a TimeCount of 42000 ms.
		if (requestCode == 100 && resultCode == 100) {
			long time = data.getLongExtra("time", 0);
			Log.e("time", time + "");
			task = new TimeCount(time * 1000, 1000);
			task.start();

		}

		if (requestCode == 200 && resultCode == RESULT_OK) {
			finish();
		}
		// RESULT_OK means the flow finished in the opened screen, so this one closes.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if (model.getRequest_code().equals("rq_server_phone")) {
			PhoneModel customerInfoModel = (PhoneModel) model.getResult();
			if (customerInfoModel != null) {
				SPUtil.saveObjectToShare("key_server_phone", customerInfoModel);
			}
		}
	}

	private SpannableString getClickableSpan() {

		// The character offsets below assume this exact text: 7 to 15 covers the eight characters
		// of the service agreement title with its brackets, and 16 to 22 covers the six of the
		// privacy title. Changing the text means moving these offsets.
		SpannableString spanableInfo = new SpannableString("我已阅读并同意《用户服务协议》和《隐私协议》，" + "未注册的手机号将自动创建示例平台用户");

		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(WebActivity.class, "https://docs.example/service.html ");
			}
		}, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(WebActivity.class, "https://docs.example/privacy.html", "隐私协议");
			}

		}, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t00aeef)), 7, 15,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Recolors the link text without the underline ClickableSpan normally draws.
		spanableInfo.setSpan(new MyUnderlineSpan(), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t00aeef)), 16, 22,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new MyUnderlineSpan(), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;

	}

	class MyUnderlineSpan extends UnderlineSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			// Turns off the underline that ClickableSpan's draw state would otherwise set.
			ds.setUnderlineText(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_next:
				if (verify()) {
					hideKeyboard();
					// A fresh 60-second window starts only when none is running; otherwise the
					// remaining seconds are sent along with "notsend".
					if (isSend) {
						task = new TimeCount(60 * 1000, 1000);
						task.start();
						startActivityForResult(GetCodeActivity.class, "send", phone, time + "", "", 100);
					} else {
						startActivityForResult(GetCodeActivity.class, "notsend", phone, time + "", "", 100);
					}
				}
				break;
			case R.id.tv_pwd_login:
				startActivity(LoginActivity.class);
				finish();
				break;
			case R.id.cb_check:
				if (!cb_check.isChecked()) {
					cb_check.setChecked(false);
				} else {
					cb_check.setChecked(true);
				}
				break;
		}
	}

	private boolean verify() {
		if (!cb_check.isChecked()) {
			showToast("请先同意《用户服务协议》及《隐私协议》");
			return false;
		}
		phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast(getResources().getString(R.string.ui_input_phone));
			return false;
		} else if (!ValidateUtil.validateMobileNum(phone)) {
			showToast(getResources().getString(R.string.ui_input_value_phone));
			return false;
		}
		return true;
	}

	// =============================隐藏键盘
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	// =============================计时器

	class TimeCount extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            倒计时的总毫秒数
		 *            <p>
		 *            例如 millisInFuture=1000 表示1秒
		 *            <p>
		 * @param countDownInterval
		 *            表示 间隔 要倒计时的间隔
		 *            <p>
		 *            例如 countDownInterval=1000 表示每1000毫秒减一
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Ends the window so the next tap sends a new code.
		 */
		@Override
		public void onFinish() {
			// 倒计时完成
			isSend = true;
		}

		@Override
		public void onTick(long arg0) {
			// 倒计时期间
			isSend = false;
			// onTick receives the milliseconds left; 59000 gives a time of 59.
			time = arg0 / 1000;
		}
	}

}
