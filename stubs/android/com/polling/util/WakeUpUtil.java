// Stand-in for the private polling module (com.polling), not served by any registry: screen state and
// waking the device (needs WAKE_LOCK and DISABLE_KEYGUARD).
package com.polling.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class WakeUpUtil {

    private static WakeUpUtil instance;

    private final Context context;

    private WakeUpUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WakeUpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WakeUpUtil(context);
        }
        return instance;
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return Build.VERSION.SDK_INT >= 20 ? pm.isInteractive() : pm.isScreenOn();
    }

    /** Turns the screen on for 10 s and lifts the keyguard. */
    @SuppressWarnings("deprecation")
    public void wakeUpAndUnlock() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "polling:wakeup");
        wakeLock.acquire(10 * 1000);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        km.newKeyguardLock("polling").disableKeyguard();
    }
}
