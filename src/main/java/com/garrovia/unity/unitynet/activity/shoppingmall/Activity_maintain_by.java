/*
 * Lists the products of one category and lets the user open one product's detail screen. On start
 * it reads the saved token and category id and makes one GET request. A successful response is
 * turned into a list of string maps, which a view-holder adapter draws in the XListView.
 * Pull-to-refresh and load-more each start a 2000 ms Timer that posts to the main-thread handler.
 * Refresh re-requests and clears the shown rows, while load-more only stops the footer. Tapping a
 * row sends that row's display strings to the detail screen and closes this one.
 */
package com.garrovia.unity.unitynet.activity.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_serve_Info;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.xlistview.XListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_maintain_by extends BaseFragmentActivity implements View.OnClickListener,
        XListView.IXListViewListener {
    XListView mylistview;
    String cataId;
    private SharedPreferences sharedPreferences;
    /**
     * expressFee, ide, price, intro and shopName are overwritten for each parsed item, so after a
     * load they hold the last item's values.
     */
    String expressFee;
    String ide;
    String price;
    String intro;
    String shopName;
    String viewNum;
    /**
     * Item count of the last successful response; the load-more handler compares the shown row
     * count against it.
     */
    int len;
    /**
     * Replaced by a new list at the start of each response, so each adapter is bound to the list
     * of the response that created it.
     */
    List<HashMap<String, String>> mydata;
    Myadapter adapter;
    /**
     * Incremented once per parsed item and never reset, so it totals items across every load,
     * refreshes included.
     */
    int num = 0;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_maintain);
        // The token and category id are read once here; a missing key yields "" and that value is
        // still sent as a request parameter.
        sharedPreferences = getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        ActivityCollector.addActivity(this);
        token = sharedPreferences.getString("token", "");
        cataId = sharedPreferences.getString("cataId", "");
        // find() must run before adapdate(), because the response callback calls setAdapter on
        // mylistview.
        find();
        adapdate();
    }

    public void find() {
        ImageView back = (ImageView) findViewById(R.id.forget_left_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mylistview = (XListView) findViewById(R.id.mylist_one1);
        //开启上拉加载
        mylistview.setPullLoadEnable(true);
        //下拉刷新
        mylistview.setPullRefreshEnable(true);
        // Routes the list's pull gestures to onRefresh and onLoadMore below.
        mylistview.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends a GET with cataId and access_token, and on success rebuilds mydata and a new adapter
     * from the response's dataList.content array.
     */
    public void adapdate() {
        Log.e("token+++", token + "");
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:80/product/findby_catagory")
                .tag(this)
                .addParams("cataId", cataId)
                .addParams("access_token", token)
                .build()
                .execute(new MyStringCallback() {

                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // mydata is replaced before parsing, so a parse failure leaves it
                            // empty while the current adapter keeps its own list.
                            mydata = new ArrayList<HashMap<String, String>>();
                            JSONObject jsonObject = new JSONObject(result);
                            // getJSONObject throws if dataList is absent, so such a response goes
                            // to the catch block even when success is false.
                            JSONObject object1 = jsonObject.getJSONObject("dataList");
                            String success = jsonObject.optString("success");

                            if (success.equals("true")) {
                                JSONArray jsonArray = object1.getJSONArray("content");
                                len = jsonArray.length();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    intro = object.optString("intro");
                                    price = object.optString("price");
                                    expressFee = object.optString("expressFee");
                                    shopName = object.optString("shopName");
                                    ide = object.optString("id");
                                    String createTime = object.optString("createTime");
                                    String defaultPrice = object.optString("defaultPrice");
                                    String productTitle = object.optString("productTitle");
                                    String lowestPrice = object.optString("lowestPrice");
                                    String unit = object.optString("unit");
                                    String status = object.optString("status");
                                    String score = object.optString("score");
                                    String material = object.optString("material");
                                    String cataName = object.optString("cataName");
                                    String picHeadImg = object.optString("picHeadImg");
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("productTitle", productTitle);
                                    // Labels and units are added here so the adapter can set the
                                    // text as is. For example, price 25 becomes "25" plus the yuan
                                    // suffix, and the detail screen receives these decorated
                                    // strings.
                                    hashMap.put("material", "门店地址：" + material);
                                    hashMap.put("score", score);
                                    hashMap.put("id", ide);
                                    hashMap.put("expressFee", expressFee);
                                    hashMap.put("price", price + "元");
                                    hashMap.put("lowestPrice", lowestPrice + "积分");
                                    hashMap.put("cataName", cataName);
                                    hashMap.put("picHeadImg", picHeadImg);
                                    num += 1;
                                    mydata.add(hashMap);
                                }
                                adapter = new Myadapter(mydata);
                                mylistview.setAdapter(adapter);
                            } else {
                                Log.e("解析出错了", "获取失败！！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("====product_list===", "获取失败！！" + e.toString());
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there even though the
     * Timer threads post the messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mylistview.stopRefresh();
                    // The request is asynchronous, so the clear below runs first and the list
                    // shows empty until the callback installs the new data. If no adapter exists
                    // yet, nothing is cleared.
                    adapdate();
                    //清空数据源
                    if (adapter != null) {
                        mydata.clear();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    mylistview.stopLoadMore();
                    // No further page is requested. If 8 rows are shown and len is 8, the toast
                    // appears. Right after a refresh clears the rows, the count of 0 does not
                    // match, so no toast appears.
                    int ppcount = mydata == null ? 0 : mydata.size();

                    if (ppcount == len) {
                        Toast.makeText(getApplicationContext(), "没有更多加载了", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * getItem returns the position itself, not the row map; rows are always read straight from
     * mylsit.
     */
    class Myadapter extends BaseAdapter {
        List<HashMap<String, String>> mylsit;

        public Myadapter(List<HashMap<String, String>> mylsit) {
            super();
            this.mylsit = mylsit;
        }

        @Override
        public int getCount() {
            return mylsit.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Myholder my;

            // Inflates the row layout only when there is no view to reuse, and caches its
            // TextViews in the view's tag so reused rows skip findViewById.
            if (convertView == null) {
                my = new Myholder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.unity_maintain_by_item, null);
                my.productTitle = (TextView) convertView.findViewById(R.id.productTitle);
                my.material = (TextView) convertView.findViewById(R.id.material);
                my.lowestPrice = (TextView) convertView.findViewById(R.id.lowestPrice);
                my.cataName = (TextView) convertView.findViewById(R.id.cataName);
                my.score = (TextView) convertView.findViewById(R.id.score);
                my.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(my);
            } else {
                my = (Myholder) convertView.getTag();
            }
            my.productTitle.setText(mylsit.get(position).get("productTitle"));
            my.material.setText(mylsit.get(position).get("material"));
            my.lowestPrice.setText(mylsit.get(position).get("lowestPrice"));
            my.cataName.setText(mylsit.get(position).get("cataName"));
            my.score.setText(mylsit.get(position).get("score"));
            my.price.setText(mylsit.get(position).get("price"));
            // The list-wide click listener is replaced on every getView call; each replacement
            // reads the same mylsit, so the last one set handles clicks.
            mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads entry position - 1, so list position 3 opens mylsit index 2.
                    String productTitle = mylsit.get(position - 1).get("productTitle");
                    String material = mylsit.get(position - 1).get("material");
                    String lowestPrice = mylsit.get(position - 1).get("lowestPrice");
                    String score = mylsit.get(position - 1).get("score");
                    String cataName = mylsit.get(position - 1).get("cataName");
                    mylsit.get(position - 1).get("productTitle");
                    Intent intent = new Intent();
                    intent.putExtra("material", material);
                    intent.putExtra("lowestPrice", lowestPrice);
                    intent.putExtra("score", score);
                    intent.putExtra("cataName", cataName);
                    intent.putExtra("productTitle", productTitle);
                    intent.setClass(Activity_maintain_by.this, Activity_serve_Info.class);
                    startActivity(intent);
                    // Closing this screen after starting the detail means Back from the detail
                    // does not return here.
                    finish();
                }
            });

            return convertView;
        }

    }

    /**
     * Caches row views; getView only fills productTitle, material, lowestPrice, cataName, score
     * and price.
     */
    class Myholder {
        TextView id;
        TextView createTime;
        TextView defaultPrice;
        TextView productTitle;
        TextView material;
        TextView lowestPrice;
        TextView cataName;
        TextView score;
        ImageView picHeadImg;
        TextView expressFee;
        TextView price;
        TextView intro;
        TextView picUrl;

    }

    @Override
    public void onRefresh() {
        // Each pull creates its own Timer. After 2000 ms it posts message 1, and the handler then
        // stops the refresh header and reloads.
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
        // Posts message 2 after 2000 ms; the handler stops the load-more footer and may show the
        // no-more toast.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(2);

            }
        };
        timer.schedule(task, 2000);
    }
}
