/*
 * Reports the outcome of real-name verification: name and ID number on success, a message on
 * failure.
 */
package com.talvedor.sdk.listener;

public interface RealNameAuthListener {

    void realNameAuthSuccess(String name, String idCard);

    void realNameAuthFail(String msg);
}
