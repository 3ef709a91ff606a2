/*
 * Gson fills one specification of a product (id, name, value and its own price) from the
 * productAttr array of productDetailapp.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean;

//商品规格 (productDetailapp 的 productAttr 元素, Gson)
public class ProductAttr {
    private long id;
    private String attrName;
    private String attrValue;
    /**
     * A price for this specification alone, separate from the product-level goodPrice.
     */
    private double goodPrice;

    public long getId() {
        return id;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public double getGoodPrice() {
        return goodPrice;
    }
}
