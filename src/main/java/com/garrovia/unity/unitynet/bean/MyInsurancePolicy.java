package com.garrovia.unity.unitynet.bean;

//我的保单
public class MyInsurancePolicy {
}
