/*
 * Tests the order list screen QuanBuDinDanActivity for the demo user. It covers which orders each
 * status shows, paging by SpringView pulls, and what each row button does to an order. Each test
 * logs in, opens the list with a status extra and waits for BarShow to hide. Results are then read
 * back from ShopServer with plain HTTP calls that go around the app. Rows are built from the
 * adapter, so rows off screen can still be checked and tapped.
 */
package com.garrovia.unity.unitynet.activity.ld;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.bean.TradeOrderEntity;
import com.garrovia.unity.unitynet.activity.order.EvaluationProductActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends AppTestBase {
    /**
     * Toast raised when a load brings no more orders. Tests wait for it to know that a reload, or
     * a page past the end, has finished.
     */
    private static final String EMPTY = "已经没有内容加载了哦~";

    @Test
    public void eachPersonalCentreEntryListsTheOrdersOfItsStatus() {
        ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
        logIn();
        ((RadioButton) home.findViewById(R.id.symain_gerenzhongxin)).setChecked(true);
        waitFor(() -> true);
        assertEquals("[1001]", ids(entry(home, R.id.grzx_daiFuKuan, "待付款")));
        assertEquals("[1003]", ids(entry(home, R.id.grzx_daiShouHuo, "待收货")));
        assertEquals("[1004]", ids(entry(home, R.id.grzx_daiPingJia, "待评价")));
        // All seven orders of the demo user, newest first.
        assertEquals("[1007, 1006, 1005, 1004, 1003, 1002, 1001]", ids(entry(home, R.id.grzx_woDeDinDan, "全部订单")));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownReloadsTheFirst() throws Exception {
        // Four new orders for product 12 raise the demo user's total from 7 to 11, one more than a
        // first page of 10.
        for (int i = 0; i < 4; i++) http("/admin/tradeOrder/appfrontOrderSave?username=" + DEMO_TEL + "&productId=12&num=1");
        logIn();
        QuanBuDinDanActivity list = open("");
        assertEquals(10, count(list));
        // Pulling up loads page two, which holds the one order left over.
        pull(list, false);
        waitFor(() -> count(list) == 11);
        // Index 10, the last row, is the oldest order 1001, because the list runs newest first.
        assertEquals(1001L, (long) order(list, 10).getId());
        pull(list, false);
        // A third page is empty: it brings only the EMPTY toast, and the count stays at 11.
        waitFor(() -> ShadowToast.showedToast(EMPTY));
        assertEquals(11, count(list));
        // Pulling down reloads page one alone, which drops the count back to 10.
        pull(list, true);
        waitFor(() -> count(list) == 10);
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() throws Exception {
        logIn();
        QuanBuDinDanActivity list = open("待付款");
        // Order 1001 is the only unpaid order, so cancelling it empties this list.
        tap(list, 0, R.id.qudd_but_1, "取消订单");
        waitFor(() -> ShadowToast.showedToast("取消订单成功") && ShadowToast.showedToast(EMPTY));
        assertFalse(loading());
        assertEquals(0, count(list));
        // statusOf asks the server directly, so the change is checked beyond what the screen
        // shows.
        assertEquals("已关闭", statusOf(1001));
    }

    @Test
    public void confirmingReceiptMovesTheOrderToReview() throws Exception {
        logIn();
        QuanBuDinDanActivity list = open("待收货");
        tap(list, 0, R.id.qudd_but_2, "确认收货");
        waitFor(() -> ShadowToast.showedToast("确认收货成功") && ShadowToast.showedToast(EMPTY));
        assertFalse(loading());
        assertEquals(0, count(list));
        assertEquals("待评价", statusOf(1003));
    }

    @Test
    public void remindingTheSellerOnlyShowsAToast() throws Exception {
        logIn();
        QuanBuDinDanActivity list = open("");
        // Row 5 of the all-orders list is order 1002. Reminding the seller leaves its status
        // unchanged.
        tap(list, 5, R.id.qudd_but_2, "提醒发货");
        assertEquals("提醒发货成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("待发货", statusOf(1002));
    }

    @Test
    public void reviewingAProductCompletesTheOrderAndRefreshesTheList() throws Exception {
        logIn();
        QuanBuDinDanActivity list = open("待评价");
        tap(list, 0, R.id.qudd_but_1, "评价晒单");
        EvaluationProductActivity review = next(list, EvaluationProductActivity.class);
        assertEquals("1004", review.getIntent().getStringExtra("orderId"));
        // Submitting without a star rating only shows a toast.
        click(review, R.id.tv_pingjia_addto);
        assertEquals("请您对商品做出评价", ShadowToast.getTextOfLatestToast());
        click(review, R.id.iv_pingjia_star3);
        ((EditText) review.findViewById(R.id.ed_pingjia_desc)).setText("很好用");
        click(review, R.id.tv_pingjia_addto);
        // The review screen finishes after a successful submit. The list behind it then reloads
        // and comes back empty.
        waitFor(review::isFinishing);
        assertTrue(ShadowToast.showedToast("评价成功"));
        waitFor(() -> ShadowToast.showedToast(EMPTY));
        assertEquals(0, count(list));
        assertEquals("已完成", statusOf(1004));
    }

    @Test
    public void aServiceOrderShowsItsVoucherCodes() {
        logIn();
        QuanBuDinDanActivity list = open("");
        // Row 0 is order 1007, the service order.
        tap(list, 0, R.id.qudd_but_2, "查看券码");
        DinDanXiangQinActivity detail = next(list, DinDanXiangQinActivity.class);
        ListView codes = (ListView) detail.findViewById(R.id.ddxq_listView);
        waitFor(() -> codes.getAdapter().getCount() == 3);
        assertEquals("订单号：1007", text(detail, R.id.ddxq_dingdanhao));
        assertEquals("购买手机号：" + DEMO_TEL, text(detail, R.id.ddxq_shoujihao));
        View first = codes.getAdapter().getView(0, null, codes), second = codes.getAdapter().getView(1, null, codes);
        assertEquals("券码：82736410 已使用", text(first, R.id.xq_juanma) + " " + text(first, R.id.xq_shiyong));
        assertEquals("券码：82736411 未使用", text(second, R.id.xq_juanma) + " " + text(second, R.id.xq_shiyong));
        // tapping the goods of a service order opens the same screen
        ListView goods = (ListView) row(list, 0).findViewById(R.id.budd_listview);
        // performItemClick gets the goods ListView itself as its view argument. The click must
        // open the detail screen for 1007.
        goods.performItemClick(goods, 0, 0);
        waitFor(() -> true);
        assertEquals("1007", next(list, DinDanXiangQinActivity.class).getIntent().getStringExtra("orderId"));
    }

    /** The buttons each status shows (all orders of the demo user, newest first). */
    @Test
    public void eachStatusShowsItsButtons() {
        logIn();
        QuanBuDinDanActivity list = open("");
        List<String> rows = new ArrayList<>();
        // count() is the adapter's total, so every order is read, not only the rows laid out.
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.qudd_name) + "|" + text(row, R.id.qudd_zhuangtai) + "|" + button(row, R.id.qudd_but_1)
                    + "|" + button(row, R.id.qudd_but_2));
        }
        assertEquals("[西湖汽车服务中心|待使用|-|查看券码, 示例积分商城|已关闭|-|-, 示例积分商城|已完成|-|-, 示例积分商城|待评价|评价晒单|-, "
                + "示例积分商城|待收货|-|确认收货, 示例积分商城|待发货|-|提醒发货, 示例积分商城|待付款|取消订单|去支付]", rows.toString());
    }

    @Test
    public void anActionOnAnOrderChangedMeanwhileFails() throws Exception {
        logIn();
        QuanBuDinDanActivity list = open("待收货");
        // Changes order 1003's status on the server while the list still shows it with its old
        // button.
        http("/admin/personalAdmin/changestatusapp?username=" + DEMO_TEL + "&orderId=1003&status=%E5%BE%85%E8%AF%84%E4%BB%B7");
        tap(list, 0, R.id.qudd_but_2, "确认收货");
        waitFor(() -> "确认收货失败！请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待评价", statusOf(1003));
    }

    @Test
    public void aUserWithoutOrdersSeesAnEmptyList() {
        // A different phone number with the demo password has no orders.
        logIn("13900000000", DEMO_PASSWORD);
        QuanBuDinDanActivity list = open("");
        assertEquals(0, count(list));
        assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAValidLoginNoOrdersAreShown() {
        // Without a login, the list first sends the guest to LoginActivity.
        QuanBuDinDanActivity guest = start(QuanBuDinDanActivity.class, intent(""));
        next(guest, LoginActivity.class);
        logIn();
        // Replaces the stored token after logIn. The list's request then fails, and the data-error
        // toast shows.
        SharedPreferencesUtil.getInstance().set("token", "expired");
        QuanBuDinDanActivity list = open("");
        assertEquals(0, count(list));
        assertEquals("数据异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheServerTheLoadingDialogGoesAndTheUserIsTold() {
        logIn();
        QuanBuDinDanActivity list = open("");
        server.stop();
        // Row 0 opens its detail screen, whose load then fails.
        tap(list, 0, R.id.qudd_but_2, "查看券码");
        next(list, DinDanXiangQinActivity.class);
        waitFor(() -> !loading());
        assertEquals("数据异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
        // Row 4 is order 1003, and row 6 below is order 1001.
        tap(list, 4, R.id.qudd_but_2, "确认收货");
        waitFor(() -> !loading());
        assertEquals("确认收货失败！请稍后再试", ShadowToast.getTextOfLatestToast());
        // The data-error toast already appeared earlier, so the reset makes the last assert need a
        // new one.
        ShadowToast.reset();
        tap(list, 6, R.id.qudd_but_1, "取消订单");
        waitFor(() -> !loading());
        assertEquals("数据异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private static QuanBuDinDanActivity entry(ShouYeMainActivity home, int id, String title) {
        // Opens a personal-centre entry, checks the list title and waits for BarShow to hide.
        home.findViewById(id).performClick();
        QuanBuDinDanActivity list = next(home, QuanBuDinDanActivity.class);
        assertEquals(title, text(list, R.id.Bar_name));
        waitFor(() -> list.findViewById(R.id.BarShow).getVisibility() == View.GONE);
        return list;
    }

    /** The list as the personal centre opens it for this status ("" for all orders). */
    private static QuanBuDinDanActivity open(String status) {
        QuanBuDinDanActivity list = start(QuanBuDinDanActivity.class, intent(status));
        waitFor(() -> list.findViewById(R.id.BarShow).getVisibility() == View.GONE);
        return list;
    }

    private static Intent intent(String status) {
        // All orders use "" as the status and 全部订单 as the name. Any other status is also used as
        // its own name.
        return new Intent().putExtra("status", status).putExtra("name", status.isEmpty() ? "全部订单" : status);
    }

    private static ListView listView(Activity list) {
        return (ListView) list.findViewById(R.id.qbdd_listView);
    }

    private static int count(Activity list) {
        return listView(list).getAdapter().getCount();
    }

    private static TradeOrderEntity order(Activity list, int i) {
        return (TradeOrderEntity) listView(list).getAdapter().getItem(i);
    }

    private static View row(Activity list, int i) {
        // Builds a fresh row for item i instead of using the laid-out child, so rows off screen
        // work too.
        return listView(list).getAdapter().getView(i, null, listView(list));
    }

    private static void tap(Activity list, int i, int button, String label) {
        TextView b = (TextView) row(list, i).findViewById(button);
        // Checks the label and the visibility before clicking, so the test fails on the wrong
        // button instead of clicking a hidden one.
        assertEquals(label, b.getText().toString());
        assertEquals(View.VISIBLE, b.getVisibility());
        b.performClick();
        waitFor(() -> true);
    }

    private static String ids(Activity list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count(list); i++) ids.add(order(list, i).getId());
        return ids.toString();
    }

    private static String button(View row, int id) {
        // A hidden button reads as "-", which the expected strings in eachStatusShowsItsButtons
        // rely on.
        return row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "-";
    }

    /** A finger pull on the list's SpringView: down (refresh) or up (next page). */
    private static void pull(Activity list, boolean down) {
        View spring = list.findViewById(R.id.springview);
        // Scrolls to the first row for a pull down, or to the last row for a pull up, before the
        // drag.
        listView(list).setSelection(down ? 0 : count(list) - 1);
        waitFor(() -> true);
        // A pull down drags from y 100 to 900 and a pull up from 900 to 100. All events use x 100
        // and one timestamp.
        float from = down ? 100 : 900, to = down ? 900 : 100;
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, to, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
        waitFor(() -> true);
    }

    private String statusOf(int orderId) throws Exception {
        String body = http("/admin/personalAdmin/orderdetalapp?username=" + DEMO_TEL + "&orderId=" + orderId);
        // Reads Order.status from the detail JSON. It throws JSONException when the body lacks
        // that field.
        return new JSONObject(body).getJSONObject("Order").getString("status");
    }

    private String http(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token, and an empty body makes next()
            // throw NoSuchElementException. try-with-resources closes both the stream and the
            // scanner.
            return s.useDelimiter("\\A").next();
        }
    }
}
