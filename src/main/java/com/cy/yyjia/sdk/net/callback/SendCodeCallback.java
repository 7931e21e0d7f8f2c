package com.cy.yyjia.sdk.net.callback;

/**
 * An ApiCallback whose onSuccess receives the server's message instead of the data.
 */
public abstract class SendCodeCallback extends ApiCallback {
}
