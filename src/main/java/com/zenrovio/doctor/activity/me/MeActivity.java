/*
 * Drives the doctor's account page. findIds binds views and starts the project-info and
 * receipt-status requests, initViews sends users who are not logged in to registration, and
 * onResume fires the to-do, user-refresh, version-badge, sign-status and banner requests each time
 * the screen returns. Every reply comes back through onTaskSuccess, which dispatches on the
 * request code to toggle badges, business rows and the verification entry, and caches the
 * refreshed user under "key_userinfo". The showAlert, withdrawflag and bannerModel fields carry
 * state from those replies to later clicks in onClick.
 */
package com.zenrovio.doctor.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hms21cn.library.model.ADModel;
import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.CommonTemplateActivity;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.consult.DrawalsActivity;
import com.zenrovio.doctor.activity.home.ADActivity;
import com.zenrovio.doctor.activity.home.CommonADActivity;
import com.zenrovio.doctor.activity.home.RichTextActivity;
import com.zenrovio.doctor.activity.login.Register1Activity;
import com.zenrovio.doctor.activity.usay.USayTools;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.BannerModel;
import com.zenrovio.doctor.model.DailySignModel;
import com.zenrovio.doctor.model.DoctorprojectinfoModel;
import com.zenrovio.doctor.model.ReceiptstatusModel;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.model.SingInfoModel;
import com.zenrovio.doctor.model.TodoInfoModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.model.VersionModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.StrParseUtil;
import com.zenrovio.doctor.utils.widget.MenuBar;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 我的
 */
public class MeActivity extends BaseProtocolActivity implements View.OnClickListener{
	private RelativeLayout rl_setting;		//设置
	private LinearLayout ll_1;		//个人资料
	private LinearLayout ll_print_card;		//打印会诊单
	private LinearLayout ll_sys_msg;		//系统消息
	private LinearLayout ll_enteritis;		//肠胃经配置
	private LinearLayout ll_usay;		//用维养生预约配置
	private LinearLayout ll_power;		//贫血业务配置
	private LinearLayout ll_txgl;		//提现管理
	private LinearLayout ll_doctor_authentication;	//医生认证

	private ImageView iv_portrait;	//用户头像

	private TextView tv_title;
	private TextView tv_num_sys_msg;	//未读系统消息数量
	private TextView tv_doctor_authentication; //医生认证状态

	private TextView tv_check_version; //版本更新
	private TextView tv_msg_count;	//更新红点标识
	private TextView tv_power;	//贫血打印业务
	private TextView tv_redcrosscount;	//贫血待打印数据统计
	private TextView tv_enteritis;	//肠胃转诊业务
	private TextView tv_line_usay;	// 用维养生线上预约

	private MenuBar menuBar;
	private DisplayImageOptions option;
	private UserModel user;

	/**
	 * True only when the current user has status "0" and a non-empty cerimgname; the verification
	 * row then asks for confirmation before opening VerifyQualificationActivity.
	 */
	private boolean showAlert = false;
	/**
	 * Filled by the rq_get_banner_info reply and handed to USayTools.checkInfoAndJump when ll_usay
	 * is clicked; it stays null until that reply arrives.
	 */
	private BannerModel bannerModel;
	DailySignModel dailySignModel;
	SingInfoModel singInfoModel = null;
	private TextView tv_prise_count;
	private Uri imageUri;
	/**
	 * Chooses which branch of the rq_refresh_userinfo reply runs; the reply resets it to false,
	 * even when the returned user is null.
	 */
	private boolean withdrawflag = false;

	public MeActivity() {
		super(R.layout.act_me);
	}

