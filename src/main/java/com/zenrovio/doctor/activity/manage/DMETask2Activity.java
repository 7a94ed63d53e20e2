/*
 * Shows one patient's task checklist as two lists. Each time the screen resumes, it requests the
 * task list for the patient id received in the launching intent. The first three results go to the
 * upper list and the next three to the lower list, each with a label below it. Tapping an upper
 * item opens a web page, unless that task carries an error message. Tapping a lower item opens
 * teaching screens or sends the patient a reminder, and a successful reminder request reloads the
 * list.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.phoneteach.PhoneTeachActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.adapter.PowerTaskListAdapter;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class DMETask2Activity extends BaseProtocolActivity implements View.OnClickListener {

	private TextView tv_title,tv_task0duedate,tv_task1duedate;
	private LinearLayout ll_left;
	/**
	 * patientid and patientname come from the intent in initViews; the two due-date strings end up
	 * holding the open time of the last task placed in each list.
	 */
	private String patientid,patientname="",taskduedate="",task1duedate="";
	private PowerTaskListAdapter task_adapter,task_adapter1;
	private ListView lv_task_list,lv_task_list1;
	private ArrayList<TaskModel> list_task = new ArrayList<TaskModel>();
	/**
	 * Holds the raw result of the latest list response; it is replaced on every response.
	 */
	private ArrayList<TaskModel> list_temp;
	private ArrayList<TaskModel> list_task1 = new ArrayList<TaskModel>();

	public DMETask2Activity() {
		super(R.layout.activity_dme_task2);
	}

	@Override
	public void onTaskSuccess(BaseModel userModel) {
		super.onTaskSuccess(userModel);
		if ("rq_get_dme_task_list2".equals(userModel.getRequest_code())) {
			list_temp= (ArrayList<TaskModel>) userModel.getResult();
			// Both lists are emptied and their old adapters notified before rebuilding, so the
			// views never show stale rows while new adapters are created.
			list_task.clear();
			list_task1.clear();
			if(task_adapter!=null){
				task_adapter.notifyDataSetChanged();
			}
			if(task_adapter1!=null){
				task_adapter1.notifyDataSetChanged();
			}
			if(list_temp!=null&&list_temp.size()>0){
				// first three tasks go to the upper list, the next three to the lower list
				for(int i=0;i<list_temp.size();i++){
					if(i==0||i==1||i==2){
						list_task.add(list_temp.get(i));
						taskduedate=list_temp.get(i).getOpentime();
					}else if(i==3||i==4||i==5){
						list_task1.add(list_temp.get(i));
						task1duedate=list_temp.get(i).getOpentime();
					}
				}
			// A new adapter is built on each response, replacing the one set in initViews.
			task_adapter=new PowerTaskListAdapter(this, list_task,true);
			lv_task_list.setAdapter(task_adapter);
			tv_task0duedate.setText(taskduedate);
			// The label turns blue only when its text equals this fixed string, ignoring case and
			// surrounding spaces; any other text is shown in red.
			if(taskduedate.trim().equalsIgnoreCase("全部完成")){
				tv_task0duedate.setTextColor(Color.parseColor("#00AEEF"));
			}else {
				tv_task0duedate.setTextColor(Color.parseColor("#E84242"));
			}
			task_adapter1=new PowerTaskListAdapter(this, list_task1,true,true);
			lv_task_list1.setAdapter(task_adapter1);
			tv_task1duedate.setText(task1duedate);
			if(task1duedate.trim().equalsIgnoreCase("全部完成")){
				tv_task1duedate.setTextColor(Color.parseColor("#00AEEF"));
			}else {
				tv_task1duedate.setTextColor(Color.parseColor("#E84242"));
			}
			// Click listeners are only attached after the first successful load, so taps before
			// that do nothing.
			itemclick();
			task_adapter.notifyDataSetChanged();
			task_adapter1.notifyDataSetChanged();
			// The patient counts as finished only when every returned task, including any beyond
			// index 5, has times equal to finishedTimes.
			boolean isfinished=true;
			for(TaskModel bean:list_temp){
				if(!bean.getTimes().equals(bean.getFinishedTimes())){
					isfinished=false;
					break;
				}
			}
			if(isfinished){
				 // The finished state is recorded in shared preferences under this key.
				 SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
			}
			}
		}else if("rq_adddoctormessage".equals(userModel.getRequest_code())){
			// A successful reminder request triggers a reload, so the list reflects the new
			// message.
			ProtocolBill.getInstance().getdmetasklist2(this, this, patientid);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.ll_left:this.finish();	
		}
	}

	@Override
	public void findIds() {
		tv_title=(TextView)findViewById(R.id.tv_title);
		ll_left=(LinearLayout)findViewById(R.id.ll_left);
		lv_task_list=(ListView)findViewById(R.id.lv_task_list);
		lv_task_list1=(ListView)findViewById(R.id.lv_task_list1);
		tv_task0duedate=(TextView)findViewById(R.id.tv_task0duedate);
		tv_task1duedate=(TextView)findViewById(R.id.tv_task1duedate);

	}

	@Override
	public void initViews() {
		task_adapter=new PowerTaskListAdapter(this, list_task);
		lv_task_list.setAdapter(task_adapter);
		ll_left.setOnClickListener(this);
		// If no patient id was passed, onResume never requests the list.
		patientid=getIntent().getStringExtra("patientid");
		patientname=getIntent().getStringExtra("patientname");
		titleBar=new TitleBar(this,patientname);
		titleBar.setIv_left(R.drawable.btn_title_left, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after returning from screens opened with startActivityForResult, so
		// the list is refreshed after each one.
		if(patientid!=null){
			ProtocolBill.getInstance().getdmetasklist2(this, this, patientid);
		}
	}
	private void itemclick(){
		lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A non-empty error message on the tapped task blocks navigation and is shown as a
				// toast instead.
				String errormsg=list_task.get(position).getErrormsg();
				switch (position) {
				case 0:
					if(!errormsg.equalsIgnoreCase("")){
						showLongToast(errormsg);
					}else{
						Intent intent = new Intent(DMETask2Activity.this,UrlWebActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The doctor's acskey and the patient id are passed to the page as query
						// parameters.
						intent.putExtra("data", "https://wx.health.example/activity/dme/view/uploadagreement.html?displaysharelink=f&doctorid="+getNowUser().getAcskey()+"&patientid="+patientid);
						startActivityForResult(intent,2052);	
					}
					break;
				case 1:
					if(!errormsg.equalsIgnoreCase("")){
						showLongToast(errormsg);
					}else{
						Intent intent = new Intent(DMETask2Activity.this,UrlWebActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("data", "https://wx.health.example/activity/dme/view/patientdata.html?times=0&doctorid="+getNowUser().getAcskey()+"&patientid="+patientid);
						startActivityForResult(intent,2052);
					}
					break;
				case 2:
					if(!errormsg.equalsIgnoreCase("")){
						showLongToast(errormsg);
					}else{
						Intent intent = new Intent(DMETask2Activity.this,UrlWebActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The doctor's real name is URI-encoded so that spaces or non-ASCII
						// characters do not break the query string.
						intent.putExtra("data", "https://wx.health.example/activity/dme/view/patienttarget.html?doctorid="+getNowUser().getAcskey()+"&patientid="+patientid+"&userrealname="+Uri.encode(getNowUser().getUserrealname()));
						intent.putExtra("s","ChatDetailActivity");
						startActivityForResult(intent,2052);	
					}

				default:
					break;
				}
				
			}});
		lv_task_list1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Lower-list actions depend only on the row position, not on the task data.
				switch (position) {
				case 0:
					Intent intent0 = new Intent(DMETask2Activity.this,TeachTemplateActivity.class);
					intent0.putExtra("patientid",patientid);
					intent0.putExtra("patientname",patientname);
					intent0.putExtra("data","DMETaskActivity");
					startActivityForResult(intent0,2048);
					break;
				case 1:
					// 提醒患者复诊
					ProtocolBill.getInstance().adddoctormessage(DMETask2Activity.this, DMETask2Activity.this, getNowUser().getAcskey(), patientid, "请及时到医院复诊", "1");
					sendMessage("请及时到医院复诊", patientid);
					showLongToast("提醒成功");
				break;	
				case 2:
					// 电话教学
					startActivity(PhoneTeachActivity.class);
					break;
				default:
					break;
				}

			}});

	}
}
