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

public class ForumCardDetailActivity extends BaseComActivity implements
        RadioGroup.OnCheckedChangeListener {
    public static ArrayList<ItemDataEntity> mDataList = null;
    public static ArrayList<ItemDataEntity> mDataAllList = null;
    public static ItemDataEntity mCurrentItemEntity = null; // 当前点击的回复或评论
    public static boolean mHaveBestAnswer = false;
    public static boolean mCanHide = false; // 能否隐藏回复
    public static boolean mCanSetAnswer = false;//个人权限，能否设置答案
    public static boolean mCanReport = true;//个人权限，能否举报

    public static Rtn_TopicContentBean contentBean = null;    // 主题的信息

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

    private boolean mIsHost; // 是否是主持人
    private String mCurrId;
    private String mCurrName;
    private PullListView mPullListView = null;
    private ForumDetailAdapter mListAdapter = null;
    private ArrayList<ItemDataEntity> mContentList = null,
            mBestAnswerList = null;
    private GifTextViewHelper mGifTextViewHelper = null;
    private int mTopicType = 1,
            mCurrentSendType = 0;
    private boolean mIsStick = false,
            mIsForbidReply = false,
            mIsCollect = false;
    private String mTopicID = null,
            mTopicTitle = null,
            mTopicCreatorID = null,
            mTopicContent = null;
    private int mPopupYOff = 0;
    private int mBitmapMaxWidth = 0;
    private String mCurrentReplyID = null;

    // 状态量
    private boolean mIsRefreshing = false;
    private boolean mIsAddReply,
            mIsAddComment,
            mIsDeleteReply,
            mIsDeleteComment,
            mIsHideReply,
            mIsSetBestAnswer,
            mIsPraiseReply,
            mIsCollectingTopic,
            mIsCloseReply;
    private boolean mIsActivityStop = false;
    private boolean mIsActivityDestroy = false;

    private ImageView mPopLeftImg2, mPopLeftImg3;

    private AppCompatTextView mTvName, mTvBoard, mTvCancel,
            mTvSure, mTvDuration;
    private LinearLayoutCompat mLlDuration;
    private RadioGroup mRgSelectDuration;

    private TextView noButton;

    private int mPullAction = 0;

    private int mCurrentPageIndex = 0;
    private PopupWindow mPopupWindow = null;
    private TextView mPopLeftTextview2, mPopLeftTextview3;
    private View line0, line1, line2, line3;

    private ArrayList<Rtn_TalkOfTopic> speechInfoList = null;

    public boolean mCanReplyOrComment = true; // 是否可以回复或评论

    private boolean showReplyName = true;

    public final String FolderID = "21";

    public int mReplyNum = 0;

    private int INIT_SHOW_REPLY_NUMBER = 3; // 初始显示的回复数量

    private final boolean canCommentSelf = true; // 是否可以评论自己

    BroadcastReceiver reBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The action carries the topic ID, so only progress broadcasts for this topic
                // reach here; "len" is read as progress and "pos" is read but never used.
                if (intent.getAction().equals("forum" + mTopicID)) {
                    int prog = intent.getIntExtra("len", 0);
                    intent.getIntExtra("pos", 0);
                    // This finds only the first view with this ID in the list, so only that one
                    // progress bar is updated.
                    RoundProgressBar progressBar = (RoundProgressBar) mPullToRefreshListView
                            .findViewById(R.id.download);
                    if (progressBar != null) {
                        progressBar.setProgress(prog);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    Log.i("aaa", prog + "!!");
                    // isFinish[0] is 1 while a download is reporting progress and 2 once progress
                    // reaches 99 or more; it stays 0 until the first broadcast.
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
    boolean added = false;
    int showReplyCount = 0;
    String url;
    boolean isFirstGet = true;
    private LoadProgressDialog dialog = null;
    String classNameString = getClass().getName();
    volatile int[] isFinish = new int[1];
    private int mBannedToPostType = -1;
    private View.OnClickListener mDialogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure:
                    if (mBannedToPostDialog != null) {
                        mBannedToPostDialog.dismiss();
                    }
                    // -1 means no ban mode is chosen and 0 means a permanent ban with an empty
                    // duration. Any other mode needs a duration from the date selector. The dialog
                    // is dismissed before this check, so a validation toast appears with the
                    // dialog already closed.
                    if (mBannedToPostType == -1) {
                        toast("请选择禁言模式");
                    } else if (mBannedToPostType == 0) { // 永久禁言
                        bannedToPost(true, mCurrId, "", mIsHost);
                    } else {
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
        registerReceiver(reBroadcastReceiver, intentFilter);
        // Listeners are wired after init() because header views such as collectTextView and
        // mTvBannedToPostHost are only assigned there.
        registerListener();

    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityStop = false;
    }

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

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Videos are released on every pause, so playback never continues behind another
            // screen.
            JCVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first, for example to leave full screen. The activity only
        // closes when the player does not consume it.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {

        super.onStop();

        // While this is true, toast() shows nothing, so results arriving after the screen is
        // hidden stay silent.
        mIsActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsActivityDestroy = true;
        // The lists and contentBean are static and shared with other classes, so they are cleared
        // here rather than left to hold data after the screen closes.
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
            // Unregistering pairs with the registration in onCreate.
            unregisterReceiver(reBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void findView() {

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        mEmojiView = (EmojiView) findViewById(R.id.emojiView);
        mContentText = (EditText) mEmojiView.findViewById(R.id.contentText);
        mSmileImageView = (ImageView) mEmojiView
                .findViewById(R.id.smileImageView);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptylayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list shown on screen is refreshed only for result codes 0 and 712, while the full
        // list is refreshed for every result.
        if (resultCode == 0 || resultCode == 712) {
            updateDataList(mDataList, ForumCardTalkDetailActivity.mDataList, 0);
        }
        updateDataList(mDataAllList, ForumCardTalkDetailActivity.mDataList, 1);
        if (requestCode == 324 && resultCode == 34) {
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
                // IDs are joined with a trailing comma, and the last comma is removed after the
                // loop. For example nodes "a" and "b" give "a,b".
                for (int i = 0; i < selectObjNames.length; ++i) {

                    ObjNodeEntity entity = mSelectNodeList.get(i);
                    selectObjNames[i] = ChooseObjUtil.getObjName(entity);
                    selectObjIds[i] = entity.getNodeId();
                    selectObjKeys[i] = entity.getNodeKey();

                    ids = ids + entity.getNodeId() + ",";
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                System.out.println("打印邀请好友：" + ids);
                if (isNotEmpty(ids)) {
                    inventPerson(ids);
                }
            }
        }
        // Result code 2 marks an item as reported. 273 applies to the topic itself, and 274
        // applies to the reply in mCurrentItemEntity, which must be set before that screen was
        // opened.
        if (resultCode == 2) {
            switch (requestCode) {
                case 273:
                    contentBean.setIsProsecuted(1);
                    break;
                case 274:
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

    @Override
    public void setLeftImg(TextView mTextView, int left) {
        // The cast assumes the resource is a bitmap. Bounds must be set by hand because
        // setCompoundDrawables draws using the drawable's own bounds.
        Drawable drawable = getResources().getDrawable(
                left);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        int i = (int) getResources().getDimension(R.dimen.extra_drawable_wh1);
        bitmapDrawable.setBounds(0, 0, i, i);
        mTextView.setCompoundDrawables(bitmapDrawable, null, null, null);
    }

    private void init() {

        added = false;
        Intent intent = getIntent();
        try {
            // 实现web跳转页面
            if (getIntent().hasExtra("Flag")
                    && getIntent().hasExtra("Data")
                    && getIntent().getBooleanExtra("Flag", false) == true
            ) {

                // Data holds "key=value" pairs joined by "&". Each pair is URL-decoded before it
                // is split on "=", so an encoded "=" inside a value also acts as a separator and
                // the value is cut there. For example "a=x%3Dy" becomes "a=x=y", which stores "x".
                String data = getIntent().getStringExtra("Data");
                String[] strings = data.split("&");
                for (int i = 0; i < strings.length; i++) {
                    try {
                        strings[i] = URLDecoder.decode(strings[i], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String strings2[] = strings[i].split("=");
                    // A pair without "=" is skipped. Each stored pair is put back into this same
                    // intent as a String extra, so the reads below pick it up.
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
        initActionBar();

        initPopupWindow();
        initBitmapMaxWidth();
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


        // Topic type 2 gets the help icon before its title.
        if (mTopicType == 2) {
            setLeftImg(mTitleText, R.drawable.forum_help);
        }

        mDataAllList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mContentList = new ArrayList<>();
        mBestAnswerList = new ArrayList<>();

        // The adapter keeps a reference to mDataList, so later changes must modify this list in
        // place rather than replace it.
        mListAdapter = new ForumDetailAdapter(this, contentBean,

                mDataList, new OperateViewClickListener(), mPopupWindow);

        mPullListView = new PullListView();
        mPullListView.setView(mPullToRefreshListView, header, null,
                mListAdapter, true, true);

        // A transparent cache hint stops the list from flashing a background color while it
        // scrolls.
        mPullListView.getListView().setCacheColorHint(Color.argb(0, 0, 0, 0));
        mPullListView.getListView().setSelector(getResources().getDrawable(R.color.forum_listSelector_card_detail_activity));
        mPullListView.getListView().setDivider(null);

        mEmojiView.setUseAddPictureFunction(false); // 默认不需要添加图片的功能

        mGifTextViewHelper = GifTextViewHelper.getInstance(ForumCardDetailActivity.this, mBitmapMaxWidth,
                mBitmapMaxWidth);
        // The dimension is negated so the popup is shifted upward from its anchor.
        mPopupYOff = -(int) getResources().getDimension(
                R.dimen.forum_popupwindow_yOff_pcd_activity);
        mEmojiView.setContentHint(getString(R.string.forum_hint_reply));
        // The reply box accepts up to 10000 characters.
        mEmojiView.setContentMaxLen(10000);
        showProgressDialog();
        // Cached content is shown first, and the network request then replaces it.
        readCache();
        getTopicContentByNet();
    }

    private void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());
        //设置下拉刷新的回调函数
        mPullListView.setOnRefreshListener(new PullListRefreshListener());
        //点击了发送键
        mEmojiView.setOnClickSendBtnListener(new SendBtnClickListener());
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
                getTopicContentByNet();
            }
        });
        //点击了收藏
        collectTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before the request starts, so repeated taps only show a toast
                // and do not send a second request. The toast matches the current state:
                // cancelling if already collected, otherwise collecting.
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

    private class PullListRefreshListener implements
            OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) { // 一定要判断是否正在刷新

            // Both pull directions share one flag, so a pull-up is ignored while a pull-down is
            // still loading, and the reverse.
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
                getTopicContentByNet(17);
            }
        }
    }

    @Override
    public void toast(int msgId) {
        if (!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }

    /**
     * Managers are user type 6, user type 0 in the board's school, or the board creator. Managers
     * are checked first, so a poster who is also a manager gets 0. contentBean must be loaded
     * before this is called.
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

}
