/*
 * Stand-in for the MPAndroidChart library, 3.0.x API (com.github.mikephil.charting.formatter): formats a value
 * as a percentage with one decimal, e.g. 12.5 as "12.5 %".
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
