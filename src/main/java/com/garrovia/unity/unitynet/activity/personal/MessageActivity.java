package com.garrovia.unity.unitynet.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.WoDeQiCheActivity;

//消息界面: its title bar with back
public class MessageActivity extends WoDeQiCheActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.Bar_name)).setText("消息");
    }
}
