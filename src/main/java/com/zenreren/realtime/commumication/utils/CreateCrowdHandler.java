/*
 * Keeps one process-wide list of screens. Screens register with addActivity and leave with
 * removeActivity. exitMove finishes all of them and empties the list.
 */
package com.zenreren.realtime.commumication.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the create-group flow, so that the whole flow can be closed at once.
 */
public class CreateCrowdHandler {

    /**
     * Created lazily by the synchronized getInstance and kept for the life of the process.
     */
    private static CreateCrowdHandler instance;

    private final List<Activity> activityList = new ArrayList<Activity>();

    private CreateCrowdHandler() {
    }

    public static synchronized CreateCrowdHandler getInstance() {
        if (instance == null) {
            instance = new CreateCrowdHandler();
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so a screen registered twice is finished only once.
     */
    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every registered screen.
     */
    public void exitMove() {
        // Works on a copy and clears the list first, so removeActivity calls made while the
        // screens close cannot change the list being looped over.
        List<Activity> list = new ArrayList<Activity>(activityList);
        activityList.clear();
        for (Activity activity : list) {
            // Screens that are already finishing are skipped rather than finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
