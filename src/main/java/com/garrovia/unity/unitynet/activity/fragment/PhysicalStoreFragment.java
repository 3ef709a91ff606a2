/*
 * Builds a physical-goods store home screen from three independent GET requests fired when the
 * view is created: banners, a small category grid and a classification list. Each success callback
 * parses the JSON into bean lists and hands them to the slideshow or to an adapter. All requests
 * are tagged with this fragment so onDestroy can cancel them together. The activity captured in
 * onAttach is the context for preferences, adapters and intents, so it must be set before
 * onCreateView runs.
 */
package com.garrovia.unity.unitynet.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_all_product;
import com.garrovia.unity.unitynet.activity.Activity_Home.RecommendPhysical;
import com.garrovia.unity.unitynet.activity.adapter.MyRecommendAdapter;
import com.garrovia.unity.unitynet.activity.shoppingmall.SearchActivity;
import com.garrovia.unity.unitynet.adapter.MyPhysicalSmallAdapter;
import com.garrovia.unity.unitynet.bean.BannerBean;
import com.garrovia.unity.unitynet.bean.RecommendedClassification;
import com.garrovia.unity.unitynet.location.activity.LocationActivity;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.MyGridView;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.garrovia.unity.unitynet.view.SlideShowView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the search, map and all-recommendations areas, dispatching
 * by view id.
 */
