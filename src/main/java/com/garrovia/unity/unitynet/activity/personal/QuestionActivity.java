/*
 * Shows the pages of one common-question group in a SimpleListView. onCreate binds the views and
 * creates an empty page list that it hands to NormalQuestion2Adapter, then calls getData, which
 * fetches all question groups using the stored token. Parsing fills that same list in place and
 * then notifies the adapter, so the list must exist before the request and must never be replaced.
 * Only the group whose index matches the "position" intent extra adds pages.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.adapter.NormalQuestion2Adapter;
import com.garrovia.unity.unitynet.bean.QuestionBean;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题，引用的simplelistview控件
 */
public class QuestionActivity extends AppCompatActivity {

    private ImageView mBack;
    private TextView mActionbar_title;
    private List<QuestionBean> questionBeanList;
    private List<QuestionBean.PagesBean> pagesBeenList;
    private NormalQuestion2Adapter adapter;
    private SimpleListView mLv_normalquestion_listview2;
    private SharedPreferences sharedPreferences;

    /**
     * 绑定控件
     */
        private void bindViews() {
            // getData reads the token from these preferences, so bindViews must run before
            // getData.
            sharedPreferences=getSharedPreferences("unitynet", Context.MODE_PRIVATE);
            mBack = (ImageView) findViewById(R.id.forget_left_back);
            mActionbar_title = (TextView) findViewById(R.id.actionbar_title);

            mLv_normalquestion_listview2 = (SimpleListView) findViewById(R.id.lv_normalquestion_listview2);
            //设置点击事件
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        bindViews();
        questionBeanList = new ArrayList<>();
        pagesBeenList=new ArrayList<>();
        // The adapter keeps this exact list instance. getData appends to it instead of assigning a
        // new list, so notifyDataSetChanged shows the new rows.
        adapter = new NormalQuestion2Adapter(this,pagesBeenList);
        mLv_normalquestion_listview2.setAdapter(adapter);
        getData();
    }


    /**
     * Expects a JSON body with a dataList array. Each item has a content string and a pages array
     * of objects that each carry content.
     */
    public void getData() {
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/personalAdmin/questionapp")
                .addParams("access_token", sharedPreferences.getString("token",""))
                .build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    JSONArray array=object.getJSONArray("dataList");
                    for (int i=0;i<array.length();i++){
                        QuestionBean questionBean=new QuestionBean();
                        JSONObject object1=array.getJSONObject(i);
                        questionBean.setContent(object1.getString("content"));
                        JSONArray pages=object1.getJSONArray("pages");
                        // The loop condition compares the group index, as text, with the position
                        // extra, so only the matching group has its pages collected. For example,
                        // with position "1", group 0 adds nothing and group 1 adds all its pages.
                        // A missing extra matches no group and leaves the list empty.
                        for (int j=0;j<pages.length()&&(""+i).equals(getIntent().getStringExtra("position"));j++){
                            JSONObject object2=pages.getJSONObject(j);
                            QuestionBean.PagesBean pagesBean=questionBean.new PagesBean();
                            pagesBean.setContent(object2.getString("content"));
                            pagesBeenList.add(pagesBean);
                        }
                        // Every QuestionBean receives the same shared list, which holds only the
                        // matched group's pages.
                        questionBean.setPages(pagesBeenList);
                        questionBeanList.add(questionBean);
                        Log.e("", "0.0"+questionBeanList.size());
                    }
                    // This runs once, after all groups are parsed. A JSONException part way
                    // through shows the toast instead, so any rows already added are not
                    // refreshed.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    ToastUtil.tsjsUtil();
                }
            }

            // Request failures do nothing here, so the list stays as it was.
            @Override
            public void onError(String response) {

            }
        });
    }
}
