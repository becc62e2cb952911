/*
 * Binds the rows of a forum topic detail list. Each ItemDataEntity in dataList carries an
 * itemType, and getView uses it to pick a row layout: topic text, video, audio, attachment,
 * operate bar, reply, comment, spacer or show-more. Recycled rows are reused through per-type view
 * holders kept as view tags. Topic fields from the constructor or setmTopicBean, together with
 * static state on CurrentUser and ForumCardDetailActivity, decide which controls a reply row
 * offers. Judge computes those permissions into shared fields and a type code while binding, and
 * setTypeValue recomputes them at click time. Row clicks go to one OnOperateViewClickListener, and
 * taps on spans inside rich text go to a TextSpanClickListener.
 */
package com.zenreren.cpbase.forum.fragment;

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
import android.widget.Button;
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

public class ListBaseAdapter extends BaseAdapter {

    // 回复操作类型：0 无，1 举报，2 隐藏，3 删除，4 设置最佳答案
    int type;
    /**
     * Set only by the five-argument constructor, so getView needs that constructor to have been
     * used.
     */
    private LayoutInflater inflater = null;
    private ImageLoaderUtil imageLoaderUtil = null;

    /**
     * The value 1 turns on praise counts, best-answer banners and the set-best-answer operation
     * for reply rows; it is copied from the topic bean.
     */
    private int topicType = 0;
    private ArrayList<ItemDataEntity> dataList = null;
    private OnOperateViewClickListener listener = null;
    private TextSpanClickListener textSpanListener = null;

    /**
     * Maximum widths passed to GifTextView.initView for topic, reply and comment rows. Each is the
     * screen width minus two dimension resources minus a fixed pixel allowance, computed once in
     * the constructor.
     */
    private int topicBitmapMaxWidth = 0;
    private int replyBitmapMaxWidth = 0;
    private int commentBitmapMaxWidth = 0;
    /**
     * Color value handed to ForegroundColorUtil when a comment row is bound.
     */
    private int replierFgColor = 0;
    /**
     * True when the topic bean reports isIsForbidReply() == 1 or setForbidReply(true) was called.
     * While it is false, the operate bar makes its reply count visible.
     */
    private boolean isForbidReply = false;
    /**
     * Selects the collect or cancel-collect icon in the operate bar; it changes only through
     * setCollect.
     */
    private boolean isCollect = false;
    private String topicCreatorID = null;
    private boolean isCanExpandComment = false;

    private boolean IsUserBlackList = false;// 是否为用户设置黑名单
    /**
     * Scratch permission flags for one reply row. Judge and setTypeValue reset and recompute all
     * four for the reply they handle, so between calls they hold the values of whichever reply was
     * handled last.
     */
    public boolean mCanHide = false;
    public boolean mCanSetAnswer = false;
    public boolean mCanReport = true;
    public boolean mCanDelete = false;

    /**
     * When true, reply rows hide their operate icon, operate text, comment count and praise count
     * after the rest of the row is bound.
     */
    private boolean isCommentView = false;

    /**
     * Shown as text in the operate bar. A new value appears only when that row is bound again.
     */
    public int replyNum = 0;

    /**
     * Passed as the group index to every GifTextView.initView call; nothing in this class changes
     * it from 0.
     */
    private int groupIndex = 0;

    /**
     * Supplied by the constructor and dismissed by ViewClickListener after a view with id
     * setAnswerText is clicked.
     */
    PopupWindow mPopupWindow;

    public boolean isCommentView() {
        return isCommentView;
    }

