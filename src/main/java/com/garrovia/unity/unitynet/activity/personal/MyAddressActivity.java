/*
 * Shows the signed-in user's saved delivery addresses in a list and lets the user edit one, add
 * one, mark one as default, or pick one for a calling screen. getData reads the token and username
 * from the "unitynet" preferences, requests the address list, turns each entry of "dataList" into
 * a UserAddress and appends it to userAddressList. The inner adapter reads that same list
 * directly, so the list view only redraws after notifyDataSetChanged. Picking a row (enabled only
 * when the "code" extra is 2) and a successful set-default both copy the row's fields into
 * SharedPreferencesUtil. A result code of 20 from the add/edit screen clears the list and fetches
 * it again.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.UserAddress;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.Activity_URl;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private ImageView mBack;
    private SimpleListView mLv_myaddress_list;
    private UserAddressAdapter addressAdapter;
    /**
     * The one list shared by getData, the adapter and the click handlers; list-view positions
     * index straight into it.
     */
    private List<UserAddress> userAddressList;
    private TextView mTv_address_addnewaddress;
    private SharedPreferences sharedPreferences;
    /**
     * Filled by getData and reused by setDefaultAddress, so setDefaultAddress depends on getData
     * having run first.
     */
    private String token,username;
    private UserAddress userAddress;
    /**
     * Creates the list and adapter before attaching them, so rows added later by getData reach the
     * list view. It must run after setContentView, because the views are looked up in that layout.
     */
    public void bindViews(){
        userAddressList = new ArrayList<>();
        addressAdapter = new UserAddressAdapter(this,userAddressList);
        mBack = (ImageView) findViewById(R.id.register_left_back);
        mLv_myaddress_list = (SimpleListView) findViewById(R.id.lv_myaddress_list);
        mTv_address_addnewaddress = (TextView) findViewById(R.id.tv_address_addnewaddress);
        mLv_myaddress_list.setAdapter(addressAdapter);
        mBack.setOnClickListener(this);
        mTv_address_addnewaddress.setOnClickListener(this);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        ActivityCollector.addActivity(this);
        // The same private preference file that getData reads from.
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        // This local copy is used only for the login check below; getData reads the token again
        // into the field.
        String token = sharedPreferences.getString("token", "");
        // Result code 0 is returned to the caller unless something later replaces it.
        setResult(0);
        bindViews();
        getData();
        // Callers must pass a numeric "code" string extra, because parseInt throws
        // NumberFormatException on null or on text that is not a number. Only 2 makes rows
        // selectable; any other value leaves only the edit and default buttons active.
        switch (Integer.parseInt(getIntent().getStringExtra("code"))){
            case 2:
                mLv_myaddress_list.setOnItemClickListener(this);
                break;
        }
        // With no stored token, a short prompt asks the user to log in and LoginActivity opens on
        // top, while this screen stays in the back stack.
        if (token.equals("")||token==null){
            Toast.makeText(getApplicationContext(),"请登入您的账户",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(),LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_left_back:
                finish();
                break;
            case R.id.tv_address_addnewaddress:
                Intent intent = new Intent(this,AddNewAddressActivity.class);
                // Request code 0 matches the edit button's launch, and onActivityResult checks
                // only the result code.
                startActivityForResult(intent,0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity_URl.dizhi = "1";
        SharedPreferencesUtil.getInstance().set("addressId",""+userAddressList.get(position).getId());
        SharedPreferencesUtil.getInstance().set("biaoti",userAddressList.get(position).getReceiver());
        SharedPreferencesUtil.getInstance().set("addres",userAddressList.get(position).getProvince()+userAddressList.get(position).getCity()+userAddressList.get(position).getCounty());
        SharedPreferencesUtil.getInstance().set("addres2",userAddressList.get(position).getAddress());
        SharedPreferencesUtil.getInstance().set("phone",userAddressList.get(position).getPhoneNum());
        finish();
    }






    /**
     * Always appends to userAddressList, so callers must clear it first or rows appear twice, as
     * onActivityResult does. The request is asynchronous, so the list fills only when the callback
     * runs.
     */
    public void getData(){
        token = sharedPreferences.getString("token", "");
        username = sharedPreferences.getString("username", "");
        OkHttpUtils.get().url("http://203.0.113.10:80/userAddress/find_address")
                .addParams("access_token", ""+token)
                .addParams("username", username)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response){

                Log.e("result",""+response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getJSONArray throws if "dataList" is missing or not an array, and the catch
                    // then leaves the list unchanged. If a later element is not an object, the
                    // entries already appended stay in the list, but the adapter is not notified.
                    JSONArray array = json.getJSONArray("dataList");
                    for (int i=0;i<array.length();i++){
                        UserAddress userAddress = new UserAddress();
                        JSONObject object = array.getJSONObject(i);
                        // The optLong calls give 0 for a missing or non-numeric field, and the
                        // optString calls give "" for a missing one.
                        userAddress.setId(object.optLong("id"));
                        userAddress.setUserId(object.optLong("userId"));
                        userAddress.setPostCode(object.optString("postCode"));
                        userAddress.setAddress(object.optString("address"));
                        userAddress.setConsignee(object.optString("consignee"));
                        userAddress.setProvinceId(object.optLong("provinceId"));
                        userAddress.setCityId(object.optLong("cityId"));
                        userAddress.setCountyId(object.optLong("countyId"));
                        userAddress.setStatus(object.optString("status"));
                        userAddress.setCreateTime(object.optString("createTime"));
                        userAddress.setUpdateTime(object.optString("updateTime"));
                        userAddress.setProvince(object.optString("province"));
                        userAddress.setCity(object.optString("city"));
                        userAddress.setCounty(object.optString("county"));
                        userAddress.setReceiver(object.optString("receiver"));
                        userAddress.setIsDefault(object.optString("isDefault"));
                        userAddress.setPhoneNum(object.optString("phoneNum"));
                        userAddressList.add(userAddress);
                    }
                    // Notifies once, after the whole loop, so the list view redraws a single time
                    // per response.
                    addressAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Checks only resultCode. 20 covers both add and edit, since both are started with request
     * code 0. The list is cleared before getData because getData appends. This notify runs before
     * the response arrives, so the emptied list shows until the callback notifies again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode){
            case 20:
                userAddressList.clear();
                getData();
                addressAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the id of the row at position, together with the token and username fields set by
     * getData. On success it shows a toast and stores the same five keys as onItemClick, but it
     * neither sets Activity_URl.dizhi nor closes the screen.
     */
    private void setDefaultAddress(final int position) {

                OkHttpUtils.get().url("http://203.0.113.10:80/admin/userAddress/defaultAddressapp")
                .addParams("access_token", ""+token)
                .addParams("id", ""+userAddressList.get(position).getId())
                .addParams("username", username)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response){

                Log.e("result",""+response);
                try {
                    JSONObject json = new JSONObject(response);
                    // optString gives "true" for either a boolean true or the string "true".
                    // Anything else, including a missing key, takes the failure toast.
                    if (json.optString("success").equals("true")){
                        Toast.makeText(MyAddressActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        SharedPreferencesUtil.getInstance().set("addressId",""+userAddressList.get(position).getId());
                        SharedPreferencesUtil.getInstance().set("biaoti",userAddressList.get(position).getReceiver());
                        SharedPreferencesUtil.getInstance().set("addres",userAddressList.get(position).getProvince()+userAddressList.get(position).getCity()+userAddressList.get(position).getCounty());
                        SharedPreferencesUtil.getInstance().set("addres2",userAddressList.get(position).getAddress());
                        SharedPreferencesUtil.getInstance().set("phone",userAddressList.get(position).getPhoneNum());

                        }else{
                        Toast.makeText(MyAddressActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }



    /**
     * Reads the enclosing activity's userAddressList rather than anything passed to the
     * constructor, so every method here sees the list getData fills.
     */
    public class UserAddressAdapter extends BaseAdapter{

        public UserAddressAdapter(Context context, List<UserAddress> list){

        }
        /**
         * Built from the activity context when the adapter is created in bindViews.
         */
        private LayoutInflater mLayoutInflater = LayoutInflater.from(MyAddressActivity.this);
        @Override
        public int getCount() {
            return userAddressList.size() != 0 ? userAddressList.size() : 0;//如果搜索不到，就显示0条
        }

        @Override
        public Object getItem(int position) {
            return userAddressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position. Handlers look up the address through the position,
            // not through this id.
            return position;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserAddressViewHolder holdView = null;
            if(convertView == null)
            {
                holdView = new UserAddressViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.layout_useraddress_item, null);
                holdView.mTv_myaddres_name = (TextView) convertView.findViewById(R.id.tv_myaddres_name);
                holdView.mTv_myaddres_street = (TextView) convertView.findViewById(R.id.tv_myaddres_street);
                holdView.mTv_myaddres_address = (TextView) convertView.findViewById(R.id.tv_myaddres_address);
                holdView.mTv_myaddres_photonum = (TextView) convertView.findViewById(R.id.tv_myaddres_photonum);
                holdView.mTv_myaddres_edit = (TextView) convertView.findViewById(R.id.tv_myaddres_edit);
                holdView.mTv_myaddres_default = (TextView) convertView.findViewById(R.id.tv_myaddres_default);
                convertView.setTag(holdView);
            }else{
                holdView = (UserAddressViewHolder) convertView.getTag();
            }
            holdView.mTv_myaddres_name.setText(userAddressList.get(position).getReceiver());
            String pro = userAddressList.get(position).getProvince();
            String city = userAddressList.get(position).getCity();
            String county = userAddressList.get(position).getCounty();
            String phoneNum = userAddressList.get(position).getPhoneNum();
            // Province, city and county are joined with no separator, the same string that
            // onItemClick stores as addres.
            holdView.mTv_myaddres_street.setText(pro+city+county);
            holdView.mTv_myaddres_address.setText(userAddressList.get(position).getAddress());
            holdView.mTv_myaddres_photonum.setText(userAddressList.get(position).getPhoneNum());

            // Passes the row's values to AddNewAddressActivity as strings, where ""+ turns a null
            // field into "null". It starts with request code 0, so a result of 20 refreshes the
            // list.
            holdView.mTv_myaddres_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyAddressActivity.this, AddNewAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",""+userAddressList.get(position).getId());
                    bundle.putString("receiver",""+userAddressList.get(position).getReceiver());
                    bundle.putString("area",userAddressList.get(position).getProvince()+userAddressList.get(position).getCity()+userAddressList.get(position).getCounty());
                    bundle.putString("address",""+userAddressList.get(position).getAddress());
                    bundle.putString("phoneNum",""+userAddressList.get(position).getPhoneNum());
                    intent.putExtras(bundle);
                    startActivityForResult(intent,0);
                }
            });
            // Uses the position captured for this row when getView was called.
            holdView.mTv_myaddres_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultAddress(position);
                }
            });

            return convertView;
        }

        /**
         * Holds the row's child views so that recycled rows skip findViewById.
         */
        class UserAddressViewHolder{
            private TextView mTv_myaddres_name;
            private TextView mTv_myaddres_street;
            private TextView mTv_myaddres_address;
            private TextView mTv_myaddres_photonum;
            private TextView mTv_myaddres_edit;
            private TextView mTv_myaddres_default;

        }
    }
}
