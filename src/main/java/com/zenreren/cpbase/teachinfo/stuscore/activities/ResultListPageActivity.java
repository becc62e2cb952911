/*
 * Shows the scores of one exam type in a pull-to-refresh list and lets the user narrow it by
 * subject, exam system and term or date range through three popups under a filter bar. onCreate
 * starts GetResultListAsync, which asks the web service for the option lists and the first page of
 * ten items together, fills the option lists and mData, and saves the raw response to a per-type
 * cache file. Later filter picks and pulls go through GetDataByPageAsync with the current
 * selections, the date range and a page number, and either replace or append to mData. When the
 * first request gets no response, showCacheData loads the cached response, and cacheFilter then
 * filters it in memory instead of calling the server. The selected positions, the date range
 * builders, isUseringCache and isFilterFlag are the state these paths share.
 */
package com.zenreren.cpbase.teachinfo.stuscore.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.utils.common.DateUtils;
import com.zenreren.cpbase.teachinfo.stuscore.adapter.ResultListAdapter;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.zenreren.cpbase.teachinfo.stuscore.bean.ItemSubject;
import com.zenreren.cpbase.teachinfo.stuscore.bean.ItemSys;
import com.zenreren.cpbase.teachinfo.stuscore.bean.ItemTerm;
import com.zenreren.cpbase.teachinfo.stuscore.bean.ListItem;
import com.zenreren.cpbase.teachinfo.stuscore.utils.PwDatePick;
import com.zenreren.cpbase.teachinfo.stuscore.utils.StringUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.BrLayout;
import com.zenreren.cpbase.view.ProDialog;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles the clicks of the three filter tabs itself; list taps, pulls and popup item picks go to
 * the inner listener classes below.
 */
public class ResultListPageActivity extends ScoreBaseActivity implements OnClickListener {

    /**
     * Text of the shared empty or error view; its drawable and message change with the state
     * shown.
     */
    private TextView tv_include_top_nodata;
    /**
     * Container of the empty or error view, shown in place of the list.
     */
    private RelativeLayout rl_include_top_nodata;
    /**
     * The list widget; it is hidden whenever the empty or error view is shown.
     */
    private PullToRefreshListView mRefreshListView;
    // 用来初始化各个部件的。
    private LayoutInflater mInflater;
    /**
     * Each popup is built the first time its tab is tapped and reused after that, since every
     * builder only runs while the field is null.
     */
    private PopupWindow mpwtimefilter, mpwsubjectfilter, mpwsysfilter;
    /**
     * Filter bar; it anchors the popups, and its screen position and height set where they appear
     * and how tall they are.
     */
    private LinearLayout llFilter;
    /**
     * Wraps mRefreshListView; the pull listeners and the end-of-refresh calls go through it.
     */
    private PullListView mPullListView;
    /**
     * Draws the rows held in mData.
     */
    private ResultListAdapter mrlAdapter;
    // 是否在刷新中，只能下拉或者上拉刷新
    private boolean mIsRefreshing = false;
    /**
     * mData is what the list shows and is only cleared and refilled, never reassigned; mData_Copy
     * is a snapshot of the whole cached list, taken only in showCacheData and read by cacheFilter.
     */
    private ArrayList<ListItem> mData, mData_Copy;
    /**
     * Subject options; when the server sends more than one, an entry with an empty ID is put
     * first, and an empty ID means "no subject filter" in cacheFilter.
     */
    private List<ItemSubject> mItemSubject;
    /**
     * Exam system options, built the same way as mItemSubject, with an empty-ID entry first when
     * there is more than one.
     */
    private List<ItemSys> mItemSys;
    /**
     * Term options, replaced by a new list on each load; every request reads the term at
     * lastselected_term_position.
     */
    private List<ItemTerm> mItemTerm;
    /**
     * Item count reported by the server; pull-up only asks for another page while it is larger
     * than mData.size().
     */
    private int mTotalCount = 0;
    // 页数
    private int currentPage;
    /**
     * The three positions index into mItemSubject, mItemSys and mItemTerm and start at 0, the
     * first entry of each list.
     */
    private int lastselected_subject_postion = 0;
    private int lastselected_sys_position = 0;
    private int lastselected_term_position = 0;
    /**
     * type是考试类型
     */
    private int type = Integer.MAX_VALUE;
    /**
     * 该变量用来记录是筛选操作还是上拉刷新操作。
     * 当用户作了筛选操作的时候，该变量为true；
     * 当用户执行上拉刷新操作的时候，该变量为false；
     * 其作用是当筛选操作没有数据要显示时，根据该变量来选择对应的提示出来。
     * 当进入界面的时候，系统默认执行一次查询，此时设置变量值为true。
     */
    private boolean isFilterFlag = true;
    /**
     * 用来表示是否使用的是缓存数据，因为使用缓存数据的时候，
     * 要实现筛选的功能只能用缓存中的数据进行过滤；不能向服
     * 务器发起请求（因为此时网络是出问题的）
     */
    private boolean isUseringCache = false;
    /**
     * Prefix of the cache key; the exam type is appended, so each type has its own cached
     * response.
     */
    private final String CACHE_FILE_NAME = "CACHE_SCORE_LISTPAGE";
    /**
     * Set when the first load gets error code 3.
     */
    private boolean isTokenInvalid = false;

    // 筛选

    private TextView tv_TimeFilterStartTime, tv_TimeFilterEndTime, tv_timeFilter_ok;
    /**
     * Date range sent with every page request and compared against each item's score time in
     * cacheFilter; both start from the first term's dates, cut to ten characters.
     */
    private StringBuilder sbStartTime, sbEndTime;
    // 日期控件
    private PwDatePick pw;
    /**
     * Row labels for the time popup; createTermItem compares a row's label with tips[0], tips[1]
     * and tips[2], so the array needs at least three entries.
     */
    private String[] tips;
    /**
     * Screen height in pixels, read once in initView and used to size the popups.
     */
    private int screenhei;
    /**
     * Kept so TimeChoiceListener can put the selection back on the last term row.
     */
    private BrLayout brLayoutTimeFilter;
    /**
     * One progress dialog shared by both tasks: shown in onPreExecute and cancelled in
     * onPostExecute.
     */
    private ProDialog proDialog;

