/*
 * Shows a group report screen: a line chart of average readings plus totals for uploads, passes
 * and pass rate, filtered by group, diabetes type, weight class and date range. On start it
 * requests the diabetes-type list, the group list and the report together; onTaskSuccess sorts the
 * replies by request code. The filter picker is built only after both lists have arrived
 * non-empty. Dates picked in dialogs are held in pending fields until the search button commits
 * them. Every report reply rebuilds the chart from the one of two average lists chosen by the left
 * and right toggle.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.DiabetesModel;
import com.zenrovio.doctor.model.GroupModel;
import com.zenrovio.doctor.model.MyReportModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.widget.MyDatePickerDialog;
import com.zenrovio.doctor.utils.widget.ObjectPickerThree;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class MyReportActivity extends BaseProtocolActivity implements
		View.OnClickListener {

	private MyDatePickerDialog dia_date;
	private ObjectPickerThree picker;

	/**
	 * Each flag turns true only when its list arrives non-empty, and then stays true. The picker
	 * is built only when both are true, and the ll_dialog click checks both flags, so picker is
	 * never shown while it is still null.
	 */
	private boolean flag_group = false;
	private boolean flag_diabete = false;
	private ArrayList<GroupModel> groups;
	private ArrayList<DiabetesModel> diabetes;

	private TextView tv_dia_1, tv_dia_2, tv_dia_3;
	private TextView tv_date_start, tv_date_end;
	private TextView tv_indi_left, tv_indi_right;
	private TextView tv_search;
	private TextView tv_chart_info;
	private TextView tv_pass_rate, tv_count_upload, tv_count_pass;

	private LinearLayout ll_dialog;
	private RelativeLayout rl_chart_outer;
	private LineChart mChart;

	/**
	 * The cur dates are what getMyReport sends. The tmp dates hold dialog picks until tv_search
	 * copies them over, so picking a date alone never triggers a request.
	 */
	private String date_start_cur, date_end_cur;
	private String date_start_tmp, date_end_tmp;
	/**
	 * These are the filter parameters sent with the report request. An empty string means no
	 * filter, and "empty" selects records with that field not filled in.
	 */
	private String bloodtype = "", groupid = "", weighttype = "";

	private MyReportModel model;
	/**
	 * True charts getAvgemptyList and false charts getAvgnoemptyList.
	 */
	private boolean isLeftSelected = true;

	public MyReportActivity() {
		super(R.layout.act_my_report);
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, "群体报告");
		titleBar.setIv_left(R.drawable.btn_title_left, this);

		tv_dia_1 = (TextView) findViewById(R.id.tv_dia_1);
		tv_dia_2 = (TextView) findViewById(R.id.tv_dia_2);
		tv_dia_3 = (TextView) findViewById(R.id.tv_dia_3);
		ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
		ll_dialog.setOnClickListener(this);

		tv_date_start = (TextView) findViewById(R.id.tv_date_start);
		tv_date_start.setOnClickListener(this);
		tv_date_end = (TextView) findViewById(R.id.tv_date_end);
		tv_date_end.setOnClickListener(this);

		tv_indi_left = (TextView) findViewById(R.id.tv_indi_left);
		tv_indi_left.setOnClickListener(this);
		tv_indi_left.setSelected(true);
		tv_indi_right = (TextView) findViewById(R.id.tv_indi_right);
		tv_indi_right.setOnClickListener(this);

		rl_chart_outer = (RelativeLayout) findViewById(R.id.rl_chart_outer);
		tv_chart_info = (TextView) findViewById(R.id.tv_chart_info);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		tv_pass_rate = (TextView) findViewById(R.id.tv_pass_rate);
		tv_count_upload = (TextView) findViewById(R.id.tv_count_upload);
		tv_count_pass = (TextView) findViewById(R.id.tv_count_pass);

		// Request dates and displayed dates are kept apart. showDatePicker parses the displayed
		// text with the pattern "yyyy年MM月dd日", so the label text must stay in that form.
		date_start_cur = DateUtil.getLastSevenSlash();
		date_start_tmp = DateUtil.getLastSevenSlash();
		tv_date_start.setText(DateUtil.getLastSevenDay());
		tv_date_end.setText(DateUtil.getLastToday());
		date_end_cur = DateUtil.getLastTodaySlash();
		date_end_tmp = DateUtil.getLastTodaySlash();

		tv_dia_1.setText("全部");
		tv_dia_2.setText("全部");
		tv_dia_3.setText("全部");
	}

	@Override
	public void initViews() {
		// The three requests run independently and may answer in any order. The two flags make the
		// dropdown appear after whichever list arrives second.
		ProtocolBill.getInstance().getDiabetesTypeList(this, this);
		ProtocolBill.getInstance().getGroupList(this, this, "1",
				getDoctorId(), "0");
		getMyReport();
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if (model.getRequest_code().equals("rq_get_diabetes")) {
			diabetes = (ArrayList<DiabetesModel>) model.getResult();
			if (diabetes != null && !diabetes.isEmpty()) {
				flag_diabete = true;
				if (flag_group) {
					setUpDropDown();
				}
			}
		} else if (model.getRequest_code().equals("rq_group")) {
			groups = (ArrayList<GroupModel>) model.getResult();
			if (groups != null && !groups.isEmpty()) {
				flag_group = true;
				if (flag_diabete) {
					setUpDropDown();
				}
			}
		} else if (model.getRequest_code().equals("rq_get_my_report")) {
			this.model = (MyReportModel) model.getResult();
			// A null result only shows the error message, so the chart and table keep their
			// previous content.
			if (this.model == null) {
				showToast(model.getError_msg());
			} else {
				refreshChartData();
				setUpTable();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog:
			if (flag_diabete && flag_group) {
				picker.show();
			}
			break;
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_date_start:
			showDatePicker(1);
			break;
		case R.id.tv_date_end:
			showDatePicker(2);
			break;
		case R.id.tv_indi_left:
			// Clicking the toggle that is already active returns early and does not rebuild the
			// chart.
			if (isLeftSelected) {
				return;
			}
			isLeftSelected = true;
			tv_indi_left.setSelected(true);
			tv_indi_right.setSelected(false);
			refreshChartData();
			break;
		case R.id.tv_indi_right:
			if (!isLeftSelected) {
				return;
			}
			isLeftSelected = false;
			tv_indi_left.setSelected(false);
			tv_indi_right.setSelected(true);
			refreshChartData();
			break;
		case R.id.tv_search:
			// This commits the pending dialog dates, then fetches the report.
			date_start_cur = date_start_tmp;
			date_end_cur = date_end_tmp;
			getMyReport();
			break;
		}
	}

	/**
	 * Both counts are shown as doubles, so 60 uploads displays as "60.0".
	 */
	private void setUpTable() {
		double count_up = StrParseUtil.parseDouble(model.getAllcount());
		double count_pass = StrParseUtil.parseDouble(model.getNormalcount());

		tv_count_upload.setText(count_up + "");
		tv_count_pass.setText(count_pass + "");

		// Math.round returns a whole number, which is then shown as a double. For example, 45
		// passes out of 60 uploads gives 0.75 × 100 = 75, displayed as "75.0%". With 0 of 0, the
		// division gives NaN, which Math.round turns into 0.
		double pass_rate = Math.round(count_pass / count_up * 100);
		tv_pass_rate.setText(pass_rate + "" + "%");
	}

	/**
	 * 保证图标信息不为空
	 * 
	 * @return
	 */
	private boolean checkModel() {
		// Both average lists must be non-empty, even though only one of them is charted.
		if (model == null || model.getAvgemptyList() == null
				|| model.getAvgemptyList().isEmpty()
				|| model.getAvgnoemptyList() == null
				|| model.getAvgnoemptyList().isEmpty()) {
			showToast("图标信息为空");
			return false;
		}
		return true;
	}

	/**
	 * Each refresh throws away the old chart view and adds a new one with fresh styling. Styling
	 * runs before checkModel, so missing data leaves an empty, bordered chart on screen.
	 */
	private void refreshChartData() {
		if (mChart != null) {
			rl_chart_outer.removeView(mChart);
		}
		mChart = new LineChart(getApplicationContext());
		mChart.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.MATCH_PARENT));
		rl_chart_outer.addView(mChart);
		setUpLineChart();

		if (!checkModel()) {
			return;
		}

		ArrayList<String> temp;
		if (isLeftSelected) {
			temp = model.getAvgemptyList();
		} else {
			temp = model.getAvgnoemptyList();
		}
		
		int betweenDays = DateUtil.countShortDays(date_end_cur, date_start_cur);
		tv_chart_info.setText("该次统计每"+betweenDays+"天为一个间隔点");

		ArrayList<Float> tempFloatOrigin = new ArrayList<Float>();
		ArrayList<Float> tempFloatPositive = new ArrayList<Float>();
		// All parsed values are kept in tempFloatOrigin, so list positions match temp. Only values
		// greater than zero also go into tempFloatPositive, which sets the Y range.
		for (int i = 0; i < temp.size(); i++) {
			tempFloatOrigin.add(StrParseUtil.parseFloat(temp.get(i)));
			if (tempFloatOrigin.get(i).compareTo(0f) == 1) {
				tempFloatPositive.add(tempFloatOrigin.get(i));
			}
		}

		// If no value is positive, both max and min stay at 0.
		float max = 0;
		float min = 0;
		for (int i = 0; i < tempFloatPositive.size(); i++) {
			if (i == 0) {
				max = tempFloatPositive.get(i);
				min = tempFloatPositive.get(i);
			} else {
				if (tempFloatPositive.get(i) > max) {
					max = tempFloatPositive.get(i);
				}
				if (tempFloatPositive.get(i) < min) {
					min = tempFloatPositive.get(i);
				}
			}
		}

		// Each bound is widened to a whole number, and a bound that is already whole gets pushed
		// out by one. For example, values from 5.2 to 7.0 give a top of 8 and a bottom of 5. With
		// no positive values the range becomes −1 to 1.
		int max_to_int = (int) Math.ceil(max);
		int max_floor = (int) Math.floor(max);
		if (max_to_int == max_floor) {
			max_to_int = max_to_int + 1;
		}
		int min_to_int = (int) Math.ceil(min);
		int min_floor = (int) Math.floor(min);
		if (min_to_int == min_floor) {
			min_floor = min_floor - 1;
		}
		mChart.setYRange(min_floor, max_to_int, true);

		ArrayList<String> xVals = new ArrayList<String>();

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		ArrayList<String> xVals_all = new ArrayList<String>();
		ArrayList<Entry> yVals_all = new ArrayList<Entry>();
		// This filler series has size+2 points, at x positions 0 through size+1, all at y 40.
		// Color 0 with no circles makes it invisible. It stretches the X axis so the real points
		// at 1 to size have an empty slot on each side.
		for (int i = 0; i <= tempFloatOrigin.size() + 1; i++) {
			xVals_all.add(i + "");
			yVals_all.add(new Entry(40f, i));
		}
		LineDataSet lineDataSets_all = new LineDataSet(yVals_all, "");
		lineDataSets_all.setCircleColor(0);
		lineDataSets_all.setColor(0);
		lineDataSets_all.setDrawCircles(false);

		// Each point keeps x = i+1, its original position. Values of zero or below are skipped,
		// which leaves gaps instead of shifting later points left. Line color 0 hides the
		// connecting line, so only the red circles show.
		for (int i = 0; i < tempFloatOrigin.size(); i++) {
			if (tempFloatOrigin.get(i).compareTo(0f) == 1) {
				xVals.add((i + 1) + "");
				yVals.add(new Entry(tempFloatOrigin.get(i), i + 1));
			}
		}
		LineDataSet lineDataSets = new LineDataSet(yVals, "");
		lineDataSets.setColor(0);
		lineDataSets.setLineWidth(1.75f);
		lineDataSets.setCircleSize(2f);
		lineDataSets.setCircleColor(Color.RED);

		ArrayList<LineDataSet> lineDataSets_final = new ArrayList<LineDataSet>();
		lineDataSets_final.add(lineDataSets);
		lineDataSets_final.add(lineDataSets_all);

		// xVals_all is used for the X labels because it covers every slot of both series.
		LineData data = new LineData(xVals_all, lineDataSets_final);

		mChart.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				return value + "";
			}
		});

		mChart.setData(data);

		Legend mLegend = mChart.getLegend();
		// The label count is set, but both axis labels are hidden on the next two lines.
		mChart.getYLabels().setLabelCount(temp.size() + 1);
		mChart.setDrawYLabels(false);
		mChart.setDrawXLabels(false);

		mLegend.setForm(Legend.LegendForm.CIRCLE);
		// A form size of 0 hides the legend markers, leaving only the legend text.
		mLegend.setFormSize(0f);
		mLegend.setTextColor(Color.BLACK);
		mLegend.setTextSize(getResources().getDimension(R.dimen.dim24));
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);

		mChart.invalidate();
	}

	/**
	 * This only sets the chart's appearance. Touch and scaling are off, so the chart cannot be
	 * moved or zoomed.
	 */
	private void setUpLineChart() {
		mChart.setDescription("");
		mChart.setDrawVerticalGrid(true);
		mChart.setDrawHorizontalGrid(true);
		mChart.setDrawGridBackground(false);
		mChart.setDrawYValues(true);
		mChart.setValueTextColor(Color.BLACK);

		mChart.setDrawBorder(true);
		mChart.setBorderPositions(new BarLineChartBase.BorderPosition[] {
				BarLineChartBase.BorderPosition.LEFT,
				BarLineChartBase.BorderPosition.BOTTOM,
				BarLineChartBase.BorderPosition.RIGHT,
				BarLineChartBase.BorderPosition.TOP });

		mChart.setScaleEnabled(false);
		mChart.setTouchEnabled(false);
		mChart.invalidate();
	}
	
	/**
	 * The click handler reads each column's value as offset by one from these arrays. A negative
	 * value means the leading entry, and a non-negative value indexes the model list directly.
	 */
	private void setUpDropDown(){
		String groups_arr[] = new String[groups.size() + 1];
		groups_arr[0] = "全部";
		for (int i = 0; i < groups.size(); i++) {
			groups_arr[i + 1] = groups.get(i).getName();
		}

		// The array has one slot more than the list at each end: the leading one is the all option
		// and the trailing one is the not-filled option. The handler treats a value at or past
		// diabetes.size() as that trailing entry and sends "empty".
		String diabetes_arr[] = new String[diabetes.size() + 2];
		diabetes_arr[0] = "全部";
		diabetes_arr[diabetes_arr.length - 1] = "未填";
		for (int i = 0; i < diabetes.size(); i++) {
			diabetes_arr[i + 1] = diabetes.get(i).getInfoname() + "糖尿病";
		}

		// Column values −1 to 3 map to weighttype "", "1", "2", "3" and "empty". Any other value
		// leaves weighttype and its label unchanged.
		String bmi_arr[] = new String[] { "全部", "肥胖", "超重", "正常", "未填" };

		picker = new ObjectPickerThree(MyReportActivity.this, "", groups_arr,
				diabetes_arr, bmi_arr, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						picker.dismiss();
						ArrayList<Integer> values = picker.getValue();
						if (values.get(0) < 0) {
							groupid = "";
							tv_dia_1.setText("全部");
						} else {
							groupid = groups.get(values.get(0)).getGroupid();
							tv_dia_1.setText(groups.get(values.get(0))
									.getName());
						}
						if (values.get(1) < 0) {
							bloodtype = "";
							tv_dia_2.setText("全部");
						} else if (values.get(1) >= diabetes.size()) {
							bloodtype = "empty";
							tv_dia_2.setText("未填");
						} else {
							bloodtype = diabetes.get(values.get(1)).getAcskey();
							tv_dia_2.setText(diabetes.get(values.get(1)).getInfoname()
									+ "糖尿病");
						}
						switch (values.get(2)) {
						case -1:
							weighttype = "";
							tv_dia_3.setText("全部");
							break;
						case 0:
							weighttype = "1";
							tv_dia_3.setText("肥胖");
							break;
						case 1:
							weighttype = "2";
							tv_dia_3.setText("超重");
							break;
						case 2:
							weighttype = "3";
							tv_dia_3.setText("正常");
							break;
						case 3:
							weighttype = "empty";
							tv_dia_3.setText("未填");
							break;

						}

						// Applying filters refetches using the committed cur dates. Dates picked
						// but not yet searched are not used.
						getMyReport();
					}
				});
		
	}

	/**
	 * type 1 updates the start date and type 2 the end date. The listener writes only the pending
	 * tmp date and the label text, and nothing is fetched until search.
	 */
	class DateListener implements DatePickerDialog.OnDateSetListener {

		int year, month, day, type;

		public DateListener(int type) {
			this.type = type;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			this.year = year;
			this.month = monthOfYear;
			this.day = dayOfMonth;

			// monthOfYear comes from DatePickerDialog and is passed to both formatters unchanged.
			String nyr = DateUtil.getNYRFromYMD(year, monthOfYear, dayOfMonth);
			String yyyymmdd = DateUtil.getYYYYMMDDFromYMD(year, monthOfYear,
					dayOfMonth);

			switch (type) {
			case 1:
				date_start_tmp = yyyymmdd;
				tv_date_start.setText(nyr);
				break;
			case 2:
				date_end_tmp = yyyymmdd;
				tv_date_end.setText(nyr);
				break;
			}
		}
	}

	/**
	 * Each dialog opens on the date currently shown in its label, parsed back with the same
	 * pattern.
	 */
	private void showDatePicker(int type) {
		switch (type) {
		case 1:
			dia_date = new MyDatePickerDialog(this, new DateListener(type),
					DateUtil.getIntYearFromStr("yyyy年MM月dd日",
							tv_date_start.getText().toString()), DateUtil
							.getIntMonthFromStr("yyyy年MM月dd日",
									tv_date_start.getText().toString()),
					DateUtil.getIntDayFromStr("yyyy年MM月dd日",
							tv_date_start.getText().toString()));
			dia_date.show();
			break;
		case 2:
			dia_date = new MyDatePickerDialog(this, new DateListener(type),
					DateUtil.getIntYearFromStr("yyyy年MM月dd日",
							tv_date_end.getText().toString()), DateUtil
							.getIntMonthFromStr("yyyy年MM月dd日",
									tv_date_end.getText().toString()),
					DateUtil.getIntDayFromStr("yyyy年MM月dd日",
							tv_date_end.getText().toString()));
			dia_date.show();
			break;
		}
	}

	/**
	 * The request sends the committed date range and all three current filters.
	 */
	private void getMyReport() {
		ProtocolBill.getInstance().getMyReport(this, this, date_start_cur,
				date_end_cur, bloodtype, groupid, weighttype);
	}

}
