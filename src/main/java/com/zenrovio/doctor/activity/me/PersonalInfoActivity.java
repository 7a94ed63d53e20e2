/*
 * Shows a doctor's own profile screen and lets the user edit parts of it. findIds binds the views
 * and the avatar display options, then initViews fills the labels from the stored user and asks
 * the server for the support phone number. Taps do one of four things: open another screen, offer
 * a call to support for fields that are not edited here, pick a position from a list, or start the
 * avatar flow of camera or gallery, then crop, then upload. onTaskSuccess routes each reply by its
 * request code and, when the reply is usable, replaces the user field and saves it under
 * key_userinfo. onResume asks for a fresh profile each time the screen comes back.
 */
package com.zenrovio.doctor.activity.me;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.JobAdapter;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.AreaModel;
import com.zenrovio.doctor.model.DepartModel;
import com.zenrovio.doctor.model.HospitalModel;
import com.zenrovio.doctor.model.JobModel;
import com.zenrovio.doctor.model.PhoneModel;
import com.zenrovio.doctor.model.RegRequestObj;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * T only types the list handed to showList. The hospital list is cast to ArrayList<T> so that one
 * helper can label either HospitalModel or DepartModel items.
 */
public class PersonalInfoActivity<T> extends BaseProtocolActivity implements View.OnClickListener {
    private RelativeLayout rl_name, rl_address, rl_email, rl_position, rl_visit_timer, rl_belong_dep, rl_person_introduce;
    private ImageView im_head;
    private LinearLayout rl_hospital;
    /**
     * Request code that onActivityResult matches for a returned area list. The codes 2, 7 and 8
     * there are the gallery, camera and crop codes started by showDialog and by the crop steps.
     */
    private final int RESULT_PROVINCE = 1236;
    /**
     * Province, city and area entries, in that order. showView builds it from the user's ids, or
     * the list returned under RESULT_PROVINCE replaces it.
     */
    private ArrayList<AreaModel> area;
    private TextView tv_hospital, tv_name, et_email, tv_position, tv_address, tv_belong_dep, tv_person_introduce;
    /**
     * Backs the hospital chooser. Each list reply under rq_hospital clears and refills it, so the
     * chooser's row indexes map straight onto it.
     */
    ArrayList<HospitalModel> list_hospital;
    /**
     * Hospital picked from the chooser. It is set to null together with the hospital label
     * whenever a new area comes back.
     */
    HospitalModel hospital = null;
    /**
     * Current profile. It starts from getNowUser and is replaced whenever a reply carries a usable
     * UserModel. The edit requests copy their unchanged fields from it.
     */
    UserModel user;
    private RegRequestObj regObj;
    /**
     * Cache of positions. It stays null until the first rq_job reply, and after that rl_position
     * taps reuse it without asking the server again.
     */
    private ArrayList<JobModel> list_job;
    private String position_id;
    /**
     * Set only once a crop has been started. Case 8 of onActivityResult uploads only when this is
     * non-null, and showDialog resets it to null on every new choice.
     */
    private Uri imageUri;
    /**
     * Bare file name under AppConfig.DIR_IMG. It is temp.jpg for a camera shot, then a millisecond
     * timestamp name such as 12345.jpg for the crop output, which is the file that gets uploaded.
     */
    public String filename;
    /**
     * DisplayImageOptions是用于设置图片显示的类
     */
    private DisplayImageOptions options;

    public PersonalInfoActivity() {
        super(R.layout.act_personinfo);
    }

