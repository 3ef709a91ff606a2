/*
 * Reports a user as logged in only when the stored "token" and "tel" values are both non-empty
 * strings.
 */
package com.garrovia.unity.unitynet.ld.util;

import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;

/**
 *  是否登录
 */

public class LoginUtil {

    public static boolean shifouLogin(){

        if (!SharedPreferencesUtil.getInstance().get("token").equals("")&&!SharedPreferencesUtil.getInstance().get("tel").equals("")){
            return true;
        }else{
            return false;
        }
    }
}
