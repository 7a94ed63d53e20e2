/*
 * Binds a bank card for the doctor. The holder name comes from the current user, the bank from a
 * fixed six-entry picker, and the ID number, branch info and card number are typed in. initViews
 * builds the picker and requests the stored binding; its response fills bankObj and the form. Save
 * sends bindBankCard with type "1", the form values and the stored Alipay account and mobile from
 * bankObj. The rq_bindBankCard reply toasts, sets RESULT_OK and finishes.
 */
package com.zenrovio.doctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.SelectBankDialogAdapter;
import com.zenrovio.doctor.model.AllIncomeModel;
import com.zenrovio.doctor.model.BankBindModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.DialogWithListView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class BindBankCardActivity extends BaseProtocolActivity implements View.OnClickListener{
	
	private TextView tv_save, tv_name, tv_bank;
	private EditText et_idnumber, et_card_number, et_bank_info;
	private ArrayList<Integer> banks;
	private SelectBankDialogAdapter adapter;
	private DialogWithListView<Integer> dialog;
	private BankBindModel bankObj;
	private RelativeLayout rl_bank;
	/**
	 * Parallel to bankname: index i gives the icon and the name of the same bank. The dialog's
	 * position indexes bankname, so a tap on position 2 writes the third name. Both arrays must
	 * keep the same order.
	 */
	private Integer[] bank = new Integer[]{
			R.drawable.ic_consult_bank_icb,
			R.drawable.ic_consult_bank_abc,
			R.drawable.ic_consult_bank_ccb,
			R.drawable.ic_consult_bank_cmb,
			R.drawable.ic_consult_bank_china,
			R.drawable.ic_consult_bank_boc
	};
	private String[] bankname = new String[]{
			"中国工商银行",
			"中国农业银行",
			"中国建设银行",
			"招商银行",
			"中国银行",
			"交通银行"
	};
	
	public BindBankCardActivity() {
		super(R.layout.act_bind_card);
	}
	
	@Override
	public void findIds() {
		titleBar = new TitleBar(this, "绑定银行卡");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		et_idnumber = (EditText) findViewById(R.id.et_idnumber);
		et_card_number = (EditText) findViewById(R.id.et_card_number);
		et_bank_info = (EditText) findViewById(R.id.et_bank_info);
	}
	
	@Override
	public void initViews() {
		tv_name.setText(""+getNowUser().getUserrealname());
		rl_bank.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		banks = new ArrayList<Integer>();
		// The bound 6 matches the length of both arrays; adding a bank means changing this bound
		// as well.
		for(int i=0;i<6;i++){
			banks.add(bank[i]);
		}
		adapter = new SelectBankDialogAdapter(getApplicationContext(), banks);
		dialog = new DialogWithListView<Integer>(this,new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View v, int position, long id) {
				tv_bank.setText(bankname[position]);
				dialog.dismiss();
			}
		}, adapter);
		// The caller may pass an AllIncomeModel as "data". It may be missing.
		AllIncomeModel incomeObj = (AllIncomeModel) getIntent().getSerializableExtra("data");
		// the bind status is read, but the bank info is requested either way
		"1".equals(incomeObj == null ? null : incomeObj.getIsbind());
		// The response fills bankObj, which save needs before it sends anything.
		ProtocolBill.getInstance().getBankCard(BindBankCardActivity.this,BindBankCardActivity.this);
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		// Only two request codes are handled; others are ignored.
		if (baseModel.getRequest_code().equals("rq_bindBankCard")) {
			showToast("绑定成功");
			setResult(RESULT_OK);
			finish();
		}else if(baseModel.getRequest_code().equals("rq_get_bank_info")){
			bankObj = (BankBindModel) baseModel.getResult();
			if(bankObj!=null)
				setUpView(bankObj);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.rl_bank:
			dialog.show();
			break;
		case R.id.tv_save:
			if(check() && bankObj != null){
				// Reads bankObj, which is set only after rq_get_bank_info returns a non-null
				// result. Until then nothing is sent, so the stored Alipay account and mobile are kept.
				ProtocolBill.getInstance().bindBankCard(BindBankCardActivity.this, BindBankCardActivity.this, 
						getDoctorId(), et_idnumber.getText().toString(), tv_bank.getText().toString(), et_bank_info.getText().toString(), 
						et_card_number.getText().toString(), "1", bankObj.getZhifubao(), bankObj.getMobileno());
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Fills every field except the holder name, which always comes from the current user. Null
	 * values become the text "null" through the string concatenation.
	 */
	private void setUpView(BankBindModel bankObj) {
		et_idnumber.setText(""+bankObj.getIdnumber());
		tv_bank.setText(""+bankObj.getBanktype());
		et_bank_info.setText(""+bankObj.getBankname());
		et_card_number.setText(""+bankObj.getCardno());
	}
	
	/**
	 * Checked in order: ID number, bank, branch info, card number. The first empty one shows its
	 * toast and returns false.
	 */
	private boolean check(){
		if(TextUtils.isEmpty(et_idnumber.getText().toString().trim())){
			showToast("请输入持卡人身份证号");
			return false;
		}else if(TextUtils.isEmpty(tv_bank.getText().toString().trim())){
			showToast("请选择银行卡类型");
			return false;
		}else if(TextUtils.isEmpty(et_bank_info.getText().toString().trim())){
			showToast("请输入开户银行信息");
			return false;
		}
		else if(TextUtils.isEmpty(et_card_number.getText().toString().trim())){
			showToast("请输入银行卡号");
			return false;
		}
		return true;
	}

}
