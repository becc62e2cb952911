/*
 * Turns a flat list of ItemDataEntity rows into the views of a forum topic detail list. getView
 * picks a layout from each entity's itemType and reuses recycled rows through per-type holder
 * objects kept in the view tag. Text is bound through GifTextView, using maximum image widths
 * computed once in the constructor from the screen width. Reply rows call Judge, which works out
 * hide, delete, best-answer and report rights from CurrentUser and the topic bean. Judge stores
 * these in adapter-wide fields plus a menu type code, and setTypeValue recomputes them when the
 * row is clicked. Taps are forwarded to the caller's OnOperateViewClickListener, and a topic bean
 * must be set before operate or reply rows render, because those branches dereference mTopicBean.
 */
package com.zenreren.cpbase.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneria.entity.SpanEntity;
import com.draneria.span.OnTextSpanClickListener;
import com.draneria.view.GifTextView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.ForumCardDetailActivity;
import com.zenreren.cpbase.forum.bean.Rtn_TopicContentBean;
import com.zenreren.cpbase.forum.entity.ItemDataEntity;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.utils.ForegroundColorUtil;
import com.zenreren.cpbase.utils.ImageLoaderUtil;
import com.zenreren.cpbase.view.RoundProgressBar;

import fm.jiecao.jiecaovideoplayer.CustomView.JCVideoPlayerStandardShowTitleAfterFullscreen;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.videolan.vlc.gui.audio.AudioViewSimple;
import org.videolan.vlc.gui.video.VideoPlayerActivity;

/**
 * 论坛话题详情页面使用的Adapter
 */
public class ForumDetailAdapter extends BaseAdapter {
	
	/** LayoutInflater对象 */
	private LayoutInflater inflater = null;
	/** ImageLoaderUtil对象 */
	private ImageLoaderUtil imageLoaderUtil = null;
	/** 帖子类型：1->普通话题；2->问答话题 */
	private int topicType = 1;
	/** ListView的数据集合 */
	private ArrayList<ItemDataEntity> dataList = null;
	/** 操作按钮单击监听器 */
	private OnOperateViewClickListener listener = null;
	/**
	 * Built in the constructor to handle taps on gif, image, link and zip spans inside every
	 * GifTextView; it stays null if its construction throws, and is still passed as-is to
	 * initView.
	 */
	private TextSpanClickListener textSpanListener = null;
	/** 话题图片缩略图最大宽度 */
	private int topicBitmapMaxWidth = 0;
	/** 回帖缩略图最大宽度 */
	private int replyBitmapMaxWidth = 0;
	/** 评论缩略图最大宽度 */
	private int commentBitmapMaxWidth = 0;
	/** 回帖人、楼主回帖显示的前景字段的颜色 */
	private int replierFgColor = 0;
	/** 是否禁止回帖 */
	private boolean isForbidReply = false;
	/** 是否已收藏 */
	private boolean isCollect = false;
	/** 创建者ID */
	private String topicCreatorID = null;
	/** 是否可展开评论 */
	private boolean isCanExpandComment = false;
	
	/**
	 * When true, the operate row draws the reply button in the same disabled style used for a
	 * topic with replies forbidden.
	 */
	private boolean IsUserBlackList = false;
	public boolean isIsUserBlackList() {
		return IsUserBlackList;
	}

	public void setIsUserBlackList(boolean isUserBlackList) {
		IsUserBlackList = isUserBlackList;
	}

	/** 是否可隐藏或取消隐藏回帖 */
	public boolean mCanHide=false;
	/** 是否可设置最佳答案 根据当前贴子是否已设置最佳答案来判断该值 */
	public boolean mCanSetAnswer=false;
	/** 是否可举报 回帖作者和当前用户为同一人时，不可举报  已经举报则不可以再举报 */
	public boolean mCanReport=true;
	/** 是否可删除 回帖作者可删除 */
	public boolean mCanDelete=false;
	/** 用于区分item弹出的菜单内容项 0表示无需显示 1表示要显示Report 2表示要显示隐藏评论 3表示删除 4表示设置最佳答案 */
	int type;
	/**
	 * Kept from the constructor; setLeftImg reads resources through it, and the span click
	 * callbacks pass it to OpenFileUtil.
	 */
	Context mContext;
	

	/** 是否展示评论列表 */
	private boolean isCommentView = false;
	
	/**
	 * When true, the end of the reply branch hides the operate icon, operate text, comment count
	 * and praise count, overriding whatever Judge chose earlier in the same bind.
	 */
	public boolean isCommentView() {
		return isCommentView;
	}

	public void setCommentView(boolean isCommentView) {
		this.isCommentView = isCommentView;
	}

	/** 回复的条数 */
	public int replyNum=0;

	/**
	 * Source of topic type, reply-forbid flag, creator ID, board creator and school IDs, and
	 * invitation count; the operate branch, the reply branch, Judge and setTypeValue read it
	 * without a null check.
	 */
	Rtn_TopicContentBean mTopicBean;

	/**
	 * Read by the operate row to build the reply-count label, so callers update it and then
	 * refresh the list.
	 */
	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	/**
	 * Wraps a single drawable in a one-layer LayerDrawable and applies the pressed filter and
	 * disabled alpha once, in the constructor, rather than reacting to state changes.
	 */
	@SuppressWarnings("deprecation")
	public class SAutoBgButtonBackgroundDrawable extends LayerDrawable 
	{
		// Color filter applied to the wrapped drawable
		protected  ColorFilter 			_pressedFilter = new LightingColorFilter(Color.GRAY, 1);
		// Alpha value applied to the wrapped drawable
		protected int 					_disabledAlpha = 80;

		/**
		 * LightingColorFilter(GRAY, 1) multiplies each colour channel by gray's component and adds
		 * 1, darkening the image; setAlpha(80) on the 0 to 255 scale leaves it about 31 percent
		 * opaque.
		 */
		public SAutoBgButtonBackgroundDrawable(Drawable d) 
		{
			super(new Drawable[] { d });
			setColorFilter(_pressedFilter);
			setAlpha(_disabledAlpha);
			invalidateSelf();
		}
	}

