/*
 * Holds a second-level category: its display text, an id that is only set, and ide, which can be
 * read back.
 */
package com.garrovia.unity.unitynet.bean;

//二级分类
public class One_text {
    private String text;
    private String id;
    /**
     * ide can be read back, while id has no getter.
     */
    private String ide;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIde() {
        return ide;
    }

    public void setIde(String ide) {
        this.ide = ide;
    }
}
