package com.ixlefen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of this package's CommonBaseAdapter; the same holder as com.alvoria's, under the name
 * this library's callers use.
 */
public class ViewHolder extends com.alvoria.adapter.ViewHolder {

    protected ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        return (ViewHolder) com.alvoria.adapter.ViewHolder.get(context, convertView, parent, layoutId, position);
    }
}
