package com.garrovia.unity.unitynet.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of open screens, so that finishAll can close every one of them (before exit, or to
 * leave one screen as the only tracked one).
 */
public class ActivityCollector {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity that is not already finishing and empties the registry.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
