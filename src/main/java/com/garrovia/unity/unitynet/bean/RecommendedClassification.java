/*
 * Holds a recommended category from the findby_catagorysubapp dataList: its name and a list of
 * ListBean products. Each product has an id and a head image.
 */
package com.garrovia.unity.unitynet.bean;

import java.util.List;

//推荐分类及其商品 (findby_catagorysubapp 的 dataList 元素)
public class RecommendedClassification {
    private int id;
    private String name;
    /**
     * Null until setList is called.
     */
    private List<ListBean> list;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Inner non-static class, so each instance holds a reference to its RecommendedClassification.
     */
    public class ListBean {
        private int id;
        private String picHeadImg;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPicHeadImg() {
            return picHeadImg;
        }

        public void setPicHeadImg(String picHeadImg) {
            this.picHeadImg = picHeadImg;
        }
    }
}
