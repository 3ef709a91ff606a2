/*
 * Shows the detail screen for a policy order. onCreate sets the layout, registers the activity
 * with ActivityCollector and binds the views. After that, only the back image reacts to clicks,
 * and it closes the screen. The other text views are looked up, but this code writes no text into
 * them.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.base.BaseActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;

/**
 * 保单订单详情
 */

public class PolicyOrderDetailsActivity extends BaseActivity {
    private ImageView mBack;
    private TextView mTv_orderinfo_title;
    private TextView mTv_orderinfo_money;
    private TextView mTv_orderinfo_zhekou;
    private TextView mTv_orderinfo_havetopay;
    private TextView mTv_orderinfo_city;
    private TextView mTv_orderinfo_carcode;
    private TextView mTv_orderinfo_payway;
    private TextView mTv_orderinfo_jigoucode;
    private TextView mTv_orderinfo_ordernum;

    @Override
    public void bindViews() {
        // The back image uses the register_left_back id, which is the id onClick matches to close
        // the screen.
        mBack = (ImageView) findViewById(R.id.register_left_back);
        mTv_orderinfo_title = (TextView) findViewById(R.id.tv_orderinfo_title);
        mTv_orderinfo_money = (TextView) findViewById(R.id.tv_orderinfo_money);
        mTv_orderinfo_zhekou = (TextView) findViewById(R.id.tv_orderinfo_zhekou);
        mTv_orderinfo_havetopay = (TextView) findViewById(R.id.tv_orderinfo_havetopay);
        mTv_orderinfo_city = (TextView) findViewById(R.id.tv_orderinfo_city);
        mTv_orderinfo_carcode = (TextView) findViewById(R.id.tv_orderinfo_carcode);
        mTv_orderinfo_payway = (TextView) findViewById(R.id.tv_orderinfo_payway);
        mTv_orderinfo_jigoucode = (TextView) findViewById(R.id.tv_orderinfo_jigoucode);
        mTv_orderinfo_ordernum = (TextView) findViewById(R.id.tv_orderinfo_ordernum);

        mBack.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_order_details);
        ActivityCollector.addActivity(this);


        bindViews();

    }


    @Override
    public void onClick(View view) {
        // Only the back id is handled; clicks from any other view do nothing.
        switch (view.getId()){
            case R.id.register_left_back:
                finish();

                break;
        }

    }

    /**
     * Declared by the base type; item clicks have no effect on this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
