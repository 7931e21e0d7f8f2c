/* Stand-in for the QuickSDK client library (not served by any registry): only the members this app calls or implements. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public String callFunction(Activity activity, int funcCode) {
        IExtendAdapter adapter = Channel.extend(activity);
        return adapter == null ? "" : adapter.callFunction(activity, funcCode);
    }

    public void callFunctionWithParams(Activity activity, int funcCode, Object... params) {
        IExtendAdapter adapter = Channel.extend(activity);
        if (adapter != null) adapter.callFunctionWithParams(activity, funcCode, params);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcCode, BaseCallBack callBack, Object... params) {
        IExtendAdapter adapter = Channel.extend(activity);
        if (adapter != null) adapter.callFunctionWithParamsCallBack(activity, funcCode, callBack, params);
    }

    public boolean isFunctionSupported(int funcCode) {
        IExtendAdapter adapter = Channel.extend(null);
        return adapter != null && adapter.isFunctionSupported(funcCode);
    }

    /**
     * Plugins are not part of this stand-in: the call is logged.
     */
    public Object callPlugin(Activity activity, int pluginCode, Object... params) {
        Log.i("QuickSDK", "callPlugin " + pluginCode);
        return null;
    }
}
