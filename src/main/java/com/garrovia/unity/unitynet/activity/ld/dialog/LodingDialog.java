/*
 * Shows download progress in a dialog with no title: onCreate inflates the layout and finds the
 * bar and label, then setNum writes one value into both. setNum needs those views, so it works
 * only after the dialog has been shown.
 */
package com.garrovia.unity.unitynet.activity.ld.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;

/**
 * Download progress: a bar and a percentage, set through setNum(0..100) once the dialog is shown.
 */
public class LodingDialog extends Dialog {

    private ProgressBar loding_progress;
    private TextView loding_num;

    public LodingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because Android refuses window features
        // requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loding);
        loding_progress = (ProgressBar) findViewById(R.id.loding_progress);
        loding_num = (TextView) findViewById(R.id.loding_num);
    }

    /**
     * num is a percentage 0..100.
     */
    public void setNum(int num) {
        loding_progress.setProgress(num);
        // For example, setNum(42) sets the bar to 42 and the label to "42%".
        loding_num.setText(num + "%");
    }
}
