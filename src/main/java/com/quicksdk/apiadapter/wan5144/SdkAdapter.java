/*
 * Connects QuickSDK's init and exit steps to the juhexykjsdk instance for the current activity,
 * and turns its numeric callback codes into calls on QuickSDK's init and exit notifiers. Both
 * steps are asynchronous: only the callback reports success. An exception thrown while starting a
 * call goes to ExCollector and then to the matching failure handler, which logs the stack trace
 * through printThrowableInfo. Every notifier call is skipped when QuickSDK has no notifier
 * registered.
 */
package com.quicksdk.apiadapter.wan5144;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;

public class SdkAdapter implements ISdkAdapter {

	/**
	 * Static and shared with ActivityAdapter, so printThrowableInfo can log under the same tag as
	 * every adapter.
	 */
	static String tag = ActivityAdapter.logTag;

	final int timeout = 1000;

	/**
	 * Only assigned here, so isShowExitDialog returns true unless other code changes this field.
	 */
	private boolean showExitDialog = true;

	public SdkAdapter() {

	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.instance;
	}

	/**
	 * The JVM initializes this nested class on the first getInstance call, so the shared instance
	 * is created lazily and once, with no locking.
	 */
	private static class AdapterHolder {
		static SdkAdapter instance = new SdkAdapter();
	}

	@Override
	public void checkUpdate(Activity activity) {

	}

	@Override
	public void exit(final Activity activity) {
		Log.d(tag, "exit");
		try {
			juhexykjsdk.getInstance(activity).loginoutGame(new JuheXinyouListener() {

				@Override
				public void onSuccess(int callBackNumber, Object object) {

					Log.d(tag, "loginoutGame callback");

					// Only CallBack_LoginExitGame counts as a finished exit; any other code is
					// ignored, and no exit notifier fires for it.
					if (callBackNumber == JuheXinyouCallBackNumber.CallBack_LoginExitGame) {
						exitSuccessed();
					}
				}
			});
		} catch (Exception e) {
			// This catch covers only exceptions thrown while starting loginoutGame, not anything
			// that happens later inside the callback.
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}

	}

	/**
	 * A null message is sent as an empty string; the second onFailed argument is always empty
	 * here.
	 */
	public void exitFailed(String msg) {
		Log.e(tag, "exit failed :" + msg);

		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
	}

	public void exitFailed(Throwable e) {
		Log.e(tag, "exit failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
		}
	}

	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	@Override
	public String getBelveNorVersion() {
		return "3.0.1";
	}

	@Override
	public String getSdkSubVersion() {
		return "5";
	}

	@Override
	public void init(final Activity activity) {
		Log.d(tag, "init");
		try {

			// The game and product ids come from AppConfig keys "gid" and "pid" and must be in the
			// model before init is called.
			JuheIninModel juheIninModel = new JuheIninModel();
			juheIninModel.setXy_gid(AppConfig.getInstance().getConfigValue("gid")); // 游戏id
			juheIninModel.setXy_pid(AppConfig.getInstance().getConfigValue("pid")); // 产品id

			juhexykjsdk.getInstance(activity).init(juheIninModel, new JuheXinyouListener() {

				@Override
				public void onSuccess(int callBackNumber, Object object) {
					Log.d(tag, "init callback");
					// CallBack_Start is the only success code; any other code fails with the code
					// and object joined, e.g. code 7 with "timeout" gives "7: timeout".
					if (callBackNumber == JuheXinyouCallBackNumber.CallBack_Start) {
						initSuccessed();
					} else {
						initFailed(callBackNumber + ": " + (String) object);
					}

				}
			});
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	public void initFailed(String msg) {
		Log.e(tag, "init failed:" + msg);
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
	}

	public void initFailed(Throwable e) {
		Log.e(tag, "init failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
	}

	public void initSuccessed() {
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onSuccess();
	}

	@Override
	public boolean isShowExitDialog() {
		return showExitDialog;
	}

	/**
	 * Writes the trace into a StringWriter so the whole stack goes out as one log entry between
	 * begin and end markers; UserAdapter calls it too.
	 */
	public static void printThrowableInfo(Throwable t) {
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter stackTrace = new StringWriter();
		t.printStackTrace(new PrintWriter(stackTrace));
		Log.e(tag, stackTrace.toString());
		Log.e(tag, "====printThrowableInfo end====");
	}

}
