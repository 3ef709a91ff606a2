/*
 * Tests the cart tab of the home activity against the local test server. openCart logs in and adds
 * a second line to the cart through the server. It then opens ShouYeMainActivity on the cart tab
 * and waits until both rows are laid out. Each test drives the cart's checkboxes, buttons and edit
 * mode, then checks three things: the on-screen totals and toasts, the server's cart as read back
 * by lines(), and the favourites as read back by ask().
 */
package com.garrovia.unity.unitynet.ld.fragment.gouwuche;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Layout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.fragment.ShoppingCartFragment;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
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

/** The cart tab with the demo user's seeded line (羽绒枕 600) and one more (蓝牙音箱 黑色 1500). */
public class CartTest extends AppTestBase {
    /**
     * Built fresh for each test in openCart and torn down in closeHome, so tests share no activity
     * state.
     */
    private ActivityController<ShouYeMainActivity> home;
    private ListView list;

    @Before
    public void openCart() throws Exception {
        // Must come before any ask(), because ask() reads the access token that logging in leaves
        // in SharedPreferencesUtil.
        logIn();
        // Product 6 with attribute 61 is the 1500 line that appears as row 1; with num=1 the
        // starting total is 600 + 1500 = 2100.
        ask("/admin/cart/add_cartapp?productId=6&productAttrId=61&num=1");
        home = Robolectric.buildActivity(ShouYeMainActivity.class).setup();
        ((RadioButton) home.get().findViewById(R.id.symain_gouwuche)).setChecked(true);
        // An always-true condition gives waitFor a single settle step before views are looked up;
        // row() does the same.
        waitFor(() -> true);
        list = (ListView) home.get().findViewById(R.id.lv_cart_list);
        // Both counts are needed: the adapter count shows the data arrived, and the child count
        // shows the rows were laid out, which row() relies on since it uses getChildAt.
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
    }

    @After
    public void closeHome() {
        // Runs the remaining lifecycle steps in order so nothing from this activity outlives the
        // test.
        home.pause().stop().destroy();
    }

