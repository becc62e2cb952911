/*
 * Opens images in ShowImageActivity and launches the system camera for a photo, with a file URI
 * below Android 7.0 and a MediaStore content URI from 7.0 on.
 */
package com.mellevia.stu.notetool.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.mellevia.stu.notetool.activity.ShowImageActivity;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class LocalOpen {


    public static void openPicture(Context context, String path) {

        File file = new File(path);
        // A single path is wrapped in a one-element list shown at position 0.
        ArrayList<String> images = new ArrayList<>();
        images.add(path);
        ShowImageActivity.openImageActivity(context, 0, images);
    }

    public static void openPicture(Context context, List<String> images, int pos){
        // images must really be an ArrayList because it is cast, and pos selects the image shown
        // first.
        ShowImageActivity.openImageActivity(context, pos, (ArrayList<String>) images);
    }
    /*
    启动相机拍照
     */
    public static void openCamera(Activity mContext, File headerPicturePath, String r_id){
        // API level 24 is Android 7.0, from which file URIs handed to other apps are no longer
        // allowed.
        int currentapiVersion = Build.VERSION.SDK_INT;
        // The camera result returns to the activity's onActivityResult with request code 1.
        int REQUEST_TAKE_PHOTO = 1;
        Log.e("aaaaaaaaaa", "当前系统版本");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage only a log line is written and the camera is not
        // started.
        if (hasSdcard()) {
            if (!headerPicturePath.exists()) {
                headerPicturePath.mkdirs();
            }
            try {
                // The photo is named after the current time stamp plus ".jpg"; a ParseException
                // from that conversion is caught and no camera starts.
                String temp = DateUtils.dateToStamp(DateUtils.getNowDate());
                File headerPicture = new File(r_id, "/"+temp+".jpg");
                if (headerPicture != null) {
                    if (currentapiVersion < 24) {
                        Log.e("走的这", "小于7.0");
                        // 从文件中创建uri
                        Uri uri = Uri.fromFile(headerPicture);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    } else {
                        Log.e("走的这", "大于7.0");
                        //兼容android7.0 使用共享文件的形式
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, headerPicture.getAbsolutePath());
                        //检查是否有存储权限，以免崩溃
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(mContext, "请开启存储权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The inserted row records the target path in its DATA column, and the
                        // returned content URI is where the camera writes.
                        Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                    mContext.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("aaaaaaaaaaa", "没有sd卡");
        }
    }

    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount or a removed card gives false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
