/*
 * Forwards each Android activity lifecycle callback, plus activity results and new intents, to the
 * juhexykjsdk instance fetched for the given activity, and logs each one under a shared tag.
 * onApplicationInit must run first, because it stores the application context that getResId needs
 * and builds the log tag that the other adapters copy. onCreate keeps the activity that
 * onNewIntent later uses, since that callback receives no activity.
 */
package com.quicksdk.apiadapter.wan5144;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

import sdk.newsdk.com.juhesdk.juhexykjsdk;

public class ActivityAdapter implements IActivityAdapter {
	/**
	 * Stays empty until onApplicationInit sets it; ExtendAdapter and PayAdapter copy its value
	 * when their instances are built.
	 */
	public static String logTag = "";
	private static Context appContext;

	public static String cachedValueE = "";
	public static String cachedValueF = "";
	public static final int REQUEST_CODE_FIRST = 1001;
	public static final int REQUEST_CODE_SECOND = 1002;
	final int baseRequestCode= 1000;

	private Activity activity = null;


	/**
	 * The holder class loads on the first getInstance call, so the single instance is created
	 * once, on first use, under the JVM's class-initialization locking.
	 */
	private static class AdapterHolder {
		static ActivityAdapter instance = new ActivityAdapter();
	}

	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}

	public ActivityAdapter() {
	}
	/**
	 * Looks up a resource ID by name and type in the app's own package. appContext must be set, so
	 * call this only between onApplicationInit and onDestroy. getIdentifier returns 0 when no such
	 * resource exists.
	 */
	public static int getResId(String name, String type) {
		return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(logTag, "onActivityResult");
		switch (requestCode) {
		default:
			juhexykjsdk.getInstance(activity).juheonActivityResult(requestCode, resultCode,data);

		}
	}

	@Override
	public void onApplicationInit(Context applicationContext) {
		ActivityAdapter.appContext = applicationContext;
		logTag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(logTag, "onApplicationInit");
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(logTag, "onCreate");
		this.activity = activity;
		juhexykjsdk.getInstance(activity).juheonCreate();
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(logTag, "onDestroy");
		juhexykjsdk.getInstance(activity).juheonDestroy();
		appContext = null;
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(logTag, "onNewIntent");
		juhexykjsdk.getInstance(activity).juheonNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(logTag, "onPause");
		juhexykjsdk.getInstance(activity).juheonPause();
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(logTag, "onRestart");
		juhexykjsdk.getInstance(activity).juheonRestart();
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(logTag, "onResume");
		juhexykjsdk.getInstance(activity).juheonResume();
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(logTag, "onStart");
		juhexykjsdk.getInstance(activity).juheonStart();
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(logTag, "onStop");
		juhexykjsdk.getInstance(activity).juheonStop();
	}

}
