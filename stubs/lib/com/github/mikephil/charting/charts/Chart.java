// Stand-in for MPAndroidChart 1.x: base chart View; keeps the settings it is given (no renderer).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * Only stores the settings it is given and draws nothing, unlike MPAndroidChart, whose charts
 * render their data, legend and description.
 */
public abstract class Chart extends View {
    protected String description = "";
    protected boolean drawYValues = true;
    protected int valueTextColor;
    protected boolean touchEnabled = true;
    protected ValueFormatter valueFormatter;
    protected final Legend legend = new Legend();
    protected int animationMillisX;
    protected int animationMillisY;
    protected Object[] highlighted;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawYValues(boolean enabled) {
        this.drawYValues = enabled;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Only records the two durations and redraws once, while MPAndroidChart animates the values in
     * along both axes over these times.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animationMillisX = durationMillisX;
        animationMillisY = durationMillisY;
        invalidate();
    }

    public void highlightValues(Object[] highs) {
        highlighted = highs;
        invalidate();
    }
}
