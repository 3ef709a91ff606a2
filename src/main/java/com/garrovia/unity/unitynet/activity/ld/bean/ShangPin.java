/*
 * Mutable product record with the same six fields as JsonArray: id, image path, unit price, name,
 * actual price and quantity. Setters store values unchecked. toString lists all six in declaration
 * order behind a ShangPin prefix and wraps the two text fields in single quotes, e.g.
 * ShangPin{id=3, picheadimg='a.jpg', ...}.
 */
package com.garrovia.unity.unitynet.activity.ld.bean;

public class ShangPin {

 private int id;
 private String picheadimg;
 private int singleprice;
 private String productName;
 private int actualprice;
 private int num;



 @Override
 public String toString() {
  return "ShangPin{" +
          "id=" + id +
          ", picheadimg='" + picheadimg + '\'' +
          ", singleprice=" + singleprice +
          ", productName='" + productName + '\'' +
          ", actualprice=" + actualprice +
          ", num=" + num +
          '}';
 }

 public int getId() {
  return id;
 }

 public void setId(int id) {
  this.id = id;
 }

 public String getPicheadimg() {
  return picheadimg;
 }

 public void setPicheadimg(String picheadimg) {
  this.picheadimg = picheadimg;
 }

 public int getSingleprice() {
  return singleprice;
 }

 public void setSingleprice(int singleprice) {
  this.singleprice = singleprice;
 }

 public String getProductName() {
  return productName;
 }

 public void setProductName(String productName) {
  this.productName = productName;
 }

 public int getActualprice() {
  return actualprice;
 }

 public void setActualprice(int actualprice) {
  this.actualprice = actualprice;
 }

 public int getNum() {
  return num;
 }

 public void setNum(int num) {
  this.num = num;
 }
}
