/*
 * Lets the user view and change, for the patient id passed in the launching Intent, four blood
 * glucose bounds (fasting and non-fasting minimum and maximum) and an HbA1c value, then saves them
 * through ProtocolBill. findIds reads the Intent extras and picks the starting tab, and initViews
 * builds one picker per value plus a dialog for the non-fasting maximum before requesting the
 * stored values. onTaskSuccess fills pickers and labels from the loaded model and handles both
 * save replies. The num1_/num2_ pairs hold each picker's integer part and single decimal digit.
 * The String fields hold the confirmed values that the checks and save calls read.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.BloodIndicatorsModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.NumberPickTwo;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * One instance is the click listener for the title bar, the tab headers, the value labels, the
 * save buttons and every view inside the custom input dialog, so onClick tells them apart by view
 * id.
 */
public class ChangeBloodSugerActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {
    private TextView tv_emptymin, tv_emptymax, tv_noemptymin, tv_noemptymax, tv_default_btn, tv_hba1c, tv_save_btn, tv_save_hba1c_btn;
    private LinearLayout ll_blood_suger_chage, ll_tab_blood_suger, ll_tab_hba1c;
    private NumberPickTwo number_emptymin, number_emptymax, number_noemptymin, number_noemptymax;
    private NumberPickTwo number_hba1c;
    /**
     * patientid comes from the "data" extra and is used as the patient id in every request, and
     * also as the acskey, user id and patient id of the PatientModel handed to ChatDetailActivity.
     */
    private String patientid, patientname;
    /**
     * When ismsd is "yes" the screen opens on the HbA1c tab. When ispre is "yes" the load step
     * uses its alternate set of fallback values for empty fields.
     */
    private String ismsd, ispre;
    /**
     * Each pair splits a value into its integer part and one decimal digit, e.g. 4 and 4 form
     * "4.4". The picker listeners and the load step both write to them, and confirm joins them
     * with a dot.
     */
    private int num1_emptymin = 1, num2_emptymin = 0;
    private int num1_emptymax = 1, num2_emptymax = 0;
    private int num1_noemptymin = 1, num2_noemptymin = 0;
    private int num1_noemptymax = 1, num2_noemptymax = 0;
    private String acskey = null;
    private int num1_hba1c = 1, num2_hba1c = 0;
    private UserModel user;
    /**
     * Defaults to true when the extra is absent. When true, a successful save hands the reply back
     * to the caller instead of messaging the patient.
     */
    private boolean mIsChatActivity;
    /**
     * These are the confirmed values sent to the server. They stay null until the load reply or a
     * picker confirm sets them, so checkSave rejects a save made before either happens.
     */
    private String emptymin, emptymax, noemptymin, noemptymax, hba1c;
    /**
     * Only the value "ChatDetailActivity" has an effect: after a save in non-chat mode, it opens
     * the chat screen for this patient.
     */
    private String gotoActivity;

    public ChangeBloodSugerActivity() {
        super(R.layout.act_bloodsuger_change);
    }

