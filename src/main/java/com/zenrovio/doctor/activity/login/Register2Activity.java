/*
 * Collects the doctor's profile into one RegRequestObj and passes it on to UploadLicenseActivity.
 * The department and title lists are fetched from ProtocolBill on the first tap and cached. The
 * same dialog picker shows either list. The hospital screen is started with the current regObj and
 * returns a filled-in copy, which replaces it whole. next() checks the fields in a fixed order and
 * only copies them into regObj when all checks pass.
 */
package com.zenrovio.doctor.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.JobModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Registration step 2, the doctor's profile: name, gender, hospital (ProvinceChooseActivity and the
 * hospital search), department, title and licence number; then on to the credential upload, which
 * registers. "data" is the RegRequestObj gathered so far, or (when started for a result) the new
 * account's user id, in which case the form starts empty.
 */
public class Register2Activity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Request code shared by the hospital picker launch and the onActivityResult check.
     */
    private static final int RQ_HOSPITAL = 101;

    private EditText et_name, et_licence;
    private RadioButton rb_male, rb_female;
    private TextView tv_hospital, tv_department, tv_profession;
    /**
     * Built in getIntentData; replaced entirely when the hospital screen returns, so nothing
     * should keep an older reference to it.
     */
    private RegRequestObj regObj;
    /**
     * Null until a non-empty list arrives; a null list makes the next tap fetch it again instead
     * of opening the picker.
     */
    private ArrayList<JobModel> departs, jobs;
    /**
     * Null means "not chosen yet", which is exactly what next() tests; set only by the picker
     * dialog.
     */
    private String departmentId, professionId;

    public Register2Activity() {
        super(R.layout.act_register2);
    }

    @Override
    public void getIntentData() {
        Serializable data = getIntent().getSerializableExtra("data");
        // A missing extra, or one of any other type such as a plain user id, yields an empty
        // RegRequestObj, so regObj is never null afterwards.
        regObj = data instanceof RegRequestObj ? (RegRequestObj) data : new RegRequestObj();
    }

    @Override
    public void findIds() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_licence = (EditText) findViewById(R.id.et_licence);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_hospital.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        tv_profession.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "完善资料");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // The login paths hand over the name the account already has.
        if (!TextUtils.isEmpty(regObj.getUserrealname())) {
            et_name.setText(regObj.getUserrealname());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_hospital:
                // The current regObj goes along so the hospital screen can fill in hospital or
                // remark and send the whole object back.
                startActivityForResult(ProvinceChooseActivity.class, regObj, RQ_HOSPITAL);
                break;
            case R.id.tv_department:
                if (departs == null) {
                    // The reply lands in onTaskSuccess, which caches the list and opens the picker
                    // itself, so one tap is enough even on the first fetch.
                    ProtocolBill.getInstance().getDepartList(this, this);
                } else {
                    choose(departs, true);
                }
                break;
            case R.id.tv_profession:
                if (jobs == null) {
                    ProtocolBill.getInstance().getJobList(this, this);
                } else {
                    choose(jobs, false);
                }
                break;
            case R.id.tv_next:
                next();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with its toast: name, gender, hospital,
     * department, title. The hospital passes if either the chosen hospital or the hand-typed
     * remark is set. The licence is not checked and may be empty.
     */
    private void next() {
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入真实姓名");
        } else if (!rb_male.isChecked() && !rb_female.isChecked()) {
            showToast("请选择性别");
        } else if (TextUtils.isEmpty(regObj.getHospital()) && TextUtils.isEmpty(regObj.getPs())) {
            showToast("请选择医院");
        } else if (departmentId == null) {
            showToast("请选择科室");
        } else if (professionId == null) {
            showToast("请选择职称");
        } else {
            regObj.setName(name);
            // One of the two buttons is known to be checked at this point, so an unchecked male
            // button means female, stored as "0".
            regObj.setGender(rb_male.isChecked() ? "1" : "0");
            regObj.setDepartment(departmentId);
            regObj.setProfession(professionId);
            regObj.setLicence(et_licence.getText().toString().trim());
            // The upload step then always gets a list, even when the earlier steps added no file
            // paths.
            if (regObj.getFilePath() == null) {
                regObj.setFilePath(new ArrayList<String>());
            }
            // A caller waiting for this step closes once the profile is handed on.
            setResult(RESULT_OK);
            // This screen stays open, so the user can come back and change the profile.
            startActivity(UploadLicenseActivity.class, regObj);
        }
    }

    /** Picks a department (its acskey) or a title (its positionid) from the list. */
    private void choose(final ArrayList<JobModel> items, final boolean depart) {
        // names keeps the order of items, so the dialog's index picks the matching JobModel.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        new AlertDialog.Builder(this).setTitle(depart ? "请选择科室" : "请选择职称")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JobModel item = items.get(which);
                        if (depart) {
                            departmentId = item.getAcskey();
                            tv_department.setText(item.getName());
                        } else {
                            professionId = item.getPositionid();
                            tv_profession.setText(item.getName());
                        }
                    }
                }).show();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskSuccess(BaseModel result) {
        // Replies are told apart by request code; replies to any other request are ignored.
        boolean depart = "rq_depart".equals(result.getRequest_code());
        if (depart || "rq_job".equals(result.getRequest_code())) {
            ArrayList<JobModel> list = (ArrayList<JobModel>) result.getResult();
            // An empty or missing list is not cached and opens no dialog, so the next tap asks the
            // server again.
            if (list == null || list.isEmpty()) {
                return;
            }
            if (depart) {
                departs = list;
            } else {
                jobs = list;
            }
            choose(list, depart);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_HOSPITAL && resultCode == RESULT_OK && data != null) {
            regObj = (RegRequestObj) data.getSerializableExtra("data");
            // A hospital typed by hand comes back as the remark.
            tv_hospital.setText(TextUtils.isEmpty(regObj.getHospitalName()) ? regObj.getPs() : regObj.getHospitalName());
        }
    }
}
