/*
 * Lists a patient's care tasks in two ListViews and routes taps on them to the screens that carry
 * each task out. onResume requests the task list for the patient id read from the launching
 * Intent. The reply is split so that all but the last two tasks fill the upper list and the last
 * two fill the lower list, each with its own new adapter. Taps are dispatched purely by row
 * position, so what each row opens depends on the order the server returns. When every task's
 * finished times equal its times, a patient-status refresh flag is stored in shared preferences.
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
import com.zenrovio.doctor.activity.UrlRightBtnWebActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.adapter.PowerTaskListAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.TaskModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;

public class SmartcareTaskActivity extends BaseProtocolActivity implements View.OnClickListener {
    private PowerTaskListAdapter task_adapter, task_adapter2;
    private LinearLayout ll_left;
    private TextView tv_title, tv_task1duedate, tv_task2duedate;
    private String patientid;
    /**
     * Full task list from the last response; the upper list's click handler reads from it by
     * position, which lines up because list_task1 is its leading slice.
     */
    private ArrayList<TaskModel> list_task = new ArrayList<>();
    /**
     * list_task1 backs lv_task_list and list_task2 backs lv_task_list2 once a non-empty reply has
     * been split.
     */
    private ArrayList<TaskModel> list_task1 = new ArrayList<>();
    private ArrayList<TaskModel> list_task2 = new ArrayList<>();

    private ListView lv_task_list,lv_task_list2;
    private ArrayList<TaskModel> list_temp;

    private String patientname = ""; //病患名字；


    public SmartcareTaskActivity() {
        super(R.layout.activity_smartcare_task);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
        // Until a non-empty reply arrives, both lists share this one adapter over the still-empty
        // full list; onTaskSuccess replaces it.
        task_adapter = new PowerTaskListAdapter(this, list_task);
        lv_task_list.setAdapter(task_adapter);
        lv_task_list2.setAdapter(task_adapter);
        ll_left.setOnClickListener(this);
        // Without a patientid from the Intent, onResume sends no request and both lists stay
        // empty.
        patientid = getIntent().getStringExtra("patientid");
        patientname = getIntent().getStringExtra("patientname");
        titleBar = new TitleBar(this, "智得关爱任务列表");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        super.onTaskSuccess(model);
        if ("rq_get_smartcare_task_list".equals(model.getRequest_code())) {

            list_temp = (ArrayList<TaskModel>) model.getResult();
            // The lists are cleared and the current adapters notified before refilling, so an
            // empty or null reply leaves both lists blank rather than showing old tasks.
            list_task.clear();

            list_task1.clear();
            list_task2.clear();
            task_adapter.notifyDataSetChanged();
            if (task_adapter2 != null) {
                task_adapter2.notifyDataSetChanged();
            }
            // On a null or empty result the three lists are cleared and the adapters notified: no
            // adapter is rebuilt and the refresh flag is not written.
            if (list_temp != null && list_temp.size() > 0) {
                list_task.addAll(list_temp);
                // the last two tasks go to the second list
                for (int i = 0; i < list_task.size(); i++) {
                    if (i<list_task.size()-2) {
                        list_task1.add( list_task.get(i));

                    }else {
                        list_task2.add( list_task.get(i));

                    }
                }
                task_adapter = new PowerTaskListAdapter(this, list_task1);
                lv_task_list.setAdapter(task_adapter);
                task_adapter2 = new PowerTaskListAdapter(this, list_task2);
                lv_task_list2.setAdapter(task_adapter2);

                // Click listeners are attached only after a non-empty reply, so the rows of an
                // empty list have none.
                itemclick();
                task_adapter.notifyDataSetChanged();
                task_adapter2.notifyDataSetChanged();
                boolean flag = true;//任务已经全部完成 true，任务未完成false
                // The loop stops at the first task whose times differ from its finished times; the
                // flag is only ever written as "YES" here and never reset.
                for (TaskModel task : list_task) {
                    if (!(task.getTimes().equals(task.getFinishedTimes()))) {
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
    protected void onResume() {
        super.onResume();
        if (patientid != null) {
            // Runs on every return to this screen, so coming back from a task screen reloads the
            // list and reapplies the split.
            ProtocolBill.getInstance().getsmartcaretasklist(this, this, patientid);
        }
    }

    private void itemclick() {
        lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PatientModel pm = new PatientModel();
                pm.setAcskey(patientid);
                pm.setUserid(patientid);
                pm.setPatientid(patientid);
                pm.setUserrealname(patientname);
                list_task.get(i).getFinishedTimes();
                // Rows 0 and 1 both open ChangeBloodSugerActivity for the patient, differing only
                // in the extra "ismsd" set to "yes" for row 1; row 2 opens the frequency web page,
                // and any other row does nothing.
                switch (i) {
                    case 0:
                        //血糖设置
                        Intent it2 = new Intent(SmartcareTaskActivity.this, ChangeBloodSugerActivity.class);
                        it2.putExtra("isChatActivity", false);
                        it2.putExtra("data", (Serializable) patientid);
                        it2.putExtra("gotoActivity", "ChatDetailActivity");
                        it2.putExtra("patientname", patientname);
                        startActivityForResult(it2, 2050);
                        break;
                    case 1:
                        //设置血糖
                            Intent it = new Intent(SmartcareTaskActivity.this, ChangeBloodSugerActivity.class);
                            it.putExtra("isChatActivity", false);
                            it.putExtra("data", (Serializable) patientid);
                            it.putExtra("gotoActivity", "ChatDetailActivity");
                            it.putExtra("patientname", patientname);
                            it.putExtra("ismsd", "yes");
                            startActivityForResult(it, 2050);
                        break;
                    case 2:
                        //设血糖频率
                        Intent webintent = new Intent(SmartcareTaskActivity.this, UrlRightBtnWebActivity.class);
                        webintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         // The doctor and patient ids are appended as they are, while the
                         // logged-in user's real name goes through Uri.encode so spaces or
                         // non-ASCII characters survive in the query string.
                         String url = AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid="+getDoctorId()+"&patientid="+patientid+"&userrealname="+Uri.encode(getNowUser().getUserrealname());
                        // The web screen gets this list page as its right-button target, next to
                        // the main page URL.
                        String rightbtn = AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequencylist.html?doctorid="+getDoctorId()+"&patientid="+patientid+"&userrealname="+Uri.encode(getNowUser().getUserrealname());
                        webintent.putExtra("data", url);
                          webintent.putExtra("rightbtnurl", rightbtn);
                        webintent.putExtra("s", "SmartcareTaskActivity");
                        startActivityForResult(webintent, 2052);
                        break;

                    default:
                        break;
                }
            }
        });
        lv_task_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                list_task2.get(i).getFinishedTimes();
                // In the lower list, position 0 opens the chat with the patient and position 1 the
                // care template picker; because this list holds the last two tasks, these
                // positions follow the server's ordering.
                switch (i) {
                    case 1:
                        //跳关爱模版选择页面
                            Intent it3 = new Intent(SmartcareTaskActivity.this, TeachTemplateActivity.class);
                            it3.putExtra("patientid", patientid);
                            it3.putExtra("patientname", patientname);
                            it3.putExtra("data", "SmartcareTaskActivity");
                            startActivityForResult(it3, 2048);
                        break;
                    case 0:
                        //跳聊天
                            PatientModel pm = new PatientModel();
                            pm.setAcskey(patientid);
                            pm.setUserid(patientid);
                            pm.setPatientid(patientid);
                            pm.setUserrealname(patientname);
                            startActivity(ChatDetailActivity.class, pm);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
