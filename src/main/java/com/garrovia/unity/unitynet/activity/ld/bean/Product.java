/*
 * Read-only product row filled by Gson from JSON fields whose names match these members. Every
 * value is kept as a string, including price and sales, and there are no setters.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

//商品列表项 (Gson)
public class Product {
    private String id;
    private String picHeadImg;
    private String productName;
    private String shopAddress;
    private String price;
    private String sales;

    public String getId() {
        return id;
    }

    public String getPicHeadImg() {
        return picHeadImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getPrice() {
        return price;
    }

    public String getSales() {
        return sales;
    }
}
