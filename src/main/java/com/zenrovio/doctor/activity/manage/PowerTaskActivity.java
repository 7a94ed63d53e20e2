/*
 * Shows one patient's task list and sends taps on its first three rows to other screens. initViews
 * reads patientid and patientname from the launching Intent and binds an empty adapter. onResume
 * requests the list whenever patientid is present, so the list reloads each time the screen comes
 * back. onTaskSuccess rebuilds the rows from the "rq_get_task_list" reply and then turns on row
 * clicks. It stores a refresh flag in SPUtil when every returned task shows its times equal to its
 * finished times.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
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

public class PowerTaskActivity extends BaseProtocolActivity implements
        View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_left;
    private ListView lv_task_list;
    private PowerTaskListAdapter task_adapter;
    /**
     * The one backing list shared by every adapter this screen creates. It is cleared and
     * refilled, never replaced, so any adapter built over it sees the current rows.
     */
    private ArrayList<TaskModel> list_task = new ArrayList<>();
    /**
     * Raw result of the latest list reply, kept only long enough to copy its tasks into list_task.
     */
    private ArrayList<TaskModel> list_temp;
    private String patientid;
    private String patientname = "";
    private TextView tv_tips;

    public PowerTaskActivity() {
        super(R.layout.activity_power_task);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        super.onTaskSuccess(model);
        if ("rq_get_task_list".equals(model.getRequest_code())) {
            // Unchecked cast: the reply result is taken to be an ArrayList of TaskModel.
            list_temp = (ArrayList<TaskModel>) model.getResult();
            list_task.clear();
            // Clearing and notifying before the size check means a null or empty reply still
            // removes the old rows, and it leaves the refresh flag untouched.
            task_adapter.notifyDataSetChanged();
            if (list_temp != null && list_temp.size() != 0) {
                list_task.addAll(list_temp);
                // A fresh adapter is bound over the same list on each non-empty reply. Row clicks
                // are attached only here, so rows do nothing until the first non-empty reply
                // arrives.
                task_adapter = new PowerTaskListAdapter(this, list_task);
                lv_task_list.setAdapter(task_adapter);
                itemclick();
                task_adapter.notifyDataSetChanged();
                // all tasks finished: patient status needs refreshing
                boolean follow = true;
                // follow stays true only when every task matches. For example, times "3" with
                // finished "3" keeps it true, while "3" with "2" clears it and stops the loop.
                for (TaskModel model1 : list_task) {
                    if (!model1.getTimes().equals(model1.getFinishedTimes())) {
                        follow = false;
                        break;
                    }
                }
                // The flag is only ever written as "YES" here and never reset by this screen.
                if (follow) {
                    SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
        // Without a "patientid" extra, onResume never sends the list request and the list stays
        // empty.
        patientid = getIntent().getStringExtra("patientid");
        patientname = getIntent().getStringExtra("patientname");
        titleBar = new TitleBar(this, patientname);
        // Clicks on the title bar's left icon are delivered to this activity's onClick.
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        SpannableStringBuilder style = new SpannableStringBuilder(tv_tips.getText().toString());
        // Colours the first five characters of the layout's tip text. setSpan throws
        // IndexOutOfBoundsException if that text is shorter than five characters.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#4876FF")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips.setText(style);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (patientid != null) {
            // Sent on every resume, so the list reloads after returning from any screen opened by
            // a row tap.
            ProtocolBill.getInstance().getpowertasklist(PowerTaskActivity.this, this, patientid);
        }
    }

    private void itemclick() {
        // Routing goes by row position only, not by which task sits in that row.
        lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long itemid) {
                // Builds the patient passed to the chat screen, with acskey, userid and patientid
                // all set to the same patient id.
                PatientModel model = new PatientModel();
                model.setAcskey(patientid);//需要的patientid
                model.setUserid(patientid);
                model.setPatientid(patientid);
                model.setUserrealname(patientname);
                // Positions 3 and above fall through the switch and do nothing.
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(PowerTaskActivity.this,
                                ChangeBloodSugerActivity.class);
                        intent1.putExtra("isChatActivity", false);
                        // The cast picks the putExtra(String, Serializable) overload rather than
                        // putExtra(String, String).
                        intent1.putExtra("data", (Serializable) patientid);
                        intent1.putExtra("gotoActivity", "ChatDetailActivity");
                        intent1.putExtra("patientname", patientname);
                        startActivityForResult(intent1, 2050);
                        break;
                    case 1:
                        Intent intent = new Intent(PowerTaskActivity.this,
                                TeachTemplateActivity.class);
                        intent.putExtra("patientid", patientid);
                        intent.putExtra("patientname", patientname);
                        intent.putExtra("data", "ChatDetailActivity");
                        startActivityForResult(intent, 2048);
                        break;
                    case 2:
                        // Uses the base class's startActivity overload that takes a target class
                        // and the model built above.
                        startActivity(ChatDetailActivity.class, model);
                        break;
                }
            }
        });
    }
}
