/*
 * Shows the tasks one patient is currently running, split over two lists: the first task in the
 * upper list and every later task in the lower one. Each time the screen resumes with a patient id
 * it asks for the task list. onTaskSuccess fills and splits the lists, rebuilds both adapters,
 * attaches the click handlers and marks the patient status for refresh once every task is
 * finished. Tapping an item opens patient info, the knowledge list or a chat. A teaching template
 * returned from those screens is sent to the patient as a message.
 */
package com.zenrovio.doctor.activity.manage;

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
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/*
该患者正在执行的任务列表界面
 */
public class EnteritisTaskActivity extends BaseProtocolActivity implements View.OnClickListener{
    /**
     * Holds every task from the latest response; list_task1 and list_task2 are filled from it by
     * position.
     */
    private ArrayList<TaskModel> list_task=new ArrayList<>();
    /**
     * Only ever holds the task at index 0, shown in the upper list.
     */
    private ArrayList<TaskModel> list_task1=new ArrayList<>();
    /**
     * Holds the tasks from index 1 onward, shown in the lower list.
     */
    private ArrayList<TaskModel> list_task2=new ArrayList<>();

    /**
     * Raw result of the last task-list response; it may be null or empty, in which case both lists
     * stay cleared.
     */
    private ArrayList<TaskModel> list_temp;
    private TextView tv_title;
    private LinearLayout ll_left;
    private ListView lv_task_list;
    private ListView lv_task_list2;
    private PowerTaskListAdapter task_adapter;
    private PowerTaskListAdapter task_adapter2;

    private TextView tv_task1duedate;
    private TextView tv_task2duedate;
    /**
     * Read from the launching intent; while it is null onResume sends no request.
     */
    private String patientid;
    private String patientname="";

