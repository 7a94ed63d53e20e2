/*
 * Shows a row of dot icons, one for each page of the followed ViewPager, with the current page's
 * dot in the selected color. The dots are rebuilt from the adapter's count when the pager is set
 * or when notifyDataSetChanged is called. onPageSelected and setCurrentItem move the selection,
 * and every page callback is also passed on to the optional listener.
 */
package com.zenrovio.doctor.utils.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One dot icon per page of the ViewPager it follows; the current page's icon is selected.
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * An oval 7dp across in the given color; each call makes a new drawable, so no two icons share
     * one.
     */
    private GradientDrawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        int size = (int) (7 * getResources().getDisplayMetrics().density);
        d.setSize(size, size);
        d.setColor(color);
        return d;
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Skipping the same pager keeps this view from being registered as its listener twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            // The selected state is added first because a StateListDrawable uses the first state
            // set that matches, and the empty set matches every state.
            GradientDrawable normal = dot(0xFFCCCCCC), selected = dot(0xFF00AEEF);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_selected}, selected);
            states.addState(new int[]{}, normal);
            icon.setImageDrawable(states);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(icon, lp);
        }
        // The pager's page is clamped to the last dot: with 5 dots and item 7, dot 4 is selected;
        // with no dots, select finds no child to mark.
        select(viewPager == null ? 0 : Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1)));
    }

    private void select(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs setViewPager to have run first, as viewPager is used directly.
        viewPager.setCurrentItem(item);
        select(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
