/*
 * Shows a screen with an auto-paging image banner above a list of category entries, both filled
 * from two HTTP requests started once the host activity is created. onActivityCreated calls
 * initView before initdata, because both response callbacks write into the views, list and adapter
 * that initView sets up. Both requests are tagged with this fragment so that onDestroyView can
 * cancel them. Banner paging starts in onResume and stops in onPause. Four header views open other
 * activities through onClick.
 */
package com.garrovia.unity.unitynet.ld.fragment.jifenshangchen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_all_product;
import com.garrovia.unity.unitynet.activity.personal.MessageActivity;
import com.garrovia.unity.unitynet.activity.shoppingmall.SearchActivity;
import com.garrovia.unity.unitynet.bean.BannerBean;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.CatagoryEntity;
import com.garrovia.unity.unitynet.ld.adapter.ShouyeAdapter;
import com.garrovia.unity.unitynet.ld.util.Bannaer;
import com.garrovia.unity.unitynet.location.activity.LocationActivity;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiFenShangChenFragment extends Fragment implements View.OnClickListener, OnItemClickListener {
    private View mView;
    private ScrollView shouye_ScrollView;
    private LinearLayout Bar_city;
    private LinearLayout shouye_quanbu;
    private ListView shouye_listView;
    /**
     * Backing list shared with shouyeAdapter; the category callback appends to it and then
     * notifies the adapter.
     */
    private List<CatagoryEntity> mlist;
    private ShouyeAdapter shouyeAdapter;
    private LinearLayout shouye_loading;
    /**
     * Rebuilt from scratch on each successful banner response, together with networkImages, which
     * holds the same image paths in the same order.
     */
    private List<BannerBean> bannerList;
    private ConvenientBanner mShouye_convenientBanner;
    private List<String> networkImages;
    private LinearLayout jfsc_sousuo;
    private LinearLayout Bar_xiaoxi;

    public static JiFenShangChenFragment newInstance() {
        return new JiFenShangChenFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_jifenshangchen, container, false);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initdata: the callbacks use mlist, shouyeAdapter, shouye_loading and the
        // banner view, which are only set here.
        initView();
        initdata();
    }

    private void initdata() {
        getBannerHttp();
        getDataHttp();


    }

    private void getDataHttp() {
        // The loading view is hidden again on both the success and the error path.
        shouye_loading.setVisibility(View.VISIBLE);
        OkHttpUtils.get()
                .url("http://203.0.113.29:80/admin/product/findby_catagorysubapp")
                .tag(this)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        shouye_loading.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The "dataList" value is read as text and parsed again as an array; a
                            // missing key or non-array text throws JSONException.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("dataList"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is mapped to a CatagoryEntity with Gson and
                                // appended; mlist is never cleared, so a second successful
                                // response adds its entries after the first.
                                CatagoryEntity bean = new Gson().fromJson(jsonArray.getString(i), CatagoryEntity.class);
                                mlist.add(bean);
                            }
                            // One notify after the loop redraws the list once for the whole batch.
                            shouyeAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // If parsing fails partway, the entries already appended stay in
                            // mlist, but the adapter is not notified of them here.
                            ToastUtil.tsjsUtil();
                        }

                    }

                    @Override
                    public void onError(String result) {
                        shouye_loading.setVisibility(View.GONE);
                        ToastUtil.tsUtil("获取分类失败！");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; a click from any other id does nothing.
        switch (v.getId()) {
            case R.id.Bar_city:
                startActivity(new Intent(getActivity(), LocationActivity.class));
                break;
            case R.id.jfsc_sousuo:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.Bar_xiaoxi:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.shouye_quanbu:
                Intent intent = new Intent(getActivity(), Activity_all_product.class);
                // Opens the all-products screen with a "type" extra set to "integra".
                intent.putExtra("type", "integra");
                startActivity(intent);
                break;
        }

    }


    private void initView() {
        shouye_quanbu = (LinearLayout) mView.findViewById(R.id.shouye_quanbu);
        jfsc_sousuo = (LinearLayout) mView.findViewById(R.id.jfsc_sousuo);
        Bar_city = (LinearLayout) mView.findViewById(R.id.Bar_city);
        Bar_xiaoxi = (LinearLayout) mView.findViewById(R.id.Bar_xiaoxi);
        shouye_loading = (LinearLayout) mView.findViewById(R.id.shouye_loading);
        shouye_ScrollView = (ScrollView) mView.findViewById(R.id.shouye_ScrollView);
        mShouye_convenientBanner = (ConvenientBanner) mView.findViewById(R.id.Shouye_convenientBanner);
        shouye_listView = (ListView) mView.findViewById(R.id.shouye_listView);
        jfsc_sousuo.setOnClickListener(this);
        Bar_city.setOnClickListener(this);
        Bar_xiaoxi.setOnClickListener(this);
        shouye_quanbu.setOnClickListener(this);
        // Keeps the ListView from taking focus inside the ScrollView.
        shouye_listView.setFocusable(false);
        mlist = new ArrayList<>();
        // The adapter keeps this same list instance, so later additions to mlist show after
        // notifyDataSetChanged.
        shouyeAdapter = new ShouyeAdapter(getActivity(), mlist);
        shouye_listView.setAdapter(shouyeAdapter);

    }


    private void getBannerHttp() {

        OkHttpUtils.get()
                .url("http://shop.example/admin/banner/allBanner?type=app")
                .tag(this)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // Every element of "data" needs an integer "id" and a string
                            // "imgPath"; any missing field throws, which skips initBanner and
                            // shows the parse toast.
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
                            bannerList = new ArrayList<>();
                            networkImages = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                BannerBean bannerBean = new BannerBean();
                                bannerBean.setId(object.getInt("id"));
                                bannerBean.setImgPath(object.getString("imgPath"));
                                bannerList.add(bannerBean);
                                networkImages.add(object.getString("imgPath"));
                            }
                            // Runs only after every entry has parsed, so the banner never gets a
                            // partial image list.
                            initBanner();
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
    }


    private void initBanner() {
        //网络加载例子
        Bannaer.setBanner(mShouye_convenientBanner, networkImages, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mShouye_convenientBanner.startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mShouye_convenientBanner.stopTurning();
    }

    @Override
    public void onItemClick(int position) {
        // Only shows a toast with the position the banner reports.
        ToastUtil.tsUtil("点击了第" + position + "个");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消网络请求
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
