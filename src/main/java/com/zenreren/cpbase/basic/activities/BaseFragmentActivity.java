/*
 * Base activity that other screens extend. On creation it registers itself in the YunApplication
 * activity list, fills the global base addresses while no user ID is set, and measures the action
 * bar height; onDestroy removes it from the list again. setContentView wraps each layout in a
 * toolbar built by ToolBarHelper unless told not to, and the title and back-icon helpers look up
 * views inside that toolbar layout. It also switches fragments in one container while keeping
 * earlier ones alive, hides the soft keyboard when a touch lands outside the focused EditText, and
 * wraps a single SharedPreferences file. Repeated clicks are throttled through static timestamps
 * that every instance shares.
 */
package com.zenreren.cpbase.basic.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.service.TokenService;
import com.zenreren.cpbase.forum.util.ToolBarHelper;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;
import com.zenreren.cpbase.global.InfoGlobal;
import com.zenreren.cpbase.utils.EncryptUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.EmptyLayout;

public class BaseFragmentActivity extends AppCompatActivity {
	/**
	 * Filled in onCreate from getApplication(); addActivity and removeActivity need it to be
	 * non-null.
	 */
	private YunApplication application;
	/**
	 * Holds this activity so that the same object is added to and removed from the application
	 * list.
	 */
	private BaseFragmentActivity oContext;
	/**
	 * Pixel height of the theme's actionBarSize; it stays 0 if the theme does not resolve that
	 * attribute.
	 */
	public int mActionBarHei;
	/**
	 * Created on first use by hideKeyboard or showKeyboard and then reused.
	 */
	private InputMethodManager inputManager; // 软键盘管理类
	/**
	 * Initialized when the object is constructed, before onCreate runs.
	 */
	private FragmentManager mFragmentManager = getSupportFragmentManager();
	/**
	 * The last fragment passed to addFragment or changeFragment. Both methods share it, so each
	 * decides whether to hide or show against the same current fragment, even when they target
	 * different containers.
	 */
	private Fragment mCurrentFragment = null;
	String de = "xxx";
	/**
	 * Mode passed to every getSharedPreferences call below.
	 */
	private int mode = Activity.MODE_PRIVATE;
	/**
	 * When false, dispatchTouchEvent passes touches through without hiding the keyboard.
	 */
	public boolean mCanHideKeyboard = true;
	/**
	 * Cached by getEmptyHeadView so the no-data layout is inflated once per activity.
	 */
	private View headView;
	public Toolbar toolbar;
	/**
	 * Non-null only after setContentView has run with needToolbar true.
	 */
	private ToolBarHelper mToolBarHelper;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs only while no user ID is set. It reads the base address through AddressOperater and
		// pushes it into the application and into the global URL holders used by the web and forum
		// code.
		if (CurrentUser.UserID == null) {
			//云平台登录
			LoginOperate opLogin = new LoginOperate(this);
			//设置基础服务地址
			YunApplication application = (YunApplication) YunApplication.getAppContext();
			String baseAddress = new AddressOperater(BaseFragmentActivity.this).getBaseAddress();
			application.setBaseAddress(baseAddress);
			CommonGlobal.mWebBaseUrl = baseAddress;

			ForumGlobal.setUrl(baseAddress);
			//家校通服务token
			InfoGlobal.SAFE_CODE = EncryptUtil.reverseMD5(CurrentUser.UserID);
		}
		// This sets the field; the application used inside the block above is a separate local
		// variable.
		if (application == null) {
			application = (YunApplication) getApplication();
		}
		oContext = this;
		// Must come after application and oContext are set, because addActivity uses both.
		addActivity();

