/*
 * Shows four activities as tabs of a TabActivity and switches between them from radio buttons.
 * find runs from onCreate after the layout is set. It calls setup, then adds the tabs in a fixed
 * order, so indexes 0 to 3 are IntegraFragmemt, GouWuCheFragment, PhysicalStoreFragment and
 * Unity_Home. It then registers this activity as the click listener of the buttons. onClick turns
 * a button id into one of those tab indexes.
 */
package com.garrovia.unity.unitynet.unity.home_page;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Unity_Home;
import com.garrovia.unity.unitynet.activity.fragment.IntegraFragmemt;
import com.garrovia.unity.unitynet.activity.fragment.PhysicalStoreFragment;
import com.garrovia.unity.unitynet.ld.fragment.gouwuche.GouWuCheFragment;

public class UnityTabhost extends TabActivity implements View.OnClickListener {
    private RadioButton myraidoid1, myraidoid2, myraidoid3, myraidoid4, myraidoid5;
    TabHost tabhost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_tabhost);
        find();
    }

    public void find() {

        myraidoid1 = (RadioButton) findViewById(R.id.myraidoid1);
        myraidoid3 = (RadioButton) findViewById(R.id.myraidoid3);
        myraidoid5 = (RadioButton) findViewById(R.id.myraidoid5);
        tabhost = getTabHost();
        // setup is called before any addTab.
        tabhost.setup();
        // Each tab gets its index from the order of these calls. The indicator strings "22" to
        // "55" label the tabs.
        tabhost.addTab(tabhost.newTabSpec("tag2").setContent(new Intent(getApplicationContext(), IntegraFragmemt.class)).setIndicator("22"));
        tabhost.addTab(tabhost.newTabSpec("tag3").setContent(new Intent(getApplicationContext(), GouWuCheFragment.class)).setIndicator("33"));
        tabhost.addTab(tabhost.newTabSpec("tag4").setContent(new Intent(getApplicationContext(), PhysicalStoreFragment.class)).setIndicator("44"));
        tabhost.addTab(tabhost.newTabSpec("tag5").setContent(new Intent(getApplicationContext(), Unity_Home.class)).setIndicator("55"));
        myraidoid1.setOnClickListener(this);
        // myraidoid2 and myraidoid4 are never looked up
        if (myraidoid2 != null) {
            myraidoid2.setOnClickListener(this);
        }
        myraidoid3.setOnClickListener(this);
        if (myraidoid4 != null) {
            myraidoid4.setOnClickListener(this);
        }
        myraidoid5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // myraidoid1 selects tab 0 (IntegraFragmemt), myraidoid3 selects tab 1 (GouWuCheFragment)
        // and myraidoid5 selects tab 3 (Unity_Home). Any other id leaves the current tab
        // unchanged.
        switch (v.getId()) {
            case R.id.myraidoid1:
                tabhost.setCurrentTab(0);
                break;
            case R.id.myraidoid3:
                tabhost.setCurrentTab(1);
                break;
            case R.id.myraidoid5:
                tabhost.setCurrentTab(3);
                break;
        }
    }
}
