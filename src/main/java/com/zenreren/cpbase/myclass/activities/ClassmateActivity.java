/*
 * Shows the members of one class, given by the ClassID and ClassType intent extras, in an
 * alphabetic-free list loaded from the server. onCreate binds views and reads the base address. If
 * either extra is empty, it shows a fixed message and loads nothing. Otherwise it builds the list
 * around mData and calls reload, which requests the members through MyClassLoader. The reply
 * decides between the filled list, a no-data panel and a network-error panel, and the panel's
 * tap-to-reload works only after setReloadText has enabled it. Tapping a row opens that member's
 * details. The search icon hands mData to SearchStudentActivity.
 */
package com.zenreren.cpbase.myclass.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.zenreren.cpbase.myclass.adapter.ClassmateAdapter;
import com.zenreren.cpbase.myclass.api.MyClassLoader;
import com.zenreren.cpbase.myclass.bean.ClassmateBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ClassMemberInfoActivity;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.commumication.crowd.utils.SortUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 班级同学页面
 */
public class ClassmateActivity extends MyClassBaseActivity implements View.OnClickListener{
    @BindView(R.id.lv_myclass_classmate)
    ListView lvMyclassClassmate;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    private Unbinder unbinder;

    private ClassmateAdapter classmateAdapter;
    private ArrayList<ClassmateBean.DataBean.ClassMemberListBean> mData;
    private ProDialog proDialog;
    /**
     * Holds the pending member request so onDestroy can dispose it and no result reaches views
     * that have already been unbound.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private String address;

    private String ClassID;
    private String ClassType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclass_classmate);
        unbinder = ButterKnife.bind(this);
        AddressOperater addressOperater = new AddressOperater(this);
        // Read once and reused as the Retrofit base address by every reload.
        address = addressOperater.getBaseAddress();
        initActionBar(); //初始化 actionbar
        ClassID = getIntent().getStringExtra("ClassID");
        ClassType = getIntent().getStringExtra("ClassType");
        // This message uses the single-string setReloadText, which leaves enableClicked false, so
        // tapping the panel never starts a request without parameters.
        if (TextUtils.isEmpty(ClassID) || TextUtils.isEmpty(ClassType)){
            noDataView();
            setReloadText(tvIncludeTopNodata,R.string.pass_params_failed);
        }else {
            initData();
            initView();
            // initView must run before reload because the reply handler writes into mData and
            // notifies classmateAdapter, both created in initData and initView.
            reload();
        }
    }

    //访问网络加载数据（刷新数据）
    private void reload(){
        // The parameter order is ClassID then ClassType; NetParamsUtils builds the request string
        // from this array as given.
        String[] arrayParams = new String[]{ClassID, ClassType};
        String params = NetParamsUtils.getRequestPm(arrayParams);
        getClassmateList(CurrentUser.Token,params);
    }

    //初始化 ActionBar
    private void initActionBar() {
        setLeftEvent(this);
        setCenterTitle("班级同学");
        AutoBgImageView aiv = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        aiv.setImageResource(R.drawable.search_white_icon);
        aiv.setVisibility(View.VISIBLE);
        aiv.setOnClickListener(this);
    }

    //include 控件的点击处理函数
    public void includeOnClickReLoadData(View v){
        // enableClicked is true only after an empty result, a failed request or a network error,
        // since those paths use the two-string setReloadText; the bad-parameter path keeps it
        // false.
        if(enableClicked) {
            reload();
        }
    }

    private void initData() {
        mData = new ArrayList<>();
    }

    private void initView() {
        classmateAdapter = new ClassmateAdapter(this, mData);
        lvMyclassClassmate.setAdapter(classmateAdapter);
        lvMyclassClassmate.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mData directly because the adapter was built on this same list.
            goToUserInfo(mData.get(position).getUserID());
        }
    };

    private void goToUserInfo(String UserId){
        Intent intent = new Intent();
        intent.setClass(ClassmateActivity.this, ClassMemberInfoActivity.class);
        intent.putExtra("UserID",UserId);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dispose happens before the views are unbound so no late reply touches null fields.
        disposables.dispose();
        if (unbinder != null)
            unbinder.unbind();
    }

    @SuppressLint("DefaultLocale")
    private void prepareData() {
        SortUtil sortUtil = SortUtil.getInstance();
        for (ClassmateBean.DataBean.ClassMemberListBean temp : mData) {
            //获取每个首字符的大写字母
            String pinYin = sortUtil.getSelling(temp.getUserName()).substring(0, 1).toUpperCase();
            if (pinYin.matches("[A-Z]")) {
                temp.setSortLetters(pinYin.toUpperCase());
            } else {
                temp.setSortLetters("#"); //如果不是字母，则"#"
            }
        }
        //然后对其排序（A-Z, #）
        Collections.sort(mData, new Comparator<ClassmateBean.DataBean.ClassMemberListBean>() {
            @Override
            public int compare(ClassmateBean.DataBean.ClassMemberListBean lhs, ClassmateBean.DataBean.ClassMemberListBean rhs) {
                if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
                    return 0;
                } else if (lhs.getSortLetters().equals("@")
                        || rhs.getSortLetters().equals("#")) {
                    return -1;
                } else if (lhs.getSortLetters().equals("#")
                        || rhs.getSortLetters().equals("@")) {
                    return 1;
                } else {
                    return lhs.getSortLetters().compareTo(
                            rhs.getSortLetters());
                }
            }
        });
    }

    private void showProcessDialog() {
        // One dialog is created on the first request and shown again on later reloads.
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

    private void getClassmateList(String token,String params){
        showProcessDialog();
        Retrofit mRetrofit = RetrofitServiceManager.getGsonRetrofit(address);
        MyClassLoader myClassLoader = new MyClassLoader(mRetrofit);
        disposables.add(myClassLoader.getClassMember(params).subscribe(new Consumer<ClassmateBean>() {
            @Override
            public void accept(ClassmateBean classmateBean) throws Exception {
                // Only an error code of 0 counts as success; any other value, or a reply that does
                // not convert to 0, goes to the failure branch.
                int errorCode = StringUtils.safeStringToInt(classmateBean.getError());
                if (errorCode == 0){
                    List<ClassmateBean.DataBean.ClassMemberListBean> tmplist = classmateBean.getData().getClassMemberList();
                    if(tmplist != null && tmplist.size()>0){ //查询有数据
                        normalView();
                        // mData is refilled in place rather than reassigned, so the list object
                        // handed to the adapter in initView is still the one holding the rows.
                        mData.clear();
                        mData.addAll(tmplist);
                        classmateAdapter.notifyDataSetChanged();
                    }else { //数据为空（查询没有数据）
                        // This branch dismisses the dialog itself because the return skips the
                        // shared dismiss at the end of the method.
                        dismissProcessDialog();
                        noDataView();
                        setReloadText(tvIncludeTopNodata,R.string.no_classmate_data,R.string.onclick_to_reload_data);
                        return;
                    }
                }else { //执行导致错误
                    // A server-side error keeps whatever rows mData held before, but hides the
                    // list behind the no-data panel with a reload prompt.
                    noDataView();
                    setReloadText(tvIncludeTopNodata,R.string.executive_getclassmemberdata_failed,R.string.onclick_to_reload_data);
                }
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() { //网络异常提示
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                // A transport failure shows the error image instead of the no-data image, still
                // with tap-to-reload enabled.
                errorView();
                setReloadText(tvIncludeTopNodata,R.string.get_netdata_error,R.string.onclick_to_reload_data);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.ivActionBarRight:
                Intent intent = new Intent();
                intent.setClass(v.getContext(),SearchStudentActivity.class);
                intent.putExtra("SearchType",1);
                // Sends the current rows; before the first successful load this is an empty list,
                // which the search screen reports as no data.
                intent.putParcelableArrayListExtra("SourceData", mData);
                startActivityForResult(intent,4);
                break;
            default:
                break;
        }
    }

    private void noDataView(){
        lvMyclassClassmate.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        // setCompoundDrawables draws with the bounds set in initDrawResouce; without them the
        // image would not appear.
        tvIncludeTopNodata.setCompoundDrawables(null,draw_nodata_view,null,null);
    }

    private void normalView(){
        lvMyclassClassmate.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    private void errorView(){
        lvMyclassClassmate.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view,null,null);

    }
}
