/*
 * Holds one banner: an id that is only ever set, and the image path read through getImgPath.
 */
package com.garrovia.unity.unitynet.bean;

//轮播图
public class BannerBean {
    private int id;
    private String imgPath;

    public void setId(int id) {
        this.id = id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
