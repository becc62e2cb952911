/*
 * Shows classes open for sign-up, grouped by course in an expandable list, with two popup filters
 * above it: one for course and one for sign-up state. Every list load goes through
 * getGetApplyClass. It builds a parameter pair from curCourseID and statesNum[curState], calls
 * "GetApplyClass" on the address passed in the intent, and hands the response to
 * getApplyClassDataParse. That parser either fills subjectList through createGroupList or switches
 * to the no-data or error view. Sign-up and cancel requests each toast a message for the server's
 * result code, then reload the list with the current filters. The filter popups are built lazily
 * on first open and reused afterwards.
 */
package com.zenreren.cpbase.teachinfo.teachingclass.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.teachingclass.adapter.CourseAdapter;
import com.zenreren.cpbase.teachinfo.teachingclass.api.TeacheringClassLoader;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;
import com.zenreren.cpbase.teachinfo.teachingclass.bean.CosGroup;
import com.zenreren.cpbase.teachinfo.teachingclass.bean.CosTitle;
import com.zenreren.cpbase.teachinfo.teachingclass.bean.Course;
import com.zenreren.cpbase.utils.LogUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.StringConverterFactory;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.utils.ZxGsonUtil;
import com.zenreren.cpbase.view.BrLayout;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Relies on inherited members such as toast, checkToken, setReloadText, setCenterTitle, the
 * isTokenInvalid and isEnableClickReLoad flags and the no-data and error drawables.
 */
public class CourseListActivity extends TeachingBaseActivity implements View.OnClickListener {

    private ExpandableListView listView;
    private CourseAdapter adapter;
    private LinearLayout llFilter; // 筛选菜单LinearLayout

    private PopupWindow courseWindow; // 课程Filter
    private PopupWindow stateWindow; // 状态Filter

    private List<CosGroup> subjectList;
    /**
     * Course filter options come from the "Course" array of a response. They are only refreshed on
     * a load with no course and no state filter, so narrowing the list never shrinks the set of
     * choices.
     */
    private List<CosTitle> cosTitles; //数据需要另外解析
    /**
     * Labels from sc_state_list. Popup item i is sent to the server as statesNum[i], so this array
     * has to line up with statesNum by position.
     */
    private String[] states;
    private AlertDialog mCancleApply;

    private ProDialog proDialog;
    private String address;

    private RelativeLayout rl_include_top_nodata;
    private TextView tv_include_top_nodata;

    /**
     * onActivityResult only reacts to results carrying this request code.
     */
    private int REQUEST_COURSE = 100;
    /**
     * Maps a state popup position to the code the server expects. For example, position 2 (signing
     * up) sends 5, and position 0 (all) sends 0.
     */
    private int statesNum[] = {0, 1, 5, 4, 3, 7}; // 报名状态: 全部 未开始 报名中 报名结束 已报名满额 已开始
    /**
     * An empty string means all courses. It also gates the refresh of cosTitles in the parser.
     */
    private String curCourseID = ""; // 当前课程筛选ID
    /**
     * An index into statesNum, not a server code.
     */
    private int curState = 0; // 当前状态筛选ID
    /**
     * Position of the currently expanded group. ExpandListener collapses it when another group
     * opens, and createGroupList resets it to 0 when the list shrinks below it.
     */
    private int groupPos = 0; // 默认展开第一个分组
    /**
     * Stays true until the first grouped list is shown. While it is true, failed loads hide the
     * filter bar, since there is nothing yet to filter.
     */
    private boolean isFirstDisplay = true; // 是否第一次显示, 默认为true
    /**
     * Index of the last chosen course popup item. It is used to pre-scroll the course popup when
     * that popup is built.
     */
    private int course_preposition = 0;//记录课程位置;


    private TextView tvSure = null;

