/*
 * Gson fills the name and product list of one category from the findby_catagorysubapp dataList;
 * nothing sets the fields after that.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean;

import com.garrovia.unity.unitynet.activity.ld.bean.Product;

import java.util.List;

//分类及其商品 (findby_catagorysubapp 的 dataList 元素, Gson)
public class CatagoryEntity {
    /**
     * Both fields stay null when the JSON lacks those keys.
     */
    private String name;
    private List<Product> list;

    public String getName() {
        return name;
    }

    public List<Product> getList() {
        return list;
    }
}
