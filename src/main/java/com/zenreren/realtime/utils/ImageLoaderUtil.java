/*
 * Wraps a BitmapUtils instance that loads images into ImageViews with a loading placeholder, a
 * failure image and RGB_565 decoding. Each request is passed a CustomBitmapLoadCallBack, which
 * replaces the plain display on success with a 500 ms fade-in from transparent. display skips a
 * request when the view's tag already equals the address, while displayDirectly always requests
 * and overwrites the tag.
 */
package com.zenreren.realtime.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.zenreren.realtime.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageLoaderUtil {

	private BitmapUtils mBitmapUtils = null;
	Context mContext;
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);// 透明图片资源

	public ImageLoaderUtil(Context context) {
		this.mContext = context;
		
		mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_wait);// 默认加载中图片
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_download_fail);// 默认加载失败图片
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving decoded memory but
		// dropping alpha.
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public ImageLoaderUtil(Context context, int defaultImg) {

		mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils.configDefaultLoadingImage(defaultImg);// 默认加载中图片
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_download_fail);// 默认加载失败图片
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public ImageLoaderUtil(Context context, int defaultImg, int defaultErrorImg) {

		mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils.configDefaultLoadingImage(defaultImg);// 默认加载中图片
		mBitmapUtils.configDefaultLoadFailedImage(defaultErrorImg);// 默认加载失败图片
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public ImageLoaderUtil(Context context, String path) {
		this.mContext = context;

		mBitmapUtils = new BitmapUtils(context, path);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_wait);// 默认加载中图片
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.icon_download_fail);// 默认加载失败图片
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * 渐变的方式来显示图片
	 * 
	 * @param imageView
	 * @param bitmap
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// Layer 0 is the shared transparent drawable and layer 1 is the loaded bitmap, so
		// startTransition cross-fades from nothing to the image.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });

		imageView.setImageDrawable(transitionDrawable);

		transitionDrawable.startTransition(500);
	}

	/**
	 * 加载网络图片，地址与view的tag相同时不重复加载
	 * 
	 * @param container 要绑定的view
	 * @param uri 图片地址
	 */
	public void display(ImageView container, String uri) {
		if(container == null || uri == null)
			return;
		
		// The tag is set right after the request, so calling again with the same address on the
		// same view does nothing. A view showing a different address starts a new load.
		if (!uri.equals(container.getTag())) {
			mBitmapUtils.display(container, uri, new CustomBitmapLoadCallBack());
			container.setTag(uri);
		}
	}
	
	/**
	 * 直接加载网络图片，不比较view的tag
	 * 
	 * @param container 要绑定的view
	 * @param uri 图片地址
	 */
	public void displayDirectly(ImageView container, String uri) {
		
		if(container == null)
			return;
		
		if(uri != null)
			mBitmapUtils.display(container, uri, new CustomBitmapLoadCallBack());
		// The tag is written even when uri is null. That clears it, so the next display call on
		// this view loads whatever address it is given.
		container.setTag(uri);
	}

	/**
	 * 获取缓存到本地的图片地址
	 * 
	 * @param uri 加载图片的地址
	 * @return
	 */
	public String getDefaultPathImg(String uri) {
		return mBitmapUtils.getBitmapFileFromDiskCache(uri).getPath();
	}

	// 自定义回调，实现渐变
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// Replaces the default callback's direct display, so every successful load fades in
			// over 500 ms whatever the source reported in from.
			fadeInDisplay(container, bitmap);
		}

		/**
		 * No progress is shown; on failure the configured failure image is shown.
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
