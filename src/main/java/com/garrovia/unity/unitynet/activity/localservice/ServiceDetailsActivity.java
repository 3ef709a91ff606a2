/*
 * Service detail screen: onCreate binds views, then getData fetches one product by the "id" extra
 * with an HTTP GET and keeps a loading dialog up until either callback runs. The success callback
 * fills the text views, the header image and a WebView with the product's HTML detail. It also
 * stores the store id, shop name, image path, product name and price in fields. onClick reads
 * those fields later, so the store and pay actions depend on the request having finished: before
 * that storeId is "" and the store tap does nothing, while pay still opens with placeholder
 * values.
 */
package com.garrovia.unity.unitynet.activity.localservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.QueRenDinDanActivity;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情
 */


public class ServiceDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mActionbar_title;
    private ImageView mBack;
    private ImageView mIv_servicedetails_img;
    private TextView mTv_servicedetails_servicename;
    private TextView mTv_servicedetails_servicestore;
    private Button mTv_servicedetails_address_topay;
    private TextView mTv_servicedetails_latestneed;
    private TextView mTv_servicedetails_oldneed;
    private TextView mTv_servicedetails_num;
    private TextView mTv_servicedetails_address;
    private TextView mTv_service_time;
    private TextView mTv_servicedetails_phone;
    private WebView mWv_servicedetails_webview;
    private TextView mTv_servicedetails_servicenum;
    /**
     * Stays empty until a successful response, and onClick treats the empty string as not loaded.
     * optString gives "" when the key is absent, so a response without an id also disables the
     * store link.
     */
    private String storeId="";//商家id
    private String id = "";//商品id
    private SharedPreferences sharedPreferences;
    /**
     * Holds the price text; onClick sends "0" in its place when it is still null or the literal
     * "null".
     */
    private String jifen;//积分
    private String shangjia;//商家name
    private String imageUrl;
    private String spname;//商品name
    /**
     * Shows default_picture while loading, caches in memory and on disk, and decodes as RGB_565 at
     * 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_picture)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showStubImage(R.mipmap.default_picture)
            .build();
    private void bindViews() {
        sharedPreferences = getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        mBack = (ImageView) findViewById(R.id.forget_left_back);
        mActionbar_title = (TextView) findViewById(R.id.actionbar_title);
        mIv_servicedetails_img = (ImageView) findViewById(R.id.iv_servicedetails_img);
        mTv_servicedetails_servicename = (TextView) findViewById(R.id.tv_servicedetails_servicename);
        mTv_servicedetails_servicestore = (TextView) findViewById(R.id.tv_servicedetails_servicestorename);
        mTv_servicedetails_latestneed = (TextView) findViewById(R.id.tv_servicedetails_latestneed);
        mTv_servicedetails_oldneed = (TextView) findViewById(R.id.tv_servicedetails_oldneed);
        mTv_servicedetails_num = (TextView) findViewById(R.id.tv_servicedetails_num);
        mTv_servicedetails_address = (TextView) findViewById(R.id.tv_servicedetails_address);
        mTv_service_time = (TextView) findViewById(R.id.tv_service_time);
        mTv_servicedetails_phone = (TextView) findViewById(R.id.tv_servicedetails_phone);
        mWv_servicedetails_webview = (WebView) findViewById(R.id.wv_servicedetails_webview);
        mTv_servicedetails_address_topay = (Button) findViewById(R.id.tv_servicedetails_address_topay);

        mBack.setOnClickListener(this);
       mTv_servicedetails_servicestore.setOnClickListener(this);
        mTv_servicedetails_address_topay.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        bindViews();
        // getData runs after bindViews because its callback writes into the bound views.
        getData();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.forget_left_back:
                finish();
                break;
            case R.id.tv_servicedetails_servicestorename://进商家id
                // The store page opens only after a successful response has filled storeId; it
                // receives the current address, time and phone texts.
                if (!storeId.equals("")){
                    Intent intent = new Intent(ServiceDetailsActivity.this, StoreDeatilsActivity.class);
                    intent.putExtra("storeId", ""+storeId);
                    intent.putExtra("shangjia", "" + shangjia);
                    intent.putExtra("imageUrl", "" + imageUrl);
                    intent.putExtra("addres", "" + mTv_servicedetails_address.getText().toString());
                    // The time view is set to "" on load, so shijian is empty after a successful
                    // fetch.
                    intent.putExtra("shijian", "" + mTv_service_time.getText().toString());
                    intent.putExtra("dianhua", "" + mTv_servicedetails_phone.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.tv_servicedetails_address_topay:
                Intent intent = new Intent(ServiceDetailsActivity.this, QueRenDinDanActivity.class);
                intent.putExtra("id", ""+id);
                intent.putExtra("shangjia", "" + shangjia);
                intent.putExtra("spname", "" + spname);
                // On Android, optString returns "null" for a JSON null price, so both that text
                // and a still-null field fall back to "0".
                if (jifen!=null&&!jifen.equals("null")){
                    intent.putExtra("jifen", "" + jifen);
                }else {
                    intent.putExtra("jifen", "0");
                }
                intent.putExtra("imageUrl", "" + imageUrl);
                startActivity(intent);
               break;
        }

    }

    public void  getData() {
        // With no "id" extra this is null, and the ""+id below sends the text "null" as the query
        // value.
        id = getIntent().getStringExtra("id");
        // Both callbacks hide this dialog before doing anything else.
        DialogUtil.dialogShow(this);
        OkHttpUtils.get().url("http://203.0.113.10:80/storeproduct/fw_findDetailByProductId").addParams("id",""+id).build().execute(new MyStringCallback() {
            @Override
            public void onMySuccess(String result) {
                DialogUtil.dialogHide();
                try {
                    // The response must hold a "shopEntity" object with a nested "product" object;
                    // getJSONObject throws JSONException when either is missing, which lands in
                    // the catch below. The other fields use optString, which yields "" instead of
                    // throwing.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("shopEntity");
                    JSONObject jsonObject1 = jsonObject.getJSONObject("product");
                    // The store id comes from shopEntity, while the displayed shop name comes from
                    // product.
                    storeId=jsonObject.optString("id");
                    imageUrl = jsonObject1.optString("picHeadImg");
                    // The image path is appended as it is to the getImage query; imageUrl keeps
                    // only the raw path for the next screens.
                    ImageLoader.getInstance().displayImage("http://203.0.113.10:80/admin/getImage?file="+jsonObject1.optString("picHeadImg"),mIv_servicedetails_img,options);
                    mTv_servicedetails_phone.setText(""+jsonObject.optString("phoneNum"));
                    mTv_servicedetails_address.setText(""+jsonObject.optString("address"));
                    mTv_servicedetails_num.setText(""+jsonObject1.optString("sn"));
                    // One price value feeds jifen and both price text views.
                    jifen = (""+jsonObject1.optString("price"));
                    mTv_servicedetails_latestneed.setText(""+jsonObject1.optString("price"));
                    mTv_servicedetails_oldneed.setText(""+jsonObject1.optString("price"));
                    shangjia = (""+jsonObject1.optString("shopName"));
                    mTv_servicedetails_servicestore.setText(""+jsonObject1.optString("shopName"));
                    spname = (""+jsonObject1.optString("productName"));
                    mTv_servicedetails_servicename.setText(""+jsonObject1.optString("productName"));
                    mTv_service_time.setText("");
                    // Using the server root as the base URL lets relative links and images inside
                    // the detail HTML resolve against the server.
                    mWv_servicedetails_webview.loadDataWithBaseURL("http://203.0.113.10:80/",""+jsonObject1.optString("detail"),"text/html","UTF-8",null);
                    WebSettings settings = mWv_servicedetails_webview.getSettings();
                    settings.setUseWideViewPort(true);//设定支持viewport
                    settings.setLoadWithOverviewMode(true);   //自适应屏幕
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    // This client keeps tapped links inside this WebView by loading them itself
                    // and returning true, instead of handing them to another app.
                    mWv_servicedetails_webview.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            //使用WebView加载显示url
                            view.loadUrl(url);
                            //返回true
                            return true;
                        }
                    });
                } catch (JSONException e) {
                    // Fields and views set before the failing lookup keep their values; only
                    // ToastUtil.tsjsUtil is called.
                    ToastUtil.tsjsUtil();
                }
            }
            @Override
            public void onError(String result) {
                // On failure nothing is filled, so storeId stays "" and jifen stays null.
                DialogUtil.dialogHide();
                ToastUtil.tsjsUtil();
            }
        });
    }
}
