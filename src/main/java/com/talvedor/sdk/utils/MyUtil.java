/*
 * Static helpers for blank checks, dp-to-pixel conversion, installed-package checks and ID-number
 * validation.
 */
package com.talvedor.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.xykjsdk.util.Check;

public class MyUtil {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings such as "  " count as empty, as does null.
        return str == null || str.trim().length() == 0;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adds 0.5 before the int cast to round: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException for an absent package, which maps to false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 身份证号校验：与 xykjsdk 的实名校验同一规则（15位数字，或17位数字加校验码）
     */
    public static boolean isIdCard(String idCard) {
        return Check.isIdCardNum(idCard);
    }
}
