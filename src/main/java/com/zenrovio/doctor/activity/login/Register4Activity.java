/*
 * Final registration step: the user can attach a credential photo from the camera or the gallery,
 * and the registration object from the intent's "data" extra is then submitted. Each pick returns
 * through onActivityResult, which stores the chosen file path in filename. Tapping finish runs
 * validate(), which needs a non-empty filename and writes a compressed copy, before
 * ProtocolBill.register is sent; skip sends the same request without validating. The reply reaches
 * onTaskSuccess, keyed by request code. A registration result logs the user into chat, sets the
 * push alias, saves the user under key_userinfo and opens PatientChatActivity, while setTv_able
 * locks the finish button until a result or a failure arrives.
 */
package com.zenrovio.doctor.activity.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.RichTextActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Set;

public class Register4Activity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Read from the "data" extra in findIds and sent unchanged by both finish and skip; the screen
     * closes at once if it is absent.
     */
    private RegRequestObj regObj;
    private ImageView iv_paperwork;
    private Uri imageUri;
    private TextView tv_phone_num, tv_finish, tv_skip;
    private LinearLayout ll_call;
    /**
     * filename holds the full path of the chosen photo and stays empty until a pick succeeds,
     * which makes validate() refuse. filetemp receives the path of the compressed copy that
     * validate() writes.
     */
    private String filename, filetemp;
    /**
     * A bare name made of the current millisecond count plus ".jpg", rebuilt on every chooser
     * pick. Request 7 and the fallback in request 8 join it to AppConfig.DIR_IMG to locate the
     * camera output.
     */
    private String pendingName;


    public Register4Activity() {
        super(R.layout.act_register4);
    }


    @Override
    public void onTaskSuccess(BaseModel result) {
        // Dispatches on the request code string, and replies with any other code are ignored. The
        // registration reply shows the success toast before the user object is checked.
        if (result.getRequest_code().equals("rq_register")) {
            showToast(getResources().getString(R.string.ui_register_success));
            UserModel obj = (UserModel) result.getResult();
            // A success reply with no user object is treated as a failed login, and the finish
            // button is unlocked so the user can retry.
            if (obj == null) {
                showToast(getResources().getString(R.string.ui_login_fail));
                setTv_able(true);
                return;
            }
            //初始化聊天
            ThreeTiApplication.getInstance().initChat();
            // Chat login is asynchronous, so this method goes on to set the alias, save the user
            // and navigate without waiting for it. A chat error is only logged.
            EMChatManager.getInstance().login(obj.getUserid(), "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Posting through runOnUiThread makes group and conversation loading run on
                    // the main thread, whatever thread the callback arrives on.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                            // 处理好友和群组
                            Log.i("LoginActivity", "登陆聊天服务器成功！");
                        }
                    });

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.i("LoginActivity", "登陆聊天服务器失败！");
                }
            });

            EMChat.getInstance().setAutoLogin(true);

            // Binds push delivery to the new user id, and the callback's result is ignored.
            JPushInterface.setAlias(this, obj.getUserid(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });

            // Saved under key_userinfo, the same key SplashActivity clears on a forced logout.
            SPUtil.saveObjectToShare("key_userinfo", obj);
            // finish() drops this step from the back stack, so Back from the chat screen does not
            // return to registration.
            startActivity(PatientChatActivity.class);
            finish();
        } else if (result.getRequest_code().equals("rq_get_rich_text")) {
            // When agreement text arrives it opens with a fixed title. Either way, this branch
            // then opens Register1Activity and closes this screen.
            RichTextModel model = (RichTextModel) result.getResult();
            if (model != null) {
                model.setTitle("医生服务协议");
                startActivity(RichTextActivity.class, model);
            }

            startActivity(Register1Activity.class);
            finish();
        }
    }

    /**
     * Switches the finish button between clickable with its normal label and unclickable with a
     * busy label, so a second tap cannot send a duplicate registration while one is pending.
     */
    private void setTv_able(boolean able) {
        if (able) {
            tv_finish.setClickable(true);
            tv_finish.setText("完成");
        } else {
            tv_finish.setClickable(false);
            tv_finish.setText("注册中...");

        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // The base class handles the failure first, and only a failed registration needs the
        // button re-enabled here.
        super.onTaskFail(result);
        if ("rq_register".equals(result.getRequest_code())) {
            setTv_able(true);
        }
    }

    @Override
    public void findIds() {
        iv_paperwork = (ImageView) findViewById(R.id.iv_paperwork);
        iv_paperwork.setOnClickListener(this);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        // Fills in the number from getTel(); tapping ll_call runs tel().
        tv_phone_num.setText(getTel());
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_finish.setOnClickListener(this);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        ll_call.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        regObj = (RegRequestObj) getIntent().getSerializableExtra("data");
        // Without the registration object there is nothing to submit, so the screen closes.
        if (null == regObj) {
            finish();
        }
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, getResources().getString(R.string.ui_Verification));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves filename unchanged. Codes 2 and 7 match the gallery and camera
        // intents started from the chooser in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // Starts empty, so a null Intent gives path "" and filename "". validate()
                    // then shows the choose-photo toast instead of registering.
                    String path = "";
                    if (null != data) {
                        imageUri = data.getData();
                        // Resolves the content URI to a filesystem path, so both the image loader
                        // and the later compression can read the file by path.
                        path = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
                    }
                    imageUri = Uri.parse("file://" + path);
                    if (imageUri != null) {
                        filename = path;
                        ImageLoader.getInstance().displayImage("file://" + path, iv_paperwork);
                    }
                    break;
                case 7:
                    // pendingName holds the bare timestamp name set when the camera was chosen.
                    // filename gets the full path so validate() reads the actual file.
                    String filepath = AppConfig.DIR_IMG + pendingName;
                    imageUri = Uri.parse("file://" + filepath);
                    if (imageUri != null) {
                        filename = filepath;
                        ImageLoader.getInstance().displayImage("file://" + filepath, iv_paperwork);
                    }
                    break;
                case 8:
                    // Uses the returned URI when there is one; otherwise it falls back to the
                    // camera file named by pendingName, as case 7 does.
                    String realPathFromURI = "";
                    if (data != null && data.getData() != null) {
                        realPathFromURI = ImageUtil.getRealPathFromURI(data.getData(), getApplicationContext());
                    } else {
                        realPathFromURI = AppConfig.DIR_IMG + pendingName;
                    }
                    imageUri = Uri.parse("file://" + realPathFromURI);
                    if (imageUri != null) {
                        filename = realPathFromURI;
                        ImageLoader.getInstance().displayImage("file://" + realPathFromURI, iv_paperwork);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.iv_paperwork:
                // Two-item chooser, where index 0 opens the camera and index 1 opens the gallery.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] strings = {"拍照", "从手机相册选择"};
                builder.setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh name is made on every pick, before either branch runs, so a
                        // later camera result looks for the newest file.
                        pendingName = System.currentTimeMillis() + ".jpg";
                        switch (which) {
                            case 0:
                                try {
                                    // ImageUtil builds the capture intent for the target path. A
                                    // device with no camera app raises ActivityNotFoundException,
                                    // which shows a toast instead.
                                    Intent i_picture = ImageUtil.takePhoto(Register4Activity.this,
                                            AppConfig.DIR_IMG + File.separator + pendingName);
                                    startActivityForResult(i_picture, 7);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(Register4Activity.this, "摄像头尚未准备好",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                // Without storage permission the permission dialog is shown and
                                // this pick is abandoned, so the user must choose the option again
                                // after granting it.
                                if (ActivityCompat.checkSelfPermission(Register4Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    PermissionDialog.show(Register4Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                                        @Override
                                        public void onRequestComplete(boolean result) {

                                        }
                                    });
                                    return;
                                }
                                String action = Intent.ACTION_PICK;
                                // From KitKat on, the document picker is used, and
                                // CATEGORY_OPENABLE limits it to items that can be opened as
                                // streams.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    action = Intent.ACTION_OPEN_DOCUMENT;
                                }
                                Intent intent4transformImg = new Intent(action);
                                intent4transformImg.setType("image/*");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    intent4transformImg.putExtra("return-data", true);
                                    intent4transformImg.addCategory(Intent.CATEGORY_OPENABLE);
                                }
                                startActivityForResult(intent4transformImg, 2);
                                break;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.tv_finish:
                // The request goes out only after validate() passes, and the button then stays
                // locked until onTaskSuccess or onTaskFail.
                if (validate()) {
                    ProtocolBill.getInstance().register(this, this, regObj);
                    setTv_able(false);
                }
                break;
            // Sends the same registration without calling validate(), so no photo is required.
            case R.id.tv_skip:
                //注册确定
                ProtocolBill.getInstance().register(this, this, regObj);
                break;
            case R.id.ll_call:
                tel();
                break;
        }
    }

    /**
     * Returns false only when no photo has been chosen. Otherwise it scales the image using the
     * 150 and 200 arguments and saves it under a new timestamped name in DIR_IMG, recording that
     * path in filetemp. An exception while compressing or saving is printed and does not change
     * the returned value.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(filename)) {
            showToast(getResources().getString(R.string.ui_choose_photo));
            return false;
        }
        try {
            Bitmap b = ImageUtil.compressBySize(filename, 150, 200);
            filetemp = AppConfig.DIR_IMG + System.currentTimeMillis() + ".jpg";
            ImageUtil.saveFile(b, filetemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
