/*
 * Read-only adapter for the coupon-code list. Each FwTradeOrder row shows "券码：" plus its code and
 * a status word. Rows are drawn red with 未使用 unless the order's numType differs from that exact
 * text, in which case they are grey with 已使用. Rows have no click handling.
 */
package com.garrovia.unity.unitynet.activity.ld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.FwTradeOrder;
import com.garrovia.unity.unitynet.util.MyApplication;

import java.util.List;

/**
 * 券码列表适配器
 */


public class JuanXQAdapter extends BaseAdapter {
    /**
     * The caller's list by reference; getCount and getView read it on each call.
     */
    private List<FwTradeOrder> mList;
    private Context context;
    private LayoutInflater mInflater;
    private class HLCHViewHolder {
        private TextView xq_juanma;
        private TextView xq_shiyong;

    }

    public JuanXQAdapter(Context context, List<FwTradeOrder> list) {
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
            convertView = mInflater.inflate(R.layout.list_juanxq_itim, null);
            holder.xq_juanma = (TextView) convertView.findViewById(R.id.xq_juanma);
            holder.xq_shiyong = (TextView) convertView.findViewById(R.id.xq_shiyong);
            convertView.setTag(holder);
        } else {
            holder = (HLCHViewHolder) convertView.getTag();
        }
        // The unused style is applied first on every bind, so a recycled row that showed a used
        // code is reset.
        holder.xq_juanma.setText("券码："+mList.get(position).getChangCode());
        holder.xq_juanma.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthong2));
        holder.xq_shiyong.setText("未使用");
        holder.xq_shiyong.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthong2));
        // numType must not be null, since equals is called on it. Any value other than exactly
        // "未使用" counts as used, so "已使用" or an empty string both turn the row grey.
        if(!mList.get(position).getNumType().equals("未使用")){
            holder.xq_juanma.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthui));
            holder.xq_shiyong.setText("已使用");
            holder.xq_shiyong.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthui));
        }
        return convertView;
    }
}
