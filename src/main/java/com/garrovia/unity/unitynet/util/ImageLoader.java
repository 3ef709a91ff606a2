package com.garrovia.unity.unitynet.util;

import android.widget.ImageView;

/**
 * Loads pictures through Universal-Image-Loader. The server stores relative file paths; those
 * are loaded through its /admin/getImage?file= address, full URLs as they are.
 */
public class ImageLoader {

    private static final String IMAGE_URL = "http://203.0.113.10:80/admin/getImage?file=";

    /**
     * 商品图片
     */
    public static void with(String path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url(path), imageView);
    }

    /**
     * 头像
     */
    public static void with2(String path, ImageView imageView) {
        with(path, imageView);
    }

    private static String url(String path) {
        if (path != null && path.startsWith("http")) {
            return path;
        }
        return IMAGE_URL + path;
    }
}
