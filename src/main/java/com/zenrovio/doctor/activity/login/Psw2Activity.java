/*
 * Second step of password recovery: takes the RegRequestObj built in the first step, checks the
 * new password and its repeat, stores the password in that object and sends it with forgetPsw. On
 * "rq_change_pswd" success it shows a toast, opens the login screen and closes itself. The
 * layout's old-password row is hidden because this flow has no old password.
 */
package com.zenrovio.doctor.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class Psw2Activity extends BaseProtocolActivity implements View.OnClickListener
{

	EditText et_psw, et_psw_2;
	TextView tv_next;
	LinearLayout ll_call;
	RegRequestObj regObj;

	Timer timer;
	TimerTask task;
	long time_last;
	int second;
	TextView tv_phone_num;

	public Psw2Activity()
	{
		super(R.layout.act_psw_2);
	}

	private RelativeLayout rl_old_psw;

	@Override
	public void findIds()
	{
		// =====================SetupData 获取Activity数据区域块
		regObj = (RegRequestObj) getIntent().getSerializableExtra("data");
		// finish only schedules closing; the rest of the setup still runs.
		if (regObj == null) {
			finish();
		}
		// =====================SetupTitleBar 设置TitleBar区域块
		titleBar = new TitleBar(this, "修改密码");
		titleBar.setIv_left(R.drawable.btn_title_left, this);

		// =====================FindViewById 获取View区域块
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_psw_2 = (EditText) findViewById(R.id.et_psw_2);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);

		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		tv_phone_num.setText(getTel());
		rl_old_psw = (RelativeLayout) findViewById(R.id.rl_old_psw);

	}

	@Override
	public void initViews()
	{
		// =====================InitViews 初始化区域块
		rl_old_psw.setVisibility(View.GONE);
	}

	@Override
	public void onTaskSuccess(BaseModel model)
	{
		if (model.getRequest_code().equals("rq_change_pswd"))
		{
			showToast(getResources().getString(R.string.ui_change_psw_success));
			startActivity(LoginActivity.class);
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		// =====================OnClick 点击事件区域块
		switch (v.getId())
		{
			case R.id.ll_left:
				finish();
				break;
			case R.id.tv_next:
				if (verify())
				{
					// regObj already carries the phone and code from the previous step; verify
					// adds the password.
					ProtocolBill.getInstance().forgetPsw(this, this, regObj);
				}
				break;
			case R.id.ll_call:
				tel();
				break;
		}
	}

	// 新密码须为6-16位且不含空格，两次输入一致
	private boolean verify()
	{
		String psw = et_psw.getText().toString();
		// Length must be 6 to 16 with no space, and then both fields must match. For example, "abc
		// 1234" fails the rule check, while "abc123" against "abc124" fails the match.
		if (psw.length() >= 6 && psw.length() <= 16 && !psw.contains(" "))
		{
			if (!psw.equals(et_psw_2.getText().toString()))
			{
				showToast(getResources().getString(R.string.ui_psw_not_same));
				return false;
			}
		} else
		{
			showToast(getResources().getString(R.string.ui_psw_rule));
			return false;
		}
		// Stored only after both checks pass, so a rejected password never reaches the request.
		regObj.setPsw(psw);

		return true;
	}

}
