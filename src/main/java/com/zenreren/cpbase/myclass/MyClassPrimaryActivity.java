/*
 * Shows the user's classes as groups in an ExpandableListView, backed by one list that this
 * activity and its adapter share. onCreate binds the views, builds the adapter, sets up the
 * toolbar, reads the base address and starts a load. Each load, also started from the reload
 * action, goes through reload, getClassInfo and getClassInfoDataParse. A successful load rebuilds
 * the shared list in rebuildDataSource and refreshes the list. Failures switch to an error or
 * no-data panel with reload text, and onDestroy disposes the stored request and the progress
 * dialog.
 */
package com.zenreren.cpbase.myclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.myclass.activities.MyClassBaseActivity;
import com.zenreren.cpbase.myclass.adapter.PrimarySchoolAdapter;
import com.zenreren.cpbase.myclass.api.MyClassLoader;
import com.zenreren.cpbase.myclass.bean.MyClassInitBean;
import com.zenreren.cpbase.myclass.bean.PrimaryClassBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.teachingclass.activities.CourseListActivity;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * @project: <b>com.zenreren.cpbase.myclass.MyClassPrimaryActivity</b><br>
 * @description: 小学班级
 */

public class MyClassPrimaryActivity extends MyClassBaseActivity implements View.OnClickListener {
    @BindView(R.id.elv_myclass)
    ExpandableListView elvMyclass;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    /**
     * Created over mData, so any change made to mData shows only after notifyDataSetChanged.
     */
    private PrimarySchoolAdapter primarySchoolAdapter;
    private List<PrimaryClassBean> mData;
    private TextView bbtv;
    private Unbinder unbinder;
    private String address;
    private ProDialog proDialog;
    /**
     * Handle of the latest class-info request; each call to getClassInfo overwrites it, so
     * onDestroy disposes only the most recent one.
     */
    private Disposable classInfoDisposable;
    /**
     * The order matters: ButterKnife must fill elvMyclass before initView, and initData must
     * create the adapter before initView sets it. address must be read before reload, because
     * getClassInfo builds its Retrofit instance from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclass_content);
        unbinder = ButterKnife.bind(this);
        initData();
        initActionBar();
        initView();
        AddressOperater addressOperater = new AddressOperater(this);
        address = addressOperater.getBaseAddress();
        reload();
    }

    /**
     * 获取数据
     */
    private void reload() {
        // The only request parameter is the current token, encoded by NetParamsUtils.
        String[] arrayparams = new String[]{CurrentUser.Token};
        String params = NetParamsUtils.getRequestPm(arrayparams);
        getClassInfo(params);
    }

