package com.garrovia.unity.unitynet.base;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message with one button that closes it.
 */
public class DialogTool {

    public void dialog(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