	/** 是否显示操作按钮 */
	boolean OperateImageViewVisibility = true;
	/**
	 * A single adapter-wide flag, not per row: Judge rewrites it for each reply just before
	 * getView reads it, so its value always reflects the row judged most recently.
	 */
	public boolean isOperateImageViewVisibility() {
		return OperateImageViewVisibility;
	}

	public void setOperateImageViewVisibility(boolean operateImageViewVisibility) {
		OperateImageViewVisibility = operateImageViewVisibility;
	}

	/**
	 * Returns the same list instance the adapter draws from; after changing it, the caller must
	 * call notifyDataSetChanged so the ListView re-reads counts and rows.
	 */
	public ArrayList<ItemDataEntity> getDataList() {
		return dataList;
	}

	//获取当前的帖子信息
	public Rtn_TopicContentBean getmTopicBean() {
		return mTopicBean;
	}
	//设置当前的帖子信息
	public void setmTopicBean(Rtn_TopicContentBean mTopicBean) {
		// Besides storing the bean, copies its topic type, forbid flag (the int 1 means forbidden)
		// and creator ID into fields; a null bean leaves those derived values as they were.
		this.mTopicBean = mTopicBean;
		if(mTopicBean!=null){
			this.topicType = mTopicBean.getTopicType();
			this.isForbidReply = (mTopicBean.isIsForbidReply()==1?true:false);
			this.topicCreatorID = mTopicBean.getCreatorID();
		}
	}
	/**
	 * Leaves every field at its default, so inflater, both image loaders and dataList stay null
	 * until the other constructor is used.
	 */
	public ForumDetailAdapter()
	{
		
	}

