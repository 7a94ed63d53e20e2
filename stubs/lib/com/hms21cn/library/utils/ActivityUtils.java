// Stand-in for the maker's library: the stack of open activities.
package com.hms21cn.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {
    private static final ActivityUtils instance = new ActivityUtils();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityUtils getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity a : open) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }
}
