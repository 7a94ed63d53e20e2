/*
 * Shows the services between the logged-in doctor and one patient in an expandable list, with a
 * header tab that leads back to the chat. Each onResume sends two asynchronous requests, one for
 * service status and one for the service list. onTaskSuccess tells the replies apart by request
 * code. The list reply rebuilds the adapter or shows the empty placeholder, and the status reply
 * sets three flags from the group type. The right title button reads isdme to open either a web
 * page or the native patient detail screen.
 */
package com.zenrovio.doctor.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.manage.PatientDetailActivity;
import com.zenrovio.doctor.adapter.DoctorServiceAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.model.DoctorServiceModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.ServiceStatusModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 医生消息界面内 医生服务情况 list 页
 */
public class DoctorServiceListActivity extends BaseProtocolActivity implements View.OnClickListener {
    private ExpandableListView elv;
    private LinearLayout ll_no_data;
    private PatientModel patient;
    private DoctorServiceAdapter doctorServiceAdapter;
    private ArrayList<DoctorServiceModel> doctorServiceModelArrayList;
    private RelativeLayout rl_right;
    private TextView tv_left;

    /**
     * All three are false until the status reply arrives, so a tap on the right button before then
     * opens the native detail screen.
     */
    private boolean isdme=false;
    private boolean ispre=false;
    private boolean issc=false;

    public DoctorServiceListActivity() {
        super(R.layout.act_doctor_service);
    }

    @Override
    public void findIds() {
        elv = (ExpandableListView) findViewById(R.id.elv);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        // The patient comes from the "data" extra and is dereferenced in initViews and onResume
        // without a null check, so the screen that launches this one must supply it.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, patient.getUserrealnameOrNickName());
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.getRight().setText("患者资料");
        titleBar.getRight().setOnClickListener(this);
        initHeadCommonTwo("医生消息", "服务情况", "case_right");
        headCommonTwo.getTv_common_head_left().setOnClickListener(this);
        // The list starts visible with the placeholder hidden; the first list reply decides which
        // one stays.
        doctorServiceModelArrayList = new ArrayList<DoctorServiceModel>();
        elv.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Both requests are sent again on every resume, so returning from the detail or web screen
        // refreshes the data; nothing here fixes the order in which the replies arrive.
        super.onResume();

        ProtocolBill.getInstance().getPatientServiceStatus(this, this, getDoctorId(), patient.getPatientid());
        ProtocolBill.getInstance().getPatientServiceList(this, this, getNowUser().getUserid(), patient.getPatientid());
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if (result.getRequest_code().equals("rq_get_patient_service_list")) {//服务情况
            doctorServiceModelArrayList = (ArrayList<DoctorServiceModel>) result.getResult();
            // An empty list hides the list view and shows the no-data layout instead.
            if (doctorServiceModelArrayList.size() > 0) {
                elv.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);

                // A new adapter is built for each reply, which resets expansion, so the loop below
                // expands the groups again.
                doctorServiceAdapter = new DoctorServiceAdapter(this, doctorServiceModelArrayList);
                doctorServiceAdapter.notifyDataSetChanged();
                elv.setAdapter(doctorServiceAdapter);

                // Expands each group without animation so that every service's children show at
                // once.
                for (int i = 0; i < doctorServiceAdapter.getGroupCount(); i++) {
                    elv.expandGroup(i, false);
                }

                doctorServiceAdapter.setListenerGroup(new OnCustomListener() {
                    @Override
                    public void onCustomerListener(View v, int position) {

                    }

                    @Override
                    public void onCustomerListener1(View v, int position) {

                    }
                });

            } else {
                elv.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }else  if(result.getRequest_code().equals("rq_get_patient_service_status")){
            ServiceStatusModel serviceStatusModel=( ServiceStatusModel)result.getResult();
            // Comparing from the literal side means a null group type gives false instead of
            // throwing. Each flag is reassigned on every status reply, so a value from an earlier
            // reply does not linger.
            if("40".equals(serviceStatusModel.getGrouptype())||"41".equals(serviceStatusModel.getGrouptype())||"42".equals(serviceStatusModel.getGrouptype())){
                isdme=true;
            }else{
                isdme=false;
            }
            if("10".equals(serviceStatusModel.getGrouptype())||"11".equals(serviceStatusModel.getGrouptype())){
                ispre=true;
            }else{
                ispre=false;
            }
            if("50".equals(serviceStatusModel.getGrouptype())||"51".equals(serviceStatusModel.getGrouptype())){
                issc=true;
            }else{
                issc=false;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID among the listeners this activity registered on the title bar and
        // the header.
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_common_head_left:
                // Opens the chat for the same patient and closes this screen, so the two tabs
                // replace each other rather than stack.
                startActivity(ChatDetailActivity.class,patient);
                finish();
                break;
            case R.id.tv_right:
                if(isdme){
                    Intent intent = new Intent(this, UrlWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The web page receives the doctor's acskey and the patient ID as query
                    // parameters; request code 2052 tags the result.
                    intent.putExtra("data","https://wx.portal.example/activity/dme/view/patientdetail.html?doctorid="+getNowUser().getAcskey()+"&patientid="+patient.getPatientid());
                    startActivityForResult(intent, 2052);
                }else {
                    startActivity(PatientDetailActivity.class, patient);
                }
                break;
        }
    }
}
