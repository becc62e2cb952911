// Stand-in for aigestudio DatePicker (cn.aigestudio.datepicker), not served by any registry: the
// shared day decorations that every DatePicker draws. Dates are "year-month-day" texts with any
// non-digit separators, zero-padded or not ("2017-03-05" and "2017-3-5" are the same day).
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DPCManager {

    private static DPCManager sManager;

    private final Set<Integer> decorBG = new HashSet<Integer>();
    private final Map<Integer, String> decorTL = new HashMap<Integer, String>();

    private DPCManager() {
    }

    /** Starts with no decorations. */
    public static synchronized void init() {
        sManager = new DPCManager();
    }

    /** Forgets all decorations. */
    public static synchronized void exit() {
        sManager = null;
    }

    public static synchronized DPCManager getInstance() {
        if (sManager == null) {
            sManager = new DPCManager();
        }
        return sManager;
    }

    /** These days get a background mark. */
    public void setDecorBG(List<String> dates) {
        decorBG.clear();
        for (String date : dates) {
            Integer key = key(date);
            if (key != null) {
                decorBG.add(key);
            }
        }
    }

    /** These days get the text at the same index of texts in their top-left corner. */
    public void setDecorTL(List<String> dates, List<String> texts) {
        decorTL.clear();
        for (int i = 0; i < dates.size() && i < texts.size(); i++) {
            Integer key = key(dates.get(i));
            if (key != null) {
                decorTL.put(key, texts.get(i));
            }
        }
    }

    public boolean isDecorBG(int year, int month, int day) {
        return decorBG.contains(year * 10000 + month * 100 + day);
    }

    /** The top-left text of a day, or null. */
    public String getDecorTL(int year, int month, int day) {
        return decorTL.get(year * 10000 + month * 100 + day);
    }

    private static Integer key(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("\\D+");
        if (parts.length < 3) {
            return null;
        }
        try {
            return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
