/*
 * Shows one patient's eye-care tasks in two lists and opens the screen that belongs to the task a
 * user taps. initViews reads the patient and the two task groups' due dates and overdue flags from
 * the launching Intent, and it relies on the views found in findIds. Each onResume requests the
 * task list again through ProtocolBill. onTaskSuccess puts the first four tasks in the first list
 * and the rest in the second, rebuilds both adapters, and re-attaches the row handlers through
 * itemclick. When every task has reached its required count, it stores a flag through SPUtil.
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
import com.zenrovio.doctor.activity.friend.FriendSortActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.adapter.PowerTaskListAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;

public class EyesTaskActivity extends BaseProtocolActivity implements View.OnClickListener {

	private TextView tv_title;
	private LinearLayout ll_left;
	private ListView lv_task_list;
	private ListView lv_task_list2;
	/**
	 * list_task holds the whole server result, list_task1 its first four entries and list_task2
	 * the rest; all three are cleared on each matching response.
	 */
	private ArrayList<TaskModel> list_task = new ArrayList<TaskModel>();
	private ArrayList<TaskModel> list_task1 = new ArrayList<TaskModel>();
	private ArrayList<TaskModel> list_task2 = new ArrayList<TaskModel>();
	private PowerTaskListAdapter task_adapter;
	private PowerTaskListAdapter task_adapter2;

	// 任务列表
	private ArrayList<TaskModel> list_temp;

	private String patientid;
	private String patientname = "";
	private String task1eyesduedate;
	/**
	 * Compared with "1" before a first-list task opens; together with a finished count of "0" it
	 * decides whether the warning dialog appears first. The task2 pair plays the same part for the
	 * second list.
	 */
	private String task1eyesoverdue;
	private String task2eyesduedate;
	private String task2eyesoverdue;

	private TextView tv_task1duedate;
	private TextView tv_task2duedate;

	public EyesTaskActivity() {
		super(R.layout.activity_power_task2);
	}

	@Override
	public void onTaskSuccess(BaseModel message) {
		super.onTaskSuccess(message);
		// Only this request code is handled here; other responses get only the base-class handling
		// above.
		if ("rq_get_wave_task_list".equals(message.getRequest_code())) {

			list_temp = (ArrayList<TaskModel>) message.getResult();
			// Clearing and notifying before the refill means an empty or null result leaves both
			// lists showing nothing rather than stale tasks.
			list_task.clear();
			list_task1.clear();
			list_task2.clear();
			task_adapter.notifyDataSetChanged();
			if (null != task_adapter2) {
				task_adapter2.notifyDataSetChanged();
			}
			if (null != list_temp && list_temp.size() > 0) {
				list_task.addAll(list_temp);
				// Starts true so that it stays true only if no task in the loop below still needs
				// more completions.
				boolean isfinish = true;
				// 前四个任务放第一个列表，其余放第二个列表
				for(int i=0;i<list_task.size();i++){
					if (i<4){
						list_task1.add(list_task.get(i));
					}else {
						list_task2.add(list_task.get(i));
					}
				}
				// New adapters are built on each response and bound to the split lists, replacing
				// the shared adapter that initViews attached over list_task.
				task_adapter = new PowerTaskListAdapter(this, list_task1);
				lv_task_list.setAdapter(task_adapter);
				task_adapter2 =  new PowerTaskListAdapter(this, list_task2);
				lv_task_list2.setAdapter(task_adapter2);
				itemclick();
				task_adapter.notifyDataSetChanged();
				task_adapter2.notifyDataSetChanged();


				// Stops at the first task whose required times exceed its finished times, e.g.
				// times "3" with finished "2". A finished count equal to or above the required
				// count counts as done.
				for (TaskModel taskModel:list_task ) {
					int times = Integer.parseInt(taskModel.getTimes());
					int Finishedtimes = Integer.parseInt(taskModel.getFinishedTimes());
					if (times > Finishedtimes){
						isfinish = false;
						break;
					}
				}

				if (isfinish) {
					// Written only when all tasks are done; no other value is ever stored under
					// this key here.
					SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		lv_task_list2 = (ListView)findViewById(R.id.lv_task_list2);
		tv_task1duedate = (TextView)findViewById(R.id.tv_task1duedate);
		tv_task2duedate = (TextView)findViewById(R.id.tv_task2duedate);
	}

	@Override
	public void initViews() {
		// Until the first response both lists share this adapter over list_task, which is still
		// empty at this point.
		task_adapter = new PowerTaskListAdapter(this, list_task);
		lv_task_list.setAdapter(task_adapter);
		lv_task_list2.setAdapter(task_adapter);
		ll_left.setOnClickListener(this);
		// If the Intent lacks "patientid" it stays null, and onResume then sends no request.
		patientid = getIntent().getStringExtra("patientid");
		patientname = getIntent().getStringExtra("patientname");
		task1eyesduedate = getIntent().getStringExtra("task1eyesduedate");
		task1eyesoverdue = getIntent().getStringExtra("task1eyesoverdue");
		task2eyesduedate = getIntent().getStringExtra("task2eyesduedate");
		task2eyesoverdue = getIntent().getStringExtra("task2eyesoverdue");
		tv_task1duedate.setText(task1eyesduedate);
		tv_task2duedate.setText(task2eyesduedate);

		titleBar = new TitleBar(this,patientname);
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the counts shown are refreshed after returning from any task
		// screen opened below.
		if (null != patientid) {
			ProtocolBill.getInstance().geteyestasklist(this, this, patientid);
		}

	}

	/**
	 * Called after each successful response, so the row handlers of both lists are replaced each
	 * time.
	 */
	private void itemclick(){
		/**
		 * 列表点击事件
		 */
		lv_task_list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {


				PatientModel pm = new PatientModel();
				pm.setAcskey(patientid);
				pm.setUserid(patientid);
				pm.setPatientid(patientid);
				pm.setUserrealname(patientname);

				// Read from list_task. For the first list this gives the same task as list_task1,
				// because list_task1 holds list_task's first four entries in the same order.
				String finishedtimes = list_task.get(position).getFinishedTimes();

				// Position picks the screen: 0 patient data, 1 blood sugar, 2 a web page, 3
				// FriendSortActivity; any other position has no case and does nothing.
				switch (position) {
					case 0:
						// Warns only when group one's overdue flag is "1" and this task has
						// exactly "0" completions. The dialog's listener repeats the same launch
						// as the else branch, so either path opens the same screen.
						if (task1eyesoverdue.equalsIgnoreCase("1")&&finishedtimes.equalsIgnoreCase("0")){
							DialogUtil.getAlertDialogNoTitle(EyesTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(EyesTaskActivity.this, ChangePatientDataActivity.class);
									intent.putExtra("patientid", patientid);
									intent.putExtra("patientname", patientname);
									intent.putExtra("data", "ChatDetailActivity");
									startActivityForResult(intent, 2048);
								}
							}).show();
						}else {
							Intent intent = new Intent(EyesTaskActivity.this, ChangePatientDataActivity.class);
							intent.putExtra("patientid", patientid);
							intent.putExtra("patientname", patientname);
							intent.putExtra("data", "ChatDetailActivity");
							startActivityForResult(intent, 2048);
						}
						break;
					case 1:
						if (task1eyesoverdue.equalsIgnoreCase("1")&&finishedtimes.equalsIgnoreCase("0")){
							DialogUtil.getAlertDialogNoTitle(EyesTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(EyesTaskActivity.this,com.zenrovio.doctor.activity.manage.ChangeBloodSugerActivity.class);
									intent.putExtra("isChatActivity", false);

									intent.putExtra("data", (Serializable)patientid);
									intent.putExtra("gotoActivity", "ChatDetailActivity");
									intent.putExtra("patientname", patientname);
									startActivityForResult(intent, 2050);
								}
							}).show();
						}else {
							Intent intent = new Intent(EyesTaskActivity.this,com.zenrovio.doctor.activity.manage.ChangeBloodSugerActivity.class);
							intent.putExtra("isChatActivity", false);
							intent.putExtra("data", (Serializable)patientid);
							intent.putExtra("gotoActivity", "ChatDetailActivity");
							intent.putExtra("patientname", patientname);
							startActivityForResult(intent, 2050);
						}
						break;
					case 2:
						if (task1eyesoverdue.equalsIgnoreCase("1")&&finishedtimes.equalsIgnoreCase("0")){
							DialogUtil.getAlertDialogNoTitle(EyesTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(EyesTaskActivity.this, UrlWebActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The page URL adds the doctor id, the patient id and the
									// current user's real name to the AppConfig base. Uri.encode
									// escapes the name, so spaces or Chinese characters do not
									// break the query string.
									intent.putExtra("data", AppConfig.HEAD_URL_8000 +"hmylv2/bloodsugarfrequency/bloodsugarfrequency.html"+"?doctorid="+getDoctorId()+"&patientid="+patientid+"&userrealname="+Uri.encode(getNowUser().getUserrealname()));
									startActivityForResult(intent, 2052);
								}
							}).show();
						}else {
							Intent intent = new Intent(EyesTaskActivity.this, UrlWebActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("data", AppConfig.HEAD_URL_8000 +"hmylv2/bloodsugarfrequency/bloodsugarfrequency.html"+"?doctorid="+getDoctorId()+"&patientid="+patientid+"&userrealname="+Uri.encode(getNowUser().getUserrealname()));
							startActivityForResult(intent, 2052);
						}
						break;
					case 3:
						if (task1eyesoverdue.equalsIgnoreCase("1")&&finishedtimes.equalsIgnoreCase("0")){
							DialogUtil.getAlertDialogNoTitle(EyesTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(FriendSortActivity.class, patientid);
								}
							}).show();
						}else {
							startActivity(FriendSortActivity.class, patientid);
						}
						break;
				}

			}

		});

		lv_task_list2.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Indexes list_task2, so position 0 here is the fifth task overall.
				String finishedtimes = list_task2.get(position).getFinishedTimes();

				// Position picks the screen: 0 chat with the patient, 1 teaching templates, 2 a
				// reminder web page; other positions do nothing.
				switch (position) {
					case 0:
						// Same rule as the first list, but it uses group two's overdue flag.
						if (task2eyesoverdue.equalsIgnoreCase("1")&&finishedtimes.equalsIgnoreCase("0")){
							DialogUtil.getAlertDialogNoTitle(EyesTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									PatientModel pm = new PatientModel();
									pm.setAcskey(patientid);
									pm.setUserid(patientid);
									pm.setPatientid(patientid);
									pm.setUserrealname(patientname);

									// The chat screen receives a PatientModel whose acskey, userid
									// and patientid fields all carry the same patient id.
									startActivity(ChatDetailActivity.class, pm);
								}
							}).show();
						}else {
							PatientModel pm = new PatientModel();
							pm.setAcskey(patientid);
							pm.setUserid(patientid);
							pm.setPatientid(patientid);
							pm.setUserrealname(patientname);
							startActivity(ChatDetailActivity.class, pm);
						}
						break;
					case 1:
						if (task2eyesoverdue.equalsIgnoreCase("1")&&finishedtimes.equalsIgnoreCase("0")){
							DialogUtil.getAlertDialogNoTitle(EyesTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(EyesTaskActivity.this, TeachTemplateActivity.class);
									intent.putExtra("patientid", patientid);
									intent.putExtra("patientname", patientname);
									intent.putExtra("data", "WaveTaskActivity");
									startActivityForResult(intent, 2048);
								}
							}).show();
						}else {
							Intent intent = new Intent(EyesTaskActivity.this, TeachTemplateActivity.class);
							intent.putExtra("patientid", patientid);
							intent.putExtra("patientname", patientname);
							intent.putExtra("data", "WaveTaskActivity");
							startActivityForResult(intent, 2048);
						}

						break;
					case 2:
						if (task2eyesoverdue.equalsIgnoreCase("1")&&finishedtimes.equalsIgnoreCase("0")){
							DialogUtil.getAlertDialogNoTitle(EyesTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(EyesTaskActivity.this, UrlWebActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// Same query layout as the first list's web task, with eyes=1
									// added before the ids and the encoded name.
									intent.putExtra("data",
											"https://wx.portal.example/activity/ppge/view/monitorremind.html?eyes=1&doctorid="+getDoctorId()+"&patientid="+patientid+"&userrealname="+Uri.encode(getNowUser().getUserrealname()));
									startActivityForResult(intent, 2052);
								}
							}).show();
						}else {
							Intent intent = new Intent(EyesTaskActivity.this, UrlWebActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("data",
									"https://wx.portal.example/activity/ppge/view/monitorremind.html?eyes=1&doctorid="+getDoctorId()+"&patientid="+patientid+"&userrealname="+Uri.encode(getNowUser().getUserrealname()));
							startActivityForResult(intent, 2052);
						}
						break;
				}

			}

		});
	}

}
