package com.garrovia.unity.unitynet.activity.ld.adapter;

import android.content.Context;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.Juan;
import com.garrovia.unity.unitynet.adapter.TextListAdapter;

import java.util.List;

/**
 * 券码列表适配器: the voucher codes just bought, each shown as unused (as JuanXQAdapter shows an
 * unused code).
 */
public class JuanAdapter extends TextListAdapter<Juan> {

    public JuanAdapter(Context context, List<Juan> list) {
        super(context, list, R.layout.item_juan, R.id.juan_juanma);
    }

    @Override
    protected String text(Juan item) {
        return "券码：" + item.getChangCode();
    }
}
