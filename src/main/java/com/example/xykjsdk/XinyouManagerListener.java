/*
 * Eagerly created singleton that stores one XinyouListener and forwards both statusCode overloads
 * to it.
 */
package com.example.xykjsdk;

public class XinyouManagerListener {
    private static final XinyouManagerListener sington = new XinyouManagerListener();
    /**
     * Null until setConnectionStateListener runs, so either statusCode call made before then
     * throws NullPointerException; setting it again replaces the earlier listener.
     */
    private XinyouListener mListener;

    private XinyouManagerListener() {

    }

    public static XinyouManagerListener getInstance() {
        return sington;
    }


    public void setConnectionStateListener(XinyouListener mListener) {

        this.mListener = mListener;

    }

    public void statusCode(int number) {
        mListener.statusCode(number);

    }
    public void statusCode(int number, String orderid, String gameinfo) {

        mListener.statusCode(number, orderid, gameinfo);
    }

}
