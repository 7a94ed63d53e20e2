// Stand-in for MPAndroidChart 1.x: y-axis label settings.
package com.github.mikephil.charting.utils;

public class YLabels {
    private int labelCount = 6;

    public void setLabelCount(int count) {
        labelCount = count;
    }
}
