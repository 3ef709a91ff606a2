/*
 * Edits an email address in a title-less dialog prefilled with res. The entered text goes to the
 * listener once it is non-empty.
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

public class YouXiangDialog extends Dialog {

    private Context context;
    private String res;


    private EditText youxiang_res;

    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        public void onok(String email);


    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    public YouXiangDialog(Context context, String res) {
        super(context);
        this.context = context;
        this.res = res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The feature request precedes setContentView, the only point where Android allows it.
        setContentView(R.layout.dialog_youxiang);
        init();

    }

    private void init() {
        // The input and confirm views are found by the nicheng_res and nicheng_ok ids inside
        // dialog_youxiang, and the click switch below matches the same confirm id.
        youxiang_res = (EditText) findViewById(R.id.nicheng_res);
        TextView youxiang_ok = (TextView) findViewById(R.id.nicheng_ok);

        youxiang_res.setText(res);
        youxiang_ok.setOnClickListener(new clickListener());
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.nicheng_ok:
                    // Emptiness is the only check, so "abc" is accepted as an email. An empty
                    // field shows a toast and keeps the dialog open.
                    if (youxiang_res.getText().toString().isEmpty()) {
                        ToastUtil.tsUtil("请填写邮箱~");
                    } else {
                        // Closes first, then passes the text exactly as typed.
                        dismiss();
                        clickListenerInterface.onok(youxiang_res.getText().toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
