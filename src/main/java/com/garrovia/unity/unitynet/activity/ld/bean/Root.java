/*
 * Mutable record of a product row that adds a status text and a shop name to the id, image path,
 * unit price, name, actual price and quantity. Each field has a plain getter and setter with no
 * validation, so status accepts any string and the prices and quantity accept any int.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

public class Root {

 private int id;
 private String picheadimg;
 private int singleprice;
 private String productName;
 private int actualprice;
 private String status;
 private int num;
 private String shopName;

 public void setShopName(String shopName) {
  this.shopName = shopName;
 }

 public String getShopName() {
  return shopName;
 }

 public void setId(int id) {
  this.id = id;
 }

 public int getId() {
  return id;
 }

 public void setPicheadimg(String picheadimg) {
  this.picheadimg = picheadimg;
 }

 public String getPicheadimg() {
  return picheadimg;
 }

 public void setSingleprice(int singleprice) {
  this.singleprice = singleprice;
 }

 public int getSingleprice() {
  return singleprice;
 }

 public void setProductName(String productName) {
  this.productName = productName;
 }

 public String getProductName() {
  return productName;
 }

 public void setActualprice(int actualprice) {
  this.actualprice = actualprice;
 }

 public int getActualprice() {
  return actualprice;
 }

 public void setStatus(String status) {
  this.status = status;
 }

 public String getStatus() {
  return status;
 }

 public void setNum(int num) {
  this.num = num;
 }

 public int getNum() {
  return num;
 }
}
