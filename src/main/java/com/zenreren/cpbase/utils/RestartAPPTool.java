/*
 * Schedules the app's launcher activity to open after a delay, then kills the current process so
 * the app starts fresh.
 */
package com.zenreren.cpbase.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 重启应用：在给定的毫秒数后重新打开启动页，并结束当前进程
 */
public class RestartAPPTool {

    public static void restartAPP(Context context, long delayed) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // Without a launch intent nothing is scheduled and the process keeps running.
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so the launch may wait until the
        // device is awake.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + delayed, pi);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