	/**
	 * Loads reply avatars; built with default_head for both of its drawable arguments, unlike
	 * imageLoaderUtil, which uses the plain constructor.
	 */
	private ImageLoaderUtil imageLoaderHead;
	/**
	 * 构造方法
	 * @param context 上下文Context
	 * @param topic 话题详情
	 * @param list ListView的数据集合
	 * @param listener 操作按钮单击事件监听器 
	 */
	public ForumDetailAdapter(Context context, Rtn_TopicContentBean topic, 
			ArrayList<ItemDataEntity> list, OnOperateViewClickListener listener,PopupWindow mPopupWindow) {
		// The context must be an Activity, since it is cast below to read the display width; any
		// other Context throws ClassCastException.
		mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoaderUtil = new ImageLoaderUtil(context);
		imageLoaderHead= new ImageLoaderUtil(mContext, R.drawable.default_head, R.drawable.default_head);

		this.mTopicBean=topic;
		if (topic != null) {
			this.topicType = topic.getTopicType();
			this.isForbidReply = (topic.isIsForbidReply()==1?true:false);
			this.topicCreatorID = topic.getCreatorID();
		}
		
		this.dataList = list;
		this.listener = listener;
		this.mPopupWindow = mPopupWindow;

		
		Activity activity = (Activity) context;
		@SuppressWarnings("deprecation")
		int defaultWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		Resources resources = context.getResources();
		// Both margins read the same dimension, so the topic width is screen width minus twice
		// forum_contextText_margin_right minus 80; for example a 1080 px screen with a 30 px
		// margin gives 1080 - 60 - 80 = 940.
		float marginLeft = resources.getDimension(R.dimen.forum_contextText_margin_right);
		float marginRight = resources.getDimension(R.dimen.forum_contextText_margin_right);
		int temp = (int) (marginLeft + marginRight);
		this.topicBitmapMaxWidth = defaultWidth - temp - 80;
		
		// Reply images get the screen width minus twice the root padding minus 70; with a 1080 px
		// screen and 20 px padding that is 1080 - 40 - 70 = 970.
		float replyPadding = resources.getDimension(R.dimen.forum_rootFrameLinearLayout_padding_l_lircd_activity) * 2;
		this.replyBitmapMaxWidth = defaultWidth - (int)replyPadding - 70;

		// Comment images subtract the left and right root paddings of the comment layout, then 70,
		// from the screen width.
		marginLeft = resources.getDimension(R.dimen.forum_rootLinearLayout_padding_l_liccd_activity);
		marginRight = resources.getDimension(R.dimen.forum_rootLinearLayout_padding_r_liccd_activity);
		temp = (int) (marginLeft + marginRight);
		this.commentBitmapMaxWidth = defaultWidth - temp - 70;
		
		this.replierFgColor = resources.getColor(R.color.forum_replierFgColor_card_detail_activity);
		
		// Must run after topicBitmapMaxWidth is set, because the listener's constructor passes
		// that width to GifTextViewHelper; a failure is swallowed and leaves textSpanListener
		// null.
		try {
			this.textSpanListener = new TextSpanClickListener(context);
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public int getCount() {
		// Throws NullPointerException if dataList was never supplied, as with the no-argument
		// constructor.
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the ID, so IDs are not stable when rows are inserted or
		// removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires getItemViewType to return values from 0 up to one less than this
		// count, so every itemType stored in the data list must stay within 0 to 8.
		return 9;
	}
	
	@Override
	public int getItemViewType(int position) {
		ItemDataEntity itemEntity = this.dataList.get(position);
		return itemEntity.itemType;
	}
	
	/**
	 * Nothing in this class writes it, so every initView call passes group 0 together with the row
	 * position.
	 */
	private int groupIndex=0;
	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch below inflates and fills a holder only when convertView is null; otherwise
		// it takes the holder from the tag, relying on ListView handing back only views of the
		// same type.
		int itemType = this.getItemViewType(position);
		final ItemDataEntity itemEntity = this.dataList.get(position);
		// 0：话题文本
		if (itemType == ForumGlobal.ITEM_TYPE_TOPIC_TEXT) {
			TopicTextViewHolder holder = null;
			if (convertView == null) {
				holder = new TopicTextViewHolder();
				convertView = this.inflater.inflate(R.layout.forum_listview_item_text_card_detail_activity, null);
				holder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
				convertView.setTag(holder);
			} else {
				holder = (TopicTextViewHolder)convertView.getTag();
			}
			
			// Topic text uses the topic width for both size arguments; if binding throws, the
			// trace is printed and the row keeps whatever the recycled view last showed.
			try {
				holder.gifTextView.initView(groupIndex,position, itemEntity.topicEntity.entity.text, 
						itemEntity.topicEntity.entity.spanList,this.topicBitmapMaxWidth, this.topicBitmapMaxWidth, this.textSpanListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		// 2：话题音频
		else if (itemType == ForumGlobal.ITEM_TYPE_TOPIC_AUDIO) 
		{
			TopicAudioViewHolder holder = null;
			if (convertView == null) {
				holder = new TopicAudioViewHolder();
				convertView = this.inflater.inflate(R.layout.forum_listview_item_audio_card_detail_activity, null);
				
				holder.audioLinearLayout = (LinearLayout) convertView.findViewById(R.id.audioLinearLayout);
				
				convertView.setTag(holder);

				// The audio player and its path are set up only while the row is first inflated; a
				// recycled audio row keeps the player it was built with.
				holder.audioLinearLayout.removeAllViews();
				AudioViewSimple audio=new AudioViewSimple(convertView.getContext());
				// Reads the first attachment name unconditionally, so an audio entity must carry a
				// non-empty attachEntity.nameList even when it has a mediaUrl.
				Log.i("aaa",itemEntity.attachEntity.nameList.get(0)+" ~~ ");
				// Prefers the topic's own mediaUrl when it is non-null and non-empty, otherwise
				// falls back to the first attachment name.
				if(itemEntity.topicEntity!=null&&itemEntity.topicEntity.entity.mediaUrl!=null&&!itemEntity.topicEntity.entity.mediaUrl.equals("")){
					audio.setAudioPath(itemEntity.topicEntity.entity.mediaUrl);
				}
				else{
					audio.setAudioPath(itemEntity.attachEntity.nameList.get(0));
				}

				holder.audioLinearLayout.addView(audio);
			} else {
				holder = (TopicAudioViewHolder)convertView.getTag();
			}

		}
		// 1：话题视频
		else if (itemType == ForumGlobal.ITEM_TYPE_TOPIC_VIDEO) {
			final TopicVideoViewHolder holder;
			if (convertView == null) {
				holder = new TopicVideoViewHolder();
				convertView = this.inflater.inflate(R.layout.jc_video_layout, null);
				
				holder.jcVideoPlayer = (JCVideoPlayerStandardShowTitleAfterFullscreen) convertView.findViewById(R.id.custom_videoplayer);
				// Uses the same source choice as the audio row: a non-empty topic mediaUrl first,
				// else the first attachment name, applied to the player only when the row is
				// inflated.
				String mediaurl="";
				if(itemEntity.topicEntity!=null&&itemEntity.topicEntity.entity.mediaUrl!=null&&!itemEntity.topicEntity.entity.mediaUrl.equals("")){
					mediaurl = itemEntity.topicEntity.entity.mediaUrl;
				}
				else{
					mediaurl = itemEntity.attachEntity.nameList.get(0);
				}
				holder.jcVideoPlayer.setUp(mediaurl
						, 1, "");

				convertView.setTag(holder);
			} else {
				holder = (TopicVideoViewHolder)convertView.getTag();
			}

			if (holder.playImageView != null) {
				// The play button opens the full player activity with the same
				// mediaUrl-or-first-attachment choice, evaluated when tapped.
				holder.playImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(itemEntity.topicEntity!=null&&itemEntity.topicEntity.entity.mediaUrl!=null&&!itemEntity.topicEntity.entity.mediaUrl.equals("")){
							VideoPlayerActivity.start(inflater.getContext(),itemEntity.topicEntity.entity.mediaUrl);
						}
						else{
							VideoPlayerActivity.start(inflater.getContext(),itemEntity.attachEntity.nameList.get(0));
						}
					}
				});
			}
		// 3：话题附件
		} else if (itemType == ForumGlobal.ITEM_TYPE_TOPIC_ATTACH) {
			TopicAttachViewHolder holder = null;
			if (convertView == null) {
				holder = new TopicAttachViewHolder();
				convertView = this.inflater.inflate(R.layout.forum_listview_item_attach_card_detail_activity, null);
				
				
				holder.attachmentText = (TextView) convertView.findViewById(R.id.attachmentText);
				
				holder.attachmentImageView = (ImageView) convertView.findViewById(R.id.attachmentimageView);
				holder.attachmentLayout = (LinearLayout) convertView.findViewById(R.id.attachmentLayout);
				
				holder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.download);
				
				convertView.setTag(holder);
			} else {
				holder = (TopicAttachViewHolder)convertView.getTag();
			}
			
			String url = itemEntity.attachEntity.urlList.get(0);
			// Keeps the text after the last slash, lower-cased with Locale.US; for example
			// ".../Files/Report.PDF" becomes "report.pdf". A URL with no slash gives lastIndexOf
			// -1, so the whole URL is used.
			String name = url.substring(url.lastIndexOf("/")+1, url.length()).toLowerCase(Locale.US);
				
			holder.attachmentImageView.setVisibility(View.GONE);
			holder.attachmentText.setVisibility(View.VISIBLE);
							
			holder.attachmentText.setText(itemEntity.attachEntity.nameList.get(0));
			
			holder.attachmentLayout.setOnClickListener(new ViewClickListener(itemEntity));
			
			
			// A file with that name already in the download folder counts as downloaded, so the
			// progress ring is made INVISIBLE (it still keeps its space); otherwise the ring is
			// reset to 0 so a recycled row shows no stale progress.
			String filePath = Constant.forumDownloadPath + name;
			File file = new File(filePath);
			if (file.exists()) {
				holder.roundProgressBar.setVisibility(View.INVISIBLE);
			} else {
				holder.roundProgressBar.setProgress(0);
				holder.roundProgressBar.setVisibility(View.VISIBLE);
			}
		// 4：话题操作栏
		} else if (itemType == ForumGlobal.ITEM_TYPE_TOPIC_OPERATE) {
			TopicOperateViewHolder holder = null;
			if (convertView == null) {
				holder = new TopicOperateViewHolder();
				// Unlike the other branches, this one inflates with the parent and attachToRoot
				// false, so the layout's own layout parameters are kept.
				convertView = this.inflater.inflate(R.layout.forum_listview_item_operate_card_detail_activity, parent, false);
				holder.inviteText = (TextView) convertView.findViewById(R.id.inviteText);
				holder.collectImageView = (ImageView) convertView.findViewById(R.id.collectImageView);
				holder.replyImageView = (TextView) convertView.findViewById(R.id.replyImageView);
				holder.reLinearLayout = (LinearLayout) convertView.findViewById(R.id.replyLinearlayout);
				
				convertView.setTag(holder);
			} else {
				holder = (TopicOperateViewHolder)convertView.getTag();
			}

			holder.replyImageView.setText("回帖("+getReplyNum()+")");
            // With no invitations the text shows the invite prompt, otherwise the invited count;
            // both cases leave it enabled and clickable.
            if(mTopicBean.getInvitationCount()==0){
                holder.inviteText.setTextColor(Color.parseColor("#469DF1"));
                holder.inviteText.setText("点击邀请好友参与讨论");
                holder.inviteText.setEnabled(true);
            }else{
                holder.inviteText.setTextColor(Color.parseColor("#8C8C8C"));
                holder.inviteText.setText("已邀请"+mTopicBean.getInvitationCount()+"人参与");
                holder.inviteText.setEnabled(true);
            }



			//禁止跟帖

			if(isForbidReply||IsUserBlackList) {
				holder.replyImageView.setTextColor(Color.parseColor("#6E829E"));
				// The reply button uses the plain reply icon when replies are forbidden or the
				// user is blacklisted, and the comment icon otherwise.
				setLeftImg(holder.replyImageView,R.drawable.forum_topic_reply);
			}
			else{
				holder.replyImageView.setTextColor(Color.parseColor("#469DF1"));
				setLeftImg(holder.replyImageView,  R.drawable.forum_reply_comment);
			}
			holder.inviteText.setOnClickListener(new ViewClickListener(itemEntity));
			holder.collectImageView.setOnClickListener(new ViewClickListener(itemEntity));
			holder.replyImageView.setOnClickListener(new ViewClickListener(itemEntity));
			holder.reLinearLayout.setOnClickListener(new ViewClickListener(itemEntity));
			if (this.isForbidReply == false) {
				holder.replyImageView.setVisibility(View.VISIBLE);
			} 

			// Reflects the flag set through setCollect; the icon changes only after the list is
			// redrawn.
			if ( isCollect==false) {
				holder.collectImageView.setImageResource(R.drawable.forum_topic_collect);
			} else {
				holder.collectImageView.setImageResource(R.drawable.forum_topic_cancel_collect);
			}
			// The invite text is shown only to the topic creator; CurrentUser.UserID must be
			// non-null here or equals throws.
			if (CurrentUser.UserID.equals(this.topicCreatorID)) {
				holder.inviteText.setVisibility(View.VISIBLE);
			} else {
				holder.inviteText.setVisibility(View.GONE);
			}
			
			
		// 5：回帖
		} else if (itemType == ForumGlobal.ITEM_TYPE_REPLY) {
			ReplyViewHolder holder = null;
			if (convertView == null) {
				holder = new ReplyViewHolder();
				convertView = this.inflater.inflate(R.layout.forum_listview_item_reply_card_detail_activity, null);
				
				holder.bestRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.bestRelativeLayout);
				holder.photoImageView = (ImageView) convertView.findViewById(R.id.photoImageView);
				holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
				holder.floorText = (TextView) convertView.findViewById(R.id.floorText);
				holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
				holder.gifTextView = (GifTextView) convertView.findViewById(R.id.reply_gifTextView);
				holder.replyLayout=(FrameLayout) convertView.findViewById(R.id.replyLayout);
				holder.creatorLevelText = (TextView) convertView.findViewById(R.id.creatorLevelText);
				holder.goodCountText = (TextView) convertView.findViewById(R.id.goodCountText1);
				holder.commentCountText = (TextView) convertView.findViewById(R.id.commentCountText);
				holder.operateImageView = (ImageView) convertView.findViewById(R.id.operateImageView);
				holder.operateTextView = (TextView) convertView.findViewById(R.id.operateTextView);
				holder.expandImageView = (ImageView) convertView.findViewById(R.id.expandImageView);
				holder.lineView = convertView.findViewById(R.id.lineView);

				convertView.setTag(holder);
			} else {
				holder = (ReplyViewHolder)convertView.getTag();
			}

			// Reset on every bind because recycled reply rows may still show the separator from a
			// previous position.
			holder.lineView.setVisibility(View.GONE);

			// 下一条是评论时显示分隔线
			if(position+1<dataList.size()){
				if(dataList.get(position+1).itemType==ForumGlobal.ITEM_TYPE_COMMENT){
					holder.lineView.setVisibility(View.VISIBLE);
				}
			}

			holder.creatorLevelText.setText(itemEntity.replyEntity.Liveness);
			// Type 2 topics (question and answer) show the best-answer banner for the chosen reply
			// and a clickable praise count; other types hide the praise count.
			if (this.topicType == 2) {
				if(itemEntity.replyEntity.isBestAnswer){
					holder.bestRelativeLayout.setVisibility(View.VISIBLE);
					holder.creatorLevelText.setText(itemEntity.replyEntity.Liveness);
				}
				else{
					holder.bestRelativeLayout.setVisibility(View.GONE);
					holder.expandImageView.setVisibility(View.GONE);
				}
				holder.goodCountText.setText(itemEntity.replyEntity.praiseCount+"");
				holder.goodCountText.setOnClickListener(new ViewClickListener(itemEntity));
			} else {
				holder.goodCountText.setVisibility(View.GONE);
			}

			holder.commentCountText.setOnClickListener(new ViewClickListener(itemEntity));
			holder.replyLayout.setOnClickListener(new ViewClickListener(itemEntity));
			holder.gifTextView.setOnClickListener(new ViewClickListener(itemEntity));

			imageLoaderHead.display(holder.photoImageView,itemEntity.replyEntity.creatorPhotoPath);
			holder.nameText.setText(itemEntity.replyEntity.creatorName);
			
			holder.floorText.setText("第" + itemEntity.replyEntity.replyFloor + "楼");
			holder.timeText.setText(itemEntity.replyEntity.createTime);
			
			holder.commentCountText.setText(itemEntity.replyEntity.commentCount+"");

			// Judge sets operateImageViewVisibility and the menu text for this reply; the flag is
			// read immediately after, before any other row can change it.
			Judge(itemEntity,holder.operateTextView,holder.operateImageView,holder);
			if(isOperateImageViewVisibility()){
				holder.operateImageView.setVisibility(View.VISIBLE);
			} else {
				holder.operateImageView.setVisibility(View.GONE);
			}
			holder.operateImageView.setOnClickListener(new ViewClickListener(itemEntity));
			// If Judge left the icon hidden, the board creator, or a user of type 0 or 6 in the
			// board's school, still gets the icon; the null checks let this fallback be skipped
			// instead of throwing.
			if(CurrentUser.UserID != null && this.mTopicBean.getBoardCreatorID() != null && holder.operateImageView.getVisibility() == View.GONE) {
				if(CurrentUser.UserID.equals(this.mTopicBean.getBoardCreatorID()) ||
						( (CurrentUser.UserType == 0 || CurrentUser.UserType == 6) && CurrentUser.SchoolID != null && this.mTopicBean.getBoardSchoolID() != null &&
								CurrentUser.SchoolID.equals(this.mTopicBean.getBoardSchoolID())) ) {
					holder.operateImageView.setVisibility(View.VISIBLE);
				}
			}


			try {
				CharSequence text=itemEntity.replyEntity.entity.text;
				Log.i("aaa",text.toString()+" "+itemEntity.replyEntity.entity.text.toString());
				// Reply text uses the reply width for both size arguments; exceptions are printed,
				// not rethrown.
				holder.gifTextView.initView(groupIndex,	position,itemEntity.replyEntity.entity.text,  itemEntity.replyEntity.entity.spanList,
						this.replyBitmapMaxWidth, this.replyBitmapMaxWidth, this.textSpanListener);
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			if(isCommentView()){
				holder.operateImageView.setVisibility(View.GONE);
				holder.operateTextView.setVisibility(View.GONE);
				holder.commentCountText.setVisibility(View.GONE);
				holder.goodCountText.setVisibility(View.GONE);
			}



		// 6：评论
		} else if (itemType == ForumGlobal.ITEM_TYPE_COMMENT) {
			CommentViewHolder holder = null;
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = this.inflater.inflate(R.layout.forum_listview_item_comment_card_detail_activity, null);
				holder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
				holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
				holder.deleteImageView = (ImageView) convertView.findViewById(R.id.deleteImageView);
				
				holder.commentLinearLayout = (LinearLayout) convertView.findViewById(R.id.commentImageView);
				holder.divideView = convertView.findViewById(R.id.divider1);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder)convertView.getTag();
			}
			
