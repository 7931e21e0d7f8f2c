/* Replacement of the okhttputils library (not served by any registry), over okhttp3: only the members this app calls. */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** Hands the answer's body on as text. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
