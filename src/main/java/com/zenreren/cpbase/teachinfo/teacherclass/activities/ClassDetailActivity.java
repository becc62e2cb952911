/*
 * Loads one course class, identified by the CourseClassID extra, and shows its course name,
 * schedule count, remark and member list. It also links to the week schedule, to a member's info
 * page and to a member search. onCreate reads the extras and base address and prepares the list.
 * reload then builds the request parameters, and getClassDetail fetches the data through
 * TeacherClassLoader while a progress dialog is shown. getClassDetailDataParse switches between
 * the list, a no-data view and an error view, each showing a tap-to-reload text. The request
 * subscription lives in disposables, which onDestroy disposes before unbinding the views.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.teacherschedule.activities.TeacherWeekScheduleActivity;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.ClassDetailAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ClassDetailBean;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 班级详情，用于展示班级备注以，课程安排，还有学生
 * Activity
 *
 */

public class ClassDetailActivity extends TeacherClassBaseActivity implements View.OnClickListener {
    private Unbinder unbinder;
    /**
     * Holds the request subscription so onDestroy can dispose it and stop results from reaching
     * the views after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.tv_teacher_class_class_detail_classname)
    TextView tvTeacherClassClassDetailClassname;
    @BindView(R.id.tv_teacher_class_class_detail_schedule_count)
    TextView tvTeacherClassClassDetailScheduleCount;
    @BindView(R.id.ll_teacher_class_class_detail_schedule)
    LinearLayout llTeacherClassClassDetailSchedule;
    @BindView(R.id.tv_teacher_class_class_detail_remark)
    TextView tvTeacherClassClassDetailRemark;
    @BindView(R.id.lv_teacher_class_class_detail)
    ListView lvTeacherClassClassDetail;
    @BindView(R.id.ll_teacher_class_class_detail_remark)
    LinearLayout llTeacherClassClassDetailRemark;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    /**
     * Created on the first show and reused afterwards.
     */
    private ProDialog proDialog;

    private ClassDetailAdapter classDetailAdapter=null;
    /**
     * Members backing the list adapter. It is also handed to the search screen as its source data.
     */
    private ArrayList<ClassDetailBean.DataBean.ClassMemberListBean> mData;
    private String CourseClassID,ClassName,address;

