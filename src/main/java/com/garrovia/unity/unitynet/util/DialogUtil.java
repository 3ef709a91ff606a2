package com.garrovia.unity.unitynet.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog for the whole app: shown before a request, hidden in its callback.
 */
public class DialogUtil {

    private static ProgressDialog dialog;

    /**
     * A dialog still showing is replaced. Back closes the dialog.
     */
    public static void dialogShow(Context context) {
        dialogHide();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Does nothing when no dialog is showing, or when its screen has already gone.
     */
    public static void dialogHide() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window of the screen that showed it is already gone.
            }
            dialog = null;
        }
    }
}
