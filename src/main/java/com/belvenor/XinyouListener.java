package com.belvenor;

/**
 * Receives the codes of XinyouCallBackNumber and their data.
 */
public interface XinyouListener {

    void onSuccess(int code, Object msg);
}
