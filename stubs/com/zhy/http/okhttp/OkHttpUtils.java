/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), written for this project from its callers.
 * Entry point: get()/post() start a request, getInstance().cancelTag(tag) cancels the calls carrying a tag.
 * The work is done by OkHttp 3 (one shared client, JVM default proxy selector).
 */
package com.zhy.http.okhttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils instance;

    final OkHttpClient client = new OkHttpClient();

    /** Calls whose answer is already read and waits for the main thread. */
    final Set<Call> answering = Collections.synchronizedSet(new HashSet<Call>());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        synchronized (answering) {
            calls.addAll(answering);
        }
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
