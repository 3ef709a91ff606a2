/*
 * Shows a confirm-order screen for either one product bought directly or a set of cart items,
 * totals their price, creates an order on the server and then asks the user to confirm payment.
 * onCreate branches on the "status" extra: "1" builds one MyToMarkSureOrderBean from intent
 * extras, otherwise getCartProduct fetches the cart items named by the "ids" extra. Both paths
 * fill mList, bind it to MyConfirmOrderAdapter and call getMoney, which stores the total in
 * OrderNeed. The payment view checks login, wallet activation and a chosen address, then calls
 * shenchenDinDan (direct) or setMoney (cart). Each of these creates an order and opens a
 * non-cancelable dialog whose yes button calls the payment endpoint and whose no button opens the
 * order list filtered to pending payment.
 */
package com.garrovia.unity.unitynet.activity.shoppingmall;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.adapter.NumBean;
import com.garrovia.unity.unitynet.activity.ld.QuanBuDinDanActivity;
import com.garrovia.unity.unitynet.activity.ld.bean.OrderPobean;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.adapter.Confirm_order_adapter;
import com.garrovia.unity.unitynet.adapter.MyConfirmOrderAdapter;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.base.DialogTool;
import com.garrovia.unity.unitynet.bean.Confirm_order_Bean;
import com.garrovia.unity.unitynet.bean.MyToMarkSureOrderBean;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.FuKuanChenGongActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.ListViewForScrollView;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*确认订单*/
public class Activity_confirm_order extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Built in onCreate for the direct path or in getCartProduct for the cart path; shenchenDinDan
     * reads the ordered quantity from it through getShuLiang.
     */
    private MyConfirmOrderAdapter adapter;
    private MyToMarkSureOrderBean bean;
    /**
     * Order lines shown in the list; getMoney sums it and toMarkSinglePay reads its first element.
     */
    private List<MyToMarkSureOrderBean> mList;
    private TextView tv_cart_needmoney;
    private DialogTool dialogTool;
    private EditText order_num;
    private TextView text_dizhi;
    private LinearLayout lay_dizhi;
    private LinearLayout mLin_comfirm_changaddress;
    private TextView mTv_comfirm_name;
    private TextView mTv_comfirm_area;
    private TextView mTv_comfirm_address;
    private TextView mTv_comfirm_phone;
    private ListViewForScrollView mylistview;
    /**
     * Written only by data(), as the product of ppJife and the quantity typed into order_num.
     */
    String Stringzon;
    /**
     * Running total set by the jia and jian click cases.
     */
    int qian;
    private TextView pay_count;
    private TextView pay_money;
    String num2;
    private TextView colors;
    String size = "";
    String userName;
    /**
     * usi is parsed once, so num and nul both start at 1; nul is the counter the jia and jian
     * cases change.
     */
    String usi = "1";
    int num = Integer.valueOf(usi);
    int nul = num;
    SharedPreferences sharedPreferences;
    private SimpleListView mConfirm_order_list;
    private AlertDialog alertDialog;
    private Window window;
    String ppJife;
    /**
     * String form of the total computed by getMoney; querenHttp passes it to the success screen as
     * "money".
     */
    private String OrderNeed;
    private Confirm_order_adapter confirm_order_adapter;
    private Confirm_order_Bean confirm_order_bean;
    /**
     * Stays empty unless the intent says the product has an attribute; shenchenDinDan sends it as
     * productAttrId.
     */
    private String productAttr="";
    /**
     * Set from the server's order response in setMoney and read later by querenHttp when the user
     * confirms payment.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_confirm_order);
        // find() reads the username from this store, so it must be opened before find() runs.
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        ActivityCollector.addActivity(this);
        // Views are looked up before any adapter is set, because both branches below use
        // mConfirm_order_list.
        find();
        // Registered so OrderPobean events reach onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mList = new ArrayList<MyToMarkSureOrderBean>();
        bean = new MyToMarkSureOrderBean();
        // status "1": single product bought directly, otherwise products come from the cart
        if (getIntent().getStringExtra("status").equals("1")) {
            Bundle bundle = getIntent().getExtras();
            // Every product value arrives as a string extra and is parsed here; a non-numeric
            // quantity or price throws and stops onCreate.
            bean.setNum(Integer.valueOf(bundle.getString("productnum")));
            bean.setPrice(Double.parseDouble(bundle.getString("productprice")));
            bean.setProductPic(bundle.getString("productpri"));
            bean.setProductName(bundle.getString("productName"));
            // With an attribute the bean id becomes the attribute id, and the price is overwritten
            // from the "productPrice" extra, a different key from "productprice" above.
            if (bundle.getString("haveproductAttr").equals("yes")){
                bean.setId(Integer.valueOf(bundle.getString("productAttrId")));
                bean.setNum(Integer.valueOf(bundle.getString("productnum")));
                bean.setPrice(Double.parseDouble(bundle.getString("productprice")));
                bean.setProductPic(bundle.getString("productpri"));
                bean.setProductName(bundle.getString("productName"));
                bean.setPrice(Double.parseDouble(bundle.getString("productPrice")));
                // The raw attribute id string is kept so the order request can send it unchanged.
                productAttr=bundle.getString("productAttrId");
            }
            mList.add(bean);
            adapter = new MyConfirmOrderAdapter(getApplicationContext(), mList);
            mConfirm_order_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // For one line the total is num times price, e.g. 2 at 15.5 gives 31.0.
            getMoney();
        } else {
            // The cart request is asynchronous, so the list and the total are filled when its
            // response arrives.
            getCartProduct();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // An empty saved phone is taken to mean no address has been chosen, so the prompt text
        // replaces the address block. Rereading on every resume shows an address picked in
        // MyAddressActivity as soon as this screen returns.
        if (SharedPreferencesUtil.getInstance().get("phone").equals("")) {
            text_dizhi.setVisibility(View.VISIBLE);
            lay_dizhi.setVisibility(View.GONE);
        } else {
            mTv_comfirm_name.setText(SharedPreferencesUtil.getInstance().get("biaoti"));
            mTv_comfirm_area.setText(SharedPreferencesUtil.getInstance().get("addres"));
            mTv_comfirm_address.setText(SharedPreferencesUtil.getInstance().get("addres2"));
            mTv_comfirm_phone.setText(SharedPreferencesUtil.getInstance().get("phone"));
            lay_dizhi.setVisibility(View.VISIBLE);
            text_dizhi.setVisibility(View.GONE);
        }
    }


    public void find() {
        tv_cart_needmoney = (TextView) findViewById(R.id.tv_cart_needmoney);
        mConfirm_order_list = (SimpleListView) findViewById(R.id.lv_confirm_list);
        text_dizhi = (TextView) findViewById(R.id.text_dizhi);
        lay_dizhi = (LinearLayout) findViewById(R.id.lay_dizhi);
        mTv_comfirm_name = (TextView) findViewById(R.id.tv_comfirm_name);
        mTv_comfirm_area = (TextView) findViewById(R.id.tv_comfirm_area);
        mTv_comfirm_address = (TextView) findViewById(R.id.tv_comfirm_address);
        mTv_comfirm_phone = (TextView) findViewById(R.id.tv_comfirm_phone);
        pay_count = ((TextView) findViewById(R.id.pay_count));
        colors = ((TextView) findViewById(R.id.colors));
        pay_money = ((TextView) findViewById(R.id.pay_money));
        ImageView productImg = (ImageView) findViewById(R.id.tv_oflist_productimg);
        dialogTool = new DialogTool();
        order_num = (EditText) findViewById(R.id.order_num);
        TextView payment = (TextView) findViewById(R.id.payment);
        TextView jia = (TextView) findViewById(R.id.jia);
        TextView jian = (TextView) findViewById(R.id.jian);
        mLin_comfirm_changaddress = (LinearLayout) findViewById(R.id.lin_comfirm_changaddress);
        mLin_comfirm_changaddress.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.forget_left_back);
        back.setOnClickListener(this);
        // Stored in a field; setMoney reads the username again into its own local variable.
        userName = sharedPreferences.getString("username", "");
        payment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_left_back:
                finish();
                break;
            case R.id.lin_comfirm_changaddress:
                // Code "2" and the forwarded tradeOrderId and zhi extras are passed to the address
                // screen.
                Intent intent = new Intent(this, MyAddressActivity.class);
                intent.putExtra("code", "2");
                intent.putExtra("tradeOrderId", getIntent().getStringExtra("tradeOrderId"));
                intent.putExtra("zhi", getIntent().getStringExtra("zhi"));
                startActivityForResult(intent, 0);
                break;
            case R.id.jia:
                // Raises the counter and recomputes the total from ppJife with its fraction
                // dropped, e.g. nul 1 to 2 with ppJife "30.5" gives 2 × 30 = 60.
                nul++;
                String s = Integer.toString(nul);
                order_num.setText(s);
                double age = Double.parseDouble(ppJife);
                int ppJf = (int) age;
                qian = nul * ppJf;
                String mo = Integer.toString(qian);
                tv_cart_needmoney.setText(mo);
                break;

            case R.id.jian:
                // The counter stops at 0; at 0 a click leaves both the quantity and the total
                // unchanged.
                if (nul > 0) {
                    nul = nul - 1;
                    String ss = Integer.toString(nul);
                    order_num.setText(ss);
                    double age2 = Double.parseDouble(ppJife);
                    int ppJ = (int) age2;
                    qian = nul * ppJ;
                    String m = Integer.toString(qian);
                    tv_cart_needmoney.setText(m);
                }
                break;

            case R.id.payment:
                // Checks run in a fixed order: a stored token, the wallet activation flag, then a
                // non-empty address id; the first check that fails shows its message and no
                // request is sent.
                if (!sharedPreferences.getString("token","").equals("")){
                    if (SharedPreferencesUtil.getInstance().get("jihuo").equals("已激活")){
                        if (SharedPreferencesUtil.getInstance().get("addressId").equals("")){
                            dialogTool.dialog("请选择地址", this);
                        }else {
                            // The same "status" extra that chose how mList was filled now chooses
                            // which order endpoint is called.
                            if (getIntent().getStringExtra("status").equals("1")) {
                                shenchenDinDan();
                            }else {
                                setMoney();
                                Log.e("status",""+getIntent().getStringExtra("status"));
                            }
                        }
                    }else {
                        Toast.makeText(this,"请先激活钱包",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Multiplies ppJife by the typed quantity, both parsed as integers, e.g. "20" and "3" give
     * Stringzon "60". Any parse failure, including a decimal such as "20.5", is caught, logged and
     * shown as a toast.
     */
    public void data() {
        tv_cart_needmoney = (TextView) findViewById(R.id.tv_cart_needmoney);
        try {
            int moneys = Integer.valueOf(ppJife);
            String num = order_num.getText().toString();
            int num2 = Integer.valueOf(order_num.getText().toString());
            int num3 = Integer.valueOf(num).intValue();
            int zon = moneys * num2;
            Stringzon = Integer.toString(zon);
        } catch (Exception e) {
            Log.e("confirm_order", "" + e.toString());
            Toast.makeText(getApplication(), "响应失败！", Toast.LENGTH_SHORT).show();
        }

    }


    //从购物车进入的时候，获取商品，http请求获取所有的加入该购物车的商品
    public void getCartProduct() {
        // The loading dialog is hidden on every exit of the callback: success, JSON failure and
        // network error.
        DialogUtil.dialogShow(this);
        Log.e("ids", "" + getIntent().getStringExtra("ids"));
        // goodsId carries the "ids" extra unchanged, along with the token and username from the
        // local preferences.
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/cart/cart_goodapp").addParams("access_token", "" + sharedPreferences.getString("token", "")).addParams
                ("goodsId", getIntent().getStringExtra("ids")).addParams("username",sharedPreferences.getString("username", "")).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A response without a "dataList" array throws JSONException, which hides the
                    // dialog and shows the generic toast.
                    JSONArray array = jsonObject.getJSONArray("dataList");
                    // Each array element becomes one bean; the opt getters give 0, an empty
                    // string, or NaN for doubles when a key is missing.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject j = array.getJSONObject(i);
                        MyToMarkSureOrderBean bean = new MyToMarkSureOrderBean();
                        bean.setId(j.optInt("id"));
                        bean.setProductId(j.optInt("productId"));
                        bean.setType(j.optString("type"));
                        bean.setPrickUpCode(j.optString("prickUpCode"));
                        bean.setProductName(j.optString("productName"));
                        bean.setGoodsSn(j.optLong("goodsSn"));
                        bean.setSpec(j.optString("spec"));
                        bean.setStock(j.optInt("stock"));
                        bean.setSales(j.optInt("sales"));
                        bean.setProductAttrId(j.optInt("productAttrId"));
                        bean.setPrice(j.optDouble("price"));
                        bean.setDisplayPrice(j.optDouble("displayPrice"));
                        bean.setCreateTime(j.optString("createTime"));
                        bean.setUpdateTime(j.optString("updateTime"));
                        bean.setVersion(j.optString("version"));
                        bean.setProductPic(j.optString("productPic"));
                        bean.setExpressFee(j.optString("expressFee"));
                        bean.setStatus(j.optString("status"));
                        bean.setNum(j.optInt("num"));
                        // Appended to the empty list created in onCreate, so mList holds exactly
                        // the returned cart items.
                        mList.add(bean);

                    }
                    // The adapter is created after the loop, so the list is bound once with all
                    // items and the total is computed from the complete list.
                    adapter = new MyConfirmOrderAdapter(Activity_confirm_order.this.getApplicationContext(),mList);
                    mConfirm_order_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    getMoney();
                    DialogUtil.dialogHide();

                } catch (JSONException e) {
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
    public void getMoney(){
        Double money=0.0;
        for (int i = 0; i < mList.size(); i++) {
            double price = mList.get(i).getPrice();
           money+=mList.get(i).getNum()*price;
        }
        tv_cart_needmoney.setText(money.toString());
        // Keeps the same value that is displayed, for the success screen launched by querenHttp.
        OrderNeed = String.valueOf(money);
    }

    /**
     * Creates one order for all cart ids; the request is tagged with this activity.
     */
    public void setMoney() {
        String userName = sharedPreferences.getString("username", "");
        String token = sharedPreferences.getString("token", "");
        DialogUtil.dialogShow(this);
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/tradeOrder/frontOrderSave")
                .tag(this)
                .addParams("username", userName)
                .addParams("ids", getIntent().getStringExtra("ids"))
                .addParams("access_token", token)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                       // The dialog is hidden before parsing, so it also closes when the response
                       // is not valid JSON.
                       DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // "order" is read before "success" is checked, so a response with no
                            // order object goes to the catch branch and shows the generic toast,
                            // not the server message.
                            JSONObject order = jsonObject.getJSONObject("order");
                            if (jsonObject.optString("success").equals("true")) {
                                // Kept in the field because the confirm dialog opened next calls
                                // querenHttp, which sends this id.
                                orderId = order.optString("id");
                                Log.e("id", "" + orderId);
                                toMakeSure();
                            } else {
                                Toast.makeText(Activity_confirm_order.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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

    @Subscribe
    public void onMessageEvent(NumBean bean) {
    }
    /**
     * Recomputes the total from mList whenever an OrderPobean is posted on the default bus; the
     * event's content is not read.
     */
    @Subscribe
    public void onMessageEvent(OrderPobean bean) {
        getMoney();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so this destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Pays the cart order stored in orderId with the selected address. The token comes from
     * SharedPreferencesUtil here, while the order requests read it from the local preferences. On
     * success it opens the payment-success screen with the local total and finishes; otherwise it
     * shows the server message.
     */
    private void querenHttp() {
        DialogUtil.dialogShow(this);
        OkHttpUtils.get().url("http://203.0.113.10:80/orderPayment/payFrontapp").addParams("access_token",""+SharedPreferencesUtil.getInstance().get("token"))
                .addParams("orderId",orderId).addParams("username",""+sharedPreferences.getString("username",""))
                .addParams("addressId",""+ SharedPreferencesUtil.getInstance().get("addressId", "")).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                DialogUtil.dialogHide();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.optString("success").equals("true")) {
                        Toast.makeText(Activity_confirm_order.this, "付款成功", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(Activity_confirm_order.this,FuKuanChenGongActivity.class);
                        intent.putExtra("money",""+OrderNeed);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(Activity_confirm_order.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                   ToastUtil.tsjsUtil();

                }
            }

            @Override
            public void onError(String result) {
                DialogUtil.dialogHide();
                Toast.makeText(Activity_confirm_order.this, "支付失败请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void toMakeSure() {
        // Non-cancelable, so the back key and outside taps cannot dismiss it and the user must
        // choose yes or no.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        window = alertDialog.getWindow();
        // The custom layout is set after show(), because AlertDialog installs its own content when
        // first shown and would replace a layout set before.
        window.setContentView(R.layout.dialog_layout_tomakesure_toexit);
        TextView yes = (TextView) window.findViewById(R.id.yes);
        TextView no = (TextView) window.findViewById(R.id.no);
        Log.e("orderId",""+orderId);
        Log.e("username",""+sharedPreferences.getString("username", ""));
        Log.e("addressId",""+ SharedPreferencesUtil.getInstance().get("addressId", ""));
        Log.e("cost",""+OrderNeed);
        Log.e("payerName","");
        // Yes closes the dialog and pays the order whose id setMoney stored.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                querenHttp();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // No leaves the order unpaid, opens the pending-payment list, and finishes this
                // screen so back does not return to it.
                tiaozhuan();
                finish();
            }
        });
    }
    /**
     * Opens the order list with both extras set to the same pending-payment value.
     */
    public void tiaozhuan(){
        Intent intent=new Intent(this,QuanBuDinDanActivity.class);
        intent.putExtra("status","待付款");
        intent.putExtra("name","待付款");
        startActivity(intent);
    }
    /*生成订单*/
    public void shenchenDinDan() {
        // Creates the order for the single product: productId comes from the "ids" extra,
        // productAttrId is empty when the product has no attribute, and num is the quantity held
        // by the adapter.
        DialogUtil.dialogShow(this);
        Lg.e("http://203.0.113.10:80/admin/tradeOrder/appfrontOrderSave");
        Lg.e("productId "+getIntent().getStringExtra("ids"));
        Lg.e("productAttrId "+productAttr);
        Lg.e("username " + sharedPreferences.getString("username", ""));
        Lg.e("addressId "+SharedPreferencesUtil.getInstance().get("addressId", ""));
        Lg.e("num " + adapter.getShuLiang());
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/tradeOrder/appfrontOrderSave").addParams("access_token", "" + SharedPreferencesUtil.getInstance().get("token"))
                .addParams("productId", getIntent().getStringExtra("ids")).addParams("productAttrId", ""+productAttr).
                        addParams("username", "" + sharedPreferences.getString("username", "")).addParams("addressId", "" + SharedPreferencesUtil
                        .getInstance().get("addressId", "")).addParams("num", "" + adapter.getShuLiang())
                .build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                DialogUtil.dialogHide();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.optString("success").equals("true")) {
                        // On Android, getString turns a nested object into its JSON text, so
                        // re-parsing works whether "order" arrives as an object or as an encoded
                        // string.
                        JSONObject order = new JSONObject(jsonObject.getString("order"));

                        // The new order id is passed as an argument rather than stored in orderId,
                        // so querenHttp is not used on this path.
                        toMarkSinglePay("http://203.0.113.10:80/orderPayment/payFrontapp", order.getString("id"));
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
    /*单独立即购买的弹出对话框，确认支付*/
    public void toMarkSinglePay(final String url,final String orderId) {
        // The same dialog layout as toMakeSure, but the payment request is built here from the
        // given url and orderId, which are final so the listener can capture them.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_layout_tomakesure_toexit);
        TextView yes = (TextView) window.findViewById(R.id.yes);
        TextView no = (TextView) window.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                DialogUtil.dialogShow(Activity_confirm_order.this);
                Lg.e("productId" +orderId);
                Lg.e("username" + sharedPreferences.getString("username", ""));
                Lg.e("addressId" + SharedPreferencesUtil.getInstance().get("addressId", ""));
                // On this path mList holds exactly the one bean added in onCreate, so index 0 is
                // that product.
                Lg.e("num" + mList.get(0).getNum());
                OkHttpUtils.get().url(url).addParams("access_token", ""+sharedPreferences.getString("token", "")).addParams
                        ("orderId",""+orderId).addParams("username", ""+sharedPreferences.getString("username", "")).addParams("addressId",""+SharedPreferencesUtil.getInstance().get("addressId", "")).
                        build().execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optString("success").equals("true")) {
                                Toast.makeText(Activity_confirm_order.this, "付款成功", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(Activity_confirm_order.this,FuKuanChenGongActivity.class);
                                // The amount shown on the success screen is the server's "cost"
                                // field, not the locally computed OrderNeed.
                                intent.putExtra("money",""+jsonObject.optString("cost"));
                                startActivity(intent);
                                finish();
                            } else {
                                // A refused payment shows a fixed retry message rather than the
                                // server's message, unlike querenHttp.
                                Toast.makeText(Activity_confirm_order.this, "支付失败请稍后重试", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        Toast.makeText(Activity_confirm_order.this, "支付失败请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // As in toMakeSure, declining leaves the created order unpaid and moves to the
                // pending-payment list.
                tiaozhuan();
                finish();
            }
        });
    }
}
