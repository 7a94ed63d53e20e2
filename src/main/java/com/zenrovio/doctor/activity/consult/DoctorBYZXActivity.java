/*
 * Shows and edits the doctor's BYZX consult settings: whether the service is open, the monthly
 * price, the patient limit and the message limit. The settings are fetched in onResume and after
 * every open or close request, and setView copies the returned MFSFModel into the views. The open
 * toggle sends the opposite of its current selected state. Its success triggers a new fetch, so
 * the toggle follows the server rather than a local flip. The price row opens ChooseBYZXActivity
 * only while the service is open.
 */
package com.zenrovio.doctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.me.ChangeTelephoneConsultationActivity;
import com.zenrovio.doctor.model.MFSFModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 包月图文微咨询
 */
public class DoctorBYZXActivity extends BaseProtocolActivity implements View.OnClickListener {
	private RelativeLayout rl_open_service;
	private TextView tv_open_service;
	private RelativeLayout rl_price_number;// 医生的价格
	private TextView tv_price_number;
	private RelativeLayout rl_person_number;// 患者人数
	private TextView tv_person_number;
	private RelativeLayout rl_msg_number;// 消息条数
	private TextView tv_msg_number;
	// 开通/关闭服务时提交的状态值
	final String CONTAIN_WITH_OLDS = "1";
	final String CONTAIN_NOT_WITH_OLDS = "0";
	/**
	 * Holds the latest fetched result; the price row reads its price when opening the chooser.
	 */
	private MFSFModel mfsfModel ;// 包月图文接口

	public DoctorBYZXActivity() {
		super(R.layout.act_doctor_byzx);
	}

	@Override
	public void findIds() {
		rl_open_service = (RelativeLayout) findViewById(R.id.rl_open_service);
		rl_open_service.setOnClickListener(this);

		tv_open_service = (TextView) findViewById(R.id.tv_open_service);
		tv_open_service.setOnClickListener(this);

		rl_price_number = (RelativeLayout) findViewById(R.id.rl_price_number);
		rl_price_number.setOnClickListener(this);
		tv_price_number = (TextView) findViewById(R.id.tv_price_number);

		rl_person_number = (RelativeLayout) findViewById(R.id.rl_person_number);
		rl_person_number.setOnClickListener(this);
		tv_person_number = (TextView) findViewById(R.id.tv_person_number);

		rl_msg_number = (RelativeLayout) findViewById(R.id.rl_msg_number);
		rl_msg_number.setOnClickListener(this);
		tv_msg_number = (TextView) findViewById(R.id.tv_msg_number);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "包月咨询");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("服务介绍", this);
	}

	@Override
	public void onResume() {
		// Fetching here, rather than once at start, refreshes the screen on return from the price
		// chooser.
		super.onResume();
		//获取包月图文接口
		ProtocolBill.getInstance().getDoctorBYZX(DoctorBYZXActivity.this, this);
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		if (baseModel.getRequest_code().equals("rq_getDoctorBYZX")) {
			MFSFModel model = (MFSFModel) baseModel.getResult();
			mfsfModel = model;
			if (model != null) {
				setView(model);
			}

		}else if(baseModel.getRequest_code().equals("rq_enableBYZX")){//开通或关闭包月图文微咨询成功
			ProtocolBill.getInstance().getDoctorBYZX(DoctorBYZXActivity.this,this);
		}
	}

	private void setView(MFSFModel model) {
		// An empty status, or one other than "0" or "1", leaves the toggle's selected state
		// unchanged.
		if(!TextUtils.isEmpty(model.getStatus())){
			if(model.getStatus().equalsIgnoreCase("0")){
				tv_open_service.setSelected(false);
			}else if(model.getStatus().equalsIgnoreCase("1")){
				tv_open_service.setSelected(true);
			}
		}
		
		// An empty price shows a prompt to set one; otherwise "30" displays as "30元/月".
		if(TextUtils.isEmpty(model.getPrice())){
			tv_price_number.setText("点击设置");
		}else{
			tv_price_number.setText(model.getPrice()+"元/月");
		}
		if(!TextUtils.isEmpty(model.getPatientlimit())){
			tv_person_number.setText(model.getPatientlimit());
		}
		if(!TextUtils.isEmpty(model.getMessagelimit())){
			// A message limit of "-1" is shown as unlimited.
			if(model.getMessagelimit().equalsIgnoreCase("-1")){
				tv_msg_number.setText("无限制");
			}else{
				tv_msg_number.setText(model.getMessagelimit());
			}
		}
		if(!TextUtils.isEmpty(model.getPatientlimit())){
			tv_person_number.setText(model.getPatientlimit());
		}
	}

	/**
	 * Returns the toggle's selected state, showing a toast first when it is off.
	 */
	public boolean openService() {
		boolean isSelect = tv_open_service.isSelected();
		if (isSelect == false) {
			ToastUtil.toastShortShow(DoctorBYZXActivity.this, "请先开通包月图文咨询！");
		} else {
			return true;
		}
		return isSelect;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:// 返回
			finish();
			break;

		case R.id.tv_right:// 服务介绍
			startActivity(ChangeTelephoneConsultationActivity.class,"包月咨询");
			break;

		case R.id.tv_open_service:// 开通服务
			// Open service sends "0" to close it; closed service sends "1" to open it.
			if (tv_open_service.isSelected()) {
				setDoctorBYZX(CONTAIN_NOT_WITH_OLDS);
			} else {
				setDoctorBYZX(CONTAIN_WITH_OLDS);
			}
			break;

		case R.id.rl_price_number:// 医生价格值
			if (openService()) {
				// The current price goes to the chooser as its starting value.
				startActivity(ChooseBYZXActivity.class,mfsfModel.getPrice());
			} 
			break;

		case R.id.rl_person_number: // 患者人数值
			
			break;

		case R.id.rl_msg_number:// 消息条数值
			
			break;

		}

	}
	public void setDoctorBYZX(String status){
		ProtocolBill.getInstance().enableBYZX(this,this,status);
	}
}
