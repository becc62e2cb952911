/*
 * Downloads files named by start intents, shows one progress notification per download, and on
 * completion hands an APK to StudyUtil for installation. Each onStartCommand reads the extras,
 * gives the download the next notification id and starts an xUtils HttpUtils download. The
 * HttpHandler is kept in hhMap under its URL until onSuccess or onFailure removes it. For
 * non-favorite downloads the App row in the local database gets its download flag reset when the
 * download ends. Bound clients reach the service, and hhMap, through SdsBinder, and onDestroy
 * cancels every notification id handed out.
 */
package com.zenreren.realtime.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.activities.LgChatActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service实现下载
 */

public class StudyDownloadService extends Service {

    /**
     * Created in onCreate and used only by the non-favorite paths of the download callbacks to
     * reset the App row.
     */
    private DbUtils dbUtils;
    private HttpUtils httpUtils;
    /**
     * In-flight downloads keyed by URL. A second request for the same URL replaces the earlier
     * handler in the map, and the first download to finish removes the entry.
     */
    private Map<String, HttpHandler<File>> hhMap;
    private NotificationManager manager;
    /**
     * One builder is shared by every download, so each notify method sets title, text and progress
     * itself before building.
     */
    private NotificationCompat.Builder builder;
    /**
     * Holds the "Flag" extra of the most recent start command only. download copies it into a
     * final local so each download's callbacks keep the value that held when it began.
     */
    private boolean isFavorite = false;
    /**
     * Every notification id issued so far, so onDestroy can cancel them all.
     */
    private List<Integer> noList = new ArrayList<>();
    /**
     * Next notification id. It starts at 0 and rises once per non-null start intent, so the first
     * download uses 0 and the next uses 1.
     */
    private int noId = 0;
    private SdsBinder sdsBinder;

    /**
     * Intent extra keys read by onStartCommand; senders must use these names.
     */
    public static final String FLAG_APPID = "appID";
    public static final String FLAG_NAME = "name";
    public static final String FLAG_URL = "url";
    public static final String FLAG_TARGET = "target";
    public static final String FLAG_VERSION = "version";

