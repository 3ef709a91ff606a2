/*
 * Builds a home screen with a banner slideshow, four category tiles, a list of recommended groups
 * and a city label. onCreateView finds the views first, then starts three independent GET requests
 * whose callbacks fill those views. The tile request also stores category ids in mlist, and
 * onClick reads those ids by position to open a category list. A location service taken from the
 * application object reports fixes to mListener, which hands the city to logMsg to update the
 * label and two preference stores. onDestroyView cancels the requests by this fragment's tag and
 * stops the location updates.
 */
package com.garrovia.unity.unitynet.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_all_product;
import com.garrovia.unity.unitynet.activity.adapter.MyRecommendAdapter;
import com.garrovia.unity.unitynet.activity.personal.MessageActivity;
import com.garrovia.unity.unitynet.activity.shoppingmall.SearchActivity;
import com.garrovia.unity.unitynet.bean.BannerBean;
import com.garrovia.unity.unitynet.bean.RecommendedClassification;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.FenLeiLianBiaoActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.WenJuanDiaoChaActivity;
import com.garrovia.unity.unitynet.location.activity.LocationActivity;
import com.garrovia.unity.unitynet.location.utils.LocationService;
import com.garrovia.unity.unitynet.util.MyApplication;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SlideShowView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A host that keeps its instance and adds it again (ShouYeMainActivity) keeps fields such as mlist
 * across each view.
 */
public class IntegraFragmemt extends Fragment implements View.OnClickListener {
    private View mView;
    private SlideShowView mSlideShowView;
    /**
     * Set in onAttach and used as the Context for intents, toasts, the adapter and the application
     * lookup, so it must be set before onCreateView.
     */
    private Activity activity;
    private List<BannerBean> bannerList;
    /**
     * Opened in onAttach on the private "unitynet" file; logMsg and onCreateView both write its
     * "city" key.
     */
    SharedPreferences sharedPreferences;
    private ListView listview;
    private TextView mTv_interga_tosearch, mTv_intera_cityname;
    private String id11="33",id2,id22,id3,id33,id4,id44,id1;
    private ImageView img1,img2,img3,img4;
    private TextView t1,t2,t3,t4;
    /**
     * Reassigned for each group while findby parses, so after a parse it points at the last group
     * built.
     */
    private RecommendedClassification classification;
    MyRecommendAdapter myRecommendAdapter;
    List<RecommendedClassification> mylist;
    /**
     * Rebuilt for each group in findby, so every RecommendedClassification gets its own list
     * instead of a shared one.
     */
    List<RecommendedClassification.ListBean> listBeanList;
    private LinearLayout shouye_loading;
    /**
     * Category ids in server order, filled by integerString; the four tiles in onClick read
     * positions 0 to 3.
     */
    private List<String> mlist=new ArrayList<>();


    /**
     * Returns a new fragment on every call, so no fragment outlives the activity that hosts it.
     */
    public static IntegraFragmemt newInstance() {
        return new IntegraFragmemt();
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept before super so the fragment has its host Context from the earliest callback.
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        mView = inflater.inflate(R.layout.unity_integra, container, false);
        // find must run before the requests below, because their callbacks write to the views it
        // looks up, such as shouye_loading, t1 to t4 and listview.
        find();
        integerString();
        findby();
        getBanner();
        // Each time the view is built, this overwrites the stored city with a fixed default after
        // find has already read the old value. A later fix replaces it through logMsg, and commit
        // writes it synchronously.
        sharedPreferences.edit().putString("city", "杭州").commit();

        //获取locationservice实例
        locationService = ((MyApplication) activity.getApplication()).locationService;
        locationService.registerListener(mListener);//注册监听
        // The option is chosen from the hosting activity's "from" extra. A missing extra reads as
        // 0 and takes the default option, 1 takes getOption, and any other value keeps whatever
        // option the service already had.
        int type = activity.getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        // Started on every view creation and stopped in onDestroyView, so each start is paired
        // with one stop.
        locationService.start();

        return mView;
    }

