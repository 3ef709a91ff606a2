package com.garrovia.unity.unitynet.location.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same grid as view.MyGridView, under the name the product-attribute pop-up uses.
 */
public class MyGridView extends com.garrovia.unity.unitynet.view.MyGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
