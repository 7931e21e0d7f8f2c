/*
 * Hashes a string with MD5 and returns lowercase hex. MD5 gives all 32 hex digits and MD516 gives
 * the middle 16. Input bytes use the platform default charset. If the MD5 algorithm is
 * unavailable, the input itself comes back lowercased.
 */
package com.example.xykjsdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {
	/** 
	     * MD5加密 32位结果 
	     * @param key 待加密字符串 
	     * @return 返回32位md5码. 
	     */ 
	public static String MD5(String key) {
		try {
			byte[] btInput = key.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			StringBuffer buf = new StringBuffer("");
			for (int i = 0; i < md.length; i++) {
				// Bytes are signed, so negatives get 256 added, and values under 16 get a leading
				// zero. Byte -1 becomes 255, "ff"; byte 10 becomes "0a". This keeps two digits per
				// byte.
				int ii=md[i];
				if(ii<0){
					ii=256+ii;
				}
				if(ii<16){
					buf.append("0");
				}
				buf.append(Integer.toHexString(ii));
			}
			key = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return key.toLowerCase();
	}
	/** 
     * MD5加密 16位结果 
     * @param key 待加密字符串 
     * @return 返回16位md5码. 
     */ 
    public static String MD516(String key) {
		try {
			byte[] btInput = key.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			StringBuffer buf = new StringBuffer("");
			for (int i = 0; i < md.length; i++) {
				int ii=md[i];
				if(ii<0){
					ii=256+ii;
				}
				if(ii<16){
					buf.append("0");
				}
				buf.append(Integer.toHexString(ii));
			}
			// Keeps hex characters 8 to 23 of the 32, which are digest bytes 4 to 11.
			key = buf.toString().substring(8,24);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return key.toLowerCase();
	}
	
}
