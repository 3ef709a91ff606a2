/*
 * Shows the user's unpaid orders in a list. On creation it checks for a stored token, then fetches
 * the orders from the server, parses each order and its item array into WaitingPay objects, and
 * refreshes the adapter. Each row shows the first item of its order. The cancel button stores the
 * order id and a target status in activity fields and opens a confirmation dialog that sends the
 * status change; the pay button opens WaitpayInfoActivity for that order. waitingPayList is shared
 * by the parser, the adapter and the reload paths, and each reload clears it before fetching
 * again.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.WaitingPay;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待付款界面
 */
public class WaitingPayActivity extends AppCompatActivity implements View.OnClickListener {

    private AlertDialog alertDialog;
    private ImageView mBack;
    private TextView mActionbar_title;
    private SimpleListView mLv_pay_list;
    /**
     * Filled only by the getData callback and read by the adapter; each reload path clears it
     * first so orders are not listed twice.
     */
    private List<WaitingPay> waitingPayList;//待付款信息集合
    /**
     * Reassigned for every parsed order, so each WaitingPay keeps its own item list.
     */
    private List<WaitingPay.JsonArrayBean> jsonArrayBeanList;//子项目集合
    private SharedPreferences sharedPreferences;//SharedPreferences对象
    /**
     * Order id and target status set by a row button and read by the dialog's yes handler only
     * when it is tapped, so both must be set before the user confirms.
     */
    private Long id;
    private String status;
    private String OrderNeed;
    private Window window;
    private MyWaitingPayAdapter adapter;


