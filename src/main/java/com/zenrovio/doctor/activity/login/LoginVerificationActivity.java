/*
 * Second login step for accounts the server flags for verification. It takes the user model and
 * password from LoginActivity, lets the user request a code (typed or by voice call), and submits
 * the typed code. A successful send starts a 60-second countdown that disables the request button.
 * A verified code triggers the chat-server login, and only that login's success runs Login().
 * Login() sets the push alias, then either opens registration or saves the user and opens the chat
 * screen. The countdown timer is cancelled in onDestroy.
 */
package com.zenrovio.doctor.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class LoginVerificationActivity extends BaseProtocolActivity implements View.OnClickListener {

	TextView tv_vericode, tv_next, tv_phone_num, tv_send_voice_code;
	EditText et_vericode, et_psw_2;
	ImageView im_display_pass;
	/**
	 * Password carried over from LoginActivity, reused when the flow ends in registration.
	 */
	String et_psw;
	LinearLayout ll_call;
	UserModel user;

	/**
	 * second is written on the timer thread and read by the UI runnable that displays it;
	 * time_last marks when the countdown began.
	 */
	int second;
	Timer timer;
	TimerTask task;
	long time_last;

	public LoginVerificationActivity() {
		super(R.layout.act_login_verification);
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, getResources().getString(R.string.ui_reg_title_verify));
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		et_vericode = findViewById(R.id.et_vericode);
		tv_vericode = findViewById(R.id.tv_vericode);
		tv_vericode.setOnClickListener(this);
		et_psw_2 = findViewById(R.id.et_psw_2);
		tv_next = findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		ll_call = findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);
		tv_phone_num = findViewById(R.id.tv_phone_num);
		tv_phone_num.setText(getTel());
		tv_send_voice_code = findViewById(R.id.tv_send_voice_code);
		tv_send_voice_code.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		// LoginActivity puts the user under "data" and adds "et_psw" only when it is non-empty. If
		// either is missing the screen finishes, since the code-request and submit handlers read
		// user.
		user = (UserModel) getIntent().getSerializableExtra("data");
		et_psw = getIntent().getStringExtra("et_psw");
		if (user == null || TextUtils.isEmpty(et_psw)) {
			finish();
		}
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		// Accepted code leads to the chat login. A sent code shows a toast, greys the button and
		// starts the countdown.
		if (model.getRequest_code().equals("rq_getVerifyLoginVerificationcode")) {
			LoginChat();
		} else if (model.getRequest_code().equals("rq_getLoginVerificationcode")) {
			showToast("验证码已发送");
			tv_vericode.setBackgroundColor(Color.parseColor("#959595"));
			startTickTask();
		}
	}

	private void LoginChat() {
		// Login() runs only after the chat login succeeds and groups and conversations have loaded
		// on the UI thread. A chat failure shows a toast and the user stays on this screen.
		EMChatManager.getInstance().login(user.getUserid(), "CHAT_SERVER_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        Login();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                ToastUtil.toastShortShow(LoginVerificationActivity.this, "登陆聊天服务器失败！");
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
		EMChat.getInstance().setAutoLogin(true);
	}

	RegRequestObj regObj;

	/**
	 * Status "4" goes to Register2Activity with the carried password. Any other status saves the
	 * user under key_userinfo, marks the login and opens PatientChatActivity. This screen finishes
	 * in both cases.
	 */
	private void Login() {
		JPushInterface.setAlias(this, user.getUserid(), new TagAliasCallback() {
			@Override
			public void gotResult(int i, String s, Set<String> set) {

			}
		});
		hideKeyboard();
		if (user.getUserstatus().equals("4")) {
			regObj = new RegRequestObj();
			regObj.setPhone_num(user.getMobile());
			regObj.setPsw(et_psw);
			regObj.setUserrealname(user.getUserrealname());
			regObj.setRecouser(user.getRecouser());
			regObj.setUserstatus(user.getUserstatus());
			startActivity(Register2Activity.class, regObj);
		} else {
			SPUtil.saveObjectToShare("key_userinfo", user);
			ProtocolBill.getInstance().setLogIn(this, this);
			startActivity(PatientChatActivity.class);
		}
		finish();
	}


	/**
	 * Only the 接听 button sends the voice-code request, addressed to the user's mobile number.
	 */
	private void showSendVoice() {
		DialogUtil.getAlertDialogNoTitle(this, "我们将向您发送语音验证码，请注意接听电话，来电显示为随机号码。", "接听", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ProtocolBill.getInstance().sendVoiceCode(LoginVerificationActivity.this, LoginVerificationActivity.this, user.getMobile());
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
				ProtocolBill.getInstance().getLoginVerificationcode(this, this, user.getUserid(), user.getMobile());
				break;
			case R.id.tv_next:
				if (verify()) {
					ProtocolBill.getInstance().loginVerificationcode(this, this, user.getUserid(),
							user.getMobile(), et_vericode.getText().toString());
				}
				break;
			case R.id.ll_call:
				tel();
				break;
			case R.id.tv_send_voice_code:
				//语音验证码
				showSendVoice();
				break;
			default:
				break;
		}
	}

	private boolean verify() {
		if (TextUtils.isEmpty(et_vericode.getText().toString())) {
			showToast(getResources().getString(R.string.ui_veri_code));
			return false;
		}
		return true;
	}

	/**
	 * Each tick, every 1000 ms from no delay, shows 60 minus the whole seconds elapsed. For
	 * example, 12.7 s after start gives 60 - 12 = 48, shown as "48秒". At 60 s or more, the button
	 * is recolored, re-enabled and relabeled, and the task and timer are cancelled.
	 */
	private void startTickTask() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				long time_now = System.currentTimeMillis();
				second = (int) ((time_now - time_last) / 1000);
				second = 60 - second;
				if (second <= 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_vericode.setBackgroundColor(Color.parseColor("#00aeff"));
							tv_vericode.setEnabled(true);
							tv_vericode.setText("获取验证码");
						}
					});
					task.cancel();
					timer.cancel();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_vericode.setText(second + "秒");
						}
					});
				}
			}
		};
		// Set before scheduling because the first tick runs immediately and reads it.
		time_last = System.currentTimeMillis();
		timer.schedule(task, 0, 1000);
		// Keeps the request button disabled until the countdown resets it.
		tv_vericode.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// Stops ticks from posting UI updates after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
