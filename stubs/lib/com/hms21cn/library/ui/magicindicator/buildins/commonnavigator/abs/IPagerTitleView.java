// Stand-in for the maker's copy of MagicIndicator: a tab title, told when it is chosen.
package com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
