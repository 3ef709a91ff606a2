package com.garrovia.unity.unitynet.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;

/** Small helpers shared by the tests of the screens from other versions of the app (the Old*ScreensTest classes). */
public abstract class OldScreensTestBase extends AppTestBase {

    /** A row of the list as its adapter builds it (with its click listeners). */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps a view of the dialog shown last. */
    public static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The intent of the activity that {@code from} started last, checked to target {@code type}. */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The fragment hosted in a plain FragmentActivity. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** What the server now holds: a GET sent straight to it with the logged-in user's token. */
    public String get(String path) throws Exception {
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("unitynet", 0).getString("token", "");
        URL url = new URL("http://127.0.0.1:" + server.port() + path + (path.contains("?") ? "&" : "?") + "access_token=" + token);
        try (InputStream in = url.openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
