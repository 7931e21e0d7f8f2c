/*
 * Replacement of the lite-http call the code makes (com.litesuits.http, not served by any registry):
 * the outcome of one request.
 */
package com.litesuits.http.response;

public interface Response<T> {
    /** Logs the request URL, the status and the body. */
    void printInfo();
}
