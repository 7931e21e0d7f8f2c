/*
 * Replacement of the lite-http call the code makes (com.litesuits.http, not served by any registry):
 * a transport failure, a timeout or a non-2xx status.
 */
package com.litesuits.http.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
