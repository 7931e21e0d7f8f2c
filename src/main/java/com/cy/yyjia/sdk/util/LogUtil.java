package com.cy.yyjia.sdk.util;

import android.util.Log;

/**
 * SDK log; written when debug (set by SdkManager.setDebug) or logcat (manifest debug_logcat=1) is on.
 */
public class LogUtil {
    private static final String TAG = "yyj_sdk";
    public static boolean debug = false;
    public static boolean logcat = false;

    public static void log(String msg) {
        // Either flag turns logging on, and both are read on every call.
        if (debug || logcat) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String msg) {
        log(msg);
    }
}
