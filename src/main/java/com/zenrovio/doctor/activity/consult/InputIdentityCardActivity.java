/*
 * Edits an identity number, prefilled from the "data" extra. Save trims the entry and sends it
 * through setUserIDorAlipay with the type "idnumber". When the "rq_setIdOrAlipay" reply arrives,
 * the value goes back to the caller as "data" with RESULT_OK, the keyboard is hidden and the
 * screen closes.
 */
package com.zenrovio.doctor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class InputIdentityCardActivity extends BaseProtocolActivity implements View.OnClickListener {

	private EditText et_hospital_name;
	private String idNumber = "";

	public InputIdentityCardActivity() {
		super(R.layout.act_input_identity_card);
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, "身份证号");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("保存", this);

	}

	@Override
	public void initViews() {
		et_hospital_name = (EditText) findViewById(R.id.et_hospital_name);
		// The prefilled value stays in idNumber until Save replaces it with the trimmed entry.
		idNumber = (String) getIntent().getSerializableExtra("data");

		if (!TextUtils.isEmpty(idNumber)) {

			et_hospital_name.setText(idNumber);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			hideKeyboard();
			this.finish();
			break;

		case R.id.tv_right:

			idNumber = et_hospital_name.getText().toString().trim();
			// Only emptiness is checked here; the length and format of the number are not.
			if (TextUtils.isEmpty(idNumber)) {
				showToast("请输入18位身份证号码");
			} else {
				ProtocolBill.getInstance().setUserIDorAlipay(this, this, getDoctorId(), idNumber, "idnumber", "2");
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		super.onTaskSuccess(model);

		// The value returned is the one captured at Save, not the current text of the field.
		if (model.getRequest_code().equals("rq_setIdOrAlipay")) {
			// 设置成功传回
			Intent intent = new Intent();
			intent.putExtra("data", idNumber);
			setResult(RESULT_OK, intent);
			hideKeyboard();
			finish();
		}

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes the soft keyboard through the window of the currently focused view.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

}
