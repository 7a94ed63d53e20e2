// Stand-in for the maker's library: a screen's three header tabs (ids tv_common_head_left3/center3/right3), one chosen.
package com.hms21cn.library.ui.head;

import android.app.Activity;
import android.widget.TextView;

public class HeadCommonThree {
    private final TextView left;
    private final TextView center;
    private final TextView right;

    public HeadCommonThree(Activity activity) {
        TextView[] tabs = HeadCommonTwo.tabs(activity, "tv_common_head_left3", "tv_common_head_center3", "tv_common_head_right3");
        left = tabs[0];
        center = tabs[1];
        right = tabs[2];
    }

    public void setThreeTitle(String leftTitle, String centerTitle, String rightTitle) {
        left.setText(leftTitle);
        center.setText(centerTitle);
        right.setText(rightTitle);
    }

    /** "case_left", "case_center" or "case_right". */
    public void setTitleChoose(String choose) {
        HeadCommonTwo.mark(left, "case_left".equals(choose));
        HeadCommonTwo.mark(center, "case_center".equals(choose));
        HeadCommonTwo.mark(right, "case_right".equals(choose));
    }

    public TextView getTv_common_head_left() {
        return left;
    }

    public TextView getTv_common_head_center() {
        return center;
    }

    public TextView getTv_common_head_right() {
        return right;
    }
}
