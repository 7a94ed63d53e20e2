/*
 * Shows a patient's wave tasks in two lists and sends each tapped task to its own screen.
 * initViews reads the patient id, name, due date and overdue flag from the launching Intent.
 * onResume asks ProtocolBill for the task list, and onTaskSuccess splits the result: the first
 * four tasks go to the upper list and the rest to the lower one. It then rebinds both adapters and
 * click listeners. A tap opens a web page, a native screen or chat, chosen by list and position.
 * When the overdue flag is "1" and that task's finished count is "0", a confirmation dialog comes
 * first. A shared-preference flag is saved once every task has been done as many times as
 * required.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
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

public class WaveTaskActivity extends BaseProtocolActivity implements View.OnClickListener {
	private TextView tv_title;
	private LinearLayout ll_left;
	private ListView lv_task_list;
	private ListView lv_task_list2;
	private PowerTaskListAdapter task_adapter;
	private PowerTaskListAdapter task_adapter2;
	/**
	 * Holds every task in server order. The upper list's click handler indexes this list directly,
	 * which works because positions 0 to 3 of list_task1 are the same objects as indexes 0 to 3
	 * here.
	 */
	private ArrayList<TaskModel> list_task =new ArrayList<>();
	/**
	 * The first four tasks, shown in lv_task_list.
	 */
	private ArrayList<TaskModel> list_task1 =new ArrayList<>();
    /**
     * Tasks from the fifth onward, shown in lv_task_list2, so lower-list position 0 is overall
     * task 4.
     */
    private ArrayList<TaskModel> list_task2 =new ArrayList<>();

	private String patientid;
	private String patientname="";
	private TextView tv_task1duedate, tv_task2duedate;

	/**
	 * Shown unchanged in both due-date labels.
	 */
	private  String taskwaveduedate;
	/**
	 * Compared against "1" on every tap to decide whether to ask for confirmation before opening a
	 * not-yet-started task.
	 */
	private  String taskwaveoverdue;
	private ArrayList<TaskModel> list_temp;

	public WaveTaskActivity() {
		super(R.layout.activity_power_task2);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		super.onTaskSuccess(model);
		if ("rq_get_wave_task_list".equals(model.getRequest_code())) {
			// The raw server result. It is copied into list_task, so later edits to list_task
			// don't touch it.
			list_temp = (ArrayList<TaskModel>) model.getResult();
			// All three lists are cleared and the adapters notified before repopulating. This way
			// an empty or null result leaves both lists blank instead of showing the previous
			// patient's rows.
			list_task.clear();
			list_task1.clear();
            list_task2.clear();
			task_adapter.notifyDataSetChanged();
			// task_adapter2 stays null until the first non-empty response, hence the check.
			if (task_adapter2 != null) task_adapter2.notifyDataSetChanged();
			if (list_temp != null && list_temp.size() > 0) {
				list_task.addAll(list_temp);
				// the first four tasks go to the first list, the rest to the second
                for (int i = 0; i < list_task.size(); i++) {
                	if(i<4)
                        list_task1.add(list_task.get(i));
                	else
                        list_task2.add(list_task.get(i));
                }
				// Fresh adapters replace the ones from initViews on every response. itemclick()
				// then re-registers listeners so they read the newly filled lists.
				task_adapter = new PowerTaskListAdapter(this, list_task1);
				lv_task_list.setAdapter(task_adapter);
				task_adapter2 = new PowerTaskListAdapter(this, list_task2);
				lv_task_list2.setAdapter(task_adapter2);
				itemclick();
				task_adapter.notifyDataSetChanged();
				task_adapter2.notifyDataSetChanged();
				// flag stays true only if every task's getTimes string equals its getFinishedTimes
				// string. For example, three tasks at "2"/"2", "1"/"1" and "4"/"4" save "YES",
				// while a single "2"/"1" stops the loop and saves nothing. The key is only ever
				// written, never cleared here.
				boolean flag=true;
				for(int m=0;m<list_task.size();m++){
					if(!list_task.get(m).getTimes().equals(list_task.get(m).getFinishedTimes())){
						flag=false;
						break;
					}
				}
				if(flag){
					SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled; the title bar's left icon also routes here because this
		// activity is passed as its listener.
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		}
	}

	@Override
	public void findIds() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		lv_task_list = (ListView) findViewById(R.id.lv_task_list);
		lv_task_list2 = (ListView) findViewById(R.id.lv_task_list2);
		tv_task1duedate = (TextView) findViewById(R.id.tv_task1duedate);
		tv_task2duedate = (TextView) findViewById(R.id.tv_task2duedate);
	}

	@Override
	public void initViews() {
		// Before any response arrives, both lists share one adapter over the still-empty
		// list_task. This gives findIds' views a valid adapter until onTaskSuccess swaps in
		// separate ones.
		task_adapter = new PowerTaskListAdapter(this, list_task);
		lv_task_list.setAdapter(task_adapter);
		lv_task_list2.setAdapter(task_adapter);
		ll_left.setOnClickListener(this);
		// If patientid is missing, onResume never fetches, and the lists stay empty.
		patientid = getIntent().getStringExtra("patientid");
		patientname = getIntent().getStringExtra("patientname");
		taskwaveduedate = getIntent().getStringExtra("taskwaveduedate");
		taskwaveoverdue = getIntent().getStringExtra("taskwaveoverdue");
		tv_task1duedate.setText(taskwaveduedate);
		tv_task2duedate.setText(taskwaveduedate);

		titleBar=new TitleBar(this, patientname);
		titleBar.setIv_left(R.drawable.btn_title_left,this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The fetch runs on every resume, so returning from any task screen reloads both lists and
		// re-checks the completion flag.
		if (patientid!=null)
		ProtocolBill.getInstance().getwavetasklist(this, this, patientid);

	}

	/**
	 * Positions are hard-wired to task order. Upper list: 0 opens the baseline page, 1 the
	 * treatment page, 2 the blood-sugar screen, 3 the frequency page. Lower list: 0 opens teaching
	 * templates, 1 chat, 2 the monitoring reminder page. Other positions do nothing.
	 */
	private void itemclick() {
		lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PatientModel patientModel = new PatientModel();
				patientModel.setAcskey(patientid);
				patientModel.setUserid(patientid);
				patientModel.setPatientid(patientid);
				patientModel.setUserrealname(patientname);
				// Read as a string and compared to "0", so an unstarted task is one whose finished
				// count is exactly "0".
				String finishCount = list_task.get(position).getFinishedTimes();
				// Position 1 is gated on task 0. While the first task's finished count is "0",
				// only a toast is shown, and neither the dialog nor the page opens.
				if (position == 1) {
					if(list_task.get(0).getFinishedTimes().equalsIgnoreCase("0"))
					{
						showLongToast("请先填写入组任务中的基线数据");
					}
					else if(taskwaveoverdue.equalsIgnoreCase("1")&&finishCount.equalsIgnoreCase("0")){
						// Only the dialog's confirm button launches the page; cancelling leaves
						// the user on this list.
						DialogUtil.getAlertDialogNoTitle(WaveTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								 Intent intent = new Intent(WaveTaskActivity.this, UrlWebActivity.class);
								 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								 // The page gets the doctor id, the patient id and the logged-in
								 // user's real name from getNowUser, not patientname, joined
								 // directly into the query string.
								 intent.putExtra("data", "https://wx.portal.example/activity/ppge/view/addtreatmentdata.html?doctorid="
								 + getDoctorId()	+ "&patientid=" + patientid + "&userrealname=" +
								 getNowUser().getUserrealname());
								 startActivityForResult(intent, 2052);
							}
						}).show();
					}
					else{
						Intent intent = new Intent(WaveTaskActivity.this, UrlWebActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("data", "https://wx.portal.example/activity/ppge/view/addtreatmentdata.html?doctorid="
								+ getDoctorId() + "&patientid=" + patientid + "&userrealname="
								+ getNowUser().getUserrealname());
						// data:需要打开的网页
						startActivityForResult(intent, 2052);

					}
					
				} else if (position == 2) {
					// Unlike position 1, this task has no prerequisite and only checks its own
					// overdue state.
					if(taskwaveoverdue.equalsIgnoreCase("1")&&finishCount.equalsIgnoreCase("0")){
						DialogUtil.getAlertDialogNoTitle(WaveTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The blood-sugar screen receives the patient id under "data" as a
								// Serializable, with "isChatActivity" false and "gotoActivity"
								// naming ChatDetailActivity.
								Intent intent = new Intent(WaveTaskActivity.this, ChangeBloodSugerActivity.class);
								intent.putExtra("isChatActivity", false);
								intent.putExtra("data", (Serializable) patientid);
								intent.putExtra("gotoActivity", "ChatDetailActivity");
								intent.putExtra("patientname", patientname);
								startActivityForResult(intent, 2050);
							}
						}).show();
					}
					else{
						Intent intent = new Intent(WaveTaskActivity.this, ChangeBloodSugerActivity.class);
						intent.putExtra("isChatActivity", false);
						intent.putExtra("data", (Serializable) patientid);
						intent.putExtra("gotoActivity", "ChatDetailActivity");
						intent.putExtra("patientname", patientname);
						startActivityForResult(intent, 2050);
					}
				} else if (position == 0) {
					if(taskwaveoverdue.equalsIgnoreCase("1")&&finishCount.equalsIgnoreCase("0")){
						DialogUtil.getAlertDialogNoTitle(WaveTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(WaveTaskActivity.this, UrlWebActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("data", "https://wx.portal.example/activity/ppge/view/addbasedata.html?doctorid="
								+ getDoctorId() + "&patientid=" + patientid + "&userrealname="
								+ getNowUser().getUserrealname());
								startActivityForResult(intent, 2052);
							}
						}).show();
					}
					else{
						Intent intent = new Intent(WaveTaskActivity.this, UrlWebActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("data", "https://wx.portal.example/activity/ppge/view/addbasedata.html?doctorid="
								+ getDoctorId() + "&patientid=" + patientid + "&userrealname="
								+ getNowUser().getUserrealname());
						startActivityForResult(intent, 2052);
					}
				}else if (position == 3) {
					if(taskwaveoverdue.equalsIgnoreCase("1")&&finishCount.equalsIgnoreCase("0")){
						DialogUtil.getAlertDialogNoTitle(WaveTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(WaveTaskActivity.this, UrlWebActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("data",
										AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid="
												+ getDoctorId() + "&patientid=" + patientid + "&userrealname="
												+ getNowUser().getUserrealname());
								startActivityForResult(intent, 2052);
							}
						}).show();
					}
					else{
						Intent intent = new Intent(WaveTaskActivity.this, UrlWebActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("data",
								AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid="
										+ getDoctorId() + "&patientid=" + patientid + "&userrealname="
										+ getNowUser().getUserrealname());
						startActivityForResult(intent, 2052);
					}
				}

			}
		});

        // Positions here are relative to list_task2, so position 0 is the fifth task overall.
        lv_task_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taken from list_task2, not list_task, because this list's positions are offset
                // by four.
                String finishCount = list_task2.get(position).getFinishedTimes();

                if (position == 0) {
                    if(taskwaveoverdue.equalsIgnoreCase("1")&&finishCount.equalsIgnoreCase("0")){
                        DialogUtil.getAlertDialogNoTitle(WaveTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tags the launch with this activity's name under "data" and
                                // passes patient id and name to the template screen.
                                Intent intent = new Intent(WaveTaskActivity.this, TeachTemplateActivity.class);
                                intent.putExtra("patientid", patientid);
                                intent.putExtra("patientname", patientname);
                                intent.putExtra("data", "WaveTaskActivity");
                                startActivityForResult(intent, 2048);
                            }
                        }).show();

                    }
                    else{
                        Intent intent = new Intent(WaveTaskActivity.this, TeachTemplateActivity.class);
                        intent.putExtra("patientid", patientid);
                        intent.putExtra("patientname", patientname);
                        intent.putExtra("data", "WaveTaskActivity");
                        startActivityForResult(intent, 2048);
                    }
                } else if (position == 1) {
                    if(taskwaveoverdue.equalsIgnoreCase("1")&&finishCount.equalsIgnoreCase("0")){
                        DialogUtil.getAlertDialogNoTitle(WaveTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Chat is opened with a PatientModel whose access key, user id and
                                // patient id are all patientid. It uses the base class's
                                // startActivity with no request code, so no result comes back here
                                // beyond the onResume reload.
                                PatientModel patientModel = new PatientModel();
                                patientModel.setAcskey(patientid);
                                patientModel.setUserid(patientid);
                                patientModel.setPatientid(patientid);
                                patientModel.setUserrealname(patientname);
                                startActivity(ChatDetailActivity.class, patientModel);
                            }
                        }).show();
                    }
                    else{
                        PatientModel patientModel = new PatientModel();
                        patientModel.setAcskey(patientid);
                        patientModel.setUserid(patientid);
                        patientModel.setPatientid(patientid);
                        patientModel.setUserrealname(patientname);
                        startActivity(ChatDetailActivity.class, patientModel);
                    }
                } else if (position == 2) {
                    if(taskwaveoverdue.equalsIgnoreCase("1")&&finishCount.equalsIgnoreCase("0")){
                        DialogUtil.getAlertDialogNoTitle(WaveTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same query layout as the other web tasks, pointing at the
                                // monitoring reminder page.
                                Intent intent = new Intent(WaveTaskActivity.this, UrlWebActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("data", "https://wx.portal.example/activity/ppge/view/monitorremind.html?doctorid="
                                        + getDoctorId() + "&patientid=" + patientid +
                                        "&userrealname="
                                        + getNowUser().getUserrealname());
                                startActivityForResult(intent, 2052);
                            }
                        }).show();
                    }
                    else{
                        Intent intent = new Intent(WaveTaskActivity.this, UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data", "https://wx.portal.example/activity/ppge/view/monitorremind.html?doctorid="
                                + getDoctorId() + "&patientid=" + patientid +
                                "&userrealname="
                                + getNowUser().getUserrealname());
                        startActivityForResult(intent, 2052);
                    }
                }

            }
        });
	}
}
