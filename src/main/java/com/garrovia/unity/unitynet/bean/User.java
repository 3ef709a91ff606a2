/*
 * Holds the user profile from find_user. Every field is a string, including numeric ones such as
 * age, balance and integral. Only showName, storeName, mail, commandName and sex can be read back;
 * all other fields are set but never read in this class.
 */
package com.garrovia.unity.unitynet.bean;

//用户信息 (find_user 的 user)
public class User {
    /**
     * id, accountId and rankId are strings, unlike the numeric ids in the order beans.
     */
    private String id;
    private String accountId;
    private String rankId;
    private String userRealName;
    private String showName;
    private String birthday;
    private String headPhoto;
    /**
     * Age is a string, so any comparison or arithmetic must parse it first.
     */
    private String age;
    private String recommendId;
    /**
     * balance and integral are strings; nothing here parses or checks them.
     */
    private String balance;
    private String zodiac;
    private String constellation;
    private String signature;
    private String address;
    /**
     * Write-only, like most fields here.
     */
    private String idCard;
    private String storeName;
    private String preloginTime;
    private String phoneNum;
    private String mail;
    private String integral;
    private String status;
    private String commandName;
    /**
     * Kept as the raw string; this class checks no values.
     */
    private String sex;

    public void setId(String id) {
        this.id = id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setPreloginTime(String preloginTime) {
        this.preloginTime = preloginTime;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
