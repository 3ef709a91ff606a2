/*
 * Immutable message that carries only the list position of the cart row whose check state is being
 * reported.
 */
package com.garrovia.unity.unitynet.activity.adapter;

//购物车勾选 EventBus
public class CbBean {
    private int position;

    public CbBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
