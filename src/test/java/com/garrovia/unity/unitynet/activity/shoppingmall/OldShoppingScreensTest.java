/*
 * Robolectric tests for the old product detail, attribute picker, order confirmation, cart
 * fragment, payment-success, maintenance and search screens, run against the server from
 * OldScreensTestBase. Most tests log in, open a screen with the intent extras it reads, and tap
 * through to the next screen, which next builds from the started intent. Results are checked on
 * screen, in toasts and dialogs, and on the server through get. Several tests call server.stop()
 * partway through to reach the failure paths, then require that the loading indicator is hidden
 * again. chooseFirstAddress and pay are shared steps: the first picks the address that later
 * confirmation screens show, and the second drives a confirmation screen to the payment-success
 * screen.
 */
package com.garrovia.unity.unitynet.activity.shoppingmall;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_next_Info;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_serve_Info;
import com.garrovia.unity.unitynet.activity.OldScreensTestBase;
import com.garrovia.unity.unitynet.activity.fragment.ShoppingCartFragment;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.FuKuanChenGongActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The old product detail, attribute picker, order confirmation, payment-success and maintenance screens. */
public class OldShoppingScreensTest extends OldScreensTestBase {

    @Test
    public void detailsShowTheProductFavouriteItAndAddTheChosenAttributeToTheCart() throws Exception {
        logIn();
        Activity_Unity_details details = start(Activity_Unity_details.class, new Intent().putExtra("id", "1"));
        waitFor(() -> text(details, R.id.xqName).equals("纯棉四件套"));
        assertEquals("积分: 1200", text(details, R.id.xqPrice));
        click(details, R.id.shouchang);
        // Favouriting reports through an alert dialog's message, not a toast, so the dialog is
        // what the test waits on.
        waitFor(() -> "已收藏".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(get("/collection/find_one").contains("\"id\":1,"));
        click(details, R.id.select_cart_id);
        Activity_PicPopupWindow popup = next(details, Activity_PicPopupWindow.class);
        ((GridView) popup.findViewById(R.id.gr_pop_attr)).performItemClick(null, 1, 1);
        // One tap on jia raises the quantity, and the cart line then expects num 2.
        click(popup, R.id.jia);
        click(popup, R.id.choose_submit);
        waitFor(popup::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        // (?s) lets . run across line breaks, and [^}]* keeps num inside the same cart-line object
        // as the product and attribute.
        assertTrue(get("/admin/cart/find_my_cart").matches("(?s).*\"productId\":1,\"productAttrId\":12,[^}]*\"num\":2,.*"));
    }

    /** Taps before the detail has loaded do not crash; a product the server lacks is said to be so. */
    @Test
    public void detailsTakeTapsBeforeTheyLoadAndSayWhenTheProductIsMissing() throws Exception {
        logIn();
        Activity_Unity_details details;
        synchronized (server) { // the server answers nothing meanwhile
            details = start(Activity_Unity_details.class, new Intent().putExtra("id", "3"));
            // Both taps happen while the detail is still unloaded; the favourite tap must still
            // reach the server once the lock is released, which the next two lines confirm.
            click(details, R.id.lin_product_catagroy);
            click(details, R.id.shouchang);
        }
        waitFor(() -> "已收藏".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(get("/collection/find_one").contains("\"id\":3,"));
        // Id 999 is not on the server, so the screen reports a data error and must not leave its
        // loading indicator showing.
        start(Activity_Unity_details.class, new Intent().putExtra("id", "999"));
        waitFor(() -> "数据异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()) && !loading());
    }

    /** A typed quantity is the one added; a failed add hides the loading and says so, with or without an attribute. */
    @Test
    public void pickerAddsTheTypedQuantityAndSaysWhenAddingFails() throws Exception {
        logIn();
        Activity_Unity_details details = start(Activity_Unity_details.class, new Intent().putExtra("id", "1"));
        waitFor(() -> text(details, R.id.xqName).equals("纯棉四件套"));
        click(details, R.id.select_cart_id);
        Activity_PicPopupWindow popup = next(details, Activity_PicPopupWindow.class);
        ((EditText) popup.findViewById(R.id.picpopup_num)).setText("3");
        ((GridView) popup.findViewById(R.id.gr_pop_attr)).performItemClick(null, 1, 1);
        click(popup, R.id.choose_submit);
        waitFor(popup::isFinishing);
        assertTrue(get("/admin/cart/find_my_cart").matches("(?s).*\"productId\":1,\"productAttrId\":12,[^}]*\"num\":3,.*"));
        click(details, R.id.select_cart_id);
        // A second picker is opened on the same detail while the server is still up; only its
        // submits run with the server stopped.
        Activity_PicPopupWindow again = next(details, Activity_PicPopupWindow.class);
        server.stop();
        click(again, R.id.choose_submit);
        // Toasts are counted rather than matched by text, because both failed adds may show the
        // same message: the first add made toast 1, the add without an attribute makes toast 2,
        // and the add with one makes toast 3.
        waitFor(() -> ShadowToast.shownToastCount() == 2 && !loading());
        ((GridView) again.findViewById(R.id.gr_pop_attr)).performItemClick(null, 1, 1);
        click(again, R.id.choose_submit);
        waitFor(() -> ShadowToast.shownToastCount() == 3 && !loading());
        assertEquals("添加失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowConfirmsAndPaysTheOrderWithPoints() throws Exception {
        logIn();
        // An address must be chosen first, because the confirmation screen shows the chosen
        // address.
        chooseFirstAddress();
        Activity_Unity_details details = start(Activity_Unity_details.class, new Intent().putExtra("id", "2"));
        waitFor(() -> text(details, R.id.xqName).equals("羽绒枕"));
        // The buy-now button makes the picker's submit open the confirmation screen rather than
        // add to the cart.
        click(details, R.id.select_jieshuan_id);
        Activity_PicPopupWindow popup = next(details, Activity_PicPopupWindow.class);
        click(popup, R.id.choose_submit);
        Activity_confirm_order confirm = next(popup, Activity_confirm_order.class);
        assertEquals("羽绒枕", text(row((ListView) confirm.findViewById(R.id.lv_confirm_list), 0).findViewById(R.id.tv_confirm_intro)));
        assertEquals("浙江省杭州市西湖区", text(confirm, R.id.tv_comfirm_area));
        assertEquals("文三路100号", text(confirm, R.id.tv_comfirm_address));
        pay(confirm);
        assertTrue(get("/user/find_user").contains("\"integral\":9400"));
    }

    @Test
    public void oldCartListsTheCartAndChecksOut() throws Exception {
        logIn();
        chooseFirstAddress();
        FragmentActivity host = host(new ShoppingCartFragment());
        final ListView list = (ListView) host.findViewById(R.id.lv_cart_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("600.0积分", text(host, R.id.tv_cart_total));
        click(host, R.id.tv_cart_buy_or_del);
        // peekNextStartedActivity inspects the checkout intent without taking it off the queue, so
        // next can still build the confirmation screen from it.
        Intent checkout = Shadows.shadowOf(host).peekNextStartedActivity();
        assertEquals("1000001", checkout.getStringExtra("ids"));
        Activity_confirm_order confirm = next(host, Activity_confirm_order.class);
        final ListView lines = (ListView) confirm.findViewById(R.id.lv_confirm_list);
        waitFor(() -> lines.getAdapter().getCount() == 1);
        assertEquals("600.0", text(confirm, R.id.tv_cart_needmoney));
        pay(confirm);
        assertTrue(get("/user/find_user").contains("\"integral\":9400"));
        assertTrue(get("/admin/cart/find_my_cart").contains("\"cartList\":[]"));
    }

    /** Changing one line's quantity totals all lines; saving the order on a failed network hides the loading and says so. */
    @Test
    public void confirmTotalsAllLinesAndSaysWhenTheNetworkFails() throws Exception {
        logIn();
        chooseFirstAddress();
        get("/admin/cart/add_cartapp?productId=3&num=1");
        int line = new JSONObject(get("/admin/cart/find_my_cart")).getJSONArray("cartList").getJSONObject(1).getInt("id");
        Activity_confirm_order confirm = start(Activity_confirm_order.class, new Intent().putExtra("status", "0").putExtra("ids", "1000001," + line));
        final ListView lines = (ListView) confirm.findViewById(R.id.lv_confirm_list);
        waitFor(() -> lines.getAdapter().getCount() == 2);
        assertEquals("1500.0", text(confirm, R.id.tv_cart_needmoney));
        row(lines, 0).findViewById(R.id.tv_confirm_jia).performClick();
        // The jia tap on row 0 adds another 600 to that line, so the total becomes 1500 + 600 =
        // 2100, which shows all lines are summed again.
        assertEquals("2100.0", text(confirm, R.id.tv_cart_needmoney));
        server.stop();
        click(confirm, R.id.payment);
        waitFor(() -> "订单生成失败！".equals(ShadowToast.getTextOfLatestToast()) && !loading());
        // Reopening the screen with the server still stopped must fail its list load as well and
        // hide the loading.
        start(Activity_confirm_order.class, new Intent().putExtra("status", "0").putExtra("ids", "1000001"));
        waitFor(() -> "数据异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()) && !loading());
    }

    @Test
    public void confirmWithAnExpiredLoginHidesTheLoading() {
        logIn();
        // Replacing the saved token with a value the server does not accept imitates an expired
        // login.
        RuntimeEnvironment.getApplication().getSharedPreferences("unitynet", 0).edit().putString("token", "expired").commit();
        start(Activity_confirm_order.class, new Intent().putExtra("status", "0").putExtra("ids", "1000001"));
        waitFor(() -> "数据异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());
    }

    @Test
    public void oldCartMovesTheSelectedLinesToFavourites() throws Exception {
        logIn();
        FragmentActivity host = host(new ShoppingCartFragment());
        final ListView list = (ListView) host.findViewById(R.id.lv_cart_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Tapping subtitle and then the line's checkbox selects the single cart line before it is
        // moved.
        click(host, R.id.subtitle);
        click(host, R.id.ld_cb);
        click(host, R.id.tv_cart_move_favorite);
        // With its only line moved, the cart shows its empty view.
        waitFor(() -> host.findViewById(R.id.cart_null).getVisibility() == View.VISIBLE);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(get("/collection/find_one").contains("\"id\":2,"));
    }

    @Test
    public void paymentSuccessShowsThePaidPoints() {
        // Needs no login or server; the screen only displays the money extra it was given.
        Activity_Payment_success done = start(Activity_Payment_success.class, new Intent().putExtra("money", "600"));
        assertEquals("600", text(done, R.id.qian));
        click(done, R.id.select_jieshuan_id);
        assertTrue(done.isFinishing());
    }

    @Test
    public void maintenanceListShowsTheCategoryAndOpensAServiceInfo() {
        // The maintenance screen reads its category from the saved cataId rather than from the
        // intent.
        RuntimeEnvironment.getApplication().getSharedPreferences("unitynet", 0).edit().putString("cataId", "21").commit();
        Activity_maintain_by maintain = start(Activity_maintain_by.class, null);
        final ListView list = (ListView) maintain.findViewById(R.id.mylist_one1);
        waitFor(() -> list.getAdapter().getCount() > 2);
        // The title of row 1 is captured so the info screen can be checked against the row that
        // was tapped.
        String title = text(row(list, 1).findViewById(R.id.productTitle));
        list.performItemClick(null, 1, 1);
        Activity_serve_Info info = next(maintain, Activity_serve_Info.class);
        assertEquals(title, text(info, R.id.productTitle));
        assertEquals("生活电器", text(info, R.id.cataName));
        click(info, R.id.login_submit_butt);
        started(info, Activity_next_Info.class);
    }

    /** Pulling before the list has loaded, or after, says there is no more (nothing more is ever loaded). */
    @Test
    public void maintenancePullsSayThereIsNoMore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("unitynet", 0).edit().putString("cataId", "21").commit();
        Activity_maintain_by maintain = start(Activity_maintain_by.class, null);
        final ListView list = (ListView) maintain.findViewById(R.id.mylist_one1);
        waitFor(() -> list.getAdapter().getCount() > 2);
        // onLoadMore is called directly instead of by a gesture.
        maintain.onLoadMore();
        waitFor(() -> ShadowToast.showedToast("没有更多加载了"));
        server.stop();
        // A second screen is started with the server stopped, so its refresh and load-more run
        // before any list has loaded.
        Activity_maintain_by failed = start(Activity_maintain_by.class, null);
        failed.onRefresh();
        failed.onLoadMore();
        // The count covers the whole test, and the wait ends once a second toast has been shown.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
    }

    /** A search that finds nothing leaves no earlier result to tap. */
    @Test
    public void searchThatFindsNothingClearsTheGrid() {
        SearchActivity search = start(SearchActivity.class, null);
        EditText words = (EditText) search.findViewById(R.id.ed_search_desc);
        final GridView grid = (GridView) search.findViewById(R.id.gr_search_list);
        words.setText("音箱");
        click(search, R.id.shousuo);
        // Children are counted, not adapter items, so the check sees what is actually drawn.
        waitFor(() -> grid.getChildCount() == 1);
        words.setText("火星");
        click(search, R.id.shousuo);
        waitFor(() -> "暂无搜索内容".equals(ShadowToast.getTextOfLatestToast()));
        // After the fruitless search no drawn child from the earlier result is left to tap.
        assertEquals(0, grid.getChildCount());
    }

    private void chooseFirstAddress() {
        // Code "2" opens the address list for choosing; tapping row 0 takes the first of its two
        // addresses.
        MyAddressActivity addresses = start(MyAddressActivity.class, new Intent().putExtra("code", "2"));
        final ListView list = (ListView) addresses.findViewById(R.id.lv_myaddress_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
    }

    private static void pay(Activity_confirm_order confirm) {
        click(confirm, R.id.payment);
        // The confirmation dialog appears after the server answers, so the test waits for its yes
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
        tapDialog(R.id.yes);
        waitFor(() -> Shadows.shadowOf(confirm).peekNextStartedActivity() != null);
        // Paying is complete only when the screen starts FuKuanChenGongActivity.
        next(confirm, FuKuanChenGongActivity.class);
    }
}