    public void setCommentView(boolean isCommentView) {
        this.isCommentView = isCommentView;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public boolean isIsUserBlackList() {
        return IsUserBlackList;
    }

    public void setIsUserBlackList(boolean isUserBlackList) {
        IsUserBlackList = isUserBlackList;
    }

    public Rtn_TopicContentBean getmTopicBean() {
        return mTopicBean;
    }

    /**
     * Replacing the bean also refreshes the derived topicType, isForbidReply and topicCreatorID. A
     * null bean clears mTopicBean but leaves those derived values as they were.
     */
    public void setmTopicBean(Rtn_TopicContentBean mTopicBean) {
        this.mTopicBean = mTopicBean;
        if (mTopicBean != null) {
            topicType = mTopicBean.getTopicType();
            isForbidReply = mTopicBean.isIsForbidReply() == 1 ? true : false;
            topicCreatorID = mTopicBean.getCreatorID();
        }
    }

    //详情
    Rtn_TopicContentBean mTopicBean;

    //撤回、取消隐藏 是否显示编辑图标
    boolean OperateImageViewVisibility = true;

    /**
     * getView reads this right after calling Judge for the same reply, because Judge stores here
     * whether the operate icon should show.
     */
    public boolean isOperateImageViewVisibility() {
        return OperateImageViewVisibility;
    }

    public void setOperateImageViewVisibility(boolean operateImageViewVisibility) {
        OperateImageViewVisibility = operateImageViewVisibility;
    }

    @Override
    public int getCount() {
        // dataList is held by reference from the constructor, so edits the caller makes to that
        // list are counted here once the list is asked again.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID no longer names the same item once dataList is
        // reordered or changed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a recycle pool per view type and needs every getItemViewType result to
        // lie between 0 and 8. Each itemType value stored in dataList must fall in that range.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from the entity, so ListView only passes a convertView from
        // a row of the same type. That is what makes each case's tag cast valid.
        ItemDataEntity dataEntity = dataList.get(position);
        return dataEntity.itemType;
    }

    Context mContext;
    private ImageLoaderUtil imageLoaderHead;

    /**
     * Leaves inflater, dataList and the other fields unset; getCount and getView rely on the
     * five-argument constructor.
     */
    public ListBaseAdapter() {
    }

    public ListBaseAdapter(Context context, Rtn_TopicContentBean topicBean, ArrayList<ItemDataEntity> dataList,
                           OnOperateViewClickListener listener, PopupWindow mPopupWindow) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        imageLoaderUtil = new ImageLoaderUtil(context);
        imageLoaderHead = new ImageLoaderUtil(mContext, R.drawable.forum_defult_icon, R.drawable.forum_defult_icon);

        mTopicBean = topicBean;
        if (topicBean != null) {
            topicType = mTopicBean.getTopicType();
            isForbidReply = mTopicBean.isIsForbidReply() == 1 ? true : false;
            topicCreatorID = mTopicBean.getCreatorID();
        }

        this.dataList = dataList;
        this.listener = listener;
        this.mPopupWindow = mPopupWindow;

        // The cast requires context to be an Activity. The default display width in pixels is the
        // base for the three image widths.
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        Resources res = context.getResources();
        float leftMargin = res.getDimension(R.dimen.forum_contextText_margin_right);
        float rightMargin = res.getDimension(R.dimen.forum_contextText_margin_right);
        int margin1 = (int) (leftMargin + rightMargin);
        // Example: a 1080-pixel screen with both dimensions at 24 pixels gives 1080 - 48 - 80 =
        // 952.
        topicBitmapMaxWidth = (screenWidth - margin1 - 80);

        leftMargin = res.getDimension(R.dimen.forum_rootFrameLinearLayout_padding_l_lircd_activity);
        rightMargin = res.getDimension(R.dimen.forum_rootFrameLinearLayout_padding_l_lircd_activity);
        margin1 = (int) (leftMargin + rightMargin);
        // Reply and comment widths subtract a 70-pixel allowance instead of 80.
        replyBitmapMaxWidth = (screenWidth - margin1 - 70);

        leftMargin = res.getDimension(R.dimen.forum_rootLinearLayout_padding_l_liccd_activity);
        rightMargin = res.getDimension(R.dimen.forum_rootLinearLayout_padding_r_liccd_activity);
        margin1 = (int) (leftMargin + rightMargin);
        commentBitmapMaxWidth = (screenWidth - margin1 - 70);
        replierFgColor = res.getColor(R.color.forum_replierFgColor_card_detail_activity);

        // Built only after topicBitmapMaxWidth is set, because the listener's helper is created
        // with that width. Any exception is swallowed and leaves textSpanListener null, and that
        // null is what initView then receives.
        try {
            textSpanListener = new TextSpanClickListener(context);
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the layout from itemType, inflates it and caches its child views in a holder on
     * first use, then binds the entity's data. A type matching no case returns convertView as it
     * was passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final ItemDataEntity itemEntity = dataList.get(position);
        switch (type) {
            case ForumGlobal.ITEM_TYPE_TOPIC_TEXT: // 主题文本
                TopicTextViewHolder topicTextViewHolder;
                if (convertView == null) {
                    topicTextViewHolder = new TopicTextViewHolder();
                    convertView = inflater.inflate(R.layout.forum_listview_item_text_card_detail_activity, null);
                    topicTextViewHolder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
                    convertView.setTag(topicTextViewHolder);
                } else {
                    topicTextViewHolder = (TopicTextViewHolder) convertView.getTag();
                }
                // An exception from initView, for example when the entity has no topic entry, is
                // only printed, and the text view keeps whatever it showed before.
                try {
                    topicTextViewHolder.gifTextView.initView(groupIndex, position,
                            itemEntity.topicEntity.entity.text, itemEntity.topicEntity.entity.spanList,
                            topicBitmapMaxWidth, topicBitmapMaxWidth, textSpanListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ForumGlobal.ITEM_TYPE_TOPIC_VIDEO: // 主题视频
                TopicVideoViewHolder topicVideoViewHolder;
                if (convertView == null) {
                    topicVideoViewHolder = new TopicVideoViewHolder();
                    convertView = inflater.inflate(R.layout.jc_video_layout, null);


                    topicVideoViewHolder.jcVideoPlayer = (JCVideoPlayerStandardShowTitleAfterFullscreen) convertView.findViewById(R.id.custom_videoplayer);
                    String videoPath = "";
                    // The topic's media URL is used when it is non-empty. Otherwise the first
                    // attachment name is used, so such entities need at least one entry in
                    // attachEntity.nameList.
                    if (itemEntity.topicEntity != null && itemEntity.topicEntity.entity.mediaUrl != null && !itemEntity.topicEntity.entity.mediaUrl.equals(""))
                        videoPath = itemEntity.topicEntity.entity.mediaUrl;
                    else
                        videoPath = itemEntity.attachEntity.nameList.get(0);
                    topicVideoViewHolder.jcVideoPlayer.setUp(videoPath, 1, "");
                    convertView.setTag(topicVideoViewHolder);
                } else {
                    topicVideoViewHolder = (TopicVideoViewHolder) convertView.getTag();
                }

                if (topicVideoViewHolder.playImageView != null) {
                    topicVideoViewHolder.playImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemEntity.topicEntity != null && itemEntity.topicEntity.entity.mediaUrl != null && !itemEntity.topicEntity.entity.mediaUrl.equals("")) {
                                VideoPlayerActivity.start(inflater.getContext(), itemEntity.topicEntity.entity.mediaUrl);
                            } else
                                VideoPlayerActivity.start(inflater.getContext(), itemEntity.attachEntity.nameList.get(0));
                        }
                    });
                }
                break;
            case ForumGlobal.ITEM_TYPE_TOPIC_AUDIO: // 主题音频
                TopicAudioViewHolder topicAudioViewHolder;
                if (convertView == null) {
                    topicAudioViewHolder = new TopicAudioViewHolder();
                    convertView = inflater.inflate(R.layout.forum_listview_item_audio_card_detail_activity, null);
                    topicAudioViewHolder.audioLinearLayout = (LinearLayout) convertView.findViewById(R.id.audioLinearLayout);
                    convertView.setTag(topicAudioViewHolder);

                    topicAudioViewHolder.audioLinearLayout.removeAllViews();
                    AudioViewSimple audioView = new AudioViewSimple(convertView.getContext());
                    // The first attachment name is logged before the URL is chosen, so nameList
                    // needs an entry here even when a media URL is set.
                    Log.i("aaa", itemEntity.attachEntity.nameList.get(0) + " ~~ ");
                    if (itemEntity.topicEntity != null && itemEntity.topicEntity.entity.mediaUrl != null && !itemEntity.topicEntity.entity.mediaUrl.equals(""))
                        audioView.setAudioPath(itemEntity.topicEntity.entity.mediaUrl);
                    else
                        audioView.setAudioPath(itemEntity.attachEntity.nameList.get(0));
                    topicAudioViewHolder.audioLinearLayout.addView(audioView);

                } else {
                    topicAudioViewHolder = (TopicAudioViewHolder) convertView.getTag();
                }
                break;
            case ForumGlobal.ITEM_TYPE_TOPIC_ATTACH: // 主题附件
                TopicAttachViewHolder topicAttachViewHolder;
                if (convertView == null) {
                    topicAttachViewHolder = new TopicAttachViewHolder();
                    convertView = inflater.inflate(R.layout.forum_listview_item_attach_card_detail_activity, null);
                    topicAttachViewHolder.attachmentText = (TextView) convertView.findViewById(R.id.attachmentText);
                    topicAttachViewHolder.attachmentImageView = (ImageView) convertView.findViewById(R.id.attachmentimageView);
                    topicAttachViewHolder.attachmentLayout = (LinearLayout) convertView.findViewById(R.id.attachmentLayout);

                    topicAttachViewHolder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.download);
                    convertView.setTag(topicAttachViewHolder);
                } else {
                    topicAttachViewHolder = (TopicAttachViewHolder) convertView.getTag();
                }
                // Only the first attachment name is shown.
                String attachName = itemEntity.attachEntity.nameList.get(0);

