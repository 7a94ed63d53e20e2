/*
 * Lets a doctor choose how earnings are withdrawn, by bank card or Alipay, and enter an ID number
 * and an Alipay account. Each onResume requests getDoctorBank. onTaskSuccess takes the first
 * record, shows masked ID and Alipay values and the bank name, and selects the icon matching the
 * stored pay type. Tapping a pay-type row selects its icon at once and sends setPayType, whose
 * reply triggers another fetch. The ID and Alipay values come from child screens started for a
 * result. Save only checks that the loaded record has an ID number and a pay type before closing.
 */
package com.zenrovio.doctor.activity.consult;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.AllIncomeModel;
import com.zenrovio.doctor.model.BankBindModel;
import com.zenrovio.doctor.model.DoctorBankModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class DrawalsActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_hint_drawals;
    private LinearLayout ll_person_number;
    private RelativeLayout rl_person_number;
    private TextView tv_person_number;
    private ImageView ic_bank_transfer, ic_alipay_transfer;
    private TextView tv_bank_transfer, tv_alipay_transfer;
    private LinearLayout ll_bank_transfer;
    private LinearLayout ll_alipay_transfer;
    private RelativeLayout rl_bank_transfer;
    private RelativeLayout rl_alipay_transfer;
    /**
     * Hold the last values returned by the ID and Alipay entry screens; they are used only to
     * update the displayed text.
     */
    private String IDNumber = "";
    private String AliNumber = "";
    /**
     * Holds the pay type copied from the loaded record.
     */
    private String status;
    private TextView tv_name;
    private AllIncomeModel allincome;

    public DrawalsActivity() {
        super(R.layout.act_drawals);
    }

    private ArrayList<DoctorBankModel> dcotorBankModelArrayList;
    /**
     * Holds the record currently shown. It starts as an empty model from initViews and is replaced
     * by the first entry of each non-empty server reply.
     */
    private DoctorBankModel doctorBankModel;
    private BankBindModel bankObj;

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        super.onTaskSuccess(baseModel);
        // getDoctorBank returns a list, and only its first entry is used; an empty list leaves the
        // screen unchanged.
        if (baseModel.getRequest_code().equals("rq_getDoctorBank")) {

            dcotorBankModelArrayList = (ArrayList<DoctorBankModel>) baseModel.getResult();
            if (dcotorBankModelArrayList.size() > 0) {
                doctorBankModel = dcotorBankModelArrayList.get(0);

                // Masks the ID to its first three characters plus "***", e.g. "ABCDEF" shows
                // "ABC***". A value of one to three characters is kept whole with "***" added, and
                // an empty one shows the entry prompt as a hint.
                if (doctorBankModel.getIdnumber().length() == 0) {//判断身份证号位数
                    tv_person_number.setHint("点击输入");
                } else if (doctorBankModel.getIdnumber().length() > 3) {
                    String str = doctorBankModel.getIdnumber().substring(0, 3);
                    tv_person_number.setText(str + "***");
                } else {
                    tv_person_number.setText(doctorBankModel.getIdnumber() + "***");
                }

                // An empty bank type also disables the bank icon, besides showing the picker hint.
                if (doctorBankModel.getBanktype().length() == 0) {//判断银行类型
                    tv_bank_transfer.setHint("点击选择银行卡");
                    ic_bank_transfer.setEnabled(false);
                } else {
                    tv_bank_transfer.setText(doctorBankModel.getBanktype());
                }

                // The Alipay account uses the same masking as the ID number, and an empty account
                // disables the Alipay icon.
                if (doctorBankModel.getZhifubao().length() == 0) {//判断支付宝账号位数
                    tv_alipay_transfer.setHint("点击输入");
                    ic_alipay_transfer.setEnabled(false);
                } else if (doctorBankModel.getZhifubao().length() > 3) {
                    tv_alipay_transfer.setText(doctorBankModel.getZhifubao().substring(0, 3) + "***");
                } else {
                    tv_alipay_transfer.setText(doctorBankModel.getZhifubao() + "***");
                }
                status = doctorBankModel.getStatus();
                // 1是银行卡提现，2是支付宝提现
                switch (status) {
                    case "1":
                        // The two icons act like radio buttons: the other one is cleared before
                        // this one is selected. A status other than "1" or "2" leaves both icons
                        // as they were.
                        if (ic_alipay_transfer.isSelected()) {
                            ic_alipay_transfer.setSelected(false);
                        }
                        ic_bank_transfer.setSelected(true);
                        break;
                    case "2":
                        if (ic_bank_transfer.isSelected()) {
                            ic_bank_transfer.setSelected(false);
                        }
                        ic_alipay_transfer.setSelected(true);
                        break;
                }

            }

        } else {
            // The only other request sent from here is setPayType; reload so the model carries the
            // saved status.
            ProtocolBill.getInstance().getDoctorBank(this, this, getDoctorId());
        }

    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed child screen returns early and leaves the fields unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1024:// 接收身份证号
                // Android delivers results before onResume. onResume then reloads the bank record,
                // so a returned record redraws this field from the server's copy.
                IDNumber = intent.getStringExtra("data");

                // Only an 18-character ID is masked and shown; any other length leaves the
                // displayed text as it was.
                if (IDNumber.length() == 18) {
                    String str = IDNumber.substring(0, 3);
                    tv_person_number.setText(str + "***");

                }
                break;
            case 1026:// 接收支付宝账号
                AliNumber = intent.getStringExtra("data");
                // A longer account is masked, e.g. "abcdef" shows "abc***". Up to three characters
                // are shown in full here, while the load path appends "***".
                if (AliNumber.length() > 3) {
                    String str = AliNumber.substring(0, 3);
                    tv_alipay_transfer.setText(str + "***");

                } else {
                    tv_alipay_transfer.setText(AliNumber);
                }
                break;
        }

    }

    @Override
    public void findIds() {
        rl_bank_transfer = (RelativeLayout) findViewById(R.id.rl_bank_transfer);
        rl_alipay_transfer = (RelativeLayout) findViewById(R.id.rl_alipay_transfer);
        rl_person_number = (RelativeLayout) findViewById(R.id.rl_person_number);
        ll_bank_transfer = (LinearLayout) findViewById(R.id.ll_bank_transfer);
        ll_alipay_transfer = (LinearLayout) findViewById(R.id.ll_alipay_transfer);
        ll_person_number = (LinearLayout) findViewById(R.id.ll_person_number);
        tv_bank_transfer = (TextView) findViewById(R.id.tv_bank_transfer);
        tv_alipay_transfer = (TextView) findViewById(R.id.tv_alipay_transfer);
        tv_hint_drawals = (TextView) findViewById(R.id.tv_hint_drawals);
        tv_person_number = (TextView) findViewById(R.id.tv_person_number);
        // Html.fromHtml renders the notice in two colours, a blue label followed by grey text.
        tv_hint_drawals.setText(Html.fromHtml("<font color='#00aeef'>温馨提示：</font><font color='#808080'>大糖医奖励的到账日期为每月5-10日，如遇到节假日将顺延。提现账户必须是本人持有，如姓名与账户持有人不符则无法转账成功；账户满50元才能提现，未满50元将顺延到下一月；项目奖励的到账日期大约为每月25号左右。</font>"));
        ic_bank_transfer = (ImageView) findViewById(R.id.ic_bank_transfer);
        ic_alipay_transfer = (ImageView) findViewById(R.id.ic_alipay_transfer);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "提现");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);
        ll_bank_transfer.setOnClickListener(this);
        ll_alipay_transfer.setOnClickListener(this);
        ll_person_number.setOnClickListener(this);
        // Created empty so the click handlers and check() have an object before the first reply.
        doctorBankModel = new DoctorBankModel();
        tv_bank_transfer.setOnClickListener(this);
        tv_alipay_transfer.setOnClickListener(this);
        rl_person_number.setOnClickListener(this);
        // The account holder name comes from the logged-in user, not from the bank record.
        tv_name.setText(getNowUser().getUserrealname());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume picks up changes made in the ID, Alipay and bank card
        // screens.
        ProtocolBill.getInstance().getDoctorBank(this, this, getDoctorId());
