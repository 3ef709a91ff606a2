package com.garrovia.unity.unitynet.ld.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garrovia.unity.unitynet.util.ImageLoader;

import java.util.List;

/**
 * Fills a ConvenientBanner with one page per image (a server path or a full URL, loaded through
 * util.ImageLoader) and passes page clicks to the listener.
 */
public class Bannaer {

    public static void setBanner(ConvenientBanner banner, List<String> images, OnItemClickListener listener) {
        banner.setPages(images, new Holder<String>() {
            @Override
            public View createView(Context context, int position, String url) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.with(url, imageView);
                return imageView;
            }
        });
        banner.setOnItemClickListener(listener);
    }
}
