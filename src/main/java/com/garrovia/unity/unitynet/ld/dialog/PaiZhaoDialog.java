/*
 * Photo-source dialog with no title bar. A tap on either of its two options dismisses it and then
 * calls paiZhao or xiangce on the listener given to setClicklistener. The dialog has no way to
 * report a cancel, so the caller hears nothing when it is closed without a choice.
 */
package com.garrovia.unity.unitynet.ld.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;

/**
 * Chooses the photo source: camera (拍照) or album (相册).
 */
public class PaiZhaoDialog extends Dialog {

    /**
     * Must be set before the user taps an option, because onClick calls it without a null check.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        /**
         * 拍照
         */
        public void paiZhao();

        /**
         * 相册
         */
        public void xiangce();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public PaiZhaoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_paizhao);
        init();
    }

    private void init() {
        TextView paizhao_paizhao = (TextView) findViewById(R.id.paizhao_paizhao);
        TextView paizhao_xiangce = (TextView) findViewById(R.id.paizhao_xiangce);
        // Each option gets its own instance of the same listener class. That class tells the
        // options apart by view id, so a new option needs a case below as well.
        paizhao_paizhao.setOnClickListener(new clickListener());
        paizhao_xiangce.setOnClickListener(new clickListener());
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Closes first, then reports; the caller's callbacks do not dismiss the dialog.
            dismiss();
            int id = v.getId();
            switch (id) {
                // An id that matches neither case only dismisses, without calling the listener.
                case R.id.paizhao_paizhao:
                    clickListenerInterface.paiZhao();
                    break;
                case R.id.paizhao_xiangce:
                    clickListenerInterface.xiangce();
                    break;
                default:
                    break;
            }
        }
    }
}
