// Stand-in for the maker's library: a title bar with two switchable titles. It works on the screen's title bar
// (layout title_bar: rl_title, iv_left, tv_title): the two titles take tv_title's place in its middle.
package com.hms21cn.library.ui.title;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hms21cn.library.ui.head.HeadCommonTwo;

public class CommonTwoTitleBar {
    private final View left;
    private final TextView titleLeft;
    private final TextView titleRight;

    public CommonTwoTitleBar(Activity activity) {
        View back = HeadCommonTwo.find(activity, "iv_left");
        left = back != null ? back : new View(activity);
        titleLeft = title(activity);
        titleRight = title(activity);
        LinearLayout pair = new LinearLayout(activity);
        pair.addView(titleLeft);
        pair.addView(titleRight);
        View bar = HeadCommonTwo.find(activity, "rl_title");
        if (bar instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) bar).addView(pair, lp);
        } else if (bar instanceof ViewGroup) {
            ((ViewGroup) bar).addView(pair);
        }
        View title = HeadCommonTwo.find(activity, "tv_title");
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }

    private static TextView title(Activity activity) {
        TextView t = new TextView(activity);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(16);
        t.setPadding(30, 12, 30, 12);
        return t;
    }

    public void setTwoTitle(String first, String second) {
        titleLeft.setText(first);
        titleRight.setText(second);
    }

    /** "case_left_title" or "case_right_title". */
    public void setTitleChoose(String choose) {
        HeadCommonTwo.mark(titleLeft, "case_left_title".equals(choose));
        HeadCommonTwo.mark(titleRight, "case_right_title".equals(choose));
    }

    public View getLeft() {
        return left;
    }

    public TextView getTitleLeftText() {
        return titleLeft;
    }

    public TextView getTitleRightText() {
        return titleRight;
    }
}
