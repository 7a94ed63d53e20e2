// Stand-in for MPAndroidChart 1.x: a chart's legend settings.
package com.github.mikephil.charting.utils;

public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    /**
     * Starts at 0 (transparent) here, unlike MPAndroidChart, where legend text starts black.
     */
    private int textColor;
    private float textSize = 9f;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
