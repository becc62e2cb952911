/*
 * Manages a shared queue of chunked file uploads for the chat screen and reports progress to
 * java.util.Observable observers as a "percent,millis" string. A caller sets the context, activity
 * and DbUtils, then passes a RealUploadBean to upLoadFromLocal, which either starts an
 * UploadThread or marks the bean as waiting behind the one in progress. The thread's readStream
 * sends the file chunk by chunk through RequestManager, waiting for each callback, and posts
 * success or failure to a Handler. That Handler updates or deletes the database row, informs the
 * UploadSuccessListener and starts the next waiting bean. Pausing works by changing a bean's
 * state, which readStream checks after every chunk.
 */
package com.zenreren.realtime.chat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.chat.beans.RealUploadBean;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ToastUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

public class UploadObservable extends Observable {
    private LgChatActivity activity;
    /**
     * Single instance handed out by getUoloadObservable; its queue and state are shared by every
     * caller.
     */
    private static UploadObservable upObservable;
    private Context context;
    private UploadSuccessListener uploadSuccessListener;

    private RequestManager uploadManager;

    /**
     * Database handle for persisted RealUploadBean rows; it is set only through
     * setActivity(activity, dbUtils) and must be set before an upload completes, fails or is
     * deleted.
     */
    private DbUtils dbUtils;

    // 当前状态
    public static int STATE_ORIGINAL = 0;// 原始
    public static int STATE_WAIT = 1; // 等待
    public static int STATE_UPLOAD = 2; // 上传中
    public static int STATE_COMPLETE = 3;// 完成
    public static int STATE_FAIL = 4; // 失败
    public static int STATE_PAUSE = 5; // 暂停
    // 网络请求地址
    private String url;
    private String userID;
    // 参数
    private HashMap<String, String> params;
    private String baseUrl;
    private String token;

    /**
     * Timestamps around the chunk request in flight; speed is their difference in milliseconds and
     * becomes the second part of the progress string.
     */
    private long start;
    private long end;
    private long speed;

    /**
     * Last progress string sent to observers, in the form "percent,speed", e.g. "0,0" on start and
     * "100,0" on success; getData returns it.
     */
    private String data;

    /**
     * Queue of beans in any state; the handler removes a bean once it succeeds or fails and then
     * starts the first one still waiting.
     */
    private ArrayList<RealUploadBean> mDataList = new ArrayList<>();
    private UploadThread mCurrentThread;
    private int currentState;

    private NetUtils netUtils = new NetUtils();
    /**
     * Time of the last progress notification; with needFreash it limits progress updates to
     * roughly one every 500 ms.
     */
    private long thirdTime;
    private boolean needFreash;

    private UploadObservable() {
        params = new HashMap<String, String>();
    }

