/*
 * A single shared OkHttp client that posts form requests asynchronously. post builds the form from
 * the common fields and the caller's map, enqueues the request and parses the reply's envelope.
 * deliver then hands every outcome to the callback on the main looper. init must run first, since
 * the common auth field is read through the application context it stores.
 */
package com.cy.yyjia.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cy.yyjia.sdk.config.GameConfig;
import com.cy.yyjia.sdk.config.GameConstants;
import com.cy.yyjia.sdk.data.AccountStorage;
import com.cy.yyjia.sdk.net.callback.ApiCallback;
import com.cy.yyjia.sdk.net.callback.SendCodeCallback;
import com.cy.yyjia.sdk.util.LogUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms to the SDK server with the common parameters and answers on the main thread. The
 * server answers {"code":0,"msg":"...","data":...}; code 0 hands data (a SendCodeCallback: msg) to
 * onSuccess, any other code goes to onFailure(code, msg, null), a network error to onFailure(-1, ...).
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static ApiClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Stores the application context, so this static singleton does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public void post(String url, Map<String, String> params, final ApiCallback callback) {
        // A null channel is sent as empty text. The common fields go first and the caller's
        // entries follow, so a duplicate key is sent twice.
        FormBody.Builder form = new FormBody.Builder()
                .add("gameId", String.valueOf(GameConfig.gameId))
                .add("channel", GameConfig.channel == null ? "" : GameConfig.channel)
                .add("appId", String.valueOf(GameConstants.appId))
                .add("version", GameConstants.version)
                .add("auth", AccountStorage.getAuth(context));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values become empty strings, so FormBody never receives a null.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        LogUtil.log("post " + url);
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network error reports code -1 with the exception's message, or "null" when it
                // has none.
                deliver(callback, -1, String.valueOf(e.getMessage()), null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    Object data = json.opt("data");
                    // Absent or JSON-null data becomes an empty string; objects and arrays are
                    // passed on as JSON text, e.g. {"id":1}.
                    String payload = data == null || data == JSONObject.NULL ? "" : data.toString();
                    // A body without an int code throws here and falls to the catch.
                    deliver(callback, json.getInt("code"), json.optString("msg"), payload, null);
                } catch (Exception e) {
                    // A body that is not JSON or has no code fails with the HTTP status as code
                    // and the raw body as message, e.g. 502 with an HTML page.
                    deliver(callback, response.code(), body, null, e);
                }
            }
        });
    }

    private void deliver(final ApiCallback callback, final int code, final String msg, final String data, final Exception e) {
        // Posting to the main looper lets callbacks touch views directly.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Success needs both no exception and code 0, so a parse failure on an HTTP 200
                // still goes to onFailure because e is set.
                if (e == null && code == 0) {
                    callback.onSuccess(callback instanceof SendCodeCallback ? msg : data);
                } else {
                    callback.onFailure(code, msg, e);
                }
            }
        });
    }
}