                // The name after the last '/' is kept and lowercased with Locale.US, so
                // "files/doc/Report.PDF" becomes "report.pdf". Without any '/', lastIndexOf gives
                // -1 and the whole name is kept.
                attachName = attachName.substring(attachName.lastIndexOf("/") + 1, attachName.length());
                String FileType = attachName.toLowerCase(Locale.US);

                topicAttachViewHolder.attachmentImageView.setVisibility(View.GONE);
                topicAttachViewHolder.attachmentText.setVisibility(View.VISIBLE);
                topicAttachViewHolder.attachmentText.setText(FileType);

                topicAttachViewHolder.attachmentLayout.setOnClickListener(new ViewClickListener(itemEntity));
                //显示状态
                String str = Constant.forumDownloadPath + FileType;
                // A file with that lowercased name already in the forum download folder counts as
                // downloaded, so the progress ring is hidden. Otherwise the ring is reset to 0 and
                // shown, which also clears progress left on a recycled row.
                if (new File(str).exists()) {
                    //不显示
                    topicAttachViewHolder.roundProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    topicAttachViewHolder.roundProgressBar.setProgress(0);
                    topicAttachViewHolder.roundProgressBar.setVisibility(View.VISIBLE);
                }

                break;
            case ForumGlobal.ITEM_TYPE_TOPIC_OPERATE: // 主题操作栏
                TopicOperateViewHolder topicOperateViewHolder;
                if (convertView == null) {
                    topicOperateViewHolder = new TopicOperateViewHolder();
                    // Inflating against parent without attaching keeps the layout's own
                    // LayoutParams; the other row types inflate with a null root.
                    convertView = inflater.inflate(R.layout.forum_listview_item_operate_card_detail_activity, parent, false);
                    topicOperateViewHolder.inviteButton = (Button) convertView.findViewById(R.id.inviteButton);
                    topicOperateViewHolder.collectImageView = (ImageView) convertView.findViewById(R.id.collectImageView);
                    topicOperateViewHolder.replyImageView = (TextView) convertView.findViewById(R.id.replyImageView);
                    topicOperateViewHolder.reLinearLayout = (LinearLayout) convertView.findViewById(R.id.replyLinearlayout);

                    convertView.setTag(topicOperateViewHolder);
                } else {
                    topicOperateViewHolder = (TopicOperateViewHolder) convertView.getTag();
                }

