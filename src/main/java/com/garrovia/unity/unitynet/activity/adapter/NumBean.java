/*
 * Immutable quantity-change message, fixed at construction: the new count as text, the item id,
 * the TextView that shows the count, and the row position.
 */
package com.garrovia.unity.unitynet.activity.adapter;

import android.widget.TextView;

//购物车数量 EventBus
public class NumBean {
    private String num;
    private String id;
    /**
     * Holds a live view reference, so whoever receives the message can write to that row's count
     * display directly.
     */
    private TextView textView;
    private int position;

    public NumBean(String num, String id, TextView textView, int position) {
        this.num = num;
        this.id = id;
        this.textView = textView;
        this.position = position;
    }

    public String getNum() {
        return num;
    }

    public String getId() {
        return id;
    }

    public TextView getTextView() {
        return textView;
    }

    public int getPosition() {
        return position;
    }
}