    /**
     * Holds the list-load subscriptions so that onDestroy can dispose them and stop callbacks from
     * touching views after they are gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 公共控制区
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachingclass_course_list);
        // Views must exist before the checks below, because the failure branch calls noDataView
        // and sets text on them.
        init(); // 初始化控件
        address = getIntent().getStringExtra("address"); // 获取缓存接口地址

        // A request needs both the endpoint address and a token. Otherwise no call is made and the
        // pass-params-failed message is shown.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(TeachClass.token)) {
            // states is loaded only in this branch, and showStateFilter reads it.
            states = getResources().getStringArray(R.array.sc_state_list);

            // The first load uses an empty course ID and statesNum[0] = 0, meaning all courses in
            // all states. Because both filters are unset, the parser also fills cosTitles from
            // this response.
            String[] params = {curCourseID, statesNum[curState] + ""};
            String strparams = NetParamsUtils.getRequestPm(params);
            getGetApplyClass(TeachClass.token, strparams);
        } else { // 传递参数为空
            noDataView();
            tv_include_top_nodata.setText(R.string.pass_params_failed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The parser sets this flag when the server reports error 3 (token invalid). Coming back
        // to the screen then retries the load with the current filters.
        if (isTokenInvalid) {
            String[] params = {curCourseID, statesNum[curState] + ""};
            String strparams = NetParamsUtils.getRequestPm(params);
            getGetApplyClass(TeachClass.token, strparams);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy keeps pending list responses from reaching views that
        // are being torn down.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * 控件初始化, 设置点击事件
     */
    private void init() {
        setCenterTitle(R.string.sc_title);
        setLeftEvent(this);

        listView = (ExpandableListView) findViewById(R.id.expandlistview_teachingclass);
        subjectList = new ArrayList<>();
        adapter = new CourseAdapter(subjectList, CourseListActivity.this);
        listView.setAdapter(adapter);
        // Group and child taps are handled by the adapter. Expand and collapse events keep the
        // adapter's per-group expand flag and groupPos in step.
        listView.setOnItemClickListener(new GroupItemClickListener());
        listView.setOnGroupCollapseListener(new CollapseListener());
        listView.setOnGroupExpandListener(new ExpandListener());
        llFilter = (LinearLayout) findViewById(R.id.ll_teachingclass_Filter);
        findViewById(R.id.ll_teachingclass_CourseFilter).setOnClickListener(this);//左边筛选
        findViewById(R.id.ll_teachingclass_StateFilter).setOnClickListener(this);//右边筛选


        //noDatalayout中的空数据提醒 + 图
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent, for example when the other screen closes without setting a result, is
        // ignored. Otherwise groupPos is restored before the reload, so that createGroupList can
        // check it against the new group count.
        if (requestCode == REQUEST_COURSE && data != null) {
            groupPos = data.getIntExtra("groupPos", 0);

            String[] params = {curCourseID, statesNum[curState] + ""};
            String strparams = NetParamsUtils.getRequestPm(params);
            getGetApplyClass(TeachClass.token, strparams);
        }
    }

