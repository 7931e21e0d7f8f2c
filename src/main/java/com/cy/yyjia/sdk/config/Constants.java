package com.cy.yyjia.sdk.config;

/**
 * Login and register types, filled from the init config's login types by LoginDialog.
 */
public class Constants {
    public static String phoneLoginType = "phone";
    public static String accountLoginType = "account";
    public static String guestLoginType = "try";
    public static String wxLoginType = "weixin";
    public static String qqLoginType = "qq";
    public static boolean hasPhoneLogin = false;
    public static boolean hasAccountLogin = false;
    public static String registerType = "account";
    public static String REGISTER_TYPE = "try";
}
