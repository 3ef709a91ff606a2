/*
 * Shows the order confirmation screen for points-mall goods, then creates the order and pays for
 * it in points through a chain of HTTP calls. The goods come from one of two sources, chosen by
 * the "status" extra: "2" loads cart items from the server by their "ids", and any other value
 * builds a single item from intent extras. Either way the items fill mlist, the adapter is
 * refreshed, and jisuanList writes the totals. Submitting first checks activation and a stored
 * address, then creates the order, asks for confirmation in a dialog, and calls the payment
 * endpoint. Declining at the dialog, or a payment the server refuses, opens the pending-payment
 * order list and closes this screen.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.QuanBuDinDanActivity;
import com.garrovia.unity.unitynet.activity.ld.dialog.QueRenUtilDialog;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.activity.personal.CertificationActivity;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.GoodsEntity;
import com.garrovia.unity.unitynet.ld.adapter.QueRenDindanAdapter;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分确认订单
 */

public class QueRenDinDanActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Bar_back;
    private TextView Bar_name;
    private LinearLayout tjdd_onClick;
    private TextView tjdd_mingzi;
    private TextView tjdd_dianhua;
    private TextView tjdd_dizhi;
    private TextView tjdd_xianDanShijian;
    /**
     * Total and freight labels filled by jisuanList; the text of tjdd_zongyunfei3 is later sent on
     * as the paid amount after a cart payment succeeds.
     */
    private TextView tjdd_zongjifen, tjdd_zongjifen2, tjdd_zongyunfei3, tjdd_yunfei;
    private TextView tjdd_tijiao;
    private ListView tjdd_listview;
    private QueRenDindanAdapter adapter;
    /**
     * Items shown in the list and summed by jisuanList; the adapter holds this same list, so it is
     * filled in place and then notified rather than replaced.
     */
    private List<GoodsEntity> mlist;
    /**
     * Id of the order created by tijiaoHttp, read later by fukuanHttp; it is set only on the cart
     * path, so fukuanHttp must run after a successful tijiaoHttp.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdanqueren);
        initView();
        mlist = new ArrayList<>();
        // The adapter is bound to the empty list before any data arrives, so both branches below
        // only need to add items and call notifyDataSetChanged.
        adapter = new QueRenDindanAdapter(QueRenDinDanActivity.this, mlist);
        tjdd_listview.setAdapter(adapter);
        // Status "2" means the goods come from the cart and are fetched asynchronously; any other
        // value means one product whose fields all arrive as string extras.
        if (getIntent().getStringExtra("status").equals("2")) {
            getCartProduct();
        } else {
            GoodsEntity bean = new GoodsEntity();
            bean.setProductName(getIntent().getStringExtra("ProductName"));
            // Numeric extras are passed as strings and parsed here, so num, ProductId, ExpressFee
            // and Price must hold valid numbers or parsing throws.
            bean.setNum(Integer.parseInt(getIntent().getStringExtra("num")));
            bean.setProductId(Long.parseLong(getIntent().getStringExtra("ProductId")));
            bean.setProductPic(getIntent().getStringExtra("ProductPic"));
            bean.setExpressFee(Double.parseDouble(getIntent().getStringExtra("ExpressFee")));
            bean.setPrice(Double.parseDouble(getIntent().getStringExtra("Price")));
            bean.setUpdateTime(getIntent().getStringExtra("UpdateTime"));
            // An empty ProductAttrId means the product has no chosen attribute, so the attribute
            // id is left unset instead of being parsed.
            if (!getIntent().getStringExtra("ProductAttrId").equals("")) {
                bean.setProductAttrId(Long.parseLong(getIntent().getStringExtra("ProductAttrId")));
            }
            mlist.add(bean);
            adapter.notifyDataSetChanged();
            // Runs synchronously for the single product; on the cart path the same call runs in
            // the success callback once the items have arrived.
            jisuanList();
        }
    }

    /**
     * Fetches the cart goods named by the "ids" extra and appends each of them to mlist; it is
     * used only when status is "2".
     */
    public void getCartProduct() {
        DialogUtil.dialogShow(QueRenDinDanActivity.this);
        OkHttpUtils

                .get()
                .url("http://203.0.113.1:80/admin/cart/cart_goodapp")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("goodsId", getIntent().getStringExtra("ids"))
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // "dataList" is read as a string and parsed again as an array, so the
                            // server may send it either as an array or as an encoded string.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("dataList"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is mapped onto GoodsEntity by Gson field
                                // names; items are appended without clearing, so a second call
                                // would duplicate the rows.
                                GoodsEntity bean = new Gson().fromJson(jsonArray.getString(i), GoodsEntity.class);
                                mlist.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                            jisuanList();
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("获取列表失败！");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Bar_back:
                finish();
                break;
            // Opens address selection; the code "2" and the passed-through tradeOrderId and zhi
            // extras tell that screen how it was opened, and onResume shows the result on return.
            case R.id.tjdd_onClick:
                Intent intent = new Intent(QueRenDinDanActivity.this, MyAddressActivity.class);
                intent.putExtra("code", "2");
                intent.putExtra("tradeOrderId", getIntent().getStringExtra("tradeOrderId"));
                intent.putExtra("zhi", getIntent().getStringExtra("zhi"));

                startActivity(intent);
                break;
            case R.id.tjdd_tijiao:
                // Ordering needs an activated account: any stored "jihuo" value other than "已激活"
                // leads to the activation prompt, and "是" opens certification.
                if (!SharedPreferencesUtil.getInstance().get("jihuo").equals("已激活")) {
                    final QueRenUtilDialog dialog = new QueRenUtilDialog(QueRenDinDanActivity.this, "", "尚未激活，是否立即激活？", "否", "是");
                    dialog.show();
                    dialog.setClicklistener(new QueRenUtilDialog.ClickListenerInterface() {
                        @Override
                        public void onok() {
                            dialog.dismiss();
                            startActivity(new Intent(QueRenDinDanActivity.this, CertificationActivity.class));
                        }

                        @Override
                        public void onno() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // An empty stored "phone" is treated as no address chosen, the same test
                    // onResume uses to show the placeholder text.
                    if (SharedPreferencesUtil.getInstance().get("phone").equals("")) {
                        ToastUtil.tsUtil("请选择地址");
                    } else {
                        // The submit path follows the same status split as onCreate: cart orders
                        // are created from the ids, single orders from the product extras.
                        if (getIntent().getStringExtra("status").equals("2")) {
                            tijiaoHttp();
                        } else {
                            shenchenDinDan();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Creates one order from the cart "ids" and stores its id in orderId, then asks for
     * confirmation before fukuanHttp pays it.
     */
    private void tijiaoHttp() {
        DialogUtil.dialogShow(QueRenDinDanActivity.this);
        OkHttpUtils
                .get()
                .url("http://203.0.113.1:80/admin/tradeOrder/frontOrderSave")
                .tag(this)
                .addParams("username",SharedPreferencesUtil.getInstance().get("tel"))//手机号
                .addParams("ids",getIntent().getStringExtra("ids"))
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject object = new JSONObject(result);
                            // The "order" object is read before the success flag is checked, so a
                            // reply without it goes to the JSONException branch even when it
                            // carries an error message.
                            JSONObject order = object.getJSONObject("order");
                            if (object.optString("success").equals("true")) {
                                orderId = order.optString("id");
                                Log.e("id", orderId);
                                dialogShow();
                            } else {
                                Toast.makeText(QueRenDinDanActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("订单生成失败！");
                    }
                });
    }

    /**
     * 只购买一个商品
     */
    public void shenchenDinDan() {
        DialogUtil.dialogShow(QueRenDinDanActivity.this);
        // Logs the endpoint and each request parameter before sending, so a failed order can be
        // compared against the values actually used.
        Lg.e("http://203.0.113.1:80/admin/tradeOrder/appfrontOrderSave");
        Lg.e("productId " + getIntent().getStringExtra("ProductId"));
        Lg.e("productAttrId " + getIntent().getStringExtra("ProductAttrId"));
        Lg.e("username " + SharedPreferencesUtil.getInstance().get("tel"));
        Lg.e("addressId " + SharedPreferencesUtil.getInstance().get("addressId", ""));
        Lg.e("num " + getIntent().getStringExtra("num"));
        OkHttpUtils

                .get()
                .url("http://203.0.113.1:80/admin/tradeOrder/appfrontOrderSave")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("productId", getIntent().getStringExtra("ProductId"))
                .addParams("productAttrId", getIntent().getStringExtra("ProductAttrId") + "")
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("addressId", SharedPreferencesUtil.getInstance().get("addressId"))
                .addParams("num", getIntent().getStringExtra("num") + "")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.optString("success").equals("true")) {

                                // The order is read as a string and parsed again, which accepts it
                                // either as an object or as encoded JSON; its "id" becomes the
                                // argument of the payment call.
                                JSONObject order = new JSONObject(jsonObject.getString("order"));

                                dialogShow2(order.getString("id"));
                            } else {
                                ToastUtil.tsUtil("订单生成失败！");
                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }


                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("订单生成失败！");
                    }
                });
    }

    /**
     * Confirmation for the cart path; "是" pays the order held in the orderId field, and "否" leaves
     * it unpaid and shows the pending-payment list.
     */
    private void dialogShow() {
        final QueRenUtilDialog dialog = new QueRenUtilDialog(QueRenDinDanActivity.this, "", "确定兑换", "否", "是");
        dialog.show();
        dialog.setClicklistener(new QueRenUtilDialog.ClickListenerInterface() {
            @Override
            public void onok() {
                dialog.dismiss();
                fukuanHttp();

            }

            @Override
            public void onno() {
                dialog.dismiss();
                tiaozhuan();
                finish();
            }
        });
    }

    /**
     * Same dialog as dialogShow, but the order id is captured as a parameter instead of read from
     * the field, since shenchenDinDan does not set orderId.
     */
    private void dialogShow2(final String id) {
        final QueRenUtilDialog dialog = new QueRenUtilDialog(QueRenDinDanActivity.this, "", "确定兑换", "否", "是");
        dialog.show();
        dialog.setClicklistener(new QueRenUtilDialog.ClickListenerInterface() {
            @Override
            public void onok() {
                dialog.dismiss();
                zhijieFuKuan(id);

            }

            @Override
            public void onno() {
                dialog.dismiss();
                tiaozhuan();
                finish();
            }
        });
    }

    /**
     * 用于只购买一个商品时的付款
     *
     * @param id 订单id
     */
    private void zhijieFuKuan(final String id) {
        DialogUtil.dialogShow(QueRenDinDanActivity.this);
        OkHttpUtils
                .get()
                .tag(this)
                .url("http://203.0.113.1:80/orderPayment/payFrontapp")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("orderId", id)
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("addressId", SharedPreferencesUtil.getInstance().get("addressId"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString fails when "success" is absent, which is reported as a
                            // parse error and leaves this screen open rather than leaving it.
                            if (jsonObject.getString("success").equals("true")) {
                                Toast.makeText(QueRenDinDanActivity.this, "付款成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(QueRenDinDanActivity.this, FuKuanChenGongActivity.class);
                                intent.putExtra("money", jsonObject.optString("cost"));
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.tsUtil(jsonObject.getString("message"));
                                // A refusal such as too few points leaves the order unpaid, so the
                                // user is sent to the pending-payment list before this screen
                                // closes.
                                tiaozhuan();
                                finish();
                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("支付失败请稍后重试");
                    }
                });
    }


    /**
     * Pays the cart order in orderId; it differs from zhijieFuKuan only in reading the field and
     * in passing the locally computed total as the amount.
     */
    private void fukuanHttp() {
        DialogUtil.dialogShow(QueRenDinDanActivity.this);
        OkHttpUtils
                .get()
                .url("http://203.0.113.1:80/orderPayment/payFrontapp")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("orderId", orderId)
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("addressId", SharedPreferencesUtil.getInstance().get("addressId"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("success").equals("true")) {
                                Toast.makeText(QueRenDinDanActivity.this, "付款成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(QueRenDinDanActivity.this, FuKuanChenGongActivity.class);
                                // The amount comes from the label that jisuanList filled, for
                                // example "130.0积分", and not from the server reply.
                                intent.putExtra("money", tjdd_zongyunfei3.getText().toString());
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.tsUtil(jsonObject.getString("message"));
                                tiaozhuan();
                                finish();
                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("支付失败请稍后重试");
                    }
                });
    }


    /**
     * Runs on every return to this screen, so an address chosen in MyAddressActivity appears
     * without reloading; the display reads the stored phone, title and two address parts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tjdd_dianhua.setText(SharedPreferencesUtil.getInstance().get("phone"));
        tjdd_mingzi.setText(SharedPreferencesUtil.getInstance().get("biaoti"));
        tjdd_dizhi.setText(SharedPreferencesUtil.getInstance().get("addres") + SharedPreferencesUtil.getInstance().get("addres2"));
        // The placeholder replaces the empty phone text, giving a tappable hint until an address
        // is stored.
        if (SharedPreferencesUtil.getInstance().get("phone").equals("")) {
            tjdd_dianhua.setText("点击选择收货地址~");
        }
    }

    /**
     * Opens the order list filtered to orders awaiting payment; callers finish this activity right
     * after, so back does not return to the confirmed order.
     */
    public void tiaozhuan() {
        Intent intent = new Intent(this, QuanBuDinDanActivity.class);
        intent.putExtra("status", "待付款");
        intent.putExtra("name", "待付款");
        startActivity(intent);
    }


    /**
     * Sums num times price over all items into the points total, and sums express fees separately,
     * with a null fee counted as zero.
     */
    private void jisuanList() {
        double total = 0;   //总价
        double yunfei = 0;
        for (int i = 0; i < mlist.size(); i++) {
            // Example: items of 2 × 50.0 and 1 × 30.0 give 130.0, and fees of 5.0 and null give
            // 5.0; the labels then read "130.0积分" and "5.0积分".
            total += mlist.get(i).getNum() * mlist.get(i).getPrice();
            double fee = 0;
            if (mlist.get(i).getExpressFee() != null) {
                fee = mlist.get(i).getExpressFee();
            }
            yunfei += fee;

        }
        tjdd_zongjifen.setText(total + "积分");
        tjdd_zongjifen2.setText(total + "积分");
        // All three total labels show the goods total only; the freight sum appears only in
        // tjdd_yunfei and is never added to the total.
        tjdd_zongyunfei3.setText(total + "积分");
        tjdd_yunfei.setText(yunfei + "积分");

    }


    private void initView() {
        tjdd_dianhua = (TextView) findViewById(R.id.tjdd_dianhua);
        tjdd_dizhi = (TextView) findViewById(R.id.tjdd_dizhi);
        tjdd_mingzi = (TextView) findViewById(R.id.tjdd_mingzi);
        tjdd_onClick = (LinearLayout) findViewById(R.id.tjdd_onClick);
        tjdd_tijiao = (TextView) findViewById(R.id.tjdd_tijiao);
        tjdd_xianDanShijian = (TextView) findViewById(R.id.tjdd_xianDanShijian);
        tjdd_yunfei = (TextView) findViewById(R.id.tjdd_yunfei);
        tjdd_zongjifen2 = (TextView) findViewById(R.id.tjdd_zongjifen2);
        tjdd_zongyunfei3 = (TextView) findViewById(R.id.tjdd_zongyunfei3);
        tjdd_zongjifen = (TextView) findViewById(R.id.tjdd_zongjifen);
        tjdd_listview = (ListView) findViewById(R.id.tjdd_listview);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);
        Bar_back.setOnClickListener(this);
        tjdd_tijiao.setOnClickListener(this);
        tjdd_onClick.setOnClickListener(this);
        // The order time shown is the device clock when the screen was built, not a time sent by
        // the server.
        tjdd_xianDanShijian.setText("下单时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Bar_name.setText("确认订单");
    }

}
