package com.garrovia.unity.unitynet.bean;

//理赔页面bean
public class ClaimsBean {
}
