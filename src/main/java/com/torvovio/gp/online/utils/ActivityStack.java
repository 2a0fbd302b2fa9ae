/*
 * Keeps a process-wide list of live activities, newest last, so code can reach the top activity or
 * finish them all. Callers add an activity when it is created and remove it when it is destroyed.
 * The list is a synchronized wrapper, so single add, remove and get calls don't interleave.
 */
package com.torvovio.gp.online.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ActivityStack {

    /**
     * The holder class is loaded only on the first getInstance call, which is when the single
     * instance is created.
     */
    private static class SingletonHolder {// lazy init
        private static ActivityStack INSTANCE = new ActivityStack();
    }

    private final List<Activity> activities;

    private ActivityStack() {
        activities = Collections.synchronizedList(new ArrayList<Activity>());
    }

    public static ActivityStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void add(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void finishAndRemove(Activity activity) {
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishAll() {
        // Finishes each activity that is not already finishing, then empties the list with one
        // clear.
        for (Activity activity : this.activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishTop() {
        Activity activity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if(activity != null) {
            activity.finish();
        }
    }
}
