package com.garrovia.unity.unitynet.activity.Activity_Home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;

//车险界面
public class Activity_Home_chexian extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_chexian);

        ActivityCollector.addActivity(this);
        find();
    }

    public void find() {
        ImageView register_left_back = (ImageView) findViewById(R.id.register_left_back);
        register_left_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
