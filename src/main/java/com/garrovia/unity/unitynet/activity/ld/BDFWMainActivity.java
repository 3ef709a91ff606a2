/*
 * Shows a filterable, paged list of service products, with three dropdown popups for category
 * (main category plus subcategory), sort order and region. onCreate builds the views and the fixed
 * sort options, fetches the region list when a city is stored, and then fetches the category tree,
 * whose success starts the first product query. Taps in the popups arrive as Position events on
 * EventBus, and the "ty" string says which list was tapped; a Pos event opens the details of a
 * listed product. The filter fields cataId, secondCataId, jifen, xiaoliang and page are shared
 * state that PaixuHttp reads on every query, and mlist and adapter hold the rows that the list
 * view shows.
 */
package com.garrovia.unity.unitynet.activity.ld;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.adapter.BDFUAdapter;
import com.garrovia.unity.unitynet.activity.ld.adapter.FenleiAdapter;
import com.garrovia.unity.unitynet.activity.ld.adapter.PaiXuAdapter;
import com.garrovia.unity.unitynet.activity.ld.adapter.QuyuAdapter;
import com.garrovia.unity.unitynet.activity.ld.bean.FenLeiBean;
import com.garrovia.unity.unitynet.activity.ld.bean.FenLeiMainBean;
import com.garrovia.unity.unitynet.activity.ld.bean.Pos;
import com.garrovia.unity.unitynet.activity.ld.bean.Position;
import com.garrovia.unity.unitynet.activity.ld.bean.Product;
import com.garrovia.unity.unitynet.activity.ld.util.BaseActivity;
import com.garrovia.unity.unitynet.activity.ld.util.BeanUtil;
import com.garrovia.unity.unitynet.activity.localservice.ServiceDetailsActivity;
import com.garrovia.unity.unitynet.activity.shoppingmall.SearchActivity;
import com.garrovia.unity.unitynet.util.DialogUtil;
import com.garrovia.unity.unitynet.util.Lg;
import com.garrovia.unity.unitynet.util.MyApplication;
import com.garrovia.unity.unitynet.util.MyStringCallback;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.garrovia.unity.unitynet.util.ToastUtil;
import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener for the title bar and the three filter tabs, and holds the popups
 * so that event handlers can dismiss them.
 */
