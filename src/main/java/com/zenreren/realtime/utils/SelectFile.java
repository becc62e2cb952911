/*
 * Wraps one Activity and opens system screens, the app's own file picker and the crop screen
 * through startActivityForResult. Each screen has its own request-code constant, so the Activity's
 * result handler can tell the replies apart. The instance camera, video and audio methods first
 * ask for runtime permissions through RxPermissions. They open the recorder only when permission
 * is granted, and otherwise show a toast. Both photo methods tell the camera to write into the
 * shared static tempFile, which the result handler must then read. The remaining helpers derive
 * folder names, sizes and durations from paths, classify files by extension, and build preview
 * bitmaps.
 */
package com.zenreren.realtime.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.activities.SelectMultiFileFragmentActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelectFile {

    /**
     * Every startActivityForResult call goes through this Activity, so all results arrive in its
     * onActivityResult; it also supplies resources and the toast context.
     */
    public Activity activity = null;
    /**
     * The request codes 1, 2, 3, 4, 5, 9, 119, 911 and 10086 are pairwise distinct, so a result
     * handler can switch on requestCode without ambiguity.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 9;// 剪切图片
    public static final int PHOTO_REQUEST_FILE = 3;// 文件
    public static final int PHOTO_REQUEST_VIDEO = 4;// 视频
    public static final int PHOTO_REQUEST_MUSIC = 5;// 音乐
    public static final int AUDIO_REQUEST_TAKEAUDIO =119;
    ImageLoaderUtil imageLoaderUtil;
    public static final int MOVE_REQUEST_TAKEMOVE = 911;


    /**
     * Static and set once when the class loads, with its name taken from getPhotoFileName at that
     * moment. Every photo taken in the process therefore targets this same path, and each new
     * capture overwrites the previous one.
     */
    public static File tempFile = new File(Environment
            .getExternalStorageDirectory(), getPhotoFileName());

    public SelectFile(Activity activity) {
        this.activity = activity;
        // 初始化图片加载工具类
        imageLoaderUtil = new ImageLoaderUtil(activity, R.drawable.extra_file,
                R.drawable.extra_file);
    }

    boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    // 打开相册
    @SuppressWarnings("deprecation")
    public void openGallery() {
        // ACTION_PICK on the external images content URI limits the choice to stored images; the
        // picked content URI comes back in the result data under PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * PHTOT, VIDEO, MUSIC and DOC are values for the WhichFile extra, not request codes.
     */
    public static final int PHTOT = 100;
    public static final int VIDEO = 200;
    public static final int MUSIC = 300;
    public static final int DOC = 400;
    public static final int FILE_REQUEST_MULTI_FILE = 10086;
    /**
     * -1 equals Activity.RESULT_OK, so it is compared against resultCode, not requestCode.
     */
    public static final int FILE_REQUEST_MULTI_FILE_SUCCESS = -1;

    /**
     * The extra keys SingleChoice, WhichFile and MaxChoice must match the keys
     * SelectMultiFileFragmentActivity reads; the reply arrives under FILE_REQUEST_MULTI_FILE.
     */
    public void getMultiFile(boolean isSingleChoice, int maxChoice,
                             int whichFile) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectMultiFileFragmentActivity.class);
        intent.putExtra("SingleChoice", isSingleChoice);
        intent.putExtra("WhichFile", whichFile);
        intent.putExtra("MaxChoice", maxChoice);
        activity.startActivityForResult(intent, FILE_REQUEST_MULTI_FILE);
    }

    /**
     * Sends no WhichFile extra, so the picker falls back to whatever default it uses when the key
     * is absent.
     */
    public void getMultiFile(boolean isSingleChoice, int maxChoice) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectMultiFileFragmentActivity.class);
        intent.putExtra("SingleChoice", isSingleChoice);
        intent.putExtra("MaxChoice", maxChoice);
        activity.startActivityForResult(intent, FILE_REQUEST_MULTI_FILE);
    }

    public void getMultiFile() {
        // Integer.MAX_VALUE stands for an unlimited selection; getSingleFile uses (true, 1) for
        // one file.
        getMultiFile(false, Integer.MAX_VALUE);
    }

    public void getSingleFile() {
        getMultiFile(true, 1);
    }

    public void getMultiFile(int maxChoice) {
        getMultiFile(false, maxChoice);
    }

    /**
     * 选择图片
     *
     * @param isSingleChoice
     * @param maxChoice
     */
    public void getMultiPhoto(boolean isSingleChoice, int maxChoice) {
        // The photo, video, music and doc helpers follow one pattern: each forwards its kind
        // constant, single variants pass (true, 1) and multi variants pass (false,
        // Integer.MAX_VALUE).
        getMultiFile(isSingleChoice, maxChoice, PHTOT);
    }

    public void getSinglePhoto() {
        getMultiPhoto(true, 1);
    }

    public void getMultiPhoto() {
        getMultiPhoto(false, Integer.MAX_VALUE);
    }

    /**
     * 选择视频
     *
     * @param isSingleChoice
     * @param maxChoice
     */
    public void getMultiVideo(boolean isSingleChoice, int maxChoice) {
        getMultiFile(isSingleChoice, maxChoice, VIDEO);
    }

    public void getSingleVideo() {
        getMultiVideo(true, 1);
    }

    public void getMultiVideo() {
        getMultiVideo(false, Integer.MAX_VALUE);
    }

    /**
     * 选择音乐
     *
     * @param isSingleChoice
     * @param maxChoice
     */
    public void getMultiMusic(boolean isSingleChoice, int maxChoice) {
        getMultiFile(isSingleChoice, maxChoice, MUSIC);
    }

    public void getSingleMusic() {
        getMultiMusic(true, 1);
    }

    public void getMultiMusic() {
        getMultiMusic(false, Integer.MAX_VALUE);
    }

    /**
     * 选择文档
     *
     * @param isSingleChoice
     * @param maxChoice
     */
    public void getMultiDoc(boolean isSingleChoice, int maxChoice) {
        getMultiFile(isSingleChoice, maxChoice, DOC);
    }

    public void getSingleDoc() {
        getMultiDoc(true, 1);
    }

    public void getMultiDoc() {
        getMultiDoc(false, Integer.MAX_VALUE);
    }

    /**
     * Prepares a MediaPlayer synchronously on the path and reads its duration in milliseconds, so
     * the call blocks until the source is parsed. Any listed failure is logged and leaves 0, and
     * the finally block releases the player on every path.
     */
    public int getFileTime(String path) {
        int duration = 0;

        MediaPlayer mediaPlayer = new MediaPlayer();
        try {

            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();

            duration = mediaPlayer.getDuration();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }

        return duration;
    }

    /**
     * The stream is opened before the try, so a missing file throws from the constructor with
     * nothing to close. For a regular file, available() gives the number of unread bytes, which is
     * the whole size because nothing has been read yet.
     */
    public long getFileSize(File file) throws Exception {
        long size = 0;
        FileInputStream fis = null;
        fis = new FileInputStream(file);
        try {
            size = fis.available();
        } finally {
            fis.close();
        }
        return size;
    }

    /**
     * Returns the name of the directory holding the file; for example, "/sdcard/DCIM/a.jpg"
     * becomes "/sdcard/DCIM" and then "DCIM". A path with no "/" gives index -1, and substring
     * then throws StringIndexOutOfBoundsException.
     */
    public String getFolderName(String path) {
        int loc = path.lastIndexOf("/");
        String folder = path.substring(0, loc);
        loc = folder.lastIndexOf("/");
        return folder.substring(loc + 1);
    }

    /**
     * Returns the first directory below the external storage root. If the root is
     * "/storage/emulated/0", the path "/storage/emulated/0/DCIM/Camera/a.jpg" gives "DCIM". A file
     * directly in the root gives "root", and a path that does not contain the root gives "".
     */
    public String getFolderName(String path, boolean fromSystem) {
        String folder = "";
        final String topPath = Environment.getExternalStorageDirectory().getPath();
        if (path.contains(topPath)) {
            // The +1 skips the separator after the root, so thisPath starts at the first child
            // segment.
            String thisPath = path.substring(topPath.length() + 1);
            int nextPathLoc = thisPath.indexOf("/");
            if (nextPathLoc != -1) {
                folder = thisPath.substring(0,
                        nextPathLoc);
            } else {
                folder = "root";
            }
        }
        return folder;
    }

    public String getFolderPath(String path) {
        int loc = path.lastIndexOf("/");
        // Drops the last segment and its slash, e.g. "/a/b/c.txt" gives "/a/b"; like
        // getFolderName, it throws when the path has no "/".
        return path.substring(0, loc);
    }

    /**
     * 拍照
     */
    @SuppressWarnings("deprecation")
    public void takePhoto() {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // requestEach emits one Permission per requested name, here just CAMERA. The three
        // branches cover granted, denied once (a rationale may be shown) and denied with "don't
        // ask again".
        rxPermissions
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            try {
                                // 创建Intent，用于启动相机
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 指定调用相机拍照后照片的储存路径
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(tempFile));
                                // The camera writes the full-size image to tempFile rather than
                                // returning it, so the PHOTO_REQUEST_TAKEPHOTO handler must read
                                // tempFile.
                                activity.startActivityForResult(intent,
                                        PHOTO_REQUEST_TAKEPHOTO);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.toast(activity
                                                .getApplicationContext(),
                                        "无法启动相机，请稍后再试");
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.toast(
                                    activity.getApplicationContext(),
                                    "您拒绝了授权，将导致无法使用拍照功能");
                        } else {
                            ToastUtil.toast(
                                    activity.getApplicationContext(),
                                    "您拒绝了授权且勾选了不再提醒，将导致无法使用拍照功能");
                        }
                    }
                });
    }
    /**
     * 拍摄视频
     */
    public void takeMove(){
        // Declared final because the anonymous Consumer below calls isGranted on it.
        final RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .requestEach(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission)
                            throws Exception {
                        // With two permissions requested, accept runs twice; each denial takes its
                        // own branch below, so refusing both can show two toasts.
                        if (permission.granted) {
                            // Launch only once, on the last emission, when both permissions are granted.
                            if (!Manifest.permission.RECORD_AUDIO.equals(permission.name)
                                    || !rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                                return;
                            }
                            try {
                                // 调用系统拍摄的action
                                Intent moviesIntent = new Intent(
                                        MediaStore.ACTION_VIDEO_CAPTURE);
                                // 限制录制时长为10秒
                                moviesIntent.putExtra(
                                        MediaStore.EXTRA_DURATION_LIMIT, 10);
                                // 设置视频输出路径
                                moviesIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        RealTime.MOVIES_PATH);
                                // A value of 1 selects high quality for EXTRA_VIDEO_QUALITY, where
                                // 0 means low.
                                moviesIntent.putExtra(
                                        MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                activity.startActivityForResult(moviesIntent,
                                        MOVE_REQUEST_TAKEMOVE);
                            } catch (Exception e) {
                                ToastUtil.toast(activity
                                                .getApplicationContext(),
                                        "您拒绝了授权，将导致无法使用拍摄视频功能");
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.toast(
                                    activity.getApplicationContext(),
                                    "您拒绝了授权，将导致无法使用拍摄视频功能");
                        } else {
                            ToastUtil.toast(
                                    activity.getApplicationContext(),
                                    "您拒绝了授权且勾选了不再提醒，将导致无法使用拍摄视频功能");
                        }
                    }
                });
    }
    /**
     * 录制音频
     */
    public void takeAudio(){
        RxPermissions rxPermissions = new RxPermissions(activity);
        // Same three-way permission handling as takePhoto, for RECORD_AUDIO alone; the recorder's
        // reply comes back under AUDIO_REQUEST_TAKEAUDIO.
        rxPermissions
                .requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission)
                            throws Exception {
                        if (permission.granted) {
                            try {
                                // 调用系统的action
                                Intent audioIntent = new Intent(
                                        MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                                // 限制录制时长为30秒
                                audioIntent.putExtra(
                                        MediaStore.EXTRA_DURATION_LIMIT, 30);
                                activity.startActivityForResult(audioIntent,
                                        AUDIO_REQUEST_TAKEAUDIO);
                            } catch (Exception e) {
                                ToastUtil.toast(activity
                                                .getApplicationContext(),
                                        "您拒绝了授权，将导致无法使用录制音频功能");
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.toast(
                                    activity.getApplicationContext(),
                                    "您拒绝了授权，将导致无法使用录制音频功能");
                        } else {
                            ToastUtil.toast(
                                    activity.getApplicationContext(),
                                    "您拒绝了授权且勾选了不再提醒，将导致无法使用录制音频功能");
                        }
                    }
                });
    }
    // 选择文件
    public void getFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");// 设置类型，我这里是任意类型，任意后缀的可以这样写。
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream; the
        // chosen URI can be turned into a path with getPath.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PHOTO_REQUEST_FILE);
    }

    public void getMusic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*"); // 设置类型，我这里是音频类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Wrapping in createChooser with no title makes the system show the app chooser every time
        // instead of using a default app.
        Intent wrapperIntent = Intent.createChooser(intent, null);
        activity.startActivityForResult(wrapperIntent, PHOTO_REQUEST_MUSIC);
    }

    public void getVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*"); // 设置类型为视频类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent wrapperIntent = Intent.createChooser(intent, null);
        activity.startActivityForResult(wrapperIntent, PHOTO_REQUEST_VIDEO);
    }

    /**
     * 获得文件
     */
    public static void getFile(Activity activity) {
        // A static copy of the instance getFile for callers without a SelectFile; it uses the same
        // request code, so one result handler serves both.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");// 设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PHOTO_REQUEST_FILE);
    }

    /**
     * 打开相册
     *
     * @param activity
     */
    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 拍照
     */
    public static void takePhoto(Activity activity) {
        // Unlike the instance takePhoto, it asks for no permission and has no catch, so any
        // failure to launch reaches the caller.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        activity.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 裁剪图片
     */
    public static void startPhotoZoom(Uri uri, int size, Activity activity) {
        // The 1:1 aspect and size by size output make a square crop; for example, size 300 gives
        // 300×300. With return-data true, the cropped bitmap comes back in the result extras under
        // PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 生成临时照片文件名
     */
    public static String getPhotoFileName() {
        // The quoted 'IMG' is literal text, so its letters are not read as format letters; the
        // result looks like IMG_yyyyMMdd_HHmmss.jpg, with second resolution.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    // 返回文件路径
    public String getPath(Intent data) {
        String path = null;
        try {
            // Any exception, including the one thrown when data is null, is logged and yields
            // null, so callers must handle a null path.
            path = RealPathUtil.getPath(activity, data.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public String getName(File file) {
        return file.getName();
    }

    public String getSize(File file) {
        // file.length() gives the size in bytes, which the overload below formats.
        return getSize(file.length());
    }

    public String getSize(double size) {
        // The cast to int truncates any fraction, and values above Integer.MAX_VALUE are clamped
        // to it before formatting.
        return AttachmentUtil.getSizeStrWithByte((int) size);
    }

    // 获得预览图

    public void setImage(ImageView imageView, final String path) {
        // Clearing first keeps a reused view from showing the previous image while the new one is
        // decoded.
        imageView.setImageDrawable(null);
        Bitmap bitmap = null;
        try {
            if (isVideo(path)) {
                bitmap = getVideoThumbnail(path);
            } else if (path.startsWith("http://")) {
                int lcoSe = path.lastIndexOf("http://");
                if (lcoSe == -1) {
                    lcoSe = 0;
                }
                String url = path.substring(lcoSe);
                imageLoaderUtil.displayDirectly(imageView, url);
                // Returns here because the image loader sets the view itself; the placeholder
                // handling below is only for local decodes.
                return;

            } else {
                bitmap = compressImageFromFile(path);
            }

            // A local decode that yields null, such as for a missing or non-image file, shows the
            // extra_file placeholder instead of an empty view.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.extra_file);
            }
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            imageView.setImageResource(R.drawable.extra_file);
        }
    }

    /**
     * Works like setImage without the network branch, but returns the bitmap instead of showing
     * it. An exception from either branch is replaced by the placeholder, and the outer catch only
     * guards that placeholder decode, after which null is returned.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            try {
                if (isVideo(path)) {
                    bitmap = getVideoThumbnail(path);
                } else {
                    // 是图片通过压缩图片拿到图片的Bitmap;
                    bitmap = compressImageFromFile(path);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.extra_file);
                    }
                }
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.extra_file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getVideoThumbnail(String videoPath, int width,
                                           int height, int kind) {
        // createVideoThumbnail returns null when no frame can be read, and that null is passed on
        // to the caller.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) {
            return null;
        }
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        // extractThumbnail centre-crops and scales to width by height; OPTIONS_RECYCLE_INPUT
        // recycles the intermediate frame, so only the returned bitmap is valid.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 获取视频缩略图
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        // MICRO_KIND asks for a small frame, which is then cropped to 200×200 and overlaid with
        // the play icon.
        Bitmap v = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.MICRO_KIND);
        System.out.println("w" + v.getWidth());
        System.out.println("h" + v.getHeight());
        v = ThumbnailUtils.extractThumbnail(v, 200, 200,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        Bitmap picture = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.play);
        v = toConformBitmap(v, picture);
        return v;
    }

    /**
     * Copies the background into a new ARGB_8888 bitmap and draws the foreground at its own size,
     * unscaled. The foreground's top-left corner sits at the background's centre, so a 200×200
     * background puts it at (100, 100). A null background gives null.
     */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = bgWidth / 2;
        int fgHeight = bgHeight / 2;
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbmp);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, fgWidth, fgHeight, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newbmp;
    }

    /**
     * 是否是图片
     **/
    public static boolean isImage(String name) {
        // Takes the text after the last dot and lower-cases it with Locale.US, so device locale
        // rules cannot change the letters; "Photo.JPG" gives "jpg" and true. With no dot,
        // lastIndexOf is -1 and the whole name is compared, so a bare "jpg" also counts.
        String end = name.substring(name.lastIndexOf(".") + 1, name.length())
                .toLowerCase(Locale.US);
        if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是视频
     **/
    public static boolean isVideo(String name) {
        // Same extension rule as isImage; only 3gp, mp4, avi and flv count as video, so setImage
        // and getBitmap decode other video types as images.
        String end = name.substring(name.lastIndexOf(".") + 1, name.length())
                .toLowerCase(Locale.US);
        if (end.equals("3gp") || end.equals("mp4") || end.equals("avi")
                || end.equals("flv")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是音乐
     **/
    public static boolean isMusic(String name) {
        // Same extension rule as isImage, checked against six audio extensions.
        String end = name.substring(name.lastIndexOf(".") + 1, name.length())
                .toLowerCase(Locale.US);
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            return true;
        }
        return false;
    }

    /**
     * 根据指定图片路径按2的倍数缩小采样，输出的宽高不低于约70像素
     *
     * @param srcPath
     */
    private Bitmap compressImageFromFile(String srcPath) {
        // Decodes in two passes. The first reads only the dimensions; the second decodes with the
        // largest power-of-two inSampleSize at which halving once more would drop either side
        // below 70. For 1000×800, scale grows 1, 2, 4, 8 and stops because 1000/8/2 = 62 < 70,
        // giving about 125×100.
        Bitmap bitmap = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        try {
            File file = new File(srcPath);
            // In bounds-only mode decodeStream returns null and fills only outWidth and outHeight,
            // so bitmap is still null after this pass.
            newOpts.inJustDecodeBounds = true;
            FileInputStream boundsIn = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(boundsIn, null, newOpts);
            } finally {
                closeQuietly(boundsIn);
            }
            // Must be reset, or the second pass would again return only bounds.
            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            int wh = 70;
            int scale = 1;
            while (true) {
                // For an unreadable image, outWidth is -1 and -1/1/2 is 0, so the loop exits at
                // scale 1 and the second decode returns null.
                if (w / scale / 2 < wh || h / scale / 2 < wh) {
                    break;
                }
                scale *= 2;
            }
            newOpts.inSampleSize = scale;
            // A fresh stream is opened because the bounds pass consumed and closed the first one.
            FileInputStream in = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(in, null, newOpts);
            } finally {
                closeQuietly(in);
            }
        } catch (FileNotFoundException e) {
            // 文件不存在时返回null
        }
        return bitmap;
    }

    /**
     * Logs a close failure instead of throwing, so an error while closing cannot replace the
     * result of the finally's try block.
     */
    private static void closeQuietly(FileInputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
