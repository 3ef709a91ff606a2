package com.garrovia.unity.unitynet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app as its users do, from the manifest's launcher, against the shop-server replacement, and prints
 * each screen's view tree (with NATIVE graphics also a PNG under target/screenshots/). Not one of the tests:
 *   mvn -q test -Dtest=AppRunner [-Drobolectric.graphicsMode=NATIVE] [-Dapp.login=true] [-Dapp.clicks=id_name,...]
 * An entry id_name=text types the text into that field instead of tapping it. A screen that finishes returns the
 * walk to the screen below it, which is resumed.
 */
public class AppRunner extends AppTestBase {
    private int step;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(launch);
        // the splash opens the guide on a first launch: its fourth page's button opens the home screen
        screen = follow(screen);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.prop_page);
        if (pager != null) {
            pager.setCurrentItem(3);
            show(screen);
            screen = tap(screen, "page_newxt");
        }
        // a later launch goes straight to the home screen (the first run's screens are closed, as the user left)
        while (!screens.isEmpty()) {
            screens.pop().pause().stop().destroy();
        }
        screen = follow(launch(launch));
        if (Boolean.getBoolean("app.login")) {
            logIn();
        }
        String clicks = System.getProperty("app.clicks", "");
        for (String name : clicks.split(",")) {
            if (!name.trim().isEmpty()) {
                screen = tap(screen, name.trim());
            }
        }
    }

    private Activity launch(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.push(controller);
        // a screen that closes as it opens and sends the user on (e.g. to the login screen) gives way to that one
        Intent then = controller.get().isFinishing() ? Shadows.shadowOf(controller.get()).getNextStartedActivity() : null;
        if (then != null && then.getComponent() != null) {
            System.out.println(controller.get().getClass().getSimpleName() + " closed and opened the next screen");
            screens.pop().pause().stop().destroy();
            return launch(then);
        }
        show(controller.get());
        return controller.get();
    }

    /** Waits for the screen to start another one (the splash takes 2 s) and shows that one. */
    private Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return launch(next[0]);
    }

    private Activity tap(Activity screen, String idName) throws Exception {
        String[] typed = idName.split("=", 2);
        idName = typed[0];
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        View view = screen.findViewById(id);
        if (view == null) {
            System.out.println("no view " + idName + " on " + screen.getClass().getSimpleName());
            return screen;
        }
        if (typed.length == 2) {
            System.out.println("type " + idName + " " + typed[1]);
            ((TextView) view).setText(typed[1]);
            return screen;
        }
        System.out.println("tap " + idName);
        view.performClick();
        settle();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            return launch(next);
        }
        if (screen.isFinishing() && screens.size() > 1 && screens.peek().get() == screen) {
            screens.pop().pause().stop().destroy();
            screen = screens.peek().restart().start().resume().get();
        }
        show(screen);
        return screen;
    }

    private void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private void show(Activity activity) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++step, activity.getClass().getSimpleName());
        System.out.println("=== " + name);
        print(root, "");
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screenshots");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
