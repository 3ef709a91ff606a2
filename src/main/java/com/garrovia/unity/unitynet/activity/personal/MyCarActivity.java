/*
 * Shows the user's cars through a MyCarAdapter over a list that bindViews creates empty; this
 * class never adds to it. When the "code" extra is "1", tapping a row stores that car's number and
 * id in SharedPreferencesUtil and closes the screen. The add button opens AddNewCarActivity for a
 * result.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.adapter.MyCarAdapter;
import com.garrovia.unity.unitynet.bean.MyCar;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.view.SimpleListView;

import java.util.ArrayList;
import java.util.List;

public class MyCarActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private ImageView mBack;
    private SimpleListView mLv_mycar_list;
    private MyCarAdapter adapter;
    /**
     * Given to the adapter, and indexed by list position in onItemClick.
     */
    private List<MyCar> myCarList;
    private TextView mTv_address_addnewcar;

    /**
     * Creates the list before the adapter that wraps it, and must run after setContentView so the
     * views are found.
     */
    public void bindViews(){
        myCarList = new ArrayList<>();
        mTv_address_addnewcar = (TextView) findViewById(R.id.tv_address_addnewcar);
        mBack = (ImageView) findViewById(R.id.register_left_back);
        mLv_mycar_list = (SimpleListView) findViewById(R.id.lv_mycar_list);
        adapter = new MyCarAdapter(this,myCarList);
        mLv_mycar_list.setAdapter(adapter);
        mTv_address_addnewcar.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // A "code" extra must be present, since equals on the null returned for a missing extra
        // throws. Only "1" makes rows selectable.
        if (getIntent().getStringExtra("code").equals("1")){
            mLv_mycar_list.setOnItemClickListener(this);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        ActivityCollector.addActivity(this);
        bindViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_left_back:
                finish();
                break;
            case R.id.tv_address_addnewcar:
                Intent intent = new Intent(this,AddNewCarActivity.class);
                // Request code 0. No onActivityResult is defined here.
                startActivityForResult(intent,0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both values are stored as strings, so a null car number is saved as "null". The screen
        // then closes and returns to its caller.
        SharedPreferencesUtil.getInstance().set("carNum",""+myCarList.get(position).getCarNum());
        SharedPreferencesUtil.getInstance().set("carId",""+myCarList.get(position).getId());
        finish();
    }
}
