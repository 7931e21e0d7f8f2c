/*
 * Read-only string lookup that forwards each call to the xykjsdk PreferenceUtil.
 */
package com.talvedor.sdk.utils;

import android.content.Context;

/**
 * 与 xykjsdk 共用同一份设置和登录会话
 */
public class PreferenceUtil {

    public static String getString(Context context, String key) {
        return com.example.xykjsdk.util.PreferenceUtil.getString(context, key);
    }
}
