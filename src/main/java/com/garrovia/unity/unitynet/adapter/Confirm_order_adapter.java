/*
 * Binds order-confirmation rows from Confirm_order_Bean: product name, single price and quantity
 * go into three text views, and the first picture named in the bean's head-image string is fetched
 * from the server's getImage endpoint. The display options are shared by all rows. They show a
 * default picture while loading, keep downloaded bitmaps in memory and disk caches, and decode
 * them as RGB_565. Row views are reused through a HoldView tag.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.Confirm_order_Bean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Confirm_order_adapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Confirm_order_Bean> mList = new ArrayList<>();
    public Confirm_order_adapter(Context context, List<Confirm_order_Bean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from (mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size ();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing when no list was given; a position beyond the list
        // still throws from List.get.
        return mList == null ? null : mList.get (position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes order.
        return position;
    }
    /**
     * Built once per adapter instance and passed to every displayImage call; RGB_565 uses two
     * bytes per pixel with no alpha, half of ARGB_8888.
     */
    DisplayImageOptions options=new DisplayImageOptions.Builder()
            .showImageOnLoading (R.mipmap.default_picture)//設置圖片在下載期間顯示的圖片
            .cacheInMemory (true)//設置下載的圖片是否緩存在内存中
            .cacheOnDisk (true)//設置下載的圖片是否緩存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.mipmap.default_picture)
            .build();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if (convertView==null){
            holdView=new HoldView();
            convertView = mLayoutInflater.inflate (R.layout.comfirm_order_item, null);
            holdView.tv_oflist_productimg=(ImageView) convertView.findViewById(R.id.tv_oflist_productimg);
            holdView.pay_count=(TextView)convertView.findViewById(R.id.pay_count);
            holdView.pay_money=(TextView)convertView.findViewById(R.id.pay_money);
            holdView.order_num=(TextView)convertView.findViewById(R.id.order_num);
            convertView.setTag (holdView);
        }else{
            holdView=(HoldView) convertView.getTag ();
        }
        // Every field is set on each call, recycled rows included, so no row keeps the text of the
        // item it showed before.
        holdView.pay_count.setText (mList.get(position).getProductName());
        holdView.pay_money.setText(mList.get(position).getSingleprice());

        holdView.order_num.setText (mList.get(position).getNum ());
        String tupian=mList.get(position).getPicheadimg().toString ();
        // Logs the raw image string on every bind, before it is split.
        Log.e ("adbate","==="+tupian);
        String[] strarray=tupian.split (";");
        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+strarray[0],holdView.tv_oflist_productimg,options);
        return convertView;
    }
    class HoldView{
        TextView pay_count,pay_money,order_num;
        ImageView tv_oflist_productimg;
    }
}
