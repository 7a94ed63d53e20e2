/*
 * Runs the patient-management tab: an unread-message badge, three bars built from the latest
 * patient indicators, and links to the patient list, reports and messages. Two asynchronous events
 * must both finish before the bars can be drawn: the first layout pass, which gives the usable
 * column height, and the indicators reply. Whichever finishes second calls setUpTable.
 * height_column_outer (-1 until measured) and needingFlag coordinate the two. onResume refreshes
 * the unread count each time the screen comes back.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.PatientIndicatorsModel;
import com.zenrovio.doctor.model.TodoInfoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.widget.MenuBar;

import java.math.BigDecimal;

public class PatientManageActivity extends BaseProtocolActivity implements OnClickListener {
	private RelativeLayout rl_btn_msg;
	private TextView tv_num;
	private LinearLayout ll_my_patient, ll_my_report;
	private TextView tv_value_1, tv_value_2, tv_value_3;
	private TextView tv_bar_1, tv_bar_2, tv_bar_3;
	private ImageView im_bar_1, im_bar_2, im_bar_3;
	private LinearLayout ll_column_outer;
	private ViewTreeObserver vto;
	/**
	 * Holds -1 until the first layout with a positive height, then keeps the pixel height
	 * available to the tallest bar.
	 */
	private int height_column_outer = -1;

	private PatientIndicatorsModel indicator;
	/**
	 * Set when the indicators arrive before the layout is measured, so that the layout listener
	 * draws the table later.
	 */
	private boolean needingFlag = false;
	public PatientManageActivity() {
		super(R.layout.act_patient_manage);
	}

	@Override
	public void findIds() {
		ll_my_patient = (LinearLayout) findViewById(R.id.ll_my_patient);
		ll_my_patient.setOnClickListener(this);
		ll_my_report = (LinearLayout) findViewById(R.id.ll_my_report);
		ll_my_report.setOnClickListener(this);

		ll_column_outer = (LinearLayout) findViewById(R.id.ll_column_outer);
		vto = ll_column_outer.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Measures only once. After a positive height is found, the listener removes
				// itself so later layout passes do not shrink the value again.
				if (height_column_outer == -1) {
					if (ll_column_outer.getMeasuredHeight() > 0) {
						height_column_outer = ll_column_outer.getMeasuredHeight();
						// The usable bar height is the column minus the third value label, the
						// third caption and a dim20 margin. For example, 600 - (40 + 120 + 20) =
						// 420 px.
						height_column_outer -= (tv_value_3.getMeasuredHeight() + tv_bar_3.getMeasuredHeight() + getResources().getDimensionPixelOffset(R.dimen.dim20));
						ll_column_outer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						if(needingFlag)
							setUpTable();
					}
				}
			}
		});

		rl_btn_msg = (RelativeLayout) findViewById(R.id.rl_btn_msg);
		rl_btn_msg.setOnClickListener(this);

		tv_num = (TextView) findViewById(R.id.tv_num);

		tv_value_1 = (TextView) findViewById(R.id.tv_value_1);
		tv_value_2 = (TextView) findViewById(R.id.tv_value_2);
		tv_value_3 = (TextView) findViewById(R.id.tv_value_3);

		tv_bar_1 = (TextView) findViewById(R.id.tv_bar_1);
		tv_bar_2 = (TextView) findViewById(R.id.tv_bar_2);
		tv_bar_3 = (TextView) findViewById(R.id.tv_bar_3);

		im_bar_1 = (ImageView) findViewById(R.id.im_bar_1);
		im_bar_2 = (ImageView) findViewById(R.id.im_bar_2);
		im_bar_3 = (ImageView) findViewById(R.id.im_bar_3);

		new MenuBar(PatientManageActivity.this, 2);
	}

	@Override
	public void initViews() {
		ProtocolBill.getInstance().getLatestPatientIndicators(this,this);
	}
	@Override
	public void onTaskSuccess(BaseModel model) {
		if(model.getRequest_code().equals("rq_get_todo_info")){//获取首页待办信息
			TodoInfoModel todoInfoModel=(TodoInfoModel) model.getResult();
			if(todoInfoModel!=null){
				// A count that parses to 0 hides the badge. Any other count shows the server's
				// string as it is.
				if(StrParseUtil.parseInt(todoInfoModel.getUnreadmsgcount())==0){
					tv_num.setVisibility(View.GONE);
				}else{
					tv_num.setVisibility(View.VISIBLE);
					tv_num.setText(todoInfoModel.getUnreadmsgcount());
				}
			}
		}else if (model.getRequest_code().equals("rq_getLatestPatientIndicators")) {
			indicator = (PatientIndicatorsModel) model.getResult();

			// If the column is already measured the table is drawn now. Otherwise the layout
			// listener draws it once the height is known.
			if (height_column_outer > 0)
				setUpTable();
			else
				needingFlag = true;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On any OK result from a child screen, this activity finishes and starts a fresh copy of
		// itself, so every request runs again.
		if (resultCode != RESULT_OK)
			return;
		finish();
		startActivity(PatientManageActivity.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		ProtocolBill.getInstance().getTodoInfo(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_patient:
			startActivity(MyPatient2Activity.class);
			break;
		case R.id.ll_my_report:
			startActivity(MyReportActivity.class);
			break;
		case R.id.rl_btn_msg: 
			this.startActivity(PatientMsgActivity.class);
			break;
		default:
			break;
		}
	}

	private void setUpTable() {
		BigDecimal b;
		float emptysugar = 0f, unemptysugar = 0f;
		b = new BigDecimal(indicator.getAvgempty());
		// Rounds each average HALF_UP to one decimal. For example, 7.26 becomes 7.3, and that
		// number is both displayed and used for the bar height.
		emptysugar = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		b = new BigDecimal(indicator.getAvgnoempty());
		unemptysugar = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		tv_value_1.setText("" + emptysugar);
		tv_value_2.setText("" + unemptysugar);
		float zfps = 0f, zps = 0f;
		zfps = StrParseUtil.parseFloat(indicator.getNormalcount());
		zps = StrParseUtil.parseFloat(indicator.getAllcount());
		int result;
		// With no patients counted the rate is 0% instead of a division by zero. Otherwise the
		// percentage is truncated: 7 of 9 gives 77.7, shown as 77%.
		if (zps == 0)
			result = 0;
		else
			result = (int) (zfps / zps * 100f);
		tv_value_3.setText(result + "%");
		
		tv_bar_1.setText("最新一次空腹\n血糖平均数\n(" + indicator.getEmptypatientcount() + "个病人)");
		tv_bar_2.setText("最新一次餐后\n血糖平均数\n(" + indicator.getNoemptypatientcount() + "个病人)");
		tv_bar_3.setText("最新一次糖化\n达标率(HbA1C 7%)\n(" + indicator.getAllcount() + "个病人)");
		
		// The two glucose bars use 35 as full height. For example, 7.0 in a 420 px column gives
		// 7.0 / 35 * 420 = 84 px. The third bar scales the percentage against 100, and all bars
		// are dim75 wide.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dim75), (int) (emptysugar / 35f * height_column_outer));
		im_bar_1.setLayoutParams(layoutParams);
		layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dim75), (int) (unemptysugar / 35f * height_column_outer));
		im_bar_2.setLayoutParams(layoutParams);
		layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dim75), (int) (result / 100f * height_column_outer));
		im_bar_3.setLayoutParams(layoutParams);
	}

}
