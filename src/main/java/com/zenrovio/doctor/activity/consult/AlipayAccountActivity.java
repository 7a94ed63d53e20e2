/*
 * Shows the doctor's stored Alipay account and saves an edited one. initViews requests the stored
 * bank binding; its response fills bankObj and the text field. Saving resends every field from
 * bankObj unchanged, plus the edited account. When the bindBankCard reply arrives, the server
 * message is shown, RESULT_OK is set and the activity finishes.
 */
package com.zenrovio.doctor.activity.consult;

import android.view.View;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.BankBindModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class AlipayAccountActivity extends BaseProtocolActivity {

	private EditText et_alipay_account;
	/**
	 * Set only from the rq_get_bank_info response; save depends on it for every field except the
	 * account.
	 */
	private BankBindModel bankObj;
	
	public AlipayAccountActivity() {
		super(R.layout.act_alipay_account);
	}
	
	@Override
	public void findIds() {
		et_alipay_account = (EditText) findViewById(R.id.et_alipay_account);
	}
	
	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		super.onTaskSuccess(baseModel);
		// The rq_get_bank_info response is handled here; the save reply follows below.
		if(baseModel.getRequest_code().equals("rq_get_bank_info")){
			bankObj = (BankBindModel) baseModel.getResult();
			if(bankObj!=null){
				et_alipay_account.setText(bankObj.getZhifubao());
			}
		}else if(baseModel.getRequest_code().equals("rq_bindBankCard")){
			showToast(baseModel.getError_msg());
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "支付宝账号");
		et_alipay_account.setSelection(et_alipay_account.length());
		titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ProtocolBill.getInstance().getBankCard(this,this);
		titleBar.setTv_right("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save does nothing until the bank info has loaded, because the other fields sent
				// come from bankObj.
				if(bankObj == null){
					return;
				}
				// "2" is passed in the same slot where BindBankCardActivity passes "1"; the
				// account text is trimmed before sending.
				ProtocolBill.getInstance().bindBankCard(AlipayAccountActivity.this, AlipayAccountActivity.this,
						getDoctorId(), bankObj.getIdnumber(), bankObj.getBanktype(), bankObj.getBankname(), bankObj.getCardno(), "2", et_alipay_account.getText().toString().trim(), bankObj.getMobileno());
			}
		});
	}

}
