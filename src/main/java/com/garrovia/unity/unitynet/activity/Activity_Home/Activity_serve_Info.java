/*
 * Shows the material, category name and product title passed in as intent extras, and opens
 * Activity_next_Info when the submit button is tapped.
 */
package com.garrovia.unity.unitynet.activity.Activity_Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;

public class Activity_serve_Info extends BaseFragmentActivity implements View.OnClickListener{
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_serve_info);

        ActivityCollector.addActivity(this);
        find();

    }
    public void find(){
        TextView material=(TextView)findViewById(R.id.material);
        TextView cataName=(TextView)findViewById(R.id.cataName);
        TextView productTitle=(TextView)findViewById(R.id.productTitle);


        Button login_submit_butt=(Button)findViewById(R.id.login_submit_butt);

        Intent intent=getIntent();
        // A missing extra yields null, which setText shows as an empty field.
        String materialE=intent.getStringExtra("material");
        String cataNameE=intent.getStringExtra("cataName");
        String productTitleE=intent.getStringExtra("productTitle");

        material.setText(materialE);
        cataName.setText(cataNameE);
        productTitle.setText(productTitleE);


        // The activity is the listener, so taps are routed through onClick by view id.
        login_submit_butt.setOnClickListener(this);

    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit_butt:
                // Goes straight to the next screen without passing the extras on.
                startActivity(Activity_next_Info.class);
                break;
            default:break;
        }
    }
}
