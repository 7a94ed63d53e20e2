// Stand-in for the maker's copy of MagicIndicator: dp to px.
package com.hms21cn.library.ui.magicindicator;

import android.content.Context;

public class UIUtil {
    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
