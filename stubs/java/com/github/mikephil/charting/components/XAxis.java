/*
 * Stand-in for the MPAndroidChart library, 3.0.x API (com.github.mikephil.charting.components): the x axis of
 * a chart, drawn along the bottom.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
