package com.zenreren.cpbase.forum.activities;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.adapter.ForumDetailAdapter;
import com.zenreren.cpbase.forum.bean.Rtn_BestAnswer;
import com.zenreren.cpbase.forum.bean.Rtn_CommentOfReply;
import com.zenreren.cpbase.forum.bean.Rtn_ReplyOfTopic;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.AttachDataEntity;
import com.zenreren.cpbase.forum.entity.CommentDataEntity;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.forum.entity.ReplyDataEntity;
import com.zenreren.cpbase.forum.entity.TopicDataEntity;
import com.zenreren.cpbase.utils.ParseUtil;
import com.zenreren.cpbase.view.ActionBarView;
import java.util.ArrayList;

public class ForumCardDetailActivity extends BaseComActivity implements RadioGroup.OnCheckedChangeListener
{
	private ImageView mBackImageView = null;
	ImageView mBarOperateText;
	private TextView mCommentImageView = null;
	private TextView mTvBannedToPost = null;
	private TextView mReportText = null;
	private TextView mHideText = null;
	private TextView mDeleteText = null;
	private PopupWindow mPopupWindow = null;
	private TextView mSentAnswerText;
	private ForumDetailAdapter mListAdapter = null;
	private ArrayList<ItemDataEntity> mContentList = null;
	/**
	 * mDataList holds the rows currently shown, and mDataAllList holds every row including hidden
	 * comments. Both are static, so they are shared by all instances of this screen.
	 */
	public static ArrayList<ItemDataEntity> mDataList = null;
	public static ArrayList<ItemDataEntity> mDataAllList = null;
	public static ItemDataEntity mCurrentItemEntity = null;
	public static boolean mHaveBestAnswer = false;
	public static boolean mCanHide = false;
	public static boolean mCanSetAnswer = false;
	public static Rtn_TopicContentBean contentBean = null;
	private ArrayList<ItemDataEntity> mBestAnswerList = null;
	private GifTextViewHelper mGifTextViewHelper = null;
	private View line0;
	private View line1;
	private View line2;
	private View line3;
	
	private int mTopicType = 1;
	private String mTopicID = null;
	private String mTopicCreatorID = null;
	private int mPopupYOff = 0;
	private int mBitmapMaxWidth = 0;
	