    /**
     * Read from the "ClassType" extra, with -1 when absent. Only the values 21 and 22 change the
     * layout in initView.
     */
    private int classType=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_classdetail);
        unbinder = ButterKnife.bind(this);
        AddressOperater addressOperater=new AddressOperater(this);
        CourseClassID = getIntent().getStringExtra("CourseClassID");
        address = addressOperater.getBaseAddress();
        classType = getIntent().getIntExtra("ClassType",-1);
        // Makes a long remark scroll inside its own TextView.
        tvTeacherClassClassDetailRemark.setMovementMethod(ScrollingMovementMethod.getInstance());
        setCenterTitle("班级详情");
        setLeftEvent(this);
        // initData must run before initView, because initView gives mData to the adapter. reload
        // runs last, so its results land in views that are already set up.
        initData();
        initView();
        reload();
    }

    private void reload(){
        String[] arrayParams={CourseClassID};
        String params= NetParamsUtils.getRequestPm(arrayParams);
        getClassDetail(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivActionBarLeft:
            {
                finish();
                break;
            }
            case R.id.ivActionBarRight://进入搜索界面
            {
                goToSearch();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Retry handler for the no-data and error text. It reloads only while the inherited
     * enableClicked flag is true.
     */
    public void includeOnClickReLoadData(View view) {
        if (enableClicked){
            reload();
        }
    }

    /**
     * Before opening the week schedule for this class, fills the static Schedule fields with the
     * base address and the current user's id, school and token. These values travel through static
     * fields rather than the intent, which carries only isFromOther and CourseClassID.
     */
    @Optional
    @OnClick(R.id.ll_teacher_class_class_detail_schedule)
    public void viewClick(View view) {
        AddressOperater addressOperater=new AddressOperater(this);
        Schedule.addreess =addressOperater.getBaseAddress();
        Schedule.userid= CurrentUser.UserID;
        Schedule.SchoolID=CurrentUser.SchoolID;
        Schedule.token=CurrentUser.Token;
        Intent intent = new Intent();
        intent.putExtra("isFromOther",true);
        intent.setClass(this, TeacherWeekScheduleActivity.class);
        intent.putExtra("CourseClassID", CourseClassID);
        startActivity(intent);
    }

    /**
     * Sends the currently loaded members as SourceData with SearchType 1, using request code 4.
     * Before the first load completes, the list sent is empty.
     */
    public void goToSearch(){
        Intent intent = new Intent();
        intent.putExtra("SearchType",1);
        intent.putParcelableArrayListExtra("SourceData",mData);
        intent.setClass(this,SearchStudentActivity.class);
        startActivityForResult(intent,4);
    }

    private void initData() {
        mData = new ArrayList<>();
    }

    private void initView() {
        // Reuses the toolbar's right icon as a search button. Its clicks reach onClick's
        // ivActionBarRight case.
        AutoBgImageView aiv = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        aiv.setImageResource(R.drawable.search_white_icon);
        aiv.setVisibility(View.VISIBLE);
        aiv.setOnClickListener(this);
        //按班级类别隐藏备注或课表
        if(classType==21){
            llTeacherClassClassDetailRemark.setVisibility(View.GONE);
        }
        if(classType==22){
            llTeacherClassClassDetailSchedule.setVisibility(View.GONE);
        }
        classDetailAdapter = new ClassDetailAdapter(this,mData);
        lvTeacherClassClassDetail.setAdapter(classDetailAdapter);
        View empty = LayoutInflater.from(this).inflate(R.layout.include_no_data,null);
        lvTeacherClassClassDetail.setEmptyView(empty);
        lvTeacherClassClassDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes mData directly, which matches the rows because the adapter
                // is built on mData.
                goToUserInfo(mData.get(position).getMemberId());
            }
        });
    }

    private void goToUserInfo(String UserId){
        Intent intent=new Intent();
        intent.setClass(this, ClassMemberInfoActivity.class);
        intent.putExtra("UserID", UserId);
        startActivity(intent);
    }



    /**
     * Hides the list and shows the no-data icon. The message text is set separately by
     * setReloadText.
     */
    private void noDataView() {
        lvTeacherClassClassDetail.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

    private void normalView() {
        lvTeacherClassClassDetail.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    /**
     * Same as noDataView but with the error icon. The drawable padding is not set here.
     */
    private void errorView() {
        lvTeacherClassClassDetail.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }

    /**
     * Creates the dialog on first use and reshows the same instance later.
     */
    private void showProcessDialog() {
        if (proDialog==null) {
            proDialog = ProDialog.show(this);
        }else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        if (proDialog!=null&&proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * Each call builds a Retrofit instance for the stored address. The success and failure
     * callbacks both dismiss the progress dialog before changing views.
     */
    private void getClassDetail(String params){
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        disposables.add(teacherClassLoader.getClassDetailInfo(params).subscribe(new Consumer<ClassDetailBean>() {
            @Override
            public void accept(ClassDetailBean classDetailBean) throws Exception {
                dismissProcessDialog();
                getClassDetailDataParse(classDetailBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                // A network or parsing failure shows the error icon with the get_netdata_error
                // message.
                errorView();
                setReloadText(tvIncludeTopNodata,R.string.get_netdata_error,R.string.onclick_to_reload_data);
            }
        }));
    }

    private void getClassDetailDataParse(ClassDetailBean classDetailBean){
        // A null reply is treated as a failed load rather than an empty class.
        if (classDetailBean==null){
            noDataView();
            setReloadText(tvIncludeTopNodata,R.string.teachering_getdetail_failed,R.string.onclick_to_reload_data);
        }else {
            ClassURLDecoderUtil.decode(classDetailBean,"utf-8");
            // The error field is converted with safeStringToInt, and only 0 counts as success. For
            // example, "0" fills the header fields and list, while any other code shows the
            // teachering_getdetail_failed message.
            int errorCode = StringUtils.safeStringToInt(classDetailBean.getError());
            if (errorCode == 0){
                tvTeacherClassClassDetailRemark.setText(classDetailBean.getData().getRemark());
                tvTeacherClassClassDetailClassname.setText(classDetailBean.getData().getCourseName());
                tvTeacherClassClassDetailScheduleCount.setText(classDetailBean.getData().getScheduleCount());
                List<ClassDetailBean.DataBean.ClassMemberListBean> tmplist = classDetailBean.getData().getClassMemberList();
                // A null or empty member list shows no_classmate_data, but the name, count and
                // remark set above stay filled.
                if (tmplist!=null&&tmplist.size()>0){
                    normalView();
                    mData.clear();
                    mData.addAll(tmplist);
                    classDetailAdapter.notifyDataSetChanged();
                }else {
                    noDataView();
                    setReloadText(tvIncludeTopNodata,R.string.no_classmate_data,R.string.onclick_to_reload_data);
                }
            }else {
                noDataView();
                setReloadText(tvIncludeTopNodata,R.string.teachering_getdetail_failed,R.string.onclick_to_reload_data);
            }
        }
    }

}
