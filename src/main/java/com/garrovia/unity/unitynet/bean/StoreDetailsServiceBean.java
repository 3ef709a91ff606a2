/*
 * Holds one service offered by a store: id, name, head image, sales count and price. Every field
 * has both getter and setter.
 */
package com.garrovia.unity.unitynet.bean;

//门店的服务
public class StoreDetailsServiceBean {
    private int id;
    private String productName;
    private String picHeadImg;
    private int sales;
    /**
     * Price is an int, so fractional amounts cannot be held.
     */
    private int price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPicHeadImg() {
        return picHeadImg;
    }

    public void setPicHeadImg(String picHeadImg) {
        this.picHeadImg = picHeadImg;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