//获取银行信息

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.rl_person_number: //判断doctorBankModel是不是为空，如果为空就传空值，如果有值就传doctorBankModel.getid...
                // Passes the stored ID number, or "" when there is no model, with request code
                // 1024 so onActivityResult can tell this reply apart.
                if (doctorBankModel == null) {
                    startActivityForResult(InputIdentityCardActivity.class, "", 1024);
                } else {
                    startActivityForResult(InputIdentityCardActivity.class, doctorBankModel.getIdnumber(), 1024);
                }
                break;

            case R.id.tv_alipay_transfer: //判断doctorBankModel是不是为空，如果为空就传空值，如果有值就传doctorBankModel.getzhifubao...
                // Passes the stored Alipay account, or "", with request code 1026.
                if (doctorBankModel == null) {
                    startActivityForResult(InputAlipayNameActivity.class, "", 1026);
                } else {
                    startActivityForResult(InputAlipayNameActivity.class, doctorBankModel.getZhifubao(), 1026);
                }
                break;
            case R.id.tv_bank_transfer: //选择银行卡
                // Request code 1028 is not read in onActivityResult; the bank type shown is
                // refreshed by the getDoctorBank call in onResume.
                startActivityForResult(BindBankCard2Activity.class, null, 1028);
                break;
            case R.id.tv_right: //保存
                // Save sends no request; it only validates the loaded record and closes the
                // screen.
                if (check()) {
                    showToast(getString(R.string.ui_card_bind_ok));

                    finish();
                }

                break;
            case R.id.ll_bank_transfer: // 对银行图标的判断
                // Selects the bank icon locally before setPayType returns; the reload that follows
                // the reply then sets the icons from the server's status.
                if (ic_alipay_transfer.isSelected()) {
                    ic_alipay_transfer.setSelected(false);
                }
                ic_bank_transfer.setSelected(true);
                ProtocolBill.getInstance().setPayType(this, this, "1");
                break;
            case R.id.ll_alipay_transfer: // 对支付宝图标的判断
                // Mirrors the bank row: clears the bank icon, selects Alipay and sends pay type
                // "2".
                if (ic_bank_transfer.isSelected()) {
                    ic_bank_transfer.setSelected(false);
                }
                ic_alipay_transfer.setSelected(true);
                ProtocolBill.getInstance().setPayType(this, this, "2");
                break;
        }

    }

    /**
     * Checks the ID number first, then the pay type, and shows a toast only for the first missing
     * item.
     */
    private boolean check() {
        if (TextUtils.isEmpty(doctorBankModel.getIdnumber())) {
            ToastUtil.toastShortShow(this, "请填写身份证号");
            return false;
        } else if (TextUtils.isEmpty(doctorBankModel.getStatus())) {
            ToastUtil.toastShortShow(this, "请选择提现方式");
            return false;
        }

        return true;
    }
}
