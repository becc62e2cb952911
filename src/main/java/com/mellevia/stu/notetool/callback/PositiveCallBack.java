/*
 * Single-method callback that receives an AlertDialog as its argument.
 */
package com.mellevia.stu.notetool.callback;

import android.app.AlertDialog;

//正面回调
public interface PositiveCallBack {
    void positiveCallBack(AlertDialog alertDialog);
}
