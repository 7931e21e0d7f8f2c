package com.cy.yyjia.sdk.bean;

public class FloatBallInfo {
    private String show;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }
}
