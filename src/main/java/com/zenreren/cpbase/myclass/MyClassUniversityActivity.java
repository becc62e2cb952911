/*
 * Shows the user's classes in an ExpandableListView, with the executive class first and then each
 * applied class. Each group holds a single detail bean. Loading follows the same path as the
 * primary screen: onCreate runs reload, getClassInfo subscribes, getClassInfoDataParse checks the
 * response, and rebuildDataSource refills the list that this activity shares with its adapter.
 * Every request is kept in one CompositeDisposable, which onDestroy clears together with the
 * progress dialog and the view bindings.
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
import com.zenreren.cpbase.myclass.adapter.UniversitySchoolAdapter;
import com.zenreren.cpbase.myclass.api.MyClassLoader;
import com.zenreren.cpbase.myclass.bean.MyClassInitBean;
import com.zenreren.cpbase.myclass.bean.UniversityClassBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.teachingclass.activities.CourseListActivity;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * @project: <b>com.zenreren.cpbase.myclass.MyClassUniversityActivity</b><br>
 * @description: 大学班级(子女班级)
 */

public class MyClassUniversityActivity extends MyClassBaseActivity implements View.OnClickListener{
    private UniversitySchoolAdapter universitySchoolAdapter;
    @BindView(R.id.elv_myclass)
    ExpandableListView elvMyclass;
    /**
     * Shared with universitySchoolAdapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same list.
     */
    private List<UniversityClassBean> mData;//数据源
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    private Unbinder unbinder;
    private String address;
    private ProDialog proDialog;
    /**
     * Collects every class-info subscription, so onDestroy cancels all requests started by
     * reloads, not just the last one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * ButterKnife must bind before initView, initData must create the adapter before initView uses
     * it, and address must be set before reload.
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

    private void reload() {
        String[] arrayparams = new String[]{CurrentUser.Token};
        String params = NetParamsUtils.getRequestPm(arrayparams);
        getClassInfo(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every collected request and leaves the composite usable.
        disposables.clear();
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 设置Actionbar
     */
    private void initActionBar() {
        // User type 3 gets the title 子女班级; type 2 and every other value get 我的班级.
        switch (CurrentUser.UserType) {
            case 2:
                setCenterTitle("我的班级");
                break;
            case 3:
                setCenterTitle("子女班级");
                break;
            default:
                setCenterTitle("我的班级");
                break;
        }
        setLeftImageView(R.drawable.home_icon);
        setLeftEvent(this);
        TextView tvRight = (TextView) toolbar.findViewById(R.id.tvActionBarRight);
        // The enrolment text button is shown and clickable only for product types 2 and 4.
        if (Constant.ProductType == 2 || Constant.ProductType == 4) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("教学班报名");
            tvRight.setOnClickListener(this);
        } else {
            tvRight.setVisibility(View.GONE);
            tvRight.setOnClickListener(null);
        }
    }

    private void initView() {
        elvMyclass.setAdapter(universitySchoolAdapter);
    }

    private void initData() {
        mData = new ArrayList<>();
        universitySchoolAdapter = new UniversitySchoolAdapter(this, mData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                this.finish();
                break;
            case R.id.tvActionBarRight:
                Intent intent = new Intent();
                intent.setClass(v.getContext(), CourseListActivity.class);
                intent.putExtra("address", address);
                // The token goes into TeachClass's static field and the base address into the
                // "address" extra before CourseListActivity starts.
                TeachClass.token = CurrentUser.Token;
                startActivity(intent);
                break;
        }
    }
    public void includeOnClickReLoadData(View v) {
        // The reload runs only while the base class's enableClicked flag is true.
        if (enableClicked) {
            reload();
        }
    }
    /**
     * 显示进度条
     */
    private void showProcessDialog() {
        // Creates the dialog on first use and shows the same instance again afterwards.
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
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }
    public void getClassInfo(String params){
        showProcessDialog();
        Retrofit retrofit=RetrofitServiceManager.getGsonRetrofit(address);
        MyClassLoader myClassLoader=new MyClassLoader(retrofit);
        // Shows the progress dialog, then subscribes to the class-info call on the current base
        // address. Both callbacks dismiss the dialog; a failure shows the error panel with
        // network-error reload text.
        disposables.add(myClassLoader.getClassInfo(params)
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
                }));
    }
    public void getClassInfoDataParse(MyClassInitBean myClassInitBean){
        if (myClassInitBean != null) {
            // Only an error value that parses to 0 counts as success; any other value, or success
            // without data, leads to the no-data panel. A null bean changes no view.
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
     * Rebuilds the groups: index 0 is the executive class, then one group per applied class, each
     * carrying one ClassDetail. The adapter is then refreshed and all groups are expanded.
     * Example: two applied classes give three groups.
     */
    private void rebuildDataSource(MyClassInitBean myClassInitBean) {
        mData.clear();
        // A null flag hides the red dot; only the string "1" shows it.
        if ("1".equals(myClassInitBean.getData().getIsPendingReview())) {//显示小红点
            toolbar.findViewById(R.id.ivRightRedhint).setVisibility(View.VISIBLE);
        } else {
            toolbar.findViewById(R.id.ivRightRedhint).setVisibility(View.GONE);
        }
        //行政班
        MyClassInitBean.DataBean.ExecutiveClassBean executiveBean = myClassInitBean.getData().getExecutiveClass();
        UniversityClassBean universityClassBean = new UniversityClassBean();
        universityClassBean.setClassID(executiveBean.getClassID());
        universityClassBean.setClassName(executiveBean.getClassName());
        universityClassBean.setClassType(executiveBean.getClassType());
        UniversityClassBean.ClassDetail classDetail = new UniversityClassBean.ClassDetail();
        classDetail.setClassMemberCount(executiveBean.getStudentNum());
        // The executive flag, together with the monitor and head-teacher fields, marks this detail
        // as the executive class. Applied classes carry course data instead.
        classDetail.setExecutive(true);//行政班
        classDetail.setMonitorID(executiveBean.getMonitorID());
        classDetail.setMonitorName(executiveBean.getMonitorName());
        classDetail.setTeacherID(executiveBean.getHeadTeacherID());
        classDetail.setTeacherName(executiveBean.getHeadTeacherName());
        universityClassBean.setDetailBean(classDetail);
        mData.add(universityClassBean);
        List<MyClassInitBean.DataBean.ApplyClassListBean> tmplist = myClassInitBean.getData().getApplyClassList();
        // A null or empty apply list leaves the executive class as the only group.
        if (tmplist != null && tmplist.size() > 0) {
            for (int i = 0; i < tmplist.size(); i++) {
                MyClassInitBean.DataBean.ApplyClassListBean bean = tmplist.get(i);
                UniversityClassBean universityClassBean2 = new UniversityClassBean();
                universityClassBean2.setClassID(bean.getClassID());
                universityClassBean2.setClassName(bean.getClassName());
                universityClassBean2.setClassType(bean.getClassType());
                // An applied class's detail holds its course teacher, student count and course; it
                // never sets the executive flag or the monitor.
                UniversityClassBean.ClassDetail classDetail1 = new UniversityClassBean.ClassDetail();
                classDetail1.setTeacherID(bean.getCourseTeacherID());
                classDetail1.setTeacherName(bean.getCourseTeacherName());
                classDetail1.setClassMemberCount(bean.getStudentNum());
                classDetail1.setCourseName(bean.getCourseName());
                classDetail1.setCourseName(bean.getCourseName());
                classDetail1.setCourseID(bean.getCourseID());
                universityClassBean2.setDetailBean(classDetail1);
                mData.add(universityClassBean2);
            }
        }
        // Notify first, so that expandGroup works on indexes the adapter already knows about.
        universitySchoolAdapter.notifyDataSetChanged();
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
     * Same panel as noDataView but with the error drawable; the drawable padding is left as it is.
     */
    private void errorView() {
        elvMyclass.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }

}
