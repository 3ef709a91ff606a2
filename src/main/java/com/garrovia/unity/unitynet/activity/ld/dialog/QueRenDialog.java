package com.garrovia.unity.unitynet.activity.ld.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;

/**
 * Confirms an exchange ("确定兑换"). The buttons only report to the listener; the caller dismisses
 * the dialog itself.
 */
public class QueRenDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        public void onok();

        public void onno();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public QueRenDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_queren);
        init();
    }

    private void init() {
        TextView queren_no = (TextView) findViewById(R.id.queren_no);
        TextView queren_ok = (TextView) findViewById(R.id.queren_ok);
        queren_no.setOnClickListener(new clickListener());
        queren_ok.setOnClickListener(new clickListener());
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.queren_ok:
                    clickListenerInterface.onok();
                    break;
                case R.id.queren_no:
                    clickListenerInterface.onno();
                    break;
                default:
                    break;
            }
        }
    }
}
