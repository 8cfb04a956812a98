/*
 * Asks the WeChat SDK, using the app id below, whether the WeChat app is installed.
 */
package com.fennonix.dog.borunlibrary.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Config {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Whether WeChat is installed on the device.
     */
    public static boolean isWX(Context context) {
        // A fresh API object is made on each call; ShareUtils checks this before it shares.
        return WXAPIFactory.createWXAPI(context, WX_APP_ID).isWXAppInstalled();
    }
}
