/*
 * Shows the signed-in user's orders in a list. It fetches them from the server and draws each row
 * with one of four layouts chosen by order status, with actions that depend on that status.
 * onCreate sends the user to the home and login screens when no token is stored, then binds the
 * views and calls getData. getData parses the JSON into AllOrderBean objects in allOrderBeenList,
 * which the adapter, the item click handler and every row action read by position. Cancelling,
 * confirming receipt, or returning from the payment screen with result code 20 clears that list
 * and calls getData to rebuild it. The shared fields id, status, alertDialog and window are
 * overwritten by each action, so they always hold the values from the latest one.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.UnityTabhost;
import com.garrovia.unity.unitynet.activity.ld.DinDanXiangQinActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.bean.AllOrderBean;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the back arrow; list item taps go to the anonymous listener set in bindViews.
 */
public class AllOrderActivity extends AppCompatActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private ImageView mBack;
	private AlertDialog alertDialog;
	private Window window;
	/**
	 * 声明布局对象
	 * */
	private SimpleListView mLv_allorder_list;

	/**
	 * 声明适配器对象
	 * */
	private MyAllOrderAdapter allOrderAdapter;
	/**
	 * Order id sent by the cancel and buy-again requests. It is set from the clicked row just
	 * before the request that reads it is built.
	 */
	private Long id;
	private SharedPreferences sharedPreferences;
	/**
	 * Orders currently shown. Only orders whose product array is not exactly "[]" are added, so
	 * each stored order normally has at least one product entry.
	 */
	private List<AllOrderBean> allOrderBeenList;
	/**
	 * Replaced with a new list for each parsed order and handed to that order's bean, so beans
	 * never share a product list.
	 */
	private List<AllOrderBean.JsonArrayBean> jsonArrayBeanList;
	private Intent intent;
	/**
	 * Target status picked in changedOrderStatus and read only when its confirm button sends the
	 * request.
	 */
	private String status;
	/**
	 * Shared by every row image: a placeholder while loading, memory and disk caching, and RGB_565
	 * bitmaps, which take two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.default_picture)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showStubImage(R.mipmap.default_picture).build();
	/**
	 * 初始化布局对象
	 * */
	public void bindViews(){

		mBack = (ImageView)findViewById(R.id.register_allorder_back);
		mLv_allorder_list = (SimpleListView)findViewById(R.id.lv_allorder_list);
		// Created before the adapter is attached, because the adapter and the click handler read
		// it by index from the first layout pass.
		allOrderBeenList=new ArrayList<>();
		allOrderAdapter = new MyAllOrderAdapter(this);
		mLv_allorder_list.setAdapter(allOrderAdapter);
		mBack.setOnClickListener(this);
		mLv_allorder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Points orders, and orders whose type is the literal text "null", open the order
				// detail screen. The status and id are passed as strings built with "" + value.
				if (allOrderBeenList.get(position).getType().equals("积分订单")||allOrderBeenList.get(position).getType().equals("null")) {
					intent = new Intent(AllOrderActivity.this, OrderInfoActivity.class);
					intent.putExtra("status", "" + allOrderBeenList.get(position).getStatus());
					intent.putExtra("orderId", "" + allOrderBeenList.get(position).getId());
					// Orders awaiting shipment build the intent but never start it, so tapping
					// such a row does nothing.
					if (!allOrderBeenList.get(position).getStatus().equals("待发货")) {
						startActivity(intent);
					}

				} else if (allOrderBeenList.get(position).getType().equals("服务订单")) {
					intent = new Intent(AllOrderActivity.this, DinDanXiangQinActivity.class);
					intent.putExtra("orderId", "" + allOrderBeenList.get(position).getId());
					startActivity(intent);
				} else if (allOrderBeenList.get(position).getType().equals("实物订单")) {

				}

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order);
		ActivityCollector.addActivity(this);
		// Private preferences file holding the token and username that every request below sends.
		sharedPreferences=getSharedPreferences("unitynet",MODE_PRIVATE);

		String token=sharedPreferences.getString("token","");
		// With no stored token, the home tab screen and then the login screen are started on top.
		// This activity still goes on to bind views and request data.
		if(token.equals("")||token==null){

			Intent homeIntent=new Intent();
			homeIntent.setClass(getApplicationContext(),UnityTabhost.class);
			startActivity(homeIntent);
			Toast.makeText(getApplicationContext(),"请登入您的账户",Toast.LENGTH_SHORT).show();

			Intent loginIntent=new Intent();
			loginIntent.setClass(getApplicationContext(),LoginActivity.class);
			startActivity(loginIntent);

		}
		// bindViews must run before getData: the response callback appends to allOrderBeenList and
		// notifies allOrderAdapter, and both are created in bindViews.
		bindViews();
		getData();
		ActivityCollector.addActivity(this);
	}

	public void onClick(View view) {
		switch(view.getId()){
			// The back arrow is the only view registered with this listener.
			case R.id.register_allorder_back:
				AllOrderActivity.this.finish();
				break;
			default:
				break;
		}
	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	/**
	 * 订单列表适配器
	 * */
	public class MyAllOrderAdapter extends BaseAdapter
	{

		 /**
		 * 声明加载器对象
		 * */
         private LayoutInflater mLayoutInflater ;

		public MyAllOrderAdapter(Context context) {

			this.mLayoutInflater =LayoutInflater.from(AllOrderActivity.this);
		}

		/*
		获取列表显示的总数据
		 */
		public int getCount() {//获取数据的总的个数
			return allOrderBeenList==null?0:allOrderBeenList.size();
		}
		//获取单独的一条数据
		public Object getItem(int position) {
			return allOrderBeenList == null ? null :allOrderBeenList.get(position);
		}
		//以位置作为ID
		public long getItemId(int position) {
			return position;
		}
		//每种订单状态一种行布局
		public int getViewTypeCount() {
			// Four types match the four row layouts, so ListView only hands back a recycled view
			// built from the same layout. The value must cover every result of getItemViewType,
			// which ranges from 0 to 3.
			return 4;
		}
		public int getItemViewType(int position) {
			String status=allOrderBeenList.get(position).getStatus();
			// Awaiting payment gives 0, awaiting shipment or receipt gives 1, awaiting review
			// gives 2, and any other status gives 3. For example, "已关闭" (closed) gives 3 and
			// shares the completed layout.
			return status.equals("待付款")?0:status.equals("待发货")||status.equals("待收货")?1:status.equals("待评价")?2:3;
		}
		//创建列表中的item的视图
		public View getView(final int position, View convertView, ViewGroup parent) {
        
			 //声明ViewHoder对象
			 MyAllOrderViewholder holdView=null ;
			 // A recycled view arrives only for a row of the same view type, so the holder taken
			 // from its tag already matches this row's layout.
			 if(convertView==null){
				 //如果是null的话,进行构造
				 //创建实例
				 holdView=new MyAllOrderViewholder() ;

				 if(allOrderBeenList.get(position).getStatus().equals("待付款")){
					 convertView=mLayoutInflater.inflate(R.layout.layout_pay_list,null) ;

				 }else if(allOrderBeenList.get(position).getStatus().equals("待发货")||allOrderBeenList.get(position).getStatus().equals("待收货")){
					 convertView=mLayoutInflater.inflate(R.layout.layout_take_list,null) ;

				 }
				 else if(allOrderBeenList.get(position).getStatus().equals("待评价")){
					 convertView=mLayoutInflater.inflate(R.layout.layout_evaluation_list,null) ;

				 }
				 else if(allOrderBeenList.get(position).getStatus().equals("已完成")||allOrderBeenList.get(position).getStatus().equals("已关闭")){
					 convertView=mLayoutInflater.inflate(R.layout.layout_havefinsh_item,null) ;
				 }

				 // 根据订单状态绑定控件
				 if(allOrderBeenList.get(position).getStatus().equals("待付款")){
					 holdView.mTv_order_tocancel=(TextView)convertView.findViewById(R.id.tv_order_tocancel) ;
					 holdView.mTv_oflist_productimg=(ImageView)convertView.findViewById(R.id.tv_oflist_productimg) ;
					 // This field and mTv_waitingpay_title below are both bound to the same title
					 // view.
					 holdView.mTv_waitingpay_count=(TextView)convertView.findViewById(R.id.tv_waitingpay_title) ;
					 holdView.mTv_waitingpay_desc=(TextView)convertView.findViewById(R.id.tv_waitingpay_desc) ;
					 holdView.mTv_order_productnum=(TextView)convertView.findViewById(R.id.tv_order_productnum) ;
					 holdView.mTv_listpay_money=(TextView)convertView.findViewById(R.id.tv_listpay_money) ;
					 holdView.mTv_order_topay=(TextView)convertView.findViewById(R.id.tv_order_topay) ;
					 holdView.mTv_waitingpay_title=(TextView)convertView.findViewById(R.id.tv_waitingpay_title) ;
					 convertView.setTag(holdView);
					 //tv_order_tocancel 取消订单
					 //tv_oflist_productimg 产品的图片
					 //tv_waitingpay_count  商品名称的标题
					 //tv_waitingpay_desc  产品的名字
					 //tv_order_productnum  产品的数量
                    //tv_listpay_money     产品的总价格
					 //tv_order_topay        去支付
				 }
				 else if(allOrderBeenList.get(position).getStatus().equals("待收货")||allOrderBeenList.get(position).getStatus().equals("待发货")){
						// The take layout's image, count and price views are stored in the same
						// holder fields the pay layout uses, under the same names.
						holdView.mTv_oflist_productimg=(ImageView)convertView.findViewById(R.id.tv_take_productimg) ;
					 holdView.mTv_take_productdesc=(TextView)convertView.findViewById(R.id.tv_take_productdesc) ;
					 holdView.mTv_order_productnum=(TextView)convertView.findViewById(R.id.tv_take_productnum) ;
					 holdView.mTv_listpay_money =(TextView)convertView.findViewById(R.id.tv_take_money) ;
						holdView.mTv_take_checkproduct=(TextView)convertView.findViewById(R.id.tv_take_checkproduct) ;
						holdView.mTv_take_makesure=(TextView)convertView.findViewById(R.id.tv_take_makesure) ;
					holdView.mTv_take_status=(TextView)convertView.findViewById(R.id.tv_take_status) ;
						convertView.setTag(holdView);

				 }
				 else if(allOrderBeenList.get(position).getStatus().equals("待评价")){
					 holdView.mIv_evaluation_img_=(ImageView)convertView.findViewById(R.id.iv_evaluation_img_) ;
					 holdView.mTv_evaluation_productname=(TextView)convertView.findViewById(R.id.tv_evaluation_productname) ;
					 holdView.mTv_evaluation_shaidandesc=(TextView)convertView.findViewById(R.id.tv_evaluation_shaidandesc) ;
					 holdView.mTv_evaluation_callservice=(TextView)convertView.findViewById(R.id.tv_evaluation_callservice) ;
                     holdView.mTv_evaluation_toshow=(TextView)convertView.findViewById(R.id.tv_evaluation_toshow) ;
					 convertView.setTag(holdView);
				 }else if(allOrderBeenList.get(position).getStatus().equals("已完成")||allOrderBeenList.get(position).getStatus().equals("已关闭")){
                     holdView.mIv_havefinish_img_=(ImageView)convertView.findViewById(R.id.iv_havefinish_img_) ;
					 holdView.mTv_havefinish_productname=(TextView)convertView.findViewById(R.id.tv_havefinish_productname) ;
                     holdView.mTv_havefinish_bugagain=(TextView)convertView.findViewById(R.id.tv_havefinish_bugagain) ;
					 convertView.setTag(holdView);
				 }
               

			 }else{
				 holdView=(MyAllOrderViewholder)convertView.getTag() ;
			 }
			// Binding runs for both fresh and recycled views, and every listener is set again here
			// so it captures this row's position.
			if(allOrderBeenList.get(position).getStatus().equals("待付款")){
				//标题
				try {
					// A row shows only the first product of its order. If the product list or name
					// is missing, the exception is logged and the title keeps its previous text.
					holdView.mTv_waitingpay_title.setText(allOrderBeenList.get(position).getJsonArray().get(0).getProductName());
				}catch (Exception e){
					Log.e("AllOrderActivity",""+e.toString());

				}
				try {
					//图片
					String[] strarray=allOrderBeenList.get(position).getJsonArray().get(0).getPicheadimg().split(";") ;
					ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+strarray[0], holdView.mTv_oflist_productimg, options);
					//去付款的点击事件
					holdView.mTv_order_topay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent=new Intent(AllOrderActivity.this,WaitpayInfoActivity.class);
							intent.putExtra("orderId",""+allOrderBeenList.get(position).getId());
							// Uses request code 0. onActivityResult reloads the list when the
							// payment screen returns result code 20.
							startActivityForResult(intent,0);

						}
					});

					//取消订单

					holdView.mTv_order_tocancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Code 2 selects the closed status. The dialog opens first and id is
							// set right after, which is still before the user can tap the confirm
							// button that reads id.
							changedOrderStatus(2);
							id=allOrderBeenList.get(position).getId();
						}
					});

				}catch (Exception e){

				}
				try {

					holdView.mTv_order_productnum.setText(""+allOrderBeenList.get(position).getJsonArray().get(0).getNum());//商品的数量
					holdView.mTv_listpay_money.setText(""+allOrderBeenList.get(position).getJsonArray().get(0).getActualprice());//商品的总价格
					holdView.mTv_order_topay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(AllOrderActivity.this,WaitpayInfoActivity.class);
							intent.putExtra("orderId",""+allOrderBeenList.get(position).getId());
							startActivityForResult(intent,0);
						}
					});
				}catch (Exception e){
					Log.e("AllOrderActivity",""+e.toString());
				}
			}else if(allOrderBeenList.get(position).getStatus().equals("待收货")||allOrderBeenList.get(position).getStatus().equals("待发货")){
				try {
					//标题
					holdView.mTv_take_productdesc.setText(allOrderBeenList.get(position).getJsonArray().get(0).getProductName());
					holdView.mTv_order_productnum.setText(""+allOrderBeenList.get(position).getJsonArray().get(0).getNum());

					String[] strarray=allOrderBeenList.get(position).getJsonArray().get(0).getPicheadimg().split(";") ;
					ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+strarray[0], holdView.mTv_oflist_productimg, options);
					holdView.mTv_listpay_money.setText(""+allOrderBeenList.get(position).getJsonArray().get(0).getActualprice());
					// Awaiting shipment: hides the logistics button and turns the action into a
					// reminder. The reminder only shows a local toast and sends no request.
					if(allOrderBeenList.get(position).getStatus().equals("待发货")){
						holdView.mTv_take_status.setText("等待商户发货");
						holdView.mTv_take_checkproduct.setVisibility(View.INVISIBLE);
						holdView.mTv_take_makesure.setText("提醒发货");
						holdView.mTv_take_makesure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									 Toast.makeText(AllOrderActivity.this,"已提醒商家发货",Toast.LENGTH_SHORT).show();
							}
						});

					}else{
						holdView.mTv_take_status.setText("卖家已发货");
						holdView.mTv_take_checkproduct.setVisibility(View.VISIBLE);
						holdView.mTv_take_makesure.setText("确认收货");
						holdView.mTv_take_makesure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								toMakeSure(allOrderBeenList.get(position).getId());
							}
						});
					}
				}catch (Exception e){

				}

			}else if(allOrderBeenList.get(position).getStatus().equals("待评价")){
				try {
					Log.e("allOrderBeenList",""+allOrderBeenList.get(position).getJsonArray().get(0).getPicheadimg());
					// Declared final so the click listener can pass the first image name on to the
					// review screen.
					final String[] strarray=allOrderBeenList.get(position).getJsonArray().get(0).getPicheadimg().split(";") ;
					ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+strarray[0], holdView.mIv_evaluation_img_, options);

					holdView.mTv_evaluation_productname.setText(allOrderBeenList.get(position).getJsonArray().get(0).getProductName());
					holdView.mTv_evaluation_toshow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(AllOrderActivity.this,EvaluationProductActivity.class);
							// goodsId is the first product entry's id; the order's own id is
							// passed separately as orderId.
							intent.putExtra("goodsId",""+allOrderBeenList.get(position).getJsonArray().get(0).getId());
							intent.putExtra("img",""+strarray[0]);
							intent.putExtra("orderId",""+allOrderBeenList.get(position).getId());
							startActivity(intent);
						}
					});
				}catch (Exception e){
					Log.e("",""+e.fillInStackTrace());
				}


			}else if(allOrderBeenList.get(position).getStatus().equals("已完成")||allOrderBeenList.get(position).getStatus().equals("已关闭")){
				try {
					String[] strarray=allOrderBeenList.get(position).getJsonArray().get(0).getPicheadimg().split(";") ;
					ImageLoader.getInstance().displayImage( "http://203.0.113.10:80/admin/getImage?file="+strarray[0], holdView.mIv_havefinish_img_, options);
					holdView.mTv_havefinish_productname.setText(allOrderBeenList.get(position).getJsonArray().get(0).getProductName());
					holdView.mTv_havefinish_bugagain.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The shared id is set first because buyAgain takes no argument and
							// sends id.
							id=allOrderBeenList.get(position).getId();
							buyAgain();
						}
					});
				}catch (Exception e){
					Log.e("0.0",""+e.fillInStackTrace());
				}

			}


			 return convertView ;
		}
		/**
		 * 声明控件的id
		 * */
		class MyAllOrderViewholder  {
			/**
			 *待付款
			 */
			TextView mTv_oflist_productdesc;
			//tv_order_tocancel 取消订单
			 //tv_oflist_productimg 产品的图片
			 //tv_waitingpay_count  商品名称的标题
			 //tv_waitingpay_desc  产品的名字
			//tv_order_productnum  产品的数量
			//tv_listpay_money     产品的总价格
			 //tv_order_topay        去支付

			TextView mTv_order_tocancel;//取消订单
			ImageView mTv_oflist_productimg;//产品的图片
			TextView mTv_waitingpay_count;//商品的标题
			TextView mTv_waitingpay_desc;//商品的简介
			TextView mTv_order_productnum;//商品的数量
			TextView mTv_listpay_money;//总价格

			TextView mTv_order_topay;//去支付
			TextView mTv_waitingpay_title;


			/**
			 * 待收货
			 */
			//tv_take_productimg    产品图片
			 //        产品名称  tv_take_productdesc
			 //产品个数   tv_take_productnum
            //产品总价    tv_take_money
			 //查看物流  tv_take_checkproduct
			 //提醒发货  tv_take_makesure

			TextView mTv_take_productdesc;//产品简介
			TextView mTv_take_checkproduct;//查看物流
			TextView mTv_take_makesure;

			/**
			 * 待评价
			 * iv_evaluation_img_   产品的图片
			 * tv_evaluation_productname   邮币卡的名字
			 */

			 TextView mTv_evaluation_productname;
			TextView mTv_evaluation_shaidandesc;
			TextView mTv_evaluation_callservice;
			TextView mTv_evaluation_toshow;


			/**
			 * 已完成
			 * iv_havefinish_img_ 产品的图片
			 * tv_havefinish_productname   邮币卡的名字
             *tv_havefinish_bugagain  再次购买
			 */



			ImageView mIv_evaluation_img_;
			ImageView mIv_havefinish_img_;

			TextView mTv_havefinish_productname;
			TextView mTv_havefinish_bugagain;
			TextView mTv_take_status;


		}
	}
	/**
	 * Requests the order list with the stored token and username, then appends the parsed orders
	 * to allOrderBeenList. It never clears the list, so every caller that reloads clears it first.
	 */
	public void getData( ){

		DialogUtil.dialogShow(AllOrderActivity.this);
		OkHttpUtils
				.get()
				.url("http://203.0.113.10:80/admin/personalAdmin/orderdfkapp")
				.tag("http://203.0.113.10:80/admin/personalAdmin/orderdfkapp")
				.addParams("access_token",""+sharedPreferences.getString("token",""))
				.addParams("username",""+sharedPreferences.getString("username",""))
				.build()
				.execute(new MyStringCallback() {

					public void onMySuccess(String result) {

                      // Only an exact match with the server's invalid-token error body sends the
                      // user to login and closes this screen; any other text is parsed as order
                      // data.
                      if(result.equals("{\"error_description\":\"Authentication token of type [class com.july.oauth.shiro.OAuth2Token] could not be authenticated by any configured realms.  Please ensure that at least one realm can authenticate these tokens.\",\"error\":\"invalid_token\"}")){
												Intent loginIntent=new Intent();
												loginIntent.setClass(getApplicationContext(),LoginActivity.class);
												startActivity(loginIntent);
								AllOrderActivity.this.finish();
							}else {
								// An empty body leaves the list unchanged.
								if (result.equals("")) {

								} else {
									try {
										JSONObject jsonObject = new JSONObject(result);
										JSONArray jsonArray = jsonObject.getJSONArray("dataList");
										for (int i = 0; i < jsonArray.length(); i++) {
											AllOrderBean allOrderBean = new AllOrderBean();
											JSONObject json = jsonArray.getJSONObject(i);
											// The opt getters return 0 or an empty string for
											// missing keys, so absent order fields do not stop
											// parsing.
											allOrderBean.setId(json.optLong("id"));//订单ID

											allOrderBean.setShopId(json.optInt("shopId"));//商铺ID
											allOrderBean.setShopName(json.optString("shopName"));//商铺名字

											allOrderBean.setUserId(json.optInt("userId"));
											allOrderBean.setUserName(json.optString("userName"));
											allOrderBean.setSellerUserId(json.optString("sellerUserId"));
											allOrderBean.setSellerUserName(json.optString("sellerUserName"));
											allOrderBean.setStatus(json.optString("status"));
											allOrderBean.setPayType(json.optString("payType"));
											allOrderBean.setAmount(json.optInt("amount"));
											allOrderBean.setExpressFee(json.optString("expressFee"));
											allOrderBean.setUseIntegral(json.optString("useIntegral"));
											allOrderBean.setSentIntegral(json.optString("sentIntegral"));
											allOrderBean.setRemark(json.optString("remark"));
											allOrderBean.setType(json.optString("type"));
											allOrderBean.setSellerRemark(json.optString("sellerRemark"));
											allOrderBean.setVersion(json.optString("version"));
											allOrderBean.setCreateTime(json.optString("createTime"));
											allOrderBean.setUpdateTime(json.optString("updateTime"));

											// getJSONArray throws if an order lacks jsonArray. The
											// catch sits outside the loop, so the remaining orders
											// are skipped and the notify below is not reached;
											// orders already added stay in the list.
											JSONArray jsonArray1 = json.getJSONArray("jsonArray");
											jsonArrayBeanList = new ArrayList<AllOrderBean.JsonArrayBean>();
											for (int j = 0; j < jsonArray1.length(); j++) {

												// JsonArrayBean is an inner class, so each instance
												// is created through its order bean.
												AllOrderBean.JsonArrayBean jsonArrayBean = allOrderBean.new JsonArrayBean();
												JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
												jsonArrayBean.setId(jsonObject1.optInt("id"));//邮币卡的id
												jsonArrayBean.setPicheadimg(jsonObject1.optString("picheadimg"));//邮币卡图片
												jsonArrayBean.setSingleprice(jsonObject1.optInt("singleprice"));
												jsonArrayBean.setProductName(jsonObject1.optString("productName"));//邮币卡名字
												// actualprice and num use getInt, so a missing or
												// non-numeric value throws JSONException and, as
												// above, ends the whole parse.
												jsonArrayBean.setActualprice(jsonObject1.getInt("actualprice"));//邮币卡实际价格
												jsonArrayBean.setNum(jsonObject1.getInt("num"));//邮币卡个数
												jsonArrayBeanList.add(jsonArrayBean);
											}

											allOrderBean.setJsonArray(jsonArrayBeanList);

											//没有商品的订单不显示
											if (!(json.optString("jsonArray").equals("[]"))) {
												Log.e("有值", "" + jsonArray.length());
												allOrderBeenList.add(allOrderBean);
											}

										}
										// A single notify after the loop redraws the list with
										// every order added in this pass.
										allOrderAdapter.notifyDataSetChanged();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
					}

					public void onError(String result) {

					}});
			DialogUtil.dialogHide();
	}//获取网络数据
//确认收货
	public  void toMakeSure(final Long id){

		alertDialog=new AlertDialog.Builder(this).create();
		// show comes first so the dialog builds its own content before setContentView swaps in the
		// custom layout whose views are looked up next.
		alertDialog.show();
		window=alertDialog.getWindow();
		window.setContentView(R.layout.dialog_tosure_totake);
		TextView yes=(TextView)window.findViewById(R.id.tv_tomakesure_yes);
		TextView no=(TextView)window.findViewById(R.id.tv_tomakesure_no);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OkHttpUtils
						.get()
						.url("http://203.0.113.10:80/admin/personalAdmin/changestatusapp")
						.addParams("access_token",""+sharedPreferences.getString("token",""))
						.addParams("tradeOrderId",String.valueOf(id))
						.addParams("status","待评价")

						.build()
						.execute(new MyStringCallback() {

							@Override
							public void onMySuccess(String response) {
								//更新UI
								try {
									JSONObject jsonObject=new JSONObject(response);
									// success is read as text, so both a JSON boolean true and the
									// string "true" pass. Any other value leaves the dialog open
									// with no message.
									if(jsonObject.optString("success").equals("true")){
										alertDialog.dismiss();
										Toast.makeText(AllOrderActivity.this,"确认收货成功",Toast.LENGTH_SHORT).show();
										// The list is cleared before getData because getData only
										// appends. The notify right after shows an empty list
										// until the response refills it.
										allOrderBeenList.clear();
										getData();
										allOrderAdapter.notifyDataSetChanged();

									}
								} catch (JSONException e) {
									// A reply that is not JSON is reported through ToastUtil, and
									// the dialog stays open.
									ToastUtil.tsjsUtil();
								}

							}


							@Override
							public void onError(String result) {
								// A failed request closes the dialog and shows no message.
								alertDialog.dismiss();
							}
						});

			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 triggers a reload. The request code is not checked, so any screen
		// started for a result from here that returns 20 refreshes the list.
		if(20==resultCode){
			allOrderBeenList.clear();
			getData();
			allOrderAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

   //再次购买
	public void buyAgain(){
		// Asks the server to add the order held in id to this user's cart again. Success only
		// shows a toast; the list is not reloaded.
		OkHttpUtils
				.get()
				.url("http://203.0.113.10:80/admin/tradeOrder/again_purchase")
				.addParams("access_token",""+sharedPreferences.getString("token",""))
				.addParams("orderId",String.valueOf(id))
				.addParams("username",""+sharedPreferences.getString("username",""))

				.build()
				.execute(new MyStringCallback() {

					@Override
					public void onMySuccess(String response) {
						//更新UI
						try {
							JSONObject jsonObject=new JSONObject(response);
							if(jsonObject.optString("success").equals("true")){
								Toast.makeText(AllOrderActivity.this,"商品已经在购物车等您了~",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							ToastUtil.tsjsUtil();
						}

					}


					@Override
					public void onError(String result) {
						// alertDialog is still null if no dialog has been opened yet. Otherwise
						// this closes whichever dialog was created last.
						if(alertDialog!=null){
							alertDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Maps code to a target status, 1 to awaiting shipment and 2 to closed, and asks for
	 * confirmation before sending it. Any other code leaves status as an empty string.
	 */
	public void  changedOrderStatus(int  code){
		status="";
		switch (code){
			case 1:
				status="待发货";
				break;
			case 2:
				status="已关闭";
				break;
			
			default:
				break;
		}
		alertDialog=new AlertDialog.Builder(this).create();
		alertDialog.show();
		window=alertDialog.getWindow();
		// Uses the exit confirmation layout; its yes and no views are looked up by id in the
		// dialog window.
		window.setContentView(R.layout.dialog_layout_tomakesure_toexit);
		TextView yes=(TextView)window.findViewById(R.id.yes);
		TextView no=(TextView)window.findViewById(R.id.no);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OkHttpUtils
						.get()
						.url("http://203.0.113.10:80/admin/personalAdmin/changestatusapp")
		.addParams("access_token",""+sharedPreferences.getString("token",""))
		.addParams("tradeOrderId",String.valueOf(id))
		.addParams("status",status)
						.build()
						.execute(new MyStringCallback() {

							@Override
							public void onMySuccess(String response) {
								//更新UI
								try {
									JSONObject jsonObject=new JSONObject(response);
									if(jsonObject.optString("success").equals("true")){
										allOrderBeenList.clear();
										getData();
										allOrderAdapter.notifyDataSetChanged();
										// The dialog closes only when success is "true". On any
										// other reply it stays open after the reload has started.
										alertDialog.dismiss();

									}
								} catch (JSONException e) {
									ToastUtil.tsjsUtil();
								}

							}


							@Override
							public void onError(String result) {
								// A failed request closes the dialog without a message and leaves
								// the list as it was.
								alertDialog.dismiss();
							}
						});

			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});


	}

}
