/*
 * Three-outcome callback: onSuccess, onCancel or onError, none taking arguments.
 */
package com.cy.yyjia.sdk.listener;

public interface LogoutListener {
    void onSuccess();

    void onCancel();

    void onError();
}
