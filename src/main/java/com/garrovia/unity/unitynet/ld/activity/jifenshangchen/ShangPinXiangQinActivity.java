/*
 * Shows one points-mall product. onCreate reads the product id from the launching Intent and
 * requests its detail. The success callback fills shangPinXiangQin and the spec list mlist, then
 * draws the banner, the labels and the HTML description. Until mlist is set, onClick ignores every
 * button except the back bar. Collect, buy, add-to-cart and spec selection each check login first.
 * Buy, add-to-cart and spec selection all open GouMaiDialog, whose callbacks either send a cart
 * request or open QueRenDinDanActivity with the chosen quantity and spec. Every request is tagged
 * with this activity, so shoucang can cancel requests that are still pending.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.ProductAttr;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.ShangPinXiangQin;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.ld.dialog.GouMaiDialog;
import com.garrovia.unity.unitynet.ld.util.Bannaer;
import com.garrovia.unity.unitynet.ld.util.LoginUtil;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQinActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private LinearLayout spxq_shoucang;
    private TextView spxq_mai;
    private TextView spxq_gouwuche;
    private WebView spxq_webview;
    /**
     * Product id taken from the "id" extra and sent as productId in the detail request.
     */
    private String id;
    private ConvenientBanner spxq_convenientBanner;
    private TextView spxq_name;
    private TextView spxq_jifen;
    private TextView spxq_guige;
    private LinearLayout spxq_click_guige;
    /**
     * Parsed product detail, null until the detail request succeeds. initBanner, setData,
     * shoucang, dialogShow, zhiFUtianzhuan and gouwucheHttp all dereference it, so each of them
     * runs only after loading.
     */
    private ShangPinXiangQin shangPinXiangQin;
    /**
     * Spec list, in the order the server sends it, so a dialog guigeIndex indexes straight into
     * it. It stays null until the detail parses, and onClick uses that null as its "not loaded"
     * test. It is empty when the product has no specs.
     */
    private List<ProductAttr> mlist;
    private TextView spxq_yunfei;
    private LinearLayout Bar_back;
    private TextView Bar_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangpinxiangqin);
        initView();
        // id must be read before initdataHttp, because that request sends it.
        id = getIntent().getStringExtra("id");
        initdataHttp();
    }

    private void initdataHttp() {
        OkHttpUtils.get().url("http://203.0.113.1:80/product/productDetailapp")
                .tag(this)
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("productId", id)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The product object comes from the "data" key. The specs come
                            // separately from the "productAttr" key, which holds a JSON array
                            // string. If either key is missing, a JSONException is thrown before
                            // mlist is assigned, so on a first load the buttons stay inert.
                            shangPinXiangQin = new Gson().fromJson(jsonObject.getString("data"), ShangPinXiangQin.class);
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("productAttr"));
                            mlist = new ArrayList<>();
                            // Each array element becomes one ProductAttr appended in index order,
                            // so element 0 is the default spec that setData shows.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProductAttr bean = new Gson().fromJson(jsonArray.getString(i), ProductAttr.class);
                                mlist.add(bean);
                            }
                            spxq_mai.setOnClickListener(ShangPinXiangQinActivity.this);
                            spxq_gouwuche.setOnClickListener(ShangPinXiangQinActivity.this);
                            spxq_click_guige.setOnClickListener(ShangPinXiangQinActivity.this);
                            spxq_shoucang.setOnClickListener(ShangPinXiangQinActivity.this);
                            // Runs only after shangPinXiangQin is assigned, because the banner
                            // images come from it.
                            initBanner();
                            Lg.e("bean " + shangPinXiangQin.toString());
                            Lg.e("list " + mlist.toString());
                            setData(shangPinXiangQin);
                        } catch (JSONException e) {

                            ToastUtil.tsjsUtil();

                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
    }

    private void initBanner() {
        Bannaer.setBanner(spxq_convenientBanner, shangPinXiangQin.getImages(), this);
    }

    private void setData(ShangPinXiangQin shangPinXiangQin) {
        // With no specs, the price comes from the product and the spec label reads "默认". Otherwise
        // the first spec supplies both. For example, with two specs the label shows spec 0's
        // attrValue and spec 0's price.
        if (mlist.size() == 0) {
            spxq_guige.setText("默认");
            spxq_jifen.setText(shangPinXiangQin.getGoodPrice() + "");
        }else {
            spxq_jifen.setText(mlist.get(0).getGoodPrice() + "");
            spxq_guige.setText(mlist.get(0).getAttrValue() + "");
        }
        spxq_name.setText(shangPinXiangQin.getProductName() + "");
        spxq_yunfei.setText(shangPinXiangQin.getExpressFee() + "");

        WebSettings mWebSettings = spxq_webview.getSettings();
        // JavaScript is turned on for the detail HTML, and wide viewport plus overview mode scale
        // the page to fit the screen width.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        // Loads the detail HTML string with the server as base URL, so relative image and link
        // paths in it resolve against that server.
        spxq_webview.loadDataWithBaseURL("http://203.0.113.1:80/", shangPinXiangQin.getDetail(), "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View view) {
        // Until the detail has arrived there is no product to collect, buy or choose a spec of.
        if (mlist == null && view.getId() != R.id.Bar_back) {
            return;
        }
        switch (view.getId()) {
            case R.id.spxq_shoucang:
                // Collecting does not go through dialogShow, so it does its own login check and
                // opens LoginActivity instead.
                if (!LoginUtil.shifouLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                shoucang();
                break;
            // Spec selection, buy and add-to-cart all open the same dialog, and the dialog's
            // callback decides between cart and order.
            case R.id.spxq_click_guige:
                dialogShow();
                break;
            case R.id.Bar_back:
                finish();
                break;
            case R.id.spxq_mai:
                dialogShow();
                break;
            case R.id.spxq_gouwuche:
                dialogShow();
                break;
        }
    }

    private void shoucang() {
        // Cancels every request tagged with this activity, including a detail fetch still in
        // flight, before the collect request starts.
        OkHttpUtils.getInstance().cancelTag(this);
        // The progress dialog opened here is hidden in both callbacks, so it closes on success and
        // on error.
        DialogUtil.dialogShow(this);
        OkHttpUtils
                .get().tag(this)
                .url("http://203.0.113.1:80/admin/cart/add_collectionapp")
                .addParams("productId", shangPinXiangQin.getId() + "")
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The "success" field is read as a string and compared with "true".
                            // Any other value shows the failure toast.
                            String success = jsonObject.getString("success");
                            if (success.equals("true")) {
                                ToastUtil.tsUtil("收藏成功！");
                            } else {
                                ToastUtil.tsUtil("收藏失败！");
                            }
                        } catch (JSONException e) {

                            ToastUtil.tsjsUtil();

                        }
                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("收藏失败！");
                    }
                });
    }

    private void dialogShow() {
        if (!LoginUtil.shifouLogin()) {
            ToastUtil.tsUtil("请登录！");
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The dialog gets the product and the spec list, and reports the chosen quantity and
            // spec index back through the listener.
            final GouMaiDialog dialog = new GouMaiDialog(this, shangPinXiangQin, mlist);
            dialog.show();
            dialog.setClicklistener(new GouMaiDialog.ClickListenerInterface() {
                @Override
                public void gouwuche(int num, int guigeIndex) {
                    dialog.dismiss();
                    // An index of -1 means no spec was chosen, so productAttrId is sent empty.
                    // Otherwise the index picks the spec id from mlist, for example guigeIndex 1
                    // sends mlist.get(1).getId().
                    if (guigeIndex == -1) {
                        gouwucheHttp(num, "");
                    } else {
                        gouwucheHttp(num, mlist.get(guigeIndex).getId() + "");
                    }
                }

                @Override
                public void zhifu(int num, int guigeIndex) {
                    dialog.dismiss();
                    zhiFUtianzhuan(num, guigeIndex);
                }
            });
        }
    }

    /**
     * Builds the order-confirmation Intent with every extra as a string and status "1". ProductPic
     * takes the first banner image, so the image list needs at least one entry.
     */
    private void zhiFUtianzhuan(int num, int guigeIndex) {
        Intent intent = new Intent(this, QueRenDinDanActivity.class);
        intent.putExtra("status", "1");
        intent.putExtra("ProductName", shangPinXiangQin.getProductName() + "");
        intent.putExtra("num", num + "");
        intent.putExtra("ProductId", shangPinXiangQin.getId() + "");
        intent.putExtra("ProductPic", shangPinXiangQin.getImages().get(0) + "");
        intent.putExtra("ExpressFee", shangPinXiangQin.getExpressFee() + "");
        // Without a spec, Price falls back to the product price and UpdateTime and ProductAttrId
        // are empty. With a spec, UpdateTime carries that spec's attrValue.
        if (guigeIndex == -1) {
            intent.putExtra("Price", shangPinXiangQin.getGoodPrice() + "");
            intent.putExtra("UpdateTime", "");
            intent.putExtra("ProductAttrId", "");
        } else {
            intent.putExtra("Price", mlist.get(guigeIndex).getGoodPrice() + "");
            intent.putExtra("UpdateTime", mlist.get(guigeIndex).getAttrValue() + "");
            intent.putExtra("ProductAttrId", mlist.get(guigeIndex).getId() + "");
        }
        startActivity(intent);
    }

    private void gouwucheHttp(int num, String guigeId) {
        Lg.e("userName " + SharedPreferencesUtil.getInstance().get("tel"));
        Lg.e("productId " + shangPinXiangQin.getId());
        Lg.e("num " + num);
        // Shown before the request and hidden in both callbacks.
        DialogUtil.dialogShow(this);
        OkHttpUtils
                .get().url("http://203.0.113.1:80/admin/cart/add_cartapp")
                .tag(this)
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token"))
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel"))
                .addParams("productId", shangPinXiangQin.getId() + "")
                .addParams("productAttrId", guigeId)
                .addParams("num", num + "")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String success = jsonObject.getString("success");
                            if (success.equals("true")) {
                                ToastUtil.tsUtil("添加购物车成功！");
                            } else {
                                ToastUtil.tsUtil("添加购物车失败！");
                            }

                        } catch (JSONException e) {

                            ToastUtil.tsjsUtil();

                        }
                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsUtil("添加购物车失败！");
                    }
                });
    }

    /**
     * Binds the views and sets the title. It must run before anything reads the fields, and the
     * listeners set here fire before data arrives, which is why onClick checks mlist.
     */
    private void initView() {
        spxq_shoucang = (LinearLayout) findViewById(R.id.spxq_shoucang);
        spxq_mai = (TextView) findViewById(R.id.spxq_mai);
        spxq_gouwuche = (TextView) findViewById(R.id.spxq_gouwuche);
        spxq_webview = (WebView) findViewById(R.id.spxq_webview);
        spxq_convenientBanner = (ConvenientBanner) findViewById(R.id.spxq_convenientBanner);
        spxq_name = (TextView) findViewById(R.id.spxq_name);
        spxq_jifen = (TextView) findViewById(R.id.spxq_jifen);
        spxq_guige = (TextView) findViewById(R.id.spxq_guige);
        spxq_yunfei = (TextView) findViewById(R.id.spxq_yunfei);
        spxq_click_guige = (LinearLayout) findViewById(R.id.spxq_click_guige);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);

        Bar_back.setOnClickListener(this);
        spxq_mai.setOnClickListener(this);
        spxq_gouwuche.setOnClickListener(this);
        spxq_click_guige.setOnClickListener(this);
        spxq_shoucang.setOnClickListener(this);

        Bar_name.setText("商品详情");

    }

    /**
     * Banner item clicks have no effect.
     */
    @Override
    public void onItemClick(int position) {

    }

    //开始轮播
    @Override
    public void onResume() {
        super.onResume();
        // Pages turn every 4000 ms. onPause stops the turning, so the banner only rotates while
        // this activity is in the foreground.
        spxq_convenientBanner.startTurning(4000);
    }

    //停止轮播
    @Override
    public void onPause() {
        super.onPause();
        spxq_convenientBanner.stopTurning();
    }
}
