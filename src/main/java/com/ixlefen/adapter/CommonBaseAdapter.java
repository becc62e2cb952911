/*
 * Adapts the base adapter in com.alvoria to take context, layout and data in that order. It gives
 * subclasses a convert without the row position and uses this package's holder.
 */
package com.ixlefen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * com.alvoria's CommonBaseAdapter with this library's argument order (context, layout, data) and
 * a convert that takes no position.
 */
public abstract class CommonBaseAdapter<T> extends com.alvoria.adapter.CommonBaseAdapter<T> {

    public CommonBaseAdapter(Context context, int itemLayoutId, List<T> datas) {
        super(context, datas, itemLayoutId);
    }

    @Override
    protected com.alvoria.adapter.ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }

    @Override
    public final void convert(com.alvoria.adapter.ViewHolder holder, T item, int position) {
        // The cast holds for holders made by getViewHolder above, which returns this package's
        // ViewHolder.
        convert((ViewHolder) holder, item);
    }

    public abstract void convert(ViewHolder holder, T item);
}
