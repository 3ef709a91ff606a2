/*
 * Main tabbed screen: it hosts tab fragments in one container, asks a server for a version value
 * and can download and launch an update package. onCreate asks ActivityCollector to finish the
 * other tracked activities, shows IntegraFragmemt, wires the three radio buttons through find()
 * and starts the version request. banbenHttp passes a reported version to dialogShow, whose
 * confirm button starts shengjiHttp; the download goes to the installer only when hasSameSignature
 * matches it against the installed app. onClick switches tabs by replacing the container's
 * fragment. initData, initView and showFragment use a separate tag-based hide and show scheme that
 * needs fragmentManager and fragmentTags assigned first.
 */
package com.garrovia.unity.unitynet.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.fragment.GRZXFragment;
import com.garrovia.unity.unitynet.activity.fragment.IntegraFragmemt;
import com.garrovia.unity.unitynet.activity.fragment.PhysicalStoreFragment;
import com.garrovia.unity.unitynet.activity.ld.dialog.LodingDialog;
import com.garrovia.unity.unitynet.activity.ld.dialog.QueRenUtilDialog;
import com.garrovia.unity.unitynet.base.BaseFragmentActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.ld.fragment.gouwuche.GouWuCheFragment;
import com.garrovia.unity.unitynet.util.ActivityCollector;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityTabhost extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Static, so the selected tab index is shared by every instance of this activity within the
     * process; onSaveInstanceState also stores it under CURR_INDEX.
     */
    private static int currIndex = 0;
    private static final String TAG = UnityTabhost.class.getSimpleName();

    private IntegraFragmemt integraFragment;

    private GouWuCheFragment cartFragment;

    private PhysicalStoreFragment physicalStoreFragment;

    private GRZXFragment grzXfragment;

    private RadioButton myraidoid1, myraidoid3, myraidoid5;

    private FragmentManager fragmentManager;

    private RadioGroup group;

    private List<Fragment> fragmentsList;

    private ArrayList<String> fragmentTags;

    private FragmentTransaction transaction;
    private static final String CURR_INDEX = "currIndex";
    // 记录第一次按时间
    private long exitTime = 0;

    private ViewPager mPager;
    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unity_tabhost);
        sharedPreferences = getSharedPreferences("unitynet", MODE_PRIVATE);
        // finishAll is called before this activity registers itself, so the new screen is not in
        // the collection when it is cleared.
        ActivityCollector.finishAll();
        ActivityCollector.addActivity(this);
        FragmentManager fm = getSupportFragmentManager();


        transaction = fm.beginTransaction();
        integraFragment = new IntegraFragmemt();
        // The first tab is shown immediately; find() then clicks myraidoid1, which replaces the
        // container with this same instance again.
        transaction.replace(R.id.fr_need_repalce, integraFragment);
        transaction.commit();
        find();
        banbenHttp();

    }

    /**
     * Set from the version response and compared in dialogShow with the installed version name.
     */
    private String androidCore;

    private void shengjiHttp() {
        final LodingDialog dialog = new LodingDialog(UnityTabhost.this);
        dialog.show();
        // Cancelling the tag first means a repeated upgrade tap drops the earlier download instead
        // of running two under the same tag.
        OkHttpUtils.getInstance().cancelTag("shengji");
        // Downloads into the external storage root as ld.apk, with 20000 ms connect, read and
        // write timeouts; the loading dialog stays up until onError or onResponse dismisses it.
        OkHttpUtils.get()
                .tag("shengji")
                .url("http://p.gdown.baidu.com/dcc8588f66a2998f3c5a1cc059c6d002ec4f026d0127038c50faedeb73e91d6688db350d8a6812994a24562caf10ff08def931cd0c168d18f6420b0c044fe72ae3954d4bd6b78cc114a36dcb1cd625c9c0d0911ed68ba89b6ba353cb7288dda2ba468c7d76fe21e5fc758fc0a924a040d981649bbe4a847a78fb27ce150c8b2561fb6aee49616320845465228917c0b500318b466de028f6c7365e5daf23c50e5058973a69757f799e73b5e86cfdb702589c7ef36cd200ae13809f8c37646b6bd65db49d00288b9d921021c7f9fbeecb0bb89c2ccbcfb81888ff9c15c0e9f0798a9f3d29df2aec44fe2e4e4437670fd164f961b2b51090bf45ee480f468175cd047b5b795296f953d504eba42ba08e096254411a6e70738a")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "ld.apk") {
                    @Override
                    public void inProgress(float progress, long total) {
                        // progress runs from 0 to 1 and is scaled to a whole percentage for the
                        // dialog; for example, 0.42 becomes 42.
                        dialog.setNum((int) (100 * progress));
                        Lg.e("progress " + progress);
                        Lg.e("total " + total);

                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        Lg.e("onError :" + e.getMessage());
                        dialog.dismiss();
                        ToastUtil.tsUtil("下载失败！请稍后再试！");
                    }

                    @Override
                    public void onResponse(File response) {
                        dialog.dismiss();
                        Lg.e("onResponse :" + response.getAbsolutePath());
                        // If the signature does not match the installed app, the file is deleted
                        // and the user sees the same failure toast as for a network error.
                        if (!hasSameSignature(response)) {
                            response.delete();
                            ToastUtil.tsUtil("下载失败！请稍后再试！");
                            return;
                        }
                        // 打开下载好的安装包进行安装
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // ACTION_VIEW with the package-archive MIME type on a file URI asks the
                        // system to open the downloaded file in the package installer.
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(response), "application/vnd.android.package-archive");
                        startActivity(intent);
                    }
                });
    }

    /**
     * Returns true only when the archive can be parsed, declares at least one signature, and its
     * signature array equals the installed package's array element by element in the same order.
     * For example, one matching signature on each side gives true, while one signature against two
     * gives false.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null for a file it cannot parse, so an incomplete download
        // fails here.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure counts as a mismatch, so the caller deletes the file.
            return false;
        }
    }

    private void dialogShow() {
        //控制dialog 不弹出的地方

        String format = ToastUtil.getAppVersionName(this);

        // This is a plain string comparison, so any difference shows the prompt, whether the
        // server value is higher or lower. For example, local 1.2 against server 1.3 shows the
        // dialog, while equal strings show nothing.
        if (!format.equals(androidCore)) {
            final QueRenUtilDialog dialog = new QueRenUtilDialog(this, "版本更新", "你的版本过低，升级版本，体验更佳哦~", "以后再说", "现在升级");
            dialog.show();
            // onok dismisses the dialog and starts the download; onno only dismisses it, so the
            // prompt appears again the next time onCreate runs while the versions still differ.
            dialog.setClicklistener(new QueRenUtilDialog.ClickListenerInterface() {
                @Override
                public void onok() {

                    dialog.dismiss();
                    shengjiHttp();
                }

                @Override
                public void onno() {

                    dialog.dismiss();

                }
            });
        }

    }

    private void banbenHttp() {
        // Cancelling the tag first keeps at most one version request in flight under this tag.
        OkHttpUtils.getInstance().cancelTag("banben");
        OkHttpUtils.get()
                .tag("banben")
                .url("http://203.0.113.10:80/tsong")

                .build()
                .execute(new MyStringCallback() {


                    @Override
                    public void onMySuccess(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The update path runs only when success is anything other than the
                            // string true. tsmove holds a second JSON object encoded as a string,
                            // which is parsed again to read androidCore.
                            if (!jsonObject.getString("success").equals("true")) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("tsmove"));

                                androidCore = jsonObject1.getString("androidCore");
                                dialogShow();

                            }
                        } catch (JSONException e) {
                            // Missing keys or malformed JSON end up here, so no update dialog is
                            // shown.
                            ToastUtil.tsjsUtil();
                        }
                    }


                    // Request failures are ignored here and nothing is shown to the user.
                    @Override
                    public void onError(String result) {

                    }
                });

    }

    public void find() {

        myraidoid1 = (RadioButton) findViewById(R.id.myraidoid1);
        myraidoid3 = (RadioButton) findViewById(R.id.myraidoid3);
        myraidoid5 = (RadioButton) findViewById(R.id.myraidoid5);
        myraidoid1.setOnClickListener(this);
        myraidoid3.setOnClickListener(this);
        myraidoid5.setOnClickListener(this);
        // Simulates a tap on the first tab, so its text colour is set and onClick runs once at
        // startup.
        myraidoid1.performClick();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        // Each tap gets a fresh transaction, which is committed at the end of the switch even when
        // a login redirect left it empty.
        transaction = fm.beginTransaction();

        switch (v.getId()) {
            case R.id.myraidoid1:
                myraidoid1.setTextColor(getResources().getColor(R.color.hong));
                myraidoid3.setTextColor(getResources().getColor(R.color.hei));
                myraidoid5.setTextColor(getResources().getColor(R.color.hei));
                if (integraFragment == null) {
                    integraFragment = new IntegraFragmemt();

                }
                transaction.replace(R.id.fr_need_repalce, integraFragment);

                break;
            case R.id.myraidoid3:
                myraidoid3.setTextColor(getResources().getColor(R.color.hong));
                myraidoid1.setTextColor(getResources().getColor(R.color.hei));
                myraidoid5.setTextColor(getResources().getColor(R.color.hei));
                if (cartFragment == null) {
                    cartFragment = new GouWuCheFragment();

                }
                // The cart tab needs both a token and a tel value stored. If either is empty,
                // LoginActivity opens and the container keeps its previous fragment, although the
                // tab colours have already switched.
                if (SharedPreferencesUtil.getInstance().get("token").equals("") || SharedPreferencesUtil.getInstance().get("tel").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    transaction.replace(R.id.fr_need_repalce, cartFragment);
                }
                break;
            case R.id.myraidoid5:
                myraidoid5.setTextColor(getResources().getColor(R.color.hong));
                myraidoid3.setTextColor(getResources().getColor(R.color.hei));
                myraidoid1.setTextColor(getResources().getColor(R.color.hei));
                if (grzXfragment == null) {
                    grzXfragment = new GRZXFragment();

                }
                // This tab uses the same login rule as the cart tab.
                if (SharedPreferencesUtil.getInstance().get("token").equals("") || SharedPreferencesUtil.getInstance().get("tel").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    transaction.replace(R.id.fr_need_repalce, grzXfragment);
                }
                break;
        }

        transaction.commit();
    }

    // 保存当前选中的页签下标
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURR_INDEX, currIndex);
    }

    /**
     * When restoring from a saved state, the fragment that was current is hidden. The tag order
     * Home, cart, phy, grzx must stay in step with the cases in instantFragment.
     */
    private void initData(Bundle savedInstanceState) {
        fragmentTags = new ArrayList<String>(Arrays.asList("Home",
                "cart", "phy", "grzx"));

        currIndex = 0;

        if (savedInstanceState != null) {
            currIndex = savedInstanceState.getInt(CURR_INDEX);
            hideSavedFragment();
        }
    }

    /**
     * Needs fragmentManager and fragmentTags assigned; if no fragment carries the tag, nothing is
     * hidden.
     */
    private void hideSavedFragment() {

        Fragment fragment = fragmentManager
                .findFragmentByTag(fragmentTags.get(currIndex));

        if (fragment != null) {
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
    }

    private void initView() {

        group = (RadioGroup) findViewById(R.id.tabhost_rg);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab ids map to tag indices 0, 1 and 3; no id here selects index 2 (phy).
                switch (checkedId) {
                    case R.id.myraidoid1:
                        currIndex = 0;
                        break;
                    case R.id.myraidoid3:
                        currIndex = 1;
                        break;
                    case R.id.myraidoid5:
                        currIndex = 3;
                        break;
                    default:
                        break;
                }
                showFragment();
            }
        });
        showFragment();
    }

    /**
     * Looks up the current tab's fragment by tag and creates it through instantFragment if it is
     * absent. It then hides every added tab fragment and shows the current one, or adds it under
     * its tag the first time.
     */
    private void showFragment() {

        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags
                .get(currIndex));
        if (fragment == null) {
            fragment = instantFragment(currIndex);
        }

        for (int i = 0; i < fragmentTags.size(); i++) {
            Fragment f = fragmentManager
                    .findFragmentByTag(fragmentTags.get(i));
            if (f != null && f.isAdded()) {
                fragmentTransaction.hide(f);
            }
        }

        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.fr_need_repalce, fragment,
                    fragmentTags.get(currIndex));
        }

        // commitAllowingStateLoss lets the switch commit even after state has been saved, at the
        // cost that this change may not be restored.
        fragmentTransaction.commitAllowingStateLoss();

        // Applies the transaction immediately, so a following findFragmentByTag sees the fragment
        // just added.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Cases follow the fragmentTags order: 0 IntegraFragmemt, 1 GouWuCheFragment, 2
     * PhysicalStoreFragment, 3 GRZXFragment; any other index returns null.
     */
    private Fragment instantFragment(int currIndex) {
        Fragment fragment;
        switch (currIndex) {

            case 0:

                fragment = new IntegraFragmemt();
                break;
            case 1:
                fragment = new GouWuCheFragment();
                break;

            case 2:
                fragment = new PhysicalStoreFragment();
                break;
            case 3:
                fragment = new GRZXFragment();
                break;

            default:
                fragment = null;
                break;
        }
        return fragment;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Because exitTime starts at 0, the first Back shows the toast. Presses at 10000 and
            // 11500 ms differ by 1500 and exit, while presses at 10000 and 12500 ms differ by 2500
            // and only reset the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // 判断是否在两秒之内连续点击返回键，是，则退出，否，则弹出提示，如下：
                Toast.makeText(this, "再按一次退出App", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();

            } else {
                finish();
                // System.exit ends the whole process after this activity is finished.
                System.exit(0);

            }
            // A Back key-down is consumed here in both branches, so the default Back handling does
            // not run for it.
            retValue = true;

        } else {
            // 如果不是back键正常响应
            retValue = super.onKeyDown(keyCode, event);

        }
        return retValue;
    }

}
