/*
 * Shows a list of image URLs as a swipeable full-screen pager. openImageActivity puts the list and
 * a start position into the intent; onCreate reads them back, builds a MyPagerAdapter, jumps to
 * that page and keeps a one-based "n/total" counter updated as pages change. A single tap reported
 * by the adapter closes the screen, as does a NotifyFinishEvent with sign 1. EventBus registration
 * in onCreate is paired with unregistering in onDestroy.
 */
package com.mellevia.stu.notetool.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.adapter.MyPagerAdapter;
import com.mellevia.stu.notetool.model.NotifyFinishEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowImageActivity extends AppCompatActivity implements MyPagerAdapter.onSingleClickListener {
    private List<View> listViews = null;
    private int index = 0;
    private TextView tv_index;
    private int position;
    private ViewPager viewPager;
    private List<String> imageList;
    private ArrayList<Bitmap> bmp = null;
    private MyPagerAdapter adapter;
    private int imageDone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_image);
        UltimateBar.Companion.with(this)
                .applyNavigation(false)
                .create()
                .transparentBar();
        inigView();
        initData();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFinish(NotifyFinishEvent event) {
        // Only sign 1 closes this viewer; the search screen also closes on sign 0.
        if(event.getFinishSigin()==1){
            finish();
        }
    }

    /**
     * position is zero-based; the ArrayList travels as a serializable extra that initData casts
     * back to a List.
     */
    public static void openImageActivity(Context context,int position,ArrayList<String> imageList){
        Intent intent  = new Intent(context,ShowImageActivity.class);
        intent.putExtra("imageList",imageList);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    private void inigView() {
        viewPager = (ViewPager) findViewById(R.id.show_view_pager);
        tv_index = (TextView) findViewById(R.id.tv_index);
    }

    private void initData() {
        listViews = new ArrayList<View>();
        // Defaults to the first image when no position was passed.
        position = getIntent().getIntExtra("position",0);
        imageList = (List<String>) getIntent().getSerializableExtra("imageList");
        inint();
    }


    private void inint() {
        // With a null or empty list nothing is set up, so the pager stays empty and the counter
        // keeps its layout text.
        if(imageList!=null&&imageList.size()>0){
            // The counter is one-based: position 2 in a list of 5 shows "3/5".
            tv_index.setText(position + 1 + "/" + imageList.size());
            adapter = new MyPagerAdapter(imageList, this);
            adapter.setOnSingleClickLisner(this);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new PageChangeListener());
            adapter.notifyDataSetChanged();
            // The start page is chosen after the adapter is attached, so that page exists.
            viewPager.setCurrentItem(position);
        }

    }

    private void getImage(final ImageCompleteCallBack callBack) {
        for (int i = 0; i < imageList.size(); i++) {
            final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_pager_item, null);
            final SubsamplingScaleImageView iv = (SubsamplingScaleImageView) view.findViewById(R.id.view_image);
            final String url = imageList.get(i);
            iv.setTag(url);
            Glide.with(this).load(imageList.get(i)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    if (iv.getTag().equals(url)) {
                        iv.setImage(ImageSource.bitmap(bitmap));
                        listViews.add(view);
                        imageDone++;
                    }
                    if (imageDone == imageList.size() && callBack != null) {
                        callBack.onCpmplete();
                    }
                }
            });
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }
    }


    /**
     * Called by the adapter when an image is tapped once, which closes the viewer.
     */
    @Override
    public void onSingleClick() {
        finish();
    }

    public interface ImageCompleteCallBack {
        void onCpmplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // index tracks the selected page, and the counter shows it one-based against the list
            // size.
            index = position;
            tv_index.setText(index + 1 + "/" + imageList.size());
        }

    }


}
