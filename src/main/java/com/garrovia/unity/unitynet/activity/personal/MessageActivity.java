/*
 * Message list screen. onCreate first sends a logged-out user to login, then sets up a ListView
 * whose adapter shows each string in mlist unchanged. initData fetches the messages with the
 * stored token, appends one title-plus-content string per entry of dataList to that same list, and
 * then refreshes the adapter.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.adapter.TextListAdapter;
import com.garrovia.unity.unitynet.ld.util.LoginUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

//消息界面: the logged-in user's messages, title and text
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout Bar_back;
    private ListView lv_message;
    private List<String> mlist = new ArrayList<>();
    private TextListAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView: a logged-out user is sent to login and this screen closes
        // at once, and return keeps the view setup below from running on a finishing activity.
        if (!LoginUtil.shifouLogin()) {
            startLogin();
            finish();
            return;
        }
        setContentView(R.layout.activity_message);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        lv_message = (ListView) findViewById(R.id.lv_message);
        Bar_back.setOnClickListener(this);
        // The items are already formatted strings, so text returns each one unchanged.
        adapter = new TextListAdapter<String>(this, mlist, R.layout.item_text, R.id.item_text) {
            @Override
            protected String text(String item) {
                return item;
            }
        };
        // The list is passed once; initData later fills mlist in place and calls
        // notifyDataSetChanged instead of building a new adapter.
        lv_message.setAdapter(adapter);
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Bar_back:
                finish();
                break;
        }
    }

    private void initData() {
        OkHttpUtils.get().tag(this).url("http://203.0.113.10:80/message/find_message")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                try {
                    // getJSONArray throws if dataList is missing or is not an array, and getString
                    // throws on a missing title or content; either way the catch shows the generic
                    // toast, and any messages parsed before the failure are already in mlist.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("dataList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject message = jsonArray.getJSONObject(i);
                        // Title and content share one row, split by a newline; for example, title
                        // Hi and content Welcome give a two-line row with Hi above Welcome.
                        mlist.add(message.getString("title") + "\n" + message.getString("content"));
                    }
                    // The empty view is attached only after a successful parse, so the empty
                    // notice does not show while the request is pending; with an empty dataList it
                    // appears.
                    lv_message.setEmptyView(findViewById(R.id.tv_message_empty));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    ToastUtil.tsjsUtil();
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }
}
