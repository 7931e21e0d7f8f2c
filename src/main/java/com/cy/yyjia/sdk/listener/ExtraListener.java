/*
 * Empty interface; it declares no methods to implement.
 */
package com.cy.yyjia.sdk.listener;

public interface ExtraListener {
}