    /**
     * The user ID is read from ChatManager at call time; createParamsString sends it with every
     * chunk.
     */
    public void setParams(Context context, String baseUrl, String token) {
        this.context = context;
        this.userID = ChatManager.getInstance().getUserID();
        this.baseUrl = baseUrl;
        this.token = token;
        this.url = null; // the upload address follows the current server's http path (a re-login may change server)
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActivity(LgChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the queue when binding the activity and database, so beans from an earlier screen are
     * dropped; continueAllUpload can refill it.
     */
    public void setActivity(LgChatActivity activity, DbUtils dbUtils) {
        this.activity = activity;
        this.dbUtils = dbUtils;
        mDataList.clear();
    }

    public void setOnUploadSuccessListener(UploadSuccessListener listener) {
        this.uploadSuccessListener = listener;
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static UploadObservable getUoloadObservable() {
        if (upObservable == null) {
            upObservable = new UploadObservable();
        }
        return upObservable;
    }

    public ArrayList<RealUploadBean> getDataList() {
        return mDataList;
    }

    /**
     * Filters the queue by recipient ID; a bean whose getToID comparison throws, for example on a
     * null ID, is skipped by the empty catch.
     */
    public ArrayList<RealUploadBean> getDataList(String toID) {
        ArrayList<RealUploadBean> data = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {

            try {
                if (mDataList.get(i).getToID().equals(toID)) {
                    data.add(mDataList.get(i));
                }
            } catch (Exception e) {
            }
        }
        return data;
    }

    /**
     * Adds a bean to the queue and starts it unless another upload is running. Without a known
     * upload address it shows a toast, reports failure to the listener and returns without
     * queuing. Example: with one bean uploading, a new bean of type 0 is marked waiting and only
     * added; a bean of type -1 is marked uploading and gets its own thread at once.
     */
    public void upLoadFromLocal(final RealUploadBean bean) {
        // 设置上传UEditor的url地址
        if (TextUtils.isEmpty(url) || url == null) {
            if (TextUtils.isEmpty(bean.getHttpPath()) || bean.getHttpPath() == null) {
                ToastUtil.toast(activity, "没有获取到上传地址!");
                if (uploadSuccessListener != null) {
                    uploadSuccessListener.onUploadFail(bean, bean.getMessage());
                }
                return;
            } else {
                // The address is cached, so later beans reuse the first bean's http path until
                // setParams clears it.
                url = bean.getHttpPath() + "UEditorUploadHandler.ashx";
            }
        }

        // 上传
        if (mDataList.size() > 0) {
            // fileType如果合并上来的改成-4 原图-1
            if (bean.getFileType() == -4 || bean.getFileType() == -1) {
                bean.setFileState(STATE_UPLOAD);
            } else {
                for (int i = 0; i < mDataList.size(); i++) {
                    if (mDataList.get(i).getFileState() == STATE_UPLOAD) {
                        bean.setFileState(STATE_WAIT);
                        break;
                    }
                }
            }


        }
        mDataList.add(bean);

        // A bean not marked waiting starts now: observers get "0,0" to reset progress and the
        // message is set to in progress before the thread starts.
        if (bean.getFileState() != STATE_WAIT) {
            bean.setFileState(STATE_UPLOAD);
            currentState = STATE_UPLOAD;
            bean.getMessage().status = LgMessage.Status.PROGRESS;
            setChanged();
            data = "0,0";
            notifyObservers(data);
            mCurrentThread = new UploadThread(bean);
            mCurrentThread.start();
        }

        // Runs on every queued path, whether the bean started or is waiting.
        activity.refreshSelectLast();
    }

    /**
     * Starts a waiting or paused bean again unless a bean with a different guid is uploading; in
     * that case the bean is marked waiting and observers are told. readStream resumes from the
     * bean's saved current chunk.
     */
    public void upLoadFromLocal(int position, RealUploadBean bean) {
        boolean flag = false;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getFileState() == STATE_UPLOAD
                    && !mDataList.get(i).getGuid().equals(bean.getGuid())) {
                flag = true;
                break;
            }

        }
        if (flag) {
            bean.setFileState(STATE_WAIT);
            setChanged();
            data = "0,0";
            notifyObservers(data);
        } else {
            bean.setFileState(STATE_UPLOAD);
            currentState = STATE_UPLOAD;
            bean.getMessage().status = LgMessage.Status.PROGRESS;
            setChanged();
            data = "0,0";
            notifyObservers(data);
            mCurrentThread = new UploadThread(bean);
            mCurrentThread.start();
        }
        activity.refreshSelectLast();
    }

    public String getData() {
        return data;
    }

    public int getState() {
        return currentState;
    }

    @SuppressLint("HandlerLeak")
    private class UploadThread extends Thread {
        private RealUploadBean bean;
        private final int success = 1;
        private final int fail = 0;
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1成功 0失败
                switch (msg.what) {
                    case fail:
                        // 如果是暂停状态就不提示上传失败
                        if (bean.getFileState() == STATE_PAUSE) {
                            currentState = STATE_PAUSE;
                            setChanged();
                            notifyObservers("0,0");
                            try {
                                dbUtils.update(bean, WhereBuilder.b("Guid", "=", bean.getGuid()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            if (uploadSuccessListener != null) {
                                uploadSuccessListener.onUploadFail(bean, bean.getMessage());
                            }

                        } else {
                            // A real failure deletes the database row, so only the in-memory bean
                            // remains.
                            ToastUtil.toast(context, bean.getFileName() + "上传失败！");
                            bean.setFileState(STATE_FAIL);
                            currentState = STATE_FAIL;
                            setChanged();
                            notifyObservers("0,0");
                            try {
                                dbUtils.delete(RealUploadBean.class,
                                        WhereBuilder.b("Guid", "=", bean.getGuid()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                            // The queue advances only inside this block: without a listener the
                            // failed bean stays in mDataList and no waiting bean is started.
                            if (uploadSuccessListener != null) {
                                uploadSuccessListener.onUploadFail(bean, bean.getMessage());
                                mDataList.remove(bean);
                                for (int i = 0; i < mDataList.size(); i++) {
                                    if (mDataList.get(i).getFileState() == STATE_WAIT) {
                                        upLoadFromLocal(i, mDataList.get(i));
                                        break;
                                    }
                                }
                            }
                        }

                        break;
                    case success:
                        // Marks completion, sends "100,0", deletes the row and, when a listener is
                        // set, removes the bean and starts the first waiting one.
                        bean.setFileState(STATE_COMPLETE);
                        currentState = STATE_COMPLETE;
                        setChanged();
                        data = "100,0";
                        notifyObservers(data);
                        try {
                            dbUtils.delete(RealUploadBean.class,
                                    WhereBuilder.b("Guid", "=", bean.getGuid()));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (uploadSuccessListener != null) {
                            uploadSuccessListener.onUploadSccess(bean, bean.getMessage());
                            mDataList.remove(bean);
                            for (int i = 0; i < mDataList.size(); i++) {
                                if (mDataList.get(i).getFileState() == STATE_WAIT) {
                                    upLoadFromLocal(i, mDataList.get(i));
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        };

        public UploadThread(RealUploadBean bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            // Resumes from the bean's saved chunk, so a paused upload skips chunks already sent.
            boolean result = readStream(bean, bean.getCurrentChunk());

            if (result) {
                msg.what = success;
            } else {
                msg.what = fail;
            }
            handler.sendMessage(msg);
            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // 开始分块请求数据
    private boolean readStream(final RealUploadBean bean, long currentChunk) {
        // Sends the file from currentChunk onward, one request per chunk, and returns true once
        // the read position reaches the file length. It returns false on IOException, on a chunk
        // the server rejects, or when the bean was paused; in those cases currentChunk is saved so
        // upLoadFromLocal can resume.
        try {
            if (context != null) {
                uploadManager = RequestManager.getInstance(context);
            } else {
                uploadManager = RequestManager.getInstance(activity);
            }

            FileAccessI fileAccessI = new FileAccessI(bean.getLocalPath(), 0);
            // nPos为本次开始读取的文件位置，每块20KB
            Long nPos = 1024L * (10 * 2) * currentChunk;
            // 记录流的总长度
            Long length = fileAccessI.getFileLength();
            // 每块20KB的缓冲区
            int mBufferSize = 20 * 1024;
            byte[] bs = new byte[mBufferSize];
            // Example: resuming at chunk 3 starts reading at 3 × 20480 = 61440 bytes.
            Long nStart = nPos;
            // count is the chunk index sent to the server and advances together with nStart.
            long count = currentChunk;
            // One-element array so the anonymous callback can write the outcome while the variable
            // stays effectively final.
            final boolean[] isUploadSuccess = new boolean[]{true};
            while (nStart < length) {
                // Cleared before each request; the callbacks set it true and the loop below waits
                // on it.
                bean.setUploadDown(false);
                isUploadSuccess[0] = true;
                FileAccessI.Detail detail = fileAccessI.getContent(nStart);
                int nRead = detail.length;
                byte[] buffer = detail.b;

                String diskName = "";
                // Group chats go to ResShare; single chats and merged (-4) files go to Chat.
                if (bean.getMessage().chatType == LgMessage.ChatType.SINGLE) {
                    diskName = "Chat";
                } else {
                    diskName = "ResShare";
                }
                if (bean.getFileType() == -4) {
                    diskName = "Chat";
                }
                // nRead有可能小于缓冲区大小
                String paramsString = createParamsString(bean, count, url, diskName);

                start = System.currentTimeMillis();
                uploadManager.upLoadFile(paramsString, buffer, nRead, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {

                        try {
                            // The server reply must parse as the integer 1; any other number or
                            // non-numeric text counts as failure.
                            Integer key = Integer.valueOf(result);
                            if (key == 1) {
                                isUploadSuccess[0] = true;
                            } else {
                                isUploadSuccess[0] = false;
                            }
                        } catch (Exception e) {
                            isUploadSuccess[0] = false;
                        }
                        // Set last so the waiting loop sees the outcome already stored.
                        bean.setUploadDown(true);


                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        isUploadSuccess[0] = false;
                        bean.setUploadDown(true);
                    }
                });
                // 等待本块上传回调
                while (true) {
                    if (bean.isUploadDown()) break;
                }

                end = System.currentTimeMillis();
                speed = end - start;
                // Computed here and read in the posted runnable; true when more than 500 ms have
                // passed since the last progress notification.
                needFreash = (end - thirdTime) > 500;
                // Copied into a final local so the runnable reports this chunk even after count
                // moves on.
                final long sentCount = count;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (needFreash) {
                            // Example: with 50 chunks the unit is 0, proMax is 50, and after chunk
                            // 10 the string becomes "20,<ms>"; above 1048576 chunks both values
                            // are first divided by 1024.
                            int countSize = longToIntCount(bean.getChunks());
                            //算出最大值 chunks
                            int proMax = longToInt(bean.getChunks(), countSize);
                            //根据chunks单位算出当前上传进度 count
                            int proCurrent = longToInt(sentCount, countSize);
                            data = (proCurrent * 100 / proMax) + "," + speed;
                            setChanged();
                            notifyObservers(data);
                            thirdTime = System.currentTimeMillis();
                        }
                    }

                });

                start = end = 0;
                // 每次请求数据后移动nRead位置
                nStart += nRead;
                nStart = Long.valueOf(nStart);
                // Continue only when the chunk succeeded and no pause was requested; otherwise
                // save a resume point and stop.
                if (isUploadSuccess[0] && bean.getFileState() != STATE_PAUSE) {
                    if (count < bean.getChunks()) {
                        count++;
                        continue;
                    }


                } else {
                    if (bean.getFileState() == STATE_PAUSE && isUploadSuccess[0]) {
                        // 暂停时本块已上传成功，记录当前块；否则退回上一块
                        bean.setCurrentChunk(count);
                    } else {
                        bean.setCurrentChunk(count - 1);
                    }
                    return false;
                }
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    // 拼接上传分块的请求地址
    private String createParamsString(RealUploadBean bean, long count, String url, String diskName) {

        // Builds the chunk request URL from the cached address. Example: chunk 2 of 10 in a single
        // chat ends with "&chunk=2&chunks=10&diskName=Chat".
        String guid = bean.getGuid();
        String suffix = bean.getSuffix();
        long chunks = bean.getChunks();

        StringBuffer parameterString = new StringBuffer();
        parameterString.append(url + "?userID=" + userID + "&method=" + "doUpload_Mobile" + "&guid="
                + guid + "&suffix=" + suffix + "&chunk=" + String.valueOf(count) + "&chunks="
                + String.valueOf(chunks) + "&diskName=" + diskName);

        return parameterString.toString();
    }

    /**
     * Pauses and tells observers at once; a running thread stops after its current chunk.
     */
    public void pressWait(RealUploadBean bean) {
        bean.setFileState(STATE_PAUSE);
        setChanged();
        notifyObservers("0,0");
    }

    public void stopUpload(RealUploadBean bean) {
        // Sets the same pause flag without notifying observers.
        bean.setFileState(STATE_PAUSE);
    }

    /**
     * Pauses every bean; the one in STATE_UPLOAD is paused last, and if none is uploading the flag
     * lands on a new unused bean.
     */
    public void stopAllUpload(ArrayList<RealUploadBean> uploading) {
        RealUploadBean bean = new RealUploadBean();
        for (int i = 0; i < uploading.size(); i++) {
            if (STATE_UPLOAD == uploading.get(i).getFileState()) {
                bean = uploading.get(i);
            } else {
                uploading.get(i).setFileState(STATE_PAUSE);
            }
        }
        bean.setFileState(STATE_PAUSE);
    }

    public void continueAllUpload(ArrayList<RealUploadBean> uploading) {
        // Adopts the given list as the queue, marks all but the first bean waiting and starts the
        // first through the resume path.
        mDataList.clear();
        mDataList = uploading;
        if (mDataList.size() > 0) {
            RealUploadBean uploadBean = mDataList.get(0);

            for (int i = 1; i < mDataList.size(); i++) {
                if (mDataList.size() > 1) {
                    mDataList.get(i).setFileState(STATE_WAIT);
                }
            }
            upLoadFromLocal(1, uploadBean);
        }


    }

    /**
     * 将参数转化成字符串
     *
     * @param ps
     * @return
     */
    private String createParams(String[] ps) {
        // Joins the URI-encoded strings with '|', e.g. {"a b","c"} gives "a%20b|c"; a null array
        // gives an empty string.
        String params = "";
        StringBuilder sb = new StringBuilder();
        if (ps != null) {
            for (String str : ps) {
                sb.append(encodeParams(str));
                sb.append("|");
            }
            params = sb.substring(0, sb.length() - 1);
        }

        return params;
    }

    /**
     * 利用Uri编码参数
     *
     * @param params
     */
    private String encodeParams(String params) {
        return Uri.encode(params);
    }

    public void deleteRes(RealUploadBean bean) {
        // Pauses an uploading bean first so its thread stops after the current chunk, then removes
        // its row and its queue entry.
        if (bean.getFileState() == STATE_UPLOAD) {
            stopUpload(bean);
        }
        try {
            dbUtils.delete(bean);
            if (mDataList.size() > 0) {
                mDataList.remove(bean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除成功或者失败的上传文件
     *
     * @param uploadd
     */
    public void deleteAllRes(ArrayList uploadd) {
        try {
            // Deletes the current user's complete (3) and failed (4) rows, with the user ID
            // lower-cased, then drops the given beans from the queue; any other exception is
            // ignored.
            dbUtils.delete(RealUploadBean.class,
                    WhereBuilder.b("FileState", "in", new int[]{3, 4})
                            .and("UserID", "=", ChatManager.getInstance().getUserID().toLowerCase()));
            mDataList.removeAll(uploadd);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * 根据长度决定需要除以1024的次数
     * clunkSize 0 B 1 KB 2 MB
     *
     * @param bytes 长度
     */
    private int longToIntCount(long bytes) {
        // Picks how many times to divide by 1024: 2 above 1073741824, 1 above 1048576, otherwise
        // 0.
        int clunkSize = 0;
        if (bytes > (1024 * 1024 * 1024)) {
            //大于1024*1024*1024是2
            clunkSize = 2;
        } else if (bytes > 1048576) {
            //大于1048576是1
            clunkSize = 1;
        } else {
            clunkSize = 0;
        }
        return clunkSize;
    }

    /**
     * 将长度除以count次1024后返回转换后的数字
     *
     * @param bytes 大长度
     * @param count clunkSize 0 B 1 KB 2 MB
     * @return
     */
    private int longToInt(long bytes, int count) {

        // Example: 3000000 with count 1 gives 2929.
        for (int i = 0; i < count; i++) {
            bytes = bytes / 1024;
        }

        return (int) (bytes);

    }
}
