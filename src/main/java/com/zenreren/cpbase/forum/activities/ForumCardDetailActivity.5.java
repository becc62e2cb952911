package com.zenreren.cpbase.forum.activities;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.view.EmojiView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.email.bean.Rtn_BaseResult;
import com.zenreren.cpbase.forum.adapter.ForumDetailAdapter;
import com.zenreren.cpbase.forum.api.ForumService;
import com.zenreren.cpbase.forum.bean.Rtn_Result;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.bean.Rtn_TopicStickEvent;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.questionnaire.create.util.net.ApiUtils;
import com.zenreren.cpbase.questionnaire.create.util.net.BaseSubscriber;
import com.zenreren.cpbase.questionnaire.create.util.net.RxSchedulers;
import com.zenreren.cpbase.utils.ImageLoaderUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.CircularImageView;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.pullrefresh.PullToRefreshListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class ForumCardDetailActivity extends BaseComActivity implements RadioGroup.OnCheckedChangeListener {

    private EmojiView mEmojiView = null;
    private PullToRefreshListView mPullToRefreshListView = null;
    private CircularImageView mPhotoImageView = null;
    private TextView mNameText = null;
    private TextView mTimeText = null;
    private TextView mTitleText = null;
    private PopupWindow mPopupWindow = null;
    private ForumDetailAdapter mListAdapter = null;
    private GifTextViewHelper mGifTextViewHelper = null;



    private int mTopicType = 1;
    private int mCurrentSendType = 0;        // 默认为回复话题，否则为回复评论

    private boolean mIsStick = false;
    private boolean mIsForbidReply = false;
    private boolean mIsCollect = false;

    private String mTopicID = null;
    private String mTopicTitle = null;
    private String mTopicCreatorID = null;

    private boolean mIsRefreshing = false;

    private boolean mIsDeleteComment = false;
    private RelativeLayout topFlagRelativeLayout2;
    private ImageView mForumSalvedImg;
    private AppCompatTextView mTvIsStick;
    private TextView mCreatorLevelText;
    private TextView mPopLeftTextview2;
    private AppCompatTextView mTvBannedToPostHost;
    /**
     * This is the number of comments shown under each reply before a "more" row is added.
     */
    private int INIT_SHOW_REPLY_NUMBER;

    public static ArrayList<ItemDataEntity> mDataList = null;
    public static ArrayList<ItemDataEntity> mDataAllList = null;
    public static ItemDataEntity mCurrentItemEntity = null;
    public static boolean mCanHide = false;
    TextView collectTextView;
    public static Rtn_TopicContentBean contentBean = null;
    ItemDataEntity currentReplyEntity;
    private EmptyLayout mEmptyLayout;
    /**
     * 发评论或者回复界面
     */
    ImageView mBarOperateText;

    /**
     * Element 0 of comList is the reply and the rest are its comments. The reply is found in
     * dataList by replyID and replaced, except for type 3. Its old comment rows are cleared, then
     * up to INIT_SHOW_REPLY_NUMBER comments are reinserted, or all of them for type 1. Example
     * with INIT_SHOW_REPLY_NUMBER = 3 and six entries in comList: type 0 sets commentCount to 5
     * and inserts comments 1 to 3 after the reply. It then adds a type-8 row with moreNumber 6 - 3
     * - 1 = 2.
     */
    public void updateDataList(ArrayList<ItemDataEntity> dataList, ArrayList<ItemDataEntity> comList, int type) {
        if (comList == null || dataList == null) {
            return;
        }
        ItemDataEntity entity = comList.get(0);
        if (type == 0 && comList.size() > 0) {
            // Only type 0 rewrites the count, taking the list size minus the reply itself.
            entity.replyEntity.commentCount = comList.size() - 1;
        }
        Log.i("aaa", comList.size() - 1 + " com " + type);
        String replyID = "";
        if (entity.replyEntity != null) {
            replyID = entity.replyEntity.replyID;
        }
        int start = -1;
        // The loop does not break, so if several type-5 rows share the replyID the last one wins.
        // With no match, dataList is left untouched and no refresh happens.
        for (int i = 0; i < dataList.size(); i++) {
            ItemDataEntity entity1 = dataList.get(i);
            if (entity1.itemType == 5) {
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
                // This always reads index start + 1, because each remove shifts the next row into
                // that slot. i1 stays at start + 1, so the loop ends when a type-7 row is reached
                // or the list shrinks to that index. If no type-7 row follows, every row after the
                // reply is removed.
                ItemDataEntity entity1 = dataList.get(start + 1);
                if (entity1.itemType == 7) {
                    LogE(i1 - start + " ~ " + type + " " + dataList.size());
                    break;
                }
                LogE("type:" + entity1.itemType + " " + dataList.size());
                dataList.remove(start + 1);
            }

            // The +1 accounts for the reply at index 0 of comList.
            int size = Math.min(comList.size(), INIT_SHOW_REPLY_NUMBER + 1);
            if (type == 1) {
                size = comList.size();
            }
            for (i1 = 1; i1 < size; i1++) {
                ItemDataEntity entity1 = comList.get(i1);
                dataList.add(i1 + start, entity1);
            }
            // Type 1 already shows every comment, so it never gets a "more" row.
            if (type != 1 && comList.size() > INIT_SHOW_REPLY_NUMBER + 1) {
                ItemDataEntity itemEntity = new ItemDataEntity();
                itemEntity.itemType = 8;
                itemEntity.moreNumber = comList.size() - INIT_SHOW_REPLY_NUMBER - 1;
                // After the loop i1 equals size, so the "more" row lands right after the last
                // inserted comment.
                dataList.add(i1 + start, itemEntity);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Resolves the clicked row to the reply that owns it, then opens the talk detail screen with
     * that reply and its comments. A type-8 row steps back to the previous row in mDataList. A
     * type-6 row walks back in mDataAllList to the nearest type-5 row. The clicked row itself is
     * still sent as currentEntity.
     */
    private void startTalkDetailActivity(ItemDataEntity entity) {
        ItemDataEntity currentEntity = entity;
        LogI(entity.itemType + " type " + mDataAllList.size());
        if (entity.itemType == 8) {
            int num = mDataList.indexOf(entity);
            // The pre-decrement means the step back only happens when the marker sits at index 2
            // or higher.
            if (--num > 0) {
                entity = mDataList.get(num);
            }
        }
        LogI(entity.itemType + " type1");
        // This also handles a type-8 row that stepped back onto a comment row, since the check
        // runs on the updated entity.
        if (entity.itemType == 6) {
            int num = mDataAllList.indexOf(entity);
            LogI("index" + num);
            for (int i = num - 1; i >= 0; i--) {
                ItemDataEntity ie = mDataAllList.get(i);
                if (ie.itemType == 5) {
                    entity = ie;
                    break;
                }
            }
        }
        currentReplyEntity = entity;
        LogI(entity.itemType + " type2");
        ArrayList<ItemDataEntity> dataList = new ArrayList<>();
        dataList.add(entity);
        int start = mDataAllList.indexOf(entity) + 1;
        // Only the run of type-6 rows directly after the reply is collected, stopping at the first
        // other type.
        for (int i = start; i < mDataAllList.size(); i++) {
            ItemDataEntity ie = mDataAllList.get(i);
            if (ie.itemType == 6) {
                dataList.add(ie);
            } else {
                break;
            }
        }
        // The text is turned into its plain String form before the items are put into the Intent
        // extras. Failures while refreshing the GIF helper are only logged.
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
        intent.putExtra("dataList", dataList);
        intent.putExtra("contentBean", contentBean);
        intent.putExtra("topicId", mTopicID);

        // mCanHide is true only when the user is type 6, type 0 in the board's school, or the
        // board creator, and did not write the resolved reply. If an exception is thrown, mCanHide
        // keeps its previous value.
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
        // The result comes back with request code 114.
        startActivityForResult(intent, 114);
    }

    private void SpanStrBuilderToStr(ArrayList<ItemDataEntity> list) {
        if (list == null || list.isEmpty()) return;
        for (ItemDataEntity entity : list) {
            SpanStrBuilderToStr(entity);
        }
    }

    /**
     * The comment entity takes precedence over the reply entity. Null or empty text is left as it
     * is.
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
     * set before this is called. Setting mIsRefreshing at the end marks the load as finished.
     */
    private void updateView(int type) {
        showView(findViewById(R.id.layout));
        showView(findViewById(R.id.headView));
        showView(mBarOperateText);
        showView(mPullToRefreshListView);
        showView(mBarOperateText);

        ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil(this);
        imageLoaderUtil.display(mPhotoImageView, contentBean.getCreatorPhotoPath());
        mNameText.setText(contentBean.getCreatorName());
        mTopicType = contentBean.getTopicType();
        mTopicTitle = contentBean.getTopicTitle();
        mTopicCreatorID = contentBean.getCreatorID();
        mIsStick = contentBean.isIsStick();
        // The server sends this flag as an int, and 1 means replies are forbidden.
        mIsForbidReply = (contentBean.isIsForbidReply() == 1);
        mListAdapter.setmTopicBean(contentBean);
        mCreatorLevelText.setText(contentBean.getLiveness());
        collectTextView.setText("" + contentBean.getCollectCount());
        hideView(mEmptyLayout);
        mEmojiView.setVisibility(View.VISIBLE);

        // The solved marks only appear on type 2 topics that have a best answer.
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
        // mReplyNum and the adapter's reply count are set from the same value so they stay in
        // step.
        mReplyNum = contentBean.getReplyCount();
        mListAdapter.setReplyNum(contentBean.getReplyCount());
        LogI(contentBean.getReplyCount() + " **");
        notifyDataSetChanged();

        mIsRefreshing = true;   // 数据刷新完毕

    }

    public int mReplyNum;


    /**
     * mIsDeleteComment blocks a second delete request while one is marked as running. In that case
     * only a toast is shown. The popup is dismissed on both confirm and cancel.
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
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }


    /**
     * If the given comment is the one currently being answered, sending switches back to replying
     * to the topic (type 0) and the hint is reset. Exceptions, for example when there is no
     * current comment, are only logged.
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
     * Same as resetCommentPerson, but matched against the current reply.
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
        // Local state, the menu label and the stick badge change only when the result is 1.
        // Rtn_TopicStickEvent is posted so EventBus subscribers can refresh. expireTime is sent as
        // StickExpireDate.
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
        // This mirrors setTopicStick: state changes and the event is posted only when the result
        // is 1.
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
        // UserID is the invited person and CreatorID is the current user. On success the topic is
        // reloaded from the server.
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
        // When isForumHost is true, the target is the topic author. Only contentBean and the
        // header button change. Otherwise every type-5 row whose creator matches the current
        // reply's creator gets its IsUserForbid flag updated. When unbanning, result 3 means the
        // user was not banned in this board.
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
                                            if (entity.itemType == 5) {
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
                                            if (entity.itemType == 5) {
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

}
