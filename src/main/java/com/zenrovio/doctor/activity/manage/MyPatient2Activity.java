/*
 * Shows the doctor's patients grouped in an expandable list, with a header row for group
 * messaging, a knowledge list, an optional course-video entry and search. onResume asks
 * ProtocolBill for the grouped list, and onTaskSuccess rebuilds the adapter each time that answer
 * arrives. Tapping a patient either opens a task screen directly by group type, or first requests
 * the patient's details, which onTaskSuccess then routes to a detail screen. When a launched
 * screen returns RESULT_OK for one of the known request codes, onActivityResult reloads the list.
 * The fields selectedBean and patientitemView, set by the task-screen listener, let
 * onActivityResult update one row in place.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.CommonTemplateActivity;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.group.GroupChooseActivity;
import com.zenrovio.doctor.activity.phoneteach.HongHuiKnowledgeListActivity;
import com.zenrovio.doctor.adapter.GroupPatient2Adapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.adapter.OnCustomListenerTwo;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.DoctorprojectinfoModel;
import com.zenrovio.doctor.model.GroupPatient2Model;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.MenuBar;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * Acts as the click listener for the header's views and as the callback for every ProtocolBill
 * request it starts, telling the results apart by request code in onTaskSuccess.
 */
public class MyPatient2Activity extends BaseProtocolActivity implements View.OnClickListener {
    private MenuBar menubar;

    private ExpandableListView elv;
    private ArrayList<GroupPatient2Model> groupPatientModelLists;
    private GroupPatient2Adapter adapter;

    /**
     * The patient row most recently opened through the task-screen listener; onActivityResult
     * marks its power status as "1" when the shared-preference refresh flag is set.
     */
    private GroupPatient2Model.PatientlistBean selectedBean;

    /**
     * Request codes whose RESULT_OK answer reloads the list. The literal 897 passed in the
     * userstatus "4" branch of the task listener equals RESULT_PATIENT_DETAIL, so it refreshes the
     * list too. The codes 2050 and 2052 are not in this set, so returning from those screens does
     * not trigger a reload.
     */
    private final int RESULT_EDIT_GROUP = 345;
    private final int RESULT_ADD_GROUP = 5675;
    private final int RESULT_PATIENT_DETAIL = 897;

    /**
     * Header views are found inside the inflated header layout, not the activity layout, so each
     * one is looked up on header_my_patient.
     */
    private View header_my_patient;
    private RelativeLayout rl_head_send_all;
    private RelativeLayout rl_head_knowledge;
    private RelativeLayout rl_head_video;
    private TextView tv_head_video_bar;
    private LinearLayout ll_header_search;
    private LinearLayout ll_head_my_patient;
    private LinearLayout ll_head_content;

    public MyPatient2Activity() {
        super(R.layout.act_my_patient);
    }

    @Override
    public void findIds() {
        // initViews later hides menubar.rl_num_3 and binds elv, so this method must run before
        // initViews or those fields are still null.
        menubar = new MenuBar(this, 3);

        // The header is inflated without a parent and attached as a list header below. That makes
        // it scroll with the list rather than stay fixed above it.
        header_my_patient = getLayoutInflater().inflate(R.layout.head_my_patient, null);
        rl_head_send_all = (RelativeLayout) header_my_patient.findViewById(R.id.rl_head_send_all);
        rl_head_send_all.setOnClickListener(this);

        rl_head_knowledge = (RelativeLayout) header_my_patient.findViewById(R.id.rl_head_knowledge);
        rl_head_knowledge.setOnClickListener(this);

        rl_head_video = (RelativeLayout) header_my_patient.findViewById(R.id.rl_head_video);
        rl_head_video.setOnClickListener(this);

        tv_head_video_bar = (TextView) header_my_patient.findViewById(R.id.tv_head_video_bar);

        ll_header_search = (LinearLayout) header_my_patient.findViewById(R.id.ll_header_search);
        ll_header_search.setOnClickListener(this);

        ll_head_my_patient = (LinearLayout) header_my_patient.findViewById(R.id.ll_head_my_patient);
        ll_head_content = (LinearLayout) header_my_patient.findViewById(R.id.ll_head_content);


        // The header is added here, before manageListView calls setAdapter; older Android versions
        // reject addHeaderView once an adapter has been set.
        elv = (ExpandableListView) findViewById(R.id.elv);
        elv.addHeaderView(header_my_patient);
    }