		// Converts the theme's actionBarSize into pixels; for example, 56dp on a display density
		// of 3 gives 168.
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true)) {
			mActionBarHei = TypedValue.complexToDimensionPixelSize(
					tv.data, getResources().getDisplayMetrics());
		}

		// A window feature must be requested before content is added, so this call stays in
		// onCreate, ahead of the setContentView that subclasses make after super.onCreate.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		setFitsSystemWindows(this, true);
	}

	/**
	 * Applies fitsSystemWindows to the first child of the content frame. Nothing happens if no
	 * layout has been set yet or if the API level is below 14.
	 */
	public static void setFitsSystemWindows(Activity activity, boolean status) {
		ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
		View childView = mContentView.getChildAt(0);

		if (childView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			childView.setFitsSystemWindows(status);
		}
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns 0 when no such
	 * resource id is found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 设置标题栏左侧图标点击事件
	 *
	 * @param view     该参数是布局或ActionBar
	 * @param listener 点击事件
	 */
	public void setLeftEvent(View view, View.OnClickListener listener) {
		// The given view must contain ivActionBarLeft; otherwise findViewById returns null and the
		// next call throws NullPointerException.
		View ivActionBarLeft = view.findViewById(R.id.ivActionBarLeft);
		ivActionBarLeft.setVisibility(View.VISIBLE);
		ivActionBarLeft.setOnClickListener(listener);
	}

	/**
	 * 设置标题栏中间标题
	 *
	 * @param view   该参数是布局或ActionBar
	 * @param resStr 文字资源id
	 */
	public void setCenterTitle(View view, int resStr) {
		TextView tvActionBarCenter = (TextView) view.findViewById(R.id.tvActionBarCenter);
		tvActionBarCenter.setText(resStr);
	}

	/**
	 * 设置标题栏中间标题
	 *
	 * @param view  该参数是布局或ActionBar
	 * @param title 标题文字
	 */
	public void setCenterTitle(View view, String title) {
		TextView tvActionBarCenter = (TextView) view.findViewById(R.id.tvActionBarCenter);
		tvActionBarCenter.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the application list drops this activity.
		removeActivity();
	}

	/**
	 * Does not call super, so nothing is written into outState for this activity or its fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}


	/**
	 * @param needToolbar 用于一些特殊界面，直接全屏，没有toolbar，如加载页
	 * @param resId       传入的界面layoutId
	 */
	public void setContentView(int resId, boolean needToolbar) {
		//使高版本状态栏透明并且占满全屏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On API 19 and above the status bar becomes translucent and the content is drawn
			// beneath it.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// With a toolbar, ToolBarHelper builds a combined view from resId and a toolbar. That view
		// becomes the content, the toolbar becomes the support action bar, and
		// onCreateCustomToolBar fills it.
		if (needToolbar) {
			mToolBarHelper = new ToolBarHelper(this, resId);
			toolbar = mToolBarHelper.getToolBar();
			toolbar.setId(R.id.id_tool_bar);
			setContentView(mToolBarHelper.getContentView());
			/*把 toolbar 设置到Activity 中*/
			setSupportActionBar(toolbar);
			/*自定义的一些操作*/
			onCreateCustomToolBar(toolbar);
		} else {
			// Calls super directly, because calling setContentView(int) here would come back into
			// this method with needToolbar true.
			super.setContentView(resId);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Every plain setContentView(int) call, including those from subclasses, gets the toolbar
		// by default.
		setContentView(layoutResID, true);
	}

	/**
	 * Clears the toolbar's content insets so that the inflated common_actionbar layout spans its
	 * full width. Subclasses can override this to build a different bar.
	 */
	public void onCreateCustomToolBar(Toolbar toolbar) {
		toolbar.setContentInsetsRelative(0, 0);
		toolbar.showOverflowMenu();
		getLayoutInflater().inflate(R.layout.common_actionbar, toolbar);
	}

	public void addActivity() {
		application.addActivity(oContext);
	}

	public void removeActivity() {
		application.removeActivity(oContext);
	}

	/**
	 * Delegates to the application, which holds the list that addActivity fills.
	 */
	public void removeALLActivity() {
		application.removeALLActivity();
	}

	public void initActionBar(int id) {
	}

	/**
	 * Replaces everything that onCreateCustomToolBar put into the toolbar with the given layout.
	 * The toolbar must already exist, which means setContentView must have run with a toolbar.
	 */
	public void initMyActionBar(int id) {
		toolbar.removeAllViews();
		getLayoutInflater().inflate(id, toolbar);
	}

	public void setLeftEvent(View.OnClickListener listener) {
		// Unlike the two-argument form, this searches the whole activity for backImageView.
		View ivActionBarLeft = findViewById(R.id.backImageView);
		ivActionBarLeft.setVisibility(View.VISIBLE);
		ivActionBarLeft.setOnClickListener(listener);
	}

	/**
	 * 设置标题栏中间标题
	 *
	 * @param resStr 文字资源id
	 */
	public void setCenterTitle(int resStr) {
		// Searches the whole activity for titleText, so it works only when the current layout
		// contains that id.
		TextView tvActionBarCenter = (TextView) findViewById(R.id.titleText);
		tvActionBarCenter.setText(resStr);
	}

	/**
	 * 设置标题栏中间标题
	 */
	public void setCenterTitle(String title) {
		TextView tvActionBarCenter = (TextView) findViewById(R.id.titleText);
		tvActionBarCenter.setText(title);
	}

	public void toast(int tips) {
		ToastUtil.toast(getApplicationContext(), tips);
	}

	public void toast(String tips) {
		ToastUtil.toast(getApplicationContext(), tips);
	}


	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Hides the keyboard only if the window's soft input mode is not SOFT_INPUT_STATE_HIDDEN
		// and some view has focus. With HIDE_NOT_ALWAYS, a keyboard that was shown with
		// SHOW_FORCED stays open.
		if (inputManager == null) {
			inputManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
		}
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				// 重点，两个属性
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * The first fragment uses `replace`; later switches hide the current one and add or show the
	 * new one, so fragments keep their state. Passing the current fragment commits an empty
	 * transaction.
	 */
	public void addFragment(int containerViewId, Fragment fragment) {
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		// Example: switching from A to B and back to A first hides A and adds B, then hides B and
		// shows A, because A is already added.
		if (mCurrentFragment == null) {
			mFragmentTransaction.replace(containerViewId, fragment);
		} else {
			if (mCurrentFragment != fragment) {
				mFragmentTransaction.hide(mCurrentFragment);
				if (!fragment.isAdded()) {
					mFragmentTransaction.add(containerViewId, fragment);
				} else {
					mFragmentTransaction.show(fragment);
				}
			}

		}
		// Recorded before the commit. Since commit() is asynchronous, the fragment is not yet on
		// screen when this method returns.
		mCurrentFragment = fragment;

		// 提交事务
		mFragmentTransaction.commit();
	}

	/**
	 * Switches fragments the same way as addFragment, but always into R.id.content. Any exception,
	 * such as committing after the state has been saved, is caught and printed, and the switch is
	 * skipped.
	 */
	public void changeFragment(Fragment fragment) {
		try {
			FragmentTransaction mFragmentTransaction = mFragmentManager
					.beginTransaction();
			if (mCurrentFragment == null) {
				mFragmentTransaction.replace(R.id.content, fragment);
			} else {
				if (mCurrentFragment != fragment) {
					mFragmentTransaction.hide(mCurrentFragment);
					if (!fragment.isAdded()) {
						mFragmentTransaction.add(R.id.content, fragment);
					} else {
						mFragmentTransaction.show(fragment);
					}
				}
			}
			mCurrentFragment = fragment;

			mFragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Overloads Activity's no-argument getIntent(). Instead of returning the launching intent, it
	 * builds a new explicit intent for cls using the application context.
	 */
	public Intent getIntent(final Class<?> cls) {
		Intent intent = new Intent(getApplicationContext(), cls);
		return intent;
	}

	/**
	 * If the activity is not declared, the ActivityNotFoundException is shown as a toast and the
	 * app does not crash.
	 */
	public void startActivityByClass(Class<?> cls) {
		try {
			startActivity(getIntent(cls));
		} catch (ActivityNotFoundException e) {
			toast(e.getMessage());
		}
	}

	public void startActivityByIntent(Intent intent) {
		// A null intent is ignored silently.
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				toast(e.getMessage());
			}
		}
	}

	public String getText(EditText e) {
		// Returns the trimmed text, or an empty string when the EditText is null.
		return e == null ? "" : e.getText().toString().trim();
	}

	/**
	 * GONE removes the view from the layout, while hideViewHasSpace uses INVISIBLE and keeps its
	 * space; both methods ignore null.
	 */
	public void hideView(View v) {
		if (v != null)
			v.setVisibility(View.GONE);
	}

	public void hideViewHasSpace(View v) {
		if (v != null)
			v.setVisibility(View.INVISIBLE);
	}

	public void showView(View v) {
		if (v != null)
			v.setVisibility(View.VISIBLE);
	}

	/**
	 * 给textview右边 设置图片
	 *
	 * @param drawableId
	 */
	public void setRightImg(final TextView textView, final int drawableId) {
		// A drawableId of 0 clears all compound drawables instead of loading a resource.
		if (drawableId == 0) {
			textView.setCompoundDrawables(null, null, null, null);
			return;
		}

		// The cast requires a bitmap resource; any other drawable type throws ClassCastException.
		// Bounds are set to an extra_drawable_wh square because setCompoundDrawables, unlike the
		// WithIntrinsicBounds variant, draws nothing that has no bounds.
		BitmapDrawable drawable = (BitmapDrawable) getResources()
				.getDrawable(drawableId);
		int wh = (int) getResources().getDimension(R.dimen.extra_drawable_wh);
		drawable.setBounds(0, 0, wh, wh);
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * The overloads that take a tag always log. The single-argument ones log under the fixed tag
	 * de, and only when YunApplication.IsDubeg is set.
	 */
	public void LogI(String tag, String datas) {
		Log.i(tag, datas);
	}

	public void LogI(String datas) {
		if (YunApplication.IsDubeg)
			Log.i(de, datas);
	}

	public void LogE(String tag, String datas) {
		Log.e(tag, datas);
	}

	public void LogE(String datas) {
		if (YunApplication.IsDubeg)
			Log.e(de, datas);
	}

	/**
	 * 保存String类型的数据
	 *
	 * @param key   字符串的键值
	 * @param value 字符串型内容
	 */
	public void savePreferences(String key, String value) {
		// Every preference helper uses the file lancooyun. commit writes synchronously on the
		// calling thread, and its result is ignored.
		SharedPreferences prference = getSharedPreferences("lancooyun", mode);
		prference.edit().putString(key, value).commit();
	}

	/**
	 * 获取String类型的数据
	 *
	 * @param key 字符串的键值
	 * @return
	 */
	public String getPreferences(String key) {
		SharedPreferences prference = getSharedPreferences("lancooyun", mode);
		// A missing key gives an empty string.
		String value = prference.getString(key, "");
		return value;
	}

	/**
	 * 保存int类型的数据
	 *
	 * @param key   int值的键值
	 * @param value int类型数据
	 */
	public void saveIntPreferences(String key, int value) {
		SharedPreferences prference = getSharedPreferences("lancooyun", mode);
		prference.edit().putInt(key, value).commit();
	}

	/**
	 * 获取Int类型的数据
	 *
	 * @param key 字符串的键值
	 * @return
	 */
	public int getIntPreferences(String key) {
		SharedPreferences prference = getSharedPreferences("lancooyun", mode);
		// A missing key gives 0, which cannot be told apart from a stored 0; the overload below
		// takes its own default.
		int value = prference.getInt(key, 0);
		return value;
	}

	/**
	 * 清空sharePreference中的缓存
	 */
	public void clearPreference() {
		SharedPreferences sp = getSharedPreferences("lancooyun", mode);
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key in lancooyun, including keys written by other screens through these
		// helpers.
		editor.clear();
		editor.commit();
	}

	/**
	 * 删除sharepreference
	 *
	 * @param key 删除的相应的键值
	 */
	public void delPreferences(String key) {
		SharedPreferences prference = getSharedPreferences("lancooyun", mode);
		prference.edit().remove(key).commit();
	}

	public int getIntPreferences(String key, int v) {

		SharedPreferences preferences = getSharedPreferences("lancooyun", mode);
		int value = preferences.getInt(key, v);
		return value;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before any child view sees the event. The event is always passed on afterward, so a
		// tap that hides the keyboard still reaches its target.
		if (!mCanHideKeyboard)
			return super.dispatchTouchEvent(ev);
		// 获得当前得到焦点的View，一般情况下为EditText
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();

			// isShouldHideKeyboard returns true only for a non-null EditText, so v is non-null
			// here.
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public boolean isCanHideKeyboard() {
		return mCanHideKeyboard;
	}

	public void setCanHideKeyboard(boolean mCanHideKeyboard) {
		this.mCanHideKeyboard = mCanHideKeyboard;
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 *
	 * @param v
	 * @param event
	 * @return
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Compares the touch point with the focused EditText's rectangle in window coordinates,
		// using strict bounds. Example: for left 100, top 200 and size 300x80, a tap at (150,230)
		// falls inside and keeps the keyboard. A tap at (150,300) falls below bottom 280 and hides
		// it, and so does a tap exactly on an edge.
		if (mCanHideKeyboard && v != null && (v instanceof EditText)) {
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上
		return false;
	}

	/**
	 * 获取InputMethodManager，隐藏软键盘
	 *
	 * @param token
	 */
	private void hideKeyboard(IBinder token) {
		// A null token means there is nothing to hide.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 显示键盘
	 *
	 * @param view
	 */
	public void showKeyboard(View view) {
		if (inputManager == null) {
			inputManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
		}
		// Requests the keyboard for the view, then toggles it with SHOW_FORCED, so the
		// hideKeyboard methods' HIDE_NOT_ALWAYS calls will not close a keyboard shown this way.
		inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 延迟200毫秒显示键盘
	 *
	 * @param mEditText
	 */
	public void showKeyboardDelay(final View mEditText) {
		// Waits 200 ms so the view can be attached and focused before showSoftInput is requested.
		// Flag 0 makes it a plain request, not a forced one.
		mEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditText, 0);
			}
		}, 200);
	}


	/**
	 * 检测获取到的错误码，看看是不是token失效导致的
	 *
	 * @param errerno
	 */
	public void checkToken(int errerno) {
		// Error code 3 invalidates the token and clears TokenService's check flag; any other code
		// does nothing.
		if (errerno == 3) {
			TokenManager.getInstance().invalid(0);
			TokenService.isCheck = false;
		}

	}

	/**
	 * 删除时间中多余的 秒
	 *
	 * @param time
	 * @return
	 */
	public String formatTime(String time) {
		// Drops the seconds when the string has at least two colons, then turns slashes into
		// dashes; for example, x/y 10:20:30 becomes x-y 10:20. A null time throws inside the try,
		// and null is returned.
		try {
			String[] timearr = time.split(":");
			if (timearr.length > 2) {
				time = time.substring(0, time.lastIndexOf(":"));
			}
			if (time.contains("/")) {
				time = time.replaceAll("/", "-");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * getEmptyHeadView inflates and caches layout_nodata_view, so repeated calls return the same
	 * EmptyLayout. Type 1 also calls setMFHeight on it.
	 */
	public EmptyLayout getEmptyLayout(int type) {
		EmptyLayout emptyLayout;
		if (getEmptyHeadView() == null) {
			emptyLayout = new EmptyLayout(BaseFragmentActivity.this);
		} else {
			emptyLayout = (EmptyLayout) getEmptyHeadView().findViewById(R.id.emptyLayout);
			if (type == 1) {
				emptyLayout.setMFHeight();
			}
		}
		return emptyLayout;
	}

	public EmptyLayout getEmptyLayout() {
		return getEmptyLayout(0);
	}


	public View getEmptyHeadView() {
		if (headView == null) {
			headView = LayoutInflater.from(this).inflate(R.layout.layout_nodata_view, null);
		}
		return headView;
	}

	/**
	 * These are static, so the click throttle is shared by every activity in the process rather
	 * than kept per instance.
	 */
	private static long lastClickTime;
	private static long lastForResultClickTime;

	/**
	 * 判断是不是重复点击
	 *
	 * @param forActResult true 用于startActivityForResult()做出的点击。和原始的区分开，如果不加区分，两个方法会同时返回true或false。
	 * @return
	 */
	public static boolean isFastDoubleClick(boolean forActResult, int interval_time) {
		// A click within interval_time of the last accepted click returns true and leaves the
		// timestamp unchanged. Example with 800 ms: clicks at 0, 500 and 900 give false, true,
		// false. A negative difference, which happens when the clock moves back, counts as a new
		// click.
		long time = System.currentTimeMillis();
		long timeD;
		if (forActResult)
			timeD = time - lastForResultClickTime;
		else
			timeD = time - lastClickTime;
		if (0 <= timeD && timeD < interval_time) {
			return true;
		} else {
			if (forActResult)
				lastForResultClickTime = time;
			else
				lastClickTime = time;
		}
		return false;
	}

	/**
	 * 判断是不是重复点击
	 *
	 * @return
	 */
	public boolean isFastDoubleClick() {
		// Uses an 800 ms window for ordinary clicks; the forActResult clock is tracked separately.
		return isFastDoubleClick(false, 800);
	}
}
