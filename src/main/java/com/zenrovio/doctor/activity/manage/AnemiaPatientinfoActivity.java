/*
 * A form that loads a patient's baseline anemia data (a diagnosis, high and low blood pressure,
 * and hemoglobin) and lets the user pick one of two diagnoses, edit the three numbers, validate
 * them and save. findIds binds the views, builds the diagnosis dialog, reads the patient id from
 * the launching Intent and starts the load request. onTaskSuccess tells the load and save replies
 * apart by request code: a load fills the fields, and a save shows a toast. onClick handles every
 * click, including back, save, opening the dialog, focusing a field and the two diagnosis choices
 * inside the dialog. The inner WebAppInterface holds methods annotated for calls from JavaScript.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.TitleWebActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.model.AnemiapatientinfoModel;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

public class AnemiaPatientinfoActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * spinx and hpinx are the two choice rows inside the diagnosis dialog view, and their clicks
     * go to this activity's onClick.
     */
    private TextView tv_save, tv_diagnostic, tv_bloodpressurehigh, tv_bloodpressurelow, tv_hemoglobin, spinx, hpinx;
    private EditText ed_bloodpressurehigh, ed_bloodpressurelow, ed_hemoglobin;
    private LinearLayout ll_diagnostic, ll_bloodpressurehigh, ll_bloodpressurelow, ll_hemoglobin;
    /**
     * Built once in findIds and reused each time the diagnosis row is tapped. A choice in it
     * dismisses it.
     */
    private AlertDialog dialog_diagnostic;
    private String fromWho = "";
    private View view;
    /**
     * Replaced in findIds by the Intent's "patientid" extra, which is null if the extra is absent.
     * The same id is sent with both the load and the save request.
     */
    private String patientid = "";
    private String patientname = "";

    public AnemiaPatientinfoActivity() {
        super(R.layout.act_anemia_patient_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskFinished(String requestCode) {
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Load and save replies both arrive here, and the request code decides which branch runs.
        if (model.getRequest_code().equals("rq_get_anemia_patient_info")) {
            // The load reply's result is cast to AnemiapatientinfoModel. A null result leaves the
            // fields as they are.
            AnemiapatientinfoModel anemiapatientinfoModel = (AnemiapatientinfoModel) model.getResult();
            if (anemiapatientinfoModel != null) {
                // A null or empty server value becomes an empty field, so the same form can open
                // blank for a new patient.
                tv_diagnostic.setText(TextUtils.isEmpty(anemiapatientinfoModel.getDiagnostic()) ? "" : anemiapatientinfoModel
                        .getDiagnostic());
                ed_bloodpressurehigh.setText(TextUtils.isEmpty(anemiapatientinfoModel.getBloodpressurehigh()) ? ""
                        : anemiapatientinfoModel.getBloodpressurehigh());
                ed_bloodpressurelow.setText(TextUtils.isEmpty(anemiapatientinfoModel.getBloodpressurelow()) ? ""
                        : anemiapatientinfoModel.getBloodpressurelow());
                ed_hemoglobin.setText(TextUtils.isEmpty(anemiapatientinfoModel.getHemoglobin()) ? "" : anemiapatientinfoModel.getHemoglobin());
            }
        } else if (model.getRequest_code().equals("rq_set_anemia_patient_info")) {
            // Toast shown only after the server accepts the save request sent from onClick.
            showToast("保存成功");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_save:
                // In the shown code, the diagnosis label is set only by the two dialog choices or
                // by loaded data.
                String diag = tv_diagnostic.getText().toString();
                String bph = ed_bloodpressurehigh.getText().toString();
                String bpl = ed_bloodpressurelow.getText().toString();
                String hb = ed_hemoglobin.getText().toString();
                // The checks run in a fixed order: diagnosis, both pressures, then hemoglobin.
                // Only the first failure is toasted, and nothing is sent.
                if (TextUtils.isEmpty(diag)) {
                    showToast("请选择诊断");
                    return;
                }
                if (TextUtils.isEmpty(bph) || TextUtils.isEmpty(bpl)) {
                    showToast("请输入血压值");
                    return;
                }
                if (TextUtils.isEmpty(hb)) {
                    showToast("请输入血红蛋白值");
                    return;
                }
                try {
                    // A non-numeric value such as "abc" throws and gets the same toast as a
                    // non-positive value. For example, "0" and "-5" are rejected, and "120" and
                    // "80.5" pass.
                    if (Float.parseFloat(bph) <= 0 || Float.parseFloat(bpl) <= 0) {
                        showToast("血压值必须是正数");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast("血压值必须是正数");
                    return;
                }
                try {
                    // Same rule for hemoglobin: it must parse as a float and be greater than zero.
                    if (Float.parseFloat(hb) <= 0) {
                        showToast("血红蛋白值必须是正数");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast("血红蛋白值必须是正数");
                    return;
                }
                // The typed strings are sent, not the parsed floats, so "120.50" goes out exactly
                // as entered. The reply comes back to onTaskSuccess.
                ProtocolBill.getInstance().setanemiapatientinfo(this, this, patientid, diag, bph, bpl, hb);
                break;
            case R.id.ll_diagnostic:
                dialog_diagnostic.show();
                break;
            case R.id.ll_bloodpressurehigh:
                // Tapping the surrounding row makes the field focusable, focuses it and forces the
                // soft keyboard visible. The input mode stays set on the window afterwards.
                ed_bloodpressurehigh.setFocusable(true);
                ed_bloodpressurehigh.setFocusableInTouchMode(true);
                ed_bloodpressurehigh.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            case R.id.ll_bloodpressurelow:
                ed_bloodpressurelow.setFocusable(true);
                ed_bloodpressurelow.setFocusableInTouchMode(true);
                ed_bloodpressurelow.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            case R.id.ll_hemoglobin:
                ed_hemoglobin.setFocusable(true);
                ed_hemoglobin.setFocusableInTouchMode(true);
                ed_hemoglobin.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            case R.id.tv_user_hpinx:
                // The label text set here is the exact diagnosis string that save later sends.
                tv_diagnostic.setText("化疗相关性贫血");
                dialog_diagnostic.dismiss();
                break;
            case R.id.tv_user_spinx:
                tv_diagnostic.setText("肾性贫血");
                dialog_diagnostic.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void findIds() {
        // The TitleBar is stored in the inherited field, and the back icon's clicks are handed to
        // this activity.
        titleBar = new TitleBar(this, "填写基线数据");
        titleBar.setIv_left(R.drawable.btn_title_left, this);

        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        tv_diagnostic = (TextView) findViewById(R.id.tv_diagnostic);
        tv_bloodpressurehigh = (TextView) findViewById(R.id.tv_bloodpressurehigh);
        tv_bloodpressurelow = (TextView) findViewById(R.id.tv_bloodpressurelow);
        tv_hemoglobin = (TextView) findViewById(R.id.tv_hemoglobin);

        ed_bloodpressurehigh = (EditText) findViewById(R.id.ed_bloodpressurehigh);
        ed_bloodpressurelow = (EditText) findViewById(R.id.ed_bloodpressurelow);
        ed_hemoglobin = (EditText) findViewById(R.id.ed_hemoglobin);

        ll_diagnostic = (LinearLayout) findViewById(R.id.ll_diagnostic);
        ll_bloodpressurehigh = (LinearLayout) findViewById(R.id.ll_bloodpressurehigh);
        ll_bloodpressurelow = (LinearLayout) findViewById(R.id.ll_bloodpressurelow);
        ll_hemoglobin = (LinearLayout) findViewById(R.id.ll_hemoglobin);
        ll_diagnostic.setOnClickListener(this);
        ll_bloodpressurehigh.setOnClickListener(this);
        ll_bloodpressurelow.setOnClickListener(this);
        ll_hemoglobin.setOnClickListener(this);

        // The dialog content is inflated with no parent, and its two choice rows get this activity
        // as click listener before the dialog is created.
        view = LayoutInflater.from(this).inflate(R.layout.dialog_diagnostic, null);
        spinx = (TextView) view.findViewById(R.id.tv_user_spinx);
        hpinx = (TextView) view.findViewById(R.id.tv_user_hpinx);
        spinx.setOnClickListener(this);
        hpinx.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        dialog_diagnostic = builder.create();

        // The extras are read after every view is bound. The load request is issued last, so the
        // fields exist when the reply fills them.
        fromWho = getIntent().getStringExtra("data");
        patientid = getIntent().getStringExtra("patientid");
        patientname = getIntent().getStringExtra("patientname");
        ProtocolBill.getInstance().getanemiapatientinfo(this, this, patientid);
    }

    @Override
    public void initViews() {
    }

    /**
     * Each method acts on the enclosing activity. mContext is stored but not needed by the methods
     * shown.
     */
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void setTitleFromAndroid(final String mTilte) {
            // WebView calls JavaScript interface methods off the UI thread, so the title change is
            // posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(mTilte);
                }
            });
        }

        @JavascriptInterface
        public void openwebview(String url) {
            // A null or empty url is ignored, and no page opens.
            if (url == null || url.length() == 0) {
                return;
            }
            startActivity(TitleWebActivity.class, url);
        }

        @JavascriptInterface
        public void displayimg(String imgurl) {
            // The image url is passed on without a check.
            startActivity(ImageViewActivity.class, imgurl);
        }

        @JavascriptInterface
        public void gotoappcommunication(final String userid, final String usertype, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // usertype "1" opens a chat built on a doctor model, and "2" opens one built
                    // on a patient model. Any other value does nothing. userid fills both the id
                    // and the acskey.
                    if (usertype.equalsIgnoreCase("1")) {
                        MyDoctorModel doctor = new MyDoctorModel();
                        doctor.setUserid(userid);
                        doctor.setAcskey(userid);
                        startActivity(ChatDetailActivity.class, doctor, message);
                    } else if (usertype.equalsIgnoreCase("2")) {
                        PatientModel patient = new PatientModel();
                        patient.setAcskey(userid);
                        patient.setUserid(userid);
                        startActivity(ChatDetailActivity.class, patient, message);
                    }
                }
            });
        }
    }
}
