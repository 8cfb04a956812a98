/*
 * Stand-in for the MPAndroidChart library, 3.0.x API (com.github.mikephil.charting.components): the switch of
 * a chart's description text. The stand-in chart draws no description.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
