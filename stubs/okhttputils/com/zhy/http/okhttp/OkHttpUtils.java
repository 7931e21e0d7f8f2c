/* Replacement of the okhttputils library (not served by any registry), over okhttp3: only the members this app calls. */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point: {@code OkHttpUtils.post().url(u).addParams(k, v).build().execute(callback)}.
 */
public class OkHttpUtils {
    private static OkHttpClient client;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Results reach the callbacks on the main thread, as the callers touch the UI. */
    public static Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }
}
