/*
 * Keeps one shared download queue for personal-disk files. One HTTP download runs at a time
 * through xUtils HttpUtils, and later requests are marked waiting. Each finished, failed or
 * stopped download calls startNextWaiting, which launches the first waiting item of mDownList.
 * Progress and state changes reach observers through java.util.Observable as a four-item list
 * built by getDataList, whose first slot is a percentage or a negative event code. Each transition
 * is also written to the database row matched by FileLocalPath. setContext(Context, DbUtils) must
 * run before downloads, because the callbacks and the stop and delete paths use its context and
 * dbUtils.
 */
package com.zenreren.cpbase.persondisk.utils;

import android.content.Context;
import android.util.Log;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.utils.SysFileUtil;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.persondisk.bean.PersonalDownloadBean;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.realtime.utils.ChatManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class DownloadObservable extends Observable {

    private static DownloadObservable observable;
    public static int STATE_ORIGINAL = 0;//初始
    public static int STATE_STOP = 1;//暂停
    public static int STATE_DOWNLOAD = 2;//正在下载
    public static int STATE_COMPLETE = 3;//下载完成
    public static int STATE_WAIT = 4;//等待下载
    public static int STATE_FAIL = 5;//下载失败
    /**
     * Last state set by any download callback or stop call; it is shared by all items, not kept
     * per bean.
     */
    private int currentState = STATE_ORIGINAL;
    /**
     * Most recent four-item list sent to observers; setContext(Context, DbUtils) resets it to an
     * empty list.
     */
    private List<Object> data;
    private Context context;
    /**
     * Handler of the most recently started download; the stop methods cancel this one, whichever
     * bean they are given.
     */
    private HttpHandler handler;
    private DbUtils dbUtils = null;
    /**
     * In-memory queue of the user's downloads; startNextWaiting scans it in order, so list order
     * decides which waiting item runs next.
     */
    private ArrayList<PersonalDownloadBean> mDownList = new ArrayList<>();

    /**
     * Loads the current user's rows, matched on the UserID from ChatManager, into mDownList. The
     * list is replaced only when the query returns rows, so an empty result keeps the items
     * already in memory. Any exception is dropped and leaves the list unchanged.
     */
    public void setContext(Context context, DbUtils utils) {
        this.context = context;
        dbUtils = utils;
        data = new ArrayList<>();
        try {
            ArrayList<PersonalDownloadBean> downlist = new ArrayList<>();
            List<PersonalDownloadBean> list = utils.findAll(Selector
                            .from(PersonalDownloadBean.class)
                            .where("UserID", "=", ChatManager.getInstance().getUserID())
            );
            if (list.size() > 0) {
                mDownList.clear();
                mDownList.addAll(list);
            }
        } catch (Exception e) {
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private DownloadObservable() {
    }

    /**
     * Creates the single shared instance on the first call; every caller then shares the same
     * queue, handler and observers.
     */
    public static DownloadObservable getObservable() {
        if (observable == null) {
            observable = new DownloadObservable();
        }
        return observable;
    }

    public List getData() {
        return data;
    }

    public int getState() {
        return currentState;
    }

    public ArrayList<PersonalDownloadBean> getDownList() {
        return mDownList;
    }


    /**
     * Starts bean at once when no item in mDownList is downloading; otherwise it marks bean
     * waiting, for startNextWaiting to pick up later. In both cases bean is then appended to
     * mDownList, with no check for an entry already present.
     */
    public void DownloadFromServer(PersonalDownloadBean bean) {
        boolean flag = false;
        if (mDownList.size() > 0) {
            for (int i = 0; i < mDownList.size(); i++) {
                if (mDownList.get(i).getFileState() == STATE_DOWNLOAD) {
                    flag = true;
                    bean.setFileState(STATE_WAIT);
                }
            }

        }
        if (!flag) {
            bean.setFileState(STATE_DOWNLOAD);
            currentState = STATE_DOWNLOAD;
            String url = bean.getFileDownloadPath();
            String path = bean.getFileLocalPath();
            HttpUtils utils = new HttpUtils();
            final long start = System.currentTimeMillis();
            // The resume flag is true, so an existing partial file at path is continued. The
            // rename flag is false, so the file stays at the bean's local path, which is the key
            // every database update matches on.
            handler = utils.download(
                    url,
                    path,
                    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                    false, //如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                    new RequestCallBack<File>() {
                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            long time = 0;
                            boolean isUpTime = false;
                            long mNow = System.currentTimeMillis();
                            if ((mNow - time) > 500) {
                                isUpTime = true;
                            }
                            // A total of -1 means the response gave no length, so the stored file
                            // size string is parsed instead.
                            if (total == -1) {
                                total = Long.valueOf(bean.getFileSize());
                            }
                            // Both values are scaled down by the same power of 1024 so that
                            // exCurrent * 100 stays inside int. Example: a total of 3221225472
                            // gives count 2, which scales it to 3072; a current of 1610612736
                            // becomes 1536; 1536 * 100 / 3072 = 50 percent.
                            int midInt = longToIntCount(total);
                            if (isUpTime) {
                                bean.setFileState(STATE_DOWNLOAD);
                                currentState = STATE_DOWNLOAD;
                                bean.setCurrentFileLength(current);
                                setChanged();
                                int exTotal = longToInt(total, midInt);
                                int exCurrent = longToInt(current, midInt);
                                // Observers receive [percent, bytes so far, start time of this
                                // download, bean].
                                data = getDataList(exCurrent * 100 / exTotal,
                                        current, start, bean);
                                notifyObservers(data);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                            currentState = STATE_COMPLETE;
                            bean.setFileState(STATE_COMPLETE);
                            bean.setUpdateTime(System.currentTimeMillis() + "");
                            data = getDataList(100, 0, 0, bean);
                            setChanged();
                            notifyObservers(data);


                            // The row is matched by FileLocalPath, the same key used by every
                            // update in this class.
                            try {
                                dbUtils.update(bean,
                                        WhereBuilder.b("FileLocalPath", "=",
                                                bean.getFileLocalPath()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            ToastUtil
                                    .toast(context,
                                            bean.getFileName()
                                                    + context
                                                    .getString(R.string.personal_resshare_download_success));
                            // This runs after bean is set to COMPLETE, so the two-argument
                            // DownloadFromServer no longer counts it as downloading and can start
                            // the next waiting item.
                            startNextWaiting();
                        }

                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {

                            // The resume request can end with this message for a file that is
                            // already fully on disk, and it is reported as complete. Like the
                            // else branch, this path writes the row and starts the next
                            // waiting item.
                            if (msg.equals("maybe the file has downloaded completely")) {
                                currentState = STATE_COMPLETE;
                                bean.setFileState(STATE_COMPLETE);
                                data = getDataList(100, 0, 0, bean);
                                setChanged();
                                notifyObservers(data);
                                ToastUtil
                                        .toast(context,
                                                bean.getFileName()
                                                        + context
                                                        .getString(R.string.personal_resshare_download_complete));
                                try {
                                    dbUtils.update(bean,
                                            WhereBuilder.b("FileLocalPath", "=",
                                                    bean.getFileLocalPath()));
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                startNextWaiting();

                            } else {
                                currentState = STATE_FAIL;
                                bean.setFileState(STATE_FAIL);
                                bean.setUpdateTime(System.currentTimeMillis() + "");
                                ToastUtil
                                        .toast(context,
                                                R.string.personal_resshare_unknow_error_downloadfail);
                                data = getDataList(-1, 0, 0,
                                        bean);
                                setChanged();
                                notifyObservers(data);


                                try {
                                    dbUtils.update(
                                            bean,
                                            WhereBuilder.b("FileLocalPath",
                                                    "=", bean.getFileLocalPath()));
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                startNextWaiting();
                            }
                        }
                    });
            // The handler is kept on the bean as well as in the shared handler field.
            bean.setHandler(handler);
        }

        mDownList.add(bean);
    }

    /**
     * 从服务器下载资源、目前暂停后调用，也是从这儿继续下载
     *
     * @param bean
     */
    public void DownloadFromServer(PersonalDownloadBean bean, final long currentLength) {
        //判断是否有正在下载的
        boolean flag = false;
        // Looks for another item in DOWNLOAD state. The bean itself is skipped by comparing local
        // paths, so a bean still marked downloading can be restarted without queueing behind
        // itself.
        for (int i = 0; i < mDownList.size(); i++) {
            if (!mDownList.get(i).getFileLocalPath().equals(bean.getFileLocalPath())) {
                if (mDownList.get(i).getFileState() == STATE_DOWNLOAD) {
                    flag = true;
                    break;
                }
            }
        }
        if (flag) {
            bean.setFileState(STATE_WAIT);
            // Code -5 tells observers the bean was queued. The bean is not added to mDownList
            // here, so it must already be in the list for startNextWaiting to find it.
            data = getDataList(-5, 0, 0, bean);
            setChanged();
            notifyObservers(data);

        } else {
            bean.setFileState(STATE_DOWNLOAD);
            currentState = STATE_DOWNLOAD;
            String url = bean.getFileDownloadPath();
            String path = bean.getFileLocalPath();
            HttpUtils utils = new HttpUtils();
            final long start = System.currentTimeMillis();
            Log.i("szy", "DownloadFromServer: " + url);
            handler = utils.download(
                    url,
                    path,
                    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                    false, //如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                    new RequestCallBack<File>() {
                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            long time = 0;
                            boolean isUpTime = false;
                            long mNow = System.currentTimeMillis();
                            if ((mNow - time) > 500) {
                                isUpTime = true;
                            }
                            if (isUpTime) {
                                bean.setFileState(STATE_DOWNLOAD);
                                currentState = STATE_DOWNLOAD;
                                long bcurrent = bean
                                        .getCurrentFileLength();

                                if (total == -1) {
                                    total = Long.valueOf(bean
                                            .getFileSize());
                                }
                                int midInt = longToIntCount(total);
                                // When the resumed transfer reports less than the length already
                                // stored, progress is shown from the stored length, 1 is sent for
                                // length and time, and the stored length is kept. Example: stored
                                // 600, current 100 and total 1000 give 60 percent.
                                if (current < bcurrent) {
                                    int exTotal = longToInt(total, midInt);
                                    int exCurrent = longToInt(bcurrent, midInt);
                                    data = getDataList(exCurrent * 100
                                            / exTotal, 1L, 1L, bean);
                                } else {
                                    // Only values that have grown are saved, so the stored length
                                    // never moves backwards.
                                    bean.setCurrentFileLength(current);
                                    int exTotal = longToInt(total, midInt);
                                    int exCurrent = longToInt(current, midInt);
                                    data = getDataList(exCurrent * 100
                                            / exTotal, current, start, bean);
                                }
                                setChanged();
                                notifyObservers(data);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                            currentState = STATE_COMPLETE;
                            bean.setFileState(STATE_COMPLETE);
                            bean.setUpdateTime(System.currentTimeMillis() + "");
                            data = getDataList(100, 0, 0, bean);
                            setChanged();
                            notifyObservers(data);
                            ToastUtil
                                    .toast(context,
                                            bean.getFileName()
                                                    + context
                                                    .getString(R.string.personal_resshare_download_success));
                            try {
                                dbUtils.update(bean,
                                        WhereBuilder.b("FileLocalPath", "=",
                                                bean.getFileLocalPath()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            startNextWaiting();
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            currentState = STATE_FAIL;
                            bean.setFileState(STATE_FAIL);
                            bean.setUpdateTime(System.currentTimeMillis() + "");
                            data = getDataList(-1, 0, 0, bean);
                            setChanged();
                            // Observers get the bean itself here, not the four-item list. The
                            // first waiting item is started after this failure.
                            notifyObservers(bean);
                            try {
                                dbUtils.update(bean,
                                        WhereBuilder.b("FileLocalPath", "=",
                                                bean.getFileLocalPath()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            startNextWaiting();
                        }
                    });
            bean.setHandler(handler);
        }
    }

    /**
     * 点击等待时修改状态
     *
     * @param bean
     */
    public void pressWait(PersonalDownloadBean bean) {
        // Moves a waiting item to stopped without touching the handler or the database, so
        // startNextWaiting skips it; observers get code -2.
        bean.setFileState(STATE_STOP);
        data = getDataList(-2, 0, 0, bean);
        setChanged();
        notifyObservers(data);
    }

    /**
     * 暂停下载
     *
     * @param bean
     */
    public void StopDownload(PersonalDownloadBean bean) {
        // Cancels the shared handler, which belongs to the running download even when bean is
        // another item. After the stopped row is written, the next waiting item is started.
        if (handler != null)
            handler.cancel();
        currentState = STATE_STOP;
        bean.setFileState(STATE_STOP);
        data = getDataList(-2, 0, 0, bean);
        setChanged();
        notifyObservers(data);


        try {
            dbUtils.update(bean,
                    WhereBuilder.b("FileLocalPath", "=",
                            bean.getFileLocalPath()));
        } catch (DbException e) {
            e.printStackTrace();
        }

        startNextWaiting();
    }

    /** Starts the first waiting item of the list, if there is one. */
    private void startNextWaiting() {
        // Takes only the first WAIT item and passes 0 as the length. The second overload still
        // queues it again with code -5 if another item is downloading.
        for (int i = 0; i < mDownList.size(); i++) {
            if (mDownList.get(i).getFileState() == STATE_WAIT) {
                DownloadFromServer(mDownList.get(i), 0);
                break;
            }
        }
    }

    /**
     * 全部停止下载
     *
     * @param downloading
     */
    public void stopAllDownload(ArrayList<PersonalDownloadBean> downloading) {
        if (handler != null)
            handler.cancel();
        for (int i = 0; i < downloading.size(); i++) {
            PersonalDownloadBean bean = downloading.get(i);
            if (bean.getFileState() == STATE_DOWNLOAD) {
                StopDownload(bean);
            }
            bean.setFileState(STATE_STOP);
        }
        // Code -3 is sent once for the whole batch, with the first item of mDownList in the bean
        // slot, so mDownList must not be empty here.
        data = getDataList(-3, 0, 0, mDownList.get(0));
        setChanged();
        notifyObservers(data);


        try {
            // Only the three listed columns are written, each row matched by its own id, using the
            // column names as spelled. A DbException is ignored.
            dbUtils.updateAll(mDownList,
                    "CurrentFileLength", "DownlaodType", "FileState");
        } catch (DbException e) {

        }
    }


    /**
     * 全部开始下载
     *
     * @param downloading
     */
    public void continueAllDownload(ArrayList<PersonalDownloadBean> downloading) {

        // An empty list does nothing. Otherwise the first item goes to the second
        // DownloadFromServer overload and every later item is marked WAIT. The waiting items then
        // run one at a time through startNextWaiting, in mDownList order.
        if (downloading.size() > 0) {
            PersonalDownloadBean downBean = downloading.get(0);

            if (downloading.size() > 1) {
                //除了第一个之外全部变更为等待状态
                for (int i = 1; i < downloading.size(); i++) {
                    downloading.get(i).setFileState(STATE_WAIT);
                }
            }
            //下载第一个
            DownloadFromServer(downBean, downBean.getCurrentFileLength());
            // Code -4 follows the start or queue event of the first item.
            data = getDataList(-4, 0, 0, downBean);
            setChanged();
            notifyObservers(data);
            try {
                dbUtils.updateAll(mDownList,
                        "CurrentFileLength", "DownlaodType", "FileState");
            } catch (DbException e) {

            }


        }


    }


    /**
     * Deletes the bean's row, removes the bean from mDownList by equals, and stops it if it was
     * downloading; the local file stays. A DbException shows a toast, while other exceptions are
     * dropped.
     */
    public void deleteRes(PersonalDownloadBean bean) {

        try {
            dbUtils.delete(bean);
            if (mDownList.size() > 0)
                mDownList.remove(bean);
            if (bean.getFileState() == STATE_DOWNLOAD) {
                StopDownload(bean);
            }
        } catch (DbException e) {
            e.printStackTrace();
            ToastUtil.toast(context, bean.getFileName() + context.getString(R.string.personal_resshare_delete_folder_fail));
        } catch (Exception e) {
        }

    }

    /**
     * Builds the payload every observer gets: [Integer progress, Long length, Long time, bean].
     * Progress is 0 to 100 for percentages, and negative values are events: -1 failed, -2 stopped,
     * -3 all stopped, -4 all continued, -5 queued. Length and time are 0 for events.
     */
    private List getDataList(int process, long length, long invalidtime,
                             PersonalDownloadBean bean) {
        List list = new ArrayList();
        list.add(process);
        list.add(length);
        list.add(invalidtime);
        list.add(bean);
        return list;
    }

    /**
     * Works like deleteRes and then removes the file at the bean's local path. The stop comes
     * first, so a running transfer is cancelled before its file is deleted.
     */
    public void deleteResWithLocal(PersonalDownloadBean bean) {

        try {
            dbUtils.delete(bean);
            if (mDownList.size() > 0)
                mDownList.remove(bean);


            if (bean.getFileState() == STATE_DOWNLOAD) {
                StopDownload(bean);
            }
            File file = new File(bean.getFileLocalPath());
            if (file.exists()) {
                file.delete();
            }
        } catch (DbException e) {
            e.printStackTrace();
            ToastUtil.toast(context, bean.getFileName() + context.getString(R.string.personal_resshare_delete_folder_fail));
        } catch (Exception e) {
        }

    }

    public void deleteAllResWithLocal(ArrayList<PersonalDownloadBean> download) {
        try {
            // SQL gives AND priority over OR, so this deletes rows where (FileState = 3 and UserID
            // = user) or (FileState = 5 and UserID = user). Only completed and failed rows of the
            // current user are deleted; waiting, stopped and running rows stay.
            dbUtils.delete(PersonalDownloadBean.class, WhereBuilder.b("FileState", "=", STATE_COMPLETE).and("UserID", "=", ChatManager.getInstance().getUserID()).or("FileState", "=", STATE_FAIL).and("UserID", "=", ChatManager.getInstance().getUserID()));
            mDownList.removeAll(download);
            SysFileUtil.deleteFolderFile(Constant.PERSONAL_RES_DOWNLOAD);
        } catch (DbException e) {
            e.printStackTrace();
            // A database error and any other exception both end in the same failure toast.
            ToastUtil.toast(context, context.getString(R.string.personal_resshare_delete_all_fail));
        } catch (Exception e) {
            ToastUtil.toast(context, context.getString(R.string.personal_resshare_delete_all_fail));
        }

    }

    /**
     * Same row deletion and list removal as deleteAllResWithLocal, but the download folder is left
     * alone.
     */
    public void deleteAllRes(ArrayList<PersonalDownloadBean> download) {
        try {
            dbUtils.delete(PersonalDownloadBean.class, WhereBuilder.b("FileState", "=", STATE_COMPLETE).and("UserID", "=", ChatManager.getInstance().getUserID()).or("FileState", "=", STATE_FAIL).and("UserID", "=", ChatManager.getInstance().getUserID()));
            mDownList.removeAll(download);
        } catch (DbException e) {
            e.printStackTrace();
            ToastUtil.toast(context, context.getString(R.string.personal_resshare_delete_all_fail));
        } catch (Exception e) {
            ToastUtil.toast(context, context.getString(R.string.personal_resshare_delete_all_fail));
        }

    }

    /**
     * 返回
     * 1B="1"---byte
     * 1KB="1024"---kb
     * 1MB="1048576"---mb
     * 1GB="1073741824"---gb
     *
     * @param length
     * @return
     */
    private int longToIntCount(long length) {
        // Picks how many times longToInt divides by 1024: 0 up to 1048576 bytes, 1 up to
        // 1073741824, and 2 above that. With count 1 the scaled value is at most 1048576, so
        // multiplying by 100 still fits in an int.
        int midIntCount;
        if (length > 1073741824L) {
            midIntCount = 2;
        } else if (length > 1048576L) {
            midIntCount = 1;
        } else {
            midIntCount = 0;
        }
        return midIntCount;
    }

    /**
     * Integer division truncates, so small values scale down to 0; for example, a current of 500
     * with count 1 gives 0 percent.
     */
    private int longToInt(long length, int count) {
        long ex = length;
        for (int i = 0; i < count; i++) {
            ex = ex / 1024;
        }
        return (int) ex;
    }

}
