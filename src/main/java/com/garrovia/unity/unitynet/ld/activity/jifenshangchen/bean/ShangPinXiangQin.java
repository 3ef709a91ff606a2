/*
 * Gson fills the product detail read from productDetailapp's data. It holds the id, name, price,
 * express fee, a detail text and the image list, and it has getters only.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean;

import java.util.List;

//积分商城商品详情 (productDetailapp 的 data, Gson)
public class ShangPinXiangQin {
    private long id;
    private String productName;
    private double goodPrice;
    private double expressFee;
    private String detail;
    /**
     * Null when the response has no images array.
     */
    private List<String> images;

    public long getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public double getGoodPrice() {
        return goodPrice;
    }

    public double getExpressFee() {
        return expressFee;
    }

    public String getDetail() {
        return detail;
    }

    public List<String> getImages() {
        return images;
    }
}
