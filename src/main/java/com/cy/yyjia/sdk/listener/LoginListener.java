/*
 * Callback with three outcomes: onSuccess, onCancel, or onError carrying a message.
 */
package com.cy.yyjia.sdk.listener;

public interface LoginListener {
    void onSuccess();

    void onCancel();

    void onError(String msgError);
}
