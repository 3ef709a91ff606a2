/*
 * Adds a nested option list, so a first-level entry carries its own id, name and flag as well as
 * its child options.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

import java.util.List;

//服务一级分类及其二级分类
public class FenLeiMainBean extends FenLeiBean {
    private List<FenLeiBean> fenLeiBeanList;

    public List<FenLeiBean> getFenLeiBeanList() {
        return fenLeiBeanList;
    }

    public void setFenLeiBeanList(List<FenLeiBean> fenLeiBeanList) {
        this.fenLeiBeanList = fenLeiBeanList;
    }
}
