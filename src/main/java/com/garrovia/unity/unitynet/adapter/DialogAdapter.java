package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.Store;

import java.util.List;

/**
 * Store chooser list: one store name per Store, in list order, as MenDianAdapter does for MenDian.
 */
public class DialogAdapter extends BaseAdapter {
    private Context mContext;
    private List<Store> mList;
    private LayoutInflater mLayoutInflater;

    public DialogAdapter(Context context, List<Store> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The size is read from the list each time, so the caller's changes appear after
        // notifyDataSetChanged.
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
            convertView = mLayoutInflater.inflate(R.layout.item_dialog_store, null);
            holdView.text = (TextView) convertView.findViewById(R.id.dialog_store_name);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.text.setText("" + mList.get(position).getName());
        return convertView;
    }

    class HoldView {
        TextView text;
    }
}