    @Override
    public void onCreate() {
        super.onCreate();

        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        hhMap = new HashMap<>();
        // Must run before any download starts, because the notify methods use builder.
        initNo();
        dbUtils = DbUtils.create(this);
        httpUtils = new HttpUtils();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent; in that case nothing starts and no id
        // is used.
        if (intent != null) {
            String appID = intent.getStringExtra(FLAG_APPID);
            String name = intent.getStringExtra(FLAG_NAME);
            String url = intent.getStringExtra(FLAG_URL);
            String target = intent.getStringExtra(FLAG_TARGET);
            String version = intent.getStringExtra(FLAG_VERSION);
            isFavorite = intent.getBooleanExtra("Flag", false);
            // The id is passed before it is incremented, so the notifications and callbacks of
            // this download all share it.
            download(url, target, noId, name, version, appID);
            noList.add(noId);
            noId++;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Cancels finished downloads too; auto-cancel ones the user already dismissed are simply
        // absent.
        for (int i : noList) {
            manager.cancel(i);
        }
        super.onDestroy();
    }

    /**
     * 得到正在下载的任务
     *
     * @return
     */
    public Map<String, HttpHandler<File>> getHhMap() {
        // Returns the live map itself, so callers see entries come and go as downloads finish.
        return hhMap;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Created once and reused for every bind, so all clients reach the same service instance.
        if (sdsBinder == null)
            sdsBinder = new SdsBinder();
        return sdsBinder;
    }

    public class SdsBinder extends Binder {
        public StudyDownloadService getBinderService() {
            return StudyDownloadService.this;
        }

    }

    /**
     * 初始化notification
     */
    private void initNo() {
        builder = NotificationUtil.getMessageNotificataion(this, R.drawable.cloud, R.drawable.cloud, LgChatActivity.class);
    }

    /**
     * @param title      标题
     * @param totleSize  总大小
     * @param receiveNum 已经接受的大小
     * @param noId       notificationId
     */
    private void noLoading(String title, long totleSize, long receiveNum, int noId) {
        builder.setContentTitle(title);
        // division returns 0 for an unknown total. For example, 2500 of 10000 bytes gives 0.25,
        // and the int cast of 25.0 gives 25.
        int percent = (int) (this.division(receiveNum, totleSize) * 100);
        builder.setContentText(percent + "%");
        // 设置进度条
        builder.setProgress(100, percent, false);
        Notification notification = builder.build();
        // Assigning flags replaces whatever build() set; FLAG_NO_CLEAR keeps the notification from
        // being swiped away while loading.
        notification.flags = Notification.FLAG_NO_CLEAR;
        manager.notify(noId, notification);
    }

    /**
     * 下载成功
     *
     * @param title
     * @param noId
     */
    private void noSuccess(String title, int noId) {
        // Clears the determinate progress values left by noLoading before the same id is reposted.
        builder.setProgress(0, 0, true);
        builder.setContentTitle(title);
        builder.setContentText("下载完成");
        Notification notification = builder.build();
        // Auto-cancel replaces the no-clear flag, so the finished notification can be dismissed,
        // and it plays the default sound.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        manager.notify(noId, notification);
    }

    /**
     * 下载失败
     *
     * @param title
     * @param noId
     */
    private void noFailure(String title, int noId) {
        builder.setProgress(0, 0, true);
        builder.setContentTitle(title);
        builder.setContentText("下载失败");
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        manager.notify(noId, notification);
    }

    /**
     * Service内的下载
     */

    private void download(final String url, final String target, final int noId, final String name, final String version, final String appID) {
        // Snapshot of the shared field, because a later start command can change isFavorite before
        // this download ends.
        final boolean favorite = isFavorite;
        HttpHandler<File> hh = httpUtils.download(url, target, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Reposts under the same id, replacing the previous progress notification.
                noLoading(name, total, current, noId);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                noSuccess(name, noId);
                hhMap.remove(url);
                // Non-favorite downloads have an App row: its download flag is cleared, then the
                // five-argument installApp starts the installer and stores the new version and
                // URL.
                if (!favorite) {
                    try {
                        App app = dbUtils.findFirst(Selector.from(App.class).where("AppID", "=", appID));
                        app.setDownload(false);
                        // Only the listed columns are written, selected by the AppID match.
                        dbUtils.update(app, WhereBuilder.b("AppID", "=", appID), "isDownload",
                                "AppPackageVersion", "AppIconURL", "AppNameZH", "AppNameEN", "AppPackageSize", "AppPackageURL",
                                "AppPackageName");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    StudyUtil.installApp(StudyDownloadService.this, target, appID, version, url);

                } else {
                    // The favorite path uses the overload that only starts the installer and
                    // touches no App row.
                    StudyUtil.installApp(StudyDownloadService.this, target, name, version, url, false);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hhMap.remove(url);
                if (!favorite) {
                    try {
                        App app = dbUtils.findFirst(Selector.from(App.class).where("AppID", "=", appID));
                        app.setDownload(false);
                        dbUtils.update(app, WhereBuilder.b("AppID", "=", appID), "isDownload",
                                "AppPackageVersion", "AppIconURL", "AppNameZH", "AppNameEN", "AppPackageSize", "AppPackageURL",
                                "AppPackageName");
                    } catch (DbException e1) {
                        e1.printStackTrace();
                    }
                }
                // Posted after the database reset, under the same id the progress notification
                // used.
                noFailure(name, noId);
            }

        });
        // Stored once the download call returns the handler; the callbacks remove it again by the
        // same URL.
        hhMap.put(url, hh);
    }

    /**
     * Returns 0 rather than dividing by zero. For example, a total of 0 yields 0%, not NaN or
     * infinity.
     */
    private double division(double fenzi, double fenmu) {
        if (fenmu != 0)
            return fenzi / fenmu;
        else
            return 0D;
    }

}
