/*
 * Mutable holder for one recommended goods category: an id, a display name and an app image
 * reference. Each is a plain string that is read and written through its own getter and setter.
 */
package com.garrovia.unity.unitynet.activity.Activity_Home;

//实物商城推荐分类 (indexcata 的 dataList 元素)
public class RecommendPhysical {
    private String id;
    private String name;
    private String appimage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppimage() {
        return appimage;
    }

    public void setAppimage(String appimage) {
        this.appimage = appimage;
    }
}
