/*
 * Shows a patient's anemia tasks in two lists: the first task in the top list and every later task
 * in the second, with due dates taken from the launching Intent. Each onResume requests the list
 * again when a patient id is known. onTaskSuccess splits the reply, builds fresh adapters and
 * attaches the row click handlers. A row opens the baseline form, the knowledge list or a chat,
 * after a confirmation dialog when its group is flagged overdue and the task has no finished
 * times. A returned TeachTemplateModel is sent to the patient as a chat message and recorded on
 * the server.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.activity.phoneteach.HongHuiKnowledgeListActivity;
import com.zenrovio.doctor.adapter.PowerTaskListAdapter;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class AnemiaTaskActivity extends BaseProtocolActivity implements View.OnClickListener{

	
	private LinearLayout ll_left;
	private ListView lv_task_list,lv_task_list2;
	/**
	 * task_adapter first wraps list_task for both lists in initViews. After each load, both
	 * adapters are replaced by new ones over list_task1 and list_task2.
	 */
	private PowerTaskListAdapter task_adapter,task_adapter2;
	private TextView tv_title,tv_task1duedate,tv_task2duedate;
	/**
	 * list_task holds the whole reply, list_task1 its first task and list_task2 the remaining
	 * tasks.
	 */
	private ArrayList<TaskModel> list_task = new ArrayList<>();
	private ArrayList<TaskModel> list_task1 = new ArrayList<>();
	private ArrayList<TaskModel> list_task2 = new ArrayList<>();
	private ArrayList<TaskModel> list_temp;
	private String patientid;
	private String patientname="";
	
	/**
	 * The overdue flags are compared with "1", and the due dates are shown as received.
	 */
	private String task1anemiaduedate;
	private String task1anemiaoverdue;
	private String task2anemiaduedate;
	private String task2anemiaoverdue;
	
	public AnemiaTaskActivity() {
		super(R.layout.activity_power_task2);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		super.onTaskSuccess(model);
		if("rq_get_anemia_task_list".equals(model.getRequest_code())){
			list_temp = (ArrayList<TaskModel>) model.getResult();
			// The lists are cleared and the adapters notified first, so a null or empty reply
			// leaves both lists empty.
			list_task.clear();
			list_task1.clear();
			list_task2.clear();
			task_adapter.notifyDataSetChanged();
			if(task_adapter2 != null){
				task_adapter2.notifyDataSetChanged();
			}
			if(list_temp != null && list_temp.size() > 0){
				list_task.addAll(list_temp);
				
				// Only index 0 goes to the top list. For example, with 4 tasks, list_task1 is [t0]
				// and list_task2 is [t1, t2, t3].
				for(int i = 0; i < list_task.size(); i++){
					if(i < 1){
						list_task1.add(list_task.get(i));
					}
					else{
						list_task2.add(list_task.get(i));
					}
				}
				task_adapter = new PowerTaskListAdapter(AnemiaTaskActivity.this, list_task1);
				lv_task_list.setAdapter(task_adapter);
				
				task_adapter2 = new PowerTaskListAdapter(AnemiaTaskActivity.this, list_task2);
				lv_task_list2.setAdapter(task_adapter2);
				
				// Listeners are attached again after every load because the adapters were just
				// replaced.
				itemclick();
				
				task_adapter.notifyDataSetChanged();
				task_adapter2.notifyDataSetChanged();
				
				// isAll stays true only if every task's times string equals its finished-times
				// string, so "3" and "03" count as different. When it holds, a shared preference
				// flag is set to "YES", and nothing here resets it.
				boolean isAll = true;
				for(TaskModel t : list_task){
					if(!t.getTimes().equals(t.getFinishedTimes())){
						isAll = false;
						break;
					}
				}
				if(isAll){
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
		lv_task_list2 = (ListView) findViewById(R.id.lv_task_list2);
		tv_task1duedate = (TextView) findViewById(R.id.tv_task1duedate);
		tv_task2duedate = (TextView) findViewById(R.id.tv_task2duedate);
	}

	@Override
	public void initViews() {
		// Before any reply arrives, both ListViews share this one adapter over the still empty
		// list_task.
		task_adapter = new PowerTaskListAdapter(AnemiaTaskActivity.this, list_task);
		lv_task_list.setAdapter(task_adapter);
		
		lv_task_list2.setAdapter(task_adapter);
		ll_left.setOnClickListener(this);
		
		// onResume skips the request while this extra is missing (null).
		patientid = getIntent().getStringExtra("patientid");
		patientname = getIntent().getStringExtra("patientname");
		
		task1anemiaduedate = getIntent().getStringExtra("task1anemiaduedate");
		task1anemiaoverdue = getIntent().getStringExtra("task1anemiaoverdue");
		task2anemiaduedate = getIntent().getStringExtra("task2anemiaduedate");
		task2anemiaoverdue = getIntent().getStringExtra("task2anemiaoverdue");
		tv_task1duedate.setText(task1anemiaduedate);
		tv_task2duedate.setText(task2anemiaduedate);
		
		titleBar = new TitleBar(AnemiaTaskActivity.this,"患者任务详情");
		titleBar.setIv_left(R.drawable.btn_title_left, AnemiaTaskActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting on each resume refreshes the task counts after returning from a launched
		// screen.
		if(patientid!=null){
			ProtocolBill.getInstance().getanemiatasklist(this, this, patientid);
		}
	}

	private void itemclick() {
		lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PatientModel patientModel = new PatientModel();
				patientModel.setAcskey(patientid);
				patientModel.setUserid(patientid);
                patientModel.setPatientid(patientid);
                patientModel.setUserrealname(patientname);
				
				// The top list shows list_task's first item, so position 0 here matches index 0 of
				// list_task.
				String finishedTimes = list_task.get(position).getFinishedTimes();
				
				// Only the single top row reacts. It opens the baseline form with request code
				// 2048, directly or after the overdue dialog's confirm button.
				if(position == 0){
					if (task1anemiaoverdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
						DialogUtil.getAlertDialogNoTitle(AnemiaTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(AnemiaTaskActivity.this, AnemiaPatientinfoActivity.class);
                                intent.putExtra("patientid", patientid);
                                intent.putExtra("patientname", patientname);
                                intent.putExtra("data", "AnemiaTaskActivity");
                                startActivityForResult(intent, 2048);
                            }
                        }).show();
					} else {
						Intent intent = new Intent(AnemiaTaskActivity.this, AnemiaPatientinfoActivity.class);
						intent.putExtra("patientid", patientid);
						intent.putExtra("patientname", patientname);
						intent.putExtra("data", "AnemiaTaskActivity");
						startActivityForResult(intent, 2048);
					}
				}
			}
		});
		
		lv_task_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PatientModel patientModel = new PatientModel();
				patientModel.setAcskey(patientid);
				patientModel.setUserid(patientid);
                patientModel.setPatientid(patientid);
                patientModel.setUserrealname(patientname);
				
				// Looked up in list_task2 so the position lines up with the second list's rows.
				String finishedTimes = list_task2.get(position).getFinishedTimes();
				
				// Position 0 opens the knowledge list with request code 2048, position 1 opens a
				// chat, and later rows do nothing.
				if(position == 0){
					if (task2anemiaoverdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
						DialogUtil.getAlertDialogNoTitle(AnemiaTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

								Intent intent = new Intent(AnemiaTaskActivity.this, HongHuiKnowledgeListActivity.class);
								intent.putExtra("patientid", patientid);
								intent.putExtra("patientname", patientname);
								intent.putExtra("data", "AnemiaTaskActivity");
								startActivityForResult(intent, 2048);
                            }
                        }).show();
					} else {
						Intent intent = new Intent(AnemiaTaskActivity.this, HongHuiKnowledgeListActivity.class);
						intent.putExtra("patientid", patientid);
						intent.putExtra("patientname", patientname);
						intent.putExtra("data", "AnemiaTaskActivity");
						startActivityForResult(intent, 2048);
					}
				}
				else if(position == 1){
					// The same overdue rule applies, using the second group's flag and this task's
					// finished times.
					if (task2anemiaoverdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
						DialogUtil.getAlertDialogNoTitle(AnemiaTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PatientModel patientModel = new PatientModel();
                                patientModel.setAcskey(patientid);
                                patientModel.setUserid(patientid);
                                patientModel.setPatientid(patientid);
                                patientModel.setUserrealname(patientname);
                                startActivity(ChatDetailActivity.class, patientModel);
                            }
                        }).show();
					} else {
						// Uses the patient model built at the top of this click handler.
						startActivity(ChatDetailActivity.class, patientModel);
					}
				}
			}
		});
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies to request 2048 are handled. Both the form and the knowledge list
        // use 2048, so either can return here.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 2048) {
                    // A result without extras returns early, and no message is sent.
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    TeachTemplateModel teachModel = (TeachTemplateModel) bundle.getSerializable("TeachTemplateModel");

                    // The message text is built from the template, prefixed with the current
                    // doctor's real name.
                    String content = teachModel.getTeachTemplateModeString(getNowUser().getUserrealname() + "医生发送的患教文章");

                    // The message is sent to the patient first and then recorded on the server
                    // with type "1".
                    sendMessage(content, patientid);
                    ProtocolBill.getInstance().adddoctormessage(this, this, getNowUser().getUserid(), patientid, content, "1");
                }
        }
    }
}
