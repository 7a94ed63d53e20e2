/*
 * Supplies the shared base for screens. onCreate inflates the layout id given to the constructor,
 * pushes the screen onto the application's activity stack, builds image-loading options, then
 * calls getIntentData, findIds and initViews in that order; finish pops the screen from that
 * stack. Navigation helpers pack a Serializable under "data", extra strings under "s",
 * "whoActivity" or "data1" to "data4", and apply a fade or slide transition. Other helpers cover
 * toasts, a hint dialog that closes itself, server-relative image URLs, a confirmed phone call,
 * link routing by type code, user lookup from shared preferences and text messages through the
 * EaseMob chat SDK.
 */
package com.zenrovio.doctor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.hms21cn.library.model.ADModel;
import com.hms21cn.library.ui.PermissionDialog;
import com.hms21cn.library.ui.head.HeadCommonThree;
import com.hms21cn.library.ui.head.HeadCommonTwo;
import com.hms21cn.library.ui.title.CommonTwoTitleBar;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.home.ADActivity;
import com.zenrovio.doctor.activity.home.MessageWebActivity;
import com.zenrovio.doctor.activity.login.Register1Activity;
import com.zenrovio.doctor.adapter.OnCustomListener;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.PhoneModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.CommonTitleBar;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Locale;

/**
 * Subclasses supply findIds and initViews, which run only after the layout is set, so views can be
 * looked up there.
 */
