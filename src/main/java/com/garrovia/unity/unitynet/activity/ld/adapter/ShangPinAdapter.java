/*
 * Lists the products of one order, each row showing an image, name, unit price, quantity and line
 * total, with a summary layout visible only under the last row. The image comes from a fixed
 * server endpoint with the product's picheadimg value appended as the file parameter. Universal
 * Image Loader's singleton loads it into the row. QbddAdapter builds one of these per order row
 * for its nested list.
 */
package com.garrovia.unity.unitynet.activity.ld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.JsonArray;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShangPinAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<JsonArray> mList;
	private int itemCount ;

	public ShangPinAdapter(Context context, List<JsonArray> mlList) {
		this.mList = mlList;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The item count is read once here, so the last-row test uses the size at construction.
		// With three products, only position 2 satisfies 3 == 2 + 1.
		itemCount = mlList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HLCHViewHolder holder = new HLCHViewHolder();
		// 装配
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_shangpin_itim, null);
			holder.shangPin_name = (TextView) convertView.findViewById(R.id.shangPin_name);
			holder.shangPin_jifen = (TextView) convertView.findViewById(R.id.shangPin_jifen);
			holder.shangPin_jifen2 = (TextView) convertView.findViewById(R.id.shangPin_jifen2);
			holder.shangPin_shuliang = (TextView) convertView.findViewById(R.id.shangPin_shuliang);
			holder.shangPin_zongjiFen = (TextView) convertView.findViewById(R.id.shangPin_zongjiFen);
			holder.shangPin_shuliang2 = (TextView) convertView.findViewById(R.id.shangPin_shuliang2);
			holder.shangPin_imageView = (ImageView) convertView.findViewById(R.id.shangPin_imageView);
			holder.shangPin_layout = (LinearLayout) convertView.findViewById(R.id.shangPin_layout);

			convertView.setTag(holder);
		} else {
			holder = (HLCHViewHolder) convertView.getTag();
		}

		// INVISIBLE rather than GONE keeps the summary's space in every row. The reset is needed
		// because a recycled former last row would otherwise keep showing it.
		holder.shangPin_layout.setVisibility(View.INVISIBLE);
		ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + mList.get(position).getPicheadimg(),
				holder.shangPin_imageView);
		// Concatenating with an empty string turns a null name into the text "null" rather than
		// throwing.
		holder.shangPin_name.setText(""+mList.get(position).getProductName());
		// Prices are shown as the raw value after a yuan sign. The quantity appears twice: as "x"
		// plus the count, and as the bare count in shangPin_shuliang2.
		holder.shangPin_jifen.setText("￥"+mList.get(position).getSingleprice());
		holder.shangPin_shuliang.setText("x"+mList.get(position).getNum());

		holder.shangPin_shuliang2.setText(""+mList.get(position).getNum());
		holder.shangPin_zongjiFen.setText("￥"+mList.get(position).getActualprice());

		// 只有最后一项显示合计栏
		if (itemCount == position+1){
			holder.shangPin_layout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 装配
	 */
	private class HLCHViewHolder {
		private TextView shangPin_name;
		private TextView shangPin_jifen;
		private TextView shangPin_jifen2;
		private TextView shangPin_shuliang;
		private TextView shangPin_shuliang2;
		private TextView shangPin_zongjiFen;
		private ImageView shangPin_imageView;
		private LinearLayout shangPin_layout;

	}

}
