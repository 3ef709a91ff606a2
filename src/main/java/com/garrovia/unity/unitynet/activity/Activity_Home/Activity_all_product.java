/*
 * Shows a two-level product category browser: a left list of top-level categories and a right list
 * of the subcategories of whichever one was tapped. onCreate picks one of two category endpoints
 * from the "type" extra. initDatas parses that response into mList and the parallel towList, then
 * chains getBDService, which adds the "本地服务" subcategories. The left adapter is set only after
 * both requests succeed, so taps always find filled lists. A subcategory tap opens either
 * BDFWMainActivity or FenLeiLianBiaoActivity, depending on the tapped top-level name.
 */
package com.garrovia.unity.unitynet.activity.Activity_Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.BDFWMainActivity;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.adapter.All_products_abatder;
import com.garrovia.unity.unitynet.adapter.All_products_abatder_two;
import com.garrovia.unity.unitynet.bean.One_text;
import com.garrovia.unity.unitynet.bean.One_text_image;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.FenLeiLianBiaoActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_all_product extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private ListView mListView2;
    private All_products_abatder mAdapter;
    private All_products_abatder_two mAdapter2;
    /**
     * Top-level rows; index i here pairs with index i in towList.
     */
    private List<One_text_image> mList;
    /**
     * Scratch list, replaced for each top-level entry and again in getBDService before being added
     * to towList.
     */
    private List<One_text> mList2;
    TextView Bar_name;
    /**
     * Subcategory lists kept in the same order as mList, so a left-list position also selects its
     * right-list contents.
     */
    private List<List<One_text>> towList;
    private LinearLayout Bar_back;
    One_text bean2;
    /**
     * Name of the last tapped top-level category; it decides where a subcategory tap navigates.
     */
    private String fatherName;

    private Intent intent = null;

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_all_products);

        ActivityCollector.addActivity(this);

        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);

        mListView = (ListView) findViewById(R.id.mListView);
        mListView2 = (ListView) findViewById(R.id.mListView2);
        Bar_name = (TextView) findViewById(R.id.Bar_name);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bar_name.setText("全部产品");


        // An extra equal to "integra" loads the first category endpoint; any other value loads the
        // second.
        if (getIntent().getStringExtra("type").equals("integra")) {
            initDatas("http://203.0.113.10:80/catagory/all");
        } else {
            initDatas("http://203.0.113.10:80/catagory/alltwo");
        }

        setListener();
    }

    private void initDatas(String url) {

        DialogUtil.dialogShow(this);

        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            // Stays true unless the server already returns a "本地服务" category, in
                            // which case no placeholder row is appended.
                            boolean addLocalService = true;
                            JSONObject object = new JSONObject(result);
                            JSONArray jsonArray = object.getJSONArray("dataList");

                            mList = new ArrayList<One_text_image>();
                            towList = new ArrayList<List<One_text>>();

                            for (int i = 0; i < jsonArray.length(); i++) {//取出第一层id名字

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String name = jsonObject.optString("name");
                                String id = jsonObject.optString("id");
                                String image = jsonObject.optString("image");

                                mList2 = new ArrayList<One_text>();
                                // getJSONArray throws when "second" is missing, which reaches the
                                // catch below and closes the screen.
                                JSONArray jsonArray1 = jsonObject.getJSONArray("second");
                                for (int j = 0; j < jsonArray1.length(); j++) {//取出第二层id名字

                                    JSONObject object1 = jsonArray1.getJSONObject(j);
                                    String parentId = object1.optString("parentId");
                                    String uname = object1.optString("name");
                                    String ide = object1.optString("id");

                                    bean2 = new One_text();
                                    bean2.setText(uname);
                                    // The subcategory's parentId goes into id and its own id into
                                    // ide; navigation later reads only ide.
                                    bean2.setId(parentId);
                                    bean2.setIde(ide);
                                    mList2.add(bean2);
                                }
                                // Adding the sub-list before the top-level bean keeps both lists
                                // the same length after each pass.
                                towList.add(mList2);
                                One_text_image bean = new One_text_image();
                                bean.setText1(name);
                                bean.setImage(image);
                                bean.setIde(id);
                                mList.add(bean);
                                if (name.equals("本地服务"))
                                    addLocalService = false;

                            }

                            // Example: five server categories without "本地服务" leave mList at six
                            // rows and towList at five lists; getBDService then adds the sixth
                            // list, so index 5 maps to the local-service subcategories.
                            if (addLocalService) {
                                One_text_image one_text_image = new One_text_image();
                                one_text_image.setImage("imageFiles/2016/06/29/16/46ee4c0a-5472-4b10-9804-215ce3b457fe.jpg");
                                one_text_image.setText1("本地服务");
                                mList.add(one_text_image);
                            }
                            // Called only after a successful parse, so towList already exists when
                            // the second response appends to it.
                            getBDService();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("解析错误！！", e.toString());

                            // A malformed response closes the activity rather than showing empty
                            // lists.
                            finish();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        finish();
                    }
                });
    }

    private void getBDService() {
        DialogUtil.dialogShow(this);
        OkHttpUtils.get().url("http://203.0.113.10:80/storeproduct/fw_allcata")
                .tag(this)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();

                        try {

                            JSONObject object = new JSONObject(result);
                            JSONArray jsonArray = object.getJSONArray("dataList");

                            mList2 = new ArrayList<One_text>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject o = jsonArray.getJSONObject(i);
                                String names = o.optString("name");
                                String ide = o.optString("id");

                                bean2 = new One_text();
                                bean2.setText(names);
                                bean2.setIde(ide);
                                mList2.add(bean2);


                            }
                            // Appended last, matching the placeholder row added to mList at the
                            // end of the first parse.
                            towList.add(mList2);
                            // The left list is populated only here, so onItemClick cannot run
                            // before both requests have filled mList and towList.
                            mAdapter = new All_products_abatder(getApplicationContext(), mList);
                            mListView.setAdapter(mAdapter);

                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                            finish();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        ToastUtil.tsUtil("获取列表失败！");
                        finish();
                    }
                });
    }

    private void setListener() {

        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
        try {
            mListView2.setVisibility(View.VISIBLE);
            Bar_name.setText(mList.get(i).getText1());

            fatherName = mList.get(i).getText1();

            // Each tap rebuilds the right adapter and replaces its click listener with one bound
            // to the new i.
            mAdapter2 = new All_products_abatder_two(this, towList.get(i));
            mListView2.setAdapter(mAdapter2);
            mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String ide = towList.get(i).get(position).getIde();

                    // Local-service subcategories open BDFWMainActivity with only the id; other
                    // subcategories use the category product list.
                    if (fatherName.equals("本地服务")) {
                        Intent intent = new Intent(Activity_all_product.this,
                                BDFWMainActivity.class);
                        intent.putExtra("id", towList.get(i).get(position).getIde() + "");
                        startActivity(intent);
                    } else {
                        // 存入二级分类id值
                        sharedPreferences.edit().putString("jobi", "分类商品").commit();
                        sharedPreferences.edit().putString("cataId", ide).commit();

                        intent = new Intent(getApplicationContext(), FenLeiLianBiaoActivity.class);
                        intent.putExtra("cataId", "" + ide);//id
                        // The "sb" extra is always "1" on this path.
                        intent.putExtra("sb", "1");
                        startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity, so initDatas and getBDService
        // callbacks do not touch a finished screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
