/*
 * Replacement of the lite-http call the code makes (com.litesuits.http, not served by any registry):
 * the settings of a LiteHttp client, set by chained calls.
 */
package com.litesuits.http;

import android.content.Context;

public class HttpConfig {
    final Context context;
    LiteHttp liteHttp;
    boolean debugged;
    boolean detectNetwork;
    boolean doStatistics;
    String userAgent;
    int socketTimeout = 20000;
    int connectTimeout = 20000;
    int defaultMaxRetryTimes;

    HttpConfig(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public HttpConfig setDebugged(boolean debugged) {
        this.debugged = debugged;
        return this;
    }

    /** Before each request, fail at once when the device has no connected network. */
    public HttpConfig setDetectNetwork(boolean detectNetwork) {
        this.detectNetwork = detectNetwork;
        return this;
    }

    /** Counts the requests, the bytes and the time they took. */
    public HttpConfig setDoStatistics(boolean doStatistics) {
        this.doStatistics = doStatistics;
        return this;
    }

    public HttpConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public HttpConfig setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpConfig setDefaultMaxRetryTimes(int defaultMaxRetryTimes) {
        this.defaultMaxRetryTimes = defaultMaxRetryTimes;
        return this;
    }

    public LiteHttp create() {
        liteHttp = new LiteHttp(this);
        return liteHttp;
    }
}
