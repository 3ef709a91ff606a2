/*
 * List adapter for the 便民服务 product list. Each row shows a Product's head image, name, shop
 * address, price and sales count. A tap on the row's click area posts Pos(position) on the default
 * EventBus, so the subscriber must look the index up in the same list this adapter was given. Rows
 * are recycled through a holder stored as the view tag.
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
import com.garrovia.unity.unitynet.activity.ld.bean.Pos;
import com.garrovia.unity.unitynet.activity.ld.bean.Product;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 便民服务
 */

public class BDFUAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so later changes to it show up after the adapter is
     * told to refresh.
     */
    private List<Product> mList;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    private class HLCHViewHolder {
        private ImageView list_bdfw_picHeadImg;
        private TextView list_bdfw_sn;
        private TextView list_bdfw_shopAddress;
        private TextView list_bdfw_price;
        private LinearLayout list_bdfw_onclick;
        private TextView list_bdfw_jilu;
    }

    public BDFUAdapter(Context context, List<Product> list) {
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
        // The position doubles as the id, so ids are not stable when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // On the recycled path this fresh holder is replaced by the one stored in the view's tag.
        HLCHViewHolder holder = new HLCHViewHolder();
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached to the list here.
            convertView = mInflater.inflate(R.layout.list_bdfw, null);
            holder.list_bdfw_picHeadImg = (ImageView) convertView.findViewById(R.id.list_bdfw_picHeadImg);
            holder.list_bdfw_sn = (TextView) convertView.findViewById(R.id.list_bdfw_sn);
            holder.list_bdfw_shopAddress = (TextView) convertView.findViewById(R.id.list_bdfw_shopAddress);
            holder.list_bdfw_price = (TextView) convertView.findViewById(R.id.list_bdfw_price);
            holder.list_bdfw_onclick = (LinearLayout) convertView.findViewById(R.id.list_bdfw_onclick);
            holder.list_bdfw_jilu = (TextView) convertView.findViewById(R.id.list_bdfw_jilu);

            convertView.setTag(holder);
        } else {
            holder = (HLCHViewHolder) convertView.getTag();
        }
        // The image path is appended to the image endpoint's file parameter, and no display
        // options are passed, so the ImageLoader defaults apply.
        ImageLoader.getInstance().displayImage("http://203.0.113.29:80/admin/getImage?file=" + mList.get(position).getPicHeadImg(), holder.list_bdfw_picHeadImg);
        holder.list_bdfw_sn.setText(mList.get(position).getProductName());
        holder.list_bdfw_shopAddress.setText(mList.get(position).getShopAddress());
        // Adding the empty string turns price and sales into text before setText.
        holder.list_bdfw_price.setText("" + mList.get(position).getPrice());
        holder.list_bdfw_jilu.setText("" + mList.get(position).getSales());
        // The listener is set again on every bind, so a recycled row posts its current position
        // and not the one it was first built for.
        holder.list_bdfw_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Pos(position));
            }
        });

        return convertView;
    }
}
