/*
 * Shows a list of local services that starts empty and is refreshed after one network request.
 * onCreate inflates the layout, then bindViews creates the backing list and adapter, looks up the
 * header and list views, and registers this activity as their click listener. getData then issues
 * a GET request. Its success callback parses the reply as JSON and tells the adapter to redraw,
 * and a parse failure shows a toast through ToastUtil.
 */
package com.garrovia.unity.unitynet.activity.localservice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.adapter.MyLocalServiceAdapter;
import com.garrovia.unity.unitynet.bean.LocalServiceBean;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalServiceActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mActionbar_title;
    private TextView mTv_localservice_catagroy;
    private TextView mTv_localservice_sort;
    private TextView mTv_localservice_area;
    private SimpleListView mLv_localservice_list_product;
    /**
     * Backing list handed to MyLocalServiceAdapter in bindViews; it is empty when the adapter is
     * created.
     */
    private List<LocalServiceBean> localList;
    private MyLocalServiceAdapter adapter;

    /**
     * Must run after setContentView, because findViewById searches the layout inflated there; the
     * adapter is built first so it exists when it is attached below.
     */
    private void bindViews() {
        localList = new ArrayList<>();
        adapter = new MyLocalServiceAdapter(this, localList);
        mBack = (ImageView) findViewById(R.id.forget_left_back);
        mActionbar_title = (TextView) findViewById(R.id.actionbar_title);
        mTv_localservice_catagroy = (TextView) findViewById(R.id.tv_localservice_catagroy);
        mTv_localservice_sort = (TextView) findViewById(R.id.tv_localservice_sort);
        mTv_localservice_area = (TextView) findViewById(R.id.tv_localservice_area);
        mLv_localservice_list_product = (SimpleListView) findViewById(R.id.lv_localservice_list_product);

        // Attached before any data arrives, so the list is shown empty until getData's callback
        // redraws it.
        mLv_localservice_list_product.setAdapter(adapter);

        //点击事件
        mBack.setOnClickListener(this);
        mTv_localservice_catagroy.setOnClickListener(this);
        mTv_localservice_sort.setOnClickListener(this);
        mTv_localservice_area.setOnClickListener(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_service);
        // bindViews has to come before getData so the adapter field is set by the time the
        // request's callback calls notifyDataSetChanged.
        bindViews();
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow's id is matched; clicks on the category, sort or area views fall
        // through the switch with no effect.
        switch (v.getId()) {
            case R.id.forget_left_back:
                finish();
                break;
        }
    }

    public void getData() {
        OkHttpUtils.get().url("http://203.0.113.10:80/admin/personalAdmin/changestatusapp").build().execute(new MyStringCallback() {
            @Override
            public void onError(String result) {
            }

            @Override
            public void onMySuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("success").equals("true")) {
                    }
                    // Redraws the list from the adapter's current data after the reply has been
                    // parsed.
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // Reached only when the reply is not valid JSON, in which case the adapter is
                    // not notified.
                    ToastUtil.tsjsUtil();
                }

            }
        });
    }
}
