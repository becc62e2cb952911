/*
 * Single-method callback that is handed the AlertDialog it concerns.
 */
package com.mellevia.stu.notetool.callback;

import android.app.AlertDialog;

//负面回调
public interface NegativeCallBack {
    void negativeCallBack(AlertDialog alertDialog);
}
