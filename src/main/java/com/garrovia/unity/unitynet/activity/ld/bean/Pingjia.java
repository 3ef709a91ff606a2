/*
 * Message carrying one integer that is fixed at construction; receivers can read only the
 * message's type.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

//评价完成 EventBus
public class Pingjia {
    private int i;

    public Pingjia(int i) {
        this.i = i;
    }
}
