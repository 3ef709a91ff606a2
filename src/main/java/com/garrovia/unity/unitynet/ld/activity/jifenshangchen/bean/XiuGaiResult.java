/*
 * Immutable pair of strings posted over EventBus for a personal-info change, with the same shape
 * as Result.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean;

//修改个人信息结果 EventBus
public class XiuGaiResult {
    private String res;
    private String zhuantai;

    public XiuGaiResult(String res, String zhuantai) {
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
