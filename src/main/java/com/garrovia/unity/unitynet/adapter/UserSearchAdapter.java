/*
 * Fills a grid with search results, each cell showing a product picture, the name, the price and a
 * number from getViewNum. Each cell is inflated once, and its views are cached in a holder, named
 * UserAddressViewHolder, kept in the cell's tag. Pictures load through the ImageLoader singleton's
 * default options, and one price label is hidden on every bind.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.UserSearch;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UserSearch> mList;
    public UserSearchAdapter(Context context, List<UserSearch> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // This equals mList.size() in every case, and it needs a non-null list.
        return  mList.size()!=0 ? mList.size():0;
    }

    @Override
    public Object getItem(int position) {

        return mList.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserAddressViewHolder holdView = null;
        if (convertView == null) {
            holdView = new UserAddressViewHolder();
            // The layout and its view lookups run only for a new cell; a recycled cell gets its
            // holder back from the tag.
            convertView = mLayoutInflater.inflate(R.layout.unity_prduct_gridview, null);
            holdView.mPrduct_gridview_img=(ImageView) convertView.findViewById(R.id.prduct_gridview_img);
            //标题
            holdView.mPrduct_gridview_count=(TextView) convertView.findViewById(R.id.prduct_gridview_count);
            holdView.mPrdrct_monet=(TextView) convertView.findViewById(R.id.prdrct_monet);
            holdView.mPrduct_gridview_money=(TextView) convertView.findViewById(R.id.prduct_gridview_money);

            holdView.mPrduct_gridview_duihuan=(TextView) convertView.findViewById(R.id.prduct_gridview_duihuan);

            convertView.setTag(holdView);
        } else {
            holdView = (UserAddressViewHolder) convertView.getTag();
        }

        // No display options are passed, so placeholders and caching follow the loader's global
        // configuration, and the picture name is appended whole with no splitting.
        ImageLoader.getInstance().displayImage( "http://203.0.113.1:80/admin/getImage?file="+mList.get(position).getPicHeadImg(), holdView.mPrduct_gridview_img);
        // INVISIBLE keeps the label's space, so every cell keeps the same layout while that label
        // stays hidden.
        holdView.mPrdrct_monet.setVisibility(View.INVISIBLE);
        holdView.mPrduct_gridview_money.setText(""+mList.get(position).getPrice());
        // toString is called on getViewNum's result, so that value must not be null for any item.
        holdView.mPrduct_gridview_duihuan.setText(""+ mList.get(position).getViewNum().toString());
        holdView.mPrduct_gridview_count.setText(""+mList.get(position).getProductName());
        return convertView;
    }
    class UserAddressViewHolder {

        //产品图片
        private ImageView mPrduct_gridview_img;
        //标题
        private TextView mPrduct_gridview_count;
        private TextView mPrdrct_monet;
        private TextView mPrduct_gridview_money;
        private TextView mPrduct_gridview_duihuan;


    }

}
