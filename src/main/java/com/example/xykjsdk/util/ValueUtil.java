/*
 * Small static checks and conversions: dp to pixels, string and list emptiness tests, coordinate
 * parsing, and an 11-digit mobile number pattern.
 */
package com.example.xykjsdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ValueUtil {
    
    public final static String TAG = "ValueUtil";
    
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. 1dp at density 2.75 gives
        // 3.25, which becomes 3.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isStrEmpty(String targetStr) {
		// Treats null, whitespace-only text and the exact text "null" as empty. isStrNotEmpty does
		// not check for "null", so the two methods are not exact opposites.
		if (targetStr == null || "".equals(targetStr.trim()) || "null".equals(targetStr)){
			return true;
		}
		String newTargetStr = targetStr.replaceAll(" ", "").trim();
		if (newTargetStr == null || "".equals(newTargetStr.trim())){
			return true;
		}
		return false;
	}

    public static boolean isStrNotEmpty(String targetStr) {
        if (targetStr == null || "".equals(targetStr.trim())) {
            return false;
        }
        String newTargetStr = targetStr.replaceAll(" ", "").trim();
        if (newTargetStr == null || "".equals(newTargetStr.trim())) {
            return false;
        }
        return true;
    }

    public static double formatCoord(String coord) {
    	if (isStrEmpty(coord)) {
    		return 0;
    	}
    	// Text that is not empty but is not a number makes parseDouble throw
    	// NumberFormatException.
    	return Double.parseDouble(coord);
    }

    public static boolean isListNotEmpty(List<?> list) {
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isListEmpty(List<?> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isMobileNO(String mobiles){
        if (TextUtils.isEmpty(mobiles)){
            return false;
        }
        // The whole string must be 11 digits, starting with 1 and then 3, 4, 5, 7 or 8.
        // "13812345678" matches; "16612345678" does not.
        String telRegex = "[1][34578]\\d{9}";
        return mobiles.matches(telRegex);
    }

    /**
     * Only null counts as empty; an empty string or list does not.
     */
    public static boolean isEmpty(Object obj) {
        return obj == null;
    }

    public static boolean isNotEmpty(Object obj) {
        return obj != null;
    }

}
