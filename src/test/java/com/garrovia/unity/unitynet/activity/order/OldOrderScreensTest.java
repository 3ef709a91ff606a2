/*
 * Drives the legacy order screens under Robolectric against the local shop server of the base
 * class. These are the all-orders, unpaid, to-ship/to-receive, review-centre, service-voucher and
 * exchange-code screens, plus three placeholder pages. Most tests log in, start a screen and poll
 * until its list adapter holds the number of rows the seeded orders give. They then click buttons
 * inside rows and confirm the dialog that follows, and read the order's status back from the
 * server over HTTP. `reuse` and `shown` check that a recycled row shows the order it is rebinding
 * to. `status` pulls one order's status out of the server's JSON. Steps inside a test build on
 * each other, because every action changes the server's data.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.OldScreensTestBase;
import com.garrovia.unity.unitynet.activity.ld.DinDanXiangQinActivity;
import com.garrovia.unity.unitynet.activity.localservice.LocalServiceActivity;
import com.garrovia.unity.unitynet.activity.localservice.ServiceOrderInfoActivity;
import com.garrovia.unity.unitynet.bean.AllOrderBean;
import com.garrovia.unity.unitynet.bean.OrderInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old order screens, started as a host would start them, against the shop-server replacement. */
public class OldOrderScreensTest extends OldScreensTestBase {

