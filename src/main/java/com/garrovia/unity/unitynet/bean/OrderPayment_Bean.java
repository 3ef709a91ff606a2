/*
 * Seven private string fields for a payment record; the class declares no accessors or
 * constructor.
 */
package com.garrovia.unity.unitynet.bean;

//支付页面bean
public class OrderPayment_Bean {
    private String id;
    private String username;
    private String payerName;
    private String orderId;
    private String cost;
    private String status;
    private String createTime;
}
