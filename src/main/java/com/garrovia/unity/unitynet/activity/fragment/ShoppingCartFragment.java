/*
 * Shows the user's shopping cart from the server and lets them select items, change quantities,
 * move selected items to favorites, delete them, or go to order confirmation. Each resume fetches
 * the cart into MyCartlist. The adapter shows that list, and each item's selected flag (onclick)
 * drives the total, the selected count and the semicolon-joined id string sent in requests.
 * Quantity changes and checkbox toggles arrive through EventBus as NumBean and CbBean. The
 * fragment registers for them once its activity is created and unregisters when the view is
 * destroyed.
 */
package com.garrovia.unity.unitynet.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.adapter.CbBean;
import com.garrovia.unity.unitynet.activity.adapter.GouwucheAdapter;
import com.garrovia.unity.unitynet.activity.adapter.NumBean;
import com.garrovia.unity.unitynet.activity.shoppingmall.Activity_confirm_order;
import com.garrovia.unity.unitynet.base.DialogTool;
import com.garrovia.unity.unitynet.bean.MyCartOrderInfo;
import com.garrovia.unity.unitynet.util.DialogUtil;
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
 * 类描述：购物车
 */

public class ShoppingCartFragment extends Fragment implements View.OnClickListener {


    private ListView mListView;
    private LinearLayout mBottonLayout;

    /**
     * Replaced together with MyCartlist after each successful fetch, because an adapter built
     * earlier still refers to the previous list.
     */
    private GouwucheAdapter mListAdapter;

    private TextView mPriceAll;
    TextView mSelectNum;
    private TextView mFavorite;
    private TextView mDelete;
    private TextView mEdit;
    /**
     * Select-all box, kept in step with the item flags: deselecting any item unchecks it, and it
     * is checked again only when every item is selected.
     */
    private CheckBox ld_cb;

    /**
     * Flipped on each tap of the subtitle view; it sets the bottom button's text, and onClick
     * branches on that text.
     */
    private boolean isBatchModel;

    /**
     * Overwritten with each cart line's id during a fetch, so it ends up holding the last line's
     * id.
     */
    String deleteID;
    String username;
    String token;
    String deleteid;
    private View mView;
    private Intent intent;
    /**
     * Positions carried by NumBean and CbBean events index directly into this list, so they must
     * match the adapter rows.
     */
    private List<MyCartOrderInfo> MyCartlist;
    TextView cart_null;
    private SharedPreferences sharedPreferences;
    DialogTool dialogTool;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.unity_shopping_cart, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharedPreferences = getActivity().getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        // Token and phone number are read once here, so all requests from this fragment use these
        // values until the activity is created again.
        token = SharedPreferencesUtil.getInstance().get("token");
        username = SharedPreferencesUtil.getInstance().get("tel");
        dialogTool = new DialogTool();
        initView();

