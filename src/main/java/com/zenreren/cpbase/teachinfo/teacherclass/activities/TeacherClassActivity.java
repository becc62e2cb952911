/*
 * Shows the current user's list of classes, fetched as JSON from the stored base address, and
 * fetches it again after create, after any child screen returns RESULT_OK, after a successful
 * delete, and when the empty or error view is tapped while enableClicked is set. Each list
 * response goes through initClassInfoDataParse, which chooses between the list, the no-data view
 * and the failure view, and refreshes the signup-management label and its red dot. In parallel,
 * getEnvironment settles the environment type, and the floating button refuses to open the
 * new-class screen until that finishes. The list and environment subscriptions are kept in
 * disposables and disposed in onDestroy.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.ClassListAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.HomePageInitBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OperateBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.SysConfigInfoXmlBean;
import com.zenreren.cpbase.teachinfo.teacherclass.view.SlideFloatActionButton;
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
 *  我的教学班界面
 */

public class TeacherClassActivity extends TeacherClassBaseActivity implements View.OnClickListener {

    /**
     * Handle from ButterKnife.bind; onDestroy calls unbind on it, which nulls the bound view
     * fields, so no view field may be used after that.
     */
    private Unbinder unbinder;
    /**
     * Holds the list and environment subscriptions so that onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    //教学班适配器
    private ClassListAdapter classListAdapter;

    //底部悬浮加班程按钮
    @BindView(R.id.fab_teacherclass_bottom)
    SlideFloatActionButton fabTeacherclassBottom;


    //教学班列表数据
    private List<HomePageInitBean.DataBean.ItemBean> mData;

    //无数据View
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;

    private ProDialog proDialog;
    //加载数据的地址
    private String address;

    //环境类型
    private int environmentType = -1;

    /**
     * Stays true until getEnvironment settles, either from the constant or when the config request
     * succeeds or fails; while it is true, fabClick only shows a wait toast.
     */
    private boolean isGettingEnv = true;

    //删除班级提示Dialog
    private AlertDialog deleteDialog;

    /**
     * Row index the delete dialog is confirming. The dialog and its listeners are built only once,
     * so the confirm listener reads this field when clicked rather than capturing the position.
     */
    private int pos;

