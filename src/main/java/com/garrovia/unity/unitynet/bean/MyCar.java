/*
 * Neither field has a setter or constructor, so code in this class never assigns them.
 */
package com.garrovia.unity.unitynet.bean;

//我的车辆
public class MyCar {
    private String id;
    private String carNum;

    public String getId() {
        return id;
    }

    public String getCarNum() {
        return carNum;
    }
}
