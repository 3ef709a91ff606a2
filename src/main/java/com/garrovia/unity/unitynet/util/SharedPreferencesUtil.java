package com.garrovia.unity.unitynet.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login and chosen-address values (token, tel, jihuo, city, addressId, biaoti, addres, addres2,
 * phone, carNum, carId), kept in their own preferences file "SharedPreferencesUtil", apart from
 * the "unitynet" preferences that many screens use directly.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "SharedPreferencesUtil";

    private static SharedPreferencesUtil instance;

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "".
     */
    public String get(String key) {
        return sp().getString(key, "");
    }

    public String get(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * Written at once, so the next get sees the value.
     */
    public void set(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    /**
     * 清空: log out. Clears every value here, and also the login pair "token"/"username" that the
     * login screen writes into the "unitynet" preferences, and the user "id" the personal centre
     * stores there, so the screens reading those see the user as logged out too. The rest of
     * "unitynet" (such as the guide flag "bobo") stays.
     */
    public void qk() {
        sp().edit().clear().commit();
        MyApplication.getInstance().getSharedPreferences("unitynet", Context.MODE_PRIVATE).edit()
                .remove("token").remove("username").remove("id").commit();
    }
}