    @Test
    public void selectChangeQuantityFavouriteAndDelete() throws Exception {
        assertTotals("2100.0积分", "已选2件商品");
        TextView total = (TextView) home.get().findViewById(R.id.tv_cart_total);
        // The total text must fit its view unclipped: the view's width has to be at least the
        // text's measured width.
        assertTrue(total.getWidth() >= Layout.getDesiredWidth(total.getText(), total.getPaint()));
        // Unchecking row 0 (the 600 line) leaves 1500, and the select-all box ld_cb must turn off
        // with it.
        row(0, R.id.item_check_box).performClick();
        assertTotals("1500.0积分", "已选1件商品");
        assertFalse(((CheckBox) home.get().findViewById(R.id.ld_cb)).isChecked());
        click(home.get(), R.id.ld_cb);
        assertTotals("2100.0积分", "已选2件商品");

        // Plus on row 1 gives 600 + 2 × 1500 = 3600; the server's line at index 1 must also hold
        // num 2, so the change is saved and not only shown.
        row(1, R.id.jiaTextView).performClick();
        waitFor(() -> "3600.0积分".equals(text(R.id.tv_cart_total)));
        assertEquals("2", ((TextView) row(1, R.id.resTextView)).getText().toString());
        assertEquals(2, lines().getJSONObject(1).getInt("num"));
        row(1, R.id.jianTextView).performClick();
        waitFor(() -> "2100.0积分".equals(text(R.id.tv_cart_total)));

        // The subtitle toggles edit mode, where the buy button reads 删除 instead of 结算.
        click(home.get(), R.id.subtitle);
        assertEquals("删除", text(R.id.tv_cart_buy_or_del));
        // The asserts below show that row 0 ends up the only line acted on: after the delete, only
        // product 6 remains.
        row(0, R.id.item_check_box).performClick();
        click(home.get(), R.id.tv_cart_move_favorite);
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed once the favourite request returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JSONArray favourites = ask("/collection/find_one").getJSONObject("dataList").getJSONArray("content");
        assertEquals(2, favourites.getJSONObject(0).getInt("id"));
        click(home.get(), R.id.tv_cart_buy_or_del);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, lines().length());
        assertEquals(6, lines().getJSONObject(0).getInt("productId"));
        click(home.get(), R.id.subtitle);
        assertEquals("结算", text(R.id.tv_cart_buy_or_del));
    }

    @Test
    public void nothingSelectedDoesNothing() throws Exception {
        row(0, R.id.item_check_box).performClick();
        row(1, R.id.item_check_box).performClick();
        assertTotals("0.0积分", "已选0件商品");
        // With nothing selected, checkout only toasts; no activity is started.
        click(home.get(), R.id.tv_cart_buy_or_del);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(home.get()).getNextStartedActivity());
        click(home.get(), R.id.subtitle);
        // Resetting the toast record makes the next assert see a new toast rather than the one
        // already shown.
        ShadowToast.reset();
        click(home.get(), R.id.tv_cart_move_favorite);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(home.get(), R.id.tv_cart_buy_or_del);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        click(home.get(), R.id.subtitle);
        // Nothing selected means nothing changed on the server: still two cart lines and one
        // favourite.
        assertEquals(2, lines().length());
        assertEquals(1, ask("/collection/find_one").getJSONObject("dataList").getJSONArray("content").length());
    }

    /** Leaving edit mode selects every line again and counts them all, here and in the older cart fragment. */
    @Test
    public void leavingEditModeCountsEveryLineAgain() {
        leaveEditMode(home.get());
        FragmentActivity old = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its list exists before leaveEditMode looks
        // it up.
        old.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShoppingCartFragment()).commitNow();
        leaveEditMode(old);
    }

    @Test
    public void offlineCartTellsOfTheFailure() {
        // With the server stopped, every request from the cart fails.
        server.stop();
        row(1, R.id.jiaTextView).performClick();
        waitFor(() -> "增加数量失败!".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request must not leave the loading indicator showing.
        assertFalse(loading());
        // Pausing and resuming makes the cart fetch its list again, which fails with the server
        // down and toasts 获取列表失败！.
        home.pause().resume();
        waitFor(() -> "获取列表失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.get().findViewById(R.id.shouye_loading).getVisibility());
    }

    /**
     * Enters edit mode, clicks row 0, then leaves edit mode. Whatever the click did, both lines
     * must be selected again afterwards, giving 2100 and two items.
     */
    private static void leaveEditMode(Activity cart) {
        ListView lines = (ListView) cart.findViewById(R.id.lv_cart_list);
        waitFor(() -> lines.getChildCount() == 2);
        click(cart, R.id.subtitle);
        lines.getChildAt(0).findViewById(R.id.item_check_box).performClick();
        click(cart, R.id.subtitle);
        assertEquals("2100.0积分", text(cart, R.id.tv_cart_total));
        assertEquals("已选2件商品", text(cart, R.id.tv_cart_select_num));
    }

    private void assertTotals(String total, String selected) {
        assertEquals(total, text(R.id.tv_cart_total));
        assertEquals(selected, text(R.id.tv_cart_select_num));
    }

    /**
     * Only laid-out children can be reached, so position must be below the list's child count.
     */
    private View row(int position, int id) {
        waitFor(() -> true);
        return list.getChildAt(position).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    private JSONArray lines() throws Exception {
        return ask("/admin/cart/find_my_cart").getJSONArray("dataList");
    }

    /** What the server holds for the logged-in user. */
    private JSONObject ask(String path) throws Exception {
        // Joins the token with & when the path already has a query and with ? otherwise. For
        // example, /collection/find_one gets ?access_token=…, and
        // /admin/cart/add_cartapp?productId=6… gets &access_token=….
        URL url = new URL("http://127.0.0.1:" + server.port() + path + (path.contains("?") ? "&" : "?")
                + "access_token=" + SharedPreferencesUtil.getInstance().get("token"));
        // NO_PROXY makes the request go straight to the local server, skipping any system proxy.
        try (InputStream in = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
            // The \A delimiter makes the whole UTF-8 body one token; an empty body would make
            // next() throw NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
