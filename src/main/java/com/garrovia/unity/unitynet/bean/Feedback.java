package com.garrovia.unity.unitynet.bean;

//意见反馈
public class Feedback {
}
