/*
 * Lets the doctor set the price of a picture-and-text consultation and sends it to the server. Six
 * preset rows put a price string ("8", "18", "38", "68", "88" or "128") into timerange, and the
 * seventh row takes a custom price typed into et_day. initViews reads the current price from the
 * "data" intent extra and ticks the matching row. Saving checks the custom entry, then calls
 * setPrice4TWZX directly with no confirmation dialog. The screen closes when the
 * "rq_enableTWZXNumber" response succeeds.
 */
package com.zenrovio.doctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class ChooseTWZXActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private LinearLayout ll_icb1;
	private ImageView iv_cb1;
	private LinearLayout ll_icb2;
	private ImageView iv_cb2;
	private LinearLayout ll_icb3;
	private ImageView iv_cb3;
	private LinearLayout ll_icb4;
	private ImageView iv_cb4;
	private LinearLayout ll_icb5;
	private ImageView iv_cb5;
	private LinearLayout ll_icb6;
	private ImageView iv_cb6;
	private LinearLayout ll_icb7;
	private ImageView iv_cb7;
	private EditText et_day;
	final String CONTAIN_WITH_OLDS = "1";
	final String CONTAIN_NOT_WITH_OLDS = "0";
	/**
	 * The chosen price as a string: a preset value, or for the custom row, the et_day text
	 * captured at the last tap on that row.
	 */
	String timerange = "";

	public ChooseTWZXActivity() {
		super(R.layout.act_choose_twzx);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "图文咨询价格");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("保存", this);

		ll_icb1 = (LinearLayout) findViewById(R.id.ll_icb1);
		ll_icb1.setOnClickListener(this);
		iv_cb1 = (ImageView) findViewById(R.id.iv_cb1);
		ll_icb2 = (LinearLayout) findViewById(R.id.ll_icb2);
		iv_cb2 = (ImageView) findViewById(R.id.iv_cb2);
		ll_icb2.setOnClickListener(this);

		ll_icb3 = (LinearLayout) findViewById(R.id.ll_icb3);
		iv_cb3 = (ImageView) findViewById(R.id.iv_cb3);
		ll_icb3.setOnClickListener(this);

		ll_icb4 = (LinearLayout) findViewById(R.id.ll_icb4);
		iv_cb4 = (ImageView) findViewById(R.id.iv_cb4);
		ll_icb4.setOnClickListener(this);
		
		ll_icb5 = (LinearLayout) findViewById(R.id.ll_icb5);
		iv_cb5 = (ImageView) findViewById(R.id.iv_cb5);
		ll_icb5.setOnClickListener(this);
		
		ll_icb6 = (LinearLayout) findViewById(R.id.ll_icb6);
		iv_cb6 = (ImageView) findViewById(R.id.iv_cb6);
		ll_icb6.setOnClickListener(this);
		
		ll_icb7 = (LinearLayout) findViewById(R.id.ll_icb7);
		ll_icb7.setOnClickListener(this);
		iv_cb7 = (ImageView) findViewById(R.id.iv_cb7);
		
		et_day = (EditText) findViewById(R.id.et_day);
		et_day.setOnClickListener(this);

		// A missing "data" value becomes "", which ticks the custom row with an empty box. Saving
		// then stops at the empty-box check until a price is typed.
		timerange = getIntent().getExtras().getString("data");
		timerange = timerange == null ? "" : timerange;
		updateView();

	}

	@Override
	public void findIds() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if (model.getRequest_code().equals("rq_enableTWZXNumber")) {
			super.showToast(model.getMsg());
			ChooseTWZXActivity.this.finish();
		}

	}


	/**
	 * Clears all seven ticks so that each selection change leaves exactly one row selected.
	 */
	public void setAllCancel(){
		iv_cb1.setSelected(false);
		iv_cb2.setSelected(false);
		iv_cb3.setSelected(false);
		iv_cb4.setSelected(false);
		iv_cb5.setSelected(false);
		iv_cb6.setSelected(false);
		iv_cb7.setSelected(false);
	}
	
	private void updateView() {
		setAllCancel();
		updateViewByValue(timerange);
	}

	/**
	 * Any price that is not one of the six presets, such as "50", goes into et_day and ticks row
	 * 7.
	 */
	private void updateViewByValue(String value) {
		switch (value) {
		case "8":
			iv_cb1.setSelected(true);
			break;
		case "18":
			iv_cb2.setSelected(true);
			break;
		case "38":
			iv_cb3.setSelected(true);
			break;
		case "68":
			iv_cb4.setSelected(true);
			break;
		case "88":
			iv_cb5.setSelected(true);
			break;
		case "128":
			iv_cb6.setSelected(true);
			break;
		default:// 用户自定义价格
			et_day.setText(value);
			iv_cb7.setSelected(true);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.ll_icb1:
			timerange = "8";
			updateView();
			break;
		case R.id.ll_icb2:
			timerange = "18";
			updateView();
			break;
		case R.id.ll_icb3:
			timerange = "38";
			updateView();
			break;
		case R.id.ll_icb4:
			timerange = "68";
			updateView();
			break;
		case R.id.ll_icb5:
			timerange = "88";
			updateView();
			break;
		case R.id.ll_icb6:
			timerange = "128";
			updateView();
			break;
		// Falls through, so a tap on the custom row or inside the box both select the custom
		// price.
		case R.id.ll_icb7:
			//用户自定义
		case R.id.et_day:
			// Only the text present at tap time is copied here, so setTimes4MFSF reads et_day
			// again when the custom row is ticked.
			timerange = et_day.getText().toString();// 用户自定义
			setAllCancel();
			iv_cb7.setSelected(true);
			break;
		case R.id.tv_right:
			// Validation runs only for the custom row; the preset values are fixed strings and
			// skip both checks.
			if (iv_cb7.isSelected() && TextUtils.isEmpty(et_day.getText().toString())) {
				ToastUtil.toastShortShow(this, "请选择或输入自定义价格！");
				return;
			}
			// Reads the box text only when the custom row is ticked. For example, "0" or "05" is rejected and
			// "50" passes.
			if(iv_cb7.isSelected() && et_day.getText().toString().startsWith("0")){
				ToastUtil.toastShortShow(this, "自定义价格不能为0或者以0开头！");
				return;
			}
			// Unlike the follow-up screen, the price is sent at once with no existing-patient
			// question.
			setTimes4MFSF();
			break;
		}
	}

	/**
	 * Sends the live et_day text when the custom row is ticked, and otherwise the preset in
	 * timerange. The server reply then reaches onTaskSuccess.
	 */
	public void setTimes4MFSF() {
		if (iv_cb7.isSelected()) {
			if (TextUtils.isEmpty(et_day.getText().toString())) {
				ToastUtil.toastShortShow(this, "请选择或输入自定义天数！");
				return;
			}
			ProtocolBill.getInstance().setPrice4TWZX(this, this, et_day.getText().toString());
		} else
			ProtocolBill.getInstance().setPrice4TWZX(this, this, timerange);
	}

}
