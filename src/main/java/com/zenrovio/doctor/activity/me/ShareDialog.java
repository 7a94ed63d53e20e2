/*
 * Lets the user share through one of four chat platforms, or cancel. initViews fills the share
 * fields through initShare. A platform tap then builds a OnekeyShare for that platform only, and
 * this screen is its callback. Results come back as toasts on the UI thread. Only a success closes
 * the screen.
 */
package com.zenrovio.doctor.activity.me;

import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;

import java.util.HashMap;

/**
 * Share sheet (as a dialog-styled screen) recommending the app to colleagues: shares the doctor's
 * recommendation page. Subclasses share other content by overriding initShare.
 */
public class ShareDialog extends BaseProtocolActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * Filled by initShare before any button can be tapped; imageUrl stays null unless a subclass
     * sets it.
     */
    protected String title;
    protected String text;
    protected String url;
    protected String imageUrl;

    public ShareDialog() {
        super(R.layout.dia_share_knowledge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the share SDK is set up before any base-class creation
        // step.
        MobSDK.init(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findIds() {
        int[] ids = {R.id.tv_wechat, R.id.tv_wechat_moment, R.id.tv_tencent_qqfriends, R.id.tv_tencent_qqzone, R.id.tv_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initViews() {
        // initShare is the one hook subclasses override; they can read their intent extras here
        // because the intent is already in place.
        initShare();
    }

    /** What is shared: here the recommendation page RecommandAppActivity shows. */
    protected void initShare() {
        title = "推荐您使用医生端";
        text = "管理患者、在线沟通、患者教育，一个应用就够了";
        url = AppConfig.RECOMMAND_HEAD_NEW_URL + "recommend.html?doctorid=" + getDoctorId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat:
                share(Wechat.NAME);
                break;
            case R.id.tv_wechat_moment:
                share(WechatMoments.NAME);
                break;
            case R.id.tv_tencent_qqfriends:
                share(QQ.NAME);
                break;
            case R.id.tv_tencent_qqzone:
                share(QZone.NAME);
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void share(String platform) {
        OnekeyShare oks = new OnekeyShare();
        // Fixing the platform sends the share straight there rather than offering the full
        // platform list.
        oks.setPlatform(platform);
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        // The same link serves as the title link and the page link.
        oks.setTitleUrl(url);
        oks.setText(text);
        // Left unset when there is no image, as in the base recommendation share.
        if (imageUrl != null) {
            oks.setImageUrl(imageUrl);
        }
        oks.setUrl(url);
        oks.setComment("");
        oks.setCallback(this);
        oks.show(this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The share callbacks may arrive on another thread, so the toast and finish are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("分享成功");
                finish();
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Error and cancel keep the sheet open so the user can try another platform.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("分享失败");
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("取消分享");
            }
        });
    }
}
