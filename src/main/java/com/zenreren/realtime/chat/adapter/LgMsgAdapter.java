/*
 * Binds a list of chat messages to reusable rows in a ListView and reacts to taps on those rows.
 * Each message carries a list of JSON parts holding a "type" number and a "value" string. The row
 * binder reads those parts and hands single-part messages to a handler per kind (text, image,
 * file, test link, voice), while multi-part messages are drawn as a mix of text and images.
 * Binding an outgoing text or image message whose status is none of FAIL, PROGRESS or SUCCESS also
 * sends it through ChatManager, then reads SocketClient.status to mark it sent or failed. Taps
 * download files and voice clips over HTTP into fixed local folders, play audio, open image
 * previews, launch or fetch external apps, and retry failed sends through the owning
 * LgChatActivity.
 */
package com.zenreren.realtime.chat.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvolia.FtpUtil;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.chat.activities.PreViewImageActivity;
import com.zenreren.realtime.chat.beans.DownloadBean;
import com.zenreren.realtime.chat.utils.HtmlEncode;
import com.zenreren.realtime.chat.utils.MediaManager;
import com.zenreren.realtime.chat.utils.UploadObservable;
import com.zenreren.realtime.commumication.contact.activities.UserDetailsActivity;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.utils.AddressUtil;
import com.zenreren.realtime.utils.AppBean;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.DateUtils;
import com.zenreren.realtime.utils.EmojiUtil;
import com.zenreren.realtime.utils.FtpPicUtil;
import com.zenreren.realtime.utils.ImageUtil;
import com.zenreren.realtime.utils.MessageParser;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.OpenFileUtil;
import com.zenreren.realtime.utils.RealTime;
import com.zenreren.realtime.utils.SocketClient;
import com.zenreren.realtime.utils.StudyDownloadService;
import com.zenreren.realtime.utils.StudyUtil;
import com.zenreren.realtime.utils.ToastUtil;
import com.zenreren.realtime.utils.WebServiceUtil;
import com.zenreren.realtime.utils.WindowUtil;
import com.zenreren.cpbase.view.CircularImageView;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.zenreren.cpbase.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.ksoap2.serialization.SoapObject;

/**
 * Works on the caller's list in place and keeps no copy, so the activity must call
 * notifyDataSetChanged after it changes msgList. The activity reference is used for resources,
 * toasts and starting screens. It is also called back for reSend, sendFailMessage,
 * refreshSelectLast and getCrowdType.
 */
public class LgMsgAdapter extends BaseAdapter
{
    /**
     * May be null; getCount then reports zero rows. Positions index straight into this list.
     */
    protected List<LgMessage> msgList;

    protected LayoutInflater inflater;

    /**
     * xUtils bitmap loader that caches under ChatManager's picture path; its default maximum
     * decode size is set in the constructor.
     */
    private BitmapUtils picUtils;

    private LgChatActivity activity;

    /**
     * Chat kind of the whole conversation; convert uses it only to decide whether sender names are
     * shown. Sending uses each message's own chatType instead.
     */
    private LgMessage.ChatType chatType;

    private DbUtils dbUtils;

    /**
     * Width bound read from a dimension resource; together with maxImgHei it caps the size of
     * decoded images.
     */
    private int maxImgWid;

    private int maxImgHei;

    private NetUtils netUtils;

    /**
     * Progress dialog created on the first test-link tap that needs app info; later taps show the
     * same instance again, and GetAppInfo cancels it when the lookup ends.
     */
    private ProDialog proDialog;

    /**
     * Created lazily on UpTask's background thread and then shared by later uploads.
     */
    private FtpUtil ftpUtil;

    /**
     * ListView recycles rows only within a view type, so the count must cover both values returned
     * by getItemViewType (0 and 1).
     */
    private final int VIEWTYPE_COUNT = 2;

    private final int VIEWTYPE_RECEIVE = 0;

    private final int VIEWTYPE_SEND = 1;

    /**
     * Cleared to null each time an upload task finishes.
     */
    private String beforePath;

