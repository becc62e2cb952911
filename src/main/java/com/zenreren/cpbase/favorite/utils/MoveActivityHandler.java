/*
 * Keeps a process-wide registry of activities by name so that exitMove can finish them all at
 * once. getInstance creates the single instance on first use. addActivity keeps the first activity
 * registered under a name and removeActivity drops it. exitMove finishes each activity that is not
 * already finishing, then empties the map.
 */
package com.zenreren.cpbase.favorite.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;

public class MoveActivityHandler {

    private static MoveActivityHandler handler;
    private static HashMap<String, Activity> activityMap;

    private MoveActivityHandler() {
        activityMap = new HashMap<>();
    }

    public static MoveActivityHandler getInstance() {
        if (handler == null) {
            handler = new MoveActivityHandler();
        }
        return handler;
    }

    public void addActivity(String activityName, Activity activity) {
        // A second add under the same name is ignored, so the first activity stays registered.
        if (!activityMap.containsKey(activityName)) {
            activityMap.put(activityName, activity);
        }
    }

    public void removeActivity(String activityName) {
        if (activityMap.containsKey(activityName)) {
            activityMap.remove(activityName);
        }
    }

    public void exitMove() {
        Iterator<String> iterator = activityMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!activityMap.get(key).isFinishing()) {
                activityMap.get(key).finish();
            }
        }
        activityMap.clear();
    }
}
