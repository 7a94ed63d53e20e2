/*
 * Lets the user choose a number of points and sends it through getSocialRewards for the post
 * described by the "data" extra. Four preset rows put 2, 5, 10 or 50 into mTv_money, lowered to
 * the user's total points when that is smaller, and move the highlight between the preset labels.
 * The last row opens a dialog whose text watcher caps typed amounts at 200 and at the balance and
 * strips leading zeros. The dialog's ok button copies the amount into mTv_money. Paying sends
 * whatever mTv_money shows, and a successful reply closes the screen.
 */
package com.zenrovio.doctor.activity.social.dashang;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;


public class SelectPontsActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {

    private LinearLayout mLl_two;
    private TextView mTv_money;
    private LinearLayout mLl_eight;
    private LinearLayout mLl_eighteen;
    private LinearLayout mLl_eighty;
    private LinearLayout mLl_other;
    private static final String NOTIFY_URL = "";
    public static final String PARTNER = "";
    public static final String RSA_PRIVATE = "";
    public static final String RSA_PUBLIC = "";
    public static final String SELLER = "";
    private TextView mTv_pay;
    private String mMode = "00";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private UserModel mUser;
    private ImageView mIv_choose_ali;
    private ImageView mIv_choose_uni;
    private TextView tv_two;
    private TextView tv_eight;
    private TextView tv_eighteen;
    private TextView tv_eighty;
    private TextView tv_other;
    private EditText mEt_setmoney;
    private EditText mEt_text;
    /**
     * Held so the ok and cancel listeners can dismiss it; showEnterDialog replaces it on each
     * call.
     */
    private AlertDialog dialog;
    /**
     * Tracks the chosen amount as a string, but tv_pay sends the text of mTv_money instead, so the
     * two can differ after a cancel.
     */
    private String price;
    /**
     * Taken from the "data" extra. tv_pay reads its acskey, postreplyid and userid, so the
     * launching intent must supply it.
     */
    private SocialInfoModel socialinfoModel;

    public SelectPontsActivity() {
        super(R.layout.activity_selectpoints);
    }

    @Override
    public void findIds() {
        ButterKnife.bind(this);
        titleBar = new TitleBar(this, "打赏积分");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.getRight().setOnClickListener(this);
        // Read once here, and every balance check below uses this object's getTotalpoint string.
        mUser = getNowUser();
        socialinfoModel = (SocialInfoModel) getIntent().getSerializableExtra("data");

        mTv_money = (TextView) findViewById(R.id.tv_money);
        mLl_two = (LinearLayout) findViewById(R.id.ll_two);
        mLl_eight = (LinearLayout) findViewById(R.id.ll_eight);
        mLl_eighteen = (LinearLayout) findViewById(R.id.ll_eighteen);
        mLl_eighty = (LinearLayout) findViewById(R.id.ll_eighty);
        mLl_other = (LinearLayout) findViewById(R.id.ll_other);
        mTv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_eight = (TextView) findViewById(R.id.tv_eight);
        tv_eighteen = (TextView) findViewById(R.id.tv_eighteen);
        tv_eighty = (TextView) findViewById(R.id.tv_eighty);
        tv_other = (TextView) findViewById(R.id.tv_other);

        // Highlights the first preset on entry, matching the price "2" set in initViews.
        tv_two.setBackgroundResource(R.drawable.shape_xinyivalue1);


    }

