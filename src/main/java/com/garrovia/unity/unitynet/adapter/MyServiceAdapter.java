/*
 * Lists a store's services from StoreDetailsServiceBean items, each row showing an image, the
 * product name, the price and the sales count. Images come from the server's getImage endpoint
 * with the head-image name appended whole. The display options use the localservice drawable as
 * the loading and stub picture. Rows are reused through a holder of type MyLookingonAdapter kept
 * as the view's tag.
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
import com.garrovia.unity.unitynet.bean.StoreDetailsServiceBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyServiceAdapter extends BaseAdapter {

    private List<StoreDetailsServiceBean> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public MyServiceAdapter(Context context, List<StoreDetailsServiceBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * One options object per adapter, shared by every row's image request; RGB_565 halves bitmap
     * memory compared with ARGB_8888 and drops alpha.
     */
    DisplayImageOptions options=new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.localservice)//設置圖片在下載期間顯示的圖片
            .cacheInMemory(true)//設置下載的圖片是否緩存在内存中
            .cacheOnDisk(true)//設置下載的圖片是否緩存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.mipmap.localservice)
            .build();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyLookingonAdapter holdView = null;
        // Inflation and the four findViewById lookups run only for new rows; recycled rows take
        // the holder from the tag.
        if (convertView == null) {
            holdView = new  MyLookingonAdapter();
            convertView = mLayoutInflater.inflate(R.layout.layout_storeservice_item, null);
            holdView.mIv_localservice_item_img = (ImageView) convertView.findViewById(R.id.iv_localservice_item_img);
            holdView.mTv_localservice_item_productname = (TextView) convertView.findViewById(R.id.tv_localservice_item_productname);
            holdView.mTv_localservice_item_needpay = (TextView) convertView.findViewById(R.id.tv_localservice_item_needpay);
            holdView.mTv_localservice_item_havedealnum = (TextView) convertView.findViewById(R.id.tv_localservice_item_havedealnum);
            convertView.setTag(holdView);
        } else {
            holdView = ( MyLookingonAdapter ) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+mList.get(position).getPicHeadImg(), holdView.mIv_localservice_item_img,options);
        // Each value gets +"" so setText receives a String whatever the getter returns, which
        // keeps a numeric price or sales count away from the setText(int) resource-id overload.
        holdView.mTv_localservice_item_productname.setText(mList.get(position).getProductName()+"");
        holdView.mTv_localservice_item_needpay.setText(mList.get(position).getPrice()+"");
        holdView.mTv_localservice_item_havedealnum.setText(mList.get(position).getSales()+"");
        return convertView;
    }
    /**
     * Row holder with the four views found when the row is first inflated.
     */
    class MyLookingonAdapter {
        private ImageView mIv_localservice_item_img;
        private TextView mTv_localservice_item_productname;
        private TextView mTv_localservice_item_needpay;
        private TextView mTv_localservice_item_havedealnum;
    }
}
