/*
 * Shows the signed-in user's shopping cart, priced in points, and lets the user select lines,
 * change quantities, delete lines, move them to favorites or go on to order confirmation. onResume
 * calls getData, which fetches the cart, rebuilds MyCartlist and its adapter, and then recomputes
 * the totals. Every later action reads each MyCartOrderInfo's onclick flag as its selection state.
 * Quantity and checkbox changes arrive as NumBean and CbBean events on the default EventBus, so
 * the fragment registers in onActivityCreated and unregisters in onDestroyView. The edit toggle
 * switches the bottom bar between checkout mode and batch mode, which changes what the right-hand
 * button does.
 */
package com.garrovia.unity.unitynet.ld.fragment.gouwuche;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.adapter.CbBean;
import com.garrovia.unity.unitynet.activity.adapter.GouwucheAdapter;
import com.garrovia.unity.unitynet.activity.adapter.NumBean;
import com.garrovia.unity.unitynet.activity.shoppingmall.Activity_confirm_order;
import com.garrovia.unity.unitynet.bean.MyCartOrderInfo;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.QueRenDinDanActivity;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：购物车
 */
public class GouWuCheFragment extends Fragment implements View.OnClickListener {
    /**
     * Recreated on each successful load in getData; quanXuan and quanBuXuan call
     * notifyDataSetChanged on it after changing the selection flags.
     */
    private GouwucheAdapter mListAdapter;
    private ListView mListView;
    /**
     * Backing list shared with the adapter, and each item's onclick flag is the selection read by
     * getMoney, getNum, getStringId and the checkbox logic. It is assigned only inside getData's
     * success callback.
     */
    private List<MyCartOrderInfo> MyCartlist; //显示数据的集合
    private View mView;
    //底部view
    private LinearLayout mBottonLayout;
    //收藏
    private TextView mFavorite;
    //删除
    private TextView mDelete;
    //编辑
    private TextView mEdit;
    /**
     * gouwuche_kong is made visible only when a load returns no cart lines; bottom_bar is hidden
     * while loading and when the cart is empty.
     */
    private LinearLayout gouwuche_kong, bottom_bar;
    /**
     * Read from shared preferences in onActivityCreated and sent as access_token by getData,
     * number and cartpay.
     */
    String token;
    /**
     * Select-all box; it starts checked because getData marks every loaded line selected.
     */
    private CheckBox ld_cb;
    /**
     * 底部选择的个数
     */
    TextView mSelectNum;
    private TextView mPriceAll;
    /**
     * false is checkout mode; true is batch mode, where favorites is visible and the right button
     * deletes. The subtitle view toggles it.
     */
    private boolean isBatchModel;
    String username;
    String deleteid;
    /**
     * Set by getData to the id of the last cart line in the response and sent as orderId by
     * DeleteCart; it keeps its previous value when the response has no lines.
     */
    String deleteID;
    /**
     * Reused for both the checkout screen and the confirm-order screen.
     */
    private Intent intent;

