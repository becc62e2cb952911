/*
 * Two independent helpers for avatar images, neither of which keeps state between calls.
 * cropImageUri asks a system crop activity to write a square JPEG to a given Uri. uploadByOkHttp
 * posts a file and a token as a multipart form and returns the reply text.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 头像图片操作：系统裁剪，以及上传到 Upload.ashx（multipart 表单：token 与文件 file）
 */
public class PicOperater {

    public PicOperater() {
    }

    /**
     * 启动系统裁剪，结果写入 outUri
     */
    public void cropImageUri(Activity activity, Uri uri, Uri outUri, int outputX, int outputY, int requestCode) {
        // Any installed app that answers this action may do the crop, and the result comes back to
        // the activity's onActivityResult under requestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read the source Uri without holding a permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio keeps the selection square, and outputX and outputY set the pixel
        // size of the saved image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the bitmap is not put into the result Intent, and the image is
        // only written to outUri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 同步上传（在子线程调用）
     *
     * @return 应答文字（{Status, Data, Message}），失败时为 null
     */
    public String uploadByOkHttp(String url, String token, String filePath) {
        try {
            File file = new File(filePath);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("token", token == null ? "" : token)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                    .build();
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = client.newCall(request).execute();
            // A non-2xx status or a missing body returns null after closing the response;
            // otherwise string() reads the whole body and closes it.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
