/*
 * Holds one order from the orderdfkapp dataList: shop, buyer, seller, status, payment, amounts,
 * remarks and timestamps, plus its goods as JsonArrayBean items. Only id, status, type and
 * jsonArray have getters, and every other field is written through its setter alone. WaitingPay,
 * TakeGoods and EvaluationBean extend it unchanged, so the same fields serve each order tab.
 */
package com.garrovia.unity.unitynet.bean;

import com.garrovia.unity.unitynet.activity.ld.bean.JsonArray;

import java.util.List;

//全部订单 (orderdfkapp 的 dataList 元素)
public class AllOrderBean {
    /**
     * The id is a long, while shopId and userId are ints, so order ids wider than an int still fit
     * here.
     */
    private long id;
    private int shopId;
    private String shopName;
    private int userId;
    private String userName;
    private String sellerUserId;
    private String sellerUserName;
    /**
     * Stored as the string the source sends; nothing here checks or maps its values.
     */
    private String status;
    private String payType;
    /**
     * The amount is an int, while expressFee, useIntegral and sentIntegral are strings that a
     * caller must parse before doing arithmetic.
     */
    private int amount;
    private String expressFee;
    private String useIntegral;
    private String sentIntegral;
    private String remark;
    /**
     * Read back through getType, together with status, to tell orders apart.
     */
    private String type;
    private String sellerRemark;
    private String version;
    private String createTime;
    private String updateTime;
    /**
     * Stays null until setJsonArray is called, so an order without goods gives null rather than an
     * empty list.
     */
    private List<JsonArrayBean> jsonArray;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public void setSellerUserName(String sellerUserName) {
        this.sellerUserName = sellerUserName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public void setUseIntegral(String useIntegral) {
        this.useIntegral = useIntegral;
    }

    public void setSentIntegral(String sentIntegral) {
        this.sentIntegral = sentIntegral;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSellerRemark(String sellerRemark) {
        this.sellerRemark = sellerRemark;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this order's goods too.
     */
    public List<JsonArrayBean> getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(List<JsonArrayBean> jsonArray) {
        this.jsonArray = jsonArray;
    }

    //订单商品, 与 JsonArray 相同
    public class JsonArrayBean extends JsonArray {
    }
}
