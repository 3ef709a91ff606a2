/*
 * Holds one search result: id, name, type, head image, view count and price. type is the only
 * field with a setter and no getter.
 */
package com.garrovia.unity.unitynet.bean;

//搜索结果
public class UserSearch {
    private int id;
    private String productName;
    private String type;
    private String picHeadImg;
    /**
     * viewNum is a string, while price is an int.
     */
    private String viewNum;
    /**
     * Price is an int, so fractional values cannot be held.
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

    public void setType(String type) {
        this.type = type;
    }

    public String getPicHeadImg() {
        return picHeadImg;
    }

    public void setPicHeadImg(String picHeadImg) {
        this.picHeadImg = picHeadImg;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
