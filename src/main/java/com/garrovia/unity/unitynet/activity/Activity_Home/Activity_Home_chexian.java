/*
 * Reuses the WoDeQiCheActivity screen as the insurance page: once the parent has built its views,
 * the title bar is relabelled and the wodeqiche_text view is hidden.
 */
package com.garrovia.unity.unitynet.activity.Activity_Home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.WoDeQiCheActivity;

//车险界面: its title bar with back
public class Activity_Home_chexian extends WoDeQiCheActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so that the views looked up below already exist; this class sets no layout of
        // its own.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.Bar_name)).setText("车险");
        findViewById(R.id.wodeqiche_text).setVisibility(View.GONE);
    }
}
