/*
 * An ImageSpan built from a bitmap that adds nothing to the inherited behaviour; the lint warning
 * about a Parcel creator is suppressed.
 */
package com.mellevia.stu.notetool.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

@SuppressLint("ParcelCreator")
public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Context context, Bitmap b) {
        super(context, b);
    }
}
