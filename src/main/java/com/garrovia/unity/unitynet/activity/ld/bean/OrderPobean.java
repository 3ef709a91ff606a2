/*
 * Immutable message carrying a single integer for the order-confirmation quantity.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

//确认订单数量 EventBus
public class OrderPobean {
    private int i;

    public OrderPobean(int i) {
        this.i = i;
    }

    public int getI() {
        return i;
    }
}
