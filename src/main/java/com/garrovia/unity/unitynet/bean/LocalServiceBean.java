package com.garrovia.unity.unitynet.bean;

//本地服务页面实体
public class LocalServiceBean {
}
