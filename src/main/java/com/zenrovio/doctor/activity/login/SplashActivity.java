/*
 * Launch screen that decides where the user goes. On a first launch (no key_is_first value) it
 * shows a three-page guide; the last page reveals a button that stores key_is_first and opens
 * Register1Activity, and the agreement screen may open on top. On later launches the ad info is
 * requested at once, and after 3000 ms finshloding initialises third-party SDKs. For a stored user
 * it then logs into chat and push and either shows the ad with a countdown or goes straight to
 * PatientChatActivity; without a user it opens Register1Activity. onTaskSuccess fills the ad
 * fields that finshloding reads, and onDestroy cancels pending runnables and the timer.
 */
package com.zenrovio.doctor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.hms21cn.library.model.ADModel;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.ADActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.ToastUtil;
import com.zenrovio.doctor.utils.widget.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Guide page drawables. The adapter's page count and the last-page check both come from this
     * array's length.
     */
    private int[] images = new int[]{R.drawable.loading_1,
            R.drawable.loading_2, R.drawable.loading_3};
    private GalleryPageAdapter adapter;
    private CirclePageIndicator indicator;
    private ViewPager pager;
    private Button btnLogin;
    private ImageView mIv;
    private LinearLayout mLl;
    private String mAdpage;
    private String mImgurl;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    /**
     * The delayed jump from the ad to the chat screen, which is removed when the ad or skip area
     * is tapped and in onDestroy.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * Carries the 3000 ms wait before finshloding, and is cleared in onDestroy so a closed splash
     * does not navigate.
     */
    private final Handler loadHandler = new Handler();
    private ADModel newsModel;
    private TextView mTv,mTv_time;
    /**
     * Ad flag from the server; the ad shows only when it equals 1 and an image URL is present.
     */
    private int mShow;
    /**
     * Shown on each timer tick and decremented after it is shown.
     */
    private int countdown = 3;
    private Timer mTimer;

    public SplashActivity() {
        super(R.layout.act_loding);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        // When the app's activity manager already holds more than one activity, the splash closes
        // without routing.
        if(ThreeTiApplication.getInstance().getActivityManager().getSize()>1){
            finish();
            return;
        }


        initLaunchLogo();

        SPUtil.saveboolean("key_show_version_is_first", true);
        SPUtil.saveInt("socialpagerindex", 0);
    }

    private void initAdView() {
        mIv = (ImageView) findViewById(R.id.iv);
        mIv.setOnClickListener(this);
        mLl = (LinearLayout) findViewById(R.id.ll);
        mTv= (TextView) findViewById(R.id.tv);
        mTv_time= (TextView) findViewById(R.id.tv_time);
        mLl.setOnClickListener(this);

        // The ad request goes out first so its answer can arrive during the 3-second wait. If it
        // has not returned when finshloding runs, mShow is still 0 and no ad is shown.
        ProtocolBill.getInstance().getAdInfo(this, this);
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //根据屏幕宽度适配跳过按钮的大小等
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The skip area is sized from the screen width. On a 1080 px wide screen this gives a
        // bottom margin of 43, a right margin of 32 and a width of 189.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) mLl.getLayoutParams();

        params.bottomMargin= (int) (width*0.04);
        params.rightMargin= (int) (width*0.03);
        params.width= (int) (width*0.175);
        mLl.setLayoutParams(params);
        mTv.setTextSize(18);
        mTv_time.setTextSize(18);
    }

    private void initLaunchLogo() {
        ImageView guideImage = (ImageView) findViewById(R.id.guideImage);
        guideImage.setVisibility(View.VISIBLE);
        if (isFirstTime()) {
            initGuideGallery();
            if(isAgreement()){
                AgreementActivity.tempActivity = SplashActivity.this;
                Intent intent=new Intent(SplashActivity.this,AgreementActivity.class);
                startActivity(intent);
            }
        } else {
            // Returning users wait 3000 ms before routing, and the ad request in initAdView runs
            // during that wait.
            loadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finshloding();
                }
            }, 3000);
            initAdView();
        }
    }

    private boolean isFirstTime() {
        // Any non-empty stored key_is_first counts as a past launch, and only the guide's button
        // writes it.
        return TextUtils.isEmpty(SPUtil.getString("key_is_first")) ? true
                : false;
    }

    private void finshloding() {
        ThreeTiApplication.getInstance().initThirdparty();
        // Routes to the chat screen only when a stored user and a non-empty doctor id both exist;
        // otherwise it goes to registration.
        if (getNowUser() != null && !TextUtils.isEmpty(getDoctorId())) {
            JPushInterface.setAlias(SplashActivity.this, getDoctorId(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                }
            });
            ThreeTiApplication.getInstance().initChat();
            EMChatManager.getInstance().login(getDoctorId(), "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                            // 处理好友和群组
                            Log.i("SplashActivity", "登陆聊天服务器成功！");
                        }
                    });

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.d("SplashActivity", "登陆聊天服务器失败！");

                }
            });

            EMChat.getInstance().setAutoLogin(true);

            // Ad path: the image shows with the countdown, and the chat screen opens after another
            // 3000 ms unless a tap on the image or the skip area acts first.
            if(mShow==1&&!TextUtils.isEmpty(mImgurl)){
                mIv.setVisibility(View.VISIBLE);
                mLl.setVisibility(View.VISIBLE);
                initTimer();
                mImageLoader.displayImage(mImgurl,mIv,mOptions);
                handler=new Handler();
                runnable=new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashActivity.this, PatientChatActivity.class));
                        finish();
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    }
                };
                handler.postDelayed(runnable,3000);
            }else{
                startActivity(new Intent(SplashActivity.this, PatientChatActivity.class));
                finish();
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }

        } else {
            startActivity(Register1Activity.class);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv:
                // A tap on the ad navigates only when the ad has a target page; otherwise the
                // timed jump still runs.
                if(mAdpage!=null&&mAdpage.length()>0){
                    handler.removeCallbacks(runnable);
                    startActivity(ADActivity.class,newsModel);
                    finish();
                }
                break;
            case R.id.ll:
                handler.removeCallbacks(runnable);
                startActivity(new Intent(SplashActivity.this, PatientChatActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Only the ad reply is handled here. Its values are read later by finshloding and onClick.
        if ("rq_get_adinfo".equalsIgnoreCase(model.getRequest_code())) {
            newsModel= (ADModel) model.getResult();
            mImgurl=newsModel.getImgurl();
            mAdpage=newsModel.getAdpage();
            mShow=newsModel.getShow();
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // One specific server message is not toasted. Any other failure shows error_msg, or error
        // when error_msg is empty.
        if(!result.getError_msg().contains("该分类id不存在")) {
            if (!TextUtils.isEmpty(result.getError_msg())) {
                ToastUtil.toastShortShow(getApplication(), result.getError_msg());
            } else {
                ToastUtil.toastShortShow(getApplication(), result.getError());
            }
        }
        // For these two errors the session is torn down: the push alias is set to empty, chat logs
        // out, the saved user is cleared and registration opens.
        if ("用户被锁定".equals(result.getError())
                || "账号在其他设备登录,请重新登录".equals(result.getError())) {
            JPushInterface.setAlias(SplashActivity.this, "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                }
            });
            EMChatManager.getInstance().logout();
            SPUtil.saveObjectToShare("key_userinfo", null);
            startActivity(Register1Activity.class);
        }
    }

    private void initGuideGallery() {
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setVisibility(View.VISIBLE);
        adapter = new GalleryPageAdapter();
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        final Animation fadeIn = AnimationUtils.loadAnimation(this,
                R.anim.fadein);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.saveString("key_is_first", "YES");
                startActivity(Register1Activity.class);
                finish();
            }
        });
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // With three images the button appears on page index 2 and is hidden on every
                // other page.
                if (i == images.length - 1) {
                    btnLogin.setVisibility(View.VISIBLE);
                    btnLogin.startAnimation(fadeIn);
                } else {
                    btnLogin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Creates one cropped ImageView per page and removes it when the pager discards it.
     * isViewFromObject can compare by identity because instantiateItem returns the view itself.
     */
    public class GalleryPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView photo = new ImageView(SplashActivity.this);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setImageResource(images[position]);
            container.addView(photo);
            return photo;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The first tick fires at once and shows 3, then 2 and 1 appear at one and two seconds, in
     * step with the 3000 ms delay before the chat screen.
     */
    private void initTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                //TimerTask在后台线程运行，需切回主线程更新视图
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //countdown
                        mTv_time.setText(countdown + "");
                        countdown--;
                    }
                });
            }


        }, 0, 1000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing these callbacks stops the delayed finshloding and the ad jump from starting
        // activities after the splash is gone, and cancelling the timer stops the countdown
        // thread.
        loadHandler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
