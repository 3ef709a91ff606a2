package com.garrovia.unity.unitynet.bean;

//待发货/待收货订单 (orderdfkapp 的 dataList 元素)
public class TakeGoods extends AllOrderBean {
}
