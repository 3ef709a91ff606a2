/*
 * Mutable holder for one filter option: an id, a display name and a selection flag kept as a
 * string. There are plain getter and setter pairs with no validation, so any of them may be null.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

//筛选选项(二级分类/排序/区域), onClick 为 "y" 表示选中
public class FenLeiBean {
    private String id;
    private String name;
    private String onClick;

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
}
