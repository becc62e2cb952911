/*
 * Runs a one-at-a-time queue of chunked file uploads for the personal disk and sends progress to
 * Observable observers as "percent,speed" strings. Beans queued in mDataList sit in STATE_WAIT
 * while another bean is in STATE_UPLOAD. An UploadThread sends the file through readStream. Its
 * Handler then either registers the finished file with the service through an UploadToServer task,
 * or records a pause or a failure. Each of these end paths saves the bean through dbUtils and
 * starts the first waiting bean, which keeps the queue moving. setParams and setActivity(Activity,
 * DbUtils) are needed before uploads, because readStream posts progress on the activity and the
 * end paths use dbUtils.
 */
package com.zenreren.cpbase.persondisk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.persondisk.bean.PersonalUploadBean;
import com.zenreren.cpbase.utils.NetUtils;
import com.zenreren.cpbase.utils.ReqCallBack;
import com.zenreren.cpbase.utils.RequestManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.realtime.utils.ChatManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class UploadObservable extends Observable {

    /**
     * Single shared instance, created on the first call to getUoloadObservable.
     */
    private static UploadObservable upObservable;

    /**
     * State codes stored in each bean's fileState; currentState holds the code last set for the
     * active upload.
     */
    public static int STATE_ORIGINAL = 0;
    public static int STATE_WAIT = 1;
    public static int STATE_UPLOAD = 2;
    public static int STATE_COMPLETE = 3;
    public static int STATE_FAIL = 4;
    public static int STATE_PAUSE = 5;

    private Context context;
    private RequestManager uploadManager;
    /**
     * Milliseconds the last chunk took from send to callback; it is shown as the second field of
     * the progress string.
     */
    private long speend;
    private String data;
    private int currentState;
    private boolean isUPloadSuccess;
    private String url;
    private String userID;
    /**
     * Index of the chunk being sent; it is also the chunk parameter in the request URL.
     */
    private long count = 1;
    private UploadThread thread;
    private Activity activity;
    private long start;
    private long end;
    private String baseUrl;
    private String token;
    private ArrayList<PersonalUploadBean> mDataList = new ArrayList<PersonalUploadBean>();
    private NetUtils netUtils = new NetUtils();
    private HashMap<String,String> params = new HashMap<String, String>();
    private DbUtils dbUtils;

    private boolean needFreash;
    /**
     * Time of the last progress notification; it starts at 0, so the first chunk always triggers a
     * refresh.
     */
    private long thirdTime;

    private List<UploadSuccessListener> listenerList= new ArrayList<>();


    private UploadObservable() {
    }

    public void setParams(Context context, String baseUrl, String token) {
        this.context = context;
        this.userID = ChatManager.getInstance().getUserID();
        this.baseUrl = baseUrl;
        this.token = token;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces mDataList with this user's saved upload records, but only when at least one is
     * found; any failure leaves the list as it was. The dbUtils kept here is the store that every
     * later save and delete uses.
     */
    public void setActivity(Activity activity, DbUtils dbUtils) {
        this.activity = activity;
        this.dbUtils = dbUtils;
        try {
            ArrayList<PersonalUploadBean> unComplete = new ArrayList<>();

            List<PersonalUploadBean> uploads = dbUtils.findAll(Selector.from(PersonalUploadBean.class).where("UserID", "=", ChatManager.getInstance().getUserID()));
            if (uploads.size() > 0) {
                mDataList.clear();
                mDataList.addAll(uploads);

            }
        } catch (Exception e) {

        }


    }

    public void addUploadSuccessListener(UploadSuccessListener lis){
        listenerList.add(lis);
    }

    public void removeUploadSuccessListener(UploadSuccessListener lis){
        listenerList.remove(lis);
    }

    /**
     * Called with the bean's PID once the service confirms the file; null entries in the listener
     * list are skipped.
     */
    private void handlerUploadSuccessListener(String folderId){
        for(UploadSuccessListener lis:listenerList){
            if(lis!=null){
                lis.onUploadSuccess(folderId);
            }
        }
    }

    public static UploadObservable getUoloadObservable() {
        if (upObservable == null) {
            upObservable = new UploadObservable();
        }
        return upObservable;
    }

    public ArrayList<PersonalUploadBean> getDataList() {
        return mDataList;
    }

    /**
     * 上传本地文件
     */
    public void upLoadFromLocal(PersonalUploadBean upBean) {
        // The handler URL is set from the first bean's HTTP path only; later beans reuse it.
        if (TextUtils.isEmpty(url) || url == null) {
            url = upBean.getHttpPath() + "WebUploadHandler.ashx";
        }

        if (mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getFileState() == STATE_UPLOAD) {
                    upBean.setFileState(STATE_WAIT);
                    break;
                }
            }

        }
        mDataList.add(upBean);
        // A bean marked WAIT, either here or before the call, stays queued until an end path picks
        // it up.
        if (upBean.getFileState() != STATE_WAIT) {
            upBean.setFileState(STATE_UPLOAD);
            currentState = STATE_UPLOAD;
            setChanged();
            data = "0,0";
            notifyObservers(data);

            thread = new UploadThread(upBean);
            thread.start();
        }


    }

    /**
     * 上传本地文件2
     */
    public void upLoadFromLocal(int id, PersonalUploadBean upBean) {


        boolean isWait = false;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getFileState() == STATE_UPLOAD && !mDataList.get(i).getGuid().equals(upBean.getGuid()))  {
                isWait = true;
                break;
            }
        }


        if (isWait) {
            upBean.setFileState(STATE_WAIT);
            setChanged();
            data = "0,0";
            notifyObservers(data);
        } else {
            upBean.setFileState(STATE_UPLOAD);
            currentState = STATE_UPLOAD;
            setChanged();
            data = "0,0";
            notifyObservers(data);

            thread = new UploadThread(upBean);
            thread.start();

        }


    }


    public String getData() {
        return data;
    }

    public int getState() {
        return currentState;
    }

    /**
     * Runs one bean's upload off the UI thread, then hands the result to its Handler.
     */
    private class UploadThread extends Thread {

        private PersonalUploadBean bean;
        private final int success = 1;
        private final int fail = 0;

        public UploadThread(PersonalUploadBean bean) {

            this.bean = bean;
        }

        @Override
        public void run() {
            super.run();

            boolean flag;
            Message msg = new Message();
            // Resumes at the bean's stored chunk, so a paused or failed bean does not resend
            // acknowledged chunks.
            flag = readStream(bean, bean.getCurrentChunk());


            if (flag) {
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

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case success:
                        // The bean is marked complete before the file info is registered;
                        // UploadToServer can still change it to FAIL.
                        bean.setFileState(STATE_COMPLETE);
                        currentState = STATE_COMPLETE;
                        setChanged();
                        data = "100,0";
                        notifyObservers(data);
                        // The InsertFileInfo arguments are name, parent id, type, stored name
                        // (guid plus suffix) and size. The service receives them in this order.
                        String[] params = new String[]{bean.getFileName(), bean.getPID(), String.valueOf(bean.getFileType()), bean.getGuid() + "." + bean.getSuffix(), bean.getFileSize() + ""};
                        uploadToServer(params, "InsertFileInfo", bean);
                        break;
                    case fail:
                        // A pause set by pressWait or stopUpload also makes readStream return
                        // false; this branch separates a pause from a failure. It saves the chunk
                        // position stored by readStream.
                        if (bean.getFileState() == STATE_PAUSE) {
                            currentState = STATE_PAUSE;
                            setChanged();
                            notifyObservers("0,0");
                            try {
                                dbUtils.update(bean, WhereBuilder.b("Guid", "=", bean.getGuid()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < mDataList.size(); i++) {
                                if (mDataList.get(i).getFileState() == STATE_WAIT) {
                                    upLoadFromLocal(i, mDataList.get(i));
                                    break;
                                }
                            }
                        } else {
                            ToastUtil.toast(context, bean.getFileName() + context.getString(R.string.personal_resshare_uploder_fail));
                            bean.setFileState(STATE_FAIL);
                            currentState = STATE_FAIL;
                            setChanged();
                            notifyObservers("0,0");
                            try {
                                dbUtils.update(bean, WhereBuilder.b("Guid", "=", bean.getGuid()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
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
    }

    /**
     * Sends the file chunk by chunk, one request per chunk, and returns true only if every chunk
     * is acknowledged. Example: if currentChunk is 3, reading starts at byte 61440 and the first
     * request carries chunk=3.
     */
    private boolean readStream(final PersonalUploadBean bean, long mCurrentChunk) {
        try {
            FileAccessI fileAccessI = null;


            int mBufferSize = 20480;
            // The request manager is taken from the context when there is one, otherwise from the
            // activity.
            if (context != null) {
                uploadManager = RequestManager.getInstance(context);
            } else {
                uploadManager = RequestManager.getInstance(activity);
            }


            fileAccessI = new FileAccessI(bean.getLocalPath(), 0);

            Long nStartPos = mCurrentChunk * (1024 * 20);
            int nReadSize = 0;
            Long fileLength = fileAccessI.getFileLength();


            byte[] buffer = new byte[mBufferSize];
            count = mCurrentChunk;


            while (nStartPos < fileLength) {
                bean.setUploadDown(false);
                isUPloadSuccess = true;
                FileAccessI.Detail detail = fileAccessI.getContent(nStartPos);
                nReadSize = detail.length;
                buffer = detail.b;


                String paramsString = createParamsString(bean, count, url);


                start = System.currentTimeMillis();
                // The request is asynchronous; the callback sets isUPloadSuccess and then the
                // uploadDown flag on the bean.
                uploadManager.upLoadFile(paramsString, buffer, nReadSize, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            // Only a reply that parses to 1 counts as an acknowledged chunk; any
                            // other number or a non-numeric reply fails it.
                            Integer success = Integer.valueOf(result);
                            if (success == 1) {
                                isUPloadSuccess = true;
                            } else {
                                isUPloadSuccess = false;
                            }
                        } catch (Exception e) {
                            isUPloadSuccess = false;
                        }
                        bean.setUploadDown(true);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        isUPloadSuccess = false;
                        bean.setUploadDown(true);
                    }
                });
                // 等待当前分块上传回调
                while (!bean.isUploadDown()) {

                }
                end = System.currentTimeMillis();
                speend = end - start;

                //判断是否需要通知主线程刷新
                needFreash=end-thirdTime>500;
                // Copies the values into final locals, because the loop changes count and speend
                // before the posted Runnable runs.
                final boolean refresh = needFreash;
                final long shownCount = count;
                final long shownSpeed = speend;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh) {
                            // 计算进度百分比
                            int unit = longToIntCount(bean.getChunks());
                            int totalx = longToInt(bean.getChunks(), unit);
                            int countx = longToInt(shownCount, unit);

                            data = ((countx * 100) / totalx) + "," + shownSpeed;
                            setChanged();
                            notifyObservers(data);

                            // 标记这次时间戳
                            thirdTime=System.currentTimeMillis();
                        }
                    }
                });

                start = 0;
                end = 0;
                // Advances by the bytes actually read, so a short last piece ends the loop once
                // fileLength is reached.
                nStartPos = nStartPos + nReadSize;
                nStartPos = nStartPos / 1;
                if (isUPloadSuccess && bean.getFileState() != STATE_PAUSE) {

                    // count stops at the chunk total and is never raised past getChunks().
                    if (count < bean.getChunks()) {
                        count++;
                    }

                } else {
                    // This saves the resume point. A pause after an acknowledged chunk stores
                    // count; a failed chunk stores count - 1, never below 0. The next run restarts
                    // from currentChunk * 20480.
                    if (bean.getFileState() == STATE_PAUSE && isUPloadSuccess) {
                        bean.setCurrentChunk(count);
                    } else {
                        bean.setCurrentChunk(Math.max(count - 1, 0));
                    }

                    return false;
                }

            }


        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Builds the chunk request URL from userID, guid, suffix, chunk index and chunk total; the
     * values are appended as they are.
     */
    private String createParamsString(PersonalUploadBean bean, long count, String url) {

        String guid = bean.getGuid();
        String guid2 = guid;
        String suffix = bean.getSuffix();
        long chunks = bean.getChunks();
        StringBuffer sb = new StringBuffer();

        sb.append(url + "?userID=" + userID + "&method=doUpload_Mobile&guid=" + guid2 + "&suffix=" + suffix + "&chunk=" + String.valueOf(count) + "&chunks=" + String.valueOf(chunks));
        return sb.toString();
    }

    /**
     * Marks the bean paused and tells observers. A running readStream sees the state after its
     * current chunk and stops.
     */
    public void pressWait(PersonalUploadBean upBean) {
        upBean.setFileState(STATE_PAUSE);
        setChanged();
        notifyObservers("0,0");
    }


    public void stopUpload(PersonalUploadBean upBean) {

        upBean.setFileState(STATE_PAUSE);

    }

    /**
     * Pauses every non-uploading bean in the given list and saves the list, then pauses the active
     * bean last. Its thread then stops after its current chunk, and its Handler saves it. If none
     * is uploading, a new bean that is in no list gets the pause.
     */
    public void stopAllUpload(ArrayList<PersonalUploadBean> upLoadaing) {
        PersonalUploadBean uploading = new PersonalUploadBean();
        for (int i = 0; i < upLoadaing.size(); i++) {
            if (STATE_UPLOAD == upLoadaing.get(i).getFileState()) {
                uploading = upLoadaing.get(i);
            } else {
                upLoadaing.get(i).setFileState(STATE_PAUSE);
            }
        }

        try {
            // Only the CurrentChunk and FileState columns are written, each row matched by its
            // own id.
            dbUtils.updateAll(mDataList, "CurrentChunk", "FileState");
        } catch (DbException e) {

        }

        uploading.setFileState(STATE_PAUSE);
    }

    /**
     * Resumes the first bean in the given list and marks the rest WAIT, so the end paths run them
     * in order afterwards.
     */
    public void continueAllUpload(ArrayList<PersonalUploadBean> upLoadaing) {
        if (upLoadaing.size() > 0) {
            PersonalUploadBean uploading = upLoadaing.get(0);

            if (upLoadaing.size() > 1) {
                for (int i = 1; i < upLoadaing.size(); i++) {
                    upLoadaing.get(i).setFileState(STATE_WAIT);
                }
            }
            try {
                dbUtils.updateAll(mDataList, "CurrentChunk", "FileState");
            } catch (DbException e) {

            }
            upLoadFromLocal(1, uploading);
        }

    }

    /**
     * Calls the disk service's named method with the parameters joined and encoded, plus the
     * token, in a background task.
     */
    private void uploadToServer(String[] param, String method, PersonalUploadBean bean) {
        String url = baseUrl + "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx?method=" + method + "&params=" + createParams(param) + "&token=" + token;

        new UploadToServer().execute(bean, url);

    }

    /**
     * URL-encodes each value and joins them with '|', trimming the final separator. Example: {"a
     * b","7"} gives "a+b|7". A null array gives an empty string.
     */
    private String createParams(String[] param) {
        String result = "";
        StringBuilder sb = new StringBuilder();
        if (param != null) {
            for (String str : param) {
                sb.append(encodeParams(str));
                sb.append("|");
            }

            result = sb.substring(0, sb.length() - 1);
        }
        return result;
    }

    /**
     * If UTF-8 is unsupported, the value is returned unencoded.
     */
    private String encodeParams(String str) {
        try {
            str = URLEncoder.encode(str, "utf-8");
            return str;
        } catch (UnsupportedEncodingException e) {

            return str;
        }
    }

    /**
     * Sends the file-info request and turns the reply into the bean's final state on the UI
     * thread.
     */
    private class UploadToServer extends AsyncTask<Object, Void, Integer> {

        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 19;
        private PersonalUploadBean bean;
        /**
         * Result code read from the reply; it stays -2 unless the reply reports error 0.
         */
        private int key = -2;


        @Override
        protected Integer doInBackground(Object... params) {
            bean = (PersonalUploadBean) params[0];
            String url = (String) params[1];
            String result = WebApiUtil.doGet(url);
            if (!TextUtils.isEmpty(result) && result != null) {
                // A reply with error 0 gives success and puts data[0].result into key. Error 3
                // shows the offline message, and every other outcome returns fail.
                JsonObject asJsonObject = netUtils.getResult(result).getAsJsonObject();
                int error = asJsonObject.get("error").getAsInt();
                if (error == 0) {
                    JsonArray jsonArray = asJsonObject.get("data").getAsJsonArray();
                    JsonObject asJsonObject2 = jsonArray.get(0).getAsJsonObject();
                    String result2 = asJsonObject2.get("result").getAsString();
                    key = Integer.valueOf(result2);
                    return success;
                } else if (error == 3) {
                    ToastUtil.toast(context, R.string.user_offline_try_agine);
                }
            }
            return fail;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (result == no_network) {

                ToastUtil.toast(context, R.string.personal_resshare_no_network);
                return;

            } else if (result == success) {
                // Key 1 completes the bean and notifies listeners, 0 and -1 fail it, and any other
                // key leaves the bean state unchanged.
                if (key == 1) {
                    bean.setFileState(STATE_COMPLETE);
                    currentState = STATE_COMPLETE;
                    ToastUtil.toast(context, bean.getFileName() + context.getString(R.string.personal_resshare_uploder_success));
                    handlerUploadSuccessListener(bean.getPID());

                } else if (key == 0) {
                    bean.setFileState(STATE_FAIL);
                    currentState = STATE_FAIL;
                    ToastUtil.toast(context, bean.getFileName() + context.getString(R.string.personal_resshare_uploder_fail));
                } else if (key == -1) {
                    bean.setFileState(STATE_FAIL);
                    currentState = STATE_FAIL;
                    ToastUtil.toast(context, R.string.personal_resshare_creat_folder_system_exception);
                }
            } else {
                bean.setFileState(STATE_FAIL);
                currentState = STATE_FAIL;
            }
            // Every outcome sends "100,0", saves the bean and starts the first waiting bean, so
            // one failure does not stop the queue.
            setChanged();
            data = "100,0";
            notifyObservers(data);
            try {
                dbUtils.update(bean, WhereBuilder.b("Guid", "=", bean.getGuid()));
            } catch (DbException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getFileState() == STATE_WAIT) {
                    upLoadFromLocal(i, mDataList.get(i));
                    break;
                }
            }
        }

    }


    /**
     * Pauses an active upload before deleting its record. If the delete throws, the bean stays in
     * mDataList.
     */
    public void deleteRes(final PersonalUploadBean upload) {

        if (upload.getFileState() == STATE_UPLOAD) {
            stopUpload(upload);

        }
        try {
            dbUtils.delete(upload);
            if (mDataList.size() > 0) {
                mDataList.remove(upload);
            }

        } catch (DbException e) {
            e.printStackTrace();
            ToastUtil.toast(context, upload.getFileName() + context.getString(R.string.personal_resshare_delete_folder_fail));
        }
    }

    public void deleteAllRes(ArrayList upload) {
        try {
            String uid = ChatManager.getInstance().getUserID();
            // Deletes this user's rows in state 3 (complete) or 4 (fail). AND binds tighter than
            // OR, so each pair is checked together. Only the given items leave the in-memory list.
            dbUtils.delete(PersonalUploadBean.class, WhereBuilder.b("UserID", "=", uid).and("FileState", "=", 3).or("UserID", "=", uid).and("FileState", "=", 4));
            mDataList.removeAll(upload);
        } catch (DbException e) {
            e.printStackTrace();
            ToastUtil.toast(context, R.string.personal_resshare_delete_all_fail);
        } catch (Exception e) {
            ToastUtil.toast(context, R.string.personal_resshare_delete_all_fail);
        }
    }


    /**
     * 判断文件大小级别
     */
    private int longToIntCount(long in) {
        int out = 0;
        if (in > 1024 * 1024 * 1024) {
            out = 2;
        } else if (in > 1024 * 1024) {
            out = 1;
        } else if (in > 0) {
            out = 0;
        }
        return out;
    }

    /**
     * 文件大小转换
     */
    private int longToInt(long in, int count) {
        long out = in;
        for (int i = 0; i < count; i++) {
            out /= 1024;
        }
        return (int) out;
    }

}
