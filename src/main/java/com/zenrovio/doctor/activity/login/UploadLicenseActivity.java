/*
 * Registration screen where a doctor adds licence photos from the camera or the gallery and then
 * submits, or skips, the registration request. Tapping one of three image slots records the slot
 * in imagetype and opens a source dialog. onActivityResult compresses the chosen picture to a new
 * JPEG, queues that path in imgs and previews the original file in the slot. Finish checks that a
 * photo is queued and sends regObj with those paths; skip sends it with an empty list. A
 * successful registration starts the chat login, sets the push alias, caches the user and opens
 * the chat screen.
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
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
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
import java.util.ArrayList;
import java.util.Set;

/**
 * 上传医生执业证书
 */
public class UploadLicenseActivity extends BaseProtocolActivity implements View.OnClickListener
{
    /**
     * Created once in initViews with the two source choices; each slot tap builds and shows a
     * fresh dialog from it.
     */
    AlertDialog.Builder builder;
    private RegRequestObj   regObj;
    /**
     * filename starts as a timestamped name when a source is chosen and becomes the full path once
     * a result is handled; filetemp holds the path of the latest compressed copy.
     */
    private String filetemp, filename;
    /**
     * Paths of compressed copies, in the order they were made; this list goes into regObj as the
     * file paths.
     */
    private ArrayList<String> imgs;
    /**
     * "1", "2" or "3", set by onClick and read in onActivityResult to choose the preview slot.
     */
    private String            imagetype;
    private Uri               imageUri;

    private TextView  tv_upload_license_tip1;//请上传含有您姓名、执业地点和执业范围的<font color="#00AEEF">医师执业证书</font>页面
    private TextView  tv_upload_license_tip2;//您也可以上传您的<font color="#00AEEF">工牌</font>，或其他包含您姓名、医院和<font color="#00AEEF">科室信息</font>的证明材料。提交更多材料将帮助您更快地通过审核
    private ImageView iv_upload_license;//上传照片
    private TextView  tv_phone_num;// 联系电话
    private LinearLayout ll_call;// 拨打电话
    private ImageView    im_case;
    private TextView     tv_finish, tv_skip;
    private ImageView    iv_upload_other_license1, iv_upload_other_license2;

    public UploadLicenseActivity() {
        super(R.layout.act_upload_license);
    }

    @Override
    public void findIds() {
        tv_upload_license_tip1 = (TextView) findViewById(R.id.tv_upload_license_tip1);
        tv_upload_license_tip2 = (TextView) findViewById(R.id.tv_upload_license_tip2);
        iv_upload_license = (ImageView) findViewById(R.id.iv_upload_license);
        iv_upload_license.setOnClickListener(this);
        iv_upload_other_license1 = (ImageView) findViewById(R.id.iv_upload_other_license1);
        iv_upload_other_license1.setOnClickListener(this);
        iv_upload_other_license2 = (ImageView) findViewById(R.id.iv_upload_other_license2);
        iv_upload_other_license2.setOnClickListener(this);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        ll_call.setOnClickListener(this);
        im_case = (ImageView) findViewById(R.id.im_case);
        im_case.setOnClickListener(this);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);

