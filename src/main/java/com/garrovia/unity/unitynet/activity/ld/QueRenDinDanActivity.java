/*
 * Confirm-order screen for buying an item with points. onCreate reads the item id, merchant,
 * product name, image path and per-unit points from the launching Intent, and initView shows them
 * with a quantity counter that starts at 1. The minus and plus buttons change count, and showCount
 * and setjifen redraw the counter and the points total. The confirm button needs a stored token
 * and tel: with both it opens QueRenDialog, whose ok callback calls duiHuanHttp, and without them
 * it opens LoginActivity. On a parsable reply, duiHuanHttp starts MakeSureOrderActivity with the
 * returned codes, the order id and the merchant name, and onDestroy cancels requests still tagged
 * with this activity.
 */
package com.garrovia.unity.unitynet.activity.ld;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.Juan;
import com.garrovia.unity.unitynet.activity.ld.bean.Juans;
import com.garrovia.unity.unitynet.activity.ld.dialog.QueRenDialog;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.activity.localservice.MakeSureOrderActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */

public class QueRenDinDanActivity extends BaseActivity implements View.OnClickListener {

    private TextView qrdd_shangjia;
    private TextView qrdd_spname;
    private TextView qrdd_jifen;
    private TextView qrdd_res;
    private TextView qrdd_jia;
    private TextView qrdd_shouji;
    private TextView qrdd_zongJiFen;
    private TextView qrdd_ok;
    private TextView qrdd_jian;
    private LinearLayout Bar_back;
    private TextView Bar_name;
    private ImageView qrdd_imageUrl;

