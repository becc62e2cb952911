/*
 * Module subclass of the shared picker; its two constructors forward to the parent for creation in
 * code and for inflation from XML attributes.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚动选择器，同 com.zenreren.cpbase.authentication.view.PickerView
 */
public class PickerView extends com.zenreren.cpbase.authentication.view.PickerView {

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