    //教学班列表
    @BindView(R.id.lv_teacherclass_homepage)
    ListView lvTeacherclassHomepage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // annotated view inside it.
        setContentView(R.layout.activity_teacherclass);
        unbinder = ButterKnife.bind(this);
        AddressOperater operater = new AddressOperater(this);
        // Base address shared by every Retrofit instance built in this screen.
        address = operater.getBaseAddress();
        setCenterTitle("我的教学班");
        setLeftEvent(this);
        // initData must run before initView: the adapter is constructed on this same mData list
        // and only sees later changes through notifyDataSetChanged.
        initData();
        initView();
        // Starts with no count and no red dot; initClassInfoDataParse calls this again with the
        // server's values.
        initActionBar("", 0);
        reload();
        getEnvironment();
    }

    private void reload() {
        // The list request takes just one parameter, the current user's ID.
        String[] arrayParams = new String[]{CurrentUser.UserID};
        String params = NetParamsUtils.getRequestPm(arrayParams);
        initClassInfo(params);
    }

    //无数据View的click
    public void includeOnClickReLoadData(View v) {
        // setReloadText sets enableClicked, so a tap only retries after a message has been shown
        // with clicks enabled.
        if (enableClicked) {
            reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops pending list or environment callbacks from touching views that
        // unbind is about to null.
        disposables.dispose();
        dismissProcessDialog();
        if (unbinder != null)
            unbinder.unbind();
        if (classListAdapter != null)
            classListAdapter.clearAllView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.tvActionBarRight:
                Intent intent = new Intent(v.getContext(), SignUpManageActivity.class);
                // Uses request code 4, the same as the new-class screen; onActivityResult ignores
                // the code and reloads on any RESULT_OK.
                startActivityForResult(intent, 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            reload();
        }
    }


    private void initData() {
        mData = new ArrayList<>();
    }


    private void initView() {
        setLeftImageView(R.drawable.home_icon);

        classListAdapter = new ClassListAdapter(this, mData);
        lvTeacherclassHomepage.setAdapter(classListAdapter);
    }


    private void initActionBar(String count, int reddot) {
        TextView textView = (TextView) toolbar.findViewById(R.id.tvActionBarRight);

        // Only product types 2 and 4 show the signup entry. INVISIBLE, rather than GONE, keeps its
        // space in the toolbar.
        if (Constant.ProductType == 2 || Constant.ProductType == 4) {
            textView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(count)) {
                // For example, a count of "3" gives "报名管理(3)"; the empty string used at create
                // gives the plain label.
                textView.setText("报名管理(" + count + ")");
            } else {
                textView.setText("报名管理");
            }

            // Any non-zero value shows the red hint; only 0 hides it.
            if (reddot != 0){
                toolbar.findViewById(R.id.ivRightRedhint).setVisibility(View.VISIBLE);
            }else {
                toolbar.findViewById(R.id.ivRightRedhint).setVisibility(View.GONE);
            }

            textView.setOnClickListener(this);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    //新建加班程
    @OnClick(R.id.fab_teacherclass_bottom)
    public void fabClick(View view) {
        if (isGettingEnv) {
            toast("获取环境中请稍后再尝试");
        } else {
            Intent intent = new Intent();
            intent.setClass(this,NewApplyClassActivity.class);
            // Passes the global Constant.EnvironmentType, which getEnvironment may have just
            // filled in, not the environmentType field.
            intent.putExtra("EnvironmentType",Constant.EnvironmentType);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * 显示删除班级提示Dialog
     */
    public void showDeleteDialog(int position) {
        pos = position;
        // The dialog is created lazily once and then reused for every row, since pos is updated
        // before each show.
        if (deleteDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("你确定要删除该班级吗?");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (deleteDialog != null) {
                        deleteDialog.dismiss();
                    }
                    // Re-checks the index at click time, because a reload may have shrunk mData
                    // since the dialog opened; an out-of-range pos sends nothing.
                    if (mData != null && mData.size() > pos) {
                        String[] arrayParams = new String[]{CurrentUser.UserID, mData.get(pos).getClassID()};
                        String params = NetParamsUtils.getRequestPm(arrayParams);
                        deleteClass(params);
                    }
                }
            });
            deleteDialog = builder.create();
        }
        deleteDialog.show();
    }

    private void showProcessDialog() {
        // The first call creates and shows the dialog through ProDialog.show; later calls re-show
        // the same instance.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        // Acts only when the dialog exists and is showing, so calling it from a callback and again
        // from onDestroy does nothing the second time.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    //首页数据请求
    public void initClassInfo(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        disposables.add(teacherClassLoader.initHomepageClassInfo(params)
                .subscribe(new Consumer<HomePageInitBean>() {
                    @Override
                    public void accept(HomePageInitBean homePageInitBean) throws Exception {
                        // Parses before dismissing the progress dialog, so the list or no-data
                        // view is already in place when it disappears.
                        initClassInfoDataParse(homePageInitBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "获取教学班列表数据失败");
                        // Shows the error image, then the two-line retry text; setReloadText
                        // enables clicks, so a tap retries the request.
                        errorView();
                        setReloadText(tvIncludeTopNodata, R.string.teachering_getdata_failed, R.string.onclick_to_reload_data);
                    }
                }));
    }

    private void initClassInfoDataParse(HomePageInitBean homePageInitBean) {
        // Decodes the response's encoded fields in place before anything reads them.
        ClassURLDecoderUtil.decode(homePageInitBean,"utf-8");
        int errorCode = StringUtils.safeStringToInt(homePageInitBean.getError());
        // Only error code 0 is treated as success; any other code shows the failure text instead
        // of the list.
        if (errorCode == 0) {
            initActionBar("" + homePageInitBean.getData().getReadyCheckCount(),homePageInitBean.getData().getReadyCheckCountExamine());
            List<HomePageInitBean.DataBean.ItemBean> tmplist = homePageInitBean.getData().getItem();
            if (tmplist != null && tmplist.size() > 0) {
                normalView();
                // Replaces the contents of mData in place instead of assigning a new list, because
                // the adapter keeps a reference to this list.
                mData.clear();
                mData.addAll(tmplist);
                classListAdapter.notifyDataSetChanged();
            } else {
                // A null or empty item list shows the no-data image with a retry prompt.
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.teachering_getdata_nodata, R.string.onclick_to_reload_data);
            }
        } else {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.teacherclass_getdata_failed, R.string.onclick_to_reload_data);
        }
    }

    //删除自定义班级的请求
    private void deleteClass(String params) {
        showProcessDialog();
        Retrofit retofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retofit);
        // This subscription is not added to disposables, so its callbacks are independent of
        // onDestroy's dispose.
        teacherClassLoader.deleteHomepageCustomClass(params)
                .subscribe(new Consumer<OperateBean>() {
                    @Override
                    public void accept(OperateBean operateBean) throws Exception {
                        dismissProcessDialog();
                        int errorCode = StringUtils.safeStringToInt(operateBean.getError());
                        // The delete counts as successful only when both the error code and
                        // data.result are 0; only then is the list reloaded.
                        if (errorCode == 0) {
                            int result = StringUtils.safeStringToInt(operateBean.getData().getResult());
                            if (result == 0) {
                                ToastUtil.toast(getApplicationContext(), "删除班级成功");
                                reload();
                            } else {
                                ToastUtil.toast(getApplicationContext(), "删除班级失败");
                            }
                        } else {
                            ToastUtil.toast(getApplicationContext(), "删除班级失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "删除班级失败");
                    }
                });
    }


    //环境类型
    private void getEnvironment() {
        // Types 1 to 6 are accepted as already known, so no request is made and the button is
        // unblocked at once.
        if (Constant.EnvironmentType == 1 || Constant.EnvironmentType == 2
                || Constant.EnvironmentType == 3 || Constant.EnvironmentType == 4
                || Constant.EnvironmentType == 5 || Constant.EnvironmentType == 6) {
            environmentType = Constant.EnvironmentType;
            isGettingEnv = false;
        } else {
            // The system config comes back as XML, so this uses the XML Retrofit rather than the
            // Gson one used for the list.
            Retrofit retrofit = RetrofitServiceManager.getXmlRetrofit(address);
            TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);

            disposables.add(teacherClassLoader.getSysConfigInfo().subscribe(new Consumer<SysConfigInfoXmlBean>() {
                @Override
                public void accept(SysConfigInfoXmlBean sysConfigInfoXmlBean) throws Exception {
                    // Cleared before parsing, so the button is unblocked even when the config list
                    // is empty.
                    isGettingEnv = false;
                    List<String> resultstr = sysConfigInfoXmlBean.getConfigInfos();
                    if (resultstr != null && resultstr.size() > 0) {
                        // The first config entry is taken as the environment type and written to
                        // Constant, so later visits skip this request.
                        environmentType = StringUtils.safeStringToInt(resultstr.get(0));
                        Constant.EnvironmentType = environmentType;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e("TeacherClassActivity", "cause by:获取学校环境失败");
                    // A failure also unblocks the button; environmentType stays -1 and Constant
                    // keeps its old value.
                    isGettingEnv = false;
                }
            }));
        }
    }


    private void noDataView() {
        lvTeacherclassHomepage.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        // setCompoundDrawables uses the bounds already set on the drawable, which
        // TeacherClassBaseActivity assigns at create.
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

    private void normalView() {
        lvTeacherclassHomepage.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    private void errorView() {
        lvTeacherclassHomepage.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        // Same layout as noDataView but with the network-error image; the padding is not set here.
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }

}
