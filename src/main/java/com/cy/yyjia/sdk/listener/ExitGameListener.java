/*
 * Two-outcome callback: onSuccess or onCancel, neither taking arguments.
 */
package com.cy.yyjia.sdk.listener;

public interface ExitGameListener {
    void onSuccess();

    void onCancel();
}
