/*
 * Shows one store's page. bindViews fills the header text fields and picture straight from the
 * launching intent's extras, then getData fetches the store's services by the storeId extra. Each
 * object in the response's shopEntity.list becomes a StoreDetailsServiceBean appended to
 * serviceList. MyServiceAdapter shows that list because it was attached in bindViews. Tapping an
 * item opens ServiceDetailsActivity with that service's id, and the back image finishes the
 * activity.
 */
package com.garrovia.unity.unitynet.activity.localservice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.adapter.MyServiceAdapter;
import com.garrovia.unity.unitynet.bean.StoreDetailsServiceBean;
import com.garrovia.unity.unitynet.util.DialogUtil;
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

//商家的首页
public class StoreDeatilsActivity extends AppCompatActivity {
    private TextView mActionbar_title,mTv_storeservice_address,mTv_storeservice_time;
    private ImageView mBack;
    private ImageView mIv_storeservice_img;
    private TextView mTv_storeservice_phone,mTv_storeservice_storename;
    private SimpleListView mLv_storeservice_list;
    /**
     * Backing list of the adapter; getData appends to it and item clicks index into it by
     * position.
     */
    private List<StoreDetailsServiceBean> serviceList;
    private MyServiceAdapter adapter;
    /**
     * Store id from the storeId extra, sent as the id parameter; a missing extra becomes the text
     * null in the request.
     */
    private String id;
    /**
     * Same placeholder, memory and disk caching and RGB_565 decoding as in the order screen, used
     * for the store picture below.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_picture).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.mipmap.default_picture).build();
    /**
     * Runs after setContentView so the lookups find views; the adapter is attached here while the
     * list is still empty, so later appends only need notifyDataSetChanged.
     */
    private void bindViews() {
        serviceList = new ArrayList<>();
        adapter = new MyServiceAdapter(this,serviceList);
        mBack = (ImageView)findViewById(R.id.forget_left_back);
        mActionbar_title = (TextView)findViewById(R.id.actionbar_title);
        mIv_storeservice_img = (ImageView)findViewById(R.id.iv_storeservice_img);
        mTv_storeservice_storename = (TextView)findViewById(R.id.tv_storeservice_storename);
        mTv_storeservice_address = (TextView)findViewById(R.id.tv_storeservice_address);
        mTv_storeservice_time = (TextView)findViewById(R.id.tv_storeservice_time);
        mTv_storeservice_phone = (TextView)findViewById(R.id.tv_storeservice_phone);
        mLv_storeservice_list = (SimpleListView)findViewById(R.id.lv_storeservice_list);
        mLv_storeservice_list.setAdapter(adapter);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id = getIntent().getStringExtra("storeId");
        // These fields come only from the intent, not from the server, so they show whatever the
        // caller passed; setText with a null extra leaves the view empty.
        mTv_storeservice_address.setText(getIntent().getStringExtra("addres"));
        mTv_storeservice_time.setText(getIntent().getStringExtra("shijian"));
        mTv_storeservice_phone.setText(getIntent().getStringExtra("dianhua"));
        mTv_storeservice_storename.setText(getIntent().getStringExtra("shangjia"));
        // The imageUrl extra is appended as the file query parameter of the image endpoint.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + getIntent().getStringExtra("imageUrl"), mIv_storeservice_img, options);
        //商家详情-服务条目点击
        mLv_storeservice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly into serviceList, which holds the services in the order
                // the response listed them.
                Intent intent = new Intent(StoreDeatilsActivity.this,ServiceDetailsActivity.class);
                intent.putExtra("id",serviceList.get(position).getId()+"");
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_deatisl);
        bindViews();
        // getData needs id, which bindViews reads from the intent first.
        getData();
    }

    public void getData() {
        DialogUtil.dialogShow(StoreDeatilsActivity.this);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:80/storeproduct/fw_findDetailByShopId")
                .addParams("id",id+"")
                .build()
                .execute(new MyStringCallback() {

                    @Override
                    public void onMySuccess(String result) {
                        // Hidden before parsing, so the dialog closes even when the JSON is
                        // malformed.
                        DialogUtil.dialogHide();
                        try {
                            // getJSONObject and getJSONArray throw JSONException when shopEntity
                            // or its list is missing, which leads to the toast with nothing added.
                            JSONObject jsonObject = new JSONObject(result).getJSONObject("shopEntity");
                            JSONArray array = jsonObject.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                StoreDetailsServiceBean detailsServiceBean = new StoreDetailsServiceBean();
                                // optInt yields 0 for a missing or non-numeric value and truncates
                                // decimals, so a price of 12.5 becomes 12.
                                detailsServiceBean.setId(object.optInt("id"));
                                detailsServiceBean.setProductName(object.optString("productName"));
                                detailsServiceBean.setPicHeadImg(object.optString("picHeadImg"));
                                detailsServiceBean.setSales(object.optInt("sales"));
                                detailsServiceBean.setPrice(object.optInt("price"));
                                serviceList.add(detailsServiceBean);
                            }
                            // Items are appended, not replaced, so each further call of getData
                            // adds another copy of the services.
                            adapter.notifyDataSetChanged();
                        }catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }

                    }

                    // Request failure: hide the dialog and show the same toast as a parse failure.
                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsjsUtil();
                    }
                });
    }

}
