/*
 * Shows one image per cell of a forum row's image grid, loading each URL with Glide into a view
 * one third of the available width.
 */
package com.zenreren.cpbase.forum.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.utils.DensityUtil;

import java.util.List;

public class ImgRecycelerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Computed once, at class load: screen width minus two 8dp margins and 80dp, divided by three;
     * at 1080px and density 3, (1080 - 48 - 240) / 3 = 264px.
     */
    private static final int WIDTH = (DensityUtil.getScreenWidth() - (2 * DensityUtil.dip2px(8)) - DensityUtil.dip2px(80)) / 3;

    public ImgRecycelerViewAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView img = helper.getView(R.id.img_item);
        // The cast assumes the image's parent is a FrameLayout; null params leave the default
        // size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = WIDTH;
            // Multiplying first keeps the 112:200 ratio, since 112/200 is 0 in integer math; a
            // width of 264 gives a height of 147.
            layoutParams.height = WIDTH * 112/200;
            img.setLayoutParams(layoutParams);
        }

        RequestOptions requestOptions = new RequestOptions();
        // A failed load shows this error drawable in place of the image.
        requestOptions.error(R.drawable.multi_file_folder_heigth_image_icon);
        Glide.with(mContext).load(item).apply(requestOptions).into(img);
    }
}
