package com.garrovia.unity.unitynet.activity.ld.bean;

//收藏的商品 (Gson)
public class ProductShouCang {
    private String id;
    private String picHeadImg;
    private String productName;
    private String price;
    private String collectionid;

    public String getId() {
        return id;
    }

    public String getPicHeadImg() {
        return picHeadImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getCollectionid() {
        return collectionid;
    }
}
