/*
 * Shows a doctor's income: an all-time total, plus a breakdown for one month with a paid or unpaid
 * state and a summed figure. initViews starts two requests, one for the total and one for the
 * current month. Each reply reaches onTaskSuccess, is stored in a field and re-runs setUpTable2,
 * which fills in whatever has arrived so far, so the replies may come back in either order.
 * Picking another month repeats the monthly request, and the rows are rebuilt for it. A user-info
 * reply opens the withdrawal screen for a verified user, or else offers to upload a qualification,
 * and tapping the withdrawal row opens a web page for the current user.
 */
package com.zenrovio.doctor.activity.consult;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.me.VerifyQualificationActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.AllIncomeModel;
import com.zenrovio.doctor.model.BankBindModel;
import com.zenrovio.doctor.model.IncomeByMonthModel;
import com.zenrovio.doctor.model.OtherIncomeModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.zenrovio.doctor.utils.widget.YearMonthPickerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class IncomeSettleActivity extends BaseProtocolActivity implements View.OnClickListener {

	private TextView tv_income_total, tv_bind,tv_card_num, tv_select_yandm, tv_phoneincome, tv_otherincome, tv_states1, tv_states2, tv_sum_income,tv_hint_tax;
	private LinearLayout ll_income_top,ll_draw_case;
	/**
	 * allincome and income hold the latest replies and stay null until their request succeeds,
	 * which is why setUpTable2 checks both before use.
	 */
	private AllIncomeModel allincome;
	private IncomeByMonthModel income;
	private BankBindModel bankbind;
	/**
	 * Gates the copy into list inside updateView; nothing in this class sets it to anything but
	 * true.
	 */
	private boolean isrefresh = true;
	/**
	 * Year and 1-based month picked in the dialog, stored as unpadded strings.
	 */
	private String yearChoose;
	private String monthOfYearChoose;
	private YearMonthPickerDialog dialog;
	private ArrayList<OtherIncomeModel> list;

	public IncomeSettleActivity() {
		super(R.layout.act_income_settle);
	}

	@Override
	public void findIds() {
		tv_income_total = (TextView) this.findViewById(R.id.tv_income_total);
		tv_bind = (TextView) this.findViewById(R.id.tv_bind);
		tv_card_num = (TextView) this.findViewById(R.id.tv_card_num);
		tv_select_yandm = (TextView) this.findViewById(R.id.tv_select_yandm);
		tv_phoneincome = (TextView) this.findViewById(R.id.tv_phoneincome);
		tv_otherincome = (TextView) this.findViewById(R.id.tv_otherincome);
		tv_states1 = (TextView) this.findViewById(R.id.tv_states1);
		tv_states2 = (TextView) this.findViewById(R.id.tv_states2);
		tv_sum_income = (TextView) this.findViewById(R.id.tv_sum_income);
		ll_income_top = (LinearLayout) this.findViewById(R.id.ll_income_top);
		ll_draw_case = (LinearLayout) findViewById(R.id.ll_draw_case);
		ll_draw_case.setOnClickListener(this);

		tv_hint_tax = (TextView) findViewById(R.id.tv_hint_tax);
		// Html.fromHtml turns the font tags into colour spans, so the notice shows in grey; the
		// first font element has no text.
		tv_hint_tax.setText(Html.fromHtml( "<font color='#00aeef'></font>" + "<font color='#808080'>" +
						"温馨提示：以上收入是大糖医奖励收入，到账日期为每月5~10日，金额满50元才达到发放要求，未满50元顺延到下一月；" +
						"当月收入超过800元，超过部分将依法扣除税收；本页面显示的金额不包含项目奖励，项目奖励请以每月确认单为准。" + "</font>"));
	}

	@Override
	public void initViews() {
		list = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The picker opens on today's date; each confirmed pick relabels the month and fetches
		// that month's income.
		dialog = new YearMonthPickerDialog(IncomeSettleActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				yearChoose = "" + year;
				// DatePicker months run from 0, so March arrives as 2 and is stored and sent as
				// "3".
				monthOfYearChoose = "" + (monthOfYear + 1);

				// The label pads the month to two digits (3 becomes "03"), while the request below
				// sends the unpadded "3".
				tv_select_yandm.setText(year + "年" + String.format("%02d", +(monthOfYear + 1)) + "月");

				IncomeSettleActivity activity = IncomeSettleActivity.this;
				// The reply comes back through onTaskSuccess under "rq_searchIncomeByMonth".
				ProtocolBill.getInstance().searchIncomeByMonth(activity, activity, getDoctorId(), "" + year, "" + (monthOfYear + 1));

			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		titleBar = new TitleBar(this, "收入结算");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		tv_select_yandm.setOnClickListener(this);

		// 获取总收入信息
		ProtocolBill.getInstance().getAllIncome(this, this, getDoctorId());

		Calendar cal = Calendar.getInstance();
		// Labels the current month in the same form the picker uses, to match the first monthly
		// request sent just below.
		tv_select_yandm.setText(cal.get(Calendar.YEAR) + "年" + String.format("%02d", +((cal.get(Calendar.MONTH) + 1))) + "月");

		// 先获取那个主要的收入信息，然后将这些信息合并
		ProtocolBill.getInstance().searchIncomeByMonth(IncomeSettleActivity.this, IncomeSettleActivity.this, getDoctorId(), cal.get(Calendar.YEAR) + "", (cal.get(Calendar.MONTH) + 1) + "");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		// The request code tells which model type getResult holds, and each branch casts to that
		// type.
		if (model.getRequest_code().equals("rq_refresh_userinfo")) {
			UserModel usermodel = (UserModel) model.getResult();
			// A missing model or an empty userid ends here, with nothing saved and no navigation.
			if (null == usermodel || TextUtils.isEmpty(usermodel.getUserid())) {
				return;
			}
			SPUtil.saveObjectToShare("key_userinfo", usermodel);
			String statas = usermodel.getUserstatus();
			// Counts as verified when the status is "1" or a certificate image name is present;
			// otherwise a dialog offers to open the qualification upload.
			if (statas.equalsIgnoreCase("1") || (!TextUtils.isEmpty(usermodel.getCerimgname()))) {
				// 已认证
				startActivity(DrawalsActivity.class);

			} else {
				DialogUtil.getAlertDialogNoTitle(IncomeSettleActivity.this, "您尚未通过审核，请立即上传执业医师证", "立即上传", "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(VerifyQualificationActivity.class);
					}
				}).show();

			}

		} else if (model.getRequest_code().equals("rq_getAllIncome")) {
			allincome = (AllIncomeModel) model.getResult();
			// Both income replies call setUpTable2, so whichever arrives second completes the
			// screen.
			setUpTable2();
		} else if (model.getRequest_code().equals("rq_searchIncomeByMonth")) {
			income = (IncomeByMonthModel) model.getResult();
			setUpTable2();
		} else if (model.getRequest_code().equals("rq_get_bank_info")) {
			bankbind = (BankBindModel) model.getResult();
			// setUpTable1 also reads allincome, so it relies on the total reply having arrived
			// first.
			setUpTable1();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			this.finish();
			break;
		case R.id.tv_select_yandm:

			dialog.showDate();

			break;

		case R.id.ll_draw_case:

			String UrlBase;
			String UrlParam;

			UrlBase = AppConfig.HEAD_URL_8000;

			String userid = getDoctorId();
			UserModel nowUser = getNowUser();
			String userrealname = nowUser.getUserrealname();
			// The user id and real name are URL-encoded, so spaces or "&" in a name cannot break
			// the query string.
			UrlParam = UrlBase + "hmylv2/cashinfomanagement/infomanage.html?displaysharelink=f&userid=" + Uri.encode(userid) + "&userrealname=" + Uri.encode(userrealname);
			startActivity(UrlWebActivity.class, UrlParam);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled; request code 1 reloads the all-time total.
		if (RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
		case 1:
			ProtocolBill.getInstance().getAllIncome(this, this, getDoctorId());
			break;

		default:
			break;
		}

	}

	/**
	 * Shows the total and maps the bank-binding status to a payout method label: "1" bank
	 * transfer, "2" Alipay, "3" phone top-up, and any other value the bind prompt.
	 */
	void setUpTable1() {
		tv_income_total.setText(allincome.getAllincome());
		if (bankbind.getStatus().equals("1")) {
			tv_bind.setText("银行转账");
		} else if (bankbind.getStatus().equals("2")) {
			tv_bind.setText("支付宝转账");
		} else if (bankbind.getStatus().equals("3")) {
			tv_bind.setText("手机充值");
		} else {
			tv_bind.setText(getResources().getString(R.string.ui_bind));
		}
	}

	/**
	 * Fills the total if known, then the month's phone and other income with one shared paid
	 * state, one inflated row per extra income item, and the sum of all of them.
	 */
	void setUpTable2() {
		if (allincome != null) {
			tv_income_total.setText(allincome.getAllincome());
		}
		if (income != null) {
			tv_phoneincome.setText("" + StrParseUtil.parseDouble(income.getIncome()));
			tv_otherincome.setText("" + StrParseUtil.parseDouble(income.getOtherincome()));
			if ("1".equals(income.getStatus())) {
				tv_states1.setText(getResources().getString(R.string.ui_paid));
				tv_states2.setText(getResources().getString(R.string.ui_paid));
			} else {
				tv_states1.setText(getResources().getString(R.string.ui_unpay));
				tv_states2.setText(getResources().getString(R.string.ui_unpay));
			}
			// The sum is built with BigDecimal.valueOf on each parsed double, so 0.1 plus 0.2
			// totals 0.3 rather than 0.30000000000000004; empty strings are skipped.
			BigDecimal sum = BigDecimal.ZERO;
			if (!TextUtils.isEmpty(income.getIncome()))
				sum = sum.add(BigDecimal.valueOf(StrParseUtil.parseDouble(income.getIncome())));
			if (!TextUtils.isEmpty(income.getOtherincome()))
				sum = sum.add(BigDecimal.valueOf(StrParseUtil.parseDouble(income.getOtherincome())));

			// Old rows are cleared first, so switching months replaces the items instead of
			// appending to them.
			ll_income_top.removeAllViews();
			ArrayList<OtherIncomeModel> TempList = income.getOtherincomelist();
			for (int i = 0; i < TempList.size(); i++) {
				View view = getLayoutInflater().inflate(R.layout.lv_item_otherincome, null);
				TextView tv_othername = (TextView) view.findViewById(R.id.tv_othername);
				// These locals shadow the fields of the same name, so the writes below reach the
				// inflated row's views, not the screen's own.
				TextView tv_otherincome = (TextView) view.findViewById(R.id.tv_otherincome);
				TextView tv_states2 = (TextView) view.findViewById(R.id.tv_states2);
				tv_othername.setText(TempList.get(i).getIncomename());
				tv_otherincome.setText(TempList.get(i).getIncome());
				// Each item also counts toward the sum: income "100", other "20" and one item
				// "30.5" give 150.5.
				sum = sum.add(BigDecimal.valueOf(StrParseUtil.parseDouble(TempList.get(i).getIncome())));
				// An empty or "0" status shows as unpaid and "1" as paid; any other code is shown
				// as it is.
				String stauts = TempList.get(i).getPaystatus().trim();
				if (stauts.isEmpty() || stauts.equals("0")) {
					stauts = "未支付";
				} else if (stauts.equals("1")) {
					stauts = "已支付";
				}
				tv_states2.setText(stauts);

				// Each row takes the full width and only the height of its content.
				TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				ll_income_top.addView(view);
			}
			// Printed through double, so a whole total such as 100 shows as "100.0".
			tv_sum_income.setText(sum.doubleValue() + "");
		}
		// 有stauts(1,已经支付，0未支付)
	}

	/**
	 * Updates the total and binding labels, then inserts phone and other-income entries at the
	 * front of the monthly model's own list and copies that list into list; each call inserts two
	 * more entries.
	 */
	void updateView() {
		if (allincome != null) {
			// 先更新总的额(注，不是月份的收入呀、)
			tv_income_total.setText(allincome.getAllincome());
			if ("1".equals(allincome.getIsbind())) {
				tv_card_num.setText(allincome.getCardno() + "");
				tv_bind.setText(getResources().getString(R.string.ui_modify));
			} else if ("0".equals(allincome.getIsbind())) {
				tv_card_num.setText(getResources().getString(R.string.ui_havenot_bind));
				tv_bind.setText(getResources().getString(R.string.ui_bind));
			}
		}
		// 再更新月份的收入
		if (income != null) {
			ArrayList<OtherIncomeModel> otherincomelist = income.getOtherincomelist();

			OtherIncomeModel other1 = new OtherIncomeModel();
			OtherIncomeModel other2 = new OtherIncomeModel();
			other1.setIncomename("电话收入");
			other2.setIncomename("其他收入");
			if ("1".equals(income.getStatus())) {
				other1.setPaystatus(income.getStatus());
				other2.setPaystatus(income.getStatus());
			} else {
				other1.setPaystatus("0");
				other2.setPaystatus("0");
			}
			// An empty amount becomes the double 0, so "" + 0.0 stores "0.0"; a value such as
			// "12.5" stores "12.5".
			other1.setIncome("" + ((!TextUtils.isEmpty(income.getIncome()) ? StrParseUtil.parseDouble(income.getIncome()) : 0) + 0));
			other2.setIncome("" + ((!TextUtils.isEmpty(income.getOtherincome()) ? StrParseUtil.parseDouble(income.getOtherincome()) : 0) + 0));

			otherincomelist.add(0, other1);
			otherincomelist.add(1, other2);

			// When only the two inserted entries exist, one blank entry is added twice to pad the
			// list to four.
			if (otherincomelist.size() == 2) {
				OtherIncomeModel other3 = new OtherIncomeModel();
				other3.setIncome("");
				other3.setIncomename("");
				other3.setPaystatus("");
				otherincomelist.add(other3);
				otherincomelist.add(other3);
			}

			if (otherincomelist != null && !otherincomelist.isEmpty() && isrefresh) {
				// 清除数据
				list.clear();
				list.addAll(otherincomelist);
			}

		}

	}

}
