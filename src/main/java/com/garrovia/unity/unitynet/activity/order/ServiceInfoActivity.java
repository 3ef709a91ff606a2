/*
 * Shows a service order's detail screen. onCreate sets the layout, registers the activity with
 * ActivityCollector and binds the back image and five text views. The back image closes the
 * screen. This code writes no text into the bound views.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.util.ActivityCollector;

public class ServiceInfoActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mBack;
    private TextView mActionbar_title;
    private TextView mTv_service_ordernum,mTv_service_phonenum,mTv_service_paytime,mTv_service_num,mTv_service_integraneed;

    private void  bindViews(){
        // The back image is found by register_service_back, the same id onClick matches to finish.
        mBack = (ImageView) findViewById(R.id.register_service_back);
        mActionbar_title = (TextView) findViewById(R.id.actionbar_title);
        mTv_service_ordernum = (TextView) findViewById(R.id.tv_service_ordernum);
        mTv_service_phonenum = (TextView) findViewById(R.id.tv_service_phonenum);
        mTv_service_paytime = (TextView) findViewById(R.id.tv_service_paytime);
        mTv_service_num = (TextView) findViewById(R.id.tv_service_num);
        mTv_service_integraneed = (TextView) findViewById(R.id.tv_service_integraneed);

        mBack.setOnClickListener(this);
    }



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info);
        ActivityCollector.addActivity(this);
        bindViews();


    }


    @Override
    public void onClick(View v) {
        // Only the back image has a listener, so this is the only case handled.
        switch (v.getId()){
            case R.id.register_service_back:
                finish();
                break;
        }
    }









}
