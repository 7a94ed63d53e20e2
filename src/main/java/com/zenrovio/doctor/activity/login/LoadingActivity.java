/*
 * Splash and guide screen that decides where the app starts. When no first-run value is stored, it
 * shows a guide pager whose enter button leads to registration. Otherwise it waits three seconds,
 * then opens the chat screen if a user is saved and registration if none is.
 */
package com.zenrovio.doctor.activity.login;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.VPagerFirstInAdapter;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.utils.SPUtil;

import java.util.Set;

/**
 * 引导页
 */
public class LoadingActivity extends BaseProtocolActivity {

	private Handler handler;

	public LoadingActivity() {
		this(R.layout.act_loading);
	}

	public LoadingActivity(int layoutResID) {
		super(layoutResID);
	}

	@Override
	public void findIds() {

	}

	@Override
	public void initViews() {
		// This flag is written as true on every start, before the first-run check runs.
		SPUtil.saveboolean("key_show_version_is_first", true);
		if (isFirst()) {
			ViewPager vp = (ViewPager) findViewById(R.id.vp);
			VPagerFirstInAdapter adapter = new VPagerFirstInAdapter(
					getApplicationContext());
			adapter.setOnEnterListener(new OnCustomListener() {

				@Override
				public void onCustomerListener(View view, int index) {
					startActivity(Register1Activity.class);
					finish();
				}

				@Override
				public void onCustomerListener1(View view, int index) {

				}
			});
			vp.setAdapter(adapter);
		} else {
			// The handler is kept in a field so onDestroy can cancel the pending jump to the next
			// screen.
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Check login
					if (hasLogin()) {
						startActivity(PatientChatActivity.class);
					} else {
						startActivity(Register1Activity.class);
					}
					finish();
				}
			}, 3000);
		}

	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Removing all callbacks stops the delayed start of the next screen if this one is
			// destroyed during the three-second wait.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	public boolean hasLogin() {
		// A user object stored under "key_userinfo" counts as logged in, and the empty callback
		// ignores the alias result.
		UserModel user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
		if (user == null) {
			return false;
		} else {
			// 设置JPush的别名为userid，可以用于对单个手机推消息
			JPushInterface.setAlias(this, user.getUserid(),
					new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {
						}
					});
			return true;
		}
	}

	public boolean isFirst() {
		// A missing or empty "key_is_first" string means first run.
		if (TextUtils.isEmpty(SPUtil.getString("key_is_first"))) {
			return true;
		} else {
			return false;
		}
	}
}
