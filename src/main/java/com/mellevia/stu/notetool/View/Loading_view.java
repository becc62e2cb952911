/*
 * Dialog that shows a message in the subject_all_dialog_load layout and cannot be closed by a
 * touch outside it. A message set before onCreate is kept in msg and applied once the TextView
 * exists, and later calls update the TextView directly.
 */
package com.mellevia.stu.notetool.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.mellevia.stu.notetool.R;

/**
 * A small loading box with a message.
 */
public class Loading_view extends Dialog {

    private CharSequence msg;

    private TextView tv;

    public Loading_view(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_all_dialog_load);
        setCanceledOnTouchOutside(false);
        tv = (TextView) findViewById(R.id.tv);
        if (msg != null) {
            tv.setText(msg);
        }
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
        if (tv != null) {
            tv.setText(msg);
        }
    }
}
