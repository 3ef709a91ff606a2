package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.MyInsurancePolicy;

import java.util.List;

/**
 * My insurance policies. MyInsurancePolicy carries no fields, so a row has nothing to bind; the
 * caller's list is kept by reference and read again after notifyDataSetChanged.
 */
public class MyInsurancePolicyAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyInsurancePolicy> mList;
    private LayoutInflater mLayoutInflater;

    public MyInsurancePolicyAdapter(Context context, List<MyInsurancePolicy> list) {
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
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_my_insurance_policy, null);
        }
        return convertView;
    }
}
