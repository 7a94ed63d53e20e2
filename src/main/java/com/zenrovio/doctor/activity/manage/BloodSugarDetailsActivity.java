/*
 * Shows one patient's blood-sugar results for a date range, as a pie chart of high, normal and low
 * counts and as a pull-to-refresh list of daily reports. The range starts as the last seven days.
 * Two date pickers change it and turn down bad choices, and the query button sends both requests
 * again. Each request turns the displayed "yyyy年MM月dd日" text into "yyyy-MM-dd". Replies come back
 * in onTaskSuccess by request code: the statistics go to setData and the count labels, and the
 * report list is filled according to the shared isrefresh flag.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.ReportListAdapetr;
import com.zenrovio.doctor.model.BloodCountModel;
import com.zenrovio.doctor.model.BloodDayModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.widget.MyDatePickerDialog;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 血糖详细信息界面
 */
public class BloodSugarDetailsActivity extends BaseProtocolActivity implements
		View.OnClickListener {

	private PullToRefreshListView ptrlv;
	private Calendar cal;
	private SimpleDateFormat formatter;
	private TextView tv_date_start, tv_date_end, tv_lookfor;
	private TextView tv_high, tv_normal, tv_low;
	private MyDatePickerDialog dateDialog_start, dateDialog_end;
	/**
	 * Set only inside the picker callbacks to check a choice; the requests read the text views,
	 * not these fields.
	 */
	private Date date_start, date_end;
	/**
	 * When true, onTaskSuccess replaces the list contents; when false (pull-up), the old contents
	 * stay unless the returned count differs.
	 */
	private boolean isrefresh = true;
	private PieChart mChart;
	/**
	 * Shared with the adapter, so it is changed in place with clear/addAll and never reassigned.
	 */
	private ArrayList<BloodDayModel> list;
	private ReportListAdapetr adapter;
	String patientid;

	public BloodSugarDetailsActivity() {
		super(R.layout.act_bloodsugar_details);
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, getResources().getString(
				R.string.ui_bloodsugar_detail));
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		tv_date_start = (TextView) findViewById(R.id.tv_date_start);
		tv_date_end = (TextView) findViewById(R.id.tv_date_end);
		tv_lookfor = (TextView) findViewById(R.id.tv_lookfor);
		tv_high = (TextView) findViewById(R.id.tv_high);
		tv_normal = (TextView) findViewById(R.id.tv_normal);
		tv_low = (TextView) findViewById(R.id.tv_low);
		ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
		mChart = (PieChart) findViewById(R.id.chart_pie);
		// The patient id comes from the "data" extra and is sent with both requests.
		patientid=(String) getIntent().getSerializableExtra("data");
	}

	@Override
	public void initViews() {
		initDataDialog();
		// These default strings must match the formatter pattern, because the pickers parse the
		// text views back with it.
		tv_date_end.setText(DateUtil.getLastToday());
		tv_date_start.setText(DateUtil.getLastSevenDay());
		tv_date_start.setOnClickListener(this);
		tv_date_end.setOnClickListener(this);
		tv_lookfor.setOnClickListener(this);
		list=new ArrayList<BloodDayModel>();
		adapter=new ReportListAdapetr(this, list);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isrefresh = true;
				getBloodReport();
			}
			//上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up sends the same date range with no page or offset; only the isrefresh
				// flag changes how the reply is applied.
				isrefresh = false;
				getBloodReport();
			}
		});
		ptrlv.getRefreshableView().setAdapter(adapter);
		initPieChart();
		// First load of both the statistics and the report for the default range.
		getBloodStatis();
		getBloodReport();
	}

	/**
	 * 初始化日期选择对话框
	 */
	private void initDataDialog() {
		// The calendar is read once, so both pickers open on the date the screen was created.
		cal = Calendar.getInstance();
		// One pattern is used both to show and to parse dates; the pickers zero-pad month and day
		// so the text parses back.
		formatter = new SimpleDateFormat("yyyy年MM月dd日");
		dateDialog_start = new MyDatePickerDialog(
				this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker picker, int year,
							int monthOfYear, int dayOfMonth) {
						try {
							// DatePicker months start at 0, hence the +1; picking month index 2,
							// day 5 builds "…年03月05日".
							date_start = formatter.parse(year
									+ "年"
									+ String.format("%02d", (monthOfYear + 1))
									+ "月"
									+ String.format("%02d", dayOfMonth) + "日");
							date_end = formatter.parse(tv_date_end.getText()
									.toString());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The picked day parses to midnight, so today is before now and accepted;
						// a start after the current end or in the future is turned down.
						if (date_start.after(date_end) || date_start.after(new Date())) {
							showToast("此日期不可选择");
						} else {
							// Only a valid choice changes the text; no request is sent until the
							// query button is tapped.
							tv_date_start.setText(year
									+ "年"
									+ String.format("%02d", (monthOfYear + 1))
									+ "月"
									+ String.format("%02d", dayOfMonth) + "日");
						}
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		dateDialog_end = new MyDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker picker, int year,
							int monthOfYear, int dayOfMonth) {
						try {
							// Mirrors the start picker: the start comes from its text view and the
							// picked day is the new end.
							date_start = formatter.parse(tv_date_start.getText()
									.toString());
							date_end = formatter.parse(year + "年"
									+ String.format("%02d", (monthOfYear + 1))
									+ "月"
									+ String.format("%02d", dayOfMonth) + "日");
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Turns down an end earlier than the start or later than now.
						if (date_start.after(date_end) || date_end.after(new Date())) {
							showToast("此日期不可选择");
						} else {
							tv_date_end.setText(year
									+ "年"
									+ String.format("%02d", (monthOfYear + 1))
									+ "月"
									+ String.format("%02d", dayOfMonth) + "日");
						}
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));

	}

	/**
	 * 饼图
	 */
	private void initPieChart() {
		mChart.setHoleColor(getResources().getColor(R.color.transparent));
		// A hole radius of 0 draws a full pie, not a ring.
		mChart.setHoleRadius(0);
		mChart.setDescription("");
		mChart.setDrawYValues(true);
		mChart.setDrawCenterText(true);
		mChart.setDrawHoleEnabled(true);
		mChart.setRotationAngle(0);
		mChart.setDrawXValues(true);
		mChart.setRotationEnabled(true);
		mChart.setUsePercentValues(true);
		mChart.setTouchEnabled(false);
		mChart.animateXY(1500, 1500);
	}

	/**
	 * 给图表增加数据
	 */
	private void setData(float total, float high, float normal, float low) {
		ArrayList<Entry> entrys = new ArrayList<Entry>();
		if(total!=0){
		// Each share becomes a percentage rounded half-up to two places; high=1, total=3 gives
		// 33.333… and then 33.33.
		float f1=new BigDecimal(((high / total) *100f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		// Float.compare gives 1 only when the share is above zero, so empty categories get no
		// slice.
		int isnoEmpty1 = Float.compare(f1, 0);
		float f2=new BigDecimal(((normal / total) *100f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		int isnoEmpty2 = Float.compare(f2, 0);
		float f3=new BigDecimal(((low / total) *100f)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		int isnoEmpty3 = Float.compare(f3, 0);
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Integer> colorlist = new ArrayList<Integer>();
		//仅在不为空的情况下 显示
		int index = 0;
		if (1 == isnoEmpty1) {
			entrys.add(new Entry(f1, index++));// 饼图第一部分的数据、颜色和文字说明
			xVals.add("偏高");
			colorlist.add(Color.rgb(226, 102, 94));
		}
		if (1 == isnoEmpty2) {
			entrys.add(new Entry(f2, index++));
			xVals.add("正常");
			colorlist.add(Color.rgb(181, 214, 104));
		}
		if (1 == isnoEmpty3) {
			entrys.add(new Entry(f3, index++));
			xVals.add("偏低");
			colorlist.add(Color.rgb(93, 157, 220));
		}
		PieDataSet set = new PieDataSet(entrys, "");
		set.setSliceSpace(0f);// 扇形间隔
		set.setColors(colorlist);// 颜色列表
		// 创建饼图数据
		PieData data = new PieData(xVals, set);
		mChart.setData(data);
		// Clears any old highlight before redrawing with the new data.
		mChart.highlightValues(null);
		mChart.invalidate();
		}else{
			// A zero total clears the chart, which also avoids dividing by zero.
			mChart.clear();
		}
	}

	//获取血糖统计
	private void getBloodStatis() {
		// Passes this activity as both context and callback; the reply comes back in onTaskSuccess
		// as "rq_getBloodStatis".
		ProtocolBill.getInstance().getBloodStatis(this, this, patientid,
				tv_date_start.getText().toString().replace("年", "-")
						.replace("月", "-").replace("日", ""),
				tv_date_end.getText().toString().replace("年", "-")
						.replace("月", "-").replace("日", ""));
	}
	
	//获取血糖报告
	private void getBloodReport() {
		ProtocolBill.getInstance().getBloodReport(this, this, patientid,
				tv_date_start.getText().toString().replace("年", "-")
						.replace("月", "-").replace("日", ""),
				tv_date_end.getText().toString().replace("年", "-")
						.replace("月", "-").replace("日", ""));
	}

	
	@Override
	public void onTaskFinished(String request_code) {
		// Stops the refresh indicator after any request, including the statistics one.
		ptrlv.onRefreshComplete();
	}
	
	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		if("rq_getBloodStatis"==baseModel.getRequest_code()){
			BloodCountModel model=(BloodCountModel) baseModel.getResult();
			if(model!=null){
				// The counts come as strings. They are parsed for the chart, and the raw strings
				// are shown with "次" on the labels.
				float high=Float.parseFloat(model.getHigh());
				float normal=Float.parseFloat(model.getNormal());
				float low=Float.parseFloat(model.getLow());
				float total=high+normal+low;
				setData(total,high,normal,low);
				tv_high.setText(model.getHigh()+"次");
				tv_normal.setText(model.getNormal()+"次");
				tv_low.setText(model.getLow()+"次");
			}
		}else if("rq_getBloodReport"==baseModel.getRequest_code()){
			ArrayList<BloodDayModel> datas=(ArrayList<BloodDayModel>) baseModel.getResult();
			// Replace on pull-down or query, or whenever the returned count differs; the adapter
			// is told to refresh either way.
			if(datas.size()!=list.size() || isrefresh){
				list.clear();
				list.addAll(datas);
			}
			adapter.notifyDataSetChanged();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_date_start:
			dateDialog_start.show();
			break;
		case R.id.tv_date_end:
			dateDialog_end.show();
			break;
		case R.id.tv_lookfor:
			// A query always replaces the list and reloads both views with the text shown now.
			isrefresh = true;
			getBloodStatis();
			getBloodReport();
			break;
		}
	}

}
