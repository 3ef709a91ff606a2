/*
 * Shows a scrolling list of products fetched from the server, in one of two modes chosen by the
 * "sb" intent extra. When it is "1", products for the "cataId" category are fetched a page at a
 * time, sorted by paixu, with four sort tabs plus pull-to-refresh and load-more. Otherwise a
 * single request fetches items for the "type" extra and the sort bar is hidden. Both fetches
 * append into mlist, which the adapter renders and item clicks index into. shuaXin empties the
 * list and resets page to 0 before refetching.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.Product;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.activity.shoppingmall.SearchActivity;
import com.garrovia.unity.unitynet.ld.adapter.FenleiLianBiaoAdapter;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//分类列表activity
public class FenLeiLianBiaoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero-based page index sent with each category request; shuaXin sets it back to 0 and
     * load-more increments it.
     */
    private int page = 0;
    /**
     * paixu is sent as the "sort" parameter in category mode and starts as "updateTime"; type is
     * sent only in the recommended-mode request.
     */
    private String paixu,type;
    private LinearLayout Bar_back, lin_product_search, fenlei_fenlei, leibiao_kong, fenlei_zonghe, fenlei_jifen, fenlei_xiaoliang, fenlei_zuixin,shouye_loading;
    private TextView unity_product_paixu, unity_product_jifeng, unity_product_xiaoliang, unity_product_zuixing;
    private SpringView springView;
    private ListView feilei_listview;
    /**
     * Created once in initView and handed to the adapter; responses append to it, and item clicks
     * read mlist.get(position), so list rows and list indices must stay in step.
     */
    private List<Product> mlist;
    private FenleiLianBiaoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenleiliebiao);
        initView();
        // The launching intent must carry an "sb" extra, since equals is called on the returned
        // value; initView runs first because it builds mlist and the adapter that both fetch
        // callbacks write into.
        if (getIntent().getStringExtra("sb").equals("1")) {
            paixu = "updateTime";
            initData();
        } else {
            // Recommended mode has no sort tabs, so the bar holding them is hidden.
            fenlei_fenlei.setVisibility(View.GONE);
            type= getIntent().getStringExtra("type");
            shouyeData();
        }
    }
    private void shouyeData() {
        shouye_loading.setVisibility(View.VISIBLE);
        leibiao_kong.setVisibility(View.GONE);
        // Requests are tagged with this activity, so cancelling the tag drops any fetch still in
        // flight before a new one starts.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.get().url("http://203.0.113.1:80/admin/product/findby_recommand").tag(this)
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("type",type).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                shouye_loading.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = null;
                    try{
                        // dataList may arrive as an object string such as {"content":[...]}, the
                        // paged form, or directly as an array string such as [...]; if the first
                        // parse throws, the fallback reads it as a bare array.
                        jsonArray = new JSONObject(jsonObject.getString("dataList")).getJSONArray("content");
                    }catch (JSONException e){
                        jsonArray = new JSONArray(jsonObject.getString("dataList"));
                    }
                    for (int i =0;i<jsonArray.length();i++){
                        // Each array element is turned back into a string and mapped onto Product
                        // by Gson, then appended in server order.
                        Product bean = new Gson().fromJson(jsonArray.getString(i), Product.class);
                        mlist.add(bean);
                    }
                    // This mode fetches only once, so an empty array always means nothing to show
                    // and the empty view is displayed.
                    if (jsonArray.length() == 0) {
                        leibiao_kong.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    // Ends any refresh or load-more animation; the error paths call it too, so the
                    // spring view is never left spinning.
                    springView.onFinishFreshAndLoad();
                } catch (JSONException e) {
                    ToastUtil.tsjsUtil();
                    springView.onFinishFreshAndLoad();
                }
            }

            @Override
            public void onError(String result) {
                shouye_loading.setVisibility(View.GONE);
                ToastUtil.tsUtil("获取列表失败！");
                springView.onFinishFreshAndLoad();
            }
        });
    }
    private void initData() {
        Lg.e(getIntent().getStringExtra("cataId"));
        shouye_loading.setVisibility(View.VISIBLE);
        leibiao_kong.setVisibility(View.GONE);
        OkHttpUtils.getInstance().cancelTag(this);
        // The request sends the "cataId" extra, paixu as "sort" and page as a decimal string, so
        // the third page goes out as page=2.
        OkHttpUtils.get().url("http://203.0.113.1:80/product/findby_catagory").tag(this)
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("cataId", getIntent().getStringExtra("cataId"))
                .addParams("sort", paixu)
                .addParams("page", page + "")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        shouye_loading.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = null;
                            try{
                                jsonArray = new JSONObject(jsonObject.getString("dataList")).getJSONArray("content");
                            }catch (JSONException e){
                                jsonArray = new JSONArray(jsonObject.getString("dataList"));
                            }
                            for (int i =0;i<jsonArray.length();i++){
                                Product bean = new Gson().fromJson(jsonArray.getString(i), Product.class);
                                mlist.add(bean);
                            }
                            if (jsonArray.length() == 0) {
                                // An empty first page means the category has no products, so the
                                // empty view is shown; an empty later page means the end was
                                // reached, so only a toast appears and the loaded rows stay.
                                if (page == 0) {
                                    leibiao_kong.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtil.tsUtil("没有内容要加载了！");
                                }
                            }
                            adapter.notifyDataSetChanged();
                            springView.onFinishFreshAndLoad();
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                            springView.onFinishFreshAndLoad();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        shouye_loading.setVisibility(View.GONE);
                        ToastUtil.tsUtil("获取列表失败！");
                        springView.onFinishFreshAndLoad();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each sort tab stores its key in paixu, resets all four labels to lightblack, marks its
        // own label red and calls shuaXin, so the list restarts from page 0 under the new order.
        switch (v.getId()) {
            case R.id.Bar_back:
                finish();
                break;
            case R.id.lin_product_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.fenlei_zonghe:
                paixu = "updateTime";
                initYanse();
                unity_product_paixu.setTextColor(getResources().getColor(R.color.red));
                shuaXin();
                break;
            case R.id.fenlei_jifen:
                paixu = "price";
                initYanse();
                unity_product_jifeng.setTextColor(getResources().getColor(R.color.red));
                shuaXin();
                break;
            case R.id.fenlei_xiaoliang:
                paixu = "sales";
                initYanse();
                unity_product_xiaoliang.setTextColor(getResources().getColor(R.color.red));
                shuaXin();
                break;
            case R.id.fenlei_zuixin:
                paixu = "createTime";
                initYanse();
                unity_product_zuixing.setTextColor(getResources().getColor(R.color.red));
                shuaXin();
                break;
        }
    }

    /**
     * Sets all four sort labels back to lightblack so that only the tab chosen afterwards shows
     * red.
     */
    private void initYanse() {
        unity_product_paixu.setTextColor(getResources().getColor(R.color.lightblack));
        unity_product_jifeng.setTextColor(getResources().getColor(R.color.lightblack));
        unity_product_xiaoliang.setTextColor(getResources().getColor(R.color.lightblack));
        unity_product_zuixing.setTextColor(getResources().getColor(R.color.lightblack));
    }

    private void initView() {
        leibiao_kong = (LinearLayout) findViewById(R.id.leibiao_kong);
        fenlei_fenlei = (LinearLayout) findViewById(R.id.fenlei_fenlei);
        shouye_loading = (LinearLayout) findViewById(R.id.shouye_loading);
        unity_product_paixu = (TextView) findViewById(R.id.unity_product_paixu);
        unity_product_jifeng = (TextView) findViewById(R.id.unity_product_jifeng);
        unity_product_xiaoliang = (TextView) findViewById(R.id.unity_product_xiaoliang);
        unity_product_zuixing = (TextView) findViewById(R.id.unity_product_zuixing);
        lin_product_search = (LinearLayout) findViewById(R.id.lin_product_search);
        fenlei_zonghe = (LinearLayout) findViewById(R.id.fenlei_zonghe);
        fenlei_jifen = (LinearLayout) findViewById(R.id.fenlei_jifen);
        fenlei_xiaoliang = (LinearLayout) findViewById(R.id.fenlei_xiaoliang);
        fenlei_zuixin = (LinearLayout) findViewById(R.id.fenlei_zuixin);
        springView = (SpringView) findViewById(R.id.springview);
        feilei_listview = (ListView) findViewById(R.id.feilei_listview);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_back.setOnClickListener(this);
        lin_product_search.setOnClickListener(this);
        fenlei_zonghe.setOnClickListener(this);
        fenlei_jifen.setOnClickListener(this);
        fenlei_xiaoliang.setOnClickListener(this);
        fenlei_zuixin.setOnClickListener(this);
        mlist = new ArrayList<>();
        adapter = new FenleiLianBiaoAdapter(FenLeiLianBiaoActivity.this, mlist);
        feilei_listview.setAdapter(adapter);
        // The id extra comes from the Product at the tapped position in mlist, which is why mlist
        // and the adapter rows must match.
        feilei_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FenLeiLianBiaoActivity.this, ShangPinXiangQinActivity.class);
                intent.putExtra("id", mlist.get(position).getId().toString());
                startActivity(intent);
            }
        });
        // Only category mode gets refresh and load-more handling and the default header and
        // footer; in recommended mode no listener is set.
        if (getIntent().getStringExtra("sb").equals("1")) {
            springView.setListener(new SpringView.OnFreshListener() {
                @Override
                public void onRefresh() {
                    shuaXin();
                }

                @Override
                public void onLoadmore() {
                    // The page number goes up before the fetch, so the next page's items are
                    // appended after those already shown.
                    page++;
                    initData();
                }
            });
            springView.setHeader(new DefaultHeader(this));
            springView.setFooter(new DefaultFooter(this));
        }
    }

    /**
     * The list is cleared and page reset before fetching, so the response fills an empty list from
     * page 0 instead of adding to old results.
     */
    private void shuaXin() {
        mlist.clear();
        page = 0;
        initData();
    }
}
