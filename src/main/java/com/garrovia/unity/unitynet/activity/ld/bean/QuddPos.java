/*
 * Immutable message that pairs an order's list position with a name string saying which order
 * button was pressed.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

//订单按钮点击 EventBus
public class QuddPos {
    private int i;
    private String name;

    public QuddPos(int i, String name) {
        this.i = i;
        this.name = name;
    }

    public int getI() {
        return i;
    }

    public String getName() {
        return name;
    }
}