    @Override
    public void initViews() {
        price = "2";
        mLl_two.setOnClickListener(this);
        mLl_eight.setOnClickListener(this);
        mLl_eighteen.setOnClickListener(this);
        mLl_eighty.setOnClickListener(this);
        mLl_other.setOnClickListener(this);
        mTv_pay.setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_left:
                finish();
                break;
            // Example: a null balance gives "0", a balance of "1" gives "1", and "30" gives "2".
            // The result is then shown in mTv_money and this preset is highlighted.
            case R.id.ll_two:
                if (mUser.getTotalpoint()==null) {
                    price = "0";
                    showToast("您的积分不足");
                } else {
                    // getTotalpoint must hold a decimal integer here, because Integer.valueOf
                    // throws NumberFormatException on anything else.
                    if ((Integer.valueOf(mUser.getTotalpoint()) < 2)) {
                        price = mUser.getTotalpoint();
                        showToast("您的积分不足");
                    } else {
                        price = "2";
                    }
                }
                mTv_money.setText(price);
                tv_two.setBackgroundResource(R.drawable.shape_xinyivalue1);
                tv_eight.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eighteen.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eighty.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_other.setBackgroundResource(R.drawable.shape_xinyivalue2);
                break;
            // Same capping as the other presets, with a preset of 5, but no toast when the balance
            // is short.
            case R.id.ll_eight:
                if (mUser.getTotalpoint()==null) {
                    price = "0";
                } else {
                    if ((Integer.valueOf(mUser.getTotalpoint()) < 5)) {
                        price = mUser.getTotalpoint();
                    } else {
                        price = "5";
                    }
                }
                mTv_money.setText(price);
                tv_two.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eight.setBackgroundResource(R.drawable.shape_xinyivalue1);
                tv_eighteen.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eighty.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_other.setBackgroundResource(R.drawable.shape_xinyivalue2);
                break;
            case R.id.ll_eighteen:
                if (mUser.getTotalpoint()==null) {
                    price = "0";
                    showToast("您的积分不足");
                } else {
                    // Example: a balance of "7" gives price "7" and a toast, while "40" gives
                    // "10".
                    if ((Integer.valueOf(mUser.getTotalpoint()) < 10)) {
                        price = mUser.getTotalpoint();
                        showToast("您的积分不足");
                    } else {
                        price = "10";
                    }
                }
                mTv_money.setText(price);
                tv_two.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eight.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eighteen.setBackgroundResource(R.drawable.shape_xinyivalue1);
                tv_eighty.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_other.setBackgroundResource(R.drawable.shape_xinyivalue2);
                break;
            case R.id.ll_eighty:
                if (mUser.getTotalpoint()==null) {
                    price = "0";
                    showToast("您的积分不足");
                } else {
                    // Preset of 50, capped at the balance like the others.
                    if ((Integer.valueOf(mUser.getTotalpoint()) < 50)) {
                        price = mUser.getTotalpoint();
                        showToast("您的积分不足");
                    } else {
                        price = "50";
                    }
                }
                mTv_money.setText(price);
                tv_two.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eight.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eighteen.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eighty.setBackgroundResource(R.drawable.shape_xinyivalue1);
                tv_other.setBackgroundResource(R.drawable.shape_xinyivalue2);
                break;
            case R.id.ll_other:
                // The amount changes only when ok is tapped in the dialog, but the highlight below
                // moves to tv_other at once.
                showEnterDialog();
                // This runs on the main thread 200 ms after the dialog is shown, so the input field
                // exists before focus and the keyboard are requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mEt_setmoney != null) {
                            mEt_setmoney.requestFocus();
                            mEt_setmoney.setFocusable(true);
                            InputMethodManager inputManager = (InputMethodManager) mEt_setmoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(mEt_setmoney, 0);
                        }
                    }
                }, 200);
                tv_two.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eight.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eighteen.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_eighty.setBackgroundResource(R.drawable.shape_xinyivalue2);
                tv_other.setBackgroundResource(R.drawable.shape_xinyivalue1);
                break;
            case R.id.tv_pay:
                // Sends the text shown in mTv_money as the amount. It goes with acskey,
                // postreplyid and userid from socialinfoModel and with the current user's id, type
                // and name.
                ProtocolBill.getInstance().getSocialRewards(this, this, socialinfoModel.acskey, socialinfoModel.postreplyid, socialinfoModel.userid, mUser.getUserid(), mUser.getUsertype(), mUser.getUsername(), mTv_money.getText().toString());
                break;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_getsocialrewards".equals(bm.getRequest_code())) {
            // On "t" the server's message is shown and the screen closes. Otherwise the message is
            // shown and the user can choose again.
            if (bm.getSuccess().equals("t")) {
                showToast(bm.getError_msg());
                finish();
            }else {
                showToast(bm.getError_msg());
            }

        }
    }

    @Override
    public void onTaskFail(BaseModel bm) {
        super.onTaskFail(bm);
    }

    /**
     * Inflates a fresh dialog layout on each call, so mEt_setmoney and dialog always point at the
     * latest dialog and its watcher and buttons act on it.
     */
    private void showEnterDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.dialog_enterpoints, null);
        mEt_setmoney = (EditText) view.findViewById(R.id.et_setmoney);
        Button ok = (Button) view.findViewById(R.id.ok);
        Button cancel = (Button) view.findViewById(R.id.cancel);

        mEt_setmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each setText below runs this watcher again on the new text before the current
                // call continues, so every rule is rechecked on the rewritten value.
                if (!TextUtils.isEmpty(mEt_setmoney.getText().toString().trim())) {
                    // Example: typing "250" becomes "200" with the cursor at the end, and the
                    // nested call sees "200" and passes this check.
                    if (Integer.valueOf(mEt_setmoney.getText().toString().trim()) > 200) {
                        showToast("不能超过200积分");
                        mEt_setmoney.setText("200");
                        mEt_setmoney.setSelection(mEt_setmoney.getText().toString().trim().length());
                    }
                    // A lone "0" only triggers a warning and the text stays; ok later turns it
                    // into "2".
                    if (mEt_setmoney.getText().toString().equals("0")) {
                        showToast("不能为0积分");
                    }
                    // More than the balance is cut to the balance, in the field as well, so that
                    // ok writes no larger amount back to mTv_money.
                    if (mUser.getTotalpoint()==null||(Integer.valueOf(mUser.getTotalpoint()) < Integer.valueOf(mEt_setmoney.getText().toString()))) {
                        showToast("您的积分不足");
                        mTv_money.setText(mUser.getTotalpoint());
                        mEt_setmoney.setText(mUser.getTotalpoint());
                        mEt_setmoney.setSelection(mEt_setmoney.getText().toString().trim().length());
                    }
                    // Strips one leading zero per pass. "005" is set to "05", the nested call
                    // strips again to "5", and the outer call then moves the cursor to the end of
                    // "5".
                    if (mEt_setmoney.getText().toString().startsWith("0") && mEt_setmoney.getText().toString().length() > 1) {
                        Selection.getSelectionEnd(mEt_setmoney.getText());
                        String str = mEt_setmoney.getText().toString().substring(1, mEt_setmoney.getText().toString().length());
                        mEt_setmoney.setText(str);
                        mEt_setmoney.setSelection(mEt_setmoney.getText().toString().trim().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a toast. "0" is replaced by "2", and
                // any other value becomes both price and the shown amount.
                String inputCode = mEt_setmoney.getText().toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    showToast("请先输入积分");
                } else {
                    if (inputCode.equals("0")) {
                        inputCode = "2";
                    }
                    price = inputCode;
                    mTv_money.setText(inputCode);
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets price only; mTv_money keeps its text and tv_other stays highlighted.
                price = "2";
                dialog.dismiss();
            }
        });
        builder.setView(view);
        // Created after setView so the inflated layout becomes the dialog's content.
        dialog = builder.create();

        dialog.show();
    }

    /**
     * Like onStart and onStop below, this only delegates to the superclass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
