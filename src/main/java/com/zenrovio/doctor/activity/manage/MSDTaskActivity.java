/*
 * Shows a patient's prescribed tasks and lets the doctor open a task's screen by tapping its row.
 * initViews reads the patient id and name from the launching intent. Each onResume then requests
 * the task list, and onTaskSuccess copies the result into list_task, which the list adapter reads.
 * Row clicks are wired only after a non-empty load. When every task's finished count matches its
 * required count, a refresh marker is saved through SPUtil.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.adapter.PowerTaskListAdapter;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;

public class MSDTaskActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout ll_left;
    private ListView lv_task_list;
    private PowerTaskListAdapter task_adapter;
    /**
     * Backing list passed to each PowerTaskListAdapter built here; it is cleared and refilled in
     * place, so the adapter sees every load.
     */
    private ArrayList<TaskModel> list_task = new ArrayList<>();
    private String patientid;
    private String patientname = "";
    /**
     * Raw result of the last task-list request; it may be null when the server returns no tasks.
     */
    private ArrayList<TaskModel> list_temp;
    private TextView tv_tips;

    public MSDTaskActivity() {
        super(R.layout.activity_msd_task);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        super.onTaskSuccess(bm);
        boolean flag = false;//是否完成
        if ("rq_get_task_list".equals(bm.getRequest_code())) {
            list_temp = (ArrayList<TaskModel>) bm.getResult();
            // Clearing first means an empty or null result shows a blank list rather than the
            // previous load.
            list_task.clear();
            if (list_temp == null || list_temp.size() == 0) {
                // On an empty load the existing adapter already wraps list_task, so notifying it
                // is enough; no row click handler is attached on this path.
                task_adapter.notifyDataSetChanged();
                return;
            }
            list_task.addAll(list_temp);//规定的任务列表
            task_adapter = new PowerTaskListAdapter(this, list_task);
            lv_task_list.setAdapter(task_adapter);
            itemclick();//点击事件
            task_adapter.notifyDataSetChanged();
            //如果完成要刷新患者状态
            flag = true;//初始化
            // The patient counts as complete only if every task's required times equals its
            // finished times; for example 3 and 3 passes, while 3 and 2 sets flag false and stops
            // the loop.
            for (TaskModel tm : list_task) {
                if (!tm.getTimes().equals(tm.getFinishedTimes())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {//如果完成则刷新患者
                SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the left title area closes the screen; clicks on other views are ignored.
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
        tv_tips = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    public void initViews() {
        task_adapter = new PowerTaskListAdapter(this, list_task);
        lv_task_list.setAdapter(task_adapter);
        ll_left.setOnClickListener(this);
        // onResume checks this id before loading, so if the intent lacks it, no task list is ever
        // requested.
        patientid = getIntent().getStringExtra("patientid");
        patientname = getIntent().getStringExtra("patientname");
        titleBar = new TitleBar(this, patientname);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        //修改提示的字体颜色
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_tips.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#4876FF"));
        // Colours only characters 0 to 4 of the tips text, so that text must be at least five
        // characters long or setSpan throws.
        builder.setSpan(greenSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips.setText(builder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a task screen reloads the list and checks
        // completion again.
        if (patientid != null) {
            ProtocolBill.getInstance().getmsdtasklist(this, this, patientid);
        }
    }

    /**
     * 任务列表点击事件
     */
    private void itemclick() {
        lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PatientModel patient = new PatientModel();
                patient.setAcskey(patientid);
                patient.setUserid(patientid);
                patient.setPatientid(patientid);
                patient.setUserrealname(patientname);
                // Rows map to screens by index, so the server's task order decides which screen
                // each row opens; rows past index 1 do nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(MSDTaskActivity.this, ChangeBloodSugerActivity.class);
                        intent.putExtra("isChatActivity", false);
                        // The cast only selects the Serializable overload of putExtra; the extra
                        // still holds the id string.
                        intent.putExtra("data", (Serializable) patientid);
                        intent.putExtra("gotoActivity", "ChatDetailActivity");
                        intent.putExtra("patientname", patientname);
                        intent.putExtra("ismsd","yes");
                        startActivityForResult(intent, 2050);
                        break;
                    case 1:
                        Intent intent2 = new Intent(MSDTaskActivity.this, TeachTemplateActivity.class);
                        intent2.putExtra("patientid", patientid);
                        intent2.putExtra("patientname", patientname);
                        intent2.putExtra("data", "ChatDetailActivity");
                        startActivityForResult(intent2, 2048);
                        break;

                    default:
                        break;
                }
            }
        });
    }
}
