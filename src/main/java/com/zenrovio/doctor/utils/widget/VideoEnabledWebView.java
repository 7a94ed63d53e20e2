package com.zenrovio.doctor.utils.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the web screens. It counts redirects for the back key (mRedirectedCount, kept by
 * the screens' WebViewClients), reports its scrolling, and loadUrl(url, true) shows a loading
 * dialog until the page has loaded.
 */
public class VideoEnabledWebView extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    /** 页面重定向的次数 */
    public int mRedirectedCount = 0;

    private OnScrollChangedCallback onScrollChangedCallback;
    private ProgressDialog dialog;
    private int dialogChecks;

    private final Runnable dismissWhenLoaded = new Runnable() {
        @Override
        public void run() {
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            // Checked every 200 ms for at most 30 s, so a page that never finishes frees the screen.
            if (getProgress() >= 100 || ++dialogChecks > 150) {
                dialog.dismiss();
            } else {
                postDelayed(this, 200);
            }
        }
    };

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Dialog getDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    public void loadUrl(String url, boolean showDialog) {
        if (showDialog) {
            getDialog().show();
            dialogChecks = 0;
            removeCallbacks(dismissWhenLoaded);
            postDelayed(dismissWhenLoaded, 200);
        }
        loadUrl(url);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll(l, t);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(dismissWhenLoaded);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
