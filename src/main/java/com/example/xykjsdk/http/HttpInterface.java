/*
 * Holds the server base address and the two values used to sign requests, each read once from
 * saved preferences when the class loads, with built-in defaults passed to the lookup.
 */
package com.example.xykjsdk.http;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.util.PreferenceUtil;

public class HttpInterface {
	/**接口基础地址*/
	public static String URL_Base =  PreferenceUtil.getString(BaseActivity.currentActivity,"urlbase","https://sdk-server.example/api/m/");
	/**上面加密串的字符串1*/
	public static String URL_Pid = PreferenceUtil.getString(BaseActivity.currentActivity,"urlpid","zhen");
	/**上面加密串的字符串2*/
	public static String URL_Key = PreferenceUtil.getString(BaseActivity.currentActivity,"urlkey","zhen");

}
