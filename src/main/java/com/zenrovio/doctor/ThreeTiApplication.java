package com.zenrovio.doctor;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarContext;
import com.zenrovio.doctor.utils.DriveInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the image loader and the database at start, keeps the stack of open
 * screens, and starts the third-party services once the user has agreed to them.
 */
public class ThreeTiApplication extends Application {

    private static ThreeTiApplication instance;

    private final ActivityStack activityManager = new ActivityStack();

    private boolean thirdpartyStarted;

    public static ThreeTiApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
        SugarContext.init(this);
    }

    public ActivityStack getActivityManager() {
        return activityManager;
    }

    /** The device id sent with requests. */
    public String getImei() {
        return DriveInfoUtil.getInstance(this).getDeviceID();
    }

    /** Screen width in pixels. */
    public int getmWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public int getmHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Starts the services that need the user's consent (called once the agreement is accepted).
     * The push service needs no start call of its own.
     */
    public void initThirdparty() {
        if (!thirdpartyStarted) {
            thirdpartyStarted = true;
            MobSDK.init(this);
        }
    }

    /**
     * Called before the chat login. The chat service (an in-process hub) needs no set-up before
     * login, so there is nothing to do here.
     */
    public void initChat() {
    }

    /**
     * The open screens, in the order they were opened.
     */
    public static class ActivityStack {

        private final List<Activity> activities = new ArrayList<Activity>();

        public void pushActivity(Activity activity) {
            activities.add(activity);
        }

        public void popActivity(Activity activity) {
            activities.remove(activity);
        }

        /** Finishes every open screen. */
        public void popAllActivity() {
            List<Activity> all = new ArrayList<Activity>(activities);
            activities.clear();
            for (Activity activity : all) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        public int getSize() {
            return activities.size();
        }
    }
}
