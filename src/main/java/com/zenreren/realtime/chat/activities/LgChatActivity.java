/*
 * Runs one chat screen, either one-to-one with a contact or with a group, chosen from the launch
 * extras. On creation it shows up to 20 cached messages from the local xUtils database. It then
 * replaces them with the server's chat log, and only after that response registers itself with
 * ChatManager to receive live messages through onMessage. Outgoing text is appended to msgList,
 * which is also given to LgMsgAdapter. Photos, picked files and voice clips are first listed as
 * pending messages, then handed to UploadObservable with a chunk count based on a 20 KB buffer;
 * UploadFileListener sends the final chat message over the socket when an upload finishes.
 * Pull-to-refresh requests older history using the oldest listed message's id and time, and puts
 * it in front of the list.
 */
package com.zenreren.realtime.chat.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.adapter.LgMsgAdapter;
import com.zenreren.realtime.chat.beans.RealUploadBean;
import com.zenreren.realtime.chat.utils.AudioRecorderButton;
import com.zenreren.realtime.chat.utils.MediaManager;
import com.zenreren.realtime.chat.utils.UploadObservable;
import com.zenreren.realtime.chat.utils.UploadSuccessListener;
import com.zenreren.realtime.commumication.contact.activities.UserDetailsActivity;
import com.zenreren.realtime.commumication.crowd.activities.CrowdDetailsActivity;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.entity.LgMessage.ChatType;
import com.zenreren.realtime.utils.AddressUtil;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.ChatService;
import com.zenreren.realtime.utils.DateUtils;
import com.zenreren.realtime.utils.ImageUtil;
import com.zenreren.realtime.utils.LgMessageListenser;
import com.zenreren.realtime.utils.MessageParser;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.RealPathUtil;
import com.zenreren.realtime.utils.SelectFile;
import com.zenreren.realtime.utils.SocketClient;
import com.zenreren.realtime.utils.StringUtil;
import com.zenreren.realtime.utils.WindowUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Implements LgMessageListenser so ChatManager can push incoming messages to onMessage. The
 * listener is added in the callbacks of the first history request and removed in onDestroy.
 */
public class LgChatActivity extends BaseLgChatActivity implements LgMessageListenser {

    public static final String TAG = "LgChatActivity";
    /**
     * Intent extra keys shared by the two launch helpers and onCreate, so both sides stay in step.
     */
    public static final String FLAG_IS_UNREAD = "isUnread";
    public static final String FLAG_CONTACT_ID            = "contactID";
    public static final String FLAG_CONTACT_NAME          = "contactName";
    public static final String FLAG_CONTACT_FACE          = "contactFace";
    public static final String FLAG_CROWD_ID                   = "crowdID";
    public static final String FLAG_CROWD_NAME                 = "crowdName";
    public static final String FLAG_CROWD_FACE                 = "crowdFace";
    public static final String FLAG_CROWD_TYPE                 = "crowdType";
    public static final String FLAG_IS_FROMCONVERS             ="isFromConvers";

    /**
     * Filled only for one-to-one chats; a non-empty contactID is what makes onCreate pick
     * ChatType.SINGLE.
     */
    private String contactID;
    private String contactName;
    private String contactFace;

    /**
     * Filled only for group chats; they are consulted only when contactID is empty.
     */
    private String    crowdID;
    private String    crowdName;
    private String    crowdFace;
    /**
     * Defaults to -1 when the extra is absent, as in a contact chat. For groups it is copied as a
     * string into each message's group type and passed to MessageParser when building the group
     * payload.
     */
    private int       crowdType;


    /**
     * Opened in init with the database name from ChatManager. Also shared with the adapter and the
     * upload observable, so all three read and write the same message and upload tables.
     */
    private DbUtils dbUtils;
    /**
     * Fixed once in onCreate. Most branches below treat anything that is not SINGLE as GROUP.
     */
    private ChatType chatType;
    private LgMsgAdapter msgAdapter;
    /**
     * Messages in display order, oldest first. It is changed by sends, received messages, history
     * loads and upload callbacks; changes made off the UI thread are posted through runOnUiThread
     * before the adapter is notified.
     */
    private List<LgMessage> msgList;
    /**
     * Holds the first message seen when it is null, and the oldest message of each loaded history
     * page. The older-history callback uses null to decide whether to jump to the end.
     */
    private LgMessage showFirstMsg;

    private NetUtils netUtils;
    /**
     * Server base address and token, read in onCreate and again in onResume so later requests use
     * the current values.
     */
    private String    mBaseUrl;
    private String    mToken;

    /**
     * Upload queue obtained from UploadObservable.getUoloadObservable and configured in init with
     * this activity, the database and UploadFileListener.
     */
    private UploadObservable observable;

    /**
     * Values of the picker's "ResType" extra. Each one maps to the numeric file type written into
     * both the message content and the upload bean: PHOTO to 4, VIDEO to 2, MUSIC to 3 and DOC to
     * 1.
     */
    private final int PHOTO = 100;
    private final int VIDEO = 200;
    private final int MUSIC = 300;
    private final int DOC   = 400;

    /**
     * Chunk size in bytes used to count upload chunks: 20 * 1024 = 20480.
     */
    private int mBufSize  = 20 * 1024;

    /**
     * Compared against the file size in whole megabytes in onActivityResult; the value 0 turns the
     * check off.
     */
    private long uploadLimitSize                        = 0;//文件上传的最大限制
    private static final String KEY_GETFILEUPLOADLIMITSIZE = "GetFileUploadLimitSize";
    private AudioRecorderButton mVoiceBtn;

    /**
     * Threshold used by ToastOnLoadHistory to choose which "no more data" string to show.
     */
    private int maxHistoryChatRecord = 100;

    /**
     * Puts only contact extras on the intent, so onCreate finds an empty crowdID and chooses a
     * one-to-one chat. The call goes through the caller's startActivity.
     */
    public static void goToChatActivityByContact(Activity activity,
                                                 String contactID,String contactName,
                                                 String contactFace,boolean isUnRead,
                                                 boolean isFromConvers) {
        Intent intent = new Intent(activity, LgChatActivity.class);
        intent.putExtra(LgChatActivity.FLAG_CONTACT_ID, contactID);
        intent.putExtra(LgChatActivity.FLAG_CONTACT_NAME, contactName);
        intent.putExtra(LgChatActivity.FLAG_CONTACT_FACE, contactFace);
        intent.putExtra(LgChatActivity.FLAG_IS_UNREAD,isUnRead);
        intent.putExtra(LgChatActivity.FLAG_IS_FROMCONVERS,isFromConvers);
        activity.startActivity(intent);
    }

