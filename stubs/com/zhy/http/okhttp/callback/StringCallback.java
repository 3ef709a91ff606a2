/*
 * Stand-in for the okhttputils library's StringCallback, written for this project from its callers:
 * hands the response body as a String to onResponse.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }
}
