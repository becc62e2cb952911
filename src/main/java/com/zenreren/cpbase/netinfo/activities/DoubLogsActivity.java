/*
 * Shows a read-only list of suspicious-login entries that come in through the launching Intent,
 * with a title chosen by the "ErrorType" extra. onCreate calls findView, init, registeLister and
 * initData in that order. init must run before initData, because it creates the list, the adapter
 * and the empty layout that initData fills. No data is loaded from the network, so a pull refresh
 * only ends the refresh gesture. Tapping a row opens DoublogsDetailActivity for that entry.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.netinfo.adapter.DoublogsAdapter;
import com.zenreren.cpbase.netinfo.bean.ErrorCountBean;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click listener so that setLeftEvent(this) sends the action-bar back button to
 * onClick.
 */
public class DoubLogsActivity extends BaseActivity implements View.OnClickListener {
    //标题类型 0为 可疑账号,1 为可疑IP；
    private int errorType;
    private PullToRefreshListView mRefreshListView;
    private PullListView mPullListView = null;
    private DoublogsAdapter mAdapter;
    /**
     * This is the same list object the adapter holds, so later updates must change this list and
     * then call notifyDataSetChanged, not replace the list.
     */
    private List<ErrorCountBean> mDataList;
    private EmptyLayout mEmptyLayout;
    private List<ErrorCountBean> intentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doub_logs_activity_layout);
        findView();
        init();
        registeLister();
        initData();
    }

    private void findView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
    }

    private void init() {
        setLeftEvent(this);
        //获取的类型
        errorType = getIntent().getIntExtra("ErrorType", 0);
        // Cast directly, so the sender must put a serializable List of ErrorCountBean under
        // "ErrorData".
        intentList = (List<ErrorCountBean>) getIntent().getSerializableExtra("ErrorData");
        mDataList = new ArrayList<ErrorCountBean>();
        // Only 1 gives the IP title; 0, the default when the extra is missing, and any other value
        // give the account title.
        if (errorType == 1) {
            setCenterTitle("可疑IP记录");
        } else {
            setCenterTitle("可疑账号记录");
        }
        mEmptyLayout = getEmptyLayout();
        mEmptyLayout.setEmptyLayoutBackgroudColor(R.color.diver);
        mPullListView = new PullListView();
        mAdapter = new DoublogsAdapter(DoubLogsActivity.this, mDataList);
        mPullListView.setView(mRefreshListView, null, getEmptyHeadView(), mAdapter, true, true);
        mPullListView.getListView().setDivider(null);
    }

    private void initData() {
        mDataList.addAll(intentList);
        // An empty list shows the no-data message; otherwise the empty layout is hidden so the
        // list can be seen.
        if (mDataList == null || mDataList.size() <= 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA, "暂无可疑记录");
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void registeLister() {
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
        mPullListView.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivActionBarLeft:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this screen slides in from the right. A null intent is ignored, and an
        // intent with no matching activity is dropped silently instead of crashing.
        if (intent != null) {
            try {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException ex) {

            }
        }
    }

    private class ItemClickListener implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long id) {
            Intent intent = new Intent();
            intent.setClass(DoubLogsActivity.this, DoublogsDetailActivity.class);
            // The entry goes to the detail screen whole and its date is also sent separately. The
            // cast means ErrorCountBean must be Serializable at runtime.
            intent.putExtra("RootBean", (Serializable) mDataList.get(position));
            intent.putExtra("Date", mDataList.get(position).getDataTime());
            startActivity(intent);
        }

    }

    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The list has no source to reload from, so both pull directions just end the refresh
            // indicator and leave the data unchanged.
            mPullListView.onPullRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            mPullListView.onPullRefreshComplete();
        }
    }
}
