/*
 * Runs downloads requested through start intents as a background service, with one notification
 * per download and a record of the requests still running. Each start command reads the URL,
 * target path, name and app ID from the intent, assigns the next notification id, and passes them
 * to download. That method starts an xUtils HttpUtils download and stores its handler in hhMap
 * under the URL. Its callbacks update the notification through the shared builder, drop the
 * handler and report the app ID to the static listener; on success the file is handed to
 * StudyUtil.installApp. Bound clients reach the service through SdsBinder, and onDestroy cancels
 * the handlers still in hhMap and clears every notification id issued.
 */
package com.zenreren.cpbase.basic.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.activities.DesktopActivity;
import com.zenreren.cpbase.study.util.StudyUtil;
import com.zenreren.cpbase.utils.NotificationUtil;
import com.zenreren.cpbase.utils.ToastUtil;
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

    /**
     * These constants match the extra names that onStartCommand reads; the boolean it reads under
     * "Flag" has no constant here.
     */
    public static final String FLAG_URL = "url";
    public static final String FLAG_NAME = "name";
    public static final String FLAG_TARGET = "target";
    public static final String FLAG_APPID = "appID";
    public static final String FLAG_VERSION = "version";


    private HttpUtils httpUtils;
    private SdsBinder sdsBinder;
    private DbUtils dbUtils;
    /**
     * Running download handlers keyed by URL. An entry is removed when its download succeeds or
     * fails, and a second download of the same URL replaces the stored handler.
     */
    private Map<String, HttpHandler<File>> hhMap;
    /**
     * One builder is shared by all notifications, so each no* method sets the title, text and
     * progress on it before building.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager manager;
    private boolean isFavorite=false;

    /**
     * Holds every notification id handed out, so onDestroy can cancel them. noId is the next id:
     * it starts at 0 and rises by one per non-null start command.
     */
    private List<Integer> noList=new ArrayList<>();
    private int noId=0;

    @Override
    public void onCreate() {
        super.onCreate();
        manager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        hhMap=new HashMap<>();

        initNo();
        // The database file name includes the current chat user ID, so each user gets a separate
        // file.
        dbUtils=DbUtils.create(this,"HinataDB"+ChatManager.getInstance().getUserID()+".db");
        httpUtils=new HttpUtils();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; in that case no download starts and no id
        // is used.
        if (intent!=null){
            String appID=intent.getStringExtra("appID");
            String name=intent.getStringExtra("name");
            String url=intent.getStringExtra("url");
            String target=intent.getStringExtra("target");
            String version=intent.getStringExtra("version");
            isFavorite = intent.getBooleanExtra("Flag",false);
            download(url,target,noId,name, version, appID);
            // The id is recorded and advanced even when download only shows the empty-URL toast.
            noList.add(noId);
            noId++;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Iterates over a snapshot of the handlers, so removals from hhMap while cancelling do not
        // disturb the loop.
        for (HttpHandler<File> hh : new ArrayList<>(hhMap.values())){
            if (hh!=null){
                hh.cancel();
            }
        }
        hhMap.clear();
        for (Integer integer:noList){
            manager.cancel(integer);
        }
        super.onDestroy();
    }

    /**
     * Returns the live map, not a copy, so bound clients see handlers appear and disappear as
     * downloads run.
     */
    public Map<String, HttpHandler<File>> getHhMap() {
        return hhMap;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is created on the first bind and reused for later binds.
        if (sdsBinder==null){
            sdsBinder=new SdsBinder();
        }
        return sdsBinder;
    }
    /**
     * Guards against a zero denominator by returning 0. For example, 512 of 2048 bytes gives 0.25,
     * while an unknown total of 0 gives 0 instead of NaN.
     */
    private double division(double fenzi,double fenmu){
        if (fenmu==0){
            return 0;
        }
        return fenzi/fenmu;
    }
    private void initNo(){
        builder= NotificationUtil.getMessageNotificataion(this,
                R.drawable.cloud, R.drawable.cloud,
                DesktopActivity.class);
    }
    /**
     * This listener is static, so one listener is shared by every service instance and replaced by
     * each call to the setter. It is called with the app ID whether the download succeeds or
     * fails.
     */
    public static OnDownloadCompletesListener listener;
    public static void setOnDownloadListener(OnDownloadCompletesListener ls){
        listener=ls;
    }
    public interface OnDownloadCompletesListener{
        void onDownloadCompletes(String appId);
    }
    private void noLoading(String name,long total,long current,int noId){

        builder.setContentTitle(name);
        // Converts the byte counts to a whole percent. For example, current 512 and total 2048
        // give (int)(0.25*100) = 25, shown as "25%" with the bar at 25 of 100.
        int cur= (int) (division(current,total)*100);
        builder.setContentText(cur+"%");
        builder.setProgress(100,cur,false);
        Notification no=builder.build();
        // Assigning flags replaces any flags the builder set. FLAG_NO_CLEAR keeps the progress
        // notification from being cleared while the download runs.
        no.flags=Notification.FLAG_NO_CLEAR;
        manager.notify(noId,no);
    }

    private void noSuccess(String name,int noId){
        // A progress of (0,0) removes the bar. The notification cancels itself when tapped and
        // plays the default sound.
        builder.setProgress(0,0,false);
        builder.setContentTitle(name);
        builder.setContentText("下载完成");

        Notification no=builder.build();
        no.flags=Notification.FLAG_AUTO_CANCEL;
        no.defaults=Notification.DEFAULT_SOUND;
        manager.notify(noId,no);
    }
    private void noFailure(String name,int noId){
        builder.setProgress(0,0,false);
        builder.setContentTitle(name);
        builder.setContentText("下载失败");
        Notification no=builder.build();
        no.flags=Notification.FLAG_AUTO_CANCEL;
        no.defaults=Notification.DEFAULT_SOUND;
        manager.notify(noId,no);
    }
    private void noSuccessTarget(String name,int noId,String target){
        builder.setProgress(0,0,false);
        builder.setContentTitle(name);
        builder.setContentText("下载完成");
        Intent installIntent= StudyUtil.getInstallIntent(getApplicationContext(),target);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call updates the extras of the
        // same pending intent, instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),0,installIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification no=builder.build();
        no.flags=Notification.FLAG_AUTO_CANCEL;
        no.defaults=Notification.DEFAULT_SOUND;
        manager.notify(noId,no);
    }
    private void download(final String url, final String target, final int noId, final String name, final String version,
                                  final String appID){
        // A null or empty URL only shows a toast: no request starts and nothing is added to hhMap.
        if (TextUtils.isEmpty(url)){
            ToastUtil.toast(getApplicationContext(),"下载失败!下载地址为空");
        }else {
            HttpHandler<File> hh=null;
            hh = httpUtils.download(url, target, new RequestCallBack<File>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    noLoading(name, total, current, noId);

                }
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    noSuccess(name, noId);

                    // The handler is removed before the listener and installer run, so hhMap no
                    // longer lists the finished download.
                    hhMap.remove(url);
                    // Any exception thrown by the listener is ignored, so installation still
                    // starts.
                    try {
                        if (listener!=null){
                            listener.onDownloadCompletes(appID);
                        }
                    }catch (Exception e){

                    }

                    StudyUtil.installApp(StudyDownloadService.this,target);
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    // Failure reports the app ID through the same completion callback as success,
                    // then shows the failure notification.
                    hhMap.remove(url);
                    try {
                        if (listener!=null){
                            listener.onDownloadCompletes(appID);
                        }
                    }catch (Exception e2){}

                    noFailure(name, noId);
                }
            });
            // The handler returned by download is stored under its URL, so onDestroy can cancel it
            // if it is still running.
            hhMap.put(url,hh);
        }
    }
    /**
     * Gives clients bound in the same process direct access to the service instance, for example
     * to read getHhMap.
     */
    public class SdsBinder extends Binder{
        public StudyDownloadService getBinderService() {
            return StudyDownloadService.this;
        }
    }
}