    /**
     * The layout id is passed to the base class, which inflates it before findIds and initViews
     * run.
     */
    public EnteritisTaskActivity() {
        super(R.layout.activity_power_task2);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        super.onTaskSuccess(baseModel);
        if ("rq_get_anemia_task_list".equals(baseModel.getRequest_code())) {
            list_temp = (ArrayList<TaskModel>) baseModel.getResult();
            // All three lists are emptied before refilling, so repeated responses from each
            // onResume do not pile up duplicates.
            list_task.clear();
            list_task1.clear();
            list_task2.clear();
            task_adapter.notifyDataSetChanged();
            // task_adapter2 only exists after the first non-empty response, hence the null check.
            if (task_adapter2 != null) {
                task_adapter2.notifyDataSetChanged();
            }
            if (list_temp != null && list_temp.size() > 0) {
                list_task.addAll(list_temp);


                // With three tasks, index 0 goes to list_task1 and indexes 1 and 2 go to
                // list_task2.
                for (int i=0;i<list_task.size();i++) {//把任务事项分为两格，显示在两个列表上
                    if (i<1) {
                        list_task1.add(list_task.get(i));
                    } else {
                        list_task2.add(list_task.get(i));
                    }
                }
                // Fresh adapters replace the single one that initViews bound to both lists.
                task_adapter=new PowerTaskListAdapter(this,list_task1);
                lv_task_list.setAdapter(task_adapter);
                task_adapter2=new PowerTaskListAdapter(this,list_task2);
                lv_task_list2.setAdapter(task_adapter2);

                // Click handlers are attached only once data has arrived, so their positions match
                // list_task1 and list_task2.
                itemclick();
                task_adapter.notifyDataSetChanged();
                task_adapter2.notifyDataSetChanged();

                // 所有任务都已完成时，标记需要刷新患者状态
                boolean flag = true;
                // Compares each task's times string with its finished-times string, for example
                // "3" and "3" match but "3" and "2" clear the flag; the flag is only ever set to
                // "YES" here, never reset.
                for (TaskModel model : list_task) {
                    String times = model.getTimes();
                    String messages = model.getFinishedTimes();
                    if (!times.equals(messages)) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Only the back area is handled; other ids do nothing.
        switch (v.getId()){
            case R.id.ll_left:
                finish();
                break;
        }

    }

    @Override
    public void findIds(){
        tv_title= (TextView) findViewById(R.id.tv_title);
        ll_left= (LinearLayout) findViewById(R.id.ll_left);
        lv_task_list= (ListView) findViewById(R.id.lv_task_list);
        lv_task_list2= (ListView) findViewById(R.id.lv_task_list2);
        tv_task1duedate= (TextView) findViewById(R.id.tv_task1duedate);
        tv_task2duedate= (TextView) findViewById(R.id.tv_task2duedate);
    }


    @Override
    public void initViews() {
        // Both lists start out sharing one adapter over the still-empty list_task until the first
        // response arrives.
        task_adapter=new PowerTaskListAdapter(this,list_task);
        lv_task_list.setAdapter(task_adapter);
        lv_task_list2.setAdapter(task_adapter);
        ll_left.setOnClickListener(this);
        // These extras feed the request in onResume and every screen opened from the lists.
        patientid=getIntent().getStringExtra("patientid");
        patientname=getIntent().getStringExtra("patientname");
        tv_task1duedate.setText("");
        tv_task2duedate.setText("");

        titleBar=new TitleBar(this,"患者任务详情");
        // Passing this routes the title bar's left icon clicks to onClick.
        titleBar.setIv_left(R.drawable.btn_title_left,this);


    }
    @Override
    protected void onResume() {
        super.onResume();
        if (patientid != null) {
            // Requesting on each resume refreshes the tasks after returning from any screen opened
            // here.
            ProtocolBill.getInstance().getenteritistasklist(this, this,patientid);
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

                list_task.get(position).getFinishedTimes();
                // Only the first upper item opens a screen; any other position is ignored.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(EnteritisTaskActivity.this, EnteritisPatientinfoActivity.class);
                        intent.putExtra("patientid", patientid);
                        intent.putExtra("patientname", patientname);
                        intent.putExtra("data", "enteritisTaskActivity");
                        // Request code 2048 is shared with the knowledge list, so onActivityResult
                        // treats results from both screens the same way.
                        startActivityForResult(intent, 2048);
                        break;
                }

            }
        });
        lv_task_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list_task2.get(position).getFinishedTimes();
                // Position 0 of the lower list is the second task overall, position 1 the third.
                switch (position) {
                    case 0: //知识库
                        Intent intent1 = new Intent(EnteritisTaskActivity.this, HongHuiKnowledgeListActivity.class);
                        intent1.putExtra("patientid", patientid);
                        intent1.putExtra("patientname", patientname);
                        intent1.putExtra("data", "enteritisTaskActivity");
                        startActivityForResult(intent1, 2048);
                        break;
                    case 1: //对话
                        PatientModel patientModel2 = new PatientModel();
                        patientModel2.setAcskey(patientid);
                        patientModel2.setUserid(patientid);
                        patientModel2.setPatientid(patientid);
                        patientModel2.setUserrealname(patientname);
                        // The chat opens through the base class helper with a model built from the
                        // patient id and name, and returns no result.
                        startActivity(ChatDetailActivity.class, patientModel2);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result skips the whole sending step.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bundle extras;
        if (requestCode == 2048) {
            extras = data.getExtras();
            if (extras != null) {
                TeachTemplateModel teachTemplateModel
                        = (TeachTemplateModel) extras.getSerializable("TeachTemplateModel");

                // The message text combines the current doctor's real name with a fixed suffix
                // through the template's own formatter.
                String sendstring = teachTemplateModel.getTeachTemplateModeString(getNowUser().getUserrealname() + "医生发送的患教文章");
                // The text is sent to the patient first, then recorded with type "1" using the
                // doctor's and patient's ids.
                sendMessage(sendstring, patientid);
                // 添加到最近消息列表
                ProtocolBill.getInstance().adddoctormessage(this, this, getNowUser().getUserid(), patientid, sendstring, "1");

            }
        }
    }

}
