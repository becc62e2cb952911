package com.alvoria.my;

import android.widget.ListView;

import com.alvoria.view.SlideListView;

/**
 * PullListView for SlideBaseAdapter rows: an open row closes when the list refreshes or its data
 * changes.
 */
public class PullSlideListView extends PullListView {

    @Override
    public void onPullRefreshComplete() {
        shrinkOpenItem();
        super.onPullRefreshComplete();
    }

    @Override
    public void onPullDownRefreshComplete() {
        shrinkOpenItem();
        super.onPullDownRefreshComplete();
    }

    @Override
    public void notifyDataSetChanged() {
        shrinkOpenItem();
        super.notifyDataSetChanged();
    }

    private void shrinkOpenItem() {
        ListView listView = getListView();
        if (listView instanceof SlideListView) {
            ((SlideListView) listView).shrinkOpenItem();
        }
    }
}
