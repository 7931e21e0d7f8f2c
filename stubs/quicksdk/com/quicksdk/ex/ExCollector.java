/* Stand-in for the QuickSDK client library (not served by any registry): only the members this app calls or implements. */
package com.quicksdk.ex;

import android.util.Log;

/**
 * The client's error report: here it goes to the log.
 */
public class ExCollector {
    public static void reportError(Throwable e, int node) {
        Log.e("QuickSDK", "error at node " + node, e);
    }
}
