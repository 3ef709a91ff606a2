/*
 * Payment-success screen that registers itself with ActivityCollector, shows the paid amount, and
 * closes when any of its three buttons is pressed.
 */
package com.garrovia.unity.unitynet.activity.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.Activity_URl;

public class Activity_Payment_success extends BaseActivity implements View.OnClickListener{

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.unity_fayment_success);
       ActivityCollector.addActivity(this);
       find();
    }

        /**
         * 控件初始化
         */
        public void find() {
            Button select_cart_id = (Button) findViewById(R.id.select_cart_id);
            Button select_jieshuan_id = (Button) findViewById(R.id.select_jieshuan_id);
            ImageView back = (ImageView) findViewById(R.id.register_left_back);

            TextView qian=(TextView)findViewById(R.id.qian);
            // Starts with the shared Activity_URl.qian value. The money extra set just below then
            // replaces it.
            qian.setText(Activity_URl.qian);
            back.setOnClickListener(this);
            select_cart_id.setOnClickListener(this);
            select_jieshuan_id.setOnClickListener(this);

            // Any exception from reading the extra is swallowed, and the earlier text stays.
            try {
                qian.setText(getIntent().getStringExtra("money"));
            }catch (Exception e){
               e.fillInStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // Each of the three handled views just finishes this activity; clicks on other ids are
            // ignored.
            switch (v.getId()){
                case R.id.register_left_back:
                    finish();
                    break;
                case R.id.select_cart_id:
                    finish();
                    break;
                case R.id.select_jieshuan_id:
                    finish();
                    break;
            }
        }
    }
