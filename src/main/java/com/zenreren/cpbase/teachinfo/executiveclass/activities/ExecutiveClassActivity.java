/*
 * Lists the executive classes of the signed-in user and lets the user revoke the monitor role in
 * one of them. onCreate resolves the base address once, sets up the adapter over mData and calls
 * getClassList. getClassList sends its response to getClassListDataParse, which either refills
 * mData or shows the no-data area. showUndoDialog asks for confirmation and then calls
 * cancelMontitor for the class at the given position; a successful revoke reloads the list. The
 * list is also reloaded from the retry area and whenever any started activity returns RESULT_OK.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.activities;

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
import com.zenreren.cpbase.teachinfo.executiveclass.adapter.ExecutiveClassHomepageListAdapter;
import com.zenreren.cpbase.teachinfo.executiveclass.api.ExecutiveLoader;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ExecutiveInitBean;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.OperateBean;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 行政班列表页面
 */
public class ExecutiveClassActivity extends ExecutiveClassBaseActivity implements View.OnClickListener {


    @BindView(R.id.lv_executive_homepage)
    ListView lvExecutiveHomepage;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;


    private Unbinder unbinder;
    /**
     * Holds the class-list requests so that onDestroy can cancel them before the views are
     * unbound.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * This same instance is handed to the adapter, so it is only cleared and refilled, never
     * replaced.
     */
    private List<ExecutiveInitBean.DataBean.ClassListBean> mData;
    private ExecutiveClassHomepageListAdapter executiveClassHomepageListAdapter;
    private ProDialog proDialog;
    /**
     * Resolved once in onCreate and reused by every request this screen makes.
     */
    private String BaseUrl;

    /**
     * Keeps the most recent confirmation dialog so that its buttons can dismiss it.
     */
    private AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executiveclass);
        unbinder = ButterKnife.bind(this);

        setCenterTitle("我的行政班");

        AddressOperater addressOperater = new AddressOperater(this);
        BaseUrl = addressOperater.getBaseAddress();

        initData();
        initView();
        setLeftEvent(this);

        getClassList(CurrentUser.Token, CurrentUser.UserID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing before unbinding stops pending responses from reaching views that unbind is
        // about to set to null.
        disposables.dispose();
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The adapter is cleaned up only if initView got far enough to create it.
        if (executiveClassHomepageListAdapter != null) {
            executiveClassHomepageListAdapter.clearViewHolder();
        }
    }


    private void initData() {
        mData = new ArrayList<>();
    }


    private void initView() {
        setLeftImageView(R.drawable.home_icon);

        executiveClassHomepageListAdapter = new ExecutiveClassHomepageListAdapter(this, mData);
        lvExecutiveHomepage.setAdapter(executiveClassHomepageListAdapter);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
        }
    }


    public void includeOnClickReLoadData(View view) {
        // Retries only while the inherited enableClicked flag is set.
        if (enableClicked) {
            getClassList(CurrentUser.Token, CurrentUser.UserID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a RESULT_OK from any started activity reloads the
        // class list.
        if (resultCode == Activity.RESULT_OK) {
            getClassList(CurrentUser.Token, CurrentUser.UserID);
        }
    }


    // 显示撤销dialog
    public void showUndoDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告");
        builder.setMessage("是否撤销班长");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                cancelMontitor(CurrentUser.Token, mData.get(position).getClassId());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    // 获取用户所在的行政班信息
    private void getClassList(String Token, String UserID) {
        // The progress dialog is created once and reused, and the subscription is added to
        // disposables.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(BaseUrl);
        ExecutiveLoader executiveLoader = new ExecutiveLoader(retrofit);
        disposables.add(executiveLoader.getExecutiveList(Token, UserID)
                .subscribe(new Consumer<ExecutiveInitBean>() {
                    @Override
                    public void accept(ExecutiveInitBean executiveInitBean) throws Exception {
                        // Parsing happens before the dialog is dismissed, so the new view state is
                        // ready when the dialog disappears.
                        getClassListDataParse(executiveInitBean);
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

    // 行政班列表数据解析
    private void getClassListDataParse(ExecutiveInitBean executiveInitBean) {

        // The bean's fields are decoded with UTF-8 before they are read. The error code here is
        // already an int, unlike the string used in the revoke response.
        ClassURLDecoderUtil.decode(executiveInitBean, "utf-8");
        int errorCode = executiveInitBean.getError();
        if (errorCode == 0) {
            List<ExecutiveInitBean.DataBean.ClassListBean> list = executiveInitBean.getData().getClassList();
            // A successful response with a null or empty class list shows the no-data message
            // rather than an empty list.
            if (list == null || list.size() <= 0) {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.executive_nodata, R.string.onclick_to_reload_data);
            } else {
                normalView();
                mData.clear();
                mData.addAll(list);
                executiveClassHomepageListAdapter.notifyDataSetChanged();
            }

        } else if (errorCode == 3) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.executive_getdata_failed, R.string.onclick_to_reload_data);
        } else {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.executive_getdata_failed, R.string.onclick_to_reload_data);
        }
    }

    // 撤销班长
    private void cancelMontitor(String Token, String ClassId) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(BaseUrl);
        ExecutiveLoader executiveLoader = new ExecutiveLoader(retrofit);
        executiveLoader.cancelMonitor(Token, ClassId)
                .subscribe(new Consumer<OperateBean>() {
                    @Override
                    public void accept(OperateBean operateBean) throws Exception {
                        dismissProcessDialog();
                        // Only error 0 together with a result of 1 counts as a successful revoke,
                        // which then reloads the list. Every other outcome, including a failed
                        // request, shows the same failure toast.
                        int errorCode = StringUtils.safeStringToInt(operateBean.getError());
                        if (errorCode == 0) {
                            int result = StringUtils.safeStringToInt(operateBean.getData().getResult());
                            if (result == 1) {
                                toast("撤销班长成功");
                                getClassList(CurrentUser.Token, CurrentUser.UserID);

                            } else {
                                toast("撤销班长失败");
                            }

                        } else if (errorCode == 3) {
                            toast("撤销班长失败");
                        } else {
                            toast("撤销班长失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast("撤销班长失败");
                    }
                });
    }

    private void noDataView() {
        lvExecutiveHomepage.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);

        // setCompoundDrawables uses the drawable's existing bounds, so the inherited drawables
        // must already carry their bounds.
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

    private void normalView() {
        lvExecutiveHomepage.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    private void errorView() {
        lvExecutiveHomepage.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);

        // Unlike noDataView, this leaves the drawable padding unchanged.
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }
}
