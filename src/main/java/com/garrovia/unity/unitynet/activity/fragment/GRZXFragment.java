/*
 * Shows the signed-in user's personal center and routes each of its entries to another screen.
 * onAttach opens the "unitynet" preferences, and onCreateView inflates the layout, wires every
 * entry to one click handler and sets the verified or unverified layout from the cached status.
 * Each onResume calls getData, which fetches the user from the server, fills the name, avatar,
 * balance and points, writes id, balance, integral and status back into the preferences, and then
 * re-runs the status check. Those preferences are the state shared between the network callback,
 * the layout toggle and the wallet gate in onClick.
 */
package com.garrovia.unity.unitynet.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.SettingActivity;
import com.garrovia.unity.unitynet.activity.ld.QuanBuDinDanActivity;
import com.garrovia.unity.unitynet.activity.personal.CertificationActivity;
import com.garrovia.unity.unitynet.activity.personal.ClaimsActivity;
import com.garrovia.unity.unitynet.activity.personal.ManageAcivity;
import com.garrovia.unity.unitynet.activity.personal.MessageActivity;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.activity.personal.MyInsurancepolicyActivity;
import com.garrovia.unity.unitynet.activity.personal.MyLookingOnActivity;
import com.garrovia.unity.unitynet.activity.personal.MySuggestionActivity;
import com.garrovia.unity.unitynet.activity.personal.MyWalletActivity;
import com.garrovia.unity.unitynet.activity.personal.NormalQusetionActivity;
import com.garrovia.unity.unitynet.bean.User;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.WoDeQiCheActivity;
import com.garrovia.unity.unitynet.util.CircleImageView;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener, this fragment, serves every clickable view, and onClick tells them apart by view
 * id.
 */