    /**
     * Turns the parsed banners into a list of image paths in server order for the slideshow. It is
     * called only from getBanner's success path, after bannerList is complete.
     */
    public void images(){
        mSlideShowView = (SlideShowView) mView.findViewById(R.id.slideshowView2);

        List<String> imageUris = new ArrayList<>();
        for (int i=0;i<bannerList.size();i++){
            imageUris.add(bannerList.get(i).getImgPath());
        }

        mSlideShowView.setImageUris(imageUris);
    }




    /**
     * Looks up the views, sets the city label, and makes this fragment the click listener for
     * every clickable view that onClick handles.
     */
    public void find() {


        shouye_loading = (LinearLayout) mView.findViewById(R.id.shouye_loading);
        img1 = (ImageView) mView.findViewById(R.id.img1);
        img2 = (ImageView) mView.findViewById(R.id.img2);
        img3 = (ImageView) mView.findViewById(R.id.img3);
        img4 = (ImageView) mView.findViewById(R.id.img4);
        t1 = (TextView) mView.findViewById(R.id.t1);
        t2 = (TextView) mView.findViewById(R.id.t2);
        t3 = (TextView) mView.findViewById(R.id.t3);
        t4 = (TextView) mView.findViewById(R.id.t4);
        listview = (ListView) mView.findViewById(R.id.integer_list);
        listview.setFocusable(false);
        mTv_interga_tosearch = (TextView) mView.findViewById(R.id.tv_interga_tosearch);
        mTv_intera_cityname = (TextView) mView.findViewById(R.id.tv_intera_cityname);

        // The label is set three times here and the last call wins: first a fixed city, then the
        // "unitynet" preference (empty if the key is absent), and finally the
        // SharedPreferencesUtil value on the setText call further down.
        mTv_intera_cityname.setText("杭州");
        mTv_intera_cityname.setText(sharedPreferences.getString("city", ""));
        LinearLayout jiaju = (LinearLayout) mView.findViewById(R.id.jiaju);//家居
        LinearLayout dianqi = (LinearLayout) mView.findViewById(R.id.dianqi);//电器
        LinearLayout huwai = (LinearLayout) mView.findViewById(R.id.huwai);//户外
        LinearLayout ertong = (LinearLayout) mView.findViewById(R.id.ertong);//儿童
        LinearLayout integra_map = (LinearLayout) mView.findViewById(R.id.integra_map);




        //去信息界面
        ImageView integra_message = (ImageView) mView.findViewById(R.id.integra_message);
        LinearLayout integ_new = (LinearLayout) mView.findViewById(R.id.integ_new);//最新
        LinearLayout integra_Popularity = (LinearLayout) mView.findViewById(R.id.integra_popularity);//热门
        LinearLayout unity_survey_id = (LinearLayout) mView.findViewById(R.id.unity_survey_id);//问卷调查

        RelativeLayout integra_all = (RelativeLayout) mView.findViewById(R.id.integra_all);//全部
        ImageView shousuo = (ImageView) mView.findViewById(R.id.shousuo);


        mTv_interga_tosearch.setOnClickListener(this);
        mTv_intera_cityname.setText(SharedPreferencesUtil.getInstance().get("city"));
        shousuo.setOnClickListener(this);
        jiaju.setOnClickListener(this);
        dianqi.setOnClickListener(this);
        huwai.setOnClickListener(this);
        ertong.setOnClickListener(this);
        integra_all.setOnClickListener(this);
        integra_map.setOnClickListener(this);
        integra_message.setOnClickListener(this);
        integ_new.setOnClickListener(this);
        integra_Popularity.setOnClickListener(this);
        unity_survey_id.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.shousuo:
                // This view only shows a "not available" message and opens no screen.
                Toast.makeText(activity, "暂无该商品！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.integra_map:
                intent = new Intent(activity, LocationActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_interga_tosearch:
                intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.integra_message:
                intent = new Intent(activity, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.integra_all:
                intent = new Intent(activity, Activity_all_product.class);
                // The "integra" type tells the all-products screen which listing to show.
                intent.putExtra("type","integra");
                startActivity(intent);
                break;
            case R.id.jiaju:



                // Index 0 to 3 exist only after integerString has stored that many category ids;
                // until then a tap opens nothing.
                if (mlist.size() < 1) break;
                intent = new Intent(activity, FenLeiLianBiaoActivity.class);
                // The category tiles pass "sb" as "1" with a cataId, while the newest and popular
                // entries below pass "sb" as "2" with a type of "1" or "2" and no cataId.
                intent.putExtra("cataId",""+mlist.get(0));
                intent.putExtra("sb","1");
                startActivity(intent);

                break;
            case R.id.dianqi:

                if (mlist.size() < 2) break;
                intent = new Intent(activity, FenLeiLianBiaoActivity.class);
                intent.putExtra("cataId",""+mlist.get(1));
                intent.putExtra("sb","1");
                startActivity(intent);

                break;
            case R.id.huwai:

                if (mlist.size() < 3) break;
                intent = new Intent(activity, FenLeiLianBiaoActivity.class);
                intent.putExtra("cataId",""+mlist.get(2));
                intent.putExtra("sb","1");
                startActivity(intent);

                break;
            case R.id.ertong:

                if (mlist.size() < 4) break;
                intent = new Intent(activity, FenLeiLianBiaoActivity.class);
                intent.putExtra("cataId",""+mlist.get(3));
                intent.putExtra("sb","1");
                startActivity(intent);

                break;

            case R.id.unity_survey_id://问卷调查
                intent = new Intent(activity, WenJuanDiaoChaActivity.class);
                startActivity(intent);
                break;
            case R.id.integ_new://最新

                intent = new Intent(activity, FenLeiLianBiaoActivity.class);
                intent.putExtra("sb","2");
                intent.putExtra("type","1");
                startActivity(intent);

                break;
            case R.id.integra_popularity:
                intent = new Intent(activity, FenLeiLianBiaoActivity.class);
                intent.putExtra("sb","2");
                intent.putExtra("type","2");
                startActivity(intent);

                break;
        }
    }


    /**
     * The loading bar is hidden after a full parse or a network error; on a JSON error it stays
     * visible.
     */
    public void integerString() {
        shouye_loading.setVisibility(View.VISIBLE);
        OkHttpUtils.get().url("http://203.0.113.10:80/indexcata").tag(this).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("dataList");
                    // Cleared before refilling because the instance and mlist outlive each view,
                    // so a second view would otherwise append duplicate ids after the old ones.
                    mlist.clear();
                    for (int i=0;i<jsonArray.length();i++){
                        // Each entry is read as a string and parsed again into its own JSONObject;
                        // the result is the same object that getJSONObject would return.
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        mlist.add(jsonObject.getString("id"));
                    }

                        // the first four categories fill the four entries
                        JSONObject object7 = jsonArray.getJSONObject(0);
                        String yi_wen = object7.optString("name");
                        String yi_tu = object7.optString("appimage");
                        id1=object7.optString("id");
                        t1.setText(yi_wen);
                        // optString gives an empty string for a missing "appimage", so the image
                        // request is still made with an empty file parameter.
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + yi_tu + "", img1);

                        JSONObject object8 = jsonArray.getJSONObject(1);
                        String yi_wen2 = object8.optString("name");
                        String yi_tu2 = object8.optString("appimage");
                        id2=object8.optString("id");
                        t2.setText(yi_wen2);
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + yi_tu2 + "", img2);

                        JSONObject object9 = jsonArray.getJSONObject(2);
                        String yi_wen3 = object9.optString("name");
                        String yi_tu3 = object9.optString("appimage");
                        id3=object9.optString("id");
                        t3.setText(yi_wen3);
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + yi_tu3 + "", img3);

