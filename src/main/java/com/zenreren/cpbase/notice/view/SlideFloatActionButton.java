package com.zenreren.cpbase.notice.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The draggable floating "create" button of the notice, questionnaire, forum and favourite
 * screens: the same button as teachinfo.teacherclass.view.SlideFloatActionButton.
 */
public class SlideFloatActionButton extends com.zenreren.cpbase.teachinfo.teacherclass.view.SlideFloatActionButton {

    public SlideFloatActionButton(Context context) {
        super(context);
    }

    public SlideFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
