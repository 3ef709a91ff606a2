package com.garrovia.unity.unitynet.activity.ld.dialog;

import android.content.Context;

/**
 * Confirms an exchange ("确定兑换") with the yes/no dialog. The buttons only report to the listener;
 * the caller dismisses the dialog itself.
 */
public class QueRenDialog extends QueRenUtilDialog {

    public QueRenDialog(Context context) {
        super(context, "", "确定兑换", "否", "是");
    }
}
