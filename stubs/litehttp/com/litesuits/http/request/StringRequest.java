/*
 * Replacement of the lite-http call the code makes (com.litesuits.http, not served by any registry):
 * a request whose data is the response body as text (null when the body is empty).
 */
package com.litesuits.http.request;

import com.litesuits.http.request.param.HttpParamModel;

public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String url) {
        super(url, null);
    }

    public StringRequest(String url, HttpParamModel model) {
        super(url, model);
    }

    @Override
    public String parse(String body) {
        return body.isEmpty() ? null : body;
    }
}
