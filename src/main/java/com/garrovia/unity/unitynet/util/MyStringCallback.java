package com.garrovia.unity.unitynet.util;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Callback of every string request: the response body goes to onMySuccess, a failure (its
 * message) to onError(String).
 */
public abstract class MyStringCallback extends StringCallback {

    public abstract void onMySuccess(String result);

    public abstract void onError(String result);

    @Override
    public void onError(Call call, Exception e) {
        onError("" + e);
    }

    @Override
    public void onResponse(String response) {
        onMySuccess(response);
    }
}
