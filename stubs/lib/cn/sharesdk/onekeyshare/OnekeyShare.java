// Stand-in for ShareSDK's one-key share: show() reports the share as done to the callback; the content is not kept.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * In this stub, `show()` reports a completed share at once without showing any share screen,
     * unlike ShareSDK, which lets the user pick a platform.
     */
    public void show(Context context) {
        if (callback != null) {
            callback.onComplete(new Platform(), Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
