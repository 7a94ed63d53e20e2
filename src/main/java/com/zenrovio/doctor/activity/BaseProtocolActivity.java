/*
 * Adds server-protocol handling to the base screen: it receives request callbacks, builds the
 * shared request config and parameter map, and reports the app's foreground state. onResume and
 * onStop send a login or logout signal through ProtocolBill. The shared-preference key
 * key_is_app_on_back_or_top holds "TOP" or "BACK", so each transition is sent once across all
 * screens. Failed requests toast the first non-empty error text, and two specific server errors
 * end the session and return to registration. On the root screens a second back press within two
 * seconds exits the app.
 */
package com.zenrovio.doctor.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chat.EMChatManager;
import com.hms21cn.library.utils.ActivityUtils;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.login.LoginActivity;
import com.zenrovio.doctor.activity.login.Register1Activity;
import com.zenrovio.doctor.activity.manage.MyPatient2Activity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.activity.me.MeActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.RequestConfig;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract public class BaseProtocolActivity extends BaseActivity implements
		ProcotolCallBack {

	/**
	 * Used both as the double-press window and as the toast duration, in milliseconds.
	 */
	private static int TIME_TO_WAIT = 2000;

	/**
	 * Starts at 0, so the first back press is always far outside the window and only shows the
	 * tip.
	 */
	private long lastEventTime;

	public BaseProtocolActivity(int resid) {
		super(resid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// No login signal is sent until the first-run flag has been stored.
		if (!isFirstTime()) {
			sendLogIn();
		}
	}

	/**
	 *
	 * 判断是否第一次登陆
	 */
	private boolean isFirstTime() {
		boolean isFirst = false;
		String isFirstOrNot = SPUtil.getString("key_is_first");
		if (TextUtils.isEmpty(isFirstOrNot)) {
			isFirst = true;
		}
		return isFirst;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onResume: the logout check runs on every stop once the first-run flag
		// exists.
		if (!isFirstTime()) {
			sendLogOut();
		}
	}

	public void exit() {
		// Closes the screens held in ActivityUtils' list, which onCreate adds to and onDestroy
		// removes from, apart from the application stack used by finishAll.
		ActivityUtils.getInstance().finishAllActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtils.getInstance().removeActivity(this);
	}

	@Override
	public void onTaskSuccess(BaseModel response) {

	}

	@Override
	public void onTaskFail(BaseModel response) {

		// Only one toast is shown, chosen in order error_msg, error, msg. For example, an empty
		// error_msg and an error of "x" shows "x".
		if (!TextUtils.isEmpty(response.getError_msg())) {

			showToast(response.getError_msg());

		} else if (!TextUtils.isEmpty(response.getError())) {

			showToast(response.getError());

		} else if (!TextUtils.isEmpty(response.getMsg())) {

			showToast("" + response.getMsg());
		}
		// Only getError is compared with the two fixed messages, so the same text in error_msg
		// does not trigger the sign-out.
		if ("\u7528\u6237\u88ab\u9501\u5b9a".equals(response.getError())
				|| "\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55".equals(response.getError())) {
			// 销毁极光推送标识
			JPushInterface.setAlias(BaseProtocolActivity.this, "",
					new TagAliasCallback() {

						@Override
						public void gotResult(int arg0, String arg1, Set<String> arg2) {
						}
					});
			// /停止极光
			JPushInterface.stopPush(getApplicationContext());
			// 登出环信
			EMChatManager.getInstance().logout();
			// Clearing the stored user makes getNowUser and getDoctorId send later calls to
			// registration.
			SPUtil.saveObjectToShare("key_userinfo", null);
			finishAll();
			startActivity(Register1Activity.class);
		}

	}

	@Override
	public void onTaskFinished(String requestCode) {

	}

	/**
	 * Every request built from this is a POST to AppConfig.HEAD_URL, tagged with requestCode so
	 * callbacks can tell requests apart.
	 */
	public RequestConfig getBaseConfig(String requestCode) {
		RequestConfig config = new RequestConfig();
		config.setRequestCode(requestCode);
		config.setMethod("post");
		config.setWebAddress(AppConfig.HEAD_URL);
		return config;
	}

	/**
	 * Common parameters for every call: device IMEI, app code, platform, version, request code,
	 * and the beanName and methodName the server dispatches on.
	 */
	public Map<String, String> getBaseData(String requestCode, String beanName, String methodName) {
		Map<String, String> map = new HashMap<>();
		map.put("imei", ThreeTiApplication.getInstance().getImei());
		map.put("appcode", "HMYL");
		map.put("devicetype", "android");
		String version;
		try {
			version = "1.4.7";
		} catch (Exception e) {
			e.printStackTrace();
			version = "1.0";
		}
		map.put("version", version);
		map.put("request_code", requestCode);
		map.put("beanName", beanName);
		map.put("methodName", methodName);
		return map;
	}

	// 发送登入信号
	public void sendLogIn() {
		// Acts when the recorded state is BACK or was never written. TOP is stored before the
		// request, so other screens resuming in the meantime do not send a second login.
		if (SPUtil.getString("key_is_app_on_back_or_top")
				.equalsIgnoreCase("BACK")
				|| SPUtil.getString("key_is_app_on_back_or_top")
						.equalsIgnoreCase("")) {
			Log.i("BaseProtocolActivity", "sendLogIn BACK");
			if (isForeground(BaseProtocolActivity.this) == true) {
				SPUtil.saveString("key_is_app_on_back_or_top",
						"TOP");
				ProtocolBill.getInstance().setLogIn(this, this);
				Log.i("BaseProtocolActivity", "sendLogIn isForeground true");
			}
		}

	}

	// 发送登出信号
	public void sendLogOut() {
		// Sends logout only when the last recorded state is TOP and the app's process is no longer in
		// the foreground.
		if (SPUtil.getString("key_is_app_on_back_or_top")
				.equalsIgnoreCase("TOP")
				&& isForeground(BaseProtocolActivity.this) == false) {
			// Writing BACK first means a later stop on another screen fails the TOP test and sends
			// no second logout.
			SPUtil.saveString("key_is_app_on_back_or_top",
					"BACK");
			ProtocolBill.getInstance().setLogOut(this, this);
		}
	}

	/**
	 * @return true when this app's process is in the foreground
	 */
	public boolean isForeground(Context context) {
		// Matches the entry whose process name equals the package name and checks for
		// IMPORTANCE_FOREGROUND. It returns false when the list is null or no entry matches.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// These root screens need a double press to exit; all other screens just go back.
		if (this instanceof LoginActivity || this instanceof Register1Activity
				|| this instanceof MyPatient2Activity
				|| this instanceof MeActivity
				|| this instanceof PatientChatActivity) {
			final long now = System.currentTimeMillis();
			// For example, with lastEventTime at 10000, a press at 11500 is within 2000 ms and
			// exits, while a press at 12500 shows the tip again and resets the time.
			if (now - lastEventTime > TIME_TO_WAIT) {
				ToastUtil.toastShow(this, R.string.tip_finishapp, TIME_TO_WAIT);
				lastEventTime = now;
			} else {
				ToastUtil.cancel();
				// The logout is sent here and the state set to BACK, so the onStop that follows
				// finds no TOP and sends nothing.
				ProtocolBill.getInstance().setLogOut(this, this);
				SPUtil.saveString("key_is_app_on_back_or_top",
						"BACK");
				finish();
				clearCache();
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses(getPackageName());
				exit();
			}
		} else {
			super.onBackPressed();
			// finish is called after the default back handling so the screen is popped from the
			// application stack.
			finish();
		}

	}

	private void clearCache() {
		try {
			// When key_save_psw was never stored, unboxing the null throws, and the empty catch
			// leaves user data and push untouched.
			boolean isSavePsw = (Boolean) SPUtil
					.getObjectFromShare("key_save_psw");
			if (!(isSavePsw)) {
				// 清空本地登陆信息
				SPUtil.saveObjectToShare("key_userinfo", null);
				//登出推送设备停止推送消息
				JPushInterface.stopPush(getApplicationContext());
			}
		} catch (Exception e) {
		}
	}

	/**
	 *
	 *
	 * @return true not agree
	 */
	public boolean isAgreement() {
		// Any non-empty stored value counts as agreed; only a missing or empty value returns true.
		String res = SPUtil.getString("key_is_agreement");
		if (TextUtils.isEmpty(res)) {
			return true;
		} else {
			return false;
		}
	}

}
