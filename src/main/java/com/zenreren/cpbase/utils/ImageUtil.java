/*
 * Creates BitmapUtils instances with optional placeholders, RGB_565 decoding and, when given a
 * list, scroll-aware loading. It also supplies a callback that fades in the loaded bitmap and
 * records its uri on the view. The shorter create overloads use the default head image for both
 * placeholders and may omit the list.
 */
package com.zenreren.cpbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenreren.cpbase.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class ImageUtil {

	/**
	 * Shows the bitmap, then records uri as the view's tag.
	 */
	public static class BaseBitmapCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
				android.graphics.Color.TRANSPARENT);

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

			// Unlike ImageLoaderUtil, the tag is written only after a successful load, so it
			// reflects what is actually shown.
			if (null != container && null != uri) {
				fadeInDisplay(container, bitmap);
				container.setTag(uri);
			}
		}

		/**
		 * Fades from a transparent layer to the bitmap over 500 ms.
		 */
		private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
			final TransitionDrawable transitionDrawable = new TransitionDrawable(
					new Drawable[] {
							TRANSPARENT_DRAWABLE,
							new BitmapDrawable(imageView.getResources(), bitmap) });
			imageView.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(500);
		}
	}

	public static BitmapUtils create(Context context, String path,
			int imgLoadRes, int imgFailRes, ListView listView) {
		BitmapUtils bitmapUtils = new BitmapUtils(context, path);

		// Passing -1 leaves this placeholder as the library's default.
		if (imgLoadRes != -1) {
			bitmapUtils.configDefaultLoadingImage(imgLoadRes);
		}

		if (imgFailRes != -1) {
			bitmapUtils.configDefaultLoadFailedImage(imgFailRes);
		}
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		// Replaces any scroll listener already on the list. The flags pause loading during flings
		// but not during ordinary scrolling.
		if (listView != null) {
			listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
					false, true));
		}
		return bitmapUtils;
	}

	public static BitmapUtils create(Context context, String path,
			ListView listView) {
		return create(context, path, R.drawable.default_head,
				R.drawable.default_head, listView);
	}

	public static BitmapUtils create(Context context, String path) {
		// Passing null skips the scroll listener and keeps the default_head placeholders.
		return create(context, path, null);
	}

}
