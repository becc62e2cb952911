/*
 * Runs the signup review screen for one course class. It loads the class details and the list of
 * signed-up students from the server, lets the teacher remove a student, and submits the review as
 * finished. onCreate reads the class ID and status from the intent, and only a non-empty ID sets
 * up the list and starts the first load. The shared list mData backs the adapter and supplies the
 * signup IDs sent on completion. The field pos carries the tapped row from the delete dialog to
 * the removal response. A finished review sets RESULT_OK and closes the screen.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.CheckApplyClassListAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.CheckApplyClassBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OperateBean;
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
 * 教学信息，审核报名的那个页面
 */

public class CheckApplyClassActivity extends TeacherClassBaseActivity implements View.OnClickListener {
    /**
     * Created on the first showProcessDialog call and reused after that.
     */
    private ProDialog proDialog;

    @BindView(R.id.tv_teacher_class_checkapply_classname)
    TextView tvTeacherClassCheckapplyClassname;
    @BindView(R.id.tv_teacher_class_checkapply_coursename)
    TextView tvTeacherClassCheckapplyCoursename;
    @BindView(R.id.tv_teacher_class_checkapply_applynum)
    TextView tvTeacherClassCheckapplyApplynum;    //已报名人数/限制人数
    @BindView(R.id.tv_teacher_class_checkapply_joindeadline)
    TextView tvTeacherClassCheckapplyJoindeadline;    // 报名截止时间
    @BindView(R.id.lv_teacher_class_checkapply_apply_studentlist)
    ListView lvTeacherClassCheckapplyApplyStudentlist;   // 报名学生列表
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;

    private Unbinder unbinder;
    /**
     * Collects the info-load subscription so that onDestroy can dispose of it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String address;
    /**
     * The adapter gets this same list instance in initView, so the list is always changed in place
     * and never reassigned after initData.
     */
    private List<CheckApplyClassBean.DataBean.CourseListBean.SignupStudentListBean> mData;
    /**
     * Built once, on the first showCheckDialog call, so its message follows the value state had at
     * that moment.
     */
    private AlertDialog checkDialog; //完成审核的提示窗口
    private CheckApplyClassListAdapter checkApplyClassListAdapter;
    /**
     * Set on each row tap and read later by the delete confirmation and by the removal success
     * handler.
     */
    private int pos; // 点击学生的位置

    private AlertDialog.Builder deleteBuilder;
    private AlertDialog deleteDialog; // 删除学生的窗口

    /**
     * Taken from the intent extra "Data"; when it is empty, no adapter is set and no request is
     * sent.
     */
    private String CourseClassID;
    /**
     * Stays -1 until onCreate parses the "Status" extra; the value 2 chooses the "end signup and
     * finish review" message.
     */
    private int state = -1; //教师报名课程的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkapplyclass);
        unbinder = ButterKnife.bind(this);
        setCenterTitle("报名审核");

        AddressOperater operater = new AddressOperater(this);
        address = operater.getBaseAddress();

