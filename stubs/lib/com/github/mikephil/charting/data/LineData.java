// Stand-in for MPAndroidChart 1.x: x labels and the line data sets of a line chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {
    private final ArrayList<String> xVals;
    private final ArrayList<LineDataSet> dataSets;

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }
}
