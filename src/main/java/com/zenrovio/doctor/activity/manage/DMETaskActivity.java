/*
 * Shows a patient's task list split into five stacked list views, one per task stage. onResume
 * asks the server for the list whenever a patient id came in the intent. onTaskSuccess deals the
 * returned tasks out two per stage, rebuilds all five adapters, sets each stage's hint text and
 * then installs the item click handlers. Tapping a task either shows its error message as a toast
 * or opens a web page or the teaching template screen for that stage. When every returned task's
 * required count equals its finished count, a shared-preference flag asks for the patient status
 * to be refreshed.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.adapter.PowerTaskListAdapter;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class DMETaskActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private TextView tv_title; //标题
	private LinearLayout ll_left; //左边按钮
	private ListView lv_task_list; //任务一列表
	private ListView lv_task_list1; //任务二列表
	private ListView lv_task_list2; //任务三列表
	private ListView lv_task_list3; //任务四列表
	private ListView lv_task_list4; //任务五列表

	private TextView tv_task0duedate; //提示语
	private TextView tv_task1duedate; //提示语
	private TextView tv_task2duedate; //提示语
	private TextView tv_task3duedate; //提示语
	private TextView tv_task4duedate; //提示语

	/**
	 * Before the first non-empty response, only this adapter exists, built over the empty first
	 * list in initViews. The other four stay null until then, which is why onTaskSuccess
	 * null-checks them before notifying.
	 */
	private PowerTaskListAdapter task_adapter; //任务一 适配器
	private PowerTaskListAdapter task_adapter1; //任务二 适配器
	private PowerTaskListAdapter task_adapter2; //任务三 适配器
	private PowerTaskListAdapter task_adapter3; //任务四 适配器
	private PowerTaskListAdapter task_adapter4; //任务五 适配器

	/**
	 * The five stage lists belong to this activity and are reused on every refresh. They are
	 * cleared and refilled in place, never replaced, so each adapter keeps pointing at live data.
	 */
	private ArrayList<TaskModel> list_task = new ArrayList<TaskModel>(); //任务一数据
	private ArrayList<TaskModel> list_task1 = new ArrayList<TaskModel>(); //任务二数据
	private ArrayList<TaskModel> list_task2 = new ArrayList<TaskModel>(); //任务三数据
	private ArrayList<TaskModel> list_task3 = new ArrayList<TaskModel>(); //任务四数据
	private ArrayList<TaskModel> list_task4 = new ArrayList<TaskModel>(); //任务五数据
	/**
	 * Holds the raw task list from the latest response. It is split into the five stages and also
	 * scanned to decide whether all tasks are done.
	 */
	private ArrayList<TaskModel> list_temp;
	/**
	 * Read from the intent in initViews. While it is null, onResume sends no request and the lists
	 * stay empty.
	 */
	private String patientid;
	private String patientname="";

	public DMETaskActivity() {
		super(R.layout.activity_dme_task);
	}

	/**
	 * These hint strings survive between responses. Each one is overwritten only when its stage
	 * receives at least one task, so a stage that gets no items shows the text left from an
	 * earlier response.
	 */
	private String taskduedate=""; //提示语
	private String task1duedate=""; //提示语
	private String task2duedate=""; //提示语
	private String task3duedate=""; //提示语
	private String task4duedate=""; //提示语
	@Override
	public void onTaskSuccess(BaseModel model) {
		super.onTaskSuccess(model);

		if ("rq_get_dme_task_list".equals(model.getRequest_code())) {

			this.list_temp = (ArrayList<TaskModel>) model.getResult();

			list_task.clear();
			list_task1.clear();
			list_task2.clear();
			list_task3.clear();
			list_task4.clear();
			task_adapter.notifyDataSetChanged();
			if(task_adapter1!=null) task_adapter1.notifyDataSetChanged();
			if(task_adapter2!=null) task_adapter2.notifyDataSetChanged();
			if(task_adapter3!=null) task_adapter3.notifyDataSetChanged();
			if(task_adapter4!=null) task_adapter4.notifyDataSetChanged();

			// A null or empty result leaves the hint texts as they were, and the existing
			// adapters show the cleared lists.
			if(list_temp!=null && list_temp.size()>0){
				// Tasks are dealt out by index, two per stage: indices 0–1 go to the first list,
				// 2–3 to the second, 4–5 to the third, 6–7 to the fourth, and every index from 8
				// upward to the fifth. For example, 5 tasks give the stages 2, 2, 1, 0 and 0 rows,
				// and 11 tasks give 2, 2, 2, 2 and 3.
				for(int i=0;i<list_temp.size();i++){
					if(i==0 || i==1){
						list_task.add(list_temp.get(i));
						// The hint takes the open time of the last task placed in the stage, so
						// with two tasks the second one's value wins.
						taskduedate=list_temp.get(i).getOpentime();
					}else if(i==2 || i==3){
						list_task1.add(list_temp.get(i));
						task1duedate=list_temp.get(i).getOpentime();
					}else if(i==4 || i==5){
						list_task2.add(list_temp.get(i));
						task2duedate=list_temp.get(i).getOpentime();
					}else if(i==6 || i==7){
						list_task3.add(list_temp.get(i));
						task3duedate=list_temp.get(i).getOpentime();
					}else{
						list_task4.add(list_temp.get(i));
						task4duedate=list_temp.get(i).getOpentime();
					}
				}

				// Every non-empty response builds fresh adapters with the extra true flag,
				// replacing the one from initViews. The references are kept so the next refresh
				// can notify them.
				task_adapter = new PowerTaskListAdapter(this, list_task,true);
				lv_task_list.setAdapter(task_adapter);

				task_adapter1 = new PowerTaskListAdapter(this, list_task1,true);
				lv_task_list1.setAdapter(task_adapter1);

				task_adapter2 = new PowerTaskListAdapter(this, list_task2,true);
				lv_task_list2.setAdapter(task_adapter2);

				task_adapter3 = new PowerTaskListAdapter(this, list_task3,true);
				lv_task_list3.setAdapter(task_adapter3);

				task_adapter4 = new PowerTaskListAdapter(this, list_task4,true);
				lv_task_list4.setAdapter(task_adapter4);

				tv_task0duedate.setText(taskduedate);
				tv_task1duedate.setText(task1duedate);
				tv_task2duedate.setText(task2duedate);
				tv_task3duedate.setText(task3duedate);
				tv_task4duedate.setText(task4duedate);

				//刷新状态
				itemclick();
				task_adapter.notifyDataSetChanged();
				task_adapter1.notifyDataSetChanged();
				task_adapter2.notifyDataSetChanged();
				task_adapter3.notifyDataSetChanged();
				task_adapter4.notifyDataSetChanged();

				//所有任务都已完成时通知刷新患者状态
				boolean alldone = true;
				// The scan stops at the first task whose required count is not equal to its
				// finished count, compared with equals. The flag is written only if no such task
				// exists.
				for (TaskModel chatinfo : list_temp) {
					if (chatinfo.getTimes().equals(chatinfo.getFinishedTimes())) {
						continue;
					}
					alldone = false;
					break;
				}
				// This activity only ever sets the flag to YES; nothing here clears it.
				if(alldone)
					SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS","YES");

			}}
		}

	/**
	 * Only the back area is handled; any other view id falls through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左边 按钮
		case R.id.ll_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findIds() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		lv_task_list = (ListView) findViewById(R.id.lv_task_list);
		lv_task_list1 = (ListView) findViewById(R.id.lv_task_list1);
		lv_task_list2 = (ListView) findViewById(R.id.lv_task_list2);
		lv_task_list3 = (ListView) findViewById(R.id.lv_task_list3);
		lv_task_list4 = (ListView) findViewById(R.id.lv_task_list4);

		tv_task0duedate = (TextView) findViewById(R.id.tv_task0duedate);
		tv_task1duedate = (TextView) findViewById(R.id.tv_task1duedate);
		tv_task2duedate = (TextView) findViewById(R.id.tv_task2duedate);
		tv_task3duedate = (TextView) findViewById(R.id.tv_task3duedate);
		tv_task4duedate = (TextView) findViewById(R.id.tv_task4duedate);
	}

	/**
	 * An adapter over the still-empty first list is attached so the screen can render before data
	 * arrives. The patient name read here becomes the title text.
	 */
	@Override
	public void initViews() {
		task_adapter = new PowerTaskListAdapter(this, list_task);
		lv_task_list.setAdapter(task_adapter);
		lv_task_list2.setAdapter(task_adapter);
		ll_left.setOnClickListener(this);
		patientid = getIntent().getStringExtra("patientid");
		patientname = getIntent().getStringExtra("patientname");
		this.titleBar = new TitleBar(this, patientname);
		this.titleBar.setIv_left(R.drawable.btn_title_left, this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(patientid != null){
			ProtocolBill.getInstance().getdmetasklist(this, this,patientid);
		}
	}

	/**
	 * Installs one click handler per stage list. Each handler reads the clicked task's error
	 * message and shows it as a long toast instead of opening anything when it is non-empty.
	 * Position 0 in every stage opens the patient data page with times set to the stage index 0–4.
	 * Position 1 opens the target page in the first stage and the teaching template screen in the
	 * other four. Higher positions, which only the fifth list can hold, do nothing.
	 */
	private void itemclick() {

		lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				String taskerrorcode=list_task.get(position).getErrormsg();
				switch (position) {
					case 0:
						// Comparing equalsIgnoreCase against the empty string is only an emptiness
						// test; letter case plays no part.
						if(!taskerrorcode.equalsIgnoreCase("")){
							showLongToast(taskerrorcode);
						}else{
							Intent intent = new Intent(DMETaskActivity.this,UrlWebActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The page URL is built by concatenation, with the logged-in user's
							// key as doctor id and the patient id appended unescaped. times=0
							// selects this first stage.
							intent.putExtra("data",
									"https://portal.example/activity/dme/view/patientdata.html?times=0"
											+ "&doctorid="+getNowUser().getAcskey()
											+ "&patientid="+ patientid);
							startActivityForResult(intent, 0x804);
						}

						break;
					case 1:
						if(!taskerrorcode.equalsIgnoreCase("")){
							showLongToast(taskerrorcode);
						}else{
								Intent intent = new Intent(DMETaskActivity.this,UrlWebActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// Unlike the ids, the doctor's real name goes through Uri.encode,
								// so spaces and non-ASCII characters become percent escapes and
								// cannot split the query string.
								intent.putExtra("data",
										"https://portal.example/activity/dme/view/patienttarget.html?"
												+ "doctorid="+getNowUser().getAcskey()
												+ "&patientid="+ patientid + "&userrealname="+Uri.encode(getNowUser().getUserrealname()));
								intent.putExtra("s", "ChatDetailActivity");
								startActivityForResult(intent, 0x804);

						};
						break;
					default:
						break;
				}
			}
		});

		lv_task_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int position, long arg3) {
						// The second stage follows the same scheme: position 0 requests times=1
						// and position 1 opens the teaching template.
						String taskerrorcode=list_task1.get(position).getErrormsg();
						switch (position) {
							case 0:
								if(!taskerrorcode.equalsIgnoreCase("")){
									showLongToast(taskerrorcode);
								}else{
									Intent intent = new Intent(DMETaskActivity.this,UrlWebActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("data",
											"https://portal.example/activity/dme/view/patientdata.html?times=1"
													+ "&doctorid="+getNowUser().getAcskey()
													+ "&patientid="+ patientid);
									startActivityForResult(intent, 0x804);
								}
								break;
							case 1:
								if(!taskerrorcode.equalsIgnoreCase("")){
									showLongToast(taskerrorcode);
								}else{
									// The template screen receives the patient id and name plus a
									// "data" marker naming this activity. It starts with request
									// code 0x800, not the 0x804 used for the web pages.
									Intent intent = new Intent(DMETaskActivity.this,TeachTemplateActivity.class);
									intent.putExtra("patientid", patientid);
									intent.putExtra("patientname", patientname);
									intent.putExtra("data", "DMETaskActivity");
									startActivityForResult(intent, 0x00000800);
								}
								break;
							default:
								break;
						}
					}
				});

		lv_task_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Third stage: position 0 requests times=2.
				String taskerrorcode=list_task2.get(position).getErrormsg();
				switch (position) {
					case 0:
						if(!taskerrorcode.equalsIgnoreCase("")){
							showLongToast(taskerrorcode);
						}else{
							Intent intent = new Intent(DMETaskActivity.this,UrlWebActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("data",
									"https://portal.example/activity/dme/view/patientdata.html?times=2"
											+ "&doctorid="+getNowUser().getAcskey()
											+ "&patientid="+ patientid);
							startActivityForResult(intent, 0x804);
						}
						break;

					case 1:
						if(!taskerrorcode.equalsIgnoreCase("")){
							showLongToast(taskerrorcode);
						}else{
							Intent intent = new Intent(DMETaskActivity.this,TeachTemplateActivity.class);
							intent.putExtra("patientid", patientid);
							intent.putExtra("patientname", patientname);
							intent.putExtra("data", "DMETaskActivity");
							startActivityForResult(intent, 0x00000800);
						}
						break;
					default:
						break;
				}
			}
		});

		lv_task_list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Fourth stage: position 0 requests times=3.
				String taskerrorcode=list_task3.get(position).getErrormsg();

				switch (position) {
					case 0:
						if(!taskerrorcode.equalsIgnoreCase("")){
							showLongToast(taskerrorcode);
						}else{

							Intent intent = new Intent(DMETaskActivity.this,UrlWebActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("data",
									"https://portal.example/activity/dme/view/patientdata.html?times=3"
											+ "&doctorid="+getNowUser().getAcskey()
											+ "&patientid="+ patientid);
							startActivityForResult(intent, 0x804);
						}
						break;
					case 1:
						if(!taskerrorcode.equalsIgnoreCase("")){
							showLongToast(taskerrorcode);
						}else{
							Intent intent = new Intent(DMETaskActivity.this,TeachTemplateActivity.class);
							intent.putExtra("patientid", patientid);
							intent.putExtra("patientname", patientname);
							intent.putExtra("data", "DMETaskActivity");
							startActivityForResult(intent, 0x00000800);
						}
						break;
					default:
						break;
				}
			}
		});

		lv_task_list4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// The fifth list can hold more than two tasks, but only positions 0 and 1 react;
				// position 0 requests times=4.
				String taskerrorcode=list_task4.get(position).getErrormsg();
				switch (position) {
					case 0:
						if(!taskerrorcode.equalsIgnoreCase("")){
							showLongToast(taskerrorcode);
						}else{
							Intent intent = new Intent(DMETaskActivity.this,UrlWebActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("data",
									"https://portal.example/activity/dme/view/patientdata.html?times=4"
											+ "&doctorid="+getNowUser().getAcskey()
											+ "&patientid="+ patientid);
							startActivityForResult(intent, 0x804);
						}
						break;
					case 1:
						if(!taskerrorcode.equalsIgnoreCase("")){
							showLongToast(taskerrorcode);
						}else{
							Intent intent = new Intent(DMETaskActivity.this,TeachTemplateActivity.class);
							intent.putExtra("patientid", patientid);
							intent.putExtra("patientname", patientname);
							intent.putExtra("data", "DMETaskActivity");
							startActivityForResult(intent, 0x00000800);
						}

						break;
					default:
						break;
				}
			}
		});
	}
}
