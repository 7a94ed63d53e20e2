/*
 * Lets a doctor choose up to six photos for qualification review and submit them. The photos fall
 * into three blocks: slots 1–2, slots 3–4 and slots 5–6. Clicking a thumbnail records its slot
 * number in imagetype and opens a camera-or-gallery chooser. onActivityResult then compresses the
 * returned picture into a new file under DIR_IMG, stores that path in the matching filetemp field
 * and shows it. onResume requests the project settings, and onTaskSuccess uses the reply to show
 * or hide each block and its rejection note. On submit, validate checks the shown blocks and
 * builds the ordered path list and per-block counts that uploadmaterial sends.
 */
package com.zenrovio.doctor.activity.me;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.RichTextActivity;
import com.zenrovio.doctor.activity.login.ImageViewActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.model.UserBelongProjectModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class VerifyQualificationActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ImageView iv_upload_license_1, iv_upload_license_2, iv_upload_license_3, iv_upload_license_4, iv_upload_license_5, iv_upload_license_6, im_case_1;

    private TextView tv_title1, tv_title2, tv_title3, tv_comment1, tv_comment2, tv_comment3, tv_phone_num, tv_finish;
    private LinearLayout ll_block1, ll_block2, ll_block3, ll_call, ll_comment1, ll_comment2, ll_comment3;
    /**
     * Paths of the compressed copies for slots 1 to 6, null until a picture is chosen for that
     * slot; slots 1–2 belong to block 1, 3–4 to block 2 and 5–6 to block 3, as validate groups
     * them.
     */
    private String filetemp1 = null;
    private String filetemp2 = null;
    private String filetemp3 = null;
    private String filetemp4 = null;
    private String filetemp5 = null;
    private String filetemp6 = null;
    /**
     * Slot number "1" to "6" of the thumbnail last clicked; onActivityResult routes the returned
     * picture by it, which is why it is also written to the saved instance state.
     */
    private String imagetype;
    /**
     * Per-block picture counts passed to uploadmaterial; validate resets and recounts them before
     * each upload.
     */
    private int practicenum = 0;
    private int identitynum = 0;
    private int titlenum = 0;
    /**
     * Whether each block is shown and therefore required, taken from the latest settings reply;
     * all false until that reply arrives, so validate demands nothing before then.
     */
    private boolean block1isshow = false;
    private boolean block3isshow = false;
    private boolean block2isshow = false;
    /**
     * Ordered upload list filled by validate; it is cleared on every call, so repeated submits
     * never carry duplicate paths.
     */
    private ArrayList<String> imgs;
    /**
     * Value of the "data" launch extra; when it equals "GetCode" (any case), a successful submit
     * also opens PatientChatActivity.
     */
    private String fromWho = "";

    public VerifyQualificationActivity() {
        super(R.layout.act_upload_license_op);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if (result.getRequest_code().equals("rq_get_rich_text")) {
            // A null agreement result opens nothing; otherwise it is shown in RichTextActivity
            // under a fixed title.
            RichTextModel rich = (RichTextModel) result.getResult();
            if (rich != null) {
                rich.setTitle("医生服务协议");
                startActivity(RichTextActivity.class, rich);
            }
        } else if (result.getRequest_code().equals("rq_edit_cert")) {
            showToast("提交成功");
            // fromWho can be null when no extra was passed, so isEmpty is checked before the
            // case-insensitive compare.
            if (!TextUtils.isEmpty(fromWho) && fromWho.equalsIgnoreCase("GetCode")) {
                startActivity(PatientChatActivity.class);
            }
            finish();
        } else if (result.getRequest_code().equals("rq_upload_material")) {
            // The optional chat screen is started first and the success screen last, so the
            // success screen sits on top while this screen finishes.
            if (!TextUtils.isEmpty(fromWho) && fromWho.equalsIgnoreCase("GetCode")) {
                startActivity(PatientChatActivity.class);
            }
            finish();
            startActivity(VerifyQualificationSuccessActivity.class);
        } else if (result.getRequest_code().equals("rq_get_userbelongproject")) {
            // A null reply leaves visibility and the block flags unchanged.
            UserBelongProjectModel userbelongproject = (UserBelongProjectModel) result.getResult();
            if (userbelongproject != null) {
                // Each *isshow value equal to "1" (ignoring case) shows its block and marks it
                // required for validate; any other value hides it and drops the requirement.
                if (userbelongproject.getMedicalcertificateisshow().equalsIgnoreCase("1")) {
                    ll_block1.setVisibility(View.VISIBLE);
                    block1isshow = true;
                } else {
                    ll_block1.setVisibility(View.GONE);
                    block1isshow = false;
                }
                if (userbelongproject.getIdisshow().equalsIgnoreCase("1")) {
                    ll_block2.setVisibility(View.VISIBLE);
                    block2isshow = true;
                } else {
                    ll_block2.setVisibility(View.GONE);
                    block2isshow = false;
                }
                if (userbelongproject.getTitleisshow().equalsIgnoreCase("1")) {
                    ll_block3.setVisibility(View.VISIBLE);
                    block3isshow = true;
                } else {
                    ll_block3.setVisibility(View.GONE);
                    block3isshow = false;
                }
                // An empty rejection comment hides its note; any other text is trimmed and shown
                // after a fixed prefix.
                if (userbelongproject.getMedicalcertificatecomments().equalsIgnoreCase("")) {
                    ll_comment1.setVisibility(View.GONE);
                } else {
                    ll_comment1.setVisibility(View.VISIBLE);
                    tv_comment1.setText("审核失败原因：" + userbelongproject.getMedicalcertificatecomments().trim());
                }
                if (userbelongproject.getIdcomments().equalsIgnoreCase("")) {
                    ll_comment2.setVisibility(View.GONE);
                } else {
                    ll_comment2.setVisibility(View.VISIBLE);
                    tv_comment2.setText("审核失败原因：" + userbelongproject.getIdcomments().trim());
                }
                if (userbelongproject.getTitlecomments().equalsIgnoreCase("")) {
                    ll_comment3.setVisibility(View.GONE);
                } else {
                    ll_comment3.setVisibility(View.VISIBLE);
                    tv_comment3.setText("审核失败原因：" + userbelongproject.getTitlecomments().trim());
                }
            }
        }
    }

    @Override
    public void findIds() {
        Intent fromWhoIntent = getIntent();
        // May leave fromWho null; every later use checks it with TextUtils.isEmpty first.
        fromWho = fromWhoIntent.getStringExtra("data");
        iv_upload_license_1 = (ImageView) findViewById(R.id.iv_upload_license_1);
        iv_upload_license_1.setOnClickListener(this);
        iv_upload_license_2 = (ImageView) findViewById(R.id.iv_upload_license_2);
        iv_upload_license_2.setOnClickListener(this);
        iv_upload_license_3 = (ImageView) findViewById(R.id.iv_upload_license_3);
        iv_upload_license_3.setOnClickListener(this);
        iv_upload_license_4 = (ImageView) findViewById(R.id.iv_upload_license_4);
        iv_upload_license_4.setOnClickListener(this);
        iv_upload_license_5 = (ImageView) findViewById(R.id.iv_upload_license_5);
        iv_upload_license_5.setOnClickListener(this);
        iv_upload_license_6 = (ImageView) findViewById(R.id.iv_upload_license_6);
        iv_upload_license_6.setOnClickListener(this);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        im_case_1 = (ImageView) findViewById(R.id.im_case_1);
        im_case_1.setOnClickListener(this);
        tv_phone_num.setText(getTel());
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        ll_call.setOnClickListener(this);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        tv_comment1 = (TextView) findViewById(R.id.tv_comment1);
        tv_comment2 = (TextView) findViewById(R.id.tv_comment2);
        tv_comment3 = (TextView) findViewById(R.id.tv_comment3);
        ll_block1 = (LinearLayout) findViewById(R.id.ll_block1);
        ll_block2 = (LinearLayout) findViewById(R.id.ll_block2);
        ll_block3 = (LinearLayout) findViewById(R.id.ll_block3);
        ll_comment1 = (LinearLayout) findViewById(R.id.ll_comment1);
        ll_comment2 = (LinearLayout) findViewById(R.id.ll_comment2);
        ll_comment3 = (LinearLayout) findViewById(R.id.ll_comment3);
    }

    @Override
    public void initViews() {
        // Html.fromHtml colours the first phrase of each block title and keeps the rest in the
        // default colour.
        tv_title1.setText(Html.fromHtml("<font color='#00aeef'>医师执业证书照片</font>，必须包含医生姓名和执业地点"));
        tv_title2.setText(Html.fromHtml("<font color='#00aeef'>身份证正反面照片</font>，必须包含正面和反面两张"));
        tv_title3.setText(Html.fromHtml("<font color='#00aeef'>职称证</font>或<font color='#00aeef'>工牌</font>照片，必须包含职称信息"));
        imgs = new ArrayList<String>();
        user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        titleBar = new TitleBar(this, getResources().getString(R.string.ui_Verification));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        builder = new AlertDialog.Builder(this);
        String[] items = {"拍照", "从手机相册选择"};
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new timestamp name is chosen on each pick, so every camera shot goes to its
                // own file instead of overwriting the previous one.
                filename = System.currentTimeMillis() + ".jpg";
                switch (which) {
                    case 0:
                        try {
                            // If no app can handle the camera intent, a toast is shown and no
                            // result is expected.
                            startActivityForResult(ImageUtil.takePhoto(VerifyQualificationActivity.this, AppConfig.DIR_IMG + File.separator + filename), 7);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(VerifyQualificationActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // Without storage permission only the permission dialog appears and the
                        // picker is not opened, so the user must choose the gallery option again
                        // after granting.
                        if (ActivityCompat.checkSelfPermission(VerifyQualificationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            PermissionDialog.show(VerifyQualificationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                                @Override
                                public void onRequestComplete(boolean boo) {
                                }
                            });
                        } else {
                            Intent intent = null;
                            // From KitKat on, the system document picker is used and limited to
                            // openable images; older versions use ACTION_PICK.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            } else {
                                intent = new Intent(Intent.ACTION_PICK);
                            }
                            intent.setType("image/*");//相片类型
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                intent.putExtra("return-data", true);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                            }
                            startActivityForResult(intent, 2);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early and leaves every slot unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 7: photo taken with the camera, 2: picture picked from the gallery
        switch (requestCode) {
            case 7:
                // The camera file is found by the name chosen in the chooser, and filename is then
                // widened to the full path.
                String path = AppConfig.DIR_IMG + filename;
                imageUri = Uri.parse("file://" + path);
                if (imageUri != null) {
                    filename = path;
                    // The image is scaled down and written to a fresh timestamped copy in DIR_IMG.
                    // The slot stores that copy, not the camera or gallery file. If saving throws
                    // (no picture could be read), the slot is left as it was.
                    Bitmap bitmap = ImageUtil.compressBySize(filename);
                    filetemp = AppConfig.DIR_IMG + System.currentTimeMillis() + ".jpg";
                    try {
                        ImageUtil.saveFile(bitmap, filetemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The new copy replaces any earlier path for the chosen slot and is shown in
                    // that slot's thumbnail; an imagetype outside "1"–"6" stores and shows
                    // nothing.
                    switch (imagetype) {
                        case "1":
                            if (filetemp1 == null) {
                                filetemp1 = filetemp;
                            } else {
                                filetemp1 = null;
                                filetemp1 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_1);
                            break;
                        case "2":
                            if (filetemp2 == null) {
                                filetemp2 = filetemp;
                            } else {
                                filetemp2 = null;
                                filetemp2 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_2);
                            break;
                        case "3":
                            if (filetemp3 == null) {
                                filetemp3 = filetemp;
                            } else {
                                filetemp3 = null;
                                filetemp3 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_3);
                            break;
                        case "4":
                            if (filetemp4 == null) {
                                filetemp4 = filetemp;
                            } else {
                                filetemp4 = null;
                                filetemp4 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_4);
                            break;
                        case "5":
                            if (filetemp5 == null) {
                                filetemp5 = filetemp;
                            } else {
                                filetemp5 = null;
                                filetemp5 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_5);
                            break;
                        case "6":
                            if (filetemp6 == null) {
                                filetemp6 = filetemp;
                            } else {
                                filetemp6 = null;
                                filetemp6 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_6);
                            break;
                    }
                }
                break;
            case 2:
                // If no intent comes back, imagePath stays empty; nothing can be read from it, so
                // the slot is left as it was.
                String imagePath = "";
                if (data != null) {
                    imageUri = data.getData();
                    // The returned content Uri is turned into a file path by ImageUtil.getPath
                    // from KitKat on and by getRealPathFromURI on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        imagePath = ImageUtil.getPath(getApplicationContext(), imageUri);
                    } else {
                        imagePath = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
                    }
                }
                imageUri = Uri.parse("file://" + imagePath);
                if (imageUri != null) {
                    filename = imagePath;
                    Bitmap bitmap = ImageUtil.compressBySize(filename);
                    filetemp = AppConfig.DIR_IMG + System.currentTimeMillis() + ".jpg";
                    try {
                        ImageUtil.saveFile(bitmap, filetemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Same slot routing as for the camera result: the chosen slot gets the new
                    // copy and its thumbnail is refreshed.
                    switch (imagetype) {
                        case "1":
                            if (filetemp1 == null) {
                                filetemp1 = filetemp;
                            } else {
                                filetemp1 = null;
                                filetemp1 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_1);
                            break;
                        case "2":
                            if (filetemp2 == null) {
                                filetemp2 = filetemp;
                            } else {
                                filetemp2 = null;
                                filetemp2 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_2);
                            break;
                        case "3":
                            if (filetemp3 == null) {
                                filetemp3 = filetemp;
                            } else {
                                filetemp3 = null;
                                filetemp3 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_3);
                            break;
                        case "4":
                            if (filetemp4 == null) {
                                filetemp4 = filetemp;
                            } else {
                                filetemp4 = null;
                                filetemp4 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_4);
                            break;
                        case "5":
                            if (filetemp5 == null) {
                                filetemp5 = filetemp;
                            } else {
                                filetemp5 = null;
                                filetemp5 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_5);
                            break;
                        case "6":
                            if (filetemp6 == null) {
                                filetemp6 = filetemp;
                            } else {
                                filetemp6 = null;
                                filetemp6 = filetemp;
                            }
                            ImageLoader.getInstance().displayImage("file://" + filetemp, iv_upload_license_6);
                            break;
                    }
                }
                break;
        }

    }

    private Uri imageUri;
    /**
     * Camera file name chosen in the chooser, later replaced by the full source path of the
     * picture being compressed.
     */
    private String filename;
    /**
     * Path of the latest compressed copy before it is copied into a slot field.
     */
    private String filetemp;
    private static final String FILE_PATH = "/sdcard/gone.jpg";
    private UserModel user;
    /**
     * Camera-or-gallery chooser built in initViews and shown again for each thumbnail click.
     */
    android.app.AlertDialog.Builder builder;

    @Override
    public void onResume() {
        super.onResume();
        ProtocolBill.getInstance().getuserbelongproject(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.iv_upload_license_1:
                imagetype = "1";
                builder.create().show();
                break;
            case R.id.iv_upload_license_2:
                imagetype = "2";
                builder.create().show();
                break;
            case R.id.iv_upload_license_3:
                imagetype = "3";
                builder.create().show();
                break;
            case R.id.iv_upload_license_4:
                imagetype = "4";
                builder.create().show();
                break;
            case R.id.iv_upload_license_5:
                imagetype = "5";
                builder.create().show();
                break;
            case R.id.iv_upload_license_6:
                imagetype = "6";
                builder.create().show();
                break;
            case R.id.im_case_1:
                startActivity(ImageViewActivity.class, "1");
                break;
            case R.id.tv_finish:
                // Nothing is sent unless validate passes; validate also fills imgs and the three
                // counts that uploadmaterial receives.
                if (validate()) {
                    ProtocolBill.getInstance().uploadmaterial(VerifyQualificationActivity.this, this, imgs, practicenum, identitynum, titlenum);
                }
                break;
            case R.id.ll_call:
                tel();
                break;
        }
    }

    /**
     * Rebuilds imgs and the counts on every call. A shown block fails if block 1 has neither slot
     * 1 nor slot 2, block 2 lacks slot 3 or slot 4 (both are needed), or block 3 has neither slot
     * 5 nor slot 6. Hidden blocks are not checked, but pictures already in their slots are still
     * added. Example: slots 1, 3, 4 and 6 filled give imgs [p1, p3, p4, p6] with practicenum 1,
     * identitynum 2 and titlenum 1.
     */
    private boolean validate() {
        imgs.clear();
        practicenum = 0;
        identitynum = 0;
        titlenum = 0;
        if (TextUtils.isEmpty(filetemp1) && TextUtils.isEmpty(filetemp2) && block1isshow) {
            showToast("请上传执业证书或从业证明！");
            return false;
        }
        if (TextUtils.isEmpty(filetemp3) && block2isshow) {
            showToast("请上传身份证正面照片！");
            return false;
        }
        if (TextUtils.isEmpty(filetemp4) && block2isshow) {
            showToast("请上传身份证反面照片！");
            return false;
        }
        if (TextUtils.isEmpty(filetemp5) && TextUtils.isEmpty(filetemp6) && block3isshow) {
            showToast("请上传职称证或工牌照片！");
            return false;
        }
        // Paths are appended in slot order 1 to 6, so the three counts split imgs into consecutive
        // groups in block order.
        if (!TextUtils.isEmpty(filetemp1)) {
            practicenum++;
            imgs.add(filetemp1);
        }
        if (!TextUtils.isEmpty(filetemp2)) {
            practicenum++;
            imgs.add(filetemp2);
        }
        if (!TextUtils.isEmpty(filetemp3)) {
            identitynum++;
            imgs.add(filetemp3);
        }
        if (!TextUtils.isEmpty(filetemp4)) {
            identitynum++;
            imgs.add(filetemp4);
        }
        if (!TextUtils.isEmpty(filetemp5)) {
            titlenum++;
            imgs.add(filetemp5);
        }
        if (!TextUtils.isEmpty(filetemp6)) {
            titlenum++;
            imgs.add(filetemp6);
        }
        return true;
    }

}