public class GRZXFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; every view lookup in bindViews goes through it, so it must be
     * set before bindViews runs.
     */
    private View mView;
    private CircleImageView mIv_grzx_headimg;
    private ImageView mTv_grzx_certification;
    private TextView mTv_grzx_username, mTv_grzx_jifen, mTv_grzx_yue;
    private ImageView mIv_grzx_gear, mIv_grzx_message;
    private ImageView mIv_grzx_order1, mIv_grzx_order2, mIv_grzx_order3, mIv_grzx_order4;
    /**
     * Host activity kept from onAttach; used as the Context for intents and toasts and as the
     * activity to finish.
     */
    private Activity activity;
    private ImageView mIv_grzx_yue, mIv_grzx_jifen, mIv_grzx_huodong, mIv_grzx_wallet, mIv_grzx_car, mIv_grzx_baodan, mIv_grzx_lookingon, mIv_grzx_address, mIv_grzx_lipei, mIv_grzx_question, mIv_grzx_suggest, mIv_grzx_kefu, mIv_grzx_mange;
    /**
     * The first of these is shown only while the user is unverified, and the other two only once
     * the status is "已激活"; checkUserStatus switches between the two groups.
     */
    private LinearLayout mLin_grzx_abouthidetitle, mLin_grzx_aboutwallet, mLin_grzx_aboutwalletinfomation;
    private TextView mTv_user_jifen, mTv_user_yue;
    private LinearLayout mLin_grzx_order1, mLin_grzx_order2, mLin_grzx_order3, mLin_grzx_order4, mLin_grzx_jifen, mLin_grzx_yue, mLin_grzx_huodong, mLin_grzx_wallet, mLin_grzx_car, mLin_grzx_baodan, mLin_grzx_lookingon, mLin_grzx_address, mLin_grzx_lipei, mLin_grzx_question, mLin_grzx_suggest, mLin_grzx_kefu, mLin_grzx_mange;
    /**
     * Avatar loading options: a placeholder is shown while loading, and results are kept in memory
     * and on disk. RGB_565 takes 2 bytes per pixel instead of 4, so a 200 by 200 avatar needs
     * 80,000 bytes rather than 160,000.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.tu1)             //加载图片时的图片
            .cacheInMemory(true)                           //手机内存缓存
            .cacheOnDisk(true)                            //SD卡缓存
            .bitmapConfig(Bitmap.Config.RGB_565)         //图片的解码类型
            .showStubImage(R.mipmap.tu1)                 //默认图片

            .build();

    /**
     * Reused by most onClick branches; a few branches build their own local Intent instead.
     */
    private Intent intent = null;
    /**
     * Holds the cached id, balance, integral and status. It is set in onAttach, and every other
     * method here reads it afterwards.
     */
    private SharedPreferences sharedPreferences;

    /**
     * The framework calls this before onCreateView, so the preferences are ready when
     * checkUserStatus first reads them.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // Private mode keeps this store readable only by this app.
        sharedPreferences = activity.getSharedPreferences("unitynet", Context.MODE_PRIVATE);
        super.onAttach(activity);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment must; the framework adds the
        // returned view itself.
        mView = inflater.inflate(R.layout.fragment_grzx, container, false);
        // Binding must come before checkUserStatus, which changes the visibility of views that
        // bindViews looks up.
        bindViews();
        // This first pass uses whatever status the last fetch stored, so the right layout shows
        // before the network call in onResume finishes.
        checkUserStatus();
        return mView;
    }

    /**
     * Picks one of two layouts from the cached status. "已激活" hides the certification prompts and
     * shows the wallet rows. An empty or missing status does the reverse. Any other value matches
     * neither branch, so the views keep their current visibility.
     */
    private void checkUserStatus() {

        // getString with a default of "" turns a missing key into the empty string, so a first
        // launch with no stored status takes the unverified branch.
        if (sharedPreferences.getString("status","").equals("已激活")){
            mTv_grzx_certification.setVisibility(View.INVISIBLE);
            mLin_grzx_abouthidetitle.setVisibility(View.INVISIBLE);
            mLin_grzx_aboutwalletinfomation.setVisibility(View.VISIBLE);
            mLin_grzx_aboutwallet.setVisibility(View.VISIBLE);
        }else if (sharedPreferences.getString("status","").equals("")){
            /**未实名认证**/
            mTv_grzx_certification.setVisibility(View.VISIBLE);
            mLin_grzx_abouthidetitle.setVisibility(View.VISIBLE);
            mLin_grzx_aboutwalletinfomation.setVisibility(View.INVISIBLE);
            mLin_grzx_aboutwallet.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Looks up every view from mView and registers this fragment as the click listener of each
     * entry. The entry ids registered here are the ones onClick switches on.
     */
    private void bindViews() {
        mTv_user_jifen = (TextView) mView.findViewById(R.id.tv_user_jifen);
        mTv_user_yue = (TextView) mView.findViewById(R.id.tv_user_yue);
        mLin_grzx_aboutwallet = (LinearLayout) mView.findViewById(R.id.lin_grzx_aboutwallet);
        mLin_grzx_abouthidetitle = (LinearLayout) mView.findViewById(R.id.lin_grzx_abouthidetitle);
        mLin_grzx_aboutwalletinfomation = (LinearLayout) mView.findViewById(R.id.lin_grzx_aboutwalletinfomation);
        mIv_grzx_headimg = (CircleImageView) mView.findViewById(R.id.iv_grzx_headimg);
        mTv_grzx_certification = (ImageView) mView.findViewById(R.id.tv_grzx_certification);
        mTv_grzx_username = (TextView) mView.findViewById(R.id.tv_grzx_username);
        mTv_grzx_jifen = (TextView) mView.findViewById(R.id.tv_grzx_jifen);
        mTv_grzx_yue = (TextView) mView.findViewById(R.id.tv_grzx_yue);
        mLin_grzx_mange = (LinearLayout) mView.findViewById(R.id.lin_grzx_mange);
        mLin_grzx_order1 = (LinearLayout) mView.findViewById(R.id.lin_grzx_order1);
        mLin_grzx_order2 = (LinearLayout) mView.findViewById(R.id.lin_grzx_order2);
        mLin_grzx_order3 = (LinearLayout) mView.findViewById(R.id.lin_grzx_order3);
        mLin_grzx_order4 = (LinearLayout) mView.findViewById(R.id.lin_grzx_order4);
        mLin_grzx_jifen = (LinearLayout) mView.findViewById(R.id.lin_grzx_jifen);
        mLin_grzx_yue = (LinearLayout) mView.findViewById(R.id.lin_grzx_yue);
        mLin_grzx_huodong = (LinearLayout) mView.findViewById(R.id.lin_grzx_huodong);
        mIv_grzx_huodong = (ImageView) mView.findViewById(R.id.iv_grzx_huodong);
        mLin_grzx_wallet = (LinearLayout) mView.findViewById(R.id.lin_grzx_wallet);
        mLin_grzx_car = (LinearLayout) mView.findViewById(R.id.lin_grzx_car);
        mLin_grzx_baodan = (LinearLayout) mView.findViewById(R.id.lin_grzx_baodan);
        mLin_grzx_lookingon = (LinearLayout) mView.findViewById(R.id.lin_grzx_lookingon);
        mLin_grzx_address = (LinearLayout) mView.findViewById(R.id.lin_grzx_address);
        mLin_grzx_lipei = (LinearLayout) mView.findViewById(R.id.lin_grzx_lipei);
        mLin_grzx_question = (LinearLayout) mView.findViewById(R.id.lin_grzx_question);
        mLin_grzx_suggest = (LinearLayout) mView.findViewById(R.id.lin_grzx_suggest);
        mLin_grzx_kefu = (LinearLayout) mView.findViewById(R.id.lin_grzx_kefu);
        mLin_grzx_order2 = (LinearLayout) mView.findViewById(R.id.lin_grzx_order2);
        mLin_grzx_order3 = (LinearLayout) mView.findViewById(R.id.lin_grzx_order3);
        mLin_grzx_order4 = (LinearLayout) mView.findViewById(R.id.lin_grzx_order4);
        mLin_grzx_jifen = (LinearLayout) mView.findViewById(R.id.lin_grzx_jifen);
        mLin_grzx_yue = (LinearLayout) mView.findViewById(R.id.lin_grzx_yue);
        mLin_grzx_huodong = (LinearLayout) mView.findViewById(R.id.lin_grzx_huodong);
        mIv_grzx_huodong = (ImageView) mView.findViewById(R.id.iv_grzx_huodong);
        mLin_grzx_wallet = (LinearLayout) mView.findViewById(R.id.lin_grzx_wallet);
        mLin_grzx_car = (LinearLayout) mView.findViewById(R.id.lin_grzx_car);
        mLin_grzx_baodan = (LinearLayout) mView.findViewById(R.id.lin_grzx_baodan);
        mLin_grzx_lookingon = (LinearLayout) mView.findViewById(R.id.lin_grzx_lookingon);
        mLin_grzx_address = (LinearLayout) mView.findViewById(R.id.lin_grzx_address);
        mLin_grzx_lipei = (LinearLayout) mView.findViewById(R.id.lin_grzx_lipei);
        mLin_grzx_question = (LinearLayout) mView.findViewById(R.id.lin_grzx_question);
        mLin_grzx_suggest = (LinearLayout) mView.findViewById(R.id.lin_grzx_suggest);
        mLin_grzx_kefu = (LinearLayout) mView.findViewById(R.id.lin_grzx_kefu);

        mIv_grzx_gear = (ImageView) mView.findViewById(R.id.iv_grzx_gear);

        mIv_grzx_message = (ImageView) mView.findViewById(R.id.iv_grzx_message);
        // The avatar, the certification image and the hidden-title row all take the user to
        // another screen, so each one is registered here.
        mIv_grzx_headimg.setOnClickListener(this);
        mLin_grzx_abouthidetitle.setOnClickListener(this);
        mIv_grzx_gear.setOnClickListener(this);
        mIv_grzx_message.setOnClickListener(this);
        mTv_grzx_certification.setOnClickListener(this);
        mLin_grzx_order1.setOnClickListener(this);
        mLin_grzx_order2.setOnClickListener(this);
        mLin_grzx_order3.setOnClickListener(this);
        mLin_grzx_order4.setOnClickListener(this);
        mLin_grzx_jifen.setOnClickListener(this);
        mLin_grzx_yue.setOnClickListener(this);
        mLin_grzx_huodong.setOnClickListener(this);
        mLin_grzx_wallet.setOnClickListener(this);
        mLin_grzx_car.setOnClickListener(this);
        mLin_grzx_baodan.setOnClickListener(this);
        mLin_grzx_lookingon.setOnClickListener(this);
        mLin_grzx_address.setOnClickListener(this);
        mLin_grzx_lipei.setOnClickListener(this);
        mLin_grzx_question.setOnClickListener(this);
        mLin_grzx_suggest.setOnClickListener(this);
        mLin_grzx_kefu.setOnClickListener(this);
        mLin_grzx_mange.setOnClickListener(this);
    }


    /**
     * Fetches the current user with the stored tel as username and token as access_token, then
     * applies the reply on the callback. Results come back only through the view updates and the
     * preference writes; the User object built here is never passed anywhere else.
     */
    private void getData() {

        // Logs the full request URL with the username, for tracing.
        Lg.e("http://203.0.113.1:80/user/find_user" + "?username=" + SharedPreferencesUtil.getInstance().get("tel"));
        OkHttpUtils
                .get()
                .url("http://203.0.113.1:80/user/find_user")
                .addParams("username", SharedPreferencesUtil.getInstance().get("tel") + "")
                .addParams("access_token", SharedPreferencesUtil.getInstance().get("token") + "")

                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onError(String response) {

                    }

                    @Override
                    public void onMySuccess(String response) {
                        // Every getString call below throws if its key is missing. The catch then
                        // shows a toast and skips all later steps. For example, a reply without
                        // "balance" still updates the name and avatar, but not the balance, points
                        // or status.
                        try {
                            JSONObject obj = new JSONObject(response);

                            // A missing "success" key throws. Android's org.json getString turns a
                            // boolean true into the text "true", so a boolean reply and a string
                            // reply both pass this check.
                            if (obj.getString("success").equals("true")) {
                                JSONObject jsonObject = obj.getJSONObject("user");
                                User user = new User();
                                user.setId(jsonObject.optString("id"));
                                // The id is stored right away so other screens can read it from
                                // the same preferences.
                                sharedPreferences.edit().putString("id", jsonObject.getString("id")).commit();
                                user.setAccountId(jsonObject.optString("accountId"));
                                user.setRankId(jsonObject.optString("rankId"));
                                user.setUserRealName(jsonObject.optString("userRealName"));
                                user.setShowName(jsonObject.optString("showName"));
                                // optString returns a JSON null as the text "null", so the check
                                // compares against that text and shows an empty name instead.
                                if (!jsonObject.optString("showName").equals("null")){
                                    mTv_grzx_username.setText(jsonObject.optString("showName"));
                                }else {
                                    mTv_grzx_username.setText("");
                                }

                                user.setBirthday(jsonObject.optString("birthday"));
                                user.setHeadPhoto(jsonObject.optString("headPhoto"));
                                // The avatar URL is the image endpoint with headPhoto as its file
                                // parameter. When headPhoto is empty, the request still goes out
                                // with an empty file value, and the placeholder shows while it
                                // loads.
                                ImageLoader.getInstance().displayImage("http://203.0.113.1:80/admin/getImage" + "?file=" + jsonObject.optString("headPhoto"), mIv_grzx_headimg, options);
                                user.setAge(jsonObject.optString("age"));
                                user.setRecommendId(jsonObject.optString("recommendId"));

                                user.setBalance(jsonObject.optString("balance"));
                                // The balance is shown twice: with a prefix in the header text and
                                // as a bare number in the wallet row.
                                sharedPreferences.edit().putString("balance",jsonObject.getString("balance")).commit();
                                mTv_grzx_yue.setText("余额" + jsonObject.optString("balance"));
                                mTv_user_yue.setText(jsonObject.optString("balance"));
                                user.setZodiac(jsonObject.optString("zodiac"));
                                user.setConstellation(jsonObject.optString("constellation"));
                                user.setSignature(jsonObject.optString("signature"));
                                user.setAddress(jsonObject.optString("address"));
                                user.setIdCard(jsonObject.optString("idCard"));
                                user.setStoreName(jsonObject.optString("storeName"));
                                user.setPreloginTime(jsonObject.optString("preloginTime"));
                                user.setPhoneNum(jsonObject.optString("phoneNum"));
                                user.setMail(jsonObject.optString("mail"));
                                user.setIntegral(jsonObject.optString("integral"));
                                // Points are handled the same way as the balance: stored, shown
                                // with a prefix, and shown bare.
                                sharedPreferences.edit().putString("integral", jsonObject.getString("integral")).commit();
                                mTv_grzx_jifen.setText("积分" + jsonObject.optString("integral"));
                                mTv_user_jifen.setText(jsonObject.optString("integral"));
                                user.setStatus(jsonObject.optString("status"));

                                // optString writes "" when status is absent. On the next
                                // checkUserStatus pass that empty value selects the unverified
                                // layout.
                                sharedPreferences.edit().putString("status",jsonObject.optString("status")).commit();
                                // Re-applies the layout at once, so a status changed on the server
                                // shows without leaving the screen.
                                checkUserStatus();
                                user.setCommandName(jsonObject.optString("commandName"));

                            }
                        } catch (JSONException e) {
                            // Called on any parse failure, including a reply that is not JSON at
                            // all.
                            ToastUtil.tsjsUtil();
                        }
                    }
                });


    }

    /**
     * Dispatches on the clicked view's id. Most branches just open a screen; the order rows also
     * pass a filter, and the wallet row first checks the cached status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_left_back:
                activity.finish();
                break;
            // Braces give this branch its own local intent, which shadows the field without
            // changing it.
            case R.id.iv_grzx_gear: {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_grzx_message:
                Intent intent1 = new Intent(activity, MessageActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_grzx_headimg:
                //头像
                intent = new Intent(activity, ManageAcivity.class);
                startActivity(intent);
                break;
            case R.id.tv_grzx_certification:
                //实名
                intent = new Intent(activity, CertificationActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_grzx_mange:
                //管理
                Intent in = new Intent(activity, ManageAcivity.class);
                // Opened for a result with request code 1, unlike the avatar, which opens the same
                // screen with startActivity.
                startActivityForResult(in, 1);
                break;
            case R.id.lin_grzx_order1:
                //待付款
                intent = new Intent(activity, QuanBuDinDanActivity.class);
                // The same value goes into the "status" extra and the "name" extra, so the order
                // list both filters and labels by it.
                intent.putExtra("status", "待付款");
                intent.putExtra("name", "待付款");
                startActivity(intent);
                break;
            case R.id.lin_grzx_order2:
                //待发货
                intent = new Intent(activity, QuanBuDinDanActivity.class);
                intent.putExtra("status", "待发货");
                intent.putExtra("name", "待发货");
                startActivity(intent);
                break;
            case R.id.lin_grzx_order3:
                //待评价
                intent = new Intent(activity, QuanBuDinDanActivity.class);
                intent.putExtra("status", "待评价");
                intent.putExtra("name", "待评价");
                startActivity(intent);
                break;
            case R.id.lin_grzx_order4:
                //全部订单
                intent = new Intent(activity, QuanBuDinDanActivity.class);
                // An empty status goes with the all-orders label, unlike the other three rows,
                // which pass a real status.
                intent.putExtra("status", "");
                intent.putExtra("name", "全部订单");
                startActivity(intent);
                break;
            case R.id.lin_grzx_abouthidetitle:
                //实名
                intent = new Intent(activity, CertificationActivity.class);
                startActivity(intent);

                break;


            case R.id.lin_grzx_wallet:
                // Reads the cached status, so it reflects the last successful fetch. A user just
                // verified on the server is still refused until getData has stored the new value.
                // Returning here leaves the switch just as break would, since nothing follows it
                // in onClick.
                if (!sharedPreferences.getString("status","").equals("已激活")){
                    Toast.makeText(activity, "请先激活", Toast.LENGTH_SHORT).show();
                    return;
                }
                //钱包
                intent = new Intent(activity, MyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_grzx_car:
                intent = new Intent(activity, WoDeQiCheActivity.class);
                startActivity(intent);
                //汽车
                break;
            case R.id.lin_grzx_baodan:
                //保单
                intent = new Intent(activity, MyInsurancepolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_grzx_lookingon:
                //我的关注
                intent = new Intent(activity, MyLookingOnActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_grzx_address:
                //地址
                intent = new Intent(activity, MyAddressActivity.class);
                // Passes a code extra of "1" to the address screen; no other entry here adds this
                // extra.
                intent.putExtra("code", "1");
                startActivity(intent);
                break;
            case R.id.lin_grzx_lipei:
                //我的理赔
                intent = new Intent(activity, ClaimsActivity.class);

                startActivity(intent);
                break;
            case R.id.lin_grzx_question:
                //普通问题
                intent = new Intent(activity, NormalQusetionActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_grzx_suggest:
                //意见反馈
                intent = new Intent(activity, MySuggestionActivity.class);

                startActivity(intent);
                break;
            case R.id.lin_grzx_kefu:
                // ACTION_DIAL only opens the dialer with the number filled in. The user must press
                // call, so no call permission is needed.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent2.setData(data);
                startActivity(intent2);
                //在线客服
                break;

        }
    }

    /**
     * Runs every time the fragment comes back to the front, including on return from
     * certification, settings or the wallet.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refetches on each resume, so changes made on other screens show up here. Because it runs
        // after onCreateView, the views it writes to are already bound.
        getData();
    }
}
