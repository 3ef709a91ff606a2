/*
 * Shows a product list fetched from a server, switchable between a pull-to-refresh list and a
 * grid, with a tap on a grid item opening its detail screen. onCreate reads saved preferences and
 * intent extras, binds the views, lets switchE pick the request URL and two query parameters from
 * the "Paixu" extra, then calls getData. getData parses the response into mList and builds new
 * adapters for both views. The list adapter draws its rows through the grid adapter, so both views
 * show the same items. Refresh and load-more wait two seconds, then clear mList and run the same
 * request again on the main thread.
 */
package com.garrovia.unity.unitynet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.shoppingmall.SearchActivity;
import com.garrovia.unity.unitynet.adapter.GridView_Adapter;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.bean.GidView_bean;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShangPinXiangQinActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.xlistview.XListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class Unity_product_List extends BaseFragmentActivity implements XListView.IXListViewListener, View.OnClickListener {
    XListView mylistview;
    RelativeLayout listR;
    LinearLayout grid;
    TextView qidai;
    ImageView butt_product_list_Button;
    ImageView butt_product_list;
    Myadapter adapter;
    String productName;
    String intro;
    String shopName;
    String ide;
    String price;
    String expressFee;
    String img;
    String viewNum;
    String type;
    /**
     * Holds the item count of the latest non-empty response; getData sets it again on each
     * successful parse.
     */
    int num = 0;
    int len;
    /**
     * Starts as "0" but is replaced by the intent extra in onCreate. Whether it is null decides
     * which response format getData expects.
     */
    private String status = "0";
    /**
     * Set by three of the sort tabs in onClick, to "", "desc" or "createTime".
     */
    String sort = "";
    private GidView_bean gidview_bean;
    /**
     * Replaced by a new list on each successful parse, so adapters built earlier keep their old
     * list. The handler clears it before each reload.
     */
    private List<GidView_bean> mList = new ArrayList<GidView_bean>();
    private GridView gview;
    private GridView_Adapter mAdapter;
    /**
     * URL and the four param fields below are written only by switchE and read only by getData, so
     * switchE must run before each getData call.
     */
    String URL;
    String firstParam;
    String firstValue;
    String secondParam;
    String secondValue;
    private SharedPreferences sharedPreferences;
    String token;
    String access_token;
    String cataId;
    String cataIde;
    /**
     * Value of the "Paixu" intent extra. switchE switches on it, and a switch on a null String
     * throws, so callers must supply the extra.
     */
    private String paixu;
    private LinearLayout lin_product_search;
    private LinearLayout back;
    TextView unity_product_paixu;
    TextView unity_product_jifeng;
    TextView unity_product_xiaoliang;
    TextView unity_product_zuixing;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_product_list);
        ActivityCollector.addActivity(this);
        // The token and cataId read here go into fields used only for logging. switchE reads both
        // keys again itself, so it sees any value saved since.
        sharedPreferences = getSharedPreferences("unitynet",
                Context.MODE_PRIVATE);
        token=sharedPreferences.getString("token", "");
        cataIde = sharedPreferences.getString("cataId", "");
        paixu=getIntent().getStringExtra("Paixu");
        // find must run before conceal and before the next line, because both use listR, which
        // find assigns.
        find();
        conceal();
        listR.setVisibility(View.VISIBLE);
        try {
            // getStringExtra returns null when the extra is absent instead of throwing, so status
            // can become null here. getData then uses its second response format.
            status = getIntent().getStringExtra("status");
        } catch (Exception e) {
            e.fillInStackTrace();
            status = "0";
        }
        // Fills URL and the request params before getData sends them.
        switchE();
        getData();
    }

    public void find() {
        lin_product_search = (LinearLayout) findViewById(R.id.lin_product_search);
        back= (LinearLayout) findViewById(R.id.forget_left_back);
        qidai = (TextView) findViewById(R.id.qidai);
        unity_product_paixu= (TextView) findViewById(R.id.unity_product_paixu);
        unity_product_jifeng= (TextView) findViewById(R.id.unity_product_jifeng);
        unity_product_xiaoliang= (TextView) findViewById(R.id.unity_product_xiaoliang);
        unity_product_zuixing= (TextView) findViewById(R.id.unity_product_zuixing);
        butt_product_list_Button = (ImageView) findViewById(R.id.butt_product_list_Button);
        butt_product_list = (ImageView) findViewById(R.id.butt_product_list);
        // All six header controls, the two containers, the search bar and the back bar share the
        // single onClick handler below.
        unity_product_paixu.setOnClickListener(this);
        unity_product_jifeng.setOnClickListener(this);
        unity_product_xiaoliang.setOnClickListener(this);
        unity_product_zuixing.setOnClickListener(this);
        butt_product_list_Button.setOnClickListener(this);
        butt_product_list.setOnClickListener(this);
        mylistview = (XListView) findViewById(R.id.mylist_one1);
        listR = (RelativeLayout) findViewById(R.id.listview_id);
        grid = (LinearLayout) findViewById(R.id.gridview_id);

        // Pull-to-refresh calls onRefresh and pull-up calls onLoadMore, through the listener set
        // on the next lines.
        mylistview.setPullLoadEnable(true);
        mylistview.setPullRefreshEnable(true);
        mylistview.setXListViewListener(this);
        listR.setOnClickListener(this);
        grid.setOnClickListener(this);
        lin_product_search.setOnClickListener(this);
        back.setOnClickListener(this);

        gview = (GridView) findViewById(R.id.mygrid);
        //点击某一条执行详情页面方法
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("id", mList.get(position).getId());
                intent.setClass(Unity_product_List.this, ShangPinXiangQinActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a progress dialog and sends a GET with the two params switchE chose. Each callback
     * path hides the dialog again.
     */
    public void getData() {
        DialogUtil.dialogShow(Unity_product_List.this);
        OkHttpUtils
                .get()
                .url(URL)
                .tag(this)
                .addParams(firstParam, firstValue)
                .addParams(secondParam, secondValue)
                .build()
                .execute(new MyStringCallback() {

                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        //根据状态不同展示数据
                        if (status != null) {
                            try {
                                JSONArray jsonArray = new JSONObject(result).getJSONArray("dataList");
                                // An empty array leaves mList and both adapters unchanged and only
                                // shows the qidai view.
                                if (jsonArray.length() > 0) {
                                    qidai.setVisibility(View.GONE);
                                    len = jsonArray.length();
                                    // A fresh list is built instead of filling the old one, so the
                                    // adapters made below are bound to this response only.
                                    mList = new ArrayList<GidView_bean>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jb = jsonArray.getJSONObject(i);
                                        // optString returns an empty string for a missing key, so
                                        // an item with absent fields is still added with blank
                                        // values.
                                        price = jb.optString("price");
                                        intro = jb.optString("intro");
                                        expressFee = jb.optString("expressFee");
                                        shopName = jb.optString("shopName");
                                        viewNum = jb.optString("score");
                                        ide = jb.optString("id");
                                        productName = jb.optString("productname");
                                        img = jb.optString("picheadimg");

                                        gidview_bean = new GidView_bean();

                                        gidview_bean.setProductName(productName);
                                        gidview_bean.setPrice(price);
                                        // In this format the view count is always "0"; the parsed
                                        // score is stored in viewNum but not used.
                                        gidview_bean.setViewNum("0");
                                        gidview_bean.setExpressFee(expressFee);
                                        gidview_bean.setId(ide);
                                        gidview_bean.setImg(img);
                                        mList.add(gidview_bean);
                                    }
                                    // Myadapter's rows come from mAdapter, which is assigned a few
                                    // lines below in the same callback.
                                    adapter = new Myadapter();
                                    mylistview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                    // Uses the application context rather than the activity for
                                    // the grid adapter.
                                    mAdapter = new GridView_Adapter(Unity_product_List.this.
                                            getApplicationContext(), mList);
                                    gview.setAdapter(mAdapter);
                                } else {
                                    qidai.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("====gidview===", "获取失败！！" + e.toString());
                                // Hides the dialog again and shows no message, so a malformed
                                // response leaves the previous list on screen.
                                DialogUtil.dialogHide();
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // "dataList" is read before "success" is checked, so a response
                                // without that object goes to the catch block, not to the log in
                                // the else branch.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("dataList");
                                // Only the exact string "true" counts as success. Any other value
                                // is logged and leaves the screen unchanged.
                                if (jsonObject.optString("success").equals("true")) {
                                    JSONArray jsonArray1 = jsonObject1.getJSONArray("content");
                                    if (jsonArray1.length() > 0) {
                                        qidai.setVisibility(View.GONE);
                                        len = jsonArray1.length();
                                        mList = new ArrayList<GidView_bean>();
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            JSONObject jb = jsonArray1.getJSONObject(i);
                                            intro = jb.optString("intro");
                                            price = jb.optString("price");
                                            expressFee = jb.optString("expressFee");
                                            shopName = jb.optString("shopName");
                                            viewNum = jb.optString("score");
                                            ide = jb.optString("id");
                                            productName = jb.optString("productName");
                                            img = jb.optString("picHeadImg");
                                            gidview_bean = new GidView_bean();

                                            gidview_bean.setProductName(productName);
                                            gidview_bean.setPrice(price);
                                            // Unlike the first format, this path copies the
                                            // "score" value into the bean's view count.
                                            gidview_bean.setViewNum(viewNum);
                                            gidview_bean.setId(ide);
                                            gidview_bean.setExpressFee(expressFee);
                                            gidview_bean.setImg(img);
                                            mList.add(gidview_bean);
                                        }
                                        adapter = new Myadapter();
                                        mylistview.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                        mAdapter = new GridView_Adapter(Unity_product_List.this.
                                                getApplicationContext(), mList);
                                        gview.setAdapter(mAdapter);
                                    } else {
                                        qidai.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Log.e("解析出错了", "获取失败！！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DialogUtil.dialogHide();
                            }
                        }
                    }

                    @Override
                    public void onError(String call) {
                        // Network failures only hide the dialog and show a toast; mList and the
                        // adapters stay as they were.
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("获取列表失败！");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_left_back://返回
               finish();
                break;
            case R.id.lin_product_search://搜索
                Intent intent = new Intent(Unity_product_List.this, SearchActivity.class);
                startActivity(intent);
                break;
            // The two icons swap visibility, so only the one leading to the hidden view is shown.
            // This one switches to the grid.
            case R.id.butt_product_list_Button:
                butt_product_list_Button.setVisibility(View.GONE);
                butt_product_list.setVisibility(View.VISIBLE);
                listR.setVisibility(View.GONE);
                grid.setVisibility(View.VISIBLE);
                break;
            // Switches back to the list and shows the grid icon again.
            case R.id.butt_product_list:
                butt_product_list.setVisibility(View.GONE);
                butt_product_list_Button.setVisibility(View.VISIBLE);
                listR.setVisibility(View.VISIBLE);
                grid.setVisibility(View.GONE);
                break;

            // This tab only changes colours; it sets no sort value and makes no request.
            case R.id.unity_product_paixu:
                unity_product_paixu.setTextColor(getResources().getColor(R.color.red));
                unity_product_jifeng.setTextColor(getResources().getColor(R.color.lightblack));
                unity_product_xiaoliang.setTextColor(getResources().getColor(R.color.lightblack));
                unity_product_zuixing.setTextColor(getResources().getColor(R.color.lightblack));
                break;
            // Each sort tab turns its own label red and the other three light black, sets sort,
            // and shows the list. It then calls switchE, which rebuilds URL and params from paixu.
            // No request is sent here; the next refresh or load-more uses them.
            case R.id.unity_product_jifeng:
                unity_product_jifeng.setTextColor(getResources().getColor(R.color.red));
                unity_product_paixu.setTextColor(getResources().getColor(R.color.lightblack));
                unity_product_xiaoliang.setTextColor(getResources().getColor(R.color.lightblack));
                unity_product_zuixing.setTextColor(getResources().getColor(R.color.lightblack));
                sort = "";
                listR.setVisibility(View.VISIBLE);
                switchE();
                break;
            case R.id.unity_product_xiaoliang:
                unity_product_xiaoliang.setTextColor(getResources().getColor(R.color.red));
                unity_product_jifeng.setTextColor(getResources().getColor(R.color.lightblack));
                unity_product_paixu.setTextColor(getResources().getColor(R.color.lightblack));
                unity_product_zuixing.setTextColor(getResources().getColor(R.color.lightblack));
                sort = "desc";
                listR.setVisibility(View.VISIBLE);
                switchE();
                break;
            case R.id.unity_product_zuixing:
                unity_product_zuixing.setTextColor(getResources().getColor(R.color.red));
                unity_product_xiaoliang.setTextColor(getResources().getColor(R.color.lightblack));
                unity_product_paixu.setTextColor(getResources().getColor(R.color.lightblack));
                unity_product_jifeng.setTextColor(getResources().getColor(R.color.lightblack));
                sort = "createTime";
                listR.setVisibility(View.VISIBLE);
                switchE();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Each pull starts a new Timer. Its task runs on the timer's background thread, so it only
        // posts message 1 to the handler, which touches the views on the main thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(task, 2000);
    }

    @Override
    public void onLoadMore() {
        // Load-more follows the same path with message 2. The handler then reloads the whole list
        // with the same request, so no further page is added.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        };
        timer.schedule(task, 2000);
    }

    /**
     * Created while the activity is being built on the main thread, so it is bound to that
     * thread's looper and can safely touch the views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    mylistview.stopRefresh();
                    // The list is emptied before the request is sent. It stays empty while the
                    // request is pending, and stays empty if the request fails or returns no
                    // items, because getData only refills mList on a non-empty successful
                    // response.
                    mList.clear();
                    getData();

                }
                break;
                case 2: {
                    mylistview.stopLoadMore();
                    mList.clear();
                    // Same steps as a refresh: stop the footer animation, clear, and fetch
                    // everything again.
                    getData();

                }
                break;
            }
        }
    };

    /**
     * The count and items come from the activity's current mList. Row views are delegated to the
     * grid adapter, so mAdapter must be set before the list draws.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; no stable ids come from the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Delegating means list rows use the same layout and binding as the grid cells.
            return mAdapter.getView(position, convertView, parent);

        }
    }

    class Myholder {
        TextView unity_prduct_title, prdrct_monet, product_num;
        ImageView img;
    }

    /**
     * Reads the "jobi" preference. The list container is made visible unless it equals "维修保养", and
     * otherwise only logs values.
     */
    public void conceal() {
        LinearLayout aLL = (LinearLayout) findViewById(R.id.linea_all);
        String jobi = sharedPreferences.getString("jobi", "");
        Log.e("jobi=========", jobi + "");
        if (!jobi.equals("维修保养")) {
            listR.setVisibility(View.VISIBLE);

            Log.e("token下面的是", cataIde + "");
        }

    }

    public void switchE() {
        // Each of the three cases sets all five request fields; any other value leaves them as
        // they were.
        switch (paixu) {
            case "1":
                // Case "1" asks for products of the saved category, passing the saved cataId and
                // token, both re-read from preferences on every call.
                URL = "http://203.0.113.29:80/product/findby_catagory";
                firstParam = "cataId";
                firstValue = sharedPreferences.getString("cataId", "");
                secondParam = "access_token";
                secondValue = sharedPreferences.getString("token", "");
                break;
            case "2":
                // Cases "2" and "3" use the same endpoint and send the same number for both "type"
                // and "sort": 1 for "2" and 2 for "3".
                URL = "http://203.0.113.29:80/newsapp";
                firstParam = "type";
                firstValue = "1";
                secondParam = "sort";
                secondValue = "1";
                break;
            case "3":
                URL = "http://203.0.113.29:80/newsapp";
                firstParam = "type";
                firstValue = "2";
                secondParam = "sort";
                secondValue = "2";
                break;
        }


    }
}
