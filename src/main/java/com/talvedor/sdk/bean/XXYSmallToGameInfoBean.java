/*
 * Immutable wrapper around one isFcm flag fixed at construction.
 */
package com.talvedor.sdk.bean;

public class XXYSmallToGameInfoBean {

    private boolean isFcm;

    public XXYSmallToGameInfoBean(boolean isFcm) {
        this.isFcm = isFcm;
    }

    public boolean isFcm() {
        return isFcm;
    }
}
