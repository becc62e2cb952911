/*
 * Binds each row of a list view to one element of a data list. getView asks ViewHolder.get for a
 * reused or freshly inflated row, hands it with the element to the subclass's convert, then
 * returns the holder's row view.
 */
package com.alvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a data list and one row layout; subclasses fill each row in convert.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId;

    public CommonBaseAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = getViewHolder(position, convertView, parent);
        // ViewHolder.get has already stored the new position, so holder.getPosition() inside
        // convert is current.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * A subclass may return its own holder here, as long as that holder's convert view is the row
     * to show.
     */
    protected ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
