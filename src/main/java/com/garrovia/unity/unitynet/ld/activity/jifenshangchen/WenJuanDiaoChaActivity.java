/*
 * Shows a survey page in a WebView with JavaScript enabled. The bar's back button finishes the
 * activity.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;

public class WenJuanDiaoChaActivity extends BaseActivity implements View.OnClickListener {

    private WebView wjdc_webview;
    private LinearLayout Bar_back;
    private TextView Bar_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenjuandiaoche);

        initView();

        // initView must run first so that wjdc_webview is bound before its settings are read.
        WebSettings webSettings = wjdc_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Every link loads in this same WebView and returns true, so navigation stays inside the
        // app instead of passing to an external browser.
        wjdc_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wjdc_webview.loadUrl("https://www.wenjuan.com/s/VjM7Bb/");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Bar_back:
                finish();
                break;
        }
    }

    private void initView() {
        wjdc_webview = (WebView) findViewById(R.id.wjdc_webview);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);

        Bar_back.setOnClickListener(this);

        // The title bar text is fixed and is not taken from the loaded page.
        Bar_name.setText("问卷调查");
    }
}
