/*
 * Carries one product line of an order being confirmed. Gson fills it, or code fills it through
 * the setters. The getters expose what the order screen reads back: name, count, picture, prices
 * and update time.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean;

//确认订单的商品 (cart_goodapp 的 dataList 元素, Gson 或手动)
public class GoodsEntity {
    private String productName;
    private int num;
    private long productId;
    private String productPic;
    /**
     * Boxed, so getExpressFee returns null when Gson found no expressFee key. The primitive price
     * reads 0 in the same case.
     */
    private Double expressFee;
    private double price;
    private String updateTime;
    private Long productAttrId;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public Double getExpressFee() {
        return expressFee;
    }

    /**
     * Takes a primitive and boxes it, so once this is called the getter never returns null.
     */
    public void setExpressFee(double expressFee) {
        this.expressFee = expressFee;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setProductAttrId(long productAttrId) {
        this.productAttrId = productAttrId;
    }
}
