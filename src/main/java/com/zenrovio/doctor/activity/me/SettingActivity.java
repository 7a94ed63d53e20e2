/*
 * Settings screen for the doctor app: version check, password change, agreements, push switch,
 * account withdrawal notice and logout. Server calls go through ProtocolBill with this activity as
 * the callback. Replies are handled in onTaskSuccess, which branches on the request code to update
 * the new-version badge, show an update dialog, open rich text or set the push switch. The push
 * status reported by the server is kept in enablepush and decides what the next switch tap sends.
 * The badge and push status are requested both in initViews and on every resume.
 */
package com.zenrovio.doctor.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chat.EMChatManager;
import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.RichTextActivity;
import com.zenrovio.doctor.activity.home.WebActivity;
import com.zenrovio.doctor.activity.login.SplashActivity;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.model.VersionModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.zenrovio.doctor.utils.DebugURLUtil;
import com.zenrovio.doctor.utils.DialogUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.orm.SugarContext;
import com.orm.util.ManifestHelper;

import java.util.Map;
import java.util.Set;

public class SettingActivity extends BaseProtocolActivity implements View.OnClickListener {

	private RelativeLayout rl_reset_password;
	private TextView tv_check_version;
	private LinearLayout ll_check_version;// 检查版本
	private TextView tv_logout;
	private TextView tv_version_num;// 有无最新版本提示
	private RelativeLayout rl_agreement;// 协议
	private RelativeLayout rl_privacy;// 隐私协议
	private ImageView iv_switcher_push;// 推送开关
	private RelativeLayout rl_withdraw_account;// 注销账户
	/**
	 * Last push status reported by the server; "1" selects the switch and resumes push. It stays
	 * "0" until a status reply arrives.
	 */
	private String enablepush="0";

	public SettingActivity() {
		super(R.layout.act_setting);
	}

