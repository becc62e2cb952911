package com.alvoria.my;

import android.view.View;

import com.alvoria.pullrefresh.PullToRefreshBase;

/**
 * Called when the list is pulled down to refresh, or pulled up (or scrolled to its end) to load
 * more.
 */
public interface OnPullRefreshListener<V extends View> {

    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
