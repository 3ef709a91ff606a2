/*
 * Collects a referrer phone number in a title-less dialog prefilled with res. The entered text
 * goes to the listener once it is non-empty.
 */
package com.garrovia.unity.unitynet.ld.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.util.ToastUtil;

public class TuiJianRenDialog extends Dialog {

    private Context context;
    /**
     * Prefill value, written into the input field in init.
     */
    private String res;


    private EditText tjr_res;

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        public void onok(String phone);


    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    public TuiJianRenDialog(Context context, String res) {
        super(context);
        this.context = context;
        this.res = res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, while Android still accepts window feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tuijianren);
        init();

    }

    private void init() {
        tjr_res = (EditText) findViewById(R.id.tjr_res);
        TextView tjr_ok = (TextView) findViewById(R.id.tjr_ok);

        tjr_res.setText(res);
        tjr_ok.setOnClickListener(new clickListener());
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tjr_ok:
                    // No number format check is made, so "abc" passes. Only an empty field is held
                    // back, with a toast, while the dialog stays open.
                    if (tjr_res.getText().toString().isEmpty()) {
                        ToastUtil.tsUtil("请填写推荐人号码~");
                    } else {
                        // Closing before the callback means a non-empty entry always ends the
                        // dialog, and the text goes out untrimmed.
                        dismiss();
                        clickListenerInterface.onok(tjr_res.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
