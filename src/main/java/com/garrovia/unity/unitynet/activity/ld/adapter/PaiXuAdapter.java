/*
 * Adapter for a list of FenLeiBean options with a checkmark. Each row shows the name in black with
 * the checkmark hidden, or in red with the checkmark shown when the bean's onClick flag is "y". A
 * tap posts a Position on the default EventBus, labelled "xiaofenlei" if the bean has a non-empty
 * id and "paixu" otherwise. The same adapter can therefore serve both sub-category entries and
 * sort options.
 */
package com.garrovia.unity.unitynet.activity.ld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.FenLeiBean;
import com.garrovia.unity.unitynet.activity.ld.bean.Position;
import com.garrovia.unity.unitynet.util.MyApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 排序适配器
 */


public class PaiXuAdapter extends BaseAdapter {
    /**
     * The caller's list by reference; its flags set the highlight, and its ids choose the event
     * label when a row is tapped.
     */
    private List<FenLeiBean> mList;
    private Context context;
    private LayoutInflater mInflater;
    private class HLCHViewHolder {
        private LinearLayout list_paixu_layout;
        private TextView list_paixu_name;
        private ImageView list_paixu_gougou;

    }

    public PaiXuAdapter(Context context, List<FenLeiBean> list) {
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
            convertView = mInflater.inflate(R.layout.list_paixu_itim, null);
            holder.list_paixu_gougou = (ImageView) convertView.findViewById(R.id.list_paixu_gougou);
            holder.list_paixu_layout = (LinearLayout) convertView.findViewById(R.id.list_paixu_layout);
            holder.list_paixu_name = (TextView) convertView.findViewById(R.id.list_paixu_name);
            convertView.setTag(holder);
        } else {
            holder = (HLCHViewHolder) convertView.getTag();
        }
        // Defaults are restored on every bind, so a recycled row that showed the checkmark does
        // not keep it.
        holder.list_paixu_gougou.setVisibility(View.GONE);
        holder.list_paixu_name.setText(mList.get(position).getName());
        holder.list_paixu_name.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthei));
        // Only the exact value "y" marks the row as selected; null or any other value keeps it
        // black with no checkmark.
        if (mList.get(position).getOnClick()!=null&&mList.get(position).getOnClick().equals("y")) {
            holder.list_paixu_name.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthong));
            holder.list_paixu_gougou.setVisibility(View.VISIBLE);
        }
        holder.list_paixu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time against the current list entry: an id of "12" posts
                // "xiaofenlei", while a null or empty id posts "paixu".
                if(mList.get(position).getId()!=null&&!mList.get(position).getId().equals("")){
                    EventBus.getDefault().post(new Position(position, "xiaofenlei"));
                }else{
                    EventBus.getDefault().post(new Position(position, "paixu"));
                }
            }
        });

        return convertView;
    }
}
