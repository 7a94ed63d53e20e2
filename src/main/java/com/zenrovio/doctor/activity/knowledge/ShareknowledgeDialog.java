/*
 * Offers share targets for one knowledge entry and hands the chosen one to ShareSDK's OnekeyShare.
 * initViews reads the entry from the "data" extra, and each target button calls showShare with its
 * platform name, which fills in title, text, links and image and shows the share UI. The SDK
 * listener callbacks are turned into Messages posted through UIHandler, so handleMessage does the
 * real work whichever thread the SDK calls from. handleMessage shows a status notification, and on
 * success it reports the share to the server and closes the screen. Notifications reuse one id, so
 * each replaces the last, and a delayed MSG_CANCEL_NOTIFY removes it.
 */
package com.zenrovio.doctor.activity.knowledge;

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
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareknowledgeDialog extends BaseProtocolActivity implements
        View.OnClickListener, Handler.Callback, PlatformActionListener {


    private KnowledgeModel knowledge;
    /**
     * Codes read by handleMessage: a share outcome, a delayed notification cancel, and a toast.
     */
    private static final int MSG_ACTION_CALLBACK = 1;
    private static final int MSG_CANCEL_NOTIFY = 2;
    private static final int MSG_TOAST = 3;
    private TextView tv_wechat;
    private TextView tv_wechat_moment;
    private TextView tv_tencent_qqfriends;
    private TextView tv_tencent_qqzone;
    private TextView tv_cancel;

    public ShareknowledgeDialog() {
        super(R.layout.dia_share_knowledge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MobSDK is initialised with this activity before the base onCreate runs, ahead of any
        // share.
        MobSDK.init(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void findIds() {
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        tv_wechat_moment = (TextView) findViewById(R.id.tv_wechat_moment);
        tv_tencent_qqfriends = (TextView) findViewById(R.id.tv_tencent_qqfriends);
        tv_tencent_qqzone = (TextView) findViewById(R.id.tv_tencent_qqzone);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    public void initViews() {

        // The entry must be present: every share path reads its fields without a null check.
        knowledge = (KnowledgeModel) getIntent().getSerializableExtra("data");

        tv_cancel.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        tv_wechat_moment.setOnClickListener(this);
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
            case R.id.tv_tencent_qqfriends:
                showShare(QQ.NAME);
                break;
            case R.id.tv_tencent_qqzone:
                showShare(QZone.NAME);
                break;

        }
    }

    private void showShare(String platform) {
        if (ShareknowledgeDialog.this.equals(ShareknowledgeDialog.this)) {
            // A "sharing in background" notice appears for two seconds each time a share starts.
            showNotification(2000, "分享操作正在后台进行…");
        }
        final OnekeyShare oks = new OnekeyShare();
        // A null platform would leave the choice to the share UI; every caller here passes a name.
        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.disableSSOWhenAuthorize();

        // Type "2" entries use their title as both title and text; all others use the description
        // as the text.
        if("2".equals(knowledge.getType())){
        oks.setTitle(knowledge.getTitle());
        oks.setText(knowledge.getTitle());
        }else{
            oks.setTitle(knowledge.getTitle());
            oks.setText(knowledge.getDescr());
        }

        oks.setTitleUrl(knowledge.getShareurl());
        // With no share picture a fixed logo URL is used; otherwise the stored path is appended to
        // AppConfig.IMAGE_URL.
        if (TextUtils.isEmpty(knowledge.getSpicurl())) {
            oks.setImageUrl("https://static.example/img/app_logo.png");
        } else {
            oks.setImageUrl(AppConfig.IMAGE_URL + knowledge.getSpicurl());
        }

        // The same share link serves as both the title link and the content link.
        oks.setUrl(knowledge.getShareurl());

        oks.setComment("");
        oks.setSite("大糖医");
        oks.setSiteUrl("http://portal.example");
        // Routes onComplete, onCancel and onError back to this activity.
        oks.setCallback(this);
        oks.show(this);
    }

    private void showNotification(long cancelTime, String msg) {
        try {
            Context app = getApplicationContext();
            NotificationManager nm = (NotificationManager) app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // One fixed id, cancelled first, so each call replaces the previous notice instead of
            // stacking another.
            final int id = 165191050;
            nm.cancel(id);

            Notification.Builder builder = new Notification.Builder(app);
            PendingIntent intent = PendingIntent.getActivity(app, 0, new Intent(), 0);
            builder.setContentTitle(msg);
            builder.setContentText(msg);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentIntent(intent);
            Notification notification = builder.getNotification();
            // Assigning FLAG_AUTO_CANCEL replaces any flags the builder set, so a tap dismisses
            // the notice.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            // cancelTime is in milliseconds: 2000 schedules MSG_CANCEL_NOTIFY two seconds later,
            // carrying the manager and id. Zero or less leaves the notice up.
            if (cancelTime > 0) {
                Message msg2 = new Message();
                msg2.what = MSG_CANCEL_NOTIFY;
                msg2.obj = nm;
                msg2.arg1 = id;
                UIHandler.sendMessageDelayed(msg2, cancelTime, this);
            }
        } catch (Exception e) {
            // Any failure while building or posting the notice is printed and ignored, so the
            // share goes on.
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
        // arg1 encodes the outcome (1 success, 2 error, 3 cancel), arg2 the SDK action and obj the
        // platform.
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
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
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
            case MSG_CANCEL_NOTIFY: {
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
            case MSG_ACTION_CALLBACK: {
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        String toast = "分享成功";
                        showNotification(2000, toast);
                        // A success is reported by entry id when one exists and by share URL
                        // otherwise, then the screen closes; failure and cancel leave it open.
                        if (!TextUtils.isEmpty(knowledge.getKnowledgeid())) {
                            ProtocolBill.getInstance().share(this,this, knowledge.getKnowledgeid().toString(), null);
                        } else {
                            ProtocolBill.getInstance().share(this,this, null, knowledge.getShareurl());
                        }
                        finish();
                    }
                    break;
                    case 2: {
                        // 失败
                        String toast = "分享失败";
                        showNotification(2000, toast);
                    }
                    break;
                    case 3: {
                        // 取消
                        String toast = "取消分享";
                        showNotification(2000, toast);
                    }
                    break;
                }
            }
            break;
            case MSG_TOAST: {
                String text = String.valueOf(msg.obj);
                showToast(text);
            }
            break;
        }

        // Returning false reports the message as not fully handled by this callback.
        return false;
    }

    /**
     * Replies to the share report are ignored.
     */
    @Override
    public void onTaskSuccess(BaseModel base) {

    }
}
