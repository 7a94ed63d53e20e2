/*
 * Adds no behaviour of its own. Both constructors only pass through to WebView, so it acts as a
 * plain WebView wherever it is inflated.
 */
package com.zenrovio.doctor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the education article screens.
 */
public class TeachWebView extends WebView {

    public TeachWebView(Context context) {
        super(context);
    }

    public TeachWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
