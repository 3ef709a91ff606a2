/*
 * Activation screen. onCreate inflates the layout and initView routes the back bar and the confirm
 * text to onClick. Confirming checks that both fields are filled, then posts the stored access
 * token, the real name and the ID-card number. A JSON reply whose success is "true" has its status
 * saved under the preference key jihuo, shows a toast and closes the screen; any other reply has
 * its message shown as a toast.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

//激活界面: real name and ID-card number; the new status is stored where the checkout reads it
public class CertificationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Bar_back;
    private EditText certification_name, certification_idcard;
    private TextView certification_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Bar_back:
                finish();
                break;
            case R.id.certification_ok:
                // Only emptiness is checked, on untrimmed text; the format and length of the ID
                // number are left to the server.
                if (certification_name.getText().toString().isEmpty() || certification_idcard.getText().toString().isEmpty()) {
                    ToastUtil.tsUtil("姓名或身份证号不能为空！");
                } else {
                    // The token is read from SharedPreferencesUtil at tap time, not when the
                    // screen opens.
                    OkHttpUtils.post().tag(this).url("http://203.0.113.10:80/admin/user/activate")
                            .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                            .addParams("userRealName", certification_name.getText().toString())
                            .addParams("idCard", certification_idcard.getText().toString())
                            .build().execute(new MyStringCallback() {
                        @Override
                        public void onMySuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString, unlike optString, throws when a key is missing, so an
                                // absent success, status or message lands in the catch and shows
                                // the generic JSON toast.
                                if (jsonObject.getString("success").equals("true")) {
                                    // The status is stored exactly as the server sends it, before
                                    // the toast and finish.
                                    SharedPreferencesUtil.getInstance().set("jihuo", jsonObject.getString("status"));
                                    ToastUtil.tsUtil("激活成功");
                                    finish();
                                } else {
                                    ToastUtil.tsUtil(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                // A failed parse shows the generic JSON toast and leaves the
                                // screen open.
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

    /**
     * Must run after setContentView, since it looks up views in the inflated layout.
     */
    private void initView() {
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        certification_name = (EditText) findViewById(R.id.certification_name);
        certification_idcard = (EditText) findViewById(R.id.certification_idcard);
        certification_ok = (TextView) findViewById(R.id.certification_ok);
        Bar_back.setOnClickListener(this);
        certification_ok.setOnClickListener(this);
    }
}
