package com.syrevel.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open activities so that exit() can close them all; screens check isExit() on resume
 * and finish while the app is exiting.
 */
public class ExitApplication {
    private static ExitApplication instance;
    private final List<Activity> activityList = new LinkedList<Activity>();
    private boolean exit;

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        for (Iterator<Activity> it = activityList.iterator(); it.hasNext(); ) {
            Activity added = it.next();
            if (added == null || added.isFinishing()) {
                it.remove();
            }
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public boolean isExit() {
        return exit;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    /** Marks the app as exiting and finishes every activity added. */
    public void exit() {
        exit = true;
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
