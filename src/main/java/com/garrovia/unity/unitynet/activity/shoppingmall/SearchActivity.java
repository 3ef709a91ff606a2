/*
 * Searches products by typed text and shows the matches in a grid. Tapping the search button with
 * non-empty text calls getData, which clears the shared result list and sends a GET with the text
 * as q. Each item of the response's dataList.content becomes a UserSearch, and the grid gets a new
 * UserSearchAdapter over that same list. Tapping a grid cell opens the product detail screen with
 * that cell's id.
 */
package com.garrovia.unity.unitynet.activity.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.adapter.UserSearchAdapter;
import com.garrovia.unity.unitynet.bean.UserSearch;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShangPinXiangQinActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {
    private MyGridView mGr_search_list;
    private UserSearchAdapter adapter;
    /**
     * A single list instance, created once in onCreate and cleared and refilled on each search,
     * read by both the adapter and the grid click listener.
     */
    private List<UserSearch> userSearchList;
    TextView mTv_search_sousuo;
    EditText mTv_serach_desc;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActivityCollector.addActivity(this);
        userSearchList = new ArrayList<>();
        back = (ImageView) findViewById(R.id.forget_left_back);
        mGr_search_list = (MyGridView) findViewById(R.id.gr_search_list);
        mTv_search_sousuo = (TextView) findViewById(R.id.shousuo);
        mTv_serach_desc = (EditText) findViewById(R.id.ed_search_desc);
        mTv_search_sousuo.setOnClickListener(this);
        back.setOnClickListener(this);
        mGr_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, ShangPinXiangQinActivity.class);
                // The grid has no header, so position indexes the list directly; the int id is
                // sent as a string extra, for example 42 becomes "42".
                intent.putExtra("id", "" + userSearchList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    public void getData() {
        Log.e("23457", mTv_serach_desc.getText().toString() + "");
        // Clearing and notifying before the request empties the grid at once, so old results are
        // not shown while waiting.
        userSearchList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        OkHttpUtils
                .get()
                .url("http://www.shop.example/admin/product/search_product")
                .addParams("q", mTv_serach_desc.getText().toString() + "")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String success = jsonObject.optString("success");
                            // When success is not "true", nothing is shown and the grid stays
                            // empty from the earlier clear.
                            if (success.equals("true")) {
                                JSONObject dataList = jsonObject.getJSONObject("dataList");
                                JSONArray content = dataList.getJSONArray("content");
                                // An empty result shows the no-content toast instead of building
                                // an adapter.
                                if (content.length() != 0) {
                                    for (int i = 0; i < content.length(); i++) {
                                        JSONObject jsonObject1 = content.getJSONObject(i);
                                        UserSearch userSearch = new UserSearch();

                                        // optInt returns 0 when id is missing or not numeric.
                                        int id = jsonObject1.optInt("id");
                                        String productName = jsonObject1.optString("productName");
                                        String type = jsonObject1.optString("type");
                                        String picHeadImg = jsonObject1.optString("picHeadImg");
                                        // The sales field is stored in the viewNum property.
                                        String viewNum = jsonObject1.optString("sales");
                                        Lg.e(jsonObject1.optString("sales"));
                                        userSearch.setViewNum(viewNum);
                                        // optInt truncates a decimal price, for example 12.5
                                        // becomes 12.
                                        userSearch.setPrice(jsonObject1.optInt("price"));
                                        userSearch.setId(id);
                                        userSearch.setProductName(productName);
                                        userSearch.setType(type);
                                        userSearch.setPicHeadImg(picHeadImg);
                                        userSearchList.add(userSearch);
                                    }
                                    // A new adapter is made per successful search, but it wraps
                                    // the same userSearchList, so the click listener still indexes
                                    // the shown data.
                                    adapter = new UserSearchAdapter(SearchActivity.this, userSearchList);
                                    mGr_search_list.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(SearchActivity.this, "暂无搜索内容", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (JSONException e) {
                            // JSON parse failures go to the shared ToastUtil helper rather than
                            // being logged here.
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
        switch (v.getId()) {
            case R.id.shousuo:
                // Blocks empty input with a toast, so only non-empty text reaches getData.
                if (!mTv_serach_desc.getText().toString().isEmpty()) {
                    getData();
                } else {
                    Toast.makeText(this, "搜索内容不为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.forget_left_back:
                finish();
                break;
        }
    }
}
