/*
 * Shows the signed-in user's personal-center screen and opens the matching screen for each tapped
 * row or icon. On every resume it first lays out the activated or not-activated view from the
 * cached "jihuo" value, then shows spinners and, if logged in, asks Model for the user's profile.
 * The reply arrives as an EventBus Result in onMessageEvent, which caches the status, points and
 * balance, switches the layout again and fills in the fields. The cached "jihuo" value is shared
 * state: onMessageEvent writes it, while onResume and the wallet row read it.
 */
package com.garrovia.unity.unitynet.ld.fragment.gerenzhongxin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.SettingActivity;
import com.garrovia.unity.unitynet.activity.ld.QuanBuDinDanActivity;
import com.garrovia.unity.unitynet.activity.personal.CertificationActivity;
import com.garrovia.unity.unitynet.activity.personal.MessageActivity;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.activity.personal.MyLookingOnActivity;
import com.garrovia.unity.unitynet.activity.personal.MySuggestionActivity;
import com.garrovia.unity.unitynet.activity.personal.MyWalletActivity;
import com.garrovia.unity.unitynet.activity.personal.NormalQusetionActivity;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.WoDeBaoDanActivity;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.WoDeQiCheActivity;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.ZhangHuGuanLiActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.bean.Result;
import com.garrovia.unity.unitynet.ld.util.LoginUtil;
import com.garrovia.unity.unitynet.ld.util.Model;
import com.garrovia.unity.unitynet.util.ImageLoader;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心主页面
 */
public class GeRenZhongXinFragment extends Fragment implements View.OnClickListener{
    /**
     * Root of the inflated layout. initView finds every child view through it, so initView can
     * only run after onCreateView has set it.
     */
    private View mView;
    private TextView grzx_name;//姓名
    private TextView grzx_jifen;//积分
    private TextView grzx_yue;//余额
    private TextView grzx_jifen2;//积分
    private TextView grzx_yue2;//余额
    /**
     * grzx_jihuo through grzx_jihuo7 form the block shown only for an activated account, and
     * grzx_weijihuo and grzx_weijihuo1 form the block shown otherwise. yijihuo and wejihuo always
     * switch the two sets in opposite directions.
     */
    private LinearLayout grzx_jihuo;
    private LinearLayout grzx_jihuo1;
    private LinearLayout grzx_weijihuo1;
    private LinearLayout grzx_jihuo3;
    private LinearLayout grzx_jihuo4;
    private LinearLayout grzx_jihuo5;
    private ImageView grzx_weijihuo;
    private View grzx_jihuo6;
    private View grzx_jihuo7;
    /**
     * These five bars take the place of the name, points and balance texts while the profile query
     * is pending. progressShow and progressHide swap the two groups.
     */
    private ProgressBar grzx_progress1;
    private ProgressBar grzx_progress2;
    private ProgressBar grzx_progress3;
    private ProgressBar grzx_progress4;
    private ProgressBar grzx_progress5;
    private LinearLayout grzx_zhangHuGuanLi;//账户管理
    private LinearLayout grzx_daiFuKuan;//待付款
    private LinearLayout grzx_daiShouHuo;//待收货
    private LinearLayout grzx_daiPingJia;//待评价
    private LinearLayout grzx_woDeDinDan;//我的订单
    private LinearLayout grzx_woDeQianBao;//我的钱包
    private LinearLayout grzx_woDeBaoDan;//我的保单
    private LinearLayout grzx_woDeShouCang;//我的收藏
    private LinearLayout grzx_woDeDiZhi;//我的地址
    private LinearLayout grzx_shangJianWenTi;//常见问题
    private LinearLayout grzx_woDeJianYi;//我的建议
    private LinearLayout grzx_woDeKeFu;//我的客服
    private LinearLayout grzx_woDeQiChe;//我的汽车
    private ImageView grzx_shezhi;//设置
    private ImageView grzx_xiaoxi;//消息
    private ImageView grzx_touXiang;//头像

