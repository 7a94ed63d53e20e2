/*
 * Signs the user in with phone number and password. The login button turns blue once both fields
 * look filled in. A tap checks the agreement box and the fields, then sends the login request.
 * Replies arrive in onTaskSuccess, keyed by request code. A login reply sends an unregistered user
 * to registration, logs in directly (caching the user, setting the push alias, starting the chat
 * login, opening the chat screen), or hands the user and password to the code-verification screen.
 * On start the screen also requests a customer-service phone number and caches it.
 */
package com.zenrovio.doctor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.WebActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.model.PhoneModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ValidateUtil;

import java.util.Set;

public class LoginActivity extends BaseProtocolActivity implements View.OnClickListener {

	private EditText et_phone, et_psw;
	TextView tv_next, tv_sms_login, tv_protocol;
	CheckBox cb_check;

	public LoginActivity() {
		super(R.layout.act_login);
	}

	@Override
	public void findIds() {
		et_phone = findViewById(R.id.et_phone);
		et_psw = findViewById(R.id.et_psw);
		tv_next = findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		tv_sms_login = findViewById(R.id.tv_sms_login);
		tv_sms_login.setOnClickListener(this);
		cb_check = findViewById(R.id.cb_check);
		tv_protocol = findViewById(R.id.tv_protocol);

	}

