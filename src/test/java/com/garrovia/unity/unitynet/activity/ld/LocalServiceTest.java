/*
 * Walks the local-service screens against ShopServer. openList goes from home through the
 * all-products category list to the local-service list of one sub-category. The tests then narrow
 * that list with popups, open a service and its store, and redeem a service on the order screen.
 * Popups are read from Robolectric's latest PopupWindow. Lists are read either by their laid-out
 * children or by building a row from the adapter. bdfw_show going GONE marks the end of a list
 * load. openList also stores the home screen in a field that the redeeming test reuses.
 */
package com.garrovia.unity.unitynet.activity.ld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_all_product;
import com.garrovia.unity.unitynet.activity.localservice.MakeSureOrderActivity;
import com.garrovia.unity.unitynet.activity.localservice.ServiceDetailsActivity;
import com.garrovia.unity.unitynet.activity.localservice.StoreDeatilsActivity;
import com.garrovia.unity.unitynet.activity.shoppingmall.SearchActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The local-service list and its filters, a service and its store, redeeming a service for voucher codes. */
public class LocalServiceTest extends AppTestBase {
    /**
     * Set by each openList call. The redeeming test uses it to check the personal centre after the
     * order.
     */
    private ShouYeMainActivity home;

    @After
    public void forgetCity() {
        System.clearProperty("baidu.location.city");
    }

    @Test
    public void listNarrowsByCategorySortAndArea() {
        BDFWMainActivity list = openList(1, "杭州市");
        ListView lv = (ListView) list.findViewById(R.id.bdfw_listView);
        assertEquals("维修保养", text(list, R.id.bdfw_fenlei_tv));
        assertEquals("小保养,四轮定位,", rows(lv));
        sort(list, 0);
        assertEquals("最少积分", text(list, R.id.bdfw_paixu_tv));
        assertEquals("四轮定位,小保养,", rows(lv));
        // a sub-category of another main category: 汽车美容 / 打蜡
        click(list, R.id.bdfw_weixiu);
        // Row 0 of the main-category popup, then row 1 of its sub-category popup. That popup's
        // rows are clicked through list_paixu_layout.
        tap(popupList(R.id.pop_fenlei_listView), 0, R.id.list_fenlei_layout);
        tap(popupList(R.id.pop_fenlei2_listView), 1, R.id.list_paixu_layout);
        loaded(list);
        assertEquals("打蜡", text(list, R.id.bdfw_fenlei_tv));
        assertEquals("精致打蜡,", rows(lv));
        // the located city's counties
        click(list, R.id.bdfw_quyu);
        ListView counties = popupList(R.id.pop_paixu_listView);
        // The located city has four county rows, and row 1 filters the list down to one service.
        assertEquals(4, counties.getAdapter().getCount());
        tap(counties, 1, R.id.list_paixu_layout);
        // The list reloads after the county tap, so the rows are polled rather than read once.
        waitFor(() -> rows(lv).equals("小保养,"));
        assertEquals("上城区", text(list, R.id.bdfw_quyu_tv));
        click(list, R.id.Bar_sousuo);
        next(list, SearchActivity.class);
    }

    @Test
    public void serviceDetailLeadsToItsStoreAndBack() {
        BDFWMainActivity list = openList(0, null);
        ServiceDetailsActivity detail = openService(list, 1);
        assertEquals("精致打蜡", text(detail, R.id.tv_servicedetails_servicename));
        assertEquals("120", text(detail, R.id.tv_servicedetails_latestneed));
        assertEquals("杭州市西湖区文三路200号", text(detail, R.id.tv_servicedetails_address));
        assertEquals("0571-88000001", text(detail, R.id.tv_servicedetails_phone));
        click(detail, R.id.tv_servicedetails_servicestorename);
        StoreDeatilsActivity store = next(detail, StoreDeatilsActivity.class);
        ListView services = (ListView) store.findViewById(R.id.lv_storeservice_list);
        // Waits for the store's two services before reading the store header.
        waitFor(() -> services.getAdapter().getCount() == 2);
        assertEquals("西湖汽车服务中心", text(store, R.id.tv_storeservice_storename));
        assertEquals("0571-88000001", text(store, R.id.tv_storeservice_phone));
        // getView(0, null, ...) builds a fresh row from the adapter, so the row need not be on
        // screen. The same view is then passed to performItemClick.
        View row = services.getAdapter().getView(0, null, services);
        assertEquals("标准洗车", text(row, R.id.tv_localservice_item_productname));
        services.performItemClick(row, 0, 0);
        ServiceDetailsActivity other = next(store, ServiceDetailsActivity.class);
        waitFor(() -> text(other, R.id.tv_servicedetails_servicename).equals("标准洗车"));
    }

