// Stand-in for MPAndroidChart 1.x: base of the bar/line charts; keeps axis, grid and border settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.utils.YLabels;

/**
 * The axis, grid, border and scale settings are only stored here and are never drawn or applied to
 * touch, unlike MPAndroidChart, which renders them.
 */
public abstract class BarLineChartBase extends Chart {
    public enum BorderPosition { LEFT, RIGHT, TOP, BOTTOM }

    protected float yMin;
    protected float yMax;
    protected boolean yRangeInvert;
    protected final YLabels yLabels = new YLabels();
    protected boolean drawYLabels = true;
    protected boolean drawXLabels = true;
    protected boolean drawVerticalGrid = true;
    protected boolean drawHorizontalGrid = true;
    protected boolean drawGridBackground = true;
    protected boolean drawBorder;
    protected BorderPosition[] borderPositions = { BorderPosition.BOTTOM };
    protected boolean scaleEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setYRange(float minY, float maxY, boolean invalidate) {
        yMin = minY;
        yMax = maxY;
        if (invalidate) {
            invalidate();
        }
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setDrawYLabels(boolean enabled) {
        drawYLabels = enabled;
    }

    public void setDrawXLabels(boolean enabled) {
        drawXLabels = enabled;
    }

    public void setDrawVerticalGrid(boolean enabled) {
        drawVerticalGrid = enabled;
    }

    public void setDrawHorizontalGrid(boolean enabled) {
        drawHorizontalGrid = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorder(boolean enabled) {
        drawBorder = enabled;
    }

    public void setBorderPositions(BorderPosition[] positions) {
        borderPositions = positions;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }
}
