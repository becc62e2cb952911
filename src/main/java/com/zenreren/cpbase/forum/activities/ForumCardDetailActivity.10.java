package com.zenreren.cpbase.forum.activities;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlefen.view.EmojiView;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.adapter.ForumDetailAdapter;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.forum.util.HtmlEncode;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity;
import com.zenreren.cpbase.utils.EmojiUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.RoundProgressBar;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.pullrefresh.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;

/**
 * Topic detail screen: a list of the topic, its replies and their comments, plus an emoji input
 * bar that sends a reply to the topic or a comment under a reply.
 */
public class ForumCardDetailActivity extends BaseComActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * These three are static, so every instance of this activity shares the same list, selected
     * row and topic content.
     */
    public static ArrayList<ItemDataEntity> mDataList = null;
    public static ItemDataEntity mCurrentItemEntity = null;
    public static Rtn_TopicContentBean contentBean = null;
    private String mCurrId;
    private String mCurrName;
    private boolean mIsHost;
    String url;
    private EmojiView mEmojiView = null;
    private TextView mCommentImageView = null;
    private PopupWindow mPopupWindow = null;
    private ForumDetailAdapter mListAdapter = null;
    private ArrayList<ItemDataEntity> mBestAnswerList = null;
    private int mCurrentSendType = 0;
    private boolean mIsForbidReply = false;
    private boolean mIsCollect = false;
    private String mTopicID = null;
    private String mCurrentReplyID = null;
    private boolean mIsRefreshing = false;
    private boolean mIsAddReply = false;
    private boolean mIsAddComment = false;
    private boolean mIsHideReply = false;
    private boolean mIsSetBestAnswer = false;
    private boolean mIsPraiseReply = false;
    private boolean mIsCollectingTopic = false;
    private boolean mIsCloseReply = false;
    /**
     * Element 0 gates attachment downloads: while it is 1, a new click only shows a "downloading"
     * toast, so at most one download runs at a time.
     */
    volatile int[] isFinish;

    /**
     * Handles taps on list rows. The row tapped is stored in the shared fields so that later popup
     * and send actions act on it.
     */
    private class OperateViewClickListener implements ForumDetailAdapter.OnOperateViewClickListener {
        private String path;
        private RoundProgressBar progressBar;

        @Override
        public void onClick(View view, final ItemDataEntity entity) {
            switch (view.getId()) {
                case R.id.attachmentLayout:
                    url = entity.attachEntity.urlList.get(0);
                    // The file name is the text after the last slash, e.g. ".../files/a.pdf" gives
                    // "a.pdf". With no slash, lastIndexOf is -1, so the whole url is used.
                    String name = url.substring(url.lastIndexOf("/")+1,url.length());
                    LogI(url);
                    progressBar = (RoundProgressBar) view.findViewById(R.id.download);
                    // The local file is keyed only by that name, so any existing file at this path
                    // is opened instead of being downloaded again.
                    path = Constant.forumDownloadPath + name;
                    if(isFinish[0]==1){
                        toast(name+"正在下载中,请稍等");
                    }else {
                        File file = new File(path);
                        if (file.exists()) {
                            OpenFileUtil.openFile(thisActivity, path);// 如果已经下载了文件，直接打开
                        }else {
                            // When getNetworkState() returns 2, the download waits for the user to
                            // confirm in a dialog. Any other state starts it at once.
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
                    // The first best answer is already in the list. The others go right after it
                    // in order, e.g. first at index 4 with three answers puts the rest at 5 and 6.
                    ItemDataEntity itemEntity = mBestAnswerList.get(0);
                    int index = mDataList.indexOf(itemEntity);
                    for (int i = 1; i < mBestAnswerList.size(); i++) {
                        itemEntity = mBestAnswerList.get(i);
                        mDataList.add(index + i, itemEntity);
                    }
                    // The expand control is turned off once the extra rows are in.
                    mListAdapter.setCanExpandComment(false);
                    notifyDataSetChanged();
                    break;

                case R.id.operateImageView:
                    // The popup actions read these fields, so they must be set before
                    // showPopupWindow. mIsHost false marks the reply's author rather than the
                    // topic creator.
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
                    // 0 makes the send button call addReplyByNet. Any other value sends a comment.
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
                    mCurrentSendType = 1;
                    // 向上查找该评论所属的回复
                    int indexOfComment = mDataList.indexOf(entity);
                    for (int i = indexOfComment - 1; i >= 0; i--) {
                        ItemDataEntity itemDataEntity = mDataList.get(i);
                        if (itemDataEntity.itemType == 5) {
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
                    // Only one collect request is sent at a time. While one is pending, the toast
                    // wording follows mIsCollect.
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
                    // Only one open/close-reply request is sent at a time. The toast wording
                    // follows mIsForbidReply.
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

            // The ids in this second switch do not appear in the first, so a click matches at most
            // one case across both.
            switch (view.getId()) {
                case R.id.goodCountText1:
                    mCurrentItemEntity = entity;
                    if (!entity.replyEntity.isPraised) {
                        Animation animation = AnimationUtils.loadAnimation(ForumCardDetailActivity.this,
                                R.anim.ani_big);
                        view.startAnimation(animation);
                    }
                    // 1 is sent when the reply is not yet praised, 0 when it already is. Only the
                    // 1 path is held back while an earlier praise is pending.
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
                        mCurrentSendType = 1;
                        mCurrentItemEntity = entity;
                        mEmojiView.setVisibility(View.VISIBLE);
                        // itemType 5 marks a reply row, so the comment goes on that reply. For a
                        // comment row, mCurrentReplyID is left as already set.
                        if (mCurrentItemEntity.itemType == 5) {
                            mCurrentReplyID = mCurrentItemEntity.replyEntity.replyID;
                            mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.replyEntity.creatorName);
                        } else {
                            mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.commentEntity.creatorName);
                        }
                        mEmojiView.showKeyboard();
                    }
                    break;
                case R.id.setAnswerText:
                    if (!mIsSetBestAnswer) {
                        mIsSetBestAnswer = true;
                        // 0 is sent when best answers already exist, 1 when there are none.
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
            // Type codes: 1 report, 2 hide, 3 delete, 4 set as answer. Other values do nothing
            // beyond updating the selection.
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

    private class PullListRefreshListener implements OnPullRefreshListener<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // mIsRefreshing stops a pull-down and a pull-up load from running at once.
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                getTopicContentByNet();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                getTopicContentByNet(17);
            }
        }
    }

    private class SendBtnClickListener implements EmojiView.OnClickSendBtnListener {
        @Override
        public void send(Editable editable) {
            // Trimmed first, so blank or whitespace-only input sends nothing.
            String content = editable.toString().trim();
            if (!content.equals("")) {
                // HTML-encoded before the emoji text is rebuilt.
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
                        // A reply row gets a comment with no target comment. A comment row passes
                        // that comment's id, creator id and name as the one answered.
                        if (mCurrentItemEntity.itemType == 5) {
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
                    mEmojiView.requestFocus();
                    showKeyboard(v);
                    //判断当前用户是否是黑名单用户或帖子是否是关闭状态
                    if ( contentBean.isIsUserBlackList() == 1 || mIsHideReply || contentBean.isIsForbidReply() == 1) {
                        return;
                    }
                    mCurrentSendType = 1; //回复某条评论
                    mEmojiView.setVisibility(View.VISIBLE);
                    if (mCurrentItemEntity.itemType == 5) {
                        mCurrentReplyID = mCurrentItemEntity.replyEntity.replyID;
                        mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.replyEntity.creatorName);
                    } else {
                        mEmojiView.setContentHint(getString(R.string.forum_hint_comment) + mCurrentItemEntity.commentEntity.creatorName);
                    }
                    mPopupWindow.dismiss();
                    // Posted so the keyboard opens after this handler and the popup dismiss have
                    // returned.
                    mCommentImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            mEmojiView.showKeyboard();
                        }
                    });

                    break;

                case R.id.tv_banned_to_post: { // 禁止发帖
                    // A user not yet forbidden gets the dialog. An already forbidden one goes
                    // straight to bannedToPost with false and an empty string.
                    if (mCurrentItemEntity.replyEntity.IsUserForbid == 0) {
                        showStickDialog();
                    } else {
                        bannedToPost(false, mCurrId, "", mIsHost);
                    }

                    mPopupWindow.dismiss();
                }
                break;
                case R.id.tv_banned_to_post_host: { // 禁止发帖(楼主)
                    // Retargets the ban at the topic creator, with mIsHost true, replacing the
                    // reply author chosen when the popup opened.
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
