/*
 * Immutable pair of a uid and a display name, both fixed at construction.
 */
package com.talvedor.sdk.bean;

public class XXYSmallListBean {

    private String mUid;
    private String mName;

    public XXYSmallListBean(String mUid, String mName) {
        this.mUid = mUid;
        this.mName = mName;
    }

    public String getmUid() {
        return mUid;
    }

    public String getmName() {
        return mName;
    }
}
