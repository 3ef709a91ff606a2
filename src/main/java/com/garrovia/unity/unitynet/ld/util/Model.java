/*
 * Sends user-profile requests and reports each outcome by posting an event on the default EventBus
 * instead of returning it. The query posts a Result and the update posts an XiuGaiResult. Each
 * event carries the raw response text and a status string, "onMySuccess" or "onError", that
 * subscribers can check. Both methods first cancel an earlier request with their own tag.
 * Credentials come from the stored "tel" and "token" values.
 */
package com.garrovia.unity.unitynet.ld.util;

import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.Result;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.XiuGaiResult;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class Model {

    public static void queryGeRenXinXi() {
        // Cancelling by this tag drops a query that is still pending, so a fast repeat does not
        // leave two requests running.
        OkHttpUtils.getInstance().cancelTag("queryGeRenXinXi");
        OkHttpUtils
                .get()
                .tag("queryGeRenXinXi")
                .url("http://203.0.113.29:80/user/find_user")
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        // Subscribers get the raw response text and must parse it themselves.
                        EventBus.getDefault().post(new Result(result,"onMySuccess"));
                    }
                    @Override
                    public void onError(String result) {
                        EventBus.getDefault().post(new Result(result,"onError"));
                    }
                });
    }

    /**
     * key names the single form field to change and res is its new value, e.g. ("5", "sex", "1")
     * posts id=5, the stored access_token and sex=1.
     */
    public static void xiuGaiGeRenXinXi(String id,String key,String res) {
        OkHttpUtils.getInstance().cancelTag("xiuGaiGeRenXinXi");
        OkHttpUtils
                .post()
                .tag("xiuGaiGeRenXinXi")
                .url("http://203.0.113.29:80/admin/user/save")
                .addParams("id", id)
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams(key, res)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        // Same status strings as the query, but wrapped in XiuGaiResult, so
                        // subscribers can tell update replies from query replies.
                        EventBus.getDefault().post(new XiuGaiResult(result,"onMySuccess"));
                    }
                    @Override
                    public void onError(String result) {
                        EventBus.getDefault().post(new XiuGaiResult(result,"onError"));
                    }
                });
    }

}