    /**
     * The rows are taken in a fixed order: cancelling row 6 is checked on order 1001, confirming
     * row 4 on order 1003, and clicking row 0 must open order 1007.
     */
    @Test
    public void allOrdersListsEveryOrderAndItsButtonsChangeTheServer() throws Exception {
        logIn();
        AllOrderActivity all = start(AllOrderActivity.class, null);
        final ListView list = (ListView) all.findViewById(R.id.lv_allorder_list);
        // The adapter fills asynchronously, so the count is polled rather than read once; seven is
        // every seeded order for the logged-in user.
        waitFor(() -> list.getAdapter().getCount() == 7);
        tap(row(list, 6), R.id.tv_order_tocancel);
        tapDialog(R.id.yes);
        // Cancelling is expected to reload the list and keep the row, with its status changed, so
        // the count must still be seven once the dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getAdapter().getCount() == 7);
        assertEquals("已关闭", status(1001));
        tap(row(list, 4), R.id.tv_take_makesure);
        tapDialog(R.id.tv_tomakesure_yes);
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 7);
        assertEquals("待评价", status(1003));
        tap(row(list, 2), R.id.tv_havefinish_bugagain);
        waitFor(() -> "商品已经在购物车等您了~".equals(ShadowToast.getTextOfLatestToast()));
        // The cart is checked with a plain substring match on its JSON body, so any cart line with
        // product 11 passes.
        assertTrue(get("/admin/cart/find_my_cart").contains("\"productId\":11"));
        // A null view is enough here, because only the position is used to pick the order whose
        // detail intent `started` then returns.
        list.performItemClick(null, 0, 0);
        assertEquals("1007", started(all, DinDanXiangQinActivity.class).getStringExtra("orderId"));
    }

    /** A row is handed back only for an order of its own layout, and a shipped order's row shows its own labels. */
    @Test
    public void allOrdersRowsReusedForAnotherOrderShowThatOrder() {
        logIn();
        AllOrderActivity all = start(AllOrderActivity.class, null);
        final ListView list = (ListView) all.findViewById(R.id.lv_allorder_list);
        waitFor(() -> list.getAdapter().getCount() == 7);
        // Row 5 is rebuilt as position 4 only when both have the same view type; either way it
        // must show exactly what a fresh row 4 shows.
        assertEquals(shown(row(list, 4)), shown(reuse(list, 5, 4)));
        // Row 6 handed to position 2 must still carry the buy-again button, so a recycled row of
        // another layout must not lose it.
        assertNotNull(reuse(list, 6, 2).findViewById(R.id.tv_havefinish_bugagain));
    }

    @Test
    public void waitingPayListsUnpaidOrdersAndCancelsOne() throws Exception {
        // Only order 1001 is unpaid, so the list has a single row, and both of its buttons act on
        // 1001.
        logIn();
        WaitingPayActivity pay = start(WaitingPayActivity.class, null);
        final ListView list = (ListView) pay.findViewById(R.id.lv_pay_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        tap(row(list, 0), R.id.tv_order_topay);
        assertEquals("1001", started(pay, WaitpayInfoActivity.class).getStringExtra("orderId"));
        tap(row(list, 0), R.id.tv_order_tocancel);
        tapDialog(R.id.yes);
        waitFor(() -> "订单被取消".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled order leaves this list and the count falls to zero, while the server keeps
        // the order and marks it closed.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("已关闭", status(1001));
    }

    @Test
    public void takeListsOrdersToShipAndToReceiveAndConfirmsReceipt() throws Exception {
        logIn();
        TakeActivity take = start(TakeActivity.class, null);
        final ListView list = (ListView) take.findViewById(R.id.lv_take_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Positions are found by content, because this list's order is not assumed; -1 remains if
        // nothing matches, and a later match overwrites an earlier one.
        int toReceive = -1, service = -1;
        for (int i = 0; i < 3; i++) {
            AllOrderBean order = (AllOrderBean) list.getAdapter().getItem(i);
            toReceive = order.getStatus().equals("待收货") ? i : toReceive;
            service = order.getId() == 1007 ? i : service;
        }
        // Order 1007 is a service order, and its row opens the same detail screen as on the
        // all-orders list.
        list.performItemClick(null, service, service);
        assertEquals("1007", started(take, DinDanXiangQinActivity.class).getStringExtra("orderId"));
        list.performItemClick(null, toReceive, toReceive);
        tap(row(list, toReceive), R.id.tv_take_makesure);
        tapDialog(R.id.tv_tomakesure_yes);
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming receipt moves order 1003 out of this list, so the three rows become two.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("待评价", status(1003));
    }

    @Test
    public void takeRowOfAnOrderToShipReusedForAShippedOrderShowsIt() {
        logIn();
        TakeActivity take = start(TakeActivity.class, null);
        final ListView list = (ListView) take.findViewById(R.id.lv_take_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The to-ship and to-receive orders are found by their status text, so the test does not
        // depend on where the adapter places them.
        int toShip = -1, toReceive = -1;
        for (int i = 0; i < 3; i++) {
            String status = ((AllOrderBean) list.getAdapter().getItem(i)).getStatus();
            toShip = status.equals("待发货") ? i : toShip;
            toReceive = status.equals("待收货") ? i : toReceive;
        }
        // The expected string is status label, button text and the check-product view's
        // visibility; the trailing 0 is `View.VISIBLE`.
        assertEquals("卖家已发货 确认收货 0", shown(row(list, toReceive)));
        // The to-ship row is handed in only if its view type matches the to-receive row; either
        // way, the result must match a fresh to-receive row.
        assertEquals(shown(row(list, toReceive)), shown(reuse(list, toShip, toReceive)));
    }

    @Test
    public void evaluationCenterListsOrdersToReviewAndOpensTheReview() {
        logIn();
        EvaluationCenterActivity center = start(EvaluationCenterActivity.class, null);
        final ListView list = (ListView) center.findViewById(R.id.lv_pingjia_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Order 1004 is the only one waiting for a review, and its button passes both the order id
        // and a goods id.
        tap(row(list, 0), R.id.tv_evaluation_toshow);
        Intent review = started(center, EvaluationProductActivity.class);
        assertEquals("1004", review.getStringExtra("orderId"));
        // Only a lower bound on the goods id is checked, so any id of at least 2000000 passes.
        assertTrue(Integer.parseInt(review.getStringExtra("goodsId")) >= 2000000);
    }

    @Test
    public void serviceOrderInfoShowsTheOrderAndItsVoucherCodes() {
        logIn();
        ServiceOrderInfoActivity info = start(ServiceOrderInfoActivity.class, new Intent().putExtra("orderId", "1007"));
        final ListView codes = (ListView) info.findViewById(R.id.lv_serviceorder_list);
        // The adapter is null until the data arrives, so the null check must come before the count
        // of three voucher codes.
        waitFor(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 3);
        assertEquals("3", text(info.findViewById(R.id.tv_serviceorderinfo_sum)));
        assertEquals("82736410", text(row(codes, 0).findViewById(R.id.tv_serviceinfo_ticket_code)));
        // a row that showed the unused (red) code, reused for a used one, loses the red
        View reused = codes.getAdapter().getView(0, row(codes, 1), codes);
        // The text colours of a fresh row 0 and of row 0 rebuilt from row 1 must be equal.
        assertEquals(((TextView) row(codes, 0).findViewById(R.id.tv_serviceinfo_ticket_code)).getCurrentTextColor(),
                ((TextView) reused.findViewById(R.id.tv_serviceinfo_ticket_code)).getCurrentTextColor());
        // With the server stopped, a second start of the screen must end its loading and show the
        // data-error toast.
        server.stop();
        start(ServiceOrderInfoActivity.class, new Intent().putExtra("orderId", "1007"));
        waitFor(() -> !loading());
        assertEquals("数据异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeCodeLoadsTheGoodsOfTheOrderItIsGiven() throws Exception {
        logIn();
        ExchangeCodeActivity code = start(ExchangeCodeActivity.class, new Intent().putExtra("orderId", "1003"));
        // The loaded goods are read through reflection from the private field `list`, which stays
        // null until the order has been fetched.
        Field goods = ExchangeCodeActivity.class.getDeclaredField("list");
        goods.setAccessible(true);
        waitFor(() -> goods.get(code) != null);
        OrderInfoBean.OrderGoodsBean first = ((List<OrderInfoBean.OrderGoodsBean>) goods.get(code)).get(0);
        // The name and the quantity are joined with a space, so order 1003's first goods line must
        // be that product, with 2 of it.
        assertEquals("纯棉四件套 2", first.getProductName() + " " + first.getNum());
    }

    @Test
    public void stubScreensShowTheirPageAndGoBack() {
        // No login and no extras: the exchange-code screen must start without an order id, and
        // each placeholder's back control must finish its screen.
        start(ExchangeCodeActivity.class, null);
        LocalServiceActivity local = start(LocalServiceActivity.class, null);
        local.findViewById(R.id.forget_left_back).performClick();
        assertTrue(local.isFinishing());
        ServiceInfoActivity service = start(ServiceInfoActivity.class, null);
        service.findViewById(R.id.register_service_back).performClick();
        assertTrue(service.isFinishing());
        PolicyOrderDetailsActivity policy = start(PolicyOrderDetailsActivity.class, null);
        policy.findViewById(R.id.register_left_back).performClick();
        assertTrue(policy.isFinishing());
    }

    /**
     * Clicks the view with the given id inside a row view, then hands over to `waitFor` with a
     * condition that is already true.
     */
    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The row of {@code position} as the list builds it from the recycled row of {@code from}, when their types match. */
    private static View reuse(ListView list, int from, int position) {
        ListAdapter adapter = list.getAdapter();
        // Passing a row only when the view types match mirrors `ListView`'s recycler, which never
        // gives `getView` a row of another type; a mismatch passes null, so a fresh row is built.
        View old = adapter.getItemViewType(from) == adapter.getItemViewType(position) ? row(list, from) : null;
        return adapter.getView(position, old, list);
    }

    /**
     * Joins status text, button text and the check-product view's visibility, so that two rows can
     * be compared with one string.
     */
    private static String shown(View row) {
        return text(row.findViewById(R.id.tv_take_status)) + " " + text(row.findViewById(R.id.tv_take_makesure))
                + " " + row.findViewById(R.id.tv_take_checkproduct).getVisibility();
    }

    private String status(int orderId) throws Exception {
        String body = get("/admin/personalAdmin/orderdetalapp?orderId=" + orderId);
        // `(?s)` lets `.*` cross newlines; the greedy leading `.*` captures the last `"status"`
        // value in the body, and with no match the whole body comes back unchanged.
        return body.replaceAll("(?s).*\"status\":\"([^\"]*)\".*", "$1");
    }
}
