/*
 * Base activity that adds shared helpers to BaseFragmentActivity: a cache database named after the
 * current user with a background pool, a lazily built three-thread upload pool, a reused progress
 * dialog, empty-state views, slide animations on activity starts, string encoding and file-check
 * messages. onCreate fills the global file and web base addresses when they are empty, the file
 * one on a new thread. initDb must run before save2Cache, which uses both the executor and the
 * database it builds; the cache readers call initDb themselves when the database is missing.
 * onDestroy shuts down the upload pool and dismisses DeleteDialog.
 */
package com.zenreren.cpbase.forum.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.extra.util.MD5Util;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.BaseFragmentActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.ui.FileTypeIsFit;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.utils.AddressUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.EmptyLayout;
import com.lidroid.xutils.DbUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseComActivity extends BaseFragmentActivity {

	/**
	 * Null until initDb or one of the cache readers builds it.
	 */
	public DbUtils dbUtils;//数据库管理对象
	public ExecutorService executorService;//线程池
	/**
	 * Built on first use by getUpLoadExecutorService; onDestroy shuts it down and clears it.
	 */
	public ExecutorService uploadExecutorService;//线程池
	public Context thisActivity = this;
	/**
	 * Reused while non-null; dismissProgressDialog clears it so the next show builds a new dialog.
	 */
	private LoadProgressDialog loadProgressDialog;


	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
	}

	/** 重启app */
	private void restartApplication() {
		finish();
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 初始化本地数据库和线程池
	public void initDb() {
		// The database name is a hash of "cloudDb" plus CurrentUser.UserID, so a different user id
		// opens a different database; each call also creates a new cached pool.
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
		config.setDbName(MD5Util.getMD5("cloudDb" + CurrentUser.UserID));
		config.setDbVersion(1);
		dbUtils = DbUtils.create(config);
		executorService = Executors.newCachedThreadPool();
	}

	// 设置左边图片 宽度自己加
	@SuppressWarnings("deprecation")
	public void setLeftImg(TextView textView, int resId) {
		// The cast throws ClassCastException if the resource is not a bitmap. Bounds must be set
		// before setCompoundDrawables, which does not size the drawable itself; the minimum size
		// makes it draw at its natural size.
		BitmapDrawable draW = (BitmapDrawable) getResources().getDrawable(resId);
		int WH = (int) getResources().getDimension(R.dimen.extra_drawable_wh);
		draW.setBounds(0, 0, draW.getMinimumWidth(), draW.getMinimumHeight());
		textView.setCompoundDrawables(draW, null, null, null);
		return;
	}

	public void setNetErrorImg(TextView textView) {
		setNetErrorImg(textView, R.drawable.nonetwork_image_view);
	}

	public void setNoDateImg(TextView textView) {
		setNoDateImg(textView, R.drawable.global_nodata_image);
	}

	@SuppressWarnings("deprecation")
	public void setNetErrorImg(TextView textView, int resId) {
		BitmapDrawable draW = (BitmapDrawable) getResources().getDrawable(resId);
		int WH = (int) getResources().getDimension(R.dimen.extra_drawable_wh);
		draW.setBounds(0, 0, draW.getMinimumWidth(), draW.getMinimumHeight());
		textView.setCompoundDrawables(null, draW, null, null);
		textView.setText("");
		textView.setVisibility(View.VISIBLE);
		return;
	}

	@SuppressWarnings("deprecation")
	public void setNoDateImg(TextView textView, int resId) {
		BitmapDrawable draW = (BitmapDrawable) getResources().getDrawable(resId);
		draW.setBounds(0, 0, draW.getMinimumWidth(), draW.getMinimumHeight());
		textView.setCompoundDrawables(null, draW, null, null);
		textView.setVisibility(View.VISIBLE);
		return;
	}


	/**
	 * Reads the default display's metrics through the application's WindowManager.
	 */
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public int getScreenHeight() {
		WindowManager wm = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	@Override
	public void startActivityByIntent(Intent intent) {
		if (intent != null) {
			try {
				startActivity(intent);
				startActivityAnim();
			} catch (ActivityNotFoundException e) {
				toast(e.getMessage());
			}
		}
	}

	private void startActivityAnim() {
		try {
			// Must come after the start call, because the pending transition applies to the
			// activity start just requested.
			this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		if (intent != null) {
			try {
				super.startActivity(intent);
				startActivityAnim();
			} catch (ActivityNotFoundException e) {
				toast(e.getMessage());
			}
		}
	}

	public boolean isAndroid5() {
		// LOLLIPOP is API 21, the first level with scene transition animations.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * On API 21 and later, iv becomes the shared element under the transition name from
	 * R.string.shareWord; older devices fall back to the animated startActivity.
	 */
	public void startActivityAndroid5(Intent intent, View iv) {
		if (isAndroid5()) {
			ActivityOptionsCompat options = null;
			options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, iv, getString(R.string.shareWord));
			ActivityCompat.startActivity(this, intent, options.toBundle());
		} else {
			startActivity(intent);
		}
	}

	private void startActivityAndroid5(Intent intent) {
		ActivityOptionsCompat options = null;
		// No version check and no shared element; the whole window uses the scene transition.
		options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
		ActivityCompat.startActivity(this, intent, options.toBundle());
	}
	
	
	public void startActivityForResultAndroid5(Intent intent, int requestCode) {
		ActivityOptionsCompat options = null;
		options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
		ActivityCompat.startActivityForResult(this, intent, requestCode, options.toBundle());
	}

	/**
	 * Same choice as startActivityAndroid5 with a view, but the result comes back through
	 * onActivityResult with requestCode.
	 */
	public void startActivityForResultAndroid5(Intent intent, int requestCode, View iv) {
		if (isAndroid5()) {
			ActivityOptionsCompat options = null;
			options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, iv, getString(R.string.shareWord));
			ActivityCompat.startActivityForResult(this, intent, requestCode, options.toBundle());
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		startActivityAnim();
	}

	// 判断传入的字符串对象是否为空
	public boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	public boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	// 判断传入的list对象是否为空
	public boolean isEmpty(List<?> myList) {
		if (myList == null || myList.size() == 0)
			return true;
		else
			return false;
	}

	public boolean isNotEmpty(List<?> myList) {
		return !isEmpty(myList);
	}

	// 保存list集合到缓存数据库内
	public void save2Cache(final Class<?> T, final List<?> myList) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				save2CacheOnUI(T, myList);
			}
		});

	}

	/**
	 * Runs on a pool thread despite its name. Errors from deleting or saving are printed and
	 * logged with a "2:" prefix, not rethrown.
	 */
	private void save2CacheOnUI(Class<?> T, List<?> myList) {
		try {
			dbUtils.deleteAll(T);
			if (isNotEmpty(myList)) {
				dbUtils.saveAll(myList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogE("2:" + e.toString());
		}

	}

	// 仅当type为1时缓存
	public void save2Cache(Class<?> T, List<?> myList, int pageIndex) {
		// Only page 1 replaces the cache, so a paged list keeps its first page and later pages are
		// never written.
		if (pageIndex == 1) {
			save2Cache(T, myList);
		}
	}

	// 获得缓存list集合对象
	public List<?> getCacheList(Class<?> T) {
		if (dbUtils == null) {
			initDb();
		}
		List<?> temlist = null;
		try {
			temlist = dbUtils.findAll(T);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temlist;
	}

	// 获得缓存对象
	public Object getCacheObject(Class<?> T) {
		if (dbUtils == null) {
			initDb();
		}
		Object c = null;
		try {
			c = dbUtils.findFirst(T);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	public void toast(int idMessage, int idVal) {
		// Both string resources are joined with no separator.
		ToastUtil.toast(getApplicationContext(), getString(idMessage) + getString(idVal));
	}

	public void showProgressDialog() {
		showProgressDialog("");
	}

	public void showProgressDialog(int idMessage) {
		showProgressDialog(getString(idMessage));
	}

	public void showProgressDialog(String Message) {
		showProgressDialog(Message, true);
	}

	/**
	 * The first call builds the dialog; later calls reuse it with the new message. Cancelable
	 * controls both the back key and touches outside the dialog.
	 */
	public void showProgressDialog(String Message, boolean Cancelable) {
		if (loadProgressDialog == null) {
			loadProgressDialog = LoadProgressDialog.show(this, Message, Cancelable);
		} else {
			loadProgressDialog.setLoadMessage(Message);
			loadProgressDialog.setCancelable(Cancelable);//是否按返回键取消	
			loadProgressDialog.setCanceledOnTouchOutside(Cancelable);//外部点击加载框，true,外部点击取消	
			loadProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (loadProgressDialog != null) {
			loadProgressDialog.dismiss();
		}
		// Cleared even if the dialog was already gone, so the next show always builds a fresh
		// dialog.
		loadProgressDialog = null;
	}
	
	/**
	 * Inflated once by getEmptyHeadView and then reused.
	 */
	private View headView;

	@Override
	public EmptyLayout getEmptyLayout(int heightFlag) {
		EmptyLayout emptyLayout=null;
		if(getEmptyHeadView()==null)
		{
			emptyLayout=new EmptyLayout(this);
		}else {
			emptyLayout=(EmptyLayout) getEmptyHeadView().findViewById(R.id.emptyLayout);
			emptyLayout.setBackgroundColor(getResources().getColor(R.color.notice_rootLinearLayout_bg_activity));
		if(heightFlag==1){
			emptyLayout.setMFHeight();
		}
		}
		
		return emptyLayout;
	}
	@Override
	public EmptyLayout getEmptyLayout() {
		return getEmptyLayout(0);
	}
	@Override
	public View getEmptyHeadView() {
		if(headView==null){
			headView=LayoutInflater.from(this).inflate(R.layout.layout_nodata_view, null);
		}
		return headView;
	}
	
	public ExecutorService getUpLoadExecutorService() {
		if (uploadExecutorService == null) {
			// Up to three uploads run at once and later tasks queue; after onDestroy the next call
			// builds a new pool.
			uploadExecutorService = Executors.newFixedThreadPool(3);// 默认3个线程同时上传文件
		}
		return uploadExecutorService;
	}
	
	/**
	 * When no user id is set, it constructs LoginOperate with this activity, checks
	 * CurrentUser.UserID again, and returns "" if it is still empty.
	 */
	public String getUsetID(){
		String userId="";
		if(isNotEmpty(CurrentUser.UserID)){
			userId=CurrentUser.UserID;
		}else {
			new LoginOperate(this);
			if(isEmpty(CurrentUser.UserID)){
				userId="";
			}else {
				userId=CurrentUser.UserID;
			}
		}
		return userId;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DeleteDialog.dismiss();
		if (uploadExecutorService != null) {
			uploadExecutorService.shutdown();
			uploadExecutorService = null;
		}
	}
	
	
	
	/**
	 * 系统的URl之间的转码
	 */
	public String getUrLEncoderString(String str){
		// Form encoding in UTF-8: "a b&c" becomes "a+b%26c". Null is returned unchanged.
		if (str!=null) {
			try {
				str=URLEncoder.encode(str,"UTF-8");
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}
	
	/**
	 * 对URL进行utf-8的转码
	 */
	public String getEncoderString(String str){
		// Uri.encode writes a space as %20, unlike the "+" from getUrLEncoderString; null is
		// returned unchanged.
		if (str!=null) {
			try {
				str=Uri.encode(str,"utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}	
	
	public String getDecoderString(String str){
		if (str!=null) {
			try {
				// Turns percent escapes back into characters; null is returned unchanged.
				str=Uri.decode(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both addresses are static globals, so only an onCreate that finds them empty loads them.
		// The file address is loaded on a background thread and may still be empty when onCreate
		// returns.
		super.onCreate(savedInstanceState);
		// 后台获取文件服务器地址
		if (isEmpty(CommonGlobal.mFileBaseUrl)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						CommonGlobal.mFileBaseUrl = AddressUtil.getHttpServerPath();
						LogI(CommonGlobal.mFileBaseUrl+"*");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
		// 初始化webBaseUrl
		if(isEmpty(CommonGlobal.mWebBaseUrl)){
			// The web address is read on the calling thread and also passed to ForumGlobal.
			AddressOperater op = new AddressOperater(this);
			CommonGlobal.mWebBaseUrl = op.getBaseAddress();
			ForumGlobal.setUrl(CommonGlobal.mWebBaseUrl);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public <T extends View> T getView(int viewID) {
		// Unchecked cast: the wrong T throws ClassCastException in the caller.
		View v = findViewById(viewID);
		return (T) v;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();		
	}
	
	public int FileTypeResult(boolean IsPicture,int ModuleType,String urlPath) {
		// Toasts are shown by default.
		return FileTypeResult(IsPicture, ModuleType, urlPath, true);
	}

    /**
     * 获取资源文件所选资源类型的判断结果
     * @return FileIsFit Flag  如果FileIsFit不为正常结果，需要根据结果做相应的提示
     * */
    public int FileTypeResult(boolean IsPicture,int ModuleType,String urlPath ,boolean ShowToast) {
        // Each non-normal flag maps to one toast: 55, 110, 220 and 550 pick the picture,
        // attachment, audio and video size-limit messages. NORMAL and unlisted flags show nothing,
        // and the flag is returned as it came in.
        int FileIsFit_Flag = FileTypeIsFit.getInstence().FileIsFit(IsPicture, ModuleType, urlPath);

        if (FileIsFit_Flag==FileTypeIsFit.PATHISNULL) {
			if (ShowToast) {
				toast("文件路径为空");
			}
		} else if(FileIsFit_Flag==FileTypeIsFit.TYPEISFILE){
			if (ShowToast) {
				toast("所选文件类型暂不支持发送");
			}
		}else if(FileIsFit_Flag==55){
			if (ShowToast) {
				toast("所选图片不能超过5M");
			}
		}else if(FileIsFit_Flag==110){
			if (ShowToast) {
				toast("所选附件不能超过10M");
			}
		}else if(FileIsFit_Flag==220){
			if (ShowToast) {
				toast("所选音频不能超过20M");
			}
		}else if(FileIsFit_Flag==550){
			if (ShowToast) {
				toast("所选视频不能超过50M");
			}
		}else if(FileIsFit_Flag==FileTypeIsFit.NORMAL){
		}else if(FileIsFit_Flag==FileTypeIsFit.UNKNOWERROR){
			if (ShowToast) {
				toast("出现未知错误");
			}
		}
        return FileIsFit_Flag;
	}
	
	/**
	 * 将yyyy-MM-dd HH:mm:ss格式的时间字符串转为秒级时间戳字符串，解析失败返回null
	 * */
	public static String getTime(String user_time) {
		String re_time = null;
		// A new formatter is made on each call and uses the default time zone, so the same text
		// gives different seconds in different zones. A null argument throws NullPointerException
		// from parse, which the catch does not handle.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l / 1000);
			// The millisecond value is divided by 1000, for example 1234567890123
			// becomes "1234567890". A ParseException returns null.
			re_time = str;
		} catch (ParseException e) {
		}
		return re_time;
	}


	/**
	 * 适配7.0pop显示bug
	 */
	public static void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
		// From API 24 the popup height is set to the space between the anchor's visible bottom and
		// the screen bottom, for example 1920 - 400 = 1520 pixels, before showing. Older versions
		// show it unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			pw.setHeight(height);
			pw.showAsDropDown(anchor, xoff, yoff);
		} else {
			pw.showAsDropDown(anchor, xoff, yoff);
		}
	}


	public  int Dp2Px(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5, which becomes 28.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
		}

}
