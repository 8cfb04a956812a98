/*
 * Stand-in for the MPAndroidChart library, 3.0.x API (com.github.mikephil.charting.listener): holds the kinds
 * of chart gesture named in OnChartGestureListener callbacks.
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
