/*
 * Shows the signed-in user's orders that are waiting for a review and lets them open the review
 * screen for one order. onCreate checks for a saved token, binds the list to an adapter over
 * evaluationBeanList, then getData fetches orders from the server and appends the parsed beans to
 * that shared list before refreshing the adapter. Each row shows the first product of its order.
 * Its button starts EvaluationProductActivity for a result, and a result code of 20 clears the
 * list and fetches it again.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.garrovia.unity.unitynet.base.BaseActivity;
import com.garrovia.unity.unitynet.bean.EvaluationBean;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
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

public class EvaluationCenterActivity extends BaseActivity {
    private ImageView mBack;
    private TextView mActionbar_title;
    private SimpleListView mLv_pingjia_list;//待评价商品列表
    private List<EvaluationBean> evaluationBeanList;//用来做数据源
    /**
     * Replaced with a fresh list for each order during parsing, so after getData it holds only the
     * last order's products.
     */
    private List<EvaluationBean.JsonArrayBean> jsonArrayBeanList;
    /**
     * Opened in onCreate and read by getData for the token and username, so it must be set before
     * getData runs.
     */
    private SharedPreferences sharedPreferences;
    private MyEvaluationAdapter myEvaluationAdapter;//自定义的适配器

    private TextView mTv_pingjia_shaidandesc;
    private TextView mTv_pingjia_productname;
    @Override
    public void bindViews() {
        mBack = (ImageView) findViewById(R.id.register_left_back);
        // The adapter wraps evaluationBeanList itself rather than a copy, so later adds and clears
        // show up after notifyDataSetChanged.
        mLv_pingjia_list = (SimpleListView) findViewById(R.id.lv_pingjia_list);
        evaluationBeanList = new ArrayList<>();
        myEvaluationAdapter = new MyEvaluationAdapter(this, evaluationBeanList);
        mLv_pingjia_list.setAdapter(myEvaluationAdapter);//自定义的适配器
        mBack.setOnClickListener(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluationpingjia);
        ActivityCollector.addActivity(this);//加入活动管理器
        // The "unitynet" preferences hold the token, username and id that the request parameters
        // here are built from.
        sharedPreferences = this.getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        // An empty token opens the home screen and then the login screen on top of it, and
        // finishes this one. onCreate still goes on into bindViews and getData after finish().
        if (token.equals("") || token == null) {
            Intent homeIntent = new Intent();
            homeIntent.setClass(getApplicationContext(), ShouYeMainActivity.class);
            startActivity(homeIntent);
            Toast.makeText(getApplicationContext(), "请登入您的账户", Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent();
            loginIntent.setClass(getApplicationContext(), LoginActivity.class);
            startActivity(loginIntent);
            EvaluationCenterActivity.this.finish();
        }
        bindViews();
        // bindViews must come first, because the network callback writes into evaluationBeanList
        // and notifies the adapter that it creates.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_left_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void getData() {
        // Asynchronous GET for this user's orders, filtered by the status "待评价" (awaiting review).
        // The response is appended to evaluationBeanList without clearing it, so a repeat call
        // needs a clear first, as in onActivityResult.
        OkHttpUtils.get().
                url("http://203.0.113.10:80/admin/personalAdmin/orderdfkapp")
                .addParams("access_token", "" + sharedPreferences.getString("token", ""))
                .addParams("username", "" + sharedPreferences.getString("username", ""))
                .addParams("status","待评价")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        // An exact match with this fixed invalid-token error body sends the user
                        // to login and finishes. The parsing below still runs afterwards, and
                        // because this body has no dataList key it ends in the catch branch.
                        if (result.equals("{\"error_description\":\"Authentication token of type [class com.july.oauth.shiro.OAuth2Token] could not be authenticated by any configured realms.  Please ensure that at least one realm can authenticate these tokens.\",\"error\":\"invalid_token\"}")) {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(EvaluationCenterActivity.this.getApplicationContext(), LoginActivity.class);
                            EvaluationCenterActivity.this.startActivity(loginIntent);
                            EvaluationCenterActivity.this.finish();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getJSONArray throws when dataList is missing, so an error body skips
                            // straight to the toast in the catch.
                            JSONArray JsonArray1 = jsonObject.getJSONArray("dataList");
                            for (int i = 0; i < JsonArray1.length(); i++) {
                                EvaluationBean evaluationBean = new EvaluationBean();
                                JSONObject jsonObject1 = JsonArray1.getJSONObject(i);
                                //外层
                                evaluationBean.setId(jsonObject1.optLong("id"));
                                evaluationBean.setShopId(jsonObject1.optInt("shopId"));
                                evaluationBean.setShopName(jsonObject1.optString("shopName"));
                                evaluationBean.setUserId(jsonObject1.optInt("userId"));
                                evaluationBean.setUserName(jsonObject1.optString("userName"));
                                evaluationBean.setSellerUserId(jsonObject1.optString("sellerUserId"));
                                evaluationBean.setSellerUserName(jsonObject1.optString("sellerUserName"));
                                evaluationBean.setStatus(jsonObject1.optString("status"));
                                evaluationBean.setPayType(jsonObject1.optString("payType"));
                                evaluationBean.setAmount(jsonObject1.optInt("amount"));
                                evaluationBean.setExpressFee(jsonObject1.optString("expressFee"));
                                evaluationBean.setUseIntegral(jsonObject1.optString("useIntegral"));
                                evaluationBean.setSentIntegral(jsonObject1.optString("sentIntegral"));
                                evaluationBean.setRemark(jsonObject1.optString("remark"));
                                evaluationBean.setSellerRemark(jsonObject1.optString("sellerRemark"));
                                evaluationBean.setVersion(jsonObject1.optString("version"));
                                evaluationBean.setCreateTime(jsonObject1.optString("createTime"));
                                evaluationBean.setUpdateTime(jsonObject1.optString("updateTime"));
                                //内层
                                JSONArray jsonArray = jsonObject1.getJSONArray("jsonArray");
                                jsonArrayBeanList = new ArrayList<EvaluationBean.JsonArrayBean>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // JsonArrayBean is an inner class, so each instance is created
                                    // through its parent EvaluationBean.
                                    EvaluationBean.JsonArrayBean jsonArrayBean = evaluationBean.new JsonArrayBean();
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                    jsonArrayBean.setId(jsonObject2.optInt("id"));
                                    jsonArrayBean.setPicheadimg(jsonObject2.optString("picheadimg"));
                                    jsonArrayBean.setSingleprice(jsonObject2.optInt("singleprice"));
                                    jsonArrayBean.setProductName(jsonObject2.optString("productName"));
                                    // Unlike the opt* calls, getInt throws when actualprice or num
                                    // is absent. One bad product then aborts the whole parse:
                                    // orders already added stay in the list, but
                                    // notifyDataSetChanged is not reached.
                                    jsonArrayBean.setActualprice(jsonObject2.getInt("actualprice"));
                                    jsonArrayBean.setNum(jsonObject2.getInt("num"));
                                    jsonArrayBeanList.add(jsonArrayBean);
                                }
                                evaluationBean.setJsonArray(jsonArrayBeanList);


                                // optString on an array returns its JSON text, so an order with no
                                // products gives "[]" and is dropped. This keeps
                                // getJsonArray().get(0) in the adapter valid for every row.
                                if (!jsonObject1.optString("jsonArray").equals("[]")) {
                                    Log.e("有值", "" + JsonArray1.length());
                                    evaluationBeanList.add(evaluationBean);
                                }
                            }
                            // Called once after every order has been added, so the list redraws a
                            // single time per response.
                            myEvaluationAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            // Any JSONException, including the invalid-token case above, ends here
                            // with a generic toast, and the list keeps whatever was added before
                            // the failure.
                            ToastUtil.tsjsUtil();
                        }


                    }

                    @Override
                    public void onError(String result) {

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 20 triggers a full reload. Clearing and notifying first blanks the list
        // while the new request is in flight.
        if (20 == resultCode) {
            evaluationBeanList.clear();
            myEvaluationAdapter.notifyDataSetChanged();
            getData();
            // This runs before the asynchronous response arrives; the callback in getData does the
            // notify that shows the new data.
            myEvaluationAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class MyEvaluationAdapter extends BaseAdapter {
        /**
         * The default picture shows while loading, and images are cached in memory and on disk.
         * RGB_565 stores 2 bytes per pixel instead of 4, so a 200×200 thumbnail takes 80,000 bytes
         * rather than 160,000.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_picture) // 设置图片下载期间显示的图片
                .cacheInMemory(true)         // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)           // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.mipmap.default_picture)          // 设置图片下载期间显示的图片
                .build();

        private Context mContext;
        private List<EvaluationBean> mList;
        private LayoutInflater mLayoutInflater;

        public MyEvaluationAdapter(Context context, List<EvaluationBean> list) {
            this.mContext = context;
            mList = list;
            mLayoutInflater = LayoutInflater.from(mContext);

        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows rather than throwing.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id, since the beans are not looked up by id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyEvaluationViewholder holdView = null;
            // Holder pattern: a view is inflated and its children looked up only when there is no
            // recycled view to reuse, and the holder is stored in the view's tag.
            if (convertView == null) {
                holdView = new MyEvaluationViewholder();

                convertView = mLayoutInflater.inflate(R.layout.layout_evaluation_list, null);
                holdView.mIv_evaluation_img = (ImageView) convertView.findViewById(R.id.iv_evaluation_img_);
                holdView.mTv_evaluation_productname = (TextView) convertView.findViewById(R.id.tv_evaluation_productname);
                holdView.mTv_evaluation_shaidandesc = (TextView) convertView.findViewById(R.id.tv_evaluation_shaidandesc);
                holdView.mTv_evaluation_callservice = (TextView) convertView.findViewById(R.id.tv_evaluation_callservice);
                holdView.mTv_evaluation_toshow = (TextView) convertView.findViewById(R.id.tv_evaluation_toshow);
                convertView.setTag(holdView);
            } else {
                holdView = (MyEvaluationViewholder) convertView.getTag();
            }
            // Only the first product's image list is used, split on ';' with the first entry
            // taken: "a.jpg;b.jpg" gives strarray[0] = "a.jpg". An empty product list is already
            // excluded by the filter in getData.
            final String[] strarray = mList.get(position).getJsonArray().get(0).getPicheadimg().split(";");
            ImageLoader.getInstance().
                    displayImage("http://203.0.113.10:80/admin/getImage?file=" + strarray[0], holdView.mIv_evaluation_img, options);
            holdView.mTv_evaluation_productname.setText(mList.get(position).getJsonArray().get(0).getProductName());
            /*跳转到评价页面*/
            holdView.mTv_evaluation_toshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyEvaluationAdapter.this.mContext, EvaluationProductActivity.class);
                    // goodsId is the first product's id and orderId is the order's id, both sent
                    // as strings, which is how addToServel reads them.
                    intent.putExtra("goodsId", "" + mList.get(position).getJsonArray().get(0).getId());
                    intent.putExtra("img", "" + strarray[0]);
                    intent.putExtra("orderId", mList.get(position).getId() + "");
                    // The outer activity's startActivityForResult is used with request code 0, so
                    // the result comes back to onActivityResult above.
                    startActivityForResult(intent, 0);
                }
            });

            return convertView;
        }

        class MyEvaluationViewholder {

            ImageView mIv_evaluation_img;
            TextView mTv_evaluation_productname;
            TextView mTv_evaluation_shaidandesc;
            TextView mTv_evaluation_callservice;
            TextView mTv_evaluation_toshow;

        }
    }


}
