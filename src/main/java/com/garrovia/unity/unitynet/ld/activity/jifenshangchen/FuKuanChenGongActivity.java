/*
 * Shows a fixed screen with two actions: the back bar closes it, and the button opens
 * ShouYeMainActivity.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;

public class FuKuanChenGongActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout Bar_back;
    private TextView Bar_name;
    private Button btn_shouye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fukuanchengong);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Bar_back:
                finish();
                break;
            case R.id.btn_shouye:
                Intent intent = new Intent(this, ShouYeMainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if ShouYeMainActivity is already in the task, the
                // activities above it are finished and it comes to the front instead of a new copy
                // being added on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

        }
    }

    private void initView() {
        btn_shouye = (Button) findViewById(R.id.btn_shouye);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);
        btn_shouye.setOnClickListener(this);
        Bar_back.setOnClickListener(this);
    }
}
