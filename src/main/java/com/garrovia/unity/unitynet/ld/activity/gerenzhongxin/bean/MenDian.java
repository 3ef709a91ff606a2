package com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.bean;

//门店 (SuperMark 的 data 元素, Gson)
public class MenDian {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
