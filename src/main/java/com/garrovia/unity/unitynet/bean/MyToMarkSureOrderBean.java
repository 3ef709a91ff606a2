/*
 * Holds one item on the confirm-order screen, whether it comes from the cart_goodapp dataList or
 * from a direct purchase. It carries the product, its chosen attribute, stock, sales, prices and
 * quantity. Only productName, price, productPic and num can be read back; every other field is
 * write-only here.
 */
package com.garrovia.unity.unitynet.bean;

//确认订单商品 (cart_goodapp 的 dataList 元素或直接购买)
public class MyToMarkSureOrderBean {
    private int id;
    private int productId;
    private String type;
    private String prickUpCode;
    private String productName;
    /**
     * goodsSn is a long, unlike the int ids beside it.
     */
    private long goodsSn;
    private String spec;
    private int stock;
    private int sales;
    /**
     * Links the item to the attribute the buyer picked; stored but never read here.
     */
    private int productAttrId;
    /**
     * Price and displayPrice are both doubles, but only price has a getter, so only price is
     * visible to readers of this bean.
     */
    private double price;
    private double displayPrice;
    private String createTime;
    private String updateTime;
    private String version;
    private String productPic;
    /**
     * expressFee is a string here, so it must be parsed before it can be added to a price.
     */
    private String expressFee;
    private String status;
    /**
     * The quantity bought stays 0 until setNum is called, so price × num is 0 for an unset item.
     */
    private int num;

    public void setId(int id) {
        this.id = id;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrickUpCode(String prickUpCode) {
        this.prickUpCode = prickUpCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setGoodsSn(long goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setProductAttrId(int productAttrId) {
        this.productAttrId = productAttrId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDisplayPrice(double displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
