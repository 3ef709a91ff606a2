/*
 * Error-level logging under the single tag "unitynet".
 */
package com.garrovia.unity.unitynet.util;

import android.util.Log;

/**
 * 日志
 */
public class Lg {

    private static final String TAG = "unitynet";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
