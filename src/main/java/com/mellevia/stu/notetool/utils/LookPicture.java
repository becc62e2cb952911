package com.mellevia.stu.notetool.utils;

import android.content.Context;

import com.mellevia.stu.notetool.View.LoadDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class LookPicture implements HttpDownLoad.OnDownloadListener{


    private static ImageDownLoadCallBack mCallBack;
    private WeakReference<Context> mContext;
    private HttpDownLoad mHttpDownload;
    private LoadDialog mLoadDialog;

    private File mLocalFile;

    public static void look(String url, Context context, ImageDownLoadCallBack callBack) {
        mCallBack = callBack;

        if(url.startsWith("file://")) {
            String path = url.replaceAll("file://", "");
            File file = new File(path);
            // A missing local file is ignored and no callback fires.
            if(file.exists()) {
                LocalOpen.openPicture(context, file.getAbsolutePath());
            }
        } else {
            // The suffix keeps its dot, so "…/a/b.png" is cached as "<md5>.png"; a URL without any
            // "." makes substring(-1) throw.
            String suffix = url.substring(url.lastIndexOf("."));
            String fileName = MD5.string2Md5(url) + suffix;
            File file = getFile(fileName);
            // A cached file is opened at once and reported as done without using the network.
            if(file != null && file.exists()) {
                LocalOpen.openPicture(context, file.getAbsolutePath());
                if(mCallBack != null) {
                    mCallBack.onCompleted(file.getAbsolutePath());
                }
            } else {
                // Without a network nothing is shown and no callback fires; a null file reaches
                // HttpDownLoad, which reports onFail for it.
                if(NetworkUtil.hasNetwork(context)) {
                    LookPicture lookPicture = new LookPicture(context);
                    lookPicture.download(url, file);
                }
            }
        }
    }


    public static void look(List<String> images, int pos, Context context, ImageDownLoadCallBack callBack) {
        mCallBack = callBack;
        String url = images.get(pos);
        if (url.startsWith("file://")) {
            String path = url.replaceAll("file://", "");
            File file = new File(path);
            if (file.exists()) {
                LocalOpen.openPicture(context, file.getAbsolutePath());
            }
        } else {
            String suffix = url.substring(url.lastIndexOf("."));
            String fileName = MD5.string2Md5(url) + suffix;
            File file = getFile(fileName);
            // The whole list opens at pos without consulting the cache, and onCompleted receives
            // the URL rather than a local path.
            LocalOpen.openPicture(context, images, pos);
            if (mCallBack != null && url != null && !url.equals("")) {
                mCallBack.onCompleted(url);
            }
        }
    }

    private static File getFile(String fileName) {
        File cacheDir = FileManager.getDir(FileManager.getRootDir(), "picture");

        return FileManager.getFile(cacheDir, fileName);
    }

    public LookPicture(Context context) {
        // The weak reference lets the Context be collected while a download is still running.
        mContext = new WeakReference<>(context);
        mHttpDownload = new HttpDownLoad();
        mHttpDownload.setOnDownloadListener(this);
        mLoadDialog = new LoadDialog.Builder(context)
                .setMsg("正在下载原图...")
                .setCancelable(false)
                .build();
    }
    private void download(final String remoteUrl, final File localFile) {
        // The dialog is shown on the caller's thread before the blocking transfer is handed to
        // Global.submit, and mLocalFile is kept for onCompleted.
        mLoadDialog.show();

        this.mLocalFile = localFile;

        Global.submit(new Runnable() {
            @Override
            public void run() {
                mHttpDownload.download(remoteUrl, localFile);
            }
        });
    }

    /**
     * Progress is ignored; the dialog only shows its fixed message.
     */
    @Override
    public void onStart(long current, long total) {

    }

    @Override
    public void onDownloading(long current, long total) {

    }

    @Override
    public void onCompleted(long current, long total) {
        // HttpDownLoad calls this on the worker thread, also when the file was already complete on
        // disk, so both the dismiss and the opening are posted to the UI thread.
        Global.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadDialog.dismiss();
            }
        });


        if (mContext.get() != null) {
            Global.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocalOpen.openPicture(mContext.get(), mLocalFile.getAbsolutePath());
                    if (mCallBack != null) {
                        mCallBack.onCompleted(mLocalFile.getAbsolutePath());
                    }
                }
            });
        }
    }

    @Override
    public void onFail(final String msg) {
        // msg may be null when it comes from an IOException without a message.
        Global.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadDialog.dismiss();

                if(mCallBack != null) {
                    mCallBack.onError(msg);
                }
            }
        });
    }

    public interface ImageDownLoadCallBack {
        void onCompleted(String path);
        void onError(String msg);
        void onFileOpened(String path);
    }
}
