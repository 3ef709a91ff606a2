/*
 * Builds a window with no title, inflates dialog_queren_util and fills it from the four strings
 * given to the constructor. Both buttons share one listener class, which dispatches on the view id
 * to the registered ClickListenerInterface. setClicklistener has to be called before a button can
 * be tapped, because the dispatch calls the stored interface without checking it.
 */
package com.garrovia.unity.unitynet.activity.ld.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;

/**
 * Yes/no confirmation with the caller's texts. An empty title is hidden. The buttons only report
 * to the listener; the callers dismiss the dialog themselves.
 */
public class QueRenUtilDialog extends Dialog {

    private String title;
    private String msg;
    private String noText;
    private String yesText;

    /**
     * Receives the button taps; set through setClicklistener, where each call replaces the
     * previous listener.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        public void onok();

        public void onno();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Only stores the texts; nothing is inflated until the dialog is first shown and onCreate
     * runs, so the strings are read at that point.
     */
    public QueRenUtilDialog(Context context, String title, String msg, String noText, String yesText) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.noText = noText;
        this.yesText = yesText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_queren_util);
        // init must follow setContentView, since every lookup it makes searches the inflated
        // layout.
        init();
    }

    private void init() {
        TextView queren_util_title = (TextView) findViewById(R.id.queren_util_title);
        TextView queren_util_msg = (TextView) findViewById(R.id.queren_util_msg);
        TextView queren_util_no = (TextView) findViewById(R.id.queren_util_no);
        TextView queren_util_ok = (TextView) findViewById(R.id.queren_util_ok);

        // title must be non-null because isEmpty is called on it directly; an empty string hides
        // the title row with GONE, so the row takes no space.
        if (title.isEmpty()) {
            queren_util_title.setVisibility(View.GONE);
        } else {
            queren_util_title.setText(title);
        }
        queren_util_msg.setText(msg);
        queren_util_no.setText(noText);
        queren_util_ok.setText(yesText);
        // Two separate instances of the same class; which button was tapped is decided by view id
        // in onClick, not by the instance.
        queren_util_no.setOnClickListener(new clickListener());
        queren_util_ok.setOnClickListener(new clickListener());
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.queren_util_ok:
                    clickListenerInterface.onok();
                    break;
                case R.id.queren_util_no:
                    clickListenerInterface.onno();
                    break;
                // Any other view id does nothing.
                default:
                    break;
            }
        }
    }
}
