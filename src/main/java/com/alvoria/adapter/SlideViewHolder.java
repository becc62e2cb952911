package com.alvoria.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.res.LayoutRes;
import com.alvoria.util.ResUtil;
import com.alvoria.view.SlideView;

/**
 * Row holder of SlideBaseAdapter: a SlideView holding the row layout and its menu layout, kept as
 * the row's tag, and the child views (of both) looked up once by id.
 */
public class SlideViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final SlideView mConvertView;
    private int mPosition;
    private int mDataVersion;

    private SlideViewHolder(Context context, ViewGroup parent, int itemLayoutId, int slideLayoutId, int slideWidth, int position) {
        mPosition = position;
        LayoutInflater inflater = LayoutInflater.from(context);
        mConvertView = new SlideView(context, slideWidth);
        mConvertView.setContentView(inflater.inflate(itemLayoutId, mConvertView, false));
        // Without a menu layout of its own the row gets the library's default menu.
        if (slideLayoutId == 0) {
            slideLayoutId = ResUtil.getLayoutId(context, LayoutRes.xlistview_slide_content);
        }
        mConvertView.setMenuView(inflater.inflate(slideLayoutId, mConvertView, false));
        mConvertView.setTag(this);
    }

    /**
     * dataVersion counts the data changes of the adapter: a row reused for another position or
     * after a data change starts closed, while the same row shown again keeps its menu as it was.
     */
    public static SlideViewHolder get(Context context, View convertView, ViewGroup parent, int itemLayoutId,
                                      int slideLayoutId, int slideWidth, int position, int dataVersion) {
        SlideViewHolder holder;
        if (!(convertView instanceof SlideView) || !(convertView.getTag() instanceof SlideViewHolder)) {
            holder = new SlideViewHolder(context, parent, itemLayoutId, slideLayoutId, slideWidth, position);
        } else {
            holder = (SlideViewHolder) convertView.getTag();
            if (holder.mPosition != position || holder.mDataVersion != dataVersion) {
                holder.mConvertView.reset();
            }
        }
        holder.mPosition = position;
        holder.mDataVersion = dataVersion;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public SlideView getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }
}
