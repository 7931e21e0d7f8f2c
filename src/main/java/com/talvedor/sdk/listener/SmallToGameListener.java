/*
 * Reports the outcome of smallToGame: uid and subUid on success, a message on failure.
 */
package com.talvedor.sdk.listener;

public interface SmallToGameListener {

    void smallToGameSuccess(String uid, String subUid);

    void smallToGameFail(String msg);
}
