// Stand-in for the maker's copy of MagicIndicator: a tab title laid out in a frame, its text in sptv_titlename.
package com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimpleLayoutPagerTitleView extends FrameLayout implements IPagerTitleView {
    public ScaleTransitionPagerTitleView sptv_titlename;

    public SimpleLayoutPagerTitleView(Context context) {
        super(context);
        sptv_titlename = new ScaleTransitionPagerTitleView(context);
        addView(sptv_titlename, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        sptv_titlename.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        sptv_titlename.onDeselected(index, totalCount);
    }
}