	/**
	 * Besides binding views and setting this activity as click listener on the rows, findIds
	 * builds the avatar options: a RoundedBitmapDisplayer radius of 300 px rounds typical avatar
	 * sizes into a circle, default_patient covers loading, empty and failed URIs, and RGB_565 uses
	 * 2 bytes per pixel instead of 4.
	 */
	@Override
	public void findIds() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		titleBar = new TitleBar(this, "\u6211\u7684\u8d26\u6237");

		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);

		tv_num_sys_msg = (TextView) findViewById(R.id.tv_num_sys_msg);
		tv_redcrosscount = (TextView) findViewById(R.id.tv_redcrosscount);
		tv_power = (TextView) findViewById(R.id.tv_power);
		tv_enteritis = (TextView) findViewById(R.id.tv_enteritis);
		tv_line_usay = (TextView) findViewById(R.id.tv_line_usay);
		tv_prise_count = (TextView) findViewById(R.id.tv_prise_count);
		tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);
		menuBar = new MenuBar(this, 5);

		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_1.setOnClickListener(this);
		rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
		rl_setting.setOnClickListener(this);
		ll_print_card = (LinearLayout) findViewById(R.id.ll_print_card);
		ll_print_card.setOnClickListener(this);
		ll_doctor_authentication = (LinearLayout) findViewById(R.id.ll_doctor_authentication);
		ll_doctor_authentication.setOnClickListener(this);
		tv_doctor_authentication = (TextView) findViewById(R.id.tv_doctor_authentication);

		// 头像设置属性
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_patient)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.default_patient)
				.showImageOnFail(R.drawable.default_patient)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(300)).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		ll_txgl = (LinearLayout) findViewById(R.id.ll_txgl);
		ll_txgl.setOnClickListener(this);
		ll_power = (LinearLayout) findViewById(R.id.ll_power);
		ll_power.setOnClickListener(this);
		ll_enteritis = (LinearLayout) findViewById(R.id.ll_enteritis);
		ll_enteritis.setOnClickListener(this);
		ll_sys_msg = (LinearLayout) findViewById(R.id.ll_sys_msg);
		ll_sys_msg.setOnClickListener(this);
		ll_usay = (LinearLayout) findViewById(R.id.ll_usay);
		ll_usay.setOnClickListener(this);

		// Both requests need a logged-in user; their replies arrive in onTaskSuccess under
		// rq_getdoctorprojectinfo and rq_getreceiptstatus.
		if (getNowUser() != null) {
			ProtocolBill.getInstance().getDoctorprojectinfo(this,this);
			ProtocolBill.getInstance().getreceiptstatus(this, this,getNowUser().getUserid());
		}

	}

	@Override
	public void initViews() {
		user = getNowUser();
		// A null user or empty user id shows the login tip, opens Register1Activity and finishes;
		// the return keeps the header code below from reading a missing user.
		if (user == null || TextUtils.isEmpty(user.getUserid())) {
			showToast(getResources().getString(R.string.tip_login));
			startActivity(Register1Activity.class);
			finish();
			return;
		}

		tv_title.setText(user.getUserrealname() + "\u533b\u751f");
		// 加载头像
		ImageLoader.getInstance().displayImage(
				AppConfig.IMAGE_URL + user.getHeadimg(), iv_portrait,
				option);


		MobclickAgent.onEvent(this, "v_meactivity");
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		// Each reply is matched by its request code, and a code that matches no branch has no
		// effect.
		if("rq_check_updata_num".equals(model.getRequest_code())){
			// 版本更新
			VersionModel versionObj = (VersionModel) model.getResult();

			if (versionObj != null) {
				String neverNeedUpdate  = versionObj.getIsNeedUpdate();
				// contains is used, so a value holding both digits takes the "0" branch and hides
				// the dot, and a value with neither leaves the dot as it was.
				if (neverNeedUpdate.contains("0")) {//不需要更新时，隐藏红点

					tv_msg_count.setVisibility(View.GONE);

				} else if (neverNeedUpdate.contains("1")) {//需要更新时，显示红点

					tv_msg_count.setVisibility(View.VISIBLE);
				}
			}
			
		}else if(model.getRequest_code().equals("rq_get_todo_info")){
			// 获取新信息数量
			TodoInfoModel result = (TodoInfoModel) model.getResult();
			// The unread count is parsed by StrParseUtil; 0 hides the badge, and any other value
			// such as 5 shows the text "5".
			int count = StrParseUtil.parseInt(result.getUnreadsysmsgcount());
			//未读消息数，0则不显示
			if(count == 0){
				tv_num_sys_msg.setVisibility(View.GONE);
			}else{
				tv_num_sys_msg.setVisibility(View.VISIBLE);
				tv_num_sys_msg.setText(""+count);
			}		
		}else if (model.getRequest_code().equals("rq_refresh_userinfo")) {
			//刷新登录信息
			UserModel tempuser = (UserModel) model.getResult();
			// A null user ends the reply and also cancels any pending withdrawal step.
			if (tempuser == null) {
				withdrawflag = false;
				return;
			}
			//更新用户审核状态
			if(tempuser.getUserstatus().equalsIgnoreCase("0")){
				ll_doctor_authentication.setVisibility(View.VISIBLE);
				if(tempuser.getCerimgname().toString().length() >0){
					tv_doctor_authentication.setText("\u5ba1\u6838\u4e2d");
				}else{
					tv_doctor_authentication.setText("\u5c1a\u672a\u63d0\u4ea4\u6750\u6599");
				}
			}else if (tempuser.getUserstatus().equalsIgnoreCase("3")){
				tv_doctor_authentication.setText("\u91cd\u65b0\u63d0\u4ea4\u6750\u6599");
				ll_doctor_authentication.setVisibility(View.VISIBLE);
			}else if (tempuser.getUserstatus().equalsIgnoreCase("1")){//已认证过的，隐藏认证入口
				ll_doctor_authentication.setVisibility(View.GONE);
			}

			//控制再次提交的跳转
			if(tempuser.getCerimgname().toString().length() >0&&tempuser.getUserstatus().equals("0")){
				showAlert = true;
			}else{
				showAlert = false;
			}

			//判断是否是提现时候的刷新
			if(withdrawflag){
				withdrawflag = false;
				UserModel user = (UserModel) model.getResult();
				if (user != null && !TextUtils.isEmpty(user.getUserid())) {
					// 保存登录信息到本地
					SPUtil.saveObjectToShare("key_userinfo", user);
					//未通过认证且未上传执业医师证时，弹框提示
					if (!user.getUserstatus().equalsIgnoreCase("1") && TextUtils.isEmpty(user.getCerimgname())) {
						DialogUtil.getAlertDialogNoTitle(MeActivity.this, "\u60a8\u5c1a\u672a\u901a\u8fc7\u5ba1\u6838\uff0c\u8bf7\u7acb\u5373\u4e0a\u4f20\u6267\u4e1a\u533b\u5e08\u8bc1", "\u7acb\u5373\u4e0a\u4f20", "\u53d6\u6d88", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(VerifyQualificationActivity.class);
							}
						}).show();
					} else {
						startActivity(DrawalsActivity.class);
					}
				}
			}else{
				// In the normal branch the user is cached, the praise count is shown, and the
				// avatar is reloaded from AppConfig.IMAGE_URL plus the head image path.
				UserModel userModel = (UserModel) model.getResult();
				if (userModel != null && !TextUtils.isEmpty(userModel.getUserid())) {
					// 保存登录信息到本地
					SPUtil.saveObjectToShare("key_userinfo", userModel);

					tv_prise_count.setText(""+userModel.getPraisecount());
					// 加载头像
					ImageLoader.getInstance().displayImage(
							AppConfig.IMAGE_URL + userModel.getHeadimg(), iv_portrait,
							option);
				}
			}
		} else if (model.getRequest_code().equals(
				"rq_get_rich_text")) {
			// 关于
			RichTextModel result = (RichTextModel) model.getResult();
			// The rich-text result gets a fixed title before RichTextActivity receives it.
			if (result != null) {
				result.setTitle("\u5173\u4e8e");
				startActivity(RichTextActivity.class, result);
			}
		} else if (model.getRequest_code()
				.equals("rq_check_updata")) {
			// 版本更新
			final VersionModel versionObj = (VersionModel) model.getResult();

			// A null version result shows the server's error message and stops.
			if (versionObj == null) {
				showToast(model.getError_msg());
				return;
			}
			String neverNeedUpdate  = versionObj.getIsNeedUpdate();
			if (neverNeedUpdate.contains("0")) {//不需要更新时，点击无反应
			} else if (neverNeedUpdate.contains("1")) {//需要更新时，将提示弹框显示出

				// qzupdate "0" builds a dialog with update and later buttons, "1" builds one with
				// only the update button; both update buttons toast the update URL and open it
				// with ACTION_VIEW.
				String needForceUpdate  = versionObj.getQzupdate();
				if (needForceUpdate.contains("0")) {//不需要强制更新

					DialogUtil.getAlertDialog(MeActivity.this, "\u65b0\u7248\u672c\u6765\u5566\uff01",
							"\u7cfb\u7edf\u68c0\u6d4b\u5230\u65b0\u7248\u672c\uff0c\u70b9\u51fb\u201c\u7acb\u5373\u66f4\u65b0\u201d\uff0c\u5373\u523b\u4eab\u53d7\u66f4\u597d\u7684\u4f53\u9a8c",
							"\u7acb\u5373\u66f4\u65b0", "\u4e0b\u6b21\u518d\u8bf4", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							showToast(versionObj.getUpdateurl());

							Uri uri = Uri.parse(versionObj.getUpdateurl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}).show();
				} else if (needForceUpdate.contains("1")) {// 需要强制更新

					DialogUtil.getAlertDialog(MeActivity.this, "\u65b0\u7248\u672c\u6765\u5566\uff01",
							"\u7cfb\u7edf\u68c0\u6d4b\u5230\u65b0\u7248\u672c\uff0c\u70b9\u51fb\u201c\u7acb\u5373\u66f4\u65b0\u201d\uff0c\u5373\u523b\u4eab\u53d7\u66f4\u597d\u7684\u4f53\u9a8c",
							"\u7acb\u5373\u66f4\u65b0", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showToast(versionObj.getUpdateurl());

							Uri uri = Uri.parse(versionObj.getUpdateurl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}).show();

				}
			}

		}else if (model.getRequest_code()
				.equals("rq_getdoctorprojectinfo")) {
			// All business rows are hidden first so each reply starts from a clean state; each
			// flag that is not "0" then shows its rows again.
			DoctorprojectinfoModel model2 = (DoctorprojectinfoModel) model.getResult();

			//默认先不显示代码中的贫血、肠胃病业务
			ll_power.setVisibility(View.GONE);
			tv_power.setVisibility(View.GONE);
			ll_enteritis.setVisibility(View.GONE);
			tv_enteritis.setVisibility(View.GONE);

			ll_sys_msg.setVisibility(View.GONE);
			ll_usay.setVisibility(View.GONE);
			tv_line_usay.setVisibility(View.GONE);

			// "0".equals also treats a null flag as not "0", so a missing flag shows its rows;
			// ll_sys_msg is shown when either the enteritis flag or the usay flag is set.
			if(!"0".equals(model2.getIsenteritisdoctor())){
				ll_sys_msg.setVisibility(View.VISIBLE);
				ll_enteritis.setVisibility(View.VISIBLE);
				tv_enteritis.setVisibility(View.VISIBLE);

			}
			if(!"0".equals(model2.getIsanemiadoctor())){
				ll_power.setVisibility(View.VISIBLE);
				tv_power.setVisibility(View.VISIBLE);

			}
			if(!"0".equals(model2.getIsenteritisusaydoctor())){
				ll_sys_msg.setVisibility(View.VISIBLE);
				ll_usay.setVisibility(View.VISIBLE);
				tv_line_usay.setVisibility(View.VISIBLE);

			}
		}else if (model.getRequest_code().equals("rq_getreceiptstatus")) {
			ReceiptstatusModel model2 = (ReceiptstatusModel) model.getResult();
			// A count of 0 hides the pending-print badge, otherwise the number is shown.
			int count = StrParseUtil.parseInt(model2.getAnemiacount());
			if (count == 0) {
				tv_redcrosscount.setVisibility(View.GONE);
			} else {
				tv_redcrosscount.setVisibility(View.VISIBLE);
				tv_redcrosscount.setText(""+count);
			}
		}else if(model.getRequest_code().equals("rq_get_banner_info")){
			//广告位
			bannerModel = (BannerModel) model.getResult();
			// The banner URL must contain at least one non-space character; a null or blank URL
			// shows the server's error message instead.
			if (bannerModel != null && bannerModel.getBannerurl() != null && bannerModel.getBannerurl().trim().length() >= 1){
				ll_usay.setOnClickListener(this);
			}else{
				showToast(model.getError_msg());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Asks for storage write permission on entry through PermissionDialog; the callback
		// ignores whether it was granted.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			PermissionDialog.show(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "\u3010\u50a8\u5b58\u3011", new PermissionDialog.PermissionComplete() {
				@Override
				public void onRequestComplete(boolean granted) {
				}
			});
		}
	}

	@Override
	public void onResume() {
		// These requests run on every resume, so badges, status and avatar refresh whenever the
		// user comes back from another screen.
		super.onResume();
		ProtocolBill.getInstance().getTodoInfo(this, this);// 获取新信息数量
		ProtocolBill.getInstance().freshUserInfo(this, this);// 刷新登录信息
		// The installed versionCode, as a string, lets the server decide whether to show the
		// update red dot.
		ProtocolBill.getInstance().getCheckVersionShowNum(this, this, showVersionCode(this));//获取更新红点标识
		ProtocolBill.getInstance().signstatus(MeActivity.this,this,user.getUserid());

		ProtocolBill.getInstance().getBannerInfo(this, this);


		// The status row is drawn first from the user held since initViews, then drawn again from
		// fresh data when the rq_refresh_userinfo reply arrives with the same rules.
		if(user.getUserstatus().equalsIgnoreCase("0")){
			ll_doctor_authentication.setVisibility(View.VISIBLE);
			if(user.getCerimgname().toString().length() >0){
				tv_doctor_authentication.setText("\u5ba1\u6838\u4e2d");
			}else{
				tv_doctor_authentication.setText("\u5c1a\u672a\u63d0\u4ea4\u6750\u6599");
			}
		}else if (user.getUserstatus().equalsIgnoreCase("3")){
			tv_doctor_authentication.setText("\u91cd\u65b0\u63d0\u4ea4\u6750\u6599");
			ll_doctor_authentication.setVisibility(View.VISIBLE);
		}else if (user.getUserstatus().equalsIgnoreCase("1")){
			ll_doctor_authentication.setVisibility(View.GONE);
		}

		if(user.getCerimgname().toString().length() >0&&user.getUserstatus().equals("0")){
			showAlert = true;
		}else{
			showAlert = false;
		}

		// 加载头像
		ImageLoader.getInstance().displayImage(
				AppConfig.IMAGE_URL + user.getHeadimg(), iv_portrait,
				option);
	}

	@Override
	public void onClick(View v) {
		// Each case either opens a screen, opens an H5 page, or sends a request whose reply is
		// handled in onTaskSuccess.
		switch (v.getId()) {
		case R.id.ll_1:
			startActivity(PersonalInfoActivity.class);
			break;
		case R.id.rl_setting://设置
			startActivity(SettingActivity.class);
			break;
			case R.id.ll_print_card:
				startActivity(PrintCardActivity.class);
				break;
		case R.id.iv_portrait:
			showDialog();
			break;
		case R.id.ll_sys_msg:
			startActivity(SysInfoActivity.class);
			break;
			case R.id.ll_check_version:
				// The reply to this request arrives as rq_check_updata and may show the update
				// dialog.
				ProtocolBill.getInstance().getCheckVersion(this,this, showVersionCode(this));
				break;
			case R.id.ll_doctor_authentication:
				// When showAlert is set, a confirmation dialog comes first; otherwise the
				// verification screen opens directly.
				if (showAlert){
					DialogUtil.getAlertDialog(MeActivity.this, null,
							"\u60a8\u5df2\u63d0\u4ea4\u8fc7\u4e00\u6b21\u9a8c\u8bc1\u6750\u6599\uff0c\u662f\u5426\u518d\u6b21\u63d0\u4ea4\uff1f",
							"\u518d\u6b21\u63d0\u4ea4", "\u53d6\u6d88", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(VerifyQualificationActivity.class);
								}
							}).show();
				}else{
					startActivity(VerifyQualificationActivity.class);
				}
				break;
			case R.id.ll_usay:

				//跳转接口
				USayTools.checkInfoAndJump(this,bannerModel);

				break;

			case R.id.ll_enteritis:
				// 跳转肠胃病确认单h5
				ADModel adModel = new ADModel();
				// The current time in milliseconds is appended as the timestamp parameter, so each
				// opening requests a different URL.
				adModel.setAdpage(AppConfig.HEAD_URL_8000 + "hmylv2/enteritisconfirmationform/index.html?displaysharelink=f&timestamp=" + System.currentTimeMillis()+"&");
				startActivity(CommonADActivity.class,adModel);
				break;

			case R.id.ll_power:
				// 跳转贫血确认单h5
				ADModel adModel2 = new ADModel();

				adModel2.setAdpage(AppConfig.HEAD_URL_8000 + "hmylv2/anemiaconfirmationform/index.html?displaysharelink=f&timestamp=" + System.currentTimeMillis()+"&");
				startActivity(ADActivity.class,adModel2);

				break;

			case R.id.ll_txgl:
				// Uri.encode keeps spaces and non-ASCII characters in the user id and real name
				// intact inside the query string.
				startActivity(CommonTemplateActivity.class,
						AppConfig.HEAD_URL_8000 + "hmylv2/cashinfomanagement/infomanage.html?displaysharelink=f&userid="+Uri.encode(getDoctorId())+"&userrealname="+Uri.encode(getNowUser().getUserrealname()));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Name of the camera output file under AppConfig.DIR_IMG; it is cleared to "" whenever a
	 * chooser item is picked.
	 */
	private String filename;

	/**
	 * Offers two items: index 0 takes a photo, index 1 picks one from the gallery.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this)
				.setItems(new String[] { "\u7acb\u5373\u62cd\u6444 ",
						"\u4ece\u76f8\u518c\u4e2d\u9009\u53d6" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						imageUri = null;
						filename = "";
							switch (which) {
							case 0:
								// 拍摄
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									// The camera path needs mounted external storage, because the
									// photo is written to a file there.
									filename = "temp.jpg";

									// ActivityNotFoundException is caught here, which covers
									// devices with no app that handles the capture intent.
									try {
										// 防止有的设备没有摄像头
										Intent intent = ImageUtil.takePhoto(MeActivity.this, AppConfig.DIR_IMG
												+ File.separator + filename);
										// Request code 7 marks the camera result.
										startActivityForResult(
												intent,
												7);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(MeActivity.this,
												"\u6444\u50cf\u5934\u5c1a\u672a\u51c6\u5907\u597d", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									Toast.makeText(MeActivity.this,
											"\u7167\u76f8\u51fa\u73b0\u95ee\u9898",
											Toast.LENGTH_SHORT).show();
								}
								break;

							case 1:
								// 相册
								if (ActivityCompat.checkSelfPermission(MeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
									PermissionDialog.show(MeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "\u3010\u50a8\u5b58\u3011", new PermissionDialog.PermissionComplete() {
										@Override
										public void onRequestComplete(boolean granted) {
										}
									});
								} else {
									if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
										// From KitKat on, ACTION_OPEN_DOCUMENT with
										// CATEGORY_OPENABLE is used so the returned URI can be
										// opened as a stream; older versions fall back to
										// ACTION_PICK. Request code 2 marks the gallery result.
										String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_PICK;
										Intent intent = new Intent(action);
										intent.setType("image/*");

										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
											intent.putExtra("return-data", true);
											intent.addCategory(Intent.CATEGORY_OPENABLE);
										}
										startActivityForResult(intent, 2);
									} else {
										Toast.makeText(MeActivity.this, "\u6682\u65e0\u5916\u90e8\u5b58\u50a8", Toast.LENGTH_SHORT).show();
									}
								}
								break;

							default:
								break;
							}
					};
				}).create().show();
	}

	// 获取系统的VersionCode
	private String showVersionCode(Context context) {
		// Any lookup failure, or a code of 0 or less, yields "0".
		int VersionCode = 0;
		try {
			VersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			if (VersionCode <= 0)
				VersionCode = 0;
		} catch (Exception e) {
		}
		return String.valueOf(VersionCode);
	}

	// 获取系统的VersionName
	private String showVersionName(Context context) {
		// A failed lookup returns the empty string.
		String VersionName = "";
		try {
			VersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (VersionName.isEmpty())
				VersionName = "";
		} catch (Exception e) {
		}
		return VersionName;
	}

}
