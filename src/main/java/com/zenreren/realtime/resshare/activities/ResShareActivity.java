/*
 * Shows a group's shared files as a paged, pull-to-refresh list and lets the user filter, sort,
 * pick a type, download, report, block or delete them. Every list load starts from the current
 * filter, type, sort and page fields and goes to the resource service either through GetResInfo
 * (all types, which also returns space totals and the caller's power and feeds the local cache) or
 * through GetResInfoByType; both merge the reply into mDatas and end in initData. Download states
 * are reconciled with a DbUtils table and with the files in the local share folder, where state 3
 * marks a file whose length matches its reported size. The cached list is keyed by a
 * comma-terminated id string in preferences, written by dbSaveRes and read back by dbGetRes at
 * startup. mIsRefreshing keeps pull gestures from overlapping, and mIsActivityDestroy keeps the
 * operation task away from the screen after destruction.
 */
package com.zenreren.realtime.resshare.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.resshare.adapter.ResShareAdapter;
import com.zenreren.realtime.resshare.adapter.ResShareAdapter.ViewHolder;
import com.zenreren.realtime.resshare.bean.RSDetailBean;
import com.zenreren.realtime.resshare.bean.ResBean;
import com.zenreren.realtime.resshare.bean.ResultBean;
import com.zenreren.realtime.resshare.bean.ResultBean.Result;
import com.zenreren.realtime.utils.AddressUtil;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.OpenFileUtil;
import com.zenreren.realtime.utils.WebApiUtil;
import com.zenreren.realtime.utils.WindowUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.EmptyLayout;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnListItemLongClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源分享详情页面
 */
public class ResShareActivity extends BaseActivity implements OnClickListener {

    /**
     * ExtraString 群组Id
     */
    public static final String FLAG_CROWD_ID = "crowdID";
    /**
     * 获取群组的资源信息的API方法
     */
    public static final String GET_RES_METHOD = "GetResInfo";

    /**
     * Service method sent by netClassifacationDetailData; its reply carries the per-type counts
     * shown in the type picker and the space totals shown in the statistics label.
     */
    public static final String GET_RES_STATISTIC_INFO = "GetResStatisticInfo";

    /**
     * Method for list pages limited to one resource type, used by netGetResinfoByType; unlike
     * GetResInfo its data field is the plain resource array.
     */
    public static final String GET_RESINFO_BYTYPE = "GetResInfoByType";
    /**
     * Report method; operateRes puts it straight into a hand-built query string with params
     * resID|codes|text.
     */
    public static final String PROSECUTE_RES = "ProsecuteRes";
    /**
     * Delete method; operateRes falls back to it for any operation label other than the report or
     * download label.
     */
    public static final String DELETE_RES = "DeleteRes";
    /**
     * Used by netForbidenData; the same call both blocks and unblocks, and the client flips
     * DownloadType itself after a successful reply.
     */
    public static final String FORBID_RESDOWN = "ForbidResDown";
    /**
     * Sent by operateRes when the label is the download string, with only the resource id as
     * params.
     */
    public static final String UPDATE_DOWNCOUNT = "UpdateDownCount";

    /**
     * 上拉刷新下拉加载更多
     */
    private PullListView mPullListView = null;

    /**
     * 资源分享列表适配器
     */
    private ResShareAdapter adapter;
    private boolean mIsFirstLoad = true;
    /** 标签：记录当前应该加载的页码 */
    private int currentIndex = 1;

    /** 排序popupWindow */
    private PopupWindow sortWindow;
    /** 分类详情popupWindow */
    private PopupWindow mClassificationPop;

    /** 下拉刷新标识 */
    private boolean mIsRefreshing = false;
    /** textView 以下是分类详情的dialog的*/
    private TextView moviesTV, musicTV, pictureTV, docTV, otherTV, allTV;
    /** 地址与token和群Id */
    private String mGroupID, mBaseUrl = null, mToken = null;
    /** 群类型 */
    private String mGroupType;
    /** 资源列表 */
    private ArrayList<ResBean> mDatas;
    /** 数据库中取出的资源列表 */
    private List<ResBean> mDBDatas;
    /** dbUtils */
    private DbUtils dbUtils;

    /**
     * One progress dialog shared by every request here: created on first use, re-shown afterwards,
     * and cancelled at the start of each success and fail callback.
     */
    private ProDialog mProDialog;
    /** 是否为群主，false为成员，默认为成员 */
    private boolean isMaster = false;

    /**
     * This activity's own preferences; only the "subKey" entry is used, holding the cached
     * resource ids, each followed by a comma.
     */
    private SharedPreferences preferences;

    /**
     * Resource id to bean for the latest GetResInfo page; dbSaveRes persists exactly these entries
     * and dbGetRes refills it at startup.
     */
    private HashMap<String, ResBean> subMap;
    /**
     * Builds request params and runs the GET calls to the resource service for every request
     * except those built by operateRes.
     */
    private NetUtils netUtils;

    /** 标题 中间正下方的textView */
    private TextView tvCenterBelow;
    /** 统计信息 */
    private TextView mStatistics;
    /** 排序 */
    private TextView mSort;
    /** toobar上的布局 */
    private LinearLayout titleLinearLayout;
    /** 空页面 */
    private EmptyLayout mEmptyLayout;
    /** 自己的身份 */
    private String Power = null;
    /** 使用状态 */
    private String UseState = null;
    /** 资源的总大小 */
    private double TotalSpace = 0;
    /** 资源的已使用大小 */
    private double UseSpace = 0;
    /** 群名称 */
    private String crowdName;
    /** activity是否销毁的标识，true为销毁 */
    private boolean mIsActivityDestroy;
    /** 文件Http路径 */
    private String mHttpPath;

//----------------------筛选顶部三个View----------------------------------------------
    /** 全部 */
    private LinearLayout allLinearLayout;
    /** 我分享的 */
    private LinearLayout selfLinearLayout;
    /** 被举报的 */
    private LinearLayout reportLinearLayout;
    /** 全部图片 */
    private ImageView alliv;
    /** 我分享的图片 */
    private ImageView selfiv;
    /** 被举报的图片 */
    private ImageView reportiv;
    /** 全部text */
    private TextView alltv;
    /** 我分享的text */
    private TextView selftv;
    /** 被举报的text */
    private TextView reporttv;
    /** 举报对话框 */
    private AlertDialog mJBDialog;

    //----------------------排序Const----------------------------------------------

    private final String UPDATE_TIME = "UploadTime";
    /**
     * These column names and the ASC/DESC words below are the sort field and direction sent as the
     * last two params of each list request.
     */
    private final String RES_NAME = "ResName";
    private final String RES_SIZE = "ResSize";
    private final String ASC = "ASC";
    private final String DESC = "DESC";

    /**
     * Sort codes stored in mCurrentSort; getResData and netGetResinfoByType map each to a field
     * and direction, e.g. RES_SIZE_DOWN gives ResSize DESC, and any other value gives UploadTime
     * DESC.
     */
    private final int UPDATE_TIME_UP = 1;
    private final int UPDATE_TIME_DOWN = 2;
    private final int RES_NAME_DOWN = 3;
    private final int RES_NAME_UP = 4;
    private final int RES_SIZE_DOWN = 5;
    private final int RES_SIZE_UP = 6;

    /** 当前的排序方式 */
    private int mCurrentSort = UPDATE_TIME_UP;

    //----------------------筛选Const----------------------------------------------
    private final int ALL = 0;
    /**
     * Filter codes are sent as the third request param as their decimal value, e.g. ONLY_SELF as
     * "1"; ONLY_REPORT can be chosen only when isMaster is set.
     */
    private final int ONLY_SELF = 1;
    private final int ONLY_REPORT = 2;

    /** 当前的筛选方式 */
    private int mCurrentFiltrate = ALL;

    //----------------------分类资源Const----------------------------------------------

    private final int resTypeAll = 0;
    /**
     * Type codes are sent to GetResInfoByType and compared with the ResType values of the
     * statistics reply; parseJsonObject maps an unreadable ResType to "5", the Other code.
     */
    private final int resTypeDoc = 1;
    private final int resTypeMove = 2;
    private final int resTypeMusic = 3;
    private final int resTypeImage = 4;
    private final int resTypeOther = 5;

