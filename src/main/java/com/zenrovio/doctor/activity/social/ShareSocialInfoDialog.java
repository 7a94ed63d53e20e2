/*
 * Presents a share sheet as an activity for one social post, taken as a SocialInfoModel from the
 * "data" extra. On a platform button click it builds an OnekeyShare request from the post's
 * shortened content and link plus fixed text, image and site fields, then opens it. The share SDK
 * reports back through the PlatformActionListener methods, which pack the outcome into a Message
 * and post it through UIHandler to handleMessage. handleMessage posts a short-lived status
 * notification and closes the activity on success. Every notification uses one fixed id, and a
 * delayed MSG_CANCEL_NOTIFY message removes it again.
 */
package com.zenrovio.doctor.activity.social;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareSocialInfoDialog extends BaseProtocolActivity
		implements View.OnClickListener, Handler.Callback, PlatformActionListener {
	/**
	 * Message "what" codes handled by handleMessage; for MSG_ACTION_CALLBACK, arg1 carries the
	 * outcome (1 success, 2 error, 3 cancel).
	 */
	private static final int MSG_TOAST = 3;
	private static final int MSG_ACTION_CALLBACK = 1;
	private static final int MSG_CANCEL_NOTIFY = 2;
	private TextView tv_cancel,tv_wechat,tv_wechat_moment,
			tv_tencent,tv_tencent_qqfriends,tv_tencent_qqzone;
	private SocialInfoModel socialInfo;

	public ShareSocialInfoDialog() {
		super(R.layout.dia_share_knowledge);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The share SDK is initialised before the base class's onCreate runs.
		MobSDK.init(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void findIds() {
		tv_wechat=findViewById(R.id.tv_wechat);
		tv_wechat_moment=findViewById(R.id.tv_wechat_moment);
		tv_tencent=findViewById(R.id.tv_tencent);
		tv_tencent_qqfriends=findViewById(R.id.tv_tencent_qqfriends);
		tv_tencent_qqzone=findViewById(R.id.tv_tencent_qqzone);
		tv_cancel=findViewById(R.id.tv_cancel);
	}

	@Override
	public void initViews() {
		// The post content becomes the share title. Empty content gets a fixed default message.
		// Content over 12 characters is cut: a 20-character text becomes its first 12 characters
		// plus "...", 15 in all. Exactly 12 stays unchanged.
		socialInfo = (SocialInfoModel) getIntent().getSerializableExtra("data");
		if(TextUtils.isEmpty(socialInfo.content)){
			socialInfo.content = "我在示例应用发布了美照，快来看看吧";
		}
		if(socialInfo.content.length() > 12){
			socialInfo.content = socialInfo.content.substring(0,12)+"...";
		}
		tv_cancel.setOnClickListener(this);
		tv_wechat.setOnClickListener(this);
        tv_wechat_moment.setOnClickListener(this);
        tv_tencent.setOnClickListener(this);
        tv_tencent_qqfriends.setOnClickListener(this);
        tv_tencent_qqzone.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
            case R.id.tv_wechat:
                showShare(Wechat.NAME);
                break;
            case R.id.tv_wechat_moment:
                showShare(WechatMoments.NAME);
                break;
            case R.id.tv_tencent_qqzone:
                showShare(QZone.NAME);
                break;
            case R.id.tv_tencent_qqfriends:
                showShare(QQ.NAME);
                break;
		}
	}
	/** 执行分享 */
	private void showShare(String platform) {
		if(equals(this)) {
			showNotification(2000, "分享操作正在后台进行…");
		}
		// A non-null platform name makes the share go straight to that platform; with null the
		// SDK's own platform choice is shown. The post URL serves both as title link and share
		// link. This activity is the callback, so results arrive in onComplete, onCancel or
		// onError.
		OnekeyShare oks = new OnekeyShare();
		if(platform != null) {
			oks.setPlatform(platform);
		}
		oks.disableSSOWhenAuthorize();
		oks.setTitle(socialInfo.content);
		oks.setTitleUrl(socialInfo.posturl);
		oks.setText("示例健康 糖友圈");
		oks.setImageUrl("https://assets.example/img/app_logo.png");
		oks.setUrl(socialInfo.posturl);
		oks.setComment("");
		oks.setSite("示例健康");
		oks.setSiteUrl("http://share-site.example");
		oks.setCallback(this);
		oks.show(this);
	}
	/**
	 * Removes any earlier notification with the same id first, so at most one status notification
	 * from here is visible at a time.
	 */
	private void showNotification(long cancelTime, String msg) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = 165191050;
			nm.cancel(id);

			Notification.Builder builder = new Notification.Builder(app);
			PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, new Intent(), 0);
			builder.setContentTitle(msg);
			builder.setContentText(msg);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentIntent(pendingIntent);
			Notification notification = builder.getNotification();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			// With a positive delay, the notification manager and id travel in a message that
			// handleMessage uses to cancel it. For example, 2000 removes the notification about
			// two seconds later. Zero or less leaves it up.
			if(cancelTime > 0) {
				Message msgm = new Message();
				msgm.what = MSG_CANCEL_NOTIFY;
				msgm.obj = nm;
				msgm.arg1 = id;
				UIHandler.sendMessageDelayed(msgm, cancelTime, this);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_TOAST: {
				String text = String.valueOf(msg.obj);
				showToast(text);
			} break;
			case MSG_ACTION_CALLBACK: {
				switch (msg.arg1) {
					case 1: {
						showNotification(2000, "分享成功");
						finish();
					} break;
					case 2: {
						// 失败
						showNotification(2000, "分享失败");
					} break;
					case 3: {
						showNotification(2000, "取消分享");
					} break;
				}
			} break;

			case MSG_CANCEL_NOTIFY: {
				NotificationManager nm = (NotificationManager) msg.obj;
				if(nm != null) {
					nm.cancel(msg.arg1);
				}
			} break;
		}
		return false;
	}
}
