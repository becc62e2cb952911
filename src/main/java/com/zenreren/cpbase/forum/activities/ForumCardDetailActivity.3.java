package com.zenreren.cpbase.forum.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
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
import com.zenreren.cpbase.forum.bean.Rtn_CommentOfReply;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyOfTopic;
import com.zenreren.cpbase.forum.bean.Rtn_TalkOfTopic;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.CommentDataEntity;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.forum.entity.ReplyDataEntity;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.DeleteDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import java.util.ArrayList;

public class ForumCardDetailActivity extends BaseComActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * mDataList holds the rows currently shown; mDataAllList also holds comments beyond the
	 * initial cap. Both are static, so they are shared by every instance of this screen.
	 */
	public static ArrayList<ItemDataEntity> mDataList = null;
	public static ArrayList<ItemDataEntity> mDataAllList = null;
	public static ItemDataEntity mCurrentItemEntity = null;
	public static Rtn_TopicContentBean contentBean = null;// 帖子内容
	private PopupWindow mPopupWindow = null;
	private ArrayList<ItemDataEntity> mBestAnswerList = null;// 仅仅显示最佳答案的数组
	/**
	 * Set before each fetch. Value 17 asks for the page after mCurrentPageIndex; any other value
	 * asks for page 1.
	 */
	private int mPullAction = 0;
	private int mCurrentPageIndex = 0;
	private int mTopicType = 1;
	private boolean mIsForbidReply = false;
	private boolean mIsCollect = false;
	private String mTopicID = null;
	private String mTopicCreatorID = null;

	// 回帖的状态
	private String mCurrentReplyID = null;// 当前回复帖子ID
	/**
	 * While a busy flag is true, a second request of the same kind is refused with a toast.
	 */
	private boolean mIsDeleteReply = false;// 是否正在删除回复
	private boolean mIsHideReply = false;// 是否正在隐藏回复
	private boolean mIsSetBestAnswer = false;
	/**
	 * The number of comments shown per reply before the rest are folded into a "more" row.
	 */
	private int INIT_SHOW_REPLY_NUMBER;
	int showReplyCount;
	private LoadProgressDialog dialog;
	private ArrayList<Rtn_TalkOfTopic> speechInfoList;

	String classNameString;


	/**
	 * 将访问接口得到的信息集合解析成item，并填入数据集中
	 * 
	 * @param speechInfoList
	 */
	private void add2DataList(ArrayList<Rtn_TalkOfTopic> speechInfoList) {
		for (int i = 0; speechInfoList != null && i < speechInfoList.size(); i++) {
			Rtn_TalkOfTopic rtnTalk = speechInfoList.get(i);
			Rtn_ReplyOfTopic rtnReply = rtnTalk.getReplyModel();

			if (rtnReply != null && rtnReply.getReplyID() != null && !rtnReply.getReplyID().equals("")) {
				ItemDataEntity itemEntity = new ItemDataEntity();
				itemEntity.itemType = 5;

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

				if (rtnReply.isIsBlock()) {
					content = getString(R.string.forum_hide_content);
					// isShield is what later makes hideReplyByNet send setFlag 0.
					itemEntity.replyEntity.isShield = true;
					// 版主或本校管理员可看到被屏蔽的原内容，其他人只看到屏蔽提示
					if (CurrentUser.UserID != null && contentBean.getBoardCreatorID() != null
							&& (CurrentUser.UserID.equals(contentBean.getBoardCreatorID()) || ((CurrentUser.UserType == 0 || CurrentUser.UserType == 6) && CurrentUser.SchoolID != null
							&& contentBean.getBoardSchoolID() != null && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID())))) {
						// Permitted viewers get the hint followed by the original text. They then
						// fall through to normal parsing, so comments are included.
						content = getString(R.string.forum_hide_content) + " \n " + rtnReply.getReplyContent().replace("&nbsp;","");
					} else {
						// Viewers who fail the check above see only the hide hint. The reply's
						// comments are never added, and the loop moves on after the closing row.
						itemEntity.replyEntity.entity = ParseUtil.parsing(content).get(0);
						if (CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
							itemEntity.replyEntity.isCanDelete = true;
						}
						addData(itemEntity);

						ItemDataEntity itemEntity1 = new ItemDataEntity();
						itemEntity1.itemType = 7;
						addData(itemEntity1);
						continue;
					}
				} else {
					// 去掉“&nbsp”特殊字符
					content = rtnReply.getReplyContent().replace("&nbsp;","");
				}
				LogE(content);

				ArrayList<ParseUtil.ViewDataEntity> replyViewEntityList = ParseUtil.parsing(content);
				// When parsing yields nothing, the whole talk is dropped: no reply row, no
				// comments and no closing row.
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
					// This counts every returned comment, including those skipped later.
					itemEntity.replyEntity.commentCount = commentList.size();
					// Reset for each reply so the display cap applies per reply, not across the
					// whole page.
					showReplyCount = 0;
					for (Rtn_CommentOfReply comment : commentList) {
						itemEntity = new ItemDataEntity();
						itemEntity.itemType = 6;

						CommentDataEntity commentEntity = new CommentDataEntity();
						commentEntity.commentID = comment.getCommentID();
						commentEntity.creatorID = comment.getCreatorID();
						// A comment takes its block state from its parent reply, not from itself.
						commentEntity.IsBlock = rtnReply.isIsBlock();
						commentEntity.creatorName = comment.getCreatorName();
						commentEntity.preCommentID = comment.getPreCommentID();
						commentEntity.preCreatorID = comment.getPreCommentorID();
						commentEntity.preCreatorName = comment.getPreCommentorName();
						commentEntity.createTime = comment.getCreateTime();

						content = comment.getCommentContent();
						// Empty comments are left out of both lists and do not advance
						// showReplyCount, yet moreNumber is taken from commentList.size(). With 5
						// returned, 1 empty and a cap of 3, the result is 3 shown and moreNumber
						// 2.
						if (content == null || "".equals(content)) {
							continue;
						}
						ArrayList<ParseUtil.ViewDataEntity> commentViewEntityList = ParseUtil.parsing(content);
						if (commentViewEntityList.isEmpty()) {
							continue;
						}
						commentEntity.entity = commentViewEntityList.get(0);
						// A comment can be deleted by user type 6, by user type 0 in the board's
						// school, by the board creator, or by its author.
						if (CurrentUser.UserType == 6
								|| ((CurrentUser.UserType == 0) && (CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID())))
								|| CurrentUser.UserID.equals(contentBean.getBoardCreatorID())
								|| CurrentUser.UserID.equals(commentEntity.creatorID)) {
							commentEntity.isCanDelete = true;
						}
						itemEntity.commentEntity = commentEntity;
						mDataAllList.add(itemEntity);

						if (showReplyCount < INIT_SHOW_REPLY_NUMBER) {
							mDataList.add(itemEntity);
							showReplyCount++;
						}

					}
					// Worked example: 7 comments with a cap of 3 gives a type 8 row with
					// moreNumber 4. No type 8 row is added when every comment fits.
					int moreNumber = commentList.size() - showReplyCount;
					if (moreNumber > 0) {
						ItemDataEntity itemEntity1 = new ItemDataEntity();
						itemEntity1.itemType = 8;
						itemEntity1.moreNumber = moreNumber;
						mDataList.add(itemEntity1);
					}

				}

				// This closing row follows the comments, so each reply block ends with type 7.
				ItemDataEntity itemEntity2 = new ItemDataEntity();
				itemEntity2.itemType = 7;
				addData(itemEntity2);

			}
		}
	}

	/**
	 * Lists are emptied, not replaced, so references held elsewhere see the change.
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
		Prm_GetTopicContentBean prmGetTopicContentBean = new Prm_GetTopicContentBean("getforumtopicinfo"
				, mTopicID, CurrentUser.UserID);

		String url = ForumGlobal.BASE_URL + "API_Forum_GetTopicInfoForMobile.ashx";
		String method = "get";
		// This overload passes no page index to the task.
		mPullAction = 18;
		GetTopicContentAsyncTask task = new GetTopicContentAsyncTask();
		task.execute(url, prmGetTopicContentBean, method);
	}

	/**
	 * <h1>获取帖子内容Http</h1>
	 * <h2>输入：userID，topicID</h2>
	 * <h2>输出：见Rtn_topicContentBean</h2>
	 */
	private void getTopicContentByNet(int action) {
		mPullAction = action;
		int pageIndex = 1;
		// Only action 17 advances the page; every other action reloads from page 1.
		if (mPullAction == 17) {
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
		mPullAction = action;
		int pageIndex = 1;
		if (mPullAction == 17) {
			pageIndex = mCurrentPageIndex + 1;
		}

		Prm_GetReplyListBean prm_get = new Prm_GetReplyListBean("getforumtopicspeech"
				, CurrentUser.UserID, mTopicID, mTopicType, pageIndex, 20);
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
		// Each write request derives its nounce from its own target ID: the topic here, the reply
		// or comment in the methods below.
		String nounce = EncryptUtil.reverseMD5(mTopicID);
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
		String nounce = EncryptUtil.reverseMD5(replyID);
		Prm_CommentBean prm_add = new Prm_CommentBean("addforumtopiccomment"
				, nounce, CurrentUser.UserID, replyID, preCommentID, getEncoderString(content)
				, "" + CurrentUser.UserType, mTopicCreatorID, mTopicID, "" + mTopicType, "CONTEXT03");
		String url = ForumGlobal.BASE_URL + "API_Forum_AddCommentForMobile.ashx";
		String method = "post";
		AddCommentAsyncTask task = new AddCommentAsyncTask();
		// The previous commenter's ID and name travel as extra task arguments, not inside the
		// bean.
		task.execute(url, prm_add, method, preCommentorID, preCommentorName);
	}

	/**
	 * <h1>删除帖子Http</h1>
	 * <h2>输入：topicID，userID
	 */
	private void deleteTopicByNet(String topicID) {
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
		// 0 clears an existing shield, 2 is sent for user type 0 or 6 in the board's school, and 1
		// is sent otherwise.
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
		// Unlike the other write requests, this one carries no nounce.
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
		String url = ForumGlobal.BASE_URL;
		String method = "get";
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
		// The flag mirrors mIsForbidReply as it stands when the request is built.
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
		// The flag is raised before the request so a repeated tap is refused until it is cleared.
		if (!mIsSetBestAnswer) {
			mIsSetBestAnswer = true;
		} else {
			toast(R.string.forum_is_doing_to_set_best_answer);
			return;
		}

		// When the topic already has a best answer, 0 is sent for the current reply; otherwise 1
		// is sent.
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
		DeleteDialog.show(ForumCardDetailActivity.this, R.string.forum_confirm_delete_reply
				, new DeleteDialog.OnDeleteListener() {

			@Override
			public void confirm() {
				// The popup is dismissed whether or not a new delete was started.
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
		if (!mIsHideReply) {
			mIsHideReply = true;
		} else {
			toast(R.string.forum_is_doing_to_hide);
			return;
		}
		// The shield state is read from mCurrentItemEntity, but the ID comes from mCurrentReplyID,
		// so both must point at the same reply.
		hideReplyByNet(mCurrentReplyID);
	}

	/**
	 * 帖子举报
	 */
	private void report() {
		Intent intent = new Intent(this, ForumReportActivity.class);
		intent.putExtra("topicID", mTopicID);
		intent.putExtra("replyID", mCurrentReplyID);
		intent.putExtra("topicType", mTopicType);
		intent.putExtra("targetUserID", mTopicID);
		intent.putExtra("className", classNameString);
		// Request code 274 identifies this launch when the result comes back.
		startActivityForResult(intent, 274);
	}

	/**
	 * 读取缓存的帖子内容
	 */
	private void readCache() {
		// The database read runs on the executor, and the view is updated on the UI thread.
		// Nothing happens for an empty topic ID or when no cached row has content.
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					if (isEmpty(mTopicID)) {
						return;
					}

					contentBean = dbUtils.findFirst(Selector.from(Rtn_TopicContentBean.class)
							.where(WhereBuilder.b("TopicID", "=", mTopicID)));

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (contentBean != null && contentBean.getTopicContent() != null) {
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
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// The bean is keyed to the current topic, and the old row is deleted first, so
					// each topic keeps at most one cached copy.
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
		// Confirming the dialog closes this screen.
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

}
