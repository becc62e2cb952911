/*
 * Shared base for the forum fragments. It starts activities with a scene transition on Android 5.0
 * and later, or a slide animation before that, and gives null-or-empty checks, background
 * replacement of cached database tables, placeholder images on TextViews, screen size and one
 * reusable progress dialog. initDb must run before save2Cache, because initDb creates both the
 * per-user database handle and the thread pool that the cache writes run on. The progress dialog
 * and the empty-view layout are created lazily and then reused for the fragment's lifetime.
 */
package com.zenreren.cpbase.forum.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.extra.util.MD5Util;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.DeleteDialog;
import com.zenreren.cpbase.view.EmptyLayout;
import com.lidroid.xutils.DbUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseComFragment extends BaseFragment {
    /**
     * Created only in initDb, together with dbUtils; save2Cache runs its database writes on this
     * pool, so initDb has to be called first.
     */
    protected ExecutorService executorService;
    /**
     * 数据库
     */
    public DbUtils dbUtils;
    /**
     * 通用context
     */
    public Context thisActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so subclasses have a Context from attach time onward.
        thisActivity = activity;
    }
    /**
     * SharedPreferences 参数
     */
    protected int mode = Context.MODE_PRIVATE;

    /**
     * 创建布局管理文件
     */
    private View headView;
    /**
     * 加载进度管理类
     */
    private LoadProgressDialog loadProgressDialog;

    /**
     * @功能描述：SharedPreferences保存参数
     */
    public void savePreferences(String user_name, boolean isExit) {
        // Stores isExit under the key user_name in a private preferences file; commit writes
        // synchronously and returns once the value is on disk.
        SharedPreferences prference = getActivity().getSharedPreferences(
                "lancooyun", mode);
        prference.edit().clear();
        prference.edit().putBoolean(user_name, isExit).commit();
    }

    /**
     * 获得intent
     *
     * @param cls
     * @return
     */
    public Intent getIntent(Class<?> cls) {
        // Builds an explicit Intent from the application context; getActivity() must be non-null,
        // so call this only while the fragment is attached.
        return new Intent(getActivity().getApplicationContext(), cls);
    }

    /**
     * 跳转函数
     *
     * @param cls
     */
    public void startActivityByClass(Class<?> cls) {
        // On API 21 and later the scene-transition launch replaces the slide animation. If the
        // target activity is missing, the ActivityNotFoundException is caught and its message is
        // shown as a toast instead of being thrown.
        try {
            if (isAndroid5()) {
                startActivityAndroid5(getIntent(cls));
            } else {
                startActivity(getIntent(cls));
                startActivityAnim();
            }
        } catch (ActivityNotFoundException e) {
            toast(e.getMessage());
        }
    }

    /**
     * 跳转函数
     *
     * @param intent
     */
    public void startActivityByIntent(Intent intent) {
        // A null intent is ignored, and nothing is started.
        if (intent != null) {
            try {
                if (isAndroid5()) {
                    startActivityAndroid5(intent);
                } else {
                    startActivity(intent);
                    startActivityAnim();
                }
            } catch (ActivityNotFoundException e) {
                toast(e.getMessage());
            }
        }
    }

    /**
     * 跳转函数
     *
     * @param intent
     */
    public void startActivity(Intent intent) {
        // Overrides the framework method so that every plain startActivity call in a subclass gets
        // the version-dependent transition; the else branch calls super.startActivity so it does
        // not recurse into this override.
        if (intent != null) {
            try {
                if (isAndroid5()) {
                    startActivityAndroid5(intent);
                } else {
                    super.startActivity(intent);
                    startActivityAnim();
                }
            } catch (ActivityNotFoundException e) {
                toast(e.getMessage());
            }
        }
    }

    /**
     * 跳转函数
     *
     * @param intent
     */
    public void startActivityNomal(Intent intent) {
        if (intent != null) {
            // Skips both the transitions and the ActivityNotFoundException handling, so a missing
            // activity throws to the caller.
            super.startActivity(intent);
        }
    }

    /**
     * 设置页面动画
     */
    protected void startActivityAnim() {
        // overridePendingTransition only affects the activity start that was just requested, so
        // this has to run right after starting.
        getActivity().overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Unlike startActivity, this does not null-check the intent or catch
        // ActivityNotFoundException.
        if (isAndroid5()) {
            startActivityForResultAndroid5(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
            startActivityAnim();
        }
    }

    public boolean isAndroid5() {
        // LOLLIPOP is API 21, the first level where ActivityOptionsCompat scene transitions take
        // effect.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public void startActivityAndroid5(Intent intent) {
        // A scene transition with no shared elements; passing the options bundle is what makes the
        // new activity animate in.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                getActivity());
        // Start the Intent
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    /**
     * Pairs shareView with the transition name from R.string.shareWord; the started layout must
     * give its matching view that same transition name for the element to animate across.
     */
    public void startActivityAndroid5(Intent intent, View shareView) {
        // 共享元素转场动画
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                getActivity(),
                shareView,
                getString(R.string.shareWord));
// start the new activity
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    /**
     * Started through the host activity, so the request code belongs to the activity and is not
     * routed through this fragment.
     */
    public void startActivityForResultAndroid5(Intent intent, int requestCode) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                getActivity());
        // Start the Intent
        ActivityCompat.startActivityForResult(getActivity(), intent, requestCode, options.toBundle());
    }

    public void startActivityForResultAndroid5(Intent intent, int requestCode, View shareView) {
        // 共享元素转场动画
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                getActivity(),
                shareView,
                getString(R.string.shareWord));
