/*
 * Lets a user search for a teacher or a classroom and then send one of four schedule changes for
 * the row they pick. onCreate reads a class date, class hour, schedule id, classroom id and a
 * source type from the launching Intent. The source type decides two things: whether a search from
 * the toolbar runs the teacher search or the classroom search, and which change request the
 * confirm button sends. Search results are copied into the shared mData list that backs the
 * ListView, and prePosition tracks the one selected row through searches, clicks and confirm. When
 * the server reports result 0 for a change, the activity sets RESULT_OK and finishes.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.SearchAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.api.TeacherScheduleLoader;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CommonBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.OperateResultBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.SearchClassRoomBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.SearchTeacherBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 功能：查找教师或者教室
 */

public class SearchActivity extends ScheduleTeacherBaseActivity implements View.OnClickListener {
    /**
     * Shows mData through searchAdapter; the adapter is only attached when onCreate's parameter
     * check passes.
     */
    @BindView(R.id.lv_teacher_schedule_search_content)
    ListView lvTeacherScheduleSearchContent;
    /**
     * Hidden whenever a search comes back null or empty, and shown again when a search returns at
     * least one row.
     */
    @BindView(R.id.btn_teacher_schedule_search_confirm)
    Button btnTeacherScheduleSearchConfirm;
    /**
     * Container for the shared no-data and error panel that noDataView and errorView toggle
     * against the list.
     */
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    /**
     * Message inside the panel; its text is set through setReloadText and its top drawable is
     * chosen by noDataView or errorView.
     */
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Collects the teacher and classroom search subscriptions so that onDestroy can dispose them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Wraps mData; rows are redrawn either singly through updateSingleRow or all at once through
     * notifyDataSetChanged.
     */
    private SearchAdapter searchAdapter;
    /**
     * Found inside the inflated toolbar layout in initToolbar, not bound by ButterKnife, so it is
     * null until initToolbar has run.
     */
    private EditText searchText;
    /**
     * One CommonBean id/name pair per search result. The same instance is handed to SearchAdapter
     * in initData and is afterwards only cleared and refilled, so the adapter keeps seeing it.
     */
    private List<CommonBean> mData;
    //上一个item位置
    private int prePosition = Integer.MAX_VALUE;
    /**
     * Created lazily by getLoader on the first network call and reused for every later request.
     */
    private TeacherScheduleLoader teacherScheduleLoader;
    /**
     * Created on the first showProcessDialog call and then reused by show and dismiss.
     */
    private ProDialog proDialog;
    //教师找人代课、更换教室、停课撤销后更换教室、更换上课时间标识，必传的标识信息
    //-1:参数错误,1：教师找人代课,2.更换教室,3.停课撤销后更换教室,4.更换上课时间
    private int FlAG_SOURCE_TYPE = -1;
    /**
     * ClassDate and ClassHourNO are sent with every search, and also with the type 4 change
     * request.
     */
    private String ClassDate;
    private String ClassHourNO;
    /**
     * Sent as the second parameter of every change request in btnConfirm.
     */
    private String ScheduleID;
    /**
     * Placed before the search key in the classroom search parameters for types 2, 3 and 4.
     */
    private String ClassRoomId;//教师找人代课不需要，更换教室、停课撤销后更换教室、更换上课时间需要教室参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the extras are checked because noDataView and setReloadText below
        // touch bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_schedule_search);
        unbinder = ButterKnife.bind(this);
        ClassDate = getIntent().getStringExtra("ClassDate");
        ClassHourNO = getIntent().getStringExtra("ClassHourNO");
        ScheduleID = getIntent().getStringExtra("ScheduleID");
        ClassRoomId = getIntent().getStringExtra("ClassRoomId");
        // A missing "SourceType" extra yields -1, which the check below treats as invalid input.
        FlAG_SOURCE_TYPE = getIntent().getIntExtra("SourceType", -1);
        //判断是否满足请求条件
        if (TextUtils.isEmpty(ClassDate) || TextUtils.isEmpty(ClassHourNO) || TextUtils.isEmpty(ScheduleID) || FlAG_SOURCE_TYPE == -1) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.pass_params_failed);
        } else {
            //判断标识参数
            if (FlAG_SOURCE_TYPE == 2 || FlAG_SOURCE_TYPE == 3 || FlAG_SOURCE_TYPE == 4) {
                // For types 2, 3 and 4 an empty ClassRoomId also shows the parameter error.
                // Execution still falls through to initData and initView, so the adapter is
                // attached in that case too.
                if (TextUtils.isEmpty(ClassRoomId)) {
                    noDataView();
                    setReloadText(tvIncludeTopNodata, R.string.pass_params_failed);
                }
            }
            initData();
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the search subscriptions stops their consumers from reaching views once the
        // unbinder has released them below.
        super.onDestroy();
        disposables.dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initToolbar() {
        // The toolbar height is the theme's actionBarSize plus the status bar height. For example,
        // a 56dp bar at density 3 gives 168 px; with a 72 px status bar the toolbar is 240 px
        // tall. If the attribute does not resolve, mActionBarHei keeps whatever value it already
        // had.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarHei + getStatusBarHeight());
        toolbar.setLayoutParams(layoutParams);
        if (toolbar != null) {
            // The inflated layout supplies the back button, search button and search field looked
            // up below. Only the title is turned off; the support action bar itself stays.
            View toolbarContent = View.inflate(this, R.layout.teacher_schedule_search_actionbar, null);
            Toolbar.LayoutParams toolParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, mActionBarHei);
            toolbarContent.setLayoutParams(toolParams);
            toolbar.addView(toolbarContent);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.findViewById(R.id.backImageView).setOnClickListener(this);
        toolbar.findViewById(R.id.searchButton).setOnClickListener(this);
        searchText = (EditText) toolbar.findViewById(R.id.searchText);
        // The keyboard's search action runs the same trimmed-text search as the search button in
        // onClick.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchText.getText().toString().trim();
                    initNetData(key);
                }
                // Returning false reports the action as not consumed, so the framework's default
                // handling of the editor action still runs.
                return false;
            }
        });
    }

    /**
     * Creates the list and adapter once. Both are only reached when onCreate's parameter check
     * passes.
     */
    private void initData() {
        mData = new ArrayList<>();
        searchAdapter = new SearchAdapter(this, mData);
    }

    /**
     * Attaches the adapter and the single-selection click handler to the result list.
     */
    private void initView() {
        lvTeacherScheduleSearchContent.setAdapter(searchAdapter);
        lvTeacherScheduleSearchContent.setOnItemClickListener(itemClick);
    }


    /**
     * item点击事件
     */
    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        // Keeps at most one row selected. The previous row is cleared only if its index is still
        // inside the current list; then the clicked row is marked and remembered. For example,
        // clicking row 2 and then row 5 unmarks row 2, marks row 5 and leaves prePosition at 5.
        // Only the two affected rows are redrawn through updateSingleRow.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (prePosition != Integer.MAX_VALUE && (prePosition < mData.size() && prePosition > -1)) {
                mData.get(prePosition).setSelected(false);
                searchAdapter.updateSingleRow(lvTeacherScheduleSearchContent, prePosition);
            }
            prePosition = position;
            mData.get(position).setSelected(true);
            searchAdapter.updateSingleRow(lvTeacherScheduleSearchContent, position);
        }
    };

    /**
     * Re-runs the search for the current source type with an empty key, but only while the base
     * class's enableClicked flag is set.
     */
    public void includeOnClickReLoadData(View v) {
        if (enableClicked) {
            initNetData("");
        }
    }

    /**
     * Needs a selection that is still inside mData. Integer.MAX_VALUE is the "nothing selected"
     * value that the parse methods restore after each search.
     */
    @OnClick(R.id.btn_teacher_schedule_search_confirm)
    public void btnConfirm(View view) {
        if (prePosition != Integer.MAX_VALUE && (prePosition >= 0 && prePosition < mData.size())) {
            // Every type sends the user id, schedule id and the selected row's id, joined by
            // NetParamsUtils.getRequestPm. Type 4 also appends ClassDate and ClassHourNO. A type
            // outside 1 to 4 matches no case and sends nothing.
            String[] arrayParams;
            String params;
            switch (FlAG_SOURCE_TYPE) {
                case 1://教师找人代课
                    arrayParams = new String[]{CurrentUser.UserID, ScheduleID, mData.get(prePosition).getId(),};
                    params = NetParamsUtils.getRequestPm(arrayParams);
                    changeTeacher(params);
                    break;
                case 2://更换教室
                    arrayParams = new String[]{CurrentUser.UserID, ScheduleID, mData.get(prePosition).getId(),};
                    params = NetParamsUtils.getRequestPm(arrayParams);
                    changeClassRoom(params);
                    break;
                case 3://停课撤销时更换教室
                    arrayParams = new String[]{CurrentUser.UserID, ScheduleID, mData.get(prePosition).getId(),};
                    params = NetParamsUtils.getRequestPm(arrayParams);
                    undoStopClassAfterChangeClassRoom(params);
                    break;
                case 4://停课撤销时更换上课时间
                    arrayParams = new String[]{CurrentUser.UserID, ScheduleID, mData.get(prePosition).getId(), ClassDate, ClassHourNO};
                    params = NetParamsUtils.getRequestPm(arrayParams);
                    changeTimeAfterChangeClassRoom(params);
                    break;
            }
        } else {
            ToastUtil.toast(getApplicationContext(), "请先选择一项后再进行确认操作.");
        }
    }

    /**
     * setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws draw_nodata_view with
     * the bounds the drawable already holds; the 10 px padding separates it from the text.
     */
    private void noDataView() {
        lvTeacherScheduleSearchContent.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);

    }

    /**
     * Hiding the container also hides the message inside it, so the text view's own visibility is
     * left alone.
     */
    private void normalView() {
        lvTeacherScheduleSearchContent.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    /**
     * Same layout as noDataView but with draw_error_view; the drawable padding is not set here.
     */
    private void errorView() {
        lvTeacherScheduleSearchContent.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }

    /**
     * Reuses the dialog after the first call instead of creating a new one for each request.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        // Checking isShowing makes a repeated dismiss harmless, which matters because both the
        // success path and the error path call it.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * 获取loader对象
     */
    private void getLoader() {
        if (teacherScheduleLoader == null) {
            // The Gson-backed Retrofit built from Schedule.addreess is created once and shared by
            // every loader call.
            Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
            teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        }
    }

    private void initNetData(String key) {
        // The trimmed key is percent-encoded before it joins the parameter array; a reload passes
        // an empty key.
        String encodedKey = Uri.encode(key, "utf-8");
        // Type 1 sends school id, date, class hour and key to the teacher search. Types 2 to 4
        // insert ClassRoomId before the key and search classrooms. Any other type sends nothing.
        if (FlAG_SOURCE_TYPE == 1) {
            String[] arrayParam = new String[]{CurrentUser.SchoolID, ClassDate, ClassHourNO, encodedKey};
            String params = NetParamsUtils.getRequestPm(arrayParam);
            initTeacherList(params);
        } else if (FlAG_SOURCE_TYPE == 2 || FlAG_SOURCE_TYPE == 3 || FlAG_SOURCE_TYPE == 4) {
            String[] arrayParam = new String[]{CurrentUser.SchoolID, ClassDate, ClassHourNO, ClassRoomId, encodedKey};
            String params = NetParamsUtils.getRequestPm(arrayParam);
            initClassRoomList(params);
        }
    }

    /**
     * 获取教师列表
     *
     * @param params
     */
    private void initTeacherList(String params) {
        // The dialog is shown before the loader is obtained, and each callback dismisses it.
        // Success parses first and dismisses afterwards; an error switches to the error panel with
        // a tap-to-reload message.
        showProcessDialog();
        getLoader();
        disposables.add(teacherScheduleLoader.searchTeacher(params)
                .subscribe(new Consumer<SearchTeacherBean>() {
                    @Override
                    public void accept(SearchTeacherBean searchTeacherBean) throws Exception {
                        initTeacherListDataParse(searchTeacherBean);
                        dismissProcessDialog();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        errorView();
                        setReloadText(tvIncludeTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data);
                    }
                }));
    }

    /**
     * 教师列表解析
     *
     * @param searchTeacherBean
     */
    private void initTeacherListDataParse(SearchTeacherBean searchTeacherBean) {
        // A null bean shows the empty-teacher message and hides the confirm button.
        if (searchTeacherBean == null) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.no_teacher_data);
            btnTeacherScheduleSearchConfirm.setVisibility(View.GONE);
        } else {
            // The bean is passed through ClassURLDecoderUtil.decode before its fields are read.
            ClassURLDecoderUtil.decode(searchTeacherBean, "utf-8");
            int errorCode = StringUtils.safeStringToInt(searchTeacherBean.getError());
            // A non-zero error code shows the load-failed panel but leaves the confirm button
            // visibility and the old mData as they were.
            if (errorCode == 0) {
                List<SearchTeacherBean.DataBean.ItemBean> tmplist = searchTeacherBean.getData().getItem();
                // Clearing the list and resetting prePosition together keeps an old selection
                // index from pointing into the new results.
                mData.clear();
                prePosition = Integer.MAX_VALUE;
                // An empty or null item list takes the same no-teacher path as a null bean.
                if (tmplist != null && tmplist.size() > 0) {
                    normalView();
                    btnTeacherScheduleSearchConfirm.setVisibility(View.VISIBLE);
                    // Each teacher is turned into a CommonBean carrying its TeacherID and
                    // TeacherName, so the adapter and btnConfirm handle teachers and classrooms
                    // alike.
                    for (int i = 0; i < tmplist.size(); i++) {
                        CommonBean commonBean = new CommonBean();
                        commonBean.setId(tmplist.get(i).getTeacherID());
                        commonBean.setName(tmplist.get(i).getTeacherName());
                        mData.add(commonBean);
                    }
                    searchAdapter.notifyDataSetChanged();
                } else {
                    noDataView();
                    setReloadText(tvIncludeTopNodata, R.string.no_teacher_data);
                    btnTeacherScheduleSearchConfirm.setVisibility(View.GONE);

                }
            } else {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data);
            }
        }
    }


    /**
     * 获取教室列表
     *
     * @param params
     */
    private void initClassRoomList(String params) {
        // Same flow as initTeacherList but calls searchClassRoom; this subscription is also
        // tracked in disposables.
        showProcessDialog();
        getLoader();
        disposables.add(teacherScheduleLoader.searchClassRoom(params)
                .subscribe(new Consumer<SearchClassRoomBean>() {
                    @Override
                    public void accept(SearchClassRoomBean searchClassRoomBean) throws Exception {
                        initClassRoomListDataParse(searchClassRoomBean);
                        dismissProcessDialog();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        errorView();
                        setReloadText(tvIncludeTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data);
                    }
                }));
    }

    /**
     * 教室列表解析
     *
     * @param searchClassRoomBean
     */
    private void initClassRoomListDataParse(SearchClassRoomBean searchClassRoomBean) {
        // Mirrors initTeacherListDataParse, using the no-classroom message and the ClassRoomID and
        // ClassRoomName fields.
        if (searchClassRoomBean == null) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.no_classroom_data);
            btnTeacherScheduleSearchConfirm.setVisibility(View.GONE);
        } else {
            ClassURLDecoderUtil.decode(searchClassRoomBean, "utf-8");
            int errorCode = StringUtils.safeStringToInt(searchClassRoomBean.getError());
            if (errorCode == 0) {
                List<SearchClassRoomBean.DataBean.ItemBean> tmplist = searchClassRoomBean.getData().getItem();
                // The reset here works as in the teacher parse, so confirm cannot submit an index
                // left over from an earlier search.
                mData.clear();
                prePosition = Integer.MAX_VALUE;
                if (tmplist != null && tmplist.size() > 0) {
                    normalView();
                    btnTeacherScheduleSearchConfirm.setVisibility(View.VISIBLE);
                    for (int i = 0; i < tmplist.size(); i++) {
                        CommonBean commonBean = new CommonBean();
                        commonBean.setId(tmplist.get(i).getClassRoomID());
                        commonBean.setName(tmplist.get(i).getClassRoomName());
                        mData.add(commonBean);
                    }
                    searchAdapter.notifyDataSetChanged();
                } else {
                    noDataView();
                    setReloadText(tvIncludeTopNodata, R.string.no_classroom_data);
                    btnTeacherScheduleSearchConfirm.setVisibility(View.GONE);

                }
            } else {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data);
            }
        }
    }


    /**
     * 教师找人代课
     *
     * @param params 参数
     */
    private void changeTeacher(String params) {
        // Only reads getData() after the error code is 0. Result 0 returns RESULT_OK to the
        // caller; 5 and 6 show specific failure messages; any other value, a non-zero error, or a
        // transport error stays on this screen with a failure toast.
        showProcessDialog();
        getLoader();
        teacherScheduleLoader.changeTeacher(params)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        dismissProcessDialog();
                        int errorCode = StringUtils.safeStringToInt(operateResultBean.getError());
                        if (errorCode == 0) {//成功
                            int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                            if (result == 0) {
                                toast("找人代课成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                if (result == 5) {
                                    toast("找人代课失败,已停课");
                                } else if (result == 6) {
                                    toast("找人代课失败,老师代课中");
                                } else {
                                    toast("找人代课失败,未知错误");
                                }
                            }
                        } else {
                            toast("找人代课失败,未知错误");
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast("找人代课失败");
                    }
                });
    }

    /**
     * 更换教室
     *
     * @param params
     */
    private void changeClassRoom(String params) {
        // Follows the same pattern as changeTeacher; result 5 and result 7 each have their own
        // message, and other results show the generic failure.
        showProcessDialog();
        getLoader();
        teacherScheduleLoader.changeClassRoom(params)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        dismissProcessDialog();
                        int errorCode = StringUtils.safeStringToInt(operateResultBean.getError());
                        if (errorCode == 0) {//成功
                            int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                            if (result == 0) {
                                toast("更换教室成功");
                                setResult(RESULT_OK);
                                finish();
                            } else if (result == 5) {
                                toast("更换教室失败,已停课");
                            } else if (result == 7) {
                                toast("更换教室失败,教室正在使用中");
                            } else {
                                toast("更换教室失败,未知错误");
                            }
                        } else {
                            toast("更换教室失败");
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast("更换教室失败");
                    }
                });
    }


    /**
     * 停课撤销后更换教室
     *
     * @param params
     */
    private void undoStopClassAfterChangeClassRoom(String params) {
        // Success finishes with RESULT_OK. Failure results are grouped in pairs or sets that share
        // a message: 71 and 72 report the classroom in use, 61 and 62 the teacher substituting,
        // and 81 to 84 both in use. Any unlisted code falls to the default message.
        showProcessDialog();
        getLoader();
        teacherScheduleLoader.unStopClassAfterChangeClassRoom(params)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        dismissProcessDialog();
                        int errorCode = StringUtils.safeStringToInt(operateResultBean.getError());
                        if (errorCode == 0) {//成功
                            int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                            if (result == 0) {
                                toast("恢复上课成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                switch (result) {
                                    case 5:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，已停课");
                                        break;
                                    case 71:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，教室正在使用中");
                                        break;
                                    case 72:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，教室正在使用中");
                                        break;
                                    case 61:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
                                        break;
                                    case 62:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
                                        break;
                                    case 81:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师和教室都在使用中");
                                        break;
                                    case 82:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
                                        break;
                                    case 83:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
                                        break;
                                    case 84:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
                                        break;
                                    default:
                                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，接口异常");
                                        break;
                                }
                            }
                        } else {
                            toast("恢复上课失败");
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast("恢复上课失败");
                    }
                });
    }

    /**
     * 停课撤销后更换上课时间
     *
     * @param params
     */
    private void changeTimeAfterChangeClassRoom(String params) {
        // Sends the type 4 parameters, including date and class hour. Results 5 to 8 each get
        // their own message, and other non-zero results get a plain failure toast.
        showProcessDialog();
        getLoader();
        teacherScheduleLoader.changeTimeAfterChangeClassRoom(params)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        dismissProcessDialog();
                        int errorCode = StringUtils.safeStringToInt(operateResultBean.getError());
                        if (errorCode == 0) {//成功
                            int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                            if (result == 0) {
                                toast("更换时间成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                switch (result) {
                                    case 5:
                                        ToastUtil.toast(getApplicationContext(), "更换时间失败,已停课");
                                        break;
                                    case 6:
                                        ToastUtil.toast(getApplicationContext(), "更换时间失败,老师代课中");
                                        break;
                                    case 7:
                                        ToastUtil.toast(getApplicationContext(), "更换时间失败,教室正在使用中");
                                        break;
                                    case 8:
                                        ToastUtil.toast(getApplicationContext(), "更换时间失败,老师,教室都在使用中");
                                        break;
                                    default:
                                        ToastUtil.toast(getApplicationContext(), "更换时间失败");
                                        break;
                                }
                            }
                        } else {
                            toast("更换时间失败");
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast("更换时间失败");
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // The back button finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED. The search button trims the field's text and runs the same search as
        // the keyboard action.
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.searchButton:
                String key = searchText.getText().toString().trim();
                initNetData(key);
                break;
        }
    }
}