			// The bottom divider appears only when this comment is the last row of the whole list.
			if (position == this.getCount()-1) {
				holder.divideView.setVisibility(View.VISIBLE);
			} else {
				holder.divideView.setVisibility(View.GONE);
			}
			
			try {
				holder.timeText.setText(itemEntity.commentEntity.createTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Blocked comments get null listeners rather than none, which clears listeners left on
			// a recycled row by an earlier unblocked comment.
			if(itemEntity.commentEntity.IsBlock==false){
				holder.commentLinearLayout.setOnClickListener(new ViewClickListener(itemEntity));
				holder.gifTextView.setOnClickListener(new ViewClickListener(itemEntity));
			} else {
				holder.commentLinearLayout.setOnClickListener(null);
				holder.gifTextView.setOnClickListener(null);
			}

			// Only deletable comments show the delete icon and accept a long press; the delete tap
			// is still disabled for blocked comments.
			if (itemEntity.commentEntity.isCanDelete) {
				holder.deleteImageView.setVisibility(View.VISIBLE);
				if(itemEntity.commentEntity.IsBlock==false) {
					holder.deleteImageView.setOnClickListener(new ViewClickListener(itemEntity));
				} else {
					holder.deleteImageView.setOnClickListener(null);
				}
				holder.commentLinearLayout.setOnLongClickListener(new ViewLongClickListener(itemEntity));
			} else {
				holder.deleteImageView.setVisibility(View.GONE);
				holder.commentLinearLayout.setOnLongClickListener(null);
			}
			
			// Passes whether this entity was already coloured, then marks it, so later binds of
			// the same entity pass true.
			ForegroundColorUtil.setReplierNameFgColor(itemEntity.commentEntity, this.replierFgColor, itemEntity.isInitReplierFgColor);
			itemEntity.isInitReplierFgColor = true;
			
			ArrayList<SpanEntity> spanList = itemEntity.commentEntity.entity.spanList;
			try {
				holder.gifTextView.initView(groupIndex,	position,itemEntity.commentEntity.entity.text,  itemEntity.commentEntity.entity.spanList,
						this.commentBitmapMaxWidth, this.commentBitmapMaxWidth, this.textSpanListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// 7：空白间隔
		} else if (itemType == ForumGlobal.ITEM_TYPE_SPACE) {
			// Space rows keep no holder; the divider is looked up on each bind and shown only when
			// this is the last row.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.forum_listview_item_space_card_detail_activity, null);
			}
			View divide = convertView.findViewById(R.id.divider1);
			if (position == this.getCount()-1) {
				divide.setVisibility(View.VISIBLE);
			} else {
				divide.setVisibility(View.GONE);
			}
		}
		// 8：更多回复
		else if (itemType == ForumGlobal.ITEM_TYPE_MORE) {
			ViewHolder3 holder3 = null;
			if (convertView == null) {
				holder3 = new ViewHolder3();
				convertView = this.inflater.inflate(R.layout.talk_listview_item3, null);

				holder3.moreText = (TextView)convertView.findViewById(R.id.moreText);

				convertView.setTag(holder3);
			} else {
				holder3 = (ViewHolder3)convertView.getTag();
			}

			// Shows the count of further replies from moreNumber; the tap goes to the listener
			// with this entity.
			holder3.moreText.setText("更多"+itemEntity.moreNumber+"条回复");
			holder3.moreText.setOnClickListener(new ViewClickListener(itemEntity));
		}
		return convertView;
	}
	/**
	 * Set only by the full constructor; ViewClickListener dismisses it after a tap on a view whose
	 * ID is setAnswerText, so it must be non-null then.
	 */
	PopupWindow mPopupWindow;

	/**
	 * The cast assumes both praise icons are bitmap resources; bounds are set to the drawable's
	 * minimum size because setCompoundDrawables draws nothing without bounds.
	 */
	public void setLeftImg(TextView tx,boolean isGood){
		int id=isGood?R.drawable.forum_reply_is_good:R.drawable.forum_reply_good;
		BitmapDrawable droawable;
		Resources res = mContext.getResources();
		droawable = (BitmapDrawable) res.getDrawable(id);
		droawable.setBounds(0, 0, droawable.getMinimumWidth(), droawable.getMinimumHeight());
		tx.setCompoundDrawables(droawable, null, null, null);


	}public void setLeftImg(TextView tx,int id){
		// Same as the boolean overload but takes the drawable ID directly; the operate row uses it
		// for the reply icon.
		BitmapDrawable droawable;
		Resources res = mContext.getResources();
		droawable = (BitmapDrawable) res.getDrawable(id);
		droawable.setBounds(0, 0, droawable.getMinimumWidth(), droawable.getMinimumHeight());
		tx.setCompoundDrawables(droawable, null, null, null);


	}


	/**
	 * 判断是否可删除、是否可设置最佳答案 并设置显示或隐藏
	 * @param itemEntity
	 * @param textView
	 * @param imageView
	 * @param holder
	 */
	public void Judge(final ItemDataEntity itemEntity,TextView textView,ImageView imageView,ReplyViewHolder holder){


		// These flags are adapter-wide and still hold the previous row's answers, so each one is
		// reset before this reply is evaluated.
		setOperateImageViewVisibility(true);
		mCanHide=false;

		//设置是否可设置最佳答案
		mCanSetAnswer=false;
		mCanReport=true;
		mCanDelete=false;
		try {
			// Everything below runs in one try; an exception, such as a null SchoolID for a type-0
			// user in the hide check, skips the rest and lands in the catch, which forces the icon
			// visible.
			setLeftImg(holder.goodCountText,itemEntity.replyEntity.isPraised);

			/**
			 * 可隐藏：当前用户为超管、本校管理员或版块创建者，且该回帖并非当前用户创建
			 *
			 * */
			if((CurrentUser.UserType == 6 ||
					(CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(this.mTopicBean.getBoardSchoolID())) ||
					CurrentUser.UserID.equals(this.mTopicBean.getBoardCreatorID()) ) && !CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
				// Example: a type-6 user viewing someone else's reply gets hide rights; the same
				// user viewing their own reply does not.
				mCanHide = true;
			}
			//回帖未被隐藏
			if (itemEntity.replyEntity.isShield == false) {
				// Shielded replies skip this block, so they can never be deleted, reported or set
				// as best answer from here.
				holder.commentCountText.setVisibility(View.VISIBLE);

				//设置是否可删除，只有贴子作者可以删除
				if (CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
					mCanDelete = true;
				}

				//设置是否可设置最佳答案
				// 若是问答式贴子且当前用户是该贴创建者
				if (this.topicType == 2 && CurrentUser.UserID.equals(this.mTopicBean.getCreatorID())) {
					//若该贴未设置最佳答案，才可以设置最佳答案，否则就要取消设置
					//若是已经设置最佳答案,则需要具体到某一个item,. 只有mHaveBestAnswer和IsBestAnswer都为true的极端状况,才不被允许,除此之外都允许设置最佳答案
					if (ForumCardDetailActivity.mHaveBestAnswer == false || itemEntity.replyEntity.isBestAnswer == true) {
						// mHaveBestAnswer is a static field on the detail activity shared by all
						// rows: with no best answer any reply qualifies, and once one is chosen
						// only that reply qualifies, to cancel it.
						mCanSetAnswer = true;
					}
				}

				if (this.topicType == 2) {
					holder.goodCountText.setVisibility(View.VISIBLE);
				}

				//设置是否可举报，若贴子作者是当前登录用户，或者已经举报过，就不可举报
				if (CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID) || itemEntity.replyEntity.IsProsecuted == true) {
					mCanReport = false;
				} else {
					mCanReport = true;
				}
			}else{
				//若当前item已经隐藏，则不可举报
				holder.commentCountText.setVisibility(View.INVISIBLE);
				// INVISIBLE rather than GONE keeps the row layout the same size as unshielded
				// replies.
				holder.goodCountText.setVisibility(View.INVISIBLE);
				mCanReport=false;
			}

			// Any single permission makes the operate icon visible and hides the text; with none,
			// the icon is hidden.
			if(mCanHide||mCanDelete||mCanSetAnswer||mCanReport){
				setOperateImageViewVisibility(true);
				textView.setVisibility(View.GONE);
			}
			else{
				setOperateImageViewVisibility(false);
			}
			if (isIsUserBlackList()) {
			}
			if (mCanHide==false&&mCanDelete==false&&mCanSetAnswer==false&&mCanReport ) {
				//只可以举报
				textView.setText(R.string.forum_reportText_pcd_activity);
				// Exactly one flag being true picks type 1 to 4; showSingleTextView then keeps the
				// text hidden and the icon visible, so the text label itself is never shown.
				showSingleTextView(textView);
				type=1;
			} else if (mCanHide==true&&mCanDelete==false&&mCanSetAnswer==false&&mCanReport==false) {
				//只可以隐藏或取消隐藏
				if (itemEntity.replyEntity.isShield == false) {
					textView.setText(R.string.forum_hideText_pcd_activity);
				} else {
					textView.setText(R.string.forum_cancel_hide);
				}
				showSingleTextView(textView);
				type=2;
			} else if (mCanHide==false&&mCanDelete==true&&mCanSetAnswer==false&&mCanReport==false) {
				//这时可删除
				textView.setText(R.string.forum_deleteText_pcd_activity);
				showSingleTextView(textView);
				type=3;
			} else if (mCanHide==false&&mCanDelete==false&&mCanSetAnswer==true&&mCanReport==false) {
				//这时可设置最佳答案,设置或取消
				if (this.topicType == 2 && CurrentUser.UserID.equals(this.mTopicBean.getCreatorID())) {
					if (ForumCardDetailActivity.mHaveBestAnswer == false && itemEntity.replyEntity.isBestAnswer == false) {
						textView.setText(R.string.forum_setAnswerText_set_lircd_activity);
					} else {
						textView.setText(R.string.forum_setAnswerText_cancel_lircd_activity);
					}
				}
				showSingleTextView(textView);
				type=4;
			}
			else{
				// Any mix falls here; for example a question-and-answer topic creator viewing
				// their own reply while no best answer exists has both delete and set-answer
				// rights, giving type 0.
				type=0;
				textView.setVisibility(View.GONE);
			}
			// type is shared by all rows and holds whichever reply was judged last, so the click
			// recomputes it for this entity through setTypeValue before passing it to the
			// listener.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setTypeValue(itemEntity);
					if (listener != null) {
						listener.onTextClick(view, itemEntity,type);
					}
				}
			});

		} catch (Exception e) {
			// On any failure the icon is left visible, so the menu can still be opened even though
			// the flags may be half computed.
			setOperateImageViewVisibility(true);
		}


	}
	/**
	 * 隐藏文字按钮，显示操作图标
	 * @param textView
	 */
	private void showSingleTextView(TextView textView) {
		textView.setVisibility(View.GONE);
		setOperateImageViewVisibility(true);
	}
	/**
	 * 根据条目状态为type提供正确的值
	 * @param
	 */
	private void setTypeValue(ItemDataEntity itemEntity){
		// Repeats Judge's permission logic without touching any view, writing only the shared
		// flags, the icon flag and type; the two methods must be changed together to keep the menu
		// and the click type consistent.
		mCanHide=false;
		//设置是否可设置最佳答案
		mCanSetAnswer=false;
		mCanReport=true;
		mCanDelete=false;
		if((CurrentUser.UserType == 6 ||
				(CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(this.mTopicBean.getBoardSchoolID())) ||
				CurrentUser.UserID.equals(this.mTopicBean.getBoardCreatorID()) ) && !CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
			mCanHide = true;
		}
		if(itemEntity.replyEntity.isShield==false){
			//设置是否可删除，只有贴子作者可以删除
			if(CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
				mCanDelete = true;
			}

			//设置是否可设置最佳答案
			// 若是问答式贴子且当前用户是该贴创建者
			if(this.topicType == 2 && CurrentUser.UserID.equals(this.mTopicBean.getCreatorID())) {
				//若该贴未设置最佳答案，才可以设置最佳答案，否则就要取消设置
				if(ForumCardDetailActivity.mHaveBestAnswer == false || itemEntity.replyEntity.isBestAnswer == true) {
					mCanSetAnswer = true;
				}
			}

			//设置是否可举报，若贴子作者是当前登录用户，或者已经举报过，就不可举报
			if(CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID) || itemEntity.replyEntity.IsProsecuted==true){
				mCanReport = false;
			}
			else{
				mCanReport=true;
			}
		}
		else{
			//若当前item已经隐藏，则不可举报
			mCanReport=false;
		}

		if(mCanHide||mCanDelete||mCanSetAnswer||mCanReport){
			setOperateImageViewVisibility(true);
		}
		else{
			setOperateImageViewVisibility(false);
		}

		// Uses the same mapping as Judge: a single true flag gives codes 1 to 4, and any other mix
		// gives 0.
		if (mCanHide==false&&mCanDelete==false&&mCanSetAnswer==false&&mCanReport) {
			//只可以举报
			type=1;
		} else if (mCanHide==true&&mCanDelete==false&&mCanSetAnswer==false&&mCanReport==false) {
			//只可以隐藏或取消隐藏
			type=2;
		} else if (mCanHide==false&&mCanDelete==true&&mCanSetAnswer==false&&mCanReport==false) {
			//这时可删除
			type=3;
		} else if (mCanHide==false&&mCanDelete==false&&mCanSetAnswer==true&&mCanReport==false) {
			//这时可设置最佳答案,设置或取消
			type=4;
		}
		else{
			type=0;
		}
	}
	
	public void setCanExpandComment(boolean flag) {
		this.isCanExpandComment = flag;
	}

	/**
	 * setmTopicBean overwrites this value from the bean, so the later call wins.
	 */
	public void setForbidReply(boolean flag) {
		this.isForbidReply = flag;
	}

	public void setCollect(boolean flag) {
		this.isCollect = flag;
	}

	/** 
	 * 操作按钮单击事件监听器接口 
	 * 
	 */
	public interface OnOperateViewClickListener {
		
		/**
		 * Receives taps on row views; the tapped view is passed so the caller can tell the buttons
		 * apart by ID.
		 */
		public void onClick(View view, ItemDataEntity itemEntity);

		/**
		 * Fired only for long presses on deletable comments.
		 */
		public void onLongClick(View view, ItemDataEntity itemEntity);
		
		/**
		 * Receives the menu code recomputed by setTypeValue: 1 report, 2 hide or unhide, 3 delete,
		 * 4 set or cancel best answer, 0 for mixed rights.
		 */
		public void onTextClick(View view, ItemDataEntity itemEntity,int type);
		
	}	
	
	/** 
	 * TextView的文本内容的单击监听器 
	 * 
	 */
	private class TextSpanClickListener implements OnTextSpanClickListener {
		
		/**
		 * Kept for the private helpers below, which cast it to Activity to start viewing intents.
		 */
		private Context context = null;
		private GifTextViewHelper helper = null;
		
		public TextSpanClickListener(Context context) {
			this.context = context;
			try {
				// Built with the topic width for both size arguments; if getInstance throws,
				// helper stays null and the picture callbacks receive null.
				this.helper = GifTextViewHelper.getInstance(context, topicBitmapMaxWidth, topicBitmapMaxWidth);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void clickGif(GifTextView gifTextView, SpanEntity spanEntity) {
			
			// The four public callbacks delegate to OpenFileUtil with the adapter's mContext
			// rather than this listener's own context field.
			OpenFileUtil.showGifPicture(mContext,this.helper, gifTextView, spanEntity);
		}

		@Override
		public void clickImage(GifTextView gifTextView, SpanEntity spanEntity) {
			OpenFileUtil.showPicture(mContext,this.helper, gifTextView, spanEntity);
		}

		@Override
		public void clickLink(GifTextView gifTextView, SpanEntity spanEntity) {
			OpenFileUtil.openOtherApp(mContext,spanEntity.url);
		}

		@Override
		public void clickZip(GifTextView gifTextView, SpanEntity spanEntity) {
			OpenFileUtil.openZip(mContext,spanEntity);
		}
		
		private void showPicture(GifTextView gifTextView, SpanEntity spanEntity) {
			try {
				File file = this.helper.getDownloadPictureFile(spanEntity);
				if (file != null) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "image/*");
					((Activity) this.context).startActivity(intent);
				} else {
					this.helper.displayPicture(gifTextView, spanEntity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Parses the span URL and hands it to whatever activity handles ACTION_VIEW; startActivity
		 * throws if no app can handle it.
		 */
		private void openOtherApp(String url) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			((Activity) this.context).startActivity(intent);
		}
	}
	
	/** 
	 * view的长按事件监听器 
	 * 
	 */
	private class ViewLongClickListener implements View.OnLongClickListener {

		private ItemDataEntity entity = null;
		
		public ViewLongClickListener(ItemDataEntity entity) {
			this.entity = entity;
		}
		
		@Override
		public boolean onLongClick(View view) {
			if (listener != null) {
				listener.onLongClick(view, this.entity);
			}
			// Returning false leaves the event unconsumed, so the view may also go on to handle it
			// as an ordinary click.
			return false;
		}
		
	}
	/** 
	 * view的单击事件监听器 
	 * 
	 */
	private class ViewClickListener implements View.OnClickListener {
		
		private ItemDataEntity entity = null;
		
		public ViewClickListener(ItemDataEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View view) {
			// Tapping the set-answer entry also closes the popup, after the listener has handled
			// the tap.
			if (listener != null) {
				listener.onClick(view, this.entity);
			}
			if(view.getId()==R.id.setAnswerText){
				mPopupWindow.dismiss();
			}
		}
	}
	
	/** 表示文本评论的ViewHolder */
	class CommentViewHolder {
		
		GifTextView gifTextView = null;
		TextView timeText = null;
		ImageView deleteImageView = null;
		LinearLayout commentLinearLayout = null;
		View divideView;
		
	}
	
	/** 表示楼层及回复的ViewHolder */
	class ReplyViewHolder {
		RelativeLayout bestRelativeLayout = null;
		ImageView photoImageView = null;
		TextView nameText = null;
		TextView floorText = null;
		TextView timeText = null;
		GifTextView gifTextView = null;
		FrameLayout replyLayout=null;

		TextView creatorLevelText;//活跃度

		//好评
		TextView goodCountText = null;
		TextView commentCountText = null;

		TextView operateTextView = null;
		ImageView operateImageView = null;
		ImageView expandImageView = null;
		
		/**
		 * Separator shown only when the next row in the list is a comment.
		 */
		View lineView = null;
		
	}

	/**
	 * Holder for the "more replies" row, which holds a single text view.
	 */
	class ViewHolder3{
		TextView moreText = null;
	}
	
	/** 表示操作的ViewHolder */
	  class TopicOperateViewHolder {
		TextView inviteText = null;
		ImageView collectImageView = null;
		TextView replyImageView = null;
		LinearLayout reLinearLayout = null;
		
	}  	
	
	
/** 表示附件的ViewHolder */
  class TopicAttachViewHolder {
	  LinearLayout attachmentLayout = null;
	  TextView attachmentText = null;
	  ImageView attachmentImageView = null;
	  RoundProgressBar roundProgressBar = null;
	}
	
	/** 表示音频的ViewHolder */
	class TopicAudioViewHolder {
		
		LinearLayout audioLinearLayout = null;
		
	} 	
	
/** 表示视频的ViewHolder */
 class TopicVideoViewHolder {
	 /**
	  * Its video source is fixed when the row is inflated, so a recycled video row keeps its first
	  * URL.
	  */
	 public JCVideoPlayerStandardShowTitleAfterFullscreen jcVideoPlayer;
	 ImageView playImageView = null;
}
	
	/** 表示文本的ViewHolder */
	 class TopicTextViewHolder {
		GifTextView gifTextView = null;
	}
	
}
