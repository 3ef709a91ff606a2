/*
 * Loads frequently asked questions, each with its own list of page texts, and shows them in a
 * SimpleListView through NormalQuestionAdapter. Tapping a row opens QuestionActivity with that
 * row's position. bindViews passes the same questionBeanList object to the adapter, so getData
 * fills it in place and then only calls notifyDataSetChanged. onCreate runs bindViews before
 * getData because the response handler writes into those objects.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.adapter.NormalQuestionAdapter;
import com.garrovia.unity.unitynet.base.BaseActivity;
import com.garrovia.unity.unitynet.bean.QuestionBean;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalQusetionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView mBack;
    private SharedPreferences sharedPreferences;
    private SimpleListView simpleListView;
    private NormalQuestionAdapter adapter;
    private List<QuestionBean> questionBeanList;
    /**
     * Reassigned for each parsed question, so after loading it only refers to the last question's
     * pages.
     */
    private List<QuestionBean.PagesBean> pagesBeenList;
    @Override
    public void bindViews() {
        questionBeanList = new ArrayList<>();
        pagesBeenList = new ArrayList<>();
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        mBack = (ImageView) findViewById(R.id.register_left_back);
        // Passing this to the back arrow relies on the base class implementing
        // View.OnClickListener, whose onClick is overridden below.
        mBack.setOnClickListener(this);
        simpleListView = (SimpleListView) findViewById(R.id.lv_normalquestion_listview);
        adapter = new NormalQuestionAdapter(this, questionBeanList);
        simpleListView.setAdapter(adapter);
        simpleListView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_qusetion);
        bindViews();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_left_back:
                finish();
                break;

        }
    }

    @Override
    public void getData() {

        // Only the stored token is sent; a missing token is sent as an empty string.
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/personalAdmin/questionapp").
                addParams("access_token", sharedPreferences.getString("token", "") + "").build().
                execute(new StringCallback() {
                    // Network failures are ignored, and the list stays as it was.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            // Here dataList is an array, and each element has a content string and
                            // a pages array. A missing key throws, and questions already added
                            // stay in the list, but the adapter is not notified.
                            JSONArray array = object.getJSONArray("dataList");
                            for (int i = 0; i < array.length(); i++) {
                                QuestionBean questionBean = new QuestionBean();
                                JSONObject object1 = array.getJSONObject(i);
                                questionBean.setContent(object1.getString("content"));
                                JSONArray array1 = object1.getJSONArray("pages");
                                // Each question keeps its own list of pages
                                pagesBeenList = new ArrayList<>();
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject object2 = array1.getJSONObject(j);
                                    // PagesBean is an inner class, so it has to be created through
                                    // the owning questionBean instance.
                                    QuestionBean.PagesBean pagesBean = questionBean.new PagesBean();
                                    pagesBean.setContent(object2.getString("content"));
                                    pagesBeenList.add(pagesBean);
                                }
                                // Because each question gets a fresh list, pages never carry over.
                                // Questions with 2 and 3 pages end with lists of sizes 2 and 3,
                                // not 2 and 5.
                                questionBean.setPages(pagesBeenList);
                                questionBeanList.add(questionBean);
                                Log.e("", "0.0" + questionBeanList.size());
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException E) {
                            ToastUtil.tsjsUtil();
                        }
                    }
                });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, QuestionActivity.class);
        // The position is sent as text; tapping the third row sends "2". QuestionActivity gets
        // only this index, not the question data.
        intent.putExtra("position", position + "");
        startActivity(intent);
    }
}
