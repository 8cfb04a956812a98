/* Stand-in for the utilcode library (com.blankj.utilcode.util), whose served build needs AndroidX: the members the app calls. */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application sApplication;

    private Utils() {
    }

    public static void init(Application app) {
        sApplication = app;
    }

    public static Application getApp() {
        return sApplication;
    }
}
