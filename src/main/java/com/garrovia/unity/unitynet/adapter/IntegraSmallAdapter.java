/*
 * Adapts a list of RecommendedClassification.ListBean to image cells, keeping the caller's list by
 * reference. getView reuses recycled cells through a HoldView stored as the view tag. On every
 * bind it reloads the picture with ImageLoader and replaces the tap handler, so a recycled cell
 * never keeps the previous position's image or target.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.RecommendedClassification;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShangPinXiangQinActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of one recommended category's products: each cell shows the product image and a tap opens
 * ShangPinXiangQinActivity with the product's id, as ShouyeAdapter does.
 */
public class IntegraSmallAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecommendedClassification.ListBean> mList;
    private LayoutInflater mLayoutInflater;

    public IntegraSmallAdapter(Context context, List<RecommendedClassification.ListBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing on size().
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not tied to a particular product when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // Inflate only when the grid passes no recycled view; the holder is stored as the tag so
        // that later reuse skips findViewById.
        if (convertView == null) {
            holdView = new HoldView();
            // Inflating with a null parent drops the layout_ attributes of the item's root view.
            convertView = mLayoutInflater.inflate(R.layout.item_integra_small, null);
            holdView.img = (ImageView) convertView.findViewById(R.id.integra_small_img);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // The image address is the fixed getImage base with picHeadImg appended as is; for
        // example, a picHeadImg of a.jpg gives the base followed by a.jpg.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + mList.get(position).getPicHeadImg(), holdView.img);
        // A new listener is set on every bind, replacing the one from the cell's previous
        // position; position is final so the anonymous class can capture it.
        holdView.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShangPinXiangQinActivity.class);
                // Concatenating with an empty string turns the id into a String whatever type
                // getId returns, so the extra is always read as a string; a null id becomes the
                // text null.
                intent.putExtra("id", "" + mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class HoldView {
        ImageView img;
    }
}
