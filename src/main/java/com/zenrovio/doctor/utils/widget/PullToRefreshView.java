/*
 * Maps the four hooks of PullRefreshLayout to two listeners. A direction whose listener is unset
 * cannot be pulled. A released pull calls the matching listener with this view, so the caller can
 * end it later with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.zenrovio.doctor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载: pulling the content down at its top calls OnHeaderRefreshListener, pulling it
 * up at its end calls OnFooterRefreshListener (see PullRefreshLayout).
 */
public class PullToRefreshView extends PullRefreshLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    @Override
    protected boolean hasHeaderListener() {
        return headerListener != null;
    }

    @Override
    protected boolean hasFooterListener() {
        return footerListener != null;
    }

    @Override
    protected void fireHeaderRefresh() {
        // Until the matching completion call, the layout stays REFRESHING and ignores new pulls.
        headerListener.onHeaderRefresh(this);
    }

    @Override
    protected void fireFooterRefresh() {
        footerListener.onFooterRefresh(this);
    }
}