    @Test
    public void redeemingGivesVoucherCodesAndTakesThePoints() {
        logIn();
        QueRenDinDanActivity confirm = openConfirm(0);
        // One tap raises the quantity from 1 to 2, so 60.0 points means 30 points per unit.
        click(confirm, R.id.qrdd_jia);
        assertEquals("2", text(confirm, R.id.qrdd_res));
        assertEquals("60.0积分", text(confirm, R.id.qrdd_zongJiFen));
        click(confirm, R.id.qrdd_ok);
        // The confirm dialog raised by qrdd_ok must be answered before the order goes through.
        click(ShadowDialog.getLatestDialog(), R.id.queren_util_ok);
        waitFor(() -> Shadows.shadowOf(confirm).peekNextStartedActivity() != null);
        MakeSureOrderActivity bought = next(confirm, MakeSureOrderActivity.class);
        ListView codes = (ListView) bought.findViewById(R.id.qrdd_listView);
        // Two codes, one per unit bought.
        assertEquals(2, codes.getAdapter().getCount());
        String code = text(codes.getAdapter().getView(0, null, codes), R.id.juan_juanma);
        assertEquals("西湖汽车服务中心", text(bought, R.id.qrdd_shangjia));
        click(bought, R.id.btn_marksure_orderinfo);
        DinDanXiangQinActivity order = next(bought, DinDanXiangQinActivity.class);
        ListView orderCodes = (ListView) order.findViewById(R.id.ddxq_listView);
        waitFor(() -> orderCodes.getAdapter() != null);
        // The order detail must list the same first code as the purchase screen.
        assertEquals(code, text(orderCodes.getAdapter().getView(0, null, orderCodes), R.id.xq_juanma));
        assertEquals("总价：60积分", text(order, R.id.ddxq_zongjiage));
        ((RadioButton) home.findViewById(R.id.symain_gerenzhongxin)).setChecked(true);
        // Checked on the home screen kept by openList: 10000 - 60 = 9940 points left.
        waitFor(() -> text(home, R.id.grzx_jifen).equals("9940"));
    }

