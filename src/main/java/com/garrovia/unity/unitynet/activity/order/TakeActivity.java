/*
 * Shows the signed-in user's orders that are awaiting shipment or awaiting receipt in one list,
 * and lets the user confirm that goods were received. onCreate binds the views and then starts two
 * GET requests to the same endpoint that differ only in their status parameter. Each callback
 * parses the "dataList" array into TakeGoods objects and appends them to the shared takeGoodsList,
 * which the inner adapter and the item-click handler read by position. The rows of the two
 * statuses appear in whichever order the responses arrive. Confirming receipt sends a status
 * change, then clears the list and runs both fetches again; a missing token or an invalid-token
 * response sends the user to LoginActivity and finishes this screen.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.garrovia.unity.unitynet.activity.ld.DinDanXiangQinActivity;
import com.garrovia.unity.unitynet.base.BaseActivity;
import com.garrovia.unity.unitynet.bean.TakeGoods;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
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

public class TakeActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mActionbar_title;
    private SimpleListView mLv_take_list;
    /**
     * Rows from both status fetches, appended by both callbacks and cleared only after a
     * successful receipt confirmation; the adapter and onItemClick index into it by list position.
     */
    private List<TakeGoods> takeGoodsList;
    private MyTakeGoodsAdapter takeGoodsAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * Reassigned to a fresh list for every parsed order, so each order owns its own item list and
     * this field only ends up holding the items of the last order parsed.
     */
    private List<TakeGoods.JsonArrayBean> jsonArrayBeanList;
    /**
     * Shows the default picture while an image loads, caches images in memory and on disk, and
     * decodes them as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().
            showImageOnLoading(R.mipmap.default_picture).
            cacheInMemory(true).
            cacheOnDisk(true).
            bitmapConfig(Bitmap.Config.RGB_565).
            showStubImage(R.mipmap.default_picture).
            build();//构建完成


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take);
        ActivityCollector.addActivity(this);
        // The "unitynet" preferences hold the "token" and "username" values that every request in
        // this class sends.
        sharedPreferences = getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        // getString returns the "" default when no token was ever stored, and that empty value is
        // the logged-out case checked below.
        String token = sharedPreferences.getString("token", "");
        bindViews();
        // Both fetches run asynchronously and fill takeGoodsList when their responses come back;
        // the adapter is already attached by bindViews, so an empty list is shown until then.
        getData();
        getData2();

        // With no stored token the user is told to log in, LoginActivity is started and this
        // screen is closed.
        if (token.equals("") || token ==null){
            Toast.makeText(getApplicationContext(),"请登入您的账户",Toast.LENGTH_SHORT).show();
            Intent loginIntent=new Intent();
            loginIntent.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(loginIntent);
            finish();

        }
    }

    @Override
    public void bindViews() {
        mBack = (ImageView)findViewById( R.id.register_left_back);
        mBack.setOnClickListener(this);

        mActionbar_title = (TextView)findViewById( R.id.actionbar_title);

        mLv_take_list = (SimpleListView) findViewById(R.id.lv_take_list);

        // The list must exist before the adapter is attached, because getCount and getView read it
        // directly.
        takeGoodsList=new ArrayList<>();

         takeGoodsAdapter=new MyTakeGoodsAdapter();
         mLv_take_list.setAdapter(takeGoodsAdapter);
         // The activity itself receives both the back-button clicks and the list-row clicks.
         mLv_take_list.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_left_back:
                finish();
                break;
        }
    }

    /**
     * Only rows whose type is the service-order type open the detail screen; taps on other rows do
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (takeGoodsList.get(position).getType().equals("服务订单")){
            Intent intent=new Intent(this, DinDanXiangQinActivity.class);
            // The order id is sent as a string, for example id 1024 becomes "1024", together with
            // a fixed "ok" extra.
            intent.putExtra("orderId",""+takeGoodsList.get(position).getId());
            intent.putExtra("ok","ok");
            startActivity(intent);
        }
    }

    /**
     * 待发货
     */
    @Override
    public void getData() {
        // Requests the orders awaiting shipment; the "" prefix turns each stored value into a
        // plain string parameter, and a missing value becomes an empty one.
        String token = sharedPreferences.getString("token", "");
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:80/admin/personalAdmin/orderdfkapp")
                .addParams("username", "" + sharedPreferences.getString("username", ""))
                .addParams("status", "待发货")
                .addParams("access_token", "" + token)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        // An exact match of the server's invalid-token body opens the login
                        // screen. Parsing still runs afterwards, and because that body has no
                        // "dataList", getJSONArray throws and the exception is caught below.
                        if (result.equals("{\"error_description\":\"Authentication token of type [class com.july.oauth.shiro.OAuth2Token] could not be authenticated by any configured realms.  Please ensure that at least one realm can authenticate these tokens.\",\"error\":\"invalid_token\"}")){
                            Intent loginIntent=new Intent();
                            loginIntent.setClass(getApplicationContext(), LoginActivity.class);
                            startActivity(loginIntent);
                            finish();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getJSONArray throws when "dataList" is missing or is not an array,
                            // so the whole response is dropped and the adapter is not refreshed.
                            JSONArray jsonArray = jsonObject.getJSONArray("dataList");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // jsonObjectBean and dataList are the same array element; the
                                // first is used for the item array and the second for the order
                                // fields.
                                JSONObject jsonObjectBean = jsonArray.getJSONObject(i);
                                TakeGoods mTakeGoods = new TakeGoods();
                                JSONObject dataList = jsonArray.getJSONObject(i);
                                // The opt getters return 0 or "" for missing keys instead of
                                // throwing, so an order with absent fields still parses.
                                mTakeGoods.setId(dataList.optLong("id"));
                                mTakeGoods.setShopId(dataList.optInt("shopId"));
                                mTakeGoods.setShopName(dataList.optString("shopName"));
                                mTakeGoods.setUserId(dataList.optInt("userId"));
                                mTakeGoods.setUserName(dataList.optString("userName"));
                                mTakeGoods.setSellerUserId(dataList.optString("sellerUserId"));
                                mTakeGoods.setSellerUserName(dataList.optString("sellerUserName"));
                                mTakeGoods.setStatus(dataList.optString("status"));
                                mTakeGoods.setPayType(dataList.optString("payType"));
                                mTakeGoods.setAmount(dataList.optInt("amount"));
                                mTakeGoods.setExpressFee(dataList.optString("expressFee"));
                                mTakeGoods.setUseIntegral(dataList.optString("useIntegral"));
                                mTakeGoods.setSentIntegral(dataList.optString("sentIntegral"));
                                mTakeGoods.setRemark(dataList.optString("remark"));
                                mTakeGoods.setSellerRemark(dataList.optString("sellerRemark"));
                                mTakeGoods.setVersion(dataList.optString("version"));
                                mTakeGoods.setCreateTime(dataList.optString("createTime"));
                                mTakeGoods.setUpdateTime(dataList.optString("updateTime"));
                                mTakeGoods.setType(dataList.optString("type"));


                                // The item array is required: if it is missing, the exception ends
                                // the loop, so later orders are skipped, and orders already added
                                // stay in the list without a refresh.
                                JSONArray dataListjsonArray = jsonObjectBean.getJSONArray("jsonArray");
                                jsonArrayBeanList=new ArrayList<>();
                                for (int j=0;j<dataListjsonArray.length();j++){
                                    TakeGoods.JsonArrayBean mJsonArrayBean = mTakeGoods.new JsonArrayBean();
                                    JSONObject dataList1 = dataListjsonArray.getJSONObject(j);
                                    mJsonArrayBean.setId(dataList1.optInt("id"));
                                    mJsonArrayBean.setPicheadimg(dataList1.optString("picheadimg"));
                                    mJsonArrayBean.setSingleprice(dataList1.optInt("singleprice"));
                                    mJsonArrayBean.setProductName(dataList1.optString("productName"));
                                    // Unlike the optInt calls above, getInt throws when
                                    // "actualprice" or "num" is missing or not numeric, which
                                    // drops the rest of the response.
                                    mJsonArrayBean.setActualprice(dataList1.getInt("actualprice"));
                                    mJsonArrayBean.setNum(dataList1.getInt("num"));
                                    jsonArrayBeanList.add(mJsonArrayBean);
                                }
                                mTakeGoods.setJsonArray(jsonArrayBeanList);

                                // optString on an array value returns its JSON text, so an order
                                // whose item array is exactly "[]" is left out; this keeps
                                // getView's read of the first item from running on an empty list.
                                if (!dataList.optString("jsonArray").equals("[]")){
                                    Log.e("有值",""+jsonArray.length());
                                    takeGoodsList.add(mTakeGoods);
                                }
                            }
                            // The refresh runs once per response, after all of its orders have
                            // been appended.
                            takeGoodsAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network errors are ignored and the list keeps whatever it already holds.
                    @Override
                    public void onError(String ex) {

                    }
                });
    }

    /**
     * 待收货
     */
    public void getData2() {
        // Same request and parsing as getData, but with the awaiting-receipt status; its rows are
        // appended to the same takeGoodsList.
        String token = sharedPreferences.getString("token", "");
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:80/admin/personalAdmin/orderdfkapp")
                .addParams("username", "" + sharedPreferences.getString("username", ""))
                .addParams("status", "待收货")
                .addParams("access_token", "" + token)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        // The same invalid-token check as in getData; after the redirect, the
                        // parse below fails on the missing "dataList" and is caught.
                        if (result.equals("{\"error_description\":\"Authentication token of type [class com.july.oauth.shiro.OAuth2Token] could not be authenticated by any configured realms.  Please ensure that at least one realm can authenticate these tokens.\",\"error\":\"invalid_token\"}")){
                            Intent loginIntent=new Intent();
                            loginIntent.setClass(getApplicationContext(), LoginActivity.class);
                            startActivity(loginIntent);
                            finish();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("dataList");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                TakeGoods mTakeGoods = new TakeGoods();
                                JSONObject dataList = jsonArray.getJSONObject(i);
                                mTakeGoods.setId(dataList.optLong("id"));
                                mTakeGoods.setShopId(dataList.optInt("shopId"));
                                mTakeGoods.setShopName(dataList.optString("shopName"));
                                mTakeGoods.setUserId(dataList.optInt("userId"));
                                mTakeGoods.setUserName(dataList.optString("userName"));
                                mTakeGoods.setSellerUserId(dataList.optString("sellerUserId"));
                                mTakeGoods.setSellerUserName(dataList.optString("sellerUserName"));
                                mTakeGoods.setStatus(dataList.optString("status"));
                                mTakeGoods.setPayType(dataList.optString("payType"));
                                mTakeGoods.setAmount(dataList.optInt("amount"));
                                mTakeGoods.setExpressFee(dataList.optString("expressFee"));
                                mTakeGoods.setUseIntegral(dataList.optString("useIntegral"));
                                mTakeGoods.setSentIntegral(dataList.optString("sentIntegral"));
                                mTakeGoods.setRemark(dataList.optString("remark"));
                                mTakeGoods.setSellerRemark(dataList.optString("sellerRemark"));
                                mTakeGoods.setVersion(dataList.optString("version"));
                                mTakeGoods.setCreateTime(dataList.optString("createTime"));
                                mTakeGoods.setUpdateTime(dataList.optString("updateTime"));
                                mTakeGoods.setType(dataList.optString("type"));

                                // A missing item array throws here and abandons the rest of this
                                // response, as in getData.
                                JSONArray dataListjsonArray = dataList.getJSONArray("jsonArray");
                                jsonArrayBeanList = new ArrayList<>();
                                for (int j = 0; j < dataListjsonArray.length(); j++) {
                                    TakeGoods.JsonArrayBean mJsonArrayBean = mTakeGoods.new JsonArrayBean();
                                    JSONObject dataList1 = dataListjsonArray.getJSONObject(j);
                                    mJsonArrayBean.setId(dataList1.optInt("id"));
                                    mJsonArrayBean.setPicheadimg(dataList1.optString("picheadimg"));
                                    mJsonArrayBean.setSingleprice(dataList1.optInt("singleprice"));
                                    mJsonArrayBean.setProductName(dataList1.optString("productName"));
                                    mJsonArrayBean.setActualprice(dataList1.getInt("actualprice"));
                                    mJsonArrayBean.setNum(dataList1.getInt("num"));
                                    jsonArrayBeanList.add(mJsonArrayBean);
                                }
                                mTakeGoods.setJsonArray(jsonArrayBeanList);

                                // Orders with an empty item array are left out, so every row the
                                // adapter shows has at least one item.
                                if (!dataList.optString("jsonArray").equals("[]")) {
                                    takeGoodsList.add(mTakeGoods);
                                }
                            }
                            takeGoodsAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String ex) {

                    }
                });
    }

    /**
     * Kept in fields so the network callback can dismiss the dialog; each call to toMakeSure
     * replaces both with a new dialog.
     */
    private AlertDialog alertDialog;
    private Window window;

    /**
     * 确认收货
     */
    public void toMakeSure(final Long id) {
        //结束订单之后，重新刷新一下
        alertDialog = new AlertDialog.Builder(this).create();
        // The window's content is replaced after show(), so the custom confirm layout takes the
        // place of the default alert layout, and the two buttons are looked up in that layout.
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_tosure_totake);
        TextView tv_tomakesure_yes = (TextView) window.findViewById(R.id.tv_tomakesure_yes);
        TextView tv_tomakesure_no = (TextView) window.findViewById(R.id.tv_tomakesure_no);

        // Confirming sends tradeOrderId with the new status "awaiting review"; String.valueOf
        // turns the Long id into its digits, and a null id into "null".
        tv_tomakesure_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                OkHttpUtils
                        .get()
                        .url("http://203.0.113.10:80/admin/personalAdmin/changestatusapp")
                        .addParams("access_token", ""+sharedPreferences.getString("token",""))
                        .addParams("tradeOrderId", String.valueOf(id))
                        .addParams("status", "待评价")
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // optString turns a JSON boolean true into "true", so both a boolean
                            // and a string "true" count as success; any other value leaves the
                            // dialog open with no message.
                            String success = jsonObject.optString("success");
                            if (success.equals("true")){
                                //成功
                                alertDialog.dismiss();
                                Toast.makeText(TakeActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
                                // Clearing the list before refetching keeps confirmed orders from
                                // staying in the list next to their refreshed copies.
                                takeGoodsList.clear();
                                getData();
                                getData2();
                                // This refresh runs at once and shows the emptied list; the rows
                                // come back as the two new responses arrive and trigger their own
                                // refreshes.
                                takeGoodsAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                           // A response that is not valid JSON shows the ToastUtil message and
                           // leaves the dialog open.
                           ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        // Only a failed request closes the dialog without a message.
                        alertDialog.dismiss();
                    }
                });
            }
        });
        tv_tomakesure_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //否
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Reads takeGoodsList of the enclosing activity directly, so every change to that list has to
     * be followed by notifyDataSetChanged on this adapter.
     */
    public class MyTakeGoodsAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        public MyTakeGoodsAdapter() {
            this.mLayoutInflater = LayoutInflater.from(TakeActivity.this);
        }

        @Override
        public int getCount() {
            return takeGoodsList == null ? 0 : takeGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return takeGoodsList == null ? null : takeGoodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the row id, so onItemClick gets the position and never the
            // order id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TakeGoodsViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when there is none to reuse, and its
            // views are cached in a holder stored as the view's tag.
            if (convertView == null) {
                viewHolder = new TakeGoodsViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.layout_take_list, null);
                viewHolder.mTv_oflist_productimg = (ImageView) convertView.findViewById(R.id.tv_take_productimg);
                viewHolder.mTv_oflist_productdesc = (TextView) convertView.findViewById(R.id.tv_take_productdesc);
                viewHolder.mTv_order_productnum = (TextView) convertView.findViewById(R.id.tv_take_productnum);
                viewHolder.mTv_listpay_money = (TextView) convertView.findViewById(R.id.tv_take_money);
                viewHolder.mTv_take_checkproduct = (TextView) convertView.findViewById(R.id.tv_take_checkproduct);
                viewHolder.mTv_take_makesure = (TextView) convertView.findViewById(R.id.tv_take_makesure);
                viewHolder.mTv_take_status = (TextView) convertView.findViewById(R.id.tv_take_status);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TakeGoodsViewHolder) convertView.getTag();
            }
            try {
                //picture;picture;picture;picture;
                String[] strarray = takeGoodsList.get(position).getJsonArray().get(0).getPicheadimg().split(";");
                // The file name is appended as the "file" query parameter of the image endpoint,
                // and loading uses the shared display options.
                ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+strarray[0], viewHolder.mTv_oflist_productimg, options);
                viewHolder.mTv_order_productnum.setText("" + takeGoodsList.get(position).getJsonArray().get(0).getNum());
                viewHolder.mTv_oflist_productdesc.setText("");
                if (!takeGoodsList.get(position).getJsonArray().get(0).equals("null")) {
                    // The amount shown is the first item's actual price, not the order total.
                    viewHolder.mTv_listpay_money.setText("" + takeGoodsList.get(position).getJsonArray().get(0).getActualprice());
                } else {
                    viewHolder.mTv_listpay_money.setText("0");
                }
                // Every status other than awaiting shipment is treated as shipped and gets the
                // confirm-receipt button, which opens the dialog for that order's id.
                if (!takeGoodsList.get(position).getStatus().equals("待发货")){
                    //确认收货
                    Log.e("status 已发货",""+takeGoodsList.get(position).getStatus());
                    viewHolder.mTv_take_status.setText("卖家已发货");
                    viewHolder.mTv_take_checkproduct.setVisibility(View.VISIBLE);
                    viewHolder.mTv_take_makesure.setText("确认收货");
                    // The listener is set again on every bind because the view may be recycled;
                    // without this a row would keep the action of the order that used it before.
                    viewHolder.mTv_take_makesure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toMakeSure(takeGoodsList.get(position).getId());
                        }
                    });
                }else {
                    viewHolder.mTv_take_status.setText("等待商户发货");
                    Log.e("status 未发货",""+takeGoodsList.get(position).getStatus());
                    // The check-product view is shown only for shipped orders.
                    viewHolder.mTv_take_checkproduct.setVisibility(View.GONE);
                    viewHolder.mTv_take_makesure.setText("提醒发货");
                    // The reminder button only shows a toast and sends no request.
                    viewHolder.mTv_take_makesure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(TakeActivity.this, "已提醒商家发货", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }catch (Exception e){
                // Any exception during binding is logged, and the row is returned partly bound,
                // possibly still showing values left from a recycled row.
                Log.e("",""+e.fillInStackTrace());
            }
            return convertView;
        }

        /**
         * Holds one row's looked-up views so getView can skip findViewById when a row is reused.
         */
        class TakeGoodsViewHolder {
            ImageView mTv_oflist_productimg;
            TextView mTv_oflist_productdesc;
            TextView mTv_order_productnum;
            TextView mTv_listpay_money;
            TextView mTv_take_checkproduct;
            TextView mTv_take_makesure;
            TextView mTv_take_productdesc;
            TextView mTv_take_status;

        }
    }

}
