/*
 * Mutable holder for one voucher code of a service order, together with its numType string, which
 * this class stores as received without interpreting it.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

//服务订单的券码 (orderdetalapp 的 payNum/nopay 元素)
public class FwTradeOrder {
    private String changCode;
    private String numType;

    public String getChangCode() {
        return changCode;
    }

    public void setChangCode(String changCode) {
        this.changCode = changCode;
    }

    public String getNumType() {
        return numType;
    }

    public void setNumType(String numType) {
        this.numType = numType;
    }
}