    /**
     * First layer of the fade used by ImageTask; the decoded bitmap is the second layer.
     */
    @SuppressLint("ResourceAsColor")
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);
    
    /**
     * Cached ChatManager singleton; its HTTP address is the base of every download URL built here.
     */
    private ChatManager mChatManager;
    
    private boolean isDownload = false;

    private int mBufSize = 20 * 1024;
    
    /**
     * Upload progress source; every bind of a sent file in PROGRESS state registers a new
     * UploadObserver on it.
     */
    private UploadObservable observable;

    /**
     * The context must be the chat activity itself, because callbacks such as reSend and
     * getCrowdType are made on it. The constructor only prepares helpers and measures nothing on
     * screen; image bounds come from dimension resources.
     */
    public LgMsgAdapter(List<LgMessage> msgList, LgChatActivity context, LgMessage.ChatType chatType, DbUtils dbUtils, UploadObservable observable)
    {
        this.msgList = msgList;
        this.activity = context;
        this.chatType = chatType;
        this.dbUtils = dbUtils;
        inflater = LayoutInflater.from(context);
        picUtils = ImageUtil.create(context, ChatManager.getInstance().getPicPath());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        maxImgWid = (int) context.getResources().getDimension(R.dimen.chat_item_max_img_wid_155);
        maxImgHei = (int) context.getResources().getDimension(R.dimen.chat_item_max_img_hei_150);
        netUtils = new NetUtils();
        this.observable = observable;
        mChatManager = ChatManager.getInstance();
        // Limits decoded bitmaps to the resource bounds so large chat pictures are scaled down
        // before display.
        picUtils.configDefaultBitmapMaxSize(maxImgWid, maxImgHei);
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the ListView shows no rows.
        return msgList == null ? 0 : msgList.size();
    }

    @Override
    public LgMessage getItem(int position)
    {
        // No bounds check: a position outside the list throws IndexOutOfBoundsException.
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so ids move when messages are inserted above.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Must agree with the layout getView inflates for the same message; because the types
        // differ, a recycled sent row is never handed back for a received message.
        return getItem(position).isSend() ? VIEWTYPE_SEND : VIEWTYPE_RECEIVE;
    }

    @Override
    public int getViewTypeCount()
    {
        return VIEWTYPE_COUNT;
    }

    /**
     * Standard ViewHolder pattern: the row is inflated and its views looked up once, then reused
     * through the tag. All per-message state is applied in convert.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LgMessage message = getItem(position);
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // The two layouts give the bubble background and the voice container different ids, so
            // only those two lookups depend on direction; every other id is shared.
            if (message.isSend())
            {
                convertView = inflater.inflate(R.layout.real_chat_msg_send, parent, false);
                holder.chatBgLL = (LinearLayout) convertView.findViewById(R.id.chatSendBgLL);
                holder.voiceRL = (RelativeLayout) convertView.findViewById(R.id.sendVoiceRL);
            }
            else
            {
                convertView = inflater.inflate(R.layout.real_chat_msg_receive, parent, false);
                holder.chatBgLL = (LinearLayout) convertView.findViewById(R.id.chatReceiveBgLL);
                holder.voiceRL = (RelativeLayout) convertView.findViewById(R.id.receiveVoiceRL);
            }
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.ivHead = (CircularImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.ivContent = (RoundImageView) convertView.findViewById(R.id.ivContent);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
            holder.tvSendFail = (TextView) convertView.findViewById(R.id.tvSendFail);
            holder.ivSendFail = (ImageView) convertView.findViewById(R.id.ivSendFail);
            holder.voiceFL = (FrameLayout) convertView.findViewById(R.id.id_recoder_lenght);
            holder.animView = convertView.findViewById(R.id.id_recoder_anim);
            holder.voiceTime = (TextView) convertView.findViewById(R.id.id_recoder_time);
            // The tag is what lets the else branch below reuse the looked-up views without calling
            // findViewById again.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, including recycled rows, so each handler has to reset every
        // visibility it relies on or it inherits the previous message's state.
        convert(position, convertView, message, holder);
        return convertView;

    }

    /**
     * Fills a row from one message. The avatar and name come first, then the content parts, then
     * the time header. Any exception while reading the parts stops the bind early, so the rest of
     * the row, including the time header, keeps whatever a recycled view last showed.
     */
    @SuppressLint("NewApi")
    public void convert(int position, View convertView, LgMessage message, ViewHolder holder)
    {
        // The placeholder and error image are the same default avatar. The 0.1f thumbnail asks
        // Glide to load a one-tenth size preview first.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.realtime_contact_default_icon);
        options.error(R.drawable.realtime_contact_default_icon);
        Glide.with(activity).load(message.getSenderFace()).thumbnail(0.1f).apply(options).into(holder.ivHead);
        // A new listener is attached on each bind, so the tap always refers to the message
        // currently shown.
        holder.ivHead.setOnClickListener(new ClickHeadListener(message));
        // 显示姓名
        if (chatType == LgMessage.ChatType.SINGLE)
        {
            // In single chats the name and the failure label take no space; in group chats the
            // label is INVISIBLE, so it still keeps its space next to the name.
            holder.tvName.setVisibility(View.GONE);
            holder.tvSendFail.setVisibility(View.GONE);
        }
        else
        {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvSendFail.setVisibility(View.INVISIBLE);
            holder.tvName.setText(message.getSenderName());
        }
        // Each part needs a "type" number and a "value" string; a missing field throws and lands
        // in the catch at the end of this method.
        List<JsonObject> msgContent = message.getMsgContent();
        try {
            int size = msgContent.size();
            // Exactly one part is rendered by a dedicated handler; zero or several parts go to the
            // mixed layout below. A single part whose type is not 1 to 6 matches no branch, so the
            // recycled views are left as they were.
            if (size == 1)
            {
                JsonObject object = msgContent.iterator().next();
                int key = object.get("type").getAsInt();
                String value = object.get("value").getAsString();
                // Type 1 text is HTML-encoded and restored before emoji parsing; type 3 text goes
                // to the same handler unchanged.
                if (key == 1)
                {
                    // 处理文本消息
                    handlerTextMessage(message, holder, position, HtmlEncode.getHtmlAllStringRecovery(value));
                }
                else if (key == 3)
                {
                    handlerTextMessage(message, holder, position, value);
                }
                else if (key == 2)
                {
                    // 处理图片消息
                    handleImageMessage(message, holder, position, value);
                }
                else if (key == 4)
                {
                    // 处理文件消息
                    handlFileMessage(message, holder, position, value);
                }
                else if (key == 5)
                {
                    // 处理测试消息
                    handleTestMessage(message, holder, value);
                }
                else if (key == 6)
                {
                    // For received voice the spinner is hidden here, because handVoiceMessage only
                    // manages the spinner for sent messages.
                    if(!message.isSend())
                    {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    // 处理语音消息
                    handVoiceMessage(message, holder, position, value);
                }
            }
            else
            {
                // Mixed layout: everything is drawn inside llContent in part order. Runs of text
                // parts are joined into one TextView, and every other part becomes an image.
                // Example: text "a", text "b", image X, text "c" gives a TextView "ab", the image
                // X, and a TextView "c".
                holder.tvContent.setVisibility(View.GONE);
                holder.ivContent.setVisibility(View.GONE);
                holder.voiceRL.setVisibility(View.GONE);
                holder.chatBgLL.setVisibility(View.VISIBLE);
                holder.llContent.setVisibility(View.VISIBLE);
                if (message.isSend())
                {
                    holder.chatBgLL.setBackground(activity.getResources().getDrawable(R.drawable.chat_send_bg));
                }
                else
                {
                    holder.chatBgLL.setBackground(activity.getResources().getDrawable(R.drawable.chat_receive_bg));
                }
                // A recycled row may still hold children and a file or test click listener from
                // its previous message, so both are cleared first.
                holder.llContent.removeAllViews();
                holder.llContent.setOnClickListener(null);
                StringBuilder sb = new StringBuilder();
                for (java.util.Iterator<JsonObject> iterator = msgContent.iterator(); iterator.hasNext(); )
                {
                    JsonObject object = iterator.next();
                    int key = object.get("type").getAsInt();
                    String value = object.get("value").getAsString();
                    if (key == 1)
                    {
                        sb.append(HtmlEncode.getHtmlAllStringRecovery(value));
                    }
                    else if (key == 3)
                    {
                        sb.append(value);
                    }
                    else
                    {
                        // A non-text part ends the current run of text, so the buffered text is
                        // written out before the image is added to keep the order.
                        if (!TextUtils.isEmpty(sb))
                        {
                            TextView textView = (TextView) inflater.inflate(R.layout.real_chat_msg_text, null);
                            Spannable span = EmojiUtil.getEmojiText(activity, sb.toString());
                            textView.setText(span, TextView.BufferType.SPANNABLE);
                            holder.llContent.addView(textView);
                            sb.setLength(0);
                        }
                        View view = inflater.inflate(R.layout.real_chat_msg_img, null);
                        RoundImageView imageView = (RoundImageView) view.findViewById(R.id.ivContentFile);
                        // Any part type other than 1 or 3 is treated as an image URL or path here,
                        // with a tap-to-preview listener.
                        picUtils.display(imageView, value, new ImageUtil.BaseBitmapCallBack());
                        imageView.setOnClickListener(new PicClickListener(value, message));
                        holder.llContent.addView(view);
                    }
                }
                // Writes out trailing text. For sent messages handlerTextMessage runs first so its
                // status handling applies, which can include sending the message. That call hides
                // llContent and shows tvContent, so the next two lines switch them back to keep
                // the mixed layout visible.
                if (!TextUtils.isEmpty(sb))
                {
                    TextView textView = (TextView) inflater.inflate(R.layout.real_chat_msg_text, null);
                    Spannable span = EmojiUtil.getEmojiText(activity, sb.toString());
                    if(message.isSend())
                    {
                        handlerTextMessage(message, holder, position, sb.toString());
                        holder.tvContent.setVisibility(View.GONE);
                        holder.llContent.setVisibility(View.VISIBLE);
                    }
                    textView.setText(span, TextView.BufferType.SPANNABLE);
                    holder.llContent.addView(textView);
                }
            }
            
            // The time header is shown on the first row, and on later rows when isCloseEnough
            // rejects the gap between this message and the one above it.
            long time = DateUtils.timeStrToLong(message.getMsgTime());
            // 第一条消息，或与上一条消息时间相隔较远时显示时间
            if (position == 0)
            {
                holder.tvTime.setText(DateUtils.getTimestampString(new Date(time)));
                holder.tvTime.setVisibility(View.VISIBLE);
            }
            else
            {
                LgMessage prevMessage = getItem(position - 1);
                
                // Both timestamps are parsed again from strings; the row hides its time only when
                // the previous message exists and is close enough in time.
                if (prevMessage != null && DateUtils.isCloseEnough(DateUtils.timeStrToLong(message.getMsgTime()), DateUtils.timeStrToLong(prevMessage.getMsgTime())))
                {
                    holder.tvTime.setVisibility(View.GONE);
                }
                else
                {
                    holder.tvTime.setText(DateUtils.getTimestampString(new Date(time)));
                    holder.tvTime.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The value is split on "#" into at least three fields. The third field is split on "|" and
     * must give exactly four entries: the package and class to launch, the data extra, and the key
     * used for the icon and app lookup. With any other count llContent stays empty inside a
     * visible bubble. Any exception, such as fewer than three "#" fields, hides the bubble
     * entirely.
     */
    private void handleTestMessage(LgMessage message, ViewHolder holder, String value) {
        try {
            holder.tvContent.setVisibility(View.GONE);
            holder.ivContent.setVisibility(View.GONE);
            holder.voiceRL.setVisibility(View.GONE);
            holder.chatBgLL.setVisibility(View.VISIBLE);
            holder.llContent.setVisibility(View.VISIBLE);
            holder.llContent.removeAllViews();
            String[] keyString = value.split("#");
            // "|" is a regex metacharacter, so it is escaped for split.
            String spitString = "\\|";
            String[] linkArray = keyString[2].split(spitString);
            if(linkArray.length == 4)
            {
                View view = inflater.inflate(R.layout.real_chat_msg_test, null);
                RoundImageView testImage = (RoundImageView) view.findViewById(R.id.real_test_ivContent);
                TextView testName = (TextView) view.findViewById(R.id.tv_chat_test_Name);
                TextView clickHint = (TextView) view.findViewById(R.id.tv_chat_test_click_hint);
                // The fourth entry picks the icon resource from ChatManager's icon map and then
                // selects one of three hint prefixes.
                testImage.setImageResource(ChatManager.getInstance().getIconMap().get(linkArray[3]));
                if(linkArray[3].equals("610"))
                {
                    testName.append(activity.getString(R.string.real_test_hint_weike));
                }
                else if(linkArray[3].equals("630"))
                {
                    testName.append(activity.getString(R.string.real_test_hint_yuxi));
                }
                else 
                {
                    testName.append(activity.getString(R.string.real_test_hint_text));
                }
                // The first "#" field is appended after the hint as the displayed title.
                testName.append(keyString[0]);
                // The listener sits on llContent, so a later bind of this row through the mixed
                // layout clears it again.
                holder.llContent.setOnClickListener(new TestClickListener(linkArray));
                holder.llContent.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.chatBgLL.setVisibility(View.GONE);
            
        }
    }

    /**
     * File bubbles read a comma-separated value: download path, file name, size in bytes, an
     * integer type, and local path. Because the split is on commas, a name that contains a comma
     * shifts every later field, and a non-numeric size or type throws into the catch below.
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    private void handlFileMessage(LgMessage message, ViewHolder holder, int position, String value)
    {
        holder.tvContent.setVisibility(View.GONE);
        holder.ivContent.setVisibility(View.GONE);
        holder.voiceRL.setVisibility(View.GONE);
        holder.chatBgLL.setVisibility(View.VISIBLE);
        holder.llContent.setVisibility(View.VISIBLE);
        if (message.isSend())
        {
            holder.chatBgLL.setBackground(activity.getResources().getDrawable(R.drawable.chat_send_bg));
        }
        else
        {
            // Received rows never show the send spinner.
            holder.progressBar.setVisibility(View.GONE);
            holder.chatBgLL.setBackground(activity.getResources().getDrawable(R.drawable.chat_receive_bg));
        }
        try
        {
            if (!message.isSend())
            {
                // 接收到内容
                holder.llContent.removeAllViews();
                String[] valueArray = value.split(",");
                String path = valueArray[0];
                String name = valueArray[1];
                String valueSize = valueArray[2];
                int valueType = Integer.valueOf(valueArray[3]);
                String localPath = valueArray[4];
                View view = inflater.inflate(R.layout.real_chat_msg_file, null);
                TextView fileName = (TextView) view.findViewById(R.id.tv_chatfileName);
                TextView fileSize = (TextView) view.findViewById(R.id.tv_chatfileSize);
                TextView isDownload = (TextView) view.findViewById(R.id.tv_chatfileIsDownload);
                fileName.setText(name);
                fileSize.setText(formatSize(valueSize));
                File file = new File(getDownloadFileLocalPath(name));
                // A file in the shared download folder counts as downloaded once its length
                // reaches the declared size. Example: a declared size of "2048" and a file of 2048
                // bytes or more shows the download-success text; otherwise the row offers click to
                // download.
                if (file.exists() && file.length() >= Long.valueOf(valueSize))
                {
                    isDownload.setVisibility(View.VISIBLE);
                    isDownload.setText(activity.getString(R.string.share_operate_dlsuccess));
                }
                else
                {
                    isDownload.setVisibility(View.VISIBLE);
                    isDownload.setText(activity.getString(R.string.real_click_download));
                }
                // A fresh bean is built on each bind with its in-progress flag false; the click
                // listener keeps this bean for later downloads.
                DownloadBean bean = createDownloadBean(path, localPath, name, Long.valueOf(valueSize));
                holder.llContent.setOnClickListener(new FolderClickListener(bean, message));
                holder.llContent.addView(view);
            }
            else
            {
                //发送出去的内容
                holder.llContent.removeAllViews();
                String[] valueArray = value.split(",");
                String path = valueArray[0];
                String name = valueArray[1];
                String valueSize = valueArray[2];
                int type = Integer.valueOf(valueArray[3]);
                String localPath = valueArray[4];
                View view = inflater.inflate(R.layout.real_chat_msg_file_send, null);
                TextView fileName = (TextView) view.findViewById(R.id.tv_chatfileName_send);
                TextView fileSize = (TextView) view.findViewById(R.id.tv_chatfileSize_send);
                TextView isDownload = (TextView) view.findViewById(R.id.tv_chatfileIsDownload_send);
                ProgressBar bar = (ProgressBar) view.findViewById(R.id.chat_progressbar_send);
                isDownload.setVisibility(View.VISIBLE);
                fileName.setText(name);
                fileSize.setText(formatSize(valueSize));
                DownloadBean downloadBean = createDownloadBean(path, localPath, name, Long.valueOf(valueSize));

                //处理消息状态
                if (message.status == LgMessage.Status.FAIL)
                {
                    holder.progressBar.setVisibility(View.GONE);
                    bar.setVisibility(View.INVISIBLE);
                    holder.ivSendFail.setVisibility(View.VISIBLE);
                    // Uses the file form of FailListener, so a tap hands the local path and type
                    // to activity.sendFailMessage instead of resending here.
                    holder.ivSendFail.setOnClickListener(new FailListener(message, true, localPath, type, 0));
                    isDownload.setText("发送失败");
                }
                else if (message.status == LgMessage.Status.PROGRESS)
                {
                    holder.progressBar.setVisibility(View.GONE);
                    bar.setVisibility(View.VISIBLE);
                    // The observer writes into this row's own progress bar, which is hidden in
                    // every other state.
                    UploadObserver ob = new UploadObserver(bar);
                    observable.addObserver(ob);
                    holder.ivSendFail.setVisibility(View.GONE);
                    isDownload.setText("发送中");

                }
                else if (message.status == LgMessage.Status.SUCCESS)
                {
                    // A sent file still present at its original local path with full length shows
                    // "已发送". Otherwise the shared download folder is checked, as for received
                    // files.
                    File f = new File(localPath);
                    if (f.exists() && f.length() >= Long.valueOf(valueSize))
                    {
                        isDownload.setText("已发送");
                    }
                    else
                    {
                        File file = new File(getDownloadFileLocalPath(name));
                        if (file.exists() && file.length() >= Long.valueOf(valueSize))
                        {
                            isDownload.setText(activity.getString(R.string.share_operate_dlsuccess));
                        }
                        else
                        {
                            isDownload.setText(activity.getString(R.string.real_click_download));
                        }
                    }
                    holder.progressBar.setVisibility(View.GONE);
                    bar.setVisibility(View.INVISIBLE);
                    holder.ivSendFail.setVisibility(View.GONE);
                }
                else if (message.status == LgMessage.Status.CREATE)
                {
                    // While waiting to send, the row-level spinner shows and the file's own bar
                    // stays hidden.
                    bar.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.ivSendFail.setVisibility(View.GONE);
                    isDownload.setText("等待发送");
                }
                // Set for every status, so tapping a sent file opens or downloads it even while it
                // is still pending.
                holder.llContent.setOnClickListener(new FolderClickListener(downloadBean, message));
                holder.llContent.addView(view);
            }

        }
        catch (Exception e)
        {
            // Only logs the failure; the row keeps whatever was set before the exception.
            System.out.println("处理文件消息异常 e = "+e.toString());
        }
    }

    /**
     * Voice values use the same five comma-separated fields, with the fourth being a float
     * duration. The voice container replaces the bubble. Sent messages in CREATE status get no
     * spinner or failure handling here.
     */
    private void handVoiceMessage(LgMessage message, ViewHolder holder, int position, String value)
    {
        holder.chatBgLL.setVisibility(View.GONE);
        holder.voiceRL.setVisibility(View.VISIBLE);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Bubble width grows with duration between 15% and 70% of screen width. Example on a
        // 1080-pixel screen: min 162, max 756; a 10.6 duration is truncated to 10, giving 162 +
        // 756 / 60 × 10 = 288 pixels. At 60 it reaches 918, and the width keeps growing past 60
        // because there is no cap.
        int mMaxItemWidth = (int) (outMetrics.widthPixels * 0.7f);
        int mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
        String[] valueArray = value.split(",");
        String voicePath = valueArray[0];
        String voiceName = valueArray[1];
        String voiceSize = valueArray[2];
        float voiceTime = Float.valueOf(valueArray[3]);
        String voiceLocalPath = valueArray[4];
        // The float is truncated to an int before rounding, so 10.6 shows as 10".
        holder.voiceTime.setText(Math.round((int) voiceTime) + "\"");
        ViewGroup.LayoutParams lp = holder.voiceFL.getLayoutParams();
        lp.width = (int) (mMinItemWidth + mMaxItemWidth / 60f * (int) (voiceTime));
        DownloadBean bean = createDownloadBean(voicePath, voiceLocalPath, voiceName, Long.valueOf(voiceSize));

        if (message.isSend())
        {
            if (message.status == LgMessage.Status.FAIL)
            {
                holder.progressBar.setVisibility(View.GONE);
                holder.ivSendFail.setVisibility(View.VISIBLE);
                // Retry goes through the file path of FailListener with -4 as the type and the
                // truncated duration.
                holder.ivSendFail.setOnClickListener(new FailListener(message, true, voiceLocalPath, -4, (int) voiceTime));
            }
            else if (message.status == LgMessage.Status.PROGRESS)
            {
                holder.progressBar.setVisibility(View.GONE);
                holder.ivSendFail.setVisibility(View.GONE);
            }
            else if (message.status == LgMessage.Status.SUCCESS)
            {
                holder.progressBar.setVisibility(View.GONE);
                holder.ivSendFail.setVisibility(View.GONE);
            } 
        }
        // Playback or download is decided only when the bubble is tapped.
        holder.voiceFL.setOnClickListener(new PlayVoiceListener(holder, message, bean));
    }

    /**
     * Bundles the download inputs for the click listeners; the in-progress flag starts false.
     */
    private DownloadBean createDownloadBean(String downloadPath, String localPath, String name, long size)
    {
        DownloadBean bean = new DownloadBean();
        bean.setDownload(false);
        bean.setDownloadPath(downloadPath);
        bean.setLocalPath(localPath);
        bean.setName(name);
        bean.setSize(size);
        return bean;
    }

    /**
     * Shows the single text view inside the bubble. For sent messages the status decides the
     * spinner and failure icon. Any status other than FAIL, PROGRESS or SUCCESS starts the send
     * right here during binding, so the first bind of a new outgoing message is what sends it.
     */
    @SuppressLint("NewApi")
    private void handlerTextMessage(LgMessage message, ViewHolder holder, int position, String text)
    {
        holder.ivContent.setVisibility(View.GONE);
        holder.llContent.setVisibility(View.GONE);
        holder.voiceRL.setVisibility(View.GONE);
        holder.chatBgLL.setVisibility(View.VISIBLE);
        holder.tvContent.setVisibility(View.VISIBLE);
        if (message.isSend())
        {
            holder.chatBgLL.setBackground(activity.getResources().getDrawable(R.drawable.chat_send_bg));
        }
        else
        {
            holder.progressBar.setVisibility(View.GONE);
            holder.chatBgLL.setBackground(activity.getResources().getDrawable(R.drawable.chat_receive_bg));
        }
        // EmojiUtil turns emoji codes in the text into spans, so the text is set as SPANNABLE.
        Spannable span = EmojiUtil.getEmojiText(activity, text);
        holder.tvContent.setText(span, TextView.BufferType.SPANNABLE);
        if (message.isSend())
        {
            if (message.status == LgMessage.Status.FAIL)
            {
                holder.progressBar.setVisibility(View.GONE);
                holder.ivSendFail.setVisibility(View.VISIBLE);
                // Text form of FailListener: a tap calls reSend on the activity and then sends
                // again through sendMsgInBackground.
                holder.ivSendFail.setOnClickListener(new FailListener(message, holder, true, true));
            }
            else if (message.status == LgMessage.Status.PROGRESS)
            {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.ivSendFail.setVisibility(View.GONE);
            }
            else if (message.status == LgMessage.Status.SUCCESS)
            {
                holder.progressBar.setVisibility(View.GONE);
                holder.ivSendFail.setVisibility(View.GONE);
            } 
            else
            {
                sendMsgInBackground(message, holder);
            }
        }
    }

    /**
     * Shows one image. The tap listener uses the first part's value, which in this single-part
     * case equals path. Images are loaded by xUtils through ImageTask, which drives the row
     * spinner.
     */
    @SuppressLint("NewApi")
    private void handleImageMessage(LgMessage message, ViewHolder holder, int position, String path)
    {
        holder.tvContent.setVisibility(View.GONE);
        holder.llContent.setVisibility(View.GONE);
        holder.voiceRL.setVisibility(View.GONE);
        holder.chatBgLL.setVisibility(View.VISIBLE);
        holder.ivContent.setVisibility(View.VISIBLE);
        // Images are drawn without a bubble background.
        holder.chatBgLL.setBackground(null);

        List<JsonObject> list = message.getMsgContent();
        String value = list.get(0).get("value").getAsString();
        holder.ivContent.setOnClickListener(new PicClickListener(value, message));

        if (!message.isSend())
        {
            picUtils.display(holder.ivContent, path, new ImageTask(holder.progressBar));
        }
        else
        {
            // Sent images prefer a local copy under PHOTOPATH named after the text after the last
            // "/". Example: ".../upload/pic1.jpg" looks for PHOTOPATH + "pic1.jpg"; if that file
            // is missing the remote path is loaded.
            String localPath = LgChatActivity.PHOTOPATH + path.substring(path.lastIndexOf("/") + 1);
            File f = new File(localPath);
            if (f.exists())
            {
                picUtils.display(holder.ivContent, localPath, new ImageTask(holder.progressBar));
            }
            else
            {
                picUtils.display(holder.ivContent, path, new ImageTask(holder.progressBar));
            }
            if (message.status == LgMessage.Status.FAIL)
            {
                holder.progressBar.setVisibility(View.GONE);
                holder.ivSendFail.setVisibility(View.VISIBLE);
            }
            else if (message.status == LgMessage.Status.PROGRESS)
            {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.ivSendFail.setVisibility(View.GONE);
            }
            else if (message.status == LgMessage.Status.SUCCESS)
            {
                holder.progressBar.setVisibility(View.GONE);
                holder.ivSendFail.setVisibility(View.GONE);
            } 
            else
            {
                // Unsent images are sent now as if the FTP upload had succeeded.
                sendResMsgInBackgroud(message, holder, true);
            }
        }
    }

    /**
     * The method itself starts no thread. It marks the message PROGRESS, passes it to ChatManager,
     * then reads the static SocketClient.status right away. SUCCESS stamps the current time and
     * clears the indicators. ERROR or CLOSE marks FAIL with a toast and a retry listener. Any
     * other status leaves the message in PROGRESS with the spinner showing.
     */
    private void sendMsgInBackground(LgMessage message, ViewHolder holder)
    {
        String eventType;
        // Each message's own chat type picks the socket event name and, through getMsgSendStr, the
        // payload builder.
        if (message.chatType == LgMessage.ChatType.SINGLE)
        {
            eventType = "saySingle";
        }
        else
        {
            eventType = "sayGroup";
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        message.status = LgMessage.Status.PROGRESS;
        ChatManager.getInstance().sendMessage(eventType, getMsgSendStr(message));

        int currentStatus = SocketClient.status; // 获取当前连接状态
        if (currentStatus == SocketClient.SUCCESS)
        {
            message.status = LgMessage.Status.SUCCESS;
            message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
            holder.progressBar.setVisibility(View.GONE);
            holder.ivSendFail.setVisibility(View.GONE);
        }
        else if (SocketClient.ERROR == currentStatus || SocketClient.CLOSE == currentStatus)
        {
            ToastUtil.toast(activity, R.string.real_disconnect_service);
            message.status = LgMessage.Status.FAIL;
            holder.progressBar.setVisibility(View.GONE);
            holder.ivSendFail.setVisibility(View.VISIBLE);
            holder.ivSendFail.setOnClickListener(new FailListener(message, holder, true, true));
        }
    }

    /**
     * Same flow as sendMsgInBackground for image and file messages, with a flag for the upload
     * outcome. When ftpStatusNormal is false nothing is sent: the message fails at once with an
     * FTP error toast.
     */
    private void sendResMsgInBackgroud(LgMessage message, ViewHolder holder, boolean ftpStatusNormal)
    {
        String eventType;
        if (message.chatType == LgMessage.ChatType.SINGLE)
        {
            eventType = "saySingle";
        }
        else
        {
            eventType = "sayGroup";
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        message.status = LgMessage.Status.PROGRESS;
        if (!ftpStatusNormal)
        {
            ToastUtil.toast(activity, R.string.real_ftp_error);
            message.status = LgMessage.Status.FAIL;
            holder.progressBar.setVisibility(View.GONE);
            holder.ivSendFail.setVisibility(View.VISIBLE);
            // The retry listener keeps ftpStatusNormal false, so a tap resends through this method
            // with the same flag.
            holder.ivSendFail.setOnClickListener(new FailListener(message, holder, false, false));
        }
        else
        {
            ChatManager.getInstance().sendMessage(eventType, getMsgSendStr(message));

            int currentStatus = SocketClient.status; // 获取当前连接状态
            if (currentStatus == SocketClient.SUCCESS && ftpStatusNormal)
            {
                message.status = LgMessage.Status.SUCCESS;
                message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
                holder.progressBar.setVisibility(View.GONE);
                holder.ivSendFail.setVisibility(View.GONE);
            }
            else if (SocketClient.ERROR == currentStatus || SocketClient.CLOSE == currentStatus)
            {
                ToastUtil.toast(activity, R.string.real_disconnect_service);
                message.status = LgMessage.Status.FAIL;
                holder.progressBar.setVisibility(View.GONE);
                holder.ivSendFail.setVisibility(View.VISIBLE);
                holder.ivSendFail.setOnClickListener(new FailListener(message, holder, false, true));
            }
        }
    }

    /**
     * Single chats build the payload from the message alone; group chats also pass the activity's
     * crowd type.
     */
    private JsonObject getMsgSendStr(LgMessage message)
    {
        JsonObject con;
        if (message.chatType == LgMessage.ChatType.SINGLE)
        {
            con = MessageParser.getChatSingleMsg(message);

        }
        else
        {
            con = MessageParser.getChatCrowdMsg(message, activity.getCrowdType());
        }
        return con;
    }

    /**
     * Returns the xUtils disk cache file for an image URL, which the preview uses for remote
     * pictures.
     */
    public File getPicFile(String path)
    {
        return picUtils.getBitmapFileFromDiskCache(path);
    }

    public String getFolderPath()
    {
        return ChatManager.Chat_FILE_PATH;
    }

    /**
     * Downloads a voice clip into the voice folder, then plays it. It stops with a toast when
     * NetUtils reports state 0 or no HTTP address is known. Any old copy is deleted first, so the
     * download always starts from scratch. The URL always uses the Chat disk, whatever the chat
     * type. The bean's flag is true only while the request runs.
     */
    private void downloadVoiceFile(ViewHolder holder, LgMessage message, DownloadBean bean)
    {
        if(NetUtils.getNetState(activity) == 0)
        {
            ToastUtil.show(activity, R.string.real_network_no_network, 3000);
            return;
        }
        if(TextUtils.isEmpty(mChatManager.getHttpAddress()) || mChatManager.getHttpAddress() == null)
        {
            ToastUtil.show(activity, R.string.share_toast_get_httppath_fail, 3000);
            return;
        }
        String downloadFileLocalPath = getDownloadVoiceFilePath(bean.getName());
        File f = new File(downloadFileLocalPath);
        if (f.exists())
        {
            f.delete();
        }
        String url = new String();
        url = createContactDownloadUrlParmas(bean.getDownloadPath(), bean.getName());
        HttpUtils utils = new HttpUtils();
        bean.setDownload(true);
        // xUtils download with resume enabled and renaming disabled. The callbacks below update
        // views through the holder captured here, which belongs to whatever message the row shows
        // by then.
        utils.download(url, downloadFileLocalPath, true, false, new RequestCallBack<File>()
        {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo)
            {
                File file = new File(downloadFileLocalPath);
                // Plays only when the saved file has reached the declared size; a shorter file
                // shows a toast instead.
                if (file.exists() && file.length() >= bean.getSize())
                {
                    if(message.isSend())
                    {
                        // Sent and received rows use different animation drawables; the completion
                        // listener swaps in the matching static image when playback ends.
                        holder.animView.setBackgroundResource(R.drawable.play_anim);
                        AnimationDrawable animation = (AnimationDrawable) holder.animView
                                .getBackground();
                        animation.start();
                    }
                    else 
                    {
                        holder.animView.setBackgroundResource(R.drawable.play_anim_re);
                        AnimationDrawable animation = (AnimationDrawable) holder.animView
                                .getBackground();
                        animation.start();
                    }
                    
                    try{
                        MediaManager.playSound(getDownloadVoiceFilePath(bean.getName()), new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                if(message.isSend())
                                {
                                    holder.animView.setBackgroundResource(R.drawable.adj);
                                }
                                else
                                {
                                    holder.animView.setBackgroundResource(R.drawable.adj_re);
                                }
                            }
                        });
                    }catch(Exception e)
                    {
                        // Playback errors are reported as a toast rather than thrown.
                        ToastUtil.toast(activity, "语音播放失败！未定位到这条语音信息");
                    }
                }
                else
                {
                    ToastUtil.toast(activity, "语音消息获取失败！无法播放");
                }
                bean.setDownload(false);
            }

            @Override
            public void onFailure(HttpException exception, String errorMsg)
            {
                File file = new File(downloadFileLocalPath);
                // This error message together with an existing file is treated as a finished
                // download and played. Any other failure deletes the partial file.
                if (file.exists() && "maybe the file has downloaded completely".equals(errorMsg))
                {
                    if(message.isSend())
                    {
                        holder.animView.setBackgroundResource(R.drawable.play_anim);
                        AnimationDrawable animation = (AnimationDrawable) holder.animView
                                .getBackground();
                        animation.start();
                    }
                    else 
                    {
                        holder.animView.setBackgroundResource(R.drawable.play_anim_re);
                        AnimationDrawable animation = (AnimationDrawable) holder.animView
                                .getBackground();
                        animation.start();
                    }
                    
                    try {
                        MediaManager.playSound(getDownloadVoiceFilePath(bean.getName()), new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                if(message.isSend())
                                {
                                    holder.animView.setBackgroundResource(R.drawable.adj);
                                }
                                else
                                {
                                    holder.animView.setBackgroundResource(R.drawable.adj_re);
                                }
                            }
                        });
                    } catch (Exception e) {
                        ToastUtil.toast(activity, "语音播放失败！未定位到这条语音信息");
                    }
                }
                else
                {
                    file.delete();
                    ToastUtil.toast(activity, "语音消息下载失败！请稍后重试");
                }
                bean.setDownload(false);
            }
            
            

            @Override
            public void onLoading(long total, long current, boolean isUploading)
            {
                super.onLoading(total, current, isUploading);
            }

        });
        
    }

    /**
     * Downloads a shared file into the share folder, showing progress on the row's bar and the
     * outcome on the state label. The same network and address checks as for voice apply. Group
     * chats fetch from the ResShare disk and single chats from the Chat disk.
     */
    private void downloadFile(DownloadBean bean, ProgressBar progressBar, TextView state, LgMessage.ChatType chatType)
    {
        if(NetUtils.getNetState(activity) == 0)
        {
            ToastUtil.show(activity, R.string.real_network_no_network, 3000);
            return;
        }
        if(TextUtils.isEmpty(mChatManager.getHttpAddress()) || mChatManager.getHttpAddress() == null)
        {
            ToastUtil.show(activity, R.string.share_toast_get_httppath_fail, 3000);
            return;
        }
        String downloadFileLocalPath = getDownloadFileLocalPath(bean.getName());
        File file = new File(downloadFileLocalPath);
        if(file.exists())
        {
            file.delete();
        }
        progressBar.setVisibility(View.VISIBLE);
        String url = new String();
        if (chatType == LgMessage.ChatType.SINGLE)
        {
            url = createContactDownloadUrlParmas(bean.getDownloadPath(), bean.getName());
        }
        else
        {
            url = createCrowdDownloadUrlParmas(bean.getDownloadPath(), bean.getName());
        }
        HttpUtils utils = new HttpUtils();
        bean.setDownload(true);
        // xUtils delivers these callbacks on the main thread, so the views can be updated
        // directly.
        utils.download(url, downloadFileLocalPath, true, false, new RequestCallBack<File>()
        {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo)
            {
                progressBar.setVisibility(View.INVISIBLE);
                File file = new File(getDownloadFileLocalPath(bean.getName()));
                // A file that arrives shorter than the declared size is reported as a download
                // failure, although it stays on disk.
                if (file.exists() && file.length() >= bean.getSize())
                {
                    state.setText(activity.getString(R.string.share_operate_dlsuccess));
                }
                else
                {
                    state.setText(activity.getString(R.string.share_operate_download_fail));
                }
                bean.setDownload(false);
            }

            @Override
            public void onFailure(HttpException exception, String errorMsg)
            {
                String path = getDownloadFileLocalPath(bean.getName());
                File file = new File(path);
                if (file.exists() && "maybe the file has downloaded completely".equals(errorMsg))
                {
                    progressBar.setVisibility(View.INVISIBLE);
                    state.setText(activity.getString(R.string.share_operate_dlsuccess));
                }
                else
                {
                    file.delete();
                    progressBar.setVisibility(View.INVISIBLE);
                    // On a real failure the partial file is removed and the label returns to click
                    // to download, so a later tap can start over.
                    state.setText(activity.getString(R.string.real_click_download));
                }
                bean.setDownload(false);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading)
            {
                super.onLoading(total, current, isUploading);
                // Percent progress: 512 of 2048 bytes gives 0.25 × 100 = 25. division returns 0
                // when total is zero.
                progressBar.setProgress((int) (division(current, total) * 100));
            }

        });
    }
    
    /**
     * Local target in the shared download folder, keeping only the last segment of the name.
     */
    private String getDownloadFileLocalPath(String name)
    {
        
        return ChatManager.RES_SHARE_PATH + lastNameSegment(name);
    }
    
    /**
     * Local target in the voice folder, keeping only the last segment of the name.
     */
    private String getDownloadVoiceFilePath(String name)
    {
        
        return ChatManager.CHAT_VOICE_PATH + lastNameSegment(name);
    }

    /**
     * Keeps only the final path component of a sender-supplied name, so directory parts cannot
     * pick the target folder. Example: "a/b/c.doc" becomes "c.doc", and "." or ".." become "_". A
     * null name is returned as null, which the callers' string concatenation turns into the text
     * "null".
     */
    private String lastNameSegment(String name)
    {
        if (name == null)
        {
            return name;
        }
        String segment = new File(name).getName();
        if (".".equals(segment) || "..".equals(segment))
        {
            return "_";
        }
        return segment;
    }

    /**
     * The download path and file name are joined with "|" and percent-encoded as one parameter.
     * Example: "/f/1" and "a b" become "%2Ff%2F1%7Ca%20b". The HTTP address is joined directly to
     * the handler name, so it must already end with a separator.
     */
    private String createCrowdDownloadUrlParmas(String filePath, String fileName)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%s%s", mChatManager.getHttpAddress(), "WebUploadHandler.ashx"));
        sb.append("?method=downLoadFile&diskName=ResShare&params=" + Uri.encode(filePath + "|" + fileName));
        return sb.toString();
    }
    
    /**
     * Same as the group URL builder, but the request asks for the Chat disk.
     */
    private String createContactDownloadUrlParmas(String filePath, String fileName)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%s%s", mChatManager.getHttpAddress(), "WebUploadHandler.ashx"));
        sb.append("?method=downLoadFile&diskName=Chat&params=" + Uri.encode(filePath + "|" + fileName));
        return sb.toString();
    }

    // 相除
    private double division(double fenzi, double fenmu)
    {
        // A zero denominator returns 0 instead of infinity or NaN.
        if (fenmu != 0)
        {
            return fenzi / fenmu;
        }
        return 0;
    }

    /**
     * Uploads one local file by FTP off the UI thread, then sends the message with the resulting
     * HTTP URL. The message is marked failed when no URL is produced.
     */
    private class UpTask extends AsyncTask<String, Void, String>
    {
        private LgMessage lgMessage;

        private ViewHolder holder;

        private int position;

        private int type;

        public UpTask(LgMessage lgMessage, ViewHolder holder, int position, int type)
        {
            this.lgMessage = lgMessage;
            this.holder = holder;
            this.position = position;
            this.type = type;
        }

        /**
         * The FTP settings array must have exactly six entries, and index 1 must parse as an int
         * port. The URL is the HTTP address, plus the chat path after its first "/", plus the file
         * name with its leading "/". Example: address "H/", chat path "root/chat" and file
         * "/sd/p.jpg" give "H/chat/p.jpg". A missing address, unready server or failed upload
         * leaves the result null.
         */
        @Override
        protected String doInBackground(String... params)
        {
            if (ftpUtil == null)
            {
                ftpUtil = new FtpUtil();
            }
            String[] strs = AddressUtil.getFtpServerPath();
            String httpAddress = AddressUtil.getHttpServerPath();
            String url = null;
            if (strs != null && strs.length == 6)
            {
                if (TextUtils.isEmpty(httpAddress))
                {
                    url = null;
                }
                else
                {
                    FtpPicUtil picUtil = new FtpPicUtil(strs[0], Integer.parseInt(strs[1]), strs[3], strs[4], strs[2]);
                    if (picUtil.isReady(ftpUtil, picUtil.getChatPath()))
                    {
                        String path = params[0];
                        boolean result = picUtil.upload(ftpUtil, path, null);
                        if (result)
                        {
                            String name = path.substring(path.lastIndexOf("/"));
                            String rela = picUtil.getChatPath();
                            url = httpAddress + rela.substring(rela.indexOf("/") + 1) + name;
                        }
                    }
                }
            }
            return url;
        }

        /**
         * Runs on the UI thread. A non-empty URL becomes the message content before sending;
         * otherwise the FTP failure path marks the message failed.
         */
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result))
            {
                lgMessage.setChatContent(false, result);
                sendResMsgInBackgroud(lgMessage, holder, true);
            }
            else
            {
                sendResMsgInBackgroud(lgMessage, holder, false);
            }
            beforePath = null;
        }
    }

    /**
     * Looks up an app's package info from the basic web service by app ID, off the UI thread. It
     * produces the AppBean shown in the install dialog.
     */
    private class GetAppInfo extends AsyncTask<String, Void, Boolean>
    {
        private AppBean bean;

        /**
         * The request sends only the app ID, params[0], with an empty subject ID. A null reply, a
         * parse exception or a null bean all count as failure.
         */
        @Override
        protected Boolean doInBackground(String... params)
        {
            String[] paramNames = {"appID", "subjectID",};
            String[] paramValues = {params[0], "",};
            String serviceUrl = String.format("%s%s", ChatManager.getInstance().getAddress(), "Base/WS/Service_BasicForMobile.asmx");
            Object object = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/", "WS_Base_GetAndroidPackageInfo",
                    paramNames, paramValues, serviceUrl, 6000);
            if (object == null)
            {
                return false;
            }
            else
            {
                StudyUtil util = new StudyUtil();
                try
                {
                    SoapObject soap = (SoapObject) object;
                    bean = util.xmlParseFavoriteData(soap.getProperty("WS_Base_GetAndroidPackageInfoResult").toString());
                    if (bean != null)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                catch (Exception e)
                {
                    return false;
                }
            }
        }

        /**
         * Always closes the progress dialog first, then offers the install dialog or shows a data
         * error toast.
         */
        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            if (proDialog != null)
            {
                proDialog.cancel();
            }
            if (result)
            {
                showUpdateDialog(bean);
            }
            else
            {
                ToastUtil.toast(activity, R.string.real_data_exception);
            }
        }
    }

    /**
     * Asks before downloading: the message is the app name followed by the install hint, and
     * confirming starts downloadApp.
     */
    private void showUpdateDialog(AppBean bean)
    {
        String message = bean.getName() + activity.getString(R.string.real_install_app);
        WindowUtil.showSysAlertDialog(activity, message, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                downloadApp(bean);
            }
        });
    }

    /**
     * Hands the download to StudyDownloadService. The APK is saved as STUDY_APP_APK + name +
     * ".apk", so apps with the same name share one target file.
     */
    private void downloadApp(AppBean app)
    {
        Intent intent = new Intent(activity, StudyDownloadService.class);
        intent.putExtra("Flag", true);
        intent.putExtra("name", app.getName());
        intent.putExtra("url", app.getUrl());
        intent.putExtra("version", app.getVersion());
        String target = RealTime.STUDY_APP_APK + app.getName() + ".apk";
        intent.putExtra("target", target);
        activity.startService(intent);
    }

    /**
     * 转换文件大小
     * 
     * @param size 以字节为单位的文件大小
     * @return 带单位的文件大小
     */
    private String formatSize(String size)
    {
        String fileSizeString = new String();
        DecimalFormat df = new DecimalFormat("#.00");
        // Throws NumberFormatException for non-numeric input; handlFileMessage catches it. The
        // thresholds are strict, so "1536" gives "1.50K" while "1024" stays in bytes as "1024.0B".
        // "0" gives "0B", and other byte values keep the double's ".0".
        double fileSize = Double.valueOf(size);
        if (fileSize == 0)
        {
            fileSizeString = "0B";
        }                                                                
        else if (fileSize > 1024 * 1024 * 1024)
        {
            for (int i = 0; i < 3; i++)
            {
                fileSize = fileSize / 1024;
            }
            fileSizeString = df.format(fileSize) + "G";
        } 
        else if (fileSize > 1024 * 1024)
        {
            for (int i = 0; i < 2; i++)
            {
                fileSize = fileSize / 1024;
            }
            fileSizeString = df.format(fileSize) + "M";
        } 
        else if (fileSize > 1024)
        { 
            fileSize = fileSize / 1024;
            fileSizeString = df.format(fileSize) + "K";
        }
        else
            fileSizeString = fileSize + "B";
        return fileSizeString;
    }

    /**
     * Holds the views of either row layout. chatBgLL and voiceRL come from direction-specific ids,
     * and all other fields from ids shared by both layouts.
     */
    public static class ViewHolder
    {
        LinearLayout chatBgLL;

        TextView tvTime;

        CircularImageView ivHead;

        TextView tvName;

        ProgressBar progressBar;

        View animView;

        TextView tvContent;

        RoundImageView ivContent;

        LinearLayout llContent;

        TextView tvSendFail;

        ImageView ivSendFail;

        RelativeLayout voiceRL;

        FrameLayout voiceFL;

        TextView voiceTime;
    }

    /**
     * Plays a voice clip from the best local copy, or downloads it first. Sent clips try the
     * original recording, then the voice folder. Received clips use only the voice folder. Each
     * copy must reach the declared size to count.
     */
    private class PlayVoiceListener implements View.OnClickListener
    {

        private ViewHolder holder;

        private LgMessage message;
        
        private DownloadBean bean;

        public PlayVoiceListener(ViewHolder holder, LgMessage message, DownloadBean downloadBean)
        {
            this.holder = holder;
            this.message = message;
            this.bean = downloadBean;
        }

        @Override
        public void onClick(View v)
        {
            // Computed up front because both branches may fall back to the voice folder copy.
            String downloadFileLocalPath = getDownloadVoiceFilePath(bean.getName());
            if (message.isSend())
            {
                File file = new File(bean.getLocalPath());
                if (file.exists() && file.length() >= bean.getSize())
                {
                    holder.animView.setBackgroundResource(R.drawable.play_anim);
                    AnimationDrawable animation = (AnimationDrawable) holder.animView
                            .getBackground();
                    animation.start();
                    try {
                        MediaManager.playSound(bean.getLocalPath(), new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                holder.animView.setBackgroundResource(R.drawable.adj);
                            }
                        });
                    } catch (Exception e) {
                        ToastUtil.toast(activity, "语音播放失败！未定位到这条语音信息");
                    }
                }
                else
                {
                    File localFile = new File(downloadFileLocalPath);
                    if(localFile.exists() && localFile.length() >= bean.getSize())
                    {
                        holder.animView.setBackgroundResource(R.drawable.play_anim);
                        AnimationDrawable animation = (AnimationDrawable) holder.animView
                                .getBackground();
                        animation.start();
                        try {
                            MediaManager.playSound(downloadFileLocalPath, new MediaPlayer.OnCompletionListener()
                            {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {
                                    holder.animView.setBackgroundResource(R.drawable.adj);
                                }
                            });
                        } catch (Exception e) {
                            ToastUtil.toast(activity, "语音播放失败！未定位到这条语音信息");
                        }
                    }
                    else
                    {
                        // Neither copy is complete, so the clip is downloaded and
                        // downloadVoiceFile starts playback itself.
                        downloadVoiceFile(holder, message, bean);
                    }
                }
            }
            else
            {
                File file = new File(downloadFileLocalPath);
                if(file.exists() && file.length() >= bean.getSize())
                {
                    holder.animView.setBackgroundResource(R.drawable.play_anim_re);
                    AnimationDrawable animation = (AnimationDrawable) holder.animView
                            .getBackground();
                    animation.start();
                    try {
                        MediaManager.playSound(downloadFileLocalPath, new MediaPlayer.OnCompletionListener()
                        {
                            @Override
                            public void onCompletion(MediaPlayer mp)
                            {
                                holder.animView.setBackgroundResource(R.drawable.adj_re);
                            }
                        });
                    } catch (Exception e) {
                        ToastUtil.toast(activity, "语音播放失败！未定位到这条语音信息");
                    }
                }
                else
                {
                    downloadVoiceFile(holder, message, bean);
                }
            }
        }
    }

    /**
     * xUtils load callback that ties the row's spinner to the image load and fades in the result.
     */
    private class ImageTask extends DefaultBitmapLoadCallBack<ImageView>
    {
        private ProgressBar progressBar;

        public ImageTask(ProgressBar progressBar)
        {
            this.progressBar = progressBar;
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
        {
            super.onLoadCompleted(container, uri, bitmap, config, from);
            fadeInDisplay(container, bitmap);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current)
        {
            super.onLoading(container, uri, config, total, current);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable)
        {
            super.onLoadFailed(container, uri, drawable);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Layers the transparent drawable under the bitmap. A transition duration of 0 switches to
         * the bitmap at once.
         */
        private void fadeInDisplay(ImageView imageView, Bitmap bitmap)
        {
            final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
                    TRANSPARENT_DRAWABLE, new BitmapDrawable(imageView.getResources(), bitmap) });
            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(0);
        }

    }

    /**
     * Retry handler for a failed send. The first constructor serves text and FTP-based resources
     * and uses the holder to redraw status. The second serves files and voice and hands retries to
     * the activity, leaving holder null.
     */
    private class FailListener implements View.OnClickListener
    {
        private LgMessage message;

        private ViewHolder holder;

        private boolean isText;

        private boolean isFtpNormal;

        private boolean isFile;

        private String localPath;

        private int type;

        private int voiceTime;

        public FailListener(LgMessage message, ViewHolder holder, boolean isText, boolean isFtpNormal)
        {
            this.message = message;
            this.holder = holder;
            this.isText = isText;
            this.isFtpNormal = isFtpNormal;
            this.isFile = false;
        }

        public FailListener(LgMessage message, boolean isFile, String localPath, int type, int voiceTime)
        {
            this.message = message;
            this.isFile = isFile;
            this.localPath = localPath;
            this.type = type;
            this.voiceTime = voiceTime;
        }

        /**
         * The text path resends on the socket, the file path goes to the activity, and the
         * remaining path resends the resource with the stored FTP flag. In every case the list
         * then scrolls to its last item.
         */
        @Override
        public void onClick(View v)
        {
            if (isText)
            {
                activity.reSend(message);
                sendMsgInBackground(message, holder);
            }
            else if (isFile)
            {
                activity.sendFailMessage(message, localPath, type, voiceTime);
            }
            else
            {
                activity.reSend(message);
                sendResMsgInBackgroud(message, holder, isFtpNormal);
            }
            activity.refreshSelectLast();
        }

    }

    /**
     * Opens an image in PreViewImageActivity after resolving it to a local file.
     */
    private class PicClickListener implements View.OnClickListener
    {
        private String path;

        private LgMessage message;

        public PicClickListener(String path, LgMessage message)
        {
            this.path = path;
            this.message = message;
        }

        /**
         * Sent images with an http path try the PHOTOPATH copy, then the disk cache; other sent
         * paths are used as local files. Received images use the disk cache. If no file is found,
         * getPath throws inside the empty catch, and the preview starts without an "imgPath"
         * extra.
         */
        @Override
        public void onClick(View v)
        {
            File file = null;
            if (message.isSend())
            {
                if (path.startsWith("http"))
                {
                    String localPath = path.substring(path.lastIndexOf("/") + 1);
                    file = new File(LgChatActivity.PHOTOPATH + localPath);
                    if (!file.exists())
                    {
                        file = getPicFile(path);
                    }
                }
                else
                {
                    file = new File(path);
                }
            }
            else
            {
                file = getPicFile(path);
            }
            Intent intent = new Intent(activity, PreViewImageActivity.class);
            try{
                intent.putExtra("imgPath", file.getPath());
            }catch(Exception e){
                
            }
            activity.startActivity(intent);
        }

    }

    /**
     * Opens the app named by a test link, or offers to install it.
     */
    private class TestClickListener implements View.OnClickListener {
        private String[] linkArray;

        public TestClickListener(String[] linkArray) {
            super();
            this.linkArray = linkArray;
        }

        /**
         * A non-empty version name from StudyUtil means the package is installed, so the given
         * component is launched with the data extra. Otherwise the progress dialog is shown and
         * GetAppInfo fetches install info using the fourth link entry.
         */
        @Override
        public void onClick(View v) {
            String versionName = StudyUtil.isAvilible(activity, linkArray[0]);
            if(!TextUtils.isEmpty(versionName))
            {
                try {
                    ComponentName cn = new ComponentName(linkArray[0], linkArray[1]);
                    Intent intent = new Intent();
                    intent.putExtra("Data", linkArray[2]);
                    intent.putExtra("isFromChat", true);
                    intent.setComponent(cn);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.toast(activity, activity.getString(R.string.real_cannot_open_app));
                }
            }
            else
            {
                if(proDialog == null)
                {
                    proDialog = ProDialog.show(activity);
                }
                else
                {
                    proDialog.show();
                }
                new GetAppInfo().execute(linkArray[3], linkArray[2]);
            }
        }
        
    }
    
    /**
     * Opens a file message's local copy, or downloads it. The bean flag blocks a second tap while
     * a download started from this bean is running.
     */
    private class FolderClickListener implements View.OnClickListener
    {
        private DownloadBean bean;

        private LgMessage message;

        public FolderClickListener(DownloadBean bean, LgMessage message)
        {
            this.bean = bean;
            this.message = message;
        }

        @Override
        public void onClick(View v)
        {
            if (bean.isDownload()) {
                ToastUtil.toast(activity, R.string.real_is_download);
            } else {
                String downloadFileLocalPath = getDownloadFileLocalPath(bean.getName());
                if(message.isSend()){
                    // v is the clicked llContent, so these lookups find the bar and label inside
                    // the inflated file layout.
                    ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.chat_progressbar_send);
                    TextView state = (TextView) v.findViewById(R.id.tv_chatfileIsDownload_send);
                    File file = new File(bean.getLocalPath());
                    // Sent files open from their original path when complete, then from the
                    // download folder, and otherwise download.
                    if (file.exists() && file.length() >= bean.getSize())
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        OpenFileUtil.openFile(activity, bean.getLocalPath());
                    }
                    else
                    {
                        File localFile = new File(downloadFileLocalPath);
                        if (localFile.exists() && localFile.length() >= bean.getSize())
                        {
                            progressBar.setVisibility(View.INVISIBLE);
                            OpenFileUtil.openFile(activity, downloadFileLocalPath);
                        }
                        else
                        {
                            downloadFile(bean, progressBar, state, message.chatType);
                        }
                    }
                }
                else
                {
                    ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.chat_progressbar);
                    TextView state = (TextView) v.findViewById(R.id.tv_chatfileIsDownload);
                    File localFile = new File(downloadFileLocalPath);
                    if (localFile.exists() && localFile.length() >= bean.getSize())
                    {
                        progressBar.setVisibility(View.INVISIBLE);
                        state.setText(activity.getString(R.string.share_operate_dlsuccess));
                        OpenFileUtil.openFile(activity, downloadFileLocalPath);
                    }
                    else
                    {
                        downloadFile(bean, progressBar, state, message.chatType);
                    }
                }
            }
        }
    }
    
    /**
     * Receives upload progress as a comma-separated string. The first field must be an int and the
     * second a long, and the first field is written to the bar.
     */
    private class UploadObserver implements Observer {
        private ProgressBar progress;

        public UploadObserver(ProgressBar progress)
        {
            this.progress = progress;
        }

        @Override
        public void update(Observable observable, Object data) {
            String s = (String) data;
            String[] parts = s.split(",");
            int chatID = Integer.valueOf(parts[0]);
            long sendTime = Long.valueOf(parts[1]);
            progress.setProgress(chatID);

        }

    }
    
    /**
     * Opens the user details screen for the sender of a received message.
     */
    private class ClickHeadListener implements View.OnClickListener
    {
        private LgMessage lgMessage;
        
        public ClickHeadListener(LgMessage msg)
        {
            lgMessage = msg;
        }
        @Override
        public void onClick(View v)
        {
            // Taps on the user's own avatar in sent messages do nothing.
            if(!lgMessage.isSend())
            {
                Intent intent = new Intent(activity, UserDetailsActivity.class);
                intent.putExtra("userID", lgMessage.getSenderId());
                intent.putExtra("isFromChat", true);
                activity.startActivity(intent);
            }
        }
        
    }
}
