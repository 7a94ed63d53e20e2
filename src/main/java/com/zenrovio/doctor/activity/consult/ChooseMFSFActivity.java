/*
 * Lets the doctor choose how many days of free follow-up patients get, then sends that choice to
 * the server. Seven rows act as one single-choice group. Six preset rows put a fixed string ("1",
 * "5", "7", "15", "30" or "-1") into timerange, and the seventh stands for a number typed into
 * et_day. initViews reads the current value from the "data" intent extra and ticks the matching
 * row through updateView. Saving first asks whether existing patients should change too, then
 * setTimes4MFSF sends the value with "1" or "0", and the screen closes once the
 * "rq_enableMFSFNumber" response succeeds.
 */
package com.zenrovio.doctor.activity.consult;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class ChooseMFSFActivity extends BaseProtocolActivity implements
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
	/**
	 * Passed to the server when the doctor answers "是" in the save dialog, which asks whether
	 * existing patients should also get the new day count; "否" sends CONTAIN_NOT_WITH_OLDS
	 * instead.
	 */
	final String CONTAIN_WITH_OLDS = "1";
	final String CONTAIN_NOT_WITH_OLDS = "0";
	/**
	 * The current choice as a string: a preset code, or for the custom row, the et_day text
	 * captured at the last click on that row.
	 */
	String timerange = "";

	public ChooseMFSFActivity() {
		super(R.layout.act_choose_mfsf);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "免费随访天数");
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

		// A missing "data" value becomes "", which updateViewByValue treats as custom: et_day is
		// emptied and row 7 is ticked.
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
		if (model.getRequest_code().equals("rq_enableMFSFNumber")) {
			super.showToast(model.getMsg());
			ChooseMFSFActivity.this.finish();
		}

	}


	/**
	 * Every selection change clears all seven ticks first, so at most one row stays selected.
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
	 * Maps a stored value to its row, with "-1" as the lifelong option. Any other string, such as
	 * "10", is copied into et_day and ticks row 7.
	 */
	private void updateViewByValue(String value) {
		switch (value) {
		case "1":// 随访一天
			iv_cb1.setSelected(true);
			break;
		case "5":// 随访五天
			iv_cb2.setSelected(true);
			break;
		case "7":// 随访7天
			iv_cb3.setSelected(true);
			break;
		case "30":// 随访一个月
			iv_cb5.setSelected(true);
			break;
		case "-1":// 终身随访
			iv_cb6.setSelected(true);
			break;
		case "15":// 随访15天
			iv_cb4.setSelected(true);
			break;
		default:// 用户自定义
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
			timerange = "1";// 随访1天
			updateView();
			break;
		case R.id.ll_icb2:
			timerange = "5";// 随访5天
			updateView();
			break;
		case R.id.ll_icb3:
			timerange = "7";// 随访7天
			updateView();
			break;
		case R.id.ll_icb4:
			timerange = "15";// 随访15天
			updateView();
			break;
		case R.id.ll_icb5:
			timerange = "30";// 随访30天
			updateView();
			break;
		case R.id.ll_icb6:
			timerange = "-1";// 终身随访
			updateView();
			break;
		// Falls through to the et_day case, so a tap on the custom row or inside the box both
		// select the custom option.
		case R.id.ll_icb7:
			//用户自定义
		case R.id.et_day:
			// The text is captured only at the moment of the tap, and later typing does not reach
			// timerange. For that reason, saving reads et_day again.
			timerange = et_day.getText().toString();// 用户自定义
			setAllCancel();
			iv_cb7.setSelected(true);
			break;
		case R.id.tv_right:
			// Stops the save before the dialog appears when the custom row is ticked and the box
			// is empty.
			if (iv_cb7.isSelected() && TextUtils.isEmpty(et_day.getText().toString())) {
				ToastUtil.toastShortShow(this, "请选择或输入自定义天数！");
				return;
			}
			DialogUtil.getAlertDialog(ChooseMFSFActivity.this, "", "是否也修改老患者免费随访服务天数？", "是", "否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					setTimes4MFSF(CONTAIN_WITH_OLDS); // 包含老患者
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					setTimes4MFSF(CONTAIN_NOT_WITH_OLDS);
				}
			}).show();
			break;
		}
	}

	/**
	 * With the custom row ticked, this sends the live et_day text instead of timerange. For
	 * example, tapping row 7 with an empty box, typing "10" and saving sends "10". The empty check
	 * repeats here because this method runs from the dialog buttons.
	 */
	public void setTimes4MFSF(String isContainOlds) {
		if (iv_cb7.isSelected()) {
			if (TextUtils.isEmpty(et_day.getText().toString())) {
				ToastUtil.toastShortShow(this, "请选择或输入自定义天数！");
				return;
			}
			ProtocolBill.getInstance().setTimes4MFSF(this, this, et_day.getText().toString(), isContainOlds);
		} else
			ProtocolBill.getInstance().setTimes4MFSF(this, this, timerange, isContainOlds);
	}

}
