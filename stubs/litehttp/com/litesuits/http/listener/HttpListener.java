/*
 * Replacement of the lite-http call the code makes (com.litesuits.http, not served by any registry):
 * the callbacks of one request, each a no-op until overridden. They run on the main thread in the
 * order onStart, onSuccess or onFailure, onEnd.
 */
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

public abstract class HttpListener<T> {

    public HttpListener() {
    }

    /** Every caller delivers on the main thread and asks for no progress, so the flags change nothing here. */
    public HttpListener(boolean runOnUiThread, boolean readingNotify, boolean uploadingNotify) {
    }

    public void onStart(AbstractRequest<T> request) {
    }

    public void onSuccess(T data, Response<T> response) {
    }

    public void onFailure(HttpException e, Response<T> response) {
    }

    public void onEnd(Response<T> response) {
    }

    public void onUploading(AbstractRequest<T> request, long total, long len) {
    }
}
