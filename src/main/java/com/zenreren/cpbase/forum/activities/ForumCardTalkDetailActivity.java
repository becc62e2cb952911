/*
 * Shows one forum reply with its comments, opened from the topic detail screen, and lets the user
 * comment, reply, praise, hide, delete, report, set a best answer, collect the topic or close
 * replies. init reads the reply rows, the topic bean and the current entity from the intent, and
 * keeps static state in step with ForumCardDetailActivity: its mDataList, mDataAllList,
 * mHaveBestAnswer, mCanHide and mCanSetAnswer. Each action starts an AsyncTask that calls the
 * forum web API. The task's onPostExecute edits mDataList, and for deletes and hides the parent's
 * list too, then notifyDataSetChanged redraws the rows. A pull refresh first fetches the topic
 * content and then, from that task's result, the reply list.
 */
package com.zenreren.cpbase.forum.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.view.EmojiView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumDetailAdapter;
import com.zenreren.cpbase.forum.bean.Prm_BlackListBean;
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
import com.zenreren.cpbase.forum.bean.Rtn_HideResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_PraiseReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyListOfHelpBean;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyOfTopic;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_SetBestAnswerResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_TalkOfTopic;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.AttachDataEntity;
import com.zenreren.cpbase.forum.entity.CommentDataEntity;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.forum.entity.ReplyDataEntity;
import com.zenreren.cpbase.forum.entity.TopicDataEntity;
import com.zenreren.cpbase.forum.util.HtmlEncode;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.utils.EmojiUtil;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.ImageLoaderUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.CircularImageView;
import com.zenreren.cpbase.view.DeleteDialog;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.videolan.vlc.gui.audio.AudioManager;

/**
 * 论坛回帖详情Activity
 */
public class ForumCardTalkDetailActivity extends BaseComActivity {
    private ImageView mBackImageView = null;
    private EmojiView mEmojiView = null;
    private PullToRefreshListView mPullToRefreshListView = null;
    private RelativeLayout mTopFlagRelativeLayout = null;
    private CircularImageView mPhotoImageView = null;
    private TextView mNameText = null;
    private TextView mHelpFlagText = null;
    private TextView mTimeText = null;
    private TextView mTitleText = null;
    private TextView mCommentImageView = null;
    private TextView mReportText = null;
    private TextView mHideText = null;
    private TextView mDeleteText = null;
    private TextView mSentAnswerText;
    private PopupWindow mPopupWindow = null;
    private PullListView mPullListView = null;
    private ForumDetailAdapter mListAdapter = null;
    private ArrayList<ItemDataEntity> mContentList = null;
    private ArrayList<ItemDataEntity> mBestAnswerList = null;
    public View header;
    private GifTextViewHelper mGifTextViewHelper = null;
    ImageView mBarOperateText;
    /**
     * Chosen by getTopicContentByNet and getReplyListByNet. Both task types read it later to
     * choose between a full rebuild (refresh) and appending the next page (load), so it must be
     * set before a task starts.
     */
    private int mPullAction = 0;
    /**
     * Set to 1 by every refresh and raised by one only when a load returns data. The next load
     * asks for page mCurrentPageIndex + 1.
     */
    private int mCurrentPageIndex = 0;
    private int mTopicType = 0;
    /**
     * 0 makes the send button post a reply to the topic through addReplyByNet; any other value
     * posts a comment under mCurrentReplyID. The click handlers set it before they show the
     * keyboard.
     */
    private int mCurrentSendType = 1;
    private boolean mIsStick = false;
    private boolean mIsForbidReply = false;
    private boolean mIsCollect = false;
    private String mTopicID = null;
    private String mTopicTitle = null;
    private String mTopicCreatorID = null;
    /**
     * Stays negative, so the per-reply menu opens that many pixels above the bottom edge of its
     * anchor; set once in init.
     */
    private int mPopupYOff = 0;
    /**
     * Screen width minus the root layout's horizontal padding, worked out in initBitmapMaxWidth
     * and passed to GifTextViewHelper as both the width and height limit.
     */
    private int mBitmapMaxWidth = 0;
    /**
     * The row that menus, the input box and the report, hide, delete and praise actions work on.
     * Each click handler sets it before it calls those actions, because they read it rather than
     * take a parameter.
     */
    private ItemDataEntity mCurrentItemEntity;
    /**
     * The reply that new comments and hide or report requests target. For a comment row it is the
     * reply that owns the comment, found by walking back through mDataList.
     */
    private String mCurrentReplyID = null;
    /**
     * True while a topic-content fetch or its follow-up reply-list fetch is running, so a second
     * pull is ignored until GetReplyListAsyncTask or a failure branch clears it.
     */
    private boolean mIsRefreshing = false;
    /**
     * Busy flags, one per action, each set when its task starts and cleared in its onPostExecute.
     * A second tap in the meantime only shows an "already in progress" toast.
     */
    private boolean mIsAddReply = false;
    private boolean mIsAddComment = false;
    private boolean mIsDeleteReply = false;
    private boolean mIsDeleteComment = false;
    private boolean mIsHideReply = false;
    private boolean mIsSetBestAnswer = false;
    private boolean mIsPraiseReply = false;
    private boolean mIsCollectingTopic = false;
    private boolean mIsCloseReply = false;
    /**
     * Set in onStop and cleared in onStart. While it is true, toast() drops messages.
     */
    private boolean mIsActivityStop = false;
    /**
     * Set in onDestroy. Every task's onPostExecute checks it first and then touches no view or
     * list.
     */
    private boolean mIsActivityDestroy = false;
    private ImageView mPopLeftImg2;
    private TextView mPopLeftTextview2;
    private ImageView mPopLeftImg3;
    private TextView mPopLeftTextview3;

    /**
     * 接口传入的Rtn_TopicContentBean对象
     */
    public static Rtn_TopicContentBean contentBean = null;
    /**
     * The same folder value goes into both the collect and the cancel-collect params, so the
     * server finds the item it stored.
     */
    public final String FolderID = "21";
    /**
     * 接口传入的 ArrayList<ItemDataEntity>
     */
    public static ArrayList<ItemDataEntity> mDataList = null;
    /**
     * Points at the parent screen's row list. Deleting or hiding a reply and deleting a comment
     * edit it as well, so the parent shows the change without a reload.
     */
    public static ArrayList<ItemDataEntity> mDataAllList;
    /**
     * The topic's reply count from the last topic fetch. A reply delete lowers it by one, and it
     * is returned to the caller as the "size" extra.
     */
    public  int mReplyNum=0;

