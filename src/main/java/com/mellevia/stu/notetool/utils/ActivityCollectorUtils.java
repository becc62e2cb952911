package com.mellevia.stu.notetool.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The note tool's screens that are open (they add themselves on create and remove themselves on
 * destroy).
 */
public class ActivityCollectorUtils {

    private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static boolean isActivityExist(Class<?> clz) {
        for (Activity activity : ACTIVITIES) {
            if (activity.getClass().equals(clz) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
