/*
 * Read-only service order header filled by Gson; amount and payTime stay strings, so any
 * arithmetic or date parsing falls to the caller.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

//服务订单 (orderdetalapp 的 Order, Gson)
public class TradeOrder {
    private String id;
    private String shopName;
    private String amount;
    private String payTime;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayTime() {
        return payTime;
    }
}
