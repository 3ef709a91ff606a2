/*
 * Drives the app's start-up screens and the home screen's bottom tabs under Robolectric. A first
 * launch of MainActivity must start the guide, and the guide's fourth page leads to
 * ShouYeMainActivity. A second launch in the same test must skip the guide. On the home screen
 * each tab must show its own fragment, except that the cart and personal-centre tabs send a guest
 * to LoginActivity until logIn() has run. The two helpers click a tab and read the fragment now in
 * the home screen's container.
 */
package com.garrovia.unity.unitynet.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.fragment.IntegraFragmemt;
import com.garrovia.unity.unitynet.activity.fragment.PhysicalStoreFragment;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;
import com.garrovia.unity.unitynet.ld.activity.login.LoginActivity;
import com.garrovia.unity.unitynet.ld.fragment.gerenzhongxin.GeRenZhongXinFragment;
import com.garrovia.unity.unitynet.ld.fragment.gouwuche.GouWuCheFragment;
import com.garrovia.unity.unitynet.ld.fragment.jifenshangchen.JiFenShangChenFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchOpensTheGuideWhoseLastPageOpensHome() {
        MainActivity splash = start(MainActivity.class, null);
        // peekNextStartedActivity leaves the started intent queued, so next() below can still take
        // it. The wait ends as soon as the splash has started anything.
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Activity_Unity_page guide = next(splash, Activity_Unity_page.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.prop_page);
        // Index 3 is the fourth page. There myline is expected to be GONE, and page_newxt is
        // looked up inside the pager because it sits on that page.
        pager.setCurrentItem(3);
        assertEquals(View.GONE, guide.findViewById(R.id.myline).getVisibility());
        pager.findViewById(R.id.page_newxt).performClick();
        ShouYeMainActivity home = next(guide, ShouYeMainActivity.class);
        assertTrue(current(home) instanceof IntegraFragmemt);
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        MainActivity first = start(MainActivity.class, null);
        waitFor(() -> Shadows.shadowOf(first).peekNextStartedActivity() != null);
        next(first, Activity_Unity_page.class);
        // This is a second launch in the same test, after the guide has been shown once. It is
        // expected to open home directly, not the guide.
        MainActivity second = start(MainActivity.class, null);
        waitFor(() -> Shadows.shadowOf(second).peekNextStartedActivity() != null);
        next(second, ShouYeMainActivity.class);
    }

    /** The cart and the personal centre open the login screen; after it, a tap on the same tab opens its page. */
    @Test
    public void eachTabShowsItsFragmentOrTheLoginScreen() {
        ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
        tab(home, R.id.symain_shouye);
        assertTrue(current(home) instanceof JiFenShangChenFragment);
        tab(home, R.id.symain_shiwushangchen);
        assertTrue(current(home) instanceof PhysicalStoreFragment);
        tab(home, R.id.symain_jifenshangchen);
        assertTrue(current(home) instanceof IntegraFragmemt);
        tab(home, R.id.symain_gouwuche);
        next(home, LoginActivity.class);
        tab(home, R.id.symain_gerenzhongxin);
        next(home, LoginActivity.class);
        // Both redirects to login leave the points-mall fragment in place, so a gated tab does not
        // swap the fragment.
        assertTrue(current(home) instanceof IntegraFragmemt);
        logIn();
        // After logIn, the tab that redirected before now shows its own page.
        tab(home, R.id.symain_gerenzhongxin);
        assertTrue(current(home) instanceof GeRenZhongXinFragment);
        waitFor(() -> home.findViewById(R.id.grzx_name).getVisibility() == View.VISIBLE);
        tab(home, R.id.symain_gouwuche);
        assertTrue(current(home) instanceof GouWuCheFragment);
        // the cart's lines arrive before the test ends
        waitFor(() -> ((ListView) home.findViewById(R.id.lv_cart_list)).getAdapter() != null);
    }

    private static void tab(ShouYeMainActivity home, int id) {
        home.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /**
     * Returns the fragment now in the symain_fragment container, or null when none has been added.
     */
    private static Fragment current(ShouYeMainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.symain_fragment);
    }
}