abstract public class BaseActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Layout passed to setContentView in onCreate. The no-argument constructor leaves it at -1, so
     * a subclass that relies on the base layout step passes a real id through BaseActivity(int).
     */
    protected int resId = -1;

    /**
     * Created on the first initTitle call and reused by later calls; null until then.
     */
    protected CommonTitleBar title;

    protected TitleBar titleBar;

    /**
     * Created by the first initTowTitle call and reused afterwards.
     */
    protected CommonTwoTitleBar commonTwoTitleBar;

    /**
     * Created by the first initHeadCommonTwo call and reused afterwards.
     */
    protected HeadCommonTwo headCommonTwo;

    /**
     * Created by the first initHeadCommonThree call and reused afterwards.
     */
    protected HeadCommonThree headCommonThree;

    protected Locale mLocale;

    /**
     * Both fields are set in onCreate, so loadWebImage can be used only after super.onCreate has
     * run.
     */
    public ImageLoader imageLoader;
    public DisplayImageOptions options;

    public BaseActivity() {
    }

    public BaseActivity(int id) {
        this.resId = id;
    }

    /**
     * Runs after getIntentData and after the layout is set, and before initViews.
     */
    public abstract void findIds();

    public abstract void initViews();

    /**
     * Runs first in the setup chain, so extras read here are ready when findIds and initViews run;
     * it does nothing by default.
     */
    public void getIntentData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StrictMode VM policy step runs only on API 18 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            initPhotoError();
        }
        // The matching pop happens in finish, so a screen that leaves without calling finish stays
        // on this stack.
        ThreeTiApplication.getInstance().getActivityManager().pushActivity(this);
        setContentView(resId);
        // Shared by every loadWebImage overload that takes no options of its own. RGB_565 stores 2
        // bytes per pixel instead of 4, which halves bitmap memory at the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_list_default_icon) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_list_default_icon) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build(); // 构建完成

        imageLoader = ImageLoader.getInstance();
        // This order lets subclasses use intent data when binding views, and use bound views when
        // filling them.
        getIntentData();
        findIds();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions start only once "key_is_first" holds a non-empty value. onPause
        // applies the same test, so while the flag stays the same each tracked resume is paired
        // with a pause.
        if (!isFirstTime()) {
            MobclickAgent.onResume(this);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isFirstTime()) {
            MobclickAgent.onPause(this);
        }
    }

    /**
     * 判断是否第一次登陆
     */
    private boolean isFirstTime() {
        // Returns true when the stored string is null or empty, because TextUtils.isEmpty treats
        // both alike; any other value means a later launch.
        boolean isFirst = false;
        String isFirstOrNot = SPUtil.getString("key_is_first");
        if (TextUtils.isEmpty(isFirstOrNot)) {
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * Sets the title from a string resource, creating the title bar on first use.
     */
    public void initTitle(int resId) {
        if (title == null)
            title = new CommonTitleBar(this);
        title.setTitle(resId);
    }

    public void initTitle(String s) {
        if (title == null)
            title = new CommonTitleBar(this);
        title.setTitle(s);
    }

    /**
     * Returns an empty number by default, so tel() shows its empty-number toast unless a subclass
     * overrides this.
     */
    protected String getTel() {
        return "";
    }

    @Override
    public void finish() {
        // Popped before super.finish, so the stack stops holding the screen as it closes.
        ThreeTiApplication.getInstance().getActivityManager().popActivity(this);
        super.finish();
    }

    /**
     * Delegates the closing to the application's stack; this screen is finished only if that stack
     * holds it.
     */
    public void finishAll() {
        ThreeTiApplication.getInstance().getActivityManager().popAllActivity();
    }

    public void showLongToast(String text) {
        // Shows the toast for 3000 ms.
        ToastUtil.toastShow(getApplication(),text,3000);
    }

    public void showToast(String text) {
        ToastUtil.toastShortShow(getApplication(), text);
    }

    /**
     * Shows the dia_hint layout with msg in a window of dim431 by dim219. About 1000 ms later it
     * calls the listener with (null, 0) and then cancels the dialog. The Handler is bound to the
     * calling thread's Looper, so this must be called from a thread that has one, normally the UI
     * thread.
     */
    public void showHintDialog(String msg, final OnCustomListener listener) {
        LayoutInflater dialogTagInflater = LayoutInflater.from(getApplicationContext());
        View dialogTagView = dialogTagInflater.inflate(R.layout.dia_hint,null);
        //定义Builder对象
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        TextView tv_msg = (TextView) dialogTagView.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        builder.setView(dialogTagView);
        final Dialog dia = builder.create();
        dia.getWindow().setLayout((int) getResources().getDimension(R.dimen.dim431),
                (int) getResources().getDimension(R.dimen.dim219));
        dia.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Actions to do after 1 second
                if (listener != null) {
                    // The listener fires even if the screen was destroyed in the meantime.
                    listener.onCustomerListener(null, 0);
                }
                // A screen destroyed meanwhile (turned, say) has taken the dialog's window with it.
                if (!isDestroyed()) {
                    dia.cancel();
                }
            }
        }, 1000);

    }

    public void showToast(int resId) {
        ToastUtil.toastShortShow(getApplication(), resId);
    }

    /**
     * The null literal selects the (Class, String) overload, the most specific match, which adds
     * no extra.
     */
    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Object obj) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (obj != null)
            intent.putExtra("data", (Serializable) obj);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //从顶部下来
    public void startActivityfromtop(Class<?> clazz, Object obj) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (obj != null)
            intent.putExtra("data", (Serializable) obj);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_top, 0);
    }

    /**
     * Uses the same "data" key as the object overload, so the receiving screen must know whether
     * to read a String or a Serializable.
     */
    public void startActivity(Class<?> clazz, String s) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (s != null)
            intent.putExtra("data", s);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Carries both payloads: the model under "data" and the string under "s"; a null argument just
     * omits its key.
     */
    public void startActivity(Class<?> clazz, Object obj, String s) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (obj != null)
            intent.putExtra("data", (Serializable) obj);
        if (s != null)
            intent.putExtra("s", s);

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Each string is added as "data1" to "data4" only when non-empty. For example, ("a", "", null,
     * "d") yields just data1 and data4. No task flags are set, and requestCode comes back in
     * onActivityResult.
     */
    public void startActivityForResult(Class<?> clazz, String s1, String s2,
                                       String s3, String s4, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (!TextUtils.isEmpty(s1)) {
            intent.putExtra("data1", s1);
        }
        if (!TextUtils.isEmpty(s2)) {
            intent.putExtra("data2", s2);
        }
        if (!TextUtils.isEmpty(s3)) {
            intent.putExtra("data3", s3);
        }
        if (!TextUtils.isEmpty(s4)) {
            intent.putExtra("data4", s4);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * No task flags are set here. s is added whenever it is non-null, even if empty, while sp is
     * added under "whoActivity" only when non-empty.
     */
    public void startActivity(Class<?> clazz, String s, String sp) {
        Intent intent = new Intent(this, clazz);
        if (s != null)
            intent.putExtra("data", s);
        if (!TextUtils.isEmpty(sp)) {
            intent.putExtra("whoActivity", sp);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * All three strings are put even when null, so the receiving screen sees each key either with
     * a value or with null.
     */
    public void startRemarkActivityForResult(Class<?> clazz, String titleText, String aboveTitle, String remarkEditHint,
                                             int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("remarkActivityTitle", titleText);
        intent.putExtra("remarkAboveTitle", aboveTitle);
        intent.putExtra("remarkEditHint", remarkEditHint);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same packing as startActivity(Class, Object), but the result is routed back through
     * requestCode.
     */
    public void startActivityForResult(Class<?> clazz, Object obj, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (obj != null)
            intent.putExtra("data", (Serializable) obj);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Object under "data" and string under "s", returning a result for requestCode.
     */
    public void startActivityForResult(Class<?> clazz, Object obj, String s,
                                       int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (obj != null)
            intent.putExtra("data", (Serializable) obj);
        if (s != null)
            intent.putExtra("s", s);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The argument is a path relative to AppConfig.IMAGE_URL, so "a.jpg" loads IMAGE_URL +
     * "a.jpg". A null path is joined as the text "null".
     */
    public void loadWebImage(ImageView ivView, String url) {
        url= AppConfig.IMAGE_URL + url;
        imageLoader.displayImage(url, ivView, options);
    }

    /**
     * The options parameter shadows the shared field, so only the caller's options apply to this
     * load.
     */
    public void loadWebImage(ImageView ivView, String url, DisplayImageOptions options) {
        url= AppConfig.IMAGE_URL + url;
        imageLoader.displayImage(url, ivView, options);
    }

    /**
     * Uses the shared options and reports load progress and failure to listener.
     */
    public void loadWebImage(ImageView ivView, String url, ImageLoadingListener listener) {
        url= AppConfig.IMAGE_URL + url;
        imageLoader.displayImage(url, ivView, options, listener);
    }

    /**
     * Three outcomes follow from getTel. An empty number shows a toast. A missing CALL_PHONE grant
     * shows the permission dialog and stops. Otherwise a confirm dialog asks first, and only its
     * positive button dials through ACTION_CALL with a "tel:" URI.
     */
    protected void tel() {
        final String tel = getTel();
        if (!TextUtils.isEmpty(tel)) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialog.show(this,Manifest.permission.CALL_PHONE,"【电话】",null);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("打电话给" + tel + "?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + tel));
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", null);
            Dialog dialog = builder.create();
            dialog.show();
        } else {
            showToast("获取客服电话为空");
        }

    }

    /**
     * Routes a link by numeric type code. Integer.valueOf throws NumberFormatException for null or
     * non-numeric adtype, and type 1 calls url.contains, so url must not be null there. Codes
     * other than 1, 2, 3, 4 and 10 do nothing.
     */
    public void handle(String adtype, String url, String adpage, String clsName) {
        int type = Integer.valueOf(adtype);
        switch (type) {
            case 1:
                ADModel ad = new ADModel();
                // With type 1, a url containing opensysbrowser=t opens in an outside viewer
                // through ACTION_VIEW; any other url opens inside ADActivity.
                if (url.contains("opensysbrowser=t")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    ad.setAdpage(url);
                    startActivity(ADActivity.class, ad);

                }
                break;
            case 2:
                ADModel adp = new ADModel();
                adp.setAdpage(url);
                startActivity(ADActivity.class, adp);
                break;
            // Type 3 uses adpage, not url, as the page handed to MessageWebActivity.
            case 3:
                ADModel adwes = new ADModel();
                adwes.setAdpage(adpage);
                startActivity(MessageWebActivity.class, adwes);
                break;
            case 4:
                // A class that cannot be loaded, or an activity the system cannot start, lands in
                // the catch and shows a toast instead of crashing.
                try {
                    Class<?> cls = getClassLoader().loadClass(clsName);
                    startActivity(cls);
                } catch (Exception e1) {
                    showToast("页面不存在");
                }
                break;
            case 10:
                // An empty url is ignored instead of launching a view intent with no data.
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取医生ID
     */
    protected String getDoctorId() {
        // Returns the stored user's access key. When no user is saved, it starts Register1Activity
        // and returns "", so callers should check for the empty value before using it in requests.
        String resid = "";
        UserModel um = (UserModel) SPUtil
                .getObjectFromShare("key_userinfo");
        if (um == null) {
            startActivity(Register1Activity.class);
        } else {
            resid = um.getAcskey();
        }
        return resid;
    }

    /**
     * Never returns null. With no saved user it starts registration and hands back an empty
     * UserModel, so the fields read from it may be unset.
     */
    public UserModel getNowUser() {
        UserModel um = (UserModel) SPUtil
                .getObjectFromShare("key_userinfo");
        if (um == null) {
            startActivity(Register1Activity.class);
            um = new UserModel();
        }
        return um;
    }

    /**
     * Returns the saved service phone, or "" when no PhoneModel is stored or its number is empty;
     * the result is never null.
     */
    protected String getTelReal() {
        PhoneModel pm = (PhoneModel) SPUtil.getObjectFromShare("key_server_phone");
        String res = "";
        if (pm != null) {
            if (TextUtils.isEmpty(pm.getTel())) {
                res = "";
            } else {
                res = pm.getTel();
            }
        }
        return res;
    }

    /**
     * Creates the two-title bar on first use, then sets both labels and marks the title named by
     * chooseTitle.
     */
    public void initTowTitle(String firstTitle, String secondTitle, String chooseTitle) {
        if (commonTwoTitleBar == null) {
            commonTwoTitleBar = new CommonTwoTitleBar(this);
        }
        commonTwoTitleBar.setTwoTitle(firstTitle, secondTitle);
        commonTwoTitleBar.setTitleChoose(chooseTitle);
    }

    /**
     * Creates the two-item header on first use, then sets both labels and marks the one named by
     * chooseTitle.
     */
    public void initHeadCommonTwo(String firstTitle, String secondTitle, String chooseTitle) {
        if (headCommonTwo == null) {
            headCommonTwo = new HeadCommonTwo(this);
        }
        headCommonTwo.setTwoTitle(firstTitle, secondTitle);
        headCommonTwo.setHeadCommonChoose(chooseTitle);
    }

    /**
     * Creates the three-item header on first use, then sets all three labels and marks the one
     * named by chooseTitle.
     */
    public void initHeadCommonThree(String firstTitle, String secondTitle, String thirdTitle, String chooseTitle) {
        if (headCommonThree == null) {
            headCommonThree = new HeadCommonThree(this);
        }
        headCommonThree.setThreeTitle(firstTitle, secondTitle, thirdTitle);
        headCommonThree.setTitleChoose(chooseTitle);
    }

    /**
     * 发送环信消息
     */
    protected void sendMessage(String msgContent, String toUser) {
        // Lowercased so the conversation lookup and the receiver use the same id; a null toUser
        // throws NullPointerException here.
        final String toUser2 = toUser.toLowerCase();
        // 获取当前会话，本地数据库
        final EMConversation conversation = EMChatManager
                .getInstance().getConversation(toUser2);
        // 创建一条文本消息
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // 设置消息body
        TextMessageBody txtBody = new TextMessageBody(msgContent);
        message.addBody(txtBody);
        // 设置接收人
        message.setReceipt(toUser2);

        // Both callbacks post to runOnUiThread, so the conversation update and the toast run on
        // the main thread whatever thread the SDK calls back on.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message enters the local conversation only after a successful send;
                        // a failed send leaves the conversation unchanged and shows the timeout
                        // toast.
                        conversation.addMessage(message);
                    }
                });
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.toastShortShow(BaseActivity.this,
                                getString(R.string.err_chat_timeout));
                    }
                });
            }
        });
    }

    /**
     * 发送环信消息
     */
    protected void sendMessage2Doc(String msgContent, String toUser) {
        // Follows exactly the same steps as sendMessage.
        final String toUser2 = toUser.toLowerCase();
        // 获取当前会话，本地数据库
        final EMConversation conversation = EMChatManager
                .getInstance().getConversation(toUser2);
        // 创建一条文本消息
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // 设置消息body
        TextMessageBody txtBody = new TextMessageBody(msgContent);
        message.addBody(txtBody);
        // 设置接收人
        message.setReceipt(toUser2);

        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        conversation.addMessage(message);
                    }
                });
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.toastShortShow(BaseActivity.this,
                                getString(R.string.err_chat_timeout));
                    }
                });
            }
        });
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is dropped silently, so no screen opens and no error is shown. Every
        // result-returning helper above, and subclasses, pass through this check.
        if (intent != null) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Installs a process-wide StrictMode VM policy built from a fresh builder, replacing any
     * earlier one; it runs each time a screen is created on API 18 and later.
     */
    private void initPhotoError(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
}
