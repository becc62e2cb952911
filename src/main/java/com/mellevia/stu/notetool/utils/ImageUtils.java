/*
 * Turns drawables into bitmaps, decodes picture files at a reduced size and writes bitmaps out as
 * JPEG files. decodeScaled reads the picture bounds first and then decodes with a power-of-two
 * sample size. saveJpeg compresses into memory before it opens the target file.
 */
package com.mellevia.stu.notetool.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps of the note pictures.
 */
public class ImageUtils {

    /**
     * A BitmapDrawable that has a bitmap is returned as is, without a copy. Any other drawable is
     * drawn onto a new ARGB_8888 bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as plain colors, report -1, so each side is
        // clamped to at least 1 and createBitmap gets a valid size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The picture at path scaled down so that its longer side is at most maxSide pixels.
     */
    public static Bitmap decodeScaled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it fits. A 4000x3000 picture with
        // maxSide 1024 tries 1, then 2, then 4 (4000/4 = 1000), so it decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        // If the bounds pass cannot read the file, both sizes stay at -1, the loop never runs and
        // this second decode returns null.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as JPEG (quality 80) to file.
     */
    public static File saveJpeg(Bitmap bitmap, File file) throws IOException {
        // The whole JPEG is built in memory first, so the file is opened only after compression
        // has finished.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(bos.toByteArray());
        } finally {
            fos.close();
        }
        return file;
    }
}
