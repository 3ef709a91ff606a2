/*
 * Shows the details of one service order. onCreate inflates the layout, then bindViews looks up
 * the views and reads the order id from the launching intent, then getData requests the order
 * while a progress dialog is shown. On success the callback fills the store, amount, order number,
 * pay time and cost fields from the Order object and the product fields from OrderGoods. It also
 * builds one TuanJieTicket per payNum entry into ticketList, which the list view shows through its
 * adapter. A parse failure or a request error both end in the same toast.
 */
package com.garrovia.unity.unitynet.activity.localservice;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.adapter.TuanJieTicketAdapter;
import com.garrovia.unity.unitynet.bean.TuanJieTicket;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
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

//服务订单详情界面
public class ServiceOrderInfoActivity extends AppCompatActivity {
    private TextView mActionbar_title;
    private ImageView mBack,mIv_serviceorderinfo_img;
    private TextView mTv_orderinfo_serviceintegry,mTv_serviceorderinfo_sum,mTv_serviceorderinfo_serviceusesum,mTv_serviceorderinfo_paytime;
    private TextView mTv_serviceorderinfo_ordernum,mTv_serviceorderinfo_phonenum,mTv_serviceorderinfo_num,mTv_serviceorderinfo_storename;
    private TextView mTv_serviceorder_need;
    private TextView mTv_serviceorderinfo_servicename,mTv_serviceorderinfo_servicenum;
    private SimpleListView mLv_serviceorder_list;
    /**
     * Order id passed by the caller under the extra orderId; it is null when the extra is absent.
     */
    private String orderId;
    private TuanJieTicketAdapter adapter;
    /**
     * Backing list shared with adapter; getData appends to it and the adapter reads it, so both
     * must use the instance created in bindViews.
     */
    private List<TuanJieTicket> ticketList;
    private SharedPreferences sharedPreferences;
    /**
     * Product picture options: the default picture shows while loading, and bitmaps are cached in
     * memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of four.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_picture).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.mipmap.default_picture).build();
    /**
     * Must run after setContentView, since every findViewById here searches the inflated layout
     * and returns null before it exists; it also creates ticketList and adapter before getData
     * fills them.
     */
    private void bindViews() {
        ticketList = new ArrayList<>();
        adapter = new TuanJieTicketAdapter(this,ticketList);
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        mBack = (ImageView)findViewById(R.id.forget_left_back);
        mActionbar_title = (TextView)findViewById(R.id.actionbar_title);
        mTv_serviceorderinfo_storename = (TextView)findViewById(R.id.tv_serviceorderinfo_storename);
        mTv_serviceorderinfo_servicename = (TextView)findViewById(R.id.tv_serviceorderinfo_servicename);
        mTv_orderinfo_serviceintegry = (TextView)findViewById(R.id.tv_orderinfo_serviceintegry);
        mTv_serviceorderinfo_servicenum = (TextView)findViewById(R.id.tv_serviceorderinfo_servicenum);
        mTv_serviceorderinfo_sum = (TextView)findViewById(R.id.tv_serviceorderinfo_sum);
        mTv_serviceorderinfo_serviceusesum = (TextView)findViewById(R.id.tv_serviceorderinfo_serviceusesum);
        mLv_serviceorder_list = (SimpleListView)findViewById(R.id.lv_serviceorder_list);
        mTv_serviceorderinfo_ordernum = (TextView)findViewById(R.id.tv_serviceorderinfo_ordernum);
        mTv_serviceorderinfo_phonenum = (TextView)findViewById(R.id.tv_serviceorderinfo_phonenum);
        mTv_serviceorderinfo_paytime = (TextView)findViewById(R.id.tv_serviceorderinfo_paytime);
        mTv_serviceorderinfo_num = (TextView)findViewById(R.id.tv_serviceorderinfo_num);
        mTv_serviceorder_need = (TextView)findViewById(R.id.tv_serviceorder_need);
        mIv_serviceorderinfo_img = (ImageView)findViewById(R.id.iv_serviceorderinfo_img);
        orderId = getIntent().getStringExtra("orderId");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_info);
        // bindViews must come before getData, because the callback writes into the views and
        // ticketList that bindViews sets up.
        bindViews();
        getData();
    }

    public void getData() {
        // The dialog stays up until one of the two callbacks hides it.
        DialogUtil.dialogShow(ServiceOrderInfoActivity.this);
        // Request keyed by order id plus the user's number stored under tel; orderId+"" turns a
        // null id into the text null rather than failing here.
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:80/orderdetalapp")
                .addParams("orderId",orderId+"")
                .addParams("usernumber", SharedPreferencesUtil.getInstance().get("tel"))
                .build()
                .execute(new MyStringCallback() {

                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // Hidden first, so the dialog closes even when parsing below throws.
                            DialogUtil.dialogHide();
                            JSONObject jsonObject = new JSONObject(result);
                            // getJSONObject throws JSONException when Order is missing or not an
                            // object, which skips every field below and shows the toast.
                            JSONObject orderJson = jsonObject.getJSONObject("Order");
                            // optString returns the text null for a JSON null value, so this check
                            // shows an empty field instead of the word null; a missing key already
                            // yields an empty string.
                            if (!orderJson.optString("shopName").equals("null")) {
                                mTv_serviceorderinfo_storename.setText(orderJson.optString("shopName"));
                            }else {
                                mTv_serviceorderinfo_storename.setText("");
                            }
                            mTv_serviceorderinfo_sum.setText(orderJson.optString("amount"));
                            mTv_serviceorderinfo_num.setText(orderJson.optString("amount"));
                            mTv_serviceorderinfo_ordernum.setText(orderJson.optString("id"));
                            mTv_serviceorderinfo_paytime.setText(orderJson.optString("payTime"));
                            if (!orderJson.optString("cost").equals("null")) {
                                mTv_serviceorder_need.setText(orderJson.optString("cost"));
                            }else {
                                mTv_serviceorder_need.setText("");
                            }
                            JSONArray goodsArray = jsonObject.getJSONArray("OrderGoods");
                            // Each entry overwrites the same single set of views, so with two or
                            // more goods only the last entry's picture, name and prices stay
                            // shown; an empty array leaves them as laid out.
                            for (int i = 0; i < goodsArray.length(); i++) {
                                JSONObject object = goodsArray.getJSONObject(i);
                                // The picheadimg value is appended as the file query parameter of
                                // the image endpoint; options supply the placeholder and caching.
                                ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + object.optString("picheadimg"), mIv_serviceorderinfo_img, options);
                                mTv_serviceorderinfo_servicename.setText(object.optString("productName"));
                                mTv_orderinfo_serviceintegry.setText(object.optString("singleprice"));
                                mTv_serviceorderinfo_servicenum.setText(object.optString("num"));
                                mTv_serviceorderinfo_serviceusesum.setText(object.optString("actualprice"));
                            }
                            JSONArray payNumArray = jsonObject.getJSONArray("payNum");
                            // One ticket per payNum entry; the phone field is rewritten on each
                            // pass, so it ends with the userName of the last entry.
                            for (int i = 0; i < payNumArray.length(); i++) {
                                JSONObject object1 = payNumArray.getJSONObject(i);
                                TuanJieTicket tuanJieTicket = new TuanJieTicket();
                                tuanJieTicket.setNumType(object1.optString("numType"));
                                mTv_serviceorderinfo_phonenum.setText(object1.optString("userName"));
                                tuanJieTicket.setChangCode(object1.optString("changCode"));
                                ticketList.add(tuanJieTicket);
                            }
                            // The adapter is attached only after the list is filled, and
                            // notifyDataSetChanged then redraws it; if parsing throws earlier, the
                            // list view never gets an adapter.
                            mLv_serviceorder_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    // Request failure: same dialog hide and toast as a parse failure, with no
                    // retry.
                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsjsUtil();
                    }
                });
    }

}
