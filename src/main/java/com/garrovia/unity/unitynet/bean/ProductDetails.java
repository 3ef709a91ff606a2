/*
 * Holds a product detail: its main DataBean and the list of attribute choices. The outer class and
 * both nested classes implement Serializable so the object can travel in an Intent. Both nested
 * classes are inner, non-static classes, so each instance keeps a reference to its ProductDetails,
 * and serializing a nested bean also writes that enclosing object.
 */
package com.garrovia.unity.unitynet.bean;

import java.io.Serializable;
import java.util.List;

//商品详情 (productDetailapp 的 data 与 productAttr), 规格列表随 Intent 传递
public class ProductDetails implements Serializable {
    /**
     * Null until setData is called, so getData().getId() fails on an unfilled instance.
     */
    private DataBean data;
    /**
     * No getter exists for productAttr in this class; it is only set.
     */
    private List<ProductAttrBean> productAttr;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setProductAttr(List<ProductAttrBean> productAttr) {
        this.productAttr = productAttr;
    }

    /**
     * Inner class: constructing it needs an enclosing ProductDetails, and serializing it carries
     * that ProductDetails along.
     */
    public class DataBean implements Serializable {
        private int id;
        private String productName;
        /**
         * Price and expressFee are ints, so a price such as 19.5 cannot be held here.
         */
        private int price;
        private int brandId;
        private int expressFee;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public int getExpressFee() {
            return expressFee;
        }

        public void setExpressFee(int expressFee) {
            this.expressFee = expressFee;
        }
    }

    /**
     * One attribute choice; MyPopWindowAdapter shows its attrValue as a row. attrId links the
     * value to its attribute.
     */
    public class ProductAttrBean implements Serializable {
        private int id;
        private String attrName;
        private String attrValue;
        private int attrId;
        /**
         * goodPrice is an int, stored apart from DataBean.price.
         */
        private int goodPrice;

        public void setId(int id) {
            this.id = id;
        }

        public String getAttrName() {
            return attrName;
        }

        public void setAttrName(String attrName) {
            this.attrName = attrName;
        }

        public String getAttrValue() {
            return attrValue;
        }

        public void setAttrValue(String attrValue) {
            this.attrValue = attrValue;
        }

        public int getAttrId() {
            return attrId;
        }

        public void setAttrId(int attrId) {
            this.attrId = attrId;
        }

        public int getGoodPrice() {
            return goodPrice;
        }

        public void setGoodPrice(int goodPrice) {
            this.goodPrice = goodPrice;
        }
    }
}
