/*
 * Carries one line of a confirmed order (product name, image, id, prices and quantity) as plain
 * strings, set and read through getters and setters with no parsing or checks.
 */
package com.garrovia.unity.unitynet.bean;

public class Confirm_order_Bean {

    /**
     * All values stay strings, prices included, so callers must parse them before doing any
     * arithmetic.
     */
    private String actualprice, picheadimg, productName, singleprice,id;
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getActualprice() {
        return actualprice;
    }

    public void setActualprice(String actualprice) {
        this.actualprice = actualprice;
    }

    public String getPicheadimg() {
        return picheadimg;
    }

    public void setPicheadimg(String picheadimg) {
        this.picheadimg = picheadimg;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSingleprice() {
        return singleprice;
    }

    public void setSingleprice(String singleprice) {
        this.singleprice = singleprice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
