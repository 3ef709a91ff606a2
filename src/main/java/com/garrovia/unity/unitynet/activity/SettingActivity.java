/*
 * Settings screen with a back arrow, an about-us entry, a clear-cache entry and a logout text, all
 * routed through one onClick switch on the view id. onCreate sets the layout and registers with
 * ActivityCollector before calling bindViews. That order is required because bindViews looks the
 * views up in the layout that setContentView has just loaded.
 */
package com.garrovia.unity.unitynet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.activity.personal.AboutUsActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private LinearLayout mLin_setting_aboutus;
    private LinearLayout lin_setting_toremove;
    private TextView tuichu;

    /**
     * Each of the four views gets this activity as its click listener; if an id were missing from
     * activity_setting, findViewById would return null and the setOnClickListener call would fail.
     */
    public void bindViews() {
        mBack = (ImageView) findViewById(R.id.register_left_back);
        mLin_setting_aboutus = (LinearLayout) findViewById(R.id.lin_setting_aboutus);

        lin_setting_toremove = (LinearLayout) findViewById(R.id.lin_setting_toremove);
        tuichu = (TextView) findViewById(R.id.tuichu);

        mLin_setting_aboutus.setOnClickListener(this);
        tuichu.setOnClickListener(this);
        lin_setting_toremove.setOnClickListener(this);

        mBack.setOnClickListener(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityCollector.addActivity(this);
        bindViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_left_back:
                finish();
                break;
            case R.id.lin_setting_aboutus:
                Intent intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            // This branch only shows a success toast; no other work is done here.
            case R.id.lin_setting_toremove:
                ToastUtil.tsUtil("清除缓存成功！");
                break;
            case R.id.tuichu:
                // qk() is called on the shared SharedPreferencesUtil instance before leaving.
                // finish() does not stop this method, so LoginActivity is still started after it.
                SharedPreferencesUtil.getInstance().qk();
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }
}
