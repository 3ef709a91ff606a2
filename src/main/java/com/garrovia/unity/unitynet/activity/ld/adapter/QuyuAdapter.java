/*
 * Shows a list of FenLeiBean options with any selected ones marked, and reports taps through the
 * default EventBus. A row whose onClick value is "y" gets the texthong text color and a visible
 * check image, while every other row gets the texthei color with the image hidden. Tapping a row
 * posts a Position event with the row index and the tag "quyu", leaving selection changes to the
 * subscriber.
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
import com.garrovia.unity.unitynet.activity.ld.bean.FenLeiBean;
import com.garrovia.unity.unitynet.activity.ld.bean.Position;
import com.garrovia.unity.unitynet.util.MyApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuyuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<FenLeiBean> mList;

	public QuyuAdapter(Context context, List<FenLeiBean> mlList) {
		this.mList = mlList;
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
		HLCHViewHolder holder = new HLCHViewHolder();
		// 装配
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_paixu_itim, null);
			holder.list_paixu_gougou = (ImageView) convertView.findViewById(R.id.list_paixu_gougou);
			holder.list_paixu_layout = (LinearLayout) convertView.findViewById(R.id.list_paixu_layout);
			holder.list_paixu_name = (TextView) convertView.findViewById(R.id.list_paixu_name);
			convertView.setTag(holder);
		} else {
			holder = (HLCHViewHolder) convertView.getTag();
		}

		// The image and color are reset on every bind, since a recycled row may still show the
		// previous option's selected state.
		holder.list_paixu_gougou.setVisibility(View.GONE);
		holder.list_paixu_name.setText(mList.get(position).getName());
		holder.list_paixu_name.setTextColor(
				MyApplication.getInstance().getResources().getColor(R.color.texthei));
		// Checking for null first makes an unset flag count as not selected, and any value other
		// than "y" is treated the same way.
		if (mList.get(position).getOnClick()!= null){
			if (mList.get(position).getOnClick().equals("y")) {
				holder.list_paixu_name.setTextColor(
						MyApplication.getInstance().getResources().getColor(R.color.texthong));
				holder.list_paixu_gougou.setVisibility(View.VISIBLE);
			}
		}
		holder.list_paixu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final so the anonymous listener can capture it. The listener is
				// replaced on each bind, so a recycled row reports its current index.
				EventBus.getDefault().post(new Position(position, "quyu"));
			}
		});
		return convertView;
	}

	/**
	 * 装配
	 */
	private class HLCHViewHolder {
		private ImageView list_paixu_gougou;
		private LinearLayout list_paixu_layout;
		private TextView list_paixu_name;

	}

}
