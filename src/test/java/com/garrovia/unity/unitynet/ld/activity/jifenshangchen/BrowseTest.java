/*
 * Robolectric tests for the points-mall screens reached from its home screen: the category, newest
 * and most-popular lists, the all-categories tree, search, product detail, favourites and the
 * survey page. Most tests open the home screen, wait for it to load, tap an entry, and build the
 * screen that entry starts; they then wait on what the adapters hold. names turns a list's items
 * into one comma-joined string that can be compared in a single check. shown does the same for the
 * detail screen's numbers, and pull imitates a drag over the pull-to-refresh container.
 * offlineListsAndDetailTellOrWait stops the server to check the failure paths.
 */
package com.garrovia.unity.unitynet.ld.activity.jifenshangchen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_all_product;
import com.garrovia.unity.unitynet.activity.ld.BDFWMainActivity;
import com.garrovia.unity.unitynet.activity.ld.bean.Product;
import com.garrovia.unity.unitynet.activity.personal.MyLookingOnActivity;
import com.garrovia.unity.unitynet.activity.shoppingmall.SearchActivity;
import com.garrovia.unity.unitynet.bean.One_text;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The product lists, all categories, search, product detail, favourites and the survey. */
public class BrowseTest extends AppTestBase {

    @Test
    public void categoryListSortsRefreshesAndPages() {
        FenLeiLianBiaoActivity list = fromHome(R.id.jiaju, FenLeiLianBiaoActivity.class);
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.feilei_listview);
        waitFor(() -> names(rows).equals("陶瓷餐具套装,不粘炒锅,羽绒枕,纯棉四件套"));
        // Sorting by points and then by sales each reorders the same four products.
        click(list, R.id.fenlei_jifen);
        waitFor(() -> names(rows).equals("羽绒枕,陶瓷餐具套装,不粘炒锅,纯棉四件套"));
        click(list, R.id.fenlei_xiaoliang);
        waitFor(() -> names(rows).equals("不粘炒锅,纯棉四件套,羽绒枕,陶瓷餐具套装"));
        View spring = list.findViewById(R.id.springview);
        // A drag up asks for more; the server has none, so the toast appears and the count stays
        // at 4.
        pull(spring, -400);
        waitFor(() -> "没有内容要加载了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rows.getAdapter().getCount());
        // A drag down clears the list at once, then reloads it in the sales order that is still
        // selected.
        pull(spring, 400);
        assertEquals(0, rows.getAdapter().getCount());
        waitFor(() -> names(rows).equals("不粘炒锅,纯棉四件套,羽绒枕,陶瓷餐具套装"));
        rows.performItemClick(null, 1, 1);
        // Row 1 in sales order is 纯棉四件套, so the detail screen receives id "1".
        assertEquals("1", next(list, ShangPinXiangQinActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void newestAndMostPopular() {
        ShouYeMainActivity home = home();
        FenLeiLianBiaoActivity newest = open(home, R.id.integ_new, FenLeiLianBiaoActivity.class);
        AdapterView<?> rows = (AdapterView<?>) newest.findViewById(R.id.feilei_listview);
        waitFor(() -> rows.getAdapter().getCount() == 17);
        assertTrue(names(rows).startsWith("车载充电器,果汁饮料,"));
        // The newest list hides the category button.
        assertEquals(View.GONE, newest.findViewById(R.id.fenlei_fenlei).getVisibility());
        FenLeiLianBiaoActivity popular = open(home, R.id.integra_popularity, FenLeiLianBiaoActivity.class);
        AdapterView<?> hot = (AdapterView<?>) popular.findViewById(R.id.feilei_listview);
        waitFor(() -> hot.getAdapter().getCount() == 17);
        assertTrue(names(hot).startsWith("充电宝,矿泉水整箱,电热水壶,"));
    }

    @Test
    public void allCategoriesOpenTheirListsAndTheLocalServices() {
        Activity_all_product all = fromHome(R.id.integra_all, Activity_all_product.class);
        AdapterView<?> first = (AdapterView<?>) all.findViewById(R.id.mListView);
        AdapterView<?> second = (AdapterView<?>) all.findViewById(R.id.mListView2);
        // The adapter is checked for null first, because it is only set once the categories
        // arrive.
        waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 5);
        first.performItemClick(null, 0, 0);
        // Tapping the first top category fills the second list with its children.
        assertEquals("床品,厨具", names(second));
        second.performItemClick(null, 0, 0);
        FenLeiLianBiaoActivity list = next(all, FenLeiLianBiaoActivity.class);
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.feilei_listview);
        waitFor(() -> names(rows).equals("羽绒枕,纯棉四件套"));
        // Position 4 switches the tree to local services: the bar title changes and the children
        // are service categories.
        first.performItemClick(null, 4, 4);
        assertEquals("本地服务", ((TextView) all.findViewById(R.id.Bar_name)).getText().toString());
        assertEquals("汽车美容,维修保养", names(second));
        second.performItemClick(null, 0, 0);
        Intent services = Shadows.shadowOf(all).getNextStartedActivity();
        // Class name and id are compared as one string, so a failure shows both values together.
        assertEquals(BDFWMainActivity.class.getName() + " 71", services.getComponent().getClassName() + " " + services.getStringExtra("id"));

        // the goods tree; a category without products shows the list's own empty view
        Activity_all_product goods = start(Activity_all_product.class, new Intent().putExtra("type", "physical"));
        AdapterView<?> tops = (AdapterView<?>) goods.findViewById(R.id.mListView);
        waitFor(() -> tops.getAdapter() != null && tops.getAdapter().getCount() == 3);
        tops.performItemClick(null, 1, 1);
        ((AdapterView<?>) goods.findViewById(R.id.mListView2)).performItemClick(null, 1, 1);
        FenLeiLianBiaoActivity empty = next(goods, FenLeiLianBiaoActivity.class);
        waitFor(() -> empty.findViewById(R.id.leibiao_kong).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchFindsProductsAndAnswersEmptyOrFruitlessSearches() {
        SearchActivity search = fromHome(R.id.tv_interga_tosearch, SearchActivity.class);
        EditText words = (EditText) search.findViewById(R.id.ed_search_desc);
        click(search, R.id.shousuo);
        // An empty search is refused before anything is sent, so the toast is checked at once
        // without waiting.
        assertEquals("搜索内容不为空", ShadowToast.getTextOfLatestToast());
        words.setText("火星");
        click(search, R.id.shousuo);
        waitFor(() -> "暂无搜索内容".equals(ShadowToast.getTextOfLatestToast()));
        words.setText("音箱");
        click(search, R.id.shousuo);
        AdapterView<?> grid = (AdapterView<?>) search.findViewById(R.id.gr_search_list);
        // The adapter is null until a search has returned, hence the null check before counting.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        assertEquals("6", next(search, ShangPinXiangQinActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void productDetailShowsImagesPointsSpecFreightAndDetail() {
        ShangPinXiangQinActivity pan = start(ShangPinXiangQinActivity.class, new Intent().putExtra("id", "3"));
        waitFor(() -> text(pan, R.id.spxq_name).equals("不粘炒锅"));
        // Product 3 has specs, so points, spec and freight come from its spec: 900, 28cm and 10.
        assertEquals("900 28cm 10", shown(pan));
        // The banner's first child is its ViewPager, which holds the product's two images.
        ViewPager images = (ViewPager) ((ViewGroup) pan.findViewById(R.id.spxq_convenientBanner)).getChildAt(0);
        assertEquals(2, images.getAdapter().getCount());
        WebView detail = (WebView) pan.findViewById(R.id.spxq_webview);
        assertTrue(Shadows.shadowOf(detail).getLastLoadDataWithBaseURL().data.startsWith("<p>少油烟不粘锅</p><p><img"));
        // without specs: the product's own points and "默认"
        ShangPinXiangQinActivity purifier = start(ShangPinXiangQinActivity.class, new Intent().putExtra("id", "8"));
        waitFor(() -> text(purifier, R.id.spxq_name).equals("空气净化器"));
        assertEquals("3000 默认 20", shown(purifier));
    }

    @Test
    public void favouriteNeedsLoginThenIsKept() {
        ShangPinXiangQinActivity pillow = start(ShangPinXiangQinActivity.class, new Intent().putExtra("id", "2"));
        waitFor(() -> text(pillow, R.id.spxq_name).equals("羽绒枕"));
        click(pillow, R.id.spxq_shoucang);
        // Favouriting while logged out opens the login screen instead.
        next(pillow, LoginActivity.class);
        logIn();
        click(pillow, R.id.spxq_shoucang);
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        MyLookingOnActivity favourites = start(MyLookingOnActivity.class, null);
        AdapterView<?> rows = (AdapterView<?>) favourites.findViewById(R.id.lv_mylookingon_list);
        waitFor(() -> rows.getAdapter().getCount() == 2);
    }

    /** With the server down the lists hide their loading and say so, and the detail's buttons wait for the product. */
    @Test
    public void offlineListsAndDetailTellOrWait() {
        logIn();
        server.stop();
        // The two intents reach the list's two loading paths, one with a category and one without.
        for (Intent intent : new Intent[]{new Intent().putExtra("sb", "1").putExtra("cataId", "1"), new Intent().putExtra("sb", "2")}) {
            // Toasts are reset on each pass, so the latest toast belongs to the list just started.
            ShadowToast.reset();
            FenLeiLianBiaoActivity list = start(FenLeiLianBiaoActivity.class, intent);
            waitFor(() -> list.findViewById(R.id.shouye_loading).getVisibility() == View.GONE);
            assertEquals("获取列表失败！", ShadowToast.getTextOfLatestToast());
        }
        ShangPinXiangQinActivity detail = start(ShangPinXiangQinActivity.class, new Intent().putExtra("id", "3"));
        Dialog before = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.spxq_mai, R.id.spxq_gouwuche, R.id.spxq_click_guige, R.id.spxq_shoucang}) {
            click(detail, id);
        }
        // The same latest dialog before and after the four taps shows that none of the buttons
        // opened anything while the product was missing.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void surveyOpensItsPage() {
        WenJuanDiaoChaActivity survey = fromHome(R.id.unity_survey_id, WenJuanDiaoChaActivity.class);
        assertEquals("问卷调查", text(survey, R.id.Bar_name));
        WebView page = (WebView) survey.findViewById(R.id.wjdc_webview);
        assertEquals("https://www.wenjuan.com/s/VjM7Bb/", Shadows.shadowOf(page).getLastLoadedUrl());
    }

    private static <T extends Activity> T fromHome(int id, Class<T> screen) {
        return open(home(), id, screen);
    }

    /** The points-mall home, once its categories have loaded. */
    private static ShouYeMainActivity home() {
        ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
        // The home screen is usable only once its loading view is gone.
        waitFor(() -> home.findViewById(R.id.shouye_loading).getVisibility() == View.GONE);
        return home;
    }

    /** Taps the view and builds the screen the tap opens. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        return next(from, screen);
    }

    /** The names of a list's products or categories. */
    private static String names(AdapterView<?> list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            b.append(i > 0 ? "," : "").append(item instanceof Product ? ((Product) item).getProductName() : ((One_text) item).getText());
        }
        return b.toString();
    }

    /** Points, spec and freight as shown (the screen prints its numbers as decimals, "900.0"). */
    private static String shown(Activity detail) {
        // Every ".0" is removed from the joined text, so "900.0 28cm 10.0" becomes "900 28cm 10";
        // a spec containing ".0" would be changed too.
        return (text(detail, R.id.spxq_jifen) + " " + text(detail, R.id.spxq_guige) + " " + text(detail, R.id.spxq_yunfei))
                .replace(".0", "");
    }

    /** A finger drawn down (dy > 0) or up over the pull-to-refresh container. */
    private static void pull(View spring, float dy) {
        // All three events share one timestamp; the finger goes down at x 100, y 500 and moves and
        // lifts at 500 + dy, so dy -400 ends at y 100, a drag upward.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent event = MotionEvent.obtain(t, t, step[0], 100, 500 + step[1] * dy, 0);
            spring.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
