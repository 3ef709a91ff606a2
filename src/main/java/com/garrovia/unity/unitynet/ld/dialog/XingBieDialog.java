/*
 * Offers three gender rows and reports the text of the tapped row's label to the listener, closing
 * the dialog on any tap. Each row gets its own listener instance that remembers its label.
 */
package com.garrovia.unity.unitynet.ld.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;

public class XingBieDialog extends Dialog {

    private Context context;
    private LinearLayout nan_onClick;
    private LinearLayout nv_onClick;
    private LinearLayout baomi_onClick;

    private TextView nan_tv;
    private TextView nv_tv;
    private TextView baomi_tv;

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        public void onok(String gender);

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    public XingBieDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_xingbie);
        init();
    }

    private void init() {
        nan_onClick = (LinearLayout) findViewById(R.id.nan_onClick);
        nv_onClick = (LinearLayout) findViewById(R.id.nv_onClick);
        baomi_onClick = (LinearLayout) findViewById(R.id.baomi_onClick);

        nan_tv = (TextView) findViewById(R.id.nan_tv);
        nv_tv = (TextView) findViewById(R.id.nv_tv);
        baomi_tv = (TextView) findViewById(R.id.baomi_tv);

        // Labels are read once here, after setContentView, so the value reported is whatever text
        // the layout gave each label. Later changes to those TextViews are not picked up.
        nan_onClick.setOnClickListener(new clickListener(nan_tv.getText().toString()));
        nv_onClick.setOnClickListener(new clickListener(nv_tv.getText().toString()));
        baomi_onClick.setOnClickListener(new clickListener(baomi_tv.getText().toString()));
    }

    private class clickListener implements View.OnClickListener {

        /**
         * Gender text fixed at construction; it is the exact string passed to onok.
         */
        private String res;

        public clickListener(String res) {
            this.res = res;
        }

        @Override
        public void onClick(View v) {
            // No confirm step: the dialog closes and reports the choice in one tap, and the row
            // view v is not consulted.
            dismiss();
            clickListenerInterface.onok(res);
        }
    }
}
