/*
 * Shows one forum topic with its body, attachments, best answer, replies and comments, and carries
 * out the reader's actions on them: replying, commenting, praising, hiding, deleting, reporting,
 * collecting, sticking, closing replies, inviting and banning. Loading is chained:
 * GetTopicContentAsyncTask fills the static contentBean and calls updateView, then
 * GetReplyListAsyncTask rebuilds the rows from the topic rows, the best answer block and the reply
 * pages. Rows sit in two shared lists, mDataList for what the adapter shows and mDataAllList
 * holding every comment, and onActivityResult merges rows back from ForumCardTalkDetailActivity's
 * static list. Each network action sets a busy flag that its task's onPostExecute clears.
 */
package com.zenreren.cpbase.forum.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.view.EmojiView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumDetailAdapter;
import com.zenreren.cpbase.forum.bean.Rtn_TalkOfTopic;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.notice.util.chooseobj.ui.ChooseObjUtil;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.RoundProgressBar;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import org.videolan.vlc.gui.audio.AudioManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import com.google.gson.JsonObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.forum.api.ForumService;
import com.zenreren.cpbase.forum.bean.Prm_CollectTopicBean;
import com.zenreren.cpbase.forum.bean.Prm_CommentBean;
import com.zenreren.cpbase.forum.bean.Prm_DeleteCommentBean;
import com.zenreren.cpbase.forum.bean.Prm_DeleteReplyBean;
import com.zenreren.cpbase.forum.bean.Prm_DeleteTopicBean;
import com.zenreren.cpbase.forum.bean.Prm_ForbidReplyBean;
import com.zenreren.cpbase.forum.bean.Prm_GetReplyListBean;
import com.zenreren.cpbase.forum.bean.Prm_GetTopicContentBean;
import com.zenreren.cpbase.forum.bean.Prm_HideReplyBean;
import com.zenreren.cpbase.forum.bean.Prm_PraiseReplyBean;
import com.zenreren.cpbase.forum.bean.Prm_ReplyBean;
import com.zenreren.cpbase.forum.bean.Prm_SetBestAnswer;
import com.zenreren.cpbase.forum.bean.Rtn_BestAnswer;
import com.zenreren.cpbase.forum.bean.Rtn_CollectResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_CommentOfReply;
import com.zenreren.cpbase.forum.bean.Rtn_CommentResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_DeleteCommentResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_DeleteReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_DeleteTopicResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_ForbidReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_ForumTopic;
import com.zenreren.cpbase.forum.bean.Rtn_HideResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_PraiseReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyListOfHelpBean;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyOfTopic;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_Result;
import com.zenreren.cpbase.forum.bean.Rtn_SetBestAnswerResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_TopicStickEvent;
import com.zenreren.cpbase.forum.entity.AttachDataEntity;
import com.zenreren.cpbase.forum.entity.CommentDataEntity;
import com.zenreren.cpbase.forum.entity.ReplyDataEntity;
import com.zenreren.cpbase.forum.entity.TopicDataEntity;
import com.zenreren.cpbase.forum.util.HtmlEncode;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity;
import com.zenreren.cpbase.questionnaire.create.util.net.ApiUtils;
import com.zenreren.cpbase.questionnaire.create.util.net.BaseSubscriber;
import com.zenreren.cpbase.questionnaire.create.util.net.RxSchedulers;
import com.zenreren.cpbase.utils.EmojiUtil;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.ImageLoaderUtil;
import com.zenreren.cpbase.utils.NetUtils;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.DateDialog;
import com.zenreren.cpbase.view.DeleteDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.WeakHashMap;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;

/**
 * Topic detail screen; it is also the listener of the ban dialog's radio group, so
 * onCheckedChanged records whether a ban is permanent or runs until a date.
 */
