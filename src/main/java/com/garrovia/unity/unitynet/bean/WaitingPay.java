package com.garrovia.unity.unitynet.bean;

//待付款订单 (orderdfkapp 的 dataList 元素)
public class WaitingPay extends AllOrderBean {
}
