/*
 * Wraps an xUtils BitmapUtils that loads images into ImageViews, with loading and failure
 * placeholders and RGB_565 decoding. The display methods use the view's tag to remember the uri
 * last requested. The inner callback replaces the library's default completion with a 500 ms fade
 * from transparent to the loaded bitmap.
 */
package com.zenreren.cpbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.zenreren.cpbase.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageLoaderUtil {

    /**
     * Assigned only by the constructors that take no image resource ids.
     */
    Context mContext;
    private BitmapUtils mBitmapUtils = null;
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            Color.TRANSPARENT);

    public ImageLoaderUtil(Context ctx) {
        mContext = ctx;
        mBitmapUtils = new BitmapUtils(ctx);

        mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_wait);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_download_fail);
        // RGB_565 drops alpha and uses two bytes per pixel, half the memory of ARGB_8888.
        mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    public ImageLoaderUtil(Context ctx, int defaultImg) {
        mBitmapUtils = new BitmapUtils(ctx);

        mBitmapUtils.configDefaultLoadingImage(defaultImg);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_download_fail);
        mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    public ImageLoaderUtil(Context ctx, int defaultImg, int defaultErrorImg) {
        mBitmapUtils = new BitmapUtils(ctx);

        mBitmapUtils.configDefaultLoadingImage(defaultImg);
        mBitmapUtils.configDefaultLoadFailedImage(defaultErrorImg);
        mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    public ImageLoaderUtil(Context ctx, String savePath) {
        mContext = ctx;
        // Passes savePath to BitmapUtils as its disk cache location.
        mBitmapUtils = new BitmapUtils(ctx, savePath);

        mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_wait);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_download_fail);
        mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        // Layers a transparent drawable under the bitmap so that startTransition can fade between
        // them over 500 ms.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)});

        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    public void display(ImageView container, String uri) {
        // Skips the load when the view's tag already equals uri, which avoids reloading a view
        // that was reused for the same item. The tag is set as soon as the request is made, so a
        // repeat call with the same uri is skipped even if that load later fails.
        if (null != container && null != uri
                && !uri.equals(container.getTag())) {
            mBitmapUtils.display(container, uri, new CustomBitmapLoadCallBack());
            container.setTag(uri);
        }
    }

    /**
     * Always requests the load, ignoring the tag, and then records uri as the tag even when it is
     * null.
     */
    public void displayDirectly(ImageView container, String uri) {
        if (null != container && null != uri) {
            mBitmapUtils.display(container, uri, new CustomBitmapLoadCallBack());
        }

        // 设置主要用于外部判断是否已加载，不为空则为已加载
        if (null != container) {
            container.setTag(uri);
        }
    }

    /**
     * Applies the same tag check as the two-argument display, but lets the caller supply the
     * completion handling.
     */
    public void display(ImageView container, String uri,
                        DefaultBitmapLoadCallBack<ImageView> defaultBitmapLoadCallBack) {
        if (null != container && null != uri
                && !uri.equals(container.getTag())) {
            mBitmapUtils.display(container, uri, defaultBitmapLoadCallBack);
            container.setTag(uri);
        }
    }

    /**
     * An inner class, so onLoadCompleted can reach the outer fadeInDisplay.
     */
    public class CustomBitmapLoadCallBack extends
            DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoadCompleted(ImageView container, String uri,
                                    Bitmap bitmap, BitmapDisplayConfig config,
                                    BitmapLoadFrom from) {

            fadeInDisplay(container, bitmap);
        }

        /**
         * Left empty, so no progress is shown while loading.
         */
        @Override
        public void onLoading(ImageView container, String uri,
                              BitmapDisplayConfig config, long total, long current) {

        }

        @Override
        public void onLoadFailed(ImageView container, String uri,
                                 Drawable drawable) {
            super.onLoadFailed(container, uri, drawable);
        }
    }
}
