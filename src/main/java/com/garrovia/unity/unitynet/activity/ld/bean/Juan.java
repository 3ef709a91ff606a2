/*
 * Serializable, immutable wrapper around one voucher code string, so a list of them can travel
 * inside an Intent extra.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

import java.io.Serializable;

//券码 (随 Juans 放进 Intent)
public class Juan implements Serializable {
    private String changCode;

    public Juan(String changCode) {
        this.changCode = changCode;
    }

    public String getChangCode() {
        return changCode;
    }
}
