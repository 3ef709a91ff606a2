/*
 * Holds a store from the SuperMark data list. It extends MenDian, which supplies name, and adds
 * id, address, two phone fields and status, all of them write-only.
 */
package com.garrovia.unity.unitynet.bean;

import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.bean.MenDian;

//门店 (SuperMark 的 data 元素), 与 MenDian 相同
public class Store extends MenDian {
    /**
     * These fields are private to Store, so MenDian cannot see them; only getName comes from the
     * parent.
     */
    private int id;
    private String address;
    /**
     * telephonoe and phonne are two separate phone fields, both only set.
     */
    private String telephonoe;
    private String phonne;
    private String status;

    public void setId(int id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTelephonoe(String telephonoe) {
        this.telephonoe = telephonoe;
    }

    public void setPhonne(String phonne) {
        this.phonne = phonne;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
