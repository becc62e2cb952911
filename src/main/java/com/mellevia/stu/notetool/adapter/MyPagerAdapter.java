/*
 * Supplies ViewPager pages, one per image path, each holding a zoomable SubsamplingScaleImageView.
 * Glide loads the path as a Drawable, ImageUtils turns it into a Bitmap, and the bitmap becomes
 * the view's ImageSource. Taps on the page or on the image are reported through the single
 * onSingleClickListener. The inflated page view is itself the key object, which is why
 * isViewFromObject compares by identity and destroyItem removes that view.
 */
package com.mellevia.stu.notetool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.utils.ImageUtils;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> imageList;
    private List<View> list;
    private onSingleClickListener listener;
    private GestureDetector gestureDetector;

    public MyPagerAdapter(List<String> imageList, Context context) {
        this.mContext = context;
        this.imageList = imageList;
        // The listener field is read at tap time, so it may be set after construction; each single
        // tap-up is consumed by returning true.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleClick();
                }
                return true;
            }
        });
    }

    public void setOnSingleClickLisner(onSingleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages instead of failing.
        if ((imageList == null) || (imageList.size()) <= 0) {
            return 0;
        }
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pager_item,container,false);
        final SubsamplingScaleImageView iv = (SubsamplingScaleImageView) view.findViewById(R.id.view_image);
        // Zoom is limited to between 1x and 10x.
        iv.setMinScale(1.0f);
        iv.setMaxScale(10.0f);

        // A SimpleTarget is used because the scale view takes an ImageSource, not a Drawable, so
        // the loaded Drawable must be converted to a Bitmap before it can be shown.
        Glide.with(mContext).load(imageList.get(position)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Bitmap bitmap = ImageUtils.drawableToBitmap(resource);
                iv.setImage(ImageSource.bitmap(bitmap));
            }
        });
        // The same forwarding is set on the page and on the image view, so a tap on either reaches
        // the listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSingleClick();
                }
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSingleClick();
                }
            }
        });
        // The page is added to the container here and the same view is returned as the key for
        // this position.
        container.addView(view);
        return view;
    }

    public interface onSingleClickListener {
        void onSingleClick();
    }
}
