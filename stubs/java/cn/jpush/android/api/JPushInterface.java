/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves: the push switch and the alias
 * are kept in memory; no push connection is made. Push messages reach the app as the ACTION_MESSAGE_RECEIVED
 * broadcast with the EXTRA_* keys below, the way JPush delivers custom messages.
 * getCurrentAlias() is stand-in only (JPush has no such call): it lets tests read the alias the app set.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    private static boolean debugMode;
    private static boolean pushStopped;
    private static String alias;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** Stand-in only, for tests: the alias last set, or null. */
    public static String getCurrentAlias() {
        return alias;
    }
}
