/*
 * Loads a patient's follow-up task list and shows it in two lists: every task but the last in the
 * upper list, and the last one in the lower list. The patient id, name, due dates and overdue
 * flags arrive as intent extras read in initViews. onResume requests the list each time the screen
 * becomes visible. onTaskSuccess then rebuilds both lists and their adapters and rebinds the click
 * handlers through itemclick. Tapping a task opens the screen that completes it, first showing a
 * warning dialog when its group is overdue and the task's finished count is "0", and coming back
 * here triggers a fresh request.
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

/**
 * 随访任务列表
 *
 */

public class PowerTask2Activity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_title;
    /**
     * Whole response in server order. The upper list's click handler reads finished counts from
     * here, which works because list_task1 holds the same first items at the same positions.
     */
    private ArrayList<TaskModel> list_task = new ArrayList<>();  //任务列表
    /**
     * Every task except the last, shown in lv_task_list.
     */
    private ArrayList<TaskModel> list_task1 = new ArrayList<>();  //任务列表
    /**
     * Only the last task, shown in lv_task_list2.
     */
    private ArrayList<TaskModel> list_task2 = new ArrayList<>();  //任务列表
    private ListView lv_task_list;  //上方任务列表
    private ListView lv_task_list2;  //下方任务列表
    /**
     * Raw result of the latest response; may be null.
     */
    private ArrayList<TaskModel> list_temp;
    private PowerTaskListAdapter task_adapter;
    private PowerTaskListAdapter task_adapter2;
    private LinearLayout ll_left;
    private String patientid;
    private String patientname="";
    /**
     * Due dates are shown exactly as received; nothing here parses them.
     */
    private String task1duedate;
    private String task2duedate;
    private TextView tv_task1duedate;
    private TextView tv_task2duedate;
    /**
     * Overdue flags for the upper and lower groups; only the value "1", in any case, counts as
     * overdue.
     */
    private String task1overdue;
    private String task2overdue;

    public PowerTask2Activity() {
        super(R.layout.activity_power_task2);
    }


    @Override
    public void onTaskSuccess(BaseModel model) {
        super.onTaskSuccess(model);
        // Each response rebuilds all three lists from scratch. A null or empty result leaves them
        // cleared and the current adapters notified.
        if ("rq_get_task_list".equals(model.getRequest_code())) {
            this.list_temp = (ArrayList<TaskModel>) model.getResult();
            list_task.clear();
            list_task1.clear();
            list_task2.clear();
            task_adapter.notifyDataSetChanged();
            if (task_adapter2 != null) {
                task_adapter2.notifyDataSetChanged();
            }
            if (list_temp != null && list_temp.size() > 0) {
                list_task.addAll(list_temp);
                // 最后一项放入下方列表，其余放入上方列表
                for (int i = 0; i < list_task.size(); i++) {
                    // With four tasks, indexes 0 to 2 go to the upper list and 3 to the lower one;
                    // a single task leaves the upper list empty and puts that task below.
                    if (i == list_task.size() - 1) {
                        list_task2.add(list_task.get(i));
                    } else {
                        list_task1.add(list_task.get(i));
                    }
                }
                // New adapters are made on each non-empty response. They replace the single
                // initial adapter that initViews bound to both lists, so the two views stop
                // showing the same data.
                task_adapter = new PowerTaskListAdapter(this, list_task1);
                lv_task_list.setAdapter(task_adapter);
                task_adapter2 = new PowerTaskListAdapter(this, list_task2);
                lv_task_list2.setAdapter(task_adapter2);
                // Listeners are set again after each rebuild; each set replaces the previous
                // listener, so handlers do not pile up.
                itemclick();
                task_adapter.notifyDataSetChanged();
                task_adapter2.notifyDataSetChanged();
                // 全部任务完成时才标记刷新
                boolean needRefresh=true;
                for (TaskModel taskModel:list_task){
                    // Counts are compared as strings: times "2" with finished "1" clears the flag,
                    // while "2" with "2" keeps it. One unfinished task is enough to end the scan.
                    if (!taskModel.getTimes().equals(taskModel.getFinishedTimes())){
                        needRefresh=false;
                        break;
                    }
                }
                // This step only ever writes YES and never clears the key. An empty or null
                // response never reaches it.
                if (needRefresh){
                    SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS","YES");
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
        // Until the first non-empty response, both list views share this adapter over the
        // still-empty list_task.
        task_adapter = new PowerTaskListAdapter(this, list_task);
        lv_task_list.setAdapter(task_adapter);
        lv_task_list2.setAdapter(task_adapter);
        ll_left.setOnClickListener(this);
        this.patientid = getIntent().getStringExtra("patientid");
        this.patientname = getIntent().getStringExtra("patientname");
        this.task1duedate = getIntent().getStringExtra("task1duedate");
        this.task2duedate = getIntent().getStringExtra("task2duedate");

        this.task1overdue = getIntent().getStringExtra("task1overdue");
        this.task2overdue = getIntent().getStringExtra("task2overdue");

        tv_task1duedate.setText(task1duedate);
        tv_task2duedate.setText(task2duedate);
        titleBar = new TitleBar(this, patientname);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the counts after a task screen returns. Without a
        // patientid extra no request is sent and the lists stay empty.
        if (patientid != null)
            ProtocolBill.getInstance().getpowertasklist2(this, this, patientid);
    }

    /**
     * Binds the handlers for both lists. Positions map to fixed task screens rather than to fields
     * of the tasks, so the order of the server's list decides which screen each row opens.
     */
    private void itemclick()
    {
        lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PatientModel user=new PatientModel();
                user.setAcskey(patientid);
                user.setUserid(patientid);
                user.setPatientid(patientid);
                user.setUserrealname(patientname);
                // Index i is used on list_task, which matches list_task1 at every position the
                // upper list can show.
                String finished=list_task.get(i).getFinishedTimes();
                // Position 0 opens the patient data screen, 1 the blood sugar screen and 2 a web
                // page; any later position does nothing.
                if (i==0)
                {
                    // The warning appears only when the upper group's flag is "1" and this task's
                    // finished count is exactly "0". The listener given to the dialog then starts
                    // the same screen as the no-warning branch.
                    if (task1overdue.equalsIgnoreCase("1") && finished.equalsIgnoreCase("0"))
                    {
                        DialogUtil.getAlertDialogNoTitle(PowerTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？",
                                "继续完成", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(PowerTask2Activity.this,ChangePatientDataActivity.class);
                                        intent.putExtra("patientid",patientid);
                                        intent.putExtra("patientname",patientname);
                                        intent.putExtra("data","ChatDetailActivity");
                                        // Each task screen has its own request code: 2048 here,
                                        // 2050 for blood sugar and 2052 for the web page.
                                        startActivityForResult(intent,2048);
                                    }
                                }).show();
                    }
                    else
                    {
                        Intent intent = new Intent(PowerTask2Activity.this,ChangePatientDataActivity.class);
                        intent.putExtra("patientid",patientid);
                        intent.putExtra("patientname",patientname);
                        intent.putExtra("data","ChatDetailActivity");
                        startActivityForResult(intent,2048);
                    }
                }
                else if (i==1)
                {
                    // Every position in the upper list is checked against task1overdue, the upper
                    // group's flag.
                    if (task1overdue.equalsIgnoreCase("1") && finished.equalsIgnoreCase("0"))
                    {
                        DialogUtil.getAlertDialogNoTitle(PowerTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？",
                                "继续完成", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(PowerTask2Activity.this,ChangeBloodSugerActivity.class);
                                        intent.putExtra("isChatActivity", false);
                                        // The patient id string itself is sent as the Serializable
                                        // "data" extra, so the receiver gets a String, not a
                                        // patient model.
                                        intent.putExtra("data", (Serializable) patientid);
                                        intent.putExtra("gotoActivity", "ChatDetailActivity");
                                        intent.putExtra("patientname", patientname);
                                        startActivityForResult(intent,2050);
                                    }
                                }).show();
                    }
                    else
                    {
                        Intent intent = new Intent(PowerTask2Activity.this,ChangeBloodSugerActivity.class);
                        intent.putExtra("isChatActivity", false);
                        intent.putExtra("data", (Serializable) patientid);
                        intent.putExtra("gotoActivity", "ChatDetailActivity");
                        intent.putExtra("patientname", patientname);
                        startActivityForResult(intent,2050);
                    }
                }
                else if (i==2)
                {
                    if (task1overdue.equalsIgnoreCase("1") && finished.equalsIgnoreCase("0"))
                    {
                        DialogUtil.getAlertDialogNoTitle(PowerTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？",
                                "继续完成", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(PowerTask2Activity.this,UrlWebActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Doctor id and patient id are joined into the query string
                                        // as they are, the current user's real name URL-encoded,
                                        // for example doctorid=7&patientid=42&userrealname=....
                                        intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?" +
                                                "doctorid=" + getDoctorId() +
                                                "&patientid=" + patientid +
                                                "&userrealname=" + Uri.encode(getNowUser().getUserrealname())
                                        );
                                        startActivityForResult(intent,2052);
                                    }
                                }).show();
                    }
                    else
                    {
                        Intent intent = new Intent(PowerTask2Activity.this,UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?" +
                                "doctorid=" + getDoctorId() +
                                "&patientid=" + patientid +
                                "&userrealname=" + Uri.encode(getNowUser().getUserrealname())
                        );
                        startActivityForResult(intent,2052);
                    }
                }
            }
        });

        lv_task_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The lower list holds only the last task, so position 0 is the one row it can
                // show and the one handled here.
                String finished=list_task2.get(i).getFinishedTimes();
                if (i==0)
                {
                    // Checked against task2overdue, the lower group's flag, with the same "0"
                    // finished-count rule as the upper list.
                    if (task2overdue.equalsIgnoreCase("1") && finished.equalsIgnoreCase("0"))
                    {
                        DialogUtil.getAlertDialogNoTitle(PowerTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？",
                                "继续完成", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The chat screen gets a patient model whose acskey,
                                        // userid and patientid are all the patient id, with the
                                        // name taken from the extras.
                                        PatientModel user=new PatientModel();
                                        user.setAcskey(patientid);
                                        user.setUserid(patientid);
                                        user.setPatientid(patientid);
                                        user.setUserrealname(patientname);
                                        // Started without a request code; the list is still
                                        // reloaded by onResume when the user comes back.
                                        startActivity(ChatDetailActivity.class,user);
                                    }
                                }).show();
                    }
                    else
                    {
                        PatientModel user=new PatientModel();
                        user.setAcskey(patientid);
                        user.setUserid(patientid);
                        user.setPatientid(patientid);
                        user.setUserrealname(patientname);
                        startActivity(ChatDetailActivity.class,user);
                    }
                }
            }
        });
    }
}
