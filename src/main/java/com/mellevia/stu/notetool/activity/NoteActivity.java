/*
 * Shows the user's notes as a paged, pull-to-refresh list and lets the user filter by subject,
 * filter by starred notes, search, add, open and delete them. onCreate reads the user and system
 * extras and builds the views in initView. When a fixed system is set, it first posts the current
 * learning material with upLoadNote, and then initData starts the first page. Fresh loads call
 * resetParm and then getNoteList, while later pages come from the scroll listener through
 * loadMoreData; all of them share the paging counters, the loading and isRefreshing flags, and the
 * adapter. Subject changes, refresh requests and close requests arrive as EventBus events on the
 * main thread, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.mellevia.stu.notetool.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.View.LoadDialog;
import com.mellevia.stu.notetool.View.PopupWindowList;
import com.mellevia.stu.notetool.adapter.NoteAdapter;
import com.mellevia.stu.notetool.callback.ItemClickListener;
import com.mellevia.stu.notetool.callback.NegativeCallBack;
import com.mellevia.stu.notetool.callback.PositiveCallBack;
import com.mellevia.stu.notetool.model.NoteBean;
import com.mellevia.stu.notetool.model.NotifyFinishEvent;
import com.mellevia.stu.notetool.model.NotifyToRefreshNoteEvent;
import com.mellevia.stu.notetool.model.OnSubjectChoosedEvent;
import com.mellevia.stu.notetool.network.api.SafeApiManager;
import com.mellevia.stu.notetool.network.intercepter.NetworkTransformer;
import com.mellevia.stu.notetool.network.postbody.NoteInfoPostBody;
import com.mellevia.stu.notetool.network.postbody.NotePostBody;
import com.mellevia.stu.notetool.network.postbody.UpLoadNotePostBody;
import com.mellevia.stu.notetool.network.response.ApiResponse;
import com.mellevia.stu.notetool.network.response.NoteResponse;
import com.mellevia.stu.notetool.network.response.OperateNoteResponse;
import com.mellevia.stu.notetool.utils.ClipBoardUtil;
import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.FileManager;
import com.mellevia.stu.notetool.utils.HtmlUtil;
import com.mellevia.stu.notetool.utils.ScreenUtil;
import com.mellevia.stu.notetool.utils.TextViewUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteActivity extends ThemeActivity implements View.OnClickListener {
    /**
     * Message code that getNoteList sends to mHandler after a non-empty page has been added; the
     * handler is its only reader.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    /**
     * Holds the most recently received page; the adapter is constructed with the initial instance,
     * and getNoteList reassigns this field to each response's list.
     */
    private List<NoteBean> noteList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager llManager;
    private NoteAdapter mAdapter;
    private ImageView iv_filter;
    private ImageView iv_empty;
    private TextView tv_empty;
    private LoadDialog mLoadDialog;

    /**
     * Paging state: totalCount is the server's total for the query, pageIndex the last requested
     * page, and currentCount the notes received so far. Example: with pageSize 10 and totalCount
     * 25, pages 1, 2 and 3 are requested, and loadMoreData stops once currentCount reaches 25.
     */
    private int totalCount = 0;
    private int pageSize = 10;
    private int pageIndex = 0;
    private int currentCount = 0;
    /**
     * Set by the scroll listener before loadMoreData so repeated scroll events at the bottom don't
     * start more requests. It is cleared when a non-empty page arrives, on error, or when
     * loadMoreData decides not to fetch.
     */
    private boolean loading = false;
    /**
     * True from resetParm until the reply arrives. While true, a non-empty reply replaces the
     * adapter contents with an animation instead of appending, and an error shows the empty view.
     */
    private boolean isRefreshing = false;
    /**
     * Only getNoteList subscriptions are added here, so the clear in onDestroy disposes pending
     * list requests.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private ImageView iv_left_back;
    /**
     * 当前系统id
     */
    private String mCurrentSysID = "";
    /**
     * 当前系统名称
     */
    private String mCurrentSysName = "";
    /**
     * 当前学科id
     */
    private String mCurrentSubjectID = "";
    /**
     * 用户ID
     */
    private String mUserId = "";
    /**
     * 用户类型
     */
    private int mUserType;
    /**
     * 用户名
     */
    private String mUserName = "";
    /**
     * 学校id
     */
    private String mSchoolId = "";
    /**
     * 登陆token
     */
    private String mToken = "";

    /**
     * Main-thread handler with two uses: it runs list loads through postDelayed with zero delay,
     * and it receives DOWNLOAD_COMPLETE. On that message it sets the footer to state 2, which
     * loadMoreData labels as no more data, and stops the refresh spinner.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOWNLOAD_COMPLETE) {
                // The footer holder is read from the adapter, so it is checked before use.
                if (mAdapter.mFooterHolder != null) {
                    Log.e("设置已加载完成", "嘻嘻");
                    mAdapter.mFooterHolder.setData(2);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };
    private EditText et_search;
    /**
     * Only getNoteListByRefresh sends this keyword; the pull-to-refresh, initial and load-more
     * paths always send an empty one. onNotifyToRefreshEvent clears it in All mode.
     */
    private String mKeyword = "";
    private LinearLayout ll_filter;
    private LinearLayout ll_add_note;
    /**
     * Sent as the request's key-point filter. It is 1 after setKeyPoint and -1 initially and after
     * cancelKeyPoint; the star views in onClick toggle between the two.
     */
    private int IsKeyPoint = -1;
    private RelativeLayout fl_search;
    private ImageView iv_highlight_star;
    /**
     * Derived in onSubjectChoosedEvent: it is false only when both system and subject are All, and
     * it decides between the plain and highlighted filter icon.
     */
    private boolean isSubjectSelect = false;
    private LinearLayout ll_left_back;
    private ImageView iv_add_note;
    private LinearLayout ll_star;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lgnotelib_activity_note);
        // Helper and library initialisation runs before any view is built or request made.
        Utils.init(this);
        FileManager.init(this, "com.mellevia.stu.notetool");
        UltimateBar ultimateBar = UltimateBar.Companion.with(this)
                .applyNavigation(false)
                .create();
        ultimateBar.transparentBar();
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setToolBar(this);
        ClipBoardUtil.init(getApplicationContext());
        Intent intent = getIntent();
        // The systemId extra must be present: getStringExtra returns null for a missing key, and
        // the string switch in initSystemName throws NullPointerException on null. A missing
        // userType defaults to 2.
        mCurrentSysID = intent.getStringExtra("systemId");
        mUserId = intent.getStringExtra("userId");
        mUserType = intent.getIntExtra("userType", 2);
        mSchoolId = intent.getStringExtra("schoolId");
        mToken = intent.getStringExtra("token");
        mUserName = intent.getStringExtra("userName");
        // Must run before initView, which hands mCurrentSysName to the adapter.
        initSystemName();
        initView();
        // The material upload runs only when fixSystemid is non-null and is neither All nor 640.
        if (ConstrantManager.fixSystemid != null && !ConstrantManager.fixSystemid.equals("All") && !ConstrantManager.fixSystemid.equals("640")) {
           upLoadNote();
        }
        // initData must follow initView because it uses mSwipeRefreshLayout, and getNoteList
        // updates the adapter and views created there. initItemListener likewise needs mAdapter.
        initData();
        initItemListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared isAlive flag to -1 each time the activity returns to the foreground.
        ConstrantManager.isAlive = -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFinish(NotifyFinishEvent event) {
        // Lets other screens close this activity by posting a NotifyFinishEvent with sign 1; any
        // other value is ignored.
        if (event.getFinishSigin() == 1) {
            finish();
        }
    }

    /**
     * Sends the current material and resource details held in ConstrantManager to the note-info
     * upload endpoint. Content and URL are always sent empty, and success or failure is only
     * logged.
     */
    public void upLoadNote() {
        UpLoadNotePostBody body = new UpLoadNotePostBody();
        body.setMaterialContent("");
        // An empty material ID falls back to the resource ID. It is written back to the shared
        // field, so later readers of MaterialID see the same value.
        if (ConstrantManager.MaterialID.equals("")) {
            ConstrantManager.MaterialID = ConstrantManager.currentResourceID; //如果学习内容Id为空，则将对应服务ID填入
        }
        body.setMaterialID(ConstrantManager.MaterialID);
        body.setMaterialName(ConstrantManager.MaterialName);
        body.setMaterialTotal(ConstrantManager.MaterialTotal);
        body.setMaterialURL("");
        body.setResourceAndroidLink(ConstrantManager.ResourceAndroidLink);
        body.setResourcePCLink(ConstrantManager.ResourcePCLink);
        body.setResourceIOSLink(ConstrantManager.ResourceIOSLink);
        body.setResourceID(ConstrantManager.currentResourceID);
        body.setResourceName(ConstrantManager.currentResourceName);
        body.setSystemType(3);
        SafeApiManager.getTestApi(3).upLoadNoteInfo(body).compose(NetworkTransformer.commonSchedulers()).subscribe(new ResourceObserver<OperateNoteResponse>() {
            @Override
            public void onNext(OperateNoteResponse operateNoteResponse) {
           Log.e("aaaaaaaaa", "上传成功！");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("aaaaaaaaa", "" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 刷新笔记列表，如增加笔记成功时，刷新列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyToRefreshEvent(NotifyToRefreshNoteEvent event) {
        // Only result 1 triggers work. In All mode, the system, the subject, the keyword and their
        // shared ConstrantManager copies are reset to All at position 0, and the filter icon
        // returns to its plain image. Because getNoteList reads those shared IDs, the reload that
        // follows then queries every note.
        if (event.getResult() == 1) {
            //刷新笔记后，重置选中的学科
            if (ConstrantManager.fixSystemid.equals("All")) {
                mCurrentSysID = "All";
                mCurrentSubjectID = "All";
                mKeyword = "";
                ConstrantManager.currentSystemid = "All";
                ConstrantManager.currentSystemPostion = 0;
                ConstrantManager.currentSystemName = "全部";
                ConstrantManager.currentNoteSubjectPosition = 0;
                ConstrantManager.currnetNoteSubject = "全部";
                ConstrantManager.currentNoteSubjectID = "All";
                if (iv_filter != null) {
                    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.notetoo_filter);
                    iv_filter.setBackground(drawable);
                }
            }
            getNoteListByRefresh();
        }
    }

    /**
     * 订阅笔记选中学科的消息
     *
     * @param event
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChoosedEvent(OnSubjectChoosedEvent event) {
        // Null or empty subject IDs are ignored. Both branches copy the system ID and differ only
        // in whether the subject is forced to All. The reload itself reads
        // ConstrantManager.currentSystemid and currentNoteSubjectID, not these fields.
        if (event.getSubjectID() != null && !event.getSubjectID().equals("")) {
            if (event.getSubjectID().equals("All")) {
                if (event.getSystemID().equals("All")) {
                    mCurrentSysID = "All";
                } else {
                    mCurrentSysID = event.getSystemID();
                }
                mCurrentSubjectID = "All";
                getNoteListByRefresh();
            } else {
                if (event.getSystemID().equals("All")) {
                    mCurrentSysID = "All";
                } else {
                    mCurrentSysID = event.getSystemID();
                }
                mCurrentSubjectID = event.getSubjectID();
                getNoteListByRefresh();
            }

            // Example: a specific system with subject All still counts as selected and shows the
            // highlighted icon; only All with All restores the plain one.
            if (mCurrentSysID.equals("All") && mCurrentSubjectID.equals("All")) {
                isSubjectSelect = false;
            } else {
                isSubjectSelect = true;
            }
            Log.e("aaaaaaaaaaa当前选中状态", isSubjectSelect + " ");
            if (isSubjectSelect) {
                if (iv_filter != null) {
                    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.notetool_filter_selected);
                    iv_filter.setBackground(drawable);
                }
            } else {
                if (iv_filter != null) {
                    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.notetoo_filter);
                    iv_filter.setBackground(drawable);
                }
            }

        }
    }

    /**
     * 刷新笔记列表
     */
    public void getNoteListByRefresh() {
        // Shows the spinner at once, then posts the reset and first-page request to the main
        // looper. The request therefore starts after the current event or click handler returns.
        mSwipeRefreshLayout.setRefreshing(true);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                resetParm();
                getNoteList(ConstrantManager.currentSystemid, ConstrantManager.currentNoteSubjectID, mKeyword);
            }
        }, 0);
    }

    /***
     * 笔记本只显示重点笔记
     */
    public void setKeyPoint() {
        // The filter takes effect only through the fresh load, which restarts at page 1.
        IsKeyPoint = 1;
        getNoteListByRefresh();
    }

    /***
     * 笔记本显示全部笔记
     */
    public void cancelKeyPoint() {
        IsKeyPoint = -1;
        getNoteListByRefresh();
    }

    /**
     * Maps known system IDs to display names for the adapter; any other ID leaves mCurrentSysName
     * as the empty string.
     */
    private void initSystemName() {
        switch (mCurrentSysID) {
            case "630":
                mCurrentSysName = "课前预习系统";
                break;
            case "B10":
                mCurrentSysName = "课堂系统";
                break;
            case "510":
                mCurrentSysName = "课后作业系统";
                break;
            case "620":
                mCurrentSysName = "自由学习系统";
                break;
            case "S21":
                mCurrentSysName = "小管家系统";
                break;
            default:
                break;
        }
    }

    /**
     * Assigned near the end of initView. initData, the handler and the response callbacks all use
     * it, so none of them may run before initView.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Builds one page request and handles the reply. pageIndex is incremented before the request
     * and rolled back in onError, so a failed page is requested again next time. Example: after
     * resetParm it becomes 1, and a failure returns it to 0.
     */
    private void getNoteList(String sysID, String subjectID, String keyCon) {
        pageIndex += 1;
        NoteInfoPostBody body = new NoteInfoPostBody();
        body.setBackUpOne("");
        body.setBackUpTwo("");
        body.setSecretKey("");
        body.setEndTime("");
        body.setStartTime("");
        body.setIsKeyPoint(IsKeyPoint);
        body.setKeycon(keyCon);
        body.setPage(pageIndex);
        body.setSize(pageSize);
        // When the shared current system is 000, the request asks for All whatever sysID was
        // passed.
        if (ConstrantManager.currentSystemid.equals("000")) {
            body.setSysID("All");
        } else {
            body.setSysID(sysID);
        }
        // User ID and type come from ConstrantManager, not from the mUserId and mUserType extras
        // read in onCreate.
        body.setUserID(ConstrantManager.childUserID);
        body.setUserType(ConstrantManager.userType);
        body.setNoteID("");
        // For b30 or B30 the subject is sent empty, so the query is not narrowed by subject. The
        // All branch and the default branch set the same three fields to the same values.
        if ("b30".equals(ConstrantManager.fixSystemid) || "B30".equals(ConstrantManager.fixSystemid)) { //b30时不按学科查询
            body.setResourceID("");
            body.setMaterialID("");
            body.setSubjectID("");
        } else if (ConstrantManager.fixSystemid.equals("All")) {
            body.setMaterialID("");
            body.setResourceID("");
            body.setSubjectID(subjectID);
        } else {
            body.setResourceID("");
            body.setMaterialID("");
            body.setSubjectID(subjectID);
        }

        mDisposables.add(SafeApiManager.getTestApi(3).getNoteList(body).compose(NetworkTransformer.commonSchedulers())
                .subscribeWith(new ResourceObserver<ApiResponse<NoteResponse>>() {
                    @Override
                    public void onNext(ApiResponse<NoteResponse> noteResponseApiResponse) {
                        // The response replaces noteList, and a null list becomes an empty one,
                        // which leads to the empty-state branch below.
                        totalCount = noteResponseApiResponse.Result.TotalCount;
                        noteList.clear();
                        noteList = noteResponseApiResponse.Result.NoteList != null ? noteResponseApiResponse.Result.NoteList : new ArrayList<NoteBean>();
                        List<NoteBean> dataList = noteList;
                        // Every note is marked normal, so each has its HTML content scanned for
                        // image sources. Notes with at least one image get the URL list attached
                        // for the adapter.
                        for (int i = 0; i < dataList.size(); i++) {
                            NoteBean noteBean = dataList.get(i);
                            noteBean.setNormal(true);
                            if (noteBean.isNormal()) {
                                String noteContent = noteBean.getNoteContent();
                                ArrayList<String> imageUrls = HtmlUtil.getImageSrcFromText(noteContent);
                                if (imageUrls != null && imageUrls.size() > 0) {
                                    noteBean.setImageUrls(imageUrls);
                                }
                            }
                        }
                        Log.e("最终拿到的数据", "" + dataList.size());
                        // A non-empty page is added to currentCount, which loadMoreData compares
                        // with totalCount.
                        if (noteList != null && noteList.size() > 0) {
                            currentCount += noteList.size();
                            iv_empty.setVisibility(View.INVISIBLE);
                            tv_empty.setVisibility(View.INVISIBLE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // On a fresh load the adapter is emptied and refilled with the
                            // fall-down layout animation; a load-more page is appended.
                            if (isRefreshing) {
                                mAdapter.removeAllItemFromDataList();
                                final Context context = mRecyclerView.getContext();
                                LayoutAnimationController controller =
                                        AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
                                mRecyclerView.setLayoutAnimation(controller);
                                mAdapter.addAll(dataList);
                                mRecyclerView.scheduleLayoutAnimation();
                            } else {
                                mAdapter.addAll(dataList);
                            }
                            isRefreshing = false;
                            loading = false;
                            // Sent even when more pages remain; the next loadMoreData call sets
                            // the footer back to state 1 before its request.
                            Message message = new Message();
                            message.what = DOWNLOAD_COMPLETE;
                            mHandler.sendMessage(message);
                        } else {
                            // An empty page hides the list and shows the empty view, whether it is
                            // the first page or a later one; currentCount stays unchanged.
                            iv_empty.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setRefreshing(false);
                            isRefreshing = false;
                            //无数据
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a fresh load switches to the empty view; a failed load-more keeps
                        // the notes already shown.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (isRefreshing) {
                            iv_empty.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                        isRefreshing = false;
                        pageIndex -= 1;
                        loading = false;
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext and stops the spinner on both the empty and the
                        // non-empty path.
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefreshing = false;
                    }
                }));
    }

    /***
     * 删除笔记
     *
     * @param bean
     */
    private void deleteNote(NoteBean bean, final int positon) {
        // Deletion goes through the addNote endpoint with operate flag 3, sending the note's own
        // fields plus the shared user, user name and school ID.
        NotePostBody postBody = new NotePostBody();
        postBody.setSystemID(bean.getSystemID());
        postBody.setSystemName(bean.getSystemName());
        postBody.setUserID(ConstrantManager.childUserID);
        postBody.setUserName(ConstrantManager.currentUserName);
        postBody.setNoteContent(bean.getNoteContent());
        postBody.setNoteTitle(bean.getNoteTitle());
        postBody.setOperateFlag(3);  //删除操作
        postBody.setSubjectID(bean.getSubjectID());
        postBody.setSubjectName(bean.getSubjectName());
        postBody.setSchoolID(ConstrantManager.childSchoolID);
        postBody.setResourceName(bean.getResourceName());
        postBody.setResourceID(bean.getResourceID());
        postBody.setMaterialID(bean.getMaterialID());
        postBody.setMaterialIndex(bean.getMaterialIndex());
        postBody.setIsKeyPoint(bean.getIsKeyPoint());
        postBody.setNoteID(bean.getNoteID());
        SafeApiManager.getTestApi(3).addNote(postBody)
                .compose(NetworkTransformer.<OperateNoteResponse>commonSchedulers())
                .subscribe(new ResourceObserver<OperateNoteResponse>() {
                    @Override
                    public void onNext(OperateNoteResponse operateNoteResponse) {
                        // Success means the last two characters of ErrorCode are 00. An ErrorCode
                        // ending in 00 removes the row at positon; anything else shows the failure
                        // toast. The loading dialog is dismissed on every outcome, including
                        // onError.
                        if (operateNoteResponse.ErrorCode.substring(operateNoteResponse.ErrorCode.length() - 2,
                                operateNoteResponse.ErrorCode.length()).equals("00")) {
                            TextViewUtils.showToast(NoteActivity.this, 2, "删除成功！");
                            if (mLoadDialog != null) {
                                mLoadDialog.dismiss();
                            }
                            if (mAdapter != null) {
                                // If the list held exactly one note before removal, the empty view
                                // replaces the list; otherwise the list stays visible.
                                if (mAdapter.getNoteList() != null && mAdapter.getNoteList().size() == 1) {
                                    mAdapter.removeItem(positon);
                                    mRecyclerView.setVisibility(View.GONE);
                                    iv_empty.setVisibility(View.VISIBLE);
                                    tv_empty.setVisibility(View.VISIBLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    isRefreshing = false;
                                } else {
                                    mAdapter.removeItem(positon);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    iv_empty.setVisibility(View.GONE);
                                    tv_empty.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    isRefreshing = false;
                                }
                            }
                        } else {
                            if (mLoadDialog != null) {
                                mLoadDialog.dismiss();
                            }
                            TextViewUtils.showToast(NoteActivity.this, 0, "删除失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mLoadDialog != null) {
                            mLoadDialog.dismiss();
                        }
                        TextViewUtils.showToast(NoteActivity.this, 0, "删除失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 初始化View
     */
    @SuppressLint("WrongViewCast")
    public void initView() {
        // The delete progress dialog is built once as non-cancelable; both delete paths show it
        // before calling deleteNote.
        if (mLoadDialog == null) {
            mLoadDialog = new LoadDialog.Builder(this)
                    .setMsg("删除中..")
                    .setCancelable(false)
                    .build();
        }
        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_star = (LinearLayout) findViewById(R.id.ll_star);


        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        ll_add_note = (LinearLayout) findViewById(R.id.ll_add_note);
        ll_left_back = (LinearLayout) findViewById(R.id.ll_left_back);
        ll_left_back.setOnClickListener(this);


        ll_add_note.setOnClickListener(this);
        et_search.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        ll_star.setOnClickListener(this);

        // The subject-filter controls are shown only in All mode. INVISIBLE keeps their space in
        // the layout.
        if (ConstrantManager.fixSystemid.equals("All")) {
            iv_filter.setVisibility(View.VISIBLE);
            ll_filter.setVisibility(View.VISIBLE);
        } else {  //隐藏标签筛选按钮
            iv_filter.setVisibility(View.INVISIBLE);
            ll_filter.setVisibility(View.INVISIBLE);
        }
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        iv_left_back = (ImageView) findViewById(R.id.iv_left_back);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.bottomMargin = 10;
        // Places the empty image 30% of the screen height from the top, for example 600 px down on
        // a 2000 px tall screen, centred horizontally.
        params1.topMargin = (int) (ScreenUtil.getScreenHeight(this) * 0.3);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_empty.setLayoutParams(params1);
        iv_highlight_star = (ImageView) findViewById(R.id.iv_highlight_star);
        iv_highlight_star.setOnClickListener(this);

        iv_add_note = (ImageView) findViewById(R.id.iv_add_note);

        fl_search = (RelativeLayout) findViewById(R.id.fl_search);
        fl_search.setOnClickListener(this);
        // When fixSystemid equals b30, the search box gets a fixed 500 px width aligned to the
        // left edge.
        if (ConstrantManager.fixSystemid.equals("b30")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(500, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 15;
            params.topMargin = 10;
            params.bottomMargin = 10;
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            fl_search.setLayoutParams(params);
        }

        Log.e("当前选中状态", "" + IsKeyPoint);
        // On first creation IsKeyPoint is still -1 here, so the unselected star is shown.
        if (IsKeyPoint == 1) {
            iv_highlight_star.setBackgroundResource(R.mipmap.notetool_highlight_star);
        } else {
            iv_highlight_star.setBackgroundResource(R.mipmap.notetool_highlight_star_unselet);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llManager);
        mAdapter = new NoteAdapter(this, noteList);
        mAdapter.setmCurrentSysName(mCurrentSysName);
        mAdapter.setOnDelListener(new NoteAdapter.onSwipeListener() {
            @Override
            public void onDel(final int pos) {
                Log.e("aaaaaaaaaa", "删除的位置是" + pos);
                // Swipe delete checks the position against the adapter's current list, then asks
                // for confirmation. Only after that does it show the loading dialog and call
                // deleteNote.
                if (pos >= 0 && pos < mAdapter.noteList.size()) {
                    TextViewUtils.showDialog(NoteActivity.this, "您确定要删除该条笔记吗？", new PositiveCallBack() {
                        @Override
                        public void positiveCallBack(AlertDialog dialog) {
                            if (mLoadDialog != null) {
                                mLoadDialog.show();
                            }
                            deleteNote(mAdapter.noteList.get(pos), pos);
                            dialog.dismiss();
                        }
                    }, new NegativeCallBack() {
                        @Override
                        public void negativeCallBack(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });

                }
            }

            @Override
            public void onTop(int pos) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) { //recyclerview滑动停下时，重新加载图片
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests are paused while the list moves and resumed when it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(NoteActivity.this).resumeRequests();
                } else {
                        Glide.with(NoteActivity.this).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked. The bottom is reached when the first visible
                // position plus the visible child count covers the item count: 8 children from
                // position 12 of 20 items gives 20 ≥ 20. The loading flag then blocks repeat calls
                // until the page settles.
                if (dy > 0) {
                    int visibleItemCount = llManager.getChildCount();
                    int totalItemCount = llManager.getItemCount();
                    int pastVisiblesItems = llManager.findFirstVisibleItemPosition();

                    if (!loading && visibleItemCount + pastVisiblesItems >= totalItemCount) {  //滑到底部时加载下一页
                        loading = true;
                        loadMoreData();
                    }

                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshlayout);
        // Pull-to-refresh resets paging and reloads with an empty keyword, posted through the
        // handler in the same way as initData.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                     @Override
                                                     public void onRefresh() {
                                                         mHandler.postDelayed(new Runnable() {
                                                             public void run() {
                                                                 resetParm();
                                                                 getNoteList(ConstrantManager.currentSystemid, ConstrantManager.currentNoteSubjectID, "");
                                                             }
                                                         }, 0);
                                                     }
                                                 }
        );
    }

    /***
     * 加载更多数据
     */
    private void loadMoreData() {
        // Footer states follow the code's own labels: 1 means loading more, 2 no more data, 3 no
        // network. Example: 20 loaded of 25 requests the next page, while 25 of 25 shows state 2.
        // Without a connection, loading is cleared so the next scroll to the bottom tries again.
        if (currentCount < totalCount) {//已加载数小于总共结果数
            mAdapter.mFooterHolder.setData(1); //设置加载更多
            if (NetworkUtils.isConnected()) {
                getNoteList(ConstrantManager.currentSystemid, ConstrantManager.currentNoteSubjectID, "");
            } else {
                loading = false;
                mAdapter.mFooterHolder.setData(3);//设置加载无网络
            }
        } else {
            loading = false;
            mAdapter.mFooterHolder.setData(2);//设置加载没有更多了
        }
    }

    /**
     * 初始加载数据
     */
    public void initData() {
        // Same sequence as getNoteListByRefresh but with an empty keyword; it reads the shared
        // system and subject IDs for the first page.
        mSwipeRefreshLayout.setRefreshing(true);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                resetParm();
                getNoteList(ConstrantManager.currentSystemid, ConstrantManager.currentNoteSubjectID, "");
            }
        }, 0);
    }

    /**
     * 初始化adapter item的监听
     */
    private void initItemListener() {
        // A tap opens EditNoteActivity with the tapped NoteBean as an extra, which needs NoteBean
        // to be Parcelable or Serializable. A long press highlights the row, and the popup's
        // delete item leads to the same confirmation and deleteNote as swipe delete. Closing the
        // popup clears the highlight.
        mAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                Intent intent = new Intent(NoteActivity.this, EditNoteActivity.class);
                intent.putExtra("NoteBean", mAdapter.noteList.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(final int position, View itemView) {
                if (mAdapter != null) {
                    mAdapter.setSelectedItemBg(position);
                }
                showPopWindows(itemView, new OnDeleteWindowShow() {
                    @Override
                    public void onShow() {
                        TextViewUtils.showDialog(NoteActivity.this, "您确定要删除该条笔记吗？", new PositiveCallBack() {
                            @Override
                            public void positiveCallBack(AlertDialog dialog) {
                                if (mLoadDialog != null) {
                                    mLoadDialog.show();
                                }
                                deleteNote(mAdapter.noteList.get(position), position);
                                dialog.dismiss();

                            }
                        }, new NegativeCallBack() {
                            @Override
                            public void negativeCallBack(AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void onDismiss() {
                        if (mAdapter != null) {
                            mAdapter.resetSelectedState();
                        }
                    }
                });
            }
        });


    }

    /***
     * 刷新其他查询参数
     */
    private void resetParm() {
        // Called right before every fresh getNoteList: pageIndex goes back to 0 so the next
        // request is page 1, the counts are zeroed, and isRefreshing makes the reply replace the
        // list.
        pageSize = 10;
        pageIndex = 0;
        totalCount = 0;
        currentCount = 0;
        isRefreshing = true;
    }

    @Override
    public void onClick(View view) {
        // One handler serves every clickable view. Back finishes the activity, the filter icon and
        // row open NoteSubjectActivity, and the search field and box open SearchNoteActivity. Add
        // opens AddNoteActivity.
        int id = view.getId();
        if (id == R.id.ll_left_back) {
            finish();
        } else if (id == R.id.iv_filter) {
            Intent intent_filter = new Intent(NoteActivity.this, NoteSubjectActivity.class);
            startActivity(intent_filter);
        } else if (id == R.id.et_search) {
            Intent intent_search = new Intent(NoteActivity.this, SearchNoteActivity.class);
            startActivity(intent_search);
        } else if (id == R.id.iv_highlight_star) {
            // Both star views toggle IsKeyPoint, swap the star icon and reload through
            // getNoteListByRefresh.
            if (IsKeyPoint != 1) {
                iv_highlight_star.setBackgroundResource(R.mipmap.notetool_highlight_star);
                setKeyPoint();
            } else {
                cancelKeyPoint();
                iv_highlight_star.setBackgroundResource(R.mipmap.notetool_highlight_star_unselet);
            }
        } else if (id == R.id.ll_add_note) {
            Intent intent_subject_choose = new Intent(NoteActivity.this, AddNoteActivity.class);
            startActivity(intent_subject_choose);
        } else if (id == R.id.fl_search) {
            Intent intent_search1 = new Intent(NoteActivity.this, SearchNoteActivity.class);
            startActivity(intent_search1);
        } else if (id == R.id.ll_filter) {
            Intent intent_filter1 = new Intent(NoteActivity.this, NoteSubjectActivity.class);
            startActivity(intent_filter1);
        } else if (id == R.id.ll_star) {
            if (IsKeyPoint != 1) {
                iv_highlight_star.setBackgroundResource(R.mipmap.notetool_highlight_star);
                setKeyPoint();
            } else {
                cancelKeyPoint();
                iv_highlight_star.setBackgroundResource(R.mipmap.notetool_highlight_star_unselet);
            }
        }
    }

    private PopupWindowList mPopupWindowList;

    private void showPopWindows(View view, final OnDeleteWindowShow callback) {
        List<String> dataList = new ArrayList<>();
        dataList.add("删除");
        // The popup is created once, with the first anchor's context, and reused. Each call
        // re-anchors it, gives it the single delete item and replaces both listeners, so callback
        // always belongs to the current long press.
        if (mPopupWindowList == null) {
            mPopupWindowList = new PopupWindowList(view.getContext());
        }
        mPopupWindowList.setAnchorView(view);
        mPopupWindowList.setItemData(dataList);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnDissmisListener(new PopupWindowList.OnDissmis() {
            @Override
            public void onDesimiss() {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("aaaaaaaaaaaaaa", "click position=" + position);
                // Choosing the item runs onShow first and then hides the popup.
                if (callback != null) {
                    callback.onShow();
                }
                mPopupWindowList.hide();
            }
        });
    }

    /**
     * Connects the popup to the long-press handler: onShow runs when the delete item is chosen,
     * onDismiss when the popup closes.
     */
    public interface OnDeleteWindowShow {
        void onShow();

        void onDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending list requests stops their callbacks from updating views after
        // destruction, and unregistering stops event delivery to this instance.
        mDisposables.clear();
        EventBus.getDefault().unregister(this);
    }
}
