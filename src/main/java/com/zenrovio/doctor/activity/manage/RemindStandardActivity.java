/*
 * Views and edits one patient's reminder standard. It has four numeric bounds, an "empty" min and
 * max and a "noempty" min and max, plus four on/off flags. initViews loads the current
 * StandardModel. onClick stores in id_saved which item was touched (1–4 for bounds, 5–8 for
 * switches), then either opens the number picker or sends at once. setDoctorRemind always resends
 * all eight values with only the touched one replaced, tagged "rq_setremind_standard_" plus
 * id_saved. onTaskSuccess matches that tag and copies the new value into standard and the views
 * only after the reply succeeds.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.StandardModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.widget.NumberPickTwo;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 提醒标准
 */
public class RemindStandardActivity extends BaseProtocolActivity implements
        View.OnClickListener {
    /**
     * Switchers 1–4 mirror emptyflag, noemptyflag, lowbloodflag and norecordflag in that order.
     * Selected means the flag is "1".
     */
    private ImageView iv_switcher_1;
    private ImageView iv_switcher_2;
    private ImageView iv_switcher_3;
    private ImageView iv_switcher_4;

    private TextView tv_empty_left;
    private TextView tv_empty_right;
    private TextView tv_after_left;
    private TextView tv_after_right;

    /**
     * Stays null until the load reply arrives; setDoctorRemind refuses to send anything before
     * then.
     */
    private StandardModel standard;
    private PatientModel patient;
    private NumberPickTwo picker;

    /**
     * Picker results joined as value_left + "." + value_right. For example, 7 and 5 give "7.5",
     * and the defaults give "1.0".
     */
    private int value_left = 1;
    private int value_right = 0;

    /**
     * Decides both which value setDoctorRemind replaces and which success branch will apply the
     * reply.
     */
    private int id_saved;

    public RemindStandardActivity() {
        super(R.layout.act_remind_standard);
    }

    @Override
    public void findIds() {
        // Read here rather than in initViews because initViews needs the patient id right away.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        titleBar = new TitleBar(this, "提醒标准");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        iv_switcher_1 = (ImageView) findViewById(R.id.iv_switcher_1);
        iv_switcher_1.setOnClickListener(this);
        iv_switcher_2 = (ImageView) findViewById(R.id.iv_switcher_2);
        iv_switcher_2.setOnClickListener(this);
        iv_switcher_3 = (ImageView) findViewById(R.id.iv_switcher_3);
        iv_switcher_3.setOnClickListener(this);
        iv_switcher_4 = (ImageView) findViewById(R.id.iv_switcher_4);
        iv_switcher_4.setOnClickListener(this);

        tv_empty_left = (TextView) findViewById(R.id.tv_empty_left);
        // OR-ing in the underline flag keeps the view's other paint flags.
        tv_empty_left.setPaintFlags(tv_empty_left.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_empty_right = (TextView) findViewById(R.id.tv_empty_right);
        tv_empty_right.setPaintFlags(tv_empty_right.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_after_left = (TextView) findViewById(R.id.tv_after_left);
        tv_after_left.setPaintFlags(tv_after_left.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_after_right = (TextView) findViewById(R.id.tv_after_right);
        tv_after_right.setPaintFlags(tv_after_right.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initViews() {
        // The picker is built before the load, so it exists before any bound can be edited.
        initNumberPickers();
        ProtocolBill.getInstance().getDoctorRemind(this, this,
                patient.getPatientid());
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Every successful reply sets RESULT_OK, including the initial load.
        setResult(Activity.RESULT_OK);
        if (model.getRequest_code().equals("rq_getremind_standard")) {
            standard = (StandardModel) model.getResult();
            if (standard != null) {
                tv_empty_left.setText(standard.getEmptymin() + "");
                tv_empty_right.setText(standard.getEmptymax() + "");
                tv_after_left.setText(standard.getNoemptymin() + "");
                tv_after_right.setText(standard.getNoemptymax() + "");
                // Only the exact string "1" selects a switch; null or any other value leaves it
                // unselected.
                if ("1".equals(standard.getEmptyflag())) {
                    iv_switcher_1.setSelected(true);
                } else {
                    iv_switcher_1.setSelected(false);
                }
                if ("1".equals(standard.getNoemptyflag())) {
                    iv_switcher_2.setSelected(true);
                } else {
                    iv_switcher_2.setSelected(false);
                }
                if ("1".equals(standard.getLowbloodflag())) {
                    iv_switcher_3.setSelected(true);
                } else {
                    iv_switcher_3.setSelected(false);
                }
                if ("1".equals(standard.getNorecordflag())) {
                    iv_switcher_4.setSelected(true);
                } else {
                    iv_switcher_4.setSelected(false);
                }
            }
        } else if (model.getRequest_code().equals("rq_setremind_standard_1")) {
            showToast(model.getError_msg());
            // The success branches rebuild the shown value from value_left and value_right as they
            // stand when the reply arrives. The server's error_msg is shown as a toast even on
            // success.
            standard.setEmptymin(value_left + "." + value_right);
            tv_empty_left.setText(value_left + "." + value_right);
        } else if (model.getRequest_code().equals("rq_setremind_standard_2")) {
            showToast(model.getError_msg());
            standard.setEmptymax(value_left + "." + value_right);
            tv_empty_right.setText(value_left + "." + value_right);
        } else if (model.getRequest_code().equals("rq_setremind_standard_3")) {
            showToast(model.getError_msg());
            standard.setNoemptymin(value_left + "." + value_right);
            tv_after_left.setText(value_left + "." + value_right);
        } else if (model.getRequest_code().equals("rq_setremind_standard_4")) {
            showToast(model.getError_msg());
            standard.setNoemptymax(value_left + "." + value_right);
            tv_after_right.setText(value_left + "." + value_right);
        } else if (model.getRequest_code().equals("rq_setremind_standard_5")) {
            showToast(model.getError_msg());
            // The new flag is worked out from the switch before it flips, matching what was sent.
            // For example, a selected switch sent "0", is stored as "0", and then shows
            // unselected.
            String emptyflag = (iv_switcher_1.isSelected()) ? "0" : "1";
            standard.setEmptyflag(emptyflag);
            iv_switcher_1.setSelected(!iv_switcher_1.isSelected());
        } else if (model.getRequest_code().equals("rq_setremind_standard_6")) {
            showToast(model.getError_msg());
            String noemptyflag = (iv_switcher_2.isSelected()) ? "0" : "1";
            standard.setNoemptyflag(noemptyflag);
            iv_switcher_2.setSelected(!iv_switcher_2.isSelected());
        } else if (model.getRequest_code().equals("rq_setremind_standard_7")) {
            showToast(model.getError_msg());
            String lowbloodflag = (iv_switcher_3.isSelected()) ? "0" : "1";
            standard.setLowbloodflag(lowbloodflag);
            iv_switcher_3.setSelected(!iv_switcher_3.isSelected());
        } else if (model.getRequest_code().equals("rq_setremind_standard_8")) {
            showToast(model.getError_msg());
            String norecordflag = (iv_switcher_4.isSelected()) ? "0" : "1";
            standard.setNorecordflag(norecordflag);
            iv_switcher_4.setSelected(!iv_switcher_4.isSelected());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Bound views open the picker first and send on confirm; switches send immediately.
            case R.id.ll_left:
                finish();
                break;
            case R.id.iv_switcher_1:
                id_saved = 5;
                setDoctorRemind();
                break;
            case R.id.iv_switcher_2:
                id_saved = 6;
                setDoctorRemind();
                break;
            case R.id.iv_switcher_3:
                id_saved = 7;
                setDoctorRemind();
                break;
            case R.id.iv_switcher_4:
                id_saved = 8;
                setDoctorRemind();
                break;
            case R.id.tv_empty_left:
                id_saved = 1;
                showNumPicker();
                break;
            case R.id.tv_empty_right:
                id_saved = 2;
                showNumPicker();
                break;
            case R.id.tv_after_left:
                id_saved = 3;
                showNumPicker();
                break;
            case R.id.tv_after_right:
                id_saved = 4;
                showNumPicker();
                break;
            default:
                break;
        }
    }

    private void initNumberPickers() {
        // Each listener copies its wheel's new value into the shared field as the user scrolls;
        // nothing is sent until the positive button is pressed.
        NumberPicker.OnValueChangeListener ocl22 = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                value_left = newVal;
            }
        };
        NumberPicker.OnValueChangeListener ocl11 = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                value_right = newVal;
            }
        };
        // The numbers 1, 35, 0 and 9 go to NumberPickTwo alongside the two listeners, whose values
        // become the whole part and the digit after the point.
        picker = new NumberPickTwo(this, "", 1, 35, 0, 9, ocl22, ocl11, null);
    }

    private void showNumPicker() {
        // The same picker is reused for all four bounds. Its confirm handler dismisses it and
        // sends using whatever id_saved the last click set.
        picker.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                setDoctorRemind();
            }
        });
        picker.show();

    }

    private void setDoctorRemind() {
        // Blocks every edit until the current standard has loaded, since each request must carry
        // all the existing values.
        if (standard == null) {
            showToast("获取指标失败");
            return;
        }
        // Parses the same "left.right" string that will be sent, so the range checks test exactly
        // the sent value.
        float now = StrParseUtil.parseFloat(value_left + "." + value_right);
        switch (id_saved) {
            case 1:
                // A new minimum is rejected only if it is above the stored maximum, so equal
                // values pass. For example, max "7.0" rejects 7.5 and accepts 7.0.
                if (StrParseUtil.parseFloat(standard.getEmptymax()) < now) {
                    showToast("最小值不能大于最大值");
                    return;
                }
                // Argument order is four flags, then empty min, empty max, noempty min, noempty
                // max, the patient id and the request tag. Each case swaps exactly one of these
                // slots.
                ProtocolBill.getInstance().setDoctorRemind(this, this,
                        standard.getEmptyflag(), standard.getNoemptyflag(), standard.getLowbloodflag(),
                        standard.getNorecordflag(), value_left + "." + value_right,
                        standard.getEmptymax(), standard.getNoemptymin(),
                        standard.getNoemptymax(), patient.getPatientid(),
                        "rq_setremind_standard_1");
                break;
            case 2:
                // A new maximum is rejected only if it is below the stored minimum.
                if (StrParseUtil.parseFloat(standard.getEmptymin()) > now) {
                    showToast("最大值不能小于最小值");
                    return;
                }
                ProtocolBill.getInstance().setDoctorRemind(this, this,
                        standard.getEmptyflag(), standard.getNoemptyflag(), standard.getLowbloodflag(),
                        standard.getNorecordflag(), standard.getEmptymin(),
                        value_left + "." + value_right, standard.getNoemptymin(),
                        standard.getNoemptymax(), patient.getPatientid(),
                        "rq_setremind_standard_2");
                break;
            case 3:
                if (StrParseUtil.parseFloat(standard.getNoemptymax()) < now) {
                    showToast("最小值不能大于最大值");
                    return;
                }
                ProtocolBill.getInstance().setDoctorRemind(this, this,
                        standard.getEmptyflag(), standard.getNoemptyflag(),
                        standard.getLowbloodflag(), standard.getNorecordflag(),
                        standard.getEmptymin(), standard.getEmptymax(), value_left
                                + "." + value_right, standard.getNoemptymax(),
                        patient.getPatientid(), "rq_setremind_standard_3");
                break;
            case 4:
                if (StrParseUtil.parseFloat(standard.getNoemptymin()) > now) {
                    showToast("最大值不能小于最小值");
                    return;
                }
                ProtocolBill.getInstance().setDoctorRemind(this, this,
                        standard.getEmptyflag(), standard.getNoemptyflag(),
                        standard.getLowbloodflag(), standard.getNorecordflag(),
                        standard.getEmptymin(), standard.getEmptymax(),
                        standard.getNoemptymin(), value_left + "." + value_right,
                        patient.getPatientid(), "rq_setremind_standard_4");
                break;
            case 5:
                // Sends the opposite of the switch's current state. The switch itself flips only
                // in the success branch, so a failed request leaves it as it was.
                String emptyflag = (iv_switcher_1.isSelected()) ? "0" : "1";
                ProtocolBill.getInstance().setDoctorRemind(this, this,
                        emptyflag, standard.getNoemptyflag(), standard.getLowbloodflag(),
                        standard.getNorecordflag(), standard.getEmptymin(),
                        standard.getEmptymax(), standard.getNoemptymin(),
                        standard.getNoemptymax(), patient.getPatientid(),
                        "rq_setremind_standard_5");
                break;
            case 6:
                String noemptyflag = (iv_switcher_2.isSelected()) ? "0" : "1";
                ProtocolBill.getInstance().setDoctorRemind(this, this,
                        standard.getEmptyflag(), noemptyflag, standard.getLowbloodflag(),
                        standard.getNorecordflag(), standard.getEmptymin(),
                        standard.getEmptymax(), standard.getNoemptymin(),
                        standard.getNoemptymax(), patient.getPatientid(),
                        "rq_setremind_standard_6");
                break;
            case 7:
                // Same inversion as the other switches, written with the condition negated.
                String lowbloodflag = (!iv_switcher_3.isSelected()) ? "1" : "0";
                ProtocolBill.getInstance().setDoctorRemind(this, this,
                        standard.getEmptyflag(), standard.getNoemptyflag(), lowbloodflag,
                        standard.getNorecordflag(), standard.getEmptymin(),
                        standard.getEmptymax(), standard.getNoemptymin(),
                        standard.getNoemptymax(), patient.getPatientid(),
                        "rq_setremind_standard_7");
                break;
            case 8:
                String norecordflag = (iv_switcher_4.isSelected()) ? "0" : "1";
                ProtocolBill.getInstance().setDoctorRemind(this, this,
                        standard.getEmptyflag(), standard.getNoemptyflag(),
                        standard.getLowbloodflag(), norecordflag,
                        standard.getEmptymin(), standard.getEmptymax(),
                        standard.getNoemptymin(), standard.getNoemptymax(),
                        patient.getPatientid(), "rq_setremind_standard_8");
                break;
        }
    }
}
