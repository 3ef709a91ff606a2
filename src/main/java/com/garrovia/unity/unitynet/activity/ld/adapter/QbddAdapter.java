/*
 * Binds a list of trade orders to rows, each showing a shop or mall name, a status label, up to
 * two action buttons and a nested list of the order's products. getView picks button visibility
 * and labels from the order's status and type, then gives the inner ListView a ShangPinAdapter.
 * Taps are not handled here. Each button and each inner product row posts a QuddPos event on the
 * default EventBus, carrying the outer order position and an action label for whichever subscriber
 * listens.
 */
package com.garrovia.unity.unitynet.activity.ld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.QuddPos;
import com.garrovia.unity.unitynet.activity.ld.bean.TradeOrderEntity;
import com.garrovia.unity.unitynet.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QbddAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<TradeOrderEntity> mList;

	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show up once
	 * the adapter is told to refresh.
	 */
	public QbddAdapter(Context context, List<TradeOrderEntity> mlList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HLCHViewHolder holder = new HLCHViewHolder();
		// 装配
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_qudd, null);
			holder.qudd_name = (TextView) convertView.findViewById(R.id.qudd_name);
			holder.qudd_zhuangtai = (TextView) convertView.findViewById(R.id.qudd_zhuangtai);
			holder.qudd_but_1 = (TextView) convertView.findViewById(R.id.qudd_but_1);
			holder.qudd_but_2 = (TextView) convertView.findViewById(R.id.qudd_but_2);
			holder.budd_listview = (ListView) convertView.findViewById(R.id.budd_listview);
			holder.qudd_ddxq = (LinearLayout) convertView.findViewById(R.id.qudd_ddxq);
			holder.view = convertView.findViewById(R.id.view);

			convertView.setTag(holder);
		} else {
			holder = (HLCHViewHolder) convertView.getTag();
		}
		// The spacer view is reset on every bind because rows are recycled, and only the first row
		// shows it.
		holder.view.setVisibility(View.GONE);
		if (position == 0) {
			holder.view.setVisibility(View.VISIBLE);
		}
		holder.qudd_zhuangtai.setText(mList.get(position).getStatus());
		// Status checks run in sequence and later ones overwrite earlier ones. For a service order
		// with status "待发货", this block labels the second button "提醒发货". The type block below then
		// relabels it "查看券码" and changes the shown status to "待使用".
		if (mList.get(position).getStatus().equals("待发货")) {
			holder.qudd_but_1.setVisibility(View.GONE);
			holder.qudd_but_2.setVisibility(View.VISIBLE);
			holder.qudd_but_2.setText("提醒发货");
		}
		// A null type shows a toast each time this row is bound. Points orders get the fixed mall
		// name, and service orders get their shop name instead.
		if (mList.get(position).getType()==null){
			ToastUtil.tsUtil("请联系后台管理员 type为Null! 当前页面显示会异常");
		}else if (mList.get(position).getType().equals("服务订单")||mList.get(position).getType().equals("积分订单")){
			holder.qudd_name.setText("示例积分商城");
			if (mList.get(position).getType().equals("服务订单")) {//服务订单显示店铺名, 不显示积分商城
				holder.qudd_name.setText(""+mList.get(position).getShopName());
				if (mList.get(position).getStatus().equals("待发货")) {//判断是服务订单的待发货
					holder.qudd_but_1.setVisibility(View.GONE);
					holder.qudd_but_2.setVisibility(View.VISIBLE);
					holder.qudd_but_2.setText("查看券码");
					holder.qudd_zhuangtai.setText("待使用");
				}
			}
		}

		if (mList.get(position).getStatus().equals("待评价")) {
			holder.qudd_but_1.setVisibility(View.VISIBLE);
			holder.qudd_but_2.setVisibility(View.GONE);
			holder.qudd_but_1.setText("评价晒单");
		}
		if (mList.get(position).getStatus().equals("待付款")) {
			holder.qudd_but_1.setVisibility(View.VISIBLE);
			holder.qudd_but_2.setVisibility(View.VISIBLE);
			holder.qudd_but_1.setText("取消订单");
			holder.qudd_but_2.setText("去支付");
		}
		if (mList.get(position).getStatus().equals("待收货")) {
			holder.qudd_but_1.setVisibility(View.GONE);
			holder.qudd_but_2.setVisibility(View.VISIBLE);
			// The first button is hidden here yet still labelled, so its listener carries "查看物流"
			// as the action name.
			holder.qudd_but_1.setText("查看物流");
			holder.qudd_but_2.setText("确认收货");
		}
		if (mList.get(position).getStatus().equals("已关闭")) {
			holder.qudd_but_1.setVisibility(View.GONE);
			holder.qudd_but_2.setVisibility(View.GONE);
		}
		if (mList.get(position).getStatus().equals("已完成")) {
			holder.qudd_but_1.setVisibility(View.GONE);
			holder.qudd_but_2.setVisibility(View.GONE);
		}

		// Each bind builds a fresh ShangPinAdapter from this order's product list, so a recycled
		// row never keeps the previous order's products.
		if (mList.size() != 0) {
			ShangPinAdapter adapter = new ShangPinAdapter(context, mList.get(position).getJsonArray());
			holder.budd_listview.setAdapter(adapter);
		}
		// Listeners are attached only after all labels are final, because each one captures the
		// button's current text. For an unpaid order the subscriber receives "去支付" from the second
		// button.
		holder.qudd_but_1.setOnClickListener(new ButClickListener(position , holder.qudd_but_1.getText().toString()));
		holder.qudd_but_2.setOnClickListener(new ButClickListener(position , holder.qudd_but_2.getText().toString()));
		// The inner list posts the outer order position, not the tapped product's, so tapping any
		// product reports the same order with the label "订单详情".
		holder.budd_listview.setOnItemClickListener(new butItem(position , "订单详情"));

		return convertView;
	}

	/**
	 * onItemClick ignores its own position parameter and posts the stored field, which holds the
	 * order row's index.
	 */
	private class butItem implements AdapterView.OnItemClickListener {
		private int position;
		private String name;
		public butItem(int position, String name) {
			this.position = position;
			this.name = name;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			EventBus.getDefault().post(new QuddPos(this.position,name));
		}
	}

	private class ButClickListener implements View.OnClickListener {
		private int position;
		private String name;
		public ButClickListener(int position, String name) {
			this.position = position;
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			EventBus.getDefault().post(new QuddPos(position,name));
		}
	}

	/**
	 * 装配
	 */
	private class HLCHViewHolder {
		private TextView qudd_name ;
		private TextView qudd_zhuangtai ;
		private TextView qudd_but_1 ;
		private TextView qudd_but_2 ;
		private ListView budd_listview ;
		private LinearLayout qudd_ddxq ;
		private View view ;
	}

}
