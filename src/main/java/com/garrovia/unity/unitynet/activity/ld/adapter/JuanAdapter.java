package com.garrovia.unity.unitynet.activity.ld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.Juan;

import java.util.List;

/**
 * 券码列表适配器: the voucher codes just bought, each shown as unused (as JuanXQAdapter shows an
 * unused code).
 */
public class JuanAdapter extends BaseAdapter {
    private List<Juan> mList;
    private Context context;
    private LayoutInflater mInflater;
    private class HLCHViewHolder {
        private TextView juan_juanma;
    }

    public JuanAdapter(Context context, List<Juan> list) {
        this.mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HLCHViewHolder holder;
        if (convertView == null) {
            holder = new HLCHViewHolder();
            convertView = mInflater.inflate(R.layout.item_juan, null);
            holder.juan_juanma = (TextView) convertView.findViewById(R.id.juan_juanma);
            convertView.setTag(holder);
        } else {
            holder = (HLCHViewHolder) convertView.getTag();
        }
        holder.juan_juanma.setText("券码：" + mList.get(position).getChangCode());
        return convertView;
    }
}
