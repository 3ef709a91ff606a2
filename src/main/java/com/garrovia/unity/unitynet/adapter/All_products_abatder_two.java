package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.One_text;

import java.util.List;

/**
 * Second-level category list beside All_products_abatder: one name per One_text, in list order.
 * Clicks are handled by the caller.
 */
public class All_products_abatder_two extends BaseAdapter {
    private Context mContext;
    private List<One_text> mList;
    private LayoutInflater mLayoutInflater;

    public All_products_abatder_two(Context context, List<One_text> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = mLayoutInflater.inflate(R.layout.item_all_products_two, null);
            holdView.tetx = (TextView) convertView.findViewById(R.id.all_two_text);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.tetx.setText(mList.get(position).getText());
        return convertView;
    }

    class HoldView {
        TextView tetx;
    }
}
