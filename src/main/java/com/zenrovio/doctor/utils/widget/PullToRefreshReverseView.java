/*
 * Binds the abstract hooks of PullRefreshLayout to three listener interfaces of its own. The
 * has... checks tell the base class whether a pull in that direction may start at all, and the
 * fire... methods forward a released pull. onTouchStart forwards each ACTION_DOWN the layout's
 * interception sees. The listener types differ from PullToRefreshView's only in the view type they
 * receive.
 */
package com.zenrovio.doctor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of the chat screens, where the header loads older messages and the
 * footer the newest ones (see PullRefreshLayout). OnInterceptViewListener hears every touch that
 * starts on the view.
 */
public class PullToRefreshReverseView extends PullRefreshLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshReverseView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshReverseView view);
    }

    public interface OnInterceptViewListener {
        void OnInterceptViewListener(PullToRefreshReverseView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private OnInterceptViewListener interceptListener;

    public PullToRefreshReverseView(Context context) {
        this(context, null);
    }

    public PullToRefreshReverseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setOnInterceptViewListener(OnInterceptViewListener listener) {
        interceptListener = listener;
    }

    @Override
    protected void onTouchStart() {
        // Runs for each down event the base class's onInterceptTouchEvent sees, before a pull is
        // decided, whether or not a pull follows.
        if (interceptListener != null) {
            interceptListener.OnInterceptViewListener(this);
        }
    }

    @Override
    protected boolean hasHeaderListener() {
        // A pull in this direction can only begin while this returns true, which is what later
        // leads to fireHeaderRefresh.
        return headerListener != null;
    }

    @Override
    protected boolean hasFooterListener() {
        return footerListener != null;
    }

    @Override
    protected void fireHeaderRefresh() {
        headerListener.onHeaderRefresh(this);
    }

    @Override
    protected void fireFooterRefresh() {
        // The layout stays REFRESHING until the listener calls onFooterRefreshComplete.
        footerListener.onFooterRefresh(this);
    }
}
