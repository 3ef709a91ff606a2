/*
 * Resets a password for a phone number through two server calls. Tapping the SMS button checks the
 * number's format, requests a verification code with verification(), and starts a countdown on the
 * button. The field code is shared state: verification() fills it from the reply, and postString
 * and submite compare the typed code with it. Submitting runs postString's checks in a fixed
 * order, and only when all pass does submite post the new password. A reply with success "true"
 * opens LoginActivity.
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
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.view.CountDownButtonHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_forget_Password extends BaseFragmentActivity implements View.OnClickListener {
    DialogTool dialogTool;
    EditText fayment_tel;
    /**
     * New password and its confirmation; postString requires their texts to be identical.
     */
    EditText oudpwd, newpwd;
    EditText activity_edtext1;
    Button registered_two_yanzheng;
    /**
     * Set from the verification reply and null until one arrives, so before that postString's
     * comparison fails for any typed text.
     */
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_forget_passworid);

        ActivityCollector.addActivity(this);
        dialogTool = new DialogTool();
        fayment_tel = (EditText) findViewById(R.id.fayment_tel);
        find();
    }

    public void find() {
        Button forger_submit_butt = (Button) findViewById(R.id.forger_submit_butt);
        registered_two_yanzheng = (Button) findViewById(R.id.registered_two_yanzheng);
        ImageView forget_left_back = (ImageView) findViewById(R.id.forget_left_back);
        activity_edtext1 = (EditText) findViewById(R.id.activity_edtext1);
        oudpwd = (EditText) findViewById(R.id.oudpwd);
        newpwd = (EditText) findViewById(R.id.newpwd);

        forger_submit_butt.setOnClickListener(this);
        forget_left_back.setOnClickListener(this);
        registered_two_yanzheng.setOnClickListener(this);

    }

    /**
     * Checks run in order and the first failure shows its message and stops. For example,
     * passwords "abc" and "abd" show the mismatch dialog even if the phone number is also wrong.
     */
    public void postString() {
        //检验电话号码
        Pattern p = Pattern
                .compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(fayment_tel.getText().toString());
        if (!oudpwd.getText().toString().equals(newpwd.getText().toString())) {
            dialogTool.dialog("密码输入不一致！", this);
        } else if (!m.matches()) {
            dialogTool.dialog("请核对号码！", this);
        } else {
            // The two passwords are already known to be equal here, so testing one for emptiness
            // covers both.
            if (oudpwd.getText().toString().equals("")) {
                dialogTool.dialog("输入密码", this);
            } else if (!activity_edtext1.getText().toString().equals(code)) {
                Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
            } else {
                submite();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forger_submit_butt:   //提交
                postString();
                break;

            case R.id.forget_left_back:   //返回
                // Goes back by opening LoginActivity through the base class's startActivity(Class)
                // helper rather than calling finish().
                startActivity(LoginActivity.class);
                break;

            case R.id.registered_two_yanzheng://短信验证
                String usernam = fayment_tel.getText().toString();
                //检验电话号码
                Pattern tel = Pattern
                        .compile("^1[3-9]\\d{9}$");
                Matcher telMatcher = tel.matcher(usernam);
                if (!telMatcher.matches()) {
                    dialogTool.dialog("请输入号码！", this);
                    // Returning here means no request is sent and no countdown starts for a bad
                    // number.
                    return;
                }
                verification();
                // The countdown starts as soon as the request is sent, without waiting for the
                // reply.
                CountDownButtonHelper helper = new CountDownButtonHelper(registered_two_yanzheng, "重新发送", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    }
                });
                helper.start();
                break;
        }
    }

    //获取验证码
    public void verification() {
        String tel = fayment_tel.getText().toString();
        OkHttpUtils.get().url("http://203.0.113.10:80/account/getVerificationCode")
                .tag(this)
                .addParams("tel", tel)
                .build().execute(new MyStringCallback() {

            @Override
            public void onError(String result) {
            }

            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The code is saved before the success flag is examined, so any parsed reply
                    // replaces the previous value.
                    code = object.optString("code");
                    String success = object.optString("success");
                    if (!success.equals("true")) {
                        Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "JSON失败" + e.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Posts the phone number as username, the new password, and the text of the code field under
     * the tel key.
     */
    public void submite() {
        OkHttpUtils
                .post()
                .url("http://203.0.113.10:80//account/reset_password")
                .tag(this)
                .addParams("username", fayment_tel.getText().toString())
                .addParams("newPasswd", newpwd.getText().toString())
                .addParams("tel", activity_edtext1.getText().toString())
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(String result) {

                    }

                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String mes = object.optString("message");
                            String success = object.optString("success");
                            // The typed code is compared with the stored one again after the
                            // reply, because it may have changed since postString checked it.
                            if (activity_edtext1.getText().toString().equals(code)) {
                                Toast.makeText(getApplicationContext(), "验证正确" + code, Toast.LENGTH_SHORT).show();
                                // A success value of "true" shows the server message and opens
                                // login, and "false" shows the message in a dialog. Any other
                                // value leaves only the toast shown above.
                                if (success.equals("true")) {
                                    //"修改成功"
                                    Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
                                    startActivity(LoginActivity.class);
                                } else if (success.equals("false")) {
                                    //"修改失败"
                                    DialogTool dialogTool = new DialogTool();
                                    dialogTool.dialog(mes, Activity_forget_Password.this);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e1) {
                            // A malformed reply is only logged here, so the user sees no message.
                            e1.printStackTrace();
                        }
                    }
                });
    }
}