    @Test
    public void sortAndPagingRules() {
        BDFWMainActivity list = openList(1, null);
        ListView lv = (ListView) list.findViewById(R.id.bdfw_listView);
        // Sort option 0 reverses the default order of the two rows.
        sort(list, 0);
        assertEquals("四轮定位,小保养,", rows(lv));
        // 销量最高 drops the points order
        sort(list, 1);
        assertEquals("小保养,四轮定位,", rows(lv));
        sort(list, 2);
        assertEquals("默认排序", text(list, R.id.bdfw_paixu_tv));
        // a page past the end adds nothing; a pull down reloads the first page
        pull(list, -1);
        assertEquals("小保养,四轮定位,", rows(lv));
        // A pull of 1 drags down and reloads page one, which gives the same two rows.
        pull(list, 1);
        assertEquals("小保养,四轮定位,", rows(lv));
        // no located city: no area list
        click(list, R.id.bdfw_quyu);
        assertEquals("您定位失败！请返回首页重新定位！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemingNeedsEnoughPointsAndALogIn() {
        // Not logged in yet, so the first submit must open LoginActivity. After logIn the same
        // order screen is used again.
        QueRenDinDanActivity confirm = openConfirm(1);
        click(confirm, R.id.qrdd_ok);
        next(confirm, LoginActivity.class);
        logIn();
        // 34 x 300 points (小保养) is more than the demo user's 10000
        for (int i = 1; i < 34; i++) {
            click(confirm, R.id.qrdd_jia);
        }
        click(confirm, R.id.qrdd_ok);
        // Answering no closes the dialog and places nothing. The second submit answers yes.
        click(ShadowDialog.getLatestDialog(), R.id.queren_util_no);
        click(confirm, R.id.qrdd_ok);
        click(ShadowDialog.getLatestDialog(), R.id.queren_util_ok);
        waitFor(() -> "你的积分不够！".equals(ShadowToast.getTextOfLatestToast()));
        // Failing for lack of points must start no screen.
        assertNull(Shadows.shadowOf(confirm).getNextStartedActivity());
    }

    /** Without the server each request hides the loading dialog and says so. */
    @Test
    public void aLostServerHidesTheLoadingDialogAndSaysSo() {
        logIn();
        // A city is set so that the county popup, used after the server stops, has rows.
        BDFWMainActivity list = openList(1, "杭州市");
        ServiceDetailsActivity detail = openService(list, 0);
        click(detail, R.id.tv_servicedetails_address_topay);
        QueRenDinDanActivity confirm = next(detail, QueRenDinDanActivity.class);
        // Stopped only after the screens are open, so only the requests below fail.
        server.stop();
        click(confirm, R.id.qrdd_ok);
        click(ShadowDialog.getLatestDialog(), R.id.queren_util_ok);
        failed();
        click(list, R.id.bdfw_quyu);
        // Picking a county reloads the list, and that load now fails.
        tap(popupList(R.id.pop_paixu_listView), 1, R.id.list_paixu_layout);
        failed();
        // Screens started directly with an id extra still load from the server, and they fail the
        // same way.
        start(ServiceDetailsActivity.class, new Intent().putExtra("id", "1"));
        failed();
        start(StoreDeatilsActivity.class, new Intent().putExtra("storeId", "1"));
        failed();
    }

    private static void failed() {
        // Waits for loading() to turn false and checks the data-error toast. It then resets the
        // toasts so the next call needs a fresh one.
        waitFor(() -> !loading());
        assertEquals("数据异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private BDFWMainActivity openList(int category, String city) {
        // Set before home starts. A null city leaves the property as it is.
        if (city != null) {
            System.setProperty("baidu.location.city", city);
        }
        home = start(ShouYeMainActivity.class, null);
        waitFor(() -> true);
        click(home, R.id.integra_all);
        Activity_all_product all = next(home, Activity_all_product.class);
        ListView cats = (ListView) all.findViewById(R.id.mListView);
        waitFor(() -> cats.getAdapter() != null);
        // The last all-products category must be 本地服务. Tapping it fills mListView2, whose rows are
        // picked by the category index.
        int last = cats.getAdapter().getCount() - 1;
        assertEquals("本地服务", text(cats.getAdapter().getView(last, null, cats), R.id.all_text));
        // Clicks a freshly built row, with both position and id set to last.
        cats.performItemClick(cats.getAdapter().getView(last, null, cats), last, last);
        ListView subs = (ListView) all.findViewById(R.id.mListView2);
        // The row index equals category, so openList(1, ...) picks the second sub-category.
        subs.performItemClick(subs.getAdapter().getView(category, null, subs), category, category);
        BDFWMainActivity list = next(all, BDFWMainActivity.class);
        loaded(list);
        return list;
    }

    private ServiceDetailsActivity openService(BDFWMainActivity list, int i) {
        tap((ListView) list.findViewById(R.id.bdfw_listView), i, R.id.list_bdfw_onclick);
        ServiceDetailsActivity detail = next(list, ServiceDetailsActivity.class);
        waitFor(() -> !text(detail, R.id.tv_servicedetails_servicename).isEmpty());
        return detail;
    }

    /** The order screen of the first service of the category, from its detail screen. */
    private QueRenDinDanActivity openConfirm(int category) {
        ServiceDetailsActivity detail = openService(openList(category, null), 0);
        click(detail, R.id.tv_servicedetails_address_topay);
        return next(detail, QueRenDinDanActivity.class);
    }

    private static void sort(BDFWMainActivity list, int i) {
        click(list, R.id.bdfw_paixu);
        // The sort popup uses pop_paixu_listView, the same id as the county popup.
        tap(popupList(R.id.pop_paixu_listView), i, R.id.list_paixu_layout);
        loaded(list);
    }

    /** Drags the list down (1) or up (-1) by 300 dp and lets go. */
    private static void pull(BDFWMainActivity list, int direction) {
        View spring = list.findViewById(R.id.springview);
        // dy is 300 dp in pixels and is negative for up. At density 2.0, a pull of -1 moves 600 px
        // up. Every gesture starts at the spring view's mid-height.
        float dy = direction * 300 * spring.getResources().getDisplayMetrics().density, y = spring.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sends DOWN at the start point, then MOVE and UP at the end point, all with one timestamp
        // and x = 10.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float at = action == MotionEvent.ACTION_DOWN ? y : y + dy;
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, at, 0));
        }
        // Waits for the load that the release starts.
        loaded(list);
    }

    private static void loaded(BDFWMainActivity list) {
        waitFor(() -> list.findViewById(R.id.bdfw_show).getVisibility() == View.GONE);
    }

    private static ListView popupList(int id) {
        // Needs a popup to have been shown. Without one, getLatestPopupWindow gives null and this
        // throws.
        return (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id);
    }

    /** Taps the view `id` in row i of the list, as the user taps a row. */
    private static void tap(ListView lv, int i, int id) {
        // The row is built fresh from the adapter instead of being taken from the laid-out list,
        // so rows off screen can be tapped too.
        lv.getAdapter().getView(i, null, lv).findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static void click(Dialog dialog, int id) {
        // Clicks a view inside a dialog, such as the confirm dialog's yes and no buttons.
        dialog.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The names in the rows the list shows. */
    private static String rows(ListView lv) {
        StringBuilder s = new StringBuilder();
        // Reads only the rows laid out as children, not every adapter item. Each name is followed
        // by a comma, so two rows give "a,b," and no rows give an empty string.
        for (int i = 0; i < lv.getChildCount(); i++) {
            s.append(text(lv.getChildAt(i), R.id.list_bdfw_sn)).append(',');
        }
        return s.toString();
    }
}
