/*
 * Process-wide registry for the three callbacks a game registers: login, small-to-game and
 * real-name verification. One eagerly created instance serves every caller. Each setter replaces
 * the previous listener of its kind, and each getter returns null until its setter has run.
 */
package com.talvedor.sdk;

import com.talvedor.sdk.listener.LoginListener;
import com.talvedor.sdk.listener.RealNameAuthListener;
import com.talvedor.sdk.listener.SmallToGameListener;

/**
 * 游戏注册的回调
 */
public class XXYManagerListener {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final XXYManagerListener instance = new XXYManagerListener();

    private LoginListener loginListener;
    private SmallToGameListener smallToGameListener;
    private RealNameAuthListener realNameAuthListener;

    public static XXYManagerListener getInstance() {
        return instance;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public SmallToGameListener getSmallToGameListener() {
        return smallToGameListener;
    }

    public void setSmallToGameListener(SmallToGameListener smallToGameListener) {
        this.smallToGameListener = smallToGameListener;
    }

    public RealNameAuthListener getRealNameAuthListener() {
        return realNameAuthListener;
    }

    public void setRealNameAuthListener(RealNameAuthListener realNameAuthListener) {
        this.realNameAuthListener = realNameAuthListener;
    }
}
