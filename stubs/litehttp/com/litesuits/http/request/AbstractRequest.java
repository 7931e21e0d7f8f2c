/*
 * Replacement of the lite-http call the code makes (com.litesuits.http, not served by any registry):
 * a GET request whose query is the URL's own, re-encoded per parameter, plus one parameter per
 * non-null field of the model (static final fields left out).
 */
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.HttpParamModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

public abstract class AbstractRequest<T> {
    private final String url;
    private final HttpParamModel model;
    private HttpListener<T> httpListener;

    protected AbstractRequest(String url, HttpParamModel model) {
        this.url = url;
        this.model = model;
    }

    @SuppressWarnings("unchecked")
    public <S extends AbstractRequest<T>> S setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return (S) this;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    /** The body as the listener's data type. */
    public abstract T parse(String body);

    public String getFullUri() {
        int q = url.indexOf('?');
        StringBuilder sb = new StringBuilder(q < 0 ? url : url.substring(0, q));
        char sep = '?';
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int i = pair.indexOf('=');
                sb.append(sep).append(i < 0 ? encodeRaw(pair) : encodeRaw(pair.substring(0, i)) + "=" + encodeRaw(pair.substring(i + 1)));
                sep = '&';
            }
        }
        for (Class<?> c = model == null ? null : model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (f.isSynthetic() || (Modifier.isStatic(m) && Modifier.isFinal(m))) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(model);
                    if (v != null) {
                        sb.append(sep).append(encode(f.getName())).append('=').append(encode(v.toString()));
                        sep = '&';
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }

    /** Leaves a part that is already percent-encoded as it is, encodes any other. */
    private static String encodeRaw(String s) {
        return s.matches("[A-Za-z0-9._~*%+!'()-]*") ? s : encode(s);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
