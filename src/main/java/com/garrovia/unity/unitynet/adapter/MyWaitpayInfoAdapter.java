/*
 * Binds a list of ordered goods to list rows, each showing a picture, the product name, the unit
 * price followed by 积分, and the quantity. Each row is inflated once, and its child views are
 * cached in a holder stored in the row's tag, so recycled rows skip the lookups. Pictures load
 * asynchronously through the shared ImageLoader singleton with one set of display options.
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
import com.garrovia.unity.unitynet.bean.OrderInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyWaitpayInfoAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OrderInfoBean.OrderGoodsBean> mList;
    /**
     * Every row shares these options: a placeholder shows while loading, bitmaps decode as
     * RGB_565, and results are cached in memory and on disk, so scrolling back to a row does not
     * download it again.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_picture)//图片下载期间显示的图片
            .cacheInMemory(true)//将下载的图片缓存在内存中
            .cacheOnDisk(true)//是否在磁盘中缓存
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .showStubImage(R.mipmap.default_picture)//图片加载期间显示的图片
            .build();
    public MyWaitpayInfoAdapter(Context context, List<OrderInfoBean.OrderGoodsBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of throwing.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCarViewHolder holdView = null;
        Log.e("",""+position);
        // Only a new row is inflated and looked up; a recycled row already carries the holder set
        // in this branch.
        if (convertView == null) {
            holdView = new MyCarViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.layout_info_item, null);
            holdView.mIv_info_img=(ImageView) convertView.findViewById(R.id.iv_info_img);
            holdView.mTv_info_productname=(TextView) convertView.findViewById(R.id.tv_info_productname);
            holdView.mTv_info_productsingleprice=(TextView) convertView.findViewById(R.id.tv_info_productsingleprice);
            holdView.mTv_info_productnum=(TextView) convertView.findViewById(R.id.tv_info_productnum);

            convertView.setTag(holdView);
        } else {
            holdView = (MyCarViewHolder) convertView.getTag();
        }

        // The picture field may hold several names separated by semicolons, and only the first is
        // shown; for "a.jpg;b.jpg" the request uses "a.jpg", and a value with no semicolon is used
        // whole.
        String[] strarray=mList.get(position).getPicheadimg().split(";");
        ImageLoader.getInstance().displayImage("http://203.0.113.1:80/admin/getImage?file="+strarray[0],holdView.mIv_info_img,options);
        holdView.mTv_info_productname.setText(""+mList.get(position).getProductName());
        // The price is the number followed by the unit text, so 120 becomes "120积分".
        holdView.mTv_info_productsingleprice.setText(mList.get(position).getSingleprice()+"积分");
        // The quantity gets an x prefix, so 3 becomes "x3".
        holdView.mTv_info_productnum.setText("x"+mList.get(position).getNum());
        return convertView;
    }
    /**
     * Holds one row's child views, so getView looks them up only once per inflated row.
     */
    class MyCarViewHolder {

    ImageView mIv_info_img;
    TextView mTv_info_productname;
    TextView mTv_info_productsingleprice;
    TextView mTv_info_productnum;

    }
}