        // The registration request built on earlier screens arrives as the "data" extra; without
        // it this screen has nothing to submit, so it closes.
        regObj = (RegRequestObj) getIntent().getSerializableExtra("data");
        if(regObj==null)
        {
            finish();
        }else
        {
            if(regObj.equals("me"))
            {
                tv_skip.setVisibility(View.GONE);
            }else {
                tv_skip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Responses are told apart by request code: "rq_register" from the finish and skip
        // buttons, "rq_get_rich_text" for the service agreement.
        if (model.getRequest_code().equals("rq_register"))//注册
        {
            showToast(getResources().getString(R.string.ui_register_success));
            //自动登陆聊天服务器和推送
            UserModel result = (UserModel) model.getResult();
            // With no user in the result, the screen stays open and no chat or push setup is done.
            if (result == null) {
                showToast(getResources().getString(R.string.ui_login_fail));
                return;
            }
            //初始化
            ThreeTiApplication.getInstance().initChat();
            //环信登录
            EMChatManager.getInstance().login(result.getUserid(), "<CHAT_PASSWORD>", new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Group and conversation loading is posted to the UI thread through
                    // runOnUiThread.
                    UploadLicenseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                            Log.i("LoginActivity", "登陆聊天服务器成功！");
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    // A failed chat login is only logged; the user is still saved and the chat
                    // screen still opens.
                    Log.i("LoginActivity", "登陆聊天服务器失败！");
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
            //环信自动登录
            EMChat.getInstance().setAutoLogin(true);
            //极光推送设置别名
            JPushInterface.setAlias(this, result.getUserid(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                }
            });
            //保存用户缓存
            SPUtil.saveObjectToShare("key_userinfo", result);
            startActivity(PatientChatActivity.class);//跳聊天页面
            // Finishing removes this screen, so Back from the chat screen does not return here.
            finish();
        } else if (model.getRequest_code().equals("rq_get_rich_text")) {
            RichTextModel result = (RichTextModel) model.getResult();
            // The agreement page opens only when a result is present, but Register1Activity starts
            // and this screen finishes either way.
            if (result != null) {
                result.setTitle("医生服务协议");
                startActivity(RichTextActivity.class, result);
            }
            startActivity(Register1Activity.class);
            finish();
        }
    }

    @Override
    public void initViews() {
        // imgs must exist before any click or activity result, since both add to or clear it.
        imgs = new ArrayList<>();
        titleBar = new TitleBar(this, getResources().getString(R.string.ui_Verification));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        tv_upload_license_tip1.setText(Html.fromHtml("请上传含有您姓名、执业地点和执业范围的<font color=\"#00AEEF\">医师执业证书</font>页面"));
        tv_upload_license_tip2.setText(Html.fromHtml("您也可以上传您的<font color=\"#00AEEF\">工牌</font>，或其他包含您姓名、医院和<font color=\"#00AEEF\">科室信息</font>的证明材料。提交更多材料将帮助您更快地通过审核"));
        tv_phone_num.setText(getTel());

        builder= new AlertDialog.Builder(UploadLicenseActivity.this);//调用相机相册或相册选择
        String[] items = {"拍照", "从手机相册选择"};//选择图片来源的dialog选项
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new timestamped name is made on every choice, even if the user later cancels,
                // so filename alone does not prove a photo was taken.
                filename = System.currentTimeMillis() + ".jpg";
                switch (which) {
                    case 0://拍照
                        try {
                            // Request code 7 marks a camera result in onActivityResult.
                            Intent intent = ImageUtil.takePhoto(UploadLicenseActivity.this, AppConfig.DIR_IMG + File.separator + filename);
                            startActivityForResult(intent, 7);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(UploadLicenseActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1://相册
                        // Without storage permission only the permission dialog appears; its
                        // callback does nothing, so the user must choose the gallery again after
                        // granting.
                        if (ActivityCompat.checkSelfPermission(UploadLicenseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            PermissionDialog.show(UploadLicenseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                                @Override
                                public void onRequestComplete(boolean b) {

                                }
                            });
                        } else {
                            Intent intent;
                            String action;
                            // From KitKat on, the document picker is used with openable content;
                            // older versions use ACTION_PICK. onActivityResult chooses its path
                            // lookup by the same version check.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                action = Intent.ACTION_OPEN_DOCUMENT;
                            } else {
                                action = Intent.ACTION_PICK;
                            }
                            intent = new Intent(action);
                            intent.setType("image/*");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                intent.putExtra("return-data", true);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                            }
                            // Request code 2 marks a gallery result.
                            startActivityForResult(intent, 2);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 调用相机，相册 onActivityResult方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, leaving imgs, filename and the previews
        // unchanged.
        if (resultCode != RESULT_OK) return;
        String realUri;
        Bitmap newbitmap;
        switch (requestCode) {
            case 2://相册
                if (data != null) {
                    imageUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Gallery results give a content Uri, which must be turned into a file
                        // path before it can be compressed and shown.
                        realUri = ImageUtil.getPath(getApplicationContext(), imageUri);
                    } else {
                        realUri = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
                    }
                } else {
                    // With no data the path stays empty, and the empty check below skips all
                    // processing.
                    realUri = "";
                }
                imageUri = Uri.parse("file://" + realUri);
                if (!TextUtils.isEmpty(realUri)) {
                    filename = realUri;
                    // The compressed copy is what gets queued for upload; the preview below shows
                    // the original file at realUri.
                    newbitmap = ImageUtil.compressBySize(realUri, 150, 200);//瘦图
                    filetemp = AppConfig.DIR_IMG + System.currentTimeMillis() + ".jpg";//拍照后期处理存储图片的路径
                    try {//保存压缩后的图片
                        ImageUtil.saveFile(newbitmap, filetemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If saving fails, nothing is queued and no preview is shown.
                        return;
                    }
                    // Paths are only ever appended, so choosing a photo for the same slot twice
                    // queues two files.
                    imgs.add(filetemp);
                    // A switch on a null String throws NullPointerException, so imagetype must
                    // already be set by a slot tap or restored state.
                    switch (imagetype) {
                        case "1":
                            ImageLoader.getInstance().displayImage("file://" + realUri, iv_upload_license);
                            break;
                        case "2":
                            ImageLoader.getInstance().displayImage("file://" + realUri, iv_upload_other_license1);

                            break;
                        case "3":
                            ImageLoader.getInstance().displayImage("file://" + realUri, iv_upload_other_license2);

                            break;
                    }
                }
                break;
            case 7://拍照
                // The camera result carries no path, so it is rebuilt from filename, which was set
                // when the camera option was chosen.
                realUri = AppConfig.DIR_IMG + filename;
                imageUri = Uri.parse("file://" + realUri);
                if (imageUri != null) {
                    filename = realUri;
                    newbitmap = ImageUtil.compressBySize(realUri, 150, 200);//瘦图
                    filetemp = AppConfig.DIR_IMG + System.currentTimeMillis() + ".jpg";//拍照后期处理存储图片的路径
                    try {//保存压缩后的图片
                        ImageUtil.saveFile(newbitmap, filetemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    imgs.add(filetemp);
                    switch (imagetype) {
                        case "1":
                            ImageLoader.getInstance().displayImage("file://" + realUri, iv_upload_license);
                            break;
                        case "2":
                            ImageLoader.getInstance().displayImage("file://" + realUri, iv_upload_other_license1);
                            break;
                        case "3":
                            ImageLoader.getInstance().displayImage("file://" + realUri, iv_upload_other_license2);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the camera or gallery app causes this activity to be recreated, these two values let
        // onActivityResult find the photo and pick the preview slot.
        outState.putString("imagetype", imagetype);
        outState.putString("filename", filename);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagetype = savedInstanceState.getString("imagetype");
        filename = savedInstanceState.getString("filename");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ll_left is the title bar's back button, wired to this listener in initViews.
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_call:
                tel();
                break;
            case R.id.im_case:
                startActivity(ImageViewActivity.class, "1");

                break;
            case R.id.iv_upload_license:
                // Each slot records its type before the dialog opens, so the result goes to the
                // slot that was tapped.
                imagetype = "1";
                builder.create().show();
                break;
            case R.id.iv_upload_other_license1:
                imagetype = "2";
                builder.create().show();
                break;
            case R.id.iv_upload_other_license2:
                imagetype = "3";
                builder.create().show();
                break;
            case R.id.tv_finish:
                // The response is handled in onTaskSuccess under "rq_register".
                if (validate()) {
                    ProtocolBill.getInstance().register(this, this, regObj);
                }
                break;
            case R.id.tv_skip:
                // Skip bypasses validate and registers with an empty path list.
                imgs.clear();
                regObj.setFilePath(imgs);
                ProtocolBill.getInstance().register(this, this, regObj);
                break;
        }
    }

    @Override
    protected String getTel() {
        return "";
    }

    /**
     * 拨打电话（直接拨打电话）
     */
    @Override
    protected void tel() {
        final String tel = getTel();
        if (!TextUtils.isEmpty(tel)) {
            // If the call permission is missing, the permission dialog is shown with no callback,
            // so the user has to tap again once it is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialog.show(this, Manifest.permission.CALL_PHONE, "【电话】", null);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("打电话给" + tel + "?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once, without opening the dialer first, which is
                        // why the confirmation dialog comes first.
                        Intent intent = new Intent(Intent.ACTION_CALL);//直接拔出电话
                        intent.setData(Uri.parse("tel:" + tel));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
            }
        } else {
            showToast("获取客服电话为空");
        }

    }
    /**
     * Passes once filename is non-empty and an image is queued, and stores the queued image paths into regObj.
     */
    private boolean validate() {
        // Example: choosing the camera and then cancelling sets filename but leaves imgs empty, so
        // validation fails and the choose-photo toast is shown.
        if (TextUtils.isEmpty(filename) || imgs.isEmpty()) {
            showToast(getResources().getString(R.string.ui_choose_photo));
            return false;
        }
        // Only after validation passes do the queued paths go into the request that register
        // sends.
        regObj.setFilePath(imgs);
        return true;
    }
}
