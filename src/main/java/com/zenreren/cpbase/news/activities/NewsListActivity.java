/*
 * Shows the news and notice list for the signed-in user. It first fills the list from a local
 * database cache kept per user, dropping type "2" items whose end date has passed. It then starts
 * an automatic pull refresh that fetches pages from the server. Pull-down reloads page 1 and
 * replaces the list, while pull-up appends the next page. The cache read and both network
 * callbacks write into the single mDataList that the adapter displays, and afterwards the empty
 * layout is switched between no-network, no-data and hidden. Page 1 results are written back to
 * the cache, and tapping an item marks it read and opens the detail screen.
 */
package com.zenreren.cpbase.news.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.forum.util.HtmlEncode;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.news.adapter.NewsAdapter;
import com.zenreren.cpbase.news.bean.Prm_NewsListBean.NewsBean;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/*
 *通知公告-公告列表界面
 *
 */
public class NewsListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The pull-to-refresh widget from the layout; init hands it to mPullListView, so findView must
     * run first.
     */
    private PullToRefreshListView mRefreshListView = null;
    private PullListView mPullListView = null;
    /**
     * Page last requested. A refresh sets it to 1, a load-more adds 1, and a failed load-more
     * takes the 1 back off so the same page is requested again.
     */
    private int mCurrentPageIndex = 0;//当前重新获取的最大页
    private DbUtils dbUtils;//新闻缓存数据库
    private NewsAdapter adapter;
    private EmptyLayout mEmptyLayout;
    //网络请求工具
    private NetUtils netUtils;
    /**
     * The list the adapter was built with. It is only cleared and refilled in place, never
     * replaced, so the adapter always sees the current contents once notified.
     */
    private ArrayList<NewsBean> mDataList = null;// 新闻数据
    //新闻公告的网络接口后准
    public static final String NEWS_SUFFIX = "SysMgr/News/Api/Service_News.ashx";
    /**
     * Reread in onResume so a changed server address or token is used by the next request.
     */
    public String mBaseUrl = null;
    public String mToken = null;
    /**
     * Method name passed to getParams for every list request.
     */
    private String GETNEWSINFO_METHOD = "GetGroupNewsInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list_activity_layout);

        // Order matters: findView sets mRefreshListView before init wraps it, and init creates
        // mPullListView before registeListener attaches listeners to it.
        findView();
        init();
        registeListener();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    /*
     * 根据id得到对应的控件
     */
    private void findView() {

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
    }

    @Override
    protected void onResume() {

        super.onResume();
        //当前系统设置的网络地址
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        //当前用户的token
        mToken = CurrentUser.Token;
    }

    /**
     * 初始设置
     */
    private void init() {

        setLeftEvent(this);
        this.setCenterTitle("新闻公告");

        AutoBgImageView left = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft);
        AutoBgImageView search = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        left.setImageResource(R.drawable.home_icon);
        // The right toolbar icon opens the search screen through onClick.
        search.setVisibility(View.VISIBLE);
        search.setImageResource(R.drawable.fatovrite_search_icon);
        search.setOnClickListener(this);

        mPullListView = new PullListView();
        netUtils = new NetUtils();      //网络请求工具
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        // The database file name includes the chat user ID, so each user gets a separate cache
        // file.
        dbUtils = DbUtils.create(this, "HinataDB" + ChatManager.getInstance().getUserID() + ".db"); //缓存listview的数据到sql数据库
        mDataList = new ArrayList<NewsBean>();
        mEmptyLayout = getEmptyLayout(0);
        mEmptyLayout.setEmptyLayoutBackgroudColor(R.color.collect_rootLinearLayout_bg_activity);
        // The adapter is given mDataList itself, so every change to the list must be followed by
        // notifyDataSetChanged.
        adapter = new NewsAdapter(this, mDataList, mPullListView.getListView());
        mPullListView.setView(mRefreshListView, null, getEmptyHeadView(), adapter, true, true);
        mPullListView.getListView().setDivider(null);
        //本地缓存数据读取
        if (!TextUtils.isEmpty(CurrentUser.UserID)) {
            dbGetData();
        }
        //根据token更新数据
        mPullListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
    }

    /**
     * 注册事件监听器
     */
    private void registeListener() {

        mPullListView.setOnItemClickListener(new ListItemClickListener());
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.ivActionBarRight:
                Intent intent = new Intent();
                intent.setClass(this, NewsSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /*
     * 网络获取前读取本地新闻集合,保证在线的时候也能显示部分缓存数据
     */
    private void dbGetData() {
        try {
            // Only rows saved with the current user's ID are returned; parseJsonObject stamps that
            // ID on every fetched item.
            List<NewsBean> dbList = dbUtils.findAll(Selector.from(NewsBean.class).where(WhereBuilder.b("userID", "=", CurrentUser.UserID)));
            long currentTimeMillis = System.currentTimeMillis();
            // Today's date is formatted with slashes so that splitTime yields year, month and day
            // in that order.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            String date = format.format(currentTimeMillis);
            for (int i = 0; i < dbList.size(); i++) {
                NewsBean newsBean = dbList.get(i);
                // Only type "2" items have their end date checked; every other type is added
                // unconditionally.
                if ("2".equals(newsBean.getNewsType())) { //如果是通知，要再判断一下是否过期
                    String endDate = newsBean.getEndDate();
                    String[] time = splitTime(endDate);
                    String[] currentTime = splitTime(date);
                    //当前日期晚于有效期则通知过期，不允许显示
                    try {
                        int currentYear = Integer.valueOf(currentTime[0]);
                        int endYear = Integer.valueOf(time[0]);
                        // Comparison runs field by field: a later year skips the item; the same
                        // year compares months, and the same month compares days. An item whose
                        // end day is today is still shown.
                        if (currentYear > endYear)
                            continue;
                        if (currentYear == endYear) {
                            int currentMonth = Integer.valueOf(currentTime[1]);
                            int endMonth = Integer.valueOf(time[1]);
                            if (currentMonth > endMonth
                                    || (currentMonth == endMonth && Integer.valueOf(currentTime[2]) > Integer.valueOf(time[2])))
                                continue;
                        }
                    } catch (Exception e) {
                    }
                }
                mDataList.add(newsBean);
            }
            // The adapter is notified only when at least one cached item survived the filter.
            if (mDataList.size() > 0)
                adapter.notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the string has more than two space-separated parts, everything from the last space
     * onward is removed first. The text is then split on "/" if present, otherwise on "-",
     * otherwise on ":".
     */
    private String[] splitTime(String time) {
        String[] ss = null;
        try {
            if (time.split(" ").length > 2)
                time = time.substring(0, time.lastIndexOf(" "));
            if (time.contains("/"))
                ss = time.split("/");
            else if (time.contains("-"))
                ss = time.split("-");
            else
                ss = time.split(":");
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback split on "/" after any failure above.
            ss = time.split("/");
        }
        return ss;
    }

    /**
     * 网络获取新闻集合列表
     *
     * @param action 17 为上拉加载更多，其余为刷新第一页
     */
    private void netGetNewsList(final int action) {
        // Load-more advances the page; every other action restarts at page 1.
        if (action == CommonGlobal.PULL_ACTION_TO_LOAD)
            mCurrentPageIndex++;
        else
            mCurrentPageIndex = 1;
        String url = mBaseUrl + NEWS_SUFFIX;
        // With no token, an empty token and an empty school ID are sent, and CurrentUser.SchoolID
        // is cleared globally as a side effect.
        if (TextUtils.isEmpty(mToken)) {
            mToken = "";
            CurrentUser.SchoolID = "";
        }

        String SchoolID = CurrentUser.SchoolID;
        String CurrentPage = mCurrentPageIndex + "";
        // Positional request values passed to getParams: "0", the school ID, the page as text, and
        // "20". Their order must stay as is.
        String[] valuses = new String[]{"0", SchoolID, CurrentPage, "20"};
        RequestParams pm = netUtils.getParams(GETNEWSINFO_METHOD, valuses, mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // The refresh indicator is stopped before parsing, so it ends even if parsing
                // throws.
                mPullListView.onPullRefreshComplete();
                try {
                    JsonObject obj = netUtils.getResult(string).getAsJsonObject();
                    int error = obj.get("error").getAsInt();
                    if (error == 0) {
                        JsonArray arr = obj.get("data").getAsJsonArray();
                        // Old items are cleared only once a non-empty result arrives, so an empty
                        // or failed refresh keeps the current list on screen.
                        if (arr != null && arr.size() > 0) {
                            if (action != CommonGlobal.PULL_ACTION_TO_LOAD)
                                mDataList.clear();
                            for (int i = 0; i < arr.size(); i++) {
                                JsonObject object = arr.get(i).getAsJsonObject();
                                mDataList.add(parseJsonObject(object));
                            }
                            // Only page 1 is cached. After a refresh, mDataList holds exactly that
                            // page, so the whole list is saved or updated.
                            if (mCurrentPageIndex == 1)
                                dbUtils.saveOrUpdateAll(mDataList);
                        } else if (mDataList.size() > 0) {
                            toast(R.string.news_nomore_data);
                            return;
                        }
                    } else {
                        // A non-zero error code undoes the load-more increment, and the code is
                        // handed to checkToken.
                        if (action == CommonGlobal.PULL_ACTION_TO_LOAD)
                            mCurrentPageIndex--;
                        checkToken(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initData();
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                mPullListView.onPullRefreshComplete();
                // Undoes the load-more increment so the failed page is requested again next time.
                if (action == CommonGlobal.PULL_ACTION_TO_LOAD)
                    mCurrentPageIndex--;
                switch (error) {
                    case 100: //无网络
                        // When items are already shown, only a toast appears; with an empty list,
                        // the adapter is refreshed and the error view replaces the list.
                        if (mDataList.size() > 0) {
                            toast(R.string.network_no_network);
                        } else {
                            adapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_no_network);
                        }
                        break;
                    case 101: //请求超时
                        if (mDataList.size() > 0)
                            toast(R.string.network_timeout);
                        else {
                            adapter.notifyDataSetChanged();
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
                        }
                        break;
                    // Other failure codes fall back to initData, which decides the message from
                    // the live network state.
                    default:
                        initData();
                        break;
                }
            }
        });
    }

    /**
     * 设置EmptyLayout的显示状态
     */
    private void initData() {
        if (NetUtils.getNetState(this) == 0) { //当前无网络
            // With items on screen, a toast is enough. Otherwise the page is reset to 1 and the
            // network error layout is shown.
            if (mDataList.size() > 0) {
                toast(R.string.no_network);
            } else {
                adapter.notifyDataSetChanged();
                mCurrentPageIndex = 1;
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } else {
            // On a working network, the empty layout is hidden when there is data, or shows the
            // no-data message when the list is empty.
            if (mDataList.size() > 0) {
                adapter.notifyDataSetChanged();
                mEmptyLayout.setVisibility(View.GONE);
            } else {
                adapter.notifyDataSetChanged();
                mEmptyLayout.setErrorType(EmptyLayout.NODATA, R.string.news_no_data);
            }
        }
    }

    /*
     * 解析新闻
     */
    private NewsBean parseJsonObject(JsonObject obj) {
        // Title, abstract, cover URL, publish time and author are URL-decoded, and the abstract
        // also goes through HtmlEncode recovery; the other fields are copied as is. A missing key
        // makes getAsString throw, which the caller's catch handles.
        NewsBean newsBean = new NewsBean();
        newsBean.setNewsID(obj.get("NewsID").getAsString());
        // Stamps the current user on each item so dbGetData can filter cached rows by user.
        newsBean.setUserID(CurrentUser.UserID);
        newsBean.setNewsTitle(Uri.decode(obj.get("NewsTitle").getAsString()));
        newsBean.setNewsAbstract(HtmlEncode.getHtmlAllStringRecovery(Uri.decode(obj.get("NewsAbstract").getAsString())));
        newsBean.setNewsCoverUrl(Uri.decode(obj.get("NewsCoverUrl").getAsString()));
        newsBean.setNewsType(obj.get("NewsType").getAsString());
        newsBean.setPublishTime(Uri.decode(obj.get("PublishTime").getAsString()));
        newsBean.setPublisher(obj.get("Publisher").getAsString());
        newsBean.setAuthor(Uri.decode(obj.get("Author").getAsString()));
        newsBean.setValidRange(obj.get("ValidRange").getAsString());
        newsBean.setEndDate(obj.get("EndDate").getAsString());
        return newsBean;
    }

    /**
     * Adds the slide animation to every launch from this screen, including search. A null intent
     * is ignored, and a missing target activity is silently skipped.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            try {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException ex) {
            }
        }
    }

    /*
     * 监听列表项目点击事件
     */
    private class ListItemClickListener implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is used directly as an index into mDataList, which ignores rows past
            // the data. The header count is added only for the single-row refresh.
            if (position < mDataList.size()) {
                NewsBean newsBean = mDataList.get(position);
                adapter.updateSingleRow(mPullListView.getListView(), position + mPullListView.getListView().getHeaderViewsCount()); // a list position
                adapter.saveReadNewsId(newsBean.getNewsID());
                Intent intent = new Intent(NewsListActivity.this, NewsOrNoticDetailActivity.class);
                intent.putExtra("newsID", newsBean.getNewsID());
                // The publish time is cut at its last ":" so the seconds are dropped, for example
                // "10:30:00" becomes "10:30".
                intent.putExtra("pulishTime", newsBean.getPublishTime().substring(0, newsBean.getPublishTime().lastIndexOf(":")));
                // Type "1" items show the author; every other type shows the publisher.
                if ("1".equals(newsBean.getNewsType()))
                    intent.putExtra("author", newsBean.getAuthor());
                else {
                    intent.putExtra("author", newsBean.getPublisher());
                }
                intent.putExtra("title", newsBean.getNewsTitle());
                intent.putExtra("newsType", newsBean.getNewsType());
                startActivity(intent);
            }
        }
    }

    /*
     * 监听列表下拉刷新、上来加载
     */
    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down always reloads from page 1.
            netGetNewsList(CommonGlobal.PULL_ACTION_TO_REFRESH);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            netGetNewsList(CommonGlobal.PULL_ACTION_TO_LOAD);
            // The pull-up indicator is closed right after the request starts, not when the
            // response arrives.
            mPullListView.onPullUpRefreshComplete();
        }
    }
}
