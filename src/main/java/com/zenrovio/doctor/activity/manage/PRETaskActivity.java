/*
 * Shows a patient's task list in two ListViews and opens the screen that belongs to each task. The
 * list is requested again on every onResume, so returning from a task screen reloads it. Each
 * response puts every task except the last into the first list and the last task into the second,
 * then attaches fresh adapters and item listeners. A task whose period has passed and has no
 * finished times asks for confirmation before opening. When every task's finished count equals its
 * required count, a refresh flag is saved to shared preferences.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.DialogInterface;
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
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.adapter.PowerTaskListAdapter;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;

public class PRETaskActivity extends BaseProtocolActivity implements
		View.OnClickListener {

	private ListView lv_task_list,lv_task_list2;
	private PowerTaskListAdapter task_adapter, task_adapter2;
	/**
	 * Holds every task from the last response; list_task1 is list_task without its last element
	 * and list_task2 holds only that last element, so positions in the first list are also valid
	 * indices into list_task.
	 */
	private ArrayList<TaskModel> list_task = new ArrayList<TaskModel>();
	private ArrayList<TaskModel> list_task1 = new ArrayList<TaskModel>();
	private ArrayList<TaskModel> list_task2 = new ArrayList<TaskModel>();
	private TextView tv_title,tv_task1duedate,tv_task2duedate;
	private LinearLayout ll_left;
	private String patientid;
	private String patientname="";
	private String task1duedate;
	private String task2duedate;
	private String task1overdue;
	private String task2overdue;
	/**
	 * The raw response list; it may be null or empty, and then all three lists stay cleared.
	 */
	private ArrayList<TaskModel> list_temp;

	public PRETaskActivity() {
		super(R.layout.activity_power_task2);
	}

	@Override
	public void onTaskSuccess(BaseModel entity) {
		super.onTaskSuccess(entity);
		if ("rq_get_pre_task_list".equals(entity.getRequest_code())) {
			list_temp = (ArrayList<TaskModel>) entity.getResult();
			// Clearing and notifying first empties both views even when the response has no tasks;
			// task_adapter2 is null until a non-empty response has been handled once.
			list_task.clear();
			list_task1.clear();
			list_task2.clear();
			task_adapter.notifyDataSetChanged();
			if (task_adapter2 != null) {
				task_adapter2.notifyDataSetChanged();
			}
			if (list_temp != null && list_temp.size() > 0) {
				list_task.addAll(list_temp);
				// the last task goes to the second list, all others to the first
				for (int i = 0; i < list_task.size(); i++) {
					// With 4 tasks, indices 0 to 2 go to the first list and index 3 to the second;
					// with a single task the first list is empty.
					if (i == list_task.size()-1) {
						list_task2.add(list_task.get(i));
					}else {
						list_task1.add(list_task.get(i));
					}
				}
				// New adapters are created for each response, and itemclick is registered again so
				// its listeners work with the rebuilt lists.
				task_adapter = new PowerTaskListAdapter(PRETaskActivity.this, list_task1);
				lv_task_list.setAdapter(task_adapter);
				task_adapter2 = new PowerTaskListAdapter(PRETaskActivity.this, list_task2);
				lv_task_list2.setAdapter(task_adapter2);
				itemclick();
				
				task_adapter.notifyDataSetChanged();
				task_adapter2.notifyDataSetChanged();

				// Times and finished times are compared as strings, so "3" and "3" count as done,
				// and one mismatch stops the loop.
				boolean isalldone = true;
				for (TaskModel taskModel : list_task) {
					if (!taskModel.getTimes().equals(taskModel.getFinishedTimes())) {
						isalldone = false;
						break;
					}
				}
				if(isalldone){
					// Saved only when every task is complete; an incomplete list does not reset
					// it.
					SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_left) {
			this.finish();
		}
	}

	@Override
	public void findIds() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		lv_task_list = (ListView) findViewById(R.id.lv_task_list);
		lv_task_list2 = (ListView) findViewById(R.id.lv_task_list2);
		tv_task1duedate = (TextView)findViewById(R.id.tv_task1duedate);
		tv_task2duedate = (TextView)findViewById(R.id.tv_task2duedate);
	}

	@Override
	public void initViews() {

		// Until the first response arrives, both ListViews share one adapter over the still empty
		// list_task.
		task_adapter = new PowerTaskListAdapter(PRETaskActivity.this, list_task);
		lv_task_list.setAdapter(task_adapter);
		lv_task_list2.setAdapter(task_adapter);
		
		ll_left.setOnClickListener(this);

		// task1overdue applies to the first list and task2overdue to the second; the item
		// listeners compare them with "1" to decide whether to warn first.
		patientid = getIntent().getStringExtra("patientid");
		patientname = getIntent().getStringExtra("patientname");
		task1duedate = getIntent().getStringExtra("task1duedate");
		task2duedate = getIntent().getStringExtra("task2duedate");
		
		task1overdue = getIntent().getStringExtra("task1overdue");
		task2overdue = getIntent().getStringExtra("task2overdue");
		
		tv_task1duedate.setText(task1duedate);
		tv_task2duedate.setText(task2duedate);
		
		titleBar = new TitleBar(this, patientname);
		titleBar.setIv_left(R.drawable.btn_title_left, this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a "patientid" extra no request is sent, and both lists stay empty.
		if (patientid != null) {
			ProtocolBill.getInstance().getprediabetestasklist(this, this,
						patientid);
		}
	}

	private void itemclick() {
		// 任务Item的onClick
		lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				PatientModel patient = new PatientModel();
				patient.setAcskey(patientid);
				patient.setUserid(patientid);
				patient.setPatientid(patientid);
				patient.setUserrealname(patientname);
				// list_task is read with the first list's position; this works because list_task1
				// shares its indices with list_task.
				String finishedTimes = list_task.get(position).getFinishedTimes();
				// Positions 0, 1 and 2 open the patient data screen, the blood sugar screen and a
				// web page; any other position does nothing.
				switch (position) {
					case 0:
						// The warning appears only when the first group is overdue and this task
						// has "0" finished times; the screen opens only if the confirm button is
						// pressed, otherwise it opens at once.
						if (task1overdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
							DialogUtil.getAlertDialogNoTitle(PRETaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(PRETaskActivity.this, ChangePatientDataActivity.class);
									intent.putExtra("patientid",patientid);
									intent.putExtra("patientname",patientname);
									intent.putExtra("data","ChatDetailActivity");
									// Each target is started with its own request code: 2048, 2050
									// and 2052.
									startActivityForResult(intent, 2048);
								}
							}).show();
						}else {
							Intent intent = new Intent(PRETaskActivity.this, ChangePatientDataActivity.class);
							intent.putExtra("patientid",patientid);
							intent.putExtra("patientname",patientname);
							intent.putExtra("data","ChatDetailActivity");
							startActivityForResult(intent, 2048);
						}
						break;
					case 1:
						if (task1overdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
							DialogUtil.getAlertDialogNoTitle(PRETaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(PRETaskActivity.this, ChangeBloodSugerActivity.class);
									intent.putExtra("isChatActivity",false);
									intent.putExtra("data", (Serializable) patientid);
									intent.putExtra("gotoActivity", "ChatDetailActivity");
									intent.putExtra("patientname", patientname);
									intent.putExtra("ispre", "yes");
									startActivityForResult(intent, 2050);
								}
							}).show();
						}else {
							Intent intent = new Intent(PRETaskActivity.this, ChangeBloodSugerActivity.class);
							intent.putExtra("isChatActivity",false);
							intent.putExtra("data", (Serializable) patientid);
							intent.putExtra("gotoActivity", "ChatDetailActivity");
							intent.putExtra("patientname", patientname);
							intent.putExtra("ispre", "yes");
							startActivityForResult(intent, 2050);
						}
						break;
					case 2:
						if (task1overdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
							DialogUtil.getAlertDialogNoTitle(PRETaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent1 = new Intent(PRETaskActivity.this, UrlWebActivity.class);
									intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The page URL carries the doctor id, the patient id and the
									// current user's real name, which Uri.encode escapes for use
									// in a query string.
									intent1.putExtra("data", "https://wx.health-portal.example/activity/prediabetes/view/lifestyletarget.html?doctorid="+getDoctorId()+"&patientid="+patientid+"&userrealname="+Uri.encode(getNowUser().getUserrealname()));
					                startActivityForResult(intent1, 2052);
								}
							}).show();
						}else {
							Intent intent1 = new Intent(PRETaskActivity.this, UrlWebActivity.class);
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent1.putExtra("data", "https://wx.health-portal.example/activity/prediabetes/view/lifestyletarget.html?doctorid="+getDoctorId()+"&patientid="+patientid+"&userrealname="+Uri.encode(getNowUser().getUserrealname()));
				            startActivityForResult(intent1, 2052);
						}
						break;
					default:
						break;
				}
			}
		});

		lv_task_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The second list holds only the last task, so only position 0 is handled.
				String finishedTimes = list_task2.get(position).getFinishedTimes();
				switch (position) {
					case 0:
						if (task2overdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
							DialogUtil.getAlertDialogNoTitle(PRETaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The chat screen gets a PatientModel in which the acskey,
									// user id and patient id are all set to patientid.
									PatientModel patient = new PatientModel();
									patient.setAcskey(patientid);
									patient.setUserid(patientid);
									patient.setPatientid(patientid);
									patient.setUserrealname(patientname);
									startActivity(ChatDetailActivity.class,patient);
								}
							}).show();
						}else {
							PatientModel patient = new PatientModel();
							patient.setAcskey(patientid);
							patient.setUserid(patientid);
							patient.setPatientid(patientid);
							patient.setUserrealname(patientname);
							startActivity(ChatDetailActivity.class,patient);
						}
						break;
					default:
						break;
				}
			}
		});
	}

}
