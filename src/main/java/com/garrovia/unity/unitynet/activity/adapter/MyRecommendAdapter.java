/*
 * Shows each RecommendedClassification as a unity_integer_item row holding its name and a
 * GridView. The grid's items are bound by a new IntegraSmallAdapter built from that
 * classification's getList(). Rows are recycled through a Mydate holder stored in the view tag,
 * and both the text and the inner adapter are replaced on every bind.
 */
package com.garrovia.unity.unitynet.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.adapter.IntegraSmallAdapter;
import com.garrovia.unity.unitynet.bean.RecommendedClassification;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyRecommendAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecommendedClassification> mList;
    private LayoutInflater mLayoutInflater;

    public MyRecommendAdapter(Context context, List<RecommendedClassification> list) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the RecommendedClassification, so callers
        // of getItem get the index back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_picture)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.mipmap.default_picture).build();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Mydate mydate=null;
        if (convertView==null){
            mydate=new Mydate();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.unity_integer_item,null);
            mydate.tx1=(TextView) convertView.findViewById(R.id.list_text);
            mydate.mygrid=(GridView)convertView.findViewById(R.id.mygrid);
            convertView.setTag(mydate);
        }else {
            mydate=(Mydate) convertView.getTag();
        }

        mydate.tx1.setText(mList.get(position).getName());
        // A new inner adapter is created on each bind, so a recycled row's grid drops the previous
        // classification's items and shows only this position's list.
        mydate.mygrid.setAdapter(new IntegraSmallAdapter(mContext, mList.get(position).getList()));
        return convertView;
    }

    /**
     * Holder stored in each row's tag so that a recycled row skips the findViewById lookups.
     */
    class Mydate{
        TextView tx1;
        ImageView img;
        GridView mygrid;
    }

}
