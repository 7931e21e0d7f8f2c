/*
 * Exposes one extension function, code 105, which reports the player's real-name and age state.
 * That state comes from setAdultChannel and setAgeChannel, which must be called beforehand; until
 * then the fields read false and 0. submitExtendData packs the state with the user's UID into a
 * JSON object and hands it to an optional callback. It then writes the state back onto the user
 * info and passes that user info to a plugin call.
 */
package com.quicksdk.apiadapter.wan5144;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
	/**
	 * Copied once when the instance is built, so it stays empty if the instance exists before
	 * onApplicationInit runs.
	 */
	private final String logTag = ActivityAdapter.logTag;

	private static class AdapterHolder {
		static ExtendAdapter instance = new ExtendAdapter();
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public String callFunction(Activity activity, int funcCode) {
		Log.d(logTag, "callFunction&&&&&&&&&&&&&&&&" + "you use funcType===" + funcCode);

		switch (funcCode) {
		// 105: submit real-name and age info
		case 105:
			submitExtendData(activity, null);

			break;
		default:
			break;
		}
		// Returns an empty string whatever the code.
		return "";
	}

	@Override
	public void callFunctionWithParams(Activity activity, int funcCode, Object... params) {
		Log.d(logTag, "callFunctionWithParams&&&&&&&&&&&&&&&&" + "you use funcType===" + funcCode);

		switch (funcCode) {
		case 105:
			submitExtendData(activity, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void callFunctionWithParamsCallBack(Activity activity, int funcCode, BaseCallBack callback, Object... params) {
		Log.d(logTag, "callFunctionWithParamsCallBack&&&&&&&&&&&&&&&&" + "you use funcType===" + funcCode);

		// Codes other than 105 do nothing here, and the callback is never invoked for them.
		switch (funcCode) {
		case 105:
			submitExtendData(activity, callback);
			break;
		}
	}

	@Override
	public boolean isFunctionSupported(int funcCode) {
		boolean isSupported = false;
		Log.d(logTag, "isSupportedFunc&&&&&&&&&&&&&&&&" + "funcType===" + funcCode);

		switch (funcCode) {
		case 105:
			isSupported = true;
			break;
		default:
			break;
		}

		return isSupported;
	}

	private void submitExtendData(final Activity activity, final BaseCallBack callback) {
		JSONObject result = new JSONObject();

		boolean adultChannel = this.adultChannel;
		int age = this.ageChannel;

		try {

			result.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
			result.put("age", age);
			result.put("realName", adultChannel);
			result.put("resumeGame", true);
			result.put("other", "");

		} catch (JSONException e) {
		}

		String extendData = result.toString();
		Log.d(logTag, extendData);

		if (null != callback) {
			// The callback sees the JSON before the user info is updated below.
			callback.onSuccess(result);
		}
		
		UserAdapter.getInstance().getUserInfo(activity).setRealName(adultChannel == true ? "1" : "0");
		// Age becomes a threshold flag: 20 gives "18" and 17 gives "0". Likewise realName becomes
		// "1" or "0".
		UserAdapter.getInstance().getUserInfo(activity).setAge(age >= 18 ? "18" : "0");
		/**
		 * 
		 * 认证回调
		 * 
		 */
		Extend.getInstance().callPlugin(activity, 10086, UserAdapter.getInstance().getUserInfo(activity));
	}

	private boolean adultChannel;
	/**
	 * 设置是否成人
	 * 
	 * @param adultChannel
	 */
	public void setAdultChannel(boolean adultChannel) {
		this.adultChannel = adultChannel;
		Log.d(logTag, "adultChannel=======" + adultChannel);
	}

	private int ageChannel;
	/**
	 * 设置年龄
	 * 
	 * @param ageChannel
	 */
	public void setAgeChannel(int ageChannel) {
		this.ageChannel = ageChannel;
		Log.d(logTag, "ageChannel=======" + ageChannel);
	}
}
