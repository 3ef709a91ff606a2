/*
 * Supplies TextListAdapter with the shared item_text row and, for each car, the text shown in it.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.MyCar;

import java.util.List;

/**
 * My cars: one plate number (carNum) per MyCar.
 */
public class MyCarAdapter extends TextListAdapter<MyCar> {

    public MyCarAdapter(Context context, List<MyCar> list) {
        super(context, list, R.layout.item_text, R.id.item_text);
    }

    @Override
    protected String text(MyCar item) {
        // Concatenating with an empty string yields text even if getCarNum is not a String; a null
        // plate number shows as the word null.
        return "" + item.getCarNum();
    }
}
