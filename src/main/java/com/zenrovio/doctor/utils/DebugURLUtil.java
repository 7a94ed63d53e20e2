/*
 * Reads and stores the debug server base URL through SPUtil under one key, using DEFAULT_URL when
 * the value is empty.
 */
package com.zenrovio.doctor.utils;

import android.text.TextUtils;

public class DebugURLUtil {
    private static final String KEY_DEBUG_URL = "key_debug_url";
    private static final String DEFAULT_URL = "http://dev.server.example";

    public static String getDebugURL() {
        String url = SPUtil.getString(KEY_DEBUG_URL);
        if (TextUtils.isEmpty(url)) {
            return DEFAULT_URL;
        }
        return url;
    }

    //setUrl
    public static void setDebugURL(String url) {
        // An empty argument stores the default instead of clearing the key.
        if(TextUtils.isEmpty(url)) {
            SPUtil.saveString(KEY_DEBUG_URL,DEFAULT_URL);
        } else {
            SPUtil.saveString(KEY_DEBUG_URL,url);
        }

    }
}
