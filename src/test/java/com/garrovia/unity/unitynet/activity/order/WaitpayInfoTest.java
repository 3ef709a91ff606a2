/*
 * Tests the payment screen for an unpaid order, `WaitpayInfoActivity`, held through an
 * `ActivityController` so that it can be paused and resumed. It pays seeded order 1001 to another
 * chosen address and leaves an order unpaid when points run short. It also checks that two quick
 * touches on the dialog's confirm button start only one request, by reading OkHttp's dispatcher.
 * `open` builds the screen and waits until it shows the unpaid status. `answer` goes through the
 * confirm dialog, and `ask` reads the server's JSON with the stored access token appended.
 */
package com.garrovia.unity.unitynet.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.FuKuanChenGongActivity;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;

import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Paying an unpaid order (去支付 in the order list opens this screen with the order's id). */
public class WaitpayInfoTest extends AppTestBase {

    @Test
    public void payTheSeededUnpaidOrderToTheChosenAddress() throws Exception {
        logIn();
        ActivityController<WaitpayInfoActivity> pay = open("1001");
        // 900 is the amount the screen shows as payable for order 1001.
        assertEquals("900", text(pay, R.id.tv_waitingpayinfo_pay));
        click(pay.get(), R.id.lin_waitingpayinfo_changaddress);
        MyAddressActivity addresses = next(pay.get(), MyAddressActivity.class);
        ListView list = (ListView) addresses.findViewById(R.id.lv_myaddress_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Picking row 1 selects the second of the user's two addresses.
        list.performItemClick(null, 1, 1);
        // Pausing and resuming is how the screen is expected to pick up the address chosen on the
        // other screen.
        pay.pause().resume();
        assertEquals("浙江省杭州市滨江区", text(pay, R.id.tv_waitingpayinfo_area));
        assertEquals("江南大道1号", text(pay, R.id.tv_waitingpayinfo_address));

        answer(pay);
        next(pay.get(), FuKuanChenGongActivity.class);
        // 9100 is 10000 points less the 900 paid; 10000 is the total the other test finds
        // unchanged.
        assertEquals(9100, ask("/user/find_user").getJSONObject("user").getInt("integral"));
        JSONObject detail = ask("/admin/personalAdmin/orderdetalapp?orderId=1001");
        // The order must now wait to ship and carry the newly chosen street.
        assertEquals("待发货", detail.getJSONObject("Order").getString("status"));
        assertEquals("江南大道1号", detail.getJSONObject("orderAddress").getString("address"));
    }

    @Test
    public void tooFewPointsLeaveTheOrderUnpaid() throws Exception {
        logIn();
        // An order for 4 of product 8 is placed through the server; it is expected to cost more
        // points than the user has.
        String id = ask("/admin/tradeOrder/appfrontOrderSave?productId=8&num=4").getJSONObject("order").getString("id");
        ActivityController<WaitpayInfoActivity> pay = open(id);
        answer(pay);
        assertEquals("你的积分不够", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.get().isFinishing());
        // A refused payment must leave the user's points and the order's status as they were.
        assertEquals(10000, ask("/user/find_user").getJSONObject("user").getInt("integral"));
        assertEquals("待付款", ask("/admin/personalAdmin/orderdetalapp?orderId=" + id).getJSONObject("Order").getString("status"));
    }

    /** A second touch on 确定 while the payment is on its way sends no second payment. */
    @Test
    public void confirmingTwiceQuicklySendsOnePayment() throws Exception {
        logIn();
        ActivityController<WaitpayInfoActivity> pay = open("1001");
        click(pay.get(), R.id.tv_waitingpayinfo_tosure);
        View yes = ShadowDialog.getLatestDialog().findViewById(R.id.yes);
        // OkHttpUtils keeps its client in a private field, which is read through reflection to
        // reach the dispatcher's count of running calls.
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher requests = ((OkHttpClient) client.get(OkHttpUtils.getInstance())).dispatcher();
        int before = requests.runningCallsCount();
        synchronized (server) { // the server answers nothing meanwhile
            touch(yes);
            touch(yes);
            // The first touch must start exactly one call, and the second must add none.
            assertEquals(before + 1, requests.runningCallsCount());
        }
        // Once the monitor is released, the single payment completes and the screen finishes.
        waitFor(() -> pay.get().isFinishing());
    }

    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point form a real tap through `View`'s touch handling, not
        // `performClick`; `View` posts the click on `ACTION_UP`, so the main looper is idled to
        // run it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<WaitpayInfoActivity> open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitpayInfoActivity.class).putExtra("orderId", orderId);
        // `setup()` takes the screen through create, start, resume and visible before polling
        // begins.
        ActivityController<WaitpayInfoActivity> pay = Robolectric.buildActivity(WaitpayInfoActivity.class, intent).setup();
        waitFor(() -> "待付款".equals(text(pay, R.id.tv_waitingpayinfo_status)));
        return pay;
    }

    /** 去支付, then 确定 in the confirm dialog. */
    private static void answer(ActivityController<WaitpayInfoActivity> pay) {
        click(pay.get(), R.id.tv_waitingpayinfo_tosure);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        // The dialog is held so that its closing can be polled, which shows the payment request
        // has been handled.
        waitFor(() -> !dialog.isShowing());
    }

    private static String text(ActivityController<WaitpayInfoActivity> pay, int id) {
        return ((TextView) pay.get().findViewById(id)).getText().toString();
    }

    /** What the server holds for the logged-in user. */
    private JSONObject ask(String path) throws Exception {
        // The token is appended with `&` or `?`, depending on whether the path already has a
        // query; for example `/user/find_user` becomes `/user/find_user?access_token=…`.
        URL url = new URL("http://127.0.0.1:" + server.port() + path + (path.contains("?") ? "&" : "?")
                + "access_token=" + SharedPreferencesUtil.getInstance().get("token"));
        try (InputStream in = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
