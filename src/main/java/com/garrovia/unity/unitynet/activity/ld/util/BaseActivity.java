package com.garrovia.unity.unitynet.activity.ld.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;

/**
 * Base of the "ld" screens.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Opens the login screen, for example when the server rejects the stored token.
     */
    public void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }
}