	private int INIT_SHOW_REPLY_NUMBER;
	int showReplyCount;
	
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
				try
				{
					// Board managers get menu mode 0, the topic creator gets mode 1, and everyone
					// else gets the short menu. Any exception, such as contentBean still being
					// null, is only printed, and the tap does nothing.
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
	public void setImg1(ImageView imageView,int drawableId){
		imageView.setImageResource(drawableId );
	}
	public void setImg(TextView textView,int drawableId){
		// Throws ClassCastException if the resource is not a bitmap. The height is fixed by the
		// dimen, while the width keeps the drawable's own minimum.
		BitmapDrawable drawable= (BitmapDrawable) getResources().getDrawable(drawableId);
		int wh = (int) getResources().getDimension(R.dimen.actionbar_operateText_drawable_wh);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), wh);
		textView.setCompoundDrawables(null, null, drawable, null);
	}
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
		// A non-null background lets the focusable popup close on an outside touch or the back key
		// on older platform releases.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
	}
	
	private void initBitmapMaxWidth()
	{
		int realityW = getWindowManager().getDefaultDisplay().getWidth();
		int textPadding = (int) (getResources().getDimension(R.dimen.forum_rootLinearLayout_padding_l_litcd_activity) + getResources().getDimension(R.dimen.forum_rootLinearLayout_padding_r_litcd_activity));
		// Leaves a 60 px margin beyond the text padding. A 1080 px screen with 30 + 30 padding
		// gives 1080 - 60 - 60 = 960.
		mBitmapMaxWidth = realityW - textPadding - 60;
	}
	
	private void showPopupWindow(View anchor)
	{
		// Hide is allowed for the board creator, or for user types 0 and 6 of the board's school,
		// but never on one's own reply. The ban item below uses the same test.
		if(CurrentUser.UserID != null && contentBean.getBoardCreatorID() != null && (CurrentUser.UserID.equals(contentBean.getBoardCreatorID()) || (( CurrentUser.UserType== 0 || CurrentUser.UserType==6) && CurrentUser.SchoolID != null && contentBean.getBoardSchoolID() != null && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))) && !CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)){
			mCanHide = true;
		}else{
			mCanHide = false;
		}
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

		if(!mCurrentItemEntity.replyEntity.isShield)
		{   
			mHideText.setText(R.string.forum_hideText_pcd_activity);
			mCurrentItemEntity.replyEntity.CanReport = true;
			if(!CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)){
				mDeleteText.setVisibility(View.GONE);
				
			}
			// A reply can be reported only by someone other than its author.
			if (CurrentUser.UserID.equals(mCurrentItemEntity.replyEntity.creatorID)) {
				mReportText.setVisibility(View.GONE);
				mCurrentItemEntity.replyEntity.CanReport = false;
			}else{
				mReportText.setVisibility(View.VISIBLE);
				mCurrentItemEntity.replyEntity.CanReport = true;
			}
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
				// This runs after the check above, so a reply that is already the best answer is
				// re-shown as "cancel", even when the topic has a best answer.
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
		hideView(line0);
		hideView(line1);
		hideView(line2);
		hideView(line3);
		// Flags by index: 0 report, 1 set answer, 2 hide, 3 comment, 4 ban. Dividers are shown
		// only when more than one item is visible.
		boolean[] vi = new boolean[5];
		if (mReportText.getVisibility() == View.VISIBLE) {
			vi[0] = true;
		}
		if (mSentAnswerText.getVisibility() == View.VISIBLE) {
			vi[1] = true;
		}
		if (mHideText.getVisibility() == View.VISIBLE) {
			vi[2] = true;
			// The hide item reads "cancel hide" only for a shielded reply. In that case report is
			// hidden and dropped from the count. The match is on the displayed text, so it depends
			// on that string resource.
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
		// One leading divider is picked by the first visible item among report, set answer and
		// hide. Pairs of visible items then add their own divider, and line0 goes with the ban
		// item.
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
		
		// Drops below the anchor, shifted by mPopupYOff, which starts at 0.
		mPopupWindow.showAsDropDown(anchor, 0, mPopupYOff);
	}
	
	private void notifyDataSetChanged()
	{
		try
		{
			// Both adapters are notified under one lock on the activity. Any exception is only
			// printed.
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
	boolean added;
	private void add2ContentList(String content, String attachUrl, String AttachNmae)
	{
		// content must be non-null, since replace runs before any check.
		content = content.replace("&nbsp;", " ");
		// After the first run, added stays true, so later calls on this instance add nothing.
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
					// Maps parser content types to row types: 2 to 0, 1 to 2, 0 to 1. Other types
					// keep the default itemType.
					if (entity.contentType == 2)
					{
						itemEntity.itemType = 0;
					}
					else if (entity.contentType == 1)
					{
						itemEntity.itemType = 2;
					}
					else if (entity.contentType == 0)
					{
						itemEntity.itemType = 1;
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
			// Splits on '|', and every URL gets the same AttachNmae. "a|b" gives two entries with
			// one shared name. String.split drops trailing empty parts, so "a|b|" also gives two.
			// sizeList stays empty.
			String[] arrayUrl = attachUrl.split("\\|");
			String[] arrayName = new String[arrayUrl.length];
			for (int i = 0; i < arrayUrl.length; i++)
			{
				String s1=arrayUrl[i];
				arrayName[i] = AttachNmae;
			}
			ItemDataEntity itemEntity = new ItemDataEntity();
			itemEntity.itemType = 3;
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
		// A type 4 row always closes the topic content, even when the text and attachment are both
		// empty.
		ItemDataEntity itemEntity = new ItemDataEntity();
		itemEntity.itemType = 4;
		addData(itemEntity);
		mContentList.add(itemEntity);
		added=true;
		}
	}
	
	/**
	 * Every row added here appears in both the visible and the full list.
	 */
	private void addData(ItemDataEntity itemEntity)
	{
		mDataList.add(itemEntity);
		mDataAllList.add(itemEntity);
	}
	
	
	/**
	 * Re-adds the rows cached in mContentList to both lists without parsing again.
	 */
	private void content2DataList()
	{
		for (ItemDataEntity itemEntity : mContentList)
		{
			addData(itemEntity);
		}
	}
	
	private void add2BestAnswerList(Rtn_BestAnswer bestAnswerBean)
	{
		// The flag is reset first so that a null or empty bean leaves it false.
		mHaveBestAnswer = false;
		if (bestAnswerBean != null)
		{
			Rtn_ReplyOfTopic rtnReply = bestAnswerBean.getReplyModel();
			if (rtnReply == null || rtnReply.getReplyID() == null || rtnReply.getReplyID().equals(""))
			{
				// Returning here leaves mHaveBestAnswer false.
				return;
			}
			ItemDataEntity itemEntity = new ItemDataEntity();
			itemEntity.itemType = 5;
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
			// Viewers without board rights get only the placeholder text and a closing type 7 row,
			// with no comments. Viewers with rights fall through and get the placeholder plus the
			// original text.
			if (rtnReply.isIsBlock())
			{
				content = getString(R.string.forum_hide_content);
				replyEntity.isShield = true;
				if (!(CurrentUser.UserID != null && contentBean.getBoardCreatorID() != null && (CurrentUser.UserID.equals(contentBean.getBoardCreatorID()) || (( CurrentUser.UserType== 0 || CurrentUser.UserType== 6) && CurrentUser.SchoolID != null && contentBean.getBoardSchoolID() != null && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID())))))
				{
					ArrayList<ParseUtil.ViewDataEntity> viewEntity = ParseUtil.parsing(content);
					replyEntity.entity = viewEntity.get(0);
					if (CurrentUser.UserID.equals(replyEntity.creatorID))
					{
						replyEntity.isCanDelete = true;
					}
					itemEntity.replyEntity = replyEntity;
					addData(itemEntity);
					mBestAnswerList.add(itemEntity);
					itemEntity = new ItemDataEntity();
					itemEntity.itemType = 7;
					addData(itemEntity);
					return;
				}
			}
			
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
						// Counts every comment, including ones with empty content that get no row.
						replyEntity.commentCount = commentList.size();
						showReplyCount = 0;
						for (int j = 0, len = commentList.size(); j < len; j++)
						{
							commentBean = commentList.get(j);
							itemEntity = new ItemDataEntity();
							itemEntity.itemType = 6;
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
									// A comment can be deleted by user type 6, by type 0 of the
									// board's school, by the board creator, or by its author.
									if (CurrentUser.UserType == 6
											|| (CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(contentBean.getBoardSchoolID()))
											||CurrentUser.UserID.equals(contentBean.getBoardCreatorID())
											||CurrentUser.UserID.equals(commentEntity.creatorID))
									{
										commentEntity.isCanDelete = true;
									}
									itemEntity.commentEntity = commentEntity;
									// Only the first INIT_SHOW_REPLY_NUMBER parsed comments go
									// into the visible list, but every one goes into mDataAllList.
									// With a cap of 3 and 5 comments, 3 are shown and 5 are kept.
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
						
						// Counts comments that were not shown. With 5 comments and 3 shown, the
						// "more" row reports 2.
						int moreNumber = commentList.size() - showReplyCount;
						if (moreNumber > 0)
						{
							itemEntity = new ItemDataEntity();
							itemEntity.itemType = 8;
							itemEntity.moreNumber = moreNumber;
							mBestAnswerList.add(itemEntity);
							// The "more" row goes into mDataList only, never into mDataAllList.
							mDataList.add(itemEntity);
						}
					}
					itemEntity = new ItemDataEntity();
					itemEntity.itemType = 7;
					addData(itemEntity);
				}
			}
		}
		// mBestAnswerList is not cleared here, so rows added by earlier calls also set the flag.
		if (mBestAnswerList != null && !mBestAnswerList.isEmpty())
		{
			mHaveBestAnswer = true;
		}
		else
		{
			mHaveBestAnswer = false;
		}
	}
}
