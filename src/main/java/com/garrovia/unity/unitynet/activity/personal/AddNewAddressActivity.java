/*
 * Lets the user enter or edit a delivery address and save it to the server. onCreate binds the
 * views and fills them from any Intent extras, which carry an existing address id and its fields.
 * It then calls liandong, which fetches the province/city/county tree and builds three parallel
 * lists that drive a three-level picker. Picking an area writes the joined names into the area
 * field and stores the three indexes. On submit, addNewAddress finds the area text in those lists
 * again to recover the indexes, then posts the address with the stored token and user id; a
 * successful save sets result code 20 and closes the page.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.ProvinceBean;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新地址的页面
 */

public class AddNewAddressActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mActionbar_title;
    private EditText mEd_newaddress_name;
    private EditText mEd_newaddress_number;
    private TextView mTv_newaddress_area;
    private EditText mEd_newaddress_clear;
    private Button mTv_newaddress_finish;
    /**
     * Indexes into options1Items, options2Items and options3Items for the chosen province, city
     * and county. They are set by the picker and again by the lookup in addNewAddress, and are 0
     * until then.
     */
    int postion1;
    int postion2;
    int postion3;
    private boolean checked;
    private SharedPreferences sharedPreferences;
    private OptionsPickerView opv;
    /**
     * The three lists run in parallel: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the counties of city j in that province. They stay empty
     * until the area request succeeds.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    OptionsPickerView pvOptions;
    View vMasker;
    /**
     * Server id of the address being edited, sent with every save; it is empty for a new address
     * and is replaced by the id extra when a Bundle is passed.
     */
    private String id = "";

    /**
     * Finds the views, registers click handling and pre-fills the form; it must run after
     * setContentView so findViewById can see the layout.
     */
    private void bindViews() {
        setResult(0);       //将码设为默认码

        vMasker = findViewById(R.id.vMasker);
        checked = false;
        sharedPreferences = getSharedPreferences("unitynet", Context.MODE_PRIVATE);

        mBack = (ImageView) findViewById(R.id.forget_left_back);
        mActionbar_title = (TextView) findViewById(R.id.actionbar_title);
        mEd_newaddress_name = (EditText) findViewById(R.id.ed_newaddress_name);
        mEd_newaddress_number = (EditText) findViewById(R.id.ed_newaddress_number);
        mTv_newaddress_area = (TextView) findViewById(R.id.tv_newaddress_area);
        mEd_newaddress_clear = (EditText) findViewById(R.id.ed_newaddress_clear);
        mTv_newaddress_finish = (Button) findViewById(R.id.tv_newaddress_finish);

        mBack.setOnClickListener(this);
        mTv_newaddress_finish.setOnClickListener(this);
        // Until the area list loads, taps on the area field reach onClick, which has no case for
        // it, so nothing opens; liandong later swaps in a listener that shows the picker.
        mTv_newaddress_area.setOnClickListener(this);

        //接收传过来的数据
        Bundle bundle = getIntent().getExtras();
        // Extras are present when an existing address is opened for editing; the four fields are
        // shown as given, and the id is kept for the save request.
        if (bundle != null) {
            id = bundle.getString("id");
            mEd_newaddress_name.setText(bundle.getString("receiver"));
            mEd_newaddress_number.setText(bundle.getString("phoneNum"));
            mTv_newaddress_area.setText(bundle.getString("area"));
            mEd_newaddress_clear.setText(bundle.getString("address"));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        ActivityCollector.addActivity(this);
        // bindViews must come before liandong, since the area request's callback uses
        // mTv_newaddress_area and vMasker.
        bindViews();
        liandong();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_left_back:
                //返回上一页面
                this.finish();
                break;
            case R.id.tv_newaddress_finish:
                //完成按钮  保存  进行网络请求操作 进行联网操作采集数据保存
                addNewAddress();
                break;
        }
    }

    /**
     * 进行联网请求操作采集数据保存
     */
    private void addNewAddress() {
        Log.e("2312", sharedPreferences.getString("id", "") + "");
        Log.e("2312", sharedPreferences.getString("username", "") + "");
        // Name, phone and detail address must be non-blank after trimming. The area field is
        // checked separately, must be non-empty and must not be the literal text null, and each
        // failing case shows the same prompt.
        if (mEd_newaddress_name.getText().toString().trim().isEmpty() ||
                mEd_newaddress_number.getText().toString().trim().isEmpty() ||
                mEd_newaddress_clear.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
        } else if (!mTv_newaddress_area.getText().toString().equals("null") && !mTv_newaddress_area.getText().toString().isEmpty()) {
            //进行联网网络请求
            try {
                // Recovers the picker indexes from the area text by comparing it with every
                // province+city+county concatenation; for example, names A, B and C match the text
                // ABC. There is no break, so the last match wins; with no match, the indexes keep
                // their earlier values, such as those from the picker or the default 0.
                for (int i = 0; i < options1Items.size(); i++) {
                    for (int j = 0; j < options2Items.get(i).size(); j++) {
                        for (int z = 0; z < options3Items.get(i).get(j).size(); z++) {
                            if (mTv_newaddress_area.getText().toString().equals(options1Items.get(i).getPickerViewText() + options2Items.get(i).get(j) + options3Items.get(i).get(j).get(z))) {
                                postion1 = i;
                                postion2 = j;
                                postion3 = z;
                            }
                        }
                    }
                }
                // The indexes pick the province, city and county names to send. If the area lists
                // are still empty, get(0) throws IndexOutOfBoundsException, which is caught below
                // as incomplete input. Free text and area names are URL-encoded before being
                // added, while the phone number is sent as typed.
                OkHttpUtils.post().url("http://203.0.113.10:80/userAddress/saveAddress")
                        .addParams("access_token", sharedPreferences.getString("token", "") + "")
                        .addParams("id", id + "")
                        .addParams("userId", sharedPreferences.getString("id", "") + "")
                        .addParams("name", sharedPreferences.getString("username", "") + "")
                        .addParams("postCode", "")
                        .addParams("address", URLEncoder.encode(mEd_newaddress_clear.getText().toString()) + "")
                        .addParams("receiver", URLEncoder.encode(mEd_newaddress_name.getText().toString()) + "")
                        .addParams("phoneNum", mEd_newaddress_number.getText().toString() + "")
                        .addParams("province", URLEncoder.encode(options1Items.get(postion1).getPickerViewText()))
                        .addParams("city", URLEncoder.encode("" + options2Items.get(postion1).get(postion2)))
                        .addParams("county", URLEncoder.encode(options3Items.get(postion1).get(postion2).get(postion3)))
                        .addParams("isDefault", "on")
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onMySuccess(String result) {
                                try {
                                    // The reply must be a JSON object with a success field, and
                                    // getString throws JSONException if it is missing. Any value
                                    // other than the text true leaves the page open without a
                                    // message.
                                    JSONObject jsonObject = new JSONObject(result);
                                    String success = jsonObject.getString("success");
                                    if (success.equals("true")) {
                                        Toast.makeText(AddNewAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                        // Result code 20 tells the caller that a save happened;
                                        // otherwise the 0 set in bindViews stays.
                                        setResult(20);
                                        AddNewAddressActivity.this.finish();
                                    }
                                } catch (JSONException e) {
                                    ToastUtil.tsjsUtil();
                                }
                            }

                            @Override
                            public void onError(String result) {

                            }
                        });
            } catch (IndexOutOfBoundsException e) {
                // Reached when the area lists are empty or shorter than the stored indexes.
                Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 联动数据接口
     */
    public void liandong() {
        //选项选择器
        pvOptions = new OptionsPickerView<ProvinceBean>(this);
        //创建网络请求获取数据
        OkHttpUtils.get().url("http://203.0.113.10:80/area/all")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            //解析json数据
                            Log.e("re", result + "");
                            // Expected shape: dataList holds provinces, each with areaName and a
                            // city array, and each city has areaName and a country array of
                            // counties with areaName. getJSONArray throws if an array is missing,
                            // so one bad entry stops the parse and leaves earlier entries in the
                            // lists.
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("dataList");

                            //逐级解析省市县数据
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject01 = jsonArray.getJSONObject(i);
                                // Only areaName comes from the server; the other constructor
                                // arguments are the same fixed values for every province.
                                options1Items.add(new ProvinceBean(0, jsonObject01.optString("areaName"), "广东省，以岭南东道、广南东路得名", "其他数据"));
                                JSONArray jsonArray01 = jsonObject01.getJSONArray("city");
                                //市级集合
                                ArrayList<String> options2Items_01 = new ArrayList<>();

                                //县级集合
                                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();

                                for (int j = 0; j < jsonArray01.length(); j++) {
                                    JSONObject jsonObject02 = jsonArray01.getJSONObject(j);
                                    options2Items_01.add(jsonObject02.optString("areaName"));
                                    JSONArray jsonArray02 = jsonObject02.getJSONArray("country");
                                    //县级集合3
                                    ArrayList<String> options3Items_01_01 = new ArrayList<>();
                                    for (int z = 0; z < jsonArray02.length(); z++) {
                                        JSONObject jsonObject03 = jsonArray02.getJSONObject(z);
                                        options3Items_01_01.add(jsonObject03.optString("areaName"));
                                    }
                                    // Each city's county list is added in the same order as the
                                    // city name, which keeps index j aligned across options2Items
                                    // and options3Items.
                                    options3Items_01.add(options3Items_01_01);
                                }
                                // Both per-province lists are appended once per province, so index
                                // i lines up with options1Items.
                                options3Items.add(options3Items_01);

                                options2Items.add(options2Items_01);
                            }

                            //三级联动效果
                            pvOptions.setPicker(options1Items, options2Items, options3Items, true);
                            //设置标题
                            pvOptions.setTitle("选择城市");
                            //设置是否循环滚动
                            pvOptions.setCyclic(false, false, false);
                            //监听确定选择按钮
                            pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3) {
                                    //返回的分别是三个级别的选中位置

                                    postion1 = options1;
                                    postion2 = options2;
                                    postion3 = options3;
                                    // The confirmed indexes are kept for addNewAddress, which
                                    // still re-derives them from the area text before posting.
                                    checked = true;


                                    //拼接选中的省市县名称
                                    String tx = options1Items.get(options1).getPickerViewText()
                                            + options2Items.get(options1).get(options2)
                                            + options3Items.get(options1).get(options2).get(options3);

                                    // Shows the joined names, for example A+B+C as ABC, which is
                                    // the same form the lookup in addNewAddress compares against.
                                    mTv_newaddress_area.setText(tx);
                                    // The masking view is hidden once a choice is confirmed.
                                    vMasker.setVisibility(View.GONE);
                                }
                            });
                            //点击弹出选项选择器
                            mTv_newaddress_area.setOnClickListener(new View.OnClickListener() {


                                // This listener replaces the one set in bindViews, so from now on
                                // a tap on the area field opens the picker.
                                @Override
                                public void onClick(View v) {
                                    pvOptions.show();
                                }
                            });


                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                    }
                });

    }


}