    /** 当前的资源分类 */
    private int mCurrentResType = resTypeAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realtime_resshare_activity_layout);
        // init must come first because it creates the collections, database handle and list view
        // that registListener and getData use.
        init();
        registListener();
        // The first load shows the progress dialog and asks for page 1 with the default sort,
        // UploadTime ASC, and the ALL filter.
        getData();
    }

    /**
     * 获取请求或读取本地数据
     * 
     */
    private void getData() {
        // A failed cache read is only logged; the list then loads from the server with no cached
        // download states.
        try {
            dbGetRes();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Always starts from page 1, since the reply clears mDatas only when currentIndex is 1.
        currentIndex = 1;
        if (subMap == null || subMap.isEmpty()) {
            getResData(true);
        } else {
            // subKey holds ids each followed by a comma, so "A,B," becomes ["A","B"] once the last
            // comma is cut; the beans are copied into mDBDatas so getResData can take their
            // download state. An id dbGetRes did not find gives null here, which getResData skips.
            String key = preferences.getString("subKey", "");
            String[] keys = key.substring(0, key.length() - 1).split(",");
            for (int i = 0; i < keys.length; i++) {
                mDBDatas.add(subMap.get(keys[i]));
            }
            // Both branches end in the same page-1 request; the only difference is whether
            // mDBDatas was filled first.
            getResData(true);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Group id, group type, power code and group name come from the launching intent; Power is
        // later replaced by the value GetResInfo returns.
        mGroupID = getIntent().getStringExtra(FLAG_CROWD_ID);
        mGroupType = getIntent().getStringExtra("GroupType");
        Power = getIntent().getStringExtra("Power");
        crowdName = getIntent().getStringExtra("CrowdName");
        subMap = new HashMap<String, ResBean>();
        netUtils = new NetUtils();
        mPullListView = new PullListView();
        // getPreferences gives the activity-private preferences used for the cached id list.
        preferences = getPreferences(MODE_PRIVATE);
        mBaseUrl = ChatManager.getInstance().getAddress();
        mToken = ChatManager.getInstance().getToken();
        // Without a group id the toolbar, list and database are not set up and the activity is
        // finished.
        if (TextUtils.isEmpty(mGroupID)) {
            finish();
        } else {
            setLeftEvent(this);
            TextView tvCenter = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
            titleLinearLayout = (LinearLayout) toolbar.findViewById(R.id.titleLinearLayout);
            tvCenter.setVisibility(View.VISIBLE);
            tvCenter.setText(crowdName + getString(R.string.share_res));
            titleLinearLayout.setOnClickListener(this);
            tvCenterBelow = (TextView) toolbar.findViewById(R.id.tvActionBarCenterBelow);
            tvCenterBelow.setVisibility(View.VISIBLE);
            tvCenterBelow.setText("全部");
            AutoBgImageView filtrate = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
            filtrate.setVisibility(View.VISIBLE);
            filtrate.setImageResource(R.drawable.resshare_filtrate_icon);
            filtrate.setOnClickListener(this);
            mEmptyLayout = this.getEmptyLayout();
            // 给空页面设置按钮距离屏幕底部的高度，
            int iconWidth = getResources().getDimensionPixelSize(R.dimen.resshare_detail_icon_wid);
            int btnHeight = getResources().getDimensionPixelSize(R.dimen.resshare_btn_height);
            mEmptyLayout.setShouldSubHeight(iconWidth + btnHeight);
            PullToRefreshListView refreshListview = (PullToRefreshListView) findViewById(R.id.pulllistview);
            mSort = (TextView) findViewById(R.id.sort);
            mStatistics = (TextView) findViewById(R.id.statistics);
            mSort.setOnClickListener(this);
            mStatistics.setOnClickListener(this);
            mDatas = new ArrayList<ResBean>();
            mDBDatas = new ArrayList<ResBean>();
            dbUtils = DbUtils.create(this, ChatManager.getInstance().getDbName());
            // Power "1" or "2" sets isMaster, which picks the owner menu on long press and shows
            // the reported filter; it is computed once here and not recomputed when the server
            // returns a new power.
            if ("1".equals(Power) || "2".equals(Power)) {
                isMaster = true;
            }
            // The adapter shares mDatas and dbUtils with this activity, so changes to the list
            // show after notifyDataSetChanged.
            adapter = new ResShareAdapter(this, mDatas, dbUtils);
            // 设置适配器
            mPullListView.setView(refreshListview, null, getEmptyHeadView(), adapter, true, true);
            mPullListView.getListView().setDivider(null);
            // When ChatManager has no HTTP address yet, a background thread fetches it; until it
            // finishes, download shows the path-failure toast.
            if (TextUtils.isEmpty(ChatManager.getInstance().getHttpAddress())) {
                new NetGetHttpResPath().start();
            }
            else{
                mHttpPath = ChatManager.getInstance().getHttpAddress();
            }
        }
    }

    /**
     * 获取资源文件Http路径的线程
     *
     */
    private class NetGetHttpResPath extends Thread {
        @Override
        public void run() {
            super.run();
            // Written on this background thread and read on the UI thread by download and
            // CreateDownloadUrlParmas; a null or empty value makes download refuse to start.
            mHttpPath = AddressUtil.getHttpServerPath();
        }
    }

    /**
     * 给各个控件添加监听事件
     */
    private void registListener() {
        // Pull gestures page the list, long press opens the resource menu, and a tap opens a
        // downloaded file.
        mPullListView.setOnRefreshListener(new PullRefreshListener());
        mPullListView.setOnItemLongClickListener(new LongClickItemListener());
        mPullListView.setOnItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond mDatas.size() are ignored, so taps on rows outside the
                // data do nothing.
                if (position < mDatas.size()) {
                    // State 3 means downloaded and size-checked; any other state only shows a
                    // not-downloaded toast, and even in state 3 the file is opened only if it is
                    // still on disk.
                    if (3 != mDatas.get(position).getState()) {
                        toast(mDatas.get(position).getResName() + getString(R.string.share_res_dont_download));
                    }
                    else {
                        String path = getLocalpath() + mDatas.get(position).getResName();
                        File file = new File(path);
                        if (file.exists()) {
                            OpenFileUtil.openFile(ResShareActivity.this, path);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Address and token are reread on every restart because requests build URLs from these
        // cached copies.
        mBaseUrl = ChatManager.getInstance().getAddress();
        mToken = ChatManager.getInstance().getToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OperateResAsyncTask reads this flag in onPostExecute and skips all UI work once it is
        // set.
        mIsActivityDestroy = true;
    }

    /**
     * 跳转到资源搜索页面
     */
    public void search(View v) {
        // Passes the group id, type, power and use state, the last two as last received from
        // GetResInfo, or null before the first reply.
        Intent intent = new Intent();
        intent.setClass(this, ResShareSearchActivity.class);
        intent.putExtra("crowdID", mGroupID);
        intent.putExtra("GroupType", mGroupType);
        intent.putExtra("Power", Power);
        intent.putExtra("UseState", UseState);
        startActivity(intent);
    }

    /**
     * 创建群主对某个资源的操作（禁止，取消禁止，删除）
     */
    private void showMasterMenuDialog(ResBean bean) {
        // The menu sits at the bottom of the screen and one PicDialogListener serves all its
        // buttons, holding the pressed resource.
        View view = LayoutInflater.from(this).inflate(R.layout.resshare_menu_master_layout, null);
        AlertDialog contactDialog = new AlertDialog.Builder(this).setView(view).create();
        contactDialog.getWindow().setGravity(Gravity.BOTTOM);
        PicDialogListener picClick = new PicDialogListener(contactDialog, bean);
        // DownloadType "0" shows only the unblock button; any other value shows only the block
        // button. Both call the same toggle request.
        if ("0".equals(bean.getDownloadType())) {
            view.findViewById(R.id.unForbiden).setVisibility(View.VISIBLE);
            view.findViewById(R.id.forbiden).setVisibility(View.GONE);
        }
        else {
            view.findViewById(R.id.forbiden).setVisibility(View.VISIBLE);
            view.findViewById(R.id.unForbiden).setVisibility(View.GONE);
        }
        view.findViewById(R.id.forbiden).setOnClickListener(picClick);
        view.findViewById(R.id.unForbiden).setOnClickListener(picClick);
        view.findViewById(R.id.delete).setOnClickListener(picClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        contactDialog.show();
    }

    /**
     * 创建普通成员对某个资源的操作（举报，删除）
     */
    private void showMemberMenuDialog(ResBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.resshare_menu_member_layout, null);
        AlertDialog contactDialog = new AlertDialog.Builder(this).setView(view).create();
        contactDialog.getWindow().setGravity(Gravity.BOTTOM);
        PicDialogListener picClick = new PicDialogListener(contactDialog, bean);
        // User ids are compared case-insensitively; the uploader sees only delete, others see
        // report, or the already-reported button when IsReported is "1".
        if (!bean.getUserID().toLowerCase().equals(ChatManager.getInstance().getUserID().toLowerCase())) {
            view.findViewById(R.id.delete).setVisibility(View.GONE);
            if ("1".equals(bean.getIsReported())) {
                view.findViewById(R.id.impeach).setVisibility(View.GONE);
                view.findViewById(R.id.afterimpeach).setVisibility(View.VISIBLE);
            }
            else {
                view.findViewById(R.id.impeach).setVisibility(View.VISIBLE);
                view.findViewById(R.id.afterimpeach).setVisibility(View.GONE);
            }
        }
        else {
            view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.afterimpeach).setVisibility(View.GONE);
            view.findViewById(R.id.impeach).setVisibility(View.GONE);
        }
        view.findViewById(R.id.impeach).setOnClickListener(picClick);
        view.findViewById(R.id.afterimpeach).setOnClickListener(picClick);
        view.findViewById(R.id.delete).setOnClickListener(picClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        contactDialog.show();
    }

    /**
     * 资源操作和筛选对话框中按钮的监听的类
     * 
     */
    private class PicDialogListener implements OnClickListener {

        /** 弹出禁止，取消禁止对话框，删除，举报对话框 */
        private AlertDialog diaialog;
        /**
         * The pressed resource; null when the listener serves the filter dialog, whose buttons
         * never read it.
         */
        private ResBean bean;

        public PicDialogListener(AlertDialog picDialog, ResBean bean) {
            this.diaialog = picDialog;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Cancel has no branch of its own and only reaches the dismiss at the end.
            int id1 = v.getId();
            // Block and unblock send the same request; netForbidenData flips DownloadType after a
            // successful reply.
            if (id1 == R.id.forbiden) {
                netForbidenData(bean);

            }
            else if (id1 == R.id.unForbiden) {
                netForbidenData(bean);

            }
            else if (id1 == R.id.delete) {
                // Deletion is confirmed in a system dialog before operateRes sends it.
                createDeleteDialog(R.string.share_operate_sure_delete_res, bean);

            }
            else if (id1 == R.id.impeach) {
                // Opens the report form; the server call happens only when its confirm button is
                // pressed.
                showReportDialog(bean);

            }
            else if (id1 == R.id.afterimpeach) {
                toast("您已举报过该资料，不能重复举报！");

            }
            else if (id1 == R.id.allLinearLayout) {
                // The chosen row gets the filled background, white text and check icon; the other
                // two get the outlined look with blue text. The same pattern repeats for each
                // filter.
                allLinearLayout.setBackgroundResource(R.drawable.resshare_radiogroup_selected_bg);
                alltv.setTextColor(Color.parseColor("#ffffff"));
                alliv.setVisibility(View.VISIBLE);
                selfLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                selftv.setTextColor(Color.parseColor("#2884ec"));
                selfiv.setVisibility(View.GONE);
                reportLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                reporttv.setTextColor(Color.parseColor("#2884ec"));
                reportiv.setVisibility(View.GONE);
                mCurrentFiltrate = ALL;
                // Changing the filter restarts at page 1 and reloads with the current type,
                // through GetResInfo for all types or GetResInfoByType otherwise.
                currentIndex = 1;
                if (mCurrentResType == resTypeAll) {
                    getResData(true);
                }else {
                    netGetResinfoByType(true);
                }

            }
            else if (id1 == R.id.selfLinearLayout) {
                allLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                alltv.setTextColor(Color.parseColor("#2884ec"));
                alliv.setVisibility(View.GONE);
                selfLinearLayout.setBackgroundResource(R.drawable.resshare_radiogroup_selected_bg);
                selftv.setTextColor(Color.parseColor("#ffffff"));
                selfiv.setVisibility(View.VISIBLE);
                reportLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                reporttv.setTextColor(Color.parseColor("#2884ec"));
                reportiv.setVisibility(View.GONE);
                mCurrentFiltrate = ONLY_SELF;
                currentIndex = 1;
                if (mCurrentResType == resTypeAll) {
                    getResData(true);
                }else {
                    netGetResinfoByType(true);
                }

            }
            else if (id1 == R.id.impeachedLinearLayout) {
                allLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                alltv.setTextColor(Color.parseColor("#2884ec"));
                alliv.setVisibility(View.GONE);
                selfLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                selftv.setTextColor(Color.parseColor("#2884ec"));
                selfiv.setVisibility(View.GONE);
                reportLinearLayout.setBackgroundResource(R.drawable.resshare_radiogroup_selected_bg);
                reporttv.setTextColor(Color.parseColor("#ffffff"));
                reportiv.setVisibility(View.VISIBLE);
                mCurrentFiltrate = ONLY_REPORT;
                currentIndex = 1;
                if (mCurrentResType == resTypeAll) {
                    getResData(true);
                }else {
                    netGetResinfoByType(true);
                }

            }
            // Runs for every button, so each choice also closes the dialog that holds it.
            diaialog.dismiss();
        }
    }


    /**
     * 创建筛选的dialog
     */
    private void showFiltrateMenuDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.resshare_menu_filtrate_layout, null);
        AlertDialog contactDialog = new AlertDialog.Builder(this).setView(view).create();
        contactDialog.getWindow().setGravity(Gravity.BOTTOM);
        // No resource is involved here, so the listener gets a null bean.
        PicDialogListener picClick = new PicDialogListener(contactDialog, null);
        // Only when isMaster is set can the reported filter be picked.
        if (isMaster) {
            view.findViewById(R.id.impeachedLinearLayout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.impeachedLinearLayout).setVisibility(View.GONE);
        }
        // These views are stored in fields because PicDialogListener restyles them on click; each
        // opening replaces them with the new dialog's views.
        allLinearLayout = (LinearLayout) view.findViewById(R.id.allLinearLayout);
        selfLinearLayout = (LinearLayout) view.findViewById(R.id.selfLinearLayout);
        reportLinearLayout = (LinearLayout) view.findViewById(R.id.impeachedLinearLayout);
        alliv = (ImageView) view.findViewById(R.id.alliv);
        selfiv = (ImageView) view.findViewById(R.id.selfiv);
        reportiv = (ImageView) view.findViewById(R.id.impeachediv);
        alltv = (TextView) view.findViewById(R.id.alltv);
        selftv = (TextView) view.findViewById(R.id.selftv);
        reporttv = (TextView) view.findViewById(R.id.impeachedtv);
        // Marks the current filter on opening; the default branch styles ALL for any unexpected
        // value.
        switch (mCurrentFiltrate) {
            case ALL:
                allLinearLayout.setBackgroundResource(R.drawable.resshare_radiogroup_selected_bg);
                alltv.setTextColor(Color.parseColor("#ffffff"));
                alliv.setVisibility(View.VISIBLE);
                selfLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                selftv.setTextColor(Color.parseColor("#2884ec"));
                selfiv.setVisibility(View.GONE);
                reportLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                reporttv.setTextColor(Color.parseColor("#2884ec"));
                reportiv.setVisibility(View.GONE);
                break;

            case ONLY_SELF:
                allLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                alltv.setTextColor(Color.parseColor("#2884ec"));
                alliv.setVisibility(View.GONE);
                selfLinearLayout.setBackgroundResource(R.drawable.resshare_radiogroup_selected_bg);
                selftv.setTextColor(Color.parseColor("#ffffff"));
                selfiv.setVisibility(View.VISIBLE);
                reportLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                reporttv.setTextColor(Color.parseColor("#2884ec"));
                reportiv.setVisibility(View.GONE);
                break;

            case ONLY_REPORT:
                allLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                alltv.setTextColor(Color.parseColor("#2884ec"));
                alliv.setVisibility(View.GONE);
                selfLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                selftv.setTextColor(Color.parseColor("#2884ec"));
                selfiv.setVisibility(View.GONE);
                reportLinearLayout.setBackgroundResource(R.drawable.resshare_radiogroup_selected_bg);
                reporttv.setTextColor(Color.parseColor("#ffffff"));
                reportiv.setVisibility(View.VISIBLE);
                break;

            default:
                allLinearLayout.setBackgroundResource(R.drawable.resshare_radiogroup_selected_bg);
                alltv.setTextColor(Color.parseColor("#ffffff"));
                alliv.setVisibility(View.VISIBLE);
                selfLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                selftv.setTextColor(Color.parseColor("#2884ec"));
                selfiv.setVisibility(View.GONE);
                reportLinearLayout.setBackgroundResource(R.drawable.resshare_pop_window_item_shape);
                reporttv.setTextColor(Color.parseColor("#2884ec"));
                reportiv.setVisibility(View.GONE);
                break;
        }
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        allLinearLayout.setOnClickListener(picClick);
        selfLinearLayout.setOnClickListener(picClick);
        reportLinearLayout.setOnClickListener(picClick);
        contactDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Handles the toolbar back and filter icons, the title (type picker) and the sort and
        // statistics labels.
        int id1 = v.getId();
        if (id1 == R.id.ivActionBarLeft) {
            finish();
        }
        else if (id1 == R.id.sort) {
            showSortWindow(v);
        }
        else if (id1 == R.id.statistics) {
            // The statistics detail screen receives only the group id and group type.
            Intent intent = new Intent(this, ResShareDetailActivity.class);
            intent.putExtra("crowdID", mGroupID);
            intent.putExtra("GroupType", mGroupType);
            startActivity(intent);
        }
        else if (id1 == R.id.titleLinearLayout) {
            showClassificationPopWindow(v);

        }else if (id1 == R.id.ivActionBarRight) {
            showFiltrateMenuDialog();
        }
    }

    /** 构建排序的popupwindow */
    private void showSortWindow(View parent) {
        LayoutInflater inflater = getLayoutInflater();
        View mMenuView = inflater.inflate(R.layout.resshare_sort_layout, null);
        // A full-screen window, so a tap anywhere off the arrows reaches the root touch listener
        // below and closes it.
        sortWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout layout1 = (LinearLayout) mMenuView.findViewById(R.id.alert_layout);
        ImageView timeUpIV = (ImageView) mMenuView.findViewById(R.id.iv_uptime_sort_up);
        ImageView timeDownIV = (ImageView) mMenuView.findViewById(R.id.iv_uptime_sort_down);
        ImageView nameUpIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_up);
        ImageView nameDownIV = (ImageView) mMenuView.findViewById(R.id.iv_name_sort_down);
        ImageView sizeUpIV = (ImageView) mMenuView.findViewById(R.id.iv_size_sort_up);
        ImageView sizeDownIV = (ImageView) mMenuView.findViewById(R.id.iv_size_sort_down);
        // Only the arrow of the current sort gets a selected image; the others keep the layout's
        // default images.
        switch (mCurrentSort) {
            case UPDATE_TIME_UP:
                timeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
                break;

            case UPDATE_TIME_DOWN:
                timeDownIV.setImageResource(R.drawable.ressharesort_down_select);
                break;

            case RES_NAME_DOWN:
                nameDownIV.setImageResource(R.drawable.ressharesort_down_select);
                break;

            case RES_NAME_UP:
                nameUpIV.setImageResource(R.drawable.resshare_sort_up_select);
                break;

            case RES_SIZE_DOWN:
                sizeDownIV.setImageResource(R.drawable.ressharesort_down_select);
                break;

            case RES_SIZE_UP:
                sizeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
                break;

            default:
                timeDownIV.setImageResource(R.drawable.resshare_sort_up_select);
                break;
        }

        SortMenuClickListener listener = new SortMenuClickListener();
        sortWindow.setFocusable(true);
        sortWindow.setOutsideTouchable(true);
        sortWindow.setBackgroundDrawable(new ColorDrawable());
        layout1.setAnimation(AnimationUtils.loadAnimation(this, R.anim.resshare_sort));
        sortWindow.setAnimationStyle(R.style.PopupDownAnimation);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.resshare_sort_window_height);
        // The y offset is minus the anchor's height plus the sort window height from dimensions,
        // passed to the activity's showAsDropDown helper.
        showAsDropDown(sortWindow, parent, 0, - (parent.getHeight() + dimensionPixelSize));
        timeUpIV.setOnClickListener(listener);
        timeDownIV.setOnClickListener(listener);
        nameUpIV.setOnClickListener(listener);
        nameDownIV.setOnClickListener(listener);
        sizeUpIV.setOnClickListener(listener);
        sizeDownIV.setOnClickListener(listener);
        // Touches on the root are consumed, and lifting a finger closes the window; the arrows
        // handle their own clicks.
        mMenuView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sortWindow.dismiss();
                }
                return true;
            }
        });

    }

    /**
    * 新建classification的popWindow
    * 
    **/
    private void showClassificationPopWindow(View view) {
        View mMenuView = LayoutInflater.from(this).inflate(R.layout.resshare_classifacition_dialog, null);
        // Full-screen window shown below the title anchor.
        mClassificationPop = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mClassificationPop.setFocusable(true);
        mClassificationPop.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showAsDropDown(mClassificationPop, view, 0, 0);

        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.resshareContent);
        LinearLayout movies = (LinearLayout) mMenuView.findViewById(R.id.LLMovies);
        LinearLayout music = (LinearLayout) mMenuView.findViewById(R.id.LLMusic);
        LinearLayout picture = (LinearLayout) mMenuView.findViewById(R.id.LLPhoto);
        LinearLayout doc = (LinearLayout) mMenuView.findViewById(R.id.LLDoc);
        LinearLayout other = (LinearLayout) mMenuView.findViewById(R.id.LLOther);
        LinearLayout all = (LinearLayout) mMenuView.findViewById(R.id.LLAll);

        // The count labels are stored in fields before the statistics request starts, because
        // initDialogText writes into them from its callback.
        musicTV = (TextView) mMenuView.findViewById(R.id.TVMusic);
        moviesTV = (TextView) mMenuView.findViewById(R.id.TVMovies);
        pictureTV = (TextView) mMenuView.findViewById(R.id.TVPhoto);
        otherTV = (TextView) mMenuView.findViewById(R.id.TVOther);
        allTV = (TextView) mMenuView.findViewById(R.id.TVAll);
        docTV = (TextView) mMenuView.findViewById(R.id.TVDoc);

        ClassicClickListener listener = new ClassicClickListener();
        movies.setOnClickListener(listener);
        music.setOnClickListener(listener);
        picture.setOnClickListener(listener);
        doc.setOnClickListener(listener);
        other.setOnClickListener(listener);
        all.setOnClickListener(listener);
        // Counts are fetched again on each opening with the current filter and appear when the
        // reply arrives.
        netClassifacationDetailData();

        // Lifting a finger anywhere on the window's root closes it; type rows handle their own
        // clicks.
        mMenuView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mClassificationPop.dismiss();
                }
                return true;
            }
        });
    }

    /**
    * 
    * 举报的Dialog
    * 
    **/
    private void showReportDialog(final ResBean bean) {

        // The previous reference is dropped so the buttons below act on the dialog built in this
        // call.
        if (mJBDialog != null) {
            mJBDialog = null;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_report_layout, null);
        final ArrayList<CheckBox> list = new ArrayList<CheckBox>();
        CheckBox check1;
        CheckBox check2;
        CheckBox check3;
        CheckBox check4;
        CheckBox check5;
        final CheckBox check6;
        // The six boxes are kept in order in list, and that order decides the codes sent.
        check1 = (CheckBox) contentView.findViewById(R.id.check_box_1);
        list.add(check1);
        check2 = (CheckBox) contentView.findViewById(R.id.check_box_2);
        list.add(check2);
        check3 = (CheckBox) contentView.findViewById(R.id.check_box_3);
        list.add(check3);
        check4 = (CheckBox) contentView.findViewById(R.id.check_box_4);
        list.add(check4);
        check5 = (CheckBox) contentView.findViewById(R.id.check_box_5);
        list.add(check5);
        check6 = (CheckBox) contentView.findViewById(R.id.check_box_6);
        list.add(check6);

        final EditText rpotET = (EditText) contentView.findViewById(R.id.edit_repott);
        TextView cancel = (TextView) contentView.findViewById(R.id.tvCancel);
        TextView sure = (TextView) contentView.findViewById(R.id.tvSure);

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mJBDialog.cancel();
            }
        });
        sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                String key;
                StringBuilder sb = new StringBuilder();
                String reportString = null;
                // Boxes one to five send their position 1 to 5 and the sixth sends 9; codes are
                // joined by commas and the trailing comma is cut. With boxes 2, 4 and 6 ticked,
                // key is "2,4,9"; with none ticked it is empty.
                for (int i = 0; i < list.size(); i++) {
                    if (5 == i) {
                        if (list.get(i).isChecked()) {
                            sb.append(9 + ",");
                        }
                    }
                    else {
                        if (list.get(i).isChecked()) {
                            sb.append((i + 1) + ",");
                        }
                    }
                }
                key = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";

                // Free text is sent only with the sixth box ticked and a non-empty input,
                // URI-encoded; otherwise reportString stays null and operateRes concatenates it as
                // the text "null".
                if (check6.isChecked() && !Uri.encode(rpotET.getText().toString()).isEmpty()) {
                    reportString = Uri.encode(rpotET.getText().toString());
                }
                // The form closes as soon as the task starts; a successful report reloads page 1.
                operateRes(getString(R.string.share_operate_jubao), bean, key, reportString);
                mJBDialog.cancel();
            }
        });
        // The text field is shown only while the sixth box is ticked.
        check6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rpotET.setVisibility(View.VISIBLE);
                    rpotET.requestFocus();
                    dismissKeyBoard();
                }
                else {
                    rpotET.setVisibility(View.GONE);
                    dismissKeyBoard();
                }
            }
        });
        mJBDialog = new AlertDialog.Builder(this).setView(contentView).create();
        mJBDialog.show();
    }

    private void dismissKeyBoard() {
        // toggleSoftInput flips the keyboard with HIDE_NOT_ALWAYS rather than hiding it for a
        // given view, so the result depends on the keyboard's state at the time.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 
     * 获取本地文件路径
     * 
     * @return 路径 信息
     */
    public String getLocalpath() {
        // Callers append the resource name directly to this string, with no separator added
        // between them.
        return ChatManager.RES_SHARE_PATH;
    }

    /**
     * Loads one page of all-type resources through GetResInfo using currentIndex, the filter and
     * the sort; page 1 replaces mDatas, later pages append. It also refreshes the space totals,
     * Power and UseState, reconciles download states with the cache and the local files, and
     * rewrites the cache.
     */
    private void getResData(boolean needProdialog) {
        // Pull gestures pass false, so no dialog covers the list during a pull.
        if (needProdialog) {
            if (mProDialog == null) {
                mProDialog = ProDialog.show(this);
            }
            else {
                mProDialog.show();
            }
        }
        String sortClass;
        String sortType;
        // Maps mCurrentSort to the field and direction sent; e.g. UPDATE_TIME_UP gives UploadTime
        // ASC, and unknown codes give UploadTime DESC.
        switch (mCurrentSort) {
            case UPDATE_TIME_UP:
                sortClass = UPDATE_TIME;
                sortType = ASC;
                break;

            case UPDATE_TIME_DOWN:
                sortClass = UPDATE_TIME;
                sortType = DESC;
                break;

            case RES_NAME_DOWN:
                sortClass = RES_NAME;
                sortType = DESC;
                break;

            case RES_NAME_UP:
                sortClass = RES_NAME;
                sortType = ASC;
                break;

            case RES_SIZE_DOWN:
                sortClass = RES_SIZE;
                sortType = DESC;
                break;

            case RES_SIZE_UP:
                sortClass = RES_SIZE;
                sortType = ASC;
                break;

            default:
                sortClass = UPDATE_TIME;
                sortType = DESC;
                break;
        }
        String url = mBaseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx";
        // Params in order: group id, group type, filter code, an empty type slot, page number,
        // page size 20, sort field and direction. Page 3 with the default sort ends in "3", "20",
        // "UploadTime", "ASC".
        String[] params = {mGroupID, mGroupType, mCurrentFiltrate + "", "", currentIndex + "", "20", sortClass, sortType};
        RequestParams pm = netUtils.getParams(GET_RES_METHOD, params, mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                // Dialog, refresh flag and pull indicator are reset first so they clear even when
                // parsing fails below.
                if (mProDialog != null && mProDialog.isShowing()) {
                    mProDialog.cancel();
                }
                mIsRefreshing = false;
                mPullListView.onPullRefreshComplete();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JsonObject resultObj = (JsonObject) netUtils.getResult(response);
                        int error = resultObj.get("error").getAsInt();
                        if (error == 0) {
                            // Page 1 replaces the list; later pages append to it.
                            if (currentIndex == 1) {
                                mDatas.clear();
                            }
                            JsonObject object = resultObj.get("data").getAsJsonObject();
                            // Space totals, power and use state come with every page; Power and
                            // UseState are set before parsing so each new bean copies the fresh
                            // values.
                            TotalSpace = object.get("totalSpace").getAsDouble();
                            UseSpace = object.get("useSpace").getAsDouble();
                            Power = object.get("power").getAsString();
                            UseState = object.get("useState").getAsString();
                            JsonArray arr = object.get("List").getAsJsonArray();
                            if (arr != null && arr.size() > 0) {
                                List<ResBean> getList = new ArrayList<ResBean>();
                                for (int i = 0; i < arr.size(); i++) {
                                    JsonObject obj = arr.get(i).getAsJsonObject();
                                    getList.add(parseJsonObject(obj));
                                }
                                // subMap is cleared per page, so the cache written below holds
                                // only the latest page's resources.
                                subMap.clear();

                                for (int i = 0; i < getList.size(); i++) {
                                    ResBean bean = getList.get(i);
                                    // A cached entry with the same id passes on its download state
                                    // only while its file still exists; otherwise state 0 is
                                    // written back to the database row.
                                    for (int j = 0; j < mDBDatas.size(); j++) {
                                        if (mDBDatas.get(j) != null && bean.getResID().equals(mDBDatas.get(j).getResID())) {
                                            String Path = getLocalpath() + mDBDatas.get(j).getResName();
                                            File file = new File(Path);
                                            if (file.exists()) {
                                                bean.setState(mDBDatas.get(j).getState());
                                            }
                                            else {
                                                bean.setState(0);
                                                dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                                            }
                                        }
                                    }
                                    mDatas.add(bean);
                                    subMap.put(bean.getResID(), bean);
                                }
                                // Second pass over the whole list, earlier pages included: a file
                                // inside the local folder whose length equals ResSize is marked 3.
                                // For ResSize "2048" and a 2048-byte file the state becomes 3; a
                                // mismatch leaves the state unchanged.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    File file = new File(getLocalpath() + mDatas.get(i).getResName());
                                    if (isInLocalPath(file.getPath()) && file.exists()) {
                                        try {
                                            if (file.length() == Long.valueOf(mDatas.get(i).getResSize())) {
                                                mDatas.get(i).setState(3);
                                            }
                                        } catch (Exception e) {
                                            mDatas.get(i).setState(0);
                                            file.delete();
                                        }
                                    }
                                }
                            }
                            else {
                                // An empty page after data has loaded means the end was reached;
                                // an empty first page just falls through to the empty view.
                                if (mDatas.size() > 0) {
                                    toast(R.string.share_toast_no_more_res);
                                }
                            }
                            // dbSaveRes first deletes every ResBean row, so it runs only when this
                            // page brought at least one resource.
                            if (subMap != null && !subMap.isEmpty()) {
                                try {
                                    dbSaveRes();
                                } catch (DbException e) {

                                    e.printStackTrace();
                                }
                            }
                            // The label shows used space over total space, each formatted by
                            // formatSize, in two colors.
                            mStatistics.setText(Html.fromHtml("统计信息" + " <font color='#0aa967' size='14'>"+formatSize(UseSpace)+"</font>"+
                                    "<font color='#7f7f7f' size='14'>"+" / "+ formatSize(TotalSpace) +"</font>" ));
                        } else {
                            // Any non-zero error code goes to onTokenExpiry and the list is left
                            // as it was.
                            ChatManager.getInstance().onTokenExpiry(error);
                        }
                    } catch (Exception e) {
                        // Any parse error, including a missing field in parseJsonObject, ends here
                        // with the list as far as it was filled.
                        toast(R.string.real_sys_error);
                    }
                }
                // initData runs even for an empty response, redrawing the list or choosing the
                // empty message.
                initData();
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (mProDialog != null && mProDialog.isShowing()) {
                    mProDialog.cancel();
                }
                mIsRefreshing = false;
                mPullListView.onPullRefreshComplete();
                // No network and timeout clear the list and set the empty view to error type 2;
                // other errors toast, clear and show the filter-specific empty message through
                // initData.
                switch (error) {
                    case NetUtils.ERROR_NO_NETWORK:

                        mDatas.clear();
                        adapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(2);
                        break;

                    case NetUtils.ERROR_TIMEOUT:
                        mDatas.clear();
                        adapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(2);
                        break;

                    default:
                        toast(R.string.real_sys_error);
                        mDatas.clear();
                        initData();
                        break;
                }
            }
        });
    }

    /**
     * 当数据请求和下载完成之后对页面的处理
     */
    private void initData() {
        // With data the empty view hides and the first-run guide may appear; otherwise the empty
        // message is chosen from filter and type.
        if (mDatas.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            needShowGuidImage();
        } else {
            adapter.notifyDataSetChanged();
            // Eighteen messages cover three filters by six types; an unknown type leaves the empty
            // view as it was.
            if (mCurrentFiltrate == ALL) {
                switch (mCurrentResType) {
                    case resTypeAll:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_res);
                        break;
                    case resTypeDoc:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_res_doc);
                        break;
                    case resTypeMove:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_res_move);
                        break;
                    case resTypeMusic:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_res_music);
                        break;
                    case resTypeImage:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_res_photo);
                        break;
                    case resTypeOther:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_res_other);
                        break;
                    default:
                        break;
                }
            }
            else if (mCurrentFiltrate == ONLY_SELF) {
                switch (mCurrentResType) {
                    case resTypeAll:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_self_res);
                        break;
                    case resTypeDoc:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_self_res_doc);
                        break;
                    case resTypeMove:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_self_res_move);
                        break;
                    case resTypeMusic:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_self_res_music);
                        break;
                    case resTypeImage:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_self_res_photo);
                        break;
                    case resTypeOther:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_self_res_other);
                        break;
                    default:
                        break;
                }
            }
            else if (mCurrentFiltrate == ONLY_REPORT) {
                switch (mCurrentResType) {
                    case resTypeAll:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_report_res);
                        break;
                    case resTypeDoc:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_report_res_doc);
                        break;
                    case resTypeMove:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_report_res_move);
                        break;
                    case resTypeMusic:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_report_res_music);
                        break;
                    case resTypeImage:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_report_res_photo);
                        break;
                    case resTypeOther:
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_report_res_other);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /** 是否需要显示引导图页面 */
    private void needShowGuidImage() {
        Boolean isFirstIn = false;
        // The flag lives in a preferences file named ResShareActivity; once it is written false
        // the guide is not shown again.
        SharedPreferences pref = getSharedPreferences("ResShareActivity", MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = pref.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            // The guide is placed at the toolbar's screen position.
            showGuidPopWindow(toolbar);
            // 实例化SharedPreferences.Editor对象
            SharedPreferences.Editor editor = pref.edit();
            // 用putBoolean的方法保存数据
            editor.putBoolean("isFirstIn", false);
            // 提交当前数据
            editor.commit();
        }
    }

    /** 显示引导图 */
    private void showGuidPopWindow(View v) {
        LayoutInflater inflater = getLayoutInflater();
        View mMenuView = inflater.inflate(R.layout.guid_imageview_layout, null);
        final PopupWindow popupWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout layout1 = (LinearLayout) mMenuView.findViewById(R.id.alertLayout);
        ImageView guidIV = (ImageView) mMenuView.findViewById(R.id.guidImageView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        guidIV.setImageResource(R.drawable.resshare_guid_imageview);
        layout1.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down_xml));
        popupWindow.setAnimationStyle(R.style.PopupDownAnimation);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The window's top-left corner goes to the anchor's on-screen position.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        mMenuView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch, not only a finger lift, closes the guide.
                popupWindow.dismiss();
                return true;
            }
        });
    }

    /**
     * 将单个资源的json对象解析为ResBean
     */
    private ResBean parseJsonObject(JsonObject obj) {
        // Text fields arrive URI-encoded and are decoded, while ResID, ResSize and the counters
        // are kept as given. A missing field makes JsonObject.get return null, so the call throws
        // to the caller's catch, except ResType and UserID, which have fallbacks.
        ResBean bean = new ResBean();
        bean.setResID(obj.get("ResID").getAsString());
        bean.setResName(Uri.decode(obj.get("ResName").getAsString()));
        bean.setResSize(obj.get("ResSize").getAsString());
        bean.setUserName(Uri.decode(obj.get("UserName").getAsString()));
        bean.setUrl(Uri.decode(obj.get("Url").getAsString()));
        bean.setUploadTime(Uri.decode(obj.get("UploadTime").getAsString()));
        try {
            bean.setResType(obj.get("ResType").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
            // 无法解析时归为其他类型
            bean.setResType("5");
        }
        // Power and UseState are the screen-wide values last read from the server, copied into
        // every bean.
        bean.setPower(Power);
        bean.setUseState(UseState);
        bean.setProsecuteCount(obj.get("ProsecuteCount").getAsString());
        bean.setDownloadType(obj.get("DownloadType").getAsString());
        bean.setDownloadCount(obj.get("DownloadCount").getAsString());
        bean.setIsReported(obj.get("IsReported").getAsString());
        try {
            bean.setUserID(obj.get("UserID").getAsString());
        } catch (Exception e) {
            // A missing UserID becomes empty, so it never matches a non-empty current user id in
            // showMemberMenuDialog.
            bean.setUserID("");
        }
        return bean;
    }

    /**
     * 请求各分类资源的统计信息，显示在分类详情中
     */
    private void netClassifacationDetailData() {
        // The dialog is shown for every statistics request, with no option to skip it.
        if (mProDialog == null) {
            mProDialog = ProDialog.show(this);
        }
        else {
            mProDialog.show();
        }
        String url = mBaseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx";
        // Only group id, group type and the current filter are sent, so counts follow the filter
        // but not the sort or type.
        String[] params = {mGroupID, mGroupType, mCurrentFiltrate + ""};
        RequestParams pm = netUtils.getParams(GET_RES_STATISTIC_INFO, params, mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (mProDialog != null && mProDialog.isShowing()) {
                    mProDialog.cancel();
                }
                try {
                    // Error 0 fills the counts and returns; a non-zero code goes to onTokenExpiry
                    // and then, like a parse failure, still ends in the failure toast.
                    int error = netUtils.getResult(response).getAsJsonObject().get("error").getAsInt();
                    if (error == 0) {
                        List<RSDetailBean> list = parseDetailJson(response);
                        initDialogText(list);
                        return;
                    }
                    ChatManager.getInstance().onTokenExpiry(error);
                } catch (Exception e) {
                    // 解析失败时提示操作失败
                }
                toast(R.string.resshare_operate_fail);
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (mProDialog != null && mProDialog.isShowing()) {
                    mProDialog.cancel();
                }
                // Network failures only toast; the picker keeps its previous labels.
                if (error == NetUtils.ERROR_NO_NETWORK) {
                    toast(R.string.real_network_no_network);
                } else if (error == NetUtils.ERROR_TIMEOUT) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.resshare_operate_fail);
                }
            }
        });
    }

    /**
     * 按资源分类请求资源列表
     */
    private void netGetResinfoByType(boolean needProdialog) {
        // Same paging, sorting and download-state merge as getResData, but through
        // GetResInfoByType with the type code as the fourth param. It leaves subMap, the database
        // cache and the space label alone, and passes only error code 3 to onTokenExpiry; other
        // non-zero codes just end in initData.
        if (needProdialog) {
            if (mProDialog == null) {
                mProDialog = ProDialog.show(this);
            }
            else {
                mProDialog.show();
            }
        }
        String sortClass;
        String sortType;
        switch (mCurrentSort) {
            case UPDATE_TIME_UP:
                sortClass = UPDATE_TIME;
                sortType = ASC;
                break;

            case UPDATE_TIME_DOWN:
                sortClass = UPDATE_TIME;
                sortType = DESC;
                break;

            case RES_NAME_DOWN:
                sortClass = RES_NAME;
                sortType = DESC;
                break;

            case RES_NAME_UP:
                sortClass = RES_NAME;
                sortType = ASC;
                break;

            case RES_SIZE_DOWN:
                sortClass = RES_SIZE;
                sortType = DESC;
                break;

            case RES_SIZE_UP:
                sortClass = RES_SIZE;
                sortType = ASC;
                break;

            default:
                sortClass = UPDATE_TIME;
                sortType = DESC;
                break;
        }
        String url = mBaseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx";
        // Params as in getResData with mCurrentResType in the type slot; choosing All in the type
        // picker sends "0" here.
        String[] params = {mGroupID, mGroupType, mCurrentFiltrate + "", mCurrentResType + "", currentIndex + "", "20",
                sortClass, sortType};
        RequestParams pm = netUtils.getParams(GET_RESINFO_BYTYPE, params, mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (mProDialog != null && mProDialog.isShowing()) {
                    mProDialog.cancel();
                }
                mIsRefreshing = false;
                mPullListView.onPullRefreshComplete();
                // An empty response skips parsing and goes straight to initData.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JsonObject resultObj = (JsonObject) netUtils.getResult(response);
                        int error = resultObj.get("error").getAsInt();
                        if (error == 0) {
                            if (currentIndex == 1) {
                                mDatas.clear();
                            }
                            // Here data is the resource array itself, with no space totals or
                            // power, so Power and UseState keep their last values.
                            JsonArray arr = resultObj.get("data").getAsJsonArray();
                            if (arr != null && arr.size() > 0) {
                                List<ResBean> getList = new ArrayList<ResBean>();
                                for (int i = 0; i < arr.size(); i++) {
                                    JsonObject obj = arr.get(i).getAsJsonObject();
                                    getList.add(parseJsonObject(obj));
                                }

                                // Same per-resource merge as getResData: the cached state is used
                                // only while the file exists, else state 0 is written back.
                                for (int i = 0; i < getList.size(); i++) {
                                    ResBean bean = getList.get(i);
                                    for (int j = 0; j < mDBDatas.size(); j++) {
                                        if (mDBDatas.get(j) != null && bean.getResID().equals(mDBDatas.get(j).getResID())) {
                                            String Path = getLocalpath() + mDBDatas.get(j).getResName();
                                            File file = new File(Path);
                                            if (file.exists()) {
                                                bean.setState(mDBDatas.get(j).getState());
                                            }
                                            else {
                                                bean.setState(0);
                                                dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                                            }
                                        }
                                    }
                                    mDatas.add(bean);
                                }
                                // Same size check over the whole list: equal length marks state 3,
                                // and an unparsable size resets to 0 and deletes the file.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    File file = new File(getLocalpath() + mDatas.get(i).getResName());
                                    if (isInLocalPath(file.getPath()) && file.exists()) {
                                        try {
                                            if (file.length() == Long.valueOf(mDatas.get(i).getResSize())) {
                                                mDatas.get(i).setState(3);
                                            }
                                        } catch (Exception e) {
                                            mDatas.get(i).setState(0);
                                            file.delete();
                                        }
                                    }
                                }
                            }
                            else {
                                if (mDatas.size() > 0) {
                                    toast(R.string.share_toast_no_more_res);
                                }
                            }
                        } else if (error == 3) {
                            ChatManager.getInstance().onTokenExpiry(error);
                        }
                    } catch (Exception e) {
                        toast(R.string.real_sys_error);
                    }
                }
                initData();
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (mProDialog != null && mProDialog.isShowing()) {
                    mProDialog.cancel();
                }
                mIsRefreshing = false;
                mPullListView.onPullRefreshComplete();
                // Failure handling matches getResData: network and timeout show error type 2,
                // anything else the empty message.
                switch (error) {
                    case NetUtils.ERROR_NO_NETWORK:
                        mDatas.clear();
                        adapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(2);
                        break;

                    case NetUtils.ERROR_TIMEOUT:
                        mDatas.clear();
                        adapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(2);
                        break;

                    default:
                        toast(R.string.real_sys_error);
                        mDatas.clear();
                        initData();
                        break;
                }
            }
        });
    }

    /**
     * 将各分类的资源数量显示到分类详情中
     */
    private void initDialogText(List<RSDetailBean> list) {
        // sum counts every entry, including types with no label here; for 3 documents and 2 videos
        // the All label reads 5.
        int sum = 0;
        try {
            for (int i = 0; i < list.size(); i++) {
                RSDetailBean bean = list.get(i);
                // A non-numeric type or count throws, which stops the loop and leaves the All
                // label unchanged.
                int type = Integer.valueOf(bean.getResType());
                switch (type) {
                    case resTypeDoc:
                        docTV.setText(bean.getResTotalCount());
                        break;
                    case resTypeMove:
                        moviesTV.setText(bean.getResTotalCount());
                        break;
                    case resTypeMusic:
                        musicTV.setText(bean.getResTotalCount());
                        break;
                    case resTypeImage:
                        pictureTV.setText(bean.getResTotalCount());
                        break;
                    case resTypeOther:
                        otherTV.setText(bean.getResTotalCount());
                        break;
                    default:
                        break;
                }
                sum += Integer.valueOf(bean.getResTotalCount());
            }
            allTV.setText("" + sum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析资源统计信息，同时更新空间使用情况
     */
    private List<RSDetailBean> parseDetailJson(String json) {
        List<RSDetailBean> list = new ArrayList<RSDetailBean>();
        try {
            // Only the first element of data is read; it holds TotalSpace, UseSpace and the
            // StatisticInfo array.
            JSONObject jsonObject = (JSONObject) new JSONObject(json).getJSONArray("data").opt(0);
            try {
                // Unreadable totals fall back to 0, which formatSize shows as 0B.
                TotalSpace = Double.valueOf(jsonObject.getString("TotalSpace"));
                UseSpace = Double.valueOf(jsonObject.getString("UseSpace"));
            } catch (Exception e) {
                TotalSpace = 0;
                UseSpace = 0;
            }
            // The statistics label is refreshed here as part of parsing, before the counts are
            // read.
            mStatistics.setText(Html.fromHtml("统计信息" + " <font color='#0aa967' size='14'>"+formatSize(UseSpace)+"</font>"+
                    "<font color='#7f7f7f' size='14'>"+" / "+ formatSize(TotalSpace) +"</font>" ));
            JSONArray resArray = jsonObject.getJSONArray("StatisticInfo");
            // A malformed entry stops parsing, and entries read before it are still returned.
            for (int i = 0; i < resArray.length(); i++) {
                JSONObject opt = (JSONObject) resArray.opt(i);
                RSDetailBean bean = new RSDetailBean();
                bean.setResType(opt.getString("ResType"));
                bean.setResTypeName(Uri.decode(opt.getString("ResTypeName")));
                bean.setResTotalCount(opt.getString("ResTotalCount"));
                bean.setResDownCount(opt.getString("ResDownCount"));
                bean.setResTotalSpace(opt.getString("ResTotalSpace"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 列表的下拉和上拉的监听 */
    private class PullRefreshListener implements OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // mIsRefreshing blocks a second load until the running request's callback clears it; a
            // gesture during a load only closes its indicator.
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // Pull down reloads page 1 without the progress dialog.
                currentIndex = 1;
                if(mCurrentResType == resTypeAll){
                    getResData(false);
                }else {
                    netGetResinfoByType(false);
                }
            }
            else {
                mPullListView.onPullRefreshComplete();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // Pull up asks for the next page, e.g. 2 after 1; the page number is not stepped
                // back when the reply is empty.
                currentIndex = currentIndex + 1;
                if(mCurrentResType == resTypeAll){
                    getResData(false);
                }else {
                    netGetResinfoByType(false);
                }
            }
            else {
                mPullListView.onPullRefreshComplete();
            }
        }
    }

    /**
     * 资源操作（举报，下载计数，删除）的异步任务
     */
    private class OperateResAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Server error code from the first result; stays 0 when there is no network or no reply.
         */
        private int error;
        /**
         * Task result codes; 0 is returned when the server answers but its first result is not
         * "1".
         */
        private final int no_network = 16;// 无网络提示
        private final int success = 17;// 成功
        private final int fail = 19;// 操作失败
        private List<ResultBean> resultBeanList = new ArrayList<ResultBean>();
        private ResBean bean = new ResBean();
        private String type = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            // Runs off the UI thread and makes no request when getNetState reports 0.
            if (NetUtils.getNetState(ResShareActivity.this) == 0) {
                result = no_network;
            }
            else {
                // Params are positional: the full request URL, the resource bean and the operation
                // label.
                String baseUrl = (String) params[0];
                bean = (ResBean) params[1];
                type = (String) params[2];
                resultBeanList = WebApiUtil.doGet(baseUrl, ResultBean.class);
                if (resultBeanList != null && resultBeanList.size() != 0) {
                    // Only the first result bean and the first entry of its data are checked.
                    ArrayList<Result> resultBean = resultBeanList.iterator().next().getData();
                    error = Integer.valueOf(resultBeanList.iterator().next().getError());
                    if ("1".equals(resultBean.iterator().next().getResult())) {
                        result = success;
                    }
                }
                else {
                    result = fail;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Nothing is shown once the activity is destroyed.
            if (!mIsActivityDestroy) {

                if (result == no_network) {
                    toast(R.string.real_network_no_network);
                }
                else if (error == 3) {
                    ChatManager.getInstance().onTokenExpiry(error);
                }
                else {
                    if (result == success) {
                        if (getString(R.string.share_operate_delete).equals(type)) {
                            // Deletion removes the bean from the list locally, without reloading.
                            mDatas.remove(bean);
                            toast(bean.getResName() + getString(R.string.share_operate_delete_success));
                        }

                        if (getString(R.string.share_operate_jubao).equals(type)) {
                            toast(bean.getResName() + getString(R.string.share_operate_jubao_success));
                            // A report reloads page 1 with the dialog so the reported flag comes
                            // back from the server.
                            currentIndex = 1;
                            getResData(true);
                        }
                    }
                    // Also runs for failures and for the download counter, showing the generic
                    // empty message when the list is empty.
                    refreashData();
                }
            }
        }
    }

    /**
    * 分类详情
    * 
    **/
    private class ClassicClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Each choice sets the subtitle and type, restarts at page 1 and loads through
            // GetResInfoByType, All included; later pulls and filter changes with All use
            // GetResInfo again.
            int id1 = v.getId();
            if (id1 == R.id.LLMovies) {
                tvCenterBelow.setText("视频");
                mCurrentResType = resTypeMove;
                currentIndex = 1;
                netGetResinfoByType(true);
                try {
                    mClassificationPop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if (id1 == R.id.LLMusic) {
                tvCenterBelow.setText("音频");
                mCurrentResType = resTypeMusic;
                currentIndex = 1;
                netGetResinfoByType(true);
                try {
                    mClassificationPop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if (id1 == R.id.LLPhoto) {
                tvCenterBelow.setText("图片");
                mCurrentResType = resTypeImage;
                currentIndex = 1;
                netGetResinfoByType(true);
                try {
                    mClassificationPop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            else if (id1 == R.id.LLDoc) {
                tvCenterBelow.setText("文档");
                mCurrentResType = resTypeDoc;
                currentIndex = 1;
                netGetResinfoByType(true);
                try {
                    mClassificationPop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            else if (id1 == R.id.LLOther) {
                mCurrentResType = resTypeOther;
                currentIndex = 1;
                netGetResinfoByType(true);
                tvCenterBelow.setText("其他");
                try {
                    mClassificationPop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if (id1 == R.id.LLAll) {
                tvCenterBelow.setText("全部");
                mCurrentResType = resTypeAll;
                currentIndex = 1;
                netGetResinfoByType(true);
                try {
                    mClassificationPop.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 对排序的popwindow的点击事件的监听的类
    * 
    **/
    private class SortMenuClickListener implements OnClickListener {
        /**
         * Set on each click but not read; requests derive field and direction from mCurrentSort.
         */
        String sortClass;
        String sortType;
        @Override
        public void onClick(View view) {
            int id1 = view.getId();
            if (id1 == R.id.iv_uptime_sort_up) {
                sortType = ASC;
                sortClass = UPDATE_TIME;
                mCurrentSort = UPDATE_TIME_UP;

            }
            else if (id1 == R.id.iv_uptime_sort_down) {
                sortType = DESC;
                sortClass = UPDATE_TIME;
                mCurrentSort = UPDATE_TIME_DOWN;


            }
            else if (id1 == R.id.iv_name_sort_up) {
                sortType = ASC;
                sortClass = RES_NAME;
                mCurrentSort = RES_NAME_UP;


            }
            else if (id1 == R.id.iv_name_sort_down) {
                sortType = DESC;
                sortClass = RES_NAME;
                mCurrentSort = RES_NAME_DOWN;


            }

            else if (id1 == R.id.iv_size_sort_up) {
                sortType = ASC;
                sortClass = RES_SIZE;
                mCurrentSort = RES_SIZE_UP;


            }
            else if (id1 == R.id.iv_size_sort_down) {
                sortType = DESC;
                sortClass = RES_SIZE;
                mCurrentSort = RES_SIZE_DOWN;


            }
            currentIndex = 1;

            // With no type selected, getData re-reads the cache and requests page 1 through
            // GetResInfo; otherwise page 1 of the current type is requested. Both use the new
            // mCurrentSort.
            if (mCurrentResType == resTypeAll) {
                getData();
            } else {
                netGetResinfoByType(true);
            }

            sortWindow.dismiss();
        }
    }

    /**
     * ListView 的长按监听
     */
    private class LongClickItemListener implements OnListItemLongClickListener {
        @Override
        public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // isMaster picks the owner menu (block, unblock, delete) or the member menu (report,
            // or delete for the uploader).
            ResBean bean = mDatas.get(position);
            if (isMaster) {
                showMasterMenuDialog(bean);
            }
            else {
                showMemberMenuDialog(bean);
            }
        }
    }

    /**
     * ListView刷新时刷新数据显示
     */
    private void refreashData() {
        // Unlike initData, the empty message here ignores the filter and type.
        if (mDatas.size() <= 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.share_has_no_res);
        }
        else {
            mEmptyLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据接口方法类型的不同进行Dialog中的请求网络数据操作的处理
     */
    public void operateRes(String type, ResBean bean, String proType, String content) {
        // Builds the full query URL by hand, unlike the other requests: report sends
        // resID|codes|text, download and delete send only the resource id. A report on R with
        // codes "1,9" and no text sends params=R|1,9|null.
        String resID = bean.getResID();
        String url;
        if (getString(R.string.share_operate_jubao).equals(type)) {
            url = mBaseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx?token=" + mToken + "&method=" + PROSECUTE_RES
                    + "&params=" + resID + "|" + proType + "|" + content;
        }
        else {
            if (getString(R.string.share_operate_download).equals(type)) {
                url = mBaseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx?token=" + mToken + "&method=" + UPDATE_DOWNCOUNT
                        + "&params=" + resID;
            }
            else {
                url = mBaseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx?token=" + mToken + "&method=" + DELETE_RES
                        + "&params=" + resID;
            }
        }
        OperateResAsyncTask task = new OperateResAsyncTask();
        // The argument order must match the casts in doInBackground: URL, bean, label.
        task.execute(url, bean, type);
    }

    /**
     * 从数据库中读取上次保存的资源列表
     */

    private void dbGetRes() throws DbException {
        // subKey is empty on first run, leaving subMap empty so getData goes straight to the
        // server.
        String key = preferences.getString("subKey", "");
        if (!TextUtils.isEmpty(key)) {
            String[] keys = key.substring(0, key.length() - 1).split(",");
            for (int i = 0; i < keys.length; i++) {
                // Each id is looked up by ResID; rows no longer in the table are skipped.
                ResBean bean = dbUtils.findFirst(Selector.from(ResBean.class).where("ResID", "=", keys[i]));
                if (bean != null) {
                    subMap.put(keys[i], bean);
                }
            }
        }
    }

    /**
     * 在数据库中保存资源列表的信息
     */
    private void dbSaveRes() throws DbException {
        // The whole ResBean table is cleared first, so rows for resources not in subMap, including
        // their download state, are removed.
        dbUtils.deleteAll(ResBean.class);
        String key = "";
        Set<Entry<String, ResBean>> set = subMap.entrySet();
        Iterator<Entry<String, ResBean>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, ResBean> entry = it.next();
            // Each id is followed by a comma, e.g. ids A and B give "A,B," in the map's iteration
            // order; readers cut the last comma.
            key += entry.getKey() + ",";
            dbUtils.save(entry.getValue());
        }
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes the list synchronously before this method returns.
        editor.putString("subKey", key);
        editor.commit();
    }

    /**
     * 下载资源
     * 
     * @param bean
     *            下载的资源对象
     * @param holder
     *            资源在列表中对应的ViewHolder
     */
    public void download(final ResBean bean, ViewHolder holder) {
        // Starts a resumable download of one resource into the local folder and mirrors its
        // progress in the holder's bar and button, writing state 3 on completion and 0 on any
        // failure to the row.
        if (NetUtils.getNetState(this) == 0) {
            toast(R.string.real_network_no_network);
        }
        else {
            holder.progressBar.setVisibility(View.VISIBLE);
            final ViewHolder viewHolder = holder;
            String path = getLocalpath() + bean.getResName();
            // A resource name that resolves outside the local folder, e.g. one containing ../, is
            // refused and its state reset to 0.
            if (!isInLocalPath(path)) {
                toast(R.string.resshare_operate_fail);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.downloadBtn.setVisibility(View.VISIBLE);
                bean.setState(0);
                try {
                    dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            else if (mHttpPath != null && !TextUtils.isEmpty(mHttpPath)) {
                String url = CreateDownloadUrlParmas(bean.getUrl(), bean.getResName());
                HttpUtils utils = new HttpUtils();
                // xUtils download with resume on and rename off, writing straight to path.
                HttpHandler<File> handler = utils.download(url, path, true, false, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> info) {
                        // Completion hides both bar and button and stores state 3, so later loads
                        // keep the item marked downloaded.
                        viewHolder.progressBar.setVisibility(View.INVISIBLE);
                        viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
                        bean.setState(3);
                        try {
                            dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String message) {
                        String path = getLocalpath() + bean.getResName();
                        File file = new File(path);
                        // A resumed download of an already complete file can fail with this exact
                        // message; with the file present it is treated as success.
                        if (file.exists() && "maybe the file has downloaded completely".equals(message)) {
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
                            bean.setState(3);
                            try {
                                dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                            } catch (DbException e1) {
                                e1.printStackTrace();
                            }
                        }
                        else {
                            // Any other failure is reported as no network and the button comes
                            // back.
                            toast(R.string.real_network_no_network);
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            viewHolder.downloadBtn.setVisibility(View.VISIBLE);
                            bean.setState(0);
                            try {
                                dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                            } catch (DbException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        long length = bean.getCurrentLength();
                        long fileSize;
                        // A total of -1 (unknown length) falls back to the size from the server.
                        if (total == -1) {
                            fileSize = Long.valueOf(bean.getResSize());
                        }
                        else {
                            fileSize = total;
                        }
                        // Values are scaled down by 1024 once or twice to fit an int; a 3 GiB file
                        // (3221225472 bytes) gives count 2 and max 3072, so 1 GiB loaded shows
                        // 1024/3072, about 33.
                        int count = longToIntCount(fileSize);
                        // If the reported position drops below the largest one seen, the bar keeps
                        // showing the largest, so it never moves backwards.
                        if (current < length) {
                            int proMax = longToInt(fileSize, count);
                            int proCurrent = longToInt(length, count);
                            viewHolder.progressBar.setProgress((int) (division(proCurrent, proMax) * 100));
                        }
                        else {
                            bean.setCurrentLength(current);
                            int proMax = longToInt(fileSize, count);
                            int proCurrent = longToInt(current, count);
                            viewHolder.progressBar.setProgress((int) (division(proCurrent, proMax) * 100));
                        }
                    }
                });
                // The handler is kept on the bean and the row updated after the download starts.
                bean.setHandler(handler);
                try {
                    dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                    ResBean bean1 = dbUtils.findFirst(Selector.from(ResBean.class).where("ResID", "=", bean.getResID()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Without an HTTP path no request is made and the item returns to state 0.
                toast(R.string.share_toast_get_httppath_fail);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.downloadBtn.setVisibility(View.VISIBLE);
                bean.setState(0);
                try {
                    dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private double division(double fenzi, double fenmu) {
        // Guards the case where the size scales down to 0, which would otherwise give Infinity or
        // NaN.
        return (fenmu != 0) ? fenzi / fenmu : 0;
    }

    /**
     * 判断文件路径是否位于本地资源文件夹内
     */
    private boolean isInLocalPath(String path) {
        try {
            // Canonical paths resolve .. segments and links before the comparison.
            String base = new File(getLocalpath()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling folder whose name only starts with the base
            // name from matching, e.g. base /a/res and target /a/res2/x.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    /**
     * 显示删除资源文件的Dialog
     * 
     * @param msgID
     *            删除提示内容的字符串资源id
     */
    private void createDeleteDialog(int msgID, final ResBean bean) {
        WindowUtil.showSysAlertDialog(this, getString(msgID), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete label selects DeleteRes in operateRes; proType and content are not
                // used for it.
                operateRes(getString(R.string.share_operate_delete), bean, null, null);
            }
        });
    }

    /**
     * Toggles a resource's download block with ForbidResDown, sending only the resource id.
     */
    private void netForbidenData(final ResBean bean) {
        if (mProDialog == null) {
            mProDialog = ProDialog.show(this);
        }
        else {
            mProDialog.show();
        }
        String url = mBaseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx";
        String[] params = {bean.getResID()};
        RequestParams pm = netUtils.getParams(FORBID_RESDOWN, params, mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (mProDialog != null && mProDialog.isShowing()) {
                    mProDialog.cancel();
                }
                try {
                    // Success is read from data[0].result; any other value or reply shape toasts
                    // failure.
                    int result = netUtils.getResult(response).getAsJsonObject().get("data").getAsJsonArray().get(0).getAsJsonObject().get("result").getAsInt();
                    if (result == 1) {
                        toast("操作成功");
                        // The server toggles, so the local DownloadType is flipped between "0" and
                        // "1" to match and the list redrawn.
                        if ("0".equals(bean.getDownloadType())) {
                            bean.setDownloadType("1");
                        }
                        else {
                            bean.setDownloadType("0");
                        }
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        toast(R.string.resshare_operate_fail);
                    }
                } catch (Exception e) {
                    toast(R.string.resshare_operate_fail);
                }

            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (mProDialog != null && mProDialog.isShowing()) {
                    mProDialog.cancel();
                }
                if (error == NetUtils.ERROR_NO_NETWORK) {
                    toast(R.string.real_network_no_network);
                } else if (error == NetUtils.ERROR_TIMEOUT) {
                    toast(R.string.real_network_timeout);
                }else {
                    toast(R.string.resshare_operate_fail);
                }
            }
        });
    }

    private String CreateDownloadUrlParmas(String filePath, String fileName) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%s%s", mHttpPath, "WebUploadHandler.ashx"));
        // Url u and name n give mHttpPath +
        // "WebUploadHandler.ashx?method=downLoadFile&diskName=ResShare&params=" +
        // Uri.encode("u|n"), so the pipe and any spaces are percent-encoded.
        sb.append("?method=downLoadFile&diskName=ResShare&params=" + Uri.encode(filePath + "|" + fileName));
        return sb.toString();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every start from this screen gets the slide transition; a missing target activity only
        // shows the exception message, and a null intent is ignored.
        if (intent != null) {
            try {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
                toast(e.getMessage());
            }
        }
    }

    /** 将文件大小的单位由B变为K，M，G，并转化为字符串的格式 */
    private String formatSize(double size) {
        String fmSize = new String();
        DecimalFormat df = new DecimalFormat("#.0");
        final long K = 1024;
        final long M = 1024 * K;
        final long G = 1024 * M;
        // Thresholds are strict, so exactly 1024 stays in bytes and prints as "1024.0B" because
        // size is a double.
        if (size == 0) {
            fmSize = "0B";
        }
        else {
            // The #.0 pattern keeps one decimal: 1572864 gives 1.5M and 1536 gives 1.5K.
            if (size > G) {
                int i = 0;
                for (i = 0; i < 3; i++) {
                    size = size / 1024;
                }
                fmSize = "" + df.format(size) + "G";
            }
            else if (size > M) {
                int i = 0;
                for (i = 0; i < 2; i++) {
                    size = size / 1024;
                }
                fmSize = "" + df.format(size) + "M";
            }
            else if (size > K) {
                size = size / 1024;
                fmSize = "" + df.format(size) + "K";
            }
            else {
                // Bytes print the raw double, e.g. 500 gives "500.0B".
                fmSize = "" + size + "B";
            }
        }
        return fmSize;
    }

    /**
     * 计算文件大小需要缩小几个1024单位（大于1GB为2，大于1MB为1，否则为0）
     */
    private int longToIntCount(long size) {
        int count = 0;
        // 1073741824 is 1024^3 and 1048576 is 1024^2; sizes at or below 1 MiB are not scaled.
        if (size > 1073741824) {
            count = 2;
        }
        else if (size > 1048576) {
            count = 1;
        }
        return count;
    }

    private int longToInt(long size, int count) {
        int number;
        long number1 = size;
        // Integer division by 1024 count times, then a cast; e.g. 5000000 with count 1 gives 4882.
        for (int i = 0; i < count; i++) {
            number1 = number1 / 1024;
        }
        number = (int) number1;
        return number;
    }

    /**
     * 格式化时间的方法
     * 
     */
    @Override
    public String formatTime(String time) {
        try {
            // More than two colon parts drops the last one, so "12:30:45" becomes "12:30" while
            // "12:30" stays; slashes then become dashes. A null time throws inside and is returned
            // as null.
            if (time.split(":").length > 2) {
                time = time.substring(0, time.lastIndexOf(":"));
            }
            if (time.contains("/")) {
                time = time.replaceAll("/", "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

}