    /**
     * Binds the views and builds the avatar display options. initViews reads these fields, so it
     * must run after this method.
     */
    @Override
    public void findIds() {

        titleBar = new TitleBar(PersonalInfoActivity.this, "我的信息");// 标题
        titleBar.setIv_left(R.drawable.btn_title_left, PersonalInfoActivity.this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        im_head = (ImageView) findViewById(R.id.im_head);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_hospital = (LinearLayout) findViewById(R.id.rl_hospital);
        rl_belong_dep = (RelativeLayout) findViewById(R.id.rl_belong_dep);
        rl_email = (RelativeLayout) findViewById(R.id.rl_email);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_person_introduce = (TextView) findViewById(R.id.tv_person_introduce);
        et_email = (TextView) findViewById(R.id.et_email);
        et_email.setOnClickListener(this);
        tv_position = (TextView) findViewById(R.id.tv_position);

        list_hospital = new ArrayList<HospitalModel>();
        rl_position = (RelativeLayout) findViewById(R.id.rl_position);
        rl_visit_timer = (RelativeLayout) findViewById(R.id.rl_visit_timer);
        tv_belong_dep = (TextView) findViewById(R.id.tv_belong_dep);
        rl_person_introduce = (RelativeLayout) findViewById(R.id.rl_person_introduce);
        // RGB_565 uses two bytes per pixel instead of four and carries no alpha channel. A corner
        // radius of 300 px rounds the avatar.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient) // 设置图片在下载期间显示的图片
                .resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
                .showImageForEmptyUri(R.drawable.default_patient) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_patient) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(300)) // 设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码配置
    }

    @Override
    public void initViews() {

        // user must be set before showView and the avatar load, because both read every value from
        // it. The avatar url is AppConfig.IMAGE_URL followed by headimg, and the phone request's
        // reply is stored under rq_server_phone.
        user = getNowUser();
        showView();

        rl_address.setOnClickListener(this);
        rl_hospital.setOnClickListener(this);
        im_head.setOnClickListener(this);
        rl_position.setOnClickListener(this);
        rl_visit_timer.setOnClickListener(this);
        rl_person_introduce.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_belong_dep.setOnClickListener(this);
        rl_email.setOnClickListener(this);

        // 加载头像
        ImageLoader.getInstance()
                .displayImage(AppConfig.IMAGE_URL + user.getHeadimg(), im_head, options);
        //获取客服电话
        ProtocolBill.getInstance().getCustomerMobile(this, this);
    }

    /**
     * Routes each reply by its request code string, and codes not listed here are ignored. For
     * rq_hospital, a null list gives the ui_hospital_empty toast and an empty list asks the user
     * to write the hospital in the remarks. Otherwise a chooser opens, and the pick fills the
     * label and the hospital id and name on user.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        if (result.getRequest_code().equals("rq_hospital")) {
            ArrayList<HospitalModel> arrayList = (ArrayList<HospitalModel>) result.getResult();
            if (arrayList != null) {
                list_hospital.clear();
                if (arrayList.isEmpty()) {
                    showToast("没有找到医院信息，请在备注栏中填写您所在的医院名称。");
                } else {
                    list_hospital.addAll(arrayList);
                    // Tapping row 2 of three hospitals sets hospital to list_hospital.get(2). This
                    // works because showList builds its row labels by index in the same order as
                    // the list.
                    showList((ArrayList<T>) list_hospital, "请选择医院", new OnCustomListener() {
                        @Override
                        public void onCustomerListener(View v, int position) {
                            hospital = list_hospital.get(position);
                            tv_hospital.setText("" + hospital.getName());
                            user.setHospitalid(hospital.getHospitalid());
                            user.setHospitalname(hospital.getName());
                        }

                        @Override
                        public void onCustomerListener1(View v, int position) {
                        }
                    });
                }

            } else {
                showToast(getResources().getString(R.string.ui_hospital_empty));
            }
        } else if (result.getRequest_code().equals("rq_edit_userInfo") || result
                .getRequest_code().equals("rq_edit_position")) {
            // Only a non-null result replaces the field and is written to key_userinfo.
            UserModel mod = (UserModel) result.getResult();
            if (mod == null) {
                showToast(getResources().getString(R.string.tip_edit_fail));
            } else {
                user = mod;
                SPUtil.saveObjectToShare("key_userinfo", user);

            }
        } else if (result.getRequest_code().equals("rq_edit_portrait")) {
            // As with profile edits, user is replaced only by a non-null result. On success the new
            // head image is loaded and the model is persisted.
            UserModel u = (UserModel) result.getResult();
            if (u == null) {
                showToast(result.getError_msg());
            } else {
                user = u;
                String imageName = u.getHeadimg();
                ImageLoader.getInstance()
                        .displayImage(AppConfig.IMAGE_URL + imageName, im_head, options);
                SPUtil.saveObjectToShare("key_userinfo", user);
            }
        } else if (result.getRequest_code().equals("rq_job")) {
            // A null reply leaves list_job null, so the next tap asks again. An empty reply opens
            // nothing now, but it is cached, so later taps open an empty chooser.
            list_job = (ArrayList<JobModel>) result.getResult();
            if (list_job != null && !list_job.isEmpty()) {
                showJobByListView(list_job);
            }
        } else if (result.getRequest_code().equals("rq_refresh_userinfo")) {
            // A refresh counts only when it carries a non-empty userid. It updates storage, the
            // labels and the user field, whose values the position edit sends back.
            UserModel user2 = (UserModel) result.getResult();
            if (user2 != null && !TextUtils.isEmpty(user2.getUserid())) {
                user = user2;
                SPUtil.saveObjectToShare("key_userinfo", user2);
                setUpView(user2);
            }
        } else if (result.getRequest_code().equals("rq_server_phone")) {
            // The number is only saved under key_server_phone, and nothing on screen changes.
            PhoneModel phoneModel = (PhoneModel) result.getResult();
            if (phoneModel != null) {
                SPUtil.saveObjectToShare("key_server_phone",phoneModel);
            }
        }
    }


    /**
     * Fills every label from user. area is rebuilt only when the province, city and area ids are
     * all non-empty; otherwise it keeps its previous value, which is null on the first run. The
     * three AreaModel entries carry ids only, not names.
     */
    void showView() {
        tv_name.setText(user.getUserrealname());
        et_email.setText(user.getEmail());
        if (!TextUtils.isEmpty(user.getProviceid()) && !TextUtils.isEmpty(user.getCityid())
                && !TextUtils.isEmpty(user.getAreaid())) {
            area = new ArrayList<>();
            AreaModel province = new AreaModel();
            AreaModel city = new AreaModel();
            AreaModel town = new AreaModel();
            province.setAreaid(user.getProviceid());
            city.setAreaid(user.getCityid());
            town.setAreaid(user.getAreaid());
            area.add(province);
            area.add(city);
            area.add(town);
        }
        tv_address.setText(user.getAddress());
        // A blank hospital name falls back to remark. A name of "  " trims to empty, so a
        // hand-typed remark is shown in the hospital label instead.
        if (user.getHospitalname().toString().trim().equals("")) {
            tv_hospital.setText(user.getRemark());

        } else {
            tv_hospital.setText(user.getHospitalname());
        }
        tv_belong_dep.setText(user.getDepartmentname());
        tv_position.setText(user.getPositionname());
        tv_person_introduce.setText(user.getDescr());
    }

    /**
     * Used for refresh replies. It updates the same labels as showView except the department
     * label, and it leaves area untouched.
     */
    private void setUpView(UserModel u) {

        tv_name.setText(u.getUserrealname());
        tv_address.setText(u.getAddress());
        if (u.getHospitalname().toString().trim().equals("")) {
            tv_hospital.setText(u.getRemark());

        } else {
            tv_hospital.setText(u.getHospitalname());
        }
        et_email.setText(u.getEmail());
        tv_position.setText(u.getPositionname());
        tv_person_introduce.setText(u.getDescr());
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable row, the title bar's ll_left and tv_right. The name,
        // hospital and department rows do not edit anything here; they only offer a call to
        // support through tel.
        switch (v.getId()) {
            case R.id.im_head:
                showDialog();
                break;
            case R.id.rl_hospital:
                DialogUtil.getAlertDialog(this, null, "如需修改医院名称，请联系客服", "联系客服", "取消", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tel();
                            }
                        }).show();
                break;
            case R.id.rl_address:
                startActivity(AddressActivity.class);
                break;
            case R.id.rl_name:
                DialogUtil.getAlertDialog(this, null, "如需修改真实姓名，请联系客服", "联系客服", "取消", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tel();
                            }
                        }).show();
                break;
            case R.id.rl_belong_dep:
                DialogUtil.getAlertDialog(this, null, "如需修改科室，请联系客服", "联系客服", "取消", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tel();
                            }
                        }).show();
                break;
            case R.id.rl_position:
                // The first tap only sends the request, and the chooser opens when the rq_job
                // reply arrives. The break inside the if stops the call below from running with a
                // null list.
                if (list_job == null) {
                    ProtocolBill.getInstance().getJobList(PersonalInfoActivity.this, PersonalInfoActivity.this);
                    break;
                }
                showJobByListView(list_job);
                break;
            case R.id.rl_email:
            case R.id.et_email:
                startActivity(EmailActivity.class);
                break;
            case R.id.rl_person_introduce:
                MobclickAgent.onEvent(this,"v1_DoctorProfile");
                startActivity(PersonIntroduce.class);
                break;
            case R.id.rl_visit_timer:
                MobclickAgent.onEvent(this,"v1_Attendance");
                Intent intent = new Intent(this,VisitTimeSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                hideKeyboard();
                // Validation only checks that the address label is present. The request then sends
                // the email from its label, the hospital name from tv_hospital (which may be
                // showing the remark), an empty area id, and the other fields copied from user.
                if (checkEdit()) {
                    // This local user hides the field, so PersonalInfoActivity.this.user is needed
                    // to read the current profile.
                    UserModel user = new UserModel();
                    user.setUserid(PersonalInfoActivity.this.user.getUserid());
                    user.setEmail(et_email.getText().toString());
                    user.setUsersex(PersonalInfoActivity.this.user.getUsersex());
                    user.setProviceid(PersonalInfoActivity.this.user.getProviceid());
                    user.setCityid(PersonalInfoActivity.this.user.getCityid());
                    user.setAreaid("");
                    user.setHospitalid(PersonalInfoActivity.this.user.getHospitalid());
                    user.setHospitalname(tv_hospital.getText().toString());
                    ProtocolBill.getInstance().editUserInfo(PersonalInfoActivity.this, PersonalInfoActivity.this, user);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first. The rq_refresh_userinfo reply
        // then updates user, storage and the labels.
        ProtocolBill.getInstance().freshUserInfo(this, this);
    }

    /**
     * (没有使用)
     * 使用对话框列表选择职位
     *
     * @param jobs
     */
    private void showJob(final ArrayList<JobModel> jobs) {
        // Item labels are built by index, so which in the click handler indexes jobs directly. A
        // click sends the same edit as in showJobByListView and sets the label without waiting for
        // a reply.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择职位");
        String[] list = new String[jobs.size()];
        for (int i = 0; i < jobs.size(); i++) {
            list[i] = jobs.get(i).getName();
        }
        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                final JobModel job = jobs.get(which);
                UserModel user = new UserModel();
                user.setUserid(PersonalInfoActivity.this.user.getUserid());
                user.setEmail(PersonalInfoActivity.this.user.getEmail());

                user.setRemark(PersonalInfoActivity.this.user.getRemark());
                user.setDescr(PersonalInfoActivity.this.user.getDescr());
                user.setAddress(PersonalInfoActivity.this.user.getAddress());
                user.setProviceid(PersonalInfoActivity.this.user.getProviceid());
                user.setCityid(PersonalInfoActivity.this.user.getCityid());
                user.setAreaid("");
                user.setHospitalid(PersonalInfoActivity.this.user.getHospitalid());
                user.setUsersex(PersonalInfoActivity.this.user.getUsersex());
                user.setPositionid(job.getPositionid());
                ProtocolBill.getInstance().editUserInfo2(PersonalInfoActivity.this, PersonalInfoActivity.this, user);
                tv_position.setText("" + job.getName());
            }
        });
        builder.create().show();
    }

    /**
     * 使用ListView显示职位列表
     *
     * @param jobs
     */
    private void showJobByListView(final ArrayList<JobModel> jobs) {
        // The list layout is inflated into a plain AlertDialog so that JobAdapter can draw each
        // row, including its selection flag.
        View view = View.inflate(this, R.layout.act_job_list, null);
        ListView lv = (ListView) view.findViewById(R.id.lv);

        // Marks the job whose trimmed name equals the trimmed label: a label of "Chief " matches a
        // job named "Chief", and every other job is unmarked. With a blank label, every job is
        // unmarked. The flags are set on the objects of the list passed in, which is the list_job
        // cache when called from a tap, so they are recomputed on each call.
        if (tv_position.getText().toString().trim().length() > 0) {
            for (int i = 0; i < jobs.size(); i++) {
                if (tv_position.getText().toString().trim().equals(jobs.get(i).getName().trim())) {
                    jobs.get(i).setSecelet(true);
                } else {
                    jobs.get(i).setSecelet(false);
                }
            }
        } else {
            for (int i = 0; i < jobs.size(); i++) {
                jobs.get(i).setSecelet(false);
            }
        }
        JobAdapter adapter = new JobAdapter(PersonalInfoActivity.this, jobs);
        lv.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("请选择职位");
        dialog.setView(view);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final JobModel job = jobs.get(position);
                // The request copies the profile's other fields from user, sends an empty area id
                // and puts in the picked positionid. The label changes before any reply arrives,
                // and the dialog closes after the request is sent.
                UserModel user = new UserModel();
                user.setUserid(PersonalInfoActivity.this.user.getUserid());
                user.setEmail(PersonalInfoActivity.this.user.getEmail());

                user.setRemark(PersonalInfoActivity.this.user.getRemark());
                user.setDescr(PersonalInfoActivity.this.user.getDescr());
                user.setAddress(PersonalInfoActivity.this.user.getAddress());
                user.setProviceid(PersonalInfoActivity.this.user.getProviceid());
                user.setCityid(PersonalInfoActivity.this.user.getCityid());
                user.setAreaid("");
                user.setHospitalid(PersonalInfoActivity.this.user.getHospitalid());
                user.setUsersex(PersonalInfoActivity.this.user.getUsersex());
                user.setPositionid(job.getPositionid());
                ProtocolBill.getInstance().editUserInfo2(PersonalInfoActivity.this, PersonalInfoActivity.this, user);
                tv_position.setText("" + job.getName());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 打电话
     */
    @Override
    protected void tel() {
        // Overrides the base call action. With no support number it shows a toast. Without
        // CALL_PHONE permission it shows the permission dialog and returns, so the user must tap
        // again after granting. Otherwise it asks for confirmation before dialing with
        // ACTION_CALL.
        final String tel = getTelReal();
        if (!TextUtils.isEmpty(tel)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialog.show(this, Manifest.permission.CALL_PHONE, "【电话】", null);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("打电话给" + tel + "?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else{
            showToast("获取客服电话为空");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 注意哦！！！这个requestCode和前面startActivityForResult方法里的那个requestCode对应哦
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled camera, gallery or crop screen falls through and
        // leaves imageUri and filename as they were.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case RESULT_PROVINCE:
                        // 此处是接受从另外一个activity中返回的值
                        area = (ArrayList<AreaModel>) data.getSerializableExtra("data");
                        // Area names are joined with no separator, so names A, B and C give the
                        // label ABC. Any returned area also clears the hospital label and the
                        // chosen hospital.
                        if (area != null) {
                            String areaStr = "";
                            for (int i = 0; i < area.size(); i++) {

                                areaStr += area.get(i).getAreaname();
                            }
                            tv_address.setText(areaStr);
                        } else {
                            tv_address.setText("");
                        }
                        tv_hospital.setText("");
                        hospital = null;
                        break;
                    case 2://相片选取返回
                        if (data.getData() != null) {
                            String filePath;
                            imageUri = data.getData();
                            //照片回来后的新的uri,一个File uri
                            Uri backUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//高于或等于4.4
                                filePath = ImageUtil.getPath(getApplicationContext(), imageUri);
                            } else {
                                filePath =
                                        ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
                            }
                            backUri = Uri.parse("file://" + filePath);
                            //调用系统的裁剪把照片变小点再传
                            filename = System.currentTimeMillis() + ".jpg";
                            Uri toUri = Uri.parse(
                                    "file://" + AppConfig.DIR_IMG + filename);

                            Intent cropIntent = ImageUtil.cropImage(this, backUri, toUri);
                            startActivityForResult(cropIntent, 8);
                            // Set right after the crop is started, before it returns. Case 8 needs
                            // imageUri to be non-null to upload.
                            imageUri = toUri;
                        }
                        break;
                    case 7://相机拍照返回
                        try {
                            // Order matters here. imageUri is built while filename still names the
                            // camera output, temp.jpg from showDialog. Only then is filename
                            // replaced by the timestamp name that the crop writes to and that case
                            // 8 uploads.
                            imageUri = Uri.parse(
                                    "file://" + AppConfig.DIR_IMG + filename);
                            filename = System.currentTimeMillis() + ".jpg";
                            Uri toUriCamera = Uri.parse(
                                    "file://" + AppConfig.DIR_IMG + filename);

                            //截图
                            Intent cropIntent = ImageUtil.cropImage(this, imageUri, toUriCamera);
                            startActivityForResult(cropIntent, 8);
                            // Setting imageUri to the crop target is what lets case 8 upload. If
                            // this block throws, the catch shows "操作失败" instead.
                            imageUri = toUriCamera;
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("操作失败");
                        }
                        break;
                    case 8://剪切返回
                        // temp.jpg is removed whenever a crop returns, whether the source was the
                        // camera or the gallery. The upload sends the file named by filename;
                        // imageUri only gates it.
                        File photo = new File(AppConfig.DIR_IMG + "temp.jpg");
                        if (photo.exists() && photo.isFile()) {
                            photo.delete();
                        }
                        if (imageUri != null) {
                            ProtocolBill.getInstance().editHeadImg(this, this,
                                    AppConfig.DIR_IMG + filename);
                        } else {
                            showToast("操作失败");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Each row label comes from getName of HospitalModel or DepartModel, chosen by the class of
     * the first element. Any other element type leaves its row label null. The listener receives a
     * null view and the tapped index.
     */
    private void showList(final ArrayList<T> list, String title, final OnCustomListener listener) {
        String[] array;
        array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(0).getClass().equals(HospitalModel.class)) {
                array[i] = "" + ((HospitalModel) list.get(i)).getName();
            } else if (list.get(0).getClass().equals(DepartModel.class)) {
                array[i] = "" + ((DepartModel) list.get(i)).getName();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCustomerListener(null, which);
            }
        });
        builder.create().show();
    }

    /**
     * Hides the soft keyboard for the window that holds the currently focused view, so some view
     * must have focus when this is called.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);

    }

    /**
     * 显示弹出框
     */
    private void showDialog() {
        // Choice 0 starts the camera with request 7, writing temp.jpg under DIR_IMG. Choice 1
        // opens the gallery with request 2. Both first clear imageUri and filename, so a path left
        // from an earlier attempt is not uploaded.
        new AlertDialog.Builder(this).setItems(new String[]{"立即拍摄 ", "从相册中选取"},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageUri = null;
                        filename = "";
                        switch (which) {
                            case 0: // 调用相机拍摄
                                if (Environment.getExternalStorageState()
                                        .equals(Environment.MEDIA_MOUNTED)) {
                                    filename = "temp.jpg";
                                    try {
                                        Intent cameraIntent = ImageUtil.takePhoto(PersonalInfoActivity.this,
                                                AppConfig.DIR_IMG + File.separator + filename);
                                        startActivityForResult(cameraIntent, 7);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(PersonalInfoActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(PersonalInfoActivity.this, "照相出现问题",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1: // 从相册中选取

                                // Without storage permission, the permission dialog shows and the
                                // picker does not open. Its callback does nothing, so the user
                                // must choose again after granting.
                                if (ActivityCompat.checkSelfPermission(PersonalInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    PermissionDialog.show(PersonalInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                                        @Override
                                        public void onRequestComplete(boolean result) {
                                        }
                                    });
                                    return;
                                }
                                if (Environment.getExternalStorageState()
                                        .equals(Environment.MEDIA_MOUNTED)) {
                                    String action;
                                    // From Android 4.4 on, the document picker with
                                    // CATEGORY_OPENABLE is used, and older versions use
                                    // ACTION_PICK. This matches the same version split in case 2
                                    // of onActivityResult, where the uri is turned into a path.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//高于或等于4.4
                                        action = Intent.ACTION_OPEN_DOCUMENT;
                                    } else {
                                        action = Intent.ACTION_PICK;
                                    }
                                    Intent intent = new Intent(action, null);
                                    intent.setType("image/*");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//高于或等于4.4
                                        intent.putExtra("return-data", true);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    }
                                    // 注意哦！！！这个requestCode和前面startActivityForResult里的那个requestCode对应哦
                                    startActivityForResult(intent, 2);

                                } else {
                                    Toast.makeText(PersonalInfoActivity.this, "暂无外部存储",
                                            Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * 校验修改信息是否正确
     *
     * @return
     */
    boolean checkEdit() {
        // Only the address label is checked. An empty or whitespace-only address stops the
        // tv_right save and shows the tip_input_pro_city_area toast.
        if (TextUtils.isEmpty(tv_address.getText().toString().trim())) {
            showToast(getResources().getString(R.string.tip_input_pro_city_area));
            return false;
        }

        return true;
    }
}
