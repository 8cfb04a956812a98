/*
 * Stand-in for the MPAndroidChart library, 3.0.x API (com.github.mikephil.charting.animation): the easing
 * curves a chart animation may use.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                if (t < 0.5f) {
                    return 8f * t * t * t * t;
                }
                float u = t - 1f;
                return 1f - 8f * u * u * u * u;
            }
        };
    }
}
