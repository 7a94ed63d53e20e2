/*
 * Converts dimension resources and dp values to pixels, and pixels back to dp, using the
 * application's display density. xmlToPx returns 0 when the resource lookup throws and truncates
 * fractional pixels.
 */
package com.zenrovio.doctor.utils;

import android.content.res.Resources;

import com.zenrovio.doctor.ThreeTiApplication;

public class DimenSwitchUtil {
    /**
     * 根据尺寸id，返回当前分辨率下对应的真实像素
     *
     * @param id 尺寸id
     * @return 当前分辨率下的真实像素
     */
    public static int xmlToPx(int id) {
        Resources res = null;
        float value = 0;
        try {
            res = ThreeTiApplication.getInstance().getResources();
            value = res.getDimension(id);
        } catch (Exception e) {
            return 0;
        }
        return (int) value;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(int dpValue) {
        final float scale = ThreeTiApplication.getInstance().getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(int pxValue) {
        final float scale = ThreeTiApplication.getInstance().getResources().getDisplayMetrics().density;

        return (int) (pxValue / scale + 0.5);
    }
}
