/*
 * Shows a list of tickets, one row per item with its code and status text. Rows whose status
 * equals 未使用 are drawn all in red, and every other row uses the gray text colour from resources,
 * so a recycled red row is repainted on rebind. Each row is inflated once, and its three text
 * views are cached in a holder kept in the row's tag. The title view's colour changes with the
 * status, but its text stays as the layout sets it.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.TuanJieTicket;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TuanJieTicketAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<TuanJieTicket> mList;
    /**
     * Placeholder, RGB_565 decoding and memory and disk caching, set up the same way as in the
     * other image adapters.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_picture)//图片下载期间显示的图片
            .cacheInMemory(true)//将下载的图片缓存在内存中
            .cacheOnDisk(true)//是否在磁盘中缓存
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .showStubImage(R.mipmap.default_picture)//图片加载期间显示的图片
            .build();
    public TuanJieTicketAdapter(Context context, List<TuanJieTicket> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws nothing.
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
        HoldView holdView = null;
        // Only a new row is inflated and has its views looked up; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = mLayoutInflater.inflate(R.layout.layout_serviceinfo_ticket_item, null);
            holdView.mTv_serviceinfo_ticket_title=(TextView)convertView.findViewById(R.id.tv_serviceinfo_ticket_title);
            holdView.mTv_serviceinfo_ticket_code=(TextView)convertView.findViewById(R.id.tv_serviceinfo_ticket_code);
            holdView.mTv_serviceinfo_ticket_status=(TextView)convertView.findViewById(R.id.tv_serviceinfo_ticket_status);

            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // 未使用的券文字显示为红色
        if(mList.get(position).getNumType().equals("未使用")){
            // getNumType() must not be null, because equals is called on it.
            holdView.mTv_serviceinfo_ticket_title.setTextColor(Color.RED);
            holdView.mTv_serviceinfo_ticket_code.setTextColor(Color.RED);
            holdView.mTv_serviceinfo_ticket_status.setTextColor(Color.RED);
        } else {
            // A reused row gets back the layout's colour.
            holdView.mTv_serviceinfo_ticket_title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            holdView.mTv_serviceinfo_ticket_code.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            holdView.mTv_serviceinfo_ticket_status.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }


        // The status shown is the same string tested above, so any row whose text reads 未使用 is
        // also the one painted red.
        holdView.mTv_serviceinfo_ticket_code.setText(mList.get(position).getChangCode());
        holdView.mTv_serviceinfo_ticket_status.setText(mList.get(position).getNumType());
        return convertView;
    }
    /**
     * Caches one row's three text views, which are private yet still reachable from the enclosing
     * adapter as an inner class.
     */
    class HoldView {

        private TextView mTv_serviceinfo_ticket_title;
        private TextView mTv_serviceinfo_ticket_code;
        private TextView mTv_serviceinfo_ticket_status;


    }
}
