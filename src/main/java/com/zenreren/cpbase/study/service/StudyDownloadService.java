/*
 * Runs APK downloads as a started service: each start intent carries url, target path, name and
 * appID, and begins an xUtils download whose handler is kept in hhMap under its url. A single
 * shared notification builder is rewritten for every update, and each download gets its own
 * notification id from the noId counter. Progress, success and failure are shown as notifications;
 * on either ending, the static listener is told the appID, success also launches the installer,
 * and the service stops once hhMap is empty. Bound clients reach the service, and so hhMap,
 * through SdsBinder, and onDestroy cancels any downloads and notifications still open.
 */
package com.zenreren.cpbase.study.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.study.util.StudyUtil;
import com.zenreren.cpbase.utils.NotificationUtil;
import com.zenreren.realtime.utils.ChatManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyDownloadService extends Service {

    private boolean isFavorite = false;
    public static final String FLAG_URL = "url";
    public static final String FLAG_TARGET = "target";
    public static final String FLAG_NAME = "name";
    public static final String FLAG_VERSION = "version";
    public static final String FLAG_APPID = "appID";

    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    /**
     * Ids of notifications this service has shown and not yet left behind, cancelled in onDestroy.
     */
    private List<Integer> noList = new ArrayList<Integer>();
    private int noId = 0;
    /**
     * Kept so that stopSelf only stops the service when no newer start command has arrived since.
     */
    private int lastStartId;
    private SdsBinder sdsBinder;
    /**
     * Keyed by url: starting the same url twice makes the second put replace the first handler,
     * and whichever finishes first removes the shared entry.
     */
    private Map<String, HttpHandler<File>> hhMap;
    private DbUtils dbUtils;
    private HttpUtils httpUtils;

    /**
     * Static, so one listener serves every instance; setting a new one replaces the previous.
     */
    public static OnDownloadCompletesListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        hhMap = new HashMap<String, HttpHandler<File>>();
        initNo();
        // The database file name includes the current user's id, giving each user a separate file.
        dbUtils = DbUtils.create(this, "HinataDB" + ChatManager.getInstance().getUserID() + ".db");
        httpUtils = new HttpUtils();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        // A sticky restart can deliver a null intent; then no download starts, but lastStartId is
        // still updated.
        if (intent != null) {
            isFavorite = intent.getBooleanExtra("Flag", false);
            //APP信息
            String  appID = intent.getStringExtra(FLAG_APPID);
            String name = intent.getStringExtra(FLAG_NAME);
            String url = intent.getStringExtra(FLAG_URL);
            String target = intent.getStringExtra(FLAG_TARGET);
            String version = intent.getStringExtra(FLAG_VERSION);
            download(url, target, noId, name, version, appID);
            // The id is added to noList and then incremented, so the first start uses 0, the next
            // 1, and so on.
            startForeground(noId, builder.build());
            noList.add(noId);
            noId++;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (sdsBinder == null)
            sdsBinder = new SdsBinder();
        return sdsBinder;
    }

    @Override
    public void onDestroy() {
        // Cancelling goes over a copy of the values, so any callback that removes from hhMap
        // meanwhile cannot disturb the loop.
        for (HttpHandler<File> hh : new ArrayList<HttpHandler<File>>(hhMap.values())) {
            if (hh != null) {
                hh.cancel();
            }
        }
        hhMap.clear();
        for (int no : noList) {
            manager.cancel(no);
        }
        super.onDestroy();
    }

    /**
     * Returns the live map, so a client that removes entries also changes the emptiness test in
     * stopWhenDone.
     */
    public Map<String, HttpHandler<File>> getHhMap() {
        return hhMap;
    }

    public class SdsBinder extends Binder {
        public StudyDownloadService getBinderService() {
            return StudyDownloadService.this;
        }
    }

    private void initNo() {
        builder = NotificationUtil.getMessageNotificataion(
                getApplicationContext(), R.drawable.cloud, R.drawable.cloud,
                DesktopActivity.class);
    }

    public interface OnDownloadCompletesListener{
        void onDownloadCompletes(String appId);
    }

    public static void setOnDownloadListener(OnDownloadCompletesListener ls){
        listener = ls;
    }

    /**
     * The percentage is truncated: 512 of 2048 bytes gives 0.25, so 25%. FLAG_NO_CLEAR keeps the
     * notification from being swiped away while loading.
     */
    private void noLoading(String name, long total, long current, int noId) {
        builder.setContentTitle(name);
        int cur = (int) (division(current, total) * 100);
        builder.setContentText(cur + "%");
        builder.setProgress(100, cur, false);
        Notification no = builder.build();
        no.flags = Notification.FLAG_NO_CLEAR;
        manager.notify(noId, no);
    }

    /**
     * Setting progress to 0, 0 removes the bar left by noLoading on the shared builder.
     */
    private void noSuccess(String name, int noId) {
        builder.setProgress(0, 0, false);
        builder.setContentTitle(name);
        builder.setContentText("下载完成");

        Notification no = builder.build();
        no.flags = Notification.FLAG_AUTO_CANCEL;
        no.defaults = Notification.DEFAULT_SOUND;
        manager.notify(noId, no);
    }

    private void noFailure(String name, int noId) {
        builder.setProgress(0, 0, false);
        builder.setContentTitle(name);
        builder.setContentText("下载失败");

        Notification no = builder.build();
        no.flags = Notification.FLAG_AUTO_CANCEL;
        no.defaults = Notification.DEFAULT_SOUND;
        manager.notify(noId, no);
    }

    /**
     * The builder is shared, so every notify call resets title, text and progress rather than
     * relying on earlier state.
     */
    private void download(final String url, final String target, final int noId, final String name, String version, final  String appID) {
        HttpHandler<File> hh = httpUtils.download(url, target,
                new RequestCallBack<File>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        noLoading(name, total, current, noId);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> info) {
                        noSuccess(name, noId);
                        hhMap.remove(url);
                        // A listener exception is swallowed so it cannot prevent the installer
                        // launch or the stop check that follow.
                        try {
                            if(listener != null){
                                listener.onDownloadCompletes(appID);
                            }
                        }catch (Exception e){
                        }
                        // The service context is not an Activity; the install intent carries
                        // FLAG_ACTIVITY_NEW_TASK, which that requires.
                        StudyUtil.installApp(StudyDownloadService.this, target);
                        stopWhenDone();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        hhMap.remove(url);

                        try {
                            // Failure reports through the same callback as success, so a listener
                            // cannot tell the two outcomes apart from it.
                            if(listener != null){
                                listener.onDownloadCompletes(appID);
                            }
                        }catch (Exception e1){
                        }
                        noFailure(name, noId);
                        stopWhenDone();
                    }
                });
        hhMap.put(url, hh);
    }

    // Once the last download has ended, the service leaves the foreground and stops, unless a newer
    // start has come in; the done or failed notifications stay, so onDestroy is not given them to cancel.
    private void stopWhenDone() {
        // Removals happen before this check in both callbacks, so the last download to finish sees
        // an empty map.
        if (hhMap.isEmpty()) {
            noList.clear();
            stopForeground(false);
            stopSelf(lastStartId);
        }
    }

    /**
     * A total of 0, when the size is unknown, yields 0% rather than an infinite or NaN ratio in
     * noLoading.
     */
    private double division(double fenzi, double fenmu) {
        if (fenmu == 0)
            return 0;
        else
            return fenzi / fenmu;
    }
}
