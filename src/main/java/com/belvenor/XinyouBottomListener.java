/*
 * Receives a code and a message string; XinyouManagerListener.callback forwards to it.
 */
package com.belvenor;

public interface XinyouBottomListener {

    public void callback(int code, String msg);
}
