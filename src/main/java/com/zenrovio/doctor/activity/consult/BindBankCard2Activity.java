/*
 * Edits the doctor's bank card: bank type, account city, branch name and card number. The bank
 * type comes from a dialog filled by a server bank list, and the city comes from
 * ProvinceChoose2Activity. Existing values are loaded through getBankCard into the views and into
 * provinceId and cityId. Saving is a chain of requests. After check passes, setDoctorBank is sent;
 * its reply shows a toast and sends setPayType with "1"; the rq_set_status reply then sets
 * RESULT_OK and finishes.
 */
package com.zenrovio.doctor.activity.consult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.BankAdapter;
import com.zenrovio.doctor.model.BankBindModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.DialogWithListView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class BindBankCard2Activity extends BaseProtocolActivity implements View.OnClickListener{
	
	private LinearLayout rl_bank, ll_province;
	private TextView tv_bank,tv_province;
	private EditText et_card_number, et_bank_info;
	private DialogWithListView<String> dialog_bank;
	private ArrayList<String> list_bank;
	private RegRequestObj regObj;
	private BankBindModel bankObj;
	/**
	 * Filled either by setUpView from the loaded card or by the city picker result; check requires
	 * both to be non-empty.
	 */
	private String provinceId, cityId;
	private BankAdapter adapter_bank;
	/**
	 * Request code for the city picker, matched again in onActivityResult.
	 */
	private final int RESULT_PROVINCE = 123;
	
	public BindBankCard2Activity() {
		super(R.layout.act_bind_card_2);
	}
	
	@Override
	public void findIds() {
		titleBar = new TitleBar(this, "银行卡");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("保存", this);
		rl_bank = (LinearLayout) findViewById(R.id.rl_bank);
		ll_province = (LinearLayout) findViewById(R.id.ll_province);
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_province = (TextView) findViewById(R.id.tv_province);
		et_card_number = (EditText) findViewById(R.id.et_card_number);
		et_bank_info = (EditText) findViewById(R.id.et_bank_info);
	}
	
	@Override
	public void initViews() {
		rl_bank.setOnClickListener(this);
		ll_province.setOnClickListener(this);
		// Must run before any bank-list response arrives, because onTaskSuccess uses list_bank,
		// adapter_bank and dialog_bank.
		initBanklist();
		ProtocolBill.getInstance().getBankCard(BindBankCard2Activity.this,BindBankCard2Activity.this);
	}
	
	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		super.onTaskSuccess(baseModel);
		if (baseModel.getRequest_code().equals("rq_set_status")) {
			setResult(RESULT_OK);
			finish();
		} else if(baseModel.getRequest_code().equals("rq_setDoctorBank")){
			showToast(""+baseModel.getError_msg());
			// Saving is not finished here: the pay type is set next, and only its rq_set_status
			// reply closes the screen.
			ProtocolBill.getInstance().setPayType(this, this, "1");
		}else if(baseModel.getRequest_code().equals("rq_get_bank_info")){
			bankObj = (BankBindModel) baseModel.getResult();
			if(bankObj!=null)
				setUpView(bankObj);
		}else if(baseModel.getRequest_code().equals("rq_get_bank_list")){
			ArrayList<String> list = (ArrayList<String>) baseModel.getResult();
			// A null or empty list only shows a toast and keeps the previous entries, but the
			// dialog is still shown below.
			if(list==null || list.size()==0){
				showToast(R.string.ui_search_toast);
			}else{
				list_bank.clear();
				list_bank.addAll(list);
			}
			adapter_bank.notifyDataSetChanged();
			dialog_bank.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bank:
			// The bank list is fetched on every tap; the dialog opens from the response, not here.
			ProtocolBill.getInstance().getBank(this, this);
			break;
		case R.id.ll_left:
			finish();
			break;
		case R.id.ll_province:
			startActivityForResult(ProvinceChoose2Activity.class, null, RESULT_PROVINCE);
			break;
		case R.id.tv_right:
			if(check())
				ProtocolBill.getInstance().setDoctorBank(BindBankCard2Activity.this, BindBankCard2Activity.this, getDoctorId(), tv_bank.getText().toString().trim(), 
						et_bank_info.getText().toString().trim(), et_card_number.getText().toString().trim(), provinceId, cityId);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the current city label and ids unchanged.
		if(resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case RESULT_PROVINCE:
			Bundle extras = data.getExtras();
			if (extras != null) {
				regObj = (RegRequestObj) extras.getSerializable("data");
				if(regObj==null)
					return;
				// The label joins the two names with no separator, for example a province name
				// followed directly by a city name.
				tv_province.setText(regObj.getAddressName_1() + regObj.getAddressName_2());
				provinceId = regObj.getAddress_1();
				cityId = regObj.getAddress_2();
			}
			break;
		default:
			break;
		}
	}
	

	
	/**
	 * Loads the stored binding into the form and the id fields. With string concatenation, a null
	 * field shows as the text "null".
	 */
	private void setUpView(BankBindModel bankObj) {
		cityId = bankObj.getCityid();
		provinceId = bankObj.getProvinceid();
		tv_bank.setText(""+bankObj.getBanktype());
		et_bank_info.setText(""+bankObj.getBankname());
		et_bank_info.setSelection(et_bank_info.length());
		et_card_number.setText(""+bankObj.getCardno());
		tv_province.setText(bankObj.getProvincename()+bankObj.getCityname());
	}
	
	/**
	 * Checks run in order, and only the first failure shows a toast. The city is checked twice:
	 * the ids must be set and the label must be non-empty.
	 */
	private boolean check(){
		if(TextUtils.isEmpty(tv_bank.getText().toString().trim())){
			showToast("请选择银行卡类型");
			return false;
		}else if(TextUtils.isEmpty(cityId) || TextUtils.isEmpty(provinceId)){
			showToast("请选择开户行城市");
			return false;
		}else if(TextUtils.isEmpty(tv_province.getText().toString().trim())){
			showToast("请选择开户行城市");
			return false;
		}else if(TextUtils.isEmpty(et_bank_info.getText().toString().trim())){
			showToast("请输入开户支行名称");
			return false;
		}else if(TextUtils.isEmpty(et_card_number.getText().toString().trim())){
			showToast("请输入银行卡号");
			return false;
		}
		return true;
	}
	

	private void initBanklist(){
		list_bank = new ArrayList<String>();
		adapter_bank = new BankAdapter(this, list_bank);
		// Picking an item copies that bank name into tv_bank and closes the dialog.
		dialog_bank = new DialogWithListView<String>(this, R.string.ui_hit_input_bank_list, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_bank.setText(list_bank.get(position));
				dialog_bank.dismiss();
			}
		}, null, null, adapter_bank, 0);
	}
}
