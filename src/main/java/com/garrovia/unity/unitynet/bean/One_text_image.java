/*
 * Holds a first-level category: a label in text1, an image, and an ide that can only be set.
 */
package com.garrovia.unity.unitynet.bean;

//一级分类
public class One_text_image {
    private String text1;
    private String image;
    private String ide;

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Write-only: nothing here reads ide back.
     */
    public void setIde(String ide) {
        this.ide = ide;
    }
}
