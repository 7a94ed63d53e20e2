/*
 * Lists one patient's history records of a single record type within a chosen date range, one page
 * at a time. getIntentData reads the patient id and record type, findIds picks the title from that
 * type, and initViews sets up two date pickers, a default 30-day range and the first request.
 * getListFromNet sends the displayed dates plus the shared page field, and onTaskSuccess reads
 * that same field to decide whether to replace or append rows. Callers must set page before
 * calling getListFromNet: 1 for a fresh search, higher for the next page.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.RecordHistoryList2Adapter;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.RecordHistoryModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.widget.MyDatePickerDialog;
import com.zenrovio.doctor.utils.widget.PullToRefreshView;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HistoryRecord2Activity extends BaseProtocolActivity implements RequestCodeSet, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, 
PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	
	private PullToRefreshView pull;
	private ArrayList<RecordHistoryModel> list_data;
	private RecordHistoryList2Adapter adapter;
	private TextView tv_date_start, tv_date_end, tv_lookfor;
	private LinearLayout ll_parent, ll_record_list_no_data;
	private RelativeLayout rl_title_mid;
	
	private Calendar cal;
	private SimpleDateFormat formatter;
	private MyDatePickerDialog dateDialog_start;
	private MyDatePickerDialog dateDialog_end;
	private Date date_start, date_end;
	private ListView lv_record;
	
	private UserModel user;
	/**
	 * Starts at 1. onTaskSuccess reads it when the response arrives, so a value of 1 clears the
	 * old rows and any higher value appends to them.
	 */
	private int page = 1;	//分页
	private int recordtype = 0;	//记录类型 2：药物记录   3：糖化血红蛋白 
	private String recordid;	//记录编号
	HashMap<String, String> data;
	
	/**
	 * Stays null unless the intent carries "patientid"; while it is null, getListFromNet sends no
	 * request.
	 */
	String patientId = null;
	public HistoryRecord2Activity() {
		super(R.layout.act_record_history2);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		// Only the history-list response is handled here; other request codes fall through
		// untouched.
		if ("rq_getHistoryRecordList".equals(model.getRequest_code())) {
			ArrayList<RecordHistoryModel> list = (ArrayList<RecordHistoryModel>) model.getResult();
			// Page 1 is a fresh query, so earlier rows are dropped before the new batch is added.
			if (page == 1) {
				list_data.clear();
			}
			
			// A null or empty batch adds nothing, so pulling past the last page keeps the rows
			// already shown.
			if (list != null && list.size() != 0) {
				list_data.addAll(list);
			}
			
			// The empty view depends on the total accumulated rows, not on the size of the latest
			// batch.
			if (list_data.size() > 0) {
				pull.setVisibility(View.VISIBLE);
				ll_record_list_no_data.setVisibility(View.GONE);
			} else {
				pull.setVisibility(View.GONE);
				ll_record_list_no_data.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		} 
	}
	
	@Override
	public void getIntentData() {
		this.patientId = getIntent().getStringExtra("patientid");
		// The type arrives as a string extra and is kept as an int. It selects the title in
		// findIds and is sent back as a string with every request.
		recordtype = Integer.valueOf(getIntent().getStringExtra("recordtype"));
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, "");
		// Any type not listed here keeps the empty title given to the TitleBar constructor.
		switch (recordtype) {
		case 2:
			titleBar.setTv_title("药物记录");
			break;
		case 3:
			titleBar.setTv_title("糖化血红蛋白");
			break;
		case 4:
			titleBar.setTv_title("BMI");
			break;
		case 5:
			titleBar.setTv_title("血压");
			break;
		case 6:
			titleBar.setTv_title("血脂");
			break;
		case 10:
			titleBar.setTv_title("运动记录");
			break;

		default:
			break;
		}
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		
		tv_date_start = (TextView) findViewById(R.id.tv_date_start);
		tv_date_end = (TextView) findViewById(R.id.tv_date_end);
		tv_lookfor = (TextView) findViewById(R.id.tv_lookfor);
		
		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		ll_record_list_no_data = (LinearLayout) findViewById(R.id.ll_record_list_no_data);
		lv_record = (ListView) findViewById(R.id.lv_record);
	}

	@Override
	public void initViews() {
		
		//日历相关设置
		cal = Calendar.getInstance();
		// Matches the text written into both date fields, so the pickers can parse that text back
		// into a Date for comparison.
		formatter = new SimpleDateFormat("yyyy年MM月dd日");
		
		dateDialog_start = new MyDatePickerDialog(this, 
		new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,int monthOfYear, 
					int dayOfMonth) {
				try {
					// The picker's month is zero-based, hence the +1. For example, monthOfYear 2
					// and dayOfMonth 5 produce "03月05日" after zero-padding.
					date_start = formatter.parse(year + "年" + String.format("%02d", (monthOfYear + 1)) + "月"+ String.format("%02d", (dayOfMonth)) + "日");
					
					// The current end date is read back from its field, so the new start is
					// checked against whatever end is on screen.
					date_end = formatter.parse(tv_date_end.getText().toString());
				}catch(ParseException e) {
					e.printStackTrace();
				}
				
				// A rejected choice only shows a toast and leaves the field text unchanged, so the
				// last accepted start stays in effect.
				if (date_start.after(date_end)){
					showToast("起始日期必须小于截止日期");
				} else if (date_start.after(new Date())) {
					showToast("您选择了一个未来的时间段，请重新选择");
				} else {
					tv_date_start.setText(year + "年" + String.format("%02d", (monthOfYear + 1))  + "月"
							           + String.format("%02d", (dayOfMonth)) + "日");
				}
			}
		},
		cal.get(Calendar.YEAR),
		cal.get(Calendar.MONTH),
		cal.get(Calendar.DAY_OF_MONTH));
		
		// Mirrors the start dialog with the roles swapped: the start comes from its field and the
		// picked date becomes the end.
		dateDialog_end = new MyDatePickerDialog(this, 
		new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,int monthOfYear, 
					int dayOfMonth) {
				try{
					date_start = formatter.parse(tv_date_start.getText().toString());
					date_end = formatter.parse(year + "年" + String.format("%02d",(monthOfYear + 1))+ "月" + String.format("%02d",(dayOfMonth))+ "日");	
				}catch(ParseException e) {
					e.printStackTrace();
				}
				// Date.after is strict, so a start equal to the end is accepted as a one-day
				// range.
				if (date_start.after(date_end)) {
					showToast("起始日期必须小于截止日期");
				} else if (date_end.after(new Date())) {
					showToast("您选择了一个未来的时间段，请重新选择");
				}else {
					tv_date_end.setText(year + "年" + String.format("%02d", (monthOfYear + 1)) + "月"
							+ String.format("%02d", (dayOfMonth)) + "日");
				}
			}
		},
		cal.get(Calendar.YEAR), 
		cal.get(Calendar.MONTH),
		cal.get(Calendar.DAY_OF_MONTH));
		
		// The start defaults to 29 days before today and the end to today, which gives 30 calendar
		// days counting both ends.
		tv_date_start.setText(DateUtil.dateToStr(DateUtil.addDays(new Date(), -29), "yyyy年MM月dd日"));
		tv_date_end.setText(DateUtil.dateToStr(new Date(), "yyyy年MM月dd日"));
		
		// Picking dates only changes the displayed text; a new request is sent only when
		// tv_lookfor is tapped.
		tv_date_start.setOnClickListener(this);
		tv_date_end.setOnClickListener(this);
		tv_lookfor.setOnClickListener(this);
		
		//列表数据
        list_data = new ArrayList<RecordHistoryModel>();
        // onTaskSuccess changes list_data and then calls notifyDataSetChanged on this adapter to
        // redraw it.
        adapter = new RecordHistoryList2Adapter(this, list_data);
        lv_record.setAdapter(adapter);
        
        lv_record.setOnItemClickListener(this);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        
        // The first load uses the default range with page still at 1.
        getListFromNet();
	}
	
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
			// Resetting to page 1 makes the response replace the list instead of appending to it.
			page = 1;
			getListFromNet();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each date field's text has 年 and 月 replaced by "-" and 日 removed, so "yyyy年MM月dd日" is sent
	 * as "yyyy-MM-dd".
	 */
	private void getListFromNet(){
		if(patientId!=null){
		ProtocolBill.getInstance().getHistoryRecordList(this, this, patientId, 
				tv_date_start.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""), 
				tv_date_end.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""),recordtype+"", page);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The refresh indicator is dismissed right away, without waiting for the response.
		view.onFooterRefreshComplete();
		adapter.setDetelePosition(-1);
		adapter.notifyDataSetChanged();
		// With no rows loaded, a footer pull behaves like a fresh first-page load. Otherwise it
		// asks for the next page; for example, after pages 1 and 2 have loaded, page becomes 3.
		if (list_data.size() == 0){
			page = 1;
		}else{
			page++;
		}
		getListFromNet();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		view.onHeaderRefreshComplete();
		adapter.setDetelePosition(-1);
		adapter.notifyDataSetChanged();
		// A header pull always restarts from page 1, so the response replaces everything.
		page = 1;
		getListFromNet();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode != RESULT_OK) {
			return;
		}
		// Only a successful result for request code 1024 reloads the list, starting from the first
		// page.
		if (1024 == requestCode) {
			page = 1;
			getListFromNet();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setDetelePosition(-1);
		adapter.notifyDataSetChanged();
		// The position indexes list_data directly, with no header offset, and the tapped row's id
		// is kept in the recordid field.
		recordid = list_data.get(position).getRecordid();
		if ("2".equals(list_data.get(position).getRecordtype())) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("recordid", recordid);
			map.put("drugtype", "2");
		}
	}

}
