/*
 * Shows another doctor's profile and turns a single button into the action that fits the current
 * friendship status. On every onResume it reads the doctor id from the intent and requests the
 * profile. onTaskSuccess stores the returned FriendInfoModel, and updateView renders it by
 * rebinding the button's text, listener and background and the visibility of the delete text.
 * Adding, accepting and deleting go through ProtocolBill with this activity as the callback.
 */
package com.zenrovio.doctor.activity.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.me.VerifyQualificationActivity;
import com.zenrovio.doctor.model.FriendInfoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 好友详情页面
 */
public class FriendInfoActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_button;//跳转
    private TextView tv_doctor_name, tv_doctor_positionname, tv_hospital_name, tv_department_name, tv_doctor_info, tv_left, tv_right;
    private TextView tv_title;
    private ImageView iv_doctor_photo;//头像

    /**
     * Built once in findIds and reused for each avatar load. The default_patient drawable covers
     * loading, an empty URL and a failed load.
     */
    private DisplayImageOptions option;

    /**
     * Captured before any status changes the button, so updateView can restore it after state 3
     * has swapped in the grey shape.
     */
    private Drawable buttonBackground;//按钮原始背景

    /**
     * friendInfoModel holds the last profile the server returned. friendInfoModelUpdate goes back
     * to the caller on exit only when it is non-null.
     */
    private FriendInfoModel friendInfoModel, friendInfoModelUpdate;//请求好友详情接口后返回的实体

    public FriendInfoActivity() {
        super(R.layout.act_doctor_info);
    }

    @Override
    public void findIds() {
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_doctor_positionname = (TextView) findViewById(R.id.tv_doctor_positionname);
        tv_hospital_name = (TextView) findViewById(R.id.tv_hospital_name);
        tv_department_name = (TextView) findViewById(R.id.tv_department_name);
        tv_button = (TextView) findViewById(R.id.tv_button);
        buttonBackground = tv_button.getBackground();
        tv_doctor_info = (TextView) findViewById(R.id.tv_doctor_info);
        iv_doctor_photo = (ImageView) findViewById(R.id.iv_doctor_photo);
        // RoundedBitmapDisplayer(300) rounds corners with a 300 px radius, which draws any square
        // image up to 600 px across as a circle. RGB_565 uses 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.default_patient)
                .showImageOnFail(R.drawable.default_patient)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in initViews refetches the status each time the screen returns
        // to the foreground, such as after a screen opened from here closes.
        getDoctorInfo();
    }

    @Override
    public void getIntentData() {
    }

    public void getDoctorInfo() {
        // getExtras must be non-null, and the intent has to carry the doctor id under "data". The
        // optional name under "s" only sets the title, so a missing name keeps the layout's
        // default title.
        String doctorID = getIntent().getExtras().getString("data");
        String doctorName = getIntent().getExtras().getString("s");
        if (!TextUtils.isEmpty(doctorName)) {
            // Appends the word for doctor, so a name X becomes the title X医生.
            tv_title.setText(doctorName + "医生");
        }
        ProtocolBill.getInstance().getDoctorFriendInfo(this, this, doctorID);
    }

    private void showDoctorRequest() {
        DialogUtil.getAlertDialogNoTitle(FriendInfoActivity.this,
                "您尚未通过审核，暂时不能添加好友，请立即上传执业医师证！", "即刻认证", "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        startActivity(VerifyQualificationActivity.class);
                    }
                }).show();
    }

    private void updateView() {
        tv_doctor_name.setText(friendInfoModel.getUserrealname());
        tv_doctor_positionname.setText(friendInfoModel.getPositionname());
        tv_hospital_name.setText(friendInfoModel.getHospitalname());
        tv_department_name.setText(friendInfoModel.getDepartmentname());
        tv_doctor_info.setText(friendInfoModel.getDescr());
        // Restoring the saved background first undoes the grey shape that an earlier state-3
        // render applied. Without it, a change from 3 to any other status would keep the greyed
        // look.
        tv_button.setBackgroundDrawable(buttonBackground);
        //好友关系：0未加好友；1已添加（已接受）；2待接受；3待验证
        if (friendInfoModel.getFriendstatusnumber().equalsIgnoreCase("0")) {
            tv_button.setText("加为好友");
            tv_right.setVisibility(View.GONE);
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a current user whose userstatus is "1" can send the request. Any other
                    // status shows the qualification prompt instead.
                    if (getNowUser().getUserstatus().equalsIgnoreCase("1")) {
                        ProtocolBill.getInstance().getDoctorFriendSendFriendRequest(FriendInfoActivity.this, FriendInfoActivity.this, friendInfoModel.getUserid());
                    } else {
                        //弹出未通过审核提示
                        showDoctorRequest();
                    }

                }
            });
        } else if (friendInfoModel.getFriendstatusnumber().equalsIgnoreCase("1")) {
            tv_button.setText("发消息");
            tv_right.setVisibility(View.VISIBLE);
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish follows, so backing out of the chat skips this profile.
                    startActivity(FriendChatDetailActivity.class, friendInfoModel);
                    finish();
                }
            });
        } else if (friendInfoModel.getFriendstatusnumber().equalsIgnoreCase("2")) {
            tv_right.setVisibility(View.GONE);
            tv_button.setText("通过验证");
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires the accept request and opens the chat at once, without waiting for the
                    // server's response.
                    ProtocolBill.getInstance().getDoctorFriendAcceptRequest(FriendInfoActivity.this, FriendInfoActivity.this, friendInfoModel.getUserid());
                    startActivity(FriendChatDetailActivity.class, friendInfoModel);
                }
            });
        } else if (friendInfoModel.getFriendstatusnumber().equalsIgnoreCase("3")) {
            tv_button.setText("等待验证");
            tv_right.setVisibility(View.GONE);
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击"等待验证"时,无操作,该按钮背景设置为变灰效果
                }
            });
            tv_button.setBackgroundResource(R.drawable.shape_round_959595);
        }
        ImageLoader.getInstance().
                displayImage(friendInfoModel.getHeadimg(), iv_doctor_photo, option);
    }


    @Override
    public void onTaskSuccess(BaseModel m) {
        if ("rq_get_doctor_friend_info".equals(m.getRequest_code())) {
            friendInfoModel = (FriendInfoModel) m.getResult();
            updateView();
        } else if ("rq_get_doctor_friend_send_request".equals(m.getRequest_code())) {
            showToast(m.getError_msg());
            friendInfoModel = (FriendInfoModel) m.getResult();
            updateView();
        } else if ("rq_get_doctor_friend_search".equals(m.getRequest_code())) {
            showToast(m.getError_msg());
            finish();
        }
    }

    private void showDeleteDoctor() {
        DialogUtil.getAlertDialogNoTitle(FriendInfoActivity.this,
                "您确定要删除好友吗？", "删除", "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Uses the userid of the loaded profile, so it depends on an earlier
                        // successful info response.
                        ProtocolBill.getInstance().getDoctorFriendDelete(FriendInfoActivity.this, FriendInfoActivity.this, friendInfoModel.getUserid());
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // setResult is called only when friendInfoModelUpdate is non-null. Otherwise the
                // caller gets whatever result was set before, which by default is RESULT_CANCELED.
                if (friendInfoModelUpdate != null) {
                    Intent intent = new Intent();
                    intent.putExtra("FriendInfoModel", friendInfoModelUpdate);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.tv_right:
                showDeleteDoctor();
                break;
            default:
                break;
        }
    }
}
