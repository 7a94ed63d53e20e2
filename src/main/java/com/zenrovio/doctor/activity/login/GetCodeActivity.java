/*
 * Verification-code screen for logging in or registering with a phone number. Extras data1 to
 * data4 say whether to send a code at once, the number, the seconds left on an earlier countdown
 * and an optional action to open afterwards. findIds starts a mobileunique lookup whose result
 * decides whether the next button logs in or checks the code for registration. ProtocolBill calls
 * reply later to onTaskSuccess or onTaskFail, which branch on the request code. A TimeCount
 * countdown gates re-sending, and a successful login saves the user, sets the push alias, signs
 * into the chat server and routes by registration state.
 */
package com.zenrovio.doctor.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.activity.me.VerifyQualificationActivity;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.MobileuniqueModel;
import com.zenrovio.doctor.model.MyDoctorModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.ValidateUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.Set;

public class GetCodeActivity extends BaseProtocolActivity implements RequestCodeSet, View.OnClickListener {

    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_getcode)
    TextView tv_getcode;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_notreceivecode)
    TextView tv_notreceivecode;

    /**
     * Carries the phone number and, once entered, the code to Register2Activity. Login() replaces
     * it with fields from user when the status is "4".
     */
    RegRequestObj regObj;
    /**
     * 定时器
     */
    private TimeCount task;
    private String isGetCode;
    private String number;
    private String leftTime;
    /**
     * Seconds remaining, refreshed by each onTick and handed back to the caller on back when flag
     * is set.
     */
    private long time;
    /**
     * Becomes true only after a re-send through tv_getcode. After that, leaving by the back arrow
     * or the back key returns result code 100 with "time".
     */
    private boolean flag;
    private String vericode;
    private String activityName;
    /**
     * Stays null until the rq_check_mobile_unique reply arrives. Until then tv_next takes the
     * registration-check path.
     */
    MobileuniqueModel mobileunique;
    UserModel user;

    public GetCodeActivity() {
        super(R.layout.activity_getcode);
    }

    @Override
    public void findIds() {
        ButterKnife.bind(this);
        titleBar = new TitleBar(this, "输入验证码");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // Starts disabled; only TimeCount.onFinish enables it again.
        tv_getcode.setEnabled(false);
        isGetCode = getIntent().getStringExtra("data1");
        number = getIntent().getStringExtra("data2");
        leftTime = getIntent().getStringExtra("data3");
        activityName = getIntent().getStringExtra("data4");
        // A leftover of 0 or 1 second is treated as a fresh countdown. For example, "1" becomes
        // "60" and the timer below is built for 60000 ms.
        if ("0".equals(leftTime) || "1".equals(leftTime)) {
            leftTime = "60";
        }
        ProtocolBill.getInstance().mobileunique(GetCodeActivity.this, this, number);
    }

    @Override
    public void initViews() {
        // Long.valueOf needs leftTime to be a numeric string; a null or non-numeric extra throws
        // here.
        task = new TimeCount(Long.valueOf(leftTime) * 1000, 1000);
        tv_number.setText(number);
        // With "send", a new code is requested and the countdown starts when the rq_getcode reply
        // arrives. Otherwise the carried-over countdown resumes right away.
        if ("send".equals(isGetCode)) {
            ProtocolBill.getInstance().sendMobileLoginCode(GetCodeActivity.this, this, number, "1");
        } else {
            task.start();
        }
        tv_getcode.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_notreceivecode.setOnClickListener(this);

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only colours the button blue at six or more characters. The click handler
                // accepts any non-empty code, so "123" still submits.
                if (et_code.getText().toString().length() >= 6) {
                    tv_next.setBackgroundResource(R.drawable.shape_round_blue);
                } else {
                    tv_next.setBackgroundResource(R.drawable.shape_round_grey);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        regObj = new RegRequestObj();
        regObj.setPhone_num(number);
    }

    @Override
    public void onTaskFail(BaseModel bm) {
        // A failed code login unlocks tv_next again through setTv_login(true). A failed code check
        // only shows the server message.
        if ("rq_get_codelogin".equals(bm.getRequest_code())) {
            hideKeyboard();
            showLongToast("" + bm.getError_msg());
            setTv_login(true);
        } else if ("rq_check_vericode".equals(bm.getRequest_code())) {
            hideKeyboard();
            showLongToast("" + bm.getError_msg());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
            case R.id.tv_left:
                // Hands the remaining seconds back so the previous screen can keep counting down.
                if (flag) {
                    Intent data = new Intent();
                    data.putExtra("time", time);
                    setResult(100, data);
                }
                finish();
                break;
            case R.id.tv_getcode:
                if (ValidateUtil.validateMobileNum(number)) {
                    flag = true;
                    // The new 60-second timer is not started here; the rq_getcode success branch
                    // starts it.
                    task = new TimeCount(60000, 1000);
                    ProtocolBill.getInstance().sendMobileLoginCode(GetCodeActivity.this, this, number, "1");
                } else
                    showToast(getResources().getString(R.string.ui_input_value_phone));
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(et_code.getText().toString().trim()))
                    showToast("请先输入验证码");
                else {
                    vericode = et_code.getText().toString().trim();
                    // Known numbers log in directly with the code. Unknown numbers, and any tap
                    // before the lookup returns, send the code to checkVerificationCode.
                    if (mobileunique != null && "true".equalsIgnoreCase(mobileunique.getAlreadyexist())) {
                        // Locks the button and shows the in-progress label until rq_get_codelogin
                        // succeeds or fails.
                        setTv_login(false);
                        ProtocolBill.getInstance().mobileCodeLogin(GetCodeActivity.this, this, number, vericode);
                    } else{
                        ProtocolBill.getInstance().checkVerificationCode(GetCodeActivity.this, GetCodeActivity.this, number, "1", vericode);
                    }
                }
                break;
            case R.id.tv_notreceivecode:
                showSendVoice();
                break;
        }
    }
    /*弹出发送验证码通知*/
    private void showSendVoice() {
        // The positive button asks the server to deliver the code by voice call; cancel just
        // closes the dialog.
        DialogUtil.getAlertDialogNoTitle(GetCodeActivity.this,
                "我们将向您发送语音验证码，请注意接听电话，来电显示为随机号码。",
                "接听", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    ProtocolBill.getInstance().sendVoiceCode(GetCodeActivity.this, GetCodeActivity.this, number);
            }
        }).show();
    }

    /**
     * Drives tv_getcode: disabled with a seconds label while running, and re-enabled with the
     * request label when done.
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时时间 毫秒数
         * @param countDownInterval 回调间隔  毫秒数
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            tv_getcode.setEnabled(true);
            tv_getcode.setBackgroundResource(R.drawable.ic_code_green);
            tv_getcode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            tv_getcode.setEnabled(false);
            tv_getcode.setBackgroundResource(R.drawable.ic_code_grey);
            // Integer division drops the fraction. For example, 45900 ms left shows "45秒" and
            // stores 45 in time.
            time = millisUntilFinished / 1000;
            tv_getcode.setText((millisUntilFinished / 1000) + "秒");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Each branch matches the request code of the call that finished.
        if (bm.getRequest_code().equals("rq_getVerifyLoginVerificationcode")) {
            LoginChat();
        } else if (bm.getRequest_code().equals("rq_check_vericode")) {
            // Success is decided by the server text containing this phrase; without it nothing
            // happens. This screen stays open in this branch.
            if(bm.getError().contains("验证通过")) {
                if (mobileunique != null) {
                    if (!"true".equalsIgnoreCase(mobileunique.getAlreadyexist())) {
                        regObj.setVericode(vericode);
                        startActivity(Register2Activity.class, regObj);
                    } else {//用户注册了
                        // Routing: no account, or an account without a profile, goes to
                        // Register2Activity with the code. A profile without certification goes to
                        // VerifyQualificationActivity, and a certified user goes to
                        // PatientChatActivity.
                        if (!"1".equalsIgnoreCase(mobileunique.getHasinformation())) {//注册了但是没填写资料
                            regObj.setVericode(vericode);
                            startActivity(Register2Activity.class, regObj);
                        } else {//注册，填写了资料的用户，判断是否已经认证，如果没认证，进入认证页面，如果已经认证进入聊天主页面
                            if (!"1".equalsIgnoreCase(mobileunique.getHascertification())) {
                                startActivity(VerifyQualificationActivity.class, "GetCode");
                            } else {
                                startActivity(PatientChatActivity.class);
                            }
                        }
                    }
                }
            }
        }else if ("rq_check_mobile_unique".equals(bm.getRequest_code())) {
            mobileunique = ((MobileuniqueModel) bm.getResult());
            // Only changes the label; onClick reads mobileunique itself to choose the request.
            if ("true".equalsIgnoreCase(mobileunique.getAlreadyexist()))//已经注册 登录
                tv_next.setText("登录");
            else
                tv_next.setText("下一步");
        } else if ("rq_getcode".equals(bm.getRequest_code())) {
            // Starts whichever TimeCount is current: the one built in initViews or the 60-second
            // one made by a re-send.
            task.start();
            showToast(bm.getError_msg());
        } else if ("rq_get_codelogin".equals(bm.getRequest_code())) {
            UserModel loginModel = (UserModel) bm.getResult();
            // A null result counts as failure and unlocks the button.
            if (loginModel == null) {
                showToast("登陆失败");
                setTv_login(true);
            } else {
                SPUtil.saveObjectToShare("key_userinfo", loginModel);
                // Binds this device's push alias to the user id; the callback ignores the outcome.
                JPushInterface.setAlias(this, loginModel.getUserid(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int arg0, String arg1, Set<String> arg2) {}
                });

                ThreeTiApplication.getInstance().initChat();
                // The chat login runs in the background. The routing below does not wait for it,
                // and a failure is only logged.
                EMChatManager.getInstance().login(loginModel.getUserid(), "888888", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                                Log.i("LoginActivity", "登陆聊天服务器成功！");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.d("LoginActivity", "登陆聊天服务器失败！");
                    }
                });
                EMChat.getInstance().setAutoLogin(true);
                //没有指定要打开的页面时，按注册状态跳转
                if(TextUtils.isEmpty(activityName)){
                    if (mobileunique != null) {
                        if (!"true".equalsIgnoreCase(mobileunique.getAlreadyexist())) {
                            regObj.setVericode(vericode);
                            startActivity(Register2Activity.class, regObj);
                        } else {//用户注册了
                            if (!"1".equalsIgnoreCase(mobileunique.getHasinformation())) {//注册了但是没填写资料
                                regObj.setVericode(vericode);
                                startActivity(Register2Activity.class, regObj);
                            } else {//注册，填写了资料的用户，判断是否已经认证，如果没认证，进入认证页面，如果已经认证进入聊天主页面
                                if (!"1".equalsIgnoreCase(mobileunique.getHascertification())) {
                                   startActivity(VerifyQualificationActivity.class, "GetCode");
                                } else {
                                    startActivity(PatientChatActivity.class);
                                }
                            }

                        }
                    }
                }else {
                    Intent intent = new Intent();
                    intent.setAction(activityName);
                    if ("KnowledgeInfoPatientActivity".equals(activityName))
                        intent.putExtra("data", (KnowledgeModel) SPUtil.getObjectFromShare("KnowledgeModel"));
                    if("DoctorInfoActivity".equals(activityName))
                        intent.putExtra("data", (MyDoctorModel) SPUtil.getObjectFromShare("MyDoctorModel"));
                    startActivity(intent);
                }
                // RESULT_OK tells the caller the login finished, and this screen closes.
                setResult(RESULT_OK);
                finish();
            }
        } else if ("rq_regist".equals(bm.getRequest_code())) {
            UserModel user = ((UserModel) bm.getResult());
            ThreeTiApplication.getInstance().initChat();
            EMChatManager.getInstance().login(user.getUserid(), "888888", new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                            Log.i("LoginActivity", "登陆聊天服务器成功！");
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.d("LoginActivity", "登陆聊天服务器失败！");
                }
            });
            EMChat.getInstance().setAutoLogin(true);

            // Register2Activity is started with request code 100, and onActivityResult forwards
            // its RESULT_OK.
            startActivityForResult(Register2Activity.class, user.getUserid(), 100);
        } else if (bm.getRequest_code().equals("rq_register")) {//验证码通过之后进入详情界面
                regObj.setVericode(vericode);
                startActivity(Register2Activity.class, regObj);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the rq_regist launch. On success the result is passed up and
        // this screen closes too. The 100 used on the back path is a result code, not a request
        // code.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so onTick and onFinish no longer touch the views after
        // destruction.
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();
    }

    /**
     * true restores the clickable "登录" label. false locks the button while a login request is
     * pending, so it cannot be submitted twice.
     */
    private void setTv_login(boolean isok) {
        if (isok) {
            tv_next.setClickable(true);
            tv_next.setText("登录");
        } else {
            tv_next.setClickable(false);
            tv_next.setText("登录中...");
        }
    }

    @Override
    public void onBackPressed() {
        if (flag) {
            Intent data = new Intent();
            data.putExtra("time", time);
            Log.e("time", time + "");
            setResult(100, data);
        }
        super.onBackPressed();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Handles rq_getVerifyLoginVerificationcode. It logs into the chat server with user's id, then
     * on the UI thread loads groups and conversations and continues in Login(). On failure only a
     * toast is shown and this screen stays open.
     */
    private void LoginChat() {

        EMChatManager.getInstance().login(user.getUserid(), "888888", new EMCallBack() {
            @Override
            public void onSuccess() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        Login();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.toastShortShow(GetCodeActivity.this, "登陆聊天服务器失败！");
            }
        });
        EMChat.getInstance().setAutoLogin(true);
    }

    /**
     * Status "4" sends the user to Register2Activity with regObj rebuilt from user. Any other
     * status saves the user, calls setLogIn and opens PatientChatActivity. Both paths finish this
     * screen.
     */
    private void Login() {
        JPushInterface.setAlias(GetCodeActivity.this, user.getUserid(), new TagAliasCallback() {
            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
            }
        });
        hideKeyboard();
        if (user.getUserstatus().equals("4")) {
            regObj = new RegRequestObj();
            regObj.setPhone_num(user.getMobile());
            regObj.setUserrealname(user.getUserrealname());
            regObj.setRecouser(user.getRecouser());
            regObj.setUserstatus(user.getUserstatus());
            startActivity(Register2Activity.class, regObj);
        } else {
            SPUtil.saveObjectToShare("key_userinfo", user);
            ProtocolBill.getInstance().setLogIn(GetCodeActivity.this, this);
            startActivity(PatientChatActivity.class);
        }
        finish();
    }
}
