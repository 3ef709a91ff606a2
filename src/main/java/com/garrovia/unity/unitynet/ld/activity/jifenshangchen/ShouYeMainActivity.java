/*
 * Hosts the mall's bottom-tab screen. onCreate loads IntegraFragmemt into symain_fragment. Each
 * RadioGroup check then replaces the container's content with a newly created fragment in its own
 * transaction. The cart and personal-center tabs need login: without it they open LoginActivity,
 * clear the check and return without committing. onKeyDown asks for a second back press, and two
 * presses within 2000 ms finish all collected activities and end the process.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.fragment.IntegraFragmemt;
import com.garrovia.unity.unitynet.activity.fragment.PhysicalStoreFragment;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.ld.fragment.gerenzhongxin.GeRenZhongXinFragment;
import com.garrovia.unity.unitynet.ld.fragment.gouwuche.GouWuCheFragment;
import com.garrovia.unity.unitynet.ld.fragment.jifenshangchen.JiFenShangChenFragment;
import com.garrovia.unity.unitynet.ld.util.LoginUtil;
import com.garrovia.unity.unitynet.util.ActivityCollector;

public class ShouYeMainActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup symain_RadiaGroup;
    private JiFenShangChenFragment jiFenShangChenFragment;
    private PhysicalStoreFragment shiWuShangChenFragment;
    private GouWuCheFragment gouWuCheFragment;
    private GeRenZhongXinFragment geRenZhongXinFragment;
    private IntegraFragmemt integraFragmemt;
    private JiFenShangChenFragment shouyeFragment;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast, because the current time minus 0 exceeds 2000.
     */
    long exitTime=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouyemain);
        initView();
        intiFragment();

    }
    /**
     * The instance created here is kept in integraFragmemt and placed again when
     * symain_jifenshangchen is checked.
     */
    private void intiFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        integraFragmemt = IntegraFragmemt.newInstance();
        transaction.replace(R.id.symain_fragment, integraFragmemt);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void initView() {
        symain_RadiaGroup = (RadioGroup) findViewById(R.id.symain_RadiaGroup);

        symain_RadiaGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A new transaction is begun on every check and committed after the switch.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                switch (checkedId) {
                    case R.id.symain_shouye:
                        // Every selection creates a fresh fragment, so a tab's fragment state is
                        // not carried over when the user returns to it.
                        shouyeFragment = JiFenShangChenFragment.newInstance();
                        transaction.replace(R.id.symain_fragment, shouyeFragment);
                        break;
                    case R.id.symain_jifenshangchen:
                        jiFenShangChenFragment = JiFenShangChenFragment.newInstance();
                        transaction.replace(R.id.symain_fragment, integraFragmemt);
                        break;
                    case R.id.symain_gouwuche:
                        if (!LoginUtil.shifouLogin()){
                            startActivity(new Intent(ShouYeMainActivity.this, LoginActivity.class));
                            // clearCheck calls this listener again with -1. That value matches no
                            // case, so only an empty transaction is committed, and the return
                            // skips committing the current one.
                            radioGroup.clearCheck();
                            return;
                        }
                        gouWuCheFragment = GouWuCheFragment.newInstance();
                        transaction.replace(R.id.symain_fragment,gouWuCheFragment);
                        break;
                    case R.id.symain_shiwushangchen:
                        shiWuShangChenFragment = PhysicalStoreFragment.newInstance();
                        transaction.replace(R.id.symain_fragment, shiWuShangChenFragment);
                        break;
                    case R.id.symain_gerenzhongxin:
                        //判断是否登录
                        if (!LoginUtil.shifouLogin()) {
                            startActivity(new Intent(ShouYeMainActivity.this, LoginActivity.class));
                            radioGroup.clearCheck();
                            return;
                        }
                        geRenZhongXinFragment = GeRenZhongXinFragment.newInstance();
                        transaction.replace(R.id.symain_fragment, geRenZhongXinFragment);
                        break;
                }
                transaction.commit();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press 1500 ms after the toast exits the app. A press 2500 ms after it
            // shows the toast again and resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出App", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityCollector.finishAll();
                System.exit(0);
            }
            // Consuming the key stops the default back handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
