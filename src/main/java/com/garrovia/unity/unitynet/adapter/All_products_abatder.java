/*
 * Feeds a list or grid with one row per One_text_image. Each row shows the item's text and the
 * first image named in its image string, which is loaded from the server's getImage endpoint
 * through the shared ImageLoader. Rows are recycled through a HoldView kept as the view's tag, so
 * inflation and view lookups happen once per row view.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.One_text_image;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class All_products_abatder extends BaseAdapter{
    private Context mContext;
    private List<One_text_image> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    public All_products_abatder(Context context, List<One_text_image> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from (mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // Only a fresh row is inflated and has its child views looked up; a recycled convertView
        // already carries its HoldView, set as its tag below.
        if (convertView==null){
            holdView=new HoldView();
            convertView = mLayoutInflater.inflate (R.layout.unity_all_products_item, null);
            holdView.img=(ImageView) convertView.findViewById(R.id.all_img);
            holdView.text=(TextView)convertView.findViewById(R.id.all_text);
            convertView.setTag (holdView);
        }else{
            holdView=(HoldView) convertView.getTag ();
        }
        holdView.text.setText (mList.get(position).getText1());
        String tupian=mList.get(position).getImage ().toString ();
        Log.e ("adbate","==="+tupian);
        // The image field may hold several names separated by semicolons and only the first is
        // shown: "a.jpg;b.jpg" loads a.jpg, and a value without a semicolon is used whole.
        String[] strarray=tupian.split (";");

        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+strarray[0],holdView.img);
        return convertView;
    }
    class HoldView{
        ImageView img;
        TextView text;
    }
}
