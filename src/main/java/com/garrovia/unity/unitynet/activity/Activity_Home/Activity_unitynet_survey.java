/*
 * Feedback survey screen. On creation it sends a token-authenticated request for survey data and
 * only logs the response. Submitting checks that the feedback field is not empty and then shows a
 * thank-you dialog whose button closes the screen.
 */
package com.garrovia.unity.unitynet.activity.Activity_Home;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class Activity_unitynet_survey extends BaseFragmentActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_survey);

        ActivityCollector.addActivity(this);
        getStringE();
        // find only wires the back and submit buttons; the request started above completes
        // asynchronously.
        find();

    }


    public void find(){

        Button survey_submit_butt=(Button)findViewById(R.id.survey_submit_butt);
        ImageView back=(ImageView)findViewById(R.id.register_left_back);
        back.setOnClickListener(this);
        survey_submit_butt.setOnClickListener(this);
    }

    /**
     * 获取软件使用调查
     * */
    public void getStringE(){
        SharedPreferences spf=getSharedPreferences("unitynet", MODE_PRIVATE);
        // Without a saved login token the header is sent with an empty value.
        String token=spf.getString("token","");
        OkHttpUtils.get()
                .url("http://203.0.113.10:80/userAnswers/all")
                .tag(this)
                .addHeader("access_token",token)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        // The response is only logged; nothing on screen changes.
                        Log.e("result=====", "请求成功--" + result);

                    }

                    @Override
                    public void onError(String result) {

                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.register_left_back:
                finish();
                break;
            case R.id.survey_submit_butt:

                // Looked up on each tap so the check reads the field's current text.
                EditText survey_EditText_id=(EditText)findViewById(R.id.survey_EditText_id);

                // Empty input shows a prompt and keeps the screen open; any non-empty text, even
                // spaces, passes.
                if (survey_EditText_id.getText().toString().equals("")||survey_EditText_id.getText().toString()==null) {
                    Toast.makeText(getApplicationContext(), "请输入您的反馈信息", Toast.LENGTH_SHORT).show();
                }else {
                    tanchu();
                }
                break;
            default:break;
        }
    }


    public void tanchu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_unitynet_survey.this);
        builder.setMessage("感谢您的意见！");
        // The only button finishes the activity, so dismissing the dialog this way also leaves the
        // survey.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }});
        builder.create().show();
    }
}
