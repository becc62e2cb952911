/*
 * Helps an Activity start pickers, camera, audio and video capture, and image cropping, each under
 * a fixed request code so the caller's onActivityResult can tell which flow came back. The
 * instance capture and file methods first ask for runtime permissions through RxPermissions, then
 * start the system intent, or show a toast or a settings dialog if the permission is denied. The
 * many getMultiFile overloads all start one in-app picker activity and pass type filters and
 * choice limits as intent extras. Path helpers derive folder names, extensions and sizes, and
 * build thumbnails by scaling images down in powers of two or by adding a play icon to a video
 * frame. Static temp-file fields hold the camera output path, which the result handler must read
 * back after PHOTO_REQUEST_TAKEPHOTO.
 */
package com.zenreren.cpbase.notice.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ImageView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.persondisk.activities.SelectMultiFileFragmentActivity;
import com.zenreren.cpbase.utils.AttachmentUtil;
import com.zenreren.cpbase.utils.ImageLoaderUtil;
import com.zenreren.cpbase.utils.ToastUtil;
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

/*选择文件类
 */

public class SelectFile
{
	/**
	 * Request codes passed to startActivityForResult; each value is distinct, so a caller can
	 * switch on requestCode to route the result.
	 */
	public final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	public final static int AUDIO_REQUEST_TAKEAUDIO = 119;// 录音
	public final static int MOVE_REQUEST_TAKEMOVE = 911;// 录像

	public final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

	public final static int PHOTO_REQUEST_MUSIC = 5;// 专辑中选择
	public final static int PHOTO_REQUEST_VIDEO = 4;// 从视频中选择
	public final static int PHOTO_REQUEST_FILE = 3;// 从文件中选择
	public final static int PHOTO_REQUEST_CUT = 9;// 剪切图片

	public final static int FILE_REQUEST_MULTI_FILE = 10086; // 多选文件请求状态码
	/**
	 * This is a result code (Activity.RESULT_OK), not a request code, so compare it with
	 * resultCode after FILE_REQUEST_MULTI_FILE returns.
	 */
	public final static int FILE_REQUEST_MULTI_FILE_SUCCESS= Activity.RESULT_OK; // 多选文件获得文件成功

	// 指定不同的文件类型有不同的功能
	public final static int PHTOT = 100;// 从相册选照片
	/**
	 * These type codes are sent to the picker as the "WhichFile" extra by the three-argument
	 * getMultiFile overload.
	 */
	public final static int VIDEO = 200;// 从相册选视频
	public final static int MUSIC = 300;// 从相册选音乐
	public final static int DOC = 400;// 从相册选文件
	
	/**
	 * Built once when the class loads, so its timestamped name stays fixed for the whole process;
	 * the static takePhoto(Activity) sends every shot to this same path.
	 */
	public static File tempFile=new File(Environment.getExternalStorageDirectory(),getPhotoFileName());// 创建一个以当前时间为名称的文件

	public Activity activity;

	ImageLoaderUtil imageLoaderUtil;
	boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	// 临时的
	private static File tem;

	/**
	 * With flag true, a new timestamped file is made and remembered; with flag false, the last one
	 * is returned, or null if none was made yet. The instance takePhoto calls it with true, so the
	 * result handler can call it with false to find the photo. Two calls in the same second
	 * produce the same name.
	 */
	public static File getTempFile(boolean flag){
		if(flag){
		tem =new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
		}
		return tem;
	}

	public SelectFile(Activity activity)
	{
		this.activity = activity;

		imageLoaderUtil = new ImageLoaderUtil(activity,R.drawable.icon_zip, R.drawable.icon_zip);
	}

	// 打开相册
	public void openGallery()
	{
		// 调用系统的图库 显示原的图片
		Intent localIntent = new Intent("android.intent.action.PICK", null);
		// ACTION_PICK on the MediaStore images URI limits the choice to gallery images; the chosen
		// item's URI comes back in the result data.
		localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(localIntent, PHOTO_REQUEST_GALLERY);
	}
	
	// 获取多选文件
	public void getMultiFile(boolean isSingleChoice,int maxChoice,int FileType)
	{
		// Unlike the other overloads, this one filters by a single type code in "WhichFile"
		// instead of the four Show* flags.
		Intent intent = new Intent();
		intent.setClass(activity, SelectMultiFileFragmentActivity.class);

		intent.putExtra("SingleChoice",isSingleChoice);
		intent.putExtra("WhichFile",FileType);
		intent.putExtra("MaxChoice",maxChoice);

		activity.startActivityForResult(intent, FILE_REQUEST_MULTI_FILE);
	}

