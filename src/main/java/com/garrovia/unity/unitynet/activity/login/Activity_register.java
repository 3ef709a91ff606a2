/*
 * Registration screen. onCreate inflates the layout, adds the activity to ActivityCollector and
 * wires both buttons in find. A tap on submit runs the local checks, and only if they pass does
 * submite post the two field texts. The server's JSON reply decides what follows: on success its
 * message is shown as a toast and the screen closes; otherwise the same message is shown in a
 * DialogTool dialog.
 */
package com.garrovia.unity.unitynet.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.base.DialogTool;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

//注册界面
public class Activity_register extends BaseFragmentActivity implements View.OnClickListener {
    DialogTool dialogTool;
    EditText register_tel, register_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ActivityCollector.addActivity(this);
        dialogTool = new DialogTool();
        find();
    }

    public void find() {
        ImageView register_left_back = (ImageView) findViewById(R.id.register_left_back);
        Button register_submit_butt = (Button) findViewById(R.id.register_submit_butt);
        register_tel = (EditText) findViewById(R.id.register_tel);
        register_pwd = (EditText) findViewById(R.id.register_pwd);
        register_left_back.setOnClickListener(this);
        register_submit_butt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_left_back:
                finish();
                break;
            case R.id.register_submit_butt:
                String names = register_tel.getText().toString();
                String pwds = register_pwd.getText().toString();
                // The empty check comes first, so an empty password gets the empty-field message,
                // not the length message. Neither field is trimmed, so a single space counts as
                // filled.
                if (names.equals("") || pwds.equals("")) {
                    dialogTool.dialog("用户名或密码不能为空！", this);
                } else if (pwds.length() <= 16 && pwds.length() >= 6) {
                    submite();
                } else {
                    dialogTool.dialog("密码长度为6~16", this);
                }
                break;
            default:
                break;
        }
    }

    public void submite() {
        // Posts the current texts of both fields as username and password; tag(this) labels the
        // request with this activity.
        OkHttpUtils
                .post()
                .url("http://203.0.113.10:80/account/register")
                .tag(this)
                .addParams("username", register_tel.getText().toString())
                .addParams("password", register_pwd.getText().toString())
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // A body that is not a JSON object throws JSONException, which is only
                            // printed, so the user sees no message.
                            JSONObject object = new JSONObject(result);
                            // optString returns an empty string when message is absent, so the
                            // toast or dialog can be blank.
                            String mes = object.optString("message");
                            // success is compared as text: optString turns a JSON boolean true
                            // into "true", so both forms pass, while a missing key gives an empty
                            // string and takes the failure branch.
                            if (object.optString("success").equals("true")) {
                                //"注册成功"
                                Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
                                // Closing the screen after the toast returns the user to whichever
                                // screen opened registration.
                                finish();
                            } else {
                                // The qualified this is needed here, because plain this would
                                // refer to the anonymous callback rather than to the activity.
                                dialogTool.dialog(mes, Activity_register.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
