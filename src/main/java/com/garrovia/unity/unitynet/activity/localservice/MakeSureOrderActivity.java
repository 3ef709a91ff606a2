/*
 * Order confirmation screen: onCreate reads a Juans list, an order id and a store name from the
 * launching intent, shows the store name and lists the Juan items through JuanAdapter. The toolbar
 * back area, the finish area and the hardware back key all return to BDFWMainActivity. Two buttons
 * open either the home screen or the order details for the stored id.
 */
package com.garrovia.unity.unitynet.activity.localservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.BDFWMainActivity;
import com.garrovia.unity.unitynet.activity.ld.DinDanXiangQinActivity;
import com.garrovia.unity.unitynet.activity.ld.adapter.JuanAdapter;
import com.garrovia.unity.unitynet.activity.ld.bean.Juans;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;

/**
 *  本地服务 确认订单的页面
 */

public class MakeSureOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout qrdd_wanchen;
    private Button mBtn_marksure_firstpage;
    private Button mBtn_marksure_orderinfo;
    private Juans juans;
    private LinearLayout Bar_back;
    /**
     * Shared by every onClick branch and by onKeyDown; each one overwrites it before starting an
     * activity.
     */
    private Intent intent;
    private TextView qrdd_shangjia;
    private ListView qrdd_listView;
    private String storeName;
    private String id;//订单的id
    /**
     * Must run after setContentView, since the lookups search the inflated layout; all four
     * clickable views share onClick.
     */
    private void bindViews() {

        qrdd_wanchen = (LinearLayout) findViewById(R.id.qrdd_wanchen);
        qrdd_shangjia = (TextView) findViewById(R.id.qrdd_shangjia);
        qrdd_listView = (ListView) findViewById(R.id.qrdd_listView);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        mBtn_marksure_firstpage = (Button) findViewById(R.id.btn_marksure_firstpage);
        mBtn_marksure_orderinfo = (Button) findViewById(R.id.btn_marksure_orderinfo);

        mBtn_marksure_firstpage.setOnClickListener(this);
        mBtn_marksure_orderinfo.setOnClickListener(this);

        Bar_back.setOnClickListener(this);
        qrdd_wanchen.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_sure_order);
        bindViews();
        // The intent must carry a Juans under "bean", because getMlist is called on it below
        // without a null check.
        juans = (Juans) getIntent().getSerializableExtra("bean");
        // If no "id" extra was sent this is null, and the order-details button then forwards the
        // text "null".
        id = getIntent().getStringExtra("id");
        storeName = getIntent().getStringExtra("storeName");
        qrdd_shangjia.setText(storeName);




        qrdd_listView.setAdapter(new JuanAdapter(MakeSureOrderActivity.this, juans.getMlist()));//适配
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Bar_back:
                intent = new Intent(MakeSureOrderActivity.this,BDFWMainActivity.class);
                // CLEAR_TOP with SINGLE_TOP finishes everything above an existing
                // BDFWMainActivity, this screen included, and hands the intent to that instance
                // instead of recreating it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.qrdd_wanchen:
                intent = new Intent(MakeSureOrderActivity.this,BDFWMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.btn_marksure_firstpage:
                // CLEAR_TOP without SINGLE_TOP: a standard-mode ShouYeMainActivity already in the
                // task is finished and recreated rather than reused.
                intent = new Intent(this, ShouYeMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_marksure_orderinfo:
                // No clear flags are set, so this screen stays in the back stack under the order
                // details.
                intent = new Intent(this, DinDanXiangQinActivity.class);
                intent.putExtra("orderId",""+id);
                startActivity(intent);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the default finish does not run; the screen
        // is left only through the CLEAR_TOP navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            intent = new Intent(MakeSureOrderActivity.this,BDFWMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
