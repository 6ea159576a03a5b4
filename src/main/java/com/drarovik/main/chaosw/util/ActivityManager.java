package com.drarovik.main.chaosw.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, oldest first; BaseActivity adds and removes itself.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The activity opened before the newest one, or null when there is none. */
    public Activity preActivity() {
        // With [A, B, C], this returns B.
        return activities.size() < 2 ? null : activities.get(activities.size() - 2);
    }

    /** Finishes every open activity of that class. */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because matching activities are removed from the list during the loop,
        // which would otherwise throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /** Finishes all open activities. */
    public void removeAll() {
        // Loops over a copy since finishing lets activities remove themselves from the list; clear
        // drops whatever is left.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
