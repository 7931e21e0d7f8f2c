/*
 * Static fields hold one session and one set of switches for the whole process, with no locking.
 * XXYSdk.init writes uid, nickName and gid from preferences, and isFcm, isNeedBindSecret and
 * isOpenRealNameAuth from server replies. Until a setter runs, booleans read false,
 * regSettingSecret reads 0 and strings read null.
 */
package com.talvedor.sdk.config;

/**
 * SDK 运行时配置与当前登录会话
 */
public class AppConfig {

    /** 主账号是否已实名 */
    private static boolean isFcm;
    /** 是否强制实名（弹窗不可关闭） */
    private static boolean isOpenRealNameAuth;
    /** 账号是否还需绑定密保 */
    private static boolean isNeedBindSecret;
    /** 注册密保设置，2 为不提示绑定 */
    private static int regSettingSecret;
    /** 是否开启密保管理 */
    private static boolean isOpenSecretManager;
    /**
     * Main account uid, filled from the preference key "uid".
     */
    private static String uid;
    /**
     * Nickname, filled from the preference key "uname".
     */
    private static String nickName;
    /**
     * Game id, filled from the preference key "gid".
     */
    private static String gid;
    /** 当前进入游戏的小号 */
    private static String mUid;

    public static boolean isIsFcm() {
        return isFcm;
    }

    public static void setIsFcm(boolean isFcm) {
        AppConfig.isFcm = isFcm;
    }

    public static boolean isIsOpenRealNameAuth() {
        return isOpenRealNameAuth;
    }

    public static void setIsOpenRealNameAuth(boolean isOpenRealNameAuth) {
        AppConfig.isOpenRealNameAuth = isOpenRealNameAuth;
    }

    public static boolean isIsNeedBindSecret() {
        return isNeedBindSecret;
    }

    public static void setIsNeedBindSecret(boolean isNeedBindSecret) {
        AppConfig.isNeedBindSecret = isNeedBindSecret;
    }

    public static int getRegSettingSecret() {
        return regSettingSecret;
    }

    public static void setRegSettingSecret(int regSettingSecret) {
        AppConfig.regSettingSecret = regSettingSecret;
    }

    public static boolean isIsOpenSecretManager() {
        return isOpenSecretManager;
    }

    public static void setIsOpenSecretManager(boolean isOpenSecretManager) {
        AppConfig.isOpenSecretManager = isOpenSecretManager;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        AppConfig.uid = uid;
    }

    public static String getNickName() {
        return nickName;
    }

    public static void setNickName(String nickName) {
        AppConfig.nickName = nickName;
    }

    public static String getGid() {
        return gid;
    }

    public static void setGid(String gid) {
        AppConfig.gid = gid;
    }

    /**
     * Kept apart from uid and stays null until setmUid is called.
     */
    public static String getmUid() {
        return mUid;
    }

    public static void setmUid(String mUid) {
        AppConfig.mUid = mUid;
    }
}
