package com.zenreren.cpbase.forum.activities;

import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlefen.view.EmojiView;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumDetailAdapter;
import com.zenreren.cpbase.forum.bean.Prm_CollectTopicBean;
import com.zenreren.cpbase.forum.bean.Prm_ForbidReplyBean;
import com.zenreren.cpbase.forum.bean.Prm_PraiseReplyBean;
import com.zenreren.cpbase.forum.bean.Rtn_CollectResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_ForbidReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_PraiseReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.DateDialog;
import java.util.ArrayList;
import java.util.HashMap;

public class ForumCardDetailActivity extends BaseComActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Static, so every instance of this page shares these fields and the async tasks read them
     * without a reference to the page.
     */
    public static ArrayList<ItemDataEntity> mDataList = null;
    public static ItemDataEntity mCurrentItemEntity = null;

    public static Rtn_TopicContentBean contentBean = null;

    TextView collectTextView;

    private AlertDialog mBannedToPostDialog;

    private LinearLayoutCompat mLlDuration;

    private String mCurrName;

    private AppCompatTextView mTvBoard;
    private AppCompatTextView mTvName;
    private AppCompatTextView mTvDuration;
    private AppCompatTextView mTvCancel;
    private AppCompatTextView mTvSure;

    private RadioGroup mRgSelectDuration;


    /**
     * 用于禁言的时间标选   0永久 1固定时间
     */
    private int mBannedToPostType;

    private ImageView mPopLeftImg2;
    private TextView mPopLeftTextview2;

    //表情
    private ImageView mSmileImageView;
    private EmojiView mEmojiView = null;
    private EditText mContentText;

    private ImageView mForumCollectedImg;

    private ForumDetailAdapter mListAdapter = null;

    // 话题类型
    private int mTopicType = 1;
    // 是否禁止回复
    private boolean mIsForbidReply = false;
    // 是否收藏
    private boolean mIsCollect = false;
    // 话题ID
    private String mTopicID = null;
    // 话题标题
    private String mTopicTitle = null;
    // 是否正在赞回复
    private boolean mIsPraiseReply = false;
    //收藏
    private boolean mIsCollectingTopic = false;
    // 是否关闭回复
    private boolean mIsCloseReply = false;
    // Activity 是否已经销毁
    private boolean mIsActivityDestroy = false;


    private View.OnClickListener mDialogOnClickListener;

    String classNameString;

    String url;

    /**
     * contentBean must already be loaded, since its board name is read here.
     * mDialogOnClickListener is attached by its value at the time of this call, so it has to be
     * assigned first.
     */
    private void showStickDialog() {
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

    private void showDateSelectorDialog() {
        DateDialog.showDialog(ForumCardDetailActivity.this,
                new DateDialog.OnDateListener() {
                    @Override
                    public void confirm(int year, int month, int day) {
                        // The three numbers are joined with '-' as DateDialog returns them, with
                        // no zero padding.
                        String sDay = year + "-" + month + "-" + day;
                        mTvDuration.setText(sDay);
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Choosing "forever" clears any picked date and hides the date row, leaving type 0 with no
        // duration. "Fixed time" shows the row but keeps the old text.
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
     * Sets or clears reply blocking on the topic. params[0] is the URL, params[1] a
     * Prm_ForbidReplyBean and params[2] the HTTP method; "get" in any case sends the bean's fields
     * as a query map, any other value posts the bean as a form.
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
                    // The server marks success with result 1 or 7; any other value, or a null or
                    // empty list, counts as failure.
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
            // After destroy no view is touched, and mIsCloseReply is left set because this return
            // comes before it is cleared.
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
                // mIsForbidReply holds the state before the request, so on success it flips and
                // the hint, input box and emoji button follow the new state.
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
            // Cleared on every outcome that reaches here, including no network and failure, so a
            // new request can start.
            mIsCloseReply = false;
        }
    }

    /**
     * 功能描述：取消收藏异步任务
     */
    private class CancelCollectTopicAsyncTask extends AsyncTask<Object, Void, Integer> {
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 18;

        @Override
        protected Integer doInBackground(Object... params) {
            int result = 0;
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                // The params value is the topic ID and 21 joined by '|'; the 21 is the same value
                // sent in the fifth field of the collect request.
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
                        // Server results 1 and 2 both count as success. Any other result, or the
                        // bean's error when data is empty, is returned as is so onPostExecute can
                        // single out 3.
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
                // The count text must hold a plain integer or parseInt throws; for example "5"
                // becomes "4".
                collectTextView.setText(Integer.parseInt(collectTextView.getText().toString()) - 1 + "");
                hideViewHasSpace(mForumCollectedImg);
            } else {
                toast(R.string.forum_cancel_collect_topic_fail);
            }

            mIsCollectingTopic = false;
        }
    }

    /**
     * Posts a collect request built from the topic. params[0] and params[2] are read, but the
     * request always goes to ForumGlobal.COLLECT_URL as a form post.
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

                String url = "Community/Forum/WebPage/MyTopic/TopicDetailPage.aspx" +
                        "?TopicID=" +
                        mTopicID +
                        "&TopicType=" +
                        mTopicType;

                // Four parts joined by "%@%": package name, classNameString, an empty "subjectID="
                // and "topicID=" with the ID. It is logged before and after encoding.
                String androidID = getPackageName() + "%@%" + classNameString + "%@%" + "subjectID=" + "%@%" + "topicID=" + mTopicID;

                LogI(androidID);

                // A JSON text built by hand with an empty SubjectID. The slashes in the link are
                // written as \/, which JSON reads as '/'.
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
                // Content longer than 100 characters keeps the first 100 plus "...", so 150
                // characters become 103. Exactly 100 is kept whole.
                if (contentBean.getTopicContent().length() > 100) {
                    topicContent = contentBean.getTopicContent().substring(0, 100) + "...";
                }
                topicContent = getEncoderString(topicContent);

                // Nine fields in a fixed order separated by '|': ID, title, [null], content, 21,
                // page link, Android link, iOS link, [null]. A new field must keep the others in
                // place.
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


                // Overrides the URL passed in params[0].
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
                        // Same result rules as the cancel task: 1 or 2 is success, and other codes
                        // pass through so 3 can trigger checkToken.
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
                // When the page already shows the topic as collected, success is treated as a
                // cancel and only the popup icon and label change, not the count.
                if (mIsCollect) {
                    toast(R.string.forum_cancel_collect_topic_success);
                    mIsCollect = false;
                    mPopLeftImg2.setImageResource(R.drawable.forum_topic_collect);
                    mPopLeftTextview2.setText(R.string.forum_collect);

                } else {
                    toast(R.string.forum_collect_topic_success);
                    mIsCollect = true;
                    setLeftImg(collectTextView, R.drawable.forum_topic_cancel_collect);
                    // The count text must hold a plain integer; "5" becomes "6".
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
                    // Results 1, 2 and 3 all count as success. replyID is only recorded on
                    // success, so onPostExecute matches against the reply that was sent.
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
                // Only items with itemType 5 carry a reply, and their replyID must be non-null for
                // equals. The loop stops at the first match.
                for (ItemDataEntity item : mDataList) {
                    if (item.itemType == 5) {
                        if (item.replyEntity.replyID.equals(replyID)) {
                            // The new flag is the opposite of mCurrentItemEntity's flag, not of
                            // the matched item's own flag, and the count moves by one to follow
                            // it.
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

            // Cleared on every outcome except after destroy, so the next praise can be sent.
            mIsPraiseReply = false;
        }
    }

}
