package com.garrovia.unity.unitynet.adapter;

import android.content.Context;

import com.garrovia.unity.unitynet.bean.Store;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.bean.MenDian;
import com.garrovia.unity.unitynet.ld.adapter.MenDianAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Store chooser list: one store name per Store, in list order, as MenDianAdapter shows them.
 */
public class DialogAdapter extends MenDianAdapter {

    public DialogAdapter(Context context, List<Store> list) {
        super(context, new ArrayList<MenDian>(list));
    }
}
