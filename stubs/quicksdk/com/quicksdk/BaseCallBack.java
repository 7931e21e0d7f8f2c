/* Stand-in for the QuickSDK client library (not served by any registry): only the members this app calls or implements. */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
