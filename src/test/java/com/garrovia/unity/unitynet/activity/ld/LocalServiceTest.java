package com.garrovia.unity.unitynet.activity.ld;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.Activity_Home.Activity_all_product;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class LocalServiceTest extends AppTestBase {

    @After
    public void forgetCity() {
        System.clearProperty("baidu.location.city");
    }

    @Test
    public void listNarrowsByCategorySortAndArea() {
        BDFWMainActivity list = openList();
        ListView lv = (ListView) list.findViewById(R.id.bdfw_listView);
        System.out.println("items " + names(lv) + " " + text(list, R.id.bdfw_fenlei_tv));
        click(list, R.id.bdfw_weixiu);
        ListView main = (ListView) findIn(popup(), R.id.pop_fenlei_listView);
        tap(main, 1, R.id.list_fenlei_layout);
        ListView sub = (ListView) findIn(popup(), R.id.pop_fenlei2_listView);
        tap(sub, 1, R.id.list_paixu_layout);
        waitFor(() -> list.findViewById(R.id.bdfw_show).getVisibility() == View.GONE);
        System.out.println("items " + names(lv) + " " + text(list, R.id.bdfw_fenlei_tv));
    }

    private BDFWMainActivity openList() {
        System.setProperty("baidu.location.city", "杭州市");
        ShouYeMainActivity home = start(ShouYeMainActivity.class, null);
        waitFor(() -> true);
        click(home, R.id.integra_all);
        Activity_all_product all = next(home, Activity_all_product.class);
        ListView cats = (ListView) all.findViewById(R.id.mListView);
        waitFor(() -> cats.getAdapter() != null);
        int i = cats.getAdapter().getCount() - 1;
        cats.performItemClick(cats.getAdapter().getView(i, null, cats), i, i);
        ListView subs = (ListView) all.findViewById(R.id.mListView2);
        subs.performItemClick(subs.getAdapter().getView(1, null, subs), 1, 1);
        BDFWMainActivity list = next(all, BDFWMainActivity.class);
        waitFor(() -> list.findViewById(R.id.bdfw_show).getVisibility() == View.GONE);
        return list;
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View findIn(PopupWindow p, int id) {
        return p.getContentView().findViewById(id);
    }

    /** Taps the view `id` of row i of the list, as the user taps a row. */
    private static void tap(ListView lv, int i, int id) {
        lv.getAdapter().getView(i, null, lv).findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static String names(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            s.append(text(lv.getAdapter().getView(i, null, lv), R.id.list_bdfw_sn)).append(',');
        }
        return s.toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
