/*
 * Fills a product grid from GidView_bean items. Each cell shows the price, the product name, a
 * view count and an image whose file name is appended whole to the server's getImage URL. Cells
 * are recycled through a HoldView tag, and images load through the shared ImageLoader with a
 * placeholder and with memory and disk caching.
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
import com.garrovia.unity.unitynet.bean.GidView_bean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridView_Adapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The initial empty list is replaced by the constructor's argument, which may be null;
     * getCount and getItem then treat the list as empty.
     */
    private List<GidView_bean> mList = new ArrayList<>();
    public GridView_Adapter(Context context, List<GidView_bean> list) {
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
        return mList == null ? null : mList.get (position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    DisplayImageOptions options=new DisplayImageOptions.Builder()
            .showImageOnLoading (R.mipmap.default_picture)//設置圖片在下載期間顯示的圖片
            .cacheInMemory (true)//設置下載的圖片是否緩存在内存中
            .cacheOnDisk (true)//設置下載的圖片是否緩存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.mipmap.default_picture)
            .build();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView==null){
            holdView=new HoldView();
            // Inflated with no parent; the grid attaches the returned view itself.
            convertView = mLayoutInflater.inflate (R.layout.unity_prduct_gridview, null);
            holdView.img=(ImageView) convertView.findViewById(R.id.prduct_gridview_img);
            holdView.productName=(TextView)convertView.findViewById(R.id.prduct_gridview_count);
            holdView.viewNum=(TextView)convertView.findViewById(R.id.prduct_gridview_duihuan);
            holdView.price=(TextView)convertView.findViewById(R.id.prduct_gridview_money);
            convertView.setTag (holdView);
        }else{
            holdView=(HoldView) convertView.getTag ();
        }
        holdView.price.setText (mList.get(position).getPrice());
        holdView.productName.setText (mList.get (position).getProductName ());
        // Only the literal text "null" is shown as "0". Any other value, including an empty
        // string, is shown as given.
        if (!mList.get (position).getViewNum ().equals ("null")) {
            holdView.viewNum.setText (mList.get (position).getViewNum ());
        }else {
            holdView.viewNum.setText ("0");
        }
        String tupian=mList.get (position).getImg ().toString ();
        // This image string is not split on semicolons, so a value such as "a.jpg;b.jpg" is sent
        // whole.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+tupian,holdView.img,options);
        return convertView;
    }
    /**
     * getView fills only img, productName, viewNum and price; id and expressFee stay null.
     */
    class HoldView{
        TextView id;
        TextView productName;
        TextView viewNum;
        TextView price;
        TextView expressFee;
        ImageView img;
    }
}
