/* Stand-in for the QuickSDK client library (not served by any registry): only the members this app calls or implements. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * The host's part: lifecycle, init and exit go to the channel's adapters.
 */
public class Sdk {
    private static final Sdk instance = new Sdk();
    private boolean applicationInit;

    public static Sdk getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        IActivityAdapter adapter = Channel.activity(activity);
        if (adapter == null) {
            return;
        }
        if (!applicationInit) {
            applicationInit = true;
            adapter.onApplicationInit(activity.getApplicationContext());
        }
        adapter.onCreate(activity);
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig.getInstance().setProductCode(productCode);
        ISdkAdapter adapter = Channel.sdk(activity);
        if (adapter != null) {
            adapter.init(activity);
        } else if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed("channel adapter missing", "");
        }
    }

    public void onStart(Activity activity) {
        IActivityAdapter adapter = Channel.activity(activity);
        if (adapter != null) adapter.onStart(activity);
    }

    public void onRestart(Activity activity) {
        IActivityAdapter adapter = Channel.activity(activity);
        if (adapter != null) adapter.onRestart(activity);
    }

    public void onResume(Activity activity) {
        IActivityAdapter adapter = Channel.activity(activity);
        if (adapter != null) adapter.onResume(activity);
    }

    public void onPause(Activity activity) {
        IActivityAdapter adapter = Channel.activity(activity);
        if (adapter != null) adapter.onPause(activity);
    }

    public void onStop(Activity activity) {
        IActivityAdapter adapter = Channel.activity(activity);
        if (adapter != null) adapter.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        IActivityAdapter adapter = Channel.activity(activity);
        if (adapter != null) adapter.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        IActivityAdapter adapter = Channel.activity(null);
        if (adapter != null) adapter.onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        IActivityAdapter adapter = Channel.activity(activity);
        if (adapter != null) adapter.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void exit(Activity activity) {
        ISdkAdapter adapter = Channel.sdk(activity);
        if (adapter != null) adapter.exit(activity);
    }
}
