/*
 * Shows a patient's tasks in two lists, with the first three server tasks in the upper list and
 * any further tasks in the lower one. Each onResume asks ProtocolBill for the task list, and
 * onTaskSuccess refills the three task lists, builds new adapters and rebinds the item click
 * handlers. When every task has met its required count, it stores a shared preference flag.
 * Tapping a row opens a fixed screen or web page chosen by its position. If that row's group is
 * marked overdue ("1") and the task has zero completions, a confirmation dialog is shown first.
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
 * 旺旺任务
 */
public class WangwangTaskActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_title, tv_task1duedate, tv_task2duedate;
    private LinearLayout ll_left;
    private ListView lv_task_list, lv_task_list2;
    private PowerTaskListAdapter task_adapter;
    private PowerTaskListAdapter task_adapter2;
    /**
     * Full task list from the last successful response. The upper click handler indexes this list
     * directly; for positions 0 to 2 it holds the same entries as list_task1.
     */
    private ArrayList<TaskModel> list_task = new ArrayList<>();
    /**
     * First three tasks, shown in lv_task_list.
     */
    private ArrayList<TaskModel> list_task1 = new ArrayList<>();
    /**
     * Tasks from index 3 onward, shown in lv_task_list2.
     */
    private ArrayList<TaskModel> list_task2 = new ArrayList<>();
    private ArrayList<TaskModel> list_temp;
    /**
     * All five values come from the launching Intent in initViews. The overdue strings are
     * compared with "1" to decide whether a confirmation dialog is needed.
     */
    private String patientid, task1wangwangduedate,task1wangwangoverdue,task2wangwangduedate,task2wangwangoverdue;
    private String patientname = "";

    /**
     * Hands the layout resource to BaseProtocolActivity, which is expected to inflate it before
     * findIds and initViews use its views.
     */
    public WangwangTaskActivity() {
        super(R.layout.activity_power_task2);
    }

    /**
     * Handles every network result but acts only on the wangwang task list request. Other request
     * codes fall through to the superclass alone.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        super.onTaskSuccess(result);
        if ("rq_get_wangwang_task_list".equals(result.getRequest_code())) {
            // An unchecked cast: the result is assumed to be a list of TaskModel for this request
            // code.
            list_temp = (ArrayList<TaskModel>)result.getResult();
            // Lists are cleared and adapters notified before the size check. A null or empty
            // response therefore still empties both visible lists instead of leaving stale rows.
            list_task.clear();
            list_task1.clear();
            list_task2.clear();
            task_adapter.notifyDataSetChanged();
            // task_adapter2 stays null until the first non-empty response, because initViews
            // creates only task_adapter.
            if (task_adapter2 != null) {
                task_adapter2.notifyDataSetChanged();
            }
            if (list_temp != null && list_temp.size() > 0) {
                list_task.addAll(list_temp);
                for(int i=0;i<list_task.size();i++){
                    // Split by index, for example with five tasks: indices 0, 1 and 2 go to
                    // list_task1, and 3 and 4 go to list_task2. With two tasks, list_task2 stays
                    // empty.
                    if(i<3){
                        list_task1.add(list_task.get(i));
                    }else{
                        list_task2.add(list_task.get(i));
                    }
                }
                // Fresh adapters replace the initial one that initViews bound to both ListViews
                // over list_task. Each list then shows only its own slice.
                task_adapter = new PowerTaskListAdapter(this, list_task1);
                lv_task_list.setAdapter(task_adapter);

                task_adapter2 = new PowerTaskListAdapter(this, list_task2);
                lv_task_list2.setAdapter(task_adapter2);
                // Click handlers are attached only after data arrives. Before the first non-empty
                // response, taps on rows do nothing here.
                itemclick();
                task_adapter.notifyDataSetChanged();
                task_adapter2.notifyDataSetChanged();
                // 所有任务都已完成时，通知刷新患者状态
                boolean allFinished = true;
                for (TaskModel task : list_task) {
                    // Both counts are parsed as decimal integers. A task is unfinished while its
                    // required times exceed its finished times; for example, times "3" and
                    // finished "2" clears allFinished and stops the loop.
                    if (Integer.parseInt(task.getTimes()) > Integer.parseInt(task.getFinishedTimes())) {
                        allFinished = false;
                        break;
                    }
                }
                if (allFinished) {
                    // Written only when all tasks are done. Nothing in this class clears the flag
                    // or writes "NO".
                    SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The left title area closes the screen.
        if (v.getId() == R.id.ll_left) {
            finish();
        }
    }

    @Override
    public void findIds() {
        // initViews dereferences these views, so they must be looked up before it runs.
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        lv_task_list = (ListView) findViewById(R.id.lv_task_list);
        lv_task_list2 = (ListView) findViewById(R.id.lv_task_list2);
        tv_task1duedate = (TextView)findViewById(R.id.tv_task1duedate);
        tv_task2duedate = (TextView)findViewById(R.id.tv_task2duedate);
    }

    @Override
    public void initViews() {
        // Until data arrives, one adapter over the still-empty list_task is bound to both
        // ListViews.
        task_adapter = new PowerTaskListAdapter(this, list_task);
        lv_task_list.setAdapter(task_adapter);
        lv_task_list2.setAdapter(task_adapter);
        ll_left.setOnClickListener(this);
        // A null patientid makes onResume skip the task list request entirely.
        patientid = getIntent().getStringExtra("patientid");
        patientname = getIntent().getStringExtra("patientname");
        task1wangwangduedate = getIntent().getStringExtra("task1wangwangduedate");
        task1wangwangoverdue = getIntent().getStringExtra("task1wangwangoverdue");
        task2wangwangduedate = getIntent().getStringExtra("task2wangwangduedate");
        task2wangwangoverdue = getIntent().getStringExtra("task2wangwangoverdue");
        // The due-date texts are shown exactly as passed in the Intent, with no formatting.
        tv_task1duedate.setText(task1wangwangduedate);
        tv_task2duedate.setText(task2wangwangduedate);
        //设置标题
        titleBar = new TitleBar(this, patientname);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    protected void onResume() {
        // Requests the task list every time the screen returns to the foreground. Coming back from
        // any screen launched below therefore reloads and re-splits the lists.
        super.onResume();
        if (patientid != null) {
            ProtocolBill.getInstance().getwangwangtasklist(this, this, patientid);
        }
    }

    /**
     * Binds position-based actions to both lists. The upper list uses the task1 overdue flag and
     * the lower list uses the task2 flag, so the meaning of a row depends only on its index, not
     * on the task it holds.
     */
    private void itemclick() {
        lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                PatientModel model = new PatientModel();
                model.setAcskey(patientid);
                model.setUserid(patientid);
                model.setPatientid(patientid);
                model.setUserrealname(patientname);
                // Completion count of the tapped task. A value of "0" combined with an overdue
                // group triggers the dialog.
                String finishedTimes = list_task.get(position).getFinishedTimes();
                switch (position) {
                    case 0:
                        // The dialog asks whether to continue even though an expired task will not
                        // count toward the reward. Only the positive button starts the screen;
                        // cancelling does nothing else here.
                        if (task1wangwangoverdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WangwangTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the patient data editor with request code 2048. The
                                    // same Intent is built in the non-overdue branch below.
                                    startActivityForResult(new Intent(WangwangTaskActivity.this, ChangePatientDataActivity.class)
                                            .putExtra("patientid", patientid)
                                            .putExtra("patientname", patientname)
                                            .putExtra("data", "ChatDetailActivity"), 2048);
                                }
                            }).show();
                        } else {
                            startActivityForResult(new Intent(WangwangTaskActivity.this, ChangePatientDataActivity.class)
                                    .putExtra("patientid", patientid)
                                    .putExtra("patientname", patientname)
                                    .putExtra("data", "ChatDetailActivity"), 2048);
                        }
                        break;
                    case 1:
                        if (task1wangwangoverdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WangwangTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the blood sugar editor with request code 2050, passing
                                    // patientid as a Serializable "data" extra.
                                    startActivityForResult(new Intent(WangwangTaskActivity.this, ChangeBloodSugerActivity.class)
                                            .putExtra("isChatActivity", false)
                                            .putExtra("data", (Serializable) patientid)
                                            .putExtra("gotoActivity", "ChatDetailActivity")
                                            .putExtra("patientname", patientname), 2050);
                                }
                            }).show();
                        } else {
                            startActivityForResult(new Intent(WangwangTaskActivity.this, ChangeBloodSugerActivity.class)
                                    .putExtra("isChatActivity", false)
                                    .putExtra("data", (Serializable) patientid)
                                    .putExtra("gotoActivity", "ChatDetailActivity")
                                    .putExtra("patientname", patientname), 2050);
                        }
                        break;
                    case 2:
                        if (task1wangwangoverdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WangwangTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(WangwangTaskActivity.this, UrlWebActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Builds the page URL from AppConfig.HEAD_URL_8000 with
                                    // doctorid, patientid and userrealname as query parameters.
                                    // Only the logged-in user's real name is URL-encoded via
                                    // Uri.encode.
                                    intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                                    // FLAG_ACTIVITY_NEW_TASK is added before starting for result
                                    // with code 2052.
                                    startActivityForResult(intent, 2052);
                                }
                            }).show();
                        } else {
                            Intent intent = new Intent(WangwangTaskActivity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                            startActivityForResult(intent, 2052);
                        }
                        break;
                    case 3:
                        if (task1wangwangoverdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WangwangTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses the base class startActivity helper, passing patientid
                                    // as the payload.
                                    startActivity(FriendSortActivity.class, patientid);
                                }
                            }).show();
                        } else {
                            startActivity(FriendSortActivity.class, patientid);
                        }
                        break;

                }
            }
        });
        lv_task_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Positions here index into list_task2, so lower row 0 is overall task 3.
                String finishedTimes = list_task2.get(position).getFinishedTimes();
                switch (position) {
                    case 0:
                        // Uses the second group's overdue flag rather than task1wangwangoverdue.
                        if (task2wangwangoverdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WangwangTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The chat screen receives a PatientModel whose access key,
                                    // user id and patient id are all set to patientid.
                                    PatientModel model = new PatientModel();
                                    model.setAcskey(patientid);
                                    model.setUserid(patientid);
                                    model.setPatientid(patientid);
                                    model.setUserrealname(patientname);
                                    startActivity(ChatDetailActivity.class, model);
                                }
                            }).show();
                        } else {
                            PatientModel model = new PatientModel();
                            model.setAcskey(patientid);
                            model.setUserid(patientid);
                            model.setPatientid(patientid);
                            model.setUserrealname(patientname);
                            startActivity(ChatDetailActivity.class, model);

                        }
                        break;
                    case 1:
                        if (task2wangwangoverdue.equalsIgnoreCase("1") && finishedTimes.equalsIgnoreCase("0")) {
                            DialogUtil.getAlertDialogNoTitle(WangwangTaskActivity.this, "您的任务时间已过，完成后无法计入奖励。是否继续完成任务？", "继续完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(WangwangTaskActivity.this, UrlWebActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Same URL shape as the upper list's web entry, but pointing
                                    // at a different page, and it uses the same request code,
                                    // 2052.
                                    intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarobserve/wangwangbloodsugardata.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                                    startActivityForResult(intent, 2052);
                                }
                            }).show();
                        } else {
                            Intent intent = new Intent(WangwangTaskActivity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarobserve/wangwangbloodsugardata.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                            startActivityForResult(intent, 2052);
                        }
                        break;

                }
            }
        });
    }
}
