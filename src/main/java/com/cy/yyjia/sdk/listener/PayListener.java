/*
 * Callback whose onSuccess receives orderId and productID, while onError and onCancel take
 * nothing.
 */
package com.cy.yyjia.sdk.listener;

public interface PayListener {
    void onSuccess(String orderId, String productID);

    void onError();

    void onCancel();
}
