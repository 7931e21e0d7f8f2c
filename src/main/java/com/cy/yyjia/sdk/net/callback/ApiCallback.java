package com.cy.yyjia.sdk.net.callback;

/**
 * Answer of an AccountApi call, on the main thread. Callers override either onFailure or onError.
 */
public abstract class ApiCallback {
    public abstract void onSuccess(String data);

    /**
     * By default a failure is passed on to onError, so overriding either one is enough.
     */
    public void onFailure(int code, String message, Exception e) {
        onError(code, message, e);
    }

    public void onError(int code, String message, Exception e) {
    }
}