public class PhysicalStoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, assigned in onAttach and used wherever a Context is needed, including inside
     * the network callbacks.
     */
    private Activity activity;
    private View mView;
    private SlideShowView mBanner_physical_slideshowView;
    private ImageView mShousuo;
    private LinearLayout mLin_physical_map;
    private TextView mTv_physical_cityname;
    private ImageView mIv_physical_message;
    private RelativeLayout mRe_physical_all;
    private MyGridView mGr_physical_list;
    private MyRecommendAdapter myRecommendAdapter;
    private SimpleListView mLv_physical_classify;
    private LinearLayout mLin_physical_tosearch;
    /**
     * Reused by every click branch; each branch overwrites it before starting an activity.
     */
    private Intent intent;
    private List<BannerBean> bannerList;
    private List<RecommendedClassification> recommedList;
    private List<RecommendPhysical> recommendPhysicalList;
    /**
     * Overwritten for each entry parsed in getData, so after parsing it refers to the last
     * classification.
     */
    private RecommendedClassification mClassification;
    /**
     * Replaced for each classification, so each classification keeps its own list.
     */
    List<RecommendedClassification.ListBean> listBeanList;
    private MyPhysicalSmallAdapter physicalSmallAdapter;
    private SharedPreferences sharedPreferences;

    /**
     * Creates the fragment without an arguments bundle; all data comes from the network.
     */
    public static PhysicalStoreFragment newInstance() {
        return new PhysicalStoreFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so the field is set by the time onCreateView uses it.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null parent means the root layout params from the XML are not applied against
        // the container.
        mView = inflater.inflate(R.layout.fragment_physical_store, null);
        // Views and preferences must be bound first, because the request callbacks write into
        // these views; the three requests are asynchronous, so they may finish in any order.
        bindViews();
        getBanner();
        getRecommedCatagory();
        getData();
        return mView;
    }
    //UI
    private void bindViews() {

        // Opened here rather than in onResume; onResume reads the city from this same instance.
        sharedPreferences = activity.getSharedPreferences("unitynet",Context.MODE_PRIVATE);

        mBanner_physical_slideshowView = (SlideShowView) mView.findViewById(R.id.banner_physical_slideshowView);
        mLin_physical_map = (LinearLayout) mView.findViewById(R.id.lin_physical_map);
        mTv_physical_cityname = (TextView) mView.findViewById(R.id.tv_physical_cityname);
        mShousuo = (ImageView) mView.findViewById(R.id.shousuo);
        mIv_physical_message = (ImageView) mView.findViewById(R.id.iv_physical_message);
        mRe_physical_all = (RelativeLayout) mView.findViewById(R.id.re_physical_all);
        mGr_physical_list = (MyGridView) mView.findViewById(R.id.gr_physical_list);
        mLv_physical_classify = (SimpleListView) mView.findViewById(R.id.lv_physical_classify);

        mLin_physical_tosearch = (LinearLayout) mView.findViewById(R.id.lin_physical_tosearch);
        mLin_physical_tosearch.setOnClickListener(this);


        mLin_physical_map.setOnClickListener(this);
        mRe_physical_all.setOnClickListener(this);
    }
    //数据
    public void getData() {
        // A fresh list per call, so calling getData again does not append to earlier results.
        recommedList = new ArrayList<>();
        OkHttpUtils.get().url("http://203.0.113.10:80/product/sw_findby_catagorysubapp").tag(this).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // getJSONArray throws when dataList is absent; the catch below then leaves the
                    // list view without an adapter.
                    JSONArray jsonArray = object.getJSONArray("dataList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object2 = jsonArray.getJSONObject(i);
                        mClassification = new RecommendedClassification();
                        // optString yields an empty string and optInt yields 0 for missing keys,
                        // so incomplete entries are still added rather than skipped.
                        mClassification.setName(object2.optString("name"));
                        mClassification.setId(object2.optInt("id"));

                        JSONArray jsonArray1 = object2.getJSONArray("list");
                        listBeanList = new ArrayList<>();
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject object3 = jsonArray1.getJSONObject(j);
                            // ListBean is an inner class, so each item is created through its
                            // owning classification instance.
                            RecommendedClassification.ListBean listBean = mClassification.new ListBean();
                            listBean.setPicHeadImg(object3.optString("picHeadImg"));
                            listBean.setId(object3.optInt("id"));
                            listBeanList.add(listBean);
                        }
                        mClassification.setList(listBeanList);
                        recommedList.add(mClassification);
                    }
                    // The adapter is built only after the whole array parses; an exception partway
                    // through means nothing is shown.
                    myRecommendAdapter = new MyRecommendAdapter(activity, recommedList);
                    mLv_physical_classify.setAdapter(myRecommendAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }

    public void getBanner() {
        // Filled only in the callback below; images reads it afterwards.
        bannerList = new ArrayList<>();
        OkHttpUtils.get().url("http://shop-api.example/admin/banner/allBanner?type=app&picType=实物商城").tag(this).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.setId(object1.optInt("id"));
                        bannerBean.setImgPath(object1.optString("imgPath"));
                        bannerList.add(bannerBean);
                    }
                    // Called only after every banner is parsed, so the slideshow gets the complete
                    // list at once.
                    images();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }

    public void images() {
        List<String> imageUris = new ArrayList<String>();
        for (int i = 0; i < bannerList.size(); i++) {
            // Prefixes the server root to each stored path, so a relative imgPath such as
            // img/1.jpg becomes an absolute image URI; the order of banners is preserved.
            imageUris.add("http://203.0.113.10:80/" + bannerList.get(i).getImgPath());
        }
        mBanner_physical_slideshowView.setImageUris(imageUris);
    }

    public void getRecommedCatagory() {
        recommendPhysicalList = new ArrayList<>();
        // Hides any shared dialog before this request starts.
        DialogUtil.dialogHide();
        OkHttpUtils.get().url("http://203.0.113.10:80/indexcata").tag(this).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                // Logs the raw response body.
                Log.e("898989", "" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("dataList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object2 = jsonArray.getJSONObject(i);
                        RecommendPhysical physical = new RecommendPhysical();
                        // The id is kept as a string here, unlike the integer ids read in getData
                        // and getBanner.
                        physical.setId(object2.optString("id"));
                        physical.setName(object2.optString("name"));
                        physical.setAppimage(object2.optString("appimage"));
                        recommendPhysicalList.add(physical);
                    }
                    physicalSmallAdapter = new MyPhysicalSmallAdapter(activity, recommendPhysicalList);
                    mGr_physical_list.setAdapter(physicalSmallAdapter);
                    // Tells the grid to redraw with the adapter it was just given.
                    physicalSmallAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // Unlike the other two requests, a parse failure here shows a toast through
                    // ToastUtil.
                    ToastUtil.tsjsUtil();
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three listed fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.lin_physical_tosearch://搜索
                intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_physical_map://点击定位
                intent = new Intent(activity, LocationActivity.class);
                startActivity(intent);
                break;
            case R.id.re_physical_all://点击全部推荐
                intent = new Intent(activity, Activity_all_product.class);
                // The type extra carries the value physical to Activity_all_product.
                intent.putExtra("type", "physical");
                startActivity(intent);
                break;

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        mTv_physical_cityname.setText("杭州");
        // This is the text that remains displayed: the stored city, or an empty string when no
        // city key exists.
        mTv_physical_cityname.setText(sharedPreferences.getString("city", ""));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment, so no callback continues after the
        // fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
