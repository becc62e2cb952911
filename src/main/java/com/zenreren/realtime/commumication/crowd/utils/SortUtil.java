package com.zenreren.realtime.commumication.crowd.utils;

/**
 * The pinyin spelling for the A-Z index under the name some screens import; the spelling is
 * com.zenreren.cpbase.notice.util.chooseobj.ui.SortUtil's (the member list uses that one
 * directly).
 */
public class SortUtil {

    private static SortUtil instance;

    private SortUtil() {
    }

    public static synchronized SortUtil getInstance() {
        if (instance == null) {
            instance = new SortUtil();
        }
        return instance;
    }

    public String getSelling(String chs) {
        return com.zenreren.cpbase.notice.util.chooseobj.ui.SortUtil.getInstance().getSelling(chs);
    }
}
