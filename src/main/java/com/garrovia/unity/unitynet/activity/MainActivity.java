/*
 * Splash screen that waits two seconds on a Timer, then opens either the guide pages or
 * ShouYeMainActivity, depending on the "bobo" flag that Activity_Unity_page stores in the
 * "unitynet" preferences.
 */
package com.garrovia.unity.unitynet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

    private SharedPreferences sharedPreferences;
    private Boolean guideShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityCollector.addActivity(this);
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        // The default is false, so when the key has never been written the guide is shown.
        guideShown = sharedPreferences.getBoolean("bobo", false);

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread after the 2000 ms delay; both branches
                // finish the splash so Back cannot return to it.
                if (guideShown) {
                    Intent in = new Intent();
                    in.setClass(getApplicationContext(), ShouYeMainActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Intent in = new Intent();
                    in.setClass(MainActivity.this, Activity_Unity_page.class);
                    startActivity(in);
                    finish();
                }
            }
        };
        timer.schedule(task, 2000);
    }
}
