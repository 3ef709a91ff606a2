/*
 * Shows the signed-in user's collected products in a list fetched from the server. Each row can
 * open the product detail screen, add the product to the cart, or remove it from the collection.
 * getData appends parsed items to collectionList, and the inner adapter reads that list directly
 * for its counts and rows. The add and delete calls both clear the list and call getData again, so
 * the list is rebuilt from the server. bindViews must run before getData, because it creates the
 * list and the adapter that the response handler writes to.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.ProductShouCang;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShangPinXiangQinActivity;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.ImageLoader;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLookingOnActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private LinearLayout mIv_mylookingon_headimg;
    private TextView mTv_mylookingon_desc;
    private TextView mTv_mylookingon_needpay;
    private TextView mTc_mylookingon_delete;
    private ImageView mIv_mylookingon_jointocar;
    private ListView mLv_mylookingon_list;
    /**
     * Shared by the response handlers and the adapter. Items are appended in server order, so row
     * position i in the ListView maps to index i here.
     */
    private List<ProductShouCang> collectionList;
    private MyCollectionadapter myCollectionadapter;
    private SharedPreferences sharedPreferences;

    /**
     * Looks up the views, creates the empty list and its adapter, and wires the back arrow and row
     * clicks. The adapter also treats a null list as empty, so it never fails before the list
     * exists.
     */
    public void bindViews() {

        mBack = (ImageView) findViewById(R.id.register_left_back);
        mIv_mylookingon_headimg = (LinearLayout) findViewById(R.id.lin_mylookingon_headimg);
        mTv_mylookingon_desc = (TextView) findViewById(R.id.tv_mylookingon_desc);
        mTv_mylookingon_needpay = (TextView) findViewById(R.id.tv_mylookingon_needpay);
        mTc_mylookingon_delete = (TextView) findViewById(R.id.tv_mylookingon_delete);
        mIv_mylookingon_jointocar = (ImageView) findViewById(R.id.iv_mylookingon_jointocar);
        mLv_mylookingon_list = (ListView) findViewById(R.id.lv_mylookingon_list);
        collectionList =  new ArrayList<>();
        myCollectionadapter = new MyCollectionadapter();
        mLv_mylookingon_list.setAdapter(myCollectionadapter);
        mBack.setOnClickListener(this);

        mLv_mylookingon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // Appending an empty string turns the value returned by getId into text, e.g. 42
                // becomes "42". The detail screen reads it under the key "id".
                intent.putExtra("id",collectionList.get(position).getId()+"");
                intent.setClass(MyLookingOnActivity.this,ShangPinXiangQinActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_looking_on);

        // Order matters: getData's response handler appends to collectionList and notifies
        // myCollectionadapter, and bindViews creates both.
        bindViews();
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()){
            case R.id.register_left_back:
                finish();
                break;
        }
    }
    /**
     * Sends the phone number and token stored under "tel" and "token". If get returns null,
     * appending "" makes the parameter the text "null" rather than null.
     */
    public void getData(){
        DialogUtil.dialogShow(this);
        OkHttpUtils.get().url("http://203.0.113.10:80/collection/find_one")
                .addParams("userName", SharedPreferencesUtil.getInstance().get("tel") + "")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token") + "")
                .build()
                .execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                DialogUtil.dialogHide();
              try {
                  JSONObject object = new JSONObject(result);
                  // Items are expected under dataList.content. A missing key or wrong type throws,
                  // the catch below shows an error toast, and the list is left without the new
                  // items.
                  JSONArray array = object.getJSONObject("dataList").getJSONArray("content");
                  for (int i = 0; i < array.length(); i++) {
                      // Each element is read back as a JSON string and mapped by Gson onto
                      // ProductShouCang. Items are appended, not replaced, so callers clear the
                      // list before reloading.
                      ProductShouCang productShouCang = new Gson().fromJson(array.getString(i), ProductShouCang.class);
                      collectionList.add(productShouCang);
                  }

                  myCollectionadapter.notifyDataSetChanged();
              }catch (Exception e){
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
     * Adds one unit (num is "1") of the given product to the cart. The id is the row's getId
     * value, the same id the detail screen receives.
     */
    public void addToCart(String id) {
        DialogUtil.dialogShow(this);
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/cart/add_cartapp")
                .tag(this)
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("productId",id)
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("num","1")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        Log.e("result== postStringE()", "请求成功" + result);
                        // Server reply for an invalid or expired token: log in again
                        if(result.equals("{\"error_description\":\"Authentication token of type [class com.july.oauth.shiro.OAuth2Token] could not be authenticated by any configured realms.  Please ensure that at least one realm can authenticate these tokens.\",\"error\":\"invalid_token\"}")){
                            startLogin();
                            // Closes this screen after starting login so it does not stay behind
                            // the login screen.
                            finish();
                        }else {
                            try {
                                JSONObject object = new JSONObject(result);
                                // optString returns an empty string when "success" is absent, so a
                                // missing field counts as failure instead of throwing.
                                String stateCode = object.optString("success");

                                if (stateCode.equals("true")) {
                                    // Clearing first prevents duplicate rows, because getData
                                    // appends. The notify right after only sends the request, so
                                    // the list shows empty until the new response arrives.
                                    collectionList.clear();
                                    getData();
                                    myCollectionadapter.notifyDataSetChanged();
                                    Toast.makeText(MyLookingOnActivity.this, "加入成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    // On failure the toast uses the application context because
                                    // this screen is closed right after.
                                    Toast.makeText(getApplicationContext(), "加入失败！", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }catch(JSONException E){
                                ToastUtil.tsjsUtil();
                            }
                        }
                    }
                    @Override
                    public void onError(String result) {
                    }
                });
        DialogUtil.dialogHide();
    }

    /**
     * Removes one collection entry by its collection id, from getCollectionid, which is a
     * different value from the product id used for the cart and detail screen.
     */
    public void delectData(String id){
        DialogUtil.dialogShow(this);
        OkHttpUtils.get().url("http://203.0.113.10:80/collection/delete")
                .addParams("id", id)
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                       try {
                           JSONObject object = new JSONObject(result);
                           String stateCode = object.optString("success");

                           if (stateCode.equals("true")) {
                               // The list is emptied and redrawn at once so the removed row
                               // disappears, then getData refills it from the server.
                               collectionList.clear();
                               myCollectionadapter.notifyDataSetChanged();
                               Toast.makeText(MyLookingOnActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                               getData();

                           } else {
                               Toast.makeText(getApplicationContext(), "删除失败！", Toast.LENGTH_SHORT).show();
                               finish();
                           }
                       }catch(JSONException E){
                           ToastUtil.tsjsUtil();
                       }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
        DialogUtil.dialogHide();
    }
    /**
     * Reads the activity's collectionList directly, so every change to that list has to be
     * followed by notifyDataSetChanged on the UI thread.
     */
    public class MyCollectionadapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        public MyCollectionadapter() {
            mLayoutInflater = LayoutInflater.from(MyLookingOnActivity.this);
        }

        @Override
        public int getCount() {
            return collectionList == null ? 0 : collectionList.size();
        }

        @Override
        public Object getItem(int position) {
            return collectionList == null ? null : collectionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions. The click handlers look items up by position instead of
            // by id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MylipeiViewholder holdView;
            // A row is inflated only when the ListView has no recycled view. The holder stored as
            // the tag saves repeated findViewById calls when a row is reused.
            if (convertView == null) {
                holdView = new MylipeiViewholder();
                convertView = mLayoutInflater.inflate(R.layout.layout_lookingon_list, null);
                holdView.mLin_mylookingon_headimg = (LinearLayout) convertView.findViewById(R.id.lin_mylookingon_headimg);
                holdView.mTv_mylookingon_desc = (TextView) convertView.findViewById(R.id.tv_mylookingon_desc);
                holdView.mTv_mylookingon_needpay = (TextView) convertView.findViewById(R.id.tv_mylookingon_needpay);
                holdView.mTv_mylookingon_delete = (TextView) convertView.findViewById(R.id.tv_mylookingon_delete);
                holdView.mIv_mylookingon_jointocar = (ImageView) convertView.findViewById(R.id.iv_mylookingon_jointocar);
                holdView.mLv_mylookingon_headimg = (ImageView) convertView.findViewById(R.id.lv_mylookingon_headimg);

                convertView.setTag(holdView);
            } else {
                holdView = (MylipeiViewholder) convertView.getTag();
            }

            // Every bound field is overwritten on each call, because a recycled row still shows
            // the previous item's data.
            ImageLoader.with(collectionList.get(position).getPicHeadImg(),holdView.mLv_mylookingon_headimg);
            holdView.mTv_mylookingon_desc.setText(collectionList.get(position).getProductName());
            holdView.mTv_mylookingon_needpay.setText(collectionList.get(position).getPrice()+"积分");
            // These listeners capture this call's position and are replaced each time the row is
            // rebound, so a recycled row acts on the item it now shows.
            holdView.mTv_mylookingon_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delectData(collectionList.get(position).getCollectionid()+"");
                }
            });
            holdView.mIv_mylookingon_jointocar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCart(collectionList.get(position).getId()+"");
                }
            });

            return convertView;
        }

        /**
         * Caches the child views of one row layout, so reused rows skip the lookups.
         */
        class MylipeiViewholder {
            LinearLayout mLin_mylookingon_headimg;
            ImageView mLv_mylookingon_headimg;
            TextView mTv_mylookingon_desc;
            TextView mTv_mylookingon_needpay;
            TextView mTv_mylookingon_delete;
            ImageView mIv_mylookingon_jointocar;
        }
    }
}
