/* Stand-in for the utilcode library (com.blankj.utilcode.util), whose served build needs AndroidX: the members the app calls. */
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {
    private LogUtils() {
    }

    public static void e(Object... contents) {
        Log.e("LogUtils", contents == null ? "null"
                : contents.length == 1 ? String.valueOf(contents[0]) : Arrays.deepToString(contents));
    }
}