	// 获取多选文件
	public void getMultiFile(boolean isSingleChoice,int maxChoice)
	{
		Intent intent = new Intent();
		intent.setClass(activity, SelectMultiFileFragmentActivity.class);

		// All four categories are shown, so the picker lists every file kind.
		intent.putExtra("ShowPhoto",true);
		intent.putExtra("ShowVideo",true);
		intent.putExtra("ShowMusic",true);
		intent.putExtra("ShowDoc",true);

		intent.putExtra("SingleChoice",isSingleChoice);
		intent.putExtra("MaxChoice",maxChoice);

		activity.startActivityForResult(intent, FILE_REQUEST_MULTI_FILE);
	}

	// 获取多选文件
	public void getMultiFile(boolean showPhoto,boolean showVideo,boolean showMusic,boolean showDoc,boolean isSingleChoice,int maxChoice)
	{
		Intent intent = new Intent();
		intent.setClass(activity, SelectMultiFileFragmentActivity.class);

		intent.putExtra("ShowPhoto",showPhoto);
		intent.putExtra("ShowVideo",showVideo);
		intent.putExtra("ShowMusic",showMusic);
		intent.putExtra("ShowDoc",showDoc);

		intent.putExtra("SingleChoice",isSingleChoice);
		intent.putExtra("MaxChoice",maxChoice);

		activity.startActivityForResult(intent, FILE_REQUEST_MULTI_FILE);
	}

	// 获取多选文件
	public void getMultiFile(boolean showPhoto,boolean showVideo,boolean showMusic,boolean showDoc,boolean isSingleChoice,int maxChoice,int requestCode)
	{
		Intent intent = new Intent();
		intent.setClass(activity, SelectMultiFileFragmentActivity.class);

		intent.putExtra("ShowPhoto",showPhoto);
		intent.putExtra("ShowVideo",showVideo);
		intent.putExtra("ShowMusic",showMusic);
		intent.putExtra("ShowDoc",showDoc);

		intent.putExtra("SingleChoice",isSingleChoice);
		intent.putExtra("MaxChoice",maxChoice);

		// Same extras as the six-argument overload, but the caller picks the request code, so
		// several pickers in one activity can be told apart.
		activity.startActivityForResult(intent, requestCode);
	}

	// 获取多选文件
	public void getMultiFile(boolean showPhoto,boolean showVideo,boolean showMusic,boolean showDoc)
	{
		// If all four flags are false, photos are switched on so the picker still has something to
		// show; for example, (false,false,false,false) becomes (true,false,false,false). In both
		// branches the limit is Integer.MAX_VALUE, so selection is effectively unlimited.
		if(showPhoto||showVideo||showMusic||showDoc) {
			int  count=Integer.MAX_VALUE;
			getMultiFile(showPhoto, showVideo, showMusic, showDoc, false, count);
		}else {
			int  count=Integer.MAX_VALUE;
			getMultiFile(true, showVideo, showMusic, showDoc, false, count);
		}
	}


	// 获取多选文件
	public void getMultiFile()
	{
		int count=Integer.MAX_VALUE;
		getMultiFile(false,count);
	}
	// 获取多选文件
	public void getSingleFile()
	{
		// Single-choice mode with a cap of one file.
		getMultiFile(true,1);
	}
	// 获取多选文件
	public void getMultiFile(int choice)
	{
		getMultiFile(false,choice);
	}

	// 获取照片
	public void getMultiPhoto(boolean isSingleChoice,int maxChoice)
	{
		getMultiFile(isSingleChoice,maxChoice,PHTOT);
	}
	// 获取照片
	public void getMultiPhoto()
	{
		getMultiPhoto(false,Integer.MAX_VALUE);
	}
	// 获取视频
	public void getMultiVideo(boolean isSingleChoice,int maxChoice)
	{
		getMultiFile(isSingleChoice,maxChoice,VIDEO);
	}
	// 获取视频
	public void getMultiVideo()
	{
		getMultiVideo(false,Integer.MAX_VALUE);
	}
	// 获取音乐
	public void getMultiMusic(boolean isSingleChoice,int maxChoice)
	{
		getMultiFile(isSingleChoice,maxChoice,MUSIC);
	}
	// 获取音乐
	public void getMultiMusic()
	{
		getMultiMusic(false,Integer.MAX_VALUE);
	}
	// 获取文档
	public void getMultiDoc(boolean isSingleChoice,int maxChoice)
	{
		getMultiFile(isSingleChoice,maxChoice,DOC);
	}
	// 获取文档
	public void getMultiDoc()
	{
		getMultiDoc(false,Integer.MAX_VALUE);
	}

