/*
 * Supplies the ListView side of the pull-to-refresh base. It creates a SlideListView as the child,
 * answers whether that list is at its top or end, and shows the pull-up state in a footer row.
 * Loading more starts through startLoading from three paths: a release after a drag up at the end,
 * a click on the footer, and a scroll that comes to rest at the end. The footer exists only after
 * setPullLoadEnabled(true); after that it is only shown or hidden.
 */
package com.alvoria.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.res.LayoutRes;
import com.alvoria.util.ResUtil;
import com.alvoria.view.SlideListView;

/**
 * Pull-to-refresh around a ListView (whose SlideView rows can slide). With pull-up enabled, a
 * footer row asks for more when the list is scrolled (or dragged) to its end.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private View mFooterView;
    private View mFooterProgress;
    private TextView mFooterHint;
    /**
     * Prevents a second footer from being inflated and added when loading is enabled again.
     */
    private boolean mFooterAdded;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the base constructor has created the list. A later setOnScrollListener on the
        // list would replace this and stop scroll-triggered loading.
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new SlideListView(context);
        listView.setId(View.NO_ID);
        return listView;
    }

    @Override
    public void setPullLoadEnabled(boolean enabled) {
        super.setPullLoadEnabled(enabled);
        if (enabled && !mFooterAdded) {
            Context context = getContext();
            mFooterView = LayoutInflater.from(context).inflate(
                    ResUtil.getLayoutId(context, LayoutRes.xlistview_pull_to_load_footer), mRefreshableView, false);
            mFooterProgress = mFooterView.findViewById(ResUtil.getViewId(context, "xlistview_footer_progressbar"));
            mFooterHint = (TextView) mFooterView.findViewById(ResUtil.getViewId(context, "xlistview_footer_hint_textview"));
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoading();
                }
            });
            // Added as a non-selectable footer, so list item clicks skip it and only its own click
            // listener loads more.
            mRefreshableView.addFooterView(mFooterView, null, false);
            mFooterAdded = true;
            onPullUpStateChanged(State.RESET);
        }
        if (mFooterView != null) {
            // Disabling hides the footer instead of removing it; enabling again shows the same
            // view.
            mFooterView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPullUpStateChanged(State state) {
        // Does nothing until a footer exists.
        if (mFooterView == null) {
            return;
        }
        Context context = getContext();
        if (state == State.REFRESHING) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHint.setText(ResUtil.getStringId(context, "xlistview_footer_hint_loading"));
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(ResUtil.getStringId(context, "xlistview_footer_hint_normal"));
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mRefreshableView.getAdapter();
        // An empty or not yet laid-out list counts as at its top, so the header can always be
        // pulled there.
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        if (mRefreshableView.getFirstVisiblePosition() == 0) {
            View first = mRefreshableView.getChildAt(0);
            // Example: with top padding 0, a first row whose top is at -3 means the list is
            // scrolled by 3 px, so this returns false.
            return first.getTop() >= mRefreshableView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // When headers or footers exist, the list's adapter includes them, so the last index then
        // belongs to the footer.
        int lastIndex = adapter.getCount() - 1;
        int lastVisible = mRefreshableView.getLastVisiblePosition();
        // Allows one row of slack. With 20 rows (lastIndex 19), a last visible position of 18
        // passes, so the end counts as reached while the footer is still below view.
        if (lastVisible >= lastIndex - 1) {
            int childIndex = lastVisible - mRefreshableView.getFirstVisiblePosition();
            // Math.min keeps the index inside the laid-out children. That row must end within the
            // list's own height, measured in the list's coordinates.
            View last = mRefreshableView.getChildAt(Math.min(childIndex, mRefreshableView.getChildCount() - 1));
            return last != null && last.getBottom() <= mRefreshableView.getBottom() - mRefreshableView.getTop();
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isPullLoadEnabled() && scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()
                && view.getFirstVisiblePosition() > 0) {
            startLoading();
        }
    }

    /**
     * Nothing is done per frame; loading is decided when scrolling comes to rest.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
