package com.garrovia.unity.unitynet.bean;

//待评价订单 (orderdfkapp 的 dataList 元素)
public class EvaluationBean extends AllOrderBean {
}
