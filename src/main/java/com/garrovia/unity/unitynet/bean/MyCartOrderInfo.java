/*
 * Holds one shopping cart line: product name, price, count, image, ids and a selection flag.
 * buynum, merchants, desc and goodsId are only set, never read here.
 */
package com.garrovia.unity.unitynet.bean;

//购物车商品, onclick 表示勾选
public class MyCartOrderInfo {
    private int buynum;
    private String merchants;
    private String productName;
    /**
     * Price is a double, so a line total such as 19.9 × 3 is computed in floating point.
     */
    private double price;
    private String desc;
    private String ids;
    private String img;
    private int count;
    private String goodsId;
    /**
     * Defaults to false, so a newly built item starts unchecked until setOnclick(true).
     */
    private boolean onclick;

    public void setBuynum(int buynum) {
        this.buynum = buynum;
    }

    public void setMerchants(String merchants) {
        this.merchants = merchants;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }
}
