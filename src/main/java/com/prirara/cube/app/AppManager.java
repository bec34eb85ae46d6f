/*
 * Keeps the stack of the app's live activities: each base activity adds itself when created and
 * removes itself when destroyed.
 */
package com.prirara.cube.app;

import android.app.Activity;

import java.util.Stack;

public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
