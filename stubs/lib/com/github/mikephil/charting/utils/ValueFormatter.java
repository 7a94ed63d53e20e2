// Stand-in for MPAndroidChart 1.x: formats a drawn value.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
