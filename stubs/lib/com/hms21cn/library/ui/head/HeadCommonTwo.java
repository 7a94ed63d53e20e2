// Stand-in for the maker's library: a screen's two header tabs (ids tv_common_head_left/right), one of them chosen.
package com.hms21cn.library.ui.head;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeadCommonTwo {
    static final int ACCENT = 0xFF00AEEF;

    private final TextView left;
    private final TextView right;

    public HeadCommonTwo(Activity activity) {
        TextView[] tabs = tabs(activity, "tv_common_head_left", "tv_common_head_right");
        left = tabs[0];
        right = tabs[1];
    }

    public void setTwoTitle(String leftTitle, String rightTitle) {
        left.setText(leftTitle);
        right.setText(rightTitle);
    }

    /** "case_left" or "case_right". */
    public void setHeadCommonChoose(String choose) {
        mark(left, "case_left".equals(choose));
        mark(right, "case_right".equals(choose));
    }

    public TextView getTv_common_head_left() {
        return left;
    }

    public TextView getTv_common_head_right() {
        return right;
    }

    /** The screen's tab views by id name; those the layout lacks are made, with those ids, in a row after the title bar. */
    static TextView[] tabs(Activity activity, String... names) {
        TextView[] tabs = new TextView[names.length];
        LinearLayout row = null;
        for (int i = 0; i < names.length; i++) {
            int id = activity.getResources().getIdentifier(names[i], "id", activity.getPackageName());
            View v = id == 0 ? null : activity.findViewById(id);
            if (v instanceof TextView) {
                tabs[i] = (TextView) v;
                continue;
            }
            if (row == null) {
                row = new LinearLayout(activity);
                View title = find(activity, "rl_title");
                if (title != null && title.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) title.getParent();
                    parent.addView(row, parent.indexOfChild(title) + 1,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            TextView t = new TextView(activity);
            if (id != 0) {
                t.setId(id);
            }
            t.setGravity(Gravity.CENTER);
            t.setPadding(0, 24, 0, 24);
            row.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = t;
        }
        return tabs;
    }

    /** The screen's view with that id name, or null. */
    public static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    public static void mark(TextView tab, boolean chosen) {
        tab.setSelected(chosen);
        tab.setTextColor(chosen ? Color.WHITE : ACCENT);
        tab.setBackgroundColor(chosen ? ACCENT : Color.WHITE);
    }
}
