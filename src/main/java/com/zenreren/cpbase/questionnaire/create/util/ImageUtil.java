/*
 * Loads image URLs into ImageViews through Glide with preset placeholder and error drawables; the
 * View-typed overloads cast to ImageView, and one of them can also open the image on tap.
 */
package com.zenreren.cpbase.questionnaire.create.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.OpenFileUtil;

public class ImageUtil {

    /**
     * Sets only a placeholder, unlike the other loaders here, which also set an error drawable.
     */
    public static void display(final Context context, ImageView container, final String url) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_picture);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(container);
    }

    public static void display(final View container, final String url) {
        // The view must be an ImageView or the cast throws ClassCastException; the view's own
        // context is handed to Glide.
        display(container.getContext(),(ImageView) container,url);
    }

    public static void display(final View container, final String url, boolean autoClick) {
        display(container, url);
        // With autoClick false this behaves exactly like the two-argument overload; with true, any
        // click listener already on the view is replaced.
        if (autoClick) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenFileUtil.openImage(container.getContext(), url, container);
                }
            });
        }
    }

    public static void display(final ImageView container, final String url, final int defaultImg) {
        RequestOptions options = new RequestOptions();
        // The same drawable serves as the placeholder while loading and as the image shown when
        // loading fails.
        options.placeholder(defaultImg);
        options.error(defaultImg);
        Glide.with(container.getContext())
                .load(url)
                .apply(options)
                .into(container);
    }

    public static void displayHead(View container, String url) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_head);
        options.error(R.drawable.default_head);
        Glide.with(container.getContext())
                .load(url)
                .apply(options)
                .into((ImageView) container);
    }
}
