/*
 * Activity base that wraps starting another activity with at most one extra of type String, int,
 * boolean or Serializable, and reads such extras back from the incoming intent under the same key.
 * The caller and the started screen must agree on each key and its type.
 */
package com.garrovia.unity.unitynet.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;

public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // 界面跳转的方法。

    public void startActivity(Class c) {
        Intent in = new Intent();
        in.setClass(this, c);
        startActivity(in);
    }

    /**
     * Each overload puts one value into a new Bundle under the key, then targets the class
     * explicitly, so the started screen reads it with the matching getter below.
     */
    public void startActivity(Class c, String key, String value) {
        Intent in = new Intent();
        Bundle bn = new Bundle();
        bn.putString(key, value);
        in.putExtras(bn);
        in.setClass(this, c);
        startActivity(in);
    }

    public void startActivity(Class c, String key, int value) {
        Intent in = new Intent();
        Bundle bn = new Bundle();
        bn.putInt(key, value);
        in.putExtras(bn);
        in.setClass(this, c);
        startActivity(in);
    }

    public void startActivity(Class c, String key, boolean value) {
        Intent in = new Intent();
        Bundle bn = new Bundle();
        bn.putBoolean(key, value);
        in.putExtras(bn);
        in.setClass(this, c);
        startActivity(in);
    }

    public void startActivity(Class c, String key, Serializable object
    ) {
        Intent in = new Intent();
        Bundle bn = new Bundle();
        bn.putSerializable(key, object);
        in.putExtras(bn);
        in.setClass(this, c);
        startActivity(in);
    }

    // 后续界面取值的时候进行统一的操作

    public String getIntentStringValue(String key) {
        return getIntent().getStringExtra(key);
    }

    public int getIntentIntValue(String key) {
        // A missing key gives 0, the same as a passed 0.
        return getIntent().getIntExtra(key, 0);
    }

    public boolean getIntentBooleanValue(String key) {
        // A missing key gives false.
        return getIntent().getBooleanExtra(key, false);
    }

    //传对象的获取
    public Object getIntentObjectValue(String key) {
        // Gives null when nothing was stored under the key, and the caller casts the result to the
        // type it expects.
        return getIntent().getSerializableExtra(key);

    }

}
