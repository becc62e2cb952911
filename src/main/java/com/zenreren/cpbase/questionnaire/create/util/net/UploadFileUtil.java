/*
 * Uploads local files to the file server chunk by chunk, one file at a time on a single background
 * thread, reporting through UploadListener. upLoadFromLocal queues one task per bean; each task
 * runs readStream, which sends chunks in order via OkHttpUtil and saves a resume index in the bean
 * on pause or failure, then posts the result to the UI thread. The context given to getInstance
 * must be an Activity, because results are posted with runOnUiThread. Counters and timing fields
 * sit on the instance and are shared by all queued tasks.
 */
package com.zenreren.cpbase.questionnaire.create.util.net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.email.bean.PictureBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.notice.bean.AttachmentDataEntity;
import com.zenreren.cpbase.notice.util.OkHttpUtil;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.persondisk.utils.FileAccessI;
import com.zenreren.cpbase.questionnaire.create.bean.CommonUploadBean;
import com.zenreren.cpbase.utils.AddressUtil;
import com.zenreren.cpbase.utils.RequestManager;
import com.zenreren.cpbase.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 上传文件 getInstance(context, dir).upLoadFromLocal(List<CommonUploadBean>
 * beans,UploadListener uploadListener)，支持从 currentChunk 断点续传
 *
 **/
public class UploadFileUtil {

    //已完成
    public static int STATE_COMPLETE = 3;
    //上传失败
    public static int STATE_FAIL = 4;
    //未上传
    public static int STATE_WAIT = 1;
    //已暂停
    public static int STATE_PAUSE = 5;
    //上传中
    public static int STATE_UPLOAD = 2;
    /**
     * Replaced on every getInstance call; an earlier instance keeps its own executor, whose thread
     * ends once it has been idle for a minute.
     */
    private static UploadFileUtil uploadFileUtil;
    /**
     * Runs queued files one after another in list order, never two at once.
     */
    private final ExecutorService uploadExecutorService;
    //缓存大小
    private int mBufSize = 20 * 1024;
    private Context context;
    private Activity activity;
    private String url;//上传url
    private long count = 1;
    private boolean isUploadSuccess;
    private long start;
    private long end;
    private RequestManager uploadManager;
    private boolean needFreash;
    private long speed;
    private long thirdTime;
    /**
     * Holds percent and milliseconds as text, e.g. "66,120" after chunk 2 of 3 took 120 ms to
     * send.
     */
    private String data;//进度-速度
    String baseDir = "Qtn";
    int sucessCount = 0;

