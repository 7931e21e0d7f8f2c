package com.cy.yyjia.sdk.bean;

public class LoginType {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
