/*
 * Schedules PollingService through a repeating AlarmManager alarm, passing the request bundle and
 * the helper to it as Intent extras. Every PendingIntent here uses the same service Intent and
 * request code, so start, cancel and isStartPolling all address one alarm. start cancels any old
 * alarm before setting the new one.
 */
package com.zenreren.cpbase.message.util.polloing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.polling.helper.PollingManagerHelper;

/**
 * @project: <b>com.zenreren.cpbase.message.util.polloing.PollingUtil</b><br>
 * @description: 用AlarmManager定时启动PollingService；请求参数随Intent传给服务
 */
public class PollingUtil {

    private static final int REQUEST_CODE = 0;

    /**
     * Set only by start, so isStartPolling reports false in a process where start has not run.
     */
    private static Context sContext;

    private static PendingIntent getPendingIntent(Context context, Bundle bundle, int flags) {
        Intent intent = new Intent(context, PollingService.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return PendingIntent.getService(context, REQUEST_CODE, intent, flags);
    }

    /**
     * 轮询是否已开启
     */
    public static boolean isStartPolling() {
        if (sContext == null) {
            return false;
        }
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null. Extras are ignored
        // when matching, so this finds the one start created.
        return getPendingIntent(sContext, null, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * 开启轮询，已开启的轮询先取消再按新参数开启
     *
     * @param helper       轮询管理类，随参数一并传给服务
     * @param context      上下文
     * @param bundle       请求参数
     * @param timeInterval 首次触发的延时（毫秒）
     * @param fluctuation  轮询间隔（毫秒）
     */
    public static void start(PollingManagerHelper helper, Context context, Bundle bundle,
                             int timeInterval, int fluctuation) {
        sContext = context.getApplicationContext();
        cancel(sContext);
        // Copies the caller's bundle, so adding the helper leaves the original unchanged.
        Bundle params = new Bundle(bundle);
        params.putSerializable("helper", helper);
        PendingIntent pendingIntent = getPendingIntent(sContext, params, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) sContext.getSystemService(Context.ALARM_SERVICE);
        // timeInterval sets the first delay and fluctuation the repeat period: 5000 and 60000 fire
        // 5 s from now, then every minute.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeInterval,
                fluctuation, pendingIntent);
    }

    /**
     * 停止轮询
     */
    public static void cancel(Context context) {
        Context appContext = context.getApplicationContext();
        PendingIntent pendingIntent = getPendingIntent(appContext, null, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            AlarmManager manager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);
            // Cancelling the PendingIntent itself makes later FLAG_NO_CREATE lookups return null,
            // so isStartPolling turns false.
            pendingIntent.cancel();
        }
    }
}
