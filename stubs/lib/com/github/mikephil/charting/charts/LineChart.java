// Stand-in for MPAndroidChart 1.x: line chart View holding its LineData.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase {
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the data, while MPAndroidChart also computes ranges and draws it.
     */
    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }
}
