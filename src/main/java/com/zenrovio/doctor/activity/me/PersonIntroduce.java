/*
 * Screen for editing the user's self-introduction. initViews fills the text field from the current
 * user and puts the cursor at its end. Tapping save builds a new UserModel from the current user's
 * fields plus the edited text and sends it through editUserInfo2. The rq_edit_position reply hides
 * the keyboard and closes the screen.
 */
package com.zenrovio.doctor.activity.me;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 个人简介
 */
public class PersonIntroduce extends BaseProtocolActivity implements View.OnClickListener {
	private EditText et_introduce;
	UserModel user;

	public PersonIntroduce() {
		super(R.layout.act_person_introduce);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if (model.getRequest_code().equals("rq_edit_position")) {
			hideKeyboard();
			finish();
		}
	}

	@Override
	public void findIds() {
		et_introduce = (EditText) findViewById(R.id.et_introduce);
	}

	@Override
	public void initViews() {
		user = getNowUser();

		this.titleBar = new TitleBar(this, "个人简介");
		this.titleBar.setIv_left(R.drawable.btn_title_left, this);
		this.titleBar.setTv_right(getString(R.string.ui_save), this);
		et_introduce.setText(user.getDescr());
		et_introduce.setSelection(et_introduce.getText().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				hideKeyboard();
				finish();
				break;
			case R.id.tv_right:
				// A new model is sent rather than the current user, carrying only the fields
				// copied below. The area id is always sent empty, and the description comes from
				// the edit field.
				UserModel _user = new UserModel();
				_user.setUserid(user.getUserid());
				_user.setEmail(user.getEmail());
				_user.setRemark(user.getRemark());
				_user.setAddress(user.getAddress());
				_user.setProviceid(user.getProviceid());
				_user.setCityid(user.getCityid());
				_user.setAreaid("");
				_user.setHospitalid(user.getHospitalid());
				_user.setUsersex(user.getUsersex());
				_user.setDescr(et_introduce.getText().toString());
				_user.setPositionid(user.getPositionid());

				ProtocolBill.getInstance().editUserInfo2(this, this,
						_user);
				break;
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the window token of whichever view currently holds focus.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}