	@Override
	public void onTaskSuccess(BaseModel model) {

		// The base class handles each reply first.
		super.onTaskSuccess(model);
		if ("rq_check_updata_num".equals(model.getRequest_code())) {
			VersionModel m = (VersionModel) model.getResult();
			if (m != null) {
				String status = m.getIsNeedUpdate();
				// "0" is checked before "1", so a status containing both hides the badge. A status
				// containing neither leaves the badge as it was.
				if (status.contains("0")) {
					tv_version_num.setVisibility(View.GONE);
				} else if (status.contains("1")) {
					tv_version_num.setVisibility(View.VISIBLE);
				}
			}
		}else if (model.getRequest_code().equals("rq_get_rich_text")) {
				// 富文本成功后，跳转RichTextActivity
			RichTextModel richTextModel = (RichTextModel) model.getResult();
				if (richTextModel != null) {
					// The title is set here, overriding whatever the server sent, before the model
					// is handed to RichTextActivity.
					richTextModel.setTitle("关于汇大云医");
					startActivity(RichTextActivity.class, richTextModel);
				}
			} else if (model.getRequest_code().equals("rq_check_updata")) {

				final VersionModel versionObj = (VersionModel) model.getResult();
				// A missing version model means the check failed, so the server's error message is
				// shown instead.
				if (versionObj == null) {
					showToast(model.getError_msg());
					return;
				}

				String status = versionObj.getIsNeedUpdate();
				// A status containing "0" means no update is needed, so nothing is shown.
				if (status.contains("0")) {
				} else if (status.contains("1")) {
					String qzupdate=versionObj.getQzupdate();// 更新方式

					// qzupdate "0" shows a dialog with a "later" button. qzupdate "1" shows a
					// dialog whose only button is "update now". Either update button shows the
					// download URL as a toast and opens it with ACTION_VIEW.
					if(qzupdate.contains("0")){
						AlertDialog doalog1 = DialogUtil.getAlertDialog(SettingActivity.this,
								"新版本来啦！",
								versionObj.getDescr(),
								"立即更新",
								"下次再说",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										SettingActivity.this.showToast(versionObj.getUpdateurl());
										Uri uri = Uri.parse(versionObj.getUpdateurl());
										Intent it = new Intent(Intent.ACTION_VIEW, uri); // 打开浏览器更新
										startActivity(it);// 打开下载链接

									}
								});doalog1.show();
					}else if(qzupdate.contains("1")){
						AlertDialog doalog1 = DialogUtil.getAlertDialog(SettingActivity.this,
								"新版本来啦！",
								versionObj.getDescr(),
								"立即更新",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										SettingActivity.this.showToast(versionObj.getUpdateurl());
										Uri uri = Uri.parse(versionObj.getUpdateurl());
										Intent it = new Intent(Intent.ACTION_VIEW, uri); // 打开浏览器更新
										startActivity(it);// 打开下载链接

									}
								});doalog1.show();
					}

				}

			} else if (model.getRequest_code().equals("rq_getapppushstatus")) {

				Map mHashMap_enablepush = (Map)model.getResult();
				// The reply is a map, and its "status" value is turned into a string and stored
				// for the next switch tap.
				enablepush =  mHashMap_enablepush.get("status").toString();

				if ("1".equals(enablepush)) {
					iv_switcher_push.setSelected(true);
				} else {
					iv_switcher_push.setSelected(false);
				}

			} else if (model.getRequest_code().equals("rq_enableapppush")) {

				Map mHashMap_enablepush = (Map)model.getResult();
				enablepush =  mHashMap_enablepush.get("status").toString();

				// Any status other than "1" counts as off. JPush is stopped locally so the device
				// matches the server setting, and "1" resumes it.
				if (!"1".equals(enablepush)) {
					showToast("您已关闭推送功能。");
					JPushInterface.stopPush(getApplicationContext());
					iv_switcher_push.setSelected(false);
				} else {
					iv_switcher_push.setSelected(true);
					JPushInterface.resumePush(getApplicationContext());
				}
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here keeps the badge and switch up to date after the user returns from other
		// screens.
		ProtocolBill.getInstance().getCheckVersionShowNum(this,this,showVersionCode(this));// 设置是否显示最新版本提示
		ProtocolBill.getInstance().getAppPushstatus(this,this);
	}
	@Override
	public void findIds() {
		ll_check_version = (LinearLayout) findViewById(R.id.ll_check_version);
		rl_reset_password = (RelativeLayout) findViewById(R.id.rl_reset_password);
		tv_check_version = (TextView) findViewById(R.id.tv_check_version);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		rl_agreement=(RelativeLayout)findViewById(R.id.rl_agreement);
		rl_privacy=(RelativeLayout)findViewById(R.id.rl_privacy);
		rl_agreement.setOnClickListener(this);
		rl_privacy.setOnClickListener(this);
		iv_switcher_push=(ImageView)findViewById(R.id.iv_switcher_push);
		iv_switcher_push.setOnClickListener(this);
		rl_withdraw_account=(RelativeLayout)findViewById(R.id.rl_withdraw_account);

	}

	/**
	 * 初始化界面控件内容
	 */
	public void initViews() {
		titleBar = new TitleBar(this, "设置");
		titleBar.setIv_left(R.drawable.btn_title_left, this);

		ll_check_version.setOnClickListener(this);
		rl_reset_password.setOnClickListener(this);
		rl_withdraw_account.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		tv_check_version.setText("版本："+showVersionName(this));
		tv_check_version.setText("版本："+showVersionName(this));
		// Looked up before the badge request below is sent, because that request's reply shows or
		// hides this view.
		tv_version_num = (TextView) findViewById(R.id.tv_version_num);

        ProtocolBill.getInstance().getCheckVersionShowNum(this,this,showVersionCode(this));// 设置是否显示最新版本提示

		ProtocolBill.getInstance().getAppPushstatus(this,this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}

		// Request code 2048 returns a "remark" string, which is trimmed and stored as the debug
		// server URL.
		if (requestCode == 2048) {
			String remark = data.getStringExtra("remark");
			if (remark != null) {
				DebugURLUtil.setDebugURL(remark.trim());
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:// 返回
			finish();
			break;
		case R.id.rl_reset_password://修改密码
			startActivity(ChangePwdStep1Activity.class);
			break;
		case R.id.ll_check_version://检查版本
			ProtocolBill.getInstance().getCheckVersion(this, this,showVersionCode(this));
			break;
			case R.id.rl_agreement:
				startActivity(WebActivity.class, "https://v.app.example/doctorservice.html ");
				break;
		case R.id.rl_privacy:
			startActivity(WebActivity.class, "https://v.app.example/doctorprivacy.html","隐私协议");
			break;
			case R.id.iv_switcher_push:// 推送开关
				// Turning push off asks for confirmation first, while turning it on sends "1" at
				// once. In both cases the switch changes only when the rq_enableapppush reply
				// arrives.
				if ("1".equals(enablepush)) {
					DialogUtil.getAlertDialog(
							SettingActivity.this,
							null,
							"您即将关闭推送功能。确认关闭吗？",
							"关闭",
							"取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 关闭
									ProtocolBill.getInstance().enableAppPush(SettingActivity.this, SettingActivity.this,"0");
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).show();
				} else {
					// 打开
					ProtocolBill.getInstance().enableAppPush(SettingActivity.this, SettingActivity.this,"1");
				}
				break;
		case  R.id.rl_withdraw_account:
			// This dialog only informs the user; its button closes it without any server call.
			DialogUtil.getAlertDialog(SettingActivity.this, "注销提示", "请您在工作时间拨打400-000-0000，客服在核实您的身份无误后，将在2个工作日内注销您的账户。", "确定",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			break;
		case R.id.tv_logout:
			// 退出登录
			DialogUtil.getAlertDialog(SettingActivity.this, null, "是否退出登录？", "确定", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Logout first clears the JPush alias by setting it to an empty string and
					// stops push, so this device no longer receives the doctor's notifications.
					JPushInterface.setAlias(SettingActivity.this,"", new TagAliasCallback() {
						@Override
						public void gotResult(int i, String s, Set<String> set) {

						}

					});
					JPushInterface.stopPush(getApplicationContext());
					ThreeTiApplication app = (ThreeTiApplication) getApplication();
					// Deletes the Sugar ORM database file and re-initialises SugarContext, so
					// later ORM use starts from an empty database.
					app.deleteDatabase(ManifestHelper.getDatabaseName(app));
					SugarContext.init(app);
					//删除二维码图片
					BitmapUtil.deleteQR(getDoctorId());
					// Requests the server logout, then clears the saved foreground flag and user
					// object and logs out of the chat client.
					ProtocolBill.getInstance().setLogOut(SettingActivity.this,SettingActivity.this);
					SPUtil.saveString("key_is_app_on_back_or_top","");
					SPUtil.saveObjectToShare("key_userinfo",null);
					EMChatManager.getInstance().logout();
					showToast(R.string.tip_logout_success);
					// Starts the splash screen and then calls finishAll.
					startActivity(SplashActivity.class);
					finishAll();
				}
			}).show();

			break;
		default:
			break;
		}
	}

	/**
	 * 检测版本号
	 */
	private String showVersionCode(Context ctx) {
		// Returns the installed versionCode as a string, or "0" when the lookup throws or the code
		// is not positive. For example, versionCode 37 gives "37". This string is sent with both
		// the badge request and the full update check.
		int versionCode = 0;
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			if (pi.versionCode > 0) {
				versionCode = pi.versionCode;
			}
		} catch (Exception e) {
		}
		return String.valueOf(versionCode);
	}

	protected void tel() {

		// Calls the number from getTel only after the user confirms. Without the CALL_PHONE
		// permission, only the permission dialog is shown, and an empty number shows a toast
		// instead.
		final String tel = getTel();
		if (!TextUtils.isEmpty(tel)) {

			boolean hasSelfPermission =
					ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
							== PackageManager.PERMISSION_GRANTED;

			if (!hasSelfPermission) {
				PermissionDialog.show(SettingActivity.this, Manifest.permission.CALL_PHONE, "【电话】",  null);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("打电话给" + tel + "?");

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// ACTION_CALL places the call directly instead of opening the dialer,
						// which is why the permission is checked before this point.
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:" + tel);
						intent.setData(data);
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

	//版本名
	private   String   showVersionName(Context   ctx)   {
		String   version_name   =   "";
		try   {
			PackageInfo   pi   =   ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),   0);
			version_name   =   pi.versionName;
		}   catch   (Exception   e)   {
		}
		// In every case this returns version_name as it is: an empty name stays empty and a null
		// name is returned unchanged.
		return   (version_name   !=  null   &&   version_name.isEmpty())   ?   "":   version_name;
	}
}