	@Override
	public void initViews() {
		tv_protocol.setText(getClickableSpan());
		tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
		cb_check.setChecked(false);
		cb_check.setOnClickListener(this);
		// Both watchers apply the same test, since editing either field can change the result. A
		// phone of 11 or more characters plus a non-empty password turns the button blue,
		// otherwise grey. Only the background changes; a click still goes through validate().
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (et_phone.getText().toString().length() >= 11 && et_psw.getText().toString().length() >= 1) {
					tv_next.setBackgroundResource(R.drawable.shape_round_blue);
				} else {
					tv_next.setBackgroundResource(R.drawable.shape_round_grey);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Mirrors the phone watcher so that password edits also refresh the button color.
		et_psw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (et_phone.getText().toString().length() >= 11 && et_psw.getText().toString().length() >= 1) {
					tv_next.setBackgroundResource(R.drawable.shape_round_blue);
				} else {
					tv_next.setBackgroundResource(R.drawable.shape_round_grey);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Starts the customer-service phone request with this activity as listener; the reply
		// comes back to onTaskSuccess, which caches it.
		ProtocolBill.getInstance().getCustomerMobile(this, this);

	}

	@Override
	public void onTaskFail(BaseModel model) {
		super.onTaskFail(model);
		if ("rq_login".equals(model.getRequest_code())) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Built only for the unregistered case and handed to Register2Activity.
	 */
	RegRequestObj regObj;

	@Override
	public void onTaskSuccess(BaseModel model) {
		// Dispatches on request code; codes other than these two are ignored.
		if (model.getRequest_code().equals("rq_login")) {
			UserModel result = (UserModel) model.getResult();
			// A login reply without a user object counts as a failed login.
			if (result == null) {
				showToast(getResources().getString(R.string.ui_login_fail));
			} else {
				// 未注册，跳转注册
				if (!TextUtils.isEmpty(result.getUserstatus()) && result.getUserstatus().equals("4")) {
					regObj = new RegRequestObj();
					regObj.setPhone_num(result.getMobile());
					regObj.setPsw(et_psw.getText().toString().trim());
					regObj.setUserrealname(result.getUserrealname());
					regObj.setRecouser(result.getRecouser());
					regObj.setUserstatus(result.getUserstatus());
					hideKeyboard();
					startActivity(Register2Activity.class, regObj);
					finish();
					return;
				}
				// 登陆
				if (!TextUtils.isEmpty(result.getNeedverify()) && result.getNeedverify().equalsIgnoreCase("0")) {
					SPUtil.saveObjectToShare("key_userinfo", result);
					JPushInterface.setAlias(this, result.getUserid(), new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {

						}
					});
					ThreeTiApplication.getInstance().initChat();
					// Chat login is asynchronous; on success, loading groups and conversations is
					// posted to the UI thread. A chat failure is only logged.
					EMChatManager.getInstance().login(result.getUserid(), "CHAT_SERVER_PASSWORD", new EMCallBack() {
						@Override
						public void onSuccess() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									EMGroupManager.getInstance().loadAllGroups();
									EMChatManager.getInstance().loadAllConversations();
									Log.i("LoginActivity", "登陆聊天服务器成功！");
								}
							});
						}

						@Override
						public void onError(int code, String message) {
							Log.d("LoginActivity", "登陆聊天服务器失败！");
						}

						@Override
						public void onProgress(int progress, String status) {

						}
					});
					EMChat.getInstance().setAutoLogin(true);
					hideKeyboard();
					// setLogIn and the switch to PatientChatActivity run right after the chat
					// login call is issued, without waiting for its result.
					ProtocolBill.getInstance().setLogIn(this, this);
					startActivity(PatientChatActivity.class);

				} else if ("1".equalsIgnoreCase(result.getNeedverify())) {
					// 需要验证码验证
					Intent intent = new Intent(this, LoginVerificationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (result != null) {
						intent.putExtra("data", result);
					}
					if (!TextUtils.isEmpty(et_psw.getText().toString().trim())) {
						intent.putExtra("et_psw", et_psw.getText().toString().trim());
					}
					startActivity(intent);
				}
			}
		} else if (model.getRequest_code().equals("rq_server_phone")) {
			PhoneModel result = (PhoneModel) model.getResult();
			if (result != null) {
				SPUtil.saveObjectToShare("key_server_phone", result);
			}
		}
	}

	/**
	 * Builds the agreement text with two tappable ranges, using start-inclusive, end-exclusive
	 * indices into the 22-character string. 7 to 15 covers 《用户服务协议》, eight characters with
	 * brackets; 16 to 22 covers 《隐私协议》, six characters, skipping 和 at index 15. Changing the text
	 * means recomputing these offsets.
	 */
	private SpannableString getClickableSpan() {
		SpannableString spannableString = new SpannableString("我已阅读并同意《用户服务协议》和《隐私协议》");
		//设置可点击文字
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(WebActivity.class, "https://terms.example/service.html ");
			}
		}, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(WebActivity.class, "https://terms.example/privacy.html", "隐私协议");
			}
		}, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置文字的前景色
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t00aeef)), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new MyUnderlineSpan(), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置文字的前景色
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.t00aeef)), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new MyUnderlineSpan(), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	/**
	 * Underline span whose draw state turns underlining off, so the links are marked by color
	 * alone.
	 */
	class MyUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_next:
				if (validate()) {
					// The request sends the raw, untrimmed field text.
					ProtocolBill.getInstance().login(this, this, et_phone.getText().toString(),
							et_psw.getText().toString());
				}
				break;
			case R.id.tv_sms_login:
				startActivity(Register1Activity.class);
				break;
			case R.id.cb_check:
				if (!cb_check.isChecked()) {
					cb_check.setChecked(false);
				} else {
					cb_check.setChecked(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Checks in order and stops at the first failure, showing one toast: agreement box, phone
	 * format via ValidateUtil, then a non-empty password.
	 */
	private boolean validate() {
		if (!cb_check.isChecked()) {
			showToast("请先同意《用户服务协议》及《隐私协议》");
			return false;
		}
		if (!ValidateUtil.validateMobileNum(et_phone.getText().toString())) {
			showToast(getResources().getString(R.string.ui_input_value_phone));
			return false;
		}
		if (et_psw.getText().toString().length() < 1) {
			showToast(getResources().getString(R.string.ui_input_psw_valid));
			return false;
		}
		return true;
	}

	/**
	 * Hides the soft keyboard through the window token of the currently focused view, so some view
	 * must hold focus.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
