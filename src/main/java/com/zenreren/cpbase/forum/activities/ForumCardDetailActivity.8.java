package com.zenreren.cpbase.forum.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumDetailAdapter;
import com.zenreren.cpbase.forum.bean.Prm_CommentBean;
import com.zenreren.cpbase.forum.bean.Prm_DeleteReplyBean;
import com.zenreren.cpbase.forum.bean.Prm_DeleteTopicBean;
import com.zenreren.cpbase.forum.bean.Rtn_CommentOfReply;
import com.zenreren.cpbase.forum.bean.Rtn_CommentResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_DeleteReplyResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_DeleteTopicResultBean;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.CommentDataEntity;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class ForumCardDetailActivity extends BaseComActivity implements
		RadioGroup.OnCheckedChangeListener {
	public static ArrayList<ItemDataEntity> mDataList = null;
	public static ArrayList<ItemDataEntity> mDataAllList = null;
	public static boolean mHaveBestAnswer = false;
	public static Rtn_TopicContentBean contentBean = null;
	private PopupWindow mPopupWindow = null;
	private ForumDetailAdapter mListAdapter = null;
	private int mTopicType = 1;
	private String mTopicID = null;
	private String mTopicCreatorID = null;
	private boolean mIsAddComment = false;
	private boolean mIsDeleteReply = false;
	private boolean mIsActivityDestroy = false;
	public int mReplyNum;

	private class DeleteReplyAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		/**
		 * Local codes 16 to 18 lie outside the server codes that onPostExecute checks for.
		 */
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
					// The server reports success as 1 or 7. Any other server code is passed
					// through unchanged for onPostExecute to turn into a message.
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
			// After the activity is destroyed, no toast, list or result update is made.
			if(mIsActivityDestroy){
				return;
			}
			if (result == no_network) {
				toast(R.string.no_network);
			} else if (result == success) {
				int itemstartIndex = 0;
				for (ItemDataEntity itemEntity : mDataList) {
					// Find the index of the deleted reply (itemType 5); the rows from there on
					// belong to that reply.
					if(itemEntity.itemType == 5 && replyID.equals(itemEntity.replyEntity.replyID)){
						break;
					}
					itemstartIndex++;
				}
				// The count starts at 1 for the reply row, adds each following row up to the next
				// itemType 7 row, then adds 1 more so that row is removed too. Example: reply at
				// 4, comment rows at 5 and 6, type 7 at 7 gives 1 + 2 + 1 = 4 rows, indices 4 to
				// 7.
				int replyCount = 1;
				for (int i = itemstartIndex + 1; i < mDataList.size(); i++) {
					ItemDataEntity itemEntity = mDataList.get(i);
					if (itemEntity.itemType == 7) {
						break;
					}
					replyCount++;
				}
				replyCount++;
				// This must run before the removal below, which drops the reply entity being
				// checked.
				if(mDataList.get(itemstartIndex).replyEntity.isBestAnswer){
					contentBean.setHaveBestAnswer(false);
					mHaveBestAnswer = false;
					getTopicContentByNet(); //取消出现多个最佳答案情况
				}
				// Removing at the same index each time works because the list shifts left after
				// every removal.
				for (int i = 0; i < replyCount; i++) {
					mDataList.remove(itemstartIndex);
				}
				
				toast(R.string.forum_delete_reply_success);
				mPopupWindow.dismiss();
				mReplyNum--;
				mListAdapter.setReplyNum(mReplyNum);
				Intent intent2 = new Intent();  
		        intent2.putExtra("size", mReplyNum);  
		        // Result code 712 hands the new reply count back to the caller in the "size"
		        // extra.
		        setResult(712, intent2); 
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
			// Clears the busy flag on every path except the early return after the activity is
			// destroyed.
			mIsDeleteReply = false;
		}

	}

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
					// An exception here leaves list null, which is reported as fail.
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
					// The server reports success as 1 or 3.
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

				// Result code 711 tells the caller that the topic is gone. The cache is cleared
				// before the screen closes.
				setResult(711);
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
	
	private class AddCommentAsyncTask extends
	AsyncTask<Object, Void, Integer> {

	private final int no_network = 16;
	private final int success = 17;
	private final int fail = 18;
	ItemDataEntity itemEntity ;
	private String replyID = null;
	private Rtn_CommentOfReply rtnComment = null;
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
			// With no parent comment, the comment is attached to the reply itself. prmBean is
			// updated, so the same parent ID is copied into rtnComment below.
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
						rtnComment.setCreatorID(CurrentUser.UserID);
						rtnComment.setPreCommentID(prmBean.getPreCommentID());
						// params[3] and params[4] are the ID and name of the user being answered.
						// They are not sent to the server and are only set locally.
						rtnComment.setPreCommentorID((String) params [3]);
						rtnComment.setPreCommentorName( (String) params [4]);
						rtnComment.setCommentContent(prmBean.getCommentContent());
				} else {
					result = commentResultBean.getResultModel().getResult();
					// Result code 9 uses censorword, so it is kept for the message shown in
					// onPostExecute.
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
		mIsAddComment = false;
	}


	/**
	 * Inserts the new comment row after the existing comment rows (itemType 6) of the matching
	 * reply.
	 */
	private void addCommentList(ArrayList<ItemDataEntity> mList,int type) {
		if(mList!=null){
			//标记对应回复
			int rIndex = 0;
			for(ItemDataEntity itemEntity : mList){
				if(itemEntity.itemType == 5 && replyID.equals(itemEntity.replyEntity.replyID)){
					break;
				}
				rIndex++;
			}
			// The search starts at rIndex + 1, which is at least 1. A value of 0 therefore means
			// no row after the reply ends the comment run, and the comment is appended at the end.
			int cIndex = 0;
			
			for(int i=rIndex+1;i<mList.size();i++){
				ItemDataEntity itemEntity = mList.get(i);
				if(itemEntity.itemType != 6){
					cIndex = i;
					break;
				}
			}
			if(cIndex ==0){
				cIndex = mList.size();
			}
			itemEntity = new ItemDataEntity();
			itemEntity.itemType = 6;
			CommentDataEntity commentEntity = new CommentDataEntity();
			commentEntity.commentID = rtnComment.getCommentID();
			commentEntity.preCommentID = rtnComment.getPreCommentID();
			commentEntity.creatorID = rtnComment.getCreatorID();
			commentEntity.preCreatorID = rtnComment.getPreCommentorID();
			
			commentEntity.creatorName = rtnComment.getCreatorName();
			commentEntity.preCreatorName = rtnComment.getPreCommentorName();
			
			commentEntity.createTime = rtnComment.getCreateTime();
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
				commentEntity.isCanDelete = true;	
			}
			itemEntity.commentEntity = commentEntity;
			// When the visible list shows a collapsed "more" row (itemType 8) at the insert point,
			// only its count goes up, so the list stays collapsed.
			if(type==1 && cIndex< mList.size()&& mList.get(cIndex).itemType == 8){
				mList.get(cIndex).moreNumber ++;	
			}else{
				mList.add(cIndex, itemEntity);
				//数据添加同步
				delOrAddDataList(mDataList,mList,cIndex);
			}
			if(type == 1){
				// When replyID was not found, rIndex equals the list size. The lookup then throws,
				// and the exception is only printed.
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
}
