package com.garrovia.unity.unitynet.activity.ld.bean;

import java.util.List;

//服务一级分类及其二级分类
public class FenLeiMainBean {
    private String id;
    private String name;
    private String onClick;
    private List<FenLeiBean> fenLeiBeanList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOnClick() {
        return onClick;
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }

    public List<FenLeiBean> getFenLeiBeanList() {
        return fenLeiBeanList;
    }

    public void setFenLeiBeanList(List<FenLeiBean> fenLeiBeanList) {
        this.fenLeiBeanList = fenLeiBeanList;
    }
}