        // Paired with the unregister in onDestroyView; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //编辑
            case R.id.subtitle:
                isBatchModel = !isBatchModel; // 标识符
                if (isBatchModel) {
                    // Entering edit mode hides the total bar, shows the favorite action and clears
                    // every selection. checkStatus then re-checks select-all only when the list is
                    // empty, where 0 of 0 selected counts as all.
                    mEdit.setText(getResources().getString(R.string.menu_enter));
                    mDelete.setText(getResources().getString(R.string.menu_del));
                    mBottonLayout.setVisibility(View.GONE);
                    mFavorite.setVisibility(View.VISIBLE);
                    ld_cb.setChecked(false);
                    quanBuXuan();//全部不选
                    checkStatus();
                } else {
                    // Leaving edit mode selects every item again and recomputes the totals, so
                    // checkout starts from the whole cart.
                    quanXuan();//全部选中
                    mEdit.setText(getResources().getString(R.string.menu_edit));
                    Log.e("删除状态", "1111");
                    mFavorite.setVisibility(View.GONE);
                    mBottonLayout.setVisibility(View.VISIBLE);
                    mDelete.setText(getResources().getString(R.string.menu_sett));
                    checkStatus();
                    getMoney();
                }
                break;
            //全选
            case R.id.ld_cb:
                // The click has already toggled the box when onClick runs, so isChecked gives the
                // new state.
                if (ld_cb.isChecked()) {
                    quanXuan();
                } else {
                    quanBuXuan();
                }
                getMoney();//算金额
                break;
            case R.id.tv_cart_move_favorite: //相当于购物车收藏
                ShouChang();//收藏选中商品
                break;
            case R.id.tv_cart_buy_or_del:// 结算或删除
                // Branches on the button text rather than isBatchModel, so checkout runs only when
                // the text set from R.string.menu_sett equals this literal; any other text leads
                // to delete.
                if (mDelete.getText().toString().equals("结算")) {
                    if (getStringId().equals("")) {
                        ToastUtil.tsUtil("请选择商品");
                    } else {
                        intent = new Intent(getActivity(), Activity_confirm_order.class);
                        intent.putExtra("status", "2");
                        // Selected goods ids joined by semicolons, for example "12;15".
                        intent.putExtra("ids", "" + getStringId());
                        startActivity(intent);
                    }
                } else {
                    String res = getStringId();
                    if (res.equals("")) {
                        ToastUtil.tsUtil("请选择商品");
                    } else {
                        DeleteCart(res);
                    }
                }
                break;
        }
    }

    @Subscribe
    public void onMessageEvent(NumBean event) {
        // The count and the row's TextView change only after the server confirms the new quantity
        // in number.
        number(event.getId(), event.getNum(), event.getTextView(), event.getPosition());
    }

    @Subscribe
    public void onMessageEvent(CbBean event) {
        // Toggles the item. Example: 3 items with 2 selected; selecting the third gives checked 3
        // == num 3, so select-all is checked. Deselecting any item unchecks it at once.
        MyCartlist.get(event.getPosition()).setOnclick(!MyCartlist.get(event.getPosition()).isOnclick());
        if (!MyCartlist.get(event.getPosition()).isOnclick()) {
            ld_cb.setChecked(false);
        } else {
            int i;
            int num = MyCartlist.size();
            int checked = 0;
            for (i = 0; i < MyCartlist.size(); i++) {
                if (MyCartlist.get(i).isOnclick()) {
                    checked++;
                }
            }
            if (checked == num) {
                ld_cb.setChecked(true);
            }
        }
        // Totals are recomputed after every toggle.
        getMoney();
    }

    private void initView() {
        mListView = (ListView) mView.findViewById(R.id.lv_cart_list);
        mBottonLayout = (LinearLayout) mView.findViewById(R.id.cart_rl_allprie_total);
        ld_cb = (CheckBox) mView.findViewById(R.id.ld_cb);

        mEdit = (TextView) mView.findViewById(R.id.subtitle);
        mPriceAll = (TextView) mView.findViewById(R.id.tv_cart_total);
        mSelectNum = (TextView) mView.findViewById(R.id.tv_cart_select_num);
        mFavorite = (TextView) mView.findViewById(R.id.tv_cart_move_favorite);
        mDelete = (TextView) mView.findViewById(R.id.tv_cart_buy_or_del);
        // With an empty token, the edit, select-all and action controls are hidden, but onResume
        // still calls getData.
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
        // Starts checked because getData marks every fetched item selected.
        ld_cb.setChecked(true);
        // An empty list and adapter let the ListView exist before the first response; getData
        // replaces both.
        MyCartlist = new ArrayList<>();
        mListAdapter = new GouwucheAdapter(getActivity(), MyCartlist);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is refetched every time the fragment resumes, so the list always reflects the
        // server rather than local edits.
        getData();
    }

    //检查购物车
    public void checkStatus() {
        // Can only check the select-all box, never uncheck it; callers uncheck it themselves where
        // needed.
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

    public void getData() {
        DialogUtil.dialogShow(getActivity());
        cart_null = (TextView) mView.findViewById(R.id.cart_null);
        // Tagged with the fragment so OkHttpUtils can cancel the request by tag.
        OkHttpUtils.get().url("http://203.0.113.1:80/admin/cart/find_my_cart").tag(this)
                .addParams("access_token", token)
                .addParams("username", username).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                DialogUtil.dialogHide();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Read as a string and parsed again, so this works whether the server sends an
                    // array or its JSON text.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("cartList"));
                    JSONArray jsonArray2 = new JSONArray(jsonObject.getString("dataList"));
                    // With an empty cartList this loop does not run, and deleteID keeps its
                    // earlier value.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject cartLine = jsonArray.optJSONObject(j);
                        deleteID = cartLine.optString("id");
                    }
                    MyCartlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.optJSONObject(i);
                        JSONObject jsonObject1 = js.getJSONObject("goods");
                        JSONObject jsonObject2 = js.getJSONObject("product");
                        String productName = jsonObject1.optString("productName");
                        String pric = jsonObject1.optString("price");
                        // A missing or non-numeric price makes parseDouble throw
                        // NumberFormatException, which the JSONException catch below does not
                        // handle.
                        double pri = Double.parseDouble(pric);
                        String ids = jsonObject1.optString("id");
                        mSelectNum.setText("已选0件商品");

                        MyCartOrderInfo data = new MyCartOrderInfo();
                        // The goods' buyNum goes to buynum, while the cart line's buyNum goes to
                        // count, which is the value the totals use.
                        data.setBuynum(jsonObject1.optInt("buyNum"));
                        data.setMerchants("我的店铺");
                        data.setProductName(productName);
                        data.setPrice(pri);
                        data.setDesc(productName);
                        // setIds gets the goods id, which getStringId joins for checkout, delete
                        // and favorites. setGoodsId gets the cart line's own id.
                        data.setIds(ids);
                        data.setImg(jsonObject2.getString("picHeadImg"));
                        data.setCount(Integer.parseInt(js.getString("buyNum")));
                        data.setGoodsId(js.optString("id"));
                        // Every fetched item starts selected, which matches select-all being
                        // checked in initView.
                        data.setOnclick(true);
                        MyCartlist.add(data);
                    }
                    mListAdapter = new GouwucheAdapter(getActivity(), MyCartlist);
                    mListView.setAdapter(mListAdapter);
                    mListAdapter.notifyDataSetChanged();
                    // Shows the empty-cart view only when the server returned no lines.
                    if (MyCartlist.size() == 0) {
                        cart_null.setVisibility(View.VISIBLE);
                    } else {
                        cart_null.setVisibility(View.GONE);
                    }
                    getMoney();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException购物车", e.toString() + "");
                }
            }

            @Override
            public void onError(String result) {
                DialogUtil.dialogHide();
                ToastUtil.tsUtil("获取列表失败！");
            }
        });
    }

    //全选
    public void quanXuan() {
        for (int i = 0; i < MyCartlist.size(); i++) {
            MyCartlist.get(i).setOnclick(true);
        }
        // Needed so the row checkboxes redraw from the changed flags.
        mListAdapter.notifyDataSetChanged();
    }

    //全不选
    public void quanBuXuan() {
        for (int i = 0; i < MyCartlist.size(); i++) {
            MyCartlist.get(i).setOnclick(false);
        }
        mListAdapter.notifyDataSetChanged();
    }

    //计算金额
    public void getMoney() {
        int i = 0;
        // Example: selected items priced 12.5 × 2 and 3.0 × 1 give 28.0, shown as "28.0积分".
        // Unselected items are skipped.
        Double money = 0.0;
        for (i = 0; i < MyCartlist.size(); i++) {
            if (MyCartlist.get(i).isOnclick()) {
                double money1 = MyCartlist.get(i).getPrice();//单项价格乘以数量

                money += (money1 * MyCartlist.get(i).getCount());
            }
        }
        mPriceAll.setText(money + "积分");
        // Count and total are always refreshed together.
        getNum();
    }

    //计算商品数量
    public void getNum() {
        int i = 0;
        int num = 0;
        for (i = 0; i < MyCartlist.size(); i++) {
            if (MyCartlist.get(i).isOnclick()) {
                // Sums quantities, not rows: two selected rows with counts 2 and 1 give "已选3件商品".
                num += MyCartlist.get(i).getCount();
            }
        }
        mSelectNum.setText("已选" + num + "件商品");
    }

    public String getStringId() {
        // Builds "7", then "7;9" as selected items are added. It stays "" when nothing is
        // selected, which every caller checks before sending a request.
        String result = "";
        int i;
        for (i = 0; i < MyCartlist.size(); i++) {
            if (MyCartlist.get(i).isOnclick()) {
                if (result.equals("")) {
                    result += MyCartlist.get(i).getIds();
                } else
                    result += ";" + MyCartlist.get(i).getIds();
            }
        }
        return "" + result;
    }

    /**
     * Sends the new quantity. Only on a "true" reply does it update the item at position and the
     * given TextView, so position must still be valid when the response arrives.
     */
    public void number(String _id, final String num, final TextView textView, final int position) {
        DialogUtil.dialogShow(getActivity());
        OkHttpUtils.get().url("http://203.0.113.1:80/admin/cart/change_num").tag(this)
                .addParams("goodsId", "" + _id)//goodsId	//商品id
                .addParams("num", "" + num)
                .addParams("access_token", token).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                DialogUtil.dialogHide();
                Log.e("number:", "" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("success");
                    // org.json's getString also turns a boolean true into "true", so both forms
                    // pass this check.
                    if (success.equals("true")) {
                        // num must be an integer string, or parseInt throws; that exception is not
                        // the JSONException caught below.
                        MyCartlist.get(position).setCount(Integer.parseInt(num));
                        textView.setText(num);
                        getMoney();
                    } else {
                        ToastUtil.tsUtil("增加数量失败!");
                    }
                } catch (JSONException e) {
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

    //    删除购物车
    public void DeleteCart(final String ids) {
        DialogUtil.dialogShow(getActivity());
        // On success the whole cart is fetched again rather than edited locally, so every
        // remaining item comes back selected.
        OkHttpUtils.get().url("http://203.0.113.1:80/admin/cart/delete_productBatch").tag(this)
                .addParams("goodsId", ids)
                .addParams("orderId", deleteid).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                DialogUtil.dialogHide();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("success");
                    // Any reply other than "true" is ignored without a message.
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

    //购物车收藏
    public void ShouChang() {

        // User id from the private "unitynet" preferences; it is empty when absent.
        String userID = sharedPreferences.getString("id", ""); //用户ID
        final String res = getStringId(); //商品ID集合
        if (res.equals("")) {
            ToastUtil.tsUtil("请选择商品");
        } else {
            DialogUtil.dialogShow(getActivity());
            OkHttpUtils.get().url("http://203.0.113.1:80/admin/collection/saveBatch").tag(this)
                    .addParams("productId", res)//商品ID
                    .addParams("userId", userID)//用户ID
                    .addParams("userName", username)//用户名
                    .addParams("access_token", token).build().execute(new MyStringCallback() {
                @Override
                public void onMySuccess(String result) {
                    DialogUtil.dialogHide();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns "" when the key is missing, which falls into the
                        // failure branch.
                        String success = jsonObject.optString("success");
                        if (success.equals("true")) {
                            // After favorites are saved, the same ids are deleted from the cart,
                            // which triggers a refetch. The toast appears before that deletion
                            // finishes.
                            DeleteCart(res);
                            ToastUtil.tsUtil("已收藏");
                        } else {
                            Toast.makeText(getContext(), "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        ToastUtil.tsjsUtil();
                    }
                }

                @Override
                public void onError(String result) {
                    DialogUtil.dialogHide();
                    ToastUtil.tsUtil("添加失败");
                }
            });
        }
    }

    /**
     * Creates an order on the server from the selected ids and opens confirmation with the
     * returned order id. The checkout button instead passes the ids with status "2".
     */
    public void cartpay() {//结算
        final String res = getStringId(); //商品ID集合
        Log.e("购物车res====", getStringId() + username);
        if (res.equals("")) {
            ToastUtil.tsUtil("请选择商品");
        } else {
            DialogUtil.dialogShow(getActivity());
            OkHttpUtils.get().url("http://203.0.113.1:80/admin/tradeOrder/frontOrderSave").tag(this)
                    .addParams("username", username)//用户名
                    .addParams("ids", res)//购物车id集
                    .addParams("access_token", token).build().execute(new MyStringCallback() {
                @Override
                public void onMySuccess(String result) {
                    DialogUtil.dialogHide();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.optString("success");
                        if (success.equals("true")) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("order");
                            String orderId = jsonObject2.optString("id");
                            intent = new Intent(getActivity(), Activity_confirm_order.class);
                            intent.putExtra("order", "" + orderId);
                            startActivity(intent);
                        } else if (success.equals("falst")) {
                            ToastUtil.tsUtil(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed; the dialog was already hidden, and no
                        // screen is opened.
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
}
