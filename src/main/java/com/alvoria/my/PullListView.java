package com.alvoria.my;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sets up a PullToRefreshListView: optional header views, the adapter, pull down / pull up, and
 * item clicks reported with data positions (header rows left out).
 */
public class PullListView {

    protected PullToRefreshListView mPullToRefreshListView;
    protected ListView mListView;
    protected BaseAdapter mAdapter;
    private OnListItemClickListener mItemClickListener;
    private OnListItemLongClickListener mItemLongClickListener;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public void setView(PullToRefreshListView pullToRefreshListView, BaseAdapter adapter,
                        boolean pullRefreshEnabled, boolean pullLoadEnabled) {
        setView(pullToRefreshListView, null, null, adapter, pullRefreshEnabled, pullLoadEnabled);
    }

    /**
     * header: a header row above the data (may be null); emptyHead: the "no data" view, added as a
     * header row that cannot be clicked (may be null).
     */
    public void setView(PullToRefreshListView pullToRefreshListView, View header, View emptyHead, BaseAdapter adapter,
                        boolean pullRefreshEnabled, boolean pullLoadEnabled) {
        mPullToRefreshListView = pullToRefreshListView;
        mAdapter = adapter;
        mPullToRefreshListView.setPullRefreshEnabled(pullRefreshEnabled);
        mPullToRefreshListView.setPullLoadEnabled(pullLoadEnabled);
        mListView = mPullToRefreshListView.getRefreshableView();
        if (header != null) {
            mListView.addHeaderView(header);
        }
        if (emptyHead != null) {
            mListView.addHeaderView(emptyHead, null, false);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = toDataPosition(position);
                if (mItemClickListener != null && dataPosition >= 0) {
                    mItemClickListener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = toDataPosition(position);
                if (mItemLongClickListener != null && dataPosition >= 0) {
                    mItemLongClickListener.onItemLongClick(parent, view, dataPosition, id);
                    return true;
                }
                return false;
            }
        });
        setLastUpdateTime();
    }

    /** List position to data position; -1 for header and footer rows. */
    private int toDataPosition(int position) {
        int dataPosition = position - mListView.getHeaderViewsCount();
        if (dataPosition < 0 || mAdapter == null || dataPosition >= mAdapter.getCount()) {
            return -1;
        }
        return dataPosition;
    }

    public ListView getListView() {
        return mListView;
    }

    /** Opens the header and refreshes after delayMillis, as if the user had pulled down. */
    public void doPullRrefreshing(long delayMillis) {
        mPullToRefreshListView.doPullRefreshing(true, delayMillis);
    }

    public void onPullRefreshComplete() {
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
    }

    public void onPullDownRefreshComplete() {
        mPullToRefreshListView.onPullDownRefreshComplete();
    }

    public void onPullUpRefreshComplete() {
        mPullToRefreshListView.onPullUpRefreshComplete();
    }

    /** Shows the current time as the last update in the header. */
    public void setLastUpdateTime() {
        mPullToRefreshListView.setLastUpdatedLabel(mDateFormat.format(new Date()));
    }

    public void setOnItemClickListener(OnListItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnListItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    /** The listener gets the PullToRefreshListView (typed by the listener as it likes). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <V extends View> void setOnRefreshListener(OnPullRefreshListener<V> listener) {
        mPullToRefreshListView.setOnRefreshListener((OnPullRefreshListener) listener);
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
