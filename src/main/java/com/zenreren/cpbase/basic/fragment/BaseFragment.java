/*
 * Base class for the app's fragments, offering shared helpers. They cover the host context,
 * toasts, activity launches, keyboard hiding, view visibility, popup placement, debug logging, one
 * private preferences file, a per-user database, a cached empty-state view and click debouncing.
 * Most helpers call getActivity(), so they need the fragment to be attached. The two click
 * timestamps are static, so every fragment shares one debounce state.
 */
package com.zenreren.cpbase.basic.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.extra.util.MD5Util;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.service.TokenService;
import com.zenreren.cpbase.global.InfoGlobal;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.EmptyLayout;
import com.lidroid.xutils.DbUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Tag used by the one-argument LogI and LogE.
     */
    String de = "xxx";
    /**
     * Set by the first onAttach call and never replaced afterwards, even when the fragment is
     * attached again to another host.
     */
    public Context thisActivity;
    private InputMethodManager inputManager;
    private View headView;
    private int mode = Context.MODE_PRIVATE;
    public DbUtils dbUtils;
    /**
     * Static, so one accepted click in any fragment starts the interval for all of them.
     */
    private static long lastClickTime; // 上一次点击时间
    /**
     * Tracked apart from lastClickTime, so clicks that open another screen are debounced on their
     * own.
     */
    private static long lastForResultClickTime; // 进入下一个界面时的上一个界面


    /**
     * Both onAttach overloads may run on one attach, and the null check keeps whichever value came
     * first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (thisActivity == null) {
            thisActivity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (thisActivity == null) {
            thisActivity = context;
        }
    }

    /**
     * 右
     */
    public void setRightImg(TextView tv, int resId) {
        // The resource must be a bitmap drawable, or the cast throws ClassCastException. It is
        // scaled to an extra_drawable_wh square, for example 20x20 when that dimension is 20, and
        // set as the right drawable.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
        int wh = (int) getResources().getDimension(
                R.dimen.extra_drawable_wh);
        drawable.setBounds(0, 0, wh, wh);
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    public void setRightRealImg(TextView tv, int resId) {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
        int wh = (int) getResources().getDimension(
                R.dimen.extra_drawable_wh);
        // Unlike setRightImg, this keeps the drawable's own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Trims seconds and swaps slashes for dashes. For example, "a/b/c 12:30:45" splits into three
     * parts on ":", is cut at the last colon to "a/b/c 12:30", and becomes "a-b-c 12:30". "12:30"
     * is left as it is. A null input raises an exception inside the try, which is caught, so null
     * is returned.
     */
    public String formatTime(String time) {
        try {
            String[] t = time.split(":");
            if (t.length > 2) {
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

    public void toast(int resId) {
        // Uses the application context, so the toast does not hold the activity, but getActivity()
        // must still be non-null here.
        ToastUtil.toast(getActivity().getApplicationContext(), resId);
    }

    public void toast(String str) {
        ToastUtil.toast(getActivity().getApplicationContext(), str);
    }

    /**
     * Caches the InputMethodManager on first use. It does nothing when the window's soft input
     * mode equals SOFT_INPUT_STATE_HIDDEN exactly, or when no view has focus, because the window
     * token comes from the focused view.
     */
    public void hideKeyboard() {
        if (inputManager == null) {
            inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // token失效的处理
    public void checkToken(int error) {
        // Error code 3 invalidates the stored token and clears TokenService.isCheck. Any other
        // code is ignored.
        if (error == 3) {
            TokenManager.getInstance().invalid(0);
            TokenService.isCheck = false;
        }
    }

    public Intent getIntent(Class<?> cls) {
        return new Intent(getActivity().getApplicationContext(), cls);
    }

    public void startActivityByClass(Class<?> cls) {
        try {
            startActivity(getIntent(cls));
        } catch (ActivityNotFoundException e) {
            toast(e.getMessage());
        }
    }

    public void startActivityByIntent(Intent intent) {
        // A null intent is silently ignored.
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                toast(e.getMessage());
            }
        }
    }

    public String getText(EditText et) {
        // A null EditText yields "", and otherwise the text is returned without leading or
        // trailing whitespace.
        return et == null ? "" : et.getText().toString().trim();
    }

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

    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        // On API 24 and later, the popup is placed by absolute screen position below the anchor
        // instead of by showAsDropDown. On 25 its height is also set to the screen left below the
        // anchor. For example, with a screen height of 1920, an anchor top of 200, an anchor
        // height of 100 and yoff 0, the height is 1620 and the popup is shown at y 300.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                WindowManager manager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                int height = manager.getDefaultDisplay().getHeight();
                popupWindow.setHeight(height - location[1] - anchor.getHeight() - yoff);
            }
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }


    public void LogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void LogI(String msg) {
        // Logs only while YunApplication.IsDubeg is true. The two-argument versions always log.
        if (YunApplication.IsDubeg) {
            Log.i(de, msg);
        }
    }

    public void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void LogE(String msg) {
        if (YunApplication.IsDubeg) {
            Log.e(de, msg);
        }
    }

    /**
     * Every preference helper uses the same private file "lancooyun", and commit writes
     * synchronously. A missing key reads as "" from getPreferences and as 0 from
     * getIntPreferences.
     */
    public void savePreferences(String key, String value) {
        SharedPreferences prference = getActivity()
                .getSharedPreferences("lancooyun", mode);
        prference.edit().putString(key, value).commit();
    }

    public String getPreferences(String key) {
        SharedPreferences prference = getActivity()
                .getSharedPreferences("lancooyun", mode);
        String result = prference.getString(key, "");
        return result;
    }

    public void saveIntPreferences(String key, int value) {
        SharedPreferences prference = getActivity()
                .getSharedPreferences("lancooyun", mode);
        prference.edit().putInt(key, value).commit();
    }

    public int getIntPreferences(String key) {
        SharedPreferences prference = getActivity()
                .getSharedPreferences("lancooyun", mode);
        int result = prference.getInt(key, 0);
        return result;
    }

    /**
     * Wipes every key in the shared file, not just the keys one fragment wrote.
     */
    public void clearPreference() {
        SharedPreferences sp = getActivity().getSharedPreferences("lancooyun",
                mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public void delPreferences(String key) {
        SharedPreferences prference = getActivity()
                .getSharedPreferences("lancooyun", mode);
        prference.edit().remove(key).commit();
    }

    /**
     * The database name is the MD5 of "cloudDb" plus the current UserID, so each user gets a
     * separate database. dbUtils stays null until this runs.
     */
    public void initDb() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
        config.setDbName(MD5Util.getMD5("cloudDb" + CurrentUser.UserID));
        config.setDbVersion(InfoGlobal.DbVersion);
        dbUtils = DbUtils.create(config);

    }

    /**
     * 头部view
     */

    public EmptyLayout getEmptyLayout(int mheight) {

        // getEmptyHeadView inflates its layout on demand, so this path returns the EmptyLayout
        // inside the cached head view. Repeated calls give the same instance, and only mheight 1
        // applies setMFHeight.
        if (getEmptyHeadView() == null) {
            return new EmptyLayout(getActivity());
        } else {
            EmptyLayout emptyLayout = (EmptyLayout) getEmptyHeadView()
                    .findViewById(R.id.emptyLayout);
            if (mheight == 1) {
                emptyLayout.setMFHeight();// 设置高度
            }
            return emptyLayout;
        }


    }
    /**
     * Same as getEmptyLayout(0): the height is left unchanged.
     */
    public EmptyLayout getEmptyLayout() {
        return getEmptyLayout(0);

    }
    public View getEmptyHeadView() {
        // Inflated once, with no parent, and then reused for the fragment's lifetime.
        if (headView == null) {
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_nodata_view, null);
        }
        return headView;
    }

    /**
     * Returns true when the click comes within intervalTime ms of the last accepted click of the
     * same kind. Only accepted clicks update the timestamp. With an interval of 800 and a click
     * accepted at 1000, a click at 1500 (500 ms) is rejected, and one at 1900 (900 ms) is accepted
     * and stored. A negative gap, when the clock moved back, is accepted.
     */
    public static boolean isFastDoubleClick(boolean isForActResult, int intervalTime) {
        long time = System.currentTimeMillis();
        long timeD = 0;
        if (isForActResult) { // 进入下一界面的点击响应
            timeD = time - lastForResultClickTime;
        } else { // 本界面内的点击响应
            timeD = time - lastClickTime;
        }
        if (0 <= timeD && timeD < intervalTime) {
            return true;
        } else {
            if (isForActResult) { // 进入下一界面的点击响应
                lastForResultClickTime = time;
            } else { // 本界面内的点击响应
                lastClickTime = time;
            }
            return false;
        }
    }

    /**
     * Uses the in-screen timestamp with an 800 ms window.
     */
    public boolean isFastDoubleClick() {
        return isFastDoubleClick(false, 800);
    }
}
