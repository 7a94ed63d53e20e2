/*
 * Shows a patient's wave tasks in two lists and sends each tapped task to the screen that
 * completes it. onResume asks ProtocolBill for the task list whenever a patient id came in the
 * launching intent. onTaskSuccess puts the first five returned entries in the upper list and the
 * rest in the lower one, rebuilds both adapters and reinstalls the click handlers through
 * itemclick. Those handlers read the shared list_task to block a task until earlier enrollment
 * steps have a finished count other than "0". They ask for confirmation when the intent's overdue
 * flag is "1" and the tapped task is unfinished. onResume runs again when a launched screen
 * returns, so the lists are refetched after each task.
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

public class WaveTask2Activity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_left;
    private ListView lv_task_list, lv_task_list2;
    private PowerTaskListAdapter task_adapter, task_adapter2;
    /**
     * Full task list from the last non-empty response; the click handlers index it directly for
     * the enrollment prerequisite checks.
     */
    private ArrayList<TaskModel> list_task = new ArrayList<>();
    /**
     * Entries 0 to 4 of list_task, shown in lv_task_list.
     */
    private ArrayList<TaskModel> list_task1 = new ArrayList<>();
    /**
     * Entries from index 5 on, shown in lv_task_list2; stays empty when five or fewer tasks
     * arrive.
     */
    private ArrayList<TaskModel> list_task2 = new ArrayList<>();
    /**
     * Raw result cast from the response; it may be null, which leaves every list empty.
     */
    private ArrayList<TaskModel> list_temp;
    private String patientid;
    private String patientname = "";
    private TextView tv_title, tv_task1duedate, tv_task2duedate;
    /**
     * Due date and overdue flag from the intent; this pair applies to the upper list and the
     * hospital pair below to the lower list, and the overdue flags are compared against "1".
     */
    private String taskwaveduedate;
    private String taskwaveoverdue;
    private String taskhospitalwaveduedate;
    private String taskhospitalwaveoverdue;

    /**
     * Passes the layout resource for this screen to the base class.
     */
    public WaveTask2Activity() {
        super(R.layout.activity_power_task2);
    }

    @Override
    public void onClick(View v) {
        // Only the ll_left back area is handled here, and tapping it closes the screen.
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }

    @Override
    public void findIds() {
        // Binds every view that initViews later dereferences, so this must run before initViews.
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        lv_task_list = (ListView) findViewById(R.id.lv_task_list);
        lv_task_list2 = (ListView) findViewById(R.id.lv_task_list2);
        tv_task1duedate = (TextView) findViewById(R.id.tv_task1duedate);
        tv_task2duedate = (TextView) findViewById(R.id.tv_task2duedate);
    }

    @Override
    public void initViews() {
        // Until the first response arrives, both lists share one adapter over the still-empty
        // list_task; onTaskSuccess later gives each list its own adapter.
        task_adapter = new PowerTaskListAdapter(this, list_task);
        lv_task_list.setAdapter(task_adapter);
        lv_task_list2.setAdapter(task_adapter);
        ll_left.setOnClickListener(this);

        // getStringExtra returns null for a missing extra, so patientname loses its "" default
        // when no name is passed, and a missing patientid stops onResume from requesting anything.
        patientid = getIntent().getStringExtra("patientid");
        patientname = getIntent().getStringExtra("patientname");
        taskwaveduedate = getIntent().getStringExtra("taskwaveduedate");
        taskwaveoverdue = getIntent().getStringExtra("taskwaveoverdue");
        taskhospitalwaveduedate = getIntent().getStringExtra("taskhospitalwaveduedate");
        taskhospitalwaveoverdue = getIntent().getStringExtra("taskhospitalwaveoverdue");

        // Only the due dates are displayed; the overdue flags are kept for the click handlers.
        tv_task1duedate.setText(taskwaveduedate);
        tv_task2duedate.setText(taskhospitalwaveduedate);

        titleBar = new TitleBar(this, patientname);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        super.onTaskSuccess(baseModel);
        // Responses with any other request code pass through the base class only.
        if ("rq_get_wave_task_list".equals(baseModel.getRequest_code())) {
            list_temp = (ArrayList<TaskModel>) baseModel.getResult();
            // Clearing all three lists and notifying before the null check means an empty or null
            // result shows no tasks rather than stale ones; task_adapter2 stays null until the
            // first non-empty result, hence the guard.
            list_task.clear();
            list_task1.clear();
            list_task2.clear();
            task_adapter.notifyDataSetChanged();
            if (task_adapter2 != null) {
                task_adapter2.notifyDataSetChanged();
            }
            if (null != list_temp && list_temp.size() > 0) {

                list_task.addAll(list_temp);
                // 前5项为入组任务，其余为随访任务
                for(int i =0; i<list_task.size(); i++){
                    if(i < 5){
                        list_task1.add(list_task.get(i));
                    }else {
                        list_task2.add(list_task.get(i));
                    }

                }
                // New adapters are built on every response because the adapters set up in
                // initViews wrap list_task, not the split lists.
                task_adapter = new PowerTaskListAdapter(this, list_task1);
                lv_task_list.setAdapter(task_adapter);

                task_adapter2 = new PowerTaskListAdapter(this, list_task2);
                lv_task_list2.setAdapter(task_adapter2);

                // Listeners are installed after the lists are filled; setOnItemClickListener
                // replaces the previous listener, so repeated responses never stack handlers.
                itemclick();
                task_adapter.notifyDataSetChanged();
                task_adapter2.notifyDataSetChanged();

                // isall stays true only when each task's times string equals its finished string,
                // for example "2" and "2" on every task; a single "2" and "1" pair makes it false.
                boolean isall = true;
                for (TaskModel task : list_task) {
                    if (!task.getTimes().equals(task.getFinishedTimes())) {
                        isall = false;
                        break;
                    }
                }

                if (isall) {
                    // Saves "YES" under KEY_REFRESH_PATIENT_STATUS; this class never clears it or
                    // writes any other value.
                    SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and after every return from a launched task screen, so a completed
        // task is reflected without a manual refresh.
        if (null != patientid) {
            ProtocolBill.getInstance().gethospitalwavetasklist(this, this, patientid);
        }
    }

    /**
     * Both handlers check prerequisites at fixed list_task indexes 0 to 2, so the order of the
     * server list decides which step each position means.
     */
    private void itemclick() {
        lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PatientModel p = new PatientModel();
                p.setAcskey(patientid);
                p.setUserid(patientid);
                p.setPatientid(patientid);
                p.setUserrealname(patientname);
                // An upper-list position equals its index in list_task, because list_task1 holds
                // exactly its first five entries.
                String finish = list_task.get(position).getFinishedTimes();
                // Prerequisites are checked in order: baseline data (index 0), post-treatment data
                // (1), discharge date (2). The first with finished count "0" shows a toast asking
                // to fill that step in first and stops. Positions 3 and 4 need all three steps,
                // position 2 needs 0 and 1, position 1 needs 0, and position 0 needs none.
                switch (position) {
                    case 4:  //血糖频率
                        if (list_task.get(0).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的基线数据");
                        }else if (list_task.get(1).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的治疗后数据");
                        }else if (list_task.get(2).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的出院日期");
                        }else if (taskwaveoverdue.equalsIgnoreCase("1")&&finish.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WaveTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // userrealname is the logged-in user's name from getNowUser,
                                    // not the patient's name, and is URL-encoded; the ids are
                                    // appended as they are.
                                    intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                                    // Every web-page task here uses request code 2052; the
                                    // refreshed list on return comes from onResume.
                                    startActivityForResult(intent, 2052);
                                }
                            }).show();
                        }else {
                            Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Web task pages get the doctor id, the patient id and the encoded
                            // current-user name as query parameters.
                            intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                            startActivityForResult(intent, 2052);
                        }
                        break;
                    case 3://修改血糖
                        if (list_task.get(0).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的基线数据");
                        }else if (list_task.get(1).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的治疗后数据");
                        }else if (list_task.get(2).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的出院日期");
                        }else if (taskwaveoverdue.equalsIgnoreCase("1")&&finish.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WaveTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The blood sugar editor gets the patient id as a Serializable
                                    // "data" extra, isChatActivity false, gotoActivity
                                    // "ChatDetailActivity" and the patient name, under request
                                    // code 2050.
                                    Intent intent = new Intent(WaveTask2Activity.this, ChangeBloodSugerActivity.class);
                                    intent.putExtra("isChatActivity", false);
                                    intent.putExtra("data", (Serializable) patientid);
                                    intent.putExtra("gotoActivity", "ChatDetailActivity");
                                    intent.putExtra("patientname", patientname);
                                    startActivityForResult(intent, 2050);
                                }
                            }).show();
                        }else {
                            Intent intent = new Intent(WaveTask2Activity.this, ChangeBloodSugerActivity.class);
                            intent.putExtra("isChatActivity", false);
                            intent.putExtra("data", (Serializable) patientid);
                            intent.putExtra("gotoActivity", "ChatDetailActivity");
                            intent.putExtra("patientname", patientname);
                            startActivityForResult(intent, 2050);
                        }
                        break;

                    // Positions 0 to 2 open pages on a fixed host; position 4 builds its URL from
                    // AppConfig.HEAD_URL_8000.
                    case 2:  //出院日期
                        if (list_task.get(0).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的基线数据");
                        }else if (list_task.get(1).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的治疗后数据");
                        }else if (taskwaveoverdue.equalsIgnoreCase("1")&&finish.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WaveTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Same page and parameters as the direct branch below; only
                                    // the confirmation step differs.
                                    intent.putExtra("data", "https://wx.health-portal.example/activity/ppge/view/dischargehospital.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                                    startActivityForResult(intent, 2052);
                                }
                            }).show();
                        }else {
                            Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data", "https://wx.health-portal.example/activity/ppge/view/dischargehospital.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                            startActivityForResult(intent, 2052);
                        }
                        break;
                    case 1://治疗后数据
                        if (list_task.get(0).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的基线数据");
                        }else if (taskwaveoverdue.equalsIgnoreCase("1")&&finish.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WaveTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("data", "https://wx.health-portal.example/activity/ppge/view/addtreatmentdata.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                                    startActivityForResult(intent, 2052);
                                }
                            }).show();
                        }else {
                            Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data", "https://wx.health-portal.example/activity/ppge/view/addtreatmentdata.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                            startActivityForResult(intent, 2052);
                        }
                        break;

                    case 0://入组填写基线数据
                        // The baseline step has no prerequisite, so only the overdue check
                        // applies.
                        if (taskwaveoverdue.equalsIgnoreCase("1")&&finish.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WaveTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("data", "https://wx.health-portal.example/activity/ppge/view/addbasedata.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                                    startActivityForResult(intent, 2052);
                                }
                            }).show();
                        }else {
                            Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data", "https://wx.health-portal.example/activity/ppge/view/addbasedata.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                            startActivityForResult(intent, 2052);
                        }
                        break;
                }
            }
        });

        lv_task_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The finished count comes from list_task2, so lower position 0 is overall task
                // index 5, while the prerequisite checks still read list_task indexes 0 to 2.
                String finish = list_task2.get(position).getFinishedTimes();
                // Every lower-list case needs all three enrollment steps and uses
                // taskhospitalwaveoverdue for the overdue dialog; positions above 2 do nothing.
                switch (position) {
                    case 2:   //随访提醒
                        if (list_task.get(0).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的基线数据");
                        }else if (list_task.get(1).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的治疗后数据");
                        }else if (list_task.get(2).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的出院日期");
                        }else if (taskhospitalwaveoverdue.equalsIgnoreCase("1")&&finish.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WaveTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Same page and parameters as the direct branch; only the
                                    // confirmation step differs.
                                    intent.putExtra("data", "https://wx.health-portal.example/activity/ppge/view/monitorremind.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                                    startActivityForResult(intent, 2052);
                                }
                            }).show();
                        }else {
                            Intent intent = new Intent(WaveTask2Activity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data", "https://wx.health-portal.example/activity/ppge/view/monitorremind.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                            startActivityForResult(intent, 2052);
                        }
                        break;
                    case 1://进入患者聊天
                        if (list_task.get(0).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的基线数据");
                        }else if (list_task.get(1).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的治疗后数据");
                        }else if (list_task.get(2).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的出院日期");
                        }else if (taskhospitalwaveoverdue.equalsIgnoreCase("1")&&finish.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WaveTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The chat screen receives a PatientModel that carries the
                                    // patient id as access key, user id and patient id, with the
                                    // patient name as real name. It opens through the base-class
                                    // startActivity helper, so no result is requested.
                                    PatientModel p = new PatientModel();
                                    p.setAcskey(patientid);
                                    p.setUserid(patientid);
                                    p.setPatientid(patientid);
                                    p.setUserrealname(patientname);
                                    startActivity(ChatDetailActivity.class, p);
                                }
                            }).show();
                        }else {
                            PatientModel p = new PatientModel();
                            p.setAcskey(patientid);
                            p.setUserid(patientid);
                            p.setPatientid(patientid);
                            p.setUserrealname(patientname);
                            startActivity(ChatDetailActivity.class, p);
                        }
                        break;
                    case 0://宣教模板
                        if (list_task.get(0).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的基线数据");
                        }else if (list_task.get(1).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的治疗后数据");
                        }else if (list_task.get(2).getFinishedTimes().equalsIgnoreCase("0")) {
                            showLongToast("请先填写入组任务中的出院日期");
                        }else if (taskhospitalwaveoverdue.equalsIgnoreCase("1")&&finish.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WaveTask2Activity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The teaching template screen gets the patient id and name,
                                    // with "data" set to "WaveTaskActivity", under request code
                                    // 2048.
                                    Intent intent = new Intent(WaveTask2Activity.this, TeachTemplateActivity.class);
                                    intent.putExtra("patientid", patientid);
                                    intent.putExtra("patientname", patientname);
                                    intent.putExtra("data", "WaveTaskActivity");
                                    startActivityForResult(intent, 2048);
                                }
                            }).show();
                        }else {
                            Intent intent = new Intent(WaveTask2Activity.this, TeachTemplateActivity.class);
                            intent.putExtra("patientid", patientid);
                            intent.putExtra("patientname", patientname);
                            intent.putExtra("data", "WaveTaskActivity");
                            startActivityForResult(intent, 2048);
                        }
                        break;
                }
            }
        });
    }
}