public class ForumCardDetailActivity extends BaseComActivity implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Rows the adapter draws, in order: topic rows, the best answer block, then reply blocks, each
     * block ending in a space row. A reply shows at most INIT_SHOW_REPLY_NUMBER comments here,
     * followed by a more row for the rest. init creates this object and hands it to the adapter,
     * and later code clears and refills that same object rather than replacing it.
     */
    public static ArrayList<ItemDataEntity> mDataList = null;
    /**
     * Same rows as mDataList but with every comment of every reply and no more rows. The item
     * objects are shared with mDataList, so a change to a reply or comment entity shows in both
     * lists. startTalkDetailActivity and delOrAddDataList read a reply's complete comment run from
     * here.
     */
    public static ArrayList<ItemDataEntity> mDataAllList = null;
    /**
     * Set by the click handlers before the popup menu, the send button, the praise task or the ban
     * code reads it; code that reads replyEntity from it expects a reply row to have been clicked.
     */
    public static ItemDataEntity mCurrentItemEntity = null; // 当前点击的回复或评论
    /**
     * add2BestAnswerList sets it from mBestAnswerList, GetReplyListAsyncTask then overwrites it
     * with the topic's own flag, and the best answer and delete tasks update it.
     */
    public static boolean mHaveBestAnswer = false;
    public static boolean mCanHide = false; // 能否隐藏回复
    public static boolean mCanSetAnswer = false;//个人权限，能否设置答案
    public static boolean mCanReport = true;//个人权限，能否举报

    /**
     * Topic record from the server or the database cache: GetTopicContentAsyncTask assigns it on
     * its background thread, readCache on the UI thread, and onDestroy sets it to null. Most
     * handlers dereference it without a null check, so they expect a topic to have loaded.
     */
    public static Rtn_TopicContentBean contentBean = null;    // 主题的信息

    /**
     * Reply row whose comments were last handed to the talk detail screen; startTalkDetailActivity
     * uses its author to decide mCanHide.
     */
    ItemDataEntity currentReplyEntity;
    public View header;// 列表头部
    TextView collectTextView;


    public boolean mCanReportTopic = true;
    ImageView mBarOperateText;
    private AlertDialog mBannedToPostDialog;
    private ImageView mBackImageView = null;
    private EmojiView mEmojiView = null;
    private EditText mContentText;
    private ImageView mSmileImageView;
    private PullToRefreshListView mPullToRefreshListView = null;
    private RelativeLayout mTopFlagRelativeLayout = null, topFlagRelativeLayout2;
    private ImageView mForumSalvedImg, mForumCollectedImg;
    private AppCompatTextView mTvBannedToPostHost;
    private CircularImageView mPhotoImageView = null;
    private TextView mNameText = null,
            mHelpFlagText = null,
            mTitleText = null;
    private AppCompatTextView mTvIsStick; // 置顶状态
    private TextView mSentAnswerText,
            mTimeText = null,
            mCommentImageView = null,
            mTvBannedToPost = null,
            mReportText = null,
            mHideText = null,
            mDeleteText = null;
    private TextView mCreatorLevelText;
    private EmptyLayout mEmptyLayout;

    /**
     * True when the ban targets the topic creator through the header button, false when it targets
     * a reply author through the popup; bannedToPost uses it to choose between updating
     * contentBean and marking reply rows.
     */
    private boolean mIsHost; // 是否是主持人
    /**
     * ID of the user the ban dialog acts on, set by the reply menu click or the header ban button.
     */
    private String mCurrId;
    /**
     * Name shown in the ban dialog for that user.
     */
    private String mCurrName;
    private PullListView mPullListView = null;
    private ForumDetailAdapter mListAdapter = null;
    /**
     * mContentList holds the body, attachment and operate rows built once by add2ContentList;
     * clearList leaves it alone so content2DataList can put the same rows back at the top after
     * each refresh. mBestAnswerList holds the best answer reply, its shown comments and its more
     * row.
     */
    private ArrayList<ItemDataEntity> mContentList = null,
            mBestAnswerList = null;
    /**
     * Draws rich text with GIFs, sized to mBitmapMaxWidth, and is notified together with the
     * adapter.
     */
    private GifTextViewHelper mGifTextViewHelper = null;
    /**
     * mTopicType 2 turns on best answer handling and the help icon, while the reply request picks
     * its result shape by comparing with 1. mCurrentSendType decides what the send button does: 0
     * posts a reply to the topic, 1 posts a comment under mCurrentReplyID.
     */
    private int mTopicType = 1,
            mCurrentSendType = 0;
    private boolean mIsStick = false,
            mIsForbidReply = false,
            mIsCollect = false;
    private String mTopicID = null,
            mTopicTitle = null,
            mTopicCreatorID = null,
            mTopicContent = null;
    /**
     * Negated dimension, so the per-reply popup is shifted upward by that amount from its anchor.
     */
    private int mPopupYOff = 0;
    /**
     * Widest an inline image may be drawn, computed by initBitmapMaxWidth.
     */
    private int mBitmapMaxWidth = 0;
    /**
     * Reply that the next comment, hide, report or comment deletion refers to; set from the
     * clicked row or found by walking up the list from a comment.
     */
    private String mCurrentReplyID = null;

    // 状态量
    private boolean mIsRefreshing = false;
    /**
     * Busy flags, one per kind of request: each is set before its request starts, a second tap
     * while it is set only shows a toast, and the task's onPostExecute clears it.
     */
    private boolean mIsAddReply,
            mIsAddComment,
            mIsDeleteReply,
            mIsDeleteComment,
            mIsHideReply,
            mIsSetBestAnswer,
            mIsPraiseReply,
            mIsCollectingTopic,
            mIsCloseReply;
    /**
     * Set in onStop and cleared in onStart; while set, toast(int) stays silent.
     */
    private boolean mIsActivityStop = false;
    /**
     * Set in onDestroy; every AsyncTask subclass here checks it in onPostExecute and skips its UI
     * work.
     */
    private boolean mIsActivityDestroy = false;

    private ImageView mPopLeftImg2, mPopLeftImg3;

    private AppCompatTextView mTvName, mTvBoard, mTvCancel,
            mTvSure, mTvDuration;
    private LinearLayoutCompat mLlDuration;
    private RadioGroup mRgSelectDuration;

    private TextView noButton;

    /**
     * Whether the current load is a refresh or a load-more; set by getTopicContentByNet and
     * getReplyListByNet and read by both load tasks' onPostExecute to choose between rebuilding
     * and appending.
     */
    private int mPullAction = 0;

    /**
     * Number of reply pages loaded: GetReplyListAsyncTask resets it to 1 on a refresh and adds one
     * after a load-more that returned data, and getReplyListByNet asks for the page after it.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Per-reply menu built by initPopupWindow and passed to the adapter; showPopupWindow decides
     * which entries it shows.
     */
    private PopupWindow mPopupWindow = null;
    private TextView mPopLeftTextview2, mPopLeftTextview3;
    /**
     * Dividers between the menu entries, shown or hidden by showPopupWindow according to which
     * entries are visible.
     */
    private View line0, line1, line2, line3;

    /**
     * Reply items of the last page fetched; written on GetReplyListAsyncTask's background thread
     * and read in its onPostExecute.
     */
    private ArrayList<Rtn_TalkOfTopic> speechInfoList = null;

    public boolean mCanReplyOrComment = true; // 是否可以回复或评论

    private boolean showReplyName = true;

    public final String FolderID = "21";

    /**
     * Reply count handed to the adapter, taken from the topic and lowered for each deleted reply;
     * it is also returned to the caller as the "size" extra.
     */
    public int mReplyNum = 0;

    /**
     * add2BestAnswerList, add2DataList and updateDataList all use it, so a reply shows this many
     * comments before its more row.
     */
    private int INIT_SHOW_REPLY_NUMBER = 3; // 初始显示的回复数量

    private final boolean canCommentSelf = true; // 是否可以评论自己

    /**
     * Receives the progress broadcasts that download() sends under "forum" plus the topic ID, and
     * moves the download progress bar of the list.
     */
    BroadcastReceiver reBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("forum" + mTopicID)) {
                    int prog = intent.getIntExtra("len", 0);
                    intent.getIntExtra("pos", 0);
                    // findViewById on the list returns the first row view carrying this ID, or
                    // null when no attachment row is on screen; both uses below check for null.
                    RoundProgressBar progressBar = (RoundProgressBar) mPullToRefreshListView
                            .findViewById(R.id.download);
                    if (progressBar != null) {
                        progressBar.setProgress(prog);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    Log.i("aaa", prog + "!!");
                    // Slot 0 of isFinish tracks the attachment download: 1 while broadcasts arrive
                    // and 2 once progress reaches 99, the same threshold download() uses to call a
                    // download complete.
                    if (isFinish != null) {
                        isFinish[0] = 1;
                    }
                    if (prog >= 99) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                        if (isFinish != null) {
                            isFinish[0] = 2;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * Makes add2ContentList build the topic rows once per init; later updateView calls after a
     * refresh reuse mContentList.
     */
    boolean added = false;
    /**
     * Comments already placed in mDataList for the reply being built; reset per reply and compared
     * with INIT_SHOW_REPLY_NUMBER.
     */
    int showReplyCount = 0;
    /**
     * URL of the last tapped attachment; the download dialog's confirm callback reads it when it
     * runs.
     */
    String url;
    /**
     * True until the first successful network load. readCache applies the cached topic only while
     * it is true, so a cache read that finishes late cannot overwrite fresh data, and the
     * blacklist toast shows on the first load alone.
     */
    boolean isFirstGet = true;
    private LoadProgressDialog dialog = null;
    /**
     * Runtime class name, sent to the report screen and embedded in the collect record's Android
     * link.
     */
    String classNameString = getClass().getName();
    /**
     * It has one slot, and both calls to download pass position 0. The OkHttp callbacks write it
     * through runOnUiThread, while the receiver and the attachment click use it on the UI thread.
     */
    volatile int[] isFinish = new int[1];//=0：未下载，1：正在下载，2：下载完成
    /**
     * Ban mode chosen in the dialog: -1 none yet, 0 permanent, 1 until a date. onCheckedChanged
     * sets it, and opening a new dialog does not reset it.
     */
    private int mBannedToPostType = -1;
    /**
     * Buttons of the ban dialog. Sure dismisses the dialog first and then checks the choice: no
     * mode gives a toast, mode 0 bans without a date, and mode 1 needs the date text set by the
     * date picker.
     */
    private View.OnClickListener mDialogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure:
                    if (mBannedToPostDialog != null) {
                        mBannedToPostDialog.dismiss();
                    }
                    if (mBannedToPostType == -1) {
                        toast("请选择禁言模式");
                    } else if (mBannedToPostType == 0) { // 永久禁言
                        bannedToPost(true, mCurrId, "", mIsHost);
                    } else {
                        // Year-month-day text built by showDateSelectorDialog, or empty after the
                        // permanent option cleared it.
                        String duration = mTvDuration.getText().toString();
                        if (isEmpty(duration)) {
                            toast("请选择禁言日期");
                        } else {
                            bannedToPost(true, mCurrId, duration, mIsHost);
                        }
                    }
                    break;
                case R.id.tv_cancel:
                    if (mBannedToPostDialog != null) {
                        mBannedToPostDialog.dismiss();
                    }
                    break;
                case R.id.tv_duration:
                    showDateSelectorDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: findView fetches mEmojiView before init uses it, init reads mTopicID before
     * the receiver filter is built from it, and registerListener comes last because its targets
     * are created by initActionBar and initPopupWindow inside init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_card_detail_activity);
        findView();

        setCanHideKeyboard(false);

        initDb();
        init();
        // 广播接收器注册
        IntentFilter intentFilter = new IntentFilter("forum" + mTopicID);
        // The action is "forum" plus the topic ID, the same string download() broadcasts, so
        // downloads started for another topic ID do not reach this receiver.
        registerReceiver(reBroadcastReceiver, intentFilter);
        registerListener();

    }

    /**
     * Clears the stopped flag so toasts appear again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityStop = false;
    }

    /**
     * Resumes GIF playback in the helper and redraws the rows; exceptions are only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mGifTextViewHelper != null) {
                mGifTextViewHelper.onResume();
            }
            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops every video player when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            JCVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the video player first claim on back, for example to leave full screen; the activity
     * closes only when the player does not take it.
     */
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {

        super.onStop();

        mIsActivityStop = true;
    }

    /**
     * Marks the activity destroyed so pending tasks skip their UI updates. The static lists and
     * contentBean outlive the activity, so they are emptied here, and the receiver registered in
     * onCreate is unregistered inside the same try.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsActivityDestroy = true;
        try {
            // 防止持续占用内存
            if (mDataList != null) {
                mDataList.clear();
            }
            if (mDataAllList != null) {
                mDataAllList.clear();
            }
            if (mContentList != null) {
                mContentList.clear();
            }
            if (mBestAnswerList != null) {
                mBestAnswerList.clear();
            }
            contentBean = null;

            AudioManager.getInstance().destroyVLC();
            unregisterReceiver(reBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the list, the input panel and the empty layout; the input box and emoji button are
     * found inside mEmojiView.
     */
    private void findView() {

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        mEmojiView = (EmojiView) findViewById(R.id.emojiView);
        mContentText = (EditText) mEmojiView.findViewById(R.id.contentText);
        mSmileImageView = (ImageView) mEmojiView
                .findViewById(R.id.smileImageView);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptylayout);
    }

    /**
     * Runs on return from the talk detail, report and invite screens. Comment changes made on the
     * talk detail screen come back in ForumCardTalkDetailActivity.mDataList as the reply followed
     * by its comments and are merged here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or reply-card result copies the returned block into the visible list with
        // updateDataList type 0 (first comments plus a more row); the full list is merged with
        // type 1 (all comments) whatever the result code.
        if (resultCode == RESULT_CANCELED || resultCode == ForumGlobal.RESULT_CODE_REPLY_CARD) {
            updateDataList(mDataList, ForumCardTalkDetailActivity.mDataList, 0);
        }
        updateDataList(mDataAllList, ForumCardTalkDetailActivity.mDataList, 1);
        // 324 is the request code the invite button starts SelectActivity with.
        if (requestCode == 324 && resultCode == ChooseObjGlobal.RESULT_CODE) {
            // 然后重新更新已选中的人物列表
            ArrayList<ObjNodeEntity> mSelectNodeList = ChooseObjUtil
                    .getAllSelectNodeList();
            if (isEmpty(mSelectNodeList)) {
                mSelectNodeList = new ArrayList<>();
            }

            if (mSelectNodeList != null && !mSelectNodeList.isEmpty()) {

                String[] selectObjNames = new String[mSelectNodeList.size()];
                String[] selectObjIds = new String[selectObjNames.length];
                String[] selectObjKeys = new String[selectObjIds.length];
                String ids = "";
                for (int i = 0; i < selectObjNames.length; ++i) {

                    ObjNodeEntity entity = mSelectNodeList.get(i);
                    selectObjNames[i] = ChooseObjUtil.getObjName(entity);
                    selectObjIds[i] = entity.getNodeId();
                    selectObjKeys[i] = entity.getNodeKey();

                    // Joins the selected node IDs with commas and drops the trailing one: IDs A
                    // and B give "A,B," and then "A,B".
                    ids = ids + entity.getNodeId() + ",";
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                System.out.println("打印邀请好友：" + ids);
                if (isNotEmpty(ids)) {
                    // inventPerson sends the joined IDs as one UserID parameter.
                    inventPerson(ids);
                }
            }
        }
        // The report screen returns 2 after a report; the topic or the reply is then marked as
        // reported.
        if (resultCode == 2) {
            switch (requestCode) {
                case ForumGlobal.REQUEST_CODE_JuBao_TOPIC:
                    contentBean.setIsProsecuted(1);
                    break;
                case ForumGlobal.REQUEST_CODE_JuBao_REPLY:
                    // The reply's flags change on the shared entity, so both lists see them; the
                    // topic is then reloaded, which reloads the replies.
                    mCurrentItemEntity.replyEntity.IsProsecuted = true;
                    mCurrentItemEntity.replyEntity.CanReport = false;
                    notifyDataSetChanged();
                    getTopicContentByNet();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Puts a drawable left of the text, scaled to a square of extra_drawable_wh1 on each side; the
     * cast requires a bitmap drawable.
     */
    @Override
    public void setLeftImg(TextView mTextView, int left) {
        Drawable drawable = getResources().getDrawable(
                left);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        int i = (int) getResources().getDimension(R.dimen.extra_drawable_wh1);
        bitmapDrawable.setBounds(0, 0, i, i);
        mTextView.setCompoundDrawables(bitmapDrawable, null, null, null);
    }

    /**
     * Reads the launch extras, builds the header, popup and list, then starts readCache and
     * getTopicContentByNet together; isFirstGet keeps the cache from replacing network data.
     */
    private void init() {

        // Reset so add2ContentList builds the topic rows for this launch.
        added = false;
        Intent intent = getIntent();
        try {
            // 实现web跳转页面
            if (getIntent().hasExtra("Flag")
                    && getIntent().hasExtra("Data")
                    && getIntent().getBooleanExtra("Flag", false) == true
            ) {

                // Launch from a web link: Data is a query string such as "topicID=12&topicType=2",
                // whose pairs are URL-decoded and copied into the intent as string extras before
                // the normal extras are read.
                String data = getIntent().getStringExtra("Data");
                String[] strings = data.split("&");
                for (int i = 0; i < strings.length; i++) {
                    try {
                        strings[i] = URLDecoder.decode(strings[i], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A pair without "=" or with an empty value is skipped; for a value containing
                    // "=", only the text up to the next "=" is kept, so "a=b=c" stores "b" under
                    // "a".
                    String strings2[] = strings[i].split("=");
                    if (strings2.length > 1) {
                        try {
                            intent.putExtra(strings2[0], strings2[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // web端跳转到此页面结束

            mTopicID = intent.getStringExtra("topicID");

            // Each optional extra keeps its default when absent; updateView later replaces type,
            // title, creator, stick and closed state with the server's values.
            if (intent.hasExtra("topicType"))
                mTopicType = intent.getIntExtra("topicType", 1);
            if (intent.hasExtra("topicTitle"))
                mTopicTitle = intent.getStringExtra("topicTitle");
            if (intent.hasExtra("topicCreatorID"))

                mTopicCreatorID = intent.getStringExtra("topicCreatorID");
            if (intent.hasExtra("isStick"))
                mIsStick = intent.getBooleanExtra("isStick", false);
            if (intent.hasExtra("isForbidReply"))
                mIsForbidReply = intent.getBooleanExtra("isForbidReply", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The popup must exist before the adapter is built, since the adapter receives
        // mPopupWindow, and the bitmap width must be known before the GIF helper is created with
        // it.
        initActionBar();

        initPopupWindow();
        initBitmapMaxWidth();
        // Header shown above the rows; its views are looked up once here.
        header = View.inflate(this,
                R.layout.forum_listview_header_card_detail_activity, null);
        mTopFlagRelativeLayout = (RelativeLayout) header
                .findViewById(R.id.topFlagRelativeLayout);
        mForumSalvedImg = (ImageView) header.findViewById(R.id.forum_solved);
        topFlagRelativeLayout2 = (RelativeLayout) header.findViewById(R.id.topFlagRelativeLayout2);
        mForumCollectedImg = (ImageView) header.findViewById(R.id.forum_topic_collected);
        mTvBannedToPostHost = (AppCompatTextView) header.findViewById(R.id.tv_banned_to_post_host);
        mTvIsStick = (AppCompatTextView) header.findViewById(R.id.tv_stick_state);
        mPhotoImageView = (CircularImageView) header
                .findViewById(R.id.photoImageView);

        mNameText = (TextView) header.findViewById(R.id.nameText);
        mHelpFlagText = (TextView) header.findViewById(R.id.helpFlagText);

        mTimeText = (TextView) header.findViewById(R.id.timeText);
        mTitleText = (TextView) header.findViewById(R.id.titleText);
        mCreatorLevelText = (TextView) header.findViewById(R.id.creatorLevelText);
        collectTextView = (TextView) header.findViewById(R.id.collectTextView);


        // Help topics get a help icon beside the title.
        if (mTopicType == 2) {
            setLeftImg(mTitleText, R.drawable.forum_help);
        }

        // Fresh lists for this launch; from here on the code clears and refills these objects
        // instead of replacing them.
        mDataAllList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mContentList = new ArrayList<>();
        mBestAnswerList = new ArrayList<>();

        // contentBean may still be null or stale at this point; updateView hands the loaded topic
        // to the adapter with setmTopicBean.
        mListAdapter = new ForumDetailAdapter(this, contentBean,

                mDataList, new OperateViewClickListener(), mPopupWindow);

        mPullListView = new PullListView();
        mPullListView.setView(mPullToRefreshListView, header, null,
                mListAdapter, true, true);

        // Transparent cache color hint, so scrolling does not paint a solid background behind
        // rows.
        mPullListView.getListView().setCacheColorHint(Color.argb(0, 0, 0, 0));
        mPullListView.getListView().setSelector(getResources().getDrawable(R.color.forum_listSelector_card_detail_activity));
        mPullListView.getListView().setDivider(null);

        mEmojiView.setUseAddPictureFunction(false); // 默认不需要添加图片的功能

        mGifTextViewHelper = GifTextViewHelper.getInstance(ForumCardDetailActivity.this, mBitmapMaxWidth,
                mBitmapMaxWidth);
        // Negated so the per-reply popup is pulled up by this dimension.
        mPopupYOff = -(int) getResources().getDimension(
                R.dimen.forum_popupwindow_yOff_pcd_activity);
        mEmojiView.setContentHint(getString(R.string.forum_hint_reply));
        // Allows up to 10000 characters in the input box.
        mEmojiView.setContentMaxLen(10000);
        // Stays up until GetReplyListAsyncTask finishes or the topic load reports an error other
        // than missing permission.
        showProgressDialog();
        readCache();
        getTopicContentByNet();
    }

    /**
     * Wires the back button, pull refresh, send button, popup entries, retry layout and collect
     * count; called after init because these views are created there.
     */
    private void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());
        //设置下拉刷新的回调函数
        mPullListView.setOnRefreshListener(new PullListRefreshListener());
        //点击了发送键
        mEmojiView.setOnClickSendBtnListener(new SendBtnClickListener());
        // The popup entries share one listener class that switches on the view ID.
        mCommentImageView.setOnClickListener(new ViewClickListener());
        mTvBannedToPost.setOnClickListener(new ViewClickListener());
        mReportText.setOnClickListener(new ViewClickListener());
        mHideText.setOnClickListener(new ViewClickListener());
        mDeleteText.setOnClickListener(new ViewClickListener());
        mSentAnswerText.setOnClickListener(new ViewClickListener());
        mTvBannedToPostHost.setOnClickListener(new ViewClickListener());
        //重新刷新按钮
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error layout reloads the topic, which then chains the reply list.
                getTopicContentByNet();
            }
        });
        //点击了收藏
        collectTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Busy check: a tap while a collect request runs only says which request is
                // pending.
                if (!mIsCollectingTopic) {
                    mIsCollectingTopic = true;
                    collectTopicByNet();
                    return;
                }
                if (mIsCollect) {
                    toast(R.string.forum_is_doing_to_cancel_collect_topic);
                } else {
                    toast(R.string.forum_is_doing_to_collect_topic);
                }
            }

        });
        mEmojiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });

    }

    /**
     * Both pull directions fetch the topic first; its onPostExecute reads mPullAction to reload
     * page 1 or to decide whether another page exists.
     */
    private class PullListRefreshListener implements
            OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) { // 一定要判断是否正在刷新

            // mIsRefreshing is cleared when the reply task or an error path finishes, so pulls
            // made meanwhile are dropped rather than queued.
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                getTopicContentByNet();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // 一定要判断是否正在刷新
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                // Load more: the topic is fetched again, and its success handler decides whether
                // to fetch the next reply page.
                getTopicContentByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
            }
        }
    }

    /**
     * Suppresses toasts while the activity is stopped.
     */
    @Override
    public void toast(int msgId) {
        if (!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }

    /**
     * Manager rights come from user type 6, a type 0 user of the board's school, or being the
     * board creator, the same test initActionBar uses to pick the menu; contentBean must be
     * loaded.
     */
    public int getUserType() {
        // 0为有管理权限的用户,1为发帖人,2为其他人
        if (CurrentUser.UserType == 6
                || (CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))
                || CurrentUser.UserID.equals(contentBean.getBoardCreatorID())) {
            return 0;
        }
        return CurrentUser.UserID.equals(contentBean.getCreatorID()) ? 1 : 2;

    }

	
	/**
	 * Builds the action bar; its more button opens the menu with stick controls for managers, the
	 * menu without stick for the topic creator, and the report and collect menu for everyone else.
	 */
	private void initActionBar()
	{
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar(this, R.layout.common_actionbar);
		mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
		TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
		mBarOperateText = (ImageView) actionBarView.getView(R.id.searchImage);
		titleText.setText(R.string.forum_actionbar_topicDetail);
		TextView operateText = (TextView) actionBarView.getView(R.id.operateText);
		operateText.setVisibility(View.INVISIBLE);
		setImg1(mBarOperateText,R.drawable.notice_more);
		
		showView(mBarOperateText);
		titleText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideKeyboard();
			}
		});
		mBarOperateText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The try catches the failure when contentBean has not loaded yet, so an early tap
				// does nothing.
				try
				{
					if((CurrentUser.UserType == 6)
							||(CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))
							||(CurrentUser.UserID.equals(contentBean.getBoardCreatorID())))
					{
						showPopUp3(v, 0);
					}
					else if(CurrentUser.UserID.equals(contentBean.getCreatorID()))
					{
						showPopUp3(v, 1);
					}
					else
					{
						showPopUp2(v);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sets the image directly, unlike setImg, which places a drawable beside text.
	 */
	public void setImg1(ImageView imageView,int drawableId){
		imageView.setImageResource(drawableId );
	}

	/**
	 * Places the drawable right of the text, at its minimum width and with the action bar
	 * dimension as height.
	 */
	public void setImg(TextView textView,int drawableId){
		BitmapDrawable drawable= (BitmapDrawable) getResources().getDrawable(drawableId);
		int wh = (int) getResources().getDimension(R.dimen.actionbar_operateText_drawable_wh);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), wh);
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Builds the per-reply menu once and keeps its entries and dividers in fields, so
	 * registerListener and showPopupWindow can reach them.
	 */
	private void initPopupWindow()
	{
		View view = View.inflate(this, R.layout.forum_popupwindow_card_detail_activity, null);
		mCommentImageView = (TextView) view.findViewById(R.id.commentImageView);
		mTvBannedToPost = (TextView) view.findViewById(R.id.tv_banned_to_post);
		mReportText = (TextView) view.findViewById(R.id.reportText);
		mHideText = (TextView) view.findViewById(R.id.hideText);
		mSentAnswerText = (TextView) view.findViewById(R.id.setAnswerText);
		mDeleteText = (TextView) view.findViewById(R.id.deleteText);
		line0 =  view.findViewById(R.id.line0);
		line1 =  view.findViewById(R.id.line1);
		line2 =  view.findViewById(R.id.line2);
		line3 =  view.findViewById(R.id.line3);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
	}

	
	/**
	 * Screen width minus the row's left and right padding and 60 more pixels: a 1080-pixel screen
	 * with 24 + 24 pixels of padding gives 1080 - 48 - 60 = 972.
	 */
	private void initBitmapMaxWidth()
	{
		int realityW = getWindowManager().getDefaultDisplay().getWidth();
		int textPadding = (int) (getResources().getDimension(R.dimen.forum_rootLinearLayout_padding_l_litcd_activity) + getResources().getDimension(R.dimen.forum_rootLinearLayout_padding_r_litcd_activity));
		mBitmapMaxWidth = realityW - textPadding - 60;
	}

	
	/**
	 * Decides which entries of the per-reply menu are visible for mCurrentItemEntity, records the
	 * viewer's rights on the reply entity and in the static flags the adapter can read, places the
	 * dividers and opens the menu under the anchor.
	 */
	private void showPopupWindow(View anchor)
	{
		// Hiding needs a moderator, meaning the board creator or a type 0 or 6 user of the board's
		// school, and the reply must be by someone else; a missing user ID, board creator or
		// school denies the right.
		if(CurrentUser.UserID != null && contentBean.getBoardCreatorID() != null && (CurrentUser.UserID.equals(contentBean.getBoardCreatorID()) || (( CurrentUser.UserType== 0 || CurrentUser.UserType==6) && CurrentUser.SchoolID != null && contentBean.getBoardSchoolID() != null && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))) && !CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)){
			mCanHide = true;
		}else{
			mCanHide = false;
		}
		// Same test for banning; the label reads ban or unban according to the reply author's
		// IsUserForbid.
		if(CurrentUser.UserID != null && contentBean.getBoardCreatorID() != null && (CurrentUser.UserID.equals(contentBean.getBoardCreatorID()) || (( CurrentUser.UserType== 0 || CurrentUser.UserType==6) && CurrentUser.SchoolID != null && contentBean.getBoardSchoolID() != null && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))) && !CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)){
			if (mCurrentItemEntity.replyEntity.IsUserForbid == 0) {
				mTvBannedToPost.setText(getString(R.string.forum_str_banned_to_post));
			}else{
				mTvBannedToPost.setText(getString(R.string.forum_str_un_banned_to_post));
			}
			showView(mTvBannedToPost);
		}else{
			hideView(mTvBannedToPost);
		}

		// Reply not hidden: the report, answer, hide and comment entries are worked out in turn.
		if(!mCurrentItemEntity.replyEntity.isShield)
		{   
			mHideText.setText(R.string.forum_hideText_pcd_activity);
			mCurrentItemEntity.replyEntity.CanReport = true;
			if(!CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)){
				mDeleteText.setVisibility(View.GONE);
				
			}
			// Own replies cannot be reported; the choice is also stored on the entity as
			// CanReport.
			if (CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)) {
				mReportText.setVisibility(View.GONE);
				mCurrentItemEntity.replyEntity.CanReport = false;
			}else{
				mReportText.setVisibility(View.VISIBLE);
				mCurrentItemEntity.replyEntity.CanReport = true;
			}
			// Help topics only: the topic creator may set an answer while none exists, and sees
			// the cancel label on the reply that is the best answer.
			if (mTopicType == 2)
			{
				if (CurrentUser.UserID.equals(mTopicCreatorID) && !contentBean.isHaveBestAnswer())
				{
					mSentAnswerText.setVisibility(View.VISIBLE);
					mCanSetAnswer = true;
				}
				else
				{
					mSentAnswerText.setVisibility(View.GONE);
				}
				if (CurrentUser.UserID.equals(mTopicCreatorID) && mCurrentItemEntity.replyEntity.isBestAnswer)
				{
					mSentAnswerText.setText(R.string.forum_setAnswerText_cancel_lircd_activity);
					mSentAnswerText.setVisibility(View.VISIBLE);
					mCanSetAnswer = true;
				}
				else
				{
					mSentAnswerText.setText(R.string.forum_setAnswerText_set_lircd_activity);
				}
			}
			else
			{
				mSentAnswerText.setVisibility(View.GONE);
			}
			if (mCanHide)
			{
				showView(mHideText);
			}
			else
			{
				hideView(mHideText);
				hideView(mTvBannedToPost);
			}
			
			if (mCommentImageView != null)
			{
				mCommentImageView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Hidden reply: for moderators the hide entry turns into cancel-hide, and the comment
			// entry is removed.
			if (mCanHide)
			{
				mHideText.setText(R.string.forum_cancel_hide);
				showView(mHideText);
			}
			else
			{
				hideView(mHideText);
				hideView(mTvBannedToPost);
			}
			if (mCommentImageView != null)
			{
				mCommentImageView.setVisibility(View.GONE);
			}
			
		}
		// Dividers start hidden and are chosen from a visibility table: vi[0] report, vi[1] set
		// answer, vi[2] hide, vi[3] comment, vi[4] ban.
		hideView(line0);
		hideView(line1);
		hideView(line2);
		hideView(line3);
		boolean[] vi = new boolean[5];
		if (mReportText.getVisibility() == View.VISIBLE) {
			vi[0] = true;
		}
		if (mSentAnswerText.getVisibility() == View.VISIBLE) {
			vi[1] = true;
		}
		if (mHideText.getVisibility() == View.VISIBLE) {
			vi[2] = true;
			// When the hide entry reads cancel-hide, report is hidden; the test compares the label
			// text, so it depends on the label set above.
			if (getString(R.string.forum_cancel_hide).equals(mHideText.getText().toString().trim())) {
				hideView(mReportText);
				vi[0] = false;
			}
		}
		if (mCommentImageView.getVisibility() == View.VISIBLE) {
			vi[3] = true;
		}else{
			vi[3] = false;
		}
		if(mTvBannedToPost.getVisibility() == View.VISIBLE){
			vi[4] = true;
		}else{
			vi[4] = false;
		}
		int showCount = 0;
		for (int i = 0; i < vi.length; i++) {
			if (vi[i] == true) {
				showCount++;
			}
		}
		// With two or more entries visible, dividers follow which entries are present: report and
		// comment visible gives showCount 2 and vi[0], so line1 shows; comment with hide adds
		// line3, answer with hide adds line2, and a ban entry adds line0.
		if (showCount > 1) {
			if (vi[0]) {
				showView(line1);
			}else if(!vi[0] && vi[1]){
				showView(line2);
			}else if(!vi[0] && !vi[1]&& vi[2]){
				showView(line3);
			}
			if(vi[3] && vi[2]){
				showView(line3);
			}
			if(vi[1] && vi[2]){
				showView(line2);
			}
			if(vi[4]){
				showView(line0);
			}
		}
		
		// Opens below the anchor, lifted by mPopupYOff.
		mPopupWindow.showAsDropDown(anchor, 0, mPopupYOff);
	}

	
	/**
	 * Refreshes the GIF helper and the adapter together under the activity's lock; exceptions are
	 * printed and dropped.
	 */
	private void notifyDataSetChanged()
	{
		try
		{
			synchronized (this)
			{
				if (mGifTextViewHelper != null)
				{
					mGifTextViewHelper.notifyDataSetChanged();
				}
				if (mListAdapter != null)
				{
					mListAdapter.notifyDataSetChanged();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Turns the topic body into rows: each segment ParseUtil finds becomes a text, audio or video
	 * row, the attachment string becomes one attachment row, and an operate row closes the body.
	 * Rows go to both lists and to mContentList, from which content2DataList restores them after a
	 * refresh. content must not be null, because replace runs before the null check.
	 */
	private void add2ContentList(String content, String attachUrl, String AttachNmae)
	{
		// "&nbsp;" becomes a space here, whereas reply and comment content drop it.
		content = content.replace("&nbsp;", " ");
		if(!added){
		if (content != null && !"".equals(content))
		{
			ArrayList<ParseUtil.ViewDataEntity> viewEntityList = ParseUtil.parsing(content);
			if (viewEntityList != null && !viewEntityList.isEmpty())
			{
				ItemDataEntity itemEntity = null;
				TopicDataEntity topicEntity = null;
				for (ParseUtil.ViewDataEntity entity : viewEntityList)
				{
					itemEntity = new ItemDataEntity();
					// A segment of another content type keeps the ItemDataEntity default type.
					if (entity.contentType == ParseUtil.CONTENT_TYPE_TEXT)
					{
						itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_TEXT;
					}
					else if (entity.contentType == ParseUtil.CONTENT_TYPE_AUDIO)
					{
						itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_AUDIO;
					}
					else if (entity.contentType == ParseUtil.CONTENT_TYPE_VIDEO)
					{
						itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_VIDEO;
					}
					topicEntity = new TopicDataEntity();
					topicEntity.topicID = mTopicID;
					topicEntity.entity = entity;
					itemEntity.topicEntity = topicEntity;
					addData(itemEntity);
					mContentList.add(itemEntity);
				}
			}
		}
		if (attachUrl != null && !"".equals(attachUrl))
		{
			// URLs are split on "|" and each is paired with the single name string: "a.doc|b.pdf"
			// with name "a" gives two URLs, both named "a". sizeList is created but left empty.
			String[] arrayUrl = attachUrl.split("\\|");
			String[] arrayName = new String[arrayUrl.length];
			for (int i = 0; i < arrayUrl.length; i++)
			{
				String s1=arrayUrl[i];
				arrayName[i] = AttachNmae;
			}
			ItemDataEntity itemEntity = new ItemDataEntity();
			itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_ATTACH;
			AttachDataEntity attachEntity = new AttachDataEntity();
			attachEntity.topicID = mTopicID;
			attachEntity.urlList = new ArrayList<String>(arrayUrl.length);
			attachEntity.sizeList = new ArrayList<String>(arrayName.length);
			attachEntity.nameList = new ArrayList<String>(arrayName.length);
			for (int i = 0; i < arrayUrl.length; i++)
			{
				attachEntity.urlList.add(arrayUrl[i]);
				attachEntity.nameList.add(arrayName[i]);
			}
			itemEntity.attachEntity = attachEntity;
			addData(itemEntity);
			mContentList.add(itemEntity);
		}
		// The operate row follows the body and attachment rows and is kept in mContentList with
		// them.
		ItemDataEntity itemEntity = new ItemDataEntity();
		itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_OPERATE;
		addData(itemEntity);
		mContentList.add(itemEntity);
		added=true;
		}
	}

	
	/**
	 * The same object goes into both lists, so an edit to its entity shows in both and indexOf
	 * finds it in either.
	 */
	private void addData(ItemDataEntity itemEntity)
	{
		mDataList.add(itemEntity);
		mDataAllList.add(itemEntity);
	}

	
	
	/**
	 * Puts the stored topic rows back at the top of both lists after clearList, without reparsing
	 * the body.
	 */
	private void content2DataList()
	{
		for (ItemDataEntity itemEntity : mContentList)
		{
			addData(itemEntity);
		}
	}

	
	/**
	 * Builds the best answer block: the reply row, up to INIT_SHOW_REPLY_NUMBER comments, a more
	 * row for the rest and a closing space row. The reply and shown comments also go to
	 * mBestAnswerList, whose emptiness decides mHaveBestAnswer at the end.
	 */
	private void add2BestAnswerList(Rtn_BestAnswer bestAnswerBean)
	{
		mHaveBestAnswer = false;
		if (bestAnswerBean != null)
		{
			Rtn_ReplyOfTopic rtnReply = bestAnswerBean.getReplyModel();
			// A model without a reply ID means there is no best answer; mHaveBestAnswer stays
			// false.
			if (rtnReply == null || rtnReply.getReplyID() == null || rtnReply.getReplyID().equals(""))
			{
				return;
			}
			ItemDataEntity itemEntity = new ItemDataEntity();
			itemEntity.itemType = ForumGlobal.ITEM_TYPE_REPLY;
			ReplyDataEntity replyEntity = new ReplyDataEntity();
			replyEntity.replyID = rtnReply.getReplyID();
			replyEntity.replyFloor = rtnReply.getReplyFloor();
			replyEntity.creatorID = rtnReply.getCreatorID();
			replyEntity.creatorName = rtnReply.getCreatorName();
			replyEntity.creatorPhotoPath = rtnReply.getPhotoPath();
			replyEntity.createTime = rtnReply.getCreateTime();
			replyEntity.praiseCount = rtnReply.getPraiseCount();
			replyEntity.isPraised = rtnReply.isIsPraised();
			replyEntity.IsProsecuted = rtnReply.isIsProsecuted();
			replyEntity.Liveness = rtnReply.getLiveness();
			replyEntity.isBestAnswer = true;
			String content;
			if (rtnReply.isIsBlock())
			{
				content = getString(R.string.forum_hide_content);
				replyEntity.isShield = true;
				// Hidden best answer and the viewer is no moderator: only the hidden-content
				// notice shows, comments are left out and a space row ends the block. The early
				// return skips the check at the end, so mHaveBestAnswer stays false on this path.
				if (!(CurrentUser.UserID != null && contentBean.getBoardCreatorID() != null && (CurrentUser.UserID.equals(contentBean.getBoardCreatorID()) || (( CurrentUser.UserType== 0 || CurrentUser.UserType== 6) && CurrentUser.SchoolID != null && contentBean.getBoardSchoolID() != null && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID())))))
				{
					ArrayList<ParseUtil.ViewDataEntity> viewEntity = ParseUtil.parsing(content);
					// Only the first parsed segment is kept for a reply.
					replyEntity.entity = viewEntity.get(0);
					if (CurrentUser.UserID.equals(replyEntity.creatorID))
					{
						replyEntity.isCanDelete = true;
					}
					itemEntity.replyEntity = replyEntity;
					addData(itemEntity);
					mBestAnswerList.add(itemEntity);
					itemEntity = new ItemDataEntity();
					itemEntity.itemType = ForumGlobal.ITEM_TYPE_SPACE;
					addData(itemEntity);
					return;
				}
			}
			
			// Reached for a hidden best answer only when the viewer is a moderator: the notice, a
			// line break, then the original text.
			if (rtnReply.isIsBlock())
			{
				String tempContent = rtnReply.getReplyContent();
				// Here &nbsp; is removed, whereas add2ContentList turns it into a space.
				tempContent = tempContent.replace("&nbsp;", "");
				content = getString(R.string.forum_hide_content) + " \n " + tempContent;
			}
			else
			{
				content = rtnReply.getReplyContent();
				content = content.replace("&nbsp;", "");
			}
			if (content != null)
			{
				ArrayList<ParseUtil.ViewDataEntity> replyViewEntityList = ParseUtil.parsing(content);
				if (!replyViewEntityList.isEmpty())
				{
					ParseUtil.ViewDataEntity replyViewEntity = replyViewEntityList.get(0);
					replyEntity.entity = replyViewEntity;
					if (CurrentUser.UserID.equals(replyEntity.creatorID))
					{
						replyEntity.isCanDelete = true;
					}
					itemEntity.replyEntity = replyEntity;
					addData(itemEntity);
					mBestAnswerList.add(itemEntity);
					ArrayList<Rtn_CommentOfReply> commentList = bestAnswerBean.getCommentList();
					if (commentList != null && !commentList.isEmpty())
					{
						Rtn_CommentOfReply commentBean = null;
						CommentDataEntity commentEntity = null;
						// commentCount is the server's full count, including comments skipped
						// below for empty content.
						replyEntity.commentCount = commentList.size();
						showReplyCount = 0;
						for (int j = 0, len = commentList.size(); j < len; j++)
						{
							commentBean = commentList.get(j);
							itemEntity = new ItemDataEntity();
							itemEntity.itemType = ForumGlobal.ITEM_TYPE_COMMENT;
							commentEntity = new CommentDataEntity();
							commentEntity.commentID = commentBean.getCommentID();
							commentEntity.creatorID = commentBean.getCreatorID();
							commentEntity.IsBlock = rtnReply.isIsBlock();
							commentEntity.creatorName = commentBean.getCreatorName();
							commentEntity.preCommentID = commentBean.getPreCommentID();
							commentEntity.preCreatorID = commentBean.getPreCommentorID();
							commentEntity.preCreatorName = commentBean.getPreCommentorName();
							commentEntity.createTime = commentBean.getCreateTime();
							content = commentBean.getCommentContent();
							if (content != null && !"".equals(content))
							{
								ArrayList<ParseUtil.ViewDataEntity> commentViewEntityList = ParseUtil.parsing(content);
								if (!commentViewEntityList.isEmpty())
								{
									ParseUtil.ViewDataEntity commentViewEntity = commentViewEntityList.get(0);
									commentEntity.entity = commentViewEntity;
									if (CurrentUser.UserType == 6
											|| (CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))
											||CurrentUser.UserID.equals(contentBean.getBoardCreatorID())
											||CurrentUser.UserID.equals(commentEntity.creatorID))
									{
										commentEntity.isCanDelete = true;
									}
									itemEntity.commentEntity = commentEntity;
									// With 5 comments, the first 3 go to mDataList and
									// mBestAnswerList and all 5 go to mDataAllList.
									if (showReplyCount < INIT_SHOW_REPLY_NUMBER)
									{
										mBestAnswerList.add(itemEntity);
										mDataList.add(itemEntity);
										showReplyCount ++;
									}
									mDataAllList.add(itemEntity);
								}
							}
						}
						
						// Counts every comment the server sent, shown or not: 5 comments with 3
						// shown gives a more row of 2, and an empty comment that was skipped still
						// counts.
						int moreNumber = commentList.size() - showReplyCount;
						if (moreNumber > 0)
						{
							// The more row goes to the visible list and mBestAnswerList, not to
							// mDataAllList.
							itemEntity = new ItemDataEntity();
							itemEntity.itemType = ForumGlobal.ITEM_TYPE_MORE;
							itemEntity.moreNumber = moreNumber;
							mBestAnswerList.add(itemEntity);
							mDataList.add(itemEntity);
						}
					}
					// The space row ends the block; updateDataList and DeleteReplyAsyncTask find
					// the end of a block by this type.
					itemEntity = new ItemDataEntity();
					itemEntity.itemType = ForumGlobal.ITEM_TYPE_SPACE;
					addData(itemEntity);
				}
			}
		}
		if (mBestAnswerList != null && !mBestAnswerList.isEmpty())
		{
			mHaveBestAnswer = true;
		}
		else
		{
			mHaveBestAnswer = false;
		}
	}



	/**
	 * 将访问接口得到的信息集合解析成item，并填入数据集中
	 * 
	 * @param speechInfoList
	 */
	private void add2DataList(ArrayList<Rtn_TalkOfTopic> speechInfoList) {
		// Appends one block per reply of a page: reply row, comments as in add2BestAnswerList,
		// more row and space row. Items without a reply ID are skipped, and a reply whose content
		// parses to nothing is dropped with its comments.
		for (int i = 0; speechInfoList != null && i < speechInfoList.size(); i++) {
			Rtn_TalkOfTopic rtnTalk = speechInfoList.get(i);
			Rtn_ReplyOfTopic rtnReply = rtnTalk.getReplyModel();

			if (rtnReply != null && rtnReply.getReplyID() != null && !rtnReply.getReplyID().equals("")) {
				ItemDataEntity itemEntity = new ItemDataEntity();
				itemEntity.itemType = ForumGlobal.ITEM_TYPE_REPLY;

				itemEntity.replyEntity = new ReplyDataEntity();
				itemEntity.replyEntity.replyID = rtnReply.getReplyID();
				itemEntity.replyEntity.replyFloor = rtnReply.getReplyFloor();
				itemEntity.replyEntity.creatorID = rtnReply.getCreatorID();
				itemEntity.replyEntity.creatorName = rtnReply.getCreatorName();
				itemEntity.replyEntity.creatorPhotoPath = rtnReply.getPhotoPath();
				itemEntity.replyEntity.createTime = rtnReply.getCreateTime();
				itemEntity.replyEntity.praiseCount = rtnReply.getPraiseCount();
				itemEntity.replyEntity.isPraised = rtnReply.isIsPraised();
				itemEntity.replyEntity.isBestAnswer = false;
				itemEntity.replyEntity.IsProsecuted = rtnReply.isIsProsecuted();
				itemEntity.replyEntity.Liveness = rtnReply.getLiveness();
				itemEntity.replyEntity.IsUserForbid = rtnReply.getIsUserForbid();


				String content = null;

				// Hidden reply: moderators, by the same test as in showPopupWindow, see the notice
				// plus the original text and the comments.
				if (rtnReply.isIsBlock()) {
					content = getString(R.string.forum_hide_content);
					itemEntity.replyEntity.isShield = true;
					// 版主或本校管理员可看到被屏蔽的原内容，其他人只看到屏蔽提示
					if (CurrentUser.UserID != null && contentBean.getBoardCreatorID() != null
							&& (CurrentUser.UserID.equals(contentBean.getBoardCreatorID()) || ((CurrentUser.UserType == 0 || CurrentUser.UserType == 6) && CurrentUser.SchoolID != null
							&& contentBean.getBoardSchoolID() != null && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID())))) {
						content = getString(R.string.forum_hide_content) + " \n " + rtnReply.getReplyContent().replace("&nbsp;","");
					} else {
						// Non-moderators get the notice alone: the block is closed with a space
						// row and the loop moves on without its comments.
						itemEntity.replyEntity.entity = ParseUtil.parsing(content).get(0);
						if (CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
							itemEntity.replyEntity.isCanDelete = true;
						}
						addData(itemEntity);

						ItemDataEntity itemEntity1 = new ItemDataEntity();
						itemEntity1.itemType = ForumGlobal.ITEM_TYPE_SPACE;
						addData(itemEntity1);
						continue;
					}
				} else {
					// 去掉“&nbsp”特殊字符
					content = rtnReply.getReplyContent().replace("&nbsp;","");
				}
				LogE(content);

				// An empty parse drops the reply row and its comments, and no space row is added
				// for it.
				ArrayList<ParseUtil.ViewDataEntity> replyViewEntityList = ParseUtil.parsing(content);
				if (replyViewEntityList.isEmpty()) {
					continue;
				}
				itemEntity.replyEntity.entity = replyViewEntityList.get(0);
				if (CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
					itemEntity.replyEntity.isCanDelete = true;
				}
				addData(itemEntity);
				// 保存评论数据
				ArrayList<Rtn_CommentOfReply> commentList = rtnTalk.getCommentList();
				if (commentList != null && !commentList.isEmpty()) {
					itemEntity.replyEntity.commentCount = commentList.size();
					// Reset per reply so each gets its own allowance of shown comments.
					showReplyCount = 0;
					for (Rtn_CommentOfReply comment : commentList) {
						itemEntity = new ItemDataEntity();
						itemEntity.itemType = ForumGlobal.ITEM_TYPE_COMMENT;

						CommentDataEntity commentEntity = new CommentDataEntity();
						commentEntity.commentID = comment.getCommentID();
						commentEntity.creatorID = comment.getCreatorID();
						commentEntity.IsBlock = rtnReply.isIsBlock();
						commentEntity.creatorName = comment.getCreatorName();
						commentEntity.preCommentID = comment.getPreCommentID();
						commentEntity.preCreatorID = comment.getPreCommentorID();
						commentEntity.preCreatorName = comment.getPreCommentorName();
						commentEntity.createTime = comment.getCreateTime();

						content = comment.getCommentContent();
						if (content == null || "".equals(content)) {
							continue;
						}
						ArrayList<ParseUtil.ViewDataEntity> commentViewEntityList = ParseUtil.parsing(content);
						if (commentViewEntityList.isEmpty()) {
							continue;
						}
						commentEntity.entity = commentViewEntityList.get(0);
						// A comment can be deleted by user type 6, a type 0 user of the board's
						// school, the board creator or the comment's author.
						if (CurrentUser.UserType == 6
								|| ((CurrentUser.UserType == 0) && (CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID())))
								|| CurrentUser.UserID.equals(contentBean.getBoardCreatorID())
								|| CurrentUser.UserID.equals(commentEntity.creatorID)) {
							commentEntity.isCanDelete = true;
						}
						itemEntity.commentEntity = commentEntity;
						mDataAllList.add(itemEntity);

						// With 4 comments, all 4 go to mDataAllList and 3 to mDataList, and a more
						// row of 1 follows.
						if (showReplyCount < INIT_SHOW_REPLY_NUMBER) {
							mDataList.add(itemEntity);
							showReplyCount++;
						}

					}
					int moreNumber = commentList.size() - showReplyCount;
					if (moreNumber > 0) {
						ItemDataEntity itemEntity1 = new ItemDataEntity();
						itemEntity1.itemType = ForumGlobal.ITEM_TYPE_MORE;
						itemEntity1.moreNumber = moreNumber;
						mDataList.add(itemEntity1);
					}

				}

				ItemDataEntity itemEntity2 = new ItemDataEntity();
				itemEntity2.itemType = ForumGlobal.ITEM_TYPE_SPACE;
				addData(itemEntity2);

			}
		}
	}


	/**
	 * Empties the visible, full and best answer lists; mContentList survives so content2DataList
	 * can restore the topic rows.
	 */
	private void clearList() {
		if (mDataAllList != null) {
			mDataAllList.clear();
		}

		if (mDataList != null) {
			mDataList.clear();
		}

		if (mBestAnswerList != null) {
			mBestAnswerList.clear();
		}
	}


	/**
	 * <h1>获取帖子内容Http</h1>
	 * <h2>输入：userID，topicID</h2>
	 * <h2>输出：见Rtn_topicContentBean</h2>
	 */
	private void getTopicContentByNet() {
		// Loads the topic for a refresh: mPullAction becomes refresh, so success reloads reply
		// page 1.
		Prm_GetTopicContentBean prmGetTopicContentBean = new Prm_GetTopicContentBean("getforumtopicinfo"
				, mTopicID, CurrentUser.UserID);

		String url = ForumGlobal.BASE_URL + "API_Forum_GetTopicInfoForMobile.ashx";
		String method = "get";
		mPullAction = CommonGlobal.PULL_ACTION_TO_REFRESH;
		GetTopicContentAsyncTask task = new GetTopicContentAsyncTask();
		task.execute(url, prmGetTopicContentBean, method);
	}


	/**
	 * <h1>获取帖子内容Http</h1>
	 * <h2>输入：userID，topicID</h2>
	 * <h2>输出：见Rtn_topicContentBean</h2>
	 */
	private void getTopicContentByNet(int action) {
		// Loads the topic for the given pull action. GetTopicContentAsyncTask reads only its first
		// three parameters, so the page index passed here is not used; getReplyListByNet
		// recomputes the page after the topic arrives.
		mPullAction = action;
		int pageIndex = 1;
		if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
			pageIndex = mCurrentPageIndex + 1;
		}

		Prm_GetTopicContentBean prmGetTopicContentBean = new Prm_GetTopicContentBean("getforumtopicinfo"
				, mTopicID, CurrentUser.UserID);

		String url = ForumGlobal.BASE_URL + "API_Forum_GetTopicInfoForMobile.ashx";

		String method = "get";
		GetTopicContentAsyncTask task = new GetTopicContentAsyncTask();
		task.execute(url, prmGetTopicContentBean, method, pageIndex);
	}


	/**
	 * <h1>获取回复列表Http</h1>
	 * <h2>输入：userID，topicID，topicType，pageIndex，pageSize</h2>
	 * <h2>输出：</h2>
	 */
	private void getReplyListByNet(int action) {
		// Fetches one page of replies: a refresh asks for page 1, a load-more for the page after
		// mCurrentPageIndex, so page 3 when two are loaded; the page size is
		// CommonGlobal.EACH_PAGE_NUMBER.
		mPullAction = action;
		int pageIndex = 1;
		if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
			pageIndex = mCurrentPageIndex + 1;
		}

		Prm_GetReplyListBean prm_get = new Prm_GetReplyListBean("getforumtopicspeech"
				, CurrentUser.UserID, mTopicID, mTopicType, pageIndex, CommonGlobal.EACH_PAGE_NUMBER);
		String url = ForumGlobal.BASE_URL + "API_Forum_GetReplyAndCommentInfoForMobile.ashx";
		String method = "get";
		GetReplyListAsyncTask task = new GetReplyListAsyncTask();
		task.execute(url, prm_get, method);
	}


	/**
	 * <h1>回复主贴Http</h1>
	 * <h2>输入：topicID，topicType，userID，userType，content，mTopicCreatorID
	 */
	private void addReplyByNet(String content) {
		// Security code sent as SecCode, derived from the topic ID by EncryptUtil.reverseMD5.
		String nounce = EncryptUtil.reverseMD5(mTopicID);
		// The content arrives HTML-encoded with emoji text rebuilt by the send handler and is
		// encoded once more with getEncoderString.
		Prm_ReplyBean prm_add = new Prm_ReplyBean("addforumtopicreply"
				, nounce, CurrentUser.UserID, mTopicID
				, getEncoderString(content), "" + CurrentUser.UserType, mTopicCreatorID, "" + mTopicType, "CONTEXT03");

		String url = ForumGlobal.BASE_URL + "API_Forum_AddReplyForMobile.ashx";
		String method = "post";
		AddReplyAsyncTask task = new AddReplyAsyncTask();
		task.execute(url, prm_add, method);
	}


	/**
	 * <h1>添加评论Http</h1>
	 * <h2>输入：replyID，preCommentID，userID ，userType，content，mTopicCreatorID，mTopicID
	 */
	private void addCommentByNet(String replyID, String preCommentID, String preCommentorID, String preCommentorName
			, String content) {
		// Security code derived from the reply ID. The answered comment's author ID and name are
		// not part of the request; they travel as task parameters 3 and 4 so the new comment row
		// can name them.
		String nounce = EncryptUtil.reverseMD5(replyID);
		Prm_CommentBean prm_add = new Prm_CommentBean("addforumtopiccomment"
				, nounce, CurrentUser.UserID, replyID, preCommentID, getEncoderString(content)
				, "" + CurrentUser.UserType, mTopicCreatorID, mTopicID, "" + mTopicType, "CONTEXT03");
		String url = ForumGlobal.BASE_URL + "API_Forum_AddCommentForMobile.ashx";
		String method = "post";
		AddCommentAsyncTask task = new AddCommentAsyncTask();
		task.execute(url, prm_add, method, preCommentorID, preCommentorName);
	}


	/**
	 * <h1>删除帖子Http</h1>
	 * <h2>输入：topicID，userID
	 */
	private void deleteTopicByNet(String topicID) {
		// Deletes the whole topic; success finishes the screen with RESULT_CODE_DELETE_CARD.
		String nounce = EncryptUtil.reverseMD5(topicID);
		Prm_DeleteTopicBean prm_delete = new Prm_DeleteTopicBean("delforumtopic"
				, nounce, topicID, CurrentUser.UserID);
		String url = ForumGlobal.BASE_URL + "API_Forum_DeleteTopicForMobile.ashx";
		String method = "post";
		DeleteTopicAsyncTask task = new DeleteTopicAsyncTask();
		task.execute(url, prm_delete, method);
	}


	/**
	 * <h1>删除回复Http</h1>
	 * <h2>输入：replyID，userID
	 */
	private void deleteReplyByNet(String replyID) {
		String nounce = EncryptUtil.reverseMD5(replyID);
		Prm_DeleteReplyBean prm_delete = new Prm_DeleteReplyBean("delforumtopicreply"
				, nounce, replyID, CurrentUser.UserID);
		// This request goes to BASE_URL itself, with the operation named by the Method parameter.
		String url = ForumGlobal.BASE_URL;
		String method = "get";
		DeleteReplyAsyncTask task = new DeleteReplyAsyncTask();
		task.execute(url, prm_delete, method);
	}


	/**
	 * <h1>删除评论Http</h1>
	 * <h2>输入：commentID，userID
	 */
	private void deleteCommentByNet(String commentID) {
		// The task also sends mCurrentReplyID, which deleteComment sets before this call.
		String nounce = EncryptUtil.reverseMD5(commentID);
		Prm_DeleteCommentBean prm_delete = new Prm_DeleteCommentBean("delforumtopiccomment"
				, nounce, commentID, CurrentUser.UserID);
		String url = ForumGlobal.BASE_URL + "API_Forum_DeleteCommentForMobile.ashx";
		String method = "get";
		DeleteCommentAsyncTask task = new DeleteCommentAsyncTask();
		task.execute(url, prm_delete, method);
	}


	/**
	 * <h1>隐藏回复Http</h1>
	 * <h2>输入：replyID，userID，userType，setFlag
	 */
	private void hideReplyByNet(String replyID) {
		// Flag sent to the server: 0 when the current reply is already hidden, 2 when the viewer
		// is a type 0 or 6 user of the board's school, otherwise 1, for example for a board
		// creator who is no school manager. The hidden state is read from mCurrentItemEntity, the
		// target from replyID.
		int setFlag = 1;
		if (mCurrentItemEntity.replyEntity.isShield) {
			// 已屏蔽的回复取消屏蔽
			setFlag = 0;
		} else if (CurrentUser.UserID != null && (CurrentUser.UserType == 0 || CurrentUser.UserType == 6)
				&& CurrentUser.SchoolID != null && contentBean.getBoardSchoolID() != null
				&& CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))
			setFlag = 2;
		String nounce = EncryptUtil.reverseMD5(replyID);
		Prm_HideReplyBean prm_additional = new Prm_HideReplyBean("setforumtopicreplyblock"
				, nounce, replyID, CurrentUser.UserID, CurrentUser.UserType, setFlag);
		String url = ForumGlobal.BASE_URL + "API_Forum_SetBlockReplyForMobile.ashx";
		String method = "get";
		HideReplyAsyncTask task = new HideReplyAsyncTask();
		task.execute(url, prm_additional, method);
	}


	/**
	 * <h1>设置最佳答案Http</h1>
	 * <h2>输入：replyID，setFlag
	 */
	private void setBestAnswerByNet(String replyID, int setFlag) {
		// setFlag 1 sets the reply as best answer and 0 cancels it, as SetBestAnswerAsyncTask's
		// field comment states.
		Prm_SetBestAnswer prm_additional = new Prm_SetBestAnswer("setreplybestanswer"
				, replyID, setFlag);
		String url = ForumGlobal.BASE_URL + "API_Forum_SetBestAnswerForMobile.ashx";
		String method = "get";
		SetBestAnswerAsyncTask task = new SetBestAnswerAsyncTask();
		task.execute(url, prm_additional, method);
	}


	/**
	 * <h1>赞回复Http</h1>
	 * <h2>输入：userID，replyID，setFlag
	 */
	private void praiseReplyByNet(String replyID, int t) {
		// t is the set flag: callers pass 1 to praise and 0 to withdraw a praise.
		Prm_PraiseReplyBean prm_additional = new Prm_PraiseReplyBean("setreplypraise"
				, CurrentUser.UserID, replyID, t);
		String url = ForumGlobal.BASE_URL + "API_Forum_SetPraiseForMobile.ashx";
		String method = "get";
		PraiseReplyAnswerAsyncTask task = new PraiseReplyAnswerAsyncTask();
		task.execute(url, prm_additional, method);
	}


	/**
	 * <h1>收藏或取消收藏主贴Http</h1>
	 */
	private void collectTopicByNet() {
		// Neither collect task sends to this URL; both build their own request to COLLECT_URL.
		String url = ForumGlobal.BASE_URL;
		String method = "get";
		// Chooses by the current state: a collected topic is uncollected, any other is collected.
		if (mIsCollect) {
			CancelCollectTopicAsyncTask task = new CancelCollectTopicAsyncTask();
			task.execute(url, null, method);
		} else {
			CollectTopicAsyncTask task = new CollectTopicAsyncTask();
			task.execute(url, null, method);
		}
	}


	/**
	 * <h1>禁止回复Http</h1>
	 * <h2>输入：topicID，userID，setFlag
	 */
	private void forbidReplyByNet() {
		// The flag follows the current state, 1 while replies are closed and 0 while they are
		// open; ForbidReplyAsyncTask flips mIsForbidReply on success.
		int setFlag = 0;
		if (mIsForbidReply)
			setFlag = 1;
		Prm_ForbidReplyBean prm_additional = new Prm_ForbidReplyBean("settopicclosereply"
				, mTopicID, CurrentUser.UserID, setFlag);
		String url = ForumGlobal.BASE_URL + "API_Forum_SetTopicStatusForMobile.ashx";
		String method = "get";
		ForbidReplyAsyncTask task = new ForbidReplyAsyncTask();
		task.execute(url, prm_additional, method);
	}


	/**
	 * 设置或取消最佳答案
	 */
	private void setAnswer() {
		// Busy check, then the set flag for the reply in mCurrentItemEntity: 0 when the topic
		// already has a best answer, 1 otherwise.
		if (!mIsSetBestAnswer) {
			mIsSetBestAnswer = true;
		} else {
			toast(R.string.forum_is_doing_to_set_best_answer);
			return;
		}

		if (contentBean.isHaveBestAnswer()) {
			setBestAnswerByNet(mCurrentItemEntity.replyEntity.replyID, 0);
		} else {
			setBestAnswerByNet(mCurrentItemEntity.replyEntity.replyID, 1);
		}
	}


	/**
	 * 删除回复
	 */
	private void deleteReply() {
		// Asks for confirmation; the busy flag is checked inside confirm, so a second dialog
		// cannot start another delete while one runs.
		DeleteDialog.show(ForumCardDetailActivity.this, R.string.forum_confirm_delete_reply
				, new DeleteDialog.OnDeleteListener() {

			@Override
			public void confirm() {
				if (!mIsDeleteReply) {
					mIsDeleteReply = true;
					deleteReplyByNet(mCurrentItemEntity.replyEntity.replyID);
				} else {
					toast(R.string.forum_is_doing_to_delete_reply);
				}

				mPopupWindow.dismiss();
			}

			@Override
			public void cancel() {
				DeleteDialog.dismiss();
				mPopupWindow.dismiss();
			}

		});
	}


	/**
	 * 隐藏或显示回复
	 */
	private void hide() {
		// Busy check, then hides or unhides mCurrentReplyID; hideReplyByNet picks the direction.
		if (!mIsHideReply) {
			mIsHideReply = true;
		} else {
			toast(R.string.forum_is_doing_to_hide);
			return;
		}
		hideReplyByNet(mCurrentReplyID);
	}


	/**
	 * 帖子举报
	 */
	private void report() {
		// Opens the report screen for mCurrentReplyID; onActivityResult marks the reply reported
		// when it returns 2.
		Intent intent = new Intent(this, ForumReportActivity.class);
		intent.putExtra("topicID", mTopicID);
		intent.putExtra("replyID", mCurrentReplyID);
		intent.putExtra("topicType", mTopicType);
		intent.putExtra("targetUserID", mTopicID);
		intent.putExtra("className", classNameString);
		startActivityForResult(intent, ForumGlobal.REQUEST_CODE_JuBao_REPLY);
	}


	/**
	 * 读取缓存的帖子内容
	 */
	private void readCache() {
		// Reads the cached topic on the executor and applies it on the UI thread, only while
		// isFirstGet is still true and the cached record has content.
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Without a topic ID there is nothing to look up.
					if (isEmpty(mTopicID)) {
						return;
					}

					final Rtn_TopicContentBean cached = dbUtils.findFirst(Selector.from(Rtn_TopicContentBean.class)
							.where(WhereBuilder.b("TopicID", "=", mTopicID)));

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// the cache neither clears nor outdates what the network already brought
							if (isFirstGet && cached != null && cached.getTopicContent() != null) {
								contentBean = cached;
								updateView(0);
							}
						}

					});
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

		});
	}


	/**
	 * 清空缓存
	 */
	private void deleteCache() {
		// Removes the cached topic once it is unavailable or deleted.
		if (isEmpty(mTopicID)) {
			return;
		}

		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					dbUtils.delete(Rtn_TopicContentBean.class, WhereBuilder.b("TopicID", "=", mTopicID));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

		});
	}


	/**
	 * <h1>将帖子内容写入缓存</h1>
	 * <h2>输出：TopicID</h2>
	 */
	public void saveDetail2Cache(final Rtn_TopicContentBean bean) {
		// Writes on the executor: the bean is stamped with mTopicID and any older row for that ID
		// is deleted first, keeping one cached row per topic.
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					bean.setTopicID(mTopicID);
					dbUtils.delete(Rtn_TopicContentBean.class, WhereBuilder.b("TopicID", "=", mTopicID));
					dbUtils.saveOrUpdate(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}


	/** 显示无权限查看的提示，确认后退出 */
	private void showExitDialog() {
		// Shown when the server refuses access; confirming closes the screen.
		WindowUtil.showSureAlertDialog(ForumCardDetailActivity.this,
				getString(R.string.str_no_permission_check_post),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						finish();
					}
				});
	}

	
	/**
	 * 手机端解析从服务器端传递过来的ArrayList<Rtn_ForumTopic>对象
	 */
	private ArrayList<Rtn_ForumTopic>parseArrayList(String json){
		// Maps the topic JSON field by field into a Rtn_TopicContentBean wrapped in one
		// Rtn_ForumTopic. A missing or null field throws inside the try and the list is returned
		// empty, which GetTopicContentAsyncTask reports as a failure.
		ArrayList<Rtn_ForumTopic> topicContentBeanList = new ArrayList<>();
		Rtn_ForumTopic topic = new Rtn_ForumTopic();
		Rtn_TopicContentBean TopicInfoModel =  new Rtn_TopicContentBean();
		NetUtils netUtils=new NetUtils();
		try {
			JsonObject Parobj = (JsonObject) netUtils.getResult(json);
			JsonObject parObj = Parobj.getAsJsonObject("TopicInfoModel");
			TopicInfoModel.setCreatorID(parObj.get("CreatorID").getAsString());
			TopicInfoModel.setCreatorName(parObj.get("CreatorName").getAsString());
			TopicInfoModel.setCreatorPhotoPath(parObj.get("CreatorPhotoPath").getAsString());
			TopicInfoModel.setTopicID(parObj.get("TopicID").getAsString());
			TopicInfoModel.setTopicTitle(parObj.get("TopicTitle").getAsString());
			TopicInfoModel.setTopicType(parObj.get("TopicType").getAsInt());
			TopicInfoModel.setHaveBestAnswer(parObj.get("IsSolved").getAsBoolean());
			TopicInfoModel.setIsStick(parObj.get("StickStatus").getAsBoolean());
			TopicInfoModel.setCreateTime(parObj.get("CreateTime").getAsString());
			TopicInfoModel.setReplyCount(parObj.get("ReplyCount").getAsInt());

			try {
				TopicInfoModel.setTopicContent(parObj.get("TopicContent").getAsString());
			} catch (Exception e) {
				TopicInfoModel.setTopicContent(parObj.get("TopicContent").getAsString());
			}

			TopicInfoModel.setAttachUrl(parObj.get("AttachmentUrl").getAsString());
			TopicInfoModel.setAttachmentName(parObj.get("AttachmentName").getAsString());
			TopicInfoModel.setAttachSize(parObj.get("AttachmentSize").getAsString());
			TopicInfoModel.setCollectCount(parObj.get("CountCollect").getAsInt());
			TopicInfoModel.setIsCollect(parObj.get("IsCollect").getAsInt());
			TopicInfoModel.setInvitationCount(parObj.get("InviteCount").getAsInt());
			TopicInfoModel.setBoardCreatorID(parObj.get("ModeratorID").getAsString());
			TopicInfoModel.setIsForbidReply(parObj.get("ReplyStatus").getAsInt());
			TopicInfoModel.setCreateTopicCount(parObj.get("CreateTopicCount").getAsInt());
			TopicInfoModel.setReplyTopicCount(parObj.get("ReplyTopicCount").getAsInt());
			TopicInfoModel.setLiveness(parObj.get("ActiveLevel").getAsInt());
			TopicInfoModel.setIsNew(parObj.get("IsNew").getAsInt());
			TopicInfoModel.setIsElite(parObj.get("IsElite").getAsInt());
			TopicInfoModel.setIsInvite(parObj.get("IsInvite").getAsInt());
			TopicInfoModel.setIsProsecuted(parObj.get("IsProsecute").getAsInt());
			TopicInfoModel.setIsUserBlackList(parObj.get("IsUserBlackList").getAsInt());
			TopicInfoModel.setTenTime(parObj.get("TenTime").getAsInt());
			TopicInfoModel.setBoardSchoolID(parObj.get("SchoolID").getAsString());
			TopicInfoModel.setBoardID(parObj.get("BoardID").getAsString());
			TopicInfoModel.setBoardName(parObj.get("BoardName").getAsString());
			TopicInfoModel.setIsUserForbid(parObj.get("IsUserForbid").getAsInt());

			topic.setTopicInfoModel(TopicInfoModel);
			// The topic is added only after every field is set, so a partly filled record never
			// reaches the caller.
			topicContentBeanList.add(topic);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return topicContentBeanList;
	}


	//取出所在的回复及其后续子回复，并更新列表
	private void delOrAddDataList(ArrayList<ItemDataEntity> mDataList, ArrayList<ItemDataEntity> mDataAllList,int cIndex) {

		// Rebuilds one reply block in the visible list from the full list: from cIndex it walks up
		// to the nearest reply row, collects that reply and the comments right after it, and has
		// updateDataList (type 3) replace the block's rows while keeping the reply row in place.
		// Index 0 is not tested, so when no reply row is found above, dindex stays 0.
		int dindex = 0;
		if(cIndex < mDataAllList.size()){
			for(int i=cIndex-1; i>0; i--){
				ItemDataEntity dataEntity = mDataAllList.get(i);
				if(dataEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY){
					dindex = i;
					break;
				}
			}

			ArrayList<ItemDataEntity> tempArrayList = new ArrayList<ItemDataEntity>();
			ItemDataEntity dataEntity = mDataAllList.get(dindex);
			tempArrayList.add(dataEntity);

			for(int i=dindex+1;i<mDataAllList.size(); i++){
				dataEntity = mDataAllList.get(i);
				if(dataEntity.itemType == ForumGlobal.ITEM_TYPE_COMMENT){
					tempArrayList.add(dataEntity);
				}else{
					break;
				}
			}
			updateDataList(mDataList,tempArrayList,3);
		}
	}


	//显示回复举报、收藏帖子
	public void showPopUp2(View v){
		// Menu for ordinary viewers: report the topic, and collect or uncollect it. It fills the
		// window, and a finger release on it closes it.
		View mMenuView = getLayoutInflater().inflate(R.layout.foruml_detail_pop2, null);
		final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		int[] location = new int[2];
		//获取在屏幕上的绝对坐标
		v.getLocationOnScreen(location); //得到按钮位置
		popupWindow.setAnimationStyle(R.style.PopupAnimation);  //设置动画
		// Before Android N it drops below the button; from N on the base helper gets screen
		// coordinates, the button's x and a y at its middle plus 15: a button at y 60 and 96 high
		// gives 60 + 48 + 15 = 123.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
			popupWindow.showAsDropDown(v);
		}else{
			//设置依附在anchor控件的位置
			showAsDropDown(popupWindow, v, location[0], location[1] + v.getHeight()/2 + 15);
		}

		LinearLayout linearLayout1 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout1);    //举报指令
		LinearLayout linearLayout2 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout2);    //收藏指令
		LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.linearlayout3);
		View divider1 = mMenuView.findViewById(R.id.divider1);
		mPopLeftImg2 = (ImageView) mMenuView.findViewById(R.id.leftImg2);
		mPopLeftTextview2 = (TextView) mMenuView.findViewById(R.id.textView2);

		//点击弹出窗口时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.alert_layout).getBottom();
				int y = (int) event.getY();
				// Returning true consumes every touch that reaches the menu's root view.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					popupWindow.dismiss();
				}

				return true;
			}
		});

		if(contentBean.isIsProsecuted() == 1){ //判断是否举报过该帖子
			hideView(linearLayout1);
			hideView(divider1);
		}else{
			showView(linearLayout1);
		}
		showView(linearLayout1);

		// The collect label follows mIsCollect.
		if(!mIsCollect){
			mPopLeftTextview2.setText(R.string.forum_collect);
		}else{
			mPopLeftTextview2.setText(R.string.forum_collect_cancel);
		}

		//举报帖子
		linearLayout1.setOnClickListener(new View.OnClickListener() {
			// Topic report with an empty replyID; the result comes back under
			// REQUEST_CODE_JuBao_TOPIC.
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				Intent intent = new Intent(ForumCardDetailActivity.this, ForumReportActivity.class);
				intent.putExtra("topicID", mTopicID);
				intent.putExtra("replyID", "");
				startActivityForResult(intent, ForumGlobal.REQUEST_CODE_JuBao_TOPIC);
			}
		});

		//收藏帖子
		linearLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// Same busy check as the collect count in the header.
				if (!mIsCollectingTopic) {

					mIsCollectingTopic = true;
					collectTopicByNet();
				}else {
					if (mIsCollect) {
						toast(R.string.forum_is_doing_to_cancel_collect_topic);
					}else{
						toast(R.string.forum_is_doing_to_collect_topic);
					}
				}
			}
		});
	}



	//显示删除、置顶和回复控制
	public void showPopUp3(View v,int type){
		// Menu for the topic creator (type 1) and managers (type 0): delete, stick for managers
		// only, and close or reopen replies. The delete row shows for user type 6, a type 0 user
		// of the board's school, the topic creator and the board creator.
		View mMenuView = getLayoutInflater().inflate(R.layout.foruml_detail_pop, null);
		final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		int[] location = new int[2];
		//获取在屏幕上的绝对坐标
		v.getLocationOnScreen(location); //得到按钮位置
		popupWindow.setAnimationStyle(R.style.PopupAnimation);  //设置动画
		mPopLeftImg2 = (ImageView) mMenuView.findViewById(R.id.leftImg2);
		mPopLeftTextview2 = (TextView) mMenuView.findViewById(R.id.textView2);
		// The stick label follows mIsStick; setTopicStick and cancelTopicStick change it on
		// success.
		if(!mIsStick){
			mPopLeftTextview2.setText("置顶");
		}else{
			mPopLeftTextview2.setText("取消置顶");
		}
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
			popupWindow.showAsDropDown(v);
		}else{
			//设置依附在anchor控件的位置
			showAsDropDown(popupWindow, v, location[0], location[1] + v.getHeight()/2 + 15);
		}

		LinearLayout linearLayout1 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout1);    //删除指令
		LinearLayout linearLayout2 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout2);    //置顶或取消置顶指令
		LinearLayout linearLayout3 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout3);    //关闭回复指令
		View divider1 = mMenuView.findViewById(R.id.divider1);						//第一个分开符
		View divider2 = mMenuView.findViewById(R.id.divider2);						//第二个分开符

		//管理员、发帖人或版主显示删除指令
		if (CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))
				|| CurrentUser.UserID.equals(contentBean.getCreatorID()) || CurrentUser.UserID.equals(contentBean.getBoardCreatorID())){

			showView(divider1);
			showView(linearLayout1);

		}
		// Only type 0 shows the stick row and its divider.
		if (type == 0) {
			showView(linearLayout2); //显示置顶Layout
			showView(divider2);
		} else {
			hideView(linearLayout2); //隐藏linearlayout2还有第二个分割线
			hideView(divider2);
		}
		mPopLeftImg3 = (ImageView) mMenuView.findViewById(R.id.leftImg3);
		mPopLeftTextview3 = (TextView) mMenuView.findViewById(R.id.textView3);

		if(!mIsForbidReply){
			mPopLeftTextview3.setText(R.string.forum_closeReplyButton_close_liocd_activity);
		}else{
			mPopLeftTextview3.setText(R.string.forum_closeReplyButton_open_liocd_activity);
		}

		if(isNotEmpty(CurrentUser.UserID)){
			if(isNotEmpty(contentBean.getCreatorID())){
				if (CurrentUser.UserID.equals(contentBean.getCreatorID())) {
					// For the topic creator with TenTime 0 who is no manager, the delete row is
					// hidden again, and when the delete and stick rows are both gone the card
					// shrinks to 50 dp.
					if (contentBean.getTenTime() == 0) {
						//如果删除指令未隐藏
						if (linearLayout1.getVisibility() == View.VISIBLE) {
							if (CurrentUser.UserType != 6 && CurrentUser.UserType != 0 && !CurrentUser.UserID.equals(contentBean.getBoardCreatorID())) { //如果不是管理员或版主
								hideView(divider1);
								hideView(linearLayout1);    //隐藏linearlayout1还有第一个分割线
								if (linearLayout1.getVisibility() == View.GONE && linearLayout2.getVisibility() == View.GONE) {
									LinearLayout alert_layout = (LinearLayout) mMenuView.findViewById(R.id.alert_layout);
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) alert_layout.getLayoutParams();
									params.height = Dp2Px(this, 50.0F);
									alert_layout.setLayoutParams(params);
								}
							}
						}
					}
				}
			}
		}
		//点击弹出窗口时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP){
					popupWindow.dismiss();
				}
				return true;
			}
		});

		linearLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				DeleteDialog.show(ForumCardDetailActivity.this, R.string.forum_confirm_delete
						, new DeleteDialog.OnDeleteListener() {

							@Override
							public void confirm() {

								// Deletion starts straight from confirm; DeleteTopicAsyncTask has
								// no busy flag.
								deleteTopicByNet(mTopicID);
							}

							@Override
							public void cancel() {
								DeleteDialog.dismiss();
							}
						});
			}
		});

		//设置点击事件
		linearLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				if (!mIsStick) {
					// Picks the date the stick lasts until; the text is year, month and day joined
					// by hyphens without zero padding, as the dialog reports them.
					DateDialog.showDialog(thisActivity, "设置帖子置顶日期至"
							, new DateDialog.OnDateListener() {
								@Override
								public void confirm(int year, int month, int dayOfMonth) {
									String text = year+"-"+month+"-"+dayOfMonth;
									setTopicStick(text);
								}
							});
				}else{
					cancelTopicStick();
				}
			}
		});

		linearLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// Busy check for the close-reply request. The adapter is handed the current flag
				// at once; ForbidReplyAsyncTask hands it the new one on success.
				if (!mIsCloseReply) {
					mIsCloseReply = true;
					forbidReplyByNet();
				}else{
					if (mIsForbidReply) {
						toast(R.string.forum_is_doing_to_open_reply);
					}else{
						toast(R.string.forum_is_doing_to_close_reply);
					}
				}
				mListAdapter.setForbidReply(mIsForbidReply);
				notifyDataSetChanged();
			}
		});

	}


	/**
	 * Only http, https and ftp URLs count as absolute; download() treats anything else as a path
	 * on the file server.
	 */
	public boolean isHttpURl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://"));
	}


	/**
	 * Downloads an attachment to filepath with OkHttp. Slot pos of isFinish goes to 1 at once, so
	 * a second tap shows the busy toast instead of starting again. The body is written in
	 * 2048-byte chunks with a progress broadcast after each; reaching 99 percent counts as
	 * success, anything less deletes the file and resets the slot to 0.
	 */
	public void download(final int pos, final String url1, final String filepath, final RoundProgressBar progressBar){
		isFinish[pos]=1;
		String url = url1;
		// A relative path is prefixed with the file server base URL.
		if(url != null && !isHttpURl(url)) {
			//相对地址拼接文件服务器地址
			url = CommonGlobal.mFileBaseUrl + url;
		}

		if(isHttpURl(url)) {
			OkHttpClient mOkHttpClient = new OkHttpClient();
			final Request request = new Request.Builder()
					.url(url)
					.build();
			Call call = mOkHttpClient.newCall(request);
			call.enqueue(new Callback() {
				File file;
				@Override
				public void onFailure(Call arg0, IOException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							toast("下载失败！");
							isFinish[pos]=0;
						}
					});
				}

				@Override
				public void onResponse(Call arg0, Response response) throws IOException {
					InputStream is = null;
					byte[] buf = new byte[2048];
					int len = 0;
					FileOutputStream fos = null;
					int progress = 0;

					// 储存下载文件的目录
					try {
						// An error answer, such as a file gone from the server, is a failed download.
						if (!response.isSuccessful()) {
							throw new IOException("HTTP " + response.code());
						}
						is = response.body().byteStream();
						long total = response.body().contentLength();

						// Creates the download directory when missing and removes an older copy of
						// the target before writing.
						file = new File(Constant.forumDownloadPath);
						if (!file.exists()) {
							file.mkdirs();
						}
						file = new File(filepath);
						if (file.exists()) {
							file.delete();
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isFinish[pos]=1;
							}
						});
						fos = new FileOutputStream(file);
						long sum = 0;
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
							sum += len;
							// Percentage of bytes so far against the announced length: 512000 of
							// 1024000 bytes gives 50.
							progress = (int) (sum * 1.0f / total * 100f);

							// Same action the receiver registered in onCreate listens for; "pos"
							// carries the slot.
							Intent intent = new Intent("forum"+mTopicID);

							intent.putExtra("len", progress);
							intent.putExtra("pos", pos);
							sendBroadcast(intent);
							LogI(progress + " ~ " + len + " " + total);
						}

						LogE(progress + " ~ " + len + "~ " + sum);
						// 下载完成
						if (progress >= 99) {

							// A file that reached 99 percent or more counts as complete: the
							// progress bar hides, the path is shown and the slot goes to 2.
							fos.flush();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(View.INVISIBLE);
									toast("下载成功！文件保存在" + filepath);
									isFinish[pos]=2;
								}
							});
						} else {
							// Fewer bytes than announced: the partial file is deleted and the slot
							// is reset so the download can be retried.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									toast("下载失败！ ");
									isFinish[pos]=0;
									if (file.exists()) {
										file.delete();
									}
								}
							});

						}

					} catch (Exception e) {
						LogE(e.toString());
						e.printStackTrace();
						// A download cut off part way leaves no partial file, and the item can be
						// downloaded again.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toast("下载失败！");
								isFinish[pos]=0;
								new File(filepath).delete();
							}
						});
					} finally {
						// Both streams are closed whatever the outcome.
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								LogE(e.toString());
								e.printStackTrace();
							}
						}
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
                    }
				}
			});
		}

	}


    /**
     * Writes one reply block from comList into dataList. comList holds the reply first and its
     * comments after it; the matching reply row is found by ID, the rows after it are removed up
     * to the block's space row, and the comments are inserted again. Type 0 inserts at most
     * INIT_SHOW_REPLY_NUMBER comments plus a more row and sets commentCount; type 1 inserts all
     * comments; type 3 does as type 0 without setting commentCount and keeps the reply row already
     * in dataList.
     */
    public void updateDataList(ArrayList<ItemDataEntity> dataList, ArrayList<ItemDataEntity> comList, int type) {
        if (comList == null || dataList == null) {
            return;
        }
        // comList must hold at least the reply row; an empty list throws here.
        ItemDataEntity entity = comList.get(0);
        if (type == 0 && comList.size() > 0) {
            entity.replyEntity.commentCount = comList.size() - 1;
        }
        Log.i("aaa", comList.size() - 1 + " com " + type);
        String replyID = "";
        if (entity.replyEntity != null) {
            replyID = entity.replyEntity.replyID;
        }
        int start = -1;
        // Scans the whole list and keeps the last row with the reply's ID.
        for (int i = 0; i < dataList.size(); i++) {
            ItemDataEntity entity1 = dataList.get(i);
            if (entity1.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                if (replyID.equals(entity1.replyEntity.replyID)) {
                    start = i;
                }
            }
        }
        if (start != -1) {
            if (type != 3) {
                dataList.set(start, entity);
            }
            LogE(start + " 0 " + type);
            int i1 = start + 1;
            // remove the items that follow the reply until the next item of type 7
            for (; i1 < dataList.size(); ) {
                // Always reads the row right after the reply, because each removal shifts the next
                // row into that slot; the loop ends at a space row or at the end of the list.
                ItemDataEntity entity1 = dataList.get(start + 1);
                if (entity1.itemType == ForumGlobal.ITEM_TYPE_SPACE) {
                    LogE(i1 - start + " ~ " + type + " " + dataList.size());
                    break;
                }
                LogE("type:" + entity1.itemType + " " + dataList.size());
                dataList.remove(start + 1);
            }

            // Comments to insert plus the reply: with 5 comments comList has 6 items, size is
            // min(6, 4) = 4, and comments 1 to 3 are inserted.
            int size = Math.min(comList.size(), INIT_SHOW_REPLY_NUMBER + 1);
            if (type == 1) {
                size = comList.size();
            }
            for (i1 = 1; i1 < size; i1++) {
                ItemDataEntity entity1 = comList.get(i1);
                dataList.add(i1 + start, entity1);
            }
            // Hidden comments: 6 - 3 - 1 = 2 in the example above; the more row goes right after
            // the last inserted comment.
            if (type != 1 && comList.size() > INIT_SHOW_REPLY_NUMBER + 1) {
                ItemDataEntity itemEntity = new ItemDataEntity();
                itemEntity.itemType = ForumGlobal.ITEM_TYPE_MORE;
                itemEntity.moreNumber = comList.size() - INIT_SHOW_REPLY_NUMBER - 1;
                dataList.add(i1 + start, itemEntity);
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Opens the talk detail screen for the reply that owns entity, passing that reply and all its
     * comments from mDataAllList. A more row is first replaced by the row just above it in the
     * visible list, and a comment by the nearest reply above it in the full list.
     */
    private void startTalkDetailActivity(ItemDataEntity entity) {
        ItemDataEntity currentEntity = entity;
        LogI(entity.itemType + " type " + mDataAllList.size());
        if (entity.itemType == ForumGlobal.ITEM_TYPE_MORE) {
            // A more row at index 12 becomes the row at 11; a more row at index 1, or one not
            // found, is left as it is.
            int num = mDataList.indexOf(entity);
            if (--num > 0) {
                entity = mDataList.get(num);
            }
        }
        LogI(entity.itemType + " type1");
        if (entity.itemType == ForumGlobal.ITEM_TYPE_COMMENT) {
            // Searching mDataAllList works because visible comment rows are the same objects as in
            // the full list.
            int num = mDataAllList.indexOf(entity);
            LogI("index" + num);
            for (int i = num - 1; i >= 0; i--) {
                ItemDataEntity ie = mDataAllList.get(i);
                if (ie.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                    entity = ie;
                    break;
                }
            }
        }
        currentReplyEntity = entity;
        LogI(entity.itemType + " type2");
        ArrayList<ItemDataEntity> dataList = new ArrayList<>();
        dataList.add(entity);
        // From right after the reply, collects comments until the first row of another type.
        int start = mDataAllList.indexOf(entity) + 1;
        for (int i = start; i < mDataAllList.size(); i++) {
            ItemDataEntity ie = mDataAllList.get(i);
            if (ie.itemType == ForumGlobal.ITEM_TYPE_COMMENT) {
                dataList.add(ie);
            } else {
                break;
            }
        }
        // The clicked row and the collected rows get plain string text before they go into the
        // intent extras.
        SpanStrBuilderToStr(currentEntity);
        SpanStrBuilderToStr(dataList);
        try {
            mGifTextViewHelper.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setClass(this, ForumCardTalkDetailActivity.class);
        intent.putExtra("currentEntity", currentEntity);
        // The list travels as a serialized extra, so the talk screen works on deserialized copies;
        // its changes come back through ForumCardTalkDetailActivity.mDataList in onActivityResult.
        intent.putExtra("dataList", dataList);
        intent.putExtra("contentBean", contentBean);
        intent.putExtra("topicId", mTopicID);

        // mCanHide is static and set here for the talk screen: true only when a manager looks at
        // someone else's reply.
        try {
            if (CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID())) || CurrentUser.UserID.equals(contentBean.getBoardCreatorID())) {
                if (!CurrentUser.UserID.equals(currentReplyEntity.replyEntity.creatorID)) {
                    mCanHide = true;
                } else {
                    mCanHide = false;
                }
            } else {
                mCanHide = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onActivityResult merges the returned block back into both lists.
        startActivityForResult(intent, ForumGlobal.REQUEST_CODE_COMMENT);
    }


    private void SpanStrBuilderToStr(ArrayList<ItemDataEntity> list) {
        if (list == null || list.isEmpty()) return;
        for (ItemDataEntity entity : list) {
            SpanStrBuilderToStr(entity);
        }
    }


    /**
     * Replaces the text of the row's parsed entity with its plain String form; rows without an
     * entity or with empty text are left alone, and a comment entity wins over a reply entity.
     */
    private void SpanStrBuilderToStr(ItemDataEntity entity) {
        ParseUtil.ViewDataEntity dataEntity = null;
        if (entity.commentEntity != null) {
            dataEntity = entity.commentEntity.entity;
        } else if (entity.replyEntity != null) {
            dataEntity = entity.replyEntity.entity;
        }
        if (dataEntity == null || dataEntity.text == null || dataEntity.text.equals(""))
            return;
        dataEntity.text = dataEntity.text.toString();
    }


    /**
     * Copies the loaded topic from contentBean into the header and adapter, so contentBean must be
     * set before this is called. After a network load (type 1) mIsRefreshing stays set until the
     * reply list that follows has loaded; a cached topic (type 0) leaves it as it is.
     */
    private void updateView(int type) {
        // Shows the sections that the error paths of GetTopicContentAsyncTask hide.
        showView(findViewById(R.id.layout));
        showView(findViewById(R.id.headView));
        showView(mBarOperateText);
        showView(mPullToRefreshListView);
        showView(mBarOperateText);

        ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil(this);
        imageLoaderUtil.display(mPhotoImageView, contentBean.getCreatorPhotoPath());
        mNameText.setText(contentBean.getCreatorName());
        // Server values replace what the launch intent said.
        mTopicType = contentBean.getTopicType();
        mTopicTitle = contentBean.getTopicTitle();
        mTopicCreatorID = contentBean.getCreatorID();
        mIsStick = contentBean.isIsStick();
        mIsForbidReply = (contentBean.isIsForbidReply() == 1);
        mListAdapter.setmTopicBean(contentBean);
        mCreatorLevelText.setText(contentBean.getLiveness());
        // Kept as plain digits, because the collect tasks parse this text to add or subtract one.
        collectTextView.setText("" + contentBean.getCollectCount());
        hideView(mEmptyLayout);
        mEmojiView.setVisibility(View.VISIBLE);

        if (contentBean.isHaveBestAnswer() && contentBean.getTopicType() == 2) {
            mForumSalvedImg.setVisibility(View.VISIBLE);
            mForumSalvedImg.setImageResource(R.drawable.forum_solved);
            setLeftImg(mTitleText, R.drawable.forum_have_resovle);
            topFlagRelativeLayout2.setVisibility(View.VISIBLE);
        } else {
            topFlagRelativeLayout2.setVisibility(View.GONE);
            mForumSalvedImg.setVisibility(View.GONE);
        }

        mTitleText.setText(contentBean.getTopicTitle());
        mTimeText.setText(contentBean.getCreateTime());
        String topicContent = contentBean.getTopicContent();
        String attachmentUrl = contentBean.getAttachUrl();
        String attachmentName = contentBean.getAttachmentName();
        // Has effect only on the first call per launch; later calls leave the topic rows as they
        // were.
        add2ContentList(topicContent, attachmentUrl, attachmentName);
        mIsCollect = (contentBean.isIsCollect() == 1);
        if (mIsCollect) {
            setLeftImg(collectTextView, R.drawable.forum_topic_cancel_collect);
        } else {
            setLeftImg(collectTextView, R.drawable.forum_topic_collect);
        }
        //如果是版主或管理员，且不是自己则显示禁言按钮
        if (CurrentUser.UserID != null && contentBean.getBoardCreatorID() != null &&
                (CurrentUser.UserID.equals(contentBean.getBoardCreatorID()) ||
                        ((CurrentUser.UserType == 0) || (CurrentUser.UserType == 6))
                                && CurrentUser.SchoolID != null && contentBean.getBoardSchoolID() != null
                                && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))
                && !CurrentUser.UserID.equals(contentBean.getCreatorID())) {  //是作者时不显示禁言按钮
            // Managers who are not the topic creator get the header ban button, labeled by the
            // creator's IsUserForbid.
            showView(mTvBannedToPostHost);
            if (contentBean.getIsUserForbid() == 0) { //未被禁言
                mTvBannedToPostHost.setText(getString(R.string.forum_str_banned_to_post));
            } else {
                mTvBannedToPostHost.setText(getString(R.string.forum_str_un_banned_to_post));
            }

        } else {
            hideView(mTvBannedToPostHost);
        }
        if (contentBean.isIsStick()) {
            showView(mTvIsStick);
        } else {
            hideView(mTvIsStick);
        }

        mIsForbidReply = (contentBean.isIsForbidReply() == 1);

        mListAdapter.setCollect(mIsCollect);
        mListAdapter.setForbidReply(mIsForbidReply);
        mListAdapter.setIsUserBlackList(contentBean.isIsUserBlackList() == 1 ? true : false);
        // mReplyNum restarts from the server count on each topic load.
        mReplyNum = contentBean.getReplyCount();
        mListAdapter.setReplyNum(contentBean.getReplyCount());
        LogI(contentBean.getReplyCount() + " **");
        notifyDataSetChanged();

        // 网络数据：回复列表加载完毕前保持刷新中；缓存数据不改变刷新状态
        if (type == 1) {
            mIsRefreshing = true;
        }

    }



    /**
     * Asks for confirmation, then finds the reply that owns the comment by walking up the visible
     * list and stores its ID in mCurrentReplyID, which DeleteCommentAsyncTask sends.
     */
    private void deleteComment(final ItemDataEntity entity) {
        DeleteDialog.show(this, R.string.forum_confirm_delete_comment, new DeleteDialog.OnDeleteListener() {
            @Override
            public void confirm() {
                if (!mIsDeleteComment) {
                    mIsDeleteComment = true;
                    // 向上查找该评论所属的回复
                    for (int i = mDataList.indexOf(entity) - 1; i >= 0; i--) {
                        if (mDataList.get(i).itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                            mCurrentReplyID = mDataList.get(i).replyEntity.replyID;
                            break;
                        }
                    }
                    deleteCommentByNet(entity.commentEntity.commentID);
                } else {
                    toast(R.string.forum_is_doing_to_delete_comment);
                }
                mPopupWindow.dismiss();
            }

            @Override
            public void cancel() {
                DeleteDialog.dismiss();
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }



    /**
     * When the deleted comment was the one being answered, the send button goes back to replying
     * to the topic. If the current item has no commentEntity, the exception is caught and the mode
     * stays as it was.
     */
    private void resetCommentPerson(String commentID) {
        try {
            if (isNotEmpty(commentID)) {
                if (commentID.equals(mCurrentItemEntity.commentEntity.commentID)) {
                    mCurrentSendType = 0;
                    mEmojiView.setContentHint(getString(R.string.forum_hint_reply));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Same for a deleted reply: a pending comment target is dropped when it was this reply.
     */
    private void resetReplyPerson(String replyID) {
        try {
            if (isNotEmpty(replyID)) {
                if (replyID.equals(mCurrentItemEntity.replyEntity.replyID)) {
                    mCurrentSendType = 0;
                    mEmojiView.setContentHint(getString(R.string.forum_hint_reply));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 置顶
     */
    public void setTopicStick(String expireTime) {
        // Sticks the topic until expireTime through the ForumService API on an IO thread, handling
        // the result on the main thread. On result 1 the menu label and header tag change and a
        // Rtn_TopicStickEvent is posted on the default EventBus for its subscribers.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("TopicID", mTopicID);
        hashMap.put("UserID", CurrentUser.UserID);
        hashMap.put("UserType", CurrentUser.UserType);
        hashMap.put("StickExpireDate", expireTime);
        ApiUtils.getClient().create(ForumService.class).setTopicStick(hashMap).compose(RxSchedulers.<Rtn_Result>io_main()).subscribe(new BaseSubscriber<Rtn_Result>(thisActivity) {
            @Override
            public void onSucess(Rtn_Result readDetailBean) {
                if (readDetailBean.getResult() == 1) {
                    mIsStick = true;
                    mPopLeftTextview2.setText("取消置顶");
                    showView(mTvIsStick);
                    EventBus.getDefault().post(new Rtn_TopicStickEvent());
                } else {
                    ToastUtil.show(getApplication(), "帖子置顶失败！", 0);
                }
            }
        });
    }


    /**
     * 取消置顶
     */
    public void cancelTopicStick() {
        // Removes the stick; same flow as setTopicStick without a date.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("TopicID", mTopicID);
        hashMap.put("UserID", CurrentUser.UserID);
        hashMap.put("UserType", CurrentUser.UserType);
        ApiUtils.getClient().create(ForumService.class).cancelTopicStick(hashMap).compose(RxSchedulers.<Rtn_Result>io_main()).subscribe(new BaseSubscriber<Rtn_Result>(thisActivity) {
            @Override
            public void onSucess(Rtn_Result readDetailBean) {
                if (readDetailBean.getResult() == 1) {
                    mIsStick = false;
                    mPopLeftTextview2.setText("置顶");
                    hideView(mTvIsStick);
                    EventBus.getDefault().post(new Rtn_TopicStickEvent());
                } else {
                    ToastUtil.show(getApplication(), "取消帖子置顶失败", 0);
                }
            }
        });
    }


    /**
     * 邀请人回答
     *
     * @param UserID
     */
    private void inventPerson(String UserID) {
        // Invites the comma-joined user IDs to answer. Success reloads the topic, which updates
        // InvitationCount, so the invite button then opens the invited list.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("TopicID", mTopicID);
        hashMap.put("UserID", UserID);
        hashMap.put("CreatorID", CurrentUser.UserID);
        hashMap.put("TopicTitle", mTopicTitle);
        hashMap.put("userName", CurrentUser.UserName);
        System.out.println("打印邀请好友：参数TopicID：" + mTopicID);
        System.out.println("打印邀请好友：UserID：" + UserID);
        System.out.println("打印邀请好友：CreatorID：" + CurrentUser.UserID);
        ApiUtils.getClient().create(ForumService.class).addInvite(hashMap).compose(RxSchedulers.<Rtn_Result>io_main()).subscribe(new BaseSubscriber<Rtn_Result>(thisActivity) {
            @Override
            public void onSucess(Rtn_Result result) {
                if (result.getResult() == 1) {
                    toast("邀请成功");
                    getTopicContentByNet();
                } else {
                    toast("邀请失败");
                }
            }
        });
    }


    /**
     * 禁言或取消禁言
     *
     * @param isForbidReply true 为禁言 ,false为取消禁言
     */
    private void bannedToPost(boolean isForbidReply, String userids, String expDate, boolean isForumHost) {
        // Bans (isForbidReply true) or lifts the ban on userids in this topic's board; expDate is
        // empty for a permanent ban or a lift. On success the host case updates contentBean and
        // the header button, and the reply case marks every reply row by the same author in the
        // adapter's list.
        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("isForbid", isForbidReply);
        paramsMap.put("userID", CurrentUser.UserID);
        paramsMap.put("userName", CurrentUser.UserName);
        paramsMap.put("userType", CurrentUser.UserType);
        paramsMap.put("userids", userids);
        paramsMap.put("expDate", expDate);
        paramsMap.put("boardID", contentBean.getBoardID());

        ApiUtils.getClient().create(ForumService.class).bannedToPost(paramsMap).compose(RxSchedulers.<Rtn_BaseResult>io_main())
                .subscribe(new BaseSubscriber<Rtn_BaseResult>(thisActivity) {
                    @Override
                    public void onSucess(Rtn_BaseResult result) {
                        if (isForbidReply) {
                            if (result.getResult() == 1) {
                                toast(getString(R.string.forum_str_banned_to_post_success));
                                if (isForumHost) {
                                    contentBean.setIsUserForbid(1);
                                    mTvBannedToPostHost.setText(R.string.forum_str_un_banned_to_post);
                                } else {

                                    if (mListAdapter.getDataList() != null) {
                                        for (ItemDataEntity entity : mListAdapter.getDataList()) {
                                            if (entity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                                                // Compares with mCurrentItemEntity, the reply whose
                                                // menu opened the ban.
                                                if (mCurrentItemEntity.replyEntity.creatorID.equals(entity.replyEntity.creatorID)) {
                                                    entity.replyEntity.IsUserForbid = 1;
                                                }
                                            }
                                        }
                                        mListAdapter.notifyDataSetChanged();
                                    }

                                }
                            } else {
                                toast(getString(R.string.forum_str_banned_to_post_fail));
                            }
                        } else {
                            if (result.getResult() == 1) {
                                toast(getString(R.string.forum_str_un_banned_to_post_success));
                                if (isForumHost) {
                                    contentBean.setIsUserForbid(0);
                                    mTvBannedToPostHost.setText(R.string.forum_str_banned_to_post);
                                } else {
                                    if (mListAdapter.getDataList() != null) {
                                        for (ItemDataEntity entity : mListAdapter.getDataList()) {
                                            if (entity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                                                if (mCurrentItemEntity.replyEntity.creatorID.equals(entity.replyEntity.creatorID)) {
                                                    entity.replyEntity.IsUserForbid = 0;
                                                }
                                            }
                                        }
                                        mListAdapter.notifyDataSetChanged();
                                    }

                                }
                            } else if (result.getResult() == 3) {
                                toast("该用户在该版块未被禁言");
                            } else {
                                toast(getString(R.string.forum_str_un_banned_to_post_fail));
                            }
                        }
                    }
                });
    }


    private void showStickDialog() {
        // Builds the ban dialog for mCurrId and mCurrName: the radio group reports to
        // onCheckedChanged, the date field opens the picker, and sure and cancel go to
        // mDialogOnClickListener.
        mBannedToPostDialog = WindowUtil.showCustomLayoutDialog(this, R.layout.dialog_banned_to_post);

        mTvName = (AppCompatTextView) mBannedToPostDialog.findViewById(R.id.tv_name);
        mTvBoard = (AppCompatTextView) mBannedToPostDialog.findViewById(R.id.tv_board);

        mLlDuration = (LinearLayoutCompat) mBannedToPostDialog.findViewById(R.id.ll_duration);
        mTvDuration = (AppCompatTextView) mBannedToPostDialog.findViewById(R.id.tv_duration);
        mRgSelectDuration = (RadioGroup) mBannedToPostDialog.findViewById(R.id.rg_select_duration);

        mTvCancel = (AppCompatTextView) mBannedToPostDialog.findViewById(R.id.tv_cancel);
        mTvSure = (AppCompatTextView) mBannedToPostDialog.findViewById(R.id.tv_sure);
        mTvDuration.setOnClickListener(mDialogOnClickListener);

        mRgSelectDuration.setOnCheckedChangeListener(this);

        mTvCancel.setOnClickListener(mDialogOnClickListener);
        mTvSure.setOnClickListener(mDialogOnClickListener);
        mTvName.setText(mCurrName);
        mTvBoard.setText(contentBean.getBoardName());

    }


    /**
     * Writes the chosen date into the ban dialog as year-month-day without zero padding.
     */
    private void showDateSelectorDialog() {
        DateDialog.showDialog(ForumCardDetailActivity.this,
                new DateDialog.OnDateListener() {
                    @Override
                    public void confirm(int year, int month, int day) {
                        String sDay = year + "-" + month + "-" + day;
                        mTvDuration.setText(sDay);
                    }
                });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_forever:
                mTvDuration.setText("");
                mBannedToPostType = 0;
                mLlDuration.setVisibility(View.GONE);
                break;
            case R.id.rb_fixed_time:
                mBannedToPostType = 1;
                mLlDuration.setVisibility(View.VISIBLE);
                break;
        }
    }



    /**
     * Closes or reopens replies; 16 to 18 are local codes, and a server result of 1 or 7 counts as
     * success.
     */
    private class ForbidReplyAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... params) {

            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String strUrl = (String) params[0];
                Prm_ForbidReplyBean paramBean = (Prm_ForbidReplyBean) params[1];
                String httpMethod = (String) params[2];
                ArrayList<Rtn_ForbidReplyResultBean> resultBeanList = null;

                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("TopicID", paramBean.getTopicID());
                    paramMap.put("UserID", paramBean.getOperatorID());
                    paramMap.put("UserType", CurrentUser.UserType + "");
                    paramMap.put("SetFlag", paramBean.getSetFlag() + "");
                    resultBeanList = WebApiUtil.doGet(strUrl, paramMap, Rtn_ForbidReplyResultBean.class);
                } else {
                    resultBeanList = WebApiUtil.doPostByForm(strUrl, paramBean, Rtn_ForbidReplyResultBean.class);
                }

                if (resultBeanList == null || resultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_ForbidReplyResultBean resultBean = resultBeanList.get(0);
                    if ((resultBean.getResult() == 1) || (resultBean.getResult() == 7)) {
                        result = success;
                    } else {
                        result = fail;
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mIsActivityDestroy) {
                return;
            }

            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == fail) {
                if (mIsForbidReply) {
                    toast(R.string.forum_open_reply_fail);
                } else {
                    toast(R.string.forum_forbid_reply_fail);
                }
            } else if (result == success) {
                // Success flips the state: reopening re-enables the input, closing clears and
                // disables it, and the adapter is told the new state.
                if (mIsForbidReply) {
                    mIsForbidReply = false;
                    toast(R.string.forum_open_reply_success);
                    contentBean.setIsForbidReply(1);
                    mEmojiView.setContentHint(getString(R.string.forum_hint_comment));
                    mContentText.setEnabled(true);

                    mSmileImageView.setEnabled(true);

                } else {
                    mIsForbidReply = true;
                    toast(R.string.forum_forbid_reply_success);
                    contentBean.setIsForbidReply(0);
                    mEmojiView.setContentHint(getString(R.string.forum_reply_close));
                    mEmojiView.setContentText("");
                    mContentText.setEnabled(false);

                    mSmileImageView.setEnabled(false);
                }

                // 更新帖子和回复的内容
                mListAdapter.setForbidReply(mIsForbidReply);
                notifyDataSetChanged();

            }
            // Cleared after every outcome that reaches this point, so the next tap can start a
            // request.
            mIsCloseReply = false;
        }
    }


    /**
     * 功能描述：取消收藏异步任务
     */
    private class CancelCollectTopicAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Uncollects the topic with a GET to COLLECT_URL whose query carries the token and the
         * topic ID followed by "|21". A data result of 1 or 2 counts as success; otherwise the
         * data result or the response's error code is returned, and 3 leads to the token check.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String strUrl = ForumGlobal.COLLECT_URL
                        + "?Method=CancelCollectedRes"
                        + "&token=" + CurrentUser.Token
                        + "&params=" + mTopicID
                        + "|21";
                ArrayList<Rtn_CollectResultBean> collectResultBeanList = null;
                try {
                    collectResultBeanList = WebApiUtil.doGet(strUrl, Rtn_CollectResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (collectResultBeanList == null || collectResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_CollectResultBean resultBean = collectResultBeanList.get(0);
                    if ((resultBean != null) && (resultBean.getData() != null) && !resultBean.getData().isEmpty()) {
                        if ((resultBean.getData().get(0).getResult() == 1) || (resultBean.getData().get(0).getResult() == 2)) {
                            result = success;
                        } else {
                            result = resultBean.getData().get(0).getResult();
                        }
                    } else {
                        result = resultBean.getError();
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mIsActivityDestroy) {
                return;
            }

            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == 3) {
                toast(R.string.forum_cancel_collect_topic_fail, R.string.forum_user_outline);
                checkToken(result);
            } else if (result == success) {
                toast(R.string.forum_cancel_collect_topic_success);
                mIsCollect = false;
                setLeftImg(collectTextView, R.drawable.forum_topic_collect);
                // The header count drops by one.
                collectTextView.setText(Integer.parseInt(collectTextView.getText().toString()) - 1 + "");
                hideViewHasSpace(mForumCollectedImg);
            } else {
                toast(R.string.forum_cancel_collect_topic_fail);
            }

            mIsCollectingTopic = false;
        }
    }


    /**
     * Collects the topic with a form POST to COLLECT_URL. Its Params field is one record of nine
     * "|"-separated fields: topic ID, encoded title, "[null]", encoded body excerpt, "21", the web
     * page path, an Android link, an iOS link and another "[null]". Results map as in
     * CancelCollectTopicAsyncTask.
     */
    private class CollectTopicAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String strUrl = (String) params[0];
                Prm_CollectTopicBean paramBean = new Prm_CollectTopicBean();
                String httpMethod = (String) params[2];
                ArrayList<Rtn_CollectResultBean> collectResultBeanList = null;
                HashMap<String, String> paramMap = new HashMap<String, String>();

                // Relative web page path of this topic, URL-encoded below like the two links.
                String url = "Community/Forum/WebPage/MyTopic/TopicDetailPage.aspx" +
                        "?TopicID=" +
                        mTopicID +
                        "&TopicType=" +
                        mTopicType;

                // Android link: package name, this class name, an empty subjectID and the topic
                // ID, joined by "%@%".
                String androidID = getPackageName() + "%@%" + classNameString + "%@%" + "subjectID=" + "%@%" + "topicID=" + mTopicID;

                LogI(androidID);

                // iOS link: a small JSON object with an empty SubjectID and a link that names this
                // topic ID.
                String iosID = "{" +
                        "\"SubjectID\":" + "\"\"" + "," +
                        "\"IOSLink\":" + "\"" + "lancoocpbase:\\/\\/ControllerName=ForumPostListController&TopicID=" + mTopicID + "\"" +
                        "}";

                url = getUrLEncoderString(url);
                androidID = getUrLEncoderString(androidID);
                iosID = getUrLEncoderString(iosID);

                LogI(androidID);


                //话题内容，如果超过100个字符，则截取前100个字符
                String topicContent = contentBean.getTopicContent();
                // Bodies over 100 characters are cut: a 250-character body becomes its first 100
                // characters plus "...". The body must not be null.
                if (contentBean.getTopicContent().length() > 100) {
                    topicContent = contentBean.getTopicContent().substring(0, 100) + "...";
                }
                topicContent = getEncoderString(topicContent);

                String content = mTopicID + "|"
                        + getUrLEncoderString(mTopicTitle) + "|"
                        + "[null]" + "|"
                        + topicContent + "|"
                        + "21" + "|"
                        + url + "|"
                        + androidID + "|"
                        + iosID + "|"
                        + "[null]";


                paramBean.setMethod("DoCollectRes");

                paramBean.setToken(CurrentUser.Token);
                paramBean.setParams(content);


                strUrl = ForumGlobal.COLLECT_URL;

                try {
                    collectResultBeanList = WebApiUtil.doPostByForm(strUrl, paramBean, Rtn_CollectResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (collectResultBeanList == null || collectResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_CollectResultBean resultBean = collectResultBeanList.get(0);
                    if ((resultBean != null) && (resultBean.getData() != null) && !resultBean.getData().isEmpty()) {
                        if ((resultBean.getData().get(0).getResult() == 1) || (resultBean.getData().get(0).getResult() == 2)) {
                            result = success;
                        } else {
                            result = resultBean.getData().get(0).getResult();
                        }
                    } else {
                        result = resultBean.getError();
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mIsActivityDestroy) {
                return;
            }

            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == 3) {
                toast(R.string.forum_collect_topic_fail, R.string.forum_user_outline);
                checkToken(result);
            } else if (result == success) {
                if (mIsCollect) {
                    toast(R.string.forum_cancel_collect_topic_success);
                    mIsCollect = false;
                    mPopLeftImg2.setImageResource(R.drawable.forum_topic_collect);
                    mPopLeftTextview2.setText(R.string.forum_collect);

                } else {
                    toast(R.string.forum_collect_topic_success);
                    mIsCollect = true;
                    setLeftImg(collectTextView, R.drawable.forum_topic_cancel_collect);
                    // The header count rises by one.
                    collectTextView.setText(Integer.parseInt(collectTextView.getText().toString()) + 1 + "");
                }
                hideViewHasSpace(mForumCollectedImg);
            } else {
                toast(R.string.forum_collect_topic_fail);
            }

            mIsCollectingTopic = false;
        }
    }


    /**
     * 功能描述：赞异步任务
     */
    private class PraiseReplyAnswerAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        /**
         * ID of the praised reply, kept from doInBackground for onPostExecute; set only when the
         * server answers 1, 2 or 3, which count as success.
         */
        private String replyID = null;

        @Override
        protected Integer doInBackground(Object... params) {

            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String strUrl = (String) params[0];
                Prm_PraiseReplyBean paramBean = (Prm_PraiseReplyBean) params[1];
                String httpMethod = (String) params[2];

                ArrayList<Rtn_PraiseReplyResultBean> resultBeanList = null;

                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("ReplyID", paramBean.getReplyID());
                    paramMap.put("UserType", CurrentUser.UserType + "");
                    paramMap.put("SetFlag", paramBean.getSetFlag() + "");
                    resultBeanList = WebApiUtil.doGet(strUrl, paramMap, Rtn_PraiseReplyResultBean.class);
                } else {
                    resultBeanList = WebApiUtil.doPostByForm(strUrl, paramBean, Rtn_PraiseReplyResultBean.class);
                }

                if (resultBeanList == null || resultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_PraiseReplyResultBean resultBean = resultBeanList.get(0);
                    if ((resultBean.getResult() == 1) || (resultBean.getResult() == 2) || (resultBean.getResult() == 3)) {
                        replyID = paramBean.getReplyID();
                        result = success;
                    } else {
                        result = fail;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mIsActivityDestroy) {
                return;
            }

            if (result == no_network) {
                toast(R.string.no_network);
            } else if (result == fail) {
                toast(R.string.forum_praise_reply_fail);
            } else if (result == success) {
                // Finds the praised reply among the visible rows and flips its state. The new
                // state is the inverse of mCurrentItemEntity's, which the praise click set to this
                // same reply, and the count moves by one: 5 becomes 6 on a praise and 6 becomes 5
                // on a withdrawal.
                for (ItemDataEntity item : mDataList) {
                    if (item.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                        if (item.replyEntity.replyID.equals(replyID)) {
                            item.replyEntity.isPraised = !mCurrentItemEntity.replyEntity.isPraised;
                            if (item.replyEntity.isPraised) {
                                item.replyEntity.praiseCount++;
                            } else {
                                item.replyEntity.praiseCount--;
                            }
                            break;
                        }
                    }
                }
                notifyDataSetChanged();
            }

            mIsPraiseReply = false;
        }
    }


    /**
     * Sets or cancels the best answer. setFlag is copied from the request in doInBackground so
     * onPostExecute can word its toast; server codes 2, 3 and 4 get their own messages.
     */
    private class SetBestAnswerAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17, fail = 18;
        private int setFlag = 0;//1设置；0取消

        @Override
        protected Integer doInBackground(Object... params) {
            Integer result = no_network;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String url = (String) params[0];
                Prm_SetBestAnswer parameterObj = (Prm_SetBestAnswer) params[1];
                setFlag = parameterObj.getSetFlag();
                String strMethodType = (String) params[2];
                ArrayList<Rtn_SetBestAnswerResultBean> setResultBeanList;
                if ("get".equalsIgnoreCase(strMethodType)) {
                    HashMap<String, String> parameterMap = new HashMap<String, String>();
                    parameterMap.put("ReplyID", parameterObj.getReplyID());
                    parameterMap.put("UserID", CurrentUser.UserID);
                    parameterMap.put("SetFlag", parameterObj.getSetFlag() + "");
                    setResultBeanList = WebApiUtil.doGet(url, parameterMap, Rtn_SetBestAnswerResultBean.class);
                } else {
                    setResultBeanList = WebApiUtil.doPostByForm(url, parameterObj, Rtn_SetBestAnswerResultBean.class);
                }

                if (!(setResultBeanList == null || setResultBeanList.isEmpty())) {
                    Rtn_SetBestAnswerResultBean setResultBean = setResultBeanList.get(0);
                    if (setResultBean.getResult() == 1) {
                        result = success;
                    } else {
                        result = setResultBean.getResult();
                    }
                } else {
                    result = fail;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                if (result == success) {
                    if (setFlag == 0) {
                        toast(R.string.forum_cancel_best_answer_success);
                        mHaveBestAnswer = false;
                        contentBean.setHaveBestAnswer(false);
                    } else {
                        toast(R.string.forum_set_best_answer_success);
                        mHaveBestAnswer = true;
                        contentBean.setHaveBestAnswer(true);
                    }
                    // Header markers follow the new state, then the replies reload from page 1 so
                    // the best answer block is rebuilt.
                    if (contentBean.isHaveBestAnswer() && contentBean.getTopicType() == 2) {
                        mForumSalvedImg.setVisibility(View.VISIBLE);
                        mForumSalvedImg.setImageResource(R.drawable.forum_solved);
                        setLeftImg(mTitleText, R.drawable.forum_have_resovle);
                        topFlagRelativeLayout2.setVisibility(View.VISIBLE);
                    } else {
                        setLeftImg(mTitleText, R.drawable.forum_help);
                        topFlagRelativeLayout2.setVisibility(View.GONE);
                        mForumSalvedImg.setVisibility(View.GONE);
                    }
                    getReplyListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
                } else if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == 2) {
                    if (setFlag == 0) {
                        toast(R.string.forum_cancel_best_answer_fail,
                                R.string.request_error_value);
                    } else {
                        toast(R.string.forum_set_best_answer_fail,
                                R.string.request_error_value);
                    }
                } else if (result == 3) {
                    if (setFlag == 0) {
                        toast(R.string.forum_cancel_best_answer_fail,
                                R.string.forum_reply_not_exist);
                    } else {
                        toast(R.string.forum_set_best_answer_fail,
                                R.string.forum_reply_not_exist);
                    }
                } else if (result == 4) {
                    if (setFlag == 0) {
                        toast(R.string.forum_cancel_best_answer_fail,
                                R.string.forum_have_cancel_best);
                    } else {
                        toast(R.string.forum_set_best_answer_fail,
                                R.string.forum_have_set_best);
                    }
                } else {
                    if (setFlag == 0) {
                        toast(R.string.forum_cancel_best_answer_fail);
                    } else {
                        toast(R.string.forum_set_best_answer_fail);
                    }
                }
                mIsSetBestAnswer = false;
            }
        }
    }


    /**
     * 屏蔽回帖
     */
    private class HideReplyAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Hides or unhides a reply; type keeps the flag sent, where 0 unhides, and replyID is set
         * only on success.
         */
        int type;
        private final int no_network = 16;
        private final int success = 17, fail = 18;
        private String replyID = null;

        @Override
        protected Integer doInBackground(Object... params) {
            Integer result = no_network;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String url = (String) params[0];
                Prm_HideReplyBean parameterObj = (Prm_HideReplyBean) params[1];
                String strMethodType = (String) params[2];
                type = parameterObj.getSetFlag();
                ArrayList<Rtn_HideResultBean> hideResultBeanList;
                if ("get".equalsIgnoreCase(strMethodType)) {
                    HashMap<String, String> parameterMap = new HashMap<String, String>();
                    parameterMap.put("TopicID", mTopicID);
                    parameterMap.put("ReplyID", parameterObj.getReplyID());
                    parameterMap.put("OperatorID", parameterObj.getOperatorID());
                    parameterMap.put("UserType", parameterObj.getUserType() + "");
                    parameterMap.put("SetFlag", parameterObj.getSetFlag() + "");
                    hideResultBeanList = WebApiUtil.doGet(url, parameterMap, Rtn_HideResultBean.class);
                } else {
                    hideResultBeanList = WebApiUtil.doPostByForm(url, parameterObj, Rtn_HideResultBean.class);
                }

                if (!(hideResultBeanList == null || hideResultBeanList.isEmpty())) {
                    Rtn_HideResultBean setResultBean = hideResultBeanList.get(0);
                    if (setResultBean.getResult() == 1) {
                        replyID = parameterObj.getReplyID();
                        result = success;
                    } else {
                        result = setResultBean.getResult();
                    }
                } else {
                    result = fail;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == success) {
                    int i = 0;
                    for (ItemDataEntity itemEntity : mDataList) {
                        // Updates the row's hidden state in the visible list, then reloads the
                        // replies so both lists match the server.
                        if (itemEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY && replyID.equals(itemEntity.replyEntity.replyID)) {
                            if (type != 0) {
                                itemEntity.replyEntity.isShield = true;
                            } else {
                                itemEntity.replyEntity.isShield = false;
                            }
                            break;
                        }
                        i++;
                    }

                    if (type != 0) {
                        mHideText.setText(R.string.forum_cancel_hide);
                        toast(R.string.forum_hide_reply_success);
                    } else {
                        mHideText.setText(R.string.forum_hideText_pcd_activity);
                        toast(R.string.forum_cancel_hide_reply_success);
                    }

                    getReplyListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
                } else if (result == 3) {
                    toast("已屏蔽，请忽重复操作");
                } else if (result == 4) {
                    toast("操作失败！您权限不足，");
                } else if (result == 5) {
                    toast("屏蔽已解除，请忽重复操作");
                } else if (result == 6) {
                    toast("解除失败！管理员屏蔽回帖版主无法解除");
                } else if (result == fail) {
                    toast(R.string.forum_hide_reply_fail);
                } else {
                    toast(R.string.forum_hide_reply_fail);
                }

                mIsHideReply = false;
            }
        }
    }


    /***
     * 删除回复
     */
    private class DeleteCommentAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Deletes a comment and removes it from both lists; the request carries mCurrentReplyID as
         * ReplyID, and 1 or 7 counts as success.
         */
        private final int no_network = 16;
        private final int success = 17, fail = 18;
        private String commentID = null;

        @Override
        protected Integer doInBackground(Object... params) {
            Integer result = no_network;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String url = (String) params[0];
                Prm_DeleteCommentBean parameterObj = (Prm_DeleteCommentBean) params[1];
                String strMethodType = (String) params[2];
                ArrayList<Rtn_DeleteCommentResultBean> deleteResultBeanList;
                if ("get".equalsIgnoreCase(strMethodType)) {
                    HashMap<String, String> parameterMap = new HashMap<String, String>();
                    parameterMap.put("ReplyID", mCurrentReplyID);
                    parameterMap.put("CommentID", parameterObj.getCommentID());
                    parameterMap.put("UserID", CurrentUser.UserID);
                    parameterMap.put("UserType", CurrentUser.UserType + "");
                    parameterMap.put("OperatorID", parameterObj.getOperatorID());
                    parameterMap.put("OperatorUserType", CurrentUser.UserType + "");
                    parameterMap.put("TopicID", mTopicID);
                    parameterMap.put("TopicType", mTopicType + "");
                    parameterMap.put("ContextType", "CONTEXT03");
                    deleteResultBeanList = WebApiUtil.doGet(url, parameterMap, Rtn_DeleteCommentResultBean.class);
                } else {
                    deleteResultBeanList = WebApiUtil.doPostByForm(url, parameterObj,
                            Rtn_DeleteCommentResultBean.class);
                }

                if (!(deleteResultBeanList == null || deleteResultBeanList
                        .isEmpty())) {
                    Rtn_DeleteCommentResultBean deleteResultBean = deleteResultBeanList
                            .get(0);
                    if (deleteResultBean.getResult() == 1
                            || deleteResultBean.getResult() == 7) {
                        commentID = parameterObj.getCommentID();
                        result = success;
                    } else {
                        result = deleteResultBean.getResult();
                    }
                } else {
                    result = fail;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == success) {// 在ld中删除回复
                    // Visible list first, which also lowers the reply's commentCount; then the
                    // full list, whose pass rebuilds the visible block with delOrAddDataList.
                    deleteComment(mDataList, 1);
                    deleteComment(mDataAllList, 0);
                    resetCommentPerson(commentID);//计算楼层关系, 也就是重新计算数据
                } else if (result == 2) {
                    toast(R.string.forum_delete_comment_fail,
                            R.string.request_error_value);
                } else if (result == 3) {
                    toast(R.string.forum_delete_comment_fail,
                            R.string.request_error_premission);
                } else if (result == 4) {
                    toast("无法删除自己的回复！");
                } else if (result == 0) {
                    toast(R.string.forum_comment_not_delete);
                } else {
                    toast(R.string.forum_delete_comment_fail);
                }
                mIsDeleteComment = false;
            }
        }

        /**
         * Walks the list backward and removes the comment plus every comment whose preCommentID is
         * its ID; going backward keeps the indexes of rows not yet visited valid. cIndex ends at
         * the lowest removed index: a comment at 10 with an answer at 11 gives cIndex 10 and
         * removeNum 2, and the reply's commentCount drops by 2. Index 0 is not checked.
         */
        private void deleteComment(ArrayList<ItemDataEntity> mList, int type) {
            int cIndex = 0, removeNum = 0, i;
            try {
                ItemDataEntity itemEntity;
                for (i = mList.size() - 1; i > 0; i--) {
                    itemEntity = mList.get(i);
                    if (itemEntity.itemType == ForumGlobal.ITEM_TYPE_COMMENT) {
                        if (commentID.equals(itemEntity.commentEntity.commentID)
                                || commentID.equals(itemEntity.commentEntity.preCommentID)) {
                            LogE(itemEntity.commentEntity.preCommentID + " ! " + commentID);
                            mList.remove(i);
                            cIndex = i;
                            removeNum++;
                        }
                    }
                }
                //重新计算回复总数
                if (type == 1) {
                    // Walks up from the first removed position to the reply row and lowers its
                    // count.
                    for (i = cIndex - 1; i >= 0; i--) {
                        itemEntity = mList.get(i);
                        if (itemEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                            itemEntity.replyEntity.commentCount =
                                    itemEntity.replyEntity.commentCount - removeNum;
                            break;
                        }
                    }
                }
                if (type == 1) {
                    toast(R.string.forum_delete_comment_success);
                    notifyDataSetChanged();
                } else {
                    // Full list: the visible block is rebuilt from what remains, so shown comments
                    // refill up to the limit and the more row is recounted.
                    delOrAddDataList(mDataList, mList, cIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


	/**
	 * Deletes a reply and removes its block from the visible list; 1 or 7 counts as success, and
	 * 10 gets its own message.
	 */
	private class DeleteReplyAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		private final int no_network = 16;
		private final int success = 17;
		private final int fail = 18;
		private String replyID = null;

		private DeleteReplyAsyncTask() {
		}

		@Override
		protected Integer doInBackground(Object... params) {
			int result = no_network;
			if (NetworkStateUtil.getNetworkState() != 0) {
				String url = (String) params[0];
				Prm_DeleteReplyBean prmBean = (Prm_DeleteReplyBean) params[1];
				String httpType = (String) params[2];
				ArrayList<Rtn_DeleteReplyResultBean> list = null;
				if("get".equalsIgnoreCase(httpType)){
					HashMap<String, String> deleteParams = new HashMap<String, String>();
					deleteParams.put("Method", prmBean.getMethod());
					deleteParams.put("SecCode", prmBean.getSecCode());
					deleteParams.put("ReplyID", prmBean.getReplyID());
					deleteParams.put("OperatorID", prmBean.getOperatorID());
					deleteParams.put("OperatorUserType", CurrentUser.UserType + "");
					deleteParams.put("TargetUserID", mTopicCreatorID);
					deleteParams.put("TopicID", mTopicID);
					deleteParams.put("TopicType", mTopicType + "");
					deleteParams.put("ContextType", "CONTEXT03");
						
					list = WebApiUtil
							.doGet(url, deleteParams,
									Rtn_DeleteReplyResultBean.class);
				}else{
					list = WebApiUtil
						.doPostByForm(url, prmBean,
								Rtn_DeleteReplyResultBean.class);
				}
				if (list != null && !list.isEmpty()) {
					Rtn_DeleteReplyResultBean resultBean = list
							.get(0);
					if (resultBean.getResult() == 1
							|| resultBean.getResult() == 7) {
						result = success;
						replyID = prmBean.getReplyID();
					} else {
						result = resultBean.getResult();
					}
				} else {
					result = fail;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(mIsActivityDestroy){
				return;
			}
			if (result == no_network) {
				toast(R.string.no_network);
			} else if (result == success) {
				int itemstartIndex = 0;
				for (ItemDataEntity itemEntity : mDataList) {
					if(itemEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY && replyID.equals(itemEntity.replyEntity.replyID)){
						break;
					}
					itemstartIndex++;
				}
				// Rows to remove: the reply, the rows up to the space row, and the space row
				// itself. A reply with 3 comments and a more row gives 1 + 4 + 1 = 6.
				int replyCount = 1;
				for (int i = itemstartIndex + 1; i < mDataList.size(); i++) {
					ItemDataEntity itemEntity = mDataList.get(i);
					if (itemEntity.itemType == ForumGlobal.ITEM_TYPE_SPACE) {
						break;
					}
					replyCount++;
				}
				replyCount++;
				// Deleting the best answer clears both flags and reloads the topic, which reloads
				// the replies as well.
				if(mDataList.get(itemstartIndex).replyEntity.isBestAnswer){
					contentBean.setHaveBestAnswer(false);
					mHaveBestAnswer = false;
					getTopicContentByNet(); //取消出现多个最佳答案情况
				}
				// Removing at the same index repeatedly takes the block out in order.
				for (int i = 0; i < replyCount; i++) {
					mDataList.remove(itemstartIndex);
				}
				
				toast(R.string.forum_delete_reply_success);
				mPopupWindow.dismiss();
				// The count shown and the "size" returned to the caller drop by one.
				mReplyNum--;
				mListAdapter.setReplyNum(mReplyNum);
				Intent intent2 = new Intent();  
		        intent2.putExtra("size", mReplyNum);  
		        setResult(ForumGlobal.RESULT_CODE_REPLY_CARD, intent2); 
				resetReplyPerson(replyID);
				notifyDataSetChanged();
				
			} else {
				if (result == 2) {
					toast(R.string.forum_delete_reply_fail,
							R.string.request_error_value);

				} else if (result == 3) {

					toast(R.string.forum_delete_reply_fail,
							R.string.request_error_premission);

				} else if (result == 10) {
					toast(R.string.forum_reply_not_delete);
				} else {
					toast(R.string.forum_delete_reply_fail);
				}
			}
			mIsDeleteReply = false;
		}

	}


	/**
	 * Deletes the topic, sending token, user type, topic ID and operator ID; 1 or 3 counts as
	 * success and other codes pick the message. A GET that throws leaves the list null, which
	 * becomes a failure.
	 */
	private class DeleteTopicAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		private final int no_network = 16;
		private final int success = 17;
		private final int fail = 18;

		private DeleteTopicAsyncTask() {
		}

		@Override
		protected Integer doInBackground(Object... params) {
			int result = no_network;
			if (NetworkStateUtil.getNetworkState() != 0) {
				String url = (String) params[0];
				Prm_DeleteTopicBean prmBean = (Prm_DeleteTopicBean) params[1];
				String httpType = (String) params[2];
				ArrayList<Rtn_DeleteTopicResultBean> list = null;
				HashMap<String, String> deleteParams = new HashMap<String, String>();
				deleteParams.put("UserType", CurrentUser.UserType + "");
				deleteParams.put("TopicID", prmBean.getTopicID());
				deleteParams.put("OperatorID", prmBean.getOperatorID());
				deleteParams.put("Token", CurrentUser.Token);
				if("get".equalsIgnoreCase(httpType)){
					try {
					list = WebApiUtil
								.doGet(url, deleteParams,
										Rtn_DeleteTopicResultBean.class);
					} catch (Exception e) {
						
					}
				}else{
					list = WebApiUtil
						.doPostByForm(url, deleteParams,
								Rtn_DeleteTopicResultBean.class);
				}
				if (list != null && !list.isEmpty()) {
					Rtn_DeleteTopicResultBean resultBean = list
							.get(0);
					if (resultBean.getResult() == 1
							|| resultBean.getResult() == 3) {
						result = success;
					} else {
						result = resultBean.getResult();
					}
				} else {
					result = fail;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(mIsActivityDestroy){
				return;
			}
			if (result == no_network) {
				toast(R.string.no_network);
			} else if (result == success) {

				// The caller gets RESULT_CODE_DELETE_CARD, the cache row is removed and the screen
				// closes.
				setResult(ForumGlobal.RESULT_CODE_DELETE_CARD);
				LogI("711 ");
				toast(R.string.forum_delete_topic_success);
				deleteCache();
				finish();
			} else {
				if (result == 2) {
					toast(R.string.forum_delete_topic_fail,
							R.string.request_error_value);

				} else if (result == 3) {
					toast(R.string.forum_delete_topic_fail,
							R.string.forum_topic_not_exist);

			    } else if (result == 5) {
					toast(R.string.forum_topic_not_delete);
					
				} else if (result == 4) {
					toast(R.string.forum_delete_topic_fail_no_permission);

				} else {
					toast(R.string.forum_delete_topic_fail);
				}
			}
		}

	}

	
	/**
	 * Posts a comment and inserts it locally without reloading: the returned comment model is
	 * completed from the request, then addCommentList updates the visible list and then the full
	 * list.
	 */
	private class AddCommentAsyncTask extends
	AsyncTask<Object, Void, Integer> {

	private final int no_network = 16;
	private final int success = 17;
	private final int fail = 18;
	/**
	 * Row built in addCommentList; shared between its two calls.
	 */
	ItemDataEntity itemEntity ;
	private String replyID = null;
	private Rtn_CommentOfReply rtnComment = null;
	/**
	 * Sensitive words the server reports with result 9, shown in the toast.
	 */
	private String censorword = "";

	private AddCommentAsyncTask() {
	}

	@Override
	protected Integer doInBackground(Object... params) {
		int result = no_network;
		
		if (NetworkStateUtil.getNetworkState() != 0) {
			String url = (String) params[0];
			Prm_CommentBean prmBean = (Prm_CommentBean) params[1];
			String httpType = (String) params[2];
			HashMap<String, String> addparams = new HashMap<String, String>();
			addparams.put("CreatorID", prmBean.getCreatorID());
			addparams.put("CreatorName", CurrentUser.UserName);
			addparams.put("CreatorPhotoPath", CurrentUser.PhotoPath);
			addparams.put("ReplyID", prmBean.getReplyID());
			// A comment without a parent comment gets the reply ID as its parent, both in the
			// request and in the stored model.
			if(isEmpty(prmBean.getPreCommentID())) {
				
				prmBean.setPreCommentID(prmBean.getReplyID());
			}
			addparams.put("ParentCommentID", prmBean.getPreCommentID());
		
			addparams.put("CommentContent", prmBean.getCommentContent());
			addparams.put("CreatorUserType", "" + CurrentUser.UserType);
			addparams.put("TopicID", prmBean.getTopicID());
			addparams.put("ContextType", "CONTEXT03");
			ArrayList<Rtn_CommentResultBean> list = null;
			if ("get".equalsIgnoreCase(httpType)) {
				list = WebApiUtil
						.doGet(url, addparams, Rtn_CommentResultBean.class);
			} else {
				list = WebApiUtil
						.doPostByForm(url, addparams,
								Rtn_CommentResultBean.class);
			}
			if (list != null && !list.isEmpty()) {
				Rtn_CommentResultBean commentResultBean = list
						.get(0);
				if (commentResultBean.getResultModel().getResult() == 1) {
					result = success;
						rtnComment = commentResultBean.getAddTopicCommentModel();
						replyID = prmBean.getReplyID();
						// The server's model is filled from the request: author, parent, answered
						// person and content.
						rtnComment.setCreatorID(CurrentUser.UserID);
						rtnComment.setPreCommentID(prmBean.getPreCommentID());
						// For a comment on a reply these two parameters are null.
						rtnComment.setPreCommentorID((String) params [3]);
						rtnComment.setPreCommentorName( (String) params [4]);
						rtnComment.setCommentContent(prmBean.getCommentContent());
				} else {
					result = commentResultBean.getResultModel().getResult();
					censorword = commentResultBean.getResultModel().getCensorword();
				}
			} else {
				result = fail;
			}
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mIsActivityDestroy){
			return;
		}
		if (result == no_network) {
			toast(R.string.no_network);
		} else if (result == success) {
			// 收起键盘
			hideKeyboard();
			// 更新回复列表UI
			addCommentList(mDataList, 1);
			addCommentList(mDataAllList, 0);
			
		} else {
			if (result == 2) {
				toast(R.string.forum_add_comment_fail,
						R.string.request_error_value);
			} else if (result == 3) {
				toast("回帖失败！您已被禁言");
			} else if (result == 5) {
				toast("回帖失败！该回帖已被屏蔽");
			}else if (result == 4) {
				toast(R.string.forum_add_reply_fail,
						R.string.forum_comment_closed);

			} else if (result == 9){
					toast("评论失败！评论内容包含敏感词："+ censorword +" ,请修改后再试");
			} else {
				toast(R.string.forum_add_comment_fail);
			}
		}
		// Cleared after every outcome that reaches this point.
		mIsAddComment = false;
	}


	/**
	 * Adds the new comment to one list. rIndex is the reply row and cIndex the first non-comment
	 * row after it, a more row or the space row, or the end of the list. In the visible list (type
	 * 1) an existing more row is raised by one and nothing is inserted; otherwise the comment goes
	 * in at cIndex and delOrAddDataList rebuilds the visible block from mList. Type 1 also raises
	 * commentCount on the reply object both lists share.
	 */
	private void addCommentList(ArrayList<ItemDataEntity> mList,int type) {
		if(mList!=null){
			//标记对应回复
			int rIndex = 0;
			for(ItemDataEntity itemEntity : mList){
				if(itemEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY && replyID.equals(itemEntity.replyEntity.replyID)){
					break;
				}
				rIndex++;
			}
			int cIndex = 0;
			
			for(int i=rIndex+1;i<mList.size();i++){
				ItemDataEntity itemEntity = mList.get(i);
				if(itemEntity.itemType != ForumGlobal.ITEM_TYPE_COMMENT){
					cIndex = i;
					break;
				}
			}
			// No non-comment row after the reply: the comment goes at the end.
			if(cIndex ==0){
				cIndex = mList.size();
			}
			itemEntity = new ItemDataEntity();
			itemEntity.itemType = ForumGlobal.ITEM_TYPE_COMMENT;
			CommentDataEntity commentEntity = new CommentDataEntity();
			commentEntity.commentID = rtnComment.getCommentID();
			commentEntity.preCommentID = rtnComment.getPreCommentID();
			commentEntity.creatorID = rtnComment.getCreatorID();
			commentEntity.preCreatorID = rtnComment.getPreCommentorID();
			
			commentEntity.creatorName = rtnComment.getCreatorName();
			commentEntity.preCreatorName = rtnComment.getPreCommentorName();
			
			commentEntity.createTime = rtnComment.getCreateTime();
			// The content was encoded before sending, so it is decoded for display; only the first
			// parsed segment is kept.
			String content = getDecoderString(rtnComment.getCommentContent());
			if(content != null){
				ArrayList<ParseUtil.ViewDataEntity> viewEntityList = ParseUtil
						.parsing(content);
				if(!viewEntityList.isEmpty()){
					commentEntity.entity = viewEntityList.get(0);
				}	
			}
			// 是否可删除
			if(CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID())) || CurrentUser.UserID.equals(contentBean.getBoardCreatorID())){
				// Deletion right for user type 6, a type 0 user of the board's school, or the
				// board creator.
				commentEntity.isCanDelete = true;	
			}
			itemEntity.commentEntity = commentEntity;
			// A reply with 3 shown comments and a more row of 2 gets a more row of 3.
			if(type==1 && cIndex< mList.size()&& mList.get(cIndex).itemType == ForumGlobal.ITEM_TYPE_MORE){
				mList.get(cIndex).moreNumber ++;	
			}else{
				mList.add(cIndex, itemEntity);
				//数据添加同步
				delOrAddDataList(mDataList,mList,cIndex);
			}
			if(type == 1){
				try {
					int cmNum = mList.get(rIndex).replyEntity.commentCount;
					cmNum++;
					mList.get(rIndex).replyEntity.commentCount = cmNum;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			if(type == 1){
				toast(R.string.forum_add_comment_success);	
			}
			
			notifyDataSetChanged();
		}
	}

	}


    /**
     * Loads the topic record. A GET answer that is the no-permission JSON becomes
     * USER_NO_PERMISSION_CHECK; any other answer is parsed, and a resulting record replaces the
     * static contentBean from this background thread.
     */
    private class GetTopicContentAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private final int USER_NO_PERMISSION_CHECK = 4;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Object... params) {

            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_GetTopicContentBean paramBean = (Prm_GetTopicContentBean) params[1];
                String httpMethod = (String) params[2];

                ArrayList<Rtn_ForumTopic> topicContentBeanList = null;
                //获取帖子信息
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("TopicID", paramBean.getTopicID());
                    paramMap.put("UserID", paramBean.getUserID());
                    String json = WebApiUtil.doGetJsonString(baseUrl, paramMap);
                    // The no-permission answer is recognized by exact text only; any other JSON
                    // goes to parseArrayList.
                    if (json != null && json.equals("{\"Result\":\"4\"}")) {
                        result = USER_NO_PERMISSION_CHECK;
                    } else {
                        topicContentBeanList = parseArrayList(json);
                    }
                } else {
                    topicContentBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_ForumTopic.class);
                }

                if (topicContentBeanList != null && !topicContentBeanList.isEmpty() && topicContentBeanList.get(0) != null) {
                    // contentBean is replaced here, before onPostExecute runs.
                    contentBean = topicContentBeanList.get(0).getTopicInfoModel();
                    result = success;
                } else {
                    if (result != USER_NO_PERMISSION_CHECK)
                        result = fail;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                //获取帖子成功
                if (result == success) {
                    //如果内容为空，表示帖子不存在
                    if (contentBean != null)
                        if (isEmpty(contentBean.getTopicTitle())) {
                            // An empty title is taken as an unavailable topic: the cache row is
                            // deleted, the content views and input are hidden, and the message
                            // shows.
                            mEmptyLayout.setErrorType(EmptyLayout.NO_SEARCH_RESULT, "很抱歉，该帖子暂时无法访问");
                            deleteCache();

                            //隐藏控件
                            hideView(findViewById(R.id.headView));
                            hideView(findViewById(R.id.layout));
                            hideViewHasSpace(mPullToRefreshListView);
                            hideViewHasSpace(mBarOperateText);
                            mPullListView.onPullRefreshComplete();
                            dismissProgressDialog();
                            hideView(mEmojiView);
                        } else {
                            //保存帖子内容数据
                            saveDetail2Cache(contentBean);

                            //更新视图
                            updateView(1);
                            // After a refresh, replies reload from page 1.
                            if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
                                getReplyListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
                            } else {
                                // Load-more asks for another page while mReplyNum / page size
                                // exceeds mCurrentPageIndex - 1. With 10 per page, 25 replies and
                                // 2 pages loaded, 2 > 1 and page 3 is fetched; with 15 replies, 1
                                // > 1 fails and the loaded rows are checked instead.
                                if ((mReplyNum / CommonGlobal.EACH_PAGE_NUMBER) > (mCurrentPageIndex - 1)) {
                                    getReplyListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
                                } else {
                                    // Counts reply rows, the best answer row included.
                                    int ReplySize = 0;
                                    for (int i = 0; i < mDataList.size(); i++) {
                                        if (mDataList.get(i).itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                                            ReplySize++;
                                        }
                                    }
                                    //已加载的回复少于回复总数时，去掉最后一页后重新加载
                                    if ((mReplyNum) > ReplySize && ReplySize > 0) {
                                        // Position of the first reply of the last loaded page,
                                        // counted from 1: with 10 per page and 2 pages it is the
                                        // 11th reply row. Every row from there on is removed,
                                        // mCurrentPageIndex drops to 1 and page 2 is fetched
                                        // again.
                                        int CutReplyIndex = (mCurrentPageIndex - 1) * CommonGlobal.EACH_PAGE_NUMBER + 1;
                                        ReplySize = 0;
                                        ArrayList<ItemDataEntity> NeedCut = new ArrayList<ItemDataEntity>();
                                        for (int i = 0; i < mDataList.size(); i++) {
                                            if (mDataList.get(i).itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                                                ReplySize++;
                                            }
                                            if (ReplySize >= CutReplyIndex) {
                                                NeedCut.add(mDataList.get(i));
                                            }
                                        }
                                        for (int i = 0; i < NeedCut.size(); i++) {
                                            mDataList.remove(NeedCut.get(i));
                                        }
                                        mCurrentPageIndex--;
                                        getReplyListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
                                    } else {
                                        // Everything is loaded: the pull stops with a toast.
                                        toast(R.string.forum_no_reply_more);
                                        //停止刷新
                                        mPullListView.onPullRefreshComplete();
                                        mIsRefreshing = false;
                                        dismissProgressDialog();
                                    }
                                }
                            }
                            // Blacklisted viewers lose the input, with a toast on the first load
                            // only. Otherwise the input follows the closed state, and the comment
                            // hint comes back only when the box still shows the closed hint.
                            if (contentBean.isIsUserBlackList() == 1) {
                                if (isFirstGet) {
                                    toast(R.string.forum_blackList);
                                }
                                mEmojiView.setVisibility(View.GONE);
                            } else {
                                if (contentBean.isIsForbidReply() == 1) {
                                    mEmojiView.setContentHint(getString(R.string.forum_reply_close));
                                    mContentText.setEnabled(false);
                                    mSmileImageView.setEnabled(false);
                                } else {
                                    String hintString = getString(R.string.forum_reply_close);
                                    if (hintString.equals(mContentText.getHint().toString())) {
                                        mEmojiView.setContentHint(getString(R.string.forum_hint_comment));
                                    }

                                    mContentText.setEnabled(true);
                                    mSmileImageView.setEnabled(true);
                                }
                            }
                            // First network load done: readCache no longer applies and the
                            // blacklist toast is not repeated.
                            isFirstGet = false;
                        }
                } else if (result == USER_NO_PERMISSION_CHECK) {
                    showExitDialog();

                } else {
                    // Error paths: with rows on screen, no network and unlisted codes only toast;
                    // without rows, and on a parse or server failure, the list and more button
                    // give way to the empty layout, whose tap retries.
                    dismissProgressDialog();
                    mEmojiView.setVisibility(View.GONE);
                    if (result == no_network) {
                        if (isNotEmpty(mDataList)) {
                            toast(R.string.no_network);
                        } else {
                            mEmptyLayout.setErrorType(2);
                            hideViewHasSpace(mPullToRefreshListView);
                            hideViewHasSpace(mBarOperateText);
                        }
                    } else if (result == fail) {
                        mEmptyLayout.setErrorType(EmptyLayout.NO_SEARCH_RESULT, "获取帖子数据失败!");
                        hideViewHasSpace(mPullToRefreshListView);
                        hideViewHasSpace(mBarOperateText);
                    } else {
                        if (isNotEmpty(mDataList)) {
                            toast(R.string.refresh_fail);
                        } else {
                            hideViewHasSpace(mPullToRefreshListView);
                            hideViewHasSpace(mBarOperateText);
                            mEmptyLayout.setErrorType(2, R.string.network_timeout);
                        }
                    }

                    //停止刷新
                    mPullListView.onPullRefreshComplete();
                    mIsRefreshing = false;
                }
            }
        }
    }


    /**
     * Posts a reply to the topic. On success the topic's reply count rises and the replies reload
     * from page 1, rebuilding both lists; codes 3, 4, 5 and 9 get their own messages, 9 with the
     * sensitive words.
     */
    private class AddReplyAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private String censorword = "";

        @Override
        protected Integer doInBackground(Object... params) {
            int result;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_ReplyBean paramBean = (Prm_ReplyBean) params[1];
                String httpMethod = (String) params[2];
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("Method", paramBean.getMethod());
                paramMap.put("SecCode", paramBean.getSecCode());
                paramMap.put("CreatorID", paramBean.getCreatorID());
                paramMap.put("TopicID", paramBean.getTopicID());
                paramMap.put("ReplyContent", paramBean.getReplyContent());
                paramMap.put("CreatorName", CurrentUser.UserName);
                paramMap.put("CreatorPhotoPath", CurrentUser.PhotoPath);
                paramMap.put("CreatorUserType", CurrentUser.UserType + "");
                paramMap.put("TargetUserID", mTopicCreatorID);
                paramMap.put("TopicType", mTopicType + "");
                paramMap.put("ContextType", "CONTEXT03");

                LogI("异步方法内容:" + paramBean.getReplyContent());

                ArrayList<Rtn_ReplyResultBean> replyResultBeanList = null;

                if ("get".equalsIgnoreCase(httpMethod)) {
                    replyResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_ReplyResultBean.class);
                } else {

                    replyResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramMap, Rtn_ReplyResultBean.class);
                }

                if (replyResultBeanList != null && !replyResultBeanList.isEmpty()) {

                    Rtn_ReplyResultBean bean = replyResultBeanList.get(0);
                    if (bean.getResult() == 1) {
                        result = success;
                    } else {
                        result = bean.getResult();
                        //failed to add reply
                        censorword = bean.getCensorword();
                    }
                } else {
                    result = fail;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == success) {
                    toast(R.string.forum_add_reply_success);

                    hideKeyboard();            //回帖成功，隐藏软键盘
                    // Raised locally so the adapter shows the new count before the reload
                    // finishes.
                    contentBean.setReplyCount(contentBean.getReplyCount() + 1);
                    mListAdapter.setReplyNum(contentBean.getReplyCount());
                    //添加成功，重新获取回复列表
                    getReplyListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
                } else if (result == 2) {
                    toast(R.string.forum_add_reply_fail, R.string.request_error_value);
                } else if (result == 3) {
                    toast("回帖失败！您已被禁言");
                } else if (result == 5) {
                    //已关闭回复
                    toast(R.string.forum_add_reply_fail, R.string.forum_comment_closed);
                } else if (result == 4) {
                    toast(R.string.forum_add_reply_fail, R.string.forum_comment_closed);
                } else if (result == 9) {
                    //回帖内容存在敏感词
                    toast("回帖失败！回帖内容包含敏感词：" + this.censorword + " ,请修改后再试");
                } else {
                    toast(R.string.forum_add_reply_fail);
                }

                mIsAddReply = false;
            }
        }
    }


    /**
     * Loads a page of replies. Type 1 topics get talk items directly; other types get a wrapper
     * with the best answer and the talk items. An empty page becomes success_nodata, which still
     * rebuilds the list on a refresh.
     */
    private class GetReplyListAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private final int success_nodata = 19;
        int replyNum = 0;
        private Rtn_BestAnswer bestAnswer = null;

        @Override
        protected Integer doInBackground(Object... params) {

            int result;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String baseUrl = (String) params[0];
                Prm_GetReplyListBean paramBean = (Prm_GetReplyListBean) params[1];
                String httpMethod = (String) params[2];

                ArrayList<Rtn_TalkOfTopic> replyListOfNormalBeanList = null;
                ArrayList<Rtn_ReplyListOfHelpBean> replyListOfHelpBeanList = null;

                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("TopicID", paramBean.getTopicID());
                    paramMap.put("TopicType", paramBean.getTopicType() + "");
                    paramMap.put("PageIndex", paramBean.getPageIndex() + "");
                    paramMap.put("PageSize", paramBean.getPageSize() + "");

                    if (mTopicType == 1) {
                        replyListOfNormalBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_TalkOfTopic.class);
                    } else {
                        replyListOfHelpBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_ReplyListOfHelpBean.class);
                    }
                } else {

                    if (mTopicType == 1) {
                        replyListOfNormalBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_TalkOfTopic.class);
                    } else {
                        replyListOfHelpBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_ReplyListOfHelpBean.class);
                    }
                }

                if (mTopicType == 2) {


                    if (replyListOfHelpBeanList != null && !replyListOfHelpBeanList.isEmpty()) {

                        bestAnswer = replyListOfHelpBeanList.get(0).getBestAnswer();
                        // Written to the activity field from this background thread and read in
                        // onPostExecute.
                        speechInfoList = replyListOfHelpBeanList.get(0).getSpeechInfoList();

                        result = success;
                        // A help topic counts as empty only when it has neither a best answer nor
                        // talk items.
                        if (bestAnswer == null) {
                            if (speechInfoList == null || speechInfoList.isEmpty())
                                result = success_nodata;
                        }
                    } else {
                        result = fail;
                    }

                } else {
                    if (replyListOfNormalBeanList == null)
                        result = fail;
                    else if (replyListOfNormalBeanList.isEmpty())
                        result = success_nodata;
                    else {
                        result = success;
                        speechInfoList = replyListOfNormalBeanList;
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {
                // The progress dialog opened in init closes here on every outcome while the screen
                // lives.
                dismissProgressDialog();

                if (result == success || result == success_nodata) {
                    // A refresh rebuilds from scratch in this order: clear, topic rows, best
                    // answer block, then the page's replies below.
                    if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
                        clearList();
                        mCurrentPageIndex = 1;
                        //将帖子数据放入数据列表
                        content2DataList();
                        //将最佳回复添加至数据列表
                        add2BestAnswerList(bestAnswer);
                        // Replaces the value add2BestAnswerList derived with the topic's own flag.
                        mHaveBestAnswer = contentBean.isHaveBestAnswer();
                        //最佳回复列表不为空时，多于一项才允许展开评论
                        if (!mBestAnswerList.isEmpty()) {
                            // Expanding is allowed only when the best answer block holds more than
                            // its reply row.
                            if (mBestAnswerList.size() > 1) {
                                mListAdapter.setCanExpandComment(true);
                            } else {
                                mListAdapter.setCanExpandComment(false);
                            }
                        }
                    }
                    //添加新的回复数据
                    if (result != success_nodata) {
                        // The page counter rises only when a load-more returned replies.
                        if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
                            mCurrentPageIndex++;
                        }
                        add2DataList(speechInfoList);
                        int commentSize = (speechInfoList == null) ? 0 : speechInfoList.size();
                        if (bestAnswer != null) {
                        }
                        // The caller receives the current reply count as "size".
                        Intent intent = new Intent();
                        intent.putExtra("size", mReplyNum);
                        setResult(ForumGlobal.RESULT_CODE_REPLY_CARD, intent);
                    }
                    //刷新列表并设置刷新时间
                    notifyDataSetChanged();
                    mPullListView.setLastUpdateTime();
                } else if (result == no_network) {
                    toast(R.string.no_network);
                }

                //停止刷新
                mPullListView.onPullRefreshComplete();
                // Unblocks the next pull on every outcome while the screen lives.
                mIsRefreshing = false;
            }
        }

    }


    /**
     * Handles taps inside list rows, passed up by the adapter. The first switch covers
     * attachments, expanding, the reply menu, reply and comment input, collecting, closing replies
     * and inviting; the second covers praise, comment counts, the answer button, comment deletion
     * and the more row.
     */
    private class OperateViewClickListener implements ForumDetailAdapter.OnOperateViewClickListener {
        /**
         * Target path of the last tapped attachment, read by the download confirm callback.
         */
        private String path;
        private RoundProgressBar progressBar;

        @Override
        public void onClick(View view, final ItemDataEntity entity) {
            switch (view.getId()) {
                case R.id.attachmentLayout:
                    // Only the first attachment URL is used, and the file name is the text after
                    // its last "/": ".../files/a.pdf" gives "a.pdf".
                    url = entity.attachEntity.urlList.get(0);
                    String name = url.substring(url.lastIndexOf("/")+1,url.length());
                    LogI(url);
                    progressBar = (RoundProgressBar) view.findViewById(R.id.download);
                    path = Constant.forumDownloadPath + name;
                    // A running download only gets a toast; an existing file is opened instead of
                    // downloaded again.
                    if(isFinish[0]==1){
                        toast(name+"正在下载中,请稍等");
                    }else {
                        File file = new File(path);
                        if (file.exists()) {
                            OpenFileUtil.openFile(thisActivity, path);// 如果已经下载了文件，直接打开
                        }else {
                            // Network state 2 asks for confirmation before downloading; other
                            // states download at once.
                            if (NetworkStateUtil.getNetworkState() == 2) {
                                DeleteDialog.show(thisActivity, R.string.dialog_download, new DeleteDialog.OnDeleteListener() {
                                    @Override
                                    public void confirm() {
                                        download(0, url, path, progressBar);
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            } else {
                                download(0, url, path, progressBar);
                            }
                        }
                    }
                    break;
                case R.id.expandImageView:
                    // Inserts the rest of mBestAnswerList, in order, right after the best answer's
                    // reply row in the visible list, then turns expanding off.
                    ItemDataEntity itemEntity = mBestAnswerList.get(0);
                    int index = mDataList.indexOf(itemEntity);
                    for (int i = 1; i < mBestAnswerList.size(); i++) {
                        itemEntity = mBestAnswerList.get(i);
                        mDataList.add(index + i, itemEntity);
                    }
                    mListAdapter.setCanExpandComment(false);
                    notifyDataSetChanged();
                    break;

                case R.id.operateImageView:
                    // Remembers the reply and its author for the menu and a possible ban; mIsHost
                    // false marks a reply-author ban.
                    mCurrentItemEntity = entity;
                    mCurrName = entity.replyEntity.creatorName;
                    mCurrId = entity.replyEntity.creatorID;
                    mIsHost = false;
                    mCurrentReplyID = entity.replyEntity.replyID;
                    showPopupWindow(view);
                    break;

                case R.id.replyImageView:
                case R.id.replyLinearlayout:
                    //判断当前用户是否是黑名单用户或帖子是否是关闭状态
                    if (contentBean.isIsUserBlackList() == 1 || contentBean.isIsForbidReply() == 1)
                        return;
                    // Send mode 0: the next send is a reply to the topic.
                    mCurrentSendType = 0;
                    mCurrentItemEntity = entity;
                    if (contentBean != null && contentBean.isIsUserBlackList() == 1) {
                        toast(R.string.forum_blackList);
                    } else {
                        mEmojiView.setVisibility(View.VISIBLE);
                        mEmojiView.setContentHint(getString(R.string.forum_hint_reply));
                        mEmojiView.showKeyboard();
                    }
                    break;

                case R.id.commentImageView:
                case R.id.gifTextView:
                    //判断当前用户是否是黑名单用户或帖子是否是关闭状态
                    if (contentBean.isIsUserBlackList() == 1 || contentBean.isIsForbidReply() == 1)
                        return;
                    mCurrentItemEntity = entity;
                    // Send mode 1 on a comment: the owning reply is found by walking up the
                    // visible list, and the hint names the comment's author.
                    mCurrentSendType = 1;
                    // 向上查找该评论所属的回复
                    int indexOfComment = mDataList.indexOf(entity);
                    for (int i = indexOfComment - 1; i >= 0; i--) {
                        ItemDataEntity itemDataEntity = mDataList.get(i);
                        if (itemDataEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                            mCurrentReplyID = itemDataEntity.replyEntity.replyID;
                            break;
                        }
                    }
                    mCurrentItemEntity = entity;
                    //判断当前用户是否是黑名单用户或帖子是否是关闭状态
                    if (mIsForbidReply || contentBean.isIsUserBlackList() == 1) {
                        return;
                    }
                    mEmojiView.setVisibility(View.VISIBLE);
                    mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + entity.commentEntity.creatorName);
                    mEmojiView.showKeyboard();
                    break;

                case R.id.collectImageView:
                    if (!mIsCollectingTopic) {
                        mIsCollectingTopic = true;
                        collectTopicByNet();
                    } else {
                        if (mIsCollect) {
                            toast(R.string.forum_is_doing_to_cancel_collect_topic);
                        } else {
                            toast(R.string.forum_is_doing_to_collect_topic);
                        }
                    }
                    break;

                case R.id.closeReplyButton:
                    if (!mIsCloseReply) {
                        mIsCloseReply = true;
                        forbidReplyByNet();
                    } else {
                        if (mIsForbidReply) {
                            toast(R.string.forum_is_doing_to_open_reply);
                        } else {
                            toast(R.string.forum_is_doing_to_close_reply);
                        }
                    }
                    break;

                case R.id.inviteText:
                    //未邀请过时跳转选择邀请对象界面，否则跳转到已邀请列表界面
                    if (contentBean.getInvitationCount() == 0) {
                        // No invitations yet: choose people, with the result coming back under
                        // 324; otherwise the invited list opens.
                        Intent intent = new Intent(thisActivity, SelectActivity.class);
                        intent.putExtra("sysID", "220");
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 324);
                    } else {
                        Intent intent = new Intent(thisActivity, ForumHaveInventDetailActivity.class);
                        intent.putExtra("TopicId", mTopicID);
                        startActivity(intent);
                    }
                    break;
            }

            switch (view.getId()) {
                // The grow animation runs only when praising, and only a new praise checks the
                // busy flag; withdrawing starts its request directly.
                case R.id.goodCountText1:
                    mCurrentItemEntity = entity;
                    if (!entity.replyEntity.isPraised) {
                        Animation animation = AnimationUtils.loadAnimation(ForumCardDetailActivity.this,
                                R.anim.ani_big);
                        view.startAnimation(animation);
                    }
                    if (!entity.replyEntity.isPraised) {
                        if (!mIsPraiseReply) {
                            mIsPraiseReply = true;
                            praiseReplyByNet(entity.replyEntity.replyID, 1);
                        } else {
                            toast(R.string.forum_is_doing_to_praise_reply);
                        }
                    } else {
                        praiseReplyByNet(entity.replyEntity.replyID, 0);
                    }
                    break;
                case R.id.reply_gifTextView:
                case R.id.commentCountText:
                    //判断当前用户是否是黑名单用户或帖子是否是关闭状态
                    if ((contentBean == null || entity.replyEntity == null || contentBean.isIsUserBlackList() != 1)
                            && !mIsHideReply && contentBean.isIsForbidReply() != 1 && !entity.replyEntity.isShield) {
                        // Comment on the tapped reply, or on the tapped comment's author; skipped
                        // for blacklisted viewers, closed topics, hidden replies, or while a hide
                        // request runs.
                        mCurrentSendType = 1;
                        mCurrentItemEntity = entity;
                        mEmojiView.setVisibility(View.VISIBLE);
                        if (mCurrentItemEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                            mCurrentReplyID = mCurrentItemEntity.replyEntity.replyID;
                            mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.replyEntity.creatorName);
                        } else {
                            mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.commentEntity.creatorName);
                        }
                        mEmojiView.showKeyboard();
                    }
                    break;
                // Cancels (0) when a best answer block exists, otherwise sets (1) this reply.
                case R.id.setAnswerText:
                    if (!mIsSetBestAnswer) {
                        mIsSetBestAnswer = true;
                        if (mBestAnswerList != null && !mBestAnswerList.isEmpty()) {
                            setBestAnswerByNet(entity.replyEntity.replyID, 0);
                        } else {
                            setBestAnswerByNet(entity.replyEntity.replyID, 1);
                        }
                    } else {
                        toast(R.string.forum_is_doing_to_set_best_answer);
                    }
                    break;

                case R.id.deleteImageView:
                    deleteComment(entity);
                    break;
                // The more row opens the talk detail screen; errors are printed.
                case R.id.moreText:
                    try {
                        mCurrentItemEntity = entity;
                        startTalkDetailActivity(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onTextClick(View view, ItemDataEntity entity, int type) {
            mCurrentItemEntity = entity;
            mCurrentReplyID = entity.replyEntity.replyID;
            switch (type) {
                case 1:
                    report();
                    break;
                case 2:
                    hide();
                    break;
                case 3:
                    deleteReply();
                    break;
                case 4:
                    setAnswer();
                    break;
            }
        }

        @Override
        public void onLongClick(View view, ItemDataEntity entity) {
            switch (view.getId()) {
                case R.id.commentImageView:
                    deleteComment(entity);
                    break;
            }
        }
    }


    /**
     * Sends the input box: blank text is ignored, the rest is HTML-encoded and its emoji text
     * rebuilt, then mode 0 posts a reply and mode 1 a comment. A comment on a reply has no parent
     * comment; one on a comment passes that comment's ID, author ID and name.
     */
    private class SendBtnClickListener implements EmojiView.OnClickSendBtnListener {
        @Override
        public void send(Editable editable) {
            String content = editable.toString().trim();
            if (!content.equals("")) {
                content = EmojiUtil.remakeEmojiText(HtmlEncode.changeString(content));
                if (mCurrentSendType == 0) {
                    if (!mIsAddReply) {
                        mIsAddReply = true;
                        addReplyByNet(content);
                    } else {
                        toast(R.string.forum_is_doing_to_reply);
                    }
                } else {
                    if (!mIsAddComment) {
                        mIsAddComment = true;
                        if (mCurrentItemEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                            addCommentByNet(mCurrentReplyID, null, null, null, content);
                        } else {
                            try {
                                addCommentByNet(mCurrentReplyID, mCurrentItemEntity.commentEntity.commentID,
                                        mCurrentItemEntity.commentEntity.creatorID,
                                        mCurrentItemEntity.commentEntity.creatorName, content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        toast(R.string.forum_is_doing_to_comment);
                    }
                }
            }
        }
    }


    /**
     * Clicks on the back button, the per-reply menu entries and the ban buttons; the menu entries
     * close the menu after acting.
     */
    private class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setAnswerText:
                    mPopupWindow.dismiss();
                    setAnswer();
                    break;
                case R.id.backImageView:
                    finish();
                    break;

                case R.id.deleteText:
                    deleteReply();
                    mPopupWindow.dismiss();
                    break;

                case R.id.hideText:
                    hide();
                    mPopupWindow.dismiss();
                    break;

                case R.id.reportText:
                    report();
                    mPopupWindow.dismiss();
                    break;

                case R.id.commentImageView:
                    // Focuses the input first, then checks whether commenting is allowed at all.
                    mEmojiView.requestFocus();
                    showKeyboard(v);
                    //判断当前用户是否是黑名单用户或帖子是否是关闭状态
                    if ( contentBean.isIsUserBlackList() == 1 || mIsHideReply || contentBean.isIsForbidReply() == 1) {
                        return;
                    }
                    mCurrentSendType = 1; //回复某条评论
                    mEmojiView.setVisibility(View.VISIBLE);
                    if (mCurrentItemEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                        mCurrentReplyID = mCurrentItemEntity.replyEntity.replyID;
                        mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.replyEntity.creatorName);
                    } else {
                        mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.commentEntity.creatorName);
                    }
                    mPopupWindow.dismiss();
                    // The keyboard opens on the next pass of the message loop, after the menu's
                    // dismissal has been handled.
                    mCommentImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mEmojiView.showKeyboard();
                        }
                    });

                    break;

                case R.id.tv_banned_to_post: { // 禁止发帖
                    // Not banned opens the ban dialog, banned lifts the ban at once; mCurrId and
                    // mIsHost were set when the menu opened.
                    if (mCurrentItemEntity.replyEntity.IsUserForbid == 0) {
                        showStickDialog();
                    } else {
                        bannedToPost(false, mCurrId, "", mIsHost);
                    }

                    mPopupWindow.dismiss();
                }
                break;
                case R.id.tv_banned_to_post_host: { // 禁止发帖(楼主)
                    // The header ban targets the topic creator.
                    mCurrId = contentBean.getCreatorID();
                    mCurrName = contentBean.getCreatorName();
                    mIsHost = true;
                    if (contentBean.getIsUserForbid() == 0) {
                        showStickDialog();
                    } else {
                        bannedToPost(false, mCurrId, "", mIsHost);
                    }
                }
                break;
            }
        }
    }
}
