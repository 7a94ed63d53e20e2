/*
 * Shows the doctor's reward payout options (bank transfer, Alipay transfer and phone top-up) and
 * lets one be chosen as the active method. initViews requests total income once, and onResume
 * requests bank info on every resume. Both responses arrive in onTaskSuccess, which caches them in
 * allincome and bankObj and redraws through setUpView once bank info is present. Tapping a row
 * marks its icon and sends the matching type code to the server, while tapping a row's text opens
 * the screen for binding that account. Returning from the bank binding screen with RESULT_OK
 * fetches income again.
 */
package com.zenrovio.doctor.activity.consult;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.AllIncomeModel;
import com.zenrovio.doctor.model.BankBindModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;

/**
 * 奖励提现
 */
public class CashwithdrawalActivity extends BaseProtocolActivity implements View.OnClickListener{
    private RelativeLayout rl_bank_transfer, rl_alipay_transfer, rl_phone_recharge;
    private LinearLayout ll_bank_transfer, ll_alipay_transfer, ll_phone_recharge;
    private TextView tv_bank_transfer,tv_alipay_transfer,tv_phone_recharge;
    private ImageView ic_bank_transfer, ic_alipay_transfer, ic_phone_recharge;
    /**
     * Latest income response, passed on to the bank binding screen. It is null until the response
     * arrives, and while it is null setUpView leaves the bank row text unchanged.
     */
    private AllIncomeModel allincome;
    /**
     * Latest bank info response. setUpView runs only while this is non-null.
     */
    private BankBindModel bankObj;
    /**
     * Type code from the last bank info. "1" selects the bank icon, "2" the Alipay icon and "3"
     * the phone icon, the same codes onClick sends for those rows.
     */
    private String status;

    public CashwithdrawalActivity() {
        super(R.layout.act_cashwithdrawal);
    }

