/*
 * Shows the details of one order. onCreate reads the order id from the launching Intent, binds the
 * views and calls getData. getData fetches the order over HTTP and fills in the header, the
 * address and the goods list. Through getOrderStatus it also relabels or hides the two bottom
 * buttons to match the order status. onClick picks each action by the button's current text, so
 * those labels decide what each button does. Confirming receipt posts a status change, reloads
 * through getData and sets result code 20. Buying again sends one request and shows a toast on
 * success.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.garrovia.unity.unitynet.adapter.MyWaitpayInfoAdapter;
import com.garrovia.unity.unitynet.bean.OrderInfoBean;
import com.garrovia.unity.unitynet.util.DialogUtil;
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

/**待付款、待发货、待收货、待评价、已完成、已关闭*/
public class OrderInfoActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView mBack;
    private TextView mActionbar_title;
    private TextView mTv_orderinfo_ordernum,mTv_orderinfo_status;
    private LinearLayout mLin_orderinfo_address;
    private TextView mTv_orderinfo_name,mTv_orderinfo_area,mTv_orderinfo_address;
    private TextView mTv_orderinfo_phone;
    private SimpleListView mLv_orderinfo_list;
    private TextView mTv_orderinfo_payway,mTv_orderinfo_sendway,mTv_orderinfo_money,mTv_orderinfo_needpay;
    private TextView mTv_orderinfo_pay,mTv_orderinfo_paytime,mTv_orderinfo_cancel,mTv_orderinfo_tosure;
    /**
     * Confirmation dialog created by toMakeSure. Its own callbacks dismiss it, and buyAgain's
     * error path dismisses it only if one was ever created.
     */
    private android.app.AlertDialog alertDialog;
    private android.view.Window window;
    /**
     * Order id taken from the launching Intent's "orderId" extra and sent with every request on
     * this screen. It is null when the extra is absent.
     */
    private String orderId;
    /**
     * Goods rows from the last successful load. onClick reads its first element when opening the
     * review screen.
     */
    private List<OrderInfoBean.OrderGoodsBean> orderList;
    private MyWaitpayInfoAdapter adapter;
    private OrderInfoBean orderInfoBean;
    /**
     * The "unitynet" preferences file. toMakeSure and buyAgain read the token (and username) from
     * here, while getData reads the token through SharedPreferencesUtil.
     */
    private SharedPreferences sharedPreferences;
    private String status;


    /**
     * Looks up every view by id. Only the back image, the left button and the right button get
     * click handlers, and all three are routed to onClick.
     */
    private void bindViews(){
        mBack = (ImageView) findViewById(R.id.forget_left_back);
        mActionbar_title = (TextView) findViewById(R.id.actionbar_title);
        mTv_orderinfo_ordernum = (TextView) findViewById(R.id.tv_orderinfo_ordernum);
        mTv_orderinfo_status = (TextView) findViewById(R.id.tv_orderinfo_status);
        mLin_orderinfo_address = (LinearLayout) findViewById(R.id.lin_orderinfo_address);
        mTv_orderinfo_name = (TextView) findViewById(R.id.tv_orderinfo_name);
        mTv_orderinfo_area = (TextView) findViewById(R.id.tv_orderinfo_area);
        mTv_orderinfo_address = (TextView) findViewById(R.id.tv_orderinfo_address);
        mTv_orderinfo_phone = (TextView) findViewById(R.id.tv_orderinfo_phone);
        mLv_orderinfo_list = (SimpleListView) findViewById(R.id.lv_orderinfo_list);
        mTv_orderinfo_payway = (TextView) findViewById(R.id.tv_orderinfo_payway);
        mTv_orderinfo_sendway = (TextView) findViewById(R.id.tv_orderinfo_sendway);
        mTv_orderinfo_money = (TextView) findViewById(R.id.tv_orderinfo_money);
        mTv_orderinfo_needpay = (TextView) findViewById(R.id.tv_orderinfo_needpay);
        mTv_orderinfo_pay = (TextView) findViewById(R.id.tv_orderinfo_pay);
        mTv_orderinfo_paytime = (TextView) findViewById(R.id.tv_orderinfo_paytime);
        mTv_orderinfo_cancel = (TextView) findViewById(R.id.tv_orderinfo_cancel);
        mTv_orderinfo_tosure = (TextView) findViewById(R.id.tv_orderinfo_tosure);

        mBack.setOnClickListener(this);
        mTv_orderinfo_cancel.setOnClickListener(this);
        mTv_orderinfo_tosure.setOnClickListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // Result 0 tells the caller nothing changed. A successful receipt confirmation later
        // replaces it with 20.
        setResult(0);//默认没改变数据
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        // Any exception while reading the extra is swallowed, leaving orderId null.
        try{
            orderId = getIntent().getStringExtra("orderId");
        }catch (Exception e){

        }
        // Views must be bound before getData, because its callback writes into them.
        bindViews();
        getData();
    }

    /**待付款、待发货、待收货、待评价、已完成、已关闭*/
    private void getOrderStatus(String status){
        // Each branch shows the status and sets the button labels that onClick matches on. For 待付款
        // (awaiting payment) the buttons keep their layout text. An unrecognised status changes
        // nothing, and buttons hidden here are never made visible again by this method.
        if (status.equals("待付款")){
            mTv_orderinfo_status.setText(status);
        }else if (status.equals("待发货")){
            mTv_orderinfo_status.setText(status);
            // Awaiting shipment: the left button is hidden, and the right one becomes a
            // remind-to-ship button that onClick handles locally.
            mTv_orderinfo_cancel.setVisibility(View.INVISIBLE);
            mTv_orderinfo_tosure.setText("提醒发货");
        }else if (status.equals("待收货")){
            mTv_orderinfo_status.setText(status);
            // Awaiting receipt: the right button opens the confirm-receipt dialog, and the left
            // label matches no action in onClick.
            mTv_orderinfo_cancel.setText("查看物流");
            mTv_orderinfo_tosure.setText("确认收货");
        }else if (status.equals("待评价")){
            mTv_orderinfo_status.setText(status);
            // Awaiting review: the left button opens the dialer and the right one opens the review
            // screen.
            mTv_orderinfo_cancel.setText("联系客服");
            mTv_orderinfo_tosure.setText("评价晒单");
        }else if (status.equals("已完成")){
            mTv_orderinfo_status.setText(status);
            // Completed: only the buy-again action remains.
            mTv_orderinfo_cancel.setVisibility(View.INVISIBLE);
            mTv_orderinfo_tosure.setText("再次购买");
        }else if (status.equals("已关闭")){
            mTv_orderinfo_status.setText(status);
            // Closed: both buttons are hidden, so no action is offered.
            mTv_orderinfo_cancel.setVisibility(View.INVISIBLE);
            mTv_orderinfo_tosure.setVisibility(View.INVISIBLE);
        }
    }

    public void getData() {
      // The loading dialog is hidden at the end of a successful parse, on a JSON error and on a
      // request error.
      DialogUtil.dialogShow(this);
        // The token comes from SharedPreferencesUtil and the id from the Intent. The URL also
        // serves as the request tag.
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/personalAdmin/orderdetalapp")
                .tag("http://203.0.113.10:80/admin/personalAdmin/orderdetalapp")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))

                .addParams("orderId", orderId)
                .build().execute(new MyStringCallback() {

            /**
             * * status  订单状态：待付款、待发货、待收货、 待评价、已完成、已关闭
             *
             * */
            @Override
            public void onMySuccess(String result) {

                try {
                    Log.e("359",""+result);

                    // A missing Order, orderAddress or OrderGoods key throws JSONException, which
                    // lands in the catch below. The dialog is then hidden and a toast shown, and
                    // whatever was already written to the views stays in place.
                    JSONObject jsonObject = new JSONObject(result);
                    orderInfoBean = new OrderInfoBean();
                    OrderInfoBean.OrderBean orderBean = new OrderInfoBean.OrderBean();
                    JSONObject obj2 = jsonObject.getJSONObject("Order");
                    orderBean.setId(obj2.optInt("id"));
                    orderBean.setShopId(obj2.optInt("shopId"));
                    orderBean.setShopName(obj2.optInt("shopName"));
                    orderBean.setUserId(obj2.optInt("userId"));
                    orderBean.setUserName(obj2.optString("userName"));
                    orderBean.setSellerUserId(obj2.optString("sellerUserId"));
                    orderBean.setSellerUserName(obj2.optString("sellerUserName"));
                    orderBean.setStatus(obj2.optString("status"));
                    // Buttons are relabelled before any other field is shown. The status view is
                    // written again just below, which also happens for statuses getOrderStatus
                    // does not recognise.
                    getOrderStatus(obj2.optString("status"));
                    orderBean.setPayType(obj2.optString("payType"));
                    orderBean.setAmount(obj2.optInt("amount"));
                    orderBean.setExpressFee(obj2.optInt("expressFee"));
                    orderBean.setUseIntegral(obj2.optInt("useIntegral"));
                    orderBean.setSentIntegral(obj2.optInt("sentIntegral"));
                    orderBean.setRemark(obj2.optString("remark"));
                    orderBean.setCreateTime(obj2.optString("createTime"));
                    orderBean.setPayTime(obj2.optString("payTime"));
                    orderBean.setCost(obj2.optInt("cost"));
                    // The order number shown is the numeric id; optInt gives 0 when it is missing.
                    mTv_orderinfo_ordernum.setText(""+obj2.optInt("id"));
                    mTv_orderinfo_status.setText(""+obj2.optString("status"));
                    mTv_orderinfo_payway.setText(""+obj2.optString("payType"));
                    mTv_orderinfo_money.setText(""+orderBean.getCost());
                        // optString turns a JSON null into the text "null", so a null fee leaves
                        // the previous text untouched. A missing key gives "", which clears the
                        // view.
                        if (!obj2.optString("expressFee").equals("null")){
                            mTv_orderinfo_needpay.setText(obj2.optString("expressFee"));
                        }
                        mTv_orderinfo_pay.setText(""+obj2.optInt("cost"));
                        // The time view shows createTime, not payTime.
                        mTv_orderinfo_paytime.setText(""+obj2.optString("createTime"));
                    orderInfoBean.setOrder(orderBean);
                    // An empty orderAddress object is detected by its text form "{}". In that case
                    // the views fall back to values saved locally under the keys biaoti, addres,
                    // addres2 and phone.
                    if (!jsonObject.getJSONObject("orderAddress").toString().equals("{}")){
                        JSONObject addressObj = jsonObject.getJSONObject("orderAddress");
                        // A null express name is shown as empty text.
                        if (!addressObj.optString("expressName").equals("null")){
                            mTv_orderinfo_sendway.setText(addressObj.optString("expressName"));
                        }else {
                            mTv_orderinfo_sendway.setText("");
                        }
                        mTv_orderinfo_name.setText(addressObj.optString("receiver"));
                        // Province, city and county are joined with no separator, so parts A, B
                        // and C show as ABC.
                        mTv_orderinfo_area.setText(addressObj.optString("province")+addressObj.optString("city")+addressObj.optString("county"));
                        mTv_orderinfo_address.setText(addressObj.optString("address"));
                        mTv_orderinfo_phone.setText(addressObj.optString("phoneNum"));

                    }else {
                        mTv_orderinfo_name.setText(SharedPreferencesUtil.getInstance().get("biaoti"));
                        mTv_orderinfo_area.setText(SharedPreferencesUtil.getInstance().get("addres"));
                        mTv_orderinfo_address.setText(SharedPreferencesUtil.getInstance().get("addres2"));
                        mTv_orderinfo_phone.setText(SharedPreferencesUtil.getInstance().get("phone"));
                    }



                    // A fresh list on each load, so the reload after confirming receipt does not
                    // duplicate rows.
                    orderList = new ArrayList<>();
                    JSONArray array = jsonObject.getJSONArray("OrderGoods");
                    for (int i = 0;i<array.length();i++){
                        JSONObject obj = array.getJSONObject(i);
                        // OrderGoodsBean is created through the orderInfoBean instance, because an
                        // inner class needs an enclosing object. OrderBean above is created
                        // without one.
                        OrderInfoBean.OrderGoodsBean bean1 = orderInfoBean.new OrderGoodsBean();
                        bean1.setId(obj.optInt("id"));
                        bean1.setPicheadimg(obj.optString("picheadimg"));
                        bean1.setSingleprice(obj.optInt("singleprice"));
                        bean1.setProductName(obj.optString("productName"));
                        bean1.setActualprice(obj.optInt("actualprice"));
                        bean1.setStatus(obj.optString("status"));
                        bean1.setNum(obj.optInt("num"));
                        orderList.add(bean1);
                    }
                    orderInfoBean.setOrderGoods(orderList);
                    // A new adapter replaces the previous one on every load.
                    adapter = new MyWaitpayInfoAdapter(OrderInfoActivity.this,orderList);

                    mLv_orderinfo_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    DialogUtil.dialogHide();
                }catch (JSONException e){
                    DialogUtil.dialogHide();
                    ToastUtil.tsjsUtil();
                }
            }

            @Override
            public void onError(String result) {
                DialogUtil.dialogHide();
                ToastUtil.tsjsUtil();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Actions are chosen by each button's current text, which getOrderStatus set from the
        // order status.
        switch (v.getId()){
            case R.id.forget_left_back:
                finish();
                break;
            case R.id.tv_orderinfo_cancel:
                // Acts only when the left label is 联系客服 (contact support), which is the
                // awaiting-review case. It opens the dialer with the number filled in but does not
                // place the call.
                if (!mTv_orderinfo_cancel.getText().toString().equals("查看物流")
                        && mTv_orderinfo_cancel.getText().toString().equals("联系客服")){
                  Intent dialIntent= new Intent("android.intent.action.DIAL");
                    dialIntent.setData(Uri.parse("tel:4000000000"));
                    startActivity(dialIntent);
                }
                break;
            case R.id.tv_orderinfo_tosure:
                 // The text 去支付 (go to pay) does nothing here, and any label not matched below
                 // also falls through without effect.
                 if (!mTv_orderinfo_tosure.getText().toString().equals("去支付")){
                     if (mTv_orderinfo_tosure.getText().toString().equals("确认收货")){
                         toMakeSure();
                     }else if (mTv_orderinfo_tosure.getText().toString().equals("评价晒单")){
                         Intent intent = new Intent(OrderInfoActivity.this,EvaluationProductActivity.class);
                         // Only the first goods row is used, so the list must hold at least one
                         // item. For example, with three goods the review screen receives the
                         // first one's id and image. This screen then closes.
                         intent.putExtra("goodsId",""+orderList.get(0).getId());
                         intent.putExtra("img",""+orderList.get(0).getPicheadimg());
                         intent.putExtra("orderId",""+orderId);
                         intent.putExtra("code","2");
                         startActivity(intent);
                         finish();
                     }else if (mTv_orderinfo_tosure.getText().toString().equals("再次购买")){
                         buyAgain();
                     }else if (mTv_orderinfo_tosure.getText().toString().equals("提醒发货")){
                         // No request is sent; the toast is the only effect.
                         Toast.makeText(this,"已提醒商户发货",Toast.LENGTH_SHORT).show();
                     }
                 }
                break;

        }
    }



    /**
     * 确认收货
     */
    public void toMakeSure(){
        // The custom layout is set on the window after show(), once the dialog's window is set up,
        // so it replaces the default alert content.
        alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_tosure_totake);
        TextView yes = (TextView) window.findViewById(R.id.tv_tomakesure_yes);
        TextView no = (TextView) window.findViewById(R.id.tv_tomakesure_no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to move the order to 待评价 (awaiting review). The token comes from
                // the unitynet preferences file.
                OkHttpUtils.get().url("http://203.0.113.10:80/admin/personalAdmin/changestatusapp")
                        .addParams("access_token", ""+sharedPreferences.getString("token",""))
                        .addParams("orderId",orderId )
                        .addParams("status","待评价" )
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String success = jsonObject.optString("success");
                            // Only a success field equal to "true" counts. Otherwise the dialog
                            // stays open and no message is shown.
                            if (success.equals("true")){

                                alertDialog.dismiss();
                                Toast.makeText(OrderInfoActivity.this,"确认收货成功",Toast.LENGTH_SHORT).show();
                                // Reloading relabels the buttons for the awaiting-review state,
                                // and result 20 tells the caller the order changed.
                                getData();
                                setResult(20);//改变了数据
                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }



                    }

                    @Override
                    public void onError(String result) {

                        // A failed request only closes the dialog; the screen is not reloaded.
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
     *再次购买
     */
    public void buyAgain() {

        // Sends the order id and the stored username. A success field of "true" shows a toast
        // saying the goods are waiting in the cart; any other reply shows nothing.
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/tradeOrder/again_purchase")
                .addParams("access_token", ""+sharedPreferences.getString("token",""))
                .addParams("orderId",orderId )
                .addParams("username", ""+sharedPreferences.getString("username",""))
                .build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resBoolean = jsonObject.optString("success");
                    if (resBoolean.equals("true")){
                        Toast.makeText(OrderInfoActivity.this,"商品已经在购物车等您了~",Toast.LENGTH_SHORT).show();
                    }





                } catch (JSONException e) {
                    ToastUtil.tsjsUtil();
                }



            }

            @Override
            public void onError(String result) {

                // This request has no dialog of its own. It closes the receipt dialog only if
                // toMakeSure created one earlier.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

            }
        });

    }
}