    private String id;
    private String shangjia;
    private String spname;
    private String imageUrl;
    /**
     * Points for one unit, parsed in onCreate and multiplied by count in setjifen.
     */
    private double jifen;
    /**
     * Quantity to buy; initView sets it to 1 and the minus handler never takes it below 1.
     */
    private int count;
    /**
     * Shared by the product image load: placeholder while loading, memory and disk caching, and
     * RGB_565 decoding, which uses 2 bytes per pixel instead of 4.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_picture)//加载图片时候显示的图
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.mipmap.default_picture)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_querendingdan);
        id = getIntent().getStringExtra("id");
        shangjia = getIntent().getStringExtra("shangjia");
        spname = getIntent().getStringExtra("spname");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // The caller must pass "jifen" as numeric text, because Double.parseDouble throws on null
        // or non-numeric input and onCreate would stop here.
        jifen = Double.parseDouble(getIntent().getStringExtra("jifen"));
        // Runs after all extras are read because initView writes them into the views.
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Bar_back:
                finish();
                break;
            // At 1 the value stays put, but showCount still runs and redraws the same numbers.
            case R.id.qrdd_jian:
                if (count != 1) {
                    count = count - 1;
                }
                showCount();
                break;
            case R.id.qrdd_jia:
                count = count + 1;
                showCount();
                break;
            case R.id.qrdd_ok:
                // Both stored values must be non-empty; if either is empty the user is sent to
                // login instead of seeing the dialog.
                if (!SharedPreferencesUtil.getInstance().get("token").equals("") && !SharedPreferencesUtil.getInstance().get("tel").equals("")) {
                    final QueRenDialog dialog = new QueRenDialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                    // The dialog is dismissed before the request starts, so only the progress
                    // dialog from duiHuanHttp stays on screen.
                    dialog.setClicklistener(new QueRenDialog.ClickListenerInterface() {
                        @Override
                        public void onok() {
                            dialog.dismiss();
                            duiHuanHttp();
                        }

                        @Override
                        public void onno() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // This screen is not finished here, so coming back from login returns to it
                    // with the same count.
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Sends a GET to fw_BuyProduct with the item id, the stored tel as username and count as text
     * (count 3 sends amount=3). tag(this) lets onDestroy cancel the call.
     */
    private void duiHuanHttp() {
        DialogUtil.dialogShow(this);
        OkHttpUtils.get().tag(this).url("http://203.0.113.29:80/fw_BuyProduct")
                .addParams("id", id)
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("amount", count + "")
                .build()
                .execute(new MyStringCallback() {

                    @Override
                    public void onMySuccess(String result) {
                        // The progress dialog is hidden before any branch, so it closes on both
                        // the success path and the parse-error path.
                        DialogUtil.dialogHide();
                        try {
                            // Not enough points is detected only by an exact match of the whole
                            // body, so any other body, including other failure messages, goes on
                            // to JSON parsing.
                            if (result.equals("{\"message\":\"你的积分不够\",\"success\":false}")) {
                                ToastUtil.tsUtil("你的积分不够！");
                            } else {
                                ArrayList<Juan> mlist = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(result);
                                // shopEntity is read as a string and parsed again as an object,
                                // and its puyNum field is parsed the same way as an array, so both
                                // must hold JSON text.
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("shopEntity"));
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("puyNum"));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is read as a string and wrapped in one
                                    // Juan, so the list keeps the server's order.
                                    Juan bean = new Juan(jsonArray.getString(i));
                                    mlist.add(bean);
                                }
                                Juans juans = new Juans(mlist);
                                Intent intent = new Intent(QueRenDinDanActivity.this, MakeSureOrderActivity.class);
                                intent.putExtra("bean", juans);
                                // orderId comes from the top-level object; if it is missing,
                                // getString throws and the catch below shows the generic toast
                                // instead of navigating.
                                intent.putExtra("id", jsonObject.getString("orderId"));
                                intent.putExtra("storeName", shangjia);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            // Any malformed or unexpected body ends here, and the user stays on
                            // this screen.
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // Request failures also close the progress dialog and show the same
                        // generic toast as a parse failure.
                        DialogUtil.dialogHide();
                        ToastUtil.tsjsUtil();
                    }
                });
    }

    /**
     * Binds the views, registers this activity as the click listener, fills the fixed texts from
     * the extras and stored tel, then sets count to 1 and draws it.
     */
    private void initView() {
        qrdd_shangjia = (TextView) findViewById(R.id.qrdd_shangjia);
        qrdd_spname = (TextView) findViewById(R.id.qrdd_spname);
        qrdd_jifen = (TextView) findViewById(R.id.qrdd_jifen);
        qrdd_res = (TextView) findViewById(R.id.qrdd_res);
        qrdd_jia = (TextView) findViewById(R.id.qrdd_jia);
        qrdd_shouji = (TextView) findViewById(R.id.qrdd_shouji);
        qrdd_zongJiFen = (TextView) findViewById(R.id.qrdd_zongJiFen);
        qrdd_ok = (TextView) findViewById(R.id.qrdd_ok);
        qrdd_jian = (TextView) findViewById(R.id.qrdd_jian);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);
        qrdd_imageUrl = (ImageView) findViewById(R.id.qrdd_imageUrl);
        Bar_back.setOnClickListener(this);
        qrdd_ok.setOnClickListener(this);
        qrdd_jian.setOnClickListener(this);
        qrdd_jia.setOnClickListener(this);
        qrdd_shangjia.setText(shangjia);
        qrdd_spname.setText(spname);
        // A double joined to a string keeps its decimal part, so 50 points is shown as "50.0积分".
        qrdd_jifen.setText(jifen + "积分");
        qrdd_shouji.setText(SharedPreferencesUtil.getInstance().get("tel"));
        count = 1;
        showCount();
        // The imageUrl extra is appended as is after file=, so the caller must pass a value that
        // is valid in a query string.
        ImageLoader.getInstance().displayImage("http://203.0.113.29:80/admin/getImage?file=" + imageUrl, qrdd_imageUrl, options);
        Bar_name.setText("确认订单");
    }

    /**
     * Every change to count goes through here so the counter and the total always match.
     */
    private void showCount() {
        qrdd_res.setText(count + "");
        setjifen();
    }

    private void setjifen() {
        // Worked example: jifen 12.5 and count 3 give "37.5积分".
        qrdd_zongJiFen.setText((jifen * count) + "积分");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request this activity started in duiHuanHttp that is still in flight.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
