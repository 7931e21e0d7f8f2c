/*
 * Callback with two outcomes: onSuccess, or onError with an error string.
 */
package com.cy.yyjia.sdk.listener;

public interface InitListener {
    void onSuccess();

    void onError(String error);
}
