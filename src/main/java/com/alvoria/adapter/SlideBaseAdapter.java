package com.alvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.res.DimenRes;
import com.alvoria.util.ResUtil;

import java.util.List;

/**
 * List adapter whose rows slide left to show a menu layout (for example a delete button);
 * subclasses fill each row and its menu in convert. Every row may slide unless convert turns it
 * off with getConvertView().setCanLeftSlide(false).
 */
public abstract class SlideBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;
    protected final int mSlideLayoutId;
    protected final int mSlideWidth;
    private int mDataVersion = 0;

    /** The menu is slide_content_width wide. */
    public SlideBaseAdapter(Context context, List<T> datas, int itemLayoutId, int slideLayoutId) {
        this(context, datas, itemLayoutId, slideLayoutId,
                context.getResources().getDimensionPixelSize(ResUtil.getDimenId(context, DimenRes.slide_content_width)));
    }

    /** slideWidth: width of the menu in pixels. */
    public SlideBaseAdapter(Context context, List<T> datas, int itemLayoutId, int slideLayoutId, int slideWidth) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
        mSlideLayoutId = slideLayoutId;
        mSlideWidth = slideWidth;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideViewHolder holder = SlideViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                mSlideLayoutId, mSlideWidth, position, mDataVersion);
        holder.getConvertView().setCanLeftSlide(true);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Rows shown after a data change start with their menus closed. */
    @Override
    public void notifyDataSetChanged() {
        mDataVersion++;
        super.notifyDataSetChanged();
    }

    public abstract void convert(SlideViewHolder holder, T item, int position);
}
