/*
 * Turns any list of objects into Node rows by reflection and serves them to a ListView, leaving
 * each row's view to a subclass's getConvertView. Each object supplies its id and label from
 * fields carrying the TreeNodeID and TreeNodeLabel annotations. Every node gets the same icon
 * value, chosen by defaultExpandLevel.
 */
package com.zenreren.cpbase.favorite.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器：用@TreeNodeID和@TreeNodeLabel标注的字段把数据转成节点；
 * 第一层之下（level以上）的节点标为子节点
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<Node> mNodes;
    protected ListView mTree;

    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mTree = tree;
        mInflater = LayoutInflater.from(context);
        mNodes = new ArrayList<Node>();
        for (T t : datas) {
            String id = null;
            String label = null;
            // Only fields declared on the object's own class are scanned, not inherited ones. If
            // several fields carry the same annotation, the last one read wins; with none, the
            // value stays null.
            for (Field field : t.getClass().getDeclaredFields()) {
                if (field.getAnnotation(TreeNodeID.class) != null) {
                    field.setAccessible(true);
                    Object value = field.get(t);
                    // Non-string values go through String.valueOf, so an int field holding 5
                    // becomes "5".
                    id = value == null ? null : String.valueOf(value);
                }
                if (field.getAnnotation(TreeNodeLabel.class) != null) {
                    field.setAccessible(true);
                    Object value = field.get(t);
                    label = value == null ? null : String.valueOf(value);
                }
            }
            // A level above 0 gives every node icon 0; a level of 0 or below gives every node -1.
            mNodes.add(new Node(id, label, defaultExpandLevel > 0 ? 0 : -1));
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mNodes, mNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(List<Node> datas, Node node, int position, View convertView, ViewGroup parent);
}