    /**
     * Shown only before a refresh-type topic fetch. Both fetch tasks and the failure branches
     * dismiss it.
     */
    private LoadProgressDialog dialog = null;
    /**
     * Passed to the report screen and built into the Android link that CollectTopicAsyncTask
     * stores with a collected topic.
     */
    String classNameString = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the parent's static list is null there is no list to keep in step, so the screen
        // closes before any view is built. Otherwise the order matters: findView supplies views
        // that init uses, and init creates the action bar and popup views that registerListener
        // binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_card_detail_activity);
        if (ForumCardDetailActivity.mDataList == null) {
            finish();
        } else {
            findView();
            setCanHideKeyboard(false);
            init();
            registerListener();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared when the screen is visible again, so toast() shows messages.
        mIsActivityStop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mGifTextViewHelper != null) {
                mGifTextViewHelper.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set before saveComment, so results that arrive while stopped give no toast.
        mIsActivityStop = true;
        // Sets result 712 whenever the screen stops, keeping the last reply count if one was set.
        // A later setResult in the same session replaces it.
        saveComment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy. Tasks still running then see it in onPostExecute and skip all
        // UI work.
        mIsActivityDestroy = true;
        // Only the topic and best-answer helper lists are cleared. mDataList is static and shared,
        // so it is left as it is.
        if (mContentList != null) {
            mContentList.clear();

        }
        if (mBestAnswerList != null) {
            mBestAnswerList.clear();
        }
        try {
            // Releases the shared audio player that audio rows use. A failure is only logged, so
            // destruction goes on.
            AudioManager.getInstance().destroyVLC();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last result intent that carries the "size" extra. It is kept so the result set again in
     * onStop carries the count instead of an empty intent.
     */
    private Intent mResultIntent = null;

    /**
     * Sets RESULT_CODE_REPLY_CARD with mResultIntent when one exists, or else with an empty
     * intent. Called from onStop and after a topic report.
     */
    private void saveComment() {
        Intent intent = mResultIntent != null ? mResultIntent : new Intent();
        setResult(ForumGlobal.RESULT_CODE_REPLY_CARD, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ForumGlobal.REQUEST_CODE_JuBao_TOPIC:
                    contentBean.setIsProsecuted(1);
                    saveComment();
                    break;
                case ForumGlobal.REQUEST_CODE_JuBao_REPLY:
                    mCurrentItemEntity.replyEntity.IsProsecuted = true;
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void setLeftImg(TextView mTextView, int resId) {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
        int wh = (int) getResources().getDimension(R.dimen.extra_drawable_wh1);
        drawable.setBounds(0, 0, wh, wh);
        mTextView.setCompoundDrawables(drawable, null, null, null);
    }

    private TextView noButton;

    /**
     * Finds only the list and the emoji input. The other views come from the header, the popup and
     * the action bar in init.
     */
    private void findView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        mEmojiView = (EmojiView) findViewById(R.id.emojiView);
    }

    /**
     * Reads the intent extras and builds the adapter, header views and input box. contentBean must
     * come in before the creator ID and topic type are read from it. added is reset so that the
     * next successful topic fetch builds the topic rows once.
     */
    private void init() {

        added = false;
        Intent intent = getIntent();
        mCurrentItemEntity = (ItemDataEntity) intent.getSerializableExtra("currentEntity");
        mDataList = (ArrayList<ItemDataEntity>) intent.getSerializableExtra("dataList");
        // Keeps the parent's list so deletes and hides here can edit the parent's rows directly.
        mDataAllList = ForumCardDetailActivity.mDataList;
        contentBean = (Rtn_TopicContentBean) intent.getSerializableExtra("contentBean");
        mTopicCreatorID = contentBean.getCreatorID();
        mTopicID = intent.getStringExtra("topicId");
        // 1 marks a topic with a best answer, for example in the help flag, best-answer entries
        // and the help-bean reply list. 0 uses the plain reply list.
        mTopicType = contentBean.getTopicType();

        initActionBar();
        initPopupWindow();
        initBitmapMaxWidth();

        // The header layout supplies the creator photo, name, time, title and flag views that
        // GetTopicContentAsyncTask fills in.
        header = View.inflate(this, R.layout.forum_listview_header_card_detail_activity, null);
        mTopFlagRelativeLayout = (RelativeLayout) header.findViewById(R.id.topFlagRelativeLayout);
        mPhotoImageView = (CircularImageView) header.findViewById(R.id.photoImageView);
        mNameText = (TextView) header.findViewById(R.id.nameText);
        mHelpFlagText = (TextView) header.findViewById(R.id.helpFlagText);
        mTimeText = (TextView) header.findViewById(R.id.timeText);
        mTitleText = (TextView) header.findViewById(R.id.titleText);
        noButton = (TextView) findViewById(R.id.noData);

        if (mTopicType == 1) {
            setLeftImg(mTitleText, R.drawable.forum_help);
        }

        mContentList = new ArrayList<ItemDataEntity>();
        mBestAnswerList = new ArrayList<ItemDataEntity>();
        // The adapter receives mDataList itself, and OperateViewClickListener handles its row
        // clicks. That is why later code only mutates this list.
        mListAdapter = new ForumDetailAdapter(this, contentBean, mDataList, new OperateViewClickListener(),
                mPopupWindow);
        mPullListView = new PullListView();
        mPullListView.setView(mPullToRefreshListView, null, null, mListAdapter, false, false);

        mListAdapter.setCommentView(true);
        // A transparent cache color hint keeps the row backgrounds from flashing while the list
        // scrolls.
        mPullListView.getListView().setCacheColorHint(Color.argb(0, 0, 0, 0));
        mPullListView.getListView().setSelector(getResources().getDrawable(R.color.forum_listSelector_card_detail_activity));
        mPullListView.getListView().setDivider(null);

        mEmojiView.setUseAddPictureFunction(false);
        // The helper is sized to mBitmapMaxWidth, so initBitmapMaxWidth must run before this call.
        mGifTextViewHelper = GifTextViewHelper.getInstance(this, mBitmapMaxWidth, mBitmapMaxWidth);
        mPopupYOff = -(int) getResources().getDimension(R.dimen.forum_popupwindow_yOff_pcd_activity);

        try {
            // Replaces the "currentEntity" extra with the first passed row, normally the reply
            // this screen shows. If the list is null or empty, the exception is logged and the
            // extra entity stays; mCurrentReplyID then stays null.
            mCurrentItemEntity = mDataList.get(0);
            mCurrentReplyID = mCurrentItemEntity.replyEntity.replyID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The input box is hidden when the topic is closed to replies or the user is blacklisted.
        // Otherwise it is hidden only when the first row's reply is shielded.
        if (contentBean.isIsForbidReply() == 1 || contentBean.isIsUserBlackList() == 1) {

            mEmojiView.setVisibility(View.GONE);
        } else {

            if(mDataList != null && mDataList.size() > 0 && mDataList.get(0).replyEntity.isShield ){
                mEmojiView.setVisibility(View.GONE);
            } else{
                mEmojiView.setVisibility(View.VISIBLE);
            }
        }
        mEmojiView.setContentHint("回复");
        // Allows up to 10000 characters. Content is HTML-encoded and emoji-processed only when
        // sent.
        mEmojiView.setContentMaxLen(10000);

    }

    /**
     * Must run after init, because every view bound here is created by initActionBar or
     * initPopupWindow. The back button and the five popup entries share ViewClickListener, which
     * dispatches on view id.
     */
    private void registerListener() {
        mBackImageView.setOnClickListener(new ViewClickListener());

        mPullListView.setOnRefreshListener(new PullListRefreshListener());

        mEmojiView.setOnClickSendBtnListener(new SendBtnClickListener());

        mCommentImageView.setOnClickListener(new ViewClickListener());
        mReportText.setOnClickListener(new ViewClickListener());
        mHideText.setOnClickListener(new ViewClickListener());
        mDeleteText.setOnClickListener(new ViewClickListener());
        mSentAnswerText.setOnClickListener(new ViewClickListener());
    }

    /**
     * Skipped while the screen is stopped, so tasks that finish in the background raise no
     * messages. The application context is used, so the toast does not hold this activity.
     */
    public void toast(int msgId) {
        if (!mIsActivityStop) {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }

    /**
     * Builds the bar with the title and a "more" icon; the text operate button stays invisible.
     * The more icon opens one of two topic-level menus, chosen by the user's role.
     */
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView title = (TextView) actionBarView.getView(R.id.titleText);
        mBarOperateText = (ImageView) actionBarView.getView(R.id.searchImage);
        title.setText("评论详情");
        TextView delete = (TextView) actionBarView.getView(R.id.operateText);
        delete.setVisibility(View.INVISIBLE);
        setImg1(mBarOperateText, R.drawable.notice_more);
        hideViewHasSpace(mBarOperateText);
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        mBarOperateText.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 管理员、本校教师、版主或楼主显示管理菜单
                    if (!(CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && contentBean.getBoardSchoolID() == CurrentUser.SchoolID)) && !CurrentUser.UserID.equals(contentBean.getBoardCreatorID())
                            && !CurrentUser.UserID.equals(contentBean.getCreatorID())) {
                        showPopUp2(v);
                    } else {
                        showPopUp3(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    public void setImg1(ImageView mTextImg, int resId) {

        mTextImg.setImageResource(resId);
    }

    /**
     * Puts the drawable on the right side with its intrinsic minimum width and a fixed height from
     * dimens. Like setLeftImg, it requires a bitmap resource.
     */
    public void setImg(TextView mTextView, int resId) {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
        int wh = (int) getResources().getDimension(R.dimen.actionbar_operateText_drawable_wh);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), wh);
        mTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Builds the per-reply menu once. showPopupWindow then only toggles entry visibility and
     * re-shows it. The entries get their click listeners in registerListener.
     */
    private void initPopupWindow() {
        View popupView = View.inflate(this, R.layout.forum_popupwindow_card_detail_activity, null);
        mCommentImageView = (TextView) popupView.findViewById(R.id.commentImageView);
        mReportText = (TextView) popupView.findViewById(R.id.reportText);
        mHideText = (TextView) popupView.findViewById(R.id.hideText);
        mSentAnswerText = (TextView) popupView.findViewById(R.id.setAnswerText);
        mDeleteText = (TextView) popupView.findViewById(R.id.deleteText);
        line1 = popupView.findViewById(R.id.line1);
        line2 = popupView.findViewById(R.id.line2);
        line3 = popupView.findViewById(R.id.line3);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // An empty ColorDrawable background lets a focusable PopupWindow close on a touch outside
        // it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    private void initBitmapMaxWidth() {
        // Example: a 1080 px wide screen with 24 px padding on each side gives 1080 - 48 = 1032 px
        // as the largest image width.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int paddingWidth = (int) (getResources().getDimension(R.dimen.forum_rootLinearLayout_padding_l_litcd_activity) + getResources()
                .getDimension(R.dimen.forum_rootLinearLayout_padding_r_litcd_activity));
        mBitmapMaxWidth = screenWidth - paddingWidth;
    }

    /**
     * Sets which entries show for mCurrentItemEntity's reply, then draws separators only between
     * visible entries, and drops the menu below the anchor shifted by mPopupYOff. It also writes
     * CanReport on the reply and can set the parent's static mCanSetAnswer.
     */
    private void showPopupWindow(View anchor) {
        // For a visible reply, delete shows only for the reply's author and report only for other
        // users. CanReport follows report visibility, so the adapter can read the same rule.
        if (!mCurrentItemEntity.replyEntity.isShield) {
            mHideText.setText(R.string.forum_hideText_pcd_activity);
            mCurrentItemEntity.replyEntity.CanReport = true;
            if (CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)) {
                mDeleteText.setVisibility(View.VISIBLE);
            } else {
                mDeleteText.setVisibility(View.GONE);
            }
            if (CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)) {
                mReportText.setVisibility(View.GONE);
                mCurrentItemEntity.replyEntity.CanReport = false;
            } else {
                mReportText.setVisibility(View.VISIBLE);
                mCurrentItemEntity.replyEntity.CanReport = true;
            }
            // The best-answer entry exists only on type 1 topics and only for the topic creator.
            // It reads "set" while the parent has no best answer, and "cancel" on the reply that
            // is the best answer.
            if (mTopicType == 1) {
                if (CurrentUser.UserID.equals(mTopicCreatorID) && !ForumCardDetailActivity.mHaveBestAnswer) {
                    mSentAnswerText.setVisibility(View.VISIBLE);
                    ForumCardDetailActivity.mCanSetAnswer = true;
                } else {
                    mSentAnswerText.setVisibility(View.GONE);
                }
                if (CurrentUser.UserID.equals(mTopicCreatorID) && mCurrentItemEntity.replyEntity.isBestAnswer) {
                    mSentAnswerText.setText(R.string.forum_setAnswerText_cancel_lircd_activity);
                    mSentAnswerText.setVisibility(View.VISIBLE);
                    ForumCardDetailActivity.mCanSetAnswer = true;
                } else {
                    mSentAnswerText.setText(R.string.forum_setAnswerText_set_lircd_activity);
                }
            } else {
                mSentAnswerText.setVisibility(View.GONE);
            }
            if (ForumCardDetailActivity.mCanHide) {
                showView(mHideText);
            } else {
                hideView(mHideText);
            }
        } else if (ForumCardDetailActivity.mCanHide) {
            mHideText.setText(R.string.forum_cancel_hide);
            showView(mHideText);
        } else {
            hideView(mHideText);
        }
        hideView(line1);
        hideView(line2);
        hideView(line3);
        // 各菜单项是否可见：举报、最佳答案、屏蔽、删除
        boolean[] vi = new boolean[5];
        if (mReportText.getVisibility() == View.VISIBLE) {
            vi[0] = true;
        }
        if (mSentAnswerText.getVisibility() == View.VISIBLE) {
            vi[1] = true;
        }
        if (mHideText.getVisibility() == View.VISIBLE) {
            vi[2] = true;
        }
        if (mDeleteText.getVisibility() == View.VISIBLE) {
            vi[3] = true;
        }
        // vi[4] is never set, so the count runs over at most the four real entries. With fewer
        // than two visible entries no separator shows at all.
        int showCount = 0;
        for (int i = 0; i < vi.length; i++) {
            if (vi[i]) {
                showCount++;
            }
        }
        // Example: best answer, hide and delete visible. vi[0] is false and vi[1] is true, so
        // line2 shows; vi[3] and vi[2] show line3; vi[1] and vi[2] show line2 again. The result is
        // line2 and line3. With only report and hide visible, only line1 shows.
        if (showCount > 1) {
            if (vi[0]) {
                showView(line1);
            } else if (!vi[0] && vi[1]) {
                showView(line2);
            } else if (!vi[0] && !vi[1] && vi[2]) {
                showView(line3);
            }
            if (vi[3] && vi[2]) {
                showView(line3);
            }
            if (vi[1] && vi[2]) {
                showView(line2);
            }
        }
        mPopupWindow.showAsDropDown(anchor, 0, mPopupYOff);
    }

    /**
     * Handles the back button and the per-reply popup entries. Each popup action dismisses the
     * popup; setAnswer dismisses it first, the others after their call.
     */
    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageView:
                    finish();
                    break;
                // A blacklisted user or a closed topic hides the input and stops here. Otherwise
                // the input switches to comment mode, addressed to the row's author by name unless
                // the current user wrote it.
                case R.id.commentImageView:
                    /*判断是否被解除评论权限*/
                    if (contentBean.isIsUserBlackList() == 1|| contentBean.isIsForbidReply() == 1) {
                        mEmojiView.setVisibility(View.GONE);
                        break;
                    }
                    mCurrentSendType = 1;
                    mEmojiView.setVisibility(View.VISIBLE);
                    // Reply rows carry replyEntity and comment rows carry commentEntity, so the
                    // author is read from whichever the row's type says it has.
                    if (mCurrentItemEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                            if (CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)) {
                                mEmojiView.setContentHint(getString(R.string.forum_hint_comment));
                            } else {
                                mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.replyEntity.creatorName);
                            }


                    } else {
                            if (CurrentUser.UserID.equals(mCurrentItemEntity.commentEntity.creatorID)) {
                                mEmojiView.setContentHint(getString(R.string.forum_hint_comment));
                            } else {
                                mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.commentEntity.creatorName);
                            }


                    }
                    mEmojiView.showKeyboard();
                    mPopupWindow.dismiss();
                    break;
                case R.id.reportText:
                    report();
                    mPopupWindow.dismiss();
                    break;
                case R.id.hideText:
                    hide();
                    mPopupWindow.dismiss();
                    break;
                case R.id.deleteText:
                    deleteReply();
                    mPopupWindow.dismiss();
                    break;
                case R.id.setAnswerText:
                    mPopupWindow.dismiss();
                    setAnswer();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Trims the text and rejects an empty string. Otherwise it HTML-encodes the text, rebuilds
     * emoji markup, and sends it as a reply or a comment according to mCurrentSendType. The busy
     * flag is set here and cleared in the matching task's onPostExecute, so a double tap while a
     * request is in flight only toasts.
     */
    private class SendBtnClickListener implements EmojiView.OnClickSendBtnListener {

        @Override
        public void send(Editable content) {
            String s = content.toString().trim();
            if (s.equals("")) {
                toast(R.string.forum_please_input_content);
            } else {
                Log.i("xx", "解析前content=" + s);
                s = EmojiUtil.remakeEmojiText(HtmlEncode.changeString(s));
                Log.i("xx", "解析后content=" + s);
                if (mCurrentSendType == 0) {
                    if (!mIsAddReply) {
                        mIsAddReply = true;
                        addReplyByNet(s);
                    } else {
                        toast(R.string.forum_is_doing_to_reply);
                    }

                } else {
                    if (!mIsAddComment) {
                        mIsAddComment = true;
                        // A comment on a reply sends no previous-comment fields;
                        // AddCommentAsyncTask then uses the reply ID as the parent. A comment on a
                        // comment passes that comment's ID, author ID and name, so the new row can
                        // show whom it answers.
                        if (mCurrentItemEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                            addCommentByNet(mCurrentReplyID, null, null, null, s);
                        } else {
                            addCommentByNet(mCurrentReplyID, mCurrentItemEntity.commentEntity.commentID,
                                    mCurrentItemEntity.commentEntity.creatorID, mCurrentItemEntity.commentEntity.creatorName, s);
                        }
                    } else {
                        toast(R.string.forum_is_doing_to_comment);
                    }
                }
            }
        }

    }

    /**
     * Redraws both the gif helper and the adapter under a lock on this activity. Any exception
     * from either is only logged.
     */
    private void notifyDataSetChanged() {
        try {
            synchronized (this) {
                if (mGifTextViewHelper != null) {
                    mGifTextViewHelper.notifyDataSetChanged();
                }
                if (mListAdapter != null) {
                    mListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once the topic's own rows have been built. Later refreshes reuse mContentList through
     * content2DataList instead of parsing again.
     */
    boolean added = false;

    /**
     * Turns the topic body into rows: one text, audio or video row for each parsed piece, then one
     * attachment row, then the operate row. Each row goes into both mDataList and mContentList, so
     * a refresh can re-add them after clearing mDataList. A piece of another type keeps
     * ItemDataEntity's default item type.
     */
    private void add2ContentList(String content, String attachUrl) {
        if (!added) {

            // content解析
            if (content != null && !"".equals(content)) {
                ArrayList<ParseUtil.ViewDataEntity> viewEntityList = ParseUtil.parsing(content);
                if (viewEntityList != null && !viewEntityList.isEmpty()) {
                    for (ParseUtil.ViewDataEntity vEntity : viewEntityList) {
                        ItemDataEntity itemEntity = new ItemDataEntity();
                        if (vEntity.contentType == ParseUtil.CONTENT_TYPE_TEXT) {
                            itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_TEXT;
                        } else if (vEntity.contentType == ParseUtil.CONTENT_TYPE_AUDIO) {
                            itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_AUDIO;
                        } else if (vEntity.contentType == ParseUtil.CONTENT_TYPE_VIDEO) {
                            itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_VIDEO;
                        }
                        TopicDataEntity tEntity = new TopicDataEntity();
                        tEntity.topicID = mTopicID;
                        tEntity.entity = vEntity;
                        itemEntity.topicEntity = tEntity;
                        mDataList.add(itemEntity);
                        mContentList.add(itemEntity);
                    }
                }
            }

            // 附件解析
            if (attachUrl != null && !"".equals(attachUrl)) {
                // Attachment paths are joined by "|", which must be escaped because split takes a
                // regex. Each name is the part after the last backslash. Example:
                // "f\a.doc|f\b.pdf" gives two URLs with the names "a.doc" and "b.pdf". sizeList is
                // created but left empty.
                String[] arrayUrl = attachUrl.split("\\|");
                String[] arrayName = new String[arrayUrl.length]; // 附件名
                for (int i = 0; i < arrayUrl.length; i++) {
                    String tempText = arrayUrl[i];
                    arrayName[i] = tempText.substring(tempText.lastIndexOf("\\") + 1, tempText.length());
                }

                ItemDataEntity itemEntity = new ItemDataEntity();
                itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_ATTACH;

                AttachDataEntity attachEntity = new AttachDataEntity();
                attachEntity.topicID = mTopicID;
                attachEntity.urlList = new ArrayList<String>(arrayUrl.length);
                attachEntity.sizeList = new ArrayList<String>(arrayName.length);
                attachEntity.nameList = new ArrayList<String>(arrayName.length);
                for (int i = 0; i < arrayUrl.length; i++) {
                    attachEntity.urlList.add(arrayUrl[i]);
                    attachEntity.nameList.add(arrayName[i]);
                }
                itemEntity.attachEntity = attachEntity;
                mDataList.add(itemEntity);
                mContentList.add(itemEntity);
            }
            // The operate row is added even when the topic has no content or attachments, so the
            // topic always ends with its action bar.
            ItemDataEntity itemEntity = new ItemDataEntity();
            itemEntity.itemType = ForumGlobal.ITEM_TYPE_TOPIC_OPERATE;
            mDataList.add(itemEntity);
            mContentList.add(itemEntity);

            added = true;
        }

    }

    /**
     * Re-adds the topic rows, in their original order, to mDataList after a refresh has cleared
     * it; the reply rows are then added after them.
     */
    private void content2DataList() {
        for (ItemDataEntity itemEntity : mContentList) {
            mDataList.add(itemEntity);
        }
    }

    /**
     * Builds the best-answer block. mDataList gets the reply row and a space row; mBestAnswerList
     * gets the reply row plus all its parsed comments, which the expand button later inserts under
     * it. The caller clears mBestAnswerList first, so the static flag at the end reflects only
     * this response.
     */
    private void add2BestAnswerList(Rtn_BestAnswer bestAnswer) {
        ForumCardDetailActivity.mHaveBestAnswer = false;
        if (bestAnswer != null) {
            Rtn_ReplyOfTopic rtnReply = bestAnswer.getReplyModel();
            // A response with no reply ID counts as no best answer; the flag set to false above
            // stays false.
            if (rtnReply == null || rtnReply.getReplyID() == null || rtnReply.getReplyID().equals("")) {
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
            replyEntity.isBestAnswer = true;
            // A shielded best answer shows the fixed "hidden" text instead of its content, gets no
            // comments, and can still be deleted by its author.
            if (rtnReply.isIsBlock()) {
                String content = getString(R.string.forum_hide_content);
                replyEntity.isShield = true;
                replyEntity.entity = ParseUtil.parsing(content).get(0);
                if (CurrentUser.UserID.equals(replyEntity.creatorID)) {
                    replyEntity.isCanDelete = true;
                }
                itemEntity.replyEntity = replyEntity;
                mDataList.add(itemEntity);
                mBestAnswerList.add(itemEntity);
                itemEntity = new ItemDataEntity();
                itemEntity.itemType = ForumGlobal.ITEM_TYPE_SPACE;
                mDataList.add(itemEntity);

                ForumCardDetailActivity.mHaveBestAnswer = true;
                return;
            }
            String content = rtnReply.getReplyContent();
            if (content != null && !"".equals(content)) {
                ArrayList<ParseUtil.ViewDataEntity> replyViewEntityList = ParseUtil.parsing(content);
                // Only the first parsed piece of the content is shown in the reply row. Content
                // that is empty or parses to nothing adds no row at all.
                if (!replyViewEntityList.isEmpty()) {
                    ParseUtil.ViewDataEntity replyViewEntity = replyViewEntityList.get(0);
                    replyEntity.entity = replyViewEntity;
                    if (CurrentUser.UserID.equals(replyEntity.creatorID)) {
                        replyEntity.isCanDelete = true;
                    }
                    itemEntity.replyEntity = replyEntity;
                    mDataList.add(itemEntity);
                    mBestAnswerList.add(itemEntity);
                    ArrayList<Rtn_CommentOfReply> commentList = bestAnswer.getCommentList();
                    if (commentList != null && !commentList.isEmpty()) {
                        replyEntity.commentCount = commentList.size();
                        for (Rtn_CommentOfReply comment : commentList) {
                            itemEntity = new ItemDataEntity();
                            itemEntity.itemType = ForumGlobal.ITEM_TYPE_COMMENT;
                            CommentDataEntity commentEntity = new CommentDataEntity();
                            commentEntity.commentID = comment.getCommentID();
                            commentEntity.creatorID = comment.getCreatorID();
                            commentEntity.creatorName = comment.getCreatorName();
                            commentEntity.preCommentID = comment.getPreCommentID();
                            commentEntity.preCreatorID = comment.getPreCommentorID();
                            commentEntity.preCreatorName = comment.getPreCommentorName();
                            commentEntity.createTime = comment.getCreateTime();
                            content = comment.getCommentContent();
                            if (content != null && !"".equals(content)) {
                                ArrayList<ParseUtil.ViewDataEntity> commentViewEntityList = ParseUtil.parsing(content);
                                if (!commentViewEntityList.isEmpty()) {
                                    ParseUtil.ViewDataEntity commentViewEntity = commentViewEntityList.get(0);
                                    commentEntity.entity = commentViewEntity;
                                    // A comment can be deleted by user type 6, by user type 0 at
                                    // the board's school, by the board creator and by the
                                    // comment's author. The same rule is used wherever comment
                                    // rows are built.
                                    if (CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && contentBean.getBoardSchoolID() == CurrentUser.SchoolID)
                                            || CurrentUser.UserID.equals(contentBean.getBoardCreatorID())
                                            || CurrentUser.UserID.equals(commentEntity.creatorID)) {
                                        commentEntity.isCanDelete = true;
                                    }
                                    itemEntity.commentEntity = commentEntity;
                                    mBestAnswerList.add(itemEntity);
                                }
                            }
                        }
                    }

                    itemEntity = new ItemDataEntity();
                    itemEntity.itemType = ForumGlobal.ITEM_TYPE_SPACE;
                    mDataList.add(itemEntity);

                }
            }
        }
        // Recomputed from mBestAnswerList, so the parent's flag ends true exactly when a
        // best-answer reply row was added here.
        if(mBestAnswerList ==null || mBestAnswerList.isEmpty()){
            ForumCardDetailActivity.mHaveBestAnswer = false;
        }else{
            ForumCardDetailActivity.mHaveBestAnswer = true;
        }

    }

    /**
     * Counts the comment rows shown for the reply being built. add2DataList resets it for each
     * reply that has comments.
     */
    int showReplyCount = 0;

    /**
     * Appends one block for each talk: a reply row, up to INIT_SHOW_REPLY_NUMBER comment rows, a
     * MORE row holding the hidden count, then a space row. The space row ends each block, and
     * deleting a reply relies on it to find where the block stops. Talks without a reply ID, or
     * whose content is empty or does not parse, add nothing.
     */
    private void add2DataList(ArrayList<Rtn_TalkOfTopic> speechInfoList) {
        for (int i = 0; speechInfoList != null && i < speechInfoList.size(); i++) {
            Rtn_TalkOfTopic rtnTalk = speechInfoList.get(i);
            Rtn_ReplyOfTopic rtnReply = rtnTalk.getReplyModel();
            if (rtnReply == null || rtnReply.getReplyID() == null || rtnReply.getReplyID().equals("")) {
                continue;
            }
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
            // A shielded reply is reduced to the "hidden" placeholder and a space row. Its
            // comments are neither shown nor counted.
            if (rtnReply.isIsBlock()) {
                String content = getString(R.string.forum_hide_content);
                itemEntity.replyEntity.isShield = true;
                itemEntity.replyEntity.entity = ParseUtil.parsing(content).get(0);
                if (CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
                    itemEntity.replyEntity.isCanDelete = true;
                }
                mDataList.add(itemEntity);
                itemEntity = new ItemDataEntity();
                itemEntity.itemType = ForumGlobal.ITEM_TYPE_SPACE;
                mDataList.add(itemEntity);
                continue;
            }
            String content = rtnReply.getReplyContent();
            LogE(content);
            if (content != null && !"".equals(content)) {
                ArrayList<ParseUtil.ViewDataEntity> replyViewEntityList = ParseUtil.parsing(content);
                if (!replyViewEntityList.isEmpty()) {
                    ParseUtil.ViewDataEntity replyViewEntity = replyViewEntityList.get(0);
                    itemEntity.replyEntity.entity = replyViewEntity;
                    if (CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
                        itemEntity.replyEntity.isCanDelete = true;
                    }
                    mDataList.add(itemEntity);
                    ArrayList<Rtn_CommentOfReply> commentList = rtnTalk.getCommentList();
                    if (commentList != null && !commentList.isEmpty()) {
                        // commentCount holds the full server list size, even though only the first
                        // few comments are shown.
                        itemEntity.replyEntity.commentCount = commentList.size();
                        showReplyCount = 0;
                        for (Rtn_CommentOfReply comment : commentList) {
                            itemEntity = new ItemDataEntity();
                            itemEntity.itemType = ForumGlobal.ITEM_TYPE_COMMENT;
                            CommentDataEntity commentEntity = new CommentDataEntity();
                            commentEntity.commentID = comment.getCommentID();
                            commentEntity.creatorID = comment.getCreatorID();
                            commentEntity.creatorName = comment.getCreatorName();
                            commentEntity.preCommentID = comment.getPreCommentID();
                            commentEntity.preCreatorID = comment.getPreCommentorID();
                            commentEntity.preCreatorName = comment.getPreCommentorName();
                            commentEntity.createTime = comment.getCreateTime();
                            content = comment.getCommentContent();
                            if (content != null && !"".equals(content)) {
                                ArrayList<ParseUtil.ViewDataEntity> commentViewEntityList = ParseUtil.parsing(content);
                                if (!commentViewEntityList.isEmpty()) {
                                    ParseUtil.ViewDataEntity commentViewEntity = commentViewEntityList.get(0);
                                    commentEntity.entity = commentViewEntity;
                                    if (CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && contentBean.getBoardSchoolID() == CurrentUser.SchoolID)
                                            || CurrentUser.UserID.equals(contentBean.getBoardCreatorID())
                                            || CurrentUser.UserID.equals(commentEntity.creatorID)) {
                                        commentEntity.isCanDelete = true;
                                    }
                                    itemEntity.commentEntity = commentEntity;
                                    if (showReplyCount < INIT_SHOW_REPLY_NUMBER) {
                                        mDataList.add(itemEntity);
                                        showReplyCount++;
                                    }
                                }
                            }
                        }
                        // Example: 5 comments that all parse, with a limit of 3, show 3 rows and a
                        // MORE row with 2. A comment with empty content is not counted as shown,
                        // so 4 comments with one empty show 3 rows and MORE with 1.
                        int moreNumber = commentList.size() - showReplyCount;
                        if (moreNumber > 0) {
                            itemEntity = new ItemDataEntity();
                            itemEntity.itemType = ForumGlobal.ITEM_TYPE_MORE;
                            itemEntity.moreNumber = moreNumber;
                            mDataList.add(itemEntity);
                        }
                    }

                    itemEntity = new ItemDataEntity();
                    itemEntity.itemType = ForumGlobal.ITEM_TYPE_SPACE;
                    mDataList.add(itemEntity);

                }
            }
        }
    }

    /**
     * Always runs a full refresh: it sets the pull action to refresh, so the loading dialog shows
     * and the reply list that follows is rebuilt from page 1. Used after a new reply, after a best
     * answer is deleted and on pull-down.
     */
    private void getTopicContentByNet() {

        // 更新帖子内容
        Prm_GetTopicContentBean paramBean = new Prm_GetTopicContentBean("getforumtopicinfo", mTopicID, CurrentUser.UserID);
        String httpMethod = "get";
        mPullAction = CommonGlobal.PULL_ACTION_TO_REFRESH;
        GetTopicContentAsyncTask task = new GetTopicContentAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, httpMethod);
    }

    /**
     * Used for pull-up. It records the pull action so the topic task, when it finishes, decides
     * whether to load the next reply page; the fourth execute argument is not read by
     * doInBackground.
     */
    private void getTopicContentByNet(int pullAction) {
        mPullAction = pullAction;
        int pageIndex = 1;
        if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
            pageIndex = mCurrentPageIndex + 1;
        }
        // 更新topicContent
        Prm_GetTopicContentBean paramBean = new Prm_GetTopicContentBean("getforumtopicinfo", mTopicID, CurrentUser.UserID);
        String httpMethod = "get";
        GetTopicContentAsyncTask task = new GetTopicContentAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, httpMethod, pageIndex);
    }

    /**
     * Asks for page 1 on a refresh and for mCurrentPageIndex + 1 on a load, with EACH_PAGE_NUMBER
     * rows per page. GetReplyListAsyncTask then rebuilds or appends.
     */
    private void getReplyListByNet(int pullAction) {
        mPullAction = pullAction;
        int pageIndex = 1;
        if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
            pageIndex = mCurrentPageIndex + 1;
        }
        // 更新"评论列表"
        Prm_GetReplyListBean paramBean = new Prm_GetReplyListBean("getforumtopicspeech", CurrentUser.UserID, mTopicID, mTopicType,
                pageIndex, CommonGlobal.EACH_PAGE_NUMBER);
        String httpMethod = "get";
        GetReplyListAsyncTask task = new GetReplyListAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, httpMethod);
    }

    private void addReplyByNet(String content) {
        // The SecCode is EncryptUtil.reverseMD5 of the topic ID. The delete, hide and comment
        // requests derive theirs the same way from the ID they act on.
        String secCode = EncryptUtil.reverseMD5(mTopicID);
        Prm_ReplyBean paramBean = new Prm_ReplyBean("addforumtopicreply", secCode, CurrentUser.UserID, mTopicID, content);
        String httpMethod = "get";
        AddReplyAsyncTask task = new AddReplyAsyncTask();
        task.execute(ForumGlobal.BASE_URL + "API_Forum_AddReplyForMobile.ashx", paramBean, httpMethod);

    }

    /**
     * The content is URL-encoded before it goes into the bean and is sent by form POST. The
     * previous author's ID and name travel as extra task params only to build the local row, not
     * in the request map.
     */
    private void addCommentByNet(String replyID, String preCommentID, String preCreatorID, String preCreatorName, String commentContent) {
        String secCode = EncryptUtil.reverseMD5(replyID);
        Prm_CommentBean paramBean = new Prm_CommentBean("addforumtopiccomment", secCode, CurrentUser.UserID, replyID, preCommentID,
                getEncoderString(commentContent), "" + CurrentUser.UserType, mTopicCreatorID, mTopicID, "" + mTopicType, "CONTEXT03");
        String httpMethod = "post";
        AddCommentAsyncTask task = new AddCommentAsyncTask();
        task.execute(ForumGlobal.BASE_URL + "API_Forum_AddCommentForMobile.ashx", paramBean, httpMethod, preCreatorID, preCreatorName);
    }

    private void deleteTopicByNet(String topicID) {
        String secCode = EncryptUtil.reverseMD5(topicID);
        Prm_DeleteTopicBean paramBean = new Prm_DeleteTopicBean("delforumtopic", secCode, topicID, CurrentUser.UserID);
        String httpMethod = "get";
        DeleteTopicAsyncTask task = new DeleteTopicAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, httpMethod);

    }

    private void deleteReplyByNet(String replyID) {
        String secCode = EncryptUtil.reverseMD5(replyID);
        Prm_DeleteReplyBean paramBean = new Prm_DeleteReplyBean("delforumtopicreply", secCode, replyID, CurrentUser.UserID);
        String httpMethod = "get";
        DeleteReplyAsyncTask task = new DeleteReplyAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, httpMethod);
    }

    private void deleteCommentByNet(String commentID) {
        String secCode = EncryptUtil.reverseMD5(commentID);
        Prm_DeleteCommentBean paramBean = new Prm_DeleteCommentBean("delforumtopiccomment", secCode, commentID, CurrentUser.UserID);
        String httpMethod = "get";
        DeleteCommentAsyncTask task = new DeleteCommentAsyncTask();
        task.execute(ForumGlobal.BASE_URL + "API_Forum_DeleteCommentForMobile.ashx", paramBean, httpMethod);
    }

    private void hideReplyByNet(String replyID) {
        // Toggles the current state: 0 removes the shield from a shielded reply and 1 shields a
        // visible one. The flag comes from mCurrentItemEntity while the ID is the argument, so
        // both must refer to the same reply.
        int setFlag = mCurrentItemEntity.replyEntity.isShield ? 0 : 1;
        String secCode = EncryptUtil.reverseMD5(replyID);
        Prm_HideReplyBean paramBean = new Prm_HideReplyBean("setforumtopicreplyblock", secCode, replyID, CurrentUser.UserID,
                CurrentUser.UserType, setFlag);
        String httpMethod = "get";
        HideReplyAsyncTask task = new HideReplyAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, httpMethod);
    }

    /**
     * setFlag 1 marks replyID as the best answer and 0 removes the mark.
     */
    private void setBestAnswerByNet(String replyID, int setFlag) {
        Prm_SetBestAnswer paramBean = new Prm_SetBestAnswer("setreplybestanswer", replyID, setFlag);
        String httpMethod = "get";
        SetBestAnswerAsyncTask task = new SetBestAnswerAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, httpMethod);
    }

    /**
     * t is 1 to praise and 0 to withdraw the praise; the task flips the local state on success.
     */
    private void praiseReplyByNet(String replyID, int t) {
        Prm_PraiseReplyBean paramBean = new Prm_PraiseReplyBean("setreplypraise", CurrentUser.UserID, replyID, t);
        String httpMethod = "get";
        PraiseReplyAnswerAsyncTask task = new PraiseReplyAnswerAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, httpMethod);
    }

    /**
     * Picks cancel or collect from mIsCollect. Both tasks build their own request URL from fields,
     * so no param bean is passed.
     */
    private void collectTopicByNet() {
        String httpMethod = "get";
        if (mIsCollect) {
            CancelCollectTopicAsyncTask task = new CancelCollectTopicAsyncTask();
            task.execute(ForumGlobal.BASE_URL, null, httpMethod);
        } else {
            CollectTopicAsyncTask task = new CollectTopicAsyncTask();
            task.execute(ForumGlobal.BASE_URL, null, httpMethod);
        }
    }

    private void forbidReplyByNet() {
        // Sends the opposite of the current state: 0 reopens replies and 1 closes them.
        // mIsForbidReply changes only when the task succeeds.
        int setFlag = mIsForbidReply ? 0 : 1;
        Prm_ForbidReplyBean paramBean = new Prm_ForbidReplyBean("settopicclosereply", mTopicID, CurrentUser.UserID, setFlag);
        String httpMethod = "get";
        ForbidReplyAsyncTask task = new ForbidReplyAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, httpMethod);
    }

    /**
     * The flag comes from the topic bean: when the topic already has a best answer, 0 is sent,
     * which cancels it for the current reply; otherwise 1 sets it.
     */
    private void setAnswer() {
        if (!mIsSetBestAnswer) {
            mIsSetBestAnswer = true;
            if (contentBean.isHaveBestAnswer()) {
                setBestAnswerByNet(mCurrentItemEntity.replyEntity.replyID, 0);
            } else {
                setBestAnswerByNet(mCurrentItemEntity.replyEntity.replyID, 1);
            }
        } else {
            toast(R.string.forum_is_doing_to_set_best_answer);
        }


    }

    /**
     * Confirms with a dialog first. Confirm runs the delete unless one is in flight, and both
     * buttons dismiss the reply menu.
     */
    private void deleteReply() {
        DeleteDialog.show(this, new DeleteDialog.OnDeleteListener() {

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

    private void hide() {
        if (!mIsHideReply) {
            mIsHideReply = true;
            hideReplyByNet(mCurrentReplyID);
        } else {
            toast(R.string.forum_is_doing_to_hide);
        }
    }

    /**
     * Reports the current reply. The result comes back to onActivityResult under
     * REQUEST_CODE_JuBao_REPLY, which marks mCurrentItemEntity, so the target must not change
     * while the report screen is open.
     */
    private void report() {
        Intent intent = new Intent(this, ForumReportActivity.class);
        intent.putExtra("topicID", mTopicID);
        intent.putExtra("replyID", mCurrentReplyID);
        intent.putExtra("topicType", mTopicType);
        intent.putExtra("targetUserID", mTopicID); // 帖子ID
        intent.putExtra("className", classNameString);
        startActivityForResult(intent, ForumGlobal.REQUEST_CODE_JuBao_REPLY);
    }

    /**
     * Same confirm flow as deleteReply, but for the comment passed in. The long-click handler uses
     * it.
     */
    private void deleteComment(final ItemDataEntity entity) {
        DeleteDialog.show(this, R.string.forum_confirm_delete_comment, new DeleteDialog.OnDeleteListener() {

            @Override
            public void confirm() {
                if (!mIsDeleteComment) {
                    mIsDeleteComment = true;
                    deleteCommentByNet(entity.commentEntity.commentID);
                } else {
                    toast(R.string.forum_is_doing_to_delete_comment);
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

    @Override
    public String getEncoderString(String encoderStr) {
        try {
            if (encoderStr != null) {
                encoderStr = URLEncoder.encode(encoderStr, "UTF-8");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoderStr;
    }

    /**
     * Asks the server whether the current user is blacklisted. The task only toasts on the answer
     * and changes no state.
     */
    private void blackListBynet() {
        Prm_BlackListBean paramBean = new Prm_BlackListBean("isuserinblacklist", CurrentUser.UserID);
        blackListAsyncTask task = new blackListAsyncTask();
        task.execute(ForumGlobal.BASE_URL, paramBean, "get");
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////
    // 以下为异步任务
    // /////////////////////////////////////////////////////////////////////////////////////////////////

    private class GetTopicContentAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Local result codes. Other task classes reuse the same numbers, each within its own
         * class.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;


        @Override
        protected void onPreExecute() {
            // The loading dialog shows only for refresh-type fetches, so a pull-up load gives no
            // blocking dialog.
            if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
                dialog = LoadProgressDialog.show(ForumCardTalkDetailActivity.this, false);
            }
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                ArrayList<Rtn_TopicContentBean> contentBeanList = null;
                String baseUrl = (String) params[0];
                Prm_GetTopicContentBean paramBean = (Prm_GetTopicContentBean) params[1];
                String httpMethod = (String) params[2];
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("TopicID", paramBean.getTopicID());
                    paramMap.put("UserID", paramBean.getUserID());
                    contentBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_TopicContentBean.class);
                } else {
                    contentBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_TopicContentBean.class);
                }

                if (contentBeanList != null && !contentBeanList.isEmpty()) {
                    // Replaces the shared static bean on the worker thread. onPostExecute then
                    // reads every topic field from it.
                    contentBean = contentBeanList.get(0);
                    result = success;
                }

            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!mIsActivityDestroy) {

                // On success with a non-empty title, it fills the header, syncs the flags into the
                // adapter, builds the topic rows once and chains the reply-list fetch. An empty
                // title is taken as a deleted topic. Failures end the refresh and report why.
                if (result == success) {
                    showView(findViewById(R.id.layout));
                    showView(findViewById(R.id.headView));
                    hideView(findViewById(R.id.noData));
                    ImageLoaderUtil util = new ImageLoaderUtil(ForumCardTalkDetailActivity.this);
                    util.display(mPhotoImageView, contentBean.getCreatorPhotoPath());
                    mNameText.setText(contentBean.getCreatorName());
                    if(contentBean.isHaveBestAnswer()){
                        findViewById(R.id.topFlagRelativeLayout2).setVisibility(View.VISIBLE);
                    }
                    mTopicType = contentBean.getTopicType();
                    mTopicTitle = contentBean.getTopicTitle();
                    mTopicCreatorID = contentBean.getCreatorID();
                    mIsStick = contentBean.isIsStick();
                    mIsForbidReply = (contentBean.isIsForbidReply() == 1) ? true : false;
                    mListAdapter.setmTopicBean(contentBean);
                    TextView tView = (TextView) findViewById(R.id.noData1);
                    if (mTopicTitle != null && !mTopicTitle.equals("")) {
                        mEmojiView.setVisibility(View.VISIBLE);
                        mEmojiView.setContentHint(getString(R.string.forum_hint_reply));
                        try {
                            if(contentBean.isHaveBestAnswer()){
                                findViewById(R.id.topFlagRelativeLayout2).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.topFlagRelativeLayout2).setVisibility(View.GONE);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        if (contentBean.isIsStick()) {

                            mTopFlagRelativeLayout.setVisibility(View.VISIBLE);
                        } else {
                            mTopFlagRelativeLayout.setVisibility(View.INVISIBLE);
                        }
                        if (contentBean.getTopicType() == 1) {
                            mHelpFlagText.setVisibility(View.VISIBLE);
                        }

                        mTimeText.setText(contentBean.getCreateTime());// 时间
                        mTitleText.setText(mTopicTitle);
                        String content = contentBean.getTopicContent();
                        String attachUrl = contentBean.getAttachUrl();
                        add2ContentList(content, attachUrl);

                        // 是否收藏
                        mIsCollect = (contentBean.isIsCollect() == 1) ? true : false;
                        // 是否禁止回复
                        mIsForbidReply = (contentBean.isIsForbidReply() == 1) ? true : false;
                        mListAdapter.setCollect(mIsCollect);
                        mListAdapter.setForbidReply(mIsForbidReply);
                        //是否黑名单
                        mListAdapter.setIsUserBlackList(contentBean.isIsUserBlackList() == 1 ? true : false);
                        mReplyNum=contentBean.getReplyCount();
                        mListAdapter.setReplyNum(contentBean.getReplyCount());
                        LogI(contentBean.getReplyCount()+" **");
                        notifyDataSetChanged();
                        // Kept true while the chained reply-list task runs; that task clears it
                        // when it finishes.
                        mIsRefreshing = true;
                        LogI(mPullAction+" "+mReplyNum / 20+" "+mCurrentPageIndex);
                        if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
                            getReplyListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
                        } else if (mReplyNum / CommonGlobal.EACH_PAGE_NUMBER > mCurrentPageIndex - 1) {
                            getReplyListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
                        } else {
                            toast(R.string.forum_no_more);
                            mPullListView.onPullRefreshComplete();
                            // 恢复刷新状态量
                            mIsRefreshing = false;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                        if (contentBean.isIsUserBlackList() == 1) {
                            toast(R.string.forum_blackList);
                        }
                    } else {


                        // A topic with no title is shown as deleted: the header and list are
                        // hidden, the message shows and the more button is hidden, so no topic
                        // menu can open.
                        tView.setText("该帖子已被删除！");
                        hideView(findViewById(R.id.headView));
                        hideView(findViewById(R.id.layout));
                        hideViewHasSpace(mPullToRefreshListView);
                        showView(findViewById(R.id.noData1));
                        hideViewHasSpace(mBarOperateText);
                        mPullListView.onPullRefreshComplete();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showView(findViewById(R.id.noData));
                    // With no network the list is emptied and the page index reset, so a later
                    // pull starts over and the error image shows. Other failures only toast and
                    // leave the rows.
                    if (result == no_network) {
                        mDataList.clear();
                        mCurrentPageIndex = 1;
                        hideView(findViewById(R.id.layout));
                        notifyDataSetChanged();
                        noButton = (TextView) findViewById(R.id.noData);
                        setNetErrorImg(noButton);
                        noButton.setVisibility(View.VISIBLE);
                    } else {
                        toast(R.string.refresh_fail);
                    }
                    mPullListView.onPullRefreshComplete();
                    mIsRefreshing = false;

                }

            }
        }
    }

    private class GetReplyListAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private final int success_nodata = 19;
        /**
         * Counts the talks in the last page received.
         */
        int replyNum=0;

        private Rtn_BestAnswer bestAnswer = null;
        private ArrayList<Rtn_TalkOfTopic> speechInfoList = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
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
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("TopicID", paramBean.getTopicID());
                    paramMap.put("TopicType", "" + paramBean.getTopicType());
                    paramMap.put("PageIndex", "" + paramBean.getPageIndex());
                    paramMap.put("PageSize", "" + paramBean.getPageSize());
                    // Type 0 topics return a plain list of talks. Other types return a help bean
                    // whose first element carries the best answer and the talk list.
                    if (mTopicType == 0) {
                        replyListOfNormalBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_TalkOfTopic.class);
                    } else {
                        replyListOfHelpBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_ReplyListOfHelpBean.class);
                    }
                } else {
                    if (mTopicType == 0) {
                        replyListOfNormalBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_TalkOfTopic.class);
                    } else {
                        replyListOfHelpBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_ReplyListOfHelpBean.class);
                    }
                }

                if (mTopicType == 1) {
                    // 解析出result,error,message
                    if (replyListOfHelpBeanList == null || replyListOfHelpBeanList.isEmpty()) {
                        result = fail;
                    } else {
                        bestAnswer = replyListOfHelpBeanList.get(0).getBestAnswer();
                        speechInfoList = replyListOfHelpBeanList.get(0).getSpeechInfoList();
                        result = success;
                        // A help response with neither a best answer nor talks is success_nodata:
                        // the refresh still clears and rebuilds the topic rows, but nothing is
                        // appended.
                        if ((bestAnswer == null) && (speechInfoList == null || speechInfoList.isEmpty())) {
                            result = success_nodata;
                        }
                    }
                } else {
                    // 解析出result,error,message
                    if (replyListOfNormalBeanList == null) {
                        result = fail;
                    } else if (replyListOfNormalBeanList.isEmpty()) {
                        result = success_nodata;
                    } else {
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
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (result == success_nodata || result == success) {

                    // A refresh rebuilds mDataList in order: topic rows, then the best-answer
                    // block, then this page. The expand button is enabled only when the best
                    // answer has comments to insert, i.e. mBestAnswerList holds more than the
                    // reply row.
                    if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
                        mDataList.clear();
                        mBestAnswerList.clear();
                        mCurrentPageIndex = 1;
                        content2DataList();
                        add2BestAnswerList(bestAnswer);
                        if(!mBestAnswerList.isEmpty()){
                            if(mBestAnswerList.size()>1){
                                mListAdapter.setCanExpandComment(true);
                            } else {
                                mListAdapter.setCanExpandComment(false);
                            }
                        }


                    }
                    if (result != success_nodata) {
                        // The page index moves forward only when a load returns data, so a failed
                        // or empty load asks for the same page next time.
                        if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
                            mCurrentPageIndex++;
                        }
                        add2DataList(speechInfoList);
                        if (speechInfoList != null) {
                            replyNum=speechInfoList.size();
                        }
                        if (bestAnswer != null) {
                        }
                        // Each page with data publishes the current reply count as the "size"
                        // result and keeps the intent for onStop.
                        Intent intent = new Intent();
                        intent.putExtra("size",mReplyNum);
                        mResultIntent = intent;
                        setResult(ForumGlobal.RESULT_CODE_REPLY_CARD, intent);
                    }
                    notifyDataSetChanged();
                    mPullListView.setLastUpdateTime();
                } else {
                    if (result == fail) {
                        toast(R.string.refresh_fail);
                    } else if (result == no_network) {
                        toast(R.string.no_network);
                    }
                }
                // Runs for every outcome, so the pull indicator always stops and a new pull is
                // allowed.
                mPullListView.onPullRefreshComplete();
                //　恢复mIsRefreshing值
                mIsRefreshing = false;
            }
        }
    }

    private class AddReplyAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        private String censorword = "";

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_ReplyBean paramBean = (Prm_ReplyBean) params[1];
                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_ReplyResultBean> replyResultBeanList = null;

                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("Method", paramBean.getMethod());
                paramMap.put("SecCode", paramBean.getSecCode());
                paramMap.put("CreatorID", paramBean.getCreatorID());
                paramMap.put("TopicID", paramBean.getTopicID());
                paramMap.put("ReplyContent", paramBean.getReplyContent());
                paramMap.put("CreatorName", CurrentUser.UserName);
                paramMap.put("CreatorPhotoPath", CurrentUser.PhotoPath);
                paramMap.put("CreatorUserType", "" + CurrentUser.UserType);
                paramMap.put("TargetUserID", mTopicCreatorID);
                paramMap.put("TopicType", "" + mTopicType);
                paramMap.put("ContextType", "CONTEXT03");

                if ("get".equalsIgnoreCase(httpMethod)) {
                    LogI("异步方法内容:" + paramBean.getReplyContent());
                    replyResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_ReplyResultBean.class);
                } else {
                    replyResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramMap, Rtn_ReplyResultBean.class);
                }
                // 解析出result，error,message
                if (replyResultBeanList == null || replyResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_ReplyResultBean replyResultBean = replyResultBeanList.get(0);
                    // Server result 1 is success. Any other server code is returned unchanged, so
                    // onPostExecute can tell a ban (3), a closed topic (4 or 5) and sensitive
                    // words (9) apart; for the last, censorword lists the words.
                    if (replyResultBean.getResult() == 1) {
                        result = success;
                    } else {
                        result = replyResultBean.getResult();
                        censorword = replyResultBean.getCensorword();
                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!mIsActivityDestroy) {
                if (result == success) {
                    toast(R.string.forum_add_reply_success);
                    // After a successful reply the whole topic and reply list is fetched again
                    // instead of inserting a row locally.
                    getTopicContentByNet();
                } else if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == 3) {
                    toast("回帖失败！您已被禁言");
                } else if (result == 5) {
                    toast(R.string.forum_add_reply_fail, R.string.forum_comment_closed);
                }  else if (result == 4) {
                    toast(R.string.forum_add_reply_fail, R.string.forum_comment_closed);
                }else if (result == 9) {
                    toast("回帖失败！回帖内容包含敏感词：" + censorword + " ,请修改后再试");
                } else {
                    toast(R.string.forum_add_reply_fail);
                }
                mIsAddReply = false;
            }
        }
    }

    private class AddCommentAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private String replyID = null;

        private Rtn_CommentOfReply rtnComment = null;

        private String censorword = "";
        ItemDataEntity itemEntity;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_CommentBean paramBean = (Prm_CommentBean) params[1];
                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_CommentResultBean> commentResultBeanList = null;

                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("CreatorID", paramBean.getCreatorID());
                paramMap.put("CreatorName", CurrentUser.UserName);
                paramMap.put("CreatorPhotoPath", CurrentUser.PhotoPath);
                paramMap.put("ReplyID", paramBean.getReplyID());
                // A comment made directly on a reply has no previous comment, so the reply ID is
                // sent as its parent. The bean keeps that value, and it becomes the new row's
                // preCommentID.
                if (isEmpty(paramBean.getPreCommentID())) {
                    paramBean.setPreCommentID(paramBean.getReplyID());
                }
                paramMap.put("ParentCommentID", paramBean.getPreCommentID());
                paramMap.put("CommentContent", paramBean.getCommentContent());
                paramMap.put("CreatorUserType", "" + CurrentUser.UserType);
                paramMap.put("TopicID", mTopicID);
                paramMap.put("ContextType", "CONTEXT03");
                if ("get".equalsIgnoreCase(httpMethod)) {
                    commentResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_CommentResultBean.class);
                } else {
                    commentResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramMap, Rtn_CommentResultBean.class);
                }
                // 解析出result，error,message
                if (commentResultBeanList == null || commentResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_CommentResultBean commentResultBean = commentResultBeanList.get(0);
                    // On success, the returned comment model is filled with values known locally:
                    // author, parent IDs and names, and the still-encoded content. addCommentList
                    // then builds the row from it without a refetch.
                    if (commentResultBean.getResultModel().getResult() == 1) {
                        result = success;
                        rtnComment = commentResultBean.getAddTopicCommentModel();
                        replyID = paramBean.getReplyID();
                        rtnComment.setCreatorID(CurrentUser.UserID);
                        rtnComment.setPreCommentID(paramBean.getPreCommentID());
                        rtnComment.setPreCommentorID((String) params[3]);
                        rtnComment.setPreCommentorName((String) params[4]);
                        rtnComment.setCommentContent(paramBean.getCommentContent());
                    } else {
                        result = commentResultBean.getResultModel().getResult();
                        censorword = commentResultBean.getResultModel().getCensorword();
                    }
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!mIsActivityDestroy) {
                if (result == success) {
                    hideKeyboard();
                    // Inserts the new comment locally instead of refetching. Type 1 also toasts
                    // and redraws.
                    addCommentList(mDataList, 1);
                } else if (result == no_network) {
                    toast(R.string.no_network);
                }  else if (result == 3) {
                    toast("回帖失败！您已被禁言");
                }else if (result == 5) {
                    toast(R.string.forum_add_reply_fail, R.string.forum_comment_closed);
                }else if (result == 4) {
                    toast(R.string.forum_add_reply_fail, R.string.forum_comment_closed);
                }  else if (result == 2) {
                    toast(R.string.forum_add_comment_fail, R.string.request_error_value);
                } else if (result == 9) {
                    toast("评论失败！评论内容包含敏感词：" + censorword + " ,请修改后再试");
                } else {
                    toast(R.string.forum_add_comment_fail);
                }
                mIsAddComment = false;
            }
        }

        /**
         * Finds the owning reply row and inserts the comment after that reply's last comment row,
         * before any MORE or space row, then raises the reply's commentCount. Example: rows [topic
         * 0, operate 1, reply 2, comment 3, comment 4, space 5] give index 2 and endIndex 5, so
         * the new comment goes in at 5.
         */
        private void addCommentList(ArrayList<ItemDataEntity> dataList, int type) {
            int index = 0;
            for (ItemDataEntity entity : dataList) {
                if (entity.itemType == ForumGlobal.ITEM_TYPE_REPLY && replyID.equals(entity.replyEntity.replyID)) {
                    break;
                }
                index++;
            }
            int endIndex = 0;
            for (int i = index + 1; i < dataList.size(); i++) {
                ItemDataEntity entity = dataList.get(i);
                if (entity.itemType != ForumGlobal.ITEM_TYPE_COMMENT) {
                    endIndex = i;
                    break;
                }
            }
            // When no non-comment row follows the reply, endIndex stays 0, and the comment is
            // appended at the end of the list.
            if (endIndex == 0) {
                endIndex = dataList.size();
            }
            if (itemEntity == null) {
                itemEntity = new ItemDataEntity();
            }
            itemEntity.itemType = ForumGlobal.ITEM_TYPE_COMMENT;
            CommentDataEntity commentEntity = new CommentDataEntity();
            commentEntity.commentID = rtnComment.getCommentID();
            commentEntity.preCommentID = rtnComment.getPreCommentID();
            commentEntity.creatorID = rtnComment.getCreatorID();
            commentEntity.preCreatorID = rtnComment.getPreCommentorID();
            commentEntity.creatorName = rtnComment.getCreatorName();
            commentEntity.preCreatorName = rtnComment.getPreCommentorName();
            commentEntity.createTime = rtnComment.getCreateTime();
            // The content was stored URL-encoded for the request, so it is decoded before parsing;
            // otherwise the row would show "%XX" escapes.
            String content = getDecoderString(rtnComment.getCommentContent());
            if (content != null && !"".equals(content)) {
                ArrayList<ParseUtil.ViewDataEntity> viewEntityList = ParseUtil.parsing(content);
                if (!viewEntityList.isEmpty()) {
                    commentEntity.entity = viewEntityList.get(0);
                }
            }
            if (CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && contentBean.getBoardSchoolID() == CurrentUser.SchoolID)
                    || CurrentUser.UserID.equals(contentBean.getBoardCreatorID())
                    || CurrentUser.UserID.equals(commentEntity.creatorID)) {
                commentEntity.isCanDelete = true;
            }
            itemEntity.commentEntity = commentEntity;
            dataList.add(endIndex, itemEntity);
            dataList.get(index).replyEntity.commentCount++;
            if (type == 1) {
                toast(R.string.forum_add_comment_success);
                notifyDataSetChanged();
            }

        }
    }

    private class DeleteTopicAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_DeleteTopicBean paramBean = (Prm_DeleteTopicBean) params[1];
                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_DeleteTopicResultBean> deleteReplyResultBeanList = null;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("SecCode", paramBean.getSecCode());
                    paramMap.put("TopicID", paramBean.getTopicID());
                    paramMap.put("OperatorID", paramBean.getOperatorID());
                    // Unlike the other delete calls, the topic delete also sends the user's token.
                    // An exception from the request is swallowed, leaving the list null, which
                    // counts as failure.
                    paramMap.put("Token",CurrentUser.Token);
                    try {
                        deleteReplyResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_DeleteTopicResultBean.class);
                    } catch (Exception e) {
                    }
                } else {
                    deleteReplyResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_DeleteTopicResultBean.class);
                }

                // 解析出result，error,message
                if (deleteReplyResultBeanList == null || deleteReplyResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_DeleteTopicResultBean deleteReplyResultBean = deleteReplyResultBeanList.get(0);
                    if (deleteReplyResultBean.getResult() == 1) {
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

            if (!mIsActivityDestroy) {
                if (result == success) {
                    // A deleted topic returns RESULT_CODE_DELETE_CARD and closes the screen, since
                    // nothing is left to show.
                    setResult(ForumGlobal.RESULT_CODE_DELETE_CARD);
                    LogI("711 ");
                    toast(R.string.forum_delete_topic_success);
                    finish();
                } else if (result == no_network) {
                    toast(R.string.no_network);
                } else {
                    toast(R.string.forum_delete_topic_fail);
                }
            }
        }
    }

    private class DeleteReplyAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private String replyID = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_DeleteReplyBean paramBean = (Prm_DeleteReplyBean) params[1];
                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_DeleteReplyResultBean> deleteReplyResultBeanList = null;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("SecCode", paramBean.getSecCode());
                    paramMap.put("ReplyID", paramBean.getReplyID());
                    paramMap.put("OperatorID", paramBean.getOperatorID());
                    paramMap.put("OperatorUserType", "" + CurrentUser.UserType);
                    paramMap.put("TargetUserID", mTopicCreatorID);
                    paramMap.put("TopicID", mTopicID);
                    paramMap.put("TopicType", "" + mTopicType);
                    paramMap.put("ContextType", "CONTEXT03");
                    deleteReplyResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_DeleteReplyResultBean.class);
                } else {
                    deleteReplyResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_DeleteReplyResultBean.class);
                }
                // 解析出result，error,message
                if (deleteReplyResultBeanList == null || deleteReplyResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_DeleteReplyResultBean deleteReplyResultBean = deleteReplyResultBeanList.get(0);
                    // Only server result 1 counts as success. The reply ID is kept for removing
                    // the block from the parent's list.
                    if (deleteReplyResultBean.getResult() == 1) {
                        result = success;
                        replyID = paramBean.getReplyID();
                    } else {
                        result = fail;
                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!mIsActivityDestroy) {
                // On success this list is emptied, the matching block in
                // ForumCardDetailActivity's list is removed by deleteReply, and the screen closes.
                if (result == success) {
                    mDataList.clear();
                    notifyDataSetChanged();
                    toast(R.string.forum_delete_reply_success);
                    deleteReply(mDataAllList);
                    finish();
                } else if (result == no_network) {
                    toast(R.string.no_network);
                } else {
                    toast(R.string.forum_delete_reply_fail);
                }
                mIsDeleteReply = false;
            }
        }

        /**
         * Removes the reply's whole block from dataList: the reply row, every row up to the next
         * space row, and that space row. Example: [reply, comment, comment, more, space] starting
         * at the reply gives size 1 + 3 + 1 = 5 rows removed at index. It also lowers the reply
         * count and publishes it as the "size" result.
         */
        private void deleteReply(ArrayList<ItemDataEntity> dataList) {
            int index = 0;
            for (ItemDataEntity entity : dataList) {
                if (entity.itemType == ForumGlobal.ITEM_TYPE_REPLY && replyID.equals(entity.replyEntity.replyID)) {
                    break;
                }
                index++;
            }
            int size = 1;
            int i = index + 1;
            while (i < dataList.size()) {
                ItemDataEntity entity = dataList.get(i);
                if (entity.itemType == ForumGlobal.ITEM_TYPE_SPACE) {
                    break;
                }
                size++;
                i++;
            }
            size++;

            // 若删除的是最佳答案,则需要重新获取帖子内容.
            if (dataList.get(index).replyEntity.isBestAnswer) {
                ForumCardTalkDetailActivity.contentBean.setHaveBestAnswer(false);
                ForumCardDetailActivity.mHaveBestAnswer = false;
                getTopicContentByNet();
            }
            // Each remove shifts the later rows down, so removing at the same index size times
            // deletes the consecutive block.
            for (i = 0; i < size; i++) {
                dataList.remove(index);
            }
            toast(R.string.forum_delete_reply_success);
            mPopupWindow.dismiss();
            mReplyNum = mReplyNum-1;
            mListAdapter.setReplyNum(mReplyNum);
            Intent intent = new Intent();
            intent.putExtra("size",mReplyNum);
            mResultIntent = intent;
            setResult(ForumGlobal.RESULT_CODE_REPLY_CARD, intent);
            notifyDataSetChanged();
        }
    }

    private class DeleteCommentAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private String commentID = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_DeleteCommentBean paramBean = (Prm_DeleteCommentBean) params[1];
                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_DeleteCommentResultBean> deleteCommentResultBeanList = null;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("SecCode", paramBean.getSecCode());
                    // The comment ID is sent under the "ReplyID" key that the delete-comment
                    // endpoint reads.
                    paramMap.put("ReplyID", paramBean.getCommentID());
                    paramMap.put("UserID", CurrentUser.UserID);
                    paramMap.put("UserType", "" + CurrentUser.UserType);
                    paramMap.put("OperatorID", paramBean.getOperatorID());
                    paramMap.put("OperatorUserType", "" + CurrentUser.UserType);
                    paramMap.put("TopicID", mTopicID);
                    paramMap.put("TopicType", "" + mTopicType);
                    paramMap.put("ContextType", "CONTEXT03");
                    deleteCommentResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_DeleteCommentResultBean.class);
                } else {
                    deleteCommentResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_DeleteCommentResultBean.class);
                }
                // 解析出result，error,message
                if (deleteCommentResultBeanList == null || deleteCommentResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_DeleteCommentResultBean deleteCommentResultBean = deleteCommentResultBeanList.get(0);
                    // Results 1 and 7 both count as a deleted comment. Other server codes pass
                    // through, so onPostExecute can report an invalid value (2), no permission (3)
                    // or an undeletable comment (10).
                    if (deleteCommentResultBean.getResult() == 1 || deleteCommentResultBean.getResult() == 7) {
                        result = success;
                        commentID = paramBean.getCommentID();
                    } else {
                        result = deleteCommentResultBean.getResult();
                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!mIsActivityDestroy) {
                if (result == success) {
                    // This list is updated with a toast and a redraw; the parent's list is updated
                    // silently with type 0. The input target is then reset in case it was the
                    // deleted comment.
                    deleteComment(mDataList, 1);
                    deleteComment(ForumCardDetailActivity.mDataAllList, 0);
                    //重置评论状态
                    resetCommentPerson(commentID);
                } else if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == 2) {
                    toast(R.string.forum_delete_comment_fail, R.string.request_error_value);
                } else if (result == 3) {
                    toast(R.string.forum_delete_comment_fail, R.string.request_error_premission);
                } else if (result == 10) {
                    toast(R.string.forum_comment_not_delete);
                } else {
                    toast(R.string.forum_delete_comment_fail);
                }
                mIsDeleteComment = false;
            }
        }

        /**
         * Scans backwards from the last row down to index 1 and removes the comment plus every
         * comment whose preCommentID is that comment, i.e. direct answers to it. It then subtracts
         * the count from the nearest reply row above the lowest removed row. Example: reply R
         * (count 3) at 4, c1 at 5, c2 answering c1 at 6; deleting c1 removes rows 6 and 5, and R's
         * count becomes 1.
         */
        private void deleteComment(ArrayList<ItemDataEntity> dataList, int type) {
            int index = 0;
            int endIndex = 0;
            int size = 0;
            // Going backwards keeps the indices of rows not yet visited valid while rows are
            // removed.
            for (index = dataList.size() - 1; index > 0; index--) {
                ItemDataEntity entity = dataList.get(index);
                if (entity.itemType == ForumGlobal.ITEM_TYPE_COMMENT
                        && (commentID.equals(entity.commentEntity.commentID) || commentID.equals(entity.commentEntity.preCommentID))) {
                    endIndex=index;
                    LogE(entity.commentEntity.preCommentID+" ! "+commentID);
                    dataList.remove(index);
                    size++;
                }

            }
            if (endIndex < dataList.size()) {
                for (index = endIndex - 1; index >= 0 ; index--) {
                    ItemDataEntity entity = dataList.get(index);
                    if (entity.itemType == ForumGlobal.ITEM_TYPE_REPLY ) {
                        entity.replyEntity.commentCount -= size;
                        LogI("comments:" + entity.replyEntity.commentCount);
                        break;
                    }
                }
            }
            if (type == 1) {
                toast(R.string.forum_delete_comment_success);
                notifyDataSetChanged();
            }

        }
    }

    private class HideReplyAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private String replyID = null;
        int type;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_HideReplyBean paramBean = (Prm_HideReplyBean) params[1];

                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_HideResultBean> hideResultBeanList = null;
                // The flag that was sent is kept, so onPostExecute knows whether the reply was
                // shielded (1) or restored (0).
                type = paramBean.getSetFlag();
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("SecCode", paramBean.getSecCode());
                    paramMap.put("ReplyID", paramBean.getReplyID());
                    paramMap.put("OperatorID", paramBean.getOperatorID());
                    paramMap.put("UserType", "" + paramBean.getUserType());
                    paramMap.put("SetFlag", "" + paramBean.getSetFlag());
                    hideResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_HideResultBean.class);
                } else {
                    hideResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_HideResultBean.class);
                }
                // 解析出result，error,message
                if (hideResultBeanList == null || hideResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_HideResultBean hideResultBean = hideResultBeanList.get(0);
                    // Results 1 and 7 count as success; any other code is a plain failure.
                    if (hideResultBean.getResult() == 1 || hideResultBean.getResult() == 7) {
                        result = success;
                        replyID = paramBean.getReplyID();
                    } else {
                        result = fail;
                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!mIsActivityDestroy) {
                if (result == success) {
                    int index = 0;
                    // The shield state is updated in both this list and the parent's list, so the
                    // parent shows the change at once.
                    for (ItemDataEntity entity : mDataList) {
                        if (entity.itemType == ForumGlobal.ITEM_TYPE_REPLY && replyID.equals(entity.replyEntity.replyID)) {
                            if(type == 1){
                                entity.replyEntity.isShield = true;
                            }else{
                                entity.replyEntity.isShield = false;
                            }
                            break;
                        }
                        index++;

                    }
                    for (ItemDataEntity entity : mDataAllList) {
                        if (entity.itemType == ForumGlobal.ITEM_TYPE_REPLY && replyID.equals(entity.replyEntity.replyID)) {
                            if(type == 1){
                                entity.replyEntity.isShield = true;
                            }else{
                                entity.replyEntity.isShield = false;
                            }
                            break;
                        }

                    }
                    // Shielding closes this screen, because a shielded reply only shows the
                    // placeholder. Restoring flips the menu text back. In both cases a fresh
                    // reply-list fetch is started.
                    if(type == 1){
                        mHideText.setText(R.string.forum_cancel_hide);
                        toast(R.string.forum_hide_reply_success);
                        mEmojiView.setVisibility(View.GONE);
                        finish();
                    }else{
                        mHideText.setText(R.string.forum_hideText_pcd_activity);
                        toast(R.string.forum_cancel_hide_reply_success);
                    }
                    getReplyListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);

                } else if (result == no_network) {
                    toast(R.string.no_network);
                } else {
                    toast(R.string.forum_hide_reply_fail);
                }
                mIsHideReply = false;
            }
        }
    }

    private class SetBestAnswerAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private int setFlag = 0;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_SetBestAnswer paramBean = (Prm_SetBestAnswer) params[1];

                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_SetBestAnswerResultBean> setResultBeanList = null;
                setFlag = paramBean.getSetFlag();
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("ReplyID", paramBean.getReplyID());
                    paramMap.put("SetFlag", "" + paramBean.getSetFlag());
                    setResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_SetBestAnswerResultBean.class);
                } else {
                    setResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_SetBestAnswerResultBean.class);
                }
                // 解析出result，error,message
                if (setResultBeanList == null || setResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_SetBestAnswerResultBean setResultBean = setResultBeanList.get(0);
                    if (setResultBean.getResult() == 1) {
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

            if (!mIsActivityDestroy) {
                if (result == success) {
                    // Both setting and cancelling update the parent's static best-answer flag and
                    // close this screen, so the parent shows the new state.
                    if (setFlag == 0) {

                        toast("成功取消设置最佳答案");
                        ForumCardDetailActivity.mHaveBestAnswer = false;
                        finish();
                    } else {
                        toast("成功设置最佳答案");
                        ForumCardDetailActivity.mHaveBestAnswer = true;
                        finish();
                    }

                } else if (result == no_network) {
                    toast(R.string.no_network);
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

    private class PraiseReplyAnswerAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private String replyID = null;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_PraiseReplyBean paramBean = (Prm_PraiseReplyBean) params[1];

                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_PraiseReplyResultBean> praiseResultBeanList = null;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("UserID", paramBean.getUserID());
                    paramMap.put("ReplyID", paramBean.getReplyID());
                    paramMap.put("SetFlag", "" + paramBean.getSetFlag());
                    praiseResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_PraiseReplyResultBean.class);
                } else {
                    praiseResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_PraiseReplyResultBean.class);
                }
                // 解析出result，error,message
                if (praiseResultBeanList == null || praiseResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_PraiseReplyResultBean praiseResultBean = praiseResultBeanList.get(0);
                    // Server results 1, 2 and 3 all count as success; the local state is flipped
                    // however the server answered.
                    if (praiseResultBean.getResult() == 1 || praiseResultBean.getResult() == 2 || praiseResultBean.getResult() == 3 ) {
                        result = success;
                        replyID = paramBean.getReplyID();
                    } else {
                        result = fail;
                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!mIsActivityDestroy) {
                if (result == success) {
                    for (ItemDataEntity entity : mDataList) {
                        if (entity.itemType == ForumGlobal.ITEM_TYPE_REPLY && replyID.equals(entity.replyEntity.replyID)) {
                            // The new state is the opposite of mCurrentItemEntity's flag. The
                            // click handler sets that field to the clicked row before the request,
                            // and the count moves by one to match. Example: a praised count of 5
                            // becomes 4 when the praise is withdrawn.
                            entity.replyEntity.isPraised = !mCurrentItemEntity.replyEntity.isPraised;
                            if (entity.replyEntity.isPraised) {
                                entity.replyEntity.praiseCount++;
                            } else {
                                entity.replyEntity.praiseCount--;
                            }
                            break;
                        }

                    }
                    notifyDataSetChanged();
                } else if (result == no_network) {
                    toast(R.string.no_network);
                } else {
                    toast(R.string.forum_praise_reply_fail);
                }
                mIsPraiseReply = false;
            }
        }
    }

    private class CollectTopicAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_CollectTopicBean paramBean = (Prm_CollectTopicBean) params[1];

                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_CollectResultBean> collectResultBeanList = null;
                // The map stays empty. The whole request is the query string built below, and
                // doGet gets null for its params.
                HashMap<String, String> paramMap = new HashMap<String, String>();

                // 收藏链接：网页、android、IOS三种
                String url = "Community/Forum/WebPage/TopicDetail.aspx?TopicID=" + mTopicID + "&TopicType=" + mTopicType;
                String androidUrl = getPackageName() + "%@%" + classNameString + "%@%subjectID=null%@%topicID=" + mTopicID;
                LogI(androidUrl);
                String iosUrl = "{\"SubjectID\":\"\",\"IOSLink\":\"lancoocpbase:\\/\\/ControllerName=ForumPostListController&TopicID=" + mTopicID + "\"}";

                url = getEncoderString(url);
                androidUrl = getEncoderString(androidUrl);
                iosUrl = getEncoderString(iosUrl);

                LogI(androidUrl);


                // The params are "|"-joined in the order the collect API reads them: topic ID,
                // encoded title, a null field, the type "forumtopic", FolderID, the three links
                // and "topic".
                String params_str="" + mTopicID + "|" + getEncoderString(mTopicTitle) + "|null|"+"forumtopic|"+
                        FolderID+"|"+url+"|"+androidUrl+"|"+iosUrl+"|topic";
                String collect_url = ForumGlobal.COLLECT_URL + "?Method=DoCollectRes&token=" + CurrentUser.Token + "&params=" + params_str;

                try {
                    collectResultBeanList = WebApiUtil.doGet(collect_url, null, Rtn_CollectResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 解析出result，error,message
                if (collectResultBeanList == null || collectResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_CollectResultBean collectResultBean = collectResultBeanList.get(0);
                    // A data entry gives its own result, where 1 is success. Without data, the
                    // top-level error code is returned; onPostExecute reads 3 as an expired token.
                    if (collectResultBean != null && collectResultBean.getData() != null && !collectResultBean.getData().isEmpty()) {

                        if (collectResultBean.getData().get(0).getResult() == 1) {
                            result = success;
                        } else {

                            result = collectResultBean.getData().get(0).getResult();

                        }
                    } else {
                        result = collectResultBean.getError();

                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!mIsActivityDestroy) {
                if (result == success) {
                    // A success toggles mIsCollect. The popup's collect label and icon are updated
                    // only when a popup has been built, since the fields stay null until then.
                    if (mIsCollect) {

                        toast(R.string.forum_cancel_collect_topic_success);
                        mIsCollect = false;
                        if (mPopLeftImg2 != null && mPopLeftTextview2 != null) {
                            mPopLeftImg2.setImageResource(R.drawable.forum_topic_collect);
                            mPopLeftTextview2.setText(R.string.forum_collect);
                        }
                    } else {
                        toast(R.string.forum_collect_topic_success);
                        mIsCollect = true;
                        if (mPopLeftImg2 != null && mPopLeftTextview2 != null) {
                            mPopLeftImg2.setImageResource(R.drawable.forum_topic_cancel_collect);
                            mPopLeftTextview2.setText(R.string.forum_collect_cancel);
                        }
                    }
                } else if (result == no_network) {
                    toast(R.string.no_network);
                } else if(result == 3){
                    toast("token失效，请重新登录再收藏");
                } else
                    toast(R.string.forum_collect_topic_fail);
                mIsCollectingTopic = false;
            }

        }
    }

    private class CancelCollectTopicAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {


                // 请求网络开始
                ArrayList<Rtn_CollectResultBean> collectResultBeanList = null;

                // Cancelling sends only the topic ID and the same FolderID that collecting used.
                String params_str = mTopicID + "|" + FolderID;
                String collect_url = ForumGlobal.COLLECT_URL + "?Method=CancelCollectedRes&token=" + CurrentUser.Token + "&params=" + params_str;

                try {
                    collectResultBeanList = WebApiUtil.doGet(collect_url, Rtn_CollectResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 解析出result，error,message
                if (collectResultBeanList == null || collectResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_CollectResultBean collectResultBean = collectResultBeanList.get(0);
                    if (collectResultBean != null && collectResultBean.getData() != null && !collectResultBean.getData().isEmpty()) {

                        if (collectResultBean.getData().get(0).getResult() == 1) {
                            result = success;
                        } else {

                            result = collectResultBean.getData().get(0).getResult();

                        }
                    } else {
                        result = collectResultBean.getError();

                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!mIsActivityDestroy) {
                if (result == success) {

                    toast(R.string.forum_cancel_collect_topic_success);
                    mIsCollect = false;
                    if (mPopLeftImg2 != null && mPopLeftTextview2 != null) {
                        mPopLeftImg2.setImageResource(R.drawable.forum_topic_collect);
                        mPopLeftTextview2.setText(R.string.forum_collect);
                    }

                } else if (result == no_network) {
                    toast(R.string.no_network);
                } else if(result == 3){
                    toast("token失效，请重新登录再取消收藏");
                } else
                    toast(R.string.forum_cancel_collect_topic_fail);
                mIsCollectingTopic = false;
            }

        }
    }

    /**
     * 是否禁止回复
     *
     */
    private class ForbidReplyAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_ForbidReplyBean paramBean = (Prm_ForbidReplyBean) params[1];

                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_ForbidReplyResultBean> forbidResultBeanList = null;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("Method", paramBean.getMethod());
                    paramMap.put("TopicID", paramBean.getTopicID());
                    paramMap.put("OperatorID", paramBean.getOperatorID());
                    paramMap.put("SetFlag", "" + paramBean.getSetFlag());
                    forbidResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_ForbidReplyResultBean.class);
                } else {
                    forbidResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_ForbidReplyResultBean.class);
                }
                // 解析出result，error,message
                if (forbidResultBeanList == null || forbidResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_ForbidReplyResultBean collectResultBean = forbidResultBeanList.get(0);
                    // Results 1 and 7 count as success. On failure mIsForbidReply keeps its old
                    // value, so the failure toast is chosen by the state the user tried to change.
                    if (collectResultBean.getResult() == 1 || collectResultBean.getResult() == 7) {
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
            if (!mIsActivityDestroy) {
                if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == fail) {
                    if (mIsForbidReply) {
                        toast(R.string.forum_open_reply_fail);
                    } else {
                        toast(R.string.forum_forbid_reply_fail);
                    }
                } else if (result == success) {
                    // Reopening shows the popup's comment entry again unless the user is
                    // blacklisted. Closing hides it. The adapter is told either way so the rows
                    // match.
                    if (mIsForbidReply) {
                        mIsForbidReply = false;
                        toast(R.string.forum_open_reply_success);
                        if (contentBean.isIsUserBlackList() == 1) {
                            toast(R.string.forum_blackList);
                        } else {
                            mCommentImageView.setVisibility(View.VISIBLE);
                        }
                    } else {

                        mIsForbidReply = true;
                        toast(R.string.forum_forbid_reply_success);
                        mCommentImageView.setVisibility(View.GONE);

                    }
                    mListAdapter.setForbidReply(mIsForbidReply);
                    notifyDataSetChanged();
                }
                mIsCloseReply = false;
            }
        }

    }

    private class blackListAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;
        private final int blackList=19;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = fail;

            // 判断是否有网络
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {

                // 获得参数
                String baseUrl = (String) params[0];
                Prm_BlackListBean paramBean = (Prm_BlackListBean) params[1];

                String httpMethod = (String) params[2];
                // 请求网络开始
                ArrayList<Rtn_DeleteTopicResultBean> deleteReplyResultBeanList = null;
                if ("get".equalsIgnoreCase(httpMethod)) {
                    HashMap<String, String> paramMap = new HashMap<String, String>();

                    paramMap.put("Method", "isuserinblacklist");
                    paramMap.put("UserID", CurrentUser.UserID);

                    try {
                        deleteReplyResultBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_DeleteTopicResultBean.class);
                    } catch (Exception e) {
                        Log.i("xxx",e.toString());
                    }
                } else {
                    deleteReplyResultBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_DeleteTopicResultBean.class);
                }

                // 解析出result，error,message
                if (deleteReplyResultBeanList == null || deleteReplyResultBeanList.isEmpty()) {
                    result = fail;
                } else {
                    Rtn_DeleteTopicResultBean deleteReplyResultBean = deleteReplyResultBeanList.get(0);
                    // Server result 0 means not blacklisted and 1 means blacklisted. The answer is
                    // parsed with the delete-topic result bean, which has the same result field.
                    if (deleteReplyResultBean.getResult() == 0) {
                        result = success;
                    } else if(deleteReplyResultBean.getResult()==1){
                        result = blackList;
                    }else {
                        result = fail;
                    }

                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (!mIsActivityDestroy) {
                if (result == no_network) {
                    toast(R.string.no_network);
                }
                else if(result==blackList){
                    toast(R.string.forum_blackList);
                }
            }
        }
    }

    /**
     * Both directions ignore a pull while mIsRefreshing is set. Pull-down does a full refresh.
     * Pull-up fetches the topic with the load action, and the topic task then decides whether
     * another reply page exists.
     */
    private class PullListRefreshListener implements OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                getTopicContentByNet();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                getTopicContentByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
            }
        }
    }

    /**
     * The number of comments shown under each reply before the rest collapse into a MORE row.
     */
    private int INIT_SHOW_REPLY_NUMBER = 3;

    /* 是否可以点击自己 */
    private final boolean canCommentSelf = true;

    private boolean showReplyName = true;

    /**
     * Handles taps inside adapter rows. Two switches run on every click: the first covers praise,
     * reply, menus, comment input, attachments, collect, best answer, close replies and expand;
     * the second covers comment input from a reply's count or text and comment deletion. Each
     * branch that starts an action sets mCurrentItemEntity first, because the actions read it.
     */
    private class OperateViewClickListener implements ForumDetailAdapter.OnOperateViewClickListener {

        @Override
        public void onClick(View v, final ItemDataEntity entity) {
            switch (v.getId()) {
                case R.id.goodCountText1:
                    mCurrentItemEntity = entity;
                    // The grow animation plays only when praising. Only a praise sets the busy
                    // flag; withdrawing is sent at once, and its task still clears the flag.
                    if (!entity.replyEntity.isPraised) {
                        v.startAnimation(AnimationUtils.loadAnimation(ForumCardTalkDetailActivity.this, R.anim.ani_big));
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
                case R.id.replyImageView: // 显示回复输入框
                case R.id.replyLinearlayout:
                    if (contentBean.isIsUserBlackList() == 1 ) {
                        break;
                    }
                    // Type 0 makes the send button post a new reply to the topic, not a comment.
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
                case R.id.operateImageView: // 业务菜单：举报／屏蔽／删除
                    mCurrentItemEntity = entity;
                    // The menu acts on this reply, so both the row and its ID are stored before
                    // showPopupWindow checks ownership and shield state.
                    mCurrentReplyID = entity.replyEntity.replyID;
                    showPopupWindow(v);
                    break;
                case R.id.commentImageView:
                case R.id.gifTextView:// 显示回复输入框
                    if (contentBean.isIsUserBlackList() == 1 || contentBean.isIsForbidReply()==1) {
                        break;
                    }
                    mCurrentItemEntity = entity;
                    mCurrentSendType = 1;
                    mCurrentItemEntity = entity;

                    // 向前查找该评论所属的回帖
                    int tempIndex = mDataList.indexOf(entity);
                    for (int i = tempIndex - 1; i >= 0; i--) {
                        ItemDataEntity innerEntity = mDataList.get(i);
                        if (innerEntity.itemType == ForumGlobal.ITEM_TYPE_REPLY) {
                            mCurrentReplyID = innerEntity.replyEntity.replyID;
                            break;
                        }
                    }
                    if (mIsForbidReply || contentBean.isIsUserBlackList() == 1) {
                        break;
                    } else {
                        mEmojiView.setVisibility(View.VISIBLE);
                        mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + entity.commentEntity.creatorName);
                        mEmojiView.showKeyboard();
                    }
                    break;
                case R.id.attachmentText:
                    // 点击附件
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Opens the first attachment URL through the system VIEW intent. Other
                    // attachments in the row are not opened here.
                    Uri content_url = Uri.parse(entity.attachEntity.urlList.get(0));
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                case R.id.collectImageView:
                    if (!mIsCollectingTopic) {
                        mIsCollectingTopic = true;
                        collectTopicByNet();
                    } else if (mIsCollect) {
                        toast(R.string.forum_is_doing_to_cancel_collect_topic);
                    } else {
                        toast(R.string.forum_is_doing_to_collect_topic);
                    }
                    break;
                case R.id.setAnswerText: // 设置为最佳答案
                    if (!mIsSetBestAnswer) {
                        mIsSetBestAnswer = true;
                        // Here the flag comes from whether a best-answer block was loaded, not
                        // from contentBean as in setAnswer: 1 sets it when none exists, and 0
                        // cancels it.
                        if (mBestAnswerList == null || mBestAnswerList.isEmpty()) {
                            setBestAnswerByNet(entity.replyEntity.replyID, 1);
                        } else {
                            setBestAnswerByNet(entity.replyEntity.replyID, 0);
                        }

                    } else {
                        toast(R.string.forum_is_doing_to_set_best_answer);
                    }
                    break;
                case R.id.closeReplyButton:

                    if (!mIsCloseReply) {
                        mIsCloseReply = true;
                        forbidReplyByNet();
                    } else if (mIsForbidReply) {
                        toast(R.string.forum_is_doing_to_open_reply);
                    } else {
                        toast(R.string.forum_is_doing_to_close_reply);
                    }
                    break;
                case R.id.inviteButton:
                    break;
                case R.id.expandImageView:
                    // Inserts the best answer's comments, everything after the reply row in
                    // mBestAnswerList, right below the best-answer row. Example: best answer at 2
                    // with two comments puts them at 3 and 4. Expand is then turned off so they
                    // cannot be inserted twice.
                    ItemDataEntity topItem = mBestAnswerList.get(0);
                    int topIndex = mDataList.indexOf(topItem);

                    for (int i = 1; i < mBestAnswerList.size(); i++) {
                        ItemDataEntity itemEntity = mBestAnswerList.get(i);
                        mDataList.add(topIndex + i, itemEntity);
                    }
                    mListAdapter.setCanExpandComment(false);
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            switch (v.getId()) {
                case R.id.commentCountText:
                case R.id.reply_gifTextView:// 显示回复输入框
                    if (contentBean.isIsUserBlackList() == 1) {
                        break;
                    }
                    // Commenting is allowed only when the user is not blacklisted, no hide request
                    // is running, replies are open and the reply is not shielded. On a reply row
                    // the target reply ID becomes this reply.
                    if (contentBean.isIsUserBlackList() != 1 && !mIsHideReply && contentBean.isIsForbidReply() != 1 && !entity.replyEntity.isShield) {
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
                case R.id.deleteImageView:
                    DeleteDialog.show(ForumCardTalkDetailActivity.this, R.string.forum_confirm_delete_comment,
                            new DeleteDialog.OnDeleteListener() {

                                @Override
                                public void confirm() {
                                    if (!mIsDeleteComment) {
                                        mIsDeleteComment = true;
                                        deleteCommentByNet(entity.commentEntity.commentID);
                                    } else {
                                        toast(R.string.forum_is_doing_to_delete_comment);
                                    }
                                    mPopupWindow.dismiss();
                                }

                                @Override
                                public void cancel() {
                                    DeleteDialog.dismiss();
                                    mPopupWindow.dismiss();
                                }
                            });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTextClick(View v, ItemDataEntity entity, int flag) {
            mCurrentItemEntity = entity;
            mCurrentReplyID = entity.replyEntity.replyID;
            LogI("mCurrentReplyID:" + mCurrentReplyID);
            switch (flag) {
                case 1: // 举报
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
                default:
                    break;
            }
        }

        @Override
        public void onLongClick(View v, ItemDataEntity entity) {
            // A long press on a comment asks to delete that comment.
            switch (v.getId()) {
                case R.id.commentImageView: {
                    deleteComment(entity);
                }

            }
        }
    }

    private View line1;
    private View line2;
    private View line3;

    /**
     * Shows the topic menu for ordinary users: report the topic and collect or uncollect it. It is
     * rebuilt on each open; mPopLeftImg2 and mPopLeftTextview2 are kept so the collect tasks can
     * update the label if it is still open.
     */
    public void showPopUp2(View v) {

        // 加载一个布局文件
        final View mMenuView = getLayoutInflater().inflate(R.layout.foruml_detail_pop2, null);
        // 构造一个popupwindow对象
        final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 获取控件的在屏幕的位置（矩形）
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // 设置动画，这里不用设置背景图
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAsDropDown(v);

        final LinearLayout linearLayout1 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout1);

        final LinearLayout linearLayout2 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout2);
        final LinearLayout linearLayout3 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout3);
        final View divider1 = mMenuView.findViewById(R.id.divider1);
        mPopLeftImg2 = (ImageView) mMenuView.findViewById(R.id.leftImg2);
        mPopLeftTextview2 = (TextView) mMenuView.findViewById(R.id.textView2);
        // Any touch that ends on the menu's root view dismisses it and is consumed; the entry
        // click listeners fire on the entries themselves.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                View layout = mMenuView.findViewById(R.id.alert_layout);

                int y = layout.getBottom();

                int x = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP)

                {

                    popupWindow.dismiss();

                }

                return true;

            }

        });

        // A topic already reported by this user hides the report entry and its divider;
        // onActivityResult sets the flag after a report.
        if (contentBean.isIsProsecuted() == 1) {
            hideView(linearLayout1);
            hideView(divider1);
        } else {
            showView(linearLayout1);
            showView(divider1);
        }
        if (!mIsCollect) {
            mPopLeftImg2.setImageResource(R.drawable.forum_topic_collect);
            mPopLeftTextview2.setText(R.string.forum_collect);
        } else {
            mPopLeftImg2.setImageResource(R.drawable.forum_topic_cancel_collect);
            mPopLeftTextview2.setText(R.string.forum_collect_cancel);
        }
        linearLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(ForumCardTalkDetailActivity.this, ForumReportActivity.class);
                intent.putExtra("topicID", mTopicID);
                // An empty reply ID makes it a topic report, and its result comes back as
                // REQUEST_CODE_JuBao_TOPIC.
                intent.putExtra("replyID", "");
                startActivityForResult(intent, ForumGlobal.REQUEST_CODE_JuBao_TOPIC);
            }
        });

        linearLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!mIsCollectingTopic) {
                    mIsCollectingTopic = true;
                    collectTopicByNet();

                } else if (mIsCollect) {
                    toast(R.string.forum_is_doing_to_cancel_collect_topic);
                } else {
                    toast(R.string.forum_is_doing_to_collect_topic);

                }

            }
        });
    }

    /**
     * Shows the topic menu for privileged users: delete the topic, collect or uncollect, and close
     * or reopen replies. The delete entry and its divider are hidden for the board creator. Labels
     * follow mIsCollect and mIsForbidReply when the menu opens.
     */
    public void showPopUp3(View v) {

        // 加载一个布局文件
        final View mMenuView = getLayoutInflater().inflate(R.layout.foruml_detail_pop, null);
        // 构造一个popupwindow对象
        final PopupWindow popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // 获取控件的在屏幕的位置（矩形）
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // 设置动画，这里不用设置背景图
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopLeftImg2 = (ImageView) mMenuView.findViewById(R.id.leftImg2);
        mPopLeftTextview2 = (TextView) mMenuView.findViewById(R.id.textView2);
        if (!mIsCollect) {
            mPopLeftImg2.setImageResource(R.drawable.forum_topic_collect);
            mPopLeftTextview2.setText(R.string.forum_collect);
        } else {
            mPopLeftImg2.setImageResource(R.drawable.forum_topic_cancel_collect);
            mPopLeftTextview2.setText(R.string.forum_collect_cancel);
        }
        popupWindow.showAsDropDown(v);

        final LinearLayout linearLayout1 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout1);

        final LinearLayout linearLayout2 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout2);
        final LinearLayout linearLayout3 = (LinearLayout) mMenuView.findViewById(R.id.linearlayout3);
        final View divider1 = mMenuView.findViewById(R.id.divider1);
        if (CurrentUser.UserID.equals(contentBean.getBoardCreatorID())) {
            hideView(divider1);
            hideView(linearLayout1);
        }

        mPopLeftImg3 = (ImageView) mMenuView.findViewById(R.id.leftImg3);
        mPopLeftTextview3 = (TextView) mMenuView.findViewById(R.id.textView3);
        if (!mIsForbidReply) {
            mPopLeftTextview3.setText(R.string.forum_closeReplyButton_close_liocd_activity);
        } else {

            mPopLeftTextview3.setText(R.string.forum_closeReplyButton_open_liocd_activity);
        }

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP)

                {

                    popupWindow.dismiss();

                }

                return true;

            }

        });

        linearLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                DeleteDialog.show(ForumCardTalkDetailActivity.this, new DeleteDialog.OnDeleteListener() {

                    @Override
                    public void confirm() {
                        // Deletion runs only after the confirm dialog; DeleteTopicAsyncTask closes
                        // the screen on success.
                        deleteTopicByNet(mTopicID);

                    }

                    @Override
                    public void cancel() {
                        DeleteDialog.dismiss();

                    }
                });

            }
        });

        linearLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!mIsCollectingTopic) {
                    mIsCollectingTopic = true;
                    collectTopicByNet();

                } else if (mIsCollect) {
                    toast(R.string.forum_is_doing_to_cancel_collect_topic);
                } else {
                    toast(R.string.forum_is_doing_to_collect_topic);

                }

            }
        });
        linearLayout3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!mIsCloseReply) {
                    mIsCloseReply = true;
                    forbidReplyByNet();
                } else if (mIsForbidReply) {
                    toast(R.string.forum_is_doing_to_open_reply);
                } else {
                    toast(R.string.forum_is_doing_to_close_reply);
                }

                // This runs right after the request starts, so the adapter still gets the old
                // state. ForbidReplyAsyncTask sets the new one when it succeeds.
                mListAdapter.setForbidReply(mIsForbidReply);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Retargets the input box to the first row's reply when the deleted comment was the current
     * target, so new text does not answer a removed comment. Any exception along the way is only
     * logged, and the target then stays as it was.
     */
    private void resetCommentPerson(String commentID) {

        try {
            if (isNotEmpty(commentID)) {
                if (commentID.equals(mCurrentItemEntity.commentEntity.commentID)) {
                    mCurrentItemEntity = mDataList.get(0);
                    mCurrentReplyID = mCurrentItemEntity.replyEntity.replyID;
                    mEmojiView.setContentHint("回复");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
