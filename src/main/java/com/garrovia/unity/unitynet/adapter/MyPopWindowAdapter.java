/*
 * Each product attribute choice becomes one text row in item_my_pop_window. TextListAdapter
 * inflates the row and puts the result of text() into pop_window_attr.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.ProductDetails;

import java.util.List;

/**
 * Attribute choices of a product: one attrValue per ProductAttrBean.
 */
public class MyPopWindowAdapter extends TextListAdapter<ProductDetails.ProductAttrBean> {

    public MyPopWindowAdapter(Context context, List<ProductDetails.ProductAttrBean> list) {
        super(context, list, R.layout.item_my_pop_window, R.id.pop_window_attr);
    }

    @Override
    protected String text(ProductDetails.ProductAttrBean item) {
        // The empty-string prefix turns a null attrValue into the text "null" instead of passing
        // null to setText.
        return "" + item.getAttrValue();
    }
}
