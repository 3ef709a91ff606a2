/*
 * Drives the points shop's buying flows end to end under Robolectric: the product detail screen,
 * its buy dialog, the order-confirm screen, the address list and the confirm-to-pay dialog. The
 * helpers follow the order the app needs. detail waits for the product to load, buyDialog picks a
 * spec and a quantity, and confirm builds the confirm screen from the intent the previous screen
 * started. chooseAddress and submitAndAnswer then finish that screen. ask and points read the
 * local test server directly with the logged-in user's token, so each test checks what was stored
 * and not only what the screen shows. The home controller is the only state kept across a test,
 * and it is torn down after it.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.ld.QuanBuDinDanActivity;
import com.garrovia.unity.unitynet.activity.ld.dialog.QueRenUtilDialog;
import com.garrovia.unity.unitynet.activity.personal.CertificationActivity;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.activity.personal.MyWalletActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buying now, checking the cart out, choosing the address and paying with points. */
public class CheckoutTest extends AppTestBase {
    /**
     * Main screen built by the tests that open the cart or personal-centre tab; the other tests
     * leave it null, so closeHome skips them.
     */
    private ActivityController<ShouYeMainActivity> home;

    /**
     * Runs after each test and takes any main screen it built through pause, stop and destroy, so
     * that screen does not outlive its test.
     */
    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** The spec and quantity chosen in the buy dialog go into the cart. */
    @Test
    public void addToCartWithSpecAndQuantity() throws Exception {
        logIn();
        // Spec tag 1 and one tap on "+" take the quantity from 1 to 2, which is the num checked
        // below.
        addToCart("6", 1, 1);
        // The line added here is read at index 1 because index 0 is a line the cart already holds;
        // the count of 3 after two adds in checkOutTheCartAndPay shows the same line.
        JSONObject line = ask("/admin/cart/find_my_cart").getJSONArray("dataList").getJSONObject(1);
        assertEquals(6, line.getInt("productId"));
        assertEquals(62, line.getInt("productAttrId"));
        assertEquals(2, line.getInt("num"));
    }

    /** Straight after login, buy one product now, choose the address, confirm, pay; the points are spent. */
    @Test
    public void buyNowChooseAddressAndPay() throws Exception {
        logIn();
        ShangPinXiangQinActivity detail = detail("3");
        // gu_dialog_mai is the dialog's buy-now button; the confirm screen it starts carries
        // status "1".
        buyDialog(detail, 1, 1).findViewById(R.id.gu_dialog_mai).performClick();
        ActivityController<QueRenDinDanActivity> confirm = confirm(detail, "1");
        assertEquals("2000.0积分", text(confirm.get(), R.id.tjdd_zongyunfei3));
        // Placeholder the address row shows until an address is chosen.
        assertEquals("点击选择收货地址~", text(confirm.get(), R.id.tjdd_dianhua));
        chooseAddress(confirm, 1);
        assertEquals("浙江省杭州市滨江区江南大道1号", text(confirm.get(), R.id.tjdd_dizhi));
        submitAndAnswer(confirm.get(), R.id.queren_util_ok);
        next(confirm.get(), FuKuanChenGongActivity.class);
        // The account starts at 10000 points (the declined test sees 10000 with nothing paid);
        // less the 2000-point total shown above, that gives 8000.
        assertEquals(8000, points());
        // The order at index 0 of the list is taken as the one just paid; its id then fetches the
        // detail that holds the chosen address.
        JSONObject order = ask("/admin/personalAdmin/orderdfkapp").getJSONArray("dataList").getJSONObject(0);
        assertEquals("待发货", order.getString("status"));
        assertEquals("江南大道1号", ask("/admin/personalAdmin/orderdetalapp?orderId=" + order.getInt("id"))
                .getJSONObject("orderAddress").getString("address"));
    }

