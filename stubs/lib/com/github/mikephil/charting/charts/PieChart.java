// Stand-in for MPAndroidChart 1.x: pie chart View holding its PieData and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/**
 * Keeps the hole, rotation and percent settings without using them, while MPAndroidChart draws
 * slices with them.
 */
public class PieChart extends Chart {
    private PieData data;
    private int holeColor;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private boolean drawHoleEnabled = true;
    private float rotationAngle = 270f;
    private boolean drawXValues = true;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawXValues(boolean enabled) {
        drawXValues = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }
}
