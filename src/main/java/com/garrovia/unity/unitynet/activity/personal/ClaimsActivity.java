/*
 * Reuses the WoDeQiCheActivity screen as the claims page: the title bar is relabelled and the
 * wodeqiche_text view is hidden.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.WoDeQiCheActivity;

//我的理赔界面: its title bar with back
public class ClaimsActivity extends WoDeQiCheActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the views looked up below already exist; this class sets no layout of
        // its own.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.Bar_name)).setText("我的理赔");
        findViewById(R.id.wodeqiche_text).setVisibility(View.GONE);
    }
}
