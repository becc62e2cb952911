// Stand-in for the private polling module (com.polling), not served by any registry: what a polling
// client supplies to the service that polls. It travels inside Intents, so it is Serializable.
package com.polling.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.polling.bean.SimpleNotifyBean;

import java.io.Serializable;

public abstract class PollingManagerHelper implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Runs on the service's worker thread; null means nothing new. */
    public abstract Bundle requestNetworkData(Context context, Bundle oldBundle);

    /** True when the new data was shown without a notification while the screen is on. */
    public abstract boolean handleScreenOn(Context context, Bundle newBundle);

    /** True when the new data was shown without a notification after waking the device. */
    public abstract boolean handleWakeUpAndUnlock(Context context, Bundle newBundle);

    /** The activity a click on the notification opens. */
    public abstract Intent targetActivityByClickNotify(Context context, Bundle newBundle);

    public abstract SimpleNotifyBean getSimpleNotifyBean(Resources resources, Bundle newBundle);

    /** Called when the user clicks the notification, before the target activity starts. */
    public abstract void clickedNotification(Context context);

    /** Called after each poll to schedule the next one. */
    public abstract void updatePolling(Context context);

    public abstract void afterSendNotification(Context context);
}