        CourseClassID = getIntent().getStringExtra("Data");
        // The status arrives as a string extra and is parsed into an int here.
        state = Integer.valueOf(getIntent().getStringExtra("Status"));
        initActionBar();
        // initData must run before initView, because the adapter is built over mData, and both
        // must run before reload fills that list.
        if (!TextUtils.isEmpty(CourseClassID)) {
            setLeftEvent(this);
            initData();
            initView();
            reload();
        }
    }

    /**
     * Packs the class ID as the only request parameter, for example {"id"}, through
     * NetParamsUtils, and starts the info load.
     */
    private void reload() {
        String[] pm = {CourseClassID};
        String requestPm = NetParamsUtils.getRequestPm(pm);
        InitCheckApplyClassInfo(CurrentUser.Token, requestPm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the load subscription stops its callbacks from touching views after unbind
        // sets them to null.
        disposables.dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                this.finish();
                break;
            case R.id.tvActionBarRight: // 完成审核
                showCheckDialog();
                break;
        }
    }

    /**
     * Reload handler for the no-data area; it only requests again while the inherited
     * enableClicked flag is true.
     */
    public void includeOnClickReLoadData(View view) {  //重新加载数据
        if (enableClicked) {
            reload();
        }
    }

    // 显示完成审核的提示内容
    private void showCheckDialog() {
        // The dialog is built once and then shown again on later taps.
        if (checkDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            if (state == 2) {
                builder.setMessage("你确定要结束报名并完成审核吗?");
            } else {
                builder.setMessage("你确定要完成审核吗?");
            }
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (checkDialog != null) {
                        checkDialog.dismiss();
                    }
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (checkDialog != null) {
                        checkDialog.dismiss();
                    }
                    // These names come from the TextViews filled by a successful load, so they
                    // stay empty if the load failed or returned no course list.
                    String className = tvTeacherClassCheckapplyClassname.getText().toString();
                    String courseName = tvTeacherClassCheckapplyCoursename.getText().toString();
                    if (TextUtils.isEmpty(className) || TextUtils.isEmpty(courseName)) {
                        toast("班级名称或学科名称为空，无法创建完成审核");
                    } else {
                        // 完成审核课程班级的参数数组
                        String[] pms = {CurrentUser.UserID, CourseClassID, className, courseName, reduceStuIDParms()};
                        String requestPM = NetParamsUtils.getRequestPm(pms);
                        checkApplyClass(CurrentUser.Token, requestPM);
                    }
                }
            });
            checkDialog = builder.create();
        }
        checkDialog.show();
    }

    // 完成审核，提交学生用户班级中间Id
    private String reduceStuIDParms() {
        String reduce = "";
        if (mData != null && mData.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (CheckApplyClassBean.DataBean.CourseListBean.SignupStudentListBean bean : mData) {
                sb.append(bean.getSignupID()).append(",");
            }
            // Removes the last character, which is always the trailing comma added in the loop.
            reduce = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return reduce;
    }

    private void initActionBar() {
        // toolbar comes from the base activity; the right-hand text becomes the "finish review"
        // button, handled in onClick.
        TextView tvActionBarRight = toolbar.findViewById(R.id.tvActionBarRight);
        tvActionBarRight.setText("完成审核");
        tvActionBarRight.setVisibility(View.VISIBLE);
        tvActionBarRight.setOnClickListener(this);
    }

    private void initData() {
        mData = new ArrayList<>();
    }

    private void initView() {
        checkApplyClassListAdapter = new CheckApplyClassListAdapter(this, mData);
        lvTeacherClassCheckapplyApplyStudentlist.setAdapter(checkApplyClassListAdapter);
        lvTeacherClassCheckapplyApplyStudentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped row position in mData.
                showDeleteDialog(i);
            }
        });
    }

    // 删除已报名的提示框
    private void showDeleteDialog(int position) {
        // The position is stored before the dialog is built, so the message and the later
        // confirmation both use it.
        pos = position;
        if (deleteDialog == null) {
            deleteBuilder = new AlertDialog.Builder(this);
            deleteBuilder.setTitle("提示");
            // This first message is replaced below on every show, because the dialog is reused.
            deleteBuilder.setMessage("你确定要将" + mData.get(pos).getSignupName() + "(" + mData.get(pos).getSignupID() + ")从报名列表中移除吗?");
            deleteBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
            });
            deleteBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                    // 删除学生的参数数组
                    String[] pms = {mData.get(pos).getSignupID(), CourseClassID};
                    String requestPm = NetParamsUtils.getRequestPm(pms);
                    removeSingleStu(requestPm);
                }
            });
            deleteDialog = deleteBuilder.create();
        }
        // Resetting the message here keeps the reused dialog naming the row just tapped.
        deleteDialog.setMessage("你确定要将" + mData.get(pos).getSignupName() + "(" + mData.get(pos).getSignupID() + ")从报名列表中移除吗?");
        deleteDialog.show();
    }

    // 隐藏listview，显示无数据的图标
    private void noDataView() {
        lvTeacherClassCheckapplyApplyStudentlist.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        // Puts 10 pixels between the text and the no-data drawable. setCompoundDrawables draws the
        // drawable with the bounds it already has.
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

    // 显示正常内容下的界面
    private void normalView() {
        lvTeacherClassCheckapplyApplyStudentlist.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    // 隐藏学生报名列表，显示无网络或者错误的界面
    private void errorView() {
        lvTeacherClassCheckapplyApplyStudentlist.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        // Unlike noDataView, no drawable padding is set here, so any padding set earlier remains.
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }

    // 显示加载对话框
    private void showProcessDialog() {
        // The first call creates and shows the dialog; later calls show the same instance again.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    // 隐藏加载对话框
    private void dismissProcessDialog() {
        // Dismisses only while the dialog is showing.
        if (proDialog != null && proDialog.isShowing())
            proDialog.dismiss();
    }

    // 获取将要完成审核的信息的方法
    private void InitCheckApplyClassInfo(String token, String pm) {
        // Both the success and the error callback dismiss this dialog.
        showProcessDialog();
        Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(gsonRetrofit);
        disposables.add(teacherClassLoader.getCheckApplyClassInfo(pm)
                .subscribe(new Consumer<CheckApplyClassBean>() {
                    @Override
                    public void accept(CheckApplyClassBean checkApplyClassBean) throws Exception {
                        // Parses first and then dismisses, so the views are updated before the
                        // progress dialog closes.
                        InitCheckApplyClassInfoDataParse(checkApplyClassBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        // Replaces the list with the error view, then sets the failure and reload
                        // text on the same TextView.
                        errorView();
                        setReloadText(tvIncludeTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data);
                    }
                }));
    }

    // 获取完成审核的班级状态信息后，数据的解析
    private void InitCheckApplyClassInfoDataParse(CheckApplyClassBean checkApplyClassBean) {
        // A null response is shown as the no-data view with the fetch-failed text.
        if (checkApplyClassBean == null) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.teachering_get_stu_data_failed, R.string.onclick_to_reload_data);
        } else {
            // Decodes the bean's string fields as UTF-8 before any field is read.
            ClassURLDecoderUtil.decode(checkApplyClassBean, "utf-8");
            // An error code of 0 means success; any other code shows the failure text.
            int error = StringUtils.safeStringToInt(checkApplyClassBean.getError());
            if (error == 0) { // 获取班级报名学生状态信息成功
                if (checkApplyClassBean.getData().getCourseList() != null) {
                    tvTeacherClassCheckapplyClassname.setText(checkApplyClassBean.getData().getCourseList().getClassName());  //班级名称
                    tvTeacherClassCheckapplyCoursename.setText(checkApplyClassBean.getData().getCourseList().getCourseName());  // 课程名称
                    // A limit of "0" means no limit: 12 joined with limit "0" shows "12/无限制", and
                    // with limit "30" shows "12/30".
                    if ("0".equals(checkApplyClassBean.getData().getCourseList().getLimit())) {
                        tvTeacherClassCheckapplyApplynum.setText(checkApplyClassBean.getData().getCourseList().getJoined() + "/无限制");  // 报名人数
                    } else {
                        tvTeacherClassCheckapplyApplynum.setText(checkApplyClassBean.getData().getCourseList().getJoined() + "/" + checkApplyClassBean.getData().getCourseList().getLimit());  // 报名人数
                    }
                    // Shows the signup period as "start-end".
                    tvTeacherClassCheckapplyJoindeadline.setText(checkApplyClassBean.getData().getCourseList().getStartTime() + "-" + checkApplyClassBean.getData().getCourseList().getEndTime());  // 报名截止时间
                }
                // Becomes null when the course list is missing, so it falls into the no-data
                // branch below.
                List<CheckApplyClassBean.DataBean.CourseListBean.SignupStudentListBean> tmplist = checkApplyClassBean.getData().getCourseList() != null ? checkApplyClassBean.getData().getCourseList().getSignupStudentList() : null;
                if (tmplist != null && tmplist.size() > 0) {
                    normalView();
                    // Clearing and refilling in place keeps the adapter's reference to mData
                    // valid.
                    mData.clear();
                    mData.addAll(tmplist);
                    checkApplyClassListAdapter.notifyDataSetChanged();
                } else {
                    // An empty or missing student list shows the no-data text instead of the list.
                    noDataView();
                    setReloadText(tvIncludeTopNodata, R.string.teachering_get_stu_data_nodata, R.string.onclick_to_reload_data);
                }
            } else {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.teachering_get_stu_data_failed, R.string.onclick_to_reload_data);
            }
        }
    }

    // 删除报名的单个学生级中间ID
    private void removeSingleStu(String pm) {
        // Deletes one signup on the server, using the signup ID and class ID packed by
        // showDeleteDialog.
        showProcessDialog();
        Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(gsonRetrofit);
        teacherClassLoader.removeSingleApplyStu(pm)
                .subscribe(new Consumer<OperateBean>() {
                    @Override
                    public void accept(OperateBean removeSingleStuBean) throws Exception {
                        dismissProcessDialog();
                        // Success needs both codes to be 0: the outer error code and the inner
                        // result.
                        int error = StringUtils.safeStringToInt(removeSingleStuBean.getError());
                        if (error == 0) {
                            int result = StringUtils.safeStringToInt(removeSingleStuBean.getData().getResult());
                            if (result == 0) {
                                //移除报名学生成功
                                ToastUtil.toast(getApplicationContext(), "移除报名学生成功");
                                // Removes the row locally, then reloads from the server, which
                                // clears and refills mData again.
                                mData.remove(pos);
                                reload();
                                // Refreshes the list at once so the removed row disappears before
                                // the reload returns.
                                checkApplyClassListAdapter.notifyDataSetChanged();
                            } else {
                                //移除报名学生失败
                                ToastUtil.toast(getApplicationContext(), "移除报名学生失败");
                            }
                        } else { // 移除报名学生失败
                            ToastUtil.toast(getApplicationContext(), "移除报名学生失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "移除报名学生失败");
                    }
                });
    }


    // 完成审核报名的网络接口
    private void checkApplyClass(String token, String pm) {
        // Submits the finished review with the parameters built in showCheckDialog.
        showProcessDialog();
        Retrofit gsonRetrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(gsonRetrofit);
        teacherClassLoader.checkApplyClass(pm)
                .subscribe(new Consumer<OperateBean>() {
                    @Override
                    public void accept(OperateBean checkApplyClassBean) throws Exception {
                        dismissProcessDialog();
                        int error = StringUtils.safeStringToInt(checkApplyClassBean.getError());
                        if (error == 0) {
                            // Like the removal call, this needs error 0 and then result 0.
                            int result = StringUtils.safeStringToInt(checkApplyClassBean.getData().getResult());
                            if (result == 0) {
                                //完成审核成功
                                ToastUtil.toast(getApplicationContext(), "审核成功");
                                // RESULT_OK is set before finish so the calling screen gets the
                                // update flag.
                                setResult(RESULT_OK); // 成功更新
                                finish();
                            } else {
                                //完成审核失败
                                ToastUtil.toast(getApplicationContext(), "审核失败");
                            }
                        } else {
                            // 完成审核失败
                            ToastUtil.toast(getApplicationContext(), "审核失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "审核失败");
                    }
                });
    }

}
