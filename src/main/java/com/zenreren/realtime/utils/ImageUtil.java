/*
 * Builds xUtils BitmapUtils image loaders with this app's placeholder images and a 16-bit pixel
 * format, and shrinks image files on disk in place. The three create overloads all end in the
 * first one, which applies the placeholders, the bitmap config and an optional list scroll
 * listener. BaseBitmapCallBack can be passed to a load so that a finished image fades in instead
 * of appearing at once. decodeBitmapFromResource reads the image bounds first and picks a sample
 * size through calculateInSampleSize. It then decodes the image and passes the bitmap to
 * PreViewImageActivity.compressImage before writing the result back over the source file.
 */
package com.zenreren.realtime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.activities.PreViewImageActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /**
     * A resource id of -1 skips that placeholder and any other value is passed through unchanged.
     * RGB_565 stores two bytes per pixel and no alpha, which is half the memory of ARGB_8888, so
     * transparent areas of loaded images lose their transparency.
     */
    public static BitmapUtils create(Context context, String path,
                                     int imgLoadRes, int imgFailRes, ListView lv) {
        BitmapUtils bu = new BitmapUtils(context, path);
        if (imgLoadRes != -1) {
            bu.configDefaultLoadingImage(imgLoadRes);
        }
        if (imgFailRes != -1) {
            bu.configDefaultLoadFailedImage(imgFailRes);
        }
        bu.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // The listener lets BitmapUtils pause loading while the list moves. It takes the list's
        // single OnScrollListener slot, so any listener set earlier on lv is replaced.
        if (lv != null) {
            PauseOnScrollListener listener = new PauseOnScrollListener(bu, false, true);
            lv.setOnScrollListener(listener);
        }

        return bu;
    }

    /**
     * Uses the app's wait and download-failed drawables as the loading and failure placeholders.
     */
    public static BitmapUtils create(Context context, String path, ListView lv) {
        return create(context, path,
                R.drawable.icon_wait,
                R.drawable.icon_download_fail,
                lv);
    }

    /**
     * For images outside a ListView, so no scroll listener is attached.
     */
    public static BitmapUtils create(Context context, String path) {
        return create(context, path, null);
    }

    /**
     * Overriding onLoadCompleted replaces the default callback's plain display, so a loaded bitmap
     * is shown only through fadeInDisplay.
     */
    public static class BaseBitmapCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        /**
         * One static transparent drawable is shared by every instance and is only ever used as the
         * first layer of a fade.
         */
        private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.graphics.Color.TRANSPARENT);

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            // When either container or uri is null nothing is set, so the view keeps whatever it
            // showed before.
            if (container != null && uri != null) {
                fadeInDisplay(container, bitmap);
            }
        }

        /***
         * 淡入效果.
         */
        private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
            // Layer 0 is transparent and layer 1 is the loaded bitmap. startTransition(500)
            // cross-fades from the first to the second over 500 ms, so the image goes from
            // invisible to fully shown in half a second.
            final TransitionDrawable transitionDrawable = new TransitionDrawable(
                    new Drawable[]{
                            TRANSPARENT_DRAWABLE,
                            new BitmapDrawable(imageView.getResources(), bitmap)
                    });
            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(500);
        }
    }

    /**
     * Returns the larger of the rounded width and height ratios, or 1 when the image already fits
     * the target. Example: a 1200x900 image with a 475x356 target gives round(2.526)=3 and
     * round(2.528)=3, so the result is 3. Because the ratios are rounded rather than floored, the
     * factor can make the decoded image slightly smaller than requested.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHei) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        if (height > reqHei) {
            int heightSizeSize = Math.round((float) height
                    / (float) reqHei);
            if (heightSizeSize > inSampleSize) {
                inSampleSize = heightSizeSize;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes the file at most about 475 px wide, then overwrites the same file with a JPEG of the
     * compressed copy. It returns the decoded bitmap, not the compressed one, or null if writing
     * the file fails.
     */
    public static Bitmap decodeBitmapFromResource(String pathName) {
        // 获取Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so the real size is known before any memory is spent on the image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int reqHei;
        int reqWidth;
        // An image wider than 475 px gets a 475 px target, and its height is scaled by the same
        // ratio to keep the aspect. A narrower image targets its own size, which gives a sample
        // size of 1. Example: 1900x1425 gives a scale of 0.25 and a target of 475x356, then a
        // sample size of 4.
        if (width > 475) {
            reqWidth = 475;
            double scale = reqWidth / (double) width;
            reqHei = (int) (height * scale);
        } else {
            reqWidth = width;
            reqHei = height;
        }
        // BitmapFactory may round the factor down to a power of two, so a computed 3 can decode at
        // half size rather than a third.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHei);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // Bounds-only mode must be switched off before this call, or decodeFile would again return
        // no bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        // 压缩bitmap
        Bitmap imageAfterCompress = PreViewImageActivity.compressImage(bitmap);
        // 把 bitmap存入 文件
        File f = new File(pathName);
        // 如果存在 就删除文件
        if (f.exists()) {
            // The file is removed and then created again, so the JPEG becomes its whole content.
            f.delete();
        }
        BufferedOutputStream bos = null;
        try {
            f.createNewFile();
            // JPEG quality 100 is used, so the size reduction comes from the sampling above and
            // not from the JPEG encoding.
            bos = new BufferedOutputStream(new FileOutputStream(f));
            // 将bitmap 以jpg格式 存放到 指定 文件中
            imageAfterCompress.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();// 关闭
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != bos) {
                try {
                    bos.close();// 关闭
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
