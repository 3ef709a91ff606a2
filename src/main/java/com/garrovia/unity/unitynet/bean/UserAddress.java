/*
 * Holds a shipping address: numeric ids for the user, province, city and county, their names as
 * strings, and the contact and street details. id, address, province, city, county, receiver and
 * phoneNum can be read back; the rest are only set.
 */
package com.garrovia.unity.unitynet.bean;

//收货地址
public class UserAddress {
    /**
     * All ids are longs, so values wider than an int fit.
     */
    private long id;
    private long userId;
    private String postCode;
    private String address;
    /**
     * consignee and receiver are both stored, but only receiver has a getter.
     */
    private String consignee;
    /**
     * The province, city and county ids sit beside their name strings; only the names can be read
     * back.
     */
    private long provinceId;
    private long cityId;
    private long countyId;
    private String status;
    private String createTime;
    private String updateTime;
    private String province;
    private String city;
    private String county;
    private String receiver;
    /**
     * isDefault is a string with a setter only, so nothing here reads it back.
     */
    private String isDefault;
    private String phoneNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCountyId(long countyId) {
        this.countyId = countyId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