    /**
     * Puts only crowd extras on the intent, so contactID is empty and onCreate chooses a group
     * chat.
     */
    public static void goToChatActivityByCrowd(Activity activity,
                                               String crowdID,String crowdName, String crowdFace,
                                               int crowdType,boolean isUnRead,boolean isFromConvers) {
        Intent intent = new Intent(activity, LgChatActivity.class);
        intent.putExtra(LgChatActivity.FLAG_CROWD_ID, crowdID);
        intent.putExtra(LgChatActivity.FLAG_CROWD_NAME, crowdName);
        intent.putExtra(LgChatActivity.FLAG_CROWD_FACE, crowdFace);
        intent.putExtra(LgChatActivity.FLAG_CROWD_TYPE, crowdType);
        intent.putExtra(LgChatActivity.FLAG_IS_UNREAD, isUnRead);
        intent.putExtra(LgChatActivity.FLAG_IS_FROMCONVERS,isFromConvers);
        activity.startActivity(intent);
    }

    /**
     * Read by getMsgSendStr when building a group payload; returns -1 for contact chats.
     */
    public int getCrowdType() {
        return crowdType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        contactID = intent.getStringExtra(FLAG_CONTACT_ID);
        contactName = intent.getStringExtra(FLAG_CONTACT_NAME);
        contactFace = intent.getStringExtra(FLAG_CONTACT_FACE);

        crowdID = intent.getStringExtra(FLAG_CROWD_ID);
        crowdName = intent.getStringExtra(FLAG_CROWD_NAME);
        crowdFace = intent.getStringExtra(FLAG_CROWD_FACE);
        crowdType = intent.getIntExtra(FLAG_CROWD_TYPE, -1);

        // If both ids were supplied, contactID wins and the chat is one-to-one.
        if (!TextUtils.isEmpty(contactID)) {
            chatType = ChatType.SINGLE;
        } else if (!TextUtils.isEmpty(crowdID)) {
            chatType = ChatType.GROUP;
        } else {
            // Without either id nothing could be loaded or sent, so the screen shows a toast and
            // closes before init runs.
            toast("没有获取到contactID或者crowdID");
            this.finish();
            return;
        }

        // init must run first: it creates msgList, dbUtils and the adapter that the history
        // callback clears, saves and notifies.
        init();
        netUtils = new NetUtils();
        mBaseUrl = ChatManager.getInstance().getAddress();
        mToken = ChatManager.getInstance().getToken();
        // The int overload with 0 and 0 is the initial load: it replaces both the cached list and
        // the cached database rows with the server's log.
        netGetChatLog(chatType == ChatType.SINGLE ? contactID : crowdID, 0, 0);
        getFileUploadLimitSize();

        //开启线程初始化Http地址
        if (TextUtils.isEmpty(ChatManager.getInstance().getHttpAddress())) {
            // The address is filled in on another thread, so upload beans and image URLs built
            // before that thread finishes read whatever ChatManager holds at that moment.
            new NetGetHttpResPath().start();
        }
    }

    /**
     * 得到上传文件的限制
     */
    private void getFileUploadLimitSize() {
        String url = mBaseUrl + "SysMgr/ResShare/Api/Service_ResShare.ashx";
        RequestParams pm = netUtils.getParams(KEY_GETFILEUPLOADLIMITSIZE, mToken);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                try {
                    if (!TextUtils.isEmpty(string)) {
                        JsonObject resultObj = (JsonObject) netUtils.getResult(string);
                        int error = resultObj.get("error").getAsInt();
                        if (error == 0) {
                            JsonArray arr = resultObj.get("data").getAsJsonArray();
                            if (arr != null && arr.size() > 0) {
                                JsonObject obj = arr.get(0).getAsJsonObject();
                                try {
                                    // The early return is the only way a parsed limit survives; a
                                    // non-numeric limitSize is caught and becomes 0.
                                    uploadLimitSize = Long.valueOf(obj.get("limitSize").getAsString());
                                    return;
                                } catch (NumberFormatException e) {
                                    uploadLimitSize = 0;
                                }
                            } else {
                                uploadLimitSize = 0;
                            }
                        } else if (error == 3) {
                            // Error code 3 is passed to ChatManager.onTokenExpiry; this path still
                            // falls through to the reset below.
                            ChatManager.getInstance().onTokenExpiry(error);
                        } else {
                            uploadLimitSize = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Reached on every path except the early return above, including token expiry and
                // a parse exception. It leaves the limit at 0, which the file picker treats as no
                // limit.
                uploadLimitSize = 0;
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                // A failed request also leaves the size check switched off.
                uploadLimitSize = 0;

            }
        });
    }

