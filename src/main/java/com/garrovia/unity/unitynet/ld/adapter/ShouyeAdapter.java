/*
 * Builds list rows from CatagoryEntity records, each showing a category name and four product
 * images taken from the first four entries of that category's own list. Tapping an image starts
 * ShangPinXiangQinActivity with that product's id as a string extra named id. getView recycles
 * rows through a holder stored as the view tag and, on each call, rebinds all four images and
 * replaces all four click listeners, so a reused row never keeps listeners for an earlier
 * position.
 */
package com.garrovia.unity.unitynet.ld.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShangPinXiangQinActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.CatagoryEntity;
import com.garrovia.unity.unitynet.util.ImageLoader;

import java.util.List;

public class ShouyeAdapter extends BaseAdapter {
    private List<CatagoryEntity> mList;
    private LayoutInflater mInflater;
    private Context context;


    /**
     * The list is kept by reference and read through mList at each call, so later changes to it
     * are seen on the next bind or click.
     */
    public ShouyeAdapter(Context context, List<CatagoryEntity> list) {
        super();
        this.mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HLCHViewHolder viewHolder = new HLCHViewHolder();
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.list_shouye, null);
            viewHolder.list_shouye_name = (TextView) convertView.findViewById(R.id.list_shouye_name);
            viewHolder.list_shouye_img1 = (ImageView) convertView.findViewById(R.id.list_shouye_img1);
            viewHolder.list_shouye_img2 = (ImageView) convertView.findViewById(R.id.list_shouye_img2);
            viewHolder.list_shouye_img3 = (ImageView) convertView.findViewById(R.id.list_shouye_img3);
            viewHolder.list_shouye_img4 = (ImageView) convertView.findViewById(R.id.list_shouye_img4);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HLCHViewHolder) convertView.getTag();
        }
        viewHolder.list_shouye_name.setText(mList.get(position).getName());
        // Indices 0 to 3 are read directly, so each category's list must hold at least four
        // entries or get throws IndexOutOfBoundsException.
        ImageLoader.with(mList.get(position).getList().get(0).getPicHeadImg(), viewHolder.list_shouye_img1);
        ImageLoader.with(mList.get(position).getList().get(1).getPicHeadImg(), viewHolder.list_shouye_img2);
        ImageLoader.with(mList.get(position).getList().get(2).getPicHeadImg(), viewHolder.list_shouye_img3);
        ImageLoader.with(mList.get(position).getList().get(3).getPicHeadImg(), viewHolder.list_shouye_img4);
        // Each listener captures the final position and looks the product up in mList at click
        // time, so it reads whatever the list holds when tapped.
        viewHolder.list_shouye_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no new-task flag, so the stored context needs to be an
                // Activity for startActivity to succeed.
                Intent intent = new Intent(context, ShangPinXiangQinActivity.class);
                // Concatenation sends the id as a String extra whatever its type; an id of 57
                // arrives as the text 57.
                intent.putExtra("id", "" + mList.get(position).getList().get(0).getId());
                context.startActivity(intent);
            }
        });
        viewHolder.list_shouye_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShangPinXiangQinActivity.class);
                intent.putExtra("id", "" + mList.get(position).getList().get(1).getId());
                context.startActivity(intent);
            }
        });
        viewHolder.list_shouye_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShangPinXiangQinActivity.class);
                intent.putExtra("id", "" + mList.get(position).getList().get(2).getId());
                context.startActivity(intent);
            }
        });
        viewHolder.list_shouye_img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShangPinXiangQinActivity.class);
                intent.putExtra("id", "" + mList.get(position).getList().get(3).getId());
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Child views are looked up once per inflated row and reused on every later bind of that view.
     */
    private class HLCHViewHolder {
        private TextView list_shouye_name;
        private ImageView list_shouye_img1;
        private ImageView list_shouye_img2;
        private ImageView list_shouye_img3;
        private ImageView list_shouye_img4;
    }
}
