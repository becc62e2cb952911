/*
 * Shows one row per element of a list, inflating every row from a single layout and reusing
 * recycled rows through ViewHolder; a subclass supplies only convert, which binds one element to
 * one row's views.
 */
package com.zenreren.realtime.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenreren.realtime.chat.utils.ViewHolder;

import java.util.List;

/**
 * A list adapter whose rows are all of one layout; subclasses fill a row in convert.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    /**
     * Kept by reference; a null list shows zero rows.
     */
    protected List<T> dataList;

    protected int layoutId;

    public CommonBaseAdapter(Context context, int layoutId, List<T> dataList) {
        this.context = context;
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an element's id changes when earlier elements are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView carrying a ViewHolder tag is reused, so convert must set every
        // view it touches or the row keeps an older element's values.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t);
}
