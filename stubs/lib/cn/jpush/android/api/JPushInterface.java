// Stand-in for the JPush SDK: whether the push service is stopped is kept in-process; answers come through the callbacks.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    /** Broadcast (to the app's JPushMessageReceiver) when the push connection goes up or down. */
    public static final String ACTION_CONNECTION = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean stopped;

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, newAlias, new LinkedHashSet<String>());
        }
    }

    public static void stopPush(Context context) {
        setStopped(context, true);
    }

    public static void resumePush(Context context) {
        setStopped(context, false);
    }

    private static void setStopped(Context context, boolean stop) {
        synchronized (JPushInterface.class) {
            if (stopped == stop) {
                return;
            }
            stopped = stop;
        }
        Intent intent = new Intent(ACTION_CONNECTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CONNECTION_CHANGE, !stop);
        context.sendBroadcast(intent);
    }

    /** The tags joined with commas, e.g. "a,b". */
    public static String getStringTags(Set<String> tagSet) {
        StringBuilder sb = new StringBuilder();
        if (tagSet != null) {
            for (String t : tagSet) {
                sb.append(sb.length() == 0 ? "" : ",").append(t);
            }
        }
        return sb.toString();
    }
}