    /**
     * Dispatches on the reply's request code. It handles two save replies, which share one flow,
     * and the load reply, which seeds every picker and label.
     */
    @Override
    public void onTaskSuccess(BaseModel model) {
        // The reply's result is turned into text with toString in both modes, so a null result
        // would throw here before the activity finishes.
        if ("rq_set_blood_suger".equals(model.getRequest_code())) {
            Object o = model.getResult();
            showToast("设置成功");
            if (mIsChatActivity) {
                Intent intent = new Intent();
                // The caller receives the reply text under the "ChangeBloodSuger" extra with
                // RESULT_OK.
                intent.putExtra("ChangeBloodSuger", o.toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Outside chat mode the same text is both posted as a doctor message of type "1"
                // and passed to sendMessage for this patient, and only then does the activity
                // close.
                ProtocolBill.getInstance().adddoctormessage(this, this, getNowUser().getUserid(), patientid, o.toString(), "1");
                sendMessage(o.toString(), patientid);
                if ("ChatDetailActivity".equals(gotoActivity)) {
                    PatientModel pModel = new PatientModel();
                    pModel.setAcskey(patientid);
                    pModel.setUserid(patientid);
                    pModel.setPatientid(patientid);
                    pModel.setUserrealname(patientname);
                    startActivity(ChatDetailActivity.class, pModel);
                }
                finish();
            }
        } else if ("rq_set_hba1c".equals(model.getRequest_code())) {
            Object o = model.getResult();
            showToast("设置成功");
            if (mIsChatActivity) {
                Intent intent = new Intent();
                intent.putExtra("ChangeBloodSuger", o.toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ProtocolBill.getInstance().adddoctormessage(this, this, getNowUser().getUserid(), patientid, o.toString(), "1");
                sendMessage(o.toString(), patientid);
                if ("ChatDetailActivity".equals(gotoActivity)) {
                    PatientModel pModel = new PatientModel();
                    pModel.setAcskey(patientid);
                    pModel.setUserid(patientid);
                    pModel.setPatientid(patientid);
                    pModel.setUserrealname(patientname);
                    startActivity(ChatDetailActivity.class, pModel);
                }
                finish();
            }
        } else if ("rq_get_blood_suger".equals(model.getRequest_code())) {
            Object o = model.getResult();
            if (o != null) {
                BloodIndicatorsModel bModel = (BloodIndicatorsModel) o;
                // ispre is read again from the Intent here, so its value does not depend on
                // findIds having run first.
                ispre = getIntent().getStringExtra("ispre");

                // An empty stored value falls back to a fixed string chosen by ispre. For example,
                // with ispre "yes" and no stored fasting minimum, "3.9" is used and the picker is
                // set to 3 and 9.
                if (TextUtils.isEmpty(bModel.getEmptymin())) {
                    if ("yes".equals(ispre)) {
                        emptymin = "3.9";
                    } else {
                        emptymin = "4.4";
                    }
                } else {
                    emptymin = bModel.getEmptymin();
                }
                // The split is on a literal dot, and index 1 is read directly. Every value from
                // here up to the non-fasting maximum is therefore expected to carry exactly one
                // decimal part.
                String[] temps = emptymin.split("\\.");
                num1_emptymin = Integer.valueOf(temps[0]);
                num2_emptymin = Integer.valueOf(temps[1]);
                number_emptymin.setDefaultValue(num1_emptymin, num2_emptymin);
                if (TextUtils.isEmpty(bModel.getEmptymax())) {
                    if ("yes".equals(ispre)) {
                        emptymax = "6.1";
                    } else {
                        emptymax = "7.0";
                    }
                } else {
                    emptymax = bModel.getEmptymax();
                }
                temps = emptymax.split("\\.");
                num1_emptymax = Integer.valueOf(temps[0]);
                num2_emptymax = Integer.valueOf(temps[1]);
                number_emptymax.setDefaultValue(num1_emptymax, num2_emptymax);
                // The non-fasting minimum has one fallback whatever ispre says.
                if (TextUtils.isEmpty(bModel.getNoemptymin())) {
                    noemptymin = "4.4";
                } else {
                    noemptymin = bModel.getNoemptymin();
                }
                temps = noemptymin.split("\\.");
                num1_noemptymin = Integer.valueOf(temps[0]);
                num2_noemptymin = Integer.valueOf(temps[1]);
                number_noemptymin.setDefaultValue(num1_noemptymin, num2_noemptymin);
                if (TextUtils.isEmpty(bModel.getNoemptymax())) {
                    if ("yes".equals(ispre)) {
                        noemptymax = "7.8";
                    } else {
                        noemptymax = "10.0";
                    }
                } else {
                    noemptymax = bModel.getNoemptymax();
                }
                temps = noemptymax.split("\\.");
                num1_noemptymax = Integer.valueOf(temps[0]);
                // Only this value accepts a whole number: "10" splits into one element and becomes
                // 10 and 0. saveNoemptymax can store typed text without a decimal point.
                num2_noemptymax = temps.length > 1 ? Integer.valueOf(temps[1]) : 0;
                number_noemptymax.setDefaultValue(num1_noemptymax, num2_noemptymax);
                if (TextUtils.isEmpty(bModel.getHba1c())) {
                    hba1c = "7.0";
                } else {
                    hba1c = bModel.getHba1c();
                }
                // If the HbA1c text cannot be parsed, the picker falls back to 7 and 0. The label
                // below still shows the raw stored text.
                try {
                    String[] temp3 = hba1c.split("\\.");
                    num1_hba1c = Integer.valueOf(temp3[0]);
                    num2_hba1c = Integer.valueOf(temp3[1]);
                } catch (Exception e) {
                    num1_hba1c = 7;
                    num2_hba1c = 0;
                }
                number_hba1c.setDefaultValue(num1_hba1c, num2_hba1c);
                // The labels show the strings as stored or defaulted, not values rebuilt from the
                // picker pairs. For example, "7" for HbA1c is displayed as "7" while the picker
                // sits at 7.0.
                tv_emptymin.setText(emptymin);
                tv_emptymax.setText(emptymax);
                tv_noemptymin.setText(noemptymin);
                tv_noemptymax.setText(noemptymax);
                tv_hba1c.setText(hba1c);

            }
        }
    }

    /**
     * These are the views of the custom dialog for the non-fasting maximum. All are created in
     * initInput, so that method must run before any of them is clicked.
     */
    private AlertDialog dialog_input;
    private View view_input;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private EditText et_noemptymax;
    private LinearLayout ll_icb1, ll_icb2, ll_icb3;
    private ImageView iv_cb1, iv_cb2, iv_cb3;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three option rows act as a radio group: clearing all three and then selecting
            // one keeps exactly one check icon selected.
            case R.id.ll_icb1:
                setAllSclectFalse();
                iv_cb1.setSelected(true);
                break;
            case R.id.ll_icb2:
                setAllSclectFalse();
                iv_cb2.setSelected(true);
                break;
            case R.id.ll_icb3:
                setAllSclectFalse();
                iv_cb3.setSelected(true);
                break;
            // The soft keyboard is hidden against the edit field's window before the dialog is
            // dismissed, so it does not stay on screen after cancelling.
            case R.id.tv_cancel:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_noemptymax.getWindowToken(), 0);
                dialog_input.dismiss();
                break;
            // Tapping the edit field selects the third, custom-value option. The focus listener in
            // initInput does the same when the field gains focus.
            case R.id.et_noemptymax:
                setAllSclectFalse();
                iv_cb3.setSelected(true);
                break;
            // The dialog stays open while checkInputValue fails, so the user can correct the text.
            case R.id.tv_confirm:
                if (checkInputValue()) {
                    saveNoemptymax();
                    dialog_input.dismiss();
                }
                break;
            // Switching tabs only swaps the visibility of the two sections. Values confirmed on
            // either tab are kept.
            case R.id.tv_common_head_left://血糖控制目标
                initHeadCommonTwo("血糖控制目标", "糖化控制目标", "case_left");
                ll_tab_blood_suger.setVisibility(View.VISIBLE);
                ll_tab_hba1c.setVisibility(View.GONE);
                break;
            case R.id.tv_common_head_right://糖化控制目标
                initHeadCommonTwo("血糖控制目标", "糖化控制目标", "case_right");
                ll_tab_blood_suger.setVisibility(View.GONE);
                ll_tab_hba1c.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_left:
                finish();
                break;
            // Each value label opens its own picker. The non-fasting maximum label opens the
            // option dialog instead.
            case R.id.tv_emptymin:
                number_emptymin.show();
                break;
            case R.id.tv_emptymax:
                number_emptymax.show();
                break;
            case R.id.tv_noemptymin:
                number_noemptymin.show();
                break;
            case R.id.tv_noemptymax:
                dialog_input.show();
                break;
            case R.id.tv_hba1c:
                number_hba1c.show();
                break;
            // Sends the four confirmed strings with the user's real name and the patient id, only
            // after checkSave passes.
            case R.id.tv_save_btn:
                if (checkSave()) {
                    ProtocolBill.getInstance().setDoctorRemindNew(this, this, user.getUserrealname(), patientid, emptymin, emptymax, noemptymin, noemptymax);
                }
                break;
            case R.id.tv_save_hba1c_btn:
                if (checkSaveH()) {
                    // The HbA1c save sends the user id as well as the real name, unlike the range
                    // save.
                    ProtocolBill.getInstance().setDoctorRemindNewHba1c(this, this, user.getUserid(), user.getUserrealname(), patientid, hba1c);
                }
                break;
            case R.id.tv_right:
                // Opens a web page whose query string carries the doctor id and the patient id.
                startActivity(UrlWebActivity.class, AppConfig.HEAD_URL_8000 + "hmyl/view/doctoradviselist.html?doctorid=" + getDoctorId() + "&patientid=" + patientid);
                break;
            default:
                break;
        }
    }

    /**
     * Validates only when the custom option is selected. The two fixed options always pass. With
     * the custom option, the text must be non-empty, have at most one dot and lie within 1.0 to
     * 35.0 inclusive.
     */
    public boolean checkInputValue() {
        if (iv_cb3.isSelected()) {
            String txt = et_noemptymax.getText().toString().trim();
            if (TextUtils.isEmpty(txt)) {
                ToastUtil.toastShortShow(this, "请输入自定义的目标管理值！");
                return false;
            }
            // Text with more than one decimal digit is rewritten in the field, rounded to one
            // decimal. For example, "7.86" becomes "7.9" before the range check.
            if (txt.contains(".")) {
                String temp[] = txt.split("\\.");
                if (temp.length > 2) {
                    showToast("您输入的数值有误，自定义的值范围为：1.0-35.0");
                    return false;
                } else if (temp.length == 2) {

                    if (temp[1].length() > 1) {
                        float f = Float.valueOf(txt);
                        et_noemptymax.setText(String.format("%.1f", f));
                    }
                }
            }
            // The field is parsed again, so the range check sees the rounded text. For example,
            // "0.5" fails and "35.0" passes.
            float f = Float.parseFloat(et_noemptymax.getText().toString().trim());
            if (f < 1.0f || f > 35.0f) {
                showToast("您输入的数值有误，自定义的值范围为：1.0-35.0");
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the chosen option's value in noemptymax, and the label shows it with one decimal. For
     * example, typed "12" is kept as "12" in the field and shown as "12.0". The comparison with
     * the non-fasting minimum happens later, in checkSave.
     */
    public void saveNoemptymax() {
        if (iv_cb1.isSelected()) {
            noemptymax = "7.8";
        } else if (iv_cb2.isSelected()) {
            noemptymax = "10.0";
        } else if (iv_cb3.isSelected()) {
            noemptymax = et_noemptymax.getText().toString().trim();
        }
        //转换成小数点后一位显示
        float f = Float.valueOf(noemptymax);
        tv_noemptymax.setText(String.format("%.1f", f));
    }

    /**
     * Builds the option dialog once and wires its views to this activity, with the first fixed
     * option preselected. The dialog is created here but only shown from onClick.
     */
    public void initInput() {
        view_input = LayoutInflater.from(this).inflate(R.layout.dialog_edit_input, null);
        et_noemptymax = (EditText) view_input.findViewById(R.id.et_noemptymax);
        et_noemptymax.setOnClickListener(this);
        et_noemptymax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setAllSclectFalse();
                    iv_cb3.setSelected(true);
                }
            }
        });
        tv_confirm = (TextView) view_input.findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) view_input.findViewById(R.id.tv_cancel);
        ll_icb1 = (LinearLayout) view_input.findViewById(R.id.ll_icb1);
        ll_icb2 = (LinearLayout) view_input.findViewById(R.id.ll_icb2);
        ll_icb3 = (LinearLayout) view_input.findViewById(R.id.ll_icb3);
        iv_cb1 = (ImageView) view_input.findViewById(R.id.iv_cb1);
        iv_cb2 = (ImageView) view_input.findViewById(R.id.iv_cb2);
        iv_cb3 = (ImageView) view_input.findViewById(R.id.iv_cb3);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        ll_icb1.setOnClickListener(this);
        ll_icb2.setOnClickListener(this);
        ll_icb3.setOnClickListener(this);
        // Giving the cancel button focus keeps the edit field from being the focused view. Its
        // focus listener would otherwise switch the selection to the custom option.
        tv_cancel.setFocusable(true);
        tv_cancel.setFocusableInTouchMode(true);
        tv_cancel.requestFocus();
        iv_cb1.setSelected(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view_input);
        dialog_input = builder.create();

    }

    /**
     * Clears all three option icons. Every selection path calls this before selecting one, so only
     * one stays selected.
     */
    public void setAllSclectFalse() {
        iv_cb1.setSelected(false);
        iv_cb2.setSelected(false);
        iv_cb3.setSelected(false);
    }

    /**
     * Checks for emptiness in a fixed order and shows the first missing value. Then it requires
     * each maximum to be strictly greater than its minimum, so equal bounds such as 4.4 and 4.4
     * are rejected.
     */
    private boolean checkSave() {
        if (TextUtils.isEmpty(emptymin)) {
            showToast("请输入空腹血糖最小值");
            return false;
        } else if (TextUtils.isEmpty(emptymax)) {
            showToast("请输入空腹血糖最大值");
            return false;
        } else if (TextUtils.isEmpty(noemptymin)) {
            showToast("请输入非空腹血糖最小值");
            return false;
        } else if (TextUtils.isEmpty(noemptymax)) {
            showToast("请输入非空腹血糖最大值");
            return false;
        } else {
            if (Float.valueOf(emptymax) <= Float.valueOf(emptymin)) {
                showToast("设置的最小值不能大于最大值");
                return false;
            } else if (Float.valueOf(noemptymax) <= Float.valueOf(noemptymin)) {
                showToast("设置的最小值不能大于最大值");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Only checks that an HbA1c value exists. Range limits come from the picker alone.
     */
    private boolean checkSaveH() {
        if (TextUtils.isEmpty(hba1c)) {
            showToast("请输入糖化血红蛋白值");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads all Intent extras and sets up the title bar and tabs. It runs before initViews, which
     * needs patientid for the load request.
     */
    @Override
    public void findIds() {
        titleBar = new TitleBar(this, "设置控制目标");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("历史记录", this);
        tv_emptymin = (TextView) findViewById(R.id.tv_emptymin);
        tv_emptymax = (TextView) findViewById(R.id.tv_emptymax);
        tv_noemptymin = (TextView) findViewById(R.id.tv_noemptymin);
        tv_noemptymax = (TextView) findViewById(R.id.tv_noemptymax);
        tv_default_btn = (TextView) findViewById(R.id.tv_default_btn);
        tv_hba1c = (TextView) findViewById(R.id.tv_hba1c);
        tv_save_btn = (TextView) findViewById(R.id.tv_save_btn);
        tv_save_hba1c_btn = (TextView) findViewById(R.id.tv_save_hba1c_btn);
        ll_blood_suger_chage = (LinearLayout) findViewById(R.id.ll_blood_suger_chage);
        patientid = getIntent().getStringExtra("data");
        // finish() does not return from this method, so the remaining setup still runs when no
        // patient id was passed.
        if (TextUtils.isEmpty(patientid)) {//传来的为空
            finish();
        }
        mIsChatActivity = getIntent().getBooleanExtra("isChatActivity", true);
        gotoActivity = getIntent().getStringExtra("gotoActivity");
        patientname = getIntent().getStringExtra("patientname");
        ismsd = getIntent().getStringExtra("ismsd");
        ispre = getIntent().getStringExtra("ispre");
        ll_tab_blood_suger = (LinearLayout) findViewById(R.id.ll_tab_blood_suger);
        ll_tab_hba1c = (LinearLayout) findViewById(R.id.ll_tab_hba1c);
        // Chooses the starting tab, using the same header call and visibility pair as the tab
        // clicks in onClick.
        if ("yes".equals(ismsd)) {
            initHeadCommonTwo("血糖控制目标", "糖化控制目标", "case_right");
            ll_tab_blood_suger.setVisibility(View.GONE);
            ll_tab_hba1c.setVisibility(View.VISIBLE);
        } else {
            initHeadCommonTwo("血糖控制目标", "糖化控制目标", "case_left");
            ll_tab_blood_suger.setVisibility(View.VISIBLE);
            ll_tab_hba1c.setVisibility(View.GONE);
        }
        headCommonTwo.getTv_common_head_left().setOnClickListener(this);
        headCommonTwo.getTv_common_head_right().setOnClickListener(this);
    }

    /**
     * The pickers must exist before getBloodIndicators is called, because the load reply calls
     * setDefaultValue on each of them. The dialog must exist before the non-fasting maximum label
     * can be tapped.
     */
    @Override
    public void initViews() {
        user = getNowUser();
        tv_emptymin.setOnClickListener(this);
        tv_emptymax.setOnClickListener(this);
        tv_noemptymin.setOnClickListener(this);
        tv_noemptymax.setOnClickListener(this);
        tv_default_btn.setOnClickListener(this);
        tv_hba1c.setOnClickListener(this);
        tv_save_btn.setOnClickListener(this);
        tv_save_hba1c_btn.setOnClickListener(this);
        ll_blood_suger_chage.setOnClickListener(this);
        initEmptymin();
        initEmptymax();
        initNoemptymin();
        initNoemptymax();
        initHba1c();
        initInput();//初始化弹窗
        ProtocolBill.getInstance().getBloodIndicators(this, this, patientid);
    }

    /**
     * Builds the fasting-minimum picker with a title, four numbers and three listeners: one for
     * the integer wheel, one for the decimal wheel and one for confirm.
     */
    private void initEmptymin() {
        number_emptymin = new NumberPickTwo(this,
                "空腹血糖最小值",
                3,
                16,
                0,
                9,
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num1_emptymin = newVal;
                        // When the integer part is 16, the decimal digit is forced to 0, so a
                        // value picked there is stored as 16.0 unless the decimal wheel changes it
                        // again.
                        if (num1_emptymin == 16) {
                            number_emptymin.setRightNumberValue(0, 0);
                            num2_emptymin = 0;
                        } else {
                            number_emptymin.setRightNumberValue(0, 9);
                        }
                    }
                },
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num2_emptymin = newVal;
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (num1_emptymin == 35 && num2_emptymin != 0) {
                            showToast("设置的最小值不能大于最大值");
                        } else if (!TextUtils.isEmpty(emptymax) && Float.valueOf(emptymax) <= Float.valueOf(num1_emptymin + "." + num2_emptymin)) {
                            showToast("设置的最小值不能大于最大值");
                        } else {
                            number_emptymin.dismiss();
                            emptymin = num1_emptymin + "." + num2_emptymin;
                            tv_emptymin.setText(emptymin);
                        }
                    }
                }
        );
        // This starting position is replaced once the load reply calls setDefaultValue.
        number_emptymin.setDefaultValue(1, 0);
    }

    /**
     * Mirrors the fasting-minimum picker, but its confirm requires the pick to be strictly above
     * any existing fasting minimum.
     */
    private void initEmptymax() {
        number_emptymax = new NumberPickTwo(this,
                "空腹血糖最大值",
                3,
                16,
                0,
                9,
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num1_emptymax = newVal;
                        if (num1_emptymax == 16) {
                            number_emptymax.setRightNumberValue(0, 0);
                            num2_emptymax = 0;
                        } else {
                            number_emptymax.setRightNumberValue(0, 9);
                        }
                    }
                },
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num2_emptymax = newVal;
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num1_emptymax == 35 && num2_emptymax != 0) {
                    showToast("设置的最小值不能大于最大值");
                } else if (!TextUtils.isEmpty(emptymin) && Float.valueOf(num1_emptymax + "." + num2_emptymax) <= Float.valueOf(emptymin)) {
                    showToast("设置的最小值不能大于最大值");
                } else {
                    number_emptymax.dismiss();
                    emptymax = num1_emptymax + "." + num2_emptymax;
                    tv_emptymax.setText(emptymax);
                }
            }
        }
        );
        number_emptymax.setDefaultValue(1, 0);
    }

    /**
     * Mirrors the fasting-minimum picker for the non-fasting minimum, checked against any existing
     * non-fasting maximum.
     */
    private void initNoemptymin() {
        number_noemptymin = new NumberPickTwo(this,
                "非空腹血糖最小值",
                3,
                16,
                0,
                9,
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num1_noemptymin = newVal;
                        if (num1_noemptymin == 16) {
                            number_noemptymin.setRightNumberValue(0, 0);
                            num2_noemptymin = 0;
                        } else {
                            number_noemptymin.setRightNumberValue(0, 9);
                        }
                    }
                },
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num2_noemptymin = newVal;
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (num1_noemptymin == 35 && num2_noemptymin != 0) {
                            showToast("设置的最小值不能大于最大值");
                        } else if (!TextUtils.isEmpty(noemptymax) && Float.valueOf(noemptymax) <= Float.valueOf(num1_noemptymin + "." + num2_noemptymin)) {
                            showToast("设置的最小值不能大于最大值");
                        } else {
                            number_noemptymin.dismiss();
                            noemptymin = num1_noemptymin + "." + num2_noemptymin;
                            tv_noemptymin.setText(noemptymin);
                        }
                    }
                }
        );
        number_noemptymin.setDefaultValue(1, 0);
    }

    /**
     * Builds a picker for the non-fasting maximum, which is seeded by the load reply. Its confirm
     * compares against noemptymin with no emptiness check, so it relies on noemptymin having been
     * set first.
     */
    private void initNoemptymax() {
        number_noemptymax = new NumberPickTwo(this,
                "非空腹血糖最大值",
                3,
                16,
                0,
                9,
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num1_noemptymax = newVal;
                        if (num1_noemptymax == 16) {
                            number_noemptymax.setRightNumberValue(0, 0);
                            num2_noemptymax = 0;
                        } else {
                            number_noemptymax.setRightNumberValue(0, 9);
                        }
                    }
                },
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num2_noemptymax = newVal;
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num1_noemptymax == 35 && num2_noemptymax != 0) {
                    showToast("设置的最小值不能大于最大值");
                } else if (Float.valueOf(num1_noemptymax + "." + num2_noemptymax) <= Float.valueOf(noemptymin)) {
                    showToast("设置的最小值不能大于最大值");
                } else {
                    number_noemptymax.dismiss();
                    noemptymax = num1_noemptymax + "." + num2_noemptymax;
                    tv_noemptymax.setText(noemptymax);
                }
            }
        }
        );
        number_noemptymax.setDefaultValue(1, 0);
    }

    /**
     * The HbA1c picker has no cross-check on confirm: whatever the wheels show is stored and
     * displayed. When the integer part is 10, the decimal digit is forced to 0, and the default
     * position is 7 and 0.
     */
    private void initHba1c() {
        number_hba1c = new NumberPickTwo(this,
                "糖化血红蛋白",
                5,
                10,
                0,
                9,
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num1_hba1c = newVal;
                        if (num1_hba1c == 10) {
                            number_hba1c.setRightNumberValue(0, 0);
                            num2_hba1c = 0;
                        } else {
                            number_hba1c.setRightNumberValue(0, 9);
                        }
                    }
                },
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        num2_hba1c = newVal;
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        number_hba1c.dismiss();
                        hba1c = num1_hba1c + "." + num2_hba1c;
                        tv_hba1c.setText(hba1c);
                    }
                }
        );
        number_hba1c.setDefaultValue(7, 0);
    }
}
