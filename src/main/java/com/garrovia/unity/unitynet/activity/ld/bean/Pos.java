/*
 * Immutable message carrying the integer position of the tapped item in the local service list.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

//本地服务列表点击 EventBus
public class Pos {
    private int i;

    public Pos(int i) {
        this.i = i;
    }

    public int getI() {
        return i;
    }
}
