/*
 * Immutable pair of strings posted over EventBus for a personal-info query. The constructor sets
 * both fields, and neither changes afterwards.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean;

//查询个人信息结果 EventBus
public class Result {
    private String res;
    private String zhuantai;

    public Result(String res, String zhuantai) {
        this.res = res;
        this.zhuantai = zhuantai;
    }

    public String getRes() {
        return res;
    }

    public String getZhuantai() {
        return zhuantai;
    }
}