    public static GouWuCheFragment newInstance() {
        return new GouWuCheFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so initView can look up child views once the activity exists.
        mView = inflater.inflate(R.layout.unity_shopping_cart, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Token and phone number are read before initView and before onResume triggers getData,
        // which sends both.
        token = SharedPreferencesUtil.getInstance().get("token");
        username = SharedPreferencesUtil.getInstance().get("tel");
        initView();
        //注册eventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //编辑
            case R.id.subtitle:  //是否是批量管理模式
                // Each tap flips the mode; both branches then rebuild the bottom bar for the new
                // mode.
                isBatchModel = !isBatchModel;
                if (isBatchModel) {
                    mEdit.setText(getResources().getString(R.string.menu_enter));
                    mDelete.setText(getResources().getString(R.string.menu_del));
                    mBottonLayout.setVisibility(View.GONE);
                    mFavorite.setVisibility(View.VISIBLE);
                    // Entering batch mode clears every selection so deletion starts with nothing
                    // chosen. checkStatus only ever checks the box, so ld_cb stays unchecked
                    // unless the list is empty.
                    ld_cb.setChecked(false);
                    quanBuXuan();
                    checkStatus();
                } else {
                    // Leaving batch mode reselects every line, and getMoney then restores both
                    // totals.
                    quanXuan();
                    mEdit.setText(getResources().getString(R.string.menu_edit));
                    Log.e("删除状态", "1111");
                    mFavorite.setVisibility(View.GONE);
                    mBottonLayout.setVisibility(View.VISIBLE);
                    mDelete.setText(getResources().getString(R.string.menu_sett));
                    checkStatus();
                    getMoney();
                }
                break;
            case R.id.ld_cb: //全选
                // The checkbox has already toggled itself when onClick runs, so isChecked gives
                // the new state.
                if (ld_cb.isChecked()) {
                    quanXuan();
                } else {
                    quanBuXuan();
                }
                getMoney();
                break;
            case R.id.tv_cart_move_favorite:
                // getStringId returns an empty string when no line is selected.
                if (getStringId().equals("")){
                    ToastUtil.tsUtil("请选择商品");
                }else {
                    shoucang();
                }
                break;
            case R.id.tv_cart_buy_or_del:
                // The label decides the branch: any text other than the literal checkout string
                // runs deletion. The edit toggle switches the label between the menu_del and
                // menu_sett resources.
                if (!mDelete.getText().toString().equals("结算")) {  //删除
                    String res = getStringId();
                    if (res.equals("")) {
                        ToastUtil.tsUtil("请选择商品");
                    } else {
                        DeleteCart(res);
                    }
                } else {  //结算  (生成订单)
                    if (getStringId().equals("")){
                        ToastUtil.tsUtil("请选择商品");
                    }else {
                        // Checkout does not create an order here; it passes status "2" and the
                        // semicolon-joined ids on to QueRenDinDanActivity.
                        intent = new Intent(getActivity(), QueRenDinDanActivity.class);
                        intent.putExtra("status", "2");
                        intent.putExtra("ids", getStringId());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 数量box  EventBus
     *
     * @param event
     */
    @Subscribe
    public void onMessageEvent(NumBean event) {
        // number updates the server first and changes the model and the given TextView only after
        // a confirmed success.
        number(event.getId(), event.getNum(), event.getTextView(), event.getPosition());
    }

    /**
     * 勾选 EventBus
     *
     * @param event
     */
    @Subscribe
    public void onMessageEvent(CbBean event) {
        // Toggles the item at the event's position. Unchecking any line always clears select-all.
        // Example: with three lines, two of them selected, checking the third gives checked 3 ==
        // num 3, so ld_cb is checked.
        MyCartlist.get(event.getPosition()).setOnclick(!MyCartlist.get(event.getPosition()).isOnclick());
        if (!MyCartlist.get(event.getPosition()).isOnclick()) {
            ld_cb.setChecked(false);
        } else {
            int num = MyCartlist.size();
            int checked = 0;
            for (int i = 0; i < MyCartlist.size(); i++) {
                if (MyCartlist.get(i).isOnclick()) {
                    checked++;
                }
            }
            if (checked == num) {
                ld_cb.setChecked(true);
            }
        }
        // Totals are recomputed on both branches.
        getMoney();
    }

    /**
     * 判断全选
     */
    public void checkStatus() {
        // Only sets the box to checked when every item is selected and never unchecks it, so
        // callers that need it cleared must clear it first. An empty list counts as all selected
        // because 0 == 0.
        int checked = 0;
        int num = MyCartlist.size();
        for (int i = 0; i < MyCartlist.size(); i++) {
            if (MyCartlist.get(i).isOnclick()) {
                checked++;
            }
        }

        if (checked == num) {
            ld_cb.setChecked(true);
        }
    }

    /**
     * Hides the list, the bar, the edit view and the empty view behind the loading view until the
     * request finishes.
     */
    public void getData() {
        shouye_loading.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        bottom_bar.setVisibility(View.GONE);
        mEdit.setVisibility(View.GONE);
        gouwuche_kong.setVisibility(View.GONE);
        //购物车商品列表
        OkHttpUtils.get().url("http://203.0.113.1:80/admin/cart/find_my_cart").tag(this)
                .addParams("access_token", token)
                .addParams("username", username)
                .build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                // The loading view is hidden on both success and error.
                shouye_loading.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // cartList and dataList arrive as JSON strings inside the response and are
                    // parsed again. A missing key throws JSONException, which is only logged and
                    // leaves the list, bar and empty views hidden.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("cartList"));
                    JSONArray jsonArray2 = new JSONArray(jsonObject.getString("dataList"));

                    // After this loop deleteID holds the id of the last cart line.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject cartLine = jsonArray.optJSONObject(j);
                        deleteID = cartLine.optString("id");
                    }

                    MyCartlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cartLine = jsonArray.optJSONObject(i);
                        // getJSONObject throws if goods or product is missing, while optString and
                        // optInt fall back to defaults.
                        JSONObject goods = cartLine.getJSONObject("goods");
                        JSONObject product = cartLine.getJSONObject("product");

                        String productName = goods.optString("productName");

                        // The price comes as a string and is parsed to a double for the totals.
                        double pri = Double.parseDouble(goods.optString("price"));

                        // Resets the selected-count label on each pass; getMoney at the end
                        // overwrites it through getNum.
                        mSelectNum.setText("已选" + 0 + "件商品");
                        MyCartOrderInfo data = new MyCartOrderInfo();
                        data.setBuynum(goods.optInt("buyNum"));
                        data.setMerchants("我的店铺");
                        data.setProductName(productName);
                        data.setPrice(pri);
                        data.setDesc(productName);
                        data.setIds(goods.optString("id"));
                        data.setImg(product.getString("picHeadImg"));
                        // count, used by the totals and by change_num, comes from the cart line's
                        // buyNum, while buynum comes from goods. ids holds the goods id that
                        // getStringId joins, and goodsId holds the cart line id.
                        data.setCount(Integer.parseInt(cartLine.getString("buyNum")));
                        data.setGoodsId(cartLine.optString("id"));
                        // Every loaded line starts selected, matching the checked select-all box
                        // set in initView.
                        data.setOnclick(true);
                        MyCartlist.add(data);

                    }

                    // A new adapter is built each time so the view shows the fresh list.
                    mListAdapter = new GouwucheAdapter(getActivity(), MyCartlist);
                    mListView.setAdapter(mListAdapter);

                    // An empty response shows only the empty-cart view.
                    if (MyCartlist.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        bottom_bar.setVisibility(View.GONE);
                        mEdit.setVisibility(View.GONE);
                        gouwuche_kong.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        bottom_bar.setVisibility(View.VISIBLE);
                        mEdit.setVisibility(View.VISIBLE);
                    }
                    getMoney();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException购物车",e.toString());
                }

            }

            @Override
            public void onError(String result) {
                shouye_loading.setVisibility(View.GONE);
                ToastUtil.tsUtil("获取列表失败！");
            }
        });


    }

    //全选
    public void quanXuan() {
        // Marks all lines and refreshes the adapter but does not touch ld_cb or the totals;
        // callers run getMoney themselves.
        for (int i = 0; i < MyCartlist.size(); i++) {
            MyCartlist.get(i).setOnclick(true);
        }
        mListAdapter.notifyDataSetChanged();
    }

    //全不选
    public void quanBuXuan() {
        for (int i = 0; i < MyCartlist.size(); i++) {
            MyCartlist.get(i).setOnclick(false);
        }
        mListAdapter.notifyDataSetChanged();
    }

    //计算选中商品的总积分
    public void getMoney() {
        // Sums count times price over the selected lines. Example: count 2 at 150.0 plus count 1
        // at 50.0 gives 350.0, shown as "350.0积分" because a Double is concatenated.
        Double money = 0.00;

        for (int i = 0; i < MyCartlist.size(); i++) {
            if (MyCartlist.get(i).isOnclick()) {
                money += MyCartlist.get(i).getCount() * MyCartlist.get(i).getPrice();
            }
        }
        mPriceAll.setText(money + "积分");
        // Called every time so the point total and the item count stay in step.
        getNum();
    }

    //显示选择的个数
    public void getNum() {
        // Counts quantities, not lines: selected counts 2 and 1 show "已选3件商品".
        int num = 0;

        for (int i = 0; i < MyCartlist.size(); i++) {
            if (MyCartlist.get(i).isOnclick()) {
                num += MyCartlist.get(i).getCount();
            }
        }
        mSelectNum.setText("已选" + num + "件商品");
    }

    //获取id
    public String getStringId() {
        // Joins the getIds of selected items in list order with ";", so ids "7" and "9" give
        // "7;9". It returns an empty string when nothing is selected, and every caller treats that
        // as "nothing selected".
        String id = "";

        for (int i = 0; i < MyCartlist.size(); i++) {
            if (MyCartlist.get(i).isOnclick()) {
                if (id.equals("")) {
                    id += MyCartlist.get(i).getIds();
                } else {
                    id += ";" + MyCartlist.get(i).getIds();
                }
            }
        }
        return id;
    }

    //数量的  +  -
    public void number(String goodsId, String num, TextView textView, int position) {
        DialogUtil.dialogShow(getActivity());
        // Tagged with this fragment so onDestroyView cancels it.
        OkHttpUtils.get().url("http://203.0.113.1:80/admin/cart/change_num").tag(this)
                .addParams("goodsId", "" + goodsId)
                .addParams("num", "" + num)
                .addParams("access_token", token)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        Log.e("number:", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String success = jsonObject.getString("success");
                            // success is read as a string and compared to "true"; a missing key
                            // throws and ends in the JSON error toast.
                            if (success.equals("true")) {
                                // The local count and the shown number change only after the
                                // server confirms.
                                MyCartlist.get(position).setCount(Integer.parseInt(num));
                                textView.setText(num);
                                getMoney();
                            } else {
                                ToastUtil.tsUtil("增加数量失败!");
                            }
                        } catch (JSONException e1) {
                            ToastUtil.tsjsUtil();
                        }
                    }
                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("增加数量失败!");
                    }
                });
    }


    //删除
    public void DeleteCart(String ids) {
        // Sends the selected goods ids and deleteID, then reloads on success.
        DialogUtil.dialogShow(getActivity());
        OkHttpUtils.get().url("http://203.0.113.1:80/admin/cart/delete_productBatch").tag(this)
                .addParams("goodsId", ids)
                .addParams("orderId", deleteID)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String success = jsonObject.getString("success");
                            // On success the whole cart is reloaded through getData rather than
                            // rows being removed locally; any other result shows nothing.
                            if (success.equals("true")) {
                                getData();
                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }
                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("删除失败！");
                    }
                });
    }

    private void shoucang() {
        // Cancels any earlier favorites request so a repeated tap drops it. This string tag
        // differs from this, so cancelTag(this) in onDestroyView does not reach this request.
        OkHttpUtils.getInstance().cancelTag("shoucang");
        DialogUtil.dialogShow(getActivity());
        Lg.e(getStringId());
        OkHttpUtils
                .get()
                .tag("shoucang")
                .url("http://203.0.113.1:80/admin/cart/add_collectiosnapp")
                .addParams("productIds", getStringId())
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String success = jsonObject.getString("success");
                            if (success.equals("true")) {
                                ToastUtil.tsUtil("收藏成功！");
                            } else {
                                ToastUtil.tsUtil("收藏失败！");
                            }
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }

                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("收藏失败！");
                    }
                });
    }

    //支付
    public void cartpay() {
        // Creates an order on the server from the selected ids, then opens Activity_confirm_order
        // with the returned order id.
        String res = getStringId();
        Log.e("购物车res====", getStringId() + username);
        if (res.equals("")) {
            ToastUtil.tsUtil("请选择商品");
        } else {
            DialogUtil.dialogShow(getActivity());
            OkHttpUtils.get().url("http://203.0.113.1:80/admin/tradeOrder/frontOrderSave").tag(this)
                    .addParams("username", username)
                    .addParams("ids", res)
                    .addParams("access_token", token)
                    .build()
                    .execute(new MyStringCallback() {
                        @Override
                        public void onMySuccess(String result) {
                            DialogUtil.dialogHide();
                            try {
                                JSONObject object = new JSONObject(result);
                                String success = object.optString("success"); //成功
                                if (success.equals("true")) {
                                    String orderId = object.getJSONObject("order").optString("id"); //订单id
                                    intent = new Intent(getActivity(), Activity_confirm_order.class);
                                    intent.putExtra("order", orderId);
                                    startActivity(intent);
                                } else if (success.equals("falst")) {  //失败
                                    String message = object.optString("message");
                                    ToastUtil.tsUtil(message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String result) {
                            DialogUtil.dialogHide();
                            ToastUtil.tsUtil("订单生成失败！");
                        }
                    });
        }
    }

    /**
     * Loading view that getData shows during a request and hides in both callbacks.
     */
    private LinearLayout shouye_loading;

    private void initView() {
        mListView = (ListView) mView.findViewById(R.id.lv_cart_list);
        gouwuche_kong = (LinearLayout) mView.findViewById(R.id.gouwuche_kong);
        bottom_bar = (LinearLayout) mView.findViewById(R.id.bottom_bar);
        shouye_loading = (LinearLayout) mView.findViewById(R.id.shouye_loading);
        mBottonLayout = (LinearLayout) mView.findViewById(R.id.cart_rl_allprie_total);
        ld_cb = (CheckBox) mView.findViewById(R.id.ld_cb);
        mEdit = (TextView) mView.findViewById(R.id.subtitle);
        mPriceAll = (TextView) mView.findViewById(R.id.tv_cart_total);
        mSelectNum = (TextView) mView.findViewById(R.id.tv_cart_select_num);
        mFavorite = (TextView) mView.findViewById(R.id.tv_cart_move_favorite);
        mDelete = (TextView) mView.findViewById(R.id.tv_cart_buy_or_del);
        // With no stored token, the edit view, the price area, select-all and the right button are
        // hidden; getData still runs on resume.
        if (SharedPreferencesUtil.getInstance().get("token").equals("")) {
            mEdit.setVisibility(View.GONE);
            mBottonLayout.setVisibility(View.GONE);
            ld_cb.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
        }

        mEdit.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        ld_cb.setOnClickListener(this);
        mFavorite.setOnClickListener(this);
        // Starts checked to match getData marking every line selected.
        ld_cb.setChecked(true);
    }

    @Override
    public void onResume() {
        // Reloads every time the fragment resumes, so returning from another screen shows the
        // server's current cart and resets the selection to all lines.
        super.onResume();
        //请求数据
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged with this fragment, which covers getData, number, DeleteCart and
        // cartpay. The unregister pairs with the register in onActivityCreated so events stop
        // reaching a destroyed view.
        OkHttpUtils.getInstance().cancelTag(this);
        //销毁eventBus
        EventBus.getDefault().unregister(this);
    }
}
