// Stand-in for the maker's copy of MagicIndicator: gives the navigator its tab count, titles and indicator.
package com.hms21cn.library.ui.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getItemView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
