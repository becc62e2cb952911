// Stand-in for the VLC app's org.videolan.vlc.util.Strings (private vlclib17 module, not served):
// the time formatter that AudioViewSimple calls.
package org.videolan.vlc.util;

import java.util.Locale;

public class Strings {

    /**
     * Formats a duration in milliseconds as "m:ss", or "h:mm:ss" from one hour on; negative
     * durations get a leading "-".
     */
    public static String millisToString(long millis) {
        boolean negative = millis < 0;
        millis = Math.abs(millis) / 1000;
        long sec = millis % 60;
        millis /= 60;
        long min = millis % 60;
        long hours = millis / 60;
        String time;
        if (hours > 0) {
            time = String.format(Locale.US, "%d:%02d:%02d", hours, min, sec);
        } else {
            time = String.format(Locale.US, "%d:%02d", min, sec);
        }
        return negative ? "-" + time : time;
    }
}
