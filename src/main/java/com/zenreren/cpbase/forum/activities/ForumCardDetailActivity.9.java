package com.zenreren.cpbase.forum.activities;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ixlefen.view.EmojiView;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumDetailAdapter;
import com.zenreren.cpbase.forum.bean.Prm_GetReplyListBean;
import com.zenreren.cpbase.forum.bean.Prm_GetTopicContentBean;
import com.zenreren.cpbase.forum.bean.Prm_ReplyBean;
import com.zenreren.cpbase.forum.bean.Rtn_BestAnswer;
import com.zenreren.cpbase.forum.bean.Rtn_ForumTopic;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyListOfHelpBean;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_TalkOfTopic;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshListView;
import java.util.ArrayList;
import java.util.HashMap;

public class ForumCardDetailActivity extends BaseComActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * These fields are static, so every instance of this activity shares them.
     */
    public static Rtn_TopicContentBean contentBean = null;
    public static ArrayList<ItemDataEntity> mDataList = null;
    public static boolean mHaveBestAnswer = false;

    /**
     * 发帖人ID
     */
    private String mTopicCreatorID = null;
    public int mReplyNum;
    private int mTopicType = 1;
    private PullToRefreshListView mPullToRefreshListView = null;
    private PullListView mPullListView = null;
    private ForumDetailAdapter mListAdapter = null;
    private ArrayList<Rtn_TalkOfTopic> speechInfoList;
    private ArrayList<ItemDataEntity> mBestAnswerList = null;
    private boolean mIsRefreshing = false;
    private EmptyLayout mEmptyLayout;
    private int mPullAction = 0;
    private int mCurrentPageIndex = 0;
    private boolean mIsAddReply = false;
    private boolean mIsActivityDestroy = false;
    private EmojiView mEmojiView = null;
    private EditText mContentText;
    private ImageView mSmileImageView;
    ImageView mBarOperateText;
    boolean isFirstGet;

    private class GetTopicContentAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * These result codes are local to the task. USER_NO_PERMISSION_CHECK matches the
         * "Result":"4" body the server sends.
         */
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
            // A network state of 0 means no connection, and no request is sent.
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
                    // Only this exact body is read as a permission refusal. Any other text,
                    // including the same JSON with spaces, goes on to parseArrayList.
                    if (json != null && json.equals("{\"Result\":\"4\"}")) {
                        result = USER_NO_PERMISSION_CHECK;
                    } else {
                        topicContentBeanList = parseArrayList(json);
                    }
                } else {
                    topicContentBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_ForumTopic.class);
                }

                if (topicContentBeanList != null && !topicContentBeanList.isEmpty() && topicContentBeanList.get(0) != null) {
                    // Stored in the shared static field from the background thread, so it is read
                    // in onPostExecute.
                    contentBean = topicContentBeanList.get(0).getTopicInfoModel();
                    result = success;
                } else {
                    // Keeps the permission result from being overwritten by fail, because no topic
                    // list is parsed on that path.
                    if (result != USER_NO_PERMISSION_CHECK)
                        result = fail;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Callbacks that arrive after the activity is destroyed leave the views untouched.
            if (!mIsActivityDestroy) {
                //获取帖子成功
                if (result == success) {
                    //如果内容为空，表示帖子不存在
                    if (contentBean != null)
                        if (isEmpty(contentBean.getTopicTitle())) {
                            // An empty title means the topic can't be shown. The cache is cleared
                            // and the list and input bar are hidden.
                            mEmptyLayout.setErrorType(6, "很抱歉，该帖子暂时无法访问");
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
                            // Action 18 reloads replies from page 1. Any other action continues
                            // paging from mCurrentPageIndex.
                            if (mPullAction == 18) {
                                getReplyListByNet(18);
                            } else {
                                // Replies come in pages of 20. If the total count says there is a
                                // page past the current one, the next page is fetched. For
                                // example, 45 replies on page 2 gives 45/20 = 2 > 1, so page 3 is
                                // fetched. With 35 replies, 1 > 1 is false, so the loaded replies
                                // are recounted below.
                                if ((mReplyNum / 20) > (mCurrentPageIndex - 1)) {
                                    getReplyListByNet(17);
                                } else {
                                    int ReplySize = 0;
                                    for (int i = 0; i < mDataList.size(); i++) {
                                        if (mDataList.get(i).itemType == 5) {
                                            ReplySize++;
                                        }
                                    }
                                    //已加载的回复少于回复总数时，去掉最后一页后重新加载
                                    if ((mReplyNum) > ReplySize && ReplySize > 0) {
                                        // Ordinal of the first reply on the last loaded page. For
                                        // example, page 3 gives (3-1)*20+1 = 41, so everything
                                        // from the 41st reply onward is dropped.
                                        int CutReplyIndex = (mCurrentPageIndex - 1) * 20 + 1;
                                        ReplySize = 0;
                                        ArrayList<ItemDataEntity> NeedCut = new ArrayList<ItemDataEntity>();
                                        for (int i = 0; i < mDataList.size(); i++) {
                                            if (mDataList.get(i).itemType == 5) {
                                                ReplySize++;
                                            }
                                            // Once the cut point is reached, every later item is
                                            // collected, non-reply items included.
                                            if (ReplySize >= CutReplyIndex) {
                                                NeedCut.add(mDataList.get(i));
                                            }
                                        }
                                        // Items are removed in a second pass so mDataList is never
                                        // changed while it is being walked.
                                        for (int i = 0; i < NeedCut.size(); i++) {
                                            mDataList.remove(NeedCut.get(i));
                                        }
                                        // Stepping back one page lets the next-page fetch reload
                                        // the page that was just trimmed.
                                        mCurrentPageIndex--;
                                        getReplyListByNet(17);
                                    } else {
                                        toast(R.string.forum_no_reply_more);
                                        //停止刷新
                                        mPullListView.onPullRefreshComplete();
                                        mIsRefreshing = false;
                                        dismissProgressDialog();
                                    }
                                }
                            }
                            // A blacklisted user loses the reply bar. The toast shows only on the
                            // first successful fetch, so later refreshes stay quiet.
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
                                    // The default hint is restored only if the "reply closed" hint
                                    // is showing, so any other hint set on the box is left alone.
                                    if (hintString.equals(mContentText.getHint().toString())) {
                                        mEmojiView.setContentHint(getString(R.string.forum_hint_comment));
                                    }

                                    mContentText.setEnabled(true);
                                    mSmileImageView.setEnabled(true);
                                }
                            }
                            // Cleared only after a successful load with a non-empty title.
                            isFirstGet = false;
                        }
                } else if (result == USER_NO_PERMISSION_CHECK) {
                    // The permission refusal ends in the exit dialog. The refresh state is not
                    // reset on this path.
                    showExitDialog();

                } else {
                    dismissProgressDialog();
                    mEmojiView.setVisibility(View.GONE);
                    if (result == no_network) {
                        // If content is already on screen, a toast is enough. With nothing loaded,
                        // the whole list gives way to the error layout.
                        if (isNotEmpty(mDataList)) {
                            toast(R.string.no_network);
                        } else {
                            mEmptyLayout.setErrorType(2);
                            hideViewHasSpace(mPullToRefreshListView);
                            hideViewHasSpace(mBarOperateText);
                        }
                    } else if (result == fail) {
                        mEmptyLayout.setErrorType(6, "获取帖子数据失败!");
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
                    // The server reports 1 for success. Any other value is passed straight to
                    // onPostExecute and compared with the codes below.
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
                    // The reply count is raised locally rather than fetched again. The reply list
                    // is then rebuilt from page 1.
                    contentBean.setReplyCount(contentBean.getReplyCount() + 1);
                    mListAdapter.setReplyNum(contentBean.getReplyCount());
                    //添加成功，重新获取回复列表
                    getReplyListByNet(18);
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

                // Cleared on every outcome, but only while the activity is alive.
                mIsAddReply = false;
            }
        }
    }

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

                    // A topic type of 1 is answered as a plain reply list. Any other type is
                    // requested in the help-topic shape.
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
                        // Written from the background thread into an activity field and read back
                        // in onPostExecute.
                        speechInfoList = replyListOfHelpBeanList.get(0).getSpeechInfoList();

                        result = success;
                        // A help topic counts as having data if it has a best answer or at least
                        // one reply.
                        if (bestAnswer == null) {
                            if (speechInfoList == null || speechInfoList.isEmpty())
                                result = success_nodata;
                        }
                    } else {
                        result = fail;
                    }

                } else {
                    // Null is a failed request, while an empty list is a valid page with no
                    // replies.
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
                // The dialog is dismissed for every result. Fail shows no toast and only stops the
                // refresh.
                dismissProgressDialog();

                if (result == success || result == success_nodata) {
                    // A reload rebuilds the list in order: topic content, then best answer, then
                    // replies.
                    if (mPullAction == 18) {
                        clearList();
                        mCurrentPageIndex = 1;
                        //将帖子数据放入数据列表
                        content2DataList();
                        //将最佳回复添加至数据列表
                        add2BestAnswerList(bestAnswer);
                        mHaveBestAnswer = contentBean.isHaveBestAnswer();
                        //最佳回复列表不为空时，多于一项才允许展开评论
                        if (!mBestAnswerList.isEmpty()) {
                            if (mBestAnswerList.size() > 1) {
                                mListAdapter.setCanExpandComment(true);
                            } else {
                                mListAdapter.setCanExpandComment(false);
                            }
                        }
                    }
                    //添加新的回复数据
                    if (result != success_nodata) {
                        if (mPullAction == 17) {
                            mCurrentPageIndex++;
                        }
                        add2DataList(speechInfoList);
                        int commentSize = (speechInfoList == null) ? 0 : speechInfoList.size();
                        if (bestAnswer != null) {
                        }
                        Intent intent = new Intent();
                        intent.putExtra("size", mReplyNum);
                        // The caller receives result code 712 with the reply total under "size".
                        // This is set only when replies were returned.
                        setResult(712, intent);
                    }
                    //刷新列表并设置刷新时间
                    notifyDataSetChanged();
                    mPullListView.setLastUpdateTime();
                } else if (result == no_network) {
                    toast(R.string.no_network);
                }

                //停止刷新
                mPullListView.onPullRefreshComplete();
                mIsRefreshing = false;
            }
        }

    }

}
