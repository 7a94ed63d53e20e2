// Stand-in for MPAndroidChart 1.x: data set of a line chart with its line and circle settings.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet extends DataSet {
    private int circleColor;
    private float circleSize = 4f;
    private boolean drawCircles = true;
    private float lineWidth = 1f;

    public LineDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }
}
