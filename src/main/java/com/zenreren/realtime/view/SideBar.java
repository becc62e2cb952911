package com.zenreren.realtime.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The A-Z index bar under the name some screens import; it is com.zenreren.cpbase.view.SideBar
 * (the chat screens use that one directly).
 */
public class SideBar extends com.zenreren.cpbase.view.SideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
