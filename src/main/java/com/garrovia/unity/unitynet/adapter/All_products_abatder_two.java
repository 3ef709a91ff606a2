/*
 * Passes the shared item_text row layout and its TextView id to TextListAdapter, and supplies for
 * each item the string to show, namely its getText value.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.One_text;

import java.util.List;

/**
 * Second-level category list beside All_products_abatder: one name per One_text.
 */
public class All_products_abatder_two extends TextListAdapter<One_text> {

    public All_products_abatder_two(Context context, List<One_text> list) {
        super(context, list, R.layout.item_text, R.id.item_text);
    }

    @Override
    protected String text(One_text item) {
        return item.getText();
    }
}
