/*
 * Loads the details of one order, given by the "orderId" extra, and parses them into an
 * OrderInfoBean. The "Order" object fills an OrderBean with the order's fields, and each entry of
 * the "OrderGoods" array becomes an OrderGoodsBean added to list. The request is sent from
 * onCreate as soon as the layout and list view are set up.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.OrderInfoBean;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeCodeActivity extends AppCompatActivity {
    //jsonArray数组实体类数组
    private List<OrderInfoBean.OrderGoodsBean> list;
    /**
     * Stays null until a response parses; it is rebuilt on each successful response.
     */
    private OrderInfoBean orderInfoBean = null;
    private SharedPreferences sharedPreferences;
    SimpleListView mLv_OrderInfo_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_code);
        sharedPreferences = getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        mLv_OrderInfo_list = (SimpleListView) findViewById(R.id.lv_orderInfo_listview);
        // The request is tagged with its own URL, the key OkHttpUtils uses to cancel requests by
        // tag.
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/personalAdmin/orderdetalapp").tag("http://203.0.113.10:80/admin/personalAdmin/orderdetalapp")
                .addParams("access_token", "" + sharedPreferences.getString("token", ""))
                .addParams("orderId", getIntent().getStringExtra("orderId")).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A JSONException partway through leaves orderInfoBean partly filled: setOrder
                    // may have run while setOrderGoods has not.
                    orderInfoBean = new OrderInfoBean();
                    //获取到第一个出结果，然后赋值
                    OrderInfoBean.OrderBean orderbean = new OrderInfoBean.OrderBean();
                    //设置数据源等
                    JSONObject orderobj = jsonObject.getJSONObject("Order");
                    orderbean.setId(orderobj.optInt("id"));
                    orderbean.setShopId(orderobj.optInt("shopId"));
                    orderbean.setShopName(orderobj.optInt("shopName"));
                    orderbean.setUserId(orderobj.optInt("userId"));
                    orderbean.setUserName(orderobj.optString("userName"));
                    orderbean.setSellerUserId(orderobj.optString("sellerUserId"));
                    orderbean.setSellerUserName(orderobj.optString("sellerUserName"));
                    orderbean.setStatus(orderobj.optString("status"));
                    orderbean.setPayType(orderobj.optString("payType"));
                    orderbean.setAmount(orderobj.optInt("amount"));
                    orderbean.setExpressFee(orderobj.optInt("expressFee"));
                    orderbean.setUseIntegral(orderobj.optInt("useIntegral"));
                    orderbean.setSentIntegral(orderobj.optInt("sentIntegral"));
                    orderbean.setRemark(orderobj.optString("remark"));
                    orderbean.setCreateTime(orderobj.optString("createTime"));
                    orderbean.setPayTime(orderobj.optString("payTime"));
                    orderInfoBean.setOrder(orderbean);

                    //获取到第二个出结果，然后赋值jsonArray数组
                    list = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("OrderGoods");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // OrderGoodsBean is an inner class, so each instance is created through
                        // orderInfoBean.
                        OrderInfoBean.OrderGoodsBean orderGoodsBean = orderInfoBean.new OrderGoodsBean();
                        /*设置数据源等*/
                        orderGoodsBean.setId(jsonObject1.optInt("id"));
                        orderGoodsBean.setPicheadimg(jsonObject1.optString("picheadimg"));
                        orderGoodsBean.setSingleprice(jsonObject1.optInt("singleprice"));
                        orderGoodsBean.setProductName(jsonObject1.optString("productName"));
                        orderGoodsBean.setActualprice(jsonObject1.optInt("actualprice"));
                        orderGoodsBean.setStatus(jsonObject1.optString("status"));
                        orderGoodsBean.setNum(jsonObject1.optInt("num"));
                        list.add(orderGoodsBean);
                    }
                    orderInfoBean.setOrderGoods(list);
                } catch (JSONException e) {
                    ToastUtil.tsjsUtil();
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }


}
