package com.example.xykjsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings and session, in one preferences file. A missing key reads as "" (or 0).
 */
public class PreferenceUtil {
	/**
	 * Every stored session value lives in this file; renaming it loses them all.
	 */
	private static final String NAME = "xykjsdk";
	/** The application, remembered from any call with a context, for the calls made without one. */
	private static Context appContext;

	/**
	 * Returns null only until a non-null context has been seen. Reads then give the default, but
	 * writes need a context first.
	 */
	private static SharedPreferences prefs(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
		}
		return appContext == null ? null : appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String def) {
		SharedPreferences sp = prefs(context);
		return sp == null ? def : sp.getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		SharedPreferences sp = prefs(context);
		return sp == null ? 0 : sp.getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static void removeKey(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
