/*
 * Shows the details of one unpaid order and lets the user choose a delivery address, cancel the
 * order or pay for it. onCreate reads the order id from the launching intent, binds the views and
 * fetches the order from the server. The response fills the summary text views and a goods list
 * backed by MyWaitpayInfoAdapter. The shipping address is read from SharedPreferencesUtil both at
 * bind time and on every onResume, so an address chosen in MyAddressActivity appears when this
 * screen comes back. Every request sends the token stored under "token" in the "unitynet"
 * preferences, so bindViews must run first because it creates that preferences handle.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.adapter.MyWaitpayInfoAdapter;
import com.garrovia.unity.unitynet.bean.OrderInfoBean;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.FuKuanChenGongActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitpayInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTv_waitingpayinfo_tochange;
    private LinearLayout mLin_waitingpayinfo_address;
    private TextView mTv_waitingpayinfo_name;
    private TextView mTv_waitingpayinfo_area;
    private TextView mTv_waitingpayinfo_address;
    private TextView mTv_waitingpayinfo_phone;
    private SimpleListView mLv_waitingpayinfo_list;
    private LinearLayout mLin_waitingpayinfo_changaddress;
    private TextView mTv_waitingpayinfo_cancel;
    private TextView mTv_waitingpayinfo_tosure;
    private ImageView mBack;
    private TextView mActionbar_title;
    /**
     * Goods rows of the loaded order. getData replaces this with a fresh list on each successful
     * load and hands it to the adapter, so it stays empty if loading fails.
     */
    private List<OrderInfoBean.OrderGoodsBean> orderList;
    private SharedPreferences sharedPreferences;
    private TextView mTv_waitingpayinfo_ordernum;
    private TextView mTv_waitingpayinfo_status;
    private TextView mTv_waitingpayinfo_payway;
    private TextView mTv_waitingpayinfo_sendway;
    private TextView mTv_waitingpayinfo_money;
    private TextView mTv_waitingpayinfo_needpay;
    private TextView mTv_waitingpayinfo_pay;
    private TextView mTv_waitingpay_paytime;
    /**
     * Holds the parsed order and its goods after getData succeeds; it is null until then.
     */
    private OrderInfoBean orderInfoBean;
    private MyWaitpayInfoAdapter adapter;
    /**
     * Order id taken from the "orderId" intent extra and sent with both the detail request and the
     * status-change request.
     */
    private String orderId;
    /**
     * The payment confirmation dialog. topay reassigns it on each call, so the callbacks dismiss
     * whichever dialog was created last.
     */
    private AlertDialog alertDialog;
    private Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitpay_info);
        // Result code 0 is what the caller sees by default; toPayForOrder replaces it with 20 only
        // after a cancel succeeds.
        setResult(0);
        orderId = getIntent().getStringExtra("orderId");
        Lg.e("orderId=" + orderId);
        ActivityCollector.addActivity(this);
        // bindViews must come before getData, because getData's callback writes into the views and
        // its request reads the token through sharedPreferences, which bindViews creates.
        bindViews();
        getData();
    }

    private void bindViews() {
        orderList = new ArrayList<>();
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        mActionbar_title = (TextView) findViewById(R.id.actionbar_title);

        mTv_waitingpayinfo_tochange = (TextView) findViewById(R.id.tv_waitingpayinfo_tochange);
        mLin_waitingpayinfo_address = (LinearLayout) findViewById(R.id.lin_waitingpayinfo_address);
        mTv_waitingpayinfo_name = (TextView) findViewById(R.id.tv_waitingpayinfo_name);
        mTv_waitingpayinfo_area = (TextView) findViewById(R.id.tv_waitingpayinfo_area);
        mTv_waitingpayinfo_address = (TextView) findViewById(R.id.tv_waitingpayinfo_address);
        mTv_waitingpayinfo_phone = (TextView) findViewById(R.id.tv_waitingpayinfo_phone);
        mLv_waitingpayinfo_list = (SimpleListView) findViewById(R.id.lv_waitingpayinfo_list);
        mTv_waitingpayinfo_ordernum = (TextView) findViewById(R.id.tv_waitingpayinfo_ordernum);
        mTv_waitingpayinfo_status = (TextView) findViewById(R.id.tv_waitingpayinfo_status);
        mTv_waitingpayinfo_payway = (TextView) findViewById(R.id.tv_waitingpayinfo_payway);
        mTv_waitingpayinfo_sendway = (TextView) findViewById(R.id.tv_waitingpayinfo_sendway);
        mTv_waitingpayinfo_money = (TextView) findViewById(R.id.tv_waitingpayinfo_money);
        mTv_waitingpayinfo_needpay = (TextView) findViewById(R.id.tv_waitingpayinfo_needpay);
        mTv_waitingpayinfo_pay = (TextView) findViewById(R.id.tv_waitingpayinfo_pay);
        mTv_waitingpay_paytime = (TextView) findViewById(R.id.tv_waitingpay_paytime);
        mLin_waitingpayinfo_changaddress = (LinearLayout) findViewById(R.id.lin_waitingpayinfo_changaddress);
        mTv_waitingpayinfo_cancel = (TextView) findViewById(R.id.tv_waitingpayinfo_cancel);
        mTv_waitingpayinfo_tosure = (TextView) findViewById(R.id.tv_waitingpayinfo_tosure);
        mBack = (ImageView) findViewById(R.id.forget_left_back);

        mLin_waitingpayinfo_changaddress.setOnClickListener(this);
        mTv_waitingpayinfo_cancel.setOnClickListener(this);
        mTv_waitingpayinfo_tosure.setOnClickListener(this);
        mBack.setOnClickListener(this);


        // An empty "phone" value means no address is selected, so the prompt text is shown and the
        // address block hidden. Otherwise the block is filled from the stored "biaoti", "addres",
        // "addres2" and "phone" values. onResume repeats this same check.
        if (SharedPreferencesUtil.getInstance().get("phone").equals("")) {
            mTv_waitingpayinfo_tochange.setVisibility(View.VISIBLE);
            mLin_waitingpayinfo_address.setVisibility(View.GONE);
        } else {
            mTv_waitingpayinfo_name.setText(SharedPreferencesUtil.getInstance().get("biaoti"));
            mTv_waitingpayinfo_area.setText(SharedPreferencesUtil.getInstance().get("addres"));
            mTv_waitingpayinfo_address.setText(SharedPreferencesUtil.getInstance().get("addres2"));
            mTv_waitingpayinfo_phone.setText(SharedPreferencesUtil.getInstance().get("phone"));
            mLin_waitingpayinfo_address.setVisibility(View.VISIBLE);
            mTv_waitingpayinfo_tochange.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_waitingpayinfo_changaddress:
                // Opens the address picker with code "2" and request code 0. The returned result
                // is not read; the chosen address is picked up from SharedPreferencesUtil in
                // onResume instead.
                Intent intent = new Intent(this, MyAddressActivity.class);
                intent.putExtra("code", "2");
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_waitingpayinfo_cancel:
                // Cancelling is done as a status change that sends the fixed closed-status string
                // for this order.
                toPayForOrder("已关闭");
                break;
            case R.id.tv_waitingpayinfo_tosure:

                // Payment goes through a confirmation dialog first, and the request is sent only
                // from that dialog's yes button.
                topay();
                break;
            case R.id.forget_left_back: {
                finish();
            }
            break;
        }
    }


    public void getData() {

        Log.e("order", "" + orderId);

        OkHttpUtils
                .get()
                .url("http://203.0.113.10:80/admin/personalAdmin/orderdetalapp")
                .tag(this)
                .addParams("access_token", "" + sharedPreferences.getString("token", ""))
                .addParams("orderId", orderId)
                .build().execute(new MyStringCallback() {

            @Override
            public void onMySuccess(String result) {
                // getJSONObject and getJSONArray throw when "Order" or "OrderGoods" is missing,
                // which ends parsing and shows ToastUtil's message. Fields read with optInt or
                // optString fall back to 0 or an empty string instead.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    orderInfoBean = new OrderInfoBean();

                    OrderInfoBean.OrderBean orderBean = new OrderInfoBean.OrderBean();
                    JSONObject obj2 = jsonObject.getJSONObject("Order");
                    orderBean.setId(obj2.optInt("id"));
                    orderBean.setShopId(obj2.optInt("shopId"));
                    // shopName is read with optInt, so a non-numeric value in the response yields
                    // 0.
                    orderBean.setShopName(obj2.optInt("shopName"));
                    orderBean.setUserId(obj2.optInt("userId"));
                    orderBean.setUserName(obj2.optString("userName"));
                    orderBean.setSellerUserId(obj2.optString("sellerUserId"));
                    orderBean.setSellerUserName(obj2.optString("sellerUserName"));
                    orderBean.setStatus(obj2.optString("status"));
                    orderBean.setPayType(obj2.optString("payType"));
                    orderBean.setAmount(obj2.optInt("amount"));
                    orderBean.setExpressFee(obj2.optInt("expressFee"));
                    orderBean.setUseIntegral(obj2.optInt("useIntegral"));
                    orderBean.setSentIntegral(obj2.optInt("sentIntegral"));
                    orderBean.setRemark(obj2.optString("remark"));
                    orderBean.setCreateTime(obj2.optString("createTime"));
                    orderBean.setPayTime(obj2.optString("payTime"));
                    orderBean.setCost(obj2.optInt("cost"));

                    // The summary views are filled before the goods array is read, so a response
                    // without "OrderGoods" still shows the order fields but leaves the list as it
                    // was.
                    mTv_waitingpayinfo_ordernum.setText("" + obj2.optInt("id"));
                    mTv_waitingpayinfo_status.setText("" + obj2.optString("status"));
                    mTv_waitingpayinfo_payway.setText("" + obj2.optString("payType"));
                    mTv_waitingpayinfo_sendway.setText("无");
                    // Cost feeds both the money view and the pay view, so a cost of 150 shows
                    // "150" in each. The send-way view gets fixed text and the need-pay view is
                    // cleared.
                    mTv_waitingpayinfo_money.setText("" + orderBean.getCost());
                    mTv_waitingpayinfo_needpay.setText("");
                    mTv_waitingpayinfo_pay.setText("" + obj2.optInt("cost"));
                    mTv_waitingpay_paytime.setText("" + obj2.optString("createTime"));
                    orderInfoBean.setOrder(orderBean);


                    // A new list on each load means rows from an earlier response are dropped
                    // rather than appended.
                    orderList = new ArrayList<>();
                    JSONArray array = jsonObject.getJSONArray("OrderGoods");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        // OrderGoodsBean is an inner class, so each row must be created through
                        // the orderInfoBean instance.
                        OrderInfoBean.OrderGoodsBean bean = orderInfoBean.new OrderGoodsBean();
                        bean.setId(obj.optInt("id"));
                        bean.setPicheadimg(obj.optString("picheadimg"));
                        bean.setSingleprice(obj.optInt("singleprice"));
                        bean.setProductName(obj.optString("productName"));
                        bean.setActualprice(obj.optInt("actualprice"));
                        bean.setStatus(obj.optString("status"));
                        bean.setNum(obj.optInt("num"));
                        orderList.add(bean);
                    }
                    orderInfoBean.setOrderGoods(orderList);
                    // A new adapter is built over the fresh list on every load rather than
                    // updating the previous one.
                    adapter = new MyWaitpayInfoAdapter(WaitpayInfoActivity.this, orderList);
                    mLv_waitingpayinfo_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    ToastUtil.tsjsUtil();
                }
            }

            // Network failures are ignored here, so the views stay as they were bound and no
            // message appears.
            @Override
            public void onError(String result) {

            }
        });
    }


    /**
     * Sends the given status for this order. Only a "success" value that reads as "true" counts,
     * and optString also turns a JSON boolean true into "true". In that case the activity reports
     * 20, shows the cancel toast and finishes; any other reply leaves the screen unchanged.
     */
    public void toPayForOrder(String status) {
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:80/admin/personalAdmin/changestatusapp")
                .addParams("access_token", "" + sharedPreferences.getString("token", ""))
                .addParams("orderId", orderId)
                .addParams("status", status)
                .build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("success").equals("true")) {
                        setResult(20);

                        Toast.makeText(WaitpayInfoActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    ToastUtil.tsjsUtil();
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }

    public void topay() {

        // show() must come before the window's content is replaced, because an AlertDialog
        // installs its own layout when first shown and would otherwise overwrite the custom
        // layout.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();


        window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_layout_tomakesure_toexit);

        TextView yes = (TextView) window.findViewById(R.id.yes);

        TextView no = (TextView) window.findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the yes button blocks a second payment request from repeated taps. It
                // is never re-enabled, but each callback branch below dismisses the dialog, and
                // the next topay call builds a new one.
                v.setEnabled(false);

                OkHttpUtils
                        .get()
                        .url("http://203.0.113.10:80/orderPayment/payFrontapp")
                        .addParams("access_token", "" + sharedPreferences.getString("token", ""))
                        .addParams("orderId", getIntent().getStringExtra("orderId"))
                        .addParams("addressId", "" + SharedPreferencesUtil.getInstance().get("addressId"))
                        .addParams("username", "" + sharedPreferences.getString("username", ""))
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {

                        try {

                            JSONObject jsonObject = new JSONObject(result);


                            // On success, the server's "cost" is forwarded as the "money" extra to
                            // FuKuanChenGongActivity. This screen then finishes without changing
                            // its result, so the caller still sees 0.
                            if (jsonObject.optString("success").equals("true")) {
                                alertDialog.dismiss();
                                Toast.makeText(WaitpayInfoActivity.this, "付款成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(WaitpayInfoActivity.this, FuKuanChenGongActivity.class);
                                intent.putExtra("money", "" + jsonObject.optString("cost"));
                                startActivity(intent);
                                finish();
                            } else {
                                alertDialog.dismiss();
                                // On refusal, the server's "message" text is shown and the user
                                // stays on the order.
                                Toast.makeText(WaitpayInfoActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            alertDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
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

    /**
     * Only delegates to the superclass; the address chosen in the picker is displayed by onResume,
     * which runs after this.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same address check as in bindViews. On first launch both run, and after returning from
        // the address picker this one refreshes the block with the newly stored values.
        if (SharedPreferencesUtil.getInstance().get("phone").equals("")) {
            mTv_waitingpayinfo_tochange.setVisibility(View.VISIBLE);
            mLin_waitingpayinfo_address.setVisibility(View.GONE);
        } else {
            mTv_waitingpayinfo_name.setText(SharedPreferencesUtil.getInstance().get("biaoti"));
            mTv_waitingpayinfo_area.setText(SharedPreferencesUtil.getInstance().get("addres"));
            mTv_waitingpayinfo_address.setText(SharedPreferencesUtil.getInstance().get("addres2"));
            mTv_waitingpayinfo_phone.setText(SharedPreferencesUtil.getInstance().get("phone"));
            mLin_waitingpayinfo_address.setVisibility(View.VISIBLE);
            mTv_waitingpayinfo_tochange.setVisibility(View.GONE);
        }
    }
}