// start the new activity
        ActivityCompat.startActivityForResult(getActivity(), intent, requestCode, options.toBundle());
    }

    /**
     * @功能描述：判断字符串是否为null
     * @参数：@param str
     * @参数：@return
     */
    public boolean isEmpty(CharSequence str) {
        // Null and zero length both count as empty; a string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * @功能描述：判断字符串是否为null
     * @参数：@param str
     * @参数：@return
     */
    public boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() != 0;
    }

    /**
     * @功能描述：判断List集合是否为null
     * @参数：@param list
     * @参数：@return
     */
    public boolean isEmpty(List<?> list) {
        // Null and size 0 both count as empty; a list holding only null elements is not empty.
        return list == null || list.size() == 0;
    }

    /**
     * @功能描述：判断List集合是否为null
     * @参数：@param list
     * @参数：@return
     */
    public boolean isNotEmpty(List<?> list) {
        return list != null && list.size() != 0;
    }

    /**
     * Replaces the whole cached table for class T on a background thread: every row of T is
     * deleted first, then list is saved only if it is non-empty, so a null or empty list leaves
     * the table cleared. Any failure is only printed, and the caller gets no signal. initDb must
     * have run first.
     */
    public void save2Cache(final Class<?> T, final List<?> list) {
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    dbUtils.deleteAll(T);
                    if (isNotEmpty(list)) {
                        dbUtils.saveAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void save2Cache(final Class<?> T, final List<?> list, int type) {
        // Only type 1 writes the cache; for example, type 0 leaves the table untouched.
        if (type == 1) {
            save2Cache(T, list);
        }
    }

    /**
     * 设置图片
     *
     * @param textView
     */
    public void setNetErrorImg(TextView textView) {
        // Uses the default no-network drawable; see the two-argument version for how the view is
        // changed.
        setNetErrorImg(textView, R.drawable.nonetwork_image_view);
    }

    /**
     * 设置无数据图片
     *
     * @param textView
     */
    public void setNoDateImg(TextView textView) {
        setNoDateImg(textView, R.drawable.global_nodata_image);
    }
    public void setLeftImg(TextView textView, int drawable_id) {
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
        // bounds, so bounds are set from the drawable's minimum size. The cast needs a bitmap
        // resource; any other drawable type throws ClassCastException.
        BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(
                drawable_id);
        int imgWH = (int) getResources().getDimension(R.dimen.extra_drawable_wh);
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        textView.setCompoundDrawables(draw, null, null, null);
    }
    /**
     * 设置网络错误图片
     *
     * @param textView
     */
    public void setNetErrorImg(TextView textView, int drawable_id) {
        BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(
                drawable_id);
        int imgWH = (int) getResources().getDimension(R.dimen.extra_drawable_wh);
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        // Puts the image above the text and clears the text, so only the picture shows.
        textView.setCompoundDrawables(null, draw, null, null);
        textView.setText("");
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置无数据图片
     *
     * @param textView
     */
    public void setNoDateImg(TextView textView, int drawable_id) {
        // Unlike setNetErrorImg, this keeps the existing text, and any failure, such as a
        // non-bitmap resource, is caught and printed instead of thrown.
        try {
            BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(
                    drawable_id);
            int imgWH = (int) getResources().getDimension(R.dimen.extra_drawable_wh);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            textView.setCompoundDrawables(null, draw, null, null);
            textView.setVisibility(View.VISIBLE);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reads the default display's metrics in pixels; the fragment must be attached for
     * getActivity() to work.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        return width;
    }

    /**
     * Same lookup as getScreenWidth, returning the pixel height instead.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getActivity().getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        return height;
    }

    /**
     * Uses the EmptyLayout inside the shared view from getEmptyHeadView, so repeated calls return
     * the same instance and each call sets the page background again. Type 1 also applies
     * setMFHeight; any other type does not.
     */
    public EmptyLayout getEmptyLayout(int type) {
        EmptyLayout emptyLayout;
        if (getEmptyHeadView() == null) {
            emptyLayout = new EmptyLayout(getActivity());
        } else {
            emptyLayout = (EmptyLayout) getEmptyHeadView().findViewById(
                    R.id.emptyLayout);
            emptyLayout.setBackgroundColor(getResources()
                    .getColor(R.color.notice_rootLinearLayout_bg_activity));
            if (type == 1) {
                emptyLayout.setMFHeight();
            }
        }
        return emptyLayout;
    }
    public EmptyLayout getEmptyLayout( ) {

        return getEmptyLayout(0);
    }
    public View getEmptyHeadView( ) {
        // Inflated once with a null parent, so the root's layout parameters from XML are not
        // applied; later calls return this same view.
        if (headView == null) {
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_nodata_view, null);
        }
        return headView;
    }

    /**
     * 获取数据库
     */
    public void initDb() {
        // The database name is the MD5 hash of a fixed prefix plus CurrentUser.UserID, so each
        // user gets a separate cache file; call this after the user ID is set.
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(getActivity());

        daoConfig.setDbName(MD5Util.getMD5("cloudDb" + CurrentUser.UserID));
        daoConfig.setDbVersion(1);
        dbUtils = DbUtils.create(daoConfig);
        // A cached pool creates threads as save2Cache tasks arrive and reuses idle ones.
        executorService = Executors.newCachedThreadPool();
    }

    /**
     * 提示信息
     */
    public void toast(int happenStrId, int errorStrId) {

        // Joins the two string resources with no separator, so the first should end with whatever
        // spacing or punctuation the message needs.
        ToastUtil.toast(getActivity()
                        .getApplicationContext(),
                getString(happenStrId) + getString(errorStrId));
    }

    /**
     * @function 显示进度
     */
    public void showProgressDialog() {
        // Empty message; the dialog can be cancelled.
        showProgressDialog("");
    }

    /**
     * @param msg void
     * @function 显示进度
     */
    public void showProgressDialog(int msg) {
        showProgressDialog(getString(msg));
    }

    /**
     * @param msg void
     * @function 显示进度
     */
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    /**
     * @param msg
     * @param isCancelable void
     * @function 显示进度
     */
    public void showProgressDialog(String msg, boolean isCancelable) {
        // The first call creates and shows the dialog. Later calls reuse it and apply msg and
        // isCancelable.
        if (loadProgressDialog == null) {
            loadProgressDialog = LoadProgressDialog.show(getActivity(), msg,
                    isCancelable);
        } else {
            loadProgressDialog.setLoadMessage(msg);
            loadProgressDialog.setCancelable(isCancelable);
            loadProgressDialog.show();
        }
    }

    /**
     * @function 隐藏进度
     */
    public void dismissProgressDialog() {
        // Does nothing if no dialog has been shown yet. The instance is kept, so the next
        // showProgressDialog reuses it.
        if (loadProgressDialog != null) {
            loadProgressDialog.dismiss();
        }
    }

    /**
     * Returns CurrentUser.UserID when it is set. Otherwise it constructs a LoginOperate, checks
     * the field again, and returns it if it is now filled, or an empty string if not, so the
     * result is never null.
     */
    public String getUsetID() {
        String userID = null;
        if (isNotEmpty(CurrentUser.UserID)) {
            userID = CurrentUser.UserID;
        } else {
            // 重新登录以恢复当前用户
            LoginOperate loginOperate = new LoginOperate(getActivity());
            if (isEmpty(CurrentUser.UserID)) {
                if (isEmpty(userID)) {
                    userID = "";
                }
            } else {
                userID = CurrentUser.UserID;
            }
        }
        return userID;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeleteDialog.dismiss();
    }

    public Spanned getColoredString(String key, Object value) {
        // Example: key "Replies: " and value 12 give "Replies: " in gray followed by "12" in dark
        // gray. Both are inserted as-is, so characters such as < in them are read as markup.
        return Html.fromHtml("<font color='#9D9D9D'>" + key + "</font><font color='#313131'>" + value + "</font>");
    }
}
