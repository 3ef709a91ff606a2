/*
 * Opens the home screen and taps the map entry, which must start LocationActivity. It then picks
 * the second of the three listed cities and checks that the home screen shows 宁波市 once it comes
 * back.
 */
package com.garrovia.unity.unitynet.location.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShouYeMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LocationTest extends AppTestBase {

    @Test
    public void theChosenCityIsShownOnTheHomeScreen() {
        ActivityController<ShouYeMainActivity> controller = Robolectric.buildActivity(ShouYeMainActivity.class).setup();
        ShouYeMainActivity home = controller.get();
        click(home, R.id.integra_map);
        LocationActivity picker = next(home, LocationActivity.class);
        ListView cities = (ListView) picker.findViewById(R.id.location_list);
        waitFor(() -> cities.getCount() == 3);
        // Position 1 is the second row; choosing it must make the picker finish itself.
        cities.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // The home activity is paused and resumed, as when returning from the picker, before the
        // city text is read.
        controller.pause().resume();
        assertEquals("宁波市", ((TextView) home.findViewById(R.id.tv_intera_cityname)).getText().toString());
    }
}
