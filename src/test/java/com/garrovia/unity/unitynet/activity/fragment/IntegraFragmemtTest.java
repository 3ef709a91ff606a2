/*
 * Checks the three mall tabs of ShouYeMainActivity against data served by ShopServer. It checks
 * the counts and labels of banners, category buttons, lists and grids, and reads back the Intent
 * each tap starts through Robolectric's shadow of the activity. One test edits the server's seed
 * and restarts the server, and another stops it to check the failure toasts. A system property
 * supplies the located city. tap and opened consume each started Intent in turn, so every screen a
 * tap opens is checked once.
 */
package com.garrovia.unity.unitynet.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_all_product;
import com.garrovia.unity.unitynet.activity.Unity_product_List;
import com.garrovia.unity.unitynet.activity.personal.MessageActivity;
import com.garrovia.unity.unitynet.activity.shoppingmall.SearchActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.FenLeiLianBiaoActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShangPinXiangQinActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.WenJuanDiaoChaActivity;
import com.garrovia.unity.unitynet.location.activity.LocationActivity;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The points-mall home tab and the two other mall tabs: what the home screens show from the server, and where each tap leads. */
public class IntegraFragmemtTest extends AppTestBase {

    @Test
    public void pointsMallShowsBannerCategoriesRecommendationsAndLocatedCity() {
        // Set before the activity starts so the home screen has a city to show. The finally clause
        // clears it so later tests run without one.
        System.setProperty("baidu.location.city", "杭州市");
        try {
            ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
            AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.integer_list);
            // Waits for the recommendation list's two rows before any other view is checked.
            waitFor(() -> list.getAdapter().getCount() == 2);
            assertEquals(3, pager(home.findViewById(R.id.slideshowView2)).getAdapter().getCount());
            // Joins the four category labels in order t1 to t4, so one assert checks both their
            // text and their order.
            assertEquals("家居电器户外儿童", text(home, R.id.t1) + text(home, R.id.t2) + text(home, R.id.t3) + text(home, R.id.t4));
            View row = list.getChildAt(1);
            assertEquals("电器", ((TextView) row.findViewById(R.id.list_text)).getText().toString());
            AdapterView<?> grid = (AdapterView<?>) row.findViewById(R.id.mygrid);
            assertEquals(4, grid.getAdapter().getCount());
            assertEquals("杭州市", text(home, R.id.tv_intera_cityname));
            // The located city is also expected under the "city" preference key.
            assertEquals("杭州市", SharedPreferencesUtil.getInstance().get("city"));
            // the best seller of 电器 (充电宝) opens its detail
            grid.getChildAt(0).findViewById(R.id.integra_small_img).performClick();
            // The id extra of the detail intent names the product the grid cell stands for.
            assertEquals("7", opened(home, ShangPinXiangQinActivity.class).getStringExtra("id"));
        } finally {
            System.clearProperty("baidu.location.city");
        }
    }

    @Test
    public void pointsMallTapsOpenTheirScreens() {
        ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
        // Waits for shouye_loading to go GONE so the category taps below have their data.
        waitFor(() -> home.findViewById(R.id.shouye_loading).getVisibility() == View.GONE);
        int[] categories = {R.id.jiaju, R.id.dianqi, R.id.huwai, R.id.ertong};
        // Category button i must pass cataId i + 1 and sb 1. For example, jiaju gives "1/1" and
        // ertong gives "4/1".
        for (int i = 0; i < 4; i++) {
            Intent list = tap(home, categories[i], FenLeiLianBiaoActivity.class);
            assertEquals((i + 1) + "/1", list.getStringExtra("cataId") + "/" + list.getStringExtra("sb"));
        }
        // integ_new and integra_popularity both open the category list with sb 2. They differ only
        // in type: 1 for one, 2 for the other.
        assertEquals("2/1", extras(tap(home, R.id.integ_new, FenLeiLianBiaoActivity.class), "sb", "type"));
        assertEquals("2/2", extras(tap(home, R.id.integra_popularity, FenLeiLianBiaoActivity.class), "sb", "type"));
        assertEquals("integra", tap(home, R.id.integra_all, Activity_all_product.class).getStringExtra("type"));
        tap(home, R.id.tv_interga_tosearch, SearchActivity.class);
        tap(home, R.id.integra_message, MessageActivity.class);
        tap(home, R.id.integra_map, LocationActivity.class);
        tap(home, R.id.unity_survey_id, WenJuanDiaoChaActivity.class);
    }

    /** Each featured shortcut takes its own entry's id, also when the server features fewer than four. */
    @Test
    public void featuredShortcutsFollowTheirOwnEntries() throws Exception {
        // Reads the server's seed data so one category can be edited before the server restarts.
        JsonObject db = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/shopserver/seed.json").toPath()),
                "UTF-8")).getAsJsonObject();
        // Sets index to false on the fourth category, so only three entries are featured.
        db.getAsJsonArray("categories").get(3).getAsJsonObject().addProperty("index", false);
        File three = File.createTempFile("seed", ".json");
        try {
            Files.write(three.toPath(), db.toString().getBytes("UTF-8"));
            System.setProperty("shopserver.seed", three.getPath());
            // Restarts ShopServer on a free port (0) with the edited seed, then sets
            // http.proxyPort to the new port, because the old port is gone.
            server.stop();
            server = ShopServer.start(0);
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        } finally {
            // Runs in finally, so neither the seed property nor the temp file outlives this setup,
            // even if the restart throws.
            System.clearProperty("shopserver.seed");
            three.delete();
        }
        ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
        // The layout already reads 户外 before the answer; the answer is in once the missing fourth entry is reported.
        waitFor(() -> "数据异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("户外", text(home, R.id.t3));
        // Even with the fourth entry dropped, dianqi and huwai keep the cataIds 2 and 3 of their
        // own entries.
        assertEquals("2", tap(home, R.id.dianqi, FenLeiLianBiaoActivity.class).getStringExtra("cataId"));
        assertEquals("3", tap(home, R.id.huwai, FenLeiLianBiaoActivity.class).getStringExtra("cataId"));
    }

    @Test
    public void homeTabShowsBannerAndSectionsAndOpensItsScreens() {
        ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
        tab(home, R.id.symain_shouye);
        AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.shouye_listView);
        // getChildCount counts rows that are laid out, so this waits for both sections to be on
        // screen, not only in the adapter.
        waitFor(() -> list.getChildCount() == 2);
        ViewPager banner = pager(home.findViewById(R.id.Shouye_convenientBanner));
        assertEquals(3, banner.getAdapter().getCount());
        // The first banner page's ImageView gets a drawable once its image is set.
        waitFor(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        View row = list.getChildAt(0);
        assertEquals("家居", ((TextView) row.findViewById(R.id.list_shouye_name)).getText().toString());
        // The first image of the 家居 section opens product 3.
        row.findViewById(R.id.list_shouye_img1).performClick();
        assertEquals("3", opened(home, ShangPinXiangQinActivity.class).getStringExtra("id"));
        assertEquals("integra", tap(home, R.id.shouye_quanbu, Activity_all_product.class).getStringExtra("type"));
        tap(home, R.id.jfsc_sousuo, SearchActivity.class);
        tap(home, R.id.Bar_xiaoxi, MessageActivity.class);
        tap(home, R.id.Bar_city, LocationActivity.class);
    }

    @Test
    public void goodsMallTabShowsItsBannerCategoriesAndLists() {
        ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
        tab(home, R.id.symain_shiwushangchen);
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.gr_physical_list);
        AdapterView<?> sections = (AdapterView<?>) home.findViewById(R.id.lv_physical_classify);
        // Waits for the four small categories in the grid and the single row of the section list.
        waitFor(() -> grid.getChildCount() == 4 && sections.getChildCount() == 1);
        assertEquals(1, pager(home.findViewById(R.id.banner_physical_slideshowView)).getAdapter().getCount());
        assertEquals("食品", ((TextView) sections.getChildAt(0).findViewById(R.id.list_text)).getText().toString());
        assertEquals("physical", tap(home, R.id.re_physical_all, Activity_all_product.class).getStringExtra("type"));
        tap(home, R.id.lin_physical_tosearch, SearchActivity.class);
        tap(home, R.id.lin_physical_map, LocationActivity.class);
        // Grid child 1 is the second small category. The product list it opens must load four
        // products.
        grid.getChildAt(1).findViewById(R.id.lin_physical_small_catagroy).performClick();
        Unity_product_List products = next(home, Unity_product_List.class);
        AdapterView<?> found = (AdapterView<?>) products.findViewById(R.id.mygrid);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 4);
    }

    /** With the server down each home tab and the product list hide their loading and say so; taps wait for data. */
    @Test
    public void offlineHomesAndProductListTellOfTheFailure() {
        // Stopping the shared server first makes every request in this test fail.
        server.stop();
        ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
        waitFor(() -> home.findViewById(R.id.shouye_loading).getVisibility() == View.GONE);
        assertEquals("获取分类失败！", ShadowToast.getTextOfLatestToast());
        // With no category data the four buttons must start nothing, which the null check below
        // confirms.
        for (int id : new int[]{R.id.jiaju, R.id.dianqi, R.id.huwai, R.id.ertong}) {
            click(home, id);
        }
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        // Clearing the toasts means the next assert sees only a toast raised by the home tab.
        ShadowToast.reset();
        tab(home, R.id.symain_shouye);
        waitFor(() -> home.findViewById(R.id.shouye_loading).getVisibility() == View.GONE);
        assertEquals("获取分类失败！", ShadowToast.getTextOfLatestToast());
        // Paixu "1" is the product list's extra. The waits below check that both its first load
        // and a refresh end with the list-failure toast and loading hidden.
        Unity_product_List products = start(Unity_product_List.class, new Intent().putExtra("Paixu", "1"));
        waitFor(() -> !loading() && "获取列表失败！".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that the refresh has to raise a toast of its own.
        ShadowToast.reset();
        products.onRefresh();
        waitFor(() -> "获取列表失败！".equals(ShadowToast.getTextOfLatestToast()) && !loading());
    }

    /** A second home opened while the first is still alive shows its own points mall. */
    @Test
    public void secondHomeShowsItsOwnPointsMall() {
        // The first home is set up and then paused but not destroyed, so it is still alive while
        // the second one starts.
        Robolectric.buildActivity(ShouYeMainActivity.class).setup().pause();
        ShouYeMainActivity second = start(ShouYeMainActivity.class, null);
        assertNotNull(second.findViewById(R.id.integer_list));
    }

    /**
     * Selects a tab by checking its RadioButton rather than clicking it.
     */
    private static void tab(ShouYeMainActivity home, int id) {
        ((RadioButton) home.findViewById(id)).setChecked(true);
        waitFor(() -> true);
    }

    /**
     * Treats the banner as a ViewGroup whose first child is the ViewPager. If either cast does not
     * hold, it throws ClassCastException.
     */
    private static ViewPager pager(View banner) {
        return (ViewPager) ((ViewGroup) banner).getChildAt(0);
    }

    /**
     * Joins two extras as "a/b" so one assert checks both. A missing extra prints as "null".
     */
    private static String extras(Intent intent, String a, String b) {
        return intent.getStringExtra(a) + "/" + intent.getStringExtra(b);
    }

    /**
     * Clicks the view, then returns the intent that the click started, after opened() has checked
     * its target.
     */
    private static Intent tap(Activity activity, int id, Class<?> screen) {
        click(activity, id);
        return opened(activity, screen);
    }

    private static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is checked once. When nothing was started it returns null, and getComponent then
        // throws NullPointerException.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
