/*
 * onCreate reads the three extras, builds the bar and the list, then calls reload, which clears
 * the rows and starts loadPage(1). loadPage packs the query into a parameter bean and runs a
 * GetReadPersonAsyncTask, which fetches one page off the main thread and in onPostExecute appends
 * the rows, records the page index and decides from the page size whether scrolling may load more.
 * The scroll listener and the task share mIsLoading, mHasMore and mPageIndex, and mTask lets a tab
 * switch cancel the request still running.
 */
package com.zenreren.cpbase.notice.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.notice.adapter.NoticePersonAdapter;
import com.zenreren.cpbase.notice.adapter.RecyclerSpace;
import com.zenreren.cpbase.notice.bean.NoticeGetReadDetailChildActivityBean;
import com.zenreren.cpbase.notice.bean.ReadDetailBean;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Who of one recipient group (extras NoticeID, ObjUniqID, ObjUniqType "0" person / "1" group)
 * has read a sent notice: the readers and the non-readers in two tabs, 20 per page, the next
 * page loaded when the list is scrolled to its end.
 */
public class NoticeDetailChildActivity extends BaseComActivity {

    /**
     * A page shorter than this ends paging: with 45 rows the pages hold 20, 20 and 5, and the
     * third sets mHasMore to false.
     */
    private static final int PAGE_SIZE = 20;

    private final int no_network = 16;
    private final int success = 17;
    private final int fail = 18;

    private String mNoticeID;
    private String mObjUniqID;
    private String mObjUniqType;

    private RecyclerView mRecyclerView;
    private TextView mEmptyText;
    private NoticePersonAdapter mAdapter;
    private ArrayList<ReadDetailBean.ReadListBean> mDataList = new ArrayList<>();

    /** "1" readers, "0" non-readers */
    private String mIsRead = "1";
    /**
     * Index of the last page that arrived; the scroll listener asks for the one after it.
     */
    private int mPageIndex = 1;
    /**
     * Cleared by a short page or any failure and set back only by reload, so a failed page stops
     * scroll loading until the tab changes.
     */
    private boolean mHasMore = true;
    /**
     * Keeps the scroll listener from starting a second request while one runs.
     */
    private boolean mIsLoading = false;
    /**
     * The request started last, kept so reload can cancel it.
     */
    private GetReadPersonAsyncTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_child_activity);
        mNoticeID = getIntent().getStringExtra("NoticeID");
        mObjUniqID = getIntent().getStringExtra("ObjUniqID");
        mObjUniqType = getIntent().getStringExtra("ObjUniqType");
        initActionBar();
        // initView must run before reload, which calls notifyDataSetChanged on the adapter created
        // there, and the extras must already be read because loadPage sends them.
        initView();
        reload();
    }

    private void initActionBar() {
        ActionBarView barView = new ActionBarView();
        barView.createActionBar(this, R.layout.common_actionbar);
        ImageView backImageView = (ImageView) barView.getView(R.id.backImageView);
        TextView titleText = (TextView) barView.getView(R.id.titleText);
        TextView operateText = (TextView) barView.getView(R.id.operateText);
        titleText.setText(R.string.notice_actionbar_readStatus);
        hideViewHasSpace(operateText);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_notice_detail_child_activity);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_notice_detail_child_activity);
        mEmptyText = (TextView) findViewById(R.id.tv_notice_detail_child_activity_empty);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerSpace(1, getResources().getColor(R.color.color_ededed)));
        mAdapter = new NoticePersonAdapter(this, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads only while scrolling down with the last row on screen: with 20 rows the
                // last position is 19, and reaching it asks for page mPageIndex + 1 = 2.
                if (dy > 0 && mHasMore && !mIsLoading
                        && layoutManager.findLastVisibleItemPosition() >= mDataList.size() - 1) {
                    loadPage(mPageIndex + 1);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the unread button selects readers; each change starts
                // over from page 1.
                mIsRead = checkedId == R.id.rb_notice_detail_child_activity_unread ? "0" : "1";
                reload();
            }
        });
    }

    private void reload() {
        // Cancelling the running task keeps a page of the previous tab from being appended after
        // the switch.
        if (mTask != null) {
            mTask.cancel(true);
        }
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        mHasMore = true;
        loadPage(1);
    }

    private void loadPage(int pageIndex) {
        // Set before the task starts so a scroll event in between cannot request the same page
        // twice.
        mIsLoading = true;
        NoticeGetReadDetailChildActivityBean prm = new NoticeGetReadDetailChildActivityBean();
        prm.setNoticeID(mNoticeID);
        prm.setObjUniqID(mObjUniqID);
        prm.setObjUniqType(mObjUniqType);
        prm.setIsRead(mIsRead);
        // Sent as strings; the task reads the index back from this bean, so mPageIndex follows the
        // page that actually arrived.
        prm.setPageIndex(String.valueOf(pageIndex));
        prm.setPageSize(String.valueOf(PAGE_SIZE));
        String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Comm/Interface/API_Notice_GetReadDetailChildForMobile.ashx";
        mTask = new GetReadPersonAsyncTask();
        mTask.execute(url, prm);
    }

    private class GetReadPersonAsyncTask extends AsyncTask<Object, Void, Integer> {

        private NoticeGetReadDetailChildActivityBean prm;
        private ArrayList<ReadDetailBean.ReadListBean> pageList;

        @Override
        protected Integer doInBackground(Object... params) {
            // When getNetworkState returns 0 no request is made and prm stays null, which
            // onPostExecute tolerates because it reads prm only on success.
            if (NetworkStateUtil.getNetworkState() == 0) {
                return no_network;
            }
            String url = (String) params[0];
            prm = (NoticeGetReadDetailChildActivityBean) params[1];
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("NoticeID", prm.getNoticeID());
            paramMap.put("ObjUniqID", prm.getObjUniqID());
            paramMap.put("ObjUniqType", prm.getObjUniqType());
            paramMap.put("IsRead", prm.getIsRead());
            paramMap.put("PageIndex", prm.getPageIndex());
            paramMap.put("PageSize", prm.getPageSize());
            try {
                ArrayList<ReadDetailBean> list = WebApiUtil.doGet(url, paramMap, ReadDetailBean.class);
                // A null or empty answer is a failure; only the first element is read, and a null
                // read list there is a success with zero rows, which ends paging.
                if (list == null || list.isEmpty()) {
                    return fail;
                }
                pageList = new ArrayList<>();
                if (list.get(0).getReadList() != null) {
                    pageList.addAll(list.get(0).getReadList());
                }
                return success;
            } catch (Exception e) {
                e.printStackTrace();
                return fail;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Cleared before the early return so it does not stay set once this task is done.
            mIsLoading = false;
            if (isCancelled() || isFinishing()) {
                return;
            }
            if (result == success) {
                mPageIndex = Integer.parseInt(prm.getPageIndex());
                mDataList.addAll(pageList);
                mHasMore = pageList.size() >= PAGE_SIZE;
                mAdapter.notifyDataSetChanged();
            } else {
                // Rows already shown stay; only further scroll loading stops.
                mHasMore = false;
                toast(result == no_network ? R.string.network_no_network : R.string.get_data_fail);
            }
            // Checked after both outcomes, so a failed first page shows the empty text along with
            // the toast.
            mEmptyText.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
