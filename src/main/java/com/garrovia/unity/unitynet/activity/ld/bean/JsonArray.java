/*
 * Mutable holder for one product row: an id, an image path, a unit price, a name, an actual price
 * and a quantity. Each field has a getter and setter with no checks, so any value is kept as
 * given, including null or a negative number. toString prints all six fields in declaration order
 * behind a JsonArray prefix, for logging.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

public class JsonArray {

 private int id;
 private String picheadimg;
 private int singleprice;
 private String productName;
 private int actualprice;
 private int num;



 @Override
 public String toString() {
  return "JsonArray{" +
          "id=" + id +
          ", picheadimg='" + picheadimg + '\'' +
          ", singleprice=" + singleprice +
          ", productName='" + productName + '\'' +
          ", actualprice=" + actualprice +
          ", num=" + num +
          '}';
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

 public void setNum(int num) {
  this.num = num;
 }

 public int getNum() {
  return num;
 }
}
