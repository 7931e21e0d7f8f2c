/*
 * Callback interface that receives a uid and an account name when login succeeds.
 */
package com.talvedor.sdk.listener;

public interface LoginListener {

    void loginSuccess(String uid, String account);
}
