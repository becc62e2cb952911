package com.zenreren.cpbase.forum.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.bean.Prm_DeleteCommentBean;
import com.zenreren.cpbase.forum.bean.Prm_HideReplyBean;
import com.zenreren.cpbase.forum.bean.Prm_SetBestAnswer;
import com.zenreren.cpbase.forum.bean.Rtn_DeleteCommentResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_HideResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_SetBestAnswerResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Topic detail screen. The static lists, best-answer flag and topic bean are shared static state,
 * so they stay set after this activity finishes until something overwrites them.
 */
public class ForumCardDetailActivity extends BaseComActivity implements RadioGroup.OnCheckedChangeListener {

    public static ArrayList<ItemDataEntity> mDataList = null;
    public static ArrayList<ItemDataEntity> mDataAllList = null;
    public static boolean mHaveBestAnswer = false;//是否设置了最佳回答：讨论帖该值为false；提问帖该值才有意义
    public static Rtn_TopicContentBean contentBean = null;

    private RelativeLayout topFlagRelativeLayout2;
    private ImageView mForumSalvedImg;

    private TextView mTitleText = null;
    private TextView mHideText = null;

    private int mTopicType = 1;
    private String mTopicID = null;
    private String mCurrentReplyID = null;
    private boolean mIsDeleteComment = false;
    private boolean mIsHideReply = false;
    private boolean mIsSetBestAnswer = false;

    private boolean mIsActivityDestroy = false;

    /**
     * Sets or clears the best answer on a reply. Execute with (url, Prm_SetBestAnswer, method),
     * where a method of "get" sends query parameters and anything else posts the bean as a form.
     */
    private class SetBestAnswerAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Local result codes. Server codes other than 1 are returned unchanged and matched in
         * onPostExecute, so these values must stay outside the server's range.
         */
        private final int no_network = 16;
        private final int success = 17, fail = 18;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible on the UI thread.
         */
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

                // A null or empty response counts as fail. Only the first element is read.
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
            // After destroy no UI is touched, and the busy flag is also left set.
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
                    // The solved badge is shown only for topic type 2 with a best answer. Every
                    // other case resets to the help icon and hides the badge.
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
                    // Reload replies so their best-answer marks match the server.
                    getReplyListByNet(18);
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
                // Cleared for every outcome so the user can retry.
                mIsSetBestAnswer = false;
            }
        }
    }

    /**
     * 屏蔽回帖
     */
    private class HideReplyAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Taken from SetFlag. Non-zero means hide and 0 means unhide. Read again in onPostExecute.
         */
        int type;
        private final int no_network = 16;
        private final int success = 17, fail = 18;
        /**
         * Set only on success, so the success branch can dereference it.
         */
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
                    // TopicID comes from the activity, not from the parameter bean.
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
                    // Updates only the first reply item (itemType 5) with this ID, then stops.
                    for (ItemDataEntity itemEntity : mDataList) {
                        if (itemEntity.itemType == 5 && replyID.equals(itemEntity.replyEntity.replyID)) {
                            if (type != 0) {
                                itemEntity.replyEntity.isShield = true;
                            } else {
                                itemEntity.replyEntity.isShield = false;
                            }
                            break;
                        }
                        i++;
                    }

                    // The label flips to the opposite action of the one just done.
                    if (type != 0) {
                        mHideText.setText(R.string.forum_cancel_hide);
                        toast(R.string.forum_hide_reply_success);
                    } else {
                        mHideText.setText(R.string.forum_hideText_pcd_activity);
                        toast(R.string.forum_cancel_hide_reply_success);
                    }

                    getReplyListByNet(18);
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
        private final int no_network = 16;
        private final int success = 17, fail = 18;
        /**
         * Filled only on success, and the list pruning in onPostExecute depends on it.
         */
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
                    // ReplyID is read from mCurrentReplyID, so that field must point at the
                    // comment's reply before execute().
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
                    // Codes 1 and 7 are both treated as a successful delete.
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
                    // Order matters. The visible list is pruned first and its reply count
                    // adjusted. Then the full list is pruned and copied back into mDataList from
                    // the lowest removed index. Only then are the comment relations rebuilt.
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
         * Removes the comment and any comment whose preCommentID is this comment. type 1 marks the
         * visible list: it adjusts the reply count and refreshes the adapter. type 0 marks the
         * full list, which is then synced into mDataList.
         */
        private void deleteComment(ArrayList<ItemDataEntity> mList, int type) {
            int cIndex = 0, removeNum = 0, i;
            try {
                ItemDataEntity itemEntity;
                // Walks backwards so that removing by index never shifts items not yet visited.
                // Index 0 is never examined.
                for (i = mList.size() - 1; i > 0; i--) {
                    itemEntity = mList.get(i);
                    if (itemEntity.itemType == 6) {
                        if (commentID.equals(itemEntity.commentEntity.commentID)
                                || commentID.equals(itemEntity.commentEntity.preCommentID)) {
                            LogE(itemEntity.commentEntity.preCommentID + " ! " + commentID);
                            mList.remove(i);
                            // Because the walk is descending, this ends as the lowest removed
                            // index. Example: removals at 9 and 7 leave cIndex 7 and removeNum 2.
                            cIndex = i;
                            removeNum++;
                        }
                    }
                }
                //重新计算回复总数
                if (type == 1) {
                    // The nearest reply item above the first removed comment owns those comments.
                    // Its count drops by removeNum, e.g. 5 becomes 3. If nothing was removed,
                    // cIndex is 0 and this loop does not run.
                    for (i = cIndex - 1; i >= 0; i--) {
                        itemEntity = mList.get(i);
                        if (itemEntity.itemType == 5) {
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
                    delOrAddDataList(mDataList, mList, cIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
