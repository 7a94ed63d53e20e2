package com.zenrovio.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenrovio.doctor.ThreeTiApplication;

/**
 * The app's stored settings (SharedPreferences). Objects (the logged-in UserModel under
 * key_userinfo, the service phone, ...) are kept as JSON together with their class name.
 */
public class SPUtil {

    private static final String NAME = "zenrovio_doctor";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(ThreeTiApplication.getInstance());
    }

    /** The stored text, or "" when none. */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** The stored number, or 0 when none. */
    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void saveboolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** Stores obj under key; null removes it. */
    public static void saveObjectToShare(String key, Object obj) {
        if (obj == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putString(key, obj.getClass().getName() + "\n" + new Gson().toJson(obj)).apply();
        }
    }

    public static Object getObjectFromShare(String key) {
        return getObjectFromShare(ThreeTiApplication.getInstance(), key);
    }

    /** The object stored under key, or null when none (or when it can no longer be read). */
    public static Object getObjectFromShare(Context context, String key) {
        try {
            String value = sp(context).getString(key, null);
            int split = value == null ? -1 : value.indexOf('\n');
            return split < 0 ? null
                    : new Gson().fromJson(value.substring(split + 1), Class.forName(value.substring(0, split)));
        } catch (Exception e) {
            return null;
        }
    }
}