    /**
     * Reads the exam type and its display name from the intent; only when both are usable does it
     * build the views and start the first load, otherwise it shows the params-failed message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuscore_resultlist_layout);
        // Sets a default title first so the bar has text even when the intent extras are unusable.
        initTitle(getResources().getString(R.string.score_listpage_title));
        Intent intent = getIntent();
        // "Type" arrives as a string extra and is converted here.
        type = StringUtil.safeToInt(intent.getStringExtra("Type"));
        String typeName = intent.getStringExtra("TypeName");
        // Runs before the branch because noDataView in the else branch needs these views.
        findView();
        if (type != Integer.MAX_VALUE && !TextUtils.isEmpty(typeName)) {
            initTitle(typeName);
            initView();
            registerListener();// 添加点击监听
            GetResultListAsync getresultlist = new GetResultListAsync();
            // Page "1" with size "10": the first page of ten items, together with the option
            // lists.
            String[] params = new String[] { ResultQuery.userid, ResultQuery.schoolId, type + "", "1", "10" };

            // GetResultListAsync only reads params[0], so the trailing "true" has no effect for
            // this task.
            getresultlist.execute(ResultQuery.address
                    + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx"
                    + WebApiUtil.getRequestPm("GetAllOptionsAndScore", params, ResultQuery.token), "true");
        } else {
            noDataView();
            tv_include_top_nodata.setText(R.string.pass_params_failed);
        }
    }

    /**
     * Repeats the first request only when the flag is set, so the ordinary onResume that follows
     * onCreate does not load twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isTokenInvalid) {
            // Cleared before the request is started, so a second error 3 has to set it again
            // before another retry.
            isTokenInvalid = false;
            GetResultListAsync getresultlist = new GetResultListAsync();
            String[] params = new String[] { ResultQuery.userid, ResultQuery.schoolId, type + "", "1", "10" };

            getresultlist.execute(ResultQuery.address
                    + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx"
                    + WebApiUtil.getRequestPm("GetAllOptionsAndScore", params, ResultQuery.token), "true");
        }

    }

    /** 初始化控件 */
    private void findView() {
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_stuscore);
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    /** 设置标题，左侧按钮关闭当前界面 */
    private void initTitle(String title) {
        setCenterTitle(title);
        setLeftEvent(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 初始化该界面的视图 */
    private void initView() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenhei = dm.heightPixels;
        tips = getResources().getStringArray(R.array.score_list_timefilter_tips);
        llFilter = (LinearLayout) findViewById(R.id.llFilter_stuscore);
        // findView already ran in onCreate; this repeat leaves the fields unchanged.
        findView();
        findViewById(R.id.tv_stuscore_subjectFilter).setOnClickListener(this);
        findViewById(R.id.tv_stuscore_TimeFilter).setOnClickListener(this);
        findViewById(R.id.tv_stuscore_SysFilter).setOnClickListener(this);
        mPullListView = new PullListView();
        // mData is created here and handed to the adapter on the next line; later code only clears
        // and refills that same list and calls notifyDataSetChanged, so it must exist before the
        // adapter is built.
        initData();
        mrlAdapter = new ResultListAdapter(this, this, mData,
                R.layout.stuscore_resultlist_adapter_list_item, type);
        // true表示加入上拉刷新,true表示加入下拉刷新
        mPullListView.setView(mRefreshListView, mrlAdapter, true, true);
    }

    /** 为该界面上的视图添加监听器 */
    private void registerListener() {
        mPullListView.setOnItemClickListener(new ListItemClickListener());
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    /**
     * Creates the empty lists and date builders; mData_Copy is not created here and stays null
     * until showCacheData fills it.
     */
    private void initData() {
        mItemSubject = new ArrayList<ItemSubject>();
        mItemSys = new ArrayList<ItemSys>();
        mItemTerm = new ArrayList<ItemTerm>();
        mData = new ArrayList<ListItem>();
        sbStartTime = new StringBuilder();
        sbEndTime = new StringBuilder();
    }

    /**
     * 创建时间过滤条件窗口
     * 
     */
    private void createTimeFilter() {
        int[] loc = new int[2];
        // Screen position of the filter bar; loc[1] is its top edge in pixels.
        llFilter.getLocationOnScreen(loc);

        if (mpwtimefilter == null) {
            // With no terms there is nothing to pick, so the popup is not built and a message is
            // shown instead.
            if (mItemTerm == null || mItemTerm.size() <= 0) {
                toast(R.string.result_list_noitermdata);
                return;
            }

            LinearLayout ll = createLL(mItemTerm.size());
            // A click on the outer layout itself closes the popup.
            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mpwtimefilter != null && mpwtimefilter.isShowing()) {
                        mpwtimefilter.dismiss();
                    }
                }
            });
            // createLL nests the views as layout, then ScrollView, then BrLayout, so child 0 of
            // each is the next level down.
            ScrollView sv = (ScrollView) ll.getChildAt(0);
            // The height fills the screen from the bottom of the filter bar down: a 1920 px screen
            // with the bar at 200 px and 100 px tall gives 1920 - 200 - 100 = 1620 px.
            mpwtimefilter = WindowUtil.createWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, screenhei - loc[1]
                    - llFilter.getHeight());

            brLayoutTimeFilter = (BrLayout) sv.getChildAt(0);
            brLayoutTimeFilter.setOnBrListener(new TimeChoiceListener());
            for (int i = 0; i < mItemTerm.size(); i++) {
                brLayoutTimeFilter.addView(createTextView(mInflater, mItemTerm.get(i).getTermName(), false));
            }
            // The first term row starts selected when the popup is built.
            brLayoutTimeFilter.getChildAt(0).setSelected(true);
            // 为时间选择器添加内容
            for (int i = 0; i < tips.length; i++) {
                // Each label row gets its starting text from getContent: index 0 the confirm
                // label, 1 and 2 the first term's start and end dates.
                brLayoutTimeFilter.addView(createTermItem(mInflater, tips[i], getContent(i)));
            }

        }
        // Placed at the top with a y offset equal to the bar's bottom edge, so it opens right
        // under the filter bar.
        mpwtimefilter.showAtLocation(llFilter, Gravity.TOP, 0, llFilter.getHeight() + loc[1]);
    }

    /**
     * 根据索引来获取相应的内容
     * 
     * @param position
     */
    private String getContent(int position) {
        String result = "";
        DateUtils dateutils = new DateUtils();
        dateutils.setSplitSign(DateUtils.SPLITSIGN_WHIPPLETREE);
        switch (position) {
        case 0: {
            result = "确定";
        }
            break;
        case 1: {
            if (mItemTerm != null && mItemTerm.size() >= 0) {
                String date = dateutils.convertTime(mItemTerm.get(0).getTermStartDate());
                if (!TextUtils.isEmpty(date)) {
                    result = date;
                } else {
                    result = StringUtil.safeSubString(mItemTerm.get(0).getTermStartDate(), 0, 10);
                }
            }
        }
            break;
        case 2: {
            if (mItemTerm != null && mItemTerm.size() >= 0) {
                String date = dateutils.convertTime(mItemTerm.get(0).getTermEndDate());
                if (!TextUtils.isEmpty(date)) {
                    result = date;
                } else {
                    result = StringUtil.safeSubString(mItemTerm.get(0).getTermEndDate(), 0, 10);
                }
            }
        }
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * 为时间选择器创建条目
     * 
     * @param mInflater
     * @param desc
     * @param content
     * @return
     */
    @TargetApi(16)
    private View createTermItem(LayoutInflater mInflater, String desc, String content) {
        View view = mInflater.inflate(R.layout.stuscore_popw_resultlist_timefilter_bottom, null);
        TextView tvdesc = (TextView) view.findViewById(R.id.tv_stuscore_timefilter_bottom_desc);
        TextView tvcontent = (TextView) view.findViewById(R.id.tv_stuscore_timeFilter_bottom_content);
        tvdesc.setText("" + desc);
        tvcontent.setText("" + content);
        if (tips[0].equals(desc)) {
            tvdesc.setTextColor(getColorSafety(R.color.color_A8A8A8));
            // View.setBackground only exists from API 16, so older devices get a plain white
            // background color instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                tvcontent.setBackground(null);
            } else {
                tvcontent.setBackgroundColor(0xffffffff);
            }
            tv_timeFilter_ok = tvcontent;
            tv_timeFilter_ok.setOnClickListener(new timeFilterListener());
        } else if (tips[1].equals(desc)) {
            tv_TimeFilterStartTime = tvcontent;
            tv_TimeFilterStartTime.setOnClickListener(new timeFilterStartTimeListener());
        } else if (tips[2].equals(desc)) {
            tv_TimeFilterEndTime = tvcontent;
            tv_TimeFilterEndTime.setOnClickListener(new timeFilterEndTimeListener());
        }
        return view;
    }

    /**
     * 显示考试类别复选框，并且滚动到上一次筛选的选项
     */
    private void showSysFilter() {
        int[] loc = new int[2];
        llFilter.getLocationOnScreen(loc);
        if (mpwsysfilter == null) {
            if (mItemSys == null || mItemSys.size() <= 0) {
                toast(R.string.result_list_nosysdata);
                return;
            }
            LinearLayout ll = createLL(mItemSys.size());
            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mpwsysfilter != null && mpwsysfilter.isShowing()) {
                        mpwsysfilter.dismiss();
                    }
                }
            });
            mpwsysfilter = WindowUtil.createWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, screenhei - loc[1]
                    - llFilter.getHeight());

            final ScrollView sv = (ScrollView) ll.getChildAt(0);
            BrLayout brLayout = (BrLayout) sv.getChildAt(0);
            brLayout.setOnBrListener(new SysChoiceListener());
            for (int i = 0; i < mItemSys.size(); i++) {
                brLayout.addView(createTextView(mInflater, mItemSys.get(i).getSysname(), false));
            }
            brLayout.getChildAt(0).setSelected(true);
            // Rows are treated as 34 dp tall, so the scroll offset is 34 dp times the last picked
            // index: at density 2.0, 68 px per row, so index 3 scrolls 204 px.
            final int scrollhei = dip2px(this, 34) * lastselected_sys_position;
            // Posted so the scroll runs after the ScrollView has been laid out; this happens only
            // when the popup is first built.
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.scrollBy(0, scrollhei);
                }
            });

        }
        mpwsysfilter.showAtLocation(llFilter, Gravity.TOP, 0, llFilter.getHeight() + loc[1]);

    }

    /**
     * 显示课程筛选
     */
    private void showCourseFilter() {
        int[] loc = new int[2];
        llFilter.getLocationOnScreen(loc);
        if (mpwsubjectfilter == null) {
            if (mItemSubject == null || mItemSubject.size() <= 0) {
                toast(R.string.result_list_nosubjectdata);
                return;
            }
            LinearLayout ll = createLL(mItemSubject.size());

            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mpwsubjectfilter != null && mpwsubjectfilter.isShowing()) {
                        mpwsubjectfilter.dismiss();
                    }
                }
            });
            mpwsubjectfilter = WindowUtil.createWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, screenhei - loc[1]
                    - llFilter.getHeight());

            final ScrollView sv = (ScrollView) ll.getChildAt(0);
            BrLayout brLayout = (BrLayout) sv.getChildAt(0);
            brLayout.setOnBrListener(new CourseChoiceListener());
            for (int i = 0; i < mItemSubject.size(); i++) {
                brLayout.addView(createTextView(mInflater, mItemSubject.get(i).getSubjectName(), false));
            }
            brLayout.getChildAt(0).setSelected(true);
            final int scrollhei = dip2px(this, 34) * lastselected_subject_postion;
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.scrollBy(0, scrollhei);
                }
            });

        }
        mpwsubjectfilter.showAtLocation(llFilter, Gravity.TOP, 0, llFilter.getHeight() + loc[1]);
    }

    /**
     * 创建文本视图
     * 
     * @param inflater
     *            初始化Layout布局
     * @param str
     *            显示到View里的内容
     * @param isSelected
     *            是否选中该按钮
     * @return
     */
    private View createTextView(LayoutInflater inflater, String str, boolean isSelected) {
        View view = inflater.inflate(R.layout.stuscore_popw_subjectnameitem, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_stuscore_resultlist_popwsubjectitem);
        textView.setText(str);
        view.setSelected(isSelected);
        return view;
    }

    /**
     * 创建筛选界面弹出的窗口
     * 
     * @param view
     *            要显示的内容
     * @param wid
     *            宽度，若为ViewGroup.LayoutParams.FILL_PARENT则填充全屏
     * @param hei
     *            高度
     * @return
     */
    public PopupWindow createWindow(View view, int wid, int hei) {
        PopupWindow pw = new PopupWindow(view, wid, hei);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(false);
        return pw;
    }

    /**
     * Builds the popup content: a full-size layout with a translucent background holding a white
     * ScrollView, which holds an empty BrLayout that the callers fill with rows. With more than
     * six options the ScrollView gets a fixed height from resources, so eight options scroll
     * inside it while six or fewer wrap their content. Returns null when llFilter has not been
     * set.
     */
    private LinearLayout createLL(int totalNum) {
        LinearLayout layout = null;
        if (llFilter != null) {
            layout = new LinearLayout(this);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(getColorSafety(R.color.color_7FB2B2B2));

            ScrollView sv = new ScrollView(this);
            if (totalNum > 6) {
                sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.teacheringclasss_coursefilter_hei)));
            } else {
                sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            sv.setBackgroundColor(Color.WHITE);
            BrLayout brLayout = new BrLayout(this);
            sv.addView(brLayout);
            layout.addView(sv);
        }
        return layout;
    }

    /** 没有数据时显示此界面 */
    private void noDataView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        mRefreshListView.setVisibility(View.GONE);
    }

    /** 获取数据失败时显示此界面 */
    private void errorView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        mRefreshListView.setVisibility(View.GONE);
    }

    /** 正常显示数据时的界面 */
    private void normalView() {
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
        // 为考虑有学校没有筛选的情况，因此把这个放在这里写
        if (!mItemSubject.isEmpty() && !mItemSys.isEmpty() && !mItemTerm.isEmpty()) {
            llFilter.setVisibility(View.VISIBLE);
        }
        mRefreshListView.setVisibility(View.VISIBLE);
    }

    /**
     * 把年月日格式化为yyyy-MM-dd
     * 
     * @param year
     * @param month
     * @param day
     * @return
     */
    private String getDealTime(int year, int month, int day) {
        StringBuilder sb = new StringBuilder("");
        sb.append(year).append("-");
        if (month < 10) {
            sb.append(0).append(month).append("-");
        } else {
            sb.append(month).append("-");
        }
        if (day < 10) {
            sb.append(0).append(day);
        } else {
            sb.append(day);
        }
        return sb.toString();
    }

    /**
     * 使用缓存中的数据，若缓存中无数据，则显示界面显示第一次进入无数据提示界面
     */
    private void showCacheData() {
        toast(R.string.score_getdata_failed_usercache);
        // Set before the file is read, so later filter picks use cacheFilter even if this read
        // fails.
        isUseringCache = true;
        BufferedReader reader = null;
        try {
            // Same key that GetResultListAsync writes with saveCacheToFile.
            File file = getCacheFile(CACHE_FILE_NAME + type);
            reader = new BufferedReader(new FileReader(file));
            JsonElement element = WebApiUtil.getResult(reader.readLine());
            JsonObject object = element.getAsJsonObject();
            int error = object.get("error").getAsInt();
            if (error == 0) {
                JsonElement jsonelement = object.get("data");
                mTotalCount = jsonelement.getAsJsonObject().get("count").getAsInt();
                JsonArray subjectarray = jsonelement.getAsJsonObject().get("itemSubject").getAsJsonArray();
                JsonArray sysarray = jsonelement.getAsJsonObject().get("itemSys").getAsJsonArray();
                JsonArray termarray = jsonelement.getAsJsonObject().get("itemTerm").getAsJsonArray();
                JsonArray array = jsonelement.getAsJsonObject().get("item").getAsJsonArray();
                // The filter bar is hidden if any of the three option arrays is missing or empty.
                boolean hideFilter = subjectarray == null || subjectarray.size() <= 0 || sysarray == null
                        || sysarray.size() <= 0 || termarray == null || termarray.size() <= 0;
                if (hideFilter) {
                    llFilter.setVisibility(View.GONE);
                }
                if (array == null | array.size() <= 0) {
                    noDataView();
                    tv_include_top_nodata.setText(R.string.score_listpage_nodata);
                } else {
                    // Shown first so normalView's check cannot leave it hidden, then hidden again
                    // below when hideFilter holds.
                    llFilter.setVisibility(View.VISIBLE);
                    normalView();
                    if (hideFilter) {
                        llFilter.setVisibility(View.GONE);
                    }
                    mData.clear();
                    List<ListItem> listitem = WebApiUtil.getArrayList(array.toString(), ListItem.class);
                    mData.addAll(listitem);

                    List<ItemSubject> tmpsubject = WebApiUtil.getArrayList(subjectarray.toString(), ItemSubject.class);
                    mItemSubject.clear();
                    // The empty-ID entry is added only when there is more than one subject; with a
                    // single subject, index 0 is that subject.
                    if (tmpsubject.size() > 1) {
                        ItemSubject subjecttmp = new ItemSubject();
                        subjecttmp.setSubjectID("");
                        subjecttmp.setSubjectName("全部");
                        mItemSubject.add(subjecttmp);
                    }
                    mItemSubject.addAll(tmpsubject);

                    List<ItemSys> listsys = WebApiUtil.getArrayList(sysarray.toString(), ItemSys.class);
                    mItemSys.clear();
                    if (listsys.size() > 1) {
                        ItemSys systmp = new ItemSys("", "全部");
                        mItemSys.add(systmp);
                    }
                    mItemSys.addAll(listsys);

                    mItemTerm = WebApiUtil.getArrayList(termarray.toString(), ItemTerm.class);
                    // 用第一个学期初始化起止时间
                    sbStartTime.delete(0, sbStartTime.length());
                    // The range starts as the first term's dates, cut to ten characters.
                    sbStartTime.append(StringUtil.safeSubString(mItemTerm.get(0).getTermStartDate(), 0, 10));
                    sbEndTime.delete(0, sbEndTime.length());
                    sbEndTime.append(StringUtil.safeSubString(mItemTerm.get(0).getTermEndDate(), 0, 10));
                    mrlAdapter.notifyDataSetChanged();
                    // ArrayList.clone is shallow: the copy holds the same ListItem objects, and
                    // later changes to mData leave it as it is.
                    mData_Copy = (ArrayList<ListItem>) mData.clone();
                }
            } else {
                normalView();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            noDataView();
            setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
            Log.e("Stuscore", String.valueOf(e.getMessage()));
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 使用缓存数据进行过滤
     */
    private void cacheFilter() {
        ArrayList<ListItem> copy = (ArrayList<ListItem>) mData_Copy.clone();
        // 课程
        if (!TextUtils.isEmpty(mItemSubject.get(lastselected_subject_postion).getSubjectID())) {
            for (int i = 0; i < copy.size(); i++) {
                if (!mItemSubject.get(lastselected_subject_postion).getSubjectID()
                        .equals(copy.get(i).getSubjectID())) {
                    // Removing at i shifts the next item down into i, so i-- makes the loop check
                    // that index again: in [A, B, C], removing A at 0 moves B to 0, and i goes to
                    // -1, then back to 0 for B.
                    copy.remove(i);
                    i--;
                }
            }
        }
        // 考试类型
        if (!TextUtils.isEmpty(mItemSys.get(lastselected_sys_position).getSysID())) {
            for (int i = 0; i < copy.size(); i++) {
                if (!mItemSys.get(lastselected_sys_position).getSysID().equals(copy.get(i).getSysID())) {
                    copy.remove(i);
                    i--;
                }
            }
        }
        // Term filter: compares the selected term with each item's term.
        if (!TextUtils.isEmpty(mItemTerm.get(lastselected_term_position).getTerm())) {
            for (int i = 0; i < copy.size(); i++) {
                if (!mItemTerm.get(lastselected_term_position).getTerm().equals(copy.get(i).getTerm())) {
                    copy.remove(i);
                    i--;
                }
            }
        }

        for (int i = 0; i < copy.size(); i++) {
            DateUtils dateutils = new DateUtils();
            try {
                Date now = dateutils.StringToDate(copy.get(i).getScoreTime());
                Date mintime = dateutils.StringToDate(sbStartTime.toString());
                Date maxtime = dateutils.StringToDate(sbEndTime.toString());
                int isBefore = now.compareTo(mintime);
                int isAfter = now.compareTo(maxtime);
                // Both bounds are inclusive: only a score time strictly before the start or
                // strictly after the end is removed.
                if (isBefore < 0 || isAfter > 0) {
                    copy.remove(i);
                    i--;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The toast only tells the user; mData is still replaced by the empty result below.
        if (copy.size() <= 0) {
            toast(R.string.score_cache_data);
        }
        
        for(int i=0;i<copy.size();i++){
            Log.e("ScoreFilter", copy.get(i).toString());
        }
        
        // mData is refilled in place rather than reassigned, so the adapter keeps drawing the same
        // list.
        mData.clear();
        mData.addAll(copy);
        mrlAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_stuscore_subjectFilter: {
            if (mpwsubjectfilter != null && mpwsubjectfilter.isShowing()) {
                if (mpwsubjectfilter.isShowing()) {
                    mpwsubjectfilter.dismiss();
                }
            } else {
                showCourseFilter();
            }
        }
            break;
        case R.id.tv_stuscore_SysFilter: {
            if (mpwsysfilter != null && mpwsysfilter.isShowing()) {
                if (mpwsysfilter.isShowing()) {
                    mpwsysfilter.dismiss();
                }
            } else {
                showSysFilter();
            }
        }
            break;
        case R.id.tv_stuscore_TimeFilter: {

            if (mpwtimefilter != null && mpwtimefilter.isShowing()) {
                if (mpwtimefilter.isShowing()) {
                    mpwtimefilter.dismiss();
                }
            } else {
                createTimeFilter();
            }

        }
            break;
        default:
            break;
        }

    }

    /** 从无网络或者加载失败点进来的重新加载数据时的操作 */
    @Override
    public void includeOnClickReLoadData(View v) {
        if (enableClickReLoad) {
            GetResultListAsync getresultlist = new GetResultListAsync();
            String[] params = new String[] { ResultQuery.userid, ResultQuery.schoolId, type + "", "1", "10" };
            getresultlist.execute(ResultQuery.address
                    + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx"
                    + WebApiUtil.getRequestPm("GetAllOptionsAndScore", params, ResultQuery.token), "true");
        }

    }

    /**
     * Loads one page for filter changes and pulls. params[0] is the request URL; params[1] "true"
     * replaces mData and resets the page counter, while "false" appends the page for load-more.
     */
    private class GetDataByPageAsync extends AsyncTask<String, Void, String> {
        private String json = null;

        // 该字段作用是当进行筛选时，之前显示的内容为空，现在筛选结果有数据，
        // 则要把之前显示为空的文本视图隐藏起来。加入它的目的在于，根据它的值
        // 是否为true，从而决定要不要执行隐藏之前显示为空的文本视图。
        private boolean isClear = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (proDialog == null) {
                proDialog = ProDialog.show(ResultListPageActivity.this);
            } else {
                proDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // With network state 0 nothing is requested and json stays null, which onPostExecute
            // handles as a network failure.
            if (NetworkStateUtil.getNetworkState() != 0) {
                json = WebApiUtil.doGet(params[0]);
            }
            if (params != null && params.length > 1) {
                // Read in doInBackground, but only used in onPostExecute, which runs after it.
                isClear = Boolean.valueOf(params[1]);
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPreExecute has always created or shown the dialog by now, so proDialog is not null
            // here.
            if (proDialog.isShowing()) {
                proDialog.cancel();
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    // 如果获取到网络上的数据，则isUserCache置为false
                    isUseringCache = false;
                    JsonElement element = WebApiUtil.getResult(result);
                    JsonObject object = element.getAsJsonObject();
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        JsonElement jsonelement = object.get("data");
                        mTotalCount = jsonelement.getAsJsonObject().get("count").getAsInt();
                        JsonArray array = jsonelement.getAsJsonObject().get("item").getAsJsonArray();
                        // An empty page means no more data after a pull, which only shows a toast
                        // and keeps the list; after a filter pick it means no match, which shows
                        // the no-data view.
                        if (array == null | array.size() <= 0) {
                            // 如果array大小为0，表示筛选后该对象没有数据
                            if (!isFilterFlag) {
                                toast(R.string.score_pulluptorefresh_nomoredata);
                            } else {
                                noDataView();
                                setReloadText(tv_include_top_nodata, R.string.score_listpage_nodata);
                            }

                        } else {
                            normalView();
                            List<ListItem> listitem = WebApiUtil.getArrayList(array.toString(), ListItem.class);
                            // A replaced list starts over at page 1; an appended page keeps the
                            // counter the pull-up listener advanced.
                            if (isClear) {
                                mData.clear();
                                currentPage = 1;
                            }
                            mData.addAll(listitem);
                            mrlAdapter.notifyDataSetChanged();
                        }
                    } else if (error == 3) {
                        toast(R.string.get_data_failed_tokeninvalid);
                        checkToken(error);
                    } else {
                        toast(R.string.score_getdatafailed);
                    }
                } catch (Exception e) {
                    if (!isFilterFlag) {
                        toast(R.string.score_getdatafailed);
                    } else {
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.data_parse_error);
                    }
                    Log.e("Stuscore", String.valueOf(e.getMessage()));
                }
            } else {
                // 网络问题时的显示界面
                if (!isClear) {
                    currentPage--;
                }
                // The error view replaces the list on a network failure, whether the request was a
                // pull or a filter pick.
                errorView();
                setReloadText(tv_include_top_nodata, R.string.network_timeout);
            }
            // Runs on every path through this method, ending the pull animation and clearing the
            // refreshing flag.
            mPullListView.setLastUpdateTime();
            mPullListView.onPullRefreshComplete();
            mIsRefreshing = false;
        }
    }

    /** 用来获取首页数据设置图标，同时显示第一页数据。包括科目，系统，时间 */
    private class GetResultListAsync extends AsyncTask<String, Void, String> {

        private String json = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (proDialog == null) {
                proDialog = ProDialog.show(ResultListPageActivity.this);
            } else {
                proDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            if (NetworkStateUtil.getNetworkState() != 0) {
                // Only params[0] is read; a missing network leaves json null, which leads to the
                // cache fallback.
                json = WebApiUtil.doGet(params[0]);
            }
            return json;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (proDialog.isShowing()) {
                proDialog.cancel();
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    // 如果获取到网络上的数据，则isUserCache置为false
                    isUseringCache = false;
                    // The response is parsed here with getResultNoDecode, while showCacheData
                    // parses the cached text with getResult.
                    JsonElement element = WebApiUtil.getResultNoDecode(result);
                    JsonObject object = element.getAsJsonObject();
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        JsonElement jsonelement = object.get("data");
                        mTotalCount = jsonelement.getAsJsonObject().get("count").getAsInt();
                        JsonArray subjectarray = jsonelement.getAsJsonObject().get("itemSubject").getAsJsonArray();
                        JsonArray sysarray = jsonelement.getAsJsonObject().get("itemSys").getAsJsonArray();
                        JsonArray termarray = jsonelement.getAsJsonObject().get("itemTerm").getAsJsonArray();
                        JsonArray array = jsonelement.getAsJsonObject().get("item").getAsJsonArray();
                        boolean hideFilter = subjectarray == null || subjectarray.size() <= 0 || sysarray == null
                                || sysarray.size() <= 0 || termarray == null || termarray.size() <= 0;
                        if (hideFilter) {
                            llFilter.setVisibility(View.GONE);
                        }
                        // No items: show the no-data view and leave the method at once, so the
                        // refresh-completion calls at the end do not run on this path.
                        if (array == null || array.size() <= 0) {
                            noDataView();
                            tv_include_top_nodata.setText(R.string.score_listpage_nodata);
                            return;
                        } else {
                            llFilter.setVisibility(View.VISIBLE);
                            // The raw response is cached only when it has items, under the same
                            // per-type key that showCacheData reads.
                            saveCacheToFile(json, CACHE_FILE_NAME + type);
                            normalView();
                            if (hideFilter) {
                                llFilter.setVisibility(View.GONE);
                            }
                            mData.clear();
                            // A successful full load restarts paging at page 1.
                            currentPage = 1;
                            List<ListItem> listitem = WebApiUtil.getArrayList(array.toString(), ListItem.class);
                            mData.addAll(listitem);

                            List<ItemSubject> tmpsubject = WebApiUtil.getArrayList(subjectarray.toString(),
                                    ItemSubject.class);
                            mItemSubject.clear();
                            if (tmpsubject.size() > 1) {
                                ItemSubject subjecttmp = new ItemSubject();
                                subjecttmp.setSubjectID("");
                                subjecttmp.setSubjectName("全部");
                                mItemSubject.add(subjecttmp);
                            }
                            // mItemSubject and mItemSys are cleared before being refilled here.
                            mItemSubject.addAll(tmpsubject);

                            List<ItemSys> listsys = WebApiUtil.getArrayList(sysarray.toString(), ItemSys.class);
                            mItemSys.clear();
                            if (listsys.size() > 1) {
                                ItemSys systmp = new ItemSys("", "全部");
                                mItemSys.add(systmp);
                            }
                            mItemSys.addAll(listsys);

                            // mItemTerm is replaced by a new list here, while the subject and
                            // system lists above are refilled in place.
                            mItemTerm = WebApiUtil.getArrayList(termarray.toString(), ItemTerm.class);
                            // 用第一个学期初始化起止时间
                            sbStartTime.delete(0, sbStartTime.length());
                            // The date range resets to the first term, cut to ten characters,
                            // matching the first row that createTimeFilter marks as selected.
                            sbStartTime.append(StringUtil.safeSubString(mItemTerm.get(0).getTermStartDate(), 0, 10));
                            sbEndTime.delete(0, sbEndTime.length());
                            sbEndTime.append(StringUtil.safeSubString(mItemTerm.get(0).getTermEndDate(), 0, 10));
                            mrlAdapter.notifyDataSetChanged();
                        }

                    } else if (error == 3) {
                        toast(R.string.get_data_failed_tokeninvalid);
                        // isTokenInvalid makes the next onResume repeat the initial request once.
                        isTokenInvalid = true;
                        checkToken(error);
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.get_data_failed_tokeninvalid,
                                R.string.onclick_to_reload_data);
                    } else {
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.score_getdatafailed, R.string.onclick_to_reload_data);
                    }
                } catch (Exception e) {
                    noDataView();
                    setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
                    Log.e("Stuscore", String.valueOf(e.getMessage()));
                }
            } else {
                // 网络问题时优先使用缓存数据
                if (isCacheExist(CACHE_FILE_NAME + type)) {
                    showCacheData();
                } else {
                    errorView();
                    setReloadText(tv_include_top_nodata, R.string.network_timeout, R.string.onclick_to_reload_data);
                }
            }
            // Completes the pull widget; the early return above skips these three lines.
            mPullListView.setLastUpdateTime();
            mPullListView.onPullRefreshComplete();
            mIsRefreshing = false;
        }
    }

    /**
     * Runs when an exam system row is picked: saves the index, closes the popup, then filters the
     * cached data or requests page 1 with every current selection and the date range.
     */
    private class SysChoiceListener implements BrLayout.OnBrListener {
        @Override
        public void onItemSelect(int index) {
            lastselected_sys_position = index;
            isFilterFlag = true;
            if (mpwsysfilter != null && mpwsysfilter.isShowing()) {
                mpwsysfilter.dismiss();
            }
            if (isUseringCache) {
                cacheFilter();
            } else {
                // Order of the page request values: user id, type, system ID, subject ID, term,
                // start, end, page, size; unlike the first load, there is no school id.
                String[] params = new String[] { ResultQuery.userid, type + "",
                        mItemSys.get(lastselected_sys_position).getSysID(),
                        mItemSubject.get(lastselected_subject_postion).getSubjectID(),
                        mItemTerm.get(lastselected_term_position).getTerm(), sbStartTime.toString(),
                        sbEndTime.toString(), "1", "10" };
                GetDataByPageAsync getresultlist = new GetDataByPageAsync();
                getresultlist.execute(ResultQuery.address
                        + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx"
                        + WebApiUtil.getRequestPm("GetScoreForPage", params, ResultQuery.token), "true");
            }
        }
    }

    /**
     * Same as SysChoiceListener, for a subject pick; the index saved is
     * lastselected_subject_postion.
     */
    private class CourseChoiceListener implements BrLayout.OnBrListener {
        @Override
        public void onItemSelect(int index) {
            lastselected_subject_postion = index;
            isFilterFlag = true;
            if (mpwsubjectfilter != null && mpwsubjectfilter.isShowing()) {
                mpwsubjectfilter.dismiss();
            }
            if (isUseringCache) {
                cacheFilter();
            } else {
                String[] params = new String[] { ResultQuery.userid, type + "",
                        mItemSys.get(lastselected_sys_position).getSysID(),
                        mItemSubject.get(lastselected_subject_postion).getSubjectID(),
                        mItemTerm.get(lastselected_term_position).getTerm(), sbStartTime.toString(),
                        sbEndTime.toString(), "1", "10" };
                GetDataByPageAsync getresultlist = new GetDataByPageAsync();
                getresultlist.execute(ResultQuery.address
                        + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx"
                        + WebApiUtil.getRequestPm("GetScoreForPage", params, ResultQuery.token), "true");
            }
        }
    }

    /**
     * Handles a tap in the time popup. A term row only fills the start and end fields with that
     * term's dates and saves its index; nothing is queried until the confirm row is tapped.
     */
    private class TimeChoiceListener implements BrLayout.OnBrListener {
        @Override
        public void onItemSelect(int index) {
            // Children below mItemTerm.size() are term rows; a higher index is one of the label
            // rows added after them.
            if (mItemTerm != null && index < mItemTerm.size()) {
                DateUtils dateutils = new DateUtils();
                dateutils.setSplitSign(DateUtils.SPLITSIGN_WHIPPLETREE);
                String startTime = dateutils.convertTime(mItemTerm.get(index).getTermStartDate());
                String endTime = dateutils.convertTime(mItemTerm.get(index).getTermEndDate());
                // If DateUtils cannot format the date, the raw date string is shown as is.
                if (!TextUtils.isEmpty(startTime)) {
                    tv_TimeFilterStartTime.setText(startTime);
                } else {
                    tv_TimeFilterStartTime.setText(mItemTerm.get(index).getTermStartDate());
                }
                if (!TextUtils.isEmpty(endTime)) {
                    tv_TimeFilterEndTime.setText(endTime);
                } else {
                    tv_TimeFilterEndTime.setText(mItemTerm.get(index).getTermEndDate());
                }
                // 保存下此刻选中的学期位置
                lastselected_term_position = index;
            } else {
                // 点中的不是学期条目时，恢复上次选中的学期
                brLayoutTimeFilter.getChildAt(lastselected_term_position).setSelected(true);
            }
        }

    }

    /**
     * Confirm row of the time popup: closes it and, if both fields have text, copies them into the
     * date range and filters the cache or requests page 1 with all selections. If either field is
     * empty, only a message is shown.
     */
    private class timeFilterListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (mpwtimefilter != null && mpwtimefilter.isShowing()) {
                mpwtimefilter.dismiss();
            }
            if (TextUtils.isEmpty(tv_TimeFilterStartTime.getText().toString())
                    || TextUtils.isEmpty(tv_TimeFilterEndTime.getText().toString())) {
                toast(R.string.result_list_timeillegal);
            } else {
                isFilterFlag = true;
                sbStartTime.delete(0, sbStartTime.length());
                sbStartTime.append(tv_TimeFilterStartTime.getText().toString());
                sbEndTime.delete(0, sbEndTime.length());
                sbEndTime.append(tv_TimeFilterEndTime.getText().toString());
                if (isUseringCache) {
                    cacheFilter();
                } else {
                    String[] params = new String[] { ResultQuery.userid, type + "",
                            mItemSys.get(lastselected_sys_position).getSysID(),
                            mItemSubject.get(lastselected_subject_postion).getSubjectID(),
                            mItemTerm.get(lastselected_term_position).getTerm(), sbStartTime.toString(),
                            sbEndTime.toString(), "1", "10" };
                    GetDataByPageAsync getresultlist = new GetDataByPageAsync();
                    getresultlist.execute(ResultQuery.address
                            + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx"
                            + WebApiUtil.getRequestPm("GetScoreForPage", params, ResultQuery.token), "true");
                }
            }
        }
    }

    /**
     * Opens the shared date picker with the current start and end texts, 250 dp tall under the
     * filter bar; the confirmed date is written into the start field as yyyy-MM-dd via
     * getDealTime.
     */
    private class timeFilterStartTimeListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (pw == null) {
                pw = new PwDatePick();
            }
            pw.showpopWindow(llFilter, screenhei, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(v.getContext(), 250),
                    tv_TimeFilterStartTime.getText().toString(), tv_TimeFilterEndTime.getText().toString(),
                    new PwDatePick.onDateListener() {
                        @Override
                        public void confirm(int year, int month, int dayOfMonth) {
                            tv_TimeFilterStartTime.setText(getDealTime(year, month, dayOfMonth));
                        }
                    }, false);

        }
    }

    /**
     * Same as the start listener but writes the end field, and passes true as the picker's last
     * argument where the start listener passes false.
     */
    private class timeFilterEndTimeListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (pw == null) {
                pw = new PwDatePick();
            }
            pw.showpopWindow(llFilter, screenhei, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(v.getContext(), 250),
                    tv_TimeFilterStartTime.getText().toString(), tv_TimeFilterEndTime.getText().toString(),
                    new PwDatePick.onDateListener() {

                        @Override
                        public void confirm(int year, int month, int dayOfMonth) {
                            tv_TimeFilterEndTime.setText(getDealTime(year, month, dayOfMonth));
                        }
                    }, true);

        }
    }

    /**
     * Pull handlers; mIsRefreshing stops a second pull while one is running, and isFilterFlag
     * false makes an empty page a toast instead of the no-data view.
     */
    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                // 如果不在刷新中才刷新数据。
                mIsRefreshing = true;
                isFilterFlag = false;
                // Each empty option list is sent as "" instead of being indexed, so a pull works
                // even when the first load brought no options.
                String[] params = new String[] { ResultQuery.userid, type + "",
                        mItemSys.isEmpty() ? "" : mItemSys.get(lastselected_sys_position).getSysID(),
                        mItemSubject.isEmpty() ? "" : mItemSubject.get(lastselected_subject_postion).getSubjectID(),
                        mItemTerm.isEmpty() ? "" : mItemTerm.get(lastselected_term_position).getTerm(),
                        sbStartTime.toString(),
                        sbEndTime.toString(), "1", "10" };
                GetDataByPageAsync getresultlist = new GetDataByPageAsync();
                getresultlist.execute(ResultQuery.address
                        + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx"
                        + WebApiUtil.getRequestPm("GetScoreForPage", params, ResultQuery.token), "true");
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                isFilterFlag = false;
                // 加载更多
                mIsRefreshing = true;
                if (mTotalCount > mData.size()) {
                    // currentPage is incremented before the request is built, and set back if that
                    // request fails on the network. Pull-down and filter changes send page "1", and
                    // a replaced list sets this counter back to 1.
                    String[] params = new String[] { ResultQuery.userid, type + "",
                            mItemSys.isEmpty() ? "" : mItemSys.get(lastselected_sys_position).getSysID(),
                            mItemSubject.isEmpty() ? "" : mItemSubject.get(lastselected_subject_postion).getSubjectID(),
                            mItemTerm.isEmpty() ? "" : mItemTerm.get(lastselected_term_position).getTerm(),
                            sbStartTime.toString(),
                            sbEndTime.toString(), ++currentPage + "", "10" };
                    GetDataByPageAsync getresultlist = new GetDataByPageAsync();
                    getresultlist.execute(ResultQuery.address
                            + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx"
                            + WebApiUtil.getRequestPm("GetScoreForPage", params, ResultQuery.token), "false");
                    mPullListView.setLastUpdateTime();
                } else {
                    toast(R.string.score_pulluptorefresh_nomoredata);
                }
                // These run right after the task starts, not when it finishes; GetDataByPageAsync
                // makes the same calls again in onPostExecute.
                mPullListView.onPullRefreshComplete();
                mIsRefreshing = false;
            }
        }
    }

    /**
     * Opens the detail screen for the tapped row, using position directly as an index into mData.
     */
    private class ListItemClickListener implements OnListItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ResultDetailsActivity.class);

            // "SysId" carries the exam type as an int, and "ItemTime" the selected term.
            intent.putExtra("SysId", type);
            intent.putExtra("ID", mData.get(position).getScoreID());
            intent.putExtra("ItemTime", mItemTerm.get(lastselected_term_position).getTerm());

            // Prefers the item's own score name; otherwise the selected exam system's name, but
            // not for index 0, which is the empty-ID entry when there is more than one system.
            if (!TextUtils.isEmpty(mData.get(position).getScoreName())) {
                intent.putExtra("SysName", mData.get(position).getScoreName());
            } else if (lastselected_sys_position != Integer.MAX_VALUE && lastselected_sys_position != 0) {
                intent.putExtra("SysName", mItemSys.get(lastselected_sys_position).getSysname());
            }

            startActivity(intent);
        }
    }

    /**
     * Converts dp to px with the screen density, adding 0.5 before truncating to round to the
     * nearest pixel: 34 dp at density 1.33 gives 45.22 + 0.5 = 45.72, which becomes 45.
     */
    @SuppressWarnings("deprecation")
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
