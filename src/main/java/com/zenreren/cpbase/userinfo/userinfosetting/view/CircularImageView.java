/*
 * Module copy of the shared circular image view; its three constructors only forward to the
 * parent, covering creation in code and inflation from XML with or without a default style
 * attribute.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，同 com.zenreren.cpbase.view.CircularImageView
 */
public class CircularImageView extends com.zenreren.cpbase.view.CircularImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
