/*
 * Login screen. Taps are checked: both fields must be filled and the password must be 6 to 16
 * characters. Only then does it post an OAuth2 password grant to the token endpoint. On success it
 * writes the token and user name into the "unitynet" preferences and token, tel and jihuo into
 * SharedPreferencesUtil, then closes. Other taps open registration or password reset. When the
 * intent carries an "exit" extra, two back presses within two seconds close every tracked screen
 * and end the process.
 */
package com.garrovia.unity.unitynet.ld.activity.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.login.Activity_forget_Password;
import com.garrovia.unity.unitynet.activity.login.Activity_register;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.base.DialogTool;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    DialogTool dialogTool;
    EditText name;
    EditText pwd;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_login);


        dialogTool = new DialogTool();
        // The same "unitynet" file that SharedPreferencesUtil.qk strips token and username from on
        // logout.
        sharedPreferences = getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        find();
    }

    public void find() {

        Button login_submit_butt = (Button) findViewById(R.id.login_submit_butt);
        TextView login_register = (TextView) findViewById(R.id.login_register);
        TextView login_forger_text = (TextView) findViewById(R.id.login_forger_text);
        ImageView login_back = (ImageView) findViewById(R.id.login_back);
        name = (EditText) findViewById(R.id.activity_edtext1);
        pwd = (EditText) findViewById(R.id.activity_edtext2);

        login_submit_butt.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_forger_text.setOnClickListener(this);
        login_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit_butt:
                String names = name.getText().toString();
                String pwds = pwd.getText().toString();
                if (names.equals("") || names == null || pwds.equals("") ||
                        pwds == null) {
                    dialogTool.dialog("用户名或密码不能为空！", this);
                } else if (pwds.length() <= 16 && pwds.length() >= 6) {
                    postString();
                } else {
                    dialogTool.dialog("密码长度为6~16", this);
                }
                break;

            case R.id.login_back:
                finish();

                break;
            case R.id.login_register:
                startActivity(Activity_register.class);
                break;
            case R.id.login_forger_text:
                startActivity(Activity_forget_Password.class);
                break;
            default:
                break;
        }
    }

    //登陆请求
    public void postString() {

        // Shown before the request. onMySuccess hides it as its first step.
        DialogUtil.dialogShow(LoginActivity.this);
        // Form-encoded password grant with a fixed client id and secret and scope "read write".
        // The user name and password are read from the fields again here, at send time.
        OkHttpUtils
                .post()
                .url("http://203.0.113.10:80/oauth/token/")
                .tag(this)
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_secret", "YOUR_CLIENT_SECRET")
                .addParams("grant_type", "password")
                .addParams("scope", "read write")
                .addParams("username", name.getText().toString())
                .addParams("password", pwd.getText().toString())
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onMySuccess(String result) {
                        // Hidden before parsing, so it is gone whether the body parses or not.
                        DialogUtil.dialogHide();
                        try {
                            JSONObject object = new JSONObject(result);
                            // A body without access_token, or one that is not JSON, throws
                            // JSONException here. Control then jumps to the catch and shows the
                            // wrong-account dialog, and nothing is stored.
                            String access_token = object.getString("access_token");
                            // commit writes synchronously, so the token is on disk before the
                            // screen finishes.
                            sharedPreferences.edit().putString("token", access_token).commit();
                            sharedPreferences.edit().putString("username", name.getText().toString()).commit();
                            SharedPreferencesUtil.getInstance().set("token", access_token);
                            SharedPreferencesUtil.getInstance().set("tel", name.getText().toString());
                            // optString stores "" when the response has no status field.
                            SharedPreferencesUtil.getInstance().set("jihuo", object.optString("status"));
                            // Only reached after every value above is stored, so the previous
                            // screen sees the user as logged in.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogTool dialogTool = new DialogTool();
                            dialogTool.dialog("账户名或密码错误！", LoginActivity.this);
                        }

                    }
                });
    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * counts as "more than 2000 ms ago".
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Without an "exit" extra this is null and isEmpty throws. The empty catch then sends
            // the key to the default handling.
            String isExit = getIntent().getStringExtra("exit");
            if (!isExit.isEmpty()) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Example: the first press at 10000 ms shows the toast and stores 10000. A
                    // press at 11500 is only 1500 ms later, so it goes to finishAll and exit. A
                    // press at 12500 would show the toast again.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(this, "再按一次退出App", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        ActivityCollector.finishAll();
                        System.exit(0);
                    }
                    // Both branches consume the back press, so the default handling never finishes
                    // this screen on its own.
                    return true;
                }
                // Other keys, and key-up events, keep the default behaviour.
                return super.onKeyDown(keyCode, event);
            }
        } catch (Exception e) {
        }
        return super.onKeyDown(keyCode, event);

    }

}
