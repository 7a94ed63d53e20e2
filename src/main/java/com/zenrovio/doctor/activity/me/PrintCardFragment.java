/*
 * Renders one QR business card page. The portrait, name, title and hospital come from the user in
 * the arguments, the QR image and background colour come from the card model, and a tip row
 * explains why printing or saving is unavailable. The print button and a long press on either QR
 * image both require userstatus "1" and no error message on the card. Printing either sends the
 * saved address through ProtocolBill or opens AddressActivity with code 1024, whose result the
 * hosting PrintCardActivity handles. Saving first checks the storage permission, then confirms in
 * a dialog before writing the bitmap.
 */
package com.zenrovio.doctor.activity.me;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.AppConstant;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.QR2Model;
import com.zenrovio.doctor.model.QrinfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.ProcotolCallBack;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PrintCardFragment extends Fragment implements View.OnClickListener , ProcotolCallBack , RequestCodeSet, AppConstant {

    //名片
    private int tabnumber = 1; 
    private String tab = "1";
    private RelativeLayout rl_tab1 ;
    private ImageView iv_portrait1;
    private TextView tv_name1,
            tv_positionname1,
            tv_doctor_hospital1,
            tv_scan1,
            tv_print_card1
            ;
    private LinearLayout ll_app1;
    private LinearLayout ll_showapp1;
    private LinearLayout ll_tips1;
    private LinearLayout ll_tips2;
    private TextView tv_tips2;
    private DisplayImageOptions option;
    private UserModel user;
    private QR2Model qr2Model;
    private QrinfoModel qrinfoModel;
    /**
     * Host used for toasts, dialogs, the permission check and starting activities. It is set by
     * the one-argument constructor, or from getActivity in onCreateView when the framework
     * recreates the fragment through the no-argument constructor.
     */
    private PrintCardActivity activity;

    //滑动形二维码名片
    private Bitmap bm1 , wxBitmap1;
    private ImageView iv_card_bg11 ;
    private ImageView iv_card_bg12 ;
    private ScrollView sl_tab1;
    private TextView tv_wx_name1 ;

    /**
     * Needed by the framework to re-instantiate the fragment; activity is then filled in
     * onCreateView.
     */
    public PrintCardFragment() {
    }

    public PrintCardFragment(PrintCardActivity activity) {
        this.activity = activity;
    }

    public int getLayout(){
        return R.layout.fragment_printcard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState){
        Bundle bundle = getArguments();
        if (activity == null) {
            activity = (PrintCardActivity) getActivity();
        }
        // Both keys are put by MyPagerAdapter.getItem. The views below are bound and filled from
        // them.
        qr2Model = (QR2Model) bundle.getSerializable("qr2Model");
        user =  (UserModel) bundle.getSerializable("user");
        qrinfoModel = ( QrinfoModel) bundle.getSerializable("qrinfoModel");
        View view ;
        view = inflater.inflate(getLayout(), container, false);
        //名片
        sl_tab1 = (ScrollView) view.findViewById(R.id.sl_tab1);
        sl_tab1.setVisibility(View.VISIBLE);
        rl_tab1 = (RelativeLayout) view.findViewById(R.id.rl_tab1);
        iv_portrait1 = (ImageView) view.findViewById(R.id.iv_portrait1);
        tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
        tv_positionname1 = (TextView)view.findViewById(R.id.tv_positionname1);
        tv_doctor_hospital1 = (TextView) view.findViewById(R.id.tv_doctor_hospital1);
        tv_scan1 = (TextView) view.findViewById(R.id.tv_scan1);
        tv_print_card1 =(TextView) view.findViewById(R.id.tv_print_card1);
        tv_print_card1.setOnClickListener(this);

        ll_app1 = (LinearLayout) view.findViewById(R.id.ll_app1);
        ll_app1.setVisibility(View.VISIBLE);
        ll_tips1 = (LinearLayout) view.findViewById(R.id.ll_tips1);
        ll_tips2 = (LinearLayout)view.findViewById(R.id.ll_tips2);
        tv_tips2 =(TextView) view.findViewById(R.id.tv_tips2) ;

        //获取图片的位置
        iv_card_bg11= (ImageView) view.findViewById(R.id.iv_card_bg11);
        iv_card_bg12= (ImageView) view.findViewById(R.id.iv_card_bg12);
        //长按可保存二维码图片
        iv_card_bg11.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Offers to save the bitmap held for this image. Returning false reports the long
                // press as not consumed.
                dialog_save_qr(bm1);
                return false;
            }
        });
        iv_card_bg12.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               // wxBitmap1 holds the QR shown in iv_card_bg12 only after its load completes; until
               // then it is null.
               dialog_save_qr(wxBitmap1);
                return false;
            }
        });


        ll_showapp1 = (LinearLayout) view.findViewById(R.id.ll_showapp1);
        tv_wx_name1 = (TextView) view.findViewById(R.id.tv_wx_name1);

        // 二维码图片option
        option = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(false) // 缓存策略
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


            // 头像option
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_patient).resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.default_patient).showImageOnFail(R.drawable.default_patient)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(300))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The portrait URL is AppConfig.IMAGE_URL plus the head image path. default_patient is
            // shown while loading and for an empty or failed URI, and the image is cached and
            // drawn rounded. The QR options above skip both caches.
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + user.getHeadimg(), iv_portrait1 ,options);
            tv_name1.setText("" + user.getUserrealname());
            tv_positionname1.setText("" + user.getPositionname());
            // Falls back to remark when the hospital name is blank after trimming. For example, "
            // " shows the remark instead.
            if( user.getHospitalname().toString().trim().equals("")) {
                tv_doctor_hospital1.setText(""+ user.getRemark());
            }else{
                tv_doctor_hospital1.setText(""+ user.getHospitalname());
            }

            tv_scan1.setText("扫一扫 " + "添加" + user.getUserrealname() + "医生");

        // The QR comes from displayqr without caching. Only a completed load does work, by keeping
        // the bitmap for the save dialog.
        ImageLoader.getInstance().displayImage( qr2Model.getDisplayqr(), iv_card_bg12, option, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
              wxBitmap1 =bitmap;
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        } );


        // The following line requires rl_tab1's background to be a GradientDrawable.
        // Color.parseColor throws IllegalArgumentException for a bgcolor string it cannot parse.
        tv_wx_name1.setVisibility(View.GONE);

        ((GradientDrawable)rl_tab1.getBackground()).setColor(Color.parseColor( qr2Model.getBgcolor()));

        // Runs last because it reads the bound views, the user and the card to set the tip rows
        // and the button colour.
        measureTips();
        return view;
    }

    @Override
    public void onTaskFinished(String request_code) {

    }

    @Override
    public void onTaskSuccess(final BaseModel baseModel) {
        // Handles the same two codes as PrintCardActivity.onTaskSuccess, toasting through the host
        // activity.
        if (baseModel.getRequest_code().equals("rq_request_print_card")) {
            activity.showToast(baseModel.getError_msg() + "，我们的客服人员会尽快联系您");

        } else if (baseModel.getRequest_code().equals("rq_refresh_userinfo")) {
            UserModel userModel = (UserModel) baseModel.getResult();
            if (userModel != null && !TextUtils.isEmpty(userModel.getUserid())) {
                SPUtil.saveObjectToShare("key_userinfo", userModel);
                user = userModel;
            }

        } 
    }

    @Override
    public void onTaskFail(BaseModel model) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.tv_print_card1:
                // A card error message blocks printing and is shown instead. Only status "1" goes
                // on from there. A blank or whitespace-only address opens the address picker with
                // code 1024. Otherwise a card is requested with the stored address and this page's
                // tab name, with the activity passed as callback so its onTaskSuccess gets the
                // reply.
                if ( !TextUtils.isEmpty(qr2Model.getErrormsg())){
                    activity.showToast( qr2Model.getErrormsg());
                    return;
                }
                if ( user.getUserstatus().equals("1")) {
                    if (user.getAddress().toString().trim().isEmpty() ||   user.getAddress().length()==0 ) {
                        //拿收货地址，默认地址
                        activity.startActivityForResult(AddressActivity.class, null, 1024);
                    }else{
                        String tabname = qr2Model.getTabname();
                        ProtocolBill.getInstance().applyDoctorCard(activity, activity, user.getAddress().toString(), tabname);
                    }
                }else {
                    activity.showToast("您尚未通过审核，暂时不能使用此功能");
                }
                break;



        }
    }
    /**
     * Gives ll_tips1 the natural height of ll_app1. measure(0,0) passes MeasureSpec.UNSPECIFIED
     * with size 0 for both axes, so the result is the content height. It then hides both tip rows
     * before deciding which one to show.
     */
    private void measureTips() {
        // 测量高度用
        ll_app1.measure(0,0);
        int height = ll_app1.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_tips1.getLayoutParams();

        layoutParams.height = height;
        ll_tips1.setLayoutParams(layoutParams);

        ll_tips1.setVisibility(View.GONE);
        ll_tips2.setVisibility(View.GONE);


        // 认证和非认证的提示
        if( user.getUserstatus().equals("1") ){

           // A certified user sees a tip only when the card carries an error message, while an
           // uncertified user always sees the certification tip. In either case the print button
           // turns grey, rgb(134,132,132).
           if( !TextUtils.isEmpty( qr2Model.getErrormsg())){
               ll_tips2.setVisibility(View.VISIBLE);
               tv_tips2.setText(qr2Model.getErrormsg());
               tv_print_card1.setBackgroundColor( Color.rgb(134,132,132) );
           }
        }
        else {

            ll_tips2.setVisibility(View.VISIBLE);
            tv_tips2.setText("医师资格尚未认证");
            tv_print_card1.setBackgroundColor( Color.rgb(134,132,132) );

        }

    }


    /**
     * Checks run in order: certification, card error message, storage permission, then
     * confirmation. When the permission is missing it only opens PermissionDialog and returns, and
     * the completion callback does nothing, so the user must long-press again after granting it.
     */
    private void dialog_save_qr(final Bitmap bitmap) {
        if ( ! user.getUserstatus().equals("1") ) {
            activity.showToast("医师资格尚未认证");
            return;
        }
        if ( !TextUtils.isEmpty(qr2Model.getErrormsg())){
            activity.showToast( qr2Model.getErrormsg());
            return;
        }
        
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            
            PermissionDialog.show(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】",
                    new PermissionDialog.PermissionComplete() {
                        @Override
                        public void onRequestComplete(boolean result) {

                        }
                    });
            return;
        }
        
        if ( user.getUserstatus().equals("1")   ){
            Dialog dialog = DialogUtil.getAlertDialogNoTitle(
                    activity,
                    "保存二维码到相册？",
                    "保存",
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button writes the bitmap through BitmapUtil, under
                            // the name 二维码.
                            BitmapUtil.saveBitmap(activity,bitmap, "二维码");
                        }
                    }
            );
            dialog.show();
        }
        else {
            activity.showToast("您尚未通过审核，暂时不能使用此功能");
        }
    }

}
