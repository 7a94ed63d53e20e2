// Stand-in for the maker's copy of MagicIndicator: the mark under the tabs, following the pager.
package com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    /** The row holding the tab titles, whose positions the indicator follows. */
    void onTitlesProvided(ViewGroup titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