	/* 通过文件路径 获得 文件夹名 */
	public String getFolderName(String strPath)
	{
		// Cuts off the file name, then keeps the last remaining segment; for example,
		// "/storage/emulated/0/DCIM/a.jpg" becomes "/storage/emulated/0/DCIM", then "DCIM".
		int index = strPath.lastIndexOf("/");
		String folderName = strPath.substring(0, index);
		index = folderName.lastIndexOf("/");
		folderName = folderName.substring(index + 1);
		return folderName;
	}
	/* 通过文件路径 获得 文件夹名 */
	public String getFolderName(String strPath,boolean isApp)
	{
		// Returns the first folder under the external storage root. With root
		// "/storage/emulated/0", the path "/storage/emulated/0/DCIM/Camera/a.jpg" gives
		// "DCIM/Camera/a.jpg" and then "DCIM". A file placed directly in the root gives "root",
		// and a path that does not contain the root gives "".
		String folderName ="";
		String rootPath=Environment.getExternalStorageDirectory().getPath();
		if(strPath.contains(rootPath)){
			String path=strPath.substring(rootPath.length()+1);
			int index = path.indexOf("/");
			if(index==-1){
				folderName="root";
			}else{
				folderName=path.substring(0, index);
			}
		}
		return folderName;
	}

	/* 通过文件路径 获得 文件夹路径 */
	public String getFolderPath(String strPath)
	{
		// Keeps everything before the last slash; for example, "/a/b/c.txt" gives "/a/b".
		int index = strPath.lastIndexOf("/");
		String folderPath = strPath.substring(0, index);
		return folderPath;
	}