    /**
     * Returns true while the stored value for this key is null or empty, and false as soon as any
     * non-empty string has been saved under it.
     */
    public boolean isNewMarkFirst() {
        if (TextUtils.isEmpty(SPUtil.getString("key_new_mark_book_is_first"))) {
            return true;
        } else return false;
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "患者管理");
        groupPatientModelLists = new ArrayList<GroupPatient2Model>();

        // Binds an adapter over the empty list at once, so the list and its header show before the
        // first network answer arrives.
        manageListView();

        // The project info is requested once per creation; its answer decides which header
        // sections are visible.
        ProtocolBill.getInstance().getDoctorprojectinfo(this, this);

        menubar.rl_num_3.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // These requests run on every resume, so the list is reloaded whenever the user comes back
        // to this screen. That is in addition to the reload onActivityResult triggers.
        ProtocolBill.getInstance().getTodoInfo(this, this);
        ProtocolBill.getInstance().getPatient2List(this,this);
    }

    @Override
    public void onTaskSuccess(BaseModel resultModel) {
        // This answer comes from the getPatientInfo calls made by both row listeners. The screen
        // it opens depends on the trimmed userstatus and then the trimmed grouptype; any other
        // userstatus opens nothing.
        if (resultModel.getRequest_code().equals("rq_get_patient_detail")) {
            PatientModel patientModel = (PatientModel) resultModel.getResult();
            if (patientModel != null) {
                patientModel.setOwnPatient(true);
                // Status "4": grouptypes 41 and 42 open the web detail page with request code
                // 2052, and every other grouptype opens NumberPatientActivity.
                if (patientModel.getUserstatus().trim().equals("4")) {
                    //根据是否台该项目，跳转不同的患者详情，跳转不同的界面
                    if ("42".equals(patientModel.getGrouptype().trim()) || "41".equals(patientModel.getGrouptype().trim())) {
                        Intent intent = new Intent(this, UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data", "https://wx.patient-portal.example/activity/dme/view/patientdetail.html?displaysharelink=f&doctorid=" + getNowUser().getAcskey() + "&patientid=" + patientModel.getPatientid() + "&timestamp=" + System.currentTimeMillis());
                        startActivityForResult(intent, 2052);
                    } else {
                        startActivityForResult(NumberPatientActivity.class, patientModel, RESULT_PATIENT_DETAIL);
                    }
                } else if (patientModel.getUserstatus().trim().equals("1")) {
                    //根据是否台该项目，跳转不同的患者详情，跳转不同的界面
                    if (patientModel.getGrouptype().trim().equals("40") || patientModel.getGrouptype().trim().equals("41") || "42".equals(patientModel.getGrouptype().trim())) {
                        Intent intent = new Intent(this, UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data", "https://wx.patient-portal.example/activity/dme/view/patientdetail.html?displaysharelink=f&doctorid=" + getNowUser().getAcskey() + "&patientid=" + patientModel.getPatientid() + "&timestamp=" + System.currentTimeMillis());
                        startActivityForResult(intent, 2052);
                    } else if (patientModel.getGrouptype().trim().equals("110") || patientModel.getGrouptype().trim().equals("111") || "112".equals(patientModel.getGrouptype().trim())) {
                        // For status "1", grouptypes 40 to 42 already went to the web page. Here
                        // the three codes 110, 111 and 112 go to the enteritis detail and 100, 101
                        // and 102 to the anemia detail, and the rest fall back to
                        // PatientDetailActivity. For example, " 101 " trims to "101" and opens
                        // PatientDetailAnemiaActivity.
                        startActivityForResult(PatientDetailEnteritisActivity.class, patientModel, RESULT_PATIENT_DETAIL);
                    } else if (patientModel.getGrouptype().trim().equals("100") || patientModel.getGrouptype().trim().equals("101") || "102".equals(patientModel.getGrouptype().trim())) {
                        startActivityForResult(PatientDetailAnemiaActivity.class, patientModel, RESULT_PATIENT_DETAIL);
                    } else {
                        startActivityForResult(PatientDetailActivity.class, patientModel, RESULT_PATIENT_DETAIL);
                    }
                }

            } else {
                // A null result is treated as a failed lookup and only the server's error message
                // is shown.
                showToast(resultModel.getError_msg());
            }
        } else if (resultModel.getRequest_code().equals("rq_get_patient_list_new")) {
            // The list field is replaced by the new answer. The row listeners index into this
            // field by position, so it must stay the same list the adapter was built from.
            groupPatientModelLists = (ArrayList<GroupPatient2Model>) resultModel.getResult();

            // Both branches rebuild the adapter. An empty answer therefore clears the rows shown
            // from the previous load.
            if (groupPatientModelLists.size() > 0) {
                //更新组数据，
                int sumCount = groupPatientModelLists.size();

                manageListView();
            } else {
                manageListView();
            }
        } else if (resultModel.getRequest_code().equals("rq_getdoctorprojectinfo")) {
            DoctorprojectinfoModel model = (DoctorprojectinfoModel) resultModel.getResult();

            // Everything is hidden first, so only the flags in this answer decide visibility, not
            // an earlier state.
            ll_head_content.setVisibility(View.GONE);
            rl_head_video.setVisibility(View.GONE);
            tv_head_video_bar.setVisibility(View.GONE);

            // Any value other than the string "0" counts as enabled, including null, because
            // !"0".equals(null) is true.
            if (!"0".equals(model.getIsanemiadoctor())) {
                //贫血
                ll_head_content.setVisibility(View.VISIBLE);
                rl_head_video.setVisibility(View.GONE);
                tv_head_video_bar.setVisibility(View.GONE);
            }

            // This check runs after the anemia one. When both flags are on, the enteritis settings
            // win and the video entry ends up visible.
            if (!"0".equals(model.getIsenteritisdoctor())) {
                //肠炎
                ll_head_content.setVisibility(View.VISIBLE);
                rl_head_video.setVisibility(View.VISIBLE);
                tv_head_video_bar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The row view of the patient last opened with userstatus "1" in the task listener;
     * onActivityResult swaps its power-status icon.
     */
    private View patientitemView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This runs before the resultCode test, so the row is updated even if the child screen
        // returned without RESULT_OK. The flag is cleared at once so the same update is applied
        // only once.
        if (SPUtil.getString("KEY_REFRESH_PATIENT_STATUS").contains("YES")) {
            SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "");
            // The icon and the bean are both changed. That way the row stays correct until the
            // next list reload replaces the data.
            ImageView ivPowerstatus = (ImageView) patientitemView.findViewById(R.id.iv_powerstatus_item);
            ivPowerstatus.setImageResource(R.drawable.bt_patient_finish);
            selectedBean.setPowerstatus("1");
        }

        // A cancelled or failed child screen ends here, so neither the caller's result is set nor
        // the list reloaded.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == RESULT_EDIT_GROUP || requestCode == RESULT_PATIENT_DETAIL || requestCode == RESULT_ADD_GROUP) {
            // Passes RESULT_OK on to whatever screen started this one, so that screen can refresh
            // as well.
            setResult(RESULT_OK);

            ProtocolBill.getInstance().getPatient2List(this, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four header views registered in findIds reach this switch; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.rl_head_send_all:
                startActivity(GroupChooseActivity.class, null, "GroupChooseActivity");
                break;

            case R.id.rl_head_knowledge:
                startActivity(HongHuiKnowledgeListActivity.class, "MyPatientActivity");
                break;

            case R.id.rl_head_video:
                // Opens the course page in a web template screen; 2050 is not one of the refresh
                // codes, so returning does not reload the list.
                Intent intent = new Intent(this, CommonTemplateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Uri.encode percent-escapes the real name, so spaces, Chinese characters or '&'
                // in it cannot break the query string. The doctor id is sent as both userid and
                // doctorid.
                intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/enteritis/coursewareindex.html?userid=" + getDoctorId() + "&doctorid=" + getDoctorId() + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                intent.putExtra("rightbtnurl", "");
                intent.putExtra("s", "ChatDetailActivity");

                startActivityForResult(intent, 2050);
                break;

            case R.id.ll_header_search:
                startActivity(PatientSearchActivity.class);
                break;
        }
    }

    private void manageListView() {
        // A new adapter is created on each load, not updated in place. Expanded groups and scroll
        // position are therefore reset whenever the list is reloaded.
        adapter = new GroupPatient2Adapter(getApplicationContext(), groupPatientModelLists);

        // Both group callbacks are empty, so group-level clicks trigger nothing beyond what the
        // adapter itself does.
        adapter.setListenerGroup(new OnCustomListener() {
            @Override
            public void onCustomerListener1(View v, int groupPosition) {
            }

            @Override
            public void onCustomerListener(View v, int groupPosition) {
            }
        });

        // This listener opens a patient's task screen directly, chosen by status and group. Unlike
        // onTaskSuccess it compares grouptype without trimming, so " 40 " would not match "40".
        adapter.setListenerPersonPoserStatus(new OnCustomListenerTwo() {
            @Override
            public void onCustomerListener(View v, int groupPosition, int childPosition) {
                // The positions refer to groupPatientModelLists as it was when this adapter was
                // built; rebuilding the adapter on each load keeps the two in step.
                GroupPatient2Model.PatientlistBean patientlistBean = groupPatientModelLists.get(groupPosition).getPatientlist().get(childPosition);
                String titleName = groupPatientModelLists.get(groupPosition).getGrouptasklistname();

                // Stored before branching, so onActivityResult can update this bean no matter
                // which screen is opened.
                selectedBean = patientlistBean;

                // Status "4" patients in groups 41 or 42 go straight to DMETask2Activity; all
                // others are fetched with getPatientInfo and routed by onTaskSuccess.
                if (patientlistBean.getUserstatus().trim().equals("4")) {
                    //根据是否台该项目，跳转不同的患者详情，跳转不同的界面
                    if ("42".equals(patientlistBean.getGrouptype()) || "41".equals(patientlistBean.getGrouptype())) {
                        // The patient's acskey is passed as "patientid", and the group's task-list
                        // name, not the patient name, is passed as "patientname".
                        Intent intent = new Intent(MyPatient2Activity.this, DMETask2Activity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);
                        startActivityForResult(intent, 897);
                    } else {
                        //已出组
                        ProtocolBill.getInstance().getPatientInfo(MyPatient2Activity.this, MyPatient2Activity.this, patientlistBean.getPatientid(), "1");
                    }
                } else if (patientlistBean.getUserstatus().trim().equals("1")) {
                    //根据是否台该项目，跳转不同的患者详情，跳转不同的界面
                    patientitemView = v;

                    // The checks run in order and the first match wins. Grouptypes 4 and 5 are
                    // tested before the group-name check, so such a patient opens
                    // PowerTask2Activity even if the group name also matches.
                    if ("4".equals(patientlistBean.getGrouptype()) || "5".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(MyPatient2Activity.this, PowerTask2Activity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);
                        intent.putExtra("task1duedate", patientlistBean.getTask1duedate());
                        intent.putExtra("task2duedate", patientlistBean.getTask2duedate());
                        intent.putExtra("task1overdue", patientlistBean.getTask1overdue());
                        intent.putExtra("task2overdue", patientlistBean.getTask2overdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("餐后血糖优化项目-2017".equals(patientlistBean.getGroupname())) {
                        // Chosen by exact group name, not by type. It is tested before the numeric
                        // types below, so a patient in that group opens PowerTaskActivity even if
                        // their grouptype is, say, 20.
                        Intent intent = new Intent(MyPatient2Activity.this, PowerTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("20".equals(patientlistBean.getGrouptype()) || "21".equals(patientlistBean.getGrouptype())) {
                        //代谢
                        Intent intent = new Intent(MyPatient2Activity.this, MSDTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("40".equals(patientlistBean.getGrouptype())) {
                        //DME
                        Intent intent = new Intent(MyPatient2Activity.this, DMETaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("42".equals(patientlistBean.getGrouptype()) || "41".equals(patientlistBean.getGrouptype())) {
                        //DME
                        Intent intent = new Intent(MyPatient2Activity.this, DMETask2Activity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("10".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(MyPatient2Activity.this, PRETaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);

                        intent.putExtra("task1duedate", patientlistBean.getTask1duedate());
                        intent.putExtra("task2duedate", patientlistBean.getTask2duedate());
                        intent.putExtra("task1overdue", patientlistBean.getTask1overdue());
                        intent.putExtra("task2overdue", patientlistBean.getTask2overdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("50".equals(patientlistBean.getGrouptype())) {
                        //智能DME
                        Intent intent = new Intent(MyPatient2Activity.this, SmartcareTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("60".equals(patientlistBean.getGrouptype())) {
                        //血压脉搏波
                        Intent intent = new Intent(MyPatient2Activity.this, WaveTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);
                        intent.putExtra("taskwaveduedate", patientlistBean.getTaskwaveduedate());
                        intent.putExtra("taskwaveoverdue", patientlistBean.getTaskwaveoverdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("70".equals(patientlistBean.getGrouptype())) {
                        //血压脉搏波 II
                        Intent intent = new Intent(MyPatient2Activity.this, WaveTask2Activity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);
                        intent.putExtra("taskwaveduedate", patientlistBean.getTaskwaveduedate());
                        intent.putExtra("taskwaveoverdue", patientlistBean.getTaskwaveoverdue());
                        intent.putExtra("taskhospitalwaveduedate", patientlistBean.getTaskhospitalwaveduedate());
                        intent.putExtra("taskhospitalwaveoverdue", patientlistBean.getTaskhospitalwaveoverdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("80".equals(patientlistBean.getGrouptype())) {
                        //眼底管理
                        Intent intent = new Intent(MyPatient2Activity.this, EyesTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);

                        intent.putExtra("task1eyesduedate", patientlistBean.getTask1eyesduedate());
                        intent.putExtra("task2eyesduedate", patientlistBean.getTask2eyesduedate());
                        intent.putExtra("task1eyesoverdue", patientlistBean.getTask1eyesoverdue());
                        intent.putExtra("task2eyesoverdue", patientlistBean.getTask2eyesoverdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("90".equals(patientlistBean.getGrouptype())) {
                        //汪汪队
                        Intent intent = new Intent(MyPatient2Activity.this, WangwangTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);

                        intent.putExtra("task1wangwangduedate", patientlistBean.getTask1wangwangduedate());
                        intent.putExtra("task2wangwangduedate", patientlistBean.getTask2wangwangduedate());
                        intent.putExtra("task1wangwangoverdue", patientlistBean.getTask1wangwangoverdue());
                        intent.putExtra("task2wangwangoverdue", patientlistBean.getTask2wangwangoverdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("100".equals(patientlistBean.getGrouptype())) {
                        //贫血
                        Intent intent = new Intent(MyPatient2Activity.this, AnemiaTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);

                        intent.putExtra("task1anemiaduedate", patientlistBean.getTask1anemiaduedate());
                        intent.putExtra("task2anemiaduedate", patientlistBean.getTask2anemiaduedate());
                        intent.putExtra("task1anemiaoverdue", patientlistBean.getTask1anemiaoverdue());
                        intent.putExtra("task2anemiaoverdue", patientlistBean.getTask2anemiaoverdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("110".equals(patientlistBean.getGrouptype())) {
                        //肠炎
                        Intent intent = new Intent(MyPatient2Activity.this, EnteritisTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname", titleName);

                        intent.putExtra("task1enteritisduedate", patientlistBean.getTask1enteritisduedate());
                        intent.putExtra("task2enteritisduedate", patientlistBean.getTask2enteritisduedate());
                        intent.putExtra("task1enteritisoverdue", patientlistBean.getTask1enteritisoverdue());
                        intent.putExtra("task2enteritisoverdue", patientlistBean.getTask2enteritisoverdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else {
                        // No grouptype matched a known task screen, so only a "page not found"
                        // toast is shown.
                        showToast("页面不存在");
                    }
                }
            }
        });

        // Runs on a tap of the patient row itself: it clears the patient's new-blood mark, then
        // requests details for routing in onTaskSuccess.
        adapter.setListenerPerson(new OnCustomListenerTwo() {
            @Override
            public void onCustomerListener(View v, int groupPosition, int childPosition) {
                GroupPatient2Model.PatientlistBean patientlistBean = groupPatientModelLists.get(groupPosition).getPatientlist().get(childPosition);
                // Cleared locally before the detail request, so the mark disappears at once even
                // if the request fails.
                patientlistBean.setNewbloodflg("0");

                // Counts patients in the same group whose flag is still not "0". For flags
                // "1","0","1", tapping the first leaves a count of 1 and the group keeps its mark.
                // Tapping the third afterwards gives 0, and the group mark is cleared too.
                int count = 0;
                for (GroupPatient2Model.PatientlistBean bean : groupPatientModelLists.get(groupPosition).getPatientlist()) {
                    if ("0".equals(bean.getNewbloodflg())) {
                        continue;
                    }
                    count++;
                }

                if (count == 0) {
                    groupPatientModelLists.get(groupPosition).setNewbloodflg("0");
                }

                // Redraws the rows so the cleared patient and group marks show before the detail
                // screen opens.
                adapter.notifyDataSetChanged();

                // Both statuses send the same request; the branches differ only in the status they
                // accept. Any other status updates the marks but opens nothing.
                if (patientlistBean.getUserstatus().trim().equals("4")) {
                    //已出组
                    ProtocolBill.getInstance().getPatientInfo(MyPatient2Activity.this, MyPatient2Activity.this, patientlistBean.getPatientid(), "1");
                } else if (patientlistBean.getUserstatus().trim().equals("1")) {
                    //在组内
                    ProtocolBill.getInstance().getPatientInfo(MyPatient2Activity.this, MyPatient2Activity.this, patientlistBean.getPatientid(), "1");
                }
            }
        });

        // Replacing the adapter also redraws the header added in findIds, because the header stays
        // attached to the list view.
        elv.setAdapter(adapter);
    }

    private void manageListViewLocal() {
    }
}
