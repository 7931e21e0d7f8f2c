/*
 * Uses Android's DEFAULT flags; malformed input throws IllegalArgumentException.
 */
package com.example.xykjsdk.util;

import android.util.Base64;

/**
 * Standard base64 to bytes.
 */
public class Base64Decoder {
	public static byte[] decodeToBytes(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
