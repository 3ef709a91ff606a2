/*
 * Adapter for a local-service list of LocalServiceBean rows. It inflates layout_localservice_item
 * and keeps that layout's image view and four text views in a HoldView stored as the view's tag.
 * getView inflates or reuses the row and returns it without writing any bean value into the views,
 * so each row shows what its layout defines.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.LocalServiceBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyLocalServiceAdapter extends BaseAdapter {

    private List<LocalServiceBean> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public MyLocalServiceAdapter(Context context, List<LocalServiceBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 5 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list was given; otherwise the bean at that position, and List.get
        // throws for a position past the end.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list is reordered.
        return position;
    }
    /**
     * Built once per adapter instance: a default picture while loading and as the stub, memory and
     * disk caching, and RGB_565 decoding at two bytes per pixel without alpha.
     */
    DisplayImageOptions options=new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_picture)//設置圖片在下載期間顯示的圖片
            .cacheInMemory(true)//設置下載的圖片是否緩存在内存中
            .cacheOnDisk(true)//設置下載的圖片是否緩存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.mipmap.default_picture)
            .build();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        // Inflation and the five findViewById lookups run only for a new row; the holder is then
        // stored as the tag so later reuse skips them.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = mLayoutInflater.inflate(R.layout.layout_localservice_item, null);
            holdView.mIv_localservice_list_img = (ImageView) convertView.findViewById(R.id.iv_localservice_list_img);
            holdView.mTv_localservice_list_productname = (TextView) convertView.findViewById(R.id.tv_localservice_list_productname);
            holdView.mTv_localservice_list_storeaddress = (TextView) convertView.findViewById(R.id.tv_localservice_list_storeaddress);
            holdView.mTv_localservice_list_needpay = (TextView) convertView.findViewById(R.id.tv_localservice_list_needpay);
            holdView.mTv_localservice_list_havedealnum = (TextView) convertView.findViewById(R.id.tv_localservice_list_havedealnum);
            convertView.setTag(holdView);
        } else {
            // A recycled view brings back the holder created when it was first inflated.
            holdView = (HoldView) convertView.getTag();
        }

        return convertView;
    }
    class HoldView{
        private ImageView mIv_localservice_list_img;
        private TextView mTv_localservice_list_productname;
        private TextView mTv_localservice_list_storeaddress;
        private TextView mTv_localservice_list_needpay;
        private TextView mTv_localservice_list_havedealnum;
    }
}
