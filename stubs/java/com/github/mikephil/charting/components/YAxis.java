/*
 * Stand-in for the MPAndroidChart library, 3.0.x API (com.github.mikephil.charting.components): a y axis of a
 * chart, drawn along the left side.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
