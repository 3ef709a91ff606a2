/*
 * City picker. It downloads the whole area tree, flattens the "city" arrays of every top-level
 * entry into one list, and shows that list. A tap stores the chosen city under "city" and closes
 * the screen. Taps index cityList directly, because the adapter is built over that same list.
 */
package com.garrovia.unity.unitynet.location.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//选择城市界面: the cities of the area tree; the chosen one is stored where the callers read it back
public class LocationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout Bar_back;
    private TextView Bar_name;
    private ListView location_list;
    /**
     * Filled once by getCity. Its positions match the list rows, which onItemClick relies on.
     */
    private List<String> cityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initView();
        // Starts the download right after the views exist. The list stays empty until the response
        // arrives.
        getCity();
    }

    @Override
    public void onClick(View view) {
        // Only the back bar is handled.
        switch (view.getId()) {
            case R.id.Bar_back:
                finish();
                break;
        }
    }

    private void initView() {
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);
        location_list = (ListView) findViewById(R.id.location_list);
        Bar_back.setOnClickListener(this);
        location_list.setOnItemClickListener(this);
        Bar_name.setText("选择城市");
    }

    //省市县数据, only the cities are listed
    private void getCity() {
        OkHttpUtils.get().url("http://203.0.113.10:80/area/all")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // Expects dataList as an array of objects, each with a "city" array of
                            // objects carrying "areaName".
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("dataList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray city = jsonArray.getJSONObject(i).getJSONArray("city");
                                for (int j = 0; j < city.length(); j++) {
                                    // optString gives "" for a city without areaName, so the row
                                    // is still added and the positions stay aligned.
                                    cityList.add(city.getJSONObject(j).optString("areaName"));
                                }
                            }
                            // Set once, after every city is collected. A missing key makes the
                            // parse throw before this line, so no list is shown.
                            location_list.setAdapter(new ArrayAdapter<>(LocationActivity.this,
                                    android.R.layout.simple_list_item_1, cityList));
                        } catch (JSONException e) {
                            // Reached when dataList or a city array is missing, or when the body
                            // is not JSON.
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                    }
                });
    }

    // Written to both stores like IntegraFragmemt.logMsg, so IntegraFragmemt, PhysicalStoreFragment
    // and BDFWMainActivity read the chosen city.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the ArrayAdapter over cityList, so it is a valid index into it.
        String city = cityList.get(position);
        SharedPreferencesUtil.getInstance().set("city", city);
        getSharedPreferences("unitynet", Context.MODE_PRIVATE).edit().putString("city", city).commit();
        finish();
    }
}
