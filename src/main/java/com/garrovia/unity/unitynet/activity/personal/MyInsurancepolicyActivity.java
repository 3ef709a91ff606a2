/*
 * Insurance-policy screen: binds a back button, three header text views and a list whose
 * MyInsurancePolicyAdapter wraps a list created empty in bindViews. onCreate opens the "unitynet"
 * preferences, binds the views and shows a toast saying the policy list is empty. getData sends
 * the stored token and username to the insurance endpoint and passes the response body to a
 * MyStringCallback.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.adapter.MyInsurancePolicyAdapter;
import com.garrovia.unity.unitynet.bean.MyInsurancePolicy;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInsurancepolicyActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mBack;
    private TextView mTv_claims_name,mTv_claims_num,mTv_claims_time;
    private SimpleListView mLv_claims_list;
    private List<MyInsurancePolicy> insurancePolicyList;
    private MyInsurancePolicyAdapter claimsAdapter;
    /**
     * Opened in onCreate before bindViews, so it is set by the time getData reads the token and
     * username.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Creates the list before the adapter that wraps it. The three header text views are looked up
     * but get no text here.
     */
    public void bindViews(){
        insurancePolicyList = new ArrayList<>();
        mBack = (ImageView) findViewById(R.id.register_left_back);
        mTv_claims_name = (TextView) findViewById(R.id.tv_claims_name);
        mTv_claims_num = (TextView) findViewById(R.id.tv_claims_num);
        mTv_claims_time = (TextView) findViewById(R.id.tv_claims_time);
        mLv_claims_list = (SimpleListView) findViewById(R.id.lv_claims_list);
        claimsAdapter = new MyInsurancePolicyAdapter(this,insurancePolicyList);
        mLv_claims_list.setAdapter(claimsAdapter);
        mBack.setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurancepolicy);
        ActivityCollector.addActivity(this);
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        bindViews();
        // Shown every time the screen is created, whatever the data.
        ToastUtil.tsUtil("保单为空哦！");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_left_back:
                finish();
                break;
        }
    }

    /**
     * Reads the token and username at call time, with "" as the default when either is absent. The
     * request is asynchronous, so its callback runs later.
     */
    public void getData(){
        OkHttpUtils.get().url("http://203.0.113.10:80/insurance/my_insurance")
                .addParams("access_token", ""+sharedPreferences.getString("token", "") )
                .addParams("username", ""+sharedPreferences.getString("username", ""))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when the key is absent, and the catch
                            // below handles that case.
                            String username = jsonObject.getString("");
                        } catch (JSONException e) {
                            // Any parse failure, including a body that is not JSON, shows the
                            // shared ToastUtil.tsjsUtil message.
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
        // Runs right after the request is queued, before any response, because execute returns
        // without waiting.
        claimsAdapter.notifyDataSetChanged();
    }
}
