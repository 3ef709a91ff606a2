/*
 * Feeds Product records to an Android list view as rows showing a name, price, sales count and
 * head image. getCount and getItem read the list given to the constructor, so changes made to that
 * same list show up the next time rows are drawn. getView inflates the row layout only when no
 * recycled view is offered and keeps the found child views in a holder stored as the view's tag.
 * It then writes every field for the requested position.
 */
package com.garrovia.unity.unitynet.ld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.Product;
import com.garrovia.unity.unitynet.util.ImageLoader;

import java.util.List;

public class FenleiLianBiaoAdapter extends BaseAdapter {
    private List<Product> mList;
    private LayoutInflater mInflater;
    /**
     * Holds the list size taken at construction; getCount reads the live list, so the two can
     * differ after the list changes.
     */
    private int itemCount;
    private Context context;


    /**
     * The list is kept by reference, not copied, and a null list throws at list.size().
     */
    public FenleiLianBiaoAdapter(Context context, List<Product> list) {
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
        // The position doubles as the id, so ids follow list order rather than the product.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HLCHViewHolder viewHolder = new HLCHViewHolder();
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout params are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.unity_prduct_item, null);
            viewHolder.fenlei_list_name = (TextView) convertView.findViewById(R.id.fenlei_list_name);
            viewHolder.fenlei_list_jifen = (TextView) convertView.findViewById(R.id.fenlei_list_jifen);
            viewHolder.fenlei_list_renshu = (TextView) convertView.findViewById(R.id.fenlei_list_renshu);
            viewHolder.fenlei_list_image = (ImageView) convertView.findViewById(R.id.fenlei_list_image);
            viewHolder.fenlei_list_onclick = (LinearLayout) convertView.findViewById(R.id.fenlei_list_onclick);
            // Storing the holder as the tag lets the else branch skip the findViewById lookups on
            // recycled rows.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HLCHViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled row still shows the previous
        // product's values.
        viewHolder.fenlei_list_name.setText(mList.get(position).getProductName());
        // The number is concatenated with a fixed text suffix, so a price of 20 shows as 20
        // followed by that suffix.
        viewHolder.fenlei_list_jifen.setText(mList.get(position).getPrice() + "积分");
        viewHolder.fenlei_list_renshu.setText(mList.get(position).getSales() + "人兑换");
        ImageLoader.with(mList.get(position).getPicHeadImg(), viewHolder.fenlei_list_image);


        return convertView;
    }

    private class HLCHViewHolder {
        private TextView fenlei_list_name;
        private TextView fenlei_list_jifen;
        private TextView fenlei_list_renshu;
        private ImageView fenlei_list_image;
        private LinearLayout fenlei_list_onclick;

    }
}
