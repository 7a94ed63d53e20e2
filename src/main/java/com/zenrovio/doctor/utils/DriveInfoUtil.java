package com.zenrovio.doctor.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's id, sent with every request: the system's Android id, or, where the system gives
 * none, an id made once for this installation and kept.
 */
public class DriveInfoUtil {

    private final Context context;

    private DriveInfoUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DriveInfoUtil getInstance(Context context) {
        return new DriveInfoUtil(context);
    }

    public String getDeviceID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SPUtil.getString("key_device_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtil.saveString("key_device_id", id);
            }
        }
        return id;
    }
}