                        JSONObject object10 = jsonArray.getJSONObject(3);
                        String yi_wen4 = object10.optString("name");
                        String yi_tu4 = object10.optString("appimage");
                        id4=object10.optString("id");
                        t4.setText(yi_wen4);
                        ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file=" + yi_tu4 + "", img4);
                    shouye_loading.setVisibility(View.GONE);
                } catch (JSONException e) {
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
    public void onResume() {
        // Reads back the city that logMsg may have stored while another screen was in front, so
        // the label matches on return.
        mTv_intera_cityname.setText(SharedPreferencesUtil.getInstance().get("city"));
        super.onResume();
    }


    /**
     * Fetches recommended groups, each with a name, an id and a list of items with an image and an
     * id, and shows them in the list view through MyRecommendAdapter.
     */
    public void findby(){
        // A fresh list for each call, so a new view never shows groups from an earlier parse.
        mylist=new ArrayList<>();
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/product/findby_catagorysubapp").tag(this).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("dataList");
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject object1 = jsonArray.getJSONObject(i);
                             classification = new RecommendedClassification();
                            String name = object1.optString("name");
                            // optInt gives 0 when "id" is missing or is not a number.
                            int id = object1.optInt("id");
                            classification.setName(name);
                            classification.setId(id);
                            // getJSONArray throws if a group has no "list" array. That ends the
                            // whole parse in the catch, so the adapter is never set and the list
                            // stays empty.
                            JSONArray jsonArray1 = object1.getJSONArray("list");
                            listBeanList=new ArrayList<>();
                            for (int a=0;a<jsonArray1.length();a++){

                                JSONObject object2 = jsonArray1.getJSONObject(a);
                                 // ListBean is an inner class, so each item must be created
                                 // through an existing RecommendedClassification instance.
                                 RecommendedClassification . ListBean    listBean= classification.new ListBean();
                                String picHeadImg = object2.optString("picHeadImg");

                                int ids = object2.optInt("id");

                                listBean.setPicHeadImg(picHeadImg);

                                listBean.setId(ids);

                                listBeanList.add(listBean);
                            }

                            classification.setList(listBeanList);

                            mylist.add(classification);

                        }

                        // The adapter is built only once every group has parsed; on a request
                        // error or a JSON error the list view keeps no adapter.
                        myRecommendAdapter     = new MyRecommendAdapter(activity,mylist);
                      listview.setAdapter(myRecommendAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            @Override
            public void onError(String result) {

            }
        });
    }

    public LocationClient mLocationClient = null;
    /**
     * Runs for each fix the location service delivers after onCreateView registers it, and stays
     * registered until onDestroyView.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Server-error fixes and failed fixes without a city (network or criteria errors) are
            // dropped, so the label keeps its last city.
            if (null != location && location.getLocType() != BDLocation.TypeServerError && location.getCity() != null) {
                logMsg(location.getCity());
            }
        }
    };

    /**
     * Fetches banners from the "data" array of the response; the slideshow is filled only on a
     * full parse, and a network or JSON error leaves it empty without a message.
     */
    public void getBanner(){
        bannerList=new ArrayList<>();

        OkHttpUtils.get().url("http://shop.example/admin/banner/allBanner?type=app").tag(this).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.setId(object1.optInt("id"));
                        bannerBean.setImgPath(object1.optString("imgPath"));

                        bannerList.add(bannerBean);
                    }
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



    private LocationService locationService;

    /**
     * Writes one city to three places: the label, the SharedPreferencesUtil store (read by find
     * and onResume), and the "unitynet" preferences. Any exception is printed and swallowed, so a
     * failure at one step skips the writes after it.
     */
    public void logMsg(String str) {
        try {
            mTv_intera_cityname.setText(str);

            SharedPreferencesUtil.getInstance().set("city", str);
            sharedPreferences.edit().putString("city", str).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Cancels the three requests tagged with this fragment and stops the location started in
     * onCreateView, so their callbacks do not reach views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The three requests were tagged with this, so one call cancels any of them still running.
        OkHttpUtils.getInstance().cancelTag(this);
        // The listener is removed before stop, so no fix that arrives during shutdown calls logMsg
        // on the old label.
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

}
