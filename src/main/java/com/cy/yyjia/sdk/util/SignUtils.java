/*
 * Signs a text by appending GameConstants.appSecret and taking its MD5 digest, written as 32
 * lowercase hex digits.
 */
package com.cy.yyjia.sdk.util;

import com.cy.yyjia.sdk.config.GameConstants;

import java.security.MessageDigest;

/**
 * MD5 signature of a text with the app secret.
 */
public class SignUtils {

    public static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((content + GameConstants.appSecret).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps each byte non-negative, so -1 prints as ff, always two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
