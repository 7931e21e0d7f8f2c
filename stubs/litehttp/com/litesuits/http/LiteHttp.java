/*
 * Replacement of the lite-http call the code makes (com.litesuits.http, not served by any registry):
 * a client that sends each request as a GET over HttpURLConnection on a worker thread and calls the
 * request's listener on the main thread, never before executeAsync has returned.
 */
package com.litesuits.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class LiteHttp {
    private static final String TAG = "LiteHttp";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "lite-http");
        t.setDaemon(true);
        return t;
    });
    private final HttpConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicLong requests = new AtomicLong();
    private final AtomicLong bytes = new AtomicLong();
    private final AtomicLong millis = new AtomicLong();

    LiteHttp(HttpConfig config) {
        this.config = config;
    }

    public static HttpConfig build(Context context) {
        return new HttpConfig(context);
    }

    public HttpConfig getConfig() {
        return config;
    }

    public <T> void executeAsync(final AbstractRequest<T> request) {
        final HttpListener<T> listener = request.getHttpListener();
        // Only the full URI is taken from the request, so headers and any body set on it are not
        // sent, unlike lite-http, which sends them.
        final String uri = request.getFullUri();
        EXECUTOR.execute(() -> {
            post(() -> {
                if (listener != null) {
                    listener.onStart(request);
                }
            });
            final Result<T> result = new Result<>(uri);
            try {
                result.body = get(uri, result);
                result.data = request.parse(result.body);
            } catch (HttpException e) {
                result.error = e;
            }
            post(() -> {
                if (listener == null) {
                    return;
                }
                if (result.error == null) {
                    listener.onSuccess(result.data, result);
                } else {
                    listener.onFailure(result.error, result);
                }
                listener.onEnd(result);
            });
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private String get(String uri, Result<?> result) throws HttpException {
        if (config.detectNetwork && config.context != null) {
            ConnectivityManager cm = (ConnectivityManager) config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                throw new HttpException("网络未连接");
            }
        }
        if (config.debugged) {
            Log.d(TAG, "GET " + uri);
        }
        long start = System.currentTimeMillis();
        IOException last = null;
        for (int i = 0; i <= config.defaultMaxRetryTimes; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
                c.setConnectTimeout(config.connectTimeout);
                c.setReadTimeout(config.socketTimeout);
                if (config.userAgent != null) {
                    c.setRequestProperty("User-Agent", config.userAgent);
                }
                result.status = c.getResponseCode();
                if (result.status / 100 != 2) {
                    throw new HttpException("HTTP " + result.status + " " + c.getResponseMessage());
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        bos.write(buf, 0, n);
                    }
                }
                if (config.doStatistics) {
                    requests.incrementAndGet();
                    bytes.addAndGet(bos.size());
                    millis.addAndGet(System.currentTimeMillis() - start);
                    Log.d(TAG, "statistics: " + requests + " requests, " + bytes + " bytes, " + millis + " ms");
                }
                return bos.toString("UTF-8");
            } catch (IOException e) {
                last = e;
            }
        }
        throw new HttpException(last);
    }

    private static class Result<T> implements Response<T> {
        final String uri;
        int status;
        String body;
        T data;
        HttpException error;

        Result(String uri) {
            this.uri = uri;
        }

        @Override
        public void printInfo() {
            Log.i(TAG, "GET " + uri + " -> " + status + (error == null ? " " + body : " " + error));
        }
    }
}