    /**
     * Responses are told apart by request code. Bank info drives setUpView, which also reads
     * allincome, so the view is drawn again when the income response arrives after bank info.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        super.onTaskSuccess(result);
        if (result.getRequest_code().equals("rq_getAllIncome")){
            allincome = (AllIncomeModel) result.getResult();
            if (null != bankObj) {
                setUpView(bankObj);
            }
        }else if(result.getRequest_code().equals("rq_get_bank_info")){
            bankObj = (BankBindModel) result.getResult();
            if(null != bankObj){
                setUpView(bankObj);
            }
        }else if(result.getRequest_code().equals("rq_set_status")){
            showToast(result.getError_msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen triggers no reload.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // 1011 is the code used when opening BindBankCardActivity. Only that result reloads
            // income, because the bank row's bound state comes from allincome. Results from the
            // other screens fall to default, and onResume refreshes bank info anyway when this
            // screen returns.
            case 1011:
                ProtocolBill.getInstance().getAllIncome(this, this, getDoctorId());
                break;
            default:
                break;
        }
    }


    @Override
    public void findIds() {
        rl_bank_transfer = (RelativeLayout) findViewById(R.id.rl_bank_transfer);
        rl_alipay_transfer = (RelativeLayout) findViewById(R.id.rl_alipay_transfer);
        rl_phone_recharge = (RelativeLayout) findViewById(R.id.rl_phone_recharge);
        ll_bank_transfer = (LinearLayout) findViewById(R.id.ll_bank_transfer);
        ll_alipay_transfer = (LinearLayout) findViewById(R.id.ll_alipay_transfer);
        ll_phone_recharge = (LinearLayout) findViewById(R.id.ll_phone_recharge);
        tv_bank_transfer = (TextView) findViewById(R.id.tv_bank_transfer);
        tv_alipay_transfer = (TextView) findViewById(R.id.tv_alipay_transfer);
        tv_phone_recharge = (TextView) findViewById(R.id.tv_phone_recharge);
        ic_bank_transfer = (ImageView) findViewById(R.id.ic_bank_transfer);
        ic_alipay_transfer = (ImageView) findViewById(R.id.ic_alipay_transfer);
        ic_phone_recharge = (ImageView) findViewById(R.id.ic_phone_recharge);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "奖励提现方式");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // Rows and their text views share this listener but do different things: a row selects the
        // payout type, and its text opens the binding screen.
        ll_bank_transfer.setOnClickListener(this);
        ll_alipay_transfer.setOnClickListener(this);
        ll_phone_recharge.setOnClickListener(this);
        tv_bank_transfer.setOnClickListener(this);
        tv_alipay_transfer.setOnClickListener(this);
        tv_phone_recharge.setOnClickListener(this);
        // Income is fetched only here. Bank info is fetched in onResume, so it reloads after every
        // return from a binding screen.
        ProtocolBill.getInstance().getAllIncome(this, this, getDoctorId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProtocolBill.getInstance().getBankCard(this, this);
    }

    private void setUpView(final BankBindModel bankObj) {
        status = bankObj.getStatus();
        // For status "1", "2" or "3", exactly one of the three icons ends up selected. Any other
        // value leaves the icons as they were.
        switch (status) {
            case "1":
                if (ic_alipay_transfer.isSelected() || ic_phone_recharge.isSelected()) {
                    ic_alipay_transfer.setSelected(false);
                    ic_phone_recharge.setSelected(false);
                }
                ic_bank_transfer.setSelected(true);
                break;
            case "2":
                if (ic_bank_transfer.isSelected() || ic_phone_recharge.isSelected()) {
                    ic_bank_transfer.setSelected(false);
                    ic_phone_recharge.setSelected(false);
                }
                ic_alipay_transfer.setSelected(true);
                break;
            case "3":
                if (ic_bank_transfer.isSelected() || ic_alipay_transfer.isSelected()) {
                    ic_bank_transfer.setSelected(false);
                    ic_alipay_transfer.setSelected(false);
                }
                ic_phone_recharge.setSelected(true);
                break;
        }

        // The bank row shows the bank type when income reports bound ("1") and "尚未绑定" (not bound)
        // when it reports "0". With no income yet, or any other value, the text is left as is.
        if (null != allincome && "1".equals(allincome.getIsbind())) {
            tv_bank_transfer.setText(bankObj.getBanktype().toString());
        } else if (null != allincome && "0".equals(allincome.getIsbind())) {
            tv_bank_transfer.setText("尚未绑定");
        }

        if(bankObj.getBankname().equals("")){
            tv_alipay_transfer.setText("尚未绑定");
        }else{
            tv_alipay_transfer.setText(bankObj.getBankname().toString());
        }

        if (bankObj.getZhifubao().equals("")) {
            tv_alipay_transfer.setText("尚未绑定");
        } else {
            // The account is masked to its first three characters plus "***", so "13812345678"
            // becomes "138***". Values of one to three characters keep only their first character,
            // so "ab" becomes "a***".
            if (bankObj.getZhifubao().length() >= 4) {
                tv_alipay_transfer.setText(bankObj.getZhifubao().substring(0, 3) + "***");
            } else {
                tv_alipay_transfer.setText(bankObj.getZhifubao().substring(0, 1) + "***");
            }
        }
        // The phone number uses the same masking as the Alipay account.
        if (bankObj.getMobileno().equals("")) {
            tv_phone_recharge.setText("尚未绑定");
        } else {
            if (bankObj.getMobileno().length() >= 4) {
                tv_phone_recharge.setText(bankObj.getMobileno().substring(0, 3) + "***");
            } else {
                tv_phone_recharge.setText(bankObj.getMobileno().substring(0, 1) + "***");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            // The icon is marked at once and type "1" is sent. The next bank info load in onResume
            // redraws the icons from the status returned by the server.
            case R.id.ll_bank_transfer:
                if (ic_alipay_transfer.isSelected() || ic_phone_recharge.isSelected()) {
                    ic_alipay_transfer.setSelected(false);
                    ic_phone_recharge.setSelected(false);
                }
                ic_bank_transfer.setSelected(true);             //银行转账
                ProtocolBill.getInstance().setPayType(this, CashwithdrawalActivity.this, "1");
                break;
            case R.id.ll_alipay_transfer:
                if (ic_bank_transfer.isSelected() || ic_phone_recharge.isSelected()) {
                    ic_bank_transfer.setSelected(false);
                    ic_phone_recharge.setSelected(false);
                }
                ic_alipay_transfer.setSelected(true);           //支付宝转账
                ProtocolBill.getInstance().setPayType(this, CashwithdrawalActivity.this, "2");
                break;
            case R.id.ll_phone_recharge:
                if (ic_bank_transfer.isSelected() || ic_alipay_transfer.isSelected()) {
                    ic_bank_transfer.setSelected(false);
                    ic_alipay_transfer.setSelected(false);
                }
                ic_phone_recharge.setSelected(true);            //话费充值
                ProtocolBill.getInstance().setPayType(this, CashwithdrawalActivity.this, "3");
                break;
            case R.id.tv_bank_transfer:
                // Hands allincome to the bind screen. Its result comes back under code 1011, which
                // onActivityResult handles.
                startActivityForResult(BindBankCardActivity.class, allincome, 1011);
                break;
            case R.id.tv_alipay_transfer:
                // Results for 1012 and 1013 are ignored by onActivityResult. These rows are
                // updated by the bank info that onResume reloads.
                startActivityForResult(AlipayAccountActivity.class, null, 1012);
                break;
            case R.id.tv_phone_recharge:
                startActivityForResult(PhoneRechargeActivity.class, null, 1013);
                break;
        }
    }

}
