/*
 * Tests the order detail screen, `OrderInfoActivity`, opened from the all-orders list or directly
 * with `status` and `orderId` extras. The tests check which buttons each order status shows and
 * what they do: confirm receipt, then review, buy again, dial the service line, or only remind the
 * seller. They also cover the error toast when the token is bad or the server is down. Results are
 * checked on the server through `http` and `statusOf`, not only on screen. `open` returns only
 * once the screen's status text equals the status it was given.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.QuanBuDinDanActivity;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderInfoTest extends AppTestBase {

    @Test
    public void aGoodsOrderInDetailConfirmsReceiptThenOpensItsReview() throws Exception {
        logIn();
        // The extras are those the all-orders entry passes; seven rows are every seeded order of
        // the demo user.
        QuanBuDinDanActivity list = start(QuanBuDinDanActivity.class, new Intent().putExtra("status", "").putExtra("name", "全部订单"));
        ListView orders = (ListView) list.findViewById(R.id.qbdd_listView);
        waitFor(() -> orders.getAdapter().getCount() == 7);
        // Row 4 is built fresh from the adapter, and its nested goods list is clicked to open the
        // detail of order 1003.
        ListView goods = (ListView) orders.getAdapter().getView(4, null, orders).findViewById(R.id.budd_listview);
        goods.performItemClick(goods, 0, 0);
        waitFor(() -> true);
        OrderInfoActivity info = next(list, OrderInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_orderinfo_ordernum).equals("1003"));
        assertEquals("待收货 确认收货", text(info, R.id.tv_orderinfo_status) + " " + text(info, R.id.tv_orderinfo_tosure));
        assertEquals("张三 浙江省杭州市西湖区 文三路100号", text(info, R.id.tv_orderinfo_name) + " "
                + text(info, R.id.tv_orderinfo_area) + " " + text(info, R.id.tv_orderinfo_address));
        click(info, R.id.tv_orderinfo_tosure);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tomakesure_yes).performClick();
        // Both the toast and the button's new label must appear; the label shows that the screen
        // switched to the review state.
        waitFor(() -> ShadowToast.showedToast("确认收货成功") && text(info, R.id.tv_orderinfo_tosure).equals("评价晒单"));
        assertEquals("待评价", statusOf(1003));
        assertEquals("联系客服", text(info, R.id.tv_orderinfo_cancel));
        // After receipt is confirmed, the same button opens the review for this order and finishes
        // the detail screen.
        click(info, R.id.tv_orderinfo_tosure);
        EvaluationProductActivity review = next(info, EvaluationProductActivity.class);
        assertEquals("1003", review.getIntent().getStringExtra("orderId"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void buyingAgainPutsTheGoodsInTheCart() throws Exception {
        logIn();
        // For a completed order the left button is hidden, and the main button buys the goods
        // again.
        OrderInfoActivity info = open(1005, "已完成");
        assertEquals(View.INVISIBLE, info.findViewById(R.id.tv_orderinfo_cancel).getVisibility());
        click(info, R.id.tv_orderinfo_tosure);
        waitFor(() -> "商品已经在购物车等您了~".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject cart = new JSONObject(http("/admin/cart/find_my_cart?username=" + DEMO_TEL));
        // The bought-again product is expected as the second cart line, so index 1 of `cartList`
        // is read.
        assertEquals(11, cart.getJSONArray("cartList").getJSONObject(1).getJSONObject("product").getInt("id"));
    }

    @Test
    public void theServiceLineIsDialled() {
        logIn();
        OrderInfoActivity info = open(1004, "待评价");
        click(info, R.id.tv_orderinfo_cancel);
        Intent dial = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number reaches the dialler unchanged as a `tel:` URI.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** The buttons of the other statuses; an order waiting to ship is only reminded. */
    @Test
    public void eachStatusShowsItsButtons() throws Exception {
        logIn();
        OrderInfoActivity waiting = open(1002, "待发货");
        assertEquals(View.INVISIBLE, waiting.findViewById(R.id.tv_orderinfo_cancel).getVisibility());
        // For an order waiting to ship the main button only shows a toast; the server status must
        // stay the same.
        click(waiting, R.id.tv_orderinfo_tosure);
        assertEquals("已提醒商户发货", ShadowToast.getTextOfLatestToast());
        assertEquals("待发货", statusOf(1002));
        // A closed order shows neither button.
        OrderInfoActivity closed = open(1006, "已关闭");
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.tv_orderinfo_cancel).getVisibility());
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.tv_orderinfo_tosure).getVisibility());
    }

    /** An order saved without an address shows the address chosen in the app. */
    @Test
    public void anOrderWithoutAnAddressShowsTheChosenOne() throws Exception {
        String tel = "13900000000";
        // A fresh user places a new order through the server, and its status is then changed with
        // a percent-encoded value, so the order is saved without an address.
        JSONObject made = new JSONObject(http("/admin/tradeOrder/appfrontOrderSave?username=" + tel + "&productId=12&num=1"));
        int id = made.getJSONObject("order").getInt("id");
        http("/admin/personalAdmin/changestatusapp?username=" + tel + "&orderId=" + id + "&status=%E5%B7%B2%E5%85%B3%E9%97%AD");
        logIn(tel, DEMO_PASSWORD);
        // These preference values are what the detail screen must show, because the order carries
        // no address of its own.
        SharedPreferencesUtil.getInstance().set("biaoti", "李四");
        SharedPreferencesUtil.getInstance().set("phone", tel);
        OrderInfoActivity info = open(id, "已关闭");
        assertEquals("李四 " + tel, text(info, R.id.tv_orderinfo_name) + " " + text(info, R.id.tv_orderinfo_phone));
    }

    @Test
    public void anExpiredLoginShowsTheDataError() {
        logIn();
        // A token the server refuses makes the detail request fail: the order number stays blank
        // and the loading indicator must be gone.
        SharedPreferencesUtil.getInstance().set("token", "expired");
        OrderInfoActivity info = start(OrderInfoActivity.class, new Intent().putExtra("status", "待评价").putExtra("orderId", "1004"));
        waitFor(() -> ShadowToast.showedToast("数据异常，请稍后再试！"));
        assertEquals("", text(info, R.id.tv_orderinfo_ordernum));
        assertFalse(loading());
    }

    /** With the server gone, buying again fails quietly and the detail and the review hide their loading and say so. */
    @Test
    public void failedRequestsHideTheLoadingAndSaySo() {
        logIn();
        OrderInfoActivity done = open(1005, "已完成");
        server.stop();
        // Buy-again with the server stopped must show no toast: the count stays at 1, the toast
        // from the detail screen that follows.
        click(done, R.id.tv_orderinfo_tosure);
        start(OrderInfoActivity.class, new Intent().putExtra("status", "待评价").putExtra("orderId", "1004"));
        waitFor(() -> ShadowToast.showedToast("数据异常，请稍后再试！") && !loading());
        assertEquals(1, ShadowToast.shownToastCount());
        EvaluationProductActivity review = start(EvaluationProductActivity.class, new Intent().putExtra("orderId", "1004").putExtra("goodsId", "2000004"));
        ((TextView) review.findViewById(R.id.ed_pingjia_desc)).setText("很好");
        click(review, R.id.tv_pingjia_addto);
        // The review's failed submission adds the second toast, and the review screen stays open.
        waitFor(() -> ShadowToast.shownToastCount() == 2 && !loading());
        assertFalse(review.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The detail screen as the order list opens it. */
    private static OrderInfoActivity open(int orderId, String status) {
        // The id goes in as a string extra, as the order list passes it.
        OrderInfoActivity info = start(OrderInfoActivity.class, new Intent().putExtra("status", status).putExtra("orderId", "" + orderId));
        waitFor(() -> text(info, R.id.tv_orderinfo_status).equals(status));
        return info;
    }

    private String statusOf(int orderId) throws Exception {
        String body = http("/admin/personalAdmin/orderdetalapp?username=" + DEMO_TEL + "&orderId=" + orderId);
        // The detail JSON nests the order under the key `"Order"`.
        return new JSONObject(body).getJSONObject("Order").getString("status");
    }

    private String http(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The `\A` delimiter makes the whole stream one token; an empty body would make
            // `next()` throw `NoSuchElementException`.
            return s.useDelimiter("\\A").next();
        }
    }
}
