/*
 * Shows the teaching classes the current user has applied for, loaded from the server at the
 * stored base address, and lets the user delete one after confirming in a dialog. reload builds
 * the request parameters from the user id, getApplyClassInfo sends the request behind a progress
 * dialog, and getApplyClassInfoDataParse copies a successful result into mData, the list the
 * adapter draws from. The list is fetched on create, on restart, when a launched activity returns
 * RESULT_OK, from the placeholder's reload action and after a successful delete. Leaving through
 * back or the left toolbar icon sets RESULT_OK.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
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
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.SignUpManageListAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ApplyClassInitBean;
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

public class SignUpManageActivity extends TeacherClassBaseActivity implements View.OnClickListener {

    @BindView(R.id.lv_signupmanager)
    ListView lvSignupmanager;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;

    private Unbinder unbinder;
    /**
     * Holds the list request so onDestroy can cancel it before the views are unbound.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String address;
    /**
     * Row chosen for deletion. The dialog's confirm button reads it when pressed, not when the
     * dialog was built.
     */
    private int pos;

    private SignUpManageListAdapter signUpManageListAdapter;
    /**
     * Shared with the adapter, so it is refilled in place and followed by notifyDataSetChanged.
     */
    private List<ApplyClassInitBean.DataBean.ApplyClassListBean> mData;

    /**
     * Created on first use and then reused for every delete prompt.
     */
    private AlertDialog alertDialog;
    private ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupmanage);
        unbinder = ButterKnife.bind(this);
        setCenterTitle("报名管理");
        AddressOperater addressOperater = new AddressOperater(this);
        // The base address must be read before reload, because every request builds its Retrofit
        // instance from it.
        address = addressOperater.getBaseAddress();

        // initData must run before initView, since the adapter is constructed with mData.
        initData();
        initView();
        setLeftEvent(this);
        reload();
    }

    private void reload() {
        //已申请教学班接口
        String[] arrayParams = {CurrentUser.UserID};
        // The only parameter is the current user's id, packed by NetParamsUtils.
        String params = NetParamsUtils.getRequestPm(arrayParams);
        getApplyClassInfo(CurrentUser.Token, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops a late list response from touching views that unbind is about to
        // set to null.
        disposables.dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initData() {
        mData = new ArrayList<>();
    }

    private void initView() {
        signUpManageListAdapter =  new SignUpManageListAdapter(this, mData);
        lvSignupmanager.setAdapter(signUpManageListAdapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the list whenever the activity comes back to the foreground after being
        // stopped.
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result triggers a refresh, so cancelled results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                // RESULT_OK is set even when nothing was deleted, so the caller always sees an OK
                // result.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    public void includeOnClickReLoadData(View v){
        // enableClicked comes from the base class, and when it is not set, taps on the placeholder
        // do nothing.
        if(enableClicked){
            reload();
        }
    }

    /**
     * Stores the row position, builds the dialog once, and shows it. The confirm handler reads pos
     * at click time, so a reused dialog still deletes the most recently chosen row.
     */
    public void showDeleteDialog(int position) {
        pos = position;
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("你确定要删除该教学班吗?");

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    // The request sends the user id and the class id of whatever row sits at index
                    // pos in mData when the button is pressed.
                    String[] arrayParams = {CurrentUser.UserID, mData.get(pos).getClassID()};
                    String params = NetParamsUtils.getRequestPm(arrayParams);
                    deleteApplyClass(CurrentUser.Token, params);
                }
            });
            alertDialog = builder.create();
        }
        alertDialog.show();
    }

    private void noDataView() {
        lvSignupmanager.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

    private void normalView() {
        lvSignupmanager.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    private void errorView() {
        lvSignupmanager.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }

    private void showProcessDialog() {
        // Creates the progress dialog on first use and shows the same instance again after that.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * 已申请教学班接口
     */
    private void getApplyClassInfo(String token, String params) {
        showProcessDialog();
        // A new Retrofit and loader are built for each request from the stored base address.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        // On success the result is parsed first and then the spinner is hidden. On failure the
        // spinner is hidden and the error placeholder shows reload text.
        disposables.add(teacherClassLoader.getApplyClassInfo(params).subscribe(new Consumer<ApplyClassInitBean>() {
            @Override
            public void accept(ApplyClassInitBean applyClassInitBean) throws Exception {
                getApplyClassInfoDataParse(applyClassInitBean);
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

    private void getApplyClassInfoDataParse(ApplyClassInitBean applyClassInitBean) {
        // A null body counts as a load failure rather than an empty list.
        if (applyClassInitBean == null) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.get_applylist_data_failed, R.string.onclick_to_reload_data);
        } else {
            // The bean goes through ClassURLDecoderUtil.decode with utf-8 before any field is
            // read, so the checks below see the converted values.
            ClassURLDecoderUtil.decode(applyClassInitBean, "utf-8");
            // Only a converted error code of 0 counts as success. Any other value shows the
            // failure text.
            int errorCode = StringUtils.safeStringToInt(applyClassInitBean.getError());
            if (errorCode == 0) {
                List<ApplyClassInitBean.DataBean.ApplyClassListBean> tmplist = applyClassInitBean.getData().getApplyClassList();
                // mData is replaced only when the server returns at least one class. An empty or
                // missing list keeps the old rows but hides them behind the placeholder.
                if (tmplist != null && tmplist.size() > 0) {
                    normalView();
                    mData.clear();
                    mData.addAll(tmplist);
                    signUpManageListAdapter.notifyDataSetChanged();
                } else {
                    noDataView();
                    setReloadText(tvIncludeTopNodata, R.string.get_applylist_nodata, R.string.onclick_to_reload_data);
                }
            } else {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.get_applylist_data_failed, R.string.onclick_to_reload_data);
            }
        }
    }

    private void deleteApplyClass(String token, String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        // The list is reloaded and a success toast is shown only when both the error code and the
        // data's result convert to 0. Every other outcome, including a network failure, shows the
        // failure toast.
        teacherClassLoader.deleteApplyCustomClass(params).subscribe(new Consumer<OperateBean>() {
            @Override
            public void accept(OperateBean operateBean) throws Exception {
                dismissProcessDialog();
                int errorCode = StringUtils.safeStringToInt(operateBean.getError());
                if (errorCode == 0) {
                    int result = StringUtils.safeStringToInt(operateBean.getData().getResult());
                    if (result == 0) {
                        // reload shows the progress dialog again and refreshes mData, so the
                        // deleted row disappears.
                        reload();
                        ToastUtil.toast(getApplicationContext(), "删除教学班成功");
                    } else {
                        ToastUtil.toast(getApplicationContext(), "删除教学班失败");
                    }
                } else {
                    ToastUtil.toast(getApplicationContext(), "删除教学班失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network failure here dismisses the spinner and shows a failure toast.
                dismissProcessDialog();
                ToastUtil.toast(getApplicationContext(), "删除教学班失败");
            }
        });
    }
}