	public static Uri getUriForFile(File file){
		Uri fileUri = null;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    	    fileUri = FileProvider.getUriForFile(YunApplication.getAppContext(),YunApplication.getAppContext().getPackageName()+".fileprovider", file);
    	}else {
    	    fileUri = Uri.fromFile(file);
    	}
    	return fileUri;
	}


	// 拍照
	public void takePhoto()
	{
		// 申请权限
		RxPermissions rxPermissions = new RxPermissions(activity);
		// requestEach emits one Permission for each permission asked, so with only CAMERA this
		// callback runs once.
		rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) throws Exception {
				if(permission.granted){
					// 调用系统相机拍照
					try {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 指定调用相机拍照后照片的储存路径

						File file=getTempFile(true);
						// With EXTRA_OUTPUT set, the camera writes the full-size image to this URI
						// and usually returns no bitmap in the result data, so the caller must
						// read the file.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,getUriForFile(file));
						Log.i("TAG", "调用相机存储图片路径:"	+ file.getAbsolutePath());
						activity.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
					} catch (Exception e) {
						// Any exception while building or starting the intent shows the same
						// message as a denial.
						ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权，将导致无法使用拍照功能");
					}
				}else if(permission.shouldShowRequestPermissionRationale){
					ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权，将导致无法使用拍照功能");
				}else{
					openSettingActivity(activity, "您拒绝了授权，将导致无法使用拍照功能,是否开启该权限？");
				}
			}
		});
	}

	// 录制视频
	public void takeMove()
	{
		// 申请权限
		final RxPermissions rxPermissions = new RxPermissions(activity);
		rxPermissions.requestEach(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) throws Exception {
				if(permission.granted){
					// Launch only once, on the last emission, when both permissions are granted.
					if(!Manifest.permission.RECORD_AUDIO.equals(permission.name)||!rxPermissions.isGranted(Manifest.permission.CAMERA)){
						return;
					}
					// 调用系统相机录像
					try {
						Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
						// EXTRA_DURATION_LIMIT is in seconds, so recording stops at 10 seconds;
						// EXTRA_VIDEO_QUALITY 1 asks for high quality, and 0 would mean low.
						intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,10);

						intent.putExtra(MediaStore.EXTRA_OUTPUT,Constant.PERSONAL_MOVIES_RES);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);


						activity.startActivityForResult(intent, MOVE_REQUEST_TAKEMOVE);
					} catch (Exception e) {
						ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权，将导致无法使用拍摄视频功能");
					}
				}else if(permission.shouldShowRequestPermissionRationale){
					ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权，将导致无法使用拍摄视频功能");
				}else{
					openSettingActivity(activity, "您拒绝了授权，将导致无法使用拍摄视频功能,是否开启该权限？");
				}
			}
		});
	}

	// 录制音频
	public void takeAudio()
	{
		// 申请权限
		RxPermissions rxPermissions = new RxPermissions(activity);
		rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) throws Exception {
				if(permission.granted){
					// 调用系统录音机录制音频
					try {
						Intent intent = new Intent(
								MediaStore.Audio.Media.RECORD_SOUND_ACTION);// 启动录音应用程序
						// Asks the recorder to stop after 30 seconds; whether the recorder app
						// honours the extra is up to that app.
						intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,30);
						activity.startActivityForResult(intent,AUDIO_REQUEST_TAKEAUDIO);
					} catch (Exception e) {
						ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权，将导致无法使用录制音频功能");
					}
				}else if(permission.shouldShowRequestPermissionRationale){
					ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权，将导致无法使用录制音频功能");
				}else{
					// Unlike takePhoto and takeMove, a permanent denial here shows only a toast
					// and does not offer the settings screen.
					ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权且勾选了不再提醒，将导致无法使用录制音频功能");
				}
			}
		});
	}

	// 从文件中选择
	public void getFile()
	{
		// 申请权限
		RxPermissions rxPermissions = new RxPermissions(activity);
		// Storage permission is requested before the system file browser opens; CATEGORY_OPENABLE
		// restricts results to items that can be opened as streams.
		rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) throws Exception {
				if(permission.granted){
					// 调用自带文件浏览器选择文件

					try {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.setType("*/*");
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						activity.startActivityForResult(intent, PHOTO_REQUEST_FILE);
					} catch (Exception e) {
						ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权，将导致无法使用添加文件功能");
					}
				}else if(permission.shouldShowRequestPermissionRationale){
					ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权，将导致无法使用添加文件功能");
				}else{
					ToastUtil.toast(activity.getApplicationContext(),"您拒绝了授权且勾选了不再提醒，将导致无法使用添加文件功能");
				}
			}
		});
	}

	// 从音乐中选择
	public void getMusic()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// A chooser with a null title makes the system ask which app to use each time instead of
		// using a saved default.
		Intent wrapperIntent = Intent.createChooser(intent, null);
		activity.startActivityForResult(wrapperIntent, PHOTO_REQUEST_MUSIC);
	}

	// 从视频中选择
	public void getVideo()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		Intent wrapperIntent = Intent.createChooser(intent, null);
		activity.startActivityForResult(wrapperIntent, PHOTO_REQUEST_VIDEO);
	}

	// 打开相册
	public static void openGallery(Activity activity)
	{
		// 调用系统的图库 显示原的图片
		Intent localIntent = new Intent("android.intent.action.PICK", null);
		// The static variants skip permission requests, so the caller must already hold any
		// permission the target needs.
		localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(localIntent, PHOTO_REQUEST_GALLERY);
	}

	// 打开文件
	public static void getFile(Activity activity)
	{
		// 调用自带文件浏览器选择文件
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(intent, PHOTO_REQUEST_FILE);
	}

	// 拍照
	public static void takePhoto(Activity activity)
	{
		// 调用系统相机拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(tempFile));
		// Uses the class-load tempFile, so the result handler should read tempFile rather than
		// getTempFile.
		activity.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}

	/*
	 * 剪切图片
	 */
	public static void startPhotoZoom(Uri uri, int size, Activity activity)
	{
		// 调用系统自带的图片裁切
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The crop extras ask for a 1:1 area scaled to size by size pixels; with "return-data"
		// true, the cropped bitmap comes back in the result extras rather than as a file.
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪切
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪切图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 使用当前系统时间作为上传图片的名称
	 */
	public static String getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		// Produces "IMG_", eight date digits, "_", six time digits, then ".jpg", in the device
		// locale; the resolution is one second, so two calls within one second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 获取文件的路径名
	 */
	public String getPath(Intent intent)
	{
		String path = null;
		try
		{
			// Any exception, including a null intent, is caught and logged, so callers must expect
			// a null path.
			path = com.zenreren.realtime.utils.RealPathUtil.getPath(activity, intent.getData());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 获取文件名
	 */
	public String getName(File file)
	{
		return file.getName();
	}

	/**
	 * 获取文件大小
	 */
	public String getSize(File file)
	{
		return getSize(file.length());
	}
	
	public String getSize(double fileSize)
	{
		// The byte count is cast to int before the size string is formatted.
		return AttachmentUtil.getSizeStrWithByte((int)fileSize);
	}
	
	/**
	 * 设置文件图片
	 */
	public void setImage(ImageView imageView, String path)
	{
		// Clears the view first so a reused ImageView does not keep showing an earlier file's
		// image.
		imageView.setImageDrawable(null);
		try
		{

			Bitmap bitmap = null;
			// Branch order matters: video extensions get a frame with a play icon, non-local paths
			// get the placeholder icon at once, and everything else is decoded as a scaled-down
			// local image.
			if (isVideo(path))
			{
				bitmap = getVideoThumbnail(path);
			}
			else if (isWebFormate(path))
			{
				int imgLastIndex = path.lastIndexOf("http://");
				imgLastIndex = imgLastIndex == -1 ? 0 : imgLastIndex;
				path = path.substring(imgLastIndex);
				imageView.setImageResource(R.drawable.icon_zip);
				return;
			}
			else
			{
				bitmap = compressImageFromFile(path);
				
			}

			// Falls back to the icon when decoding gives nothing, for example for a local file
			// that is not an image.
			if (bitmap == null)
			{
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_zip);
			}

			imageView.setImageBitmap(bitmap);
		}
		catch (Exception e)
		{
			imageView.setImageResource(R.drawable.icon_zip);
		}
	}

	/*
	* 获取附件缩略图
	* */
	public Bitmap getBitmap(String path)
	{
		Bitmap bitmap = null;
		try
		{
			try
			{
				// Any exception in the inner block, such as a video frame that can't be read,
				// yields the extra_file icon; unlike setImage, non-local paths are not treated
				// separately.
				if (isVideo(path))
				{
					bitmap = getVideoThumbnail(path);
				}
				else
				{

					bitmap = compressImageFromFile(path);
					if(bitmap==null)
						bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_file);
				}
			} catch (Exception e)
			{
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.extra_file);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
			return bitmap;
	}

	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind)
	{
		Bitmap bitmap = null;
		// Returns null when no frame can be taken. extractThumbnail center-crops and scales to
		// width by height, and OPTIONS_RECYCLE_INPUT frees the intermediate frame.
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null)
		{
			return null;
		}
		System.out.println("w" + bitmap.getWidth());
		System.out.println("h" + bitmap.getHeight());
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * 获取视频文件截图
	 *
	 * @param path 视频文件的路径
	 * @return Bitmap 返回获取的Bitmap
	 */
	public Bitmap getVideoThumbnail(String path)
	{
		Bitmap bitmap = null;
		// Takes a micro-size frame, crops it to 200 by 200, then draws the play icon over it
		// through toConformBitmap.
		bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
		System.out.println("w" + bitmap.getWidth());
		System.out.println("h" + bitmap.getHeight());
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		Bitmap bitmap1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.play);
		bitmap = toConformBitmap(bitmap, bitmap1);

		return bitmap;
	}

	/**
	 * 第一个Bitmap为缩略图 第二个是 视频的播放标志图标
	 *
	 * @param background
	 * 视频截图缩略图
	 * @param foreground
	 * 视频播放图标
	 * @返回结果图即视频文件的缩略图
	 */
	public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground)
	{
		if (background == null)
		{
			return null;
		}

		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		// The result is a new ARGB_8888 bitmap the size of the background; the icon's top-left
		// corner is placed at the center, so on a 200 by 200 frame the icon starts at (100,100).
		Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newmap);
		cv.drawBitmap(background, 0, 0, null);
		cv.drawBitmap(foreground, bgWidth / 2, bgHeight / 2, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newmap;
	}

	/**
	 * 是否是图片
	 */
	public static boolean isImage(String fileName)
	{
		// Compares the text after the last dot, lower-cased with Locale.US so locale rules don't
		// change letters; "Photo.JPG" gives "jpg" and counts as an image, and a name with no dot
		// is compared whole.
		String str = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase(Locale.US);
		return str.equals("jpg") || str.equals("gif") || str.equals("png") || str.equals("jpeg") || str.equals("bmp");
	}

	/**
	 * 是否是视频
	 */
	public static boolean isVideo(String fileName)
	{
		// Same extension rule as isImage, matched against video extensions.
		String str = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase(Locale.US);
		return str.equals("3gp") || str.equals("mp4") || str.equals("avi") || str.equals("flv") || str.equals("mkv") || str.equals("wmv")
				|| str.equals("mpg") || str.equals("rmvb");
	}

	/**
	 * 是否是音乐
	 */
	public static boolean isMusic(String fileName)
	{
		// Same extension rule as isImage, matched against audio extensions.
		String str = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase(Locale.US);
		return str.equals("m4a") || str.equals("mp3") || str.equals("mid") || str.equals("xmf") || str.equals("ogg") || str.equals("wav");
	}

	/**
	 * 压缩图片
	 */
	private Bitmap compressImageFromFile(String srcPath)
	{
		Bitmap bitmap = null;
		try
		{
			File f = new File(srcPath);
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds set, only the dimensions are read into o and no pixels are
			// allocated; the stream is then used up, so a second stream is opened for the real
			// decode.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			try
			{
				BitmapFactory.decodeStream(in, null, o);
			}
			finally
			{
				closeQuietly(in);
			}
			int REQUIRED_WIDTH = 70;
			int REQUIRED_HIGHT = 70;
			int scale = 1;
			// Doubles the sample size while both halved dimensions stay at least 70. For a 1000 by
			// 800 image: scale 2 gives 500 by 400, 4 gives 250 by 200, 8 gives 125 by 100, and at
			// 8 the next halving gives 62, so the loop stops and decodes about 125 by 100. If the
			// bounds are unknown, outWidth is -1, and scale stays 1.
			while (o.outWidth / scale / 2 >= REQUIRED_WIDTH && o.outHeight / scale / 2 >= REQUIRED_HIGHT)
			{
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream in2 = new FileInputStream(f);
			try
			{
				bitmap = BitmapFactory.decodeStream(in2, null, o2);
			}
			finally
			{
				closeQuietly(in2);
			}
		}
		catch (FileNotFoundException e)
		{
		}
		// Null when the file is missing or can't be decoded as an image.
		return bitmap;
	}

	private static void closeQuietly(FileInputStream in)
	{
		try
		{
			in.close();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * 根据路径获取文件名字
	 *
	 * @param path
	 *            ：文件路径
	 */
	public static String getNameFromPath(String path)
	{
		if (path != null)
		{
			// Keeps the text after the last slash: "/a/b/c.txt" gives "c.txt". With no slash, the
			// index -1 plus 1 is 0, so the string is returned unchanged; null stays null.
			int lastIndexOfLanhu = path.lastIndexOf("/");
			path = path.substring(lastIndexOfLanhu + 1);
		}
		return path;
	}

	public static String getFileTypeFromPath(String path)
	{
		if (path != null)
		{
			// Keeps the text after the last dot: "a.tar.gz" gives "gz", no dot gives "", and null
			// stays null.
			int lastIndex = path.lastIndexOf(".");
			if(lastIndex==-1)
			{
				path = "";

			}
			else
			{
				path = path.substring(lastIndex + 1);
			}
		}
		return path;
	}

	public static boolean isWebFormate(String attachPath)
	{
		// Any non-null path that starts with neither "file:" nor "/storage" (the latter checked
		// case-insensitively) counts as a web path.
		return attachPath != null && !attachPath.startsWith("file:") && !attachPath.toLowerCase().startsWith("/storage");
	}

    public static String formatUrl(String imgPath)
    {
        int imgLastIndex = imgPath.lastIndexOf("http://");
        imgLastIndex = imgLastIndex == -1 ? 0 : imgLastIndex;
        imgPath = imgPath.substring(imgLastIndex);
        return imgPath;
    }

	// 跳转到权限设置界面
	private void openSettingActivity(final Activity activity, String message){
		// The positive button opens this app's details page in system settings, where the
		// permission can be turned on; the negative button only closes the dialog.
		showMessageOKCancel(activity,message,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
				intent.setData(uri);
				activity.startActivity(intent);
			}
		});
	}

	private void showMessageOKCancel(Activity context, String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("前往", okListener)
				.setNegativeButton("取消", null)
				.create()
				.show();
	}


	public static String getMediaString(int mediaType,String mediaAddress){
		// Wraps the type and address as "<><type$address><>"; for example, type 1 and address "x"
		// give "<><1$x><>".
		return "<>"+"<"+mediaType+"$"+mediaAddress+">"+"<>";
	}
}
