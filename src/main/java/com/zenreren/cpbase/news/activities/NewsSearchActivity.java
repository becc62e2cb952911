/*
 * Runs a keyword news search for the current user and shows the matches in a pull-to-refresh list.
 * Text from the toolbar field goes to netSearchNews when the user submits it with the keyboard
 * search action or the toolbar button. netSearchNews calls the news service and refills mDataList.
 * initData then redraws the adapter or switches the empty layout to a no-network or no-results
 * state. mDataList is the same list given to NewsSearchAdapter, so each change is followed by
 * notifyDataSetChanged, and tapping a row opens NewsOrNoticDetailActivity with that item's fields.
 */
package com.zenreren.cpbase.news.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.news.adapter.NewsSearchAdapter;
import com.zenreren.cpbase.news.bean.Prm_NewsListBean;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @describe 新闻搜索
 */

public class NewsSearchActivity extends BaseActivity {
    /**
     * Reloaded from CommonGlobal in init and again in onResume, so a search made after returning
     * to the screen uses the current server address and token.
     */
    private String baseUrl = null;
    private String token = null;
    private PullListView mPullListView = null;
    private PullToRefreshListView mRefreshListView = null;
    /**
     * Shared with the adapter by reference; it is cleared and refilled in place rather than
     * replaced, so the adapter always sees the latest results.
     */
    private ArrayList<Prm_NewsListBean.NewsBean> mDataList = null;
    private NewsSearchAdapter adapter;
    private NetUtils netUtils;
    private EmptyLayout mEmptyLayout;
    private EditText mEditView;
    /**
     * Method name that netUtils.getParams puts into the request for the search service.
     */
    private String SEARCHNEWS_METHOD = "Query";//搜索新闻

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_search_activity);
        initToolBar(R.layout.hinata_moduls_search_actionbar_layout);
        // findView must run before init, which wraps mRefreshListView in the PullListView, and
        // init must run before registerListener, which attaches listeners to that PullListView.
        findView();
        init();
        registerListener();

    }

    private void findView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.personalpulllistview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseUrl = CommonGlobal.mWebBaseUrl;
        token = CurrentUser.Token;
    }

    private void init() {
        initActionBar();
        mEmptyLayout = getEmptyLayout();
        baseUrl = CommonGlobal.mWebBaseUrl;
        token = CurrentUser.Token;

        mPullListView = new PullListView();
        netUtils = new NetUtils();
        mDataList = new ArrayList<>();
        adapter = new NewsSearchAdapter(this, mDataList, mPullListView.getListView());
        mPullListView.setView(mRefreshListView, null, getEmptyHeadView(), adapter, true, true);
        mPullListView.getListView().setDivider(null);
    }

    private void initActionBar() {
        ActionBarItemClickListener listener = new ActionBarItemClickListener();
        // Reads its views from the toolbar set up by initToolBar, which onCreate calls before
        // init.
        AutoBgImageView mBackImageView = toolbar.findViewById(R.id.ivActionBarLeft);
        mEditView = toolbar.findViewById(R.id.etSearch);
        TextView mSearchTextView = toolbar.findViewById(R.id.tvOperate);
        mBackImageView.setOnClickListener(listener);
        mSearchTextView.setOnClickListener(listener);
        mEditView.setOnEditorActionListener(new EditEditorActionListener());
        mEditView.addTextChangedListener(new EditTextChangeListener());
    }

    private void registerListener() {
        mPullListView.setOnItemClickListener(new ResItemClick());
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    private void dismissKeyBoard() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
    }

    private void netSearchNews(String searchContent) {
        // When no token is stored, both the token and the global CurrentUser.SchoolID are set to
        // empty strings, so the request carries empty values rather than null.
        String url = baseUrl + "SysMgr/News/Api/Service_News.ashx";
        if (TextUtils.isEmpty(token)) {
            token = "";
            CurrentUser.SchoolID = "";
        }
        // Request arguments in order: the search text, the school ID and a fixed "0".
        String[] params = new String[]{searchContent, CurrentUser.SchoolID, "0"};
        RequestParams pm = netUtils.getParams(SEARCHNEWS_METHOD, params, token);

        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {

            @Override
            public void success(String string) {
                super.success(string);
                // The refresh indicator is stopped before parsing, so it ends whether or not the
                // reply holds results.
                mPullListView.onPullRefreshComplete();
                JsonObject obj = netUtils.getResult(string).getAsJsonObject();
                int error = obj.get("error").getAsInt();
                // A nonzero error is passed to checkToken, and initData then redraws whatever
                // results are still in mDataList.
                if (error == 0) {
                    JsonArray arr = obj.get("data").getAsJsonArray();
                    // An empty result clears any earlier results from the screen.
                    // When nothing is shown, initData displays the no-results state.
                    if (arr == null || arr.size() <= 0) {
                        mDataList.clear();
                        initData();
                    } else {
                        // Old results are cleared before the new ones are parsed, so the list only
                        // holds the latest search.
                        mDataList.clear();
                        for (int i = 0; i < arr.size(); i++) {
                            JsonObject object = arr.get(i).getAsJsonObject();
                            mDataList.add(parseJsonObject(object));
                        }
                        initData();
                    }
                } else {
                    NewsSearchActivity.this.checkToken(error);
                    initData();
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                mPullListView.onPullRefreshComplete();
                // Codes 100 and 101 show a toast when earlier results are on screen, and otherwise
                // the network-error layout with a matching message. Code 102 falls back to
                // initData. Any other code only stops the refresh.
                switch (error) {
                    //没有网络，数据请求失败
                    case 100:
                        if (mDataList.size() > 0) {
                            toast(R.string.network_no_network);
                        } else {
                            adapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string
                                    .network_no_network);
                        }
                        break;
                    // 网络连接超时
                    case 101:
                        if (mDataList.size() > 0) {
                            toast(R.string.network_timeout);
                        } else {
                            adapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string
                                    .network_timeout);
                        }
                        break;
                    //token过期
                    case 102:
                        initData();
                        break;
                }
            }
        });
    }

    /**
     * Picks one of four displays from the network state and the list size. When
     * NetUtils.getNetState returns 0, it shows a toast if results exist, or the network-error
     * layout if not. Otherwise it does a plain refresh, or shows the no-data layout with the
     * search-specific message when the list is empty.
     */
    private void initData() {

        if (NetUtils.getNetState(this) == 0) {
            if (mDataList.size() > 0) {
                toast(R.string.no_network);
            } else {
                adapter.notifyDataSetChanged();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } else {
            if (mDataList.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
                mEmptyLayout.setErrorType(EmptyLayout.NODATA, R.string
                        .search_news_no_data);
            }
        }
    }

    /**
     * 解析Json
     *
     * @param obj json对象
     * @return 数据bean
     */
    private Prm_NewsListBean.NewsBean parseJsonObject(JsonObject obj) {
        // Title, abstract, cover URL, publish time and author arrive URL-encoded and are decoded
        // with Uri.decode. ID, type, publisher, valid range and end date are stored as received.
        // Each key must be present, since get(...) is followed directly by getAsString.
        Prm_NewsListBean.NewsBean bean = new Prm_NewsListBean.NewsBean();
        bean.setNewsID(obj.get("NewsID").getAsString());
        bean.setNewsTitle(Uri.decode(obj.get("NewsTitle").getAsString()));
        bean.setNewsAbstract(Uri.decode(obj.get("NewsAbstract").getAsString()));
        bean.setNewsCoverUrl(Uri.decode(obj.get("NewsCoverUrl").getAsString()));
        bean.setNewsType(obj.get("NewsType").getAsString());
        bean.setPublishTime(Uri.decode(obj.get("PublishTime").getAsString()));
        bean.setPublisher(obj.get("Publisher").getAsString());
        bean.setAuthor(Uri.decode(obj.get("Author").getAsString()));
        bean.setValidRange(obj.get("ValidRange").getAsString());
        bean.setEndDate(obj.get("EndDate").getAsString());
        return bean;
    }

    /**
     * 列表点击某一项监听
     */
    private class ResItemClick implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past the data size are ignored, so rows outside the results open
            // nothing.
            if (position < mDataList.size()) {
                Prm_NewsListBean.NewsBean bean = mDataList.get(position);
                Intent intent = new Intent(NewsSearchActivity.this, NewsOrNoticDetailActivity.class);
                intent.putExtra("newsID", bean.getNewsID());
                // Drops everything from the last colon of the publish time, so "10:30:15" becomes
                // "10:30".
                intent.putExtra("pulishTime", bean.getPublishTime().substring(0, bean.getPublishTime().lastIndexOf(":")));
                // Type "1" is credited to the author; any other type is credited to the publisher.
                if ("1".equals(bean.getNewsType())) {
                    intent.putExtra("author", bean.getAuthor());
                } else {
                    intent.putExtra("author", bean.getPublisher());
                }
                intent.putExtra("title", bean.getNewsTitle());
                intent.putExtra("newsType", bean.getNewsType());
                startActivity(intent);
            }
        }
    }

    /**
     * 输入框键盘动作监听
     */
    private class EditEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the keyboard search action starts a query. Blank or whitespace-only input is
            // skipped, but the keyboard is hidden either way. Returning true marks every editor
            // action as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String trim = mEditView.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    netSearchNews(trim);
                }
                dismissKeyBoard();
            }
            return true;
        }
    }

    /**
     * ActionBar上控件的监听事件
     */
    private class ActionBarItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivActionBarLeft:
                    finish();
                    break;
                case R.id.tvOperate:
                    // Unlike the keyboard path, the button sends the text untrimmed, so
                    // surrounding spaces reach the request.
                    String content = mEditView.getText().toString();
                    if (!TextUtils.isEmpty(content) && !"".equals(content)) {
                        netSearchNews(content);
                    }
                    dismissKeyBoard();

                    break;
            }
        }
    }

    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {
        @Override
        public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
            // Neither pull direction reloads anything; the refresh is ended at once so the
            // indicator does not stay visible.
            mPullListView.onPullRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
            mPullListView.onPullRefreshComplete();

        }
    }

    /**
     * 输入事件监听器
     */
    private class EditTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int
                after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the empty layout so an old message does not stay over new typing;
            // clearing the field also empties the results.
            mEmptyLayout.setVisibility(View.GONE);
            if ("".equals(s.toString())) {
                mDataList.clear();
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