    /**
     * Disposing the stored request keeps its callbacks from touching views after unbind has set
     * them to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (classInfoDisposable != null) {
            classInfoDisposable.dispose();
        }
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    //无数据时的点击刷新
    public void includeOnClickReLoadData(View v) {
        // enableClicked belongs to the base class; while it is false, the reload action does
        // nothing.
        if (enableClicked) {
            reload();
        }
    }


    private void initActionBar() {
        setCenterTitle("我的班级");
        setLeftImageView(R.drawable.home_icon);
        setLeftEvent(this);
        bbtv = (TextView) toolbar.findViewById(R.id.tvActionBarRight);
        // Only product types 2 and 4 get the visible enrolment button; for any other type it is
        // hidden and its listener is removed.
        if (Constant.ProductType == 2 || Constant.ProductType == 4) {
            bbtv.setVisibility(View.VISIBLE);
            bbtv.setText("教学班报名");
            bbtv.setOnClickListener(this);
        } else {
            bbtv.setVisibility(View.GONE);
            bbtv.setOnClickListener(null);
        }
    }

    private void initView() {
        elvMyclass.setAdapter(primarySchoolAdapter);
    }

    private void initData() {
        mData = new ArrayList<>();
        primarySchoolAdapter = new PrimarySchoolAdapter(this, mData);
    }

    /**
     * Both the toolbar's left image and the right text view deliver clicks here, and the view id
     * picks the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                this.finish();
                break;
            case R.id.tvActionBarRight://教学班报名
                Intent intent = new Intent();
                intent.setClass(v.getContext(), CourseListActivity.class);
                intent.putExtra("address", address);
                // The token is copied into TeachClass's static field before CourseListActivity
                // starts; the base address travels as the "address" extra.
                TeachClass.token = CurrentUser.Token;
                startActivity(intent);
                break;
        }
    }
    /**
     * 显示进度条
     */
    private void showProcessDialog() {
        // Reuses the existing dialog on later reloads instead of creating a new one each time.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * 关闭进度条
     */
    private void dismissProcessDialog() {
        // Safe to call when no dialog was ever shown, as onDestroy may do.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }
    /**
     * Shows the progress dialog, then subscribes to the loader's class-info call on the current
     * base address. Both callbacks dismiss the dialog; a failure shows the error panel with
     * network-error reload text.
     */
    public void getClassInfo(String params){
        showProcessDialog();
        Retrofit retrofit=RetrofitServiceManager.getGsonRetrofit(address);
        MyClassLoader myClassLoader=new MyClassLoader(retrofit);
        classInfoDisposable = myClassLoader.getClassInfo(params)
                .subscribe(new Consumer<MyClassInitBean>() {
                    @Override
                    public void accept(MyClassInitBean myClassInitBean) throws Exception {
                        getClassInfoDataParse(myClassInitBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        errorView();
                        setReloadText(tvIncludeTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data);
                    }
                });
    }
    public void getClassInfoDataParse(MyClassInitBean myClassInitBean){
        // A null bean changes no view; the caller still dismisses the dialog afterwards.
        if (myClassInitBean != null) {
            // The error field is a string turned into an int; only 0 counts as success. For
            // example, "0" with data shows the list, while "3" shows the no-data panel.
            int er_code = StringUtils.safeStringToInt(myClassInitBean.getError());
            if (er_code == 0) {
                //数据为空，布局
                if (myClassInitBean.getData() == null) {
                    noDataView();
                    setReloadText(tvIncludeTopNodata, R.string.myclass_getdata_failed, R.string.onclick_to_reload_data);
                } else {
                    normalView();
                    //整理数据源
                    rebuildDataSource(myClassInitBean);
                }
            } else {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.myclass_getdata_failed, R.string.onclick_to_reload_data);
            }
        }
    }

    /**
     * Refills the shared list: group 0 is always the executive class, followed by one group per
     * applied class. It then refreshes the adapter and expands every group. Example: three course
     * teachers and two applied classes give three groups, with 3, 3 and 3 children.
     */
    private void rebuildDataSource(MyClassInitBean myClassInitBean) {
        mData.clear();
        // "1".equals is used so that a null flag hides the red dot instead of throwing.
        if ("1".equals(myClassInitBean.getData().getIsPendingReview())) {//显示小红点
            toolbar.findViewById(R.id.ivRightRedhint).setVisibility(View.VISIBLE);
        } else {
            toolbar.findViewById(R.id.ivRightRedhint).setVisibility(View.GONE);
        }
        List<PrimaryClassBean.ClassDetail> tempList;
        //小学行政班
        MyClassInitBean.DataBean.ExecutiveClassBean executiveClassBean = myClassInitBean.getData().getExecutiveClass();
        // The head teacher, class size and monitor of the executive class sit on the group itself.
        PrimaryClassBean primaryClassBean = new PrimaryClassBean();
        primaryClassBean.setTeacherName(executiveClassBean.getHeadTeacherName());
        primaryClassBean.setClassName(executiveClassBean.getClassName());
        primaryClassBean.setClassID(executiveClassBean.getClassID());
        primaryClassBean.setClassType(executiveClassBean.getClassType());
        primaryClassBean.setClassMemberCount(executiveClassBean.getStudentNum());
        primaryClassBean.setMonitorName(executiveClassBean.getMonitorName());
        tempList = new ArrayList<>();
        //任课老师列表
        for (int i = 0; i < executiveClassBean.getCourseTeacherList().size(); i++) {
            MyClassInitBean.DataBean.ExecutiveClassBean.CourseTeacherListBean teacherListBean = executiveClassBean.getCourseTeacherList().get(i);
            PrimaryClassBean.ClassDetail classDetail = new PrimaryClassBean.ClassDetail();
            classDetail.setDesc(teacherListBean.getCourseName());
            classDetail.setContent(teacherListBean.getCourseTeacherName());
            classDetail.setTeacherLine(true);
            classDetail.setID(teacherListBean.getCourseTeacherID());
            tempList.add(classDetail);
        }
        primaryClassBean.setmData(tempList);
        mData.add(primaryClassBean);
        myClassInitBean.getData().getApplyClassList();
        //小学教学班
        for (int i = 0; i < myClassInitBean.getData().getApplyClassList().size(); i++) {
            MyClassInitBean.DataBean.ApplyClassListBean applyClassListBean = myClassInitBean.getData().getApplyClassList().get(i);
            PrimaryClassBean teacherClassBean = new PrimaryClassBean();
            teacherClassBean.setClassID(applyClassListBean.getClassID());
            teacherClassBean.setClassName(applyClassListBean.getClassName());
            teacherClassBean.setClassType(applyClassListBean.getClassType());
            tempList = new ArrayList<>();
            PrimaryClassBean.ClassDetail teacherDetail = new PrimaryClassBean.ClassDetail();
            teacherDetail.setDesc("任课老师");
            teacherDetail.setContent(applyClassListBean.getCourseTeacherName());
            teacherDetail.setID(applyClassListBean.getCourseTeacherID());
            teacherDetail.setTeacherLine(true);
            tempList.add(teacherDetail);
            PrimaryClassBean.ClassDetail subDetail = new PrimaryClassBean.ClassDetail();
            subDetail.setDesc("学科");
            subDetail.setContent(applyClassListBean.getCourseName());
            tempList.add(subDetail);
            PrimaryClassBean.ClassDetail classmates = new PrimaryClassBean.ClassDetail();
            classmates.setDesc("班级同学");
            // The student count is shown as "N人>>" (for example 25 gives "25人>>"). Only this row
            // is marked clickable.
            classmates.setContent(applyClassListBean.getStudentNum() + "人>>");
            classmates.setOnClick(true);
            tempList.add(classmates);
            teacherClassBean.setmData(tempList);
            mData.add(teacherClassBean);
        }
        // The refresh must come before the expand loop, so that the adapter already reports the
        // new group count.
        primarySchoolAdapter.notifyDataSetChanged();
        for (int i = 0; i < mData.size(); i++) {
            elvMyclass.expandGroup(i);
        }
    }
    /**
     * Hides the list and shows the no-data panel with the base class's no-data drawable above the
     * text, 10 px apart.
     */
    private void noDataView() {
        elvMyclass.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }
    private void normalView() {
        elvMyclass.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }
    /**
     * Same panel as noDataView but with the error drawable; it does not set the drawable padding.
     */
    private void errorView() {
        elvMyclass.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }
}
