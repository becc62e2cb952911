/*
 * A BaseAdapter over the caller's own ArrayList of ObjNodeEntity. It keeps the reference rather
 * than a copy, so the owner changes the list and then calls notifyDataSetChanged. Row views are
 * recycled through a ViewHolder, and the label text comes from ChooseObjUtil.getObjName. A tap on
 * a row's delete image passes that row's node to OnDeleteClickListener; the adapter itself never
 * changes the list.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;

import java.util.ArrayList;

/**
 * The "selected" panel of the chooser: one row per picked node with its name and a delete
 * mark that hands the node to the listener.
 */
public class ResultAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ObjNodeEntity> mDataList;
    private OnDeleteClickListener mListener;

    public ResultAdapter(Context context, ArrayList<ObjNodeEntity> dataList, OnDeleteClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes layout params from the ListView but leaves attaching
            // the row to it.
            convertView = mInflater.inflate(R.layout.chooseobj_result_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ObjNodeEntity node = mDataList.get(position);
        holder.nameText.setText(ChooseObjUtil.getObjName(node));
        // A fresh listener is set on every bind, because a recycled row's image would otherwise
        // still point to the node it showed before.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The node captured at bind time is passed, not a position, so the listener
                    // gets the entry this row showed.
                    mListener.delete(node);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView nameText;
        ImageView deleteImage;
    }

    public interface OnDeleteClickListener {
        void delete(ObjNodeEntity node);
    }
}
