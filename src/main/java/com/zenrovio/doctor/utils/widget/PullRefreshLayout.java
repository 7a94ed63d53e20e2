/*
 * Implements pull-to-refresh by moving one value: the header's top margin. At rest the margin is
 * -barHeight, so the header sits just above the view. Pulling down raises the margin toward 0.
 * Pulling up lowers it below -barHeight, which moves the content up and brings the footer into
 * view. onInterceptTouchEvent decides from direction and scroll position whether a pull starts,
 * and onTouchEvent tracks it. The state field links the two until release fires a subclass hook or
 * resets.
 */
package com.zenrovio.doctor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shared pull logic of PullToRefreshView and PullToRefreshReverseView: a vertical layout whose
 * content (its first child) gets a header above and a footer below. Pulling the content down at
 * its top reveals the header, pulling it up at its end reveals the footer; released past the
 * header/footer height, the refresh starts and stays open until the matching ...Complete call.
 */
public abstract class PullRefreshLayout extends LinearLayout {
    /**
     * IDLE means no gesture. PULL_HEADER and PULL_FOOTER mean onTouchEvent is tracking a pull.
     * REFRESHING means a refresh has fired, and pulls are ignored until a ...Complete call resets.
     */
    private static final int IDLE = 0, PULL_HEADER = 1, PULL_FOOTER = 2, REFRESHING = 3;

    private TextView header, footer;
    private View content;
    /**
     * Height of both bars in px (60dp). It is also how far a pull must travel before a release
     * starts a refresh.
     */
    private int barHeight;
    private int touchSlop;
    /**
     * downY is where the gesture began and decides the direction. lastY is the previous move and
     * gives the incremental margin change.
     */
    private float lastY, downY;
    private int state = IDLE;
    private boolean headerEnabled = true, footerEnabled = true;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeBar(context);
        footer = makeBar(context);
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
    }

    private TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFF959595);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first inflated child is treated as the content. The bars are then inserted
        // before it and after it.
        content = getChildAt(0);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        // A negative margin equal to the bar height hides the header above the top edge.
        lp.topMargin = -barHeight;
        addView(header, 0, lp);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    protected abstract boolean hasHeaderListener();

    protected abstract boolean hasFooterListener();

    protected abstract void fireHeaderRefresh();

    protected abstract void fireFooterRefresh();

    /** Called when the user puts a finger on the view. */
    protected void onTouchStart() {
    }

    /**
     * Only stops new header pulls from starting. A refresh already running is not affected.
     */
    public void disableScroolDown() {
        headerEnabled = false;
    }

    public void disableScroolUp() {
        footerEnabled = false;
    }

    public void onHeaderRefreshComplete() {
        reset();
    }

    public void onFooterRefreshComplete() {
        reset();
    }

    /**
     * Shared by both completions and by a release short of the threshold. -barHeight is the rest
     * position for both bars, because only the header margin ever moves.
     */
    private void reset() {
        state = IDLE;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
        setHeaderMargin(-barHeight);
    }

    private void setHeaderMargin(int margin) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = margin;
        header.setLayoutParams(lp);
    }

    private int headerMargin() {
        return ((LayoutParams) header.getLayoutParams()).topMargin;
    }

    private boolean contentAtTop() {
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            View first = list.getChildAt(0);
            // An empty list counts as at the top. Otherwise the first row must be position 0 and
            // must not be scrolled under the top padding.
            return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
        }
        // Other views use their own scroll offset. Missing content never blocks the pull.
        return content == null || content.getScrollY() <= 0;
    }

    private boolean contentAtEnd() {
        if (content instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) content;
            View last = list.getChildAt(list.getChildCount() - 1);
            // An empty list also counts as at the end, so both pulls can start on it.
            return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
            View inner = ((android.view.ViewGroup) content).getChildAt(0);
            // For a container holding one child, the end is reached when the child's height fits
            // within scroll offset plus visible height, for example 1000 <= 600 + 400.
            return inner.getHeight() <= content.getScrollY() + content.getHeight();
        }
        // Views with no children are always treated as at their end.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN is never intercepted, so children still receive the gesture. Only a
                // later MOVE can be taken over.
                downY = lastY = e.getRawY();
                onTouchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING) {
                    return false;
                }
                float dy = e.getRawY() - downY;
                // A pull starts only once the travel exceeds touchSlop. With a slop of 8 px, a 10
                // px drag down with the content at its top starts PULL_HEADER. Smaller moves, and
                // moves while the content can still scroll, stay with the child.
                if (dy > touchSlop && headerEnabled && hasHeaderListener() && contentAtTop()) {
                    state = PULL_HEADER;
                } else if (dy < -touchSlop && footerEnabled && hasFooterListener() && contentAtEnd()) {
                    state = PULL_FOOTER;
                } else {
                    return false;
                }
                // Restarting lastY here means only travel after interception moves the margin, so
                // the slop distance is not added.
                lastY = e.getRawY();
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without an active pull, the touch gets LinearLayout's default handling.
        if (state != PULL_HEADER && state != PULL_FOOTER) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, so the pull feels heavier than a scroll.
                int margin = headerMargin() + (int) ((e.getRawY() - lastY) / 2);
                lastY = e.getRawY();
                if (state == PULL_HEADER) {
                    // A header pull never pushes the margin below rest. With barHeight 150 px, a
                    // 60 px move gives -150 + 30 = -120, still "下拉刷新", until the margin reaches 0.
                    margin = Math.max(margin, -barHeight);
                    header.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
                } else {
                    // A footer pull never lifts the margin above rest. Its threshold is -2 *
                    // barHeight, -300 for barHeight 150, which needs 300 px of finger travel at
                    // half speed.
                    margin = Math.min(margin, -barHeight);
                    footer.setText(margin <= -2 * barHeight ? "松开加载" : "上拉加载更多");
                }
                setHeaderMargin(margin);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is handled like UP, so an interrupted pull still either fires or
                // resets instead of staying half open.
                int m = headerMargin();
                if (state == PULL_HEADER && m >= 0) {
                    state = REFRESHING;
                    // While refreshing, the open bar is held at exactly its full height: margin 0
                    // shows the header and -2 * barHeight shows the footer.
                    setHeaderMargin(0);
                    header.setText("正在刷新...");
                    fireHeaderRefresh();
                } else if (state == PULL_FOOTER && m <= -2 * barHeight) {
                    state = REFRESHING;
                    setHeaderMargin(-2 * barHeight);
                    footer.setText("正在加载...");
                    fireFooterRefresh();
                } else {
                    reset();
                }
                return true;
        }
        // Other actions during a pull, such as extra pointers, are consumed.
        return true;
    }
}
