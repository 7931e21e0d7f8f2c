package com.cy.yyjia.sdk.bean;

public class ShareType {
}
