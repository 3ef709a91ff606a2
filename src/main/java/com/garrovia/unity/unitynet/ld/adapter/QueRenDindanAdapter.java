/*
 * Lists GoodsEntity order lines, each row showing a name, price, spec line, quantity and picture.
 * Rows are recycled through a holder kept as the view tag, and every field is rewritten on each
 * getView call so reused rows drop old values. The spec text comes from getUpdateTime: a non-empty
 * value appears after a fixed label, while null or empty falls back to fixed default text.
 */
package com.garrovia.unity.unitynet.ld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.GoodsEntity;
import com.garrovia.unity.unitynet.util.ImageLoader;

import java.util.List;

public class QueRenDindanAdapter extends BaseAdapter {
    private List<GoodsEntity> mList;
    private LayoutInflater mInflater;
    /**
     * Size captured once at construction; getCount uses the live list instead.
     */
    private int itemCount;
    private Context context;


    /**
     * Keeps the caller's list by reference; a null list fails at list.size().
     */
    public QueRenDindanAdapter(Context context, List<GoodsEntity> list) {
        super();
        this.mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        itemCount = list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HLCHViewHolder viewHolder = new HLCHViewHolder();
        if (convertView == null) {
            // Inflated only for a fresh row; the lookups below run once per inflated view, not per
            // bind.
            convertView = mInflater.inflate(R.layout.list_quanbudingdan, null);
            viewHolder.querendd_name = (TextView) convertView.findViewById(R.id.querendd_name);
            viewHolder.querendd_jfen = (TextView) convertView.findViewById(R.id.querendd_jfen);
            viewHolder.querendd_guige = (TextView) convertView.findViewById(R.id.querendd_guige);
            viewHolder.querendd_shuliang = (TextView) convertView.findViewById(R.id.querendd_shuliang);
            viewHolder.querendd_imageView = (ImageView) convertView.findViewById(R.id.querendd_imageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HLCHViewHolder) convertView.getTag();
        }
        viewHolder.querendd_name.setText("" + mList.get(position).getProductName());
        // Price is shown as a bare number with no suffix.
        viewHolder.querendd_jfen.setText("" + mList.get(position).getPrice());
        // The null check runs first so equals is never called on null; a value of XL shows after
        // the label, while null or an empty string shows the default.
        if (mList.get(position).getUpdateTime() != null && !mList.get(position).getUpdateTime().equals("")) {
            viewHolder.querendd_guige.setText("规格:" + mList.get(position).getUpdateTime());
        } else {
            viewHolder.querendd_guige.setText("默认");
        }
        // Quantity gets an x prefix, so a num of 3 shows as x3.
        viewHolder.querendd_shuliang.setText("x" + mList.get(position).getNum());
        // Loads the product picture into the row's ImageView through the project's ImageLoader on
        // each bind.
        ImageLoader.with(mList.get(position).getProductPic(), viewHolder.querendd_imageView);

        return convertView;
    }

    private class HLCHViewHolder {
        private TextView querendd_name;
        private TextView querendd_jfen;
        private TextView querendd_guige;
        private TextView querendd_shuliang;
        private ImageView querendd_imageView;

    }
}
