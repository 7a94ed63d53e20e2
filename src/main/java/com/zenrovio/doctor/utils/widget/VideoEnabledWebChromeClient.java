/*
 * Handles the WebView's full-screen video requests by swapping two parts of the screen.
 * onShowCustomView places the supplied video view in activityVideoView and hides
 * activityNonVideoView. onHideCustomView reverses this and tells the WebView through the saved
 * callback. videoViewContainer and videoViewCallback carry the state between these calls and are
 * non-null only while a video is shown.
 */
package com.zenrovio.doctor.utils.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * A WebChromeClient that plays a page's video full screen: the video view goes into videoLayout
 * while nonVideoLayout is hidden, and the ToggledFullscreenCallback hears each switch.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private View activityNonVideoView;
    private ViewGroup activityVideoView;
    private View loadingView;
    private View videoViewContainer;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
                                       VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // With no container for the video, the request is ended at once through the callback
        // instead of being kept open.
        if (activityVideoView == null) {
            callback.onCustomViewHidden();
            return;
        }
        videoViewContainer = view;
        videoViewCallback = callback;
        if (activityNonVideoView != null) {
            // INVISIBLE, unlike GONE, keeps the normal views' space in the layout while the video
            // covers the screen.
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoViewContainer == null) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        // The video view leaves the container and the normal views return before the WebView is
        // told the custom view is gone.
        activityVideoView.removeView(videoViewContainer);
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        // Cleared so a second hide returns early at the null check above.
        videoViewContainer = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Falls back to WebChromeClient's default progress view when none was passed in.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }
}
