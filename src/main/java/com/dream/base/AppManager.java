/*
 * Keeps one process-wide list of live activities so other code can finish every activity of a
 * given class, or all of them at once. BaseActivity adds each activity in onCreate and removes it
 * in onDestroy, so the list holds activities between those two calls.
 */
package com.dream.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理，基类在创建时加入、销毁时移除
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束指定类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so the list can be changed while finishing without breaking the loop.
        // The match is on the exact runtime class, so subclasses of cls are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Empties the list right away; the later onDestroy of each finished activity then calls
        // remove, which finds nothing.
        activities.clear();
    }
}
