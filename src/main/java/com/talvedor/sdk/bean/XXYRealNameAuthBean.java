/*
 * Immutable holder of a name and an ID card number, both fixed at construction.
 */
package com.talvedor.sdk.bean;

public class XXYRealNameAuthBean {

    private String name;
    private String idCard;

    public XXYRealNameAuthBean(String name, String idCard) {
        this.name = name;
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }
}
