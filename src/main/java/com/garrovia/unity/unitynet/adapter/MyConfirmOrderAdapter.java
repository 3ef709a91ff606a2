/*
 * Shows the items of an order under confirmation, each with a picture, a name, a unit price and a
 * quantity that the user changes with minus and plus buttons. A quantity change is written
 * straight into the MyToMarkSureOrderBean in the list. It also updates the row's count text and
 * posts an OrderPobean with the row position on the default EventBus, so subscribers can recompute
 * from the list. shuliang tracks the quantity most recently bound or changed and is read through
 * getShuLiang.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.OrderPobean;
import com.garrovia.unity.unitynet.bean.MyToMarkSureOrderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyConfirmOrderAdapter extends BaseAdapter {
	
	private List<MyToMarkSureOrderBean> mList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Holds the quantity of the last row bound in getView or last changed by a button, not a total
	 * over the list; it is 0 until a row is bound.
	 */
	private int shuliang;
	
	public int getShuLiang(){
		return shuliang;
	}
	
	public MyConfirmOrderAdapter(Context context, List<MyToMarkSureOrderBean> list) {
		this.context = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		shuliang = 0;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is built on every call, but for a recycled view it is replaced by the one
		// stored in the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_confirm_item, null);
			holder.mCart_goto_shop = (LinearLayout) convertView.findViewById(R.id.cart_goto_shop);
			holder.mTv_source_name = (TextView) convertView.findViewById(R.id.tv_source_name);
			holder.mIv_confirm_pic = (ImageView) convertView.findViewById(R.id.iv_confirm_pic);
			holder.mTv_confirm_intro = (TextView) convertView.findViewById(R.id.tv_confirm_intro);
			holder.mTv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.mTv_type_size = (TextView) convertView.findViewById(R.id.tv_type_size);
			holder.mTv_confirm_jian = (TextView) convertView.findViewById(R.id.tv_confirm_jian);
			holder.mTv_confirm_num = (TextView) convertView.findViewById(R.id.tv_confirm_num);
			holder.mTv_confirm_jia = (TextView) convertView.findViewById(R.id.tv_confirm_jia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the first of the semicolon-separated picture names is loaded.
		String[] array = mList.get(position).getProductPic().split(";");
		ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+array[0], holder.mIv_confirm_pic);
		holder.mTv_confirm_intro.setText(mList.get(position).getProductName());
		// The price is followed by a fixed unit suffix.
		holder.mTv_price.setText(mList.get(position).getPrice()+"积分/个");
		
		// The number is turned into a String because TextView.setText(int) would treat it as a
		// string resource id.
		holder.mTv_confirm_num.setText(mList.get(position).getNum()+"");
		shuliang = mList.get(position).getNum();
		// Each listener registers itself on both buttons in its constructor, so after these two
		// lines both buttons share the second listener. Both listeners carry the same row
		// position, so either one gives the same result.
		holder.mTv_confirm_jian.setOnClickListener(new OnButtonClickListener(holder.mTv_confirm_num, holder.mTv_confirm_jia, holder.mTv_confirm_jian, position));
		holder.mTv_confirm_jia.setOnClickListener(new OnButtonClickListener(holder.mTv_confirm_num, holder.mTv_confirm_jia, holder.mTv_confirm_jian, position));
		return convertView;
	}

	private class OnButtonClickListener implements View.OnClickListener {
		
		private int mposition;
		private TextView mnumTextView;
		private TextView mjiaTextView;
		private TextView mjianTextView;
		
		public OnButtonClickListener(TextView tv, TextView jia, TextView jian, int position) {
			mnumTextView = tv;
			mjiaTextView = jia;
			mjianTextView = jian;
			mposition = position;
			mjiaTextView.setOnClickListener(this);
			mjianTextView.setOnClickListener(this);
			// The tags are how onClick tells the two buttons apart.
			mjianTextView.setTag("-");
			mjiaTextView.setTag("+");
		}
		
		@Override
		public void onClick(View v) {
			String numString = mnumTextView.getText().toString();
			// An empty count text is restored from the bean, and the click changes nothing else.
			if(numString == null || numString.equals("")){
				mnumTextView.setText(mList.get(mposition).getNum()+"");
			}else{			
				if (v.getTag().equals("-") ) {
					// The quantity never drops below 1. At 1 a minus click does nothing and posts
					// no event; at 3 it becomes 2, the text shows 2 and an event is posted.
					if( mList.get(mposition).getNum() > 1){
						mList.get(mposition).setNum(mList.get(mposition).getNum() - 1);
						mnumTextView.setText(mList.get(mposition).getNum() + "");
						shuliang = mList.get(mposition).getNum();
						EventBus.getDefault().post(new OrderPobean(mposition));
					}
				} else if (v.getTag().equals("+") ) {
					// Plus has no upper limit, and each press posts an event for this position.
					mList.get(mposition).setNum(mList.get(mposition).getNum() + 1);
					mnumTextView.setText(mList.get(mposition).getNum() + "");
					shuliang = mList.get(mposition).getNum();
					EventBus.getDefault().post(new OrderPobean(mposition));
				} 
			}
		}
	}

	private class ViewHolder {
		private LinearLayout mCart_goto_shop;
		private TextView mTv_source_name;
		private ImageView mIv_confirm_pic;
		private TextView mTv_confirm_intro;
		private TextView mTv_price;
		private TextView mTv_type_size;
		private TextView mTv_confirm_jian;
		private TextView mTv_confirm_num;
		private TextView mTv_confirm_jia;
	}
}
