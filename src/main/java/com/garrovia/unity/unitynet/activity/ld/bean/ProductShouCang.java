package com.garrovia.unity.unitynet.activity.ld.bean;

//收藏的商品 (Gson): a product with its favourite entry's id
public class ProductShouCang extends Product {
    private String collectionid;

    public String getCollectionid() {
        return collectionid;
    }
}
