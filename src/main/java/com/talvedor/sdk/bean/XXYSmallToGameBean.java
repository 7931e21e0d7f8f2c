/*
 * One small-to-game row: uid, name and whether it is the main account, which XXYSmallToGameAdapter
 * uses to pick the row's label.
 */
package com.talvedor.sdk.bean;

public class XXYSmallToGameBean {

    private String mUid;
    private String mName;
    private boolean isMain;

    public XXYSmallToGameBean(String mUid, String mName, boolean isMain) {
        this.mUid = mUid;
        this.mName = mName;
        this.isMain = isMain;
    }

    public String getmUid() {
        return mUid;
    }

    public String getmName() {
        return mName;
    }

    public boolean isMain() {
        return isMain;
    }
}