public class BDFWMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Made visible while a product query runs; it is hidden on success and stays visible after a
     * failed query.
     */
    private LinearLayout bdfw_show;
    private LinearLayout bdfw_weixiu;
    private LinearLayout bdfw_paixu;
    private LinearLayout bdfw_quyu;
    private LinearLayout Bar_back;
    private LinearLayout Bar_sousuo;
    private TextView Bar_name;
    private TextView bdfw_fenlei_tv;
    private TextView bdfw_paixu_tv;
    private TextView bdfw_quyu_tv;
    /**
     * Null until the category tab is first opened; a new popup replaces it on every open.
     */
    private PopupWindow FenleipopupWindow;
    private ListView pop_fenlei_listView;
    private ListView pop_fenlei2_listView;
    /**
     * Category tree from initFenLei; it stays null until that response is parsed, and fenleiShow
     * and the category events index into it.
     */
    private List<FenLeiMainBean> fenLeiMainBeanList;
    /**
     * The three fixed sort options from initpaixu, shown by the sort popup.
     */
    private List<FenLeiBean> fenLeiBeanList;
    /**
     * Stays null until initQuYu succeeds; onClick checks it before opening the region popup.
     */
    private List<FenLeiBean> quyuBeanList;
    private PopupWindow PaiXupopupWindow;
    private PopupWindow QuYuPaiXupopupWindow;
    private View bdfw_View;
    private ListView bdfw_listView;
    private BDFUAdapter adapter;
    private List<Product> mlist;
    private SpringView springView;
    /**
     * Zero-based page index sent to the server; load-more raises it, and it is lowered again when
     * a later page comes back empty.
     */
    private int page = 0;
    private String id;
    private String cataId;
    private String secondCataId;
    /**
     * Sent as the "price" and "sales" parameters; the sort handler sets at most one of jifen and
     * xiaoliang to "1" and leaves the other empty.
     */
    private String jifen;
    private String xiaoliang;
    /**
     * Index in fenLeiMainBeanList of the main category whose subcategories fill the right-hand
     * list.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdfwmain);
        // 注册事件
        EventBus.getDefault().register(this);
        // cataId starts as the category passed in the Intent; cataId and secondCataId (sent as
        // waitId) follow the category and subcategory picked later.
        id = getIntent().getStringExtra("id");
        cataId = id;
        secondCataId = "0";
        page = 0;
        jifen = "";
        xiaoliang = "";
        // initView must run first because it creates mlist and adapter, which PaixuHttp and the
        // request callbacks use.
        initView();
        initpaixu();
        // Without a stored city no region request is made, so quyuBeanList stays null and the
        // region tab only shows a toast.
        if (!SharedPreferencesUtil.getInstance().get("city").equals(""))
            initQuYu();
        // Runs last; its success callback issues the first product query.
        initFenLei();
    }

    // 定位区域
    private void initQuYu() {
        // Builds quyuBeanList from the "dataList" array, taking each entry's "id" and "areaName"
        // as the bean's id and name.
        OkHttpUtils
                .get()
                .tag(this)
                .url("http://203.0.113.10:80/area/find_country")
                .addParams("areaName", SharedPreferencesUtil.getInstance().get("city"))
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("dataList"));
                            // The list is assigned before the loop, so a JSON error part way
                            // through leaves it partly filled rather than null.
                            quyuBeanList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                                FenLeiBean bean = new FenLeiBean();
                                bean.setId(jsonObject1.getString("id"));
                                bean.setName(jsonObject1.getString("areaName"));
                                quyuBeanList.add(bean);
                            }
                            // The region popup builds its own QuyuAdapter from quyuBeanList each
                            // time it opens, so new entries appear on the next open.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
    }

    /**
     * Dispatches on the event's ty string, and getI() is the tapped row's index within the list
     * named by ty.
     */
    @Subscribe
    public void onMessageEvent(Position bean) {
        if (bean.getTy().equals("fenlei")) {
            // pos is saved so that a later "xiaofenlei" event can resolve its index inside this
            // main category's subcategory list.
            pos = bean.getI();
            BeanUtil.initList(fenLeiMainBeanList);
            // The tapped main category is marked "y" after BeanUtil.initList has run over the
            // list.
            fenLeiMainBeanList.get(bean.getI()).setOnClick("y");
            // Both lists get fresh adapters, so the left list shows the new mark and the right
            // list switches to the chosen category's subcategories; the popup stays open and
            // nothing is queried yet.
            pop_fenlei_listView.setAdapter(new FenleiAdapter(BDFWMainActivity.this, fenLeiMainBeanList));
            pop_fenlei2_listView.setAdapter(new PaiXuAdapter(BDFWMainActivity.this, fenLeiMainBeanList.get(pos).getFenLeiBeanList()));
        } else if (bean.getTy().equals("paixu")) {
            // Sort choices are matched by display name, so the names set in initpaixu must match
            // these strings exactly.
            BeanUtil.initBeanList(fenLeiBeanList);
            fenLeiBeanList.get(bean.getI()).setOnClick("y");
            PaiXupopupWindow.dismiss();
            if (fenLeiBeanList.get(bean.getI()).getName().equals("最少积分")) {
                jifen = "1";
                xiaoliang = "";
                PaixuHttp(cataId, secondCataId, "0");
                bdfw_paixu_tv.setText("最少积分");
            } else if (fenLeiBeanList.get(bean.getI()).getName().equals("销量最高")) {
                jifen = "";
                // For example, picking "销量最高" sends price="" and sales="1", restarting at page 0
                // with the current category filters.
                xiaoliang = "1";
                PaixuHttp(cataId, secondCataId, "0");
                bdfw_paixu_tv.setText("销量最高");
            } else if (fenLeiBeanList.get(bean.getI()).getName().equals("默认排序")) {
                jifen = "";
                xiaoliang = "";
                PaixuHttp(cataId, secondCataId, "0");
                bdfw_paixu_tv.setText("默认排序");
            }
        } else if (bean.getTy().equals("xiaofenlei")) {
            bdfw_fenlei_tv.setText(fenLeiMainBeanList.get(pos).getFenLeiBeanList().get(bean.getI()).getName());
            BeanUtil.initXiaoList(fenLeiMainBeanList);
            fenLeiMainBeanList.get(pos).getFenLeiBeanList().get(bean.getI()).setOnClick("y");
            FenleipopupWindow.dismiss();
            // The main category at pos and the tapped subcategory become the filters that every
            // later refresh, sort change and load-more sends.
            cataId = fenLeiMainBeanList.get(pos).getId();
            secondCataId = fenLeiMainBeanList.get(pos).getFenLeiBeanList().get(bean.getI()).getId();
            PaixuHttp(cataId, secondCataId, "0");
        } else if (bean.getTy().equals("quyu")) {
            // The label, the mark and the dismissal come before the request; the query filters
            // only by the county name of the tapped region.
            bdfw_quyu_tv.setText(quyuBeanList.get(bean.getI()).getName());
            BeanUtil.initBeanList(quyuBeanList);
            quyuBeanList.get(bean.getI()).setOnClick("y");
            QuYuPaiXupopupWindow.dismiss();
            quYuHttp(quyuBeanList.get(bean.getI()).getName());
        }

    }

    /**
     * Replaces mlist and adapter with new instances, so later PaixuHttp calls and Pos events work
     * on this region result; page, the spring view and the category and sort fields are left
     * unchanged.
     */
    private void quYuHttp(String name) {
        DialogUtil.dialogShow(this);
        OkHttpUtils
                .get()
                .tag(this)
                .url("http://203.0.113.10:80/product/findby_integralproductdiqu")
                .addParams("county", name)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("dataList"));
                            // PaixuHttp takes no county parameter, so the next refresh, sort or
                            // category choice reloads without this region filter.
                            mlist = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is mapped straight onto Product by Gson.
                                Product product = new Gson().fromJson(jsonArray.getString(i), Product.class);
                                mlist.add(product);
                            }
                            adapter = new BDFUAdapter(BDFWMainActivity.this, mlist);
                            bdfw_listView.setAdapter(adapter);
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        ToastUtil.tsjsUtil();
                    }
                });
    }

    @Subscribe
    public void onMessageEvent(Pos bean) {
        Intent intent = new Intent(BDFWMainActivity.this, ServiceDetailsActivity.class);
        // The product id is passed as a string extra under "id", and the index comes from the
        // tapped row in mlist.
        intent.putExtra("id", "" + mlist.get(bean.getI()).getId());
        startActivity(intent);
    }

    /**
     * mode "0" starts a fresh query (clears mlist, page 0), and any other value appends the
     * current page. Pages hold 10 items, so page=2 requests items 20 to 29.
     */
    private void PaixuHttp(String cataId, String secondCataId, String mode) {

        // Logs the filter values exactly as they are sent below.
        Lg.e("cataId=" + cataId + "waitId=" + secondCataId + "price=" + jifen + "sales=" + xiaoliang);
        //初始化
        if (mode.equals("0")) {
            // The list is emptied and redrawn at once so that stale rows are not shown while the
            // new query is in flight.
            mlist.clear();
            adapter.notifyDataSetChanged();
            page = 0;
        }
        Lg.e(page + "");
        bdfw_show.setVisibility(View.VISIBLE);
        // Sends page and size 10 together with the category, subcategory and sort filters; price
        // and sales are sent even when they are empty strings.
        OkHttpUtils
                .get()
                .tag(this)
                .url("http://203.0.113.10:80/product/findbyProductList")
                .addParams("page", page + "")
                .addParams("size", "10")
                .addParams("cataId", cataId)
                .addParams("waitId", secondCataId)
                .addParams("price", jifen)
                .addParams("sales", xiaoliang)
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        // Also closes the dialog that initFenLei opened, because the first product
                        // load runs from that callback.
                        DialogUtil.dialogHide();
                        bdfw_show.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The products sit in ProductList.content, and each one is appended to
                            // mlist, so a fresh query depends on the clear above.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("ProductList"));
                            JSONArray jsonArray = new JSONArray(jsonObject1.getString("content"));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Product product = new Gson().fromJson(jsonArray.getString(i), Product.class);
                                mlist.add(product);
                            }
                            adapter.notifyDataSetChanged();

                            // A load-more page that comes back empty moves page back, so the next
                            // pull asks for the same page again; for example, page 3 returns
                            // nothing, page goes back to 2, and the next pull requests 3 once
                            // more.
                            if (page != 0)
                                if (jsonArray.length() == 0) {
                                    page--;
                                }
                            // Ends the header and footer animation; this call is skipped when
                            // parsing throws.
                            springView.onFinishFreshAndLoad();

                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        DialogUtil.dialogHide();
                        bdfw_show.setVisibility(View.VISIBLE);
                        // The animation is ended here too, so the pull gesture does not stay stuck
                        // after a failed request.
                        springView.onFinishFreshAndLoad();
                    }
                });

    }

    /**
     * Each main category carries "id", "name" and a "second" array of subcategories, whose
     * "waitName" becomes the subcategory name.
     */
    private void initFenLei() {
        DialogUtil.dialogShow(this);
        OkHttpUtils
                .get()
                .tag(this)
                .url("http://203.0.113.10:80/storeproduct/fw_allcata")
                .build()
                .execute(new MyStringCallback() {
                    @Override
                    public void onMySuccess(String result) {
                        DialogUtil.dialogHide();
                        fenLeiMainBeanList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("dataList"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                                FenLeiMainBean bean = new FenLeiMainBean();
                                bean.setId(jsonObject1.getString("id"));
                                // The main category whose id equals the Intent id is marked, its
                                // index goes to pos and its name to the tab; if none matches, pos
                                // keeps its current value, 0 on first load.
                                if (id.equals(jsonObject1.getString("id"))) {
                                    bean.setOnClick("y");
                                    pos = i;
                                    bdfw_fenlei_tv.setText(jsonObject1.getString("name"));
                                }
                                bean.setName(jsonObject1.getString("name"));
                                List<FenLeiBean> fenLeiBeanList = new ArrayList<>();
                                JSONArray jsonArray1 = new JSONArray(jsonObject1.getString("second"));
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = new JSONObject(jsonArray1.getString(j));
                                    FenLeiBean bean1 = new FenLeiBean();
                                    bean1.setId(jsonObject2.getString("id"));
                                    bean1.setName(jsonObject2.getString("waitName"));
                                    fenLeiBeanList.add(bean1);
                                }
                                bean.setFenLeiBeanList(fenLeiBeanList);
                                fenLeiMainBeanList.add(bean);
                            }
                            // The first product query starts only once the tree is built, because
                            // the category popup and events index into fenLeiMainBeanList.
                            PaixuHttp(cataId, secondCataId, "0");
                        } catch (JSONException e) {
                            ToastUtil.tsjsUtil();
                            // The screen closes when the tree cannot be parsed, since the category
                            // filter needs it.
                            finish();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        ToastUtil.tsUtil("获取分类失败！");
                        finish();
                    }
                });
    }

    private void initpaixu() {
        // The names are the keys the sort handler matches; no ids are set, and "默认排序" starts
        // marked as selected.
        fenLeiBeanList = new ArrayList<>();
        FenLeiBean fenLeiBean = new FenLeiBean();
        fenLeiBean.setName("最少积分");
        fenLeiBeanList.add(fenLeiBean);
        FenLeiBean fenLeiBean1 = new FenLeiBean();
        fenLeiBean1.setName("销量最高");
        fenLeiBeanList.add(fenLeiBean1);
        FenLeiBean fenLeiBean2 = new FenLeiBean();
        fenLeiBean2.setName("默认排序");
        fenLeiBean2.setOnClick("y");
        fenLeiBeanList.add(fenLeiBean2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bdfw_weixiu:
                fenleiShow();
                break;
            case R.id.bdfw_paixu:
                paiXuShow();
                break;
            case R.id.bdfw_quyu:
                // quyuBeanList is null when no city was stored, when the region request failed, or
                // when it has not yet returned.
                if (quyuBeanList == null)
                    ToastUtil.tsUtil("您定位失败！请返回首页重新定位！");
                else
                    quyuShow();
                break;
            case R.id.Bar_back:
                finish();
                break;
            case R.id.Bar_sousuo:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    private void quyuShow() {
        // The tab label turns red while its popup is open, and setPop's dismiss listener resets
        // it.
        bdfw_quyu_tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthong2));
        // Uses the same pop_paixu layout as the sort popup, filled with region beans through
        // QuyuAdapter.
        View popLayout = LayoutInflater.from(this).inflate(R.layout.pop_paixu, null);
        //  创建PopupWindows对象
        QuYuPaiXupopupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setPop(QuYuPaiXupopupWindow);
        ListView pop_paixu_listView = (ListView) popLayout.findViewById(R.id.pop_paixu_listView);
        pop_paixu_listView.setAdapter(new QuyuAdapter(this, quyuBeanList));
    }

    private void paiXuShow() {
        bdfw_paixu_tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthong2));
        View popLayout = LayoutInflater.from(this).inflate(R.layout.pop_paixu, null);
        //  创建PopupWindows对象
        PaiXupopupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setPop(PaiXupopupWindow);
        ListView pop_paixu_listView = (ListView) popLayout.findViewById(R.id.pop_paixu_listView);
        pop_paixu_listView.setAdapter(new PaiXuAdapter(this, fenLeiBeanList));
    }

    private void fenleiShow() {
        bdfw_fenlei_tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthong2));
        View popLayout = LayoutInflater.from(this).inflate(R.layout.pop_fenlei, null);
        //  创建PopupWindows对象
        FenleipopupWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setPop(FenleipopupWindow);
        // Both list views are kept in fields because the "fenlei" event handler rebuilds their
        // adapters while the popup is open.
        pop_fenlei_listView = (ListView) popLayout.findViewById(R.id.pop_fenlei_listView);
        pop_fenlei2_listView = (ListView) popLayout.findViewById(R.id.pop_fenlei2_listView);
        pop_fenlei_listView.setAdapter(new FenleiAdapter(BDFWMainActivity.this, fenLeiMainBeanList));
        // Needs fenLeiMainBeanList loaded; the right list starts on the subcategories of the
        // category at pos.
        pop_fenlei2_listView.setAdapter(new PaiXuAdapter(BDFWMainActivity.this, fenLeiMainBeanList.get(pos).getFenLeiBeanList()));
    }

    /**
     * Shared by all three popups: each one is anchored below bdfw_View, and on dismiss all three
     * tab labels go back to the normal colour, whichever popup was open.
     */
    private void setPop(PopupWindow pop) {
        pop.setBackgroundDrawable(getResources().getDrawable(R.mipmap.popbug));
        pop.setTouchable(true);
        pop.showAsDropDown(bdfw_View);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bdfw_fenlei_tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthei));
                bdfw_paixu_tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthei));
                bdfw_quyu_tv.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.texthei));
            }
        });
    }

    private void initView() {
        springView = (SpringView) findViewById(R.id.springview);
        bdfw_show = (LinearLayout) findViewById(R.id.bdfw_show);
        bdfw_quyu_tv = (TextView) findViewById(R.id.bdfw_quyu_tv);
        bdfw_paixu_tv = (TextView) findViewById(R.id.bdfw_paixu_tv);
        bdfw_fenlei_tv = (TextView) findViewById(R.id.bdfw_fenlei_tv);
        bdfw_View = findViewById(R.id.bdfw_View);
        bdfw_listView = (ListView) findViewById(R.id.bdfw_listView);
        Bar_sousuo = (LinearLayout) findViewById(R.id.Bar_sousuo);
        bdfw_weixiu = (LinearLayout) findViewById(R.id.bdfw_weixiu);
        bdfw_paixu = (LinearLayout) findViewById(R.id.bdfw_paixu);
        bdfw_quyu = (LinearLayout) findViewById(R.id.bdfw_quyu);
        Bar_back = (LinearLayout) findViewById(R.id.Bar_back);
        Bar_name = (TextView) findViewById(R.id.Bar_name);
        Bar_back.setOnClickListener(this);
        Bar_sousuo.setOnClickListener(this);
        bdfw_weixiu.setOnClickListener(this);
        bdfw_paixu.setOnClickListener(this);
        bdfw_quyu.setOnClickListener(this);

        // mlist and adapter are created before any request, so PaixuHttp can clear and fill them
        // on the first call.
        mlist = new ArrayList<>();
        adapter = new BDFUAdapter(this, mlist);
        bdfw_listView.setAdapter(adapter);
        Bar_name.setText("维修保养");
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // PaixuHttp with mode "0" clears mlist again and resets page to 0, so
                // pull-to-refresh always reloads from the first page.
                mlist.clear();
                PaixuHttp(cataId, secondCataId, "0");
            }

            @Override
            public void onLoadmore() {
                // The page is raised before the request, and a non-"0" mode makes PaixuHttp append
                // that page to the current rows.
                page++;
                PaixuHttp(cataId, secondCataId, "");
            }
        });

        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity, and
        // cancelTag drops the pending requests tagged with this activity.
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
