/*
 * Shows a horizontal, centred loading row: a small spinning ProgressBar followed by a label that
 * starts with the ui_loading string. setText replaces only the label.
 */
package com.zenrovio.doctor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrovio.doctor.R;

/**
 * 添加进度栏
 */
public class ProgressView extends LinearLayout {
    private ProgressBar progressBar = null;
    private TextView titleView = null;

    public ProgressView(Context context) {
        // Delegates so that both constructors run init.
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // setMinimumHeight takes pixels, so the row is at least 50 px tall on any screen density.
        setMinimumHeight((int) 50);
        // Center the content vertically and horizontally
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        // Progress Bar
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // The 15 px right padding is the only gap between the spinner and the label.
        progressBar.setPadding(0, 0, 15, 0);

        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setText(R.string.ui_loading);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the label changes; the spinner keeps running.
     */
    public void setText(String text) {
        titleView.setText(text);
    }

    public void setText(int resid) {
        titleView.setText(resid);
    }
}
