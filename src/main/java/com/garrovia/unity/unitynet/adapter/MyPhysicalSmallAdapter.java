/*
 * Shows physical-product categories as small tiles, each with the category name and an image
 * fetched from the server's getImage endpoint by its app image name. Tapping a tile stores the
 * category id under "cataId" in the "unitynet" shared preferences. It then opens
 * Unity_product_List with the extra "Paixu" set to "1". Tiles are recycled through a
 * MyPhysicalSmallHolder tag.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.RecommendPhysical;
import com.garrovia.unity.unitynet.activity.Unity_product_List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPhysicalSmallAdapter extends BaseAdapter {

    private List<RecommendPhysical> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public MyPhysicalSmallAdapter(Context context, List<RecommendPhysical> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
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
     * position is final because the click listener created below reads it when the tile is tapped.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyPhysicalSmallHolder holdView;
        if (convertView == null) {
            holdView = new MyPhysicalSmallHolder();
            convertView = mLayoutInflater.inflate(R.layout.layout_gr_physical_item, null);
            holdView.mLin_physical_small_catagroy = (LinearLayout) convertView.findViewById(R.id.lin_physical_small_catagroy);
            holdView.mIv_physical_small_catagroy_img = (ImageView) convertView.findViewById(R.id.iv_physical_small_catagroy_img);
            holdView.mTv_physical_small_catagroy_name = (TextView) convertView.findViewById(R.id.tv_physical_small_catagroy_name);
            convertView.setTag(holdView);
        } else {
            holdView = (MyPhysicalSmallHolder) convertView.getTag();
        }
        // Appending "" makes the argument a String, so the CharSequence overload of setText is
        // used whatever getName returns.
        holdView.mTv_physical_small_catagroy_name.setText(mList.get(position) .getName()+"");
        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+mList.get(position) .getAppimage(), holdView.mIv_physical_small_catagroy_img, options);
        // A new listener is set on each bind and replaces the one for the item the recycled view
        // showed before, so a tap always uses this position.
        holdView.mLin_physical_small_catagroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Unity_product_List.class);
                // Unity_product_List reads the category from the "unitynet" key "cataId".
                mContext.getSharedPreferences("unitynet", Context.MODE_PRIVATE).edit().putString("cataId", mList.get(position).getId()).commit();
                // The preference was written with commit, which is synchronous, so the category id
                // is already stored when the activity starts.
                intent.putExtra("Paixu", "1");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Declared after getView, but as a field initializer it is built when the adapter is
     * constructed, so it exists before any bind.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_picture)//設置圖片在下載期間顯示的圖片
            .cacheInMemory(true)//設置下載的圖片是否緩存在内存中
            .cacheOnDisk(true)//設置下載的圖片是否緩存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.mipmap.default_picture)
            .build();

    class MyPhysicalSmallHolder {
        private LinearLayout mLin_physical_small_catagroy;
        private ImageView mIv_physical_small_catagroy_img;
        private TextView mTv_physical_small_catagroy_name;
    }
}
