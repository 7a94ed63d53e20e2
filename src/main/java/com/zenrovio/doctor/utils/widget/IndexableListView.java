/*
 * Overlays an IndexScroller on a ListView. The list creates the scroller only when fast scrolling
 * is enabled, hands it the adapter and the current size, and draws it after the list's own
 * content. It also lets the scroller take touches before the list does. While the scroller is
 * null, every override falls back to plain ListView behaviour, so disabling fast scroll only drops
 * the reference and redraws.
 */
package com.zenrovio.doctor.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a letter index bar on its right edge (IndexScroller). setFastScrollEnabled(true)
 * creates the bar; touching a letter jumps to its section of the adapter (a SectionIndexer).
 */
public class IndexableListView extends ListView {
    /**
     * Null until setFastScrollEnabled(true) runs. Every override checks it, so null means no index
     * bar is drawn or touched.
     */
    public IndexScroller mScroller;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        if (enabled) {
            if (mScroller == null) {
                mScroller = new IndexScroller(this);
                mScroller.setAdapter(getAdapter());
                // Sized at once because onSizeChanged below only forwards later changes. Before
                // the first layout, getWidth() and getHeight() are 0.
                mScroller.onSizeChanged(getWidth(), getHeight());
                mScroller.show();
            }
        } else if (mScroller != null) {
            mScroller = null;
            invalidate();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (mScroller != null) {
            mScroller.setAdapter(adapter);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mScroller != null) {
            mScroller.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the rows when it starts inside the scroller's
        // area, so onTouchEvent below receives it instead of a row.
        if (mScroller != null && mScroller.contains(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees each event first. Only events it does not consume scroll the list.
        if (mScroller != null && mScroller.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) {
            mScroller.onSizeChanged(w, h);
        }
    }
}
