/*
 * Shows the details of one order: it reads an order id and an optional "ok" marker from the
 * launching Intent, fetches the order with the stored "tel" preference, and fills the header views
 * and a list of FwTradeOrder rows. onCreate binds the views in initView before initData starts the
 * request, because the response handler writes straight into those views. The response yields the
 * row entries from "payNum" followed by those from "nopay", one goods Root and one TradeOrder.
 * Back navigation, from either the bar button or the hardware key, just finishes when the marker
 * equals "ok" and otherwise brings ShouYeMainActivity forward with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.garrovia.unity.unitynet.activity.ld;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.adapter.JuanXQAdapter;
import com.garrovia.unity.unitynet.activity.ld.bean.FwTradeOrder;
import com.garrovia.unity.unitynet.activity.ld.bean.Root;
import com.garrovia.unity.unitynet.activity.ld.bean.TradeOrder;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DinDanXiangQinActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ddxq_imageView;
    private TextView ddxq_productName,ddxq_fukuanshijian,ddxq_shuliang3,ddxq_zongjiage,ddxq_shoujihao;
    private TextView ddxq_shopName;
    private TextView ddxq_jifen;
    private TextView ddxq_shuliang;
    private TextView ddxq_zongjifen;
    private TextView ddxq_shuliang2;
    private ListView ddxq_listView;
    private TextView ddxq_dingdanhao;
    private LinearLayout Bar_back;
    private TextView Bar_name;
    private String orderId;
    /**
     * Filled from the "usernumber" field of the response, not from the stored preference, and
     * shown in the phone-number line.
     */
    private String usernumber;
    /**
     * Rebuilt on every successful response and handed to a new JuanXQAdapter, so rows from an
     * earlier response never carry over.
     */
    private List<FwTradeOrder> mlist;
    /**
     * Equals "ok" only when the caller asked for back to simply finish; it is never null after
     * onCreate, so the equals calls in onClick and onKeyDown have a non-null receiver.
     */
    private  String ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dindanxiangqin);
        ActivityCollector.addActivity(this);

        // Views are bound first because the request callback started by initData sets text on them
        // and sets the list adapter.
        initView();
        orderId = getIntent().getStringExtra("orderId");
        ok = getIntent().getStringExtra("ok");
        // Null and empty both become "", so every value other than "ok" takes the
        // ShouYeMainActivity branch on back.
        if (ok==null||ok.equals("")){
            ok = "";
        }
        initData();

    }


    private void initData() {
        // The loading dialog is hidden in both the success and the error callback.
        DialogUtil.dialogShow(this);
        OkHttpUtils
                .get()
                .tag(this)
                .url("http://203.0.113.10:80/orderdetalapp")
                .addParams("orderId", orderId+"")
                .addParams("usernumber", SharedPreferencesUtil.getInstance().get("tel"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            usernumber = jsonObject.getString("usernumber");
                            mlist = new ArrayList<>();
                            // The value is read with getString and parsed again, so it can arrive
                            // either as an embedded JSON array or as a string holding one.
                            JSONArray jsonArray =  new JSONArray(jsonObject.getString("payNum"));
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                // Each element is turned back into JSON text and mapped to
                                // FwTradeOrder by Gson, then appended in server order.
                                FwTradeOrder bean = new Gson().fromJson(jsonArray.getString(i),FwTradeOrder.class);
                                mlist.add(bean);
                            }
                            // The "nopay" entries are appended after all "payNum" entries, so the
                            // list shows the "payNum" group first.
                            jsonArray =  new JSONArray(jsonObject.getString("nopay"));
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                FwTradeOrder bean = new Gson().fromJson(jsonArray.getString(i),FwTradeOrder.class);
                                mlist.add(bean);
                            }

                            jsonArray =  new JSONArray(jsonObject.getString("OrderGoods"));
                            // Only the first element of "OrderGoods" is used; an empty array makes
                            // getString(0) throw JSONException, which lands in the catch below.
                            Root root = new Gson().fromJson(jsonArray.getString(0),Root.class);
                            TradeOrder tradeOrder = new Gson().fromJson(jsonObject.getString("Order"),TradeOrder.class);
                            // Header views are filled before the adapter is set, so a parse
                            // failure above leaves both the header and the list untouched.
                            initViewData(tradeOrder,root);

                            ddxq_listView.setAdapter(new JuanXQAdapter(DinDanXiangQinActivity.this,mlist));

                        } catch (JSONException e) {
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

    /**
     * Maps the two parsed objects onto the views: amount is shown three ways (for amount 3: "x3",
     * "3" and "数量：3"), and getActualprice appears both as the plain total and inside the "总价：…积分"
     * line.
     */
    private void initViewData(TradeOrder tradeOrder,Root root) {
        ddxq_shopName.setText(tradeOrder.getShopName()+"");
        ddxq_productName.setText(root.getProductName()+"");
        ddxq_jifen.setText("积分："+root.getSingleprice());
        ddxq_shuliang.setText("x"+tradeOrder.getAmount());
        ddxq_shuliang2.setText(""+tradeOrder.getAmount());
        ddxq_zongjifen.setText(root.getActualprice()+"");
        ddxq_dingdanhao.setText("订单号："+tradeOrder.getId());
        ddxq_shoujihao.setText("购买手机号："+usernumber);
        ddxq_fukuanshijian.setText("付款时间："+tradeOrder.getPayTime()+"");
        ddxq_shuliang3.setText("数量："+tradeOrder.getAmount());
        ddxq_zongjiage.setText("总价："+root.getActualprice()+"积分");
        // The image URL is the server's getImage endpoint with getPicheadimg appended as the
        // "file" parameter; ImageLoader fetches it asynchronously into the view.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+root.getPicheadimg(),ddxq_imageView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Bar_back:
                // QuanBuDinDanActivity passes "ok", so opening this screen from the order list and
                // pressing back returns to that list.
                if (ok.equals("ok")){
                    finish();
                }else {
                    Intent startIntent = new Intent(this, ShouYeMainActivity.class);
                    // With CLEAR_TOP, an existing ShouYeMainActivity in the task is brought
                    // forward and the activities above it, this one included, are closed.
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startIntent);
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        ddxq_productName = (TextView) findViewById(R.id.ddxq_productName);
        ddxq_shopName = (TextView) findViewById(R.id.ddxq_shopName);
        ddxq_jifen = (TextView) findViewById(R.id.ddxq_jifen);
        ddxq_shuliang = (TextView) findViewById(R.id.ddxq_shuliang);
        ddxq_zongjifen = (TextView) findViewById(R.id.ddxq_zongjifen);
        ddxq_shuliang2 = (TextView) findViewById(R.id.ddxq_shuliang2);
        ddxq_listView = (ListView) findViewById(R.id.ddxq_listView);
        ddxq_dingdanhao = (TextView) findViewById(R.id.ddxq_dingdanhao);
        ddxq_fukuanshijian = (TextView) findViewById(R.id.ddxq_fukuanshijian);
        ddxq_shuliang3 = (TextView) findViewById(R.id.ddxq_shuliang3);
        ddxq_zongjiage = (TextView) findViewById(R.id.ddxq_zongjiage);
        ddxq_shoujihao = (TextView) findViewById(R.id.ddxq_shoujihao);
        ddxq_imageView = (ImageView) findViewById(R.id.ddxq_imageView);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);
        Bar_back.setOnClickListener(this);
        ddxq_listView.setFocusable(false);
        Bar_name.setText("订单详情");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is taken over; returning true consumes it so the default
        // back handling does not also run. The branch matches onClick and both should change
        // together.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (ok.equals("ok")){
                finish();
            }else {
                Intent startIntent = new Intent(this, ShouYeMainActivity.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
    }

}
