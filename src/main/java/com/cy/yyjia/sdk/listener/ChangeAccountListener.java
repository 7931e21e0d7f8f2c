/*
 * Callback interface with a single no-argument method, changeSmallAccount.
 */
package com.cy.yyjia.sdk.listener;

public interface ChangeAccountListener {
    void changeSmallAccount();
}
