// Stand-in for the private polling module (com.polling), not served by any registry: receives the
// click on a polling notification, tells the helper ("helper" extra) and opens its target activity
// ("realIntent" extra). Register it in the manifest.
package com.polling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.polling.helper.PollingManagerHelper;

public class ClickBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PollingManagerHelper helper = (PollingManagerHelper) intent.getSerializableExtra("helper");
        Intent realIntent = intent.getParcelableExtra("realIntent");
        if (helper != null) {
            helper.clickedNotification(context);
        }
        if (realIntent != null) {
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(realIntent);
        }
    }
}
