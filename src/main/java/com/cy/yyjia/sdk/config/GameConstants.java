/*
 * Holds SDK-wide settings in public static fields: version, base server address, app id and
 * secret, and package names. Most of them can be reassigned at runtime. ApiUrls reads baseUrl when
 * it builds its endpoint strings.
 */
package com.cy.yyjia.sdk.config;

import android.os.Environment;

public class GameConstants {
    public static   String version="1.0";//SDK版本号
    public static   String baseUrl="https://m.gameportal.example/";
    public static   int  appId=123;
    public static   String appSecret="123";
    public static String packageName = "cn.cy.sdk.wan5144";
    public static String MEDIATOR_PACKAGE_NAME;
    /**
     * Evaluated once at class load, so it reflects the external storage path at that moment and
     * always ends with a slash.
     */
    public final static String storageDir = Environment.getExternalStorageDirectory()+"/";
}
