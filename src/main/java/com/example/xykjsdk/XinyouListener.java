/*
 * Callback contract for status codes, with an overload that also carries an order id and a game
 * info string.
 */
package com.example.xykjsdk;

public interface XinyouListener {



    //带有扩展参数的回调

    public void  statusCode(int number, String orderid, String gameinfo);


    /**
     * 用来回调值的接口
     */
    public void  statusCode(int code);

}
