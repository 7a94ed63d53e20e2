package com.zenrovio.doctor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the chat screens: it is resized when the soft keyboard opens or closes and then
 * tells its listener the new height (in px, as text).
 */
public class KeyboardLinearLayout extends LinearLayout {
    private KeyListener ltn;

    public KeyboardLinearLayout(Context context) {
        super(context);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLtn(KeyListener ltn) {
        this.ltn = ltn;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (ltn != null && oldh != 0 && h != oldh) {
            ltn.keyClickedIndex(String.valueOf(h));
        }
    }
}