    /**
     * Wires the toolbar, the IME send action, the cached message list, the upload observable, the
     * adapter, pull-to-refresh and the voice button. The cached messages are loaded before the
     * adapter is created, so the first draw already shows them.
     */
    private void init() {
        ActionbarListener actionbarListener = new ActionbarListener();

        // The right toolbar icon opens contact or group details; its picture depends on the chat
        // type.
        AutoBgImageView ivActionBarRight = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        ivActionBarRight.setVisibility(View.VISIBLE);
        ivActionBarRight.setOnClickListener(actionbarListener);
        if (chatType == ChatType.SINGLE) {
            setCenterTitle(StringUtil.unescape(contactName));
            ivActionBarRight.setImageResource(R.drawable.real_chat_single);
        } else {
            setCenterTitle(StringUtil.unescape(crowdName));
            ivActionBarRight.setImageResource(R.drawable.real_chat_crowd);
        }
        setLeftEvent(actionbarListener);

        // The keyboard's Send action posts the text untrimmed, unlike send(View), which trims it
        // first. The action is consumed only when there was text; otherwise it returns false and
        // the default handling runs.
        mContentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String str = mContentText.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        sendMsg(str, true);
                        mContentText.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        msgList = new ArrayList<>();
        // Every query and delete in this class goes through this database, which is also passed to
        // the adapter and the observable.
        dbUtils = DbUtils.create(this, ChatManager.getInstance().getDbName());

        // A DbException here only leaves the list empty; the server history request in onCreate
        // still runs.
        try {
            if (chatType == ChatType.SINGLE) {
                List<LgMessage> messages = new ArrayList<>();
                messages = loadMoreMsgFromDB();
                if (messages != null) {
                    msgList.addAll(messages);
                }
            } else {
                List<LgMessage> messages = new ArrayList<>();
                messages = loadMoreCrowdMsgFromDB();
                if (messages != null) {
                    msgList.addAll(messages);
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        observable = UploadObservable.getUoloadObservable();
        // Uses the same address and token as the screen at creation time; they are not pushed to
        // the observable again in onResume.
        observable.setParams(this, ChatManager.getInstance().getAddress(),
                ChatManager.getInstance().getToken());
        observable.setActivity(this, dbUtils);
        // Replaces the observable's success and failure listener, so upload results are reported
        // to this screen.
        observable.setOnUploadSuccessListener(new UploadFileListener());

        msgAdapter = new LgMsgAdapter(msgList, this, chatType, dbUtils, observable);

        mListView.setAdapter(msgAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener());

        // The soft-key listener is set but does nothing.
        setOnSoftKeyClickListener(new BaseLgChatActivity.OnSoftKeyClickListener() {
            @Override
            public void onSoftKeyClick() {
            }
        });
        mVoiceBtn = (AudioRecorderButton) findViewById(R.id.recorder_button);
        // Recorded clips arrive in VoiceBtnFinishListener, which lists them and queues the upload.
        mVoiceBtn.setAudioFinishRecorderListener(new VoiceBtnFinishListener());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any playing voice clip while the screen is in the background; onResume resumes
        // it, and onDestroy releases the player.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
        mBaseUrl = ChatManager.getInstance().getAddress();
        mToken = ChatManager.getInstance().getToken();
    }

    /**
     * Sends a file or voice message whose upload has finished. The message is marked PROGRESS and
     * stamped before sending, then the socket state is read right after ChatManager.sendMessage
     * returns.
     */
    private void sendFileMsgmInBackgroud(LgMessage message) {
        String eventType;
        if (message.chatType == ChatType.SINGLE) {
            eventType = "saySingle";
        } else {
            eventType = "sayGroup";
        }
        message.status = LgMessage.Status.PROGRESS;
        message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
        ChatManager.getInstance().sendMessage(eventType, getMsgSendStr(message));
        // SUCCESS gives the message a fresh timestamp; ERROR or CLOSE marks it FAIL. Any other
        // socket state leaves it in PROGRESS.
        if (SocketClient.status == SocketClient.SUCCESS) {
            message.status = LgMessage.Status.SUCCESS;
            message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
        } else if (SocketClient.ERROR == SocketClient.status || SocketClient.CLOSE == SocketClient.status) {
            message.status = LgMessage.Status.FAIL;
        }

    }

    /**
     * Builds the socket payload with the single-chat or group-chat format; the group format also
     * gets the current crowdType.
     */
    private JsonObject getMsgSendStr(LgMessage message) {
        JsonObject con = null;
        if (message.chatType == ChatType.SINGLE) {
            con = MessageParser.getChatSingleMsg(message);
        } else {
            con = MessageParser.getChatCrowdMsg(message, getCrowdType());
        }
        return con;
    }

    /**
     * Fills a new upload bean in its starting state with chunk 0 and not finished. Known fileType
     * codes are -1 for a camera photo, -4 for a voice clip, and 1 to 4 for picked files. voiceTime
     * is 0 for everything except voice clips. The target id is the contact or crowd id depending
     * on the screen's chat type.
     */
    private RealUploadBean createUploadBean(String path, String guid, String name,
                                            String suffix, long length, long chunks,
                                            int fileType,int voiceTime, LgMessage message) {
        RealUploadBean bean = new RealUploadBean();
        // The user id is lowercased here; getUploadMessage uses the same lowercased value when it
        // looks up saved beans.
        bean.setUserID(ChatManager.getInstance().getUserID().toLowerCase());
        bean.setLocalPath(path);
        bean.setFileName(name);
        //后缀
        bean.setSuffix(suffix);
        //文件大小 byte
        bean.setFileSize(length);
        //文件类型
        bean.setFileType(fileType);
        bean.setGuid(guid);
        if (chatType == ChatType.SINGLE) {
            bean.setToID(contactID);
        } else {
            bean.setToID(crowdID);
        }
        bean.setChunks(chunks);
        // Captured at creation, so the bean keeps the HTTP address known at this moment.
        bean.setHttpPath(ChatManager.getInstance().getHttpAddress());
        bean.setFileState(UploadObservable.STATE_ORIGINAL);
        bean.setCurrentChunk(0L);
        bean.setVoiceTime(voiceTime);
        bean.setMessage(message);
        bean.setUploadDown(false);
        return bean;
    }


    /**
     * Returns up to 20 of the newest messages exchanged with the contact, in either direction,
     * ordered oldest first. The method may return null, which init checks for.
     */
    private List<LgMessage> loadMoreMsgFromDB() throws DbException {
        List<LgMessage> messages = new ArrayList<>();

        String userID = ChatManager.getInstance().getUserID();

        // SQL evaluates AND before OR, so this matches (receiver=contact AND sender=me) OR
        // (sender=contact AND receiver=me). orderBy("id", true) sorts descending, so the limit
        // keeps the 20 highest ids.
        messages = dbUtils.findAll(Selector.from(LgMessage.class)
                .where("receiverId", "=", contactID)
                .and("senderId", "=", userID)
                .or("senderId", "=", contactID)
                .and("receiverId", "=", userID)
                .orderBy("id", true).limit(20));

        // The query returns the newest message first; reversing puts the oldest first, as the list
        // expects.
        if (messages != null) {
            Collections.reverse(messages);
        }

        return messages;
    }

    /**
     * In a group every message is stored with the crowd id as receiver, so one condition finds the
     * newest 20; they are then reversed to oldest first.
     */
    private List<LgMessage> loadMoreCrowdMsgFromDB() throws DbException {
        List<LgMessage> messages = new ArrayList<>();
        messages = dbUtils.findAll(Selector.from(LgMessage.class)
                .where("receiverId", "=", crowdID)
                .orderBy("id", true).limit(20));
        if (messages != null) {
            Collections.reverse(messages);
        }

        return messages;
    }

    /**
     * Deletes every cached message in both directions between the user and the contact, using the
     * same AND/OR grouping as loadMoreMsgFromDB. It runs before server history is saved so the
     * table mirrors the server's page.
     */
    private void removeDbMessage() throws DbException {
        String userID = ChatManager.getInstance().getUserID().toLowerCase();

        dbUtils.delete(LgMessage.class,
                WhereBuilder.b("receiverId", "=", contactID)
                        .and("senderId", "=", userID)
                        .or("senderId", "=", contactID)
                        .and("receiverId", "=", userID));
    }

    /**
     * Deletes every cached message addressed to this group.
     */
    private void removeDbCrowdMsg() throws DbException {
        dbUtils.delete(LgMessage.class,
                WhereBuilder.b("receiverId", "=", crowdID));
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops pushes to a finished screen. It is removed even if onCreate
        // finished early and never registered it.
        super.onDestroy();
        ChatManager.getInstance().removeMsgListener(this);
        MediaManager.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Together this returns for every result code other than RESULT_OK.
        if (resultCode!= RESULT_OK||resultCode== RESULT_CANCELED)
        {
            return;
        }
        if (requestCode==1&&data!=null)
        {
            //拍照
            UUID uuid = UUID.randomUUID();
            // The image is copied to a new file named after a random UUID under PHOTOPATH. The
            // same UUID is used as the upload guid, so the name and the guid match.
            tempCameraPath =PHOTOPATH+uuid +".jpg";
            String path = RealPathUtil.getPath(this,data.getData());
            if (path!=null&&copyFile(path,tempCameraPath)) {
                ImageUtil.decodeBitmapFromResource(tempCameraPath);
                // Listed as a non-text message whose content is the local path. UploadFileListener
                // later replaces it with the server URL, because the bean's fileType is -1.
                LgMessage      msg         = sendMsg(tempCameraPath, false);
                File           f           = new File(tempCameraPath);
                long           length      = f.length();
                String         resName     = f.getName();

                String suffix = "jpg";
                long chunks;
                // Ceiling division: a 50,000-byte file gives 50000 / 20480 = 2 with remainder
                // 9,040, so 3 chunks; an exactly 40,960-byte file gives 2.
                if (length % mBufSize == 0) {
                    chunks = length / mBufSize;
                } else {
                    chunks = length / mBufSize + 1;
                }
                String guid = uuid.toString();
                RealUploadBean bean = createUploadBean(tempCameraPath, guid, resName, suffix,
                        length, chunks, -1,0, msg);
                observable.upLoadFromLocal(bean);
            }
        }
        if (requestCode == SelectFile.FILE_REQUEST_MULTI_FILE
                && resultCode==  RESULT_OK) {
            try {
                // Paths come from the "Path" extra. A missing list or another exception in the
                // loop ends in the catch below with a "select again" toast.
                ArrayList<String> pathArray = data.getStringArrayListExtra("Path");
                for (int i = 0; i < pathArray.size(); i++) {
                    String suffix = "";


                    long chunks = 0;

                    String path = pathArray.get(i);
                    File file = new File(path);

                    long length = file.length();
                    //判断文件大小是否超过最大限制
                    long limit = length / (1024 * 1024);
                    if (uploadLimitSize != 0 && limit > uploadLimitSize) {
                        toast("单个文件上传最大限制不能超过" + uploadLimitSize + "M！");
                        // The return stops the whole loop, so files before the oversized one are
                        // already queued and the ones after it are skipped.
                        return;
                    }

                    String resName = file.getName();

                    // ResType is read once per file but is the same for the whole batch. A value
                    // other than the four constants lists and uploads nothing.
                    int type = data.getIntExtra("ResType", -1);
                    LgMessage sendFileMsg = null;
                    switch (type) {
                        case PHOTO:
                            if (file.exists()) {
                                // Content is comma-separated: file name, file name again, size in
                                // bytes, type code, local path, token. The type code (4 here) is
                                // also passed to the bean below.
                                sendFileMsg = sendFileMsg(file.getName() + "," + file.getName() + "," + file.length() +
                                        ",4," + path + "," + ChatManager.getInstance().getToken());

                                // The suffix is whatever follows the last dot; for a path with no
                                // dot it is the whole path.
                                String[] split = path.split("\\.");
                                suffix = split[split.length - 1];
                                if (length % mBufSize == 0) {
                                    chunks = length / mBufSize;
                                } else {
                                    chunks = length / mBufSize + 1;
                                }
                                // Each picked file gets its own random guid, unlike the camera
                                // branch, where the guid also names the file.
                                String guid = UUID.randomUUID().toString();
                                RealUploadBean bean = createUploadBean(path, guid, resName, suffix, length, chunks, 4, 0, sendFileMsg);
                                observable.upLoadFromLocal(bean);
                            }
                            break;
                        case VIDEO:
                            if (file.exists()) {
                                sendFileMsg = sendFileMsg(file.getName() + "," + file.getName() + "," + file.length() + ",2," +
                                        path + "," + ChatManager.getInstance().getToken());

                                String[] split = path.split("\\.");
                                suffix = split[split.length - 1];
                                if (length % mBufSize == 0) {
                                    chunks = length / mBufSize;
                                } else {
                                    chunks = length / mBufSize + 1;
                                }
                                String guid = UUID.randomUUID().toString();
                                RealUploadBean bean = createUploadBean(path, guid, resName, suffix, length, chunks, 2, 0, sendFileMsg);
                                observable.upLoadFromLocal(bean);
                            }
                            break;
                        case MUSIC:
                            if (file.exists()) {
                                sendFileMsg = sendFileMsg(file.getName() + "," + file.getName() + "," + file.length() + ",3," +
                                        path + "," + ChatManager.getInstance().getToken());
                                String[] split = path.split("\\.");
                                suffix = split[split.length - 1];
                                if (length % mBufSize == 0) {
                                    chunks = length / mBufSize;
                                } else {
                                    chunks = length / mBufSize + 1;
                                }
                                String guid = UUID.randomUUID().toString();
                                RealUploadBean bean = createUploadBean(path, guid, resName, suffix, length, chunks, 3, 0, sendFileMsg);
                                observable.upLoadFromLocal(bean);
                            }
                            break;
                        case DOC:
                            if (file.exists()) {
                                sendFileMsg = sendFileMsg(file.getName() + "," + file.getName() + "," + file.length() + ",1," +
                                        path + "," + ChatManager.getInstance().getToken());
                                String[] split = path.split("\\.");
                                suffix = split[split.length - 1];
                                if (length % mBufSize == 0) {
                                    chunks = length / mBufSize;
                                } else {
                                    chunks = length / mBufSize + 1;
                                }
                                String guid = UUID.randomUUID().toString();
                                RealUploadBean bean = createUploadBean(path, guid, resName, suffix, length, chunks, 1, 0, sendFileMsg);
                                observable.upLoadFromLocal(bean);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                toast("获取文件失败！请重新选择");
                return;
            }
        }
    }

    @Override
    public void onMessage(LgMessage message) {
        if (message.operateType == LgMessage.OperateType.CHAT) {
            // Keeps showFirstMsg non-null once any chat message arrives, so the older-history
            // callback only refreshes instead of jumping to the end.
            if (showFirstMsg == null) {
                showFirstMsg = message;
            }
            // Captured before the append is posted; addReceivedMessage uses it to tell whether the
            // user is near the bottom.
            int lastVisiblePosition = mListView.getLastVisiblePosition();
            if (chatType == ChatType.SINGLE) {
                //单聊
                if (message.getSenderId().toLowerCase().equals(contactID.toLowerCase())
                        && TextUtils.isEmpty(message.getGroupType())) {
                    //单聊聊天内容
                    addReceivedMessage(message, lastVisiblePosition);
                    // Each shown message triggers a whole-chat receipt, so the other side learns
                    // everything up to now has been seen.
                    receipt();

                }
            } else if (chatType == ChatType.GROUP) {
                //群聊
                if (message.getReceiverId().toLowerCase().equals(crowdID.toLowerCase())) {
                    //群聊聊天内容
                    addReceivedMessage(message, lastVisiblePosition);
                    receipt();
                }
            } else {
                toast("onMessage中消息类型既不是单聊也不是群聊");
                this.finish();
            }
        } else {
            //上下线人员信息或者群内人员变动或者退出群消息
            if (message.operateType != LgMessage.OperateType.LINE) {
                int msgID = Integer.parseInt(message.getMsgId());
                if (msgID == MessageParser.TYPE_CROWD_DELETE || msgID == MessageParser.TYPE_CROWD_MEMBER_REMOVE) {
                    // Acts only when the event's sender is this screen's crowd, compared without
                    // case. The finish is posted to the UI thread.
                    if (!TextUtils.isEmpty(crowdID) && message.getSenderId().toLowerCase().equals(crowdID.toLowerCase())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("群操作消息中发送者群与当前群id不同或者当前群id为空");
                                LgChatActivity.this.finish();
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Appends on the UI thread, then scrolls only if the user was near the end. Example: with
     * lastVisiblePosition 11 and 13 items after the append, 13 >= 14 is false, so it scrolls. With
     * lastVisiblePosition 5, 13 >= 8 holds, so it only refreshes and keeps the user's scroll
     * position.
     */
    private void addReceivedMessage(final LgMessage message, final int lastVisiblePosition) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msgList.add(message);
                if (msgList.size() >=(lastVisiblePosition+3)) {
                    refresh();
                } else {
                    refreshSelectLast();
                }
            }
        });
    }

    /**
     * Pull-to-refresh asks the server for messages older than the first listed one. The spinner
     * stops in the request callbacks.
     */
    private class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            if (msgList.size() > 0) {
                // The first element is the oldest. Its msgId and msgTime are the paging cursor for
                // the String overload of netGetChatLog.
                LgMessage lgMessage = msgList.get(0);
                netGetChatLog(chatType == ChatType.SINGLE ? contactID : crowdID,
                            lgMessage.getMsgId(), lgMessage.getMsgTime());
            } else {
                // With nothing listed there is no cursor, so no request is made.
                swipeRefreshLayout.setRefreshing(false);
                toast(R.string.real_chat_find_no_data);
            }
        }
    }

    /**
     * Handles the toolbar back and details icons.
     */
    private class ActionbarListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ivActionBarLeft) {
                    try {
                        List<RealUploadBean> dataList = new ArrayList<>();
                        if (chatType == ChatType.SINGLE) {
                            // Uploads still pending for this chat are looked up by target id.
                            dataList = observable.getDataList(contactID);
                        } else {
                            dataList = observable.getDataList(crowdID);
                        }

                        if (dataList != null && dataList.size() > 0) {
                            // The cast needs getDataList to return an ArrayList; any exception
                            // here is swallowed and the screen closes below.
                            showUploadMsgDialog((ArrayList<RealUploadBean>) dataList);
                            return;
                        } else {
                            finish();
                        }
                    } catch (Exception e) {
                    }
                    // Reached when the lookup throws; the normal empty case has already called
                    // finish in the else branch.
                    finish();

            } else if (id == R.id.ivActionBarRight) {
                    if (chatType == ChatType.SINGLE) {
                        Intent intent = new Intent(LgChatActivity.this, UserDetailsActivity.class);
                        // The details screen gets the contact id and a flag saying it was opened
                        // from a chat.
                        intent.putExtra("userID", contactID);
                        intent.putExtra("isFromChat",true);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(LgChatActivity.this, CrowdDetailsActivity.class);
                        Crowd crowd = new Crowd();
                        crowd.setGroupID(crowdID);
                        crowd.setGroupName(crowdName);
                        crowd.setGroupFace(crowdFace);
                        crowd.setGroupType(crowdType);
                        intent.putExtra("crowd", crowd);
                        intent.putExtra("isFromChat",true);
                        // Group details are started for a result with request code 1, which comes
                        // back through onActivityResult.
                        startActivityForResult(intent,1);

                    }
            }
        }
    }

    /**
     * Sends the trimmed text of the input box; whitespace-only input sends nothing.
     */
    public void send(View v) {
        String str = mContentText.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            sendMsg(str, true);
            mContentText.setText("");
            //根据表情控件的显示情况更新表情按钮图标
            try {
                if(View.GONE == mSmileLinearLayout.getVisibility()){
                    emojiIV.setImageResource(R.drawable.real_chat_emoji_icon);
                }
            } catch (Exception e){

            }
        }
    }

    /**
     * Builds an outgoing message addressed to the contact or group and stamps it with the current
     * time. It appends the message, hides the emoji panel, and refreshes with a scroll to the end.
     * The method itself makes no network call. isText false marks the content as an image
     * reference, as in the camera branch.
     */
    private LgMessage sendMsg(String content, boolean isText) {
        LgMessage lgMessage = LgMessage.createSendMessage();
        if (chatType == ChatType.SINGLE) {
            lgMessage.chatType = ChatType.SINGLE;
            lgMessage.setReceiverId(contactID);
            lgMessage.setReceiverName(contactName);
            lgMessage.setReceiverFace(contactFace);
        } else {
            lgMessage.chatType = ChatType.GROUP;
            lgMessage.setReceiverId(crowdID);
            lgMessage.setReceiverName(crowdName);
            lgMessage.setReceiverFace(crowdFace);
            lgMessage.setGroupType(String.valueOf(crowdType));
        }
        ChatManager cm = ChatManager.getInstance();
        lgMessage.setSenderId(cm.getUserID());
        lgMessage.setSenderName(cm.getUserName());
        lgMessage.setSenderFace(cm.getUserHDPath());
        // isText decides how the content is stored; the camera flow passes false with a local file
        // path.
        lgMessage.setChatContent(isText, content);
        lgMessage.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
        if (showFirstMsg==null){
            showFirstMsg = lgMessage;
        }
        msgList.add(lgMessage);
        mSmileLinearLayout.setVisibility(View.GONE);
        refreshSelectLast();
        return lgMessage;
    }

    /**
     * Same addressing as sendMsg, but stores comma-separated file content through
     * setFileMessageContent. It does not refresh the adapter, so the message appears on the next
     * refresh.
     */
    private LgMessage sendFileMsg(String content) {
        LgMessage lgMessage = LgMessage.createSendMessage();
        if (chatType == ChatType.SINGLE) {
            lgMessage.chatType = ChatType.SINGLE;
            lgMessage.setReceiverId(contactID);
            lgMessage.setReceiverName(contactName);
            lgMessage.setReceiverFace(contactFace);
        } else {
            lgMessage.chatType = ChatType.GROUP;
            lgMessage.setReceiverId(crowdID);
            lgMessage.setReceiverName(crowdName);
            lgMessage.setReceiverFace(crowdFace);
            lgMessage.setGroupType(String.valueOf(crowdType));
        }
        ChatManager cm = ChatManager.getInstance();
        // The sender id is lowercased here, while sendMsg and sendVoiceMsg store it as ChatManager
        // returns it.
        lgMessage.setSenderId(cm.getUserID().toLowerCase());
        lgMessage.setSenderName(cm.getUserName());
        lgMessage.setSenderFace(cm.getUserHDPath());
        lgMessage.setFileMessageContent(content);
        lgMessage.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
        if (showFirstMsg==null){
            showFirstMsg = lgMessage;
        }
        msgList.add(lgMessage);
        mSmileLinearLayout.setVisibility(View.GONE);
        return lgMessage;
    }
    /**
     * Same addressing as sendFileMsg, but the content goes through setVoiceMessageContent. No
     * refresh here; the caller queues the upload right after.
     */
    private LgMessage sendVoiceMsg(String content) {
        LgMessage lgMessage = LgMessage.createSendMessage();
        if (chatType == ChatType.SINGLE) {
            lgMessage.chatType = ChatType.SINGLE;
            lgMessage.setReceiverId(contactID);
            lgMessage.setReceiverName(contactName);
            lgMessage.setReceiverFace(contactFace);
        } else {
            lgMessage.chatType = ChatType.GROUP;
            lgMessage.setReceiverId(crowdID);
            lgMessage.setReceiverName(crowdName);
            lgMessage.setReceiverFace(crowdFace);
            lgMessage.setGroupType(String.valueOf(crowdType));
        }
        ChatManager cm = ChatManager.getInstance();
        lgMessage.setSenderId(cm.getUserID());
        lgMessage.setSenderName(cm.getUserName());
        lgMessage.setSenderFace(cm.getUserHDPath());
        lgMessage.setVoiceMessageContent(content);
        lgMessage.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
        if (showFirstMsg==null){
            showFirstMsg = lgMessage;
        }
        msgList.add(lgMessage);
        mSmileLinearLayout.setVisibility(View.GONE);
        return lgMessage;
    }

    /**
     * Moves the message to the end of the list with a new timestamp. Nothing is refreshed or sent
     * here.
     */
    public void reSend(LgMessage message) {
        msgList.remove(message);
        message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
        if (showFirstMsg==null){
            showFirstMsg = message;
        }
        msgList.add(message);
        mSmileLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Notifies the adapter on the UI thread without changing the scroll position, so it is usable
     * from socket or network callbacks.
     */
    private void refresh() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    msgAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            return;
        }
    }