    /**
     * Returns a new fragment on every call, so no fragment outlives the activity that hosts it.
     */
    public static GeRenZhongXinFragment newInstance() {
        return new GeRenZhongXinFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView=inflater.inflate(R.layout.fragment_gerenzhongxin,container,false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView. It must happen before any query result
        // is posted, or the result is not delivered to this fragment.
        EventBus.getDefault().register(this);
        // initView only needs mView, which onCreateView has already filled by the time this
        // callback runs.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached status is applied before the query is sent, so the last known layout appears
        // at once. onMessageEvent may switch it again when fresh data arrives. This runs on each
        // resume, so returning from another screen re-queries the profile.
        if(SharedPreferencesUtil.getInstance().get("jihuo").equals("已激活")){
            //已激活
            yijihuo();
        }else{
            //未激活
            wejihuo();
        }
        initdata();
    }

    /**
     * This method has no threadMode, so EventBus calls it on the thread that posted the Result. It
     * changes views, so the Result has to be posted on the main thread.
     */
    @Subscribe
    public void onMessageEvent(Result result){
        // Every Result posted while this fragment is registered lands here. Any zhuantai other
        // than "onMySuccess" only shows the error toast and leaves the spinners as they are.
        if(result.getZhuantai().equals("onMySuccess")){
            //个人信息
            try {
                JSONObject json = new JSONObject(result.getRes());
                // getString returns the "user" value as JSON text, and that text is parsed again
                // here into an object.
                JSONObject user = new JSONObject(json.getString("user"));
                //保存用户激活状态
                SharedPreferencesUtil.getInstance().set("jihuo", user.getString("status"));
                // All three values are stored as strings in the private "unitynet" file. commit
                // writes them synchronously before the layout is updated.
                getActivity().getSharedPreferences("unitynet", Context.MODE_PRIVATE).edit().putString("id", user.getString("id"))
                        .putString("integral", user.getString("integral")).putString("balance", user.getString("balance")).commit();
                // The same "已激活" string test as in onResume chooses the layout. Any other status
                // value, whatever it is, gets the not-activated layout.
                if(user.getString("status").equals("已激活")){
                    yijihuo();
                }else{
                    wejihuo();
                }
                // The texts are shown before they are filled. If a getString throws first, the
                // catch shows a toast and the spinners stay up.
                progressHide();
                grzx_name.setText(user.getString("showName"));
                // Points and balance are each written to two views, so both copies always show the
                // same value.
                grzx_jifen.setText(user.getString("integral"));
                grzx_jifen2.setText(user.getString("integral"));
                grzx_yue.setText(user.getString("balance"));
                grzx_yue2.setText(user.getString("balance"));
                if(user.getString("headPhoto")!=null){
                    ImageLoader.with2(user.getString("headPhoto"),grzx_touXiang);
                }
            } catch (JSONException e1) {
                ToastUtil.tsjsUtil();
            }
        }else{
            ToastUtil.tsUtil("查询个人信息错误！请稍后再试");
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches an id registered in initView. An id with no case does nothing.
        switch (view.getId()){
            case R.id.grzx_shezhi://设置
                Intent shezhi=new Intent(getActivity(),SettingActivity.class);
                startActivity(shezhi);
                break;
            case R.id.grzx_xiaoxi://消息
                Intent xiaoxi=new Intent(getActivity(),MessageActivity.class);
                startActivity(xiaoxi);
                break;
            // The avatar and the account-management row open the same screen.
            case R.id.grzx_touXiang://头像
                Intent touXiang=new Intent(getActivity(),ZhangHuGuanLiActivity.class);
                startActivity(touXiang);
                break;
            case R.id.grzx_weijihuo://未激活
                Intent weijihuo=new Intent(getActivity(),CertificationActivity.class);
                startActivity(weijihuo);
                break;
            case R.id.grzx_zhangHuGuanLi://账户管理
                Intent zhangHuGuanLi=new Intent(getActivity(),ZhangHuGuanLiActivity.class);
                startActivity(zhangHuGuanLi);
                break;
            case R.id.grzx_daiFuKuan://待付款
                // The four order rows all open QuanBuDinDanActivity and differ only in the
                // "status" and "name" extras. The three filtered rows pass the same text for both.
                Intent daiFuKuan=new Intent(getActivity(), QuanBuDinDanActivity.class);
                daiFuKuan.putExtra("status","待付款");
                daiFuKuan.putExtra("name","待付款");
                startActivity(daiFuKuan);
                break;
            case R.id.grzx_daiShouHuo://待收货
                Intent daiShouHuo=new Intent(getActivity(),QuanBuDinDanActivity.class);
                daiShouHuo.putExtra("status","待收货");
                daiShouHuo.putExtra("name","待收货");
                startActivity(daiShouHuo);
                break;
            case R.id.grzx_daiPingJia://待评价
                Intent daiPingJia=new Intent(getActivity(),QuanBuDinDanActivity.class);
                daiPingJia.putExtra("status","待评价");
                daiPingJia.putExtra("name","待评价");
                startActivity(daiPingJia);
                break;
            case R.id.grzx_woDeDinDan://我的订单
                Intent woDeDinDan=new Intent(getActivity(), QuanBuDinDanActivity.class);
                // Only the all-orders row passes an empty "status", and it uses a different "name"
                // ("全部订单").
                woDeDinDan.putExtra("status","");
                woDeDinDan.putExtra("name","全部订单");
                startActivity(woDeDinDan);
                break;
            case R.id.grzx_weijihuo1://未激活onclick
                Intent weijihuo1=new Intent(getActivity(),CertificationActivity.class);
                startActivity(weijihuo1);
                break;
            case R.id.grzx_woDeQianBao://我的钱包
                // Entry to the wallet depends on the cached status. A not-activated user gets a
                // toast and CertificationActivity instead. The break inside the if keeps
                // MyWalletActivity from also starting.
                if(!SharedPreferencesUtil.getInstance().get("jihuo").equals("已激活")){
                    ToastUtil.tsUtil("请先激活");
                    Intent weijihuo2=new Intent(getActivity(),CertificationActivity.class);
                    startActivity(weijihuo2);
                    break;
                }
                Intent woDeQianBao=new Intent(getActivity(),MyWalletActivity.class);
                startActivity(woDeQianBao);
                break;
            case R.id.grzx_woDeQiChe://我的汽车
                Intent woDeQiChe=new Intent(getActivity(),WoDeQiCheActivity.class);
                startActivity(woDeQiChe);
                break;
            case R.id.grzx_woDeBaoDan://我的保单
                Intent woDeBaoDan=new Intent(getActivity(),WoDeBaoDanActivity.class);
                startActivity(woDeBaoDan);
                break;
            case R.id.grzx_woDeShouCang://我的收藏
                Intent woDeShouCang=new Intent(getActivity(),MyLookingOnActivity.class);
                startActivity(woDeShouCang);
                break;
            case R.id.grzx_woDeDiZhi:
                Intent woDeDiZhi=new Intent(getActivity(),MyAddressActivity.class);
                // This row is the only one that passes a "code" extra, and its value is "1".
                woDeDiZhi.putExtra("code","1");
                startActivity(woDeDiZhi);
                break;
            case R.id.grzx_shangJianWenTi:
                Intent shangJianWenTi=new Intent(getActivity(),NormalQusetionActivity.class);
                startActivity(shangJianWenTi);
                break;
            case R.id.grzx_woDeJianYi:
                Intent woDeJianYi=new Intent(getActivity(),MySuggestionActivity.class);
                startActivity(woDeJianYi);
                break;
            case R.id.grzx_woDeKeFu:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so the app needs no call permission.
                Intent woDeKeFu=new Intent(Intent.ACTION_DIAL);
                woDeKeFu.setData(Uri.parse("tel:4000000000"));
                startActivity(woDeKeFu);
                break;
        }
    }

    /**
     * The spinners are shown before the login check. When the user is not logged in, no query is
     * sent, so nothing calls progressHide and the spinners stay visible.
     */
    private void initdata() {
        progressShow();
        if(!LoginUtil.shifouLogin()){
            ToastUtil.tsUtil("未登录！");
        }else{
            //查询个人信息
            Model.queryGeRenXinXi();
        }
    }

    /**
     * This is the exact mirror of progressHide. Every view it hides, progressHide shows again, and
     * the reverse, so the two must keep the same list of views.
     */
    private void progressShow() {
        grzx_name.setVisibility(View.GONE);
        grzx_jifen.setVisibility(View.GONE);
        grzx_yue.setVisibility(View.GONE);
        grzx_jifen2.setVisibility(View.GONE);
        grzx_yue2.setVisibility(View.GONE);
        grzx_progress3.setVisibility(View.VISIBLE);
        grzx_progress1.setVisibility(View.VISIBLE);
        grzx_progress2.setVisibility(View.VISIBLE);
        grzx_progress4.setVisibility(View.VISIBLE);
        grzx_progress5.setVisibility(View.VISIBLE);
    }

    private void progressHide() {
        grzx_name.setVisibility(View.VISIBLE);
        grzx_jifen.setVisibility(View.VISIBLE);
        grzx_yue.setVisibility(View.VISIBLE);
        grzx_jifen2.setVisibility(View.VISIBLE);
        grzx_yue2.setVisibility(View.VISIBLE);
        grzx_progress3.setVisibility(View.GONE);
        grzx_progress1.setVisibility(View.GONE);
        grzx_progress2.setVisibility(View.GONE);
        grzx_progress4.setVisibility(View.GONE);
        grzx_progress5.setVisibility(View.GONE);
    }
    /**
     * Binds every field from mView and routes the clickable views to onClick. The grzx_jihuo
     * containers and the text views get no listener.
     */
    private void initView() {
        grzx_progress1 = (ProgressBar) mView.findViewById(R.id.grzx_progress1);
        grzx_progress2 = (ProgressBar) mView.findViewById(R.id.grzx_progress2);
        grzx_progress4 = (ProgressBar) mView.findViewById(R.id.grzx_progress4);
        grzx_progress5 = (ProgressBar) mView.findViewById(R.id.grzx_progress5);
        grzx_progress3 = (ProgressBar) mView.findViewById(R.id.grzx_progress3);
        grzx_jifen = (TextView) mView.findViewById(R.id.grzx_jifen);
        grzx_yue = (TextView) mView.findViewById(R.id.grzx_yue);
        grzx_jifen2 = (TextView) mView.findViewById(R.id.grzx_jifen2);
        grzx_yue2 = (TextView) mView.findViewById(R.id.grzx_yue2);
        grzx_name = (TextView) mView.findViewById(R.id.grzx_name);
        grzx_jihuo6 = mView.findViewById(R.id.grzx_jihuo6);
        grzx_jihuo7 = mView.findViewById(R.id.grzx_jihuo7);
        grzx_jihuo1 = (LinearLayout) mView.findViewById(R.id.grzx_jihuo1);
        grzx_weijihuo1 = (LinearLayout) mView.findViewById(R.id.grzx_weijihuo1);
        grzx_jihuo3 = (LinearLayout) mView.findViewById(R.id.grzx_jihuo3);
        grzx_jihuo4 = (LinearLayout) mView.findViewById(R.id.grzx_jihuo4);
        grzx_jihuo5 = (LinearLayout) mView.findViewById(R.id.grzx_jihuo5);
        grzx_jihuo = (LinearLayout) mView.findViewById(R.id.grzx_jihuo);
        grzx_weijihuo = (ImageView) mView.findViewById(R.id.grzx_weijihuo);
        grzx_zhangHuGuanLi = (LinearLayout) mView.findViewById(R.id.grzx_zhangHuGuanLi);
        grzx_daiFuKuan = (LinearLayout) mView.findViewById(R.id.grzx_daiFuKuan);
        grzx_daiShouHuo = (LinearLayout) mView.findViewById(R.id.grzx_daiShouHuo);
        grzx_daiPingJia = (LinearLayout) mView.findViewById(R.id.grzx_daiPingJia);
        grzx_woDeDinDan = (LinearLayout) mView.findViewById(R.id.grzx_woDeDinDan);
        grzx_woDeQianBao = (LinearLayout) mView.findViewById(R.id.grzx_woDeQianBao);
        grzx_woDeBaoDan = (LinearLayout) mView.findViewById(R.id.grzx_woDeBaoDan);
        grzx_woDeShouCang = (LinearLayout) mView.findViewById(R.id.grzx_woDeShouCang);
        grzx_woDeDiZhi = (LinearLayout) mView.findViewById(R.id.grzx_woDeDiZhi);
        grzx_shangJianWenTi = (LinearLayout) mView.findViewById(R.id.grzx_shangJianWenTi);
        grzx_woDeJianYi = (LinearLayout) mView.findViewById(R.id.grzx_woDeJianYi);
        grzx_woDeKeFu = (LinearLayout) mView.findViewById(R.id.grzx_woDeKeFu);
        grzx_woDeQiChe = (LinearLayout) mView.findViewById(R.id.grzx_woDeQiChe);
        grzx_shezhi = (ImageView) mView.findViewById(R.id.grzx_shezhi);
        grzx_xiaoxi = (ImageView) mView.findViewById(R.id.grzx_xiaoxi);
        grzx_touXiang = (ImageView) mView.findViewById(R.id.grzx_touXiang);
        // Every listener is this fragment, so onClick tells the source apart only by view id. A
        // new clickable row needs both a listener here and a case there.
        grzx_zhangHuGuanLi.setOnClickListener(this);
        grzx_daiFuKuan.setOnClickListener(this);
        grzx_daiShouHuo.setOnClickListener(this);
        grzx_daiPingJia.setOnClickListener(this);
        grzx_woDeDinDan.setOnClickListener(this);
        grzx_woDeQianBao.setOnClickListener(this);
        grzx_woDeBaoDan.setOnClickListener(this);
        grzx_woDeShouCang.setOnClickListener(this);
        grzx_woDeDiZhi.setOnClickListener(this);
        grzx_shangJianWenTi.setOnClickListener(this);
        grzx_woDeJianYi.setOnClickListener(this);
        grzx_woDeKeFu.setOnClickListener(this);
        grzx_woDeQiChe.setOnClickListener(this);
        grzx_shezhi.setOnClickListener(this);
        grzx_xiaoxi.setOnClickListener(this);
        grzx_touXiang.setOnClickListener(this);
        grzx_weijihuo1.setOnClickListener(this);
        grzx_weijihuo.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register in onActivityCreated. After this call, a Result posted
        // later is not delivered here, so onMessageEvent does not write to views of a destroyed
        // layout.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 布局未激活
     */
    private void wejihuo() {
        // Shows the two activation prompts and hides all seven activated-only views, the exact
        // opposite of yijihuo.
        grzx_weijihuo.setVisibility(View.VISIBLE);
        grzx_weijihuo1.setVisibility(View.VISIBLE);
        grzx_jihuo.setVisibility(View.GONE);
        grzx_jihuo1.setVisibility(View.GONE);
        grzx_jihuo3.setVisibility(View.GONE);
        grzx_jihuo4.setVisibility(View.GONE);
        grzx_jihuo5.setVisibility(View.GONE);
        grzx_jihuo6.setVisibility(View.GONE);
        grzx_jihuo7.setVisibility(View.GONE);
    }

    /**
     * 布局为已激活
     */
    private void yijihuo() {
        // Hides both activation prompts and shows the activated-only block. A view added to one of
        // these methods must also be added to the other, or it keeps its state when the layout
        // switches.
        grzx_weijihuo.setVisibility(View.GONE);
        grzx_weijihuo1.setVisibility(View.GONE);
        grzx_jihuo.setVisibility(View.VISIBLE);
        grzx_jihuo1.setVisibility(View.VISIBLE);
        grzx_jihuo3.setVisibility(View.VISIBLE);
        grzx_jihuo4.setVisibility(View.VISIBLE);
        grzx_jihuo5.setVisibility(View.VISIBLE);
        grzx_jihuo6.setVisibility(View.VISIBLE);
        grzx_jihuo7.setVisibility(View.VISIBLE);
    }
}