    private UploadFileUtil(Context context, String dir) {
        this.context = context;
        baseDir = dir;
        // The address is resolved on the calling thread below whether or not this background
        // thread starts, so url is set before the constructor returns.
        if (CommonGlobal.mFileBaseUrl == null || CommonGlobal.mFileBaseUrl.equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonGlobal.mFileBaseUrl = AddressUtil.getHttpServerPath();
                        url = CommonGlobal.mFileBaseUrl + "PsnInfo_WebUploadHandler.ashx";
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }).start();
        }
        CommonGlobal.mFileBaseUrl = AddressUtil.getHttpServerPath();
        url = CommonGlobal.mFileBaseUrl + "PsnInfo_WebUploadHandler.ashx";
        // allowCoreThreadTimeOut lets the only thread exit after 60 idle seconds; a later task
        // starts a new one.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        uploadExecutorService = executor;
    }

    public static UploadFileUtil getInstance(Context context, String dir) {
        if (uploadFileUtil != null) {
            uploadFileUtil = null;
        }
        uploadFileUtil = new UploadFileUtil(context, dir);
        return uploadFileUtil;
    }

    /**
     * 功能描述：上传文件
     */
    public void upLoadFromLocal(List<CommonUploadBean> beans, UploadListener uploadListener) {
        // Reset per batch and incremented on the UI thread; onFinish() fires only when it reaches
        // the batch size, so one failed file means it never fires for that batch.
        sucessCount = 0;
        int i = 0;
        if (uploadListener != null) {
            uploadListener.onPreStart();
        }
        for (CommonUploadBean bean : beans) {
            Log.i("laodaye" ,"upLoadFromLocal: "+bean.getHttpPath());
            // i is the file's position in the list and is passed to each per-file callback; the
            // size lets a task tell when the whole batch is done.
            upLoadFromLocal(bean, uploadListener, i, beans.size());
            i++;
        }
    }

    /**
     * 功能描述：上传单个文件
     */
    private void upLoadFromLocal(final CommonUploadBean bean, final UploadListener uploadListener, final int pos, final int size) {

        uploadExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (uploadListener != null) {
                    // uploadNum, onStart and onProgress are called on this worker thread, not on
                    // the UI thread.
                    uploadListener.uploadNum(pos);
                }
                // Starts from the bean's saved chunk index, so a bean that was paused or failed
                // resumes where readStream left it.
                boolean result = readStream(bean, bean.getCurrentChunk(), uploadListener, pos);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            sucessCount++;
                            if (uploadListener != null) {
                                uploadListener.onFinish(pos);
                                if (sucessCount == size) {
                                    uploadListener.onFinish();
                                }
                            }
                        } else {
                            if (uploadListener != null) {
                                uploadListener.onError(pos);
                            }
                        }
                    }
                });
            }
        });
    }

    private boolean readStream(final CommonUploadBean bean, long currentChunk, UploadListener uploadListener, int pos) {
        boolean result = true;
        try {
            try {
                // Fills in a missing size from the local file; any exception here is ignored and
                // the upload goes on.
                if (bean.getFileSize() == 0 && bean.getLocalPath() != null && !bean.getLocalPath().equals("")) {
                    File file = new File(bean.getLocalPath());
                    if (file.exists()) {
                        bean.setFileSize(file.length());
                    }
                }
            } catch (Exception e) {

            }
            uploadManager = RequestManager.getInstance(context);
            FileAccessI fmpp = new FileAccessI(bean.getLocalPath(), 0);
            // Resume offset is the chunk index times 20480 bytes, e.g. currentChunk 3 starts at
            // byte 61440 and count becomes 4.
            Long nStartPos = ((long) 1024 * currentChunk) * 20;
            long length = fmpp.getFileLength();//文件需要上传长度
            int mBufferSize = 20 * 1024;
            byte[] b1 = new byte[mBufferSize];
            long nStart = nStartPos;
            count = 1 + currentChunk;
            // Ceiling of length over 20480, e.g. a 50000-byte file gives 2 full chunks plus a
            // remainder, so 3.
            Long chunks = length % mBufSize == 0 ? length / mBufSize : (length / mBufSize) + 1;
            bean.setChunks(chunks);
            if (uploadListener != null) {
                uploadListener.onStart();
            }
            // Each pass sends one piece read at nStart; a file whose length is 0 sends nothing and
            // counts as uploaded.
            while (nStart < length) {
                bean.setUploadDown(false);
                FileAccessI.Detail detail = fmpp.getContent(nStart);
                int nRead = detail.length;
                byte[] bytes = detail.b;
                System.out.println("最终获取数据：" + "bean" + bean);
                System.out.println("最终获取数据：" + "count" + count);
                System.out.println("最终获取数据：" + "url" + url);
                String params = createParamsString(bean, count, url);
                start = System.currentTimeMillis();
                bean.setUploadDown(false);
                // Percent done after this chunk, e.g. the first 20480 bytes of 50000 give 40.96,
                // reported as 40; computed before the send but reported only on success.
                double c = (((double) (nRead + nStart)) / ((double) length)) * 100;
                String reString = OkHttpUtil.getInstance().upLoadFileSync(params, bytes, nRead);
                // The server signals success with the body "1"; anything else counts as a failure
                // of this chunk.
                if ("1".equals(reString)) {
                    isUploadSuccess = true;
                    if (uploadListener != null) {
                        uploadListener.onProgress((int) c);
                    }
                } else {
                    isUploadSuccess = false;
                }
                end = System.currentTimeMillis();
                speed = end - start;
                if (end - thirdTime > 500) {
                    needFreash = true;
                } else {
                    needFreash = false;
                }
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (needFreash) {
                            String fileName = bean.getLocalPath();
                            File file = new File(fileName);
                            long fileSize = file.length();
                            String name = file.getName();
                            String[] split = fileName.split("\\.");
                            String type = split[split.length - 1];
                            long chunks = bean.getChunks();
                            // Chunk counts above 2^20 or 2^30 are divided by 1024 once or twice,
                            // so the percentage math below stays within int range.
                            int unit = longToIntCount(chunks);
                            int totalInt = longToInt(chunks, unit);
                            long current = count;
                            int currentc = longToInt(current, unit);
                            // E.g. chunk 2 of 3 with unit 0 gives 200 / 3 = 66.
                            data = (currentc * 100) / totalInt + "," + speed;
                            thirdTime = System.currentTimeMillis();
                        }
                    }
                });
                start = 0;
                end = 0;
                nStart += nRead;
                Long l = nStart;
                // A pause is only noticed here, after the current chunk has finished; the bean's
                // state is checked once per chunk.
                if (isUploadSuccess && bean.getFileState() != STATE_PAUSE) {
                    if (count < bean.getChunks()) {
                        count++;
                    }
                } else {
                    // 暂停或失败时记录断点位置
                    if (bean.getFileState() == STATE_PAUSE && isUploadSuccess) {
                        // Paused after a good chunk: count, the 1-based number just sent, equals
                        // the 0-based index of the next chunk, e.g. chunk 1 sent gives
                        // currentChunk 1 and a restart at byte 20480.
                        bean.setCurrentChunk(count);
                    } else {
                        // Failed chunk: store its own 0-based index so the same chunk is sent
                        // again on resume.
                        bean.setCurrentChunk(count - 1);
                    }
                    // Returning false makes the task report onError for this file even when the
                    // stop was a pause.
                    return false;
                }
            }
            // Reached only when every byte was sent; an IOException skips this and yields false.
            bean.setUploadDown(true);
            Log.i("xxx", "end");
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private String createParamsString(final CommonUploadBean bean, long chunk, String reportUrl) {
        // 拼接参数
        String iCurUser = bean.getGuid();
        String suffix = SelectFile.getFileTypeFromPath(bean.getLocalPath());
        long chunks = bean.getChunks();
        StringBuffer sb = new StringBuffer();
        // Builds a query on the upload URL: empty userID, method doUpload_Mobile, URI-encoded
        // guid, suffix and diskName, the 1-based chunk number and the chunk total.
        sb.append(reportUrl + "?userID=" + "&method=" + "doUpload_Mobile" + "&guid=" + Uri.encode(iCurUser) + "&suffix=" + Uri.encode(suffix) + "&chunk=" + String.valueOf(chunk) + "&chunks=" + String.valueOf(chunks) + "&diskName=" + Uri.encode(bean.getHttpPath()));
        return sb.toString();
    }

    /**
     * Returns how many times to divide by 1024: 2 above 1073741824, 1 above 1048576, otherwise 0.
     */
    private int longToIntCount(long fileSize) {
        int unit;
        if (fileSize > 1024 * 1024 * 1024) {
            unit = 2;
        } else if (fileSize > 1024 * 1024) {
            unit = 1;
        } else {
            unit = 0;
        }
        return unit;
    }


    /**
     * Divides total by 1024 death times and truncates to int, e.g. 2000000 with death 1 gives
     * 1953.
     */
    private int longToInt(long total, int death) {
        int data;
        long totalTemp = total;
        for (int i = 0; i < death; i++) {
            totalTemp = totalTemp / 1024;
        }
        data = (int) totalTemp;
        return data;
    }

    public static String getDownLoadUrl(AttachmentDataEntity beansBean) {
        return beansBean.url;
    }

    public static String getDownLoadUrl(PictureBean beansBean) {
        return beansBean.getPath();
    }

    /**
     * Callbacks default to doing nothing, except onFinish(), which subclasses must implement, and
     * onError(int), which shows a toast unless overridden; onFinish(int) and onError(int) run on
     * the UI thread.
     */
    public abstract static class UploadListener {

        /**
         * 上传前初始化通知界面
         */
        public void onPreStart() {}

        /**
         * 开始上传单个文件
         */
        public void onStart() {}

        /**
         * 全部上传成功执行更新界面
         */
        public abstract void onFinish();

        /**
         * 上传进度
         *
         * @param progress
         */
        public void onProgress(int progress) {}


        public void uploadNum(int num) {

        }

        /**
         * 单个文件上传成功执行更新界面
         */
        public void onFinish(int num) {
        }

        /**
         * 上传失败
         *
         * @param num
         */
        public void onError(int num) {
            ToastUtil.toast(YunApplication.getAppContext(),"文件上传失败！");
        }
    }
}
