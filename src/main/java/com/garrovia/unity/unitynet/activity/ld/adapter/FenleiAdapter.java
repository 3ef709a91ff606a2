/*
 * Adapter for the first-level category list. Each row shows a FenLeiMainBean name on a grey
 * background, or a white one when the bean's onClick flag is "y". A tap posts Position(position,
 * "fenlei") on the default EventBus. The selected state lives in the beans, so the subscriber
 * changes the flags and refreshes the list to move the highlight.
 */
package com.garrovia.unity.unitynet.activity.ld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.FenLeiMainBean;
import com.garrovia.unity.unitynet.activity.ld.bean.Position;
import com.garrovia.unity.unitynet.util.MyApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 一级菜单适配器
 */


public class FenleiAdapter extends BaseAdapter {
    /**
     * The caller's list by reference; the flags in these beans decide which rows are highlighted.
     */
    private List<FenLeiMainBean> mList;
    private Context context;
    private LayoutInflater mInflater;
    private class HLCHViewHolder {
        private LinearLayout list_fenlei_layout;
        private TextView list_fenlei_name;

    }

    public FenleiAdapter(Context context, List<FenLeiMainBean> list) {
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
            convertView = mInflater.inflate(R.layout.list_fenlei_itim, null);
            holder.list_fenlei_layout = (LinearLayout) convertView.findViewById(R.id.list_fenlei_layout);
            holder.list_fenlei_name = (TextView) convertView.findViewById(R.id.list_fenlei_name);
            convertView.setTag(holder);
        } else {
            holder = (HLCHViewHolder) convertView.getTag();
        }
        // The grey default is set on every bind, so a recycled row that was white does not keep
        // that color.
        holder.list_fenlei_layout.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.bghui));
        // Null-checked first; only the exact value "y" gives a white background, and any other
        // value, including null, stays grey.
        if (mList.get(position).getOnClick()!=null&&mList.get(position).getOnClick().equals("y")) {
            holder.list_fenlei_layout.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.bai));
        }


        holder.list_fenlei_name.setText(mList.get(position).getName());
        holder.list_fenlei_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "fenlei" label lets Position subscribers tell these taps apart from the
                // "xiaofenlei" and "paixu" events that PaiXuAdapter posts.
                EventBus.getDefault().post(new Position(position, "fenlei"));
            }
        });
        return convertView;
    }
}
