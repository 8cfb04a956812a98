/*
 * Stand-in for the MPAndroidChart library, 3.0.x API (com.github.mikephil.charting.interfaces.datasets): what
 * a LineChart reads of a line data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    /** Line width in dp. */
    float getLineWidth();

    /** Radius of the point circles in dp. */
    float getCircleRadius();
}