    /** The user logs in, adds two products, checks the cart out, chooses an address and pays. */
    @Test
    public void checkOutTheCartAndPay() throws Exception {
        logIn();
        addToCart("5", 0, 0);
        addToCart("6", 1, 1);
        // Builds the main screen and switches it to the cart tab through its radio button.
        home = Robolectric.buildActivity(ShouYeMainActivity.class).setup();
        ((RadioButton) home.get().findViewById(R.id.symain_gouwuche)).setChecked(true);
        waitFor(() -> true);
        ListView cart = (ListView) home.get().findViewById(R.id.lv_cart_list);
        // Three lines: the one the cart already held and the two added above.
        waitFor(() -> cart.getAdapter().getCount() == 3);
        assertEquals("4300.0积分", text(home.get(), R.id.tv_cart_total));
        click(home.get(), R.id.tv_cart_buy_or_del);
        // The cart's checkout marks the confirm screen with status "2", where buy-now uses "1".
        ActivityController<QueRenDinDanActivity> confirm = confirm(home.get(), "2");
        // The confirm screen loads its totals from the server, so the test waits for them; by then
        // the loading dialog must be hidden.
        waitFor(() -> "4300.0积分".equals(text(confirm.get(), R.id.tjdd_zongyunfei3)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        chooseAddress(confirm, 0);
        submitAndAnswer(confirm.get(), R.id.queren_util_ok);
        next(confirm.get(), FuKuanChenGongActivity.class);
        // 10000 points less the 4300 total gives 5700.
        assertEquals(5700, points());
        // The status filter is percent-encoded in the query because it is not ASCII.
        JSONArray paid = ask("/admin/personalAdmin/orderdfkapp?status=%E5%BE%85%E5%8F%91%E8%B4%A7").getJSONArray("dataList");
        assertEquals(4300, paid.getJSONObject(0).getInt("cost"));
        // Paying for the cart leaves it empty.
        assertEquals(0, ask("/admin/cart/find_my_cart").getJSONArray("dataList").length());
    }

    /** Declining the payment, or a payment refused for too few points, leaves an unpaid order in the 待付款 list. */
    @Test
    public void declinedOrRefusedPaymentLeavesAnUnpaidOrder() throws Exception {
        logIn();
        ShangPinXiangQinActivity detail = detail("2");
        buyDialog(detail, 0, 0).findViewById(R.id.gu_dialog_mai).performClick();
        ActivityController<QueRenDinDanActivity> confirm = confirm(detail, "1");
        chooseAddress(confirm, 0);
        // Answering no finishes the confirm screen and opens the order list on its unpaid status.
        submitAndAnswer(confirm.get(), R.id.queren_util_no);
        assertEquals("待付款", next(confirm.get(), QuanBuDinDanActivity.class).getIntent().getStringExtra("status"));

        detail = detail("10");
        // Product 10 with spec 1 and three taps on "+" costs more than the account's points, as
        // the toast below shows.
        buyDialog(detail, 1, 3).findViewById(R.id.gu_dialog_mai).performClick();
        confirm = confirm(detail, "1");
        submitAndAnswer(confirm.get(), R.id.queren_util_ok);
        assertEquals("你的积分不够", ShadowToast.getTextOfLatestToast());
        next(confirm.get(), QuanBuDinDanActivity.class);
        // Neither order was paid, so the points stay at 10000.
        assertEquals(10000, points());
        JSONArray unpaid = ask("/admin/personalAdmin/orderdfkapp?status=%E5%BE%85%E4%BB%98%E6%AC%BE").getJSONArray("dataList");
        assertEquals(3, unpaid.length());
    }

    /** With the server down the cart's checkout hides its loading and says so. */
    @Test
    public void offlineCheckoutTellsOfTheFailure() {
        logIn();
        // The server stops before the confirm screen starts, so the screen's first request fails.
        server.stop();
        // Started directly with the status and ids extras that a cart checkout carries.
        start(QueRenDinDanActivity.class, new Intent().putExtra("status", "2").putExtra("ids", "1000001"));
        // The wait needs both the failure toast and the loading hidden.
        waitFor(() -> "获取列表失败！".equals(ShadowToast.getTextOfLatestToast()) && !loading());
    }

    /** Paying needs a chosen address; buying needs a logged-in user. */
    @Test
    public void rulesBeforeAnOrderIsMade() throws Exception {
        // No login has happened yet in this test.
        ShangPinXiangQinActivity detail = detail("2");
        // Buying while logged out shows a toast and opens login without opening the buy dialog.
        click(detail, R.id.spxq_mai);
        assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
        next(detail, LoginActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        // After login, the detail screen opened above is reused.
        logIn();
        buyDialog(detail, 0, 0).findViewById(R.id.gu_dialog_mai).performClick();
        ActivityController<QueRenDinDanActivity> confirm = confirm(detail, "1");
        // Submitting before an address is chosen is refused with a toast, and no confirm dialog
        // opens.
        click(confirm.get(), R.id.tjdd_tijiao);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ask("/admin/personalAdmin/orderdfkapp?status=%E5%BE%85%E4%BB%98%E6%AC%BE").getJSONArray("dataList").length());
    }

    /** A user who is not activated activates from the checkout; the checkout goes on and the centre shows it. */
    @Test
    public void activatingFromTheCheckoutLetsItGoOn() {
        // This user is not activated, as the personal-centre summary test shows.
        logIn("13900000000", DEMO_PASSWORD);
        ShangPinXiangQinActivity detail = detail("2");
        buyDialog(detail, 0, 0).findViewById(R.id.gu_dialog_mai).performClick();
        ActivityController<QueRenDinDanActivity> confirm = confirm(detail, "1");
        // Submitting asks to activate first, in a confirm dialog.
        click(confirm.get(), R.id.tjdd_tijiao);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("尚未激活，是否立即激活？", text(dialog, R.id.queren_util_msg));
        dialog.findViewById(R.id.queren_util_ok).performClick();
        CertificationActivity activation = next(confirm.get(), CertificationActivity.class);
        // Empty name and ID fields are refused before anything is sent.
        click(activation, R.id.certification_ok);
        assertEquals("姓名或身份证号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) activation.findViewById(R.id.certification_name)).setText("李四");
        ((EditText) activation.findViewById(R.id.certification_idcard)).setText("330100199206010000");
        click(activation, R.id.certification_ok);
        // The activation screen closes itself once it is accepted.
        waitFor(activation::isFinishing);
        // Submitting again now passes the activation check and stops at the address rule.
        click(confirm.get(), R.id.tjdd_tijiao);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        home = Robolectric.buildActivity(ShouYeMainActivity.class).setup();
        ((RadioButton) home.get().findViewById(R.id.symain_gerenzhongxin)).setChecked(true);
        // The activated marker now shows in the centre, and the wallet opens; the summary test
        // shows the wallet refusing a user who is not activated.
        waitFor(() -> home.get().findViewById(R.id.grzx_jihuo).getVisibility() == View.VISIBLE);
        click(home.get(), R.id.grzx_woDeQianBao);
        next(home.get(), MyWalletActivity.class);
    }

    /**
     * Opens the detail screen for a product id and returns once its name is shown, so later clicks
     * act on loaded data.
     */
    private static ShangPinXiangQinActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangPinXiangQinActivity.class).putExtra("id", id);
        ShangPinXiangQinActivity detail = start(ShangPinXiangQinActivity.class, intent);
        waitFor(() -> text(detail, R.id.spxq_name).length() > 0);
        return detail;
    }

    /** Opens the buy dialog, taps the spec tag at the given index and "+" the given number of times. */
    private static Dialog buyDialog(ShangPinXiangQinActivity detail, int spec, int plus) {
        // The buy button opens the dialog, which is then taken as the latest one shown.
        click(detail, R.id.spxq_mai);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.fl_red2)).getChildAt(spec).performClick();
        for (int i = 0; i < plus; i++) {
            dialog.findViewById(R.id.jia).performClick();
        }
        return dialog;
    }

    /**
     * Adds a product through the dialog's add-to-cart button; the toast record is reset first, so
     * a success toast from an earlier add cannot end the wait.
     */
    private static void addToCart(String id, int spec, int plus) {
        ShadowToast.reset();
        buyDialog(detail(id), spec, plus).findViewById(R.id.gu_dialog_gouwuche).performClick();
        waitFor(() -> "添加购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog closes once the add has succeeded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Takes the intent the given screen started and checks its status extra ("1" buy now, "2"
     * cart); setup then runs create, start and resume on the confirm screen built from that
     * intent.
     */
    private static ActivityController<QueRenDinDanActivity> confirm(Activity from, String status) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(status, intent.getStringExtra("status"));
        return Robolectric.buildActivity(QueRenDinDanActivity.class, intent).setup();
    }

    /** The address row opens the address list (code 2); the tapped address is shown on return. */
    private static void chooseAddress(ActivityController<QueRenDinDanActivity> confirm, int row) {
        // tjdd_onClick is the address row of the confirm screen.
        click(confirm.get(), R.id.tjdd_onClick);
        MyAddressActivity addresses = next(confirm.get(), MyAddressActivity.class);
        assertEquals("2", addresses.getIntent().getStringExtra("code"));
        ListView list = (ListView) addresses.findViewById(R.id.lv_myaddress_list);
        // The user has two addresses on the server.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Tapping a row hands that address back and finishes the list.
        list.performItemClick(null, row, row);
        assertTrue(addresses.isFinishing());
        // Robolectric does not move the confirm screen through its lifecycle when the list
        // finishes, so the return is replayed here with pause and resume.
        confirm.pause().resume();
    }

    /**
     * Submits the order and answers the confirm dialog with the given button (ok pays, no
     * declines), then waits for the confirm screen to finish either way.
     */
    private static void submitAndAnswer(QueRenDinDanActivity confirm, int button) {
        click(confirm, R.id.tjdd_tijiao);
        // The wait is on the dialog type because, while the request runs, the latest dialog can
        // still be another one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QueRenUtilDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定兑换", text(dialog, R.id.queren_util_msg));
        dialog.findViewById(button).performClick();
        waitFor(confirm::isFinishing);
    }

    /**
     * Reads the text of a TextView inside a dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The user's points are the integral field of find_user.
     */
    private int points() throws Exception {
        return ask("/user/find_user").getJSONObject("user").getInt("integral");
    }

    /**
     * Calls the test server as the logged-in user by appending the saved token as access_token. It
     * goes after "&" when the path already has a query and after "?" otherwise, so
     * "/admin/cart/find_my_cart" ends in "find_my_cart?access_token=…".
     */
    private JSONObject ask(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + path + (path.contains("?") ? "&" : "?")
                + "access_token=" + SharedPreferencesUtil.getInstance().get("token"));
        try (InputStream in = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one string; an empty body would throw NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