    /**
     * 点击事件控制
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivActionBarLeft) {  // 左上角返回按钮
            finish();
        } else if (id == R.id.ll_teachingclass_CourseFilter) { // 课程Filter
            showCourseFilter();
        } else if (id == R.id.ll_teachingclass_StateFilter) {  // 状态Filter
            showStateFilter();
        }
    }


    /**
     * 弹出对话框提醒用户是否取消报名
     *
     * @param course
     */
    public void showCancleApplyClassDialog(final Course course) {
        // Asks for confirmation first. Only the positive button sends the cancel request, with the
        // class ID as the request parameters.
        WindowUtil.showSysAlertDialog(this, "你确定要取消报名吗?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelClass(course.getClassID());
            }
        });
    }

    /**
     * 展示课程筛选栏
     */
    private void showCourseFilter() {
        // The course popup can only be built from cosTitles, which an unfiltered load fills.
        // Without it, a toast explains that there is nothing to filter.
        if (cosTitles != null && cosTitles.size() > 0) {
            int loc[] = new int[2];
            // loc[1] is the filter bar's top edge on screen. The popup is later shown at loc[1]
            // plus the bar height, just under the bar.
            llFilter.getLocationOnScreen(loc); // 获取视图在窗体上的位置
            // The window is built once. Later opens reuse it, so its items reflect cosTitles as
            // they were at the first open.
            if (courseWindow == null) {
                LinearLayout ll = createLL();
                // The outer layout is the dimmed backdrop, so tapping outside the white option
                // area closes the popup.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (courseWindow != null && courseWindow.isShowing()) {
                            courseWindow.dismiss();
                        }
                    }
                });
                // createLL nests backdrop, then ScrollView, then BrLayout, which is why the
                // children are fetched with getChildAt(0) at each level.
                final ScrollView layout = (ScrollView) ll.getChildAt(0);
                DisplayMetrics dm = new DisplayMetrics();    //屏幕左上角为原点
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int hei = dm.heightPixels;

                // The popup fills the space below the bar. For example, a 1920 px screen with the
                // bar top at 300 px and 120 px high gives a 1500 px window.
                courseWindow = WindowUtil.createWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, hei - loc[1] - llFilter.getHeight());
                if (cosTitles != null && cosTitles.size() > 0) {
                    BrLayout brLayout = (BrLayout) layout.getChildAt(0);
                    brLayout.setOnBrListener(new CourseChoiceListener());
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // With a single course only that course is listed, without an "all" entry.
                    if (cosTitles.size() != 1) { //筛选项1个时不添加全部
                        String all = getResources().getString(R.string.all);
                        brLayout.addView(createTextView(inflater, all, true));
                    }
                    for (int i = 0; i < cosTitles.size(); i++) {
                        brLayout.addView(createTextView(inflater, cosTitles.get(i).getCourseName(), false));
                    }
                    // The first item starts selected whatever course_preposition holds.
                    brLayout.getChildAt(0).setSelected(true);
                    // Items are taken to be 34 dp tall. At density 3.0 and course_preposition 3,
                    // this is (int)(34*3+0.5) = 102 px times 3, so 306 px.
                    final int scrollhei = dip2px(CourseListActivity.this, 34) * course_preposition;//默认筛选的item

                    // Posting delays the scroll until the ScrollView has been laid out. Scrolling
                    // before measurement would have no content to move.
                    layout.post(new Runnable() {
                        @Override
                        public void run() {
                            layout.scrollBy(0, scrollhei);//设置ScrollView的默认选中项
                        }
                    });
                }
            }
            courseWindow.showAtLocation(llFilter, Gravity.TOP, 0, loc[1] + llFilter.getHeight());
        } else {
            toast(R.string.sc_toast_no_class_filter_data);//没有课程筛选项时,给出提示;
        }
    }

    /**
     * 动态生成一个LinearLayout对象并返回,
     * 后续不停使用来画CourseFilter和StateFilter
     */
    private LinearLayout createLL() {
        // Builds a full-screen, semi-transparent grey backdrop holding a white ScrollView with an
        // empty BrLayout inside. Both filter popups are built from it.
        LinearLayout layout = null;
        if (llFilter != null) {
            layout = new LinearLayout(this);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // getColor(int, Theme) exists from API 23 (M). Older devices use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layout.setBackgroundColor(getResources().getColor(R.color.color_7FB2B2B2, null));
            } else {
                layout.setBackgroundColor(getResources().getColor(R.color.color_7FB2B2B2));
            }
            ScrollView sv = new ScrollView(this);
            // With more than 6 courses the option area is capped at a fixed dimension and scrolls.
            // Otherwise it wraps its content. The state popup goes through this same check on
            // cosTitles.
            if (cosTitles != null && cosTitles.size() > 6) { //课程筛选项超过6个时限定高度

                sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) this.getResources().getDimension(R.dimen.teacheringclasss_coursefilter_hei)));
            } else {
                sv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            sv.setBackgroundColor(Color.WHITE);
            BrLayout brLayout = new BrLayout(this);
            sv.addView(brLayout);
            layout.addView(sv);
        }
        return layout;
    }

    /**
     * 展示状态筛选栏
     */
    private void showStateFilter() {
        int loc[] = new int[2];
        llFilter.getLocationOnScreen(loc);

        // As with the course popup, the state window is built once on first open and reused.
        if (stateWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int hei = dm.heightPixels;

            LinearLayout ll = createLL();
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateWindow != null && stateWindow.isShowing()) {
                        stateWindow.dismiss();
                    }
                }
            });
            ScrollView sv = (ScrollView) ll.getChildAt(0);

            // The same height rule as the course popup: screen height minus the bar's bottom edge.
            stateWindow = WindowUtil.createWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, hei - loc[1] - llFilter.getHeight());
            BrLayout brLayout = (BrLayout) sv.getChildAt(0);
            brLayout.setOnBrListener(new StateChoiceListener());
            LayoutInflater inflater = LayoutInflater.from(this);
            // Popup position i matches index i of statesNum, which StateChoiceListener relies on.
            for (int i = 0; i < states.length; i++) {
                brLayout.addView(createTextView(inflater, states[i], false));
            }
            // The first entry (all states) starts selected.
            brLayout.getChildAt(0).setSelected(true);
        }
        stateWindow.showAtLocation(llFilter, Gravity.TOP, 0, loc[1] + llFilter.getHeight());
    }

    /**
     * 生成筛选条件视图
     *
     * @param inflater
     * @param text
     * @param isSelected
     * @return
     */
    private View createTextView(LayoutInflater inflater, String text, boolean isSelected) {
        // Inflating with a null parent means the item's root layout parameters from XML are not
        // applied here. The BrLayout that receives the view places it.
        View view = inflater.inflate(R.layout.teachingclass_filter_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_teachingclass_CourseName);
        textView.setText(text);
        view.setSelected(isSelected);
        return view;
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param context
     * @param pxValue
     * @return
     */
    public int px2dip(Context context, float pxValue) {
        // Divides by screen density and rounds half up. For example, 90 px at density 3.0 gives
        // (int)(30 + 0.5) = 30 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Multiplies by density and rounds half up. For example, 34 dp at density 1.5 gives
        // (int)(51 + 0.5) = 51 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 重新加载
     *
     * @param v
     */
    public void includeOnClickReLoadData(View v) {
        // Reload by tapping works whenever the reload prompt is enabled.
        if (isEnableClickReLoad) {
            // Reloads with whatever filters are currently active, not the defaults.
            String[] params = {curCourseID, statesNum[curState] + ""};
            String strparams = NetParamsUtils.getRequestPm(params);
            getGetApplyClass(TeachClass.token, strparams);
        }
    }

    /**
     * 创建group, 指定课程ID与课程Name, 而后再对其中的Classes进行赋值
     *
     * @param courses
     */
    private void createGroupList(List<com.zenreren.cpbase.teachinfo.teachingclass.bean.Course> courses) {
        // Groups are built with cosTitles in the outer loop, so group order follows cosTitles
        // order, and the LinkedHashMap keeps that order. For example, titles [A, B] and classes
        // [B1, A1, A2] give groups A{A1, A2} and B{B1}. Classes whose course ID matches no title
        // are left out.
        if (courses != null || cosTitles != null) {
            LinkedHashMap<String, CosGroup> map = new LinkedHashMap<String, CosGroup>();

            for (CosTitle title : cosTitles) {
                for (Course c : courses) {
                    String courseId = c.getCourseID();
                    if (courseId.equals(title.getCourseID())) {
                        if (map.containsKey(courseId)) {
                            map.get(courseId).addCourse(c);
                        } else {
                            CosGroup group = new CosGroup();
                            group.setCosTitle(title);
                            group.addCourse(c);
                            map.put(courseId, group);
                        }
                    }
                }
            }
            // subjectList is the same list instance the adapter was given in init, so it is
            // cleared and refilled rather than replaced.
            subjectList.clear();
            Set<Map.Entry<String, CosGroup>> set = map.entrySet();
            Iterator<Map.Entry<String, CosGroup>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, CosGroup> entry = it.next();
                subjectList.add(entry.getValue());
            }

            if (isFirstDisplay) {
                if (subjectList.size() > 0) {
                    // On the very first grouped display, only the first group is opened
                    // automatically.
                    listView.expandGroup(0); // [首次][没有分组时异常]
                }
                isFirstDisplay = false;
            }

            // If the remembered group no longer exists, the first group is opened instead and
            // groupPos is reset. For example, this happens when groupPos is 3 but a filter leaves
            // only 2 groups.
            if (subjectList.size() <= groupPos && subjectList.size() > 0) {
                listView.expandGroup(0);
                groupPos = 0;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载Dialog
     */
    private void showProcessDialog() {
        // The dialog is created on first use and shown again on later calls.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * 取消Dialog
     */
    private void dismissProcessDialog() {
        if (proDialog.isShowing()) {
            proDialog.cancel();
        }
    }

    /**
     * 解析课程列表数据
     */

    private void getApplyClassDataParse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                ZxGsonUtil gsonUtil = new ZxGsonUtil();
                // An "error" field of 0 means success and 3 means the token is invalid. Any other
                // value is treated as a failure with no data.
                JsonObject object = WebApiUtil.getResultNoDecode(response).getAsJsonObject();
                int error = object.get("error").getAsInt();

                if (error == 0) {
                    object = object.get("data").getAsJsonObject();
                    // Course options are refreshed only on a load with no course filter and state
                    // index 0. This keeps the full list of choices while the user is filtering.
                    if (TextUtils.isEmpty(curCourseID) && curState == 0) {
                        cosTitles = gsonUtil.jsonToList(object.get("Course").toString(), CosTitle.class);

                    }

                    List<com.zenreren.cpbase.teachinfo.teachingclass.bean.Course> list = gsonUtil.jsonToList(object.get("Class").toString(), com.zenreren.cpbase.teachinfo.teachingclass.bean.Course.class);
                    // A non-empty class list switches to the list view and regroups. An empty list
                    // shows a message that depends on whether anything has been displayed yet.
                    if (list != null && list.size() != 0) {
                        normalView();
                        llFilter.setVisibility(View.VISIBLE); // 筛选Visible

                        // 更新分组内容
                        createGroupList(list);
                    } else { // 数据为空展示"空数据"
                        // 根据不同筛选款, 进行不同提示
                        noDataView();
                        // Before anything has ever been shown, the filters are hidden and a
                        // tap-to-reload prompt is offered. Afterwards the filter bar stays visible
                        // so the user can change a filter that matched nothing.
                        if (isFirstDisplay) {
                            setReloadText(tv_include_top_nodata, R.string.sc_applyclass_nodata, R.string.onclick_to_reload_data);
                            llFilter.setVisibility(View.GONE); // 第一次时不显示对应filter
                        } else {
                            tv_include_top_nodata.setText(R.string.sc_applyclass_noreletadata);
                            llFilter.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (error == 3) {
                    // checkToken receives the error code. The flag set below makes onResume retry
                    // the load.
                    toast(R.string.get_data_failed_tokeninvalid);
                    checkToken(error);
                    noDataView();
                    isTokenInvalid = true;
                    if (isFirstDisplay) {
                        llFilter.setVisibility(View.GONE); // 筛选隐藏
                    }
                    setReloadText(tv_include_top_nodata, R.string.get_data_failed_tokeninvalid, R.string.onclick_to_reload_data);
                } else {
                    if (isFirstDisplay) {
                        llFilter.setVisibility(View.GONE); // 筛选隐藏
                    }
                    noDataView();
                    tv_include_top_nodata.setText(R.string.sc_applyclass_nodata);
                }
            } catch (Exception e) {
                // Any exception while reading the JSON, such as a missing "data" or "Class" key,
                // ends here and shows a parse-error message with a reload prompt.
                if (isFirstDisplay) {
                    llFilter.setVisibility(View.GONE); // 筛选隐藏
                }

                noDataView();
                setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
                Log.e("cloud", e.getMessage());
            }
        } else {
            // A null or empty response means the request itself failed, since the error consumer
            // passes null. This shows the error view with a timeout message.
            Log.e("cloud", "未正常获取到数据");
            if (isFirstDisplay) {
                llFilter.setVisibility(View.GONE); // 筛选隐藏
            }
            errorView();
            setReloadText(tv_include_top_nodata, R.string.network_timeout, R.string.onclick_to_reload_data);
        }
    }

    /**
     * Maps the server's sign-up result to a toast. Code 1 (success) shows none, and -3 and -2
     * share the "finished" message. Whatever the result, the token is checked and the list is
     * reloaded so that each class shows its new state.
     */
    private void signUpClassDataParse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JsonObject object = WebApiUtil.getResultNoDecode(response).getAsJsonObject();
            int error = object.get("error").getAsInt();

            if (error == 0) {
                int result = object.get("data").getAsJsonObject().get("result").getAsInt();
                if (result == -4) { // 报名已拒绝
                    toast(R.string.sc_toast_applyclass_refuse);
                } else if (result == -3) { // 报名失败
                    toast(R.string.sc_toast_applyclass_finished);
                } else if (result == -5) { // 已重复报名
                    toast(R.string.sc_toast_applyclass_repeatclass);
                } else if (result == -2) { // 报名结束
                    toast(R.string.sc_toast_applyclass_finished);
                } else if (result == -1) { // 课程未开始
                    toast(R.string.sc_toast_applyclass_not_begin);
                } else if (result == 0) { // 报名满额
                    toast(R.string.sc_toast_applyclass_full);
                } else if (result == 1) { // 成功
                } else {
                    toast(R.string.sc_toast_applyclass_failed);
                }
            } else { // 其它异常
                toast(R.string.sc_toast_applyclass_failed);
            }

            checkToken(error);

            String[] params = {curCourseID, statesNum[curState] + ""};
            String strparams = NetParamsUtils.getRequestPm(params);
            getGetApplyClass(TeachClass.token, strparams);
        } else { // 网络未连接
            LogUtil.e(getResources().getString(R.string.network_error));
            toast(R.string.network_error);
        }
    }

    /**
     * The same pattern as sign-up, with cancel result codes: -2 past the deadline, -1 refused, 0
     * already cancelled, 1 success with no toast. The list is reloaded afterwards whatever the
     * result.
     */
    private void cancelClassDataParse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JsonObject object = WebApiUtil.getResultNoDecode(response).getAsJsonObject();
            int error = object.get("error").getAsInt();
            if (error == 0) {
                int result = object.get("data").getAsJsonObject().get("result").getAsInt();

                if (result == -2) { // 取消结束
                    toast(R.string.sc_toast_cancleclass_outdate);
                } else if (result == -1) {
                    toast(R.string.sc_toast_cancleclass_refuse);
                } else if (result == 0) { // 已取消报名
                    toast(R.string.sc_toast_cancleclass_checked);
                } else if (result == 1) { // 成功
                } else {
                    toast(R.string.sc_toast_cancleclass_failed);
                }
            } else { // 其它异常
                toast(R.string.sc_toast_cancleclass_failed);
            }

            checkToken(error);

            String[] params = {curCourseID, statesNum[curState] + ""};
            String strparams = NetParamsUtils.getRequestPm(params);
            getGetApplyClass(TeachClass.token, strparams);
        } else {
            toast(R.string.network_error);
        }
    }

    /**
     * noDataView and errorView differ only in the drawable shown above the message. Both hide the
     * list.
     */
    private void noDataView() { //空数据界面
        rl_include_top_nodata.setVisibility(View.VISIBLE);//rootView
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        listView.setVisibility(View.GONE); // leftGroup/rightList
    }

    private void errorView() { //获取异常界面
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        listView.setVisibility(View.GONE); // leftGroup/rightList
    }

    private void normalView() {//正常的ListView
        rl_include_top_nodata.setVisibility(View.GONE);//rootView
        tv_include_top_nodata.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE); // leftGroup/rightList
    }

    /**
     * new一个model层的对象
     */

    public void getGetApplyClass(String token, String params) {
        // Each call builds a new loader on the Retrofit instance for address. The response goes to
        // the parser before the progress dialog is dismissed.
        showProcessDialog();

        final Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
        TeacheringClassLoader teacherClassLoader = new TeacheringClassLoader(retrofit);

        disposables.add(teacherClassLoader.getTeacherClass("GetApplyClass", token, params).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        Log.e("CourseListActivity", "accept cause by:" + response);
                        getApplyClassDataParse(response);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("CourseListActivity", "throw accept cause by:" + throwable.getCause());
                        // A failed request is passed on as null, so the parser shows the timeout
                        // view with a reload prompt.
                        getApplyClassDataParse(null);
                        dismissProcessDialog();
                    }
                }));
    }

    /**
     * params is built by the caller. The result, or null on failure, goes to signUpClassDataParse,
     * which then reloads the list.
     */
    public void signUpClass(String params) {
        showProcessDialog();

        final Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
        TeacheringClassLoader teacherClassLoader = new TeacheringClassLoader(retrofit);

        teacherClassLoader.signUpClass("SignUpClass", TeachClass.token, params).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        signUpClassDataParse(response);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        signUpClassDataParse(null);
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * Sent with the class ID chosen in the confirmation dialog. cancelClassDataParse handles both
     * the response and a failure (null).
     */
    public void cancelClass(String params) {
        showProcessDialog();

        final Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
        TeacheringClassLoader teacherClassLoader = new TeacheringClassLoader(retrofit);

        teacherClassLoader.cancelClass("CancelClass", TeachClass.token, params).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        cancelClassDataParse(response);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        cancelClassDataParse(null);
                        dismissProcessDialog();
                    }
                });
    }

    private Retrofit getRetrofit() {
        // Uses a string converter together with the RxJava2 call adapter, with address as the base
        // URL. Retrofit.Builder requires a valid base URL before build.
        Retrofit.Builder retrofitBuild = new Retrofit.Builder();
        retrofitBuild.addConverterFactory(new StringConverterFactory());
        retrofitBuild.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuild.baseUrl(address); //设置基础路径;
        Retrofit retrofit = retrofitBuild.build();
        return retrofit;
    }


    /**
     * 筛选项选择监听
     */
    private class StateChoiceListener implements BrLayout.OnBrListener {
        @Override
        public void onItemSelect(int index) {
            // The popup index is used directly as curState, so statesNum[index] becomes the state
            // code sent. The course filter is kept.
            curState = index;
            String[] params = {curCourseID, statesNum[curState] + ""};
            String strparams = NetParamsUtils.getRequestPm(params);
            getGetApplyClass(TeachClass.token, strparams);
            stateWindow.dismiss();
        }
    }

    private class CourseChoiceListener implements BrLayout.OnBrListener {
        @Override
        public void onItemSelect(int index) {
            // Index 0 is the "all" entry and clears the course filter. Index i otherwise selects
            // cosTitles.get(i - 1) because of that leading entry.
            if (index == 0) { // 全部
                curCourseID = "";
            } else {
                curCourseID = cosTitles.get(index - 1).getCourseID();
            }
            // Remembered for the initial scroll offset, which is applied only when the course
            // window is first built.
            course_preposition = index;
            String[] params = {curCourseID, statesNum[curState] + ""};
            String strparams = NetParamsUtils.getRequestPm(params);
            getGetApplyClass(TeachClass.token, strparams);
            courseWindow.dismiss();
        }
    }

    private class GroupItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * 合上
     */
    private class CollapseListener implements ExpandableListView.OnGroupCollapseListener {
        @Override
        public void onGroupCollapse(int groupPosition) {
            // Keeps the adapter's per-group expand flag in step with the list view.
            adapter.getGroup(groupPosition).setExpand(false);
        }
    }

    /**
     * 展开
     */
    private class ExpandListener implements ExpandableListView.OnGroupExpandListener {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Collapses the previously expanded group so that only one group stays open at a time.
            // The size check avoids collapsing a position that no longer exists after a reload.
            if (groupPosition != groupPos && groupPos < subjectList.size()) { // 切换分组(默认展开第一个分组)
                listView.collapseGroup(groupPos); // 合上前一个
            }
            groupPos = groupPosition;

            // Flips the group's expand flag rather than setting it to true.
            if (adapter.getGroup(groupPosition).isExpand()) {
                adapter.getGroup(groupPosition).setExpand(false);
            } else {
                adapter.getGroup(groupPosition).setExpand(true);
            }
        }
    }
}
