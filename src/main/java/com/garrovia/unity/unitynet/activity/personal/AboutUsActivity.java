/*
 * Reuses the WoDeQiCheActivity screen as the about page. The title bar is relabelled, and
 * wodeqiche_text, which stays visible here, shows the app name from resources, a space, and the
 * version name returned by ToastUtil.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.WoDeQiCheActivity;
import com.garrovia.unity.unitynet.util.ToastUtil;

//关于我们界面: the app's name and version
public class AboutUsActivity extends WoDeQiCheActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.Bar_name)).setText("关于我们");
        ((TextView) findViewById(R.id.wodeqiche_text)).setText(getString(R.string.app_name) + " " + ToastUtil.getAppVersionName(this));
    }
}
