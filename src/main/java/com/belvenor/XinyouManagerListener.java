/*
 * Process-wide holder for two listeners: getInstance returns the one shared instance, the setters
 * store a XinyouListener and a XinyouBottomListener, and success and callback forward codes to
 * them. Each listener must be set before its forwarding method is called.
 */
package com.belvenor;

public class XinyouManagerListener {
    private final static XinyouManagerListener sington = new XinyouManagerListener();
    private XinyouBottomListener xinyouBottomListener;

    private XinyouManagerListener(){}

    public static XinyouManagerListener getInstance(){
        return sington;
    }

    public void setConnectionStateBottomListener(XinyouBottomListener xinyouBottomListener){
        this.xinyouBottomListener =xinyouBottomListener;
    }
    /**
     * Set by setConnectionStateListener; success() passes codes to it.
     */
    private XinyouListener mListener;

    public void setConnectionStateListener(XinyouListener mListener){
        this.mListener = mListener;
    }

    public void success(int xinyou, String msg) {
        mListener.onSuccess(xinyou,msg);
    }

    public void callback(int code,String tag) {
        xinyouBottomListener.callback(code,tag);
    }
}
