/*
 * Runs one polling round for each start intent on the IntentService worker thread: the intent's
 * extras go to the shared helper's network request, and a non-null result goes first to the
 * helper's screen-on or wake-and-unlock handler. If that handler returns false, the service posts
 * a notification whose tap goes through ClickBroadcastReceiver, carrying the real target intent
 * and the helper. After each round the helper's updatePolling is called, and anything thrown is
 * printed and swallowed.
 */
package com.zenreren.cpbase.message.util.polloing;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenreren.cpbase.message.util.InfoPollingManager;
import com.polling.ClickBroadcastReceiver;
import com.polling.bean.SimpleNotifyBean;
import com.polling.helper.PollingManagerHelper;
import com.polling.util.NotificationUtil;
import com.polling.util.WakeUpUtil;

/**
 * @project: <b>com.zenreren.cpbase.message.util.polloing.PollingService</b><br>
 * @description: 在onHandleIntent方法中请求数据，并判断是否需要发送通知提示用户
 */

public class PollingService extends IntentService {
    public PollingService() {
        super("PollingService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            Context context = getApplicationContext();
            // Every round uses the helper returned by InfoPollingManager, so the request, the
            // handlers, the notification content and the rescheduling all come from that one
            // object.
            PollingManagerHelper pollingManagerHelper = InfoPollingManager.getInstanse();
            Bundle paramBundle = intent.getExtras();
            Bundle resultBundle = pollingManagerHelper.requestNetworkData(context, paramBundle);
            if (resultBundle != null) {
                WakeUpUtil wakeUpUtil = WakeUpUtil.getInstance(context);
                boolean isHandle;
                // The screen state picks which handler sees the result; when the screen is off,
                // the device is woken and unlocked before its handler runs.
                if (wakeUpUtil.isScreenOn()) {
                    isHandle = pollingManagerHelper.handleScreenOn(context, resultBundle);
                } else {
                    wakeUpUtil.wakeUpAndUnlock();
                    isHandle = pollingManagerHelper.handleWakeUpAndUnlock(context, resultBundle);
                }
                // A false return means the handler left the result to this service, so the service
                // falls back to a notification.
                if (!isHandle) {
                    Intent realTargetActivity = pollingManagerHelper.targetActivityByClickNotify(context, resultBundle);
                    Intent clickBroadCast = new Intent(context, ClickBroadcastReceiver.class);
                    clickBroadCast.putExtra("realIntent", realTargetActivity);
                    clickBroadCast.putExtra("helper", pollingManagerHelper);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every round reuse the same
                    // PendingIntent, replacing its extras with this round's target intent and
                    // helper.
                    PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, clickBroadCast, PendingIntent.FLAG_UPDATE_CURRENT);
                    SimpleNotifyBean simpleNotifyBean = pollingManagerHelper.getSimpleNotifyBean(getResources(), resultBundle);
                    // Every notification from this service uses the fixed id 1001.
                    NotificationUtil.sendSimpleNotify(context, 1001, simpleNotifyBean, contentIntent);
                    pollingManagerHelper.afterSendNotification(context);
                }
                resultBundle.clear();
            }
            paramBundle.clear();
            // This call is inside the try, so an exception in any earlier step skips it for that
            // intent.
            pollingManagerHelper.updatePolling(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
