/*
 * Lets a user change their password. The confirm button checks that the old field and both new
 * fields are filled and that the two new entries match, then posts them to the reset endpoint. A
 * success reply clears the stored preferences, closes this screen and opens LoginActivity, while
 * any other reply shows the server's message.
 */
package com.garrovia.unity.unitynet.ld.activity.gerenzhongxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码界面
public class XiuGaiMiMaActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Bar_back;
    private TextView Bar_name;
    private EditText xgmm_jiu, xgmm_xin1, xgmm_xin2;
    private TextView xgmm_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaimima);
        initView();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Bar_back:
                finish();
                break;
            case R.id.xgmm_ok:
                // Empty fields are checked before the match test, so an empty form shows the
                // empty-password toast rather than a mismatch.
                if (xgmm_jiu.getText().toString().isEmpty() || xgmm_xin1.getText().toString().isEmpty() || xgmm_xin2.getText().toString().isEmpty()) {
                    ToastUtil.tsUtil("密码不能为空！");
                } else if (!xgmm_xin1.getText().toString().equals(xgmm_xin2.getText().toString())) {
                    ToastUtil.tsUtil("2次新输入不一样哦~");
                } else {
                    // The username comes from the stored tel value and the id from the launching
                    // intent; if that extra is missing, the concatenation sends the text null. The
                    // old password is sent twice, as oldPasswd1 and oldPasswd2, and the request is
                    // tagged with this activity.
                    OkHttpUtils.post().tag(this).url("http://203.0.113.10:80/admin/account/reset_password").addParams("username", SharedPreferencesUtil.getInstance().get("tel")).addParams("id", "" + getIntent().getStringExtra("id")).addParams("oldPasswd1", xgmm_jiu.getText().toString()).addParams("oldPasswd2", xgmm_jiu.getText().toString()).addParams("newPasswd", xgmm_xin1.getText().toString()).build().execute(new MyStringCallback() {
                        @Override
                        public void onMySuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Android's getString turns a boolean true into the text true, so
                                // either a string or a boolean success matches. A missing key
                                // throws and lands in the catch.
                                if (jsonObject.getString("success").equals("true")) {
                                    // qk runs before the login screen starts, and finish removes
                                    // this screen from the back stack.
                                    SharedPreferencesUtil.getInstance().qk();
                                    finish();
                                    startActivity(new Intent(XiuGaiMiMaActivity.this, LoginActivity.class));
                                } else {
                                    ToastUtil.tsUtil(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                ToastUtil.tsjsUtil();
                            }
                        }

                        @Override
                        public void onError(String result) {

                        }
                    });
                }

                break;
        }
    }


    private void initView() {
        xgmm_jiu = (EditText) findViewById(R.id.xgmm_jiu);
        xgmm_xin1 = (EditText) findViewById(R.id.xgmm_xin1);
        xgmm_xin2 = (EditText) findViewById(R.id.xgmm_xin2);
        xgmm_ok = (TextView) findViewById(R.id.xgmm_ok);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);
        Bar_back.setOnClickListener(this);
        xgmm_ok.setOnClickListener(this);
        Bar_name.setText("修改密码");
    }
}
