package com.zenrovio.doctor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 加载更多列表: when the user scrolls to the end of the list it shows "正在加载..." in its footer
 * and calls the OnLoadMoreListener once, until updateLoadMoreViewText or complateLoad ends that
 * load. An empty page means there is nothing more to load.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener userScrollListener;
    private TextView footer;
    private boolean loading;
    private boolean hasMore = true;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footer.setPadding(0, pad, 0, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF959595);
        footer.setText("上拉加载更多");
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps listening itself and forwards every event to the caller's listener.
        this.userScrollListener = l;
    }

    /**
     * Ends the running load with the page just received: an empty or missing page means the end.
     */
    public void updateLoadMoreViewText(List list) {
        loading = false;
        hasMore = list != null && !list.isEmpty();
        footer.setText(hasMore ? "上拉加载更多" : "没有更多了");
    }

    /**
     * Resets the list for a fresh first page: loading is allowed again.
     */
    public void complateLoad() {
        loading = false;
        hasMore = true;
        footer.setText("上拉加载更多");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getCount() > getFooterViewsCount() + getHeaderViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void loadMore() {
        if (loading || !hasMore || loadMoreListener == null) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        loadMoreListener.onLoadMore();
    }
}
