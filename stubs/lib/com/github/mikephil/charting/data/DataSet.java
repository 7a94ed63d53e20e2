// Stand-in for MPAndroidChart 1.x: a labelled list of entries with its colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public abstract class DataSet {
    protected final ArrayList<Entry> yVals;
    protected final String label;
    protected ArrayList<Integer> colors = new ArrayList<Integer>();

    public DataSet(ArrayList<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColor(int color) {
        colors = new ArrayList<Integer>();
        colors.add(color);
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }
}
