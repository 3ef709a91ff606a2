package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.MyCar;

import java.util.List;

/**
 * My cars: one plate number (carNum) per MyCar, in list order. Clicks are handled by the caller.
 */
public class MyCarAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyCar> mList;
    private LayoutInflater mLayoutInflater;

    public MyCarAdapter(Context context, List<MyCar> list) {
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
            convertView = mLayoutInflater.inflate(R.layout.item_my_car, null);
            holdView.text = (TextView) convertView.findViewById(R.id.my_car_num);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.text.setText("" + mList.get(position).getCarNum());
        return convertView;
    }

    class HoldView {
        TextView text;
    }
}
