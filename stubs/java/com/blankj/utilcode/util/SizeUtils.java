/* Stand-in for the utilcode library (com.blankj.utilcode.util), whose served build needs AndroidX: the members the app calls. */
package com.blankj.utilcode.util;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
