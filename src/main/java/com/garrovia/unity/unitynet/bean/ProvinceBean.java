/*
 * Holds a province for a picker. getPickerViewText and toString both return name, so a picker or a
 * list that prints the object shows the same text.
 */
package com.garrovia.unity.unitynet.bean;

//省份, 选择器显示 getPickerViewText()
public class ProvinceBean {
    private long id;
    private String name;
    private String description;
    private String others;

    /**
     * description and others are stored but nothing in this class reads them.
     */
    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