    /**
     * Creates the list and adapter before getData runs, so the callback has a list to fill; it is
     * only called on the token path of onCreate.
     */
    public void bindViews() {
        mBack = (ImageView) findViewById(R.id.waitingpay_left_back);
        mActionbar_title = (TextView) findViewById(R.id.actionbar_title);
        mLv_pay_list = (SimpleListView) findViewById(R.id.lv_pay_list);
        waitingPayList = new ArrayList<>();
        adapter = new MyWaitingPayAdapter();
        mLv_pay_list.setAdapter(adapter);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ActivityCollector.addActivity(this);
        // This preferences file supplies the token and username that both requests send.
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        // getString falls back to "", so a missing token also takes the else branch.
        if (!token.equals("") && token != null) {
            bindViews();
            getData();
        } else {
            // Without a token the home screen is started first and the login screen second, so
            // login opens on top of home.
            Intent homeIntent = new Intent();
            homeIntent.setClass(WaitingPayActivity.this, ShouYeMainActivity.class);
            startActivity(homeIntent);

            Toast.makeText(getApplicationContext(), "请登入您的账户", Toast.LENGTH_SHORT).show();

            Intent loginIntent = new Intent();
            loginIntent.setClass(WaitingPayActivity.this, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.waitingpay_left_back:
                this.finish();
                break;
        }
    }

    /**
     * 获取网络交易信息
     */
    public void getData() {
        Log.e("0.0", "token present: " + !sharedPreferences.getString("token", "").isEmpty());
        // Queries with the stored username, a fixed 待付款 status and the access token; the JSON
        // answer is parsed in the callback below.
        OkHttpUtils.get()
                .url("http://203.0.113.10:80/admin/personalAdmin/orderdfkapp")
                .addParams("username", "" + sharedPreferences.getString("username", ""))
                .addParams("status", "待付款")
                .addParams("access_token", "" + sharedPreferences.getString("token", ""))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        // Only an exact match of this whole body starts the login screen; any
                        // other error text goes straight to parsing.
                        if (result.equals("{\"error_description\":\"Authentication token of type [class com.july.oauth.shiro.OAuth2Token] could not be authenticated by any configured realms.  Please ensure that at least one realm can authenticate these tokens.\",\"error\":\"invalid_token\"}")) {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(getApplicationContext(), LoginActivity.class);
                            startActivity(loginIntent);
                            finish();
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            // A missing dataList throws JSONException, which is caught below, and
                            // nothing is added.
                            JSONArray array = object.getJSONArray("dataList");
                            for (int i = 0; i < array.length(); i++) {
                                WaitingPay waitingpay = new WaitingPay();
                                JSONObject json = array.getJSONObject(i);
                                // The opt getters return 0 or "" for missing fields instead of
                                // throwing, unlike getJSONArray and getInt further down.
                                waitingpay.setId(json.optLong("id"));
                                waitingpay.setShopId(json.optInt("shopId"));
                                waitingpay.setShopName(json.optString("shopName"));
                                waitingpay.setUserId(json.optInt("userId"));
                                waitingpay.setUserName(json.optString("userName"));
                                waitingpay.setSellerUserId(json.optString("sellerUserId"));
                                waitingpay.setSellerUserName(json.optString("sellerUserName"));

                                waitingpay.setStatus(json.optString("status"));
                                waitingpay.setPayType(json.optString("payType"));
                                waitingpay.setAmount(json.optInt("amount"));
                                waitingpay.setExpressFee(json.optString("expressFee"));
                                waitingpay.setUseIntegral(json.optString("useIntegral"));

                                waitingpay.setSentIntegral(json.optString("sentIntegral"));
                                waitingpay.setRemark(json.optString("remark"));
                                waitingpay.setSellerRemark(json.optString("sellerRemark"));
                                waitingpay.setVersion(json.optString("version"));
                                waitingpay.setCreateTime(json.optString("createTime"));
                                waitingpay.setUpdateTime(json.optString("updateTime"));

                                // A missing item array, or a missing or non-integer actualprice or
                                // num, throws and ends the whole loop: orders already added stay,
                                // but the notify after the loop is skipped.
                                JSONArray array1 = json.getJSONArray("jsonArray");
                                jsonArrayBeanList = new ArrayList<>();
                                for (int j = 0; j < array1.length(); j++) {
                                    // JsonArrayBean is an inner class, so each bean is created
                                    // through its owning WaitingPay.
                                    WaitingPay.JsonArrayBean jsonArrayBean = waitingpay.new JsonArrayBean();
                                    JSONObject jsonObject1 = array1.getJSONObject(j);
                                    //商品项目实体类中的数据
                                    jsonArrayBean.setId(jsonObject1.optInt("id"));
                                    jsonArrayBean.setPicheadimg(jsonObject1.optString("picheadimg"));
                                    jsonArrayBean.setSingleprice(jsonObject1.optInt("singleprice"));
                                    jsonArrayBean.setProductName(jsonObject1.optString("productName"));
                                    jsonArrayBean.setActualprice(jsonObject1.getInt("actualprice"));
                                    jsonArrayBean.setNum(jsonObject1.getInt("num"));

                                    jsonArrayBeanList.add(jsonArrayBean);
                                }
                                waitingpay.setJsonArray(jsonArrayBeanList);

                                // Orders with an empty item array are skipped, because optString
                                // renders an empty array as "[]"; getView depends on this when it
                                // reads item 0 of every order.
                                if (array1 != null && !json.optString("jsonArray").equals("[]")) {
                                    waitingPayList.add(waitingpay);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves the list as it is and shows nothing.
                    @Override
                    public void onError(String result) {

                    }
                });
    }

    /**
     * Confirmation dialog for the status change; it reads the id and status fields set by the row
     * that opened it.
     */
    public void changedOrderStatus() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        // The custom layout is set after show(), since the dialog builds its own window content
        // when first shown and would replace it otherwise.
        window.setContentView(R.layout.dialog_layout_tomakesure_toexit);

        //确认提示
        TextView yes = (TextView) window.findViewById(R.id.yes);
        TextView no = (TextView) window.findViewById(R.id.no);

        // Sends the stored id and status; for a cancel tap, status is "已关闭". A null id would be
        // sent as the text "null".
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交服务信息到服务器
                OkHttpUtils.get()
                        .url("http://203.0.113.10:80/admin/personalAdmin/changestatusapp")
                        .addParams("access_token", "" + sharedPreferences.getString("token", ""))
                        .addParams("tradeOrderId", String.valueOf(id))
                        .addParams("status", status)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onMySuccess(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // optString turns both a boolean true and the string "true"
                                    // into "true", so either form counts as success.
                                    if (object.optString("success").equals("true")) {
                                        Toast.makeText(WaitingPayActivity.this, "订单被取消", Toast.LENGTH_SHORT).show();
                                        // The list is cleared and the reload is asynchronous, so
                                        // the notify right after shows an empty list until the
                                        // reload's callback notifies again.
                                        waitingPayList.clear();
                                        getData();
                                        adapter.notifyDataSetChanged();
                                        alertDialog.dismiss();
                                    } else if (status.equals("未发货")) {

                                    }
                                } catch (JSONException e) {
                                    ToastUtil.tsjsUtil();
                                }
                            }

                            @Override
                            public void onError(String result) {
                                // A network failure only closes the dialog; a reply without
                                // success leaves it open.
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
     * Reads waitingPayList directly, one row per order.
     */
    public class MyWaitingPayAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater = LayoutInflater.from(WaitingPayActivity.this);

        @Override
        public int getCount() {
            return waitingPayList.size();
        }

        @Override
        public Object getItem(int position) {
            return waitingPayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; order ids are read from the list instead.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WaitingPayViewHolder holdView;
            // New rows inflate the layout and cache their views in a holder stored as the tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                holdView = new WaitingPayViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.layout_pay_list, null);
                //  取消订单
                holdView.mTv_order_tocancel = (TextView) convertView.findViewById(R.id.tv_order_tocancel);
                //  商品图片
                holdView.mTv_oflist_productimg = (ImageView) convertView.findViewById(R.id.tv_oflist_productimg);
                //  商品名称
                holdView.mTv_waitingpay_count = (TextView) convertView.findViewById(R.id.tv_waitingpay_title);
                //  商品描述
                holdView.mTv_waitingpay_desc = (TextView) convertView.findViewById(R.id.tv_waitingpay_desc);
                //  商品数量
                holdView.mTv_order_productnum = (TextView) convertView.findViewById(R.id.tv_order_productnum);
                //  合计金额
                holdView.mTv_listpay_money = (TextView) convertView.findViewById(R.id.tv_listpay_money);
                //  付款
                holdView.mTv_order_topay = (TextView) convertView.findViewById(R.id.tv_order_topay);
                convertView.setTag(holdView);
            } else {
                holdView = (WaitingPayViewHolder) convertView.getTag();
            }


            // Only the first item of each order is shown. The image field can hold several names
            // separated by ";", and only the first is loaded: "a.jpg;b.jpg" becomes "a.jpg".
            String picheadimg = waitingPayList.get(position).getJsonArray().get(0).getPicheadimg();
            String[] strarray = picheadimg.split(";");

            ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + strarray[0], holdView.mTv_oflist_productimg);

            //商品名称
            holdView.mTv_waitingpay_count.setText("" + waitingPayList.get(position).getJsonArray().get(0).getProductName());
            //商品数量
            holdView.mTv_order_productnum.setText("" + waitingPayList.get(position).getJsonArray().get(0).getNum());
            //合计金额
            holdView.mTv_listpay_money.setText("" + waitingPayList.get(position).getJsonArray().get(0).getActualprice());
            //取消订单
            holdView.mTv_order_tocancel.setOnClickListener(new View.OnClickListener() {
                // New listeners are attached every time the row is bound, so a recycled view acts
                // on its current position.
                @Override
                public void onClick(View v) {
                    status = "已关闭";
                    changedOrderStatus();
                    // The id is set after the dialog opens but before its yes handler can run,
                    // because the request reads id only when yes is tapped.
                    id = waitingPayList.get(position).getId();
                }
            });

            //付款
            holdView.mTv_order_topay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order id is passed as a string extra, and request code 0 routes the
                    // result back to onActivityResult.
                    id = waitingPayList.get(position).getId();
                    Intent intent = new Intent(WaitingPayActivity.this, WaitpayInfoActivity.class);
                    intent.putExtra("orderId", "" + waitingPayList.get(position).getId());
                    startActivityForResult(intent, 0);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views so recycled rows skip findViewById.
         */
        class WaitingPayViewHolder {
            ImageView mTv_oflist_productimg;
            TextView mTv_waitingpay_merchantsname;
            TextView mTv_waitingpay_desc;
            TextView mTv_waitingpay_count;
            TextView mTv_listpay_money;
            TextView mTv_order_tocancel;
            TextView mTv_order_topay;
            TextView mTv_order_productnum;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 20 triggers a reload; the request code is not checked. The list is
        // emptied and shown empty before the asynchronous fetch refills it.
        if (20 == resultCode) {
            waitingPayList.clear();
            adapter.notifyDataSetChanged();
            getData();
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