    /**
     * Notifies the adapter and scrolls toward the end on the UI thread. Callers use it when the
     * user should see the newest message.
     */
    public void refreshSelectLast() {

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    msgAdapter.notifyDataSetChanged();

                    if (msgList.size() > 0) {
                        System.out.println("选中最后一条");
                        // smoothScrollToPosition receives the list view's bottom coordinate as its
                        // target.
                        mListView.smoothScrollToPosition(mListView.getBottom());
                    } else {
                        System.out.println("居然小于零");
                    }
                }
            });
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Tells the server that the whole conversation has been read. The payload covers all messages
     * between the contact and the user, or of the group for the user.
     */
    private void receipt() {
        String eventType;
        if (chatType == ChatType.SINGLE) {
            eventType = "returnSingle";
        } else {
            eventType = "returnGroup";
        }
        // The user id is lowercased for the receipt payload.
        String userID = ChatManager.getInstance().getUserID().toLowerCase();
        JsonObject receiptMsg = null;
        if (chatType == ChatType.SINGLE) {
            receiptMsg = MessageParser.getReceiptSingleAllMsg(contactID, userID);
        } else {
            receiptMsg = MessageParser.getReceiptCrowdAllMsg(crowdID, userID);
        }
        ChatManager.getInstance().sendMessage(eventType, receiptMsg);
        if (SocketClient.ERROR == SocketClient.status) {                       // 连接断开时重新启动聊天服务
            startService(new Intent(this, ChatService.class));
        }
    }

    /**
     * Asks before leaving while uploads are running. On confirmation it stops them, clears the
     * passed list and closes the screen. A failure while stopping is only printed, so the screen
     * still closes.
     */
    private void showUploadMsgDialog(final ArrayList<RealUploadBean> dataList) {
        String text = "有文件正在上传中，此时退出会取消所有正在上传的文件，确定要退出吗？";
        WindowUtil.showSysAlertDialog(this, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    observable.stopAllUpload(dataList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataList.clear();
                finish();
            }
        });
    }

    /**
     * Receives results from UploadObservable for this screen. Each result moves the message to the
     * end of msgList and scrolls there.
     */
    private class UploadFileListener implements UploadSuccessListener {

        @Override
        public void onUploadSccess(RealUploadBean bean, LgMessage message) {

            // The message is removed and re-added at the end, so a finished upload moves below
            // anything sent meanwhile.
            msgList.remove(message);

            // Camera photos (type -1) are sent as image messages that point to the uploaded file's
            // URL; other files and voice clips keep their comma-separated content.
            if (bean.getFileType() == -1) {
                //图片
                StringBuilder stringBuilder = new StringBuilder();
                // URL is httpAddress + "Chat" (one-to-one) or "ResShare" (group) + "/Attach/" +
                // encoded user id + "/" + encoded file name. For example, a file named "a b.jpg"
                // becomes "a%20b.jpg".
                stringBuilder.append(ChatManager.getInstance().getHttpAddress());
                stringBuilder.append(message.chatType == ChatType.SINGLE?"Chat":"ResShare");
                stringBuilder.append(File.separator+"Attach"+File.separator);
                stringBuilder.append(Uri.encode(ChatManager.getInstance().getUserID()));
                stringBuilder.append(File.separator);
                stringBuilder.append(Uri.encode(bean.getFileName()));
                message.setChatContent(false, stringBuilder.toString());
                String eventType;
                if (message.chatType == ChatType.SINGLE) {
                    eventType = "saySingle";
                } else {
                    eventType = "sayGroup";
                }
                // Same send-then-check sequence as sendFileMsgmInBackgroud, run inline for the
                // image message.
                message.status = LgMessage.Status.PROGRESS;
                message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
                ChatManager.getInstance().sendMessage(eventType, getMsgSendStr(message));
                if (SocketClient.status == SocketClient.SUCCESS) {
                    message.status = LgMessage.Status.SUCCESS;
                    message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
                } else if (SocketClient.ERROR == SocketClient.status || SocketClient.CLOSE == SocketClient.status) {
                    message.status = LgMessage.Status.FAIL;
                }
            } else {
                // The first field becomes lowercased user id + "/" + guid + "." + suffix, which
                // replaces the bare local name that was listed before upload. Voice clips carry
                // their duration in place of a type code.
                if (bean.getFileType() == -4) {
                    //语音文件
                    message.setVoiceMessageContent(ChatManager.getInstance().getUserID().toLowerCase() + "/" + bean.getGuid() + "." + bean.getSuffix()
                            + "," + bean.getFileName() + "," + bean.getFileSize() + "," +bean.getVoiceTime()+","
                            + bean.getLocalPath() + "," + ChatManager.getInstance().getToken());
                } else {
                    message.setFileMessageContent(ChatManager.getInstance().getUserID().toLowerCase()
                            + "/" + bean.getGuid() + "." + bean.getSuffix() + ","
                            + bean.getFileName() + "," + bean.getFileSize() + "," + bean.getFileType() + ","
                            + bean.getLocalPath() + "," + ChatManager.getInstance().getToken());
                }
                // Sends the updated content over the socket and sets PROGRESS, SUCCESS or FAIL
                // from the socket state.
                sendFileMsgmInBackgroud(message);

            }


            msgList.add(message);
            refreshSelectLast();
        }

        @Override
        public void onUploadFail(RealUploadBean bean, LgMessage message) {
            msgList.remove(message);
            message.status = LgMessage.Status.FAIL;
            message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
            msgList.add(message);
            refreshSelectLast();
        }
    }

    /**
     * Looks up the HTTP server path off the UI thread and stores it in ChatManager for upload
     * beans and image URLs.
     */
    private class NetGetHttpResPath extends Thread {

        @Override
        public void run() {
            super.run();
            String address = AddressUtil.getHttpServerPath();
            ChatManager.getInstance().setHttpAddress(address);
        }
    }

    /**
     * Initial history load. It replaces msgList and the cached rows with the server's log, then
     * registers for live messages. The listener is added only after the response, so clear()
     * cannot wipe out messages that arrived in the meantime.
     */
    private void netGetChatLog(final String objID, final int msgID, final int sendTime) {
        String userID = ChatManager.getInstance().getUserID();
        String url;
        if (chatType == ChatType.SINGLE) {
            // The query includes msgType=2 and the ids. onCreate passes 0 for msgID and sendTime.
            url = ChatManager.getInstance().getConverAddress() + "chatlog/getSingleChatLog?msgType=2&msgID="
                    + msgID + "&fromID=" + userID + "&toID=" + objID + "&sendTime=" + sendTime;
        } else {
            url = ChatManager.getInstance().getConverAddress() + "chatlog/getGroupChatLog?msgType=2&msgID="
                    + msgID + "&groupID=" + objID + "&userID=" + userID + "&sendTime=" + sendTime;
        }
        swipeRefreshLayout.setRefreshing(true);
        netUtils.get(url, null, this,false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                // A screen that is closing ignores the response and does not register as a
                // listener.
                if (isFinishing()) {
                    return;
                } else {
                    super.success(string);
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        JsonObject object = (JsonObject) netUtils.getResult(string);
                        int status = object.get("status").getAsInt();
                        // Status 1 replaces the list and the cache even when "data" is empty; that
                        // case leaves an empty list and shows a toast.
                        if (status == 1) {
                            if (msgList != null) {
                                msgList.clear();
                            }
                            try {
                                if (chatType == ChatType.SINGLE) {
                                    // Cached rows are deleted before the server's messages are
                                    // saved, so the table holds only the page just received.
                                    removeDbMessage();
                                } else {
                                    removeDbCrowdMsg();
                                }
                            } catch (DbException e) {
                            }
                            JsonArray array = object.get("data").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                ArrayList<LgMessage> msgs = new ArrayList<>();
                                try {
                                    for (int i = 0; i < array.size(); i++) {
                                        JsonObject msgObject = array.get(i).getAsJsonObject();
                                        LgMessage message;
                                        if (chatType == ChatType.SINGLE) {
                                            message = MessageParser.parseChatSingleLogMsg(ChatManager.getInstance().getUserID().toLowerCase()
                                                    , ChatManager.getInstance().getUserName(), ChatManager.getInstance().getUserHDPath()
                                                    , contactID, contactName, contactFace, msgObject);
                                        } else {
                                            message = MessageParser.parseChatCrowdLogMsg(msgObject);
                                            // Group log entries are parsed without receiver
                                            // fields, so this screen's group values are filled in.
                                            message.setReceiverId(crowdID);
                                            message.setReceiverName(crowdName);
                                            message.setReceiverFace(crowdFace);
                                            message.setGroupType(String.valueOf(crowdType));
                                        }
                                        // Inserting each parsed message at index 0 reverses the
                                        // server order, so the first array element ends up last.
                                        msgs.add(0, message);

                                    }
                                } catch (Exception e) {
                                    // A parse failure shows a toast, keeps the now empty list, and
                                    // still registers the listener before returning.
                                    toast(R.string.real_chat_toast_get_fail);
                                    msgAdapter.notifyDataSetChanged();
                                    mListView.setSelection(mListView.getBottom());
                                    try {
                                        ChatManager.getInstance().addMsgListener(LgChatActivity.this);
                                    } catch (Exception ex) {
                                        return;
                                    }
                                    return;
                                }
                                if (msgs != null && msgs.size() > 0) {
                                    // The oldest received message becomes showFirstMsg.
                                    showFirstMsg = msgs.get(0);
                                    msgList.addAll(msgs);
                                    try {
                                        // The cache is saved from msgList, which holds only the
                                        // server messages at this point.
                                        dbUtils.saveAll(msgList);
                                    } catch (DbException e) {
                                    }
                                    msgAdapter.notifyDataSetChanged();
                                    mListView.setSelection(mListView.getBottom());
                                    // After history is shown, a whole-chat read receipt is sent.
                                    receipt();
                                } else {
                                    ToastOnLoadHistory();
                                    msgAdapter.notifyDataSetChanged();
                                    mListView.setSelection(mListView.getBottom());
                                }
                            } else {
                                ToastOnLoadHistory();
                                msgAdapter.notifyDataSetChanged();
                                mListView.setSelection(mListView.getBottom());
                            }

                        } else if (status == -2) {
                            try {
                                ChatManager.getInstance().addMsgListener(LgChatActivity.this);
                            } catch (Exception e) {
                            }
                            if (chatType == ChatType.SINGLE) {
                                removeDbMessage();
                            } else {
                                removeDbCrowdMsg();
                            }
                            msgList.clear();
                            msgAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            toast(R.string.real_chat_toast_get_fail);
                            msgAdapter.notifyDataSetChanged();
                            mListView.setSelection(mListView.getBottom());
                        }
                    } catch (Exception e) {
                    }
                    // Reached after status 1 or any other status, and after an exception in the
                    // outer try, so the listener is added in those cases too.
                    try {
                        ChatManager.getInstance().addMsgListener(LgChatActivity.this);
                    } catch (Exception e) {
                        return;
                    }

                }
            }

            @Override
            public void fail(int error) {
                if (isFinishing()){
                    return;
                }else {
                super.fail(error);
                if (error == NetUtils.ERROR_NO_NETWORK) {
                    toast(R.string.real_network_no_network);
                }else if (error == NetUtils.ERROR_TIMEOUT) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.real_chat_toast_get_fail);
                }
                swipeRefreshLayout.setRefreshing(false);
                try {
                    ChatManager.getInstance().addMsgListener(LgChatActivity.this);
                } catch (Exception e) {
                    return;
                }
            }
            }
        });
    }

    /**
     * Re-uploads the file of a failed message under a new guid. The message is moved to the end
     * with a new time, and type and voiceTime are kept from the caller. Any exception, such as a
     * bad path, shows a toast and removes the message from the list.
     */
    public void sendFailMessage(LgMessage message, String fileLocalPath, final int type,int voiceTime) {

        try {
            //不用发  只用上传
            //再添加一条到集合中去
            msgList.remove(message);
            message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
            msgList.add(message);
            File f = new File(fileLocalPath);
            long length = f.length();
            String resName = f.getName();
            // As in onActivityResult, the suffix is the text after the last dot of the local path.
            String[] split = fileLocalPath.split("\\.");
            String suffix = split[split.length - 1];
            long chunks;
            if (length % mBufSize == 0) {
                chunks = length / mBufSize;
            } else {
                chunks = length / mBufSize + 1;
            }
            String guid = UUID.randomUUID().toString();
            RealUploadBean bean = createUploadBean(fileLocalPath, guid, resName, suffix, length, chunks, type,voiceTime, message);
            observable.upLoadFromLocal(bean);
        }catch (Exception e){
            toast("重发失败，请重新添加文件！");
            msgList.remove(message);
        }

    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            try {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
    /**
     * Looks up saved upload beans for this user and chat with FileState 5. For each one it lists a
     * new message and sets it on the bean, then asks the observable to continue all of them.
     * Errors are only printed.
     */
    private void getUploadMessage(){
        ArrayList<RealUploadBean> dataList = new ArrayList<>();
        List<RealUploadBean> findAll = new ArrayList<>();
        try {
            if (chatType == ChatType.SINGLE) {
                findAll = dbUtils.findAll(Selector.from(RealUploadBean.class)
                        .where("UserID", "=", ChatManager.getInstance().getUserID().toLowerCase())
                        .and("ToID", "=", contactID)
                        .and("FileState", "=", 5));
            } else {
                findAll = dbUtils.findAll(Selector.from(RealUploadBean.class)
                        .where("UserID", "=", ChatManager.getInstance().getUserID().toLowerCase())
                        .and("ToID", "=", crowdID)
                        .and("FileState", "=", 5));
            }
            if (findAll!=null&&findAll.size()>0){
                dataList.addAll(findAll);
                for (RealUploadBean bean:dataList) {
                    LgMessage message = createUploadMessage(bean);
                    message.setMsgTime(DateUtils.longToTimeStr(System.currentTimeMillis()));
                    bean.setMessage(message);
                }
                observable.continueAllUpload(dataList);
            }
        }catch (Exception e){
            e.printStackTrace();

        }


    }

    /**
     * Lists a file message for a saved bean. The content uses type code 4 whatever the bean's own
     * file type is.
     */
    private LgMessage createUploadMessage(RealUploadBean bean) {
        LgMessage sendFileMsg = sendFileMsg(bean.getFileName() + "," + bean.getFileName() + "," + bean.getFileSize() +
                ",4," + bean.getLocalPath() + "," + ChatManager.getInstance().getToken());
        return sendFileMsg;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
    /**
     * Loads an older page before the oldest listed message and inserts it at the front of msgList.
     * The cache is not changed, and the message listener is not registered here.
     */
    private void netGetChatLog(final String objID, String msgID, String sendTime) {
        // A null msgID is sent as an empty value. sendTime is appended as given.
        if (msgID==null){
            msgID="";
        }
        String userID = ChatManager.getInstance().getUserID();
        String url;
        if (chatType == ChatType.SINGLE) {
            url = ChatManager.getInstance().getConverAddress() + "chatlog/getSingleChatLog?msgType=2&msgID="
                    + msgID + "&fromID=" + userID + "&toID=" + objID + "&sendTime=" + sendTime;
        } else {
            url = ChatManager.getInstance().getConverAddress() + "chatlog/getGroupChatLog?msgType=2&msgID="
                    + msgID + "&groupID=" + objID + "&userID=" + userID + "&sendTime=" + sendTime;
        }
        swipeRefreshLayout.setRefreshing(true);
        netUtils.get(url, null, this, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(final String string) {
                // A closing screen ignores the result.
                if (isFinishing()) {
                    return;
                } else {
                    super.success(string);
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        JsonObject object = (JsonObject) netUtils.getResult(string);
                        int status = object.get("status").getAsInt();
                        if (status == 1) {
                            JsonArray array = object.get("data").getAsJsonArray();
                            ArrayList<LgMessage> msgs = new ArrayList<>();
                            try {
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject msgObject = array.get(i).getAsJsonObject();
                                    LgMessage message;
                                    if (chatType == ChatType.SINGLE) {
                                        message = MessageParser.parseChatSingleLogMsg(ChatManager.getInstance().getUserID().toLowerCase()
                                                , ChatManager.getInstance().getUserName(), ChatManager.getInstance().getUserHDPath()
                                                , contactID, contactName, contactFace, msgObject);
                                    } else {
                                        message = MessageParser.parseChatCrowdLogMsg(msgObject);
                                        message.setReceiverId(crowdID);
                                        message.setReceiverName(crowdName);
                                        message.setReceiverFace(crowdFace);
                                        message.setGroupType(String.valueOf(crowdType));
                                    }

                                    // As in the initial load, inserting at index 0 reverses the
                                    // server order.
                                    msgs.add(0, message);

                                }
                            } catch (Exception e) {
                                // A parse error stops silently, with the spinner already stopped
                                // and the list unchanged.
                                return;
                            }
                            try {
                                if (msgs != null && msgs.size() > 0) {
                                    // The older page goes before the current messages, so the list
                                    // stays oldest first.
                                    msgList.addAll(0, msgs);
                                    // When nothing had been shown yet, it jumps to the end;
                                    // otherwise it only refreshes so the user's reading position
                                    // is kept.
                                    if (showFirstMsg==null){
                                        refreshSelectLast();
                                    }else {
                                        refresh();
                                    }
                                    // The new oldest message becomes showFirstMsg.
                                    showFirstMsg = msgs.get(0);
                                } else {
                                    ToastOnLoadHistory();
                                }
                            } catch (Exception e) {
                                toast(R.string.real_chat_toast_get_fail);
                            }
                        } else if (status == -2) {
                            // Status -2 means only a "no data" toast here; nothing is deleted,
                            // unlike the initial load.
                            ToastOnLoadHistory();
                            return;
                        } else {
                            toast(R.string.real_chat_toast_get_fail);
                        }
                    } catch (Exception e) {
                        toast(R.string.real_chat_toast_get_fail);
                    }

                }
            }

            @Override
            public void fail(int error) {
                if (isFinishing()) {

                } else {
                    super.fail(error);
                    if (error == NetUtils.ERROR_NO_NETWORK) {
                        toast(R.string.real_network_no_network);
                    }else if (error == NetUtils.ERROR_TIMEOUT) {
                        toast(R.string.real_network_timeout);
                    } else {
                        toast(R.string.real_chat_toast_get_fail);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Chooses between two "no data" string resources. With maxHistoryChatRecord at 100, 100 or
     * more listed messages (or a null list) gives real_chat_toast_no_data; fewer gives
     * real_chat_find_no_data.
     */
    private void ToastOnLoadHistory() {
        if (msgList==null){
            toast(R.string.real_chat_toast_no_data);
        }else {
            if (msgList.size()>= maxHistoryChatRecord){
                toast(R.string.real_chat_toast_no_data);
            }else {
                toast(R.string.real_chat_find_no_data);
            }
        }
    }

    /**
     * Turns a finished recording into a listed voice message and an upload. An empty path or a
     * missing file is ignored.
     */
    private class VoiceBtnFinishListener implements AudioRecorderButton.AudioFinishRecorderListener {
        @Override
        public void onFinish(float seconds,String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            File f = new File(filePath);
            if (f.exists()) {
                // Content is: name, name again, size in bytes, duration in seconds as a float,
                // full path (from the File's string form), token.
                LgMessage sendFileMsg = sendVoiceMsg(f.getName() + "," + f.getName() + "," + f.length() +
                        "," + seconds + ","+ f + "," + ChatManager.getInstance().getToken());
                String name = f.getName();
                // The guid is the file name up to its first dot; "abc.amr" gives "abc".
                String guid = name.split("\\.")[0];
                long length = f.length();
                RealUploadBean bean;
                long chuncks;

                if (length % mBufSize == 0) {
                    chuncks = length / mBufSize;
                } else {
                    chuncks = length / mBufSize + 1;
                }
                // The suffix is fixed to "amr". The duration is truncated to whole seconds for the
                // bean, so 3.7 becomes 3. fileType -4 makes UploadFileListener send voice content.
                bean = createUploadBean(filePath, guid, name, "amr",
                        f.length(), chuncks, -4,(int)seconds, sendFileMsg);

                observable.upLoadFromLocal(bean);
            }
        }
    }
}
