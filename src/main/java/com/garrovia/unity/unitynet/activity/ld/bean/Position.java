/*
 * Mutable pair of an int and a String, both required by the constructor and replaceable through
 * setters; it has no other behavior.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

public class Position {
    private int i;
    private String ty;

    public Position(int i, String ty) {
        this.i = i;
        this.ty = ty;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

}
