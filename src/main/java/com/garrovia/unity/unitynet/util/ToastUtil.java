package com.garrovia.unity.unitynet.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class ToastUtil {

    public static void tsUtil(String text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析异常: the server's reply could not be read.
     */
    public static void tsjsUtil() {
        tsUtil("数据异常，请稍后再试！");
    }

    /**
     * The installed versionName, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
