/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the SDK's start-up call.
 * The stand-in map needs no native engine, so there is nothing to set up here.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
