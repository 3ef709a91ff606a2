/*
 * Binds a list of saved addresses to list rows showing the receiver, the region, the detailed
 * address and the phone number. Each row is inflated once, and its four text views are cached in a
 * holder kept in the row's tag. The region line joins province, city and county.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.UserAddress;

import java.util.List;

public class UserAddressAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UserAddress> mList;
    public UserAddressAdapter(Context context, List<UserAddress> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // This reduces to mList.size(): a non-empty list gives its size and an empty one gives 0,
        // and the list must not be null because size is called in either case.
        return  mList.size()!=0 ? mList.size():0;
    }

    @Override
    public Object getItem(int position) {

        // A position outside the list's range throws from the list itself.
        return mList.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserAddressViewHolder holdView = null;
        // Inflate and look up views only for a new row; a recycled row already holds its holder in
        // the tag.
        if (convertView == null) {
            holdView = new UserAddressViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.layout_useraddress_item, null);
            holdView.mTv_myaddres_name=(TextView)convertView.findViewById(R.id.tv_myaddres_name);
            holdView.mTv_myaddres_street=(TextView)convertView.findViewById(R.id.tv_myaddres_street);
            holdView.mTv_myaddres_address=(TextView)convertView.findViewById(R.id.tv_myaddres_address);
            holdView.mTv_myaddres_photonum=(TextView)convertView.findViewById(R.id.tv_myaddres_photonum);
            convertView.setTag(holdView);
        } else {
            holdView = (UserAddressViewHolder) convertView.getTag();
        }
        holdView.mTv_myaddres_name.setText(mList.get(position).getReceiver());
        String pro=mList.get(position).getProvince();
        String city=mList.get(position).getCity();
        String county=mList.get(position).getCounty();
        // The three parts are joined with no separator, so "A省"+"B市"+"C区" reads "A省B市C区"; a null
        // part appears as the text "null" through string concatenation.
        holdView.mTv_myaddres_street.setText(pro+city+county);
        holdView.mTv_myaddres_address.setText(mList.get(position).getAddress());
        holdView.mTv_myaddres_photonum.setText(mList.get(position).getPhoneNum());
        return convertView;
    }
    /**
     * Caches one address row's four text views for reuse when rows are recycled.
     */
    class UserAddressViewHolder {

        private TextView mTv_myaddres_name;
        private TextView mTv_myaddres_street;
        private TextView mTv_myaddres_address;
        private TextView mTv_myaddres_photonum;


    }

}
