/*
 * Binds a list of MyCartOrderInfo cart entries to rows of layout_cart_list. Each row shows a
 * selection checkbox, the product image, name and price, and a quantity with minus and plus
 * buttons. getView reuses rows through a ViewHolder kept in the view tag, and it rebinds values
 * and listeners on every call. Neither the checkbox nor the quantity buttons change mList
 * themselves: they post CbBean and NumBean events on the default EventBus. An event subscriber
 * must update the entries before the new values appear.
 */
package com.garrovia.unity.unitynet.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.MyCartOrderInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GouwucheAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to the same list show up on the
     * next getCount or getView.
     */
    private List<MyCartOrderInfo> mList;
    private Context context;
    private LayoutInflater mInflater;

    public GouwucheAdapter(Context context, List<MyCartOrderInfo> MyCartlist) {
        this.context = context;
        this.mList=MyCartlist;
        mInflater=LayoutInflater.from(context);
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
        // The row id is just the position, so an id names a different entry once the list is
        // reordered or shrunk.
        return position;
    }
    /**
     * Shared by every row: it shows default_picture while loading, caches in memory and on disk,
     * and decodes as RGB_565, which takes two bytes per pixel where ARGB_8888 takes four.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_picture)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.mipmap.default_picture).build();
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is built on each call, but on the recycled branch it is replaced by the one
        // stored in the view's tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_cart_list, null);
            holder.item_check_box = (CheckBox) convertView.findViewById(R.id.item_check_box);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_adapter_list_pic);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_intro);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.jianTextView = (TextView) convertView.findViewById(R.id.jianTextView);
            holder.resTextView = (TextView) convertView.findViewById(R.id.resTextView);
            holder.jiaTextView = (TextView) convertView.findViewById(R.id.jiaTextView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.item_check_box.setChecked(mList.get(position).isOnclick());
        // Listeners are reassigned on every bind because a recycled row may still carry a listener
        // that captured an earlier position.
        holder.item_check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only reports the position, and the checked state on the next bind
                // comes from isOnclick, so the subscriber has to change that flag.
                EventBus.getDefault().post(new CbBean(position));
            }
        });

        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + mList.get(position).getImg(), holder.image, options);
        holder.shopName.setText(mList.get(position).getProductName());
        holder.price.setText(mList.get(position).getPrice() + "");
        holder.resTextView.setText(mList.get(position).getCount() + "");
        // Each OnButtonClickListener registers itself on both the plus and minus views in its
        // constructor, so after these calls both buttons are handled by the latest instance for
        // this position.
        holder.jianTextView.setOnClickListener(new OnButtonClickListener(holder.resTextView, holder.jiaTextView, holder.jianTextView,position));
        holder.jianTextView.setOnClickListener(new OnButtonClickListener(holder.resTextView, holder.jiaTextView, holder.jianTextView,position));

        return convertView;
    }

    private class ViewHolder {
        private ImageView image;
        private TextView shopName;
        private TextView price;
        private CheckBox item_check_box;
        private TextView jianTextView;
        private TextView resTextView;
        private TextView jiaTextView;


    }

    /**
     * Handles both quantity buttons of one row and tells them apart by the tags set in its
     * constructor.
     */
    private class OnButtonClickListener implements View.OnClickListener {

        private int num;
        private TextView countView;
        private TextView mjiaTextView;
        private TextView mjianTextView;
        private int mposition;


        public OnButtonClickListener(TextView tv, TextView jia, TextView jian,int positon) {
            countView = tv;
            mjiaTextView = jia;
            mjianTextView = jian;
            mposition=positon;
            mjiaTextView.setOnClickListener(this);
            mjianTextView.setOnClickListener(this);
            // onClick decrements on tag "+" and increments on tag "-"
            mjianTextView.setTag("+");
            mjiaTextView.setTag("-");

        }

        @Override
        public void onClick(View v) {
            // Starts from the stored count, not from the displayed text; the text only decides
            // whether a change happens at all.
            num = mList.get(mposition).getCount();
            String numString = countView.getText().toString();
            if (numString != null && !numString.equals("")) {
                if (v.getTag().equals("-")) {
                    num++;

                    if (num < 1) {
                        num--;

                    }else {
                        // The event carries the new count as text, the entry's ids, the row's
                        // count view and its position; countView is not changed here.
                        EventBus.getDefault().post(new NumBean(num+"",mList.get(mposition).getIds()+"",countView,mposition));
                    }




                }else if (v.getTag().equals("+")) {
                    num--;

                    // Lower bound of 1. For example, count 1 with the minus button gives num 0,
                    // which is rolled back and posts nothing. Count 3 with the plus button gives 4
                    // and posts NumBean with "4".
                    if (num < 1) {
                        num++;

                    }else {
                        EventBus.getDefault().post(new NumBean(num+"",mList.get(mposition).getIds()+"",countView,mposition));
                    }


                }
            } else {
                // Empty count text resets the display to 1 without posting an event or touching
                // the list entry.
                num = 1;
                countView.setText("1");
            }
        }
    }
}
