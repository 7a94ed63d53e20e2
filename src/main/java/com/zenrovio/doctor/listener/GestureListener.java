package com.zenrovio.doctor.listener;

import android.content.Context;
import android.view.View;

/**
 * Touch listener base of SocialView's post listener, which handles the touches in its own onTouch;
 * left() and right() do nothing and return false.
 */
public abstract class GestureListener implements View.OnTouchListener {

    public GestureListener(Context context) {
    }

    /**
     * 向左滑
     */
    public boolean left() {
        return false;
    }

    /**
     * 向右滑
     */
    public boolean right() {
        return false;
    }
}
