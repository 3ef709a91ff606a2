/*
 * Collects a feedback message and a contact entry, checks both on the device, and posts them to
 * the feedback endpoint together with the stored token, id and username. onClick sends the send
 * button to sendOwnSuggestion, which stops at the first failed check with a toast and otherwise
 * sends the request. The screen closes only when the server replies with success "true".
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.Feedback;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MySuggestionActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private EditText mEd_ms_desc;
    private EditText mEd_ms_contact;
    private SharedPreferences sharedPreferences;
    private Feedback fb;
    private Button mBtn_ms_send;
    public void bindViews() {

        mBack = (ImageView) findViewById(R.id.register_suggestion_back);
        mEd_ms_desc = (EditText) findViewById(R.id.ed_ms_desc);
        mEd_ms_contact = (EditText) findViewById(R.id.ed_ms_contact);
        mBtn_ms_send = (Button) findViewById(R.id.btn_suggestion_send);
        mBack.setOnClickListener(this);
        mBtn_ms_send.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_suggestion);
        ActivityCollector.addActivity(this);
        bindViews();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_suggestion_back:
                finish();
                break;
            case R.id.btn_suggestion_send:
                sendOwnSuggestion();
                break;

        }

    }
    private void sendOwnSuggestion(){
        if (mEd_ms_desc.getText().toString().isEmpty()){
            Toast.makeText(this,"内容为空",Toast.LENGTH_SHORT).show();
        }else if (mEd_ms_contact.getText().toString().isEmpty()){
            Toast.makeText(this,"联系方式为空",Toast.LENGTH_SHORT).show();
        } else if (mEd_ms_contact.getText().toString().trim().length()>11){
            Toast.makeText(this,"请核对号码",Toast.LENGTH_SHORT).show();
        } else {
            // An 11-character contact is treated as a mobile number and must match the pattern
            if (mEd_ms_contact.getText().toString().trim().length()==11) {
                // Requires 1, then a digit from 3 to 9, then nine more digits. 13812345678
                // matches; 12812345678 fails on its second digit.
                Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
                Matcher m = p.matcher(mEd_ms_contact.getText().toString().trim());
                if (!m.matches()){
                    Toast.makeText(this,"请核对号码",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
                // Token, id and username come from the "unitynet" preferences file; a missing key
                // becomes an empty string.
                sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
                String token = sharedPreferences.getString("token", "");
            // The contact text is sent as the "email" parameter whether it is a phone number or
            // not.
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.10:80/feedBack/save")
                    .addParams("access_token", token + "")
                    .addParams("id", sharedPreferences.getString("id", "") + "")
                    .addParams("userName", sharedPreferences.getString("username", "") + "")
                    .addParams("content", mEd_ms_desc.getText().toString() + "")
                    .addParams("email", mEd_ms_contact.getText().toString() + "")
                    .build().execute(new MyStringCallback() {
                @Override
                public void onMySuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // getString throws if "success" is missing, which falls into the catch.
                        // Any value other than "true" leaves the screen open with no message.
                        if (object.getString("success").equals("true")) {
                            Toast.makeText(MySuggestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException E) {
                        ToastUtil.tsjsUtil();
                    }
                }

                @Override
                public void onError(String result) {

                }
            });
        }
    }


}
