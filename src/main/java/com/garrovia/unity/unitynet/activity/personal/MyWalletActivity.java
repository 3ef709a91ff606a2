/*
 * Shows the user's points and balance as stored in the "unitynet" preferences and lets the user
 * highlight one of the two panels. The values are read once in bindViews, so they show whatever
 * was last saved there rather than a fresh server value. onClick swaps the colours so one panel is
 * red with white text and the other is white with red text.
 */
package com.garrovia.unity.unitynet.activity.personal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.base.BaseActivity;
import com.garrovia.unity.unitynet.util.ActivityCollector;

public class MyWalletActivity extends BaseActivity {
    private ImageView mBack;
    private SharedPreferences sharedPreferences;
    private LinearLayout mLin_mywallet_jifen;
    private LinearLayout mLin_mywallet_yue;
    private TextView tv_mywallet_jifen;
    private TextView tv_mywallet_jifen2;
    private TextView tv_mywallet_yue;
    private TextView tv_mywallet_yue2;

    @Override
    public void bindViews() {

        // Preferences must be opened before the two setText calls below. A missing key shows as
        // empty text.
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        tv_mywallet_jifen = (TextView) findViewById(R.id.tv_mywallet_jifen);
        tv_mywallet_jifen2 = (TextView) findViewById(R.id.tv_mywallet_jifen2);
        tv_mywallet_yue = (TextView) findViewById(R.id.tv_mywallet_yue);
        tv_mywallet_yue2 = (TextView) findViewById(R.id.tv_mywallet_yue2);
        mBack = (ImageView) findViewById(R.id.register_left_back);
        mLin_mywallet_jifen = (LinearLayout) findViewById(R.id.lin_mywallet_integra);
        mLin_mywallet_yue = (LinearLayout) findViewById(R.id.lin_mywallet_yue);
        // Passing this as the listener relies on the base class implementing View.OnClickListener,
        // whose onClick is overridden below.
        mLin_mywallet_jifen.setOnClickListener(this);
        mLin_mywallet_yue.setOnClickListener(this);
        mBack.setOnClickListener(this);
        tv_mywallet_jifen.setText(sharedPreferences.getString("integral", ""));
        tv_mywallet_yue.setText(sharedPreferences.getString("balance", ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ActivityCollector.addActivity(this);
        bindViews();
    }

    /**
     * Overrides the base class's item-click method. This screen has no list, so the method is
     * empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_left_back:
              finish();
                break;
            // Selecting points turns its panel red with white text and resets the balance panel to
            // white with red text, so the two always show opposite states.
            case R.id.lin_mywallet_integra:
                mLin_mywallet_jifen.setBackgroundResource(R.color.red);
                mLin_mywallet_yue.setBackgroundResource(R.color.white);
                tv_mywallet_jifen.setTextColor(getResources().getColor(R.color.white));
                tv_mywallet_jifen2.setTextColor(getResources().getColor(R.color.white));

                tv_mywallet_yue.setTextColor(getResources().getColor(R.color.red));
                tv_mywallet_yue2.setTextColor(getResources().getColor(R.color.red));


                break;
            // Mirror of the points case: the balance panel becomes red with white text and the
            // points panel goes back to white with red text.
            case R.id.lin_mywallet_yue:
                mLin_mywallet_yue.setBackgroundResource(R.color.red);
                mLin_mywallet_jifen.setBackgroundResource(R.color.white);
                tv_mywallet_jifen.setTextColor(getResources().getColor(R.color.red));
                tv_mywallet_jifen2.setTextColor(getResources().getColor(R.color.red));
                tv_mywallet_yue.setTextColor(getResources().getColor(R.color.white));
                tv_mywallet_yue2.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }
}
