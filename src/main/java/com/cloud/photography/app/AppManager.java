package com.cloud.photography.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager me() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    /** Drops the activity from the stack and finishes it if it is still running. */
    public void finishActivity(Activity activity) {
        if (activity == null) return;
        // Removing an activity that is not in the list is harmless, and it is still finished.
        mActivities.remove(activity);
        finish(activity);
    }

    /** Finishes every activity, newest first; the process is left to the system. */
    public void appExit(Context context) {
        // Activities are appended as they open, so walking backwards finishes the newest first.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            finish(mActivities.get(i));
        }
        mActivities.clear();
    }

    private static void finish(Activity activity) {
        // Activities already finishing or destroyed are skipped, so finish() is not called on them
        // twice.
        if (!activity.isFinishing() && !activity.isDestroyed()) activity.finish();
    }
}
