package com.zenrovio.doctor.activity.social;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.CameraProtocolActivity;
import com.zenrovio.doctor.activity.social.dashang.DashangListActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.HeadimgModel;
import com.zenrovio.doctor.model.TodoInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * Personal page. It shows the name and avatar, replaces the avatar through camera or gallery
 * followed by a crop, and shows unread badges for comments and rewards.
 */
public class SocialMeDocActivity extends CameraProtocolActivity implements
        View.OnClickListener, RequestCodeSet {

    private boolean isEditHead;
    private Uri imageUri;
    private String filename;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.ll_myannounce)
    LinearLayout ll_myannounce;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_dashang)
    TextView tv_dashang;
    private String username;
    private UserModel nowUser;

    public SocialMeDocActivity() {
        super(R.layout.activity_socialmedoc);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void findIds() {
        ButterKnife.bind(this);
        titleBar = new TitleBar(this, "个人主页");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.getRight().setOnClickListener(this);
        nowUser = getNowUser();
        // The reply arrives as "rq_getuserinfo" and fills the name and avatar.
        ProtocolBill.getInstance().getUserPostInfo(this, this, nowUser.getUserid());
        // Avatars are drawn rounded. Missing or failed images fall back to the default head.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head_talk)
                .showImageOnFail(R.drawable.default_head_talk)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(300)).build();
    }

    @OnClick(R.id.ll_changemyhead)
    void changeHead() {
        showDialog();
    }

    @OnClick(R.id.ll_name)
    void changeName() {
        Intent intent = new Intent(this, ModifyNameActivity.class);
        intent.putExtra("name", username);
        // The edited name comes back in the "name" extra, and only an OK result is applied.
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.ll_myannounce)
    void myannounce() {
        Intent intent = new Intent(this, MyAnnounceDocActivity.class);
        startActivityForResult(intent, 200);
    }

    @OnClick(R.id.ll_comment)
    void receivecomment() {
        Intent intent = new Intent(this, ReceiveCommentActivity.class);
        startActivity(intent);
    }

    void myrewardlist() {
        Intent intent = new Intent(this, DashangListActivity.class);
        startActivity(intent);
    }

    /**
     * 选择图片获取方式对话框
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cleared before every choice so that a previous pick cannot leak into this crop
                // flow.
                imageUri = null;
                filename = "";
                switch (which) {
                    case 0:// 相机
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(SocialMeDocActivity.this, "照相出现问题", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // The camera always writes the fixed temp.jpg under DIR_IMG. That file
                            // is deleted once the crop returns.
                            filename = "temp.jpg";
                            try {
                                startActivityForResult(ImageUtil.takePhoto(SocialMeDocActivity.this, AppConfig.DIR_IMG + File.separator + filename), 7);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(SocialMeDocActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        break;

                    case 1:// 相册
                        // Without storage permission the permission dialog is shown and nothing
                        // else happens. The user has to pick the gallery again.
                        if (ActivityCompat.checkSelfPermission(SocialMeDocActivity.this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            PermissionDialog.show(SocialMeDocActivity.this, permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                                @Override
                                public void onRequestComplete(boolean isSuccess) {

                                }
                            });
                            return;
                        }
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(SocialMeDocActivity.this, "暂无外部存储", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            String action;
                            // KitKat and later use the document picker, restricted to openable
                            // images. Older versions use ACTION_PICK. Both return under request
                            // code 2.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                action = Intent.ACTION_OPEN_DOCUMENT;
                            } else {
                                action = Intent.ACTION_PICK;
                            }
                            Intent intent = new Intent(action);
                            intent.setType("image/*");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                intent.putExtra("return-data", true);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                            }
                            startActivityForResult(intent, 2);
                            return;
                        }
                }
            }
        };

        builder.setItems(new String[]{"立即拍摄 ", "从相册中选取"}, listener);
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取当前用户有无未读的回复/打赏信息
        ProtocolBill.getInstance().getUnreadReplyCount(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. A cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 7) {
            try {
                // The crop input is the camera's temp.jpg. The output gets a fresh "<millis>.jpg"
                // name, so each new avatar is a distinct file.
                imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
                filename = System.currentTimeMillis() + ".jpg";
                Uri outUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
                startActivityForResult(ImageUtil.cropImage(this, imageUri, outUri), 8);
                // Set after the crop is launched, so request 8 finds a non-null uri. If the launch
                // throws, this line is skipped.
                imageUri = outUri;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 8) {
            // temp.jpg is removed after any crop, whether the source was the camera or the
            // gallery.
            File file = new File(AppConfig.DIR_IMG + File.separator + "temp.jpg");
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            // imageUri is non-null only when a crop was started after the last dialog choice.
            if (imageUri != null) {
                isEditHead = true;
                // The cropped file is shown at once, and the same path is uploaded as the new
                // avatar.
                imageLoader.displayImage("file://" + AppConfig.DIR_IMG + File.separator + filename, iv_head, options);
                ProtocolBill.getInstance().editPostHeadImg(this, this, nowUser.getUserid(),
                        AppConfig.DIR_IMG + File.separator + filename);
            }
        } else if (requestCode == 2) {
            if (data != null) {
                imageUri = data.getData();
                String path;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path = ImageUtil.getPath(getApplicationContext(), imageUri);
                } else {
                    path = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
                }
                imageUri = Uri.parse("file://" + path);
                filename = System.currentTimeMillis() + ".jpg";
                Uri outUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
                startActivityForResult(ImageUtil.cropImage(this, imageUri, outUri), 8);
                imageUri = outUri;
            }
        } else if (requestCode == 100) {
            // Expects data with a "name" extra whenever the rename screen returns OK.
            username = data.getStringExtra("name");
            tv_name.setText(username);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_getuserinfo".equals(baseModel.getRequest_code())) {                 //获取用户详细信息
            UserModel userModel = (UserModel) baseModel.getResult();
            username = userModel.getUsername();
            loadWebImage(iv_head, userModel.getHeadimg(), options);
            tv_name.setText(username);
        } else if ("rq_headimg".equals(baseModel.getRequest_code())) {                 //更改用户头像
            HeadimgModel result = (HeadimgModel) baseModel.getResult();
            showToast("头像更新成功");
        } else if ("rq_getunreadreply".equals(baseModel.getRequest_code())) {                 //获取未读回复/打赏信息
            TodoInfoModel result = (TodoInfoModel) baseModel.getResult();
            if (result != null) {
                // A badge shows only when its count is non-empty and not "0".
                if (!TextUtils.isEmpty(result.unreadreply) && !"0".equals(result.unreadreply)) {
                    tv_comment.setVisibility(View.VISIBLE);
                } else {
                    tv_comment.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(result.unreadreward) && !"0".equals(result.unreadreward)) {
                    tv_dashang.setVisibility(View.VISIBLE);
                } else {
                    tv_dashang.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left button closes the page.
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
