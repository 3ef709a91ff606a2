/*
 * Holds one product cell: id, name, price, view count, express fee and image, all kept as strings.
 * Every field except expressFee has both getter and setter.
 */
package com.garrovia.unity.unitynet.bean;

//商品格子
public class GidView_bean {
    private String id;
    private String productName;
    /**
     * Price is a string, for example "19.90", so totals or comparisons need parsing first.
     */
    private String price;
    private String viewNum;
    private String expressFee;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Write-only here: no getter reads expressFee back.
     */
    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
