/*
 * Lists the signed-in user's orders for the status passed in the Intent, ten per page, in a
 * ListView wrapped by a SpringView that drives pull-to-refresh and load-more. If the "token" or
 * "tel" preference is empty it only launches LoginActivity and never builds the views, so mlist
 * stays null and shuaXin returns early. shuaXin clears mlist, resets page to 0 and calls initData;
 * it runs on every onResume, on pull-down, on each Pingjia event, and after a successful receipt
 * confirmation or cancel. Row actions arrive over EventBus as QuddPos events holding a label and a
 * row index into mlist, and either open detail, payment or review screens or post a status change
 * to changestatusapp.
 */
package com.garrovia.unity.unitynet.activity.ld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.adapter.QbddAdapter;
import com.garrovia.unity.unitynet.activity.ld.bean.Pingjia;
import com.garrovia.unity.unitynet.activity.ld.bean.QuddPos;
import com.garrovia.unity.unitynet.activity.ld.bean.TradeOrderEntity;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.activity.order.EvaluationProductActivity;
import com.garrovia.unity.unitynet.activity.order.OrderInfoActivity;
import com.garrovia.unity.unitynet.activity.order.WaitpayInfoActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanBuDinDanActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Bar_back,BarShow;
    private TextView Bar_name;

    /**
     * Sent unchanged as the "status" query parameter of each page request; a missing extra becomes
     * "".
     */
    private String status;
    private String name;
    private ListView qbdd_listView;

    private QbddAdapter adapter;
    /**
     * Owned here and shared with QbddAdapter; it is created only in initView, so it stays null
     * when the login branch was taken.
     */
    private List<TradeOrderEntity> mlist;

    /**
     * Zero-based page index sent with every list request. Load-more raises it before asking, and
     * an empty reply lowers it again: with pages 0 and 1 loaded, pulling up asks for 2, an empty
     * reply sets it back to 1, and the next pull-up asks for 2 again.
     */
    private int page = 0;
    private SpringView springView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanbudindan);
        // Registration happens before the login check, so the matching unregister in onDestroy
        // applies on both branches.
        EventBus.getDefault().register(this);

            if (SharedPreferencesUtil.getInstance().get("token").equals("")||SharedPreferencesUtil.getInstance().get("tel").equals("")){
                startActivity(new Intent(this,LoginActivity.class));
            }else {
                status = getIntent().getStringExtra("status");
                name = getIntent().getStringExtra("name");
                if (status == null){
                    status = "";
                }
                initView();
                // BarShow serves as the first-load indicator; both list callbacks hide it.
                BarShow.setVisibility(View.VISIBLE);

            }
    }

    /**
     * Each branch compares the event label with one literal; the labels are distinct, so at most
     * one branch runs, and getI must index a row currently in mlist.
     */
    @Subscribe
    public void onMessageEvent(QuddPos bean) {
        if (bean.getName().equals("评价晒单")){
            Intent intent = new Intent(this, EvaluationProductActivity.class);
            // The review screen receives the first goods entry's id and image from the row's
            // getJsonArray, the order id, and code "1".
            intent.putExtra("goodsId", mlist.get(bean.getI()).getJsonArray().get(0).getId()+"");
            intent.putExtra("img",mlist.get(bean.getI()).getJsonArray().get(0).getPicheadimg()+"");           intent.putExtra("orderId", mlist.get(bean.getI()).getId()+"");
            intent.putExtra("code","1");

            startActivity(intent);
        }
        // Only shows a toast; no request is sent.
        if (bean.getName().equals("提醒发货")){
            ToastUtil.tsUtil("提醒发货成功！");
        }
        if (bean.getName().equals("查看物流")){

        }
        if (bean.getName().equals("确认收货")){
            // Confirming receipt moves the order to "待评价" on the server.
            ShouHuoHttp(mlist.get(bean.getI()).getId());
        }
        if (bean.getName().equals("取消订单")){
            // Cancelling moves the order to "已关闭".
            cancelOrder(mlist.get(bean.getI()).getId());
        }
        if (bean.getName().equals("查看券码")){
            Intent intent = new Intent(this,DinDanXiangQinActivity.class);
            intent.putExtra("orderId",mlist.get(bean.getI()).getId()+"");
            // The "ok" extra makes DinDanXiangQinActivity simply finish on back, returning to this
            // list.
            intent.putExtra("ok","ok");
            startActivity(intent);
        }
        if (bean.getName().equals("去支付")){
            Intent intent = new Intent(this,WaitpayInfoActivity.class);
            intent.putExtra("orderId", mlist.get(bean.getI()).getId()+"");
            // When the payment screen closes, onResume reloads the list from page 0, so the list
            // reflects the new state.
            startActivityForResult(intent,0);
        }
        if (bean.getName().equals("订单详情")){
            // "服务订单" rows open DinDanXiangQinActivity; "积分订单" rows open OrderInfoActivity only
            // when their status is not "待付款"; any other type, or an unpaid points order, does
            // nothing here.
            if (mlist.get(bean.getI()).getType().equals("服务订单")){
                Intent intent = new Intent(this,DinDanXiangQinActivity.class);
                intent.putExtra("orderId",mlist.get(bean.getI()).getId()+"");
                intent.putExtra("ok","ok");
                startActivity(intent);

            }
            if (mlist.get(bean.getI()).getType().equals("积分订单")){
                if (!mlist.get(bean.getI()).getStatus().equals("待付款")){

                    Intent intent = new Intent(this, OrderInfoActivity.class);
                    intent.putExtra("status",mlist.get(bean.getI()).getStatus()+"");
                    intent.putExtra("orderId",mlist.get(bean.getI()).getId()+"");
                    startActivity(intent);

                }
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // Also runs right after onCreate, so the first page load comes from here, not from
        // initView.
        shuaXin();
    }

    @Subscribe
    public void onMessageEvent(Pingjia bean) {

        // A Pingjia event reloads the list from page 0.
        shuaXin();
    }

    /**
     * Posts status "待评价" for the order with the stored token; the reply counts as success only
     * when its "success" field is the string "true", and success reloads the list.
     */
    private void ShouHuoHttp(Long id) {
        DialogUtil.dialogShow(this);
        OkHttpUtils.get().tag(this)
                .url("http://203.0.113.10:80/admin/personalAdmin/changestatusapp")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("orderId", id+"")
                .addParams("status", "待评价")
                .build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                DialogUtil.dialogHide();
                try {
                    JSONObject json = new JSONObject(result);
                    // optString yields "" for a missing field, so a reply without "success" takes
                    // the failure toast instead of throwing.
                    if (json.optString("success").equals("true")) {
                        Toast.makeText(QuanBuDinDanActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
                        shuaXin();
                    }else {
                        Toast.makeText(QuanBuDinDanActivity.this, "确认收货失败！请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    ToastUtil.tsjsUtil();
                }


            }

            @Override
            public void onError(String result) {
                DialogUtil.dialogHide();
                Toast.makeText(QuanBuDinDanActivity.this, "确认收货失败！请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initData() {
        Lg.e(SharedPreferencesUtil.getInstance().get("tel"));

        // Drops pending requests tagged with this activity, earlier page loads and ShouHuoHttp,
        // before asking for the next page; cancelOrder sets no tag and is not affected.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.get()
                .url("http://203.0.113.10:80/admin/personalAdmin/orderdfkapp")
                .tag(this)
                .addParams("page", page + "")
                .addParams("size", "10")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("status", status)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        BarShow.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Rows are appended, not replaced; shuaXin is what empties mlist
                            // before a fresh first page.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("dataList"));
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                TradeOrderEntity bean = new Gson().fromJson(jsonArray.getString(i),TradeOrderEntity.class);
                                mlist.add(bean);
                            }
                            // An empty first page also lowers page, from 0 to -1, so the next
                            // load-more asks for page 0 again.
                            if (jsonArray.length()==0){
                                ToastUtil.tsUtil("已经没有内容加载了哦~");
                                page--;
                            }
                            // The adapter holds the same list instance, so notifying it is enough;
                            // the SpringView header and footer animations are then stopped.
                            adapter.notifyDataSetChanged();
                            springView.onFinishFreshAndLoad();

                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }

                    }

                    @Override
                    public void onError(String result) {
                        // On failure the rows already in mlist stay shown and only the loading
                        // indicators are cleared.
                        springView.onFinishFreshAndLoad();
                        BarShow.setVisibility(View.GONE);

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates mlist and the adapter, which is what lets shuaXin, initData and the event handlers
     * work on the list.
     */
    private void initView() {
        BarShow = (LinearLayout) findViewById(R.id.BarShow);
        springView = (SpringView) findViewById(R.id.springview);
        qbdd_listView = (ListView) findViewById(R.id.qbdd_listView);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);
        Bar_back.setOnClickListener(this);
        Bar_name.setText(name);


        // mlist must be changed in place, never reassigned, or the adapter would keep showing the
        // old instance.
        mlist = new ArrayList<>();
        adapter = new QbddAdapter(this, mlist);
        qbdd_listView.setAdapter(adapter);

        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

                shuaXin();
            }

            @Override
            public void onLoadmore() {
                // The page is advanced before the request, and initData lowers it again if the
                // reply is empty.
                page++;
                initData();
            }
        });
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Posts status "已关闭" for the order; a reply whose "success" is not "true" only hides the
     * dialog, with no message.
     */
    public void cancelOrder(Long orderId) {
        DialogUtil.dialogShow(this);
        OkHttpUtils.get()
                .url("http://203.0.113.10:80/admin/personalAdmin/changestatusapp")
                .addParams("access_token", "" + SharedPreferencesUtil.getInstance().get("token"))
                .addParams("orderId", orderId + "")
                .addParams("status", "已关闭")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optString("success").equals("true")) {
                                Toast.makeText(QuanBuDinDanActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                                shuaXin();
                            }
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

    private void shuaXin() {
        // 未登录时界面未初始化，列表为空
        if (mlist == null) {
            return;
        }
        // Clearing in place and restarting at page 0 makes initData rebuild the list from its
        // first page.
        mlist.clear();
        page = 0;
        initData();
    }
}