                // Prefixing an empty string makes setText take a CharSequence. Passing the bare
                // int would pick setText(int), which treats it as a string resource ID.
                topicOperateViewHolder.replyImageView.setText("" + getReplyNum());

                // All four controls share one listener type; the receiver tells them apart by the
                // clicked view.
                topicOperateViewHolder.inviteButton.setOnClickListener(new ViewClickListener(itemEntity));
                topicOperateViewHolder.collectImageView.setOnClickListener(new ViewClickListener(itemEntity));
                topicOperateViewHolder.replyImageView.setOnClickListener(new ViewClickListener(itemEntity));
                topicOperateViewHolder.reLinearLayout.setOnClickListener(new ViewClickListener(itemEntity));
                // This only makes the reply count visible; when replies are forbidden the view
                // keeps its previous visibility.
                if (isForbidReply == false) {
                    topicOperateViewHolder.replyImageView.setVisibility(View.VISIBLE);
                }
                if (!isCollect) {
                    topicOperateViewHolder.collectImageView.setImageResource(R.drawable.forum_topic_collect);
                } else {
                    topicOperateViewHolder.collectImageView.setImageResource(R.drawable.forum_topic_cancel_collect);
                }
                if (CurrentUser.UserID.equals(topicCreatorID)) {
                    topicOperateViewHolder.inviteButton.setVisibility(View.VISIBLE);
                } else {
                    topicOperateViewHolder.inviteButton.setVisibility(View.GONE);
                }
                topicOperateViewHolder.inviteButton.setVisibility(View.GONE);
                break;
            case ForumGlobal.ITEM_TYPE_REPLY: // 回复
                ReplyViewHolder replyViewHolder;
                if (convertView == null) {
                    replyViewHolder = new ReplyViewHolder();
                    convertView = inflater.inflate(R.layout.forum_listview_item_reply_card_detail_activity, null);
                    replyViewHolder.bestRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.bestRelativeLayout);
                    replyViewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.photoImageView);
                    replyViewHolder.nameText = (TextView) convertView.findViewById(R.id.nameText);
                    replyViewHolder.floorText = (TextView) convertView.findViewById(R.id.floorText);
                    replyViewHolder.timeText = (TextView) convertView.findViewById(R.id.timeText);
                    replyViewHolder.gifTextView = (GifTextView) convertView.findViewById(R.id.reply_gifTextView);
                    replyViewHolder.replyLayout = (FrameLayout) convertView.findViewById(R.id.replyLayout);

                    replyViewHolder.goodCountText = (TextView) convertView.findViewById(R.id.goodCountText1);
                    replyViewHolder.commentCountText = (TextView) convertView.findViewById(R.id.commentCountText);
                    replyViewHolder.operateImageView = (ImageView) convertView.findViewById(R.id.operateImageView);
                    replyViewHolder.operateTextView = (TextView) convertView.findViewById(R.id.operateTextView);
                    replyViewHolder.expandImageView = (ImageView) convertView.findViewById(R.id.expandImageView);
                    replyViewHolder.lineView = convertView.findViewById(R.id.lineView);
                    convertView.setTag(replyViewHolder);
                } else {
                    replyViewHolder = (ReplyViewHolder) convertView.getTag();
                }
                // Reset on every bind so a recycled row does not keep the divider from its
                // previous item.
                replyViewHolder.lineView.setVisibility(View.GONE);
                // 下一项是评论时显示分隔线
                if (position + 1 < dataList.size() && dataList.get(position + 1).itemType == ForumGlobal.ITEM_TYPE_COMMENT) {
                    replyViewHolder.lineView.setVisibility(View.VISIBLE);
                }
                // For topicType 1, the best-answer banner follows isBestAnswer and the praise
                // count is bound with a click listener. The expand icon is hidden for replies that
                // are not the best answer. For other types the praise count is hidden.
                if (topicType == 1) {
                    if (itemEntity.replyEntity.isBestAnswer) {
                        replyViewHolder.bestRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        replyViewHolder.bestRelativeLayout.setVisibility(View.GONE);
                        replyViewHolder.expandImageView.setVisibility(View.GONE);
                    }
                    //点赞数
                    replyViewHolder.goodCountText.setText(itemEntity.replyEntity.praiseCount + "");

                    replyViewHolder.goodCountText.setOnClickListener(new ViewClickListener(itemEntity));
                } else {
                    replyViewHolder.goodCountText.setVisibility(View.GONE);
                }
                replyViewHolder.commentCountText.setOnClickListener(new ViewClickListener(itemEntity));
                replyViewHolder.replyLayout.setOnClickListener(new ViewClickListener(itemEntity));
                replyViewHolder.gifTextView.setOnClickListener(new ViewClickListener(itemEntity));
                imageLoaderHead.display(replyViewHolder.photoImageView, itemEntity.replyEntity.creatorPhotoPath);
                replyViewHolder.nameText.setText(itemEntity.replyEntity.creatorName);
                // A replyFloor of 3, for example, shows "第3楼".
                replyViewHolder.floorText.setText("第" + itemEntity.replyEntity.replyFloor + "楼");
                replyViewHolder.timeText.setText(itemEntity.replyEntity.createTime);
                replyViewHolder.commentCountText.setText(itemEntity.replyEntity.commentCount + "");
                // Judge must run before the visibility check below. It sets the operate-icon flag
                // that isOperateImageViewVisibility reads, and it also sets the praise icon and
                // the permission fields for this reply.
                Judge(itemEntity, replyViewHolder.operateTextView, replyViewHolder.operateImageView,replyViewHolder);
                if (isOperateImageViewVisibility()) {
                    replyViewHolder.operateImageView.setVisibility(View.VISIBLE);
                } else {
                    replyViewHolder.operateImageView.setVisibility(View.GONE);
                }

                replyViewHolder.operateImageView.setOnClickListener(new ViewClickListener(itemEntity));

                try {
                    CharSequence sequence = itemEntity.replyEntity.entity.text;
                    // The text is read for logging before initView. A null text throws here, the
                    // exception is printed, and the row's rich text is not rebound.
                    Log.i("aaa", sequence.toString() + " " + itemEntity.replyEntity.entity.text.toString());
                    replyViewHolder.gifTextView.initView(groupIndex, position, itemEntity.replyEntity.entity.text,
                            itemEntity.replyEntity.entity.spanList, replyBitmapMaxWidth, replyBitmapMaxWidth, textSpanListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Applied after Judge and the praise setup so these hides win over any visibility
                // those steps set.
                if (isCommentView()) {
                    replyViewHolder.operateImageView.setVisibility(View.GONE);
                    replyViewHolder.operateTextView.setVisibility(View.GONE);
                    replyViewHolder.commentCountText.setVisibility(View.GONE);
                    replyViewHolder.goodCountText.setVisibility(View.GONE);

                }
                break;
            case ForumGlobal.ITEM_TYPE_COMMENT: // 评论
                CommentViewHolder commentViewHolder;
                if (convertView == null) {
                    commentViewHolder = new CommentViewHolder();
                    convertView = inflater.inflate(R.layout.forum_listview_item_comment_card_detail_activity, null);
                    commentViewHolder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
                    commentViewHolder.timeText = (TextView) convertView.findViewById(R.id.timeText);
                    commentViewHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.deleteImageView);
                    commentViewHolder.commentLinearLayout = (LinearLayout) convertView.findViewById(R.id.commentImageView);
                    commentViewHolder.divideView = convertView.findViewById(R.id.divider1);
                    convertView.setTag(commentViewHolder);
                } else {
                    commentViewHolder = (CommentViewHolder) convertView.getTag();
                }
                // Only the last row of the whole list shows this divider.
                if (position == getCount() - 1) {
                    commentViewHolder.divideView.setVisibility(View.VISIBLE);
                } else {
                    commentViewHolder.divideView.setVisibility(View.GONE);
                }
                try {
                    commentViewHolder.timeText.setText(itemEntity.commentEntity.createTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                commentViewHolder.commentLinearLayout.setOnClickListener(new ViewClickListener(itemEntity));
                commentViewHolder.gifTextView.setOnClickListener(new ViewClickListener(itemEntity));
                // Delete click and long-press handlers are attached only for deletable comments.
                // Other comments have the delete icon hidden and the handlers of a recycled row
                // cleared.
                if (itemEntity.commentEntity.isCanDelete == true) {
                    commentViewHolder.deleteImageView.setVisibility(View.VISIBLE);
                    commentViewHolder.deleteImageView.setOnClickListener(new ViewClickListener(itemEntity));
                    commentViewHolder.commentLinearLayout.setOnLongClickListener(new ViewLongClickListener(itemEntity));
                } else {
                    commentViewHolder.deleteImageView.setVisibility(View.GONE);
                    commentViewHolder.deleteImageView.setOnClickListener(null);
                    commentViewHolder.commentLinearLayout.setOnLongClickListener(null);
                }


                // The flag passed tells ForegroundColorUtil whether this entity was handled
                // before. It is set to true after the first bind, so every later bind of the same
                // entity passes true.
                ForegroundColorUtil.setReplierNameFgColor(itemEntity.commentEntity, replierFgColor, itemEntity.isInitReplierFgColor);
                itemEntity.isInitReplierFgColor = true;
                ArrayList<SpanEntity> spanList = itemEntity.commentEntity.entity.spanList;
                try {
                    commentViewHolder.gifTextView.initView(groupIndex, position, itemEntity.commentEntity.entity.text,
                            itemEntity.commentEntity.entity.spanList, commentBitmapMaxWidth, commentBitmapMaxWidth, textSpanListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ForumGlobal.ITEM_TYPE_SPACE: // 间隔
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.forum_listview_item_space_card_detail_activity, null);
                }
                // The spacer row keeps no holder, so its divider is looked up on every bind. As
                // with comments, only the list's last row shows it.
                View divide = convertView.findViewById(R.id.divider1);
                if (position == getCount() - 1) {
                    divide.setVisibility(View.VISIBLE);
                } else {
                    divide.setVisibility(View.GONE);
                }
                break;
            case ForumGlobal.ITEM_TYPE_MORE: // 查看更多
                ViewHolder3 holder3;
                if (convertView == null) {
                    holder3 = new ViewHolder3();
                    convertView = this.inflater.inflate(R.layout.talk_listview_item3, null);
                    holder3.moreText = (TextView) convertView.findViewById(R.id.moreText);
                    convertView.setTag(holder3);
                } else {
                    holder3 = (ViewHolder3) convertView.getTag();
                }
                holder3.moreText.setText("查看更多回复 ");
                // The show-more row forwards its click with its own entity, so the listener can
                // tell it apart by the view or the entity's itemType.
                holder3.moreText.setOnClickListener(new ViewClickListener(itemEntity));
                break;
            default:
                break;
        }

        return convertView;
    }

    class ViewHolder3 {
        TextView moreText = null;
    }

    class TopicTextViewHolder {
        GifTextView gifTextView = null;
    }

    class TopicAudioViewHolder {
        LinearLayout audioLinearLayout = null;
    }

    class TopicVideoViewHolder {
        public JCVideoPlayerStandardShowTitleAfterFullscreen jcVideoPlayer;
        ImageView playImageView = null;
    }

    class TopicAttachViewHolder {
        LinearLayout attachmentLayout = null;
        TextView attachmentText = null;
        ImageView attachmentImageView = null;

        RoundProgressBar roundProgressBar = null;
    }

    class TopicOperateViewHolder {
        Button inviteButton = null;
        ImageView collectImageView = null;
        TextView replyImageView = null;
        LinearLayout reLinearLayout = null;
    }

    /**
     * Kept as the row's tag and passed to Judge, which changes the visibility of the praise and
     * comment counts.
     */
    class ReplyViewHolder {
        RelativeLayout bestRelativeLayout = null;
        ImageView photoImageView = null;
        TextView nameText = null;
        TextView floorText = null;
        TextView timeText = null;
        GifTextView gifTextView = null;
        TextView goodCountText = null;
        TextView commentCountText = null;
        TextView operateTextView = null;
        ImageView operateImageView = null;
        ImageView expandImageView = null;
        View lineView = null;
        FrameLayout replyLayout = null;
    }

    /**
     * setCompoundDrawables draws nothing until bounds are set, so the bounds take the drawable's
     * minimum size. The cast requires both resources to be bitmap drawables.
     */
    public void setLeftImg(TextView text, boolean isPraised) {
        int start = R.drawable.forum_reply_good;
        if (isPraised) {
            start = R.drawable.forum_reply_is_good;
        }
        BitmapDrawable txtDrawable = (BitmapDrawable) mContext.getResources().getDrawable(start);
        txtDrawable.setBounds(0, 0, txtDrawable.getMinimumWidth(), txtDrawable.getMinimumHeight());
        text.setCompoundDrawables(txtDrawable, null, null, null);
    }

    /**
     * Decides which single operation a reply row offers. It resets the four flags and derives them
     * from CurrentUser, the static topic on ForumCardDetailActivity and the reply. It also sets
     * the praise icon and count visibility. Exactly one true flag maps to a type code: 1 report, 2
     * hide, 3 delete, 4 best answer. No true flag, or several at once, gives 0.
     */
    public void Judge(final ItemDataEntity itemEntity, final TextView textView, ImageView mOpreate, ReplyViewHolder replyViewHolder) {
        setOperateImageViewVisibility(true);
        mCanHide = false;
        mCanSetAnswer = false;
        mCanReport = true;
        mCanDelete = false;
       try{
           setLeftImg(replyViewHolder.goodCountText, itemEntity.replyEntity.isPraised);
           //撤回、取消隐藏权限
           if (CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(ForumCardDetailActivity.contentBean.getBoardSchoolID()))
                   || (CurrentUser.UserID.equals(ForumCardDetailActivity.contentBean.getBoardCreatorID())))//是超管/或是本校老师/板主
           {
               // Nobody gets the hide operation on their own reply, even a user who passes the
               // check above.
               if (!CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID))//当前圈/当前帖是否回复人
               {
                   mCanHide = true;
               }
           }
           // An unshielded reply can be deleted by its author, may get the best-answer operation
           // and report, and shows its counts. A shielded reply gets INVISIBLE counts, which still
           // take up their space, and is never reportable.
           if (itemEntity.replyEntity.isShield == false)// 置灰状态
           {
               if (CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
                   mCanDelete = true;
               }

               // Only the topic's author on a type-1 topic may set an answer. This applies while
               // no best answer exists, or on the reply that already is the best answer, which
               // lets that one be unset.
               if (topicType == 1 && CurrentUser.UserID.equals(ForumCardDetailActivity.contentBean.getCreatorID()))//当前圈/当前帖是否为发帖人
               {
                   if (!ForumCardDetailActivity.mHaveBestAnswer || itemEntity.replyEntity.isBestAnswer) {//当前圈/当前帖是否已有最佳答案
                       mCanSetAnswer = true;
                   }
               }
               replyViewHolder.commentCountText.setVisibility(View.VISIBLE);
               //点赞数
               if (topicType == 1) {
                   replyViewHolder.goodCountText.setVisibility(View.VISIBLE);
               }
               // Reporting needs someone else's reply that is not already prosecuted. Example: the
               // author views their own unshielded reply in a type-0 topic. Delete is true, report
               // false, hide false because the reply is their own, and answer false, so the type
               // is 3.
               if (!CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID) && !itemEntity.replyEntity.IsProsecuted) {//是否当前圈/自己回复/或者是否被举报
                   mCanReport = true;
               } else {
                   mCanReport = false;
               }
           } else {
               //置灰的不能回复和点赞
               replyViewHolder.commentCountText.setVisibility(View.INVISIBLE);
               replyViewHolder.goodCountText.setVisibility(View.INVISIBLE);
               mCanReport = false;
           }
           // If no operation is allowed, the operate icon is hidden through the shared flag that
           // getView reads next.
           if (mCanHide || mCanDelete || mCanSetAnswer || mCanReport) {

               setOperateImageViewVisibility(true);
               textView.setVisibility(View.GONE);
           } else {
               setOperateImageViewVisibility(false);
           }
           if (isIsUserBlackList()) {
           }
           // Only a single true flag selects a type. Combinations such as hide plus report fall
           // through to type 0, and the text is hidden.
           if (!mCanHide && !mCanDelete && !mCanSetAnswer && mCanReport) {
               textView.setText(R.string.forum_reportText_pcd_activity);

               showSingleTextView(textView);
               type = 1;
           } else if (mCanHide && !mCanDelete && !mCanSetAnswer && !mCanReport) {
               if (itemEntity.replyEntity.isShield == false) {
                   textView.setText(R.string.forum_hideText_pcd_activity);
               } else {
                   textView.setText(R.string.forum_cancel_hide);
               }
               showSingleTextView(textView);

               type = 2;
           } else if (!mCanHide && mCanDelete && !mCanSetAnswer && !mCanReport) {
               textView.setText(R.string.forum_deleteText_pcd_activity);
               showSingleTextView(textView);

               type = 3;
           } else if (!mCanHide && !mCanDelete && mCanSetAnswer && !mCanReport) {
               // The label is chosen again here: cancel when a best answer exists or this reply is
               // the best answer, set otherwise.
               if (topicType == 1 && CurrentUser.UserID.equals(ForumCardDetailActivity.contentBean.getCreatorID())) {
                   if (ForumCardDetailActivity.mHaveBestAnswer || itemEntity.replyEntity.isBestAnswer) {
                       textView.setText(R.string.forum_setAnswerText_cancel_lircd_activity);
                   } else {
                       textView.setText(R.string.forum_setAnswerText_set_lircd_activity);
                   }
               }
               showSingleTextView(textView);

               type = 4;
           } else {
               type = 0;
               textView.setVisibility(View.GONE);
           }


           // By the time of a click, the shared type field has been overwritten by later rows.
           // setTypeValue therefore recomputes it for this reply first, and the listener receives
           // that value.
           textView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   setTypeValue(itemEntity);
                   if (listener != null) {
                       listener.onTextClick(v, itemEntity, type);
                   }
               }
           });

       }catch (Exception e)
       {
           // An exception while deciding leaves the operate icon shown, and this bind attaches no
           // text listener.
           setOperateImageViewVisibility(true);
       }


    }

    /**
     * Hides the text and keeps the operate icon visible, so the label chosen in Judge does not
     * show on the row itself.
     */
    private void showSingleTextView(TextView textView) {
        textView.setVisibility(View.GONE);
        setOperateImageViewVisibility(true);

    }

    /**
     * Repeats Judge's permission rules without touching any view, so it can run at click time. The
     * result is left in the four shared flags, the operate-icon flag and the type field.
     */
    private void setTypeValue(ItemDataEntity itemEntity) {
        mCanHide = false;
        mCanSetAnswer = false;
        mCanReport = true;
        mCanDelete = false;
        //撤回、取消隐藏权限
        if (CurrentUser.UserType == 6 || (CurrentUser.UserType == 0 && CurrentUser.SchoolID.equals(ForumCardDetailActivity.contentBean.getBoardSchoolID()))
                || (CurrentUser.UserID.equals(ForumCardDetailActivity.contentBean.getBoardCreatorID())))//是超管/或是本校老师/板主
        {
            if (!CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
                mCanHide = true;
            }
        }
        if (itemEntity.replyEntity.isShield == false)// 置灰状态
        {
            if (CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID)) {
                mCanDelete = true;
            }

            if (topicType == 1 && CurrentUser.UserID.equals(ForumCardDetailActivity.contentBean.getCreatorID())) {
                if (!ForumCardDetailActivity.mHaveBestAnswer || itemEntity.replyEntity.isBestAnswer) {
                    mCanSetAnswer = true;
                }
            }

            if (!CurrentUser.UserID.equals(itemEntity.replyEntity.creatorID) && !itemEntity.replyEntity.IsProsecuted) {
                mCanReport = true;
            } else {
                mCanReport = false;
            }
        } else {
            mCanReport = false;
        }
        if (mCanHide || mCanDelete || mCanSetAnswer || mCanReport) {
            setOperateImageViewVisibility(true);
        } else {
            setOperateImageViewVisibility(false);
        }
        if (!mCanHide && !mCanDelete && !mCanSetAnswer && mCanReport) {
            type = 1;
        } else if (mCanHide && !mCanDelete && !mCanSetAnswer && !mCanReport) {
            type = 2;
        } else if (!mCanHide && mCanDelete && !mCanSetAnswer && !mCanReport) {
            type = 3;
        } else if (!mCanHide && !mCanDelete && mCanSetAnswer && !mCanReport) {
            type = 4;
        } else {
            type = 0;
        }


    }

    /**
     * A new instance is made on each bind and keeps the entity of that bind, so a recycled row
     * reports its current item.
     */
    private class ViewClickListener implements View.OnClickListener {
        private ItemDataEntity entity = null;

        public ViewClickListener(ItemDataEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v, entity);
            }
            // A view with id setAnswerText also dismisses the popup from the constructor, after
            // the listener has run.
            if (v.getId() == R.id.setAnswerText) {
                mPopupWindow.dismiss();
            }
        }
    }

    private class ViewLongClickListener implements View.OnLongClickListener {
        private ItemDataEntity entity = null;

        public ViewLongClickListener(ItemDataEntity entity) {
            this.entity = entity;
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onLongClick(v, entity);
            }
            // Returning false reports the long press as not consumed.
            return false;
        }
    }

    class CommentViewHolder {
        GifTextView gifTextView = null;
        TextView timeText = null;
        ImageView deleteImageView = null;
        LinearLayout commentLinearLayout = null;
        View divideView;
    }

    public void setCanExpandComment(boolean b) {
        this.isCanExpandComment = b;
    }

    /**
     * Overrides the value derived from the topic bean; the next bind of the operate row uses it.
     */
    public void setForbidReply(boolean b) {
        this.isForbidReply = b;
    }

    public void setCollect(boolean b) {
        this.isCollect = b;
    }

    /**
     * Handles taps on spans inside GifTextView text. GIFs and images open through OpenFileUtil
     * with the shared GifTextViewHelper, and links and archives open through OpenFileUtil with the
     * adapter's context.
     */
    private class TextSpanClickListener implements OnTextSpanClickListener {

        private Context context = null;
        private GifTextViewHelper helper = null;

        public TextSpanClickListener(Context context) {
            this.context = context;
            try {
                // The helper is obtained with the topic width for both size arguments. A failure
                // is printed and leaves helper null, and the click methods pass that null on.
                helper = GifTextViewHelper.getInstance(context, topicBitmapMaxWidth, topicBitmapMaxWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void clickGif(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.showGifPicture(mContext, helper, gifTextView, spanEntity);
        }

        public void clickImage(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.showPicture(mContext, helper, gifTextView, spanEntity);
        }

        public void clickLink(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.openOtherApp(mContext, spanEntity.url);
        }

        public void clickZip(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.openZip(mContext, spanEntity);
        }

        private void showPicture(GifTextView gifTextView, SpanEntity spanEntity) {
            try {
                File file = helper.getDownloadPictureFile(spanEntity);
                if (file != null) {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                    ((Activity) context).startActivity(intent);
                } else {
                    helper.displayPicture(gifTextView, spanEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Hands the URL to whatever activity handles ACTION_VIEW; the cast requires the stored
         * context to be an Activity.
         */
        private void openOtherApp(String url) {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            ((Activity) context).startActivity(intent);
        }

    }

    /**
     * 回复点击监听事件
     *
     */
    public interface OnOperateViewClickListener {
        /**
         * Called for plain clicks on row controls; v tells which control was hit and entity which
         * row.
         */
        public void onClick(View v, ItemDataEntity entity);

        /**
         * Called for long presses on comment rows whose comment can be deleted.
         */
        public void onLongClick(View v, ItemDataEntity entity);

        /**
         * Type is the code from setTypeValue: 1 report, 2 hide, 3 delete, 4 set or cancel best
         * answer, 0 none.
         */
        public void onTextClick(View v, ItemDataEntity entity, int Type);
    }

    /**
     * 带滤色和透明度的按钮背景
     */
    public class SAutoBgButtonBackgroundDrawable extends LayerDrawable {


        // The color filter to apply when the button is pressed
        protected ColorFilter _pressedFilter = new LightingColorFilter(
                Color.GRAY, 1
        );
        // Alpha value when the button is disabled
        protected int _disabledAlpha = 80;


        /**
         * Wraps one drawable as a single layer and applies the gray filter and the alpha at once,
         * whatever the button's state. LightingColorFilter multiplies each RGB channel by gray's
         * 0x88, about 53 percent, then adds 1. Alpha 80 of 255 leaves about 31 percent opacity.
         */
        public SAutoBgButtonBackgroundDrawable(Drawable d) {
            super(new Drawable[]{d});
            setColorFilter(_pressedFilter);
            setAlpha(_disabledAlpha);
            invalidateSelf();
        }
    }
}
