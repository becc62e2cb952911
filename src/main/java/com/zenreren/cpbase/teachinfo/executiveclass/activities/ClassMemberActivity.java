/*
 * Shows the members of one class, whose id arrives as the "ClassId" intent extra, in a list sorted
 * by the first pinyin letter of each name. onCreate binds the views, wires up the list and the
 * search button, then either shows a parameter error or calls getMemberList. getMemberList fetches
 * the members over Retrofit and hands the response to getMemberListDataParse. That parser swaps
 * the fetched members into mData, which is the same list the adapter holds, runs prepareData to
 * tag and sort them, and refreshes the adapter. The view-state helpers switch between the list and
 * the shared no-data area, whose text also serves as a reload prompt.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.activities;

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
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.executiveclass.adapter.ClassMemberListAdapter;
import com.zenreren.cpbase.teachinfo.executiveclass.api.ExecutiveLoader;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ClassMemberBean;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ClassMemberInfoActivity;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.cpbase.view.SideBar;
import com.zenreren.realtime.commumication.crowd.utils.SortUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Retrofit;

public class ClassMemberActivity extends ExecutiveClassBaseActivity implements View.OnClickListener {

    @BindView(R.id.lv_executive_member)
    ListView lvExecutiveMember;
    @BindView(R.id.sidebar_executive_member)
    SideBar sidebarExecutiveMember;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;

    private Unbinder unbinder;
    /**
     * Holds the member requests so that onDestroy can cancel them before the views they update are
     * unbound.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String ClassId;

    /**
     * Created once in initData and afterwards only cleared and refilled, so the adapter, the item
     * click handler and the search intent all see the current rows through this one reference.
     */
    private ArrayList<ClassMemberBean.DataBean.ClassMemberListBean> mData;
    private ClassMemberListAdapter memberListAdapter;
    private ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executive_member);
        unbinder = ButterKnife.bind(this);

        ClassId = getIntent().getStringExtra("ClassId");

        // initData must run before initView, because the adapter is built around the mData list it
        // creates.
        initData();
        initView();
        setCenterTitle("班级成员");
        setLeftEvent(this);

        // A missing or empty class id sends no request and shows the parameter-failure text in
        // place of the list.
        if (TextUtils.isEmpty(ClassId)) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.pass_params_failed);
        } else {
            getMemberList(CurrentUser.Token, ClassId);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;

            case R.id.ivActionBarRight:
                Intent intent = new Intent();
                intent.putExtra("SearchType", 1);
                // Passes the loaded and already sorted members to the search screen with search
                // type 1; before the first successful load this list is empty.
                intent.putParcelableArrayListExtra("SourceData", mData);
                intent.setClass(v.getContext(), SearchStudentActivity.class);
                startActivityForResult(intent, 4);
                break;
        }
    }


    private void initData() {
        mData = new ArrayList<>();
    }


    private void initView() {

        AutoBgImageView rightImageView = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        rightImageView.setImageResource(R.drawable.search_white_icon);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setOnClickListener(this);

        memberListAdapter = new ClassMemberListAdapter(this, mData);
        lvExecutiveMember.setAdapter(memberListAdapter);

        sidebarExecutiveMember.setVisibility(View.GONE);
        // Maps the touched letter to the first adapter position in that letter's section; -1 means
        // no member falls under it, so the list does not scroll.
        sidebarExecutiveMember.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = memberListAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvExecutiveMember.setSelection(position);
                }
            }
        });

        lvExecutiveMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Uses the click position directly as an index into mData, which holds exactly the
                // rows the adapter shows.
                goToUserInfo(mData.get(position).getMemberId());
            }
        });
    }

    private void goToUserInfo(String UserId) {
        Intent intent = new Intent();
        intent.setClass(this, ClassMemberInfoActivity.class);
        intent.putExtra("UserID", UserId);
        startActivity(intent);
    }

    /**
     * Retries with the same token and class id, and only while the inherited enableClicked flag is
     * set.
     */
    public void includeOnClickReLoadData(View view) {
        if (enableClicked) {
            getMemberList(CurrentUser.Token, ClassId);
        }
    }

    @SuppressLint("DefaultLocale")
    private void prepareData() {

        SortUtil sortUtil = SortUtil.getInstance();
        // Tags each member with the upper-case first letter of its name's pinyin, or "#" when that
        // character is not A to Z. For example, pinyin starting with "zhang" gets "Z", and pinyin
        // starting with a digit gets "#".
        for (ClassMemberBean.DataBean.ClassMemberListBean message : mData) {
            // 汉字转换成拼音
            String pinyin = sortUtil.getSelling(message.getMemberName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                message.setSortLetters(sortString.toUpperCase());
            } else {
                message.setSortLetters("#");
            }
        }

        // 根据a-z进行排序源数据
        Collections.sort(mData, new Comparator<ClassMemberBean.DataBean.ClassMemberListBean>() {
            @Override
            public int compare(ClassMemberBean.DataBean.ClassMemberListBean o1, ClassMemberBean.DataBean.ClassMemberListBean o2) {

                /**
                 * @ 单独排在最前面
                 * # 单独排在最后面
                 */
                if (o1.getSortLetters().equals(o2.getSortLetters())) {
                    return 0;
                } else if (o1.getSortLetters().equals("@")
                        || o2.getSortLetters().equals("#")) {
                    return -1;
                } else if (o1.getSortLetters().equals("#")
                        || o2.getSortLetters().equals("@")) {
                    return 1;
                } else {

                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                }
            }
        });
    }

    private void showProcessDialog() {
        // The dialog is created on first use and reused afterwards.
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

    private void noDataView() {
        lvExecutiveMember.setVisibility(View.GONE);
        sidebarExecutiveMember.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);

        // setCompoundDrawables draws with each drawable's existing bounds, so the inherited
        // draw_nodata_view must already have its bounds set.
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

    private void normalView() {
        lvExecutiveMember.setVisibility(View.VISIBLE);
        sidebarExecutiveMember.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.GONE);

    }

    /**
     * Unlike noDataView, this leaves the drawable padding unchanged and shows the error drawable.
     */
    private void errorView() {
        lvExecutiveMember.setVisibility(View.GONE);
        sidebarExecutiveMember.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);

        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }

    // 获取班级成员列表
    private void getMemberList(String Token, String classId) {
        // Resolves the base address and builds a new Retrofit loader on every call, including
        // retries.
        showProcessDialog();
        AddressOperater addressOperater = new AddressOperater(this);
        String baseUrl = addressOperater.getBaseAddress();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseUrl);
        ExecutiveLoader executiveLoader = new ExecutiveLoader(retrofit);
        disposables.add(executiveLoader.getClassMember(Token, classId)
                .subscribe(new Consumer<ClassMemberBean>() {
                    @Override
                    public void accept(ClassMemberBean classMemberBean) throws Exception {
                        // The response is parsed before the progress dialog is hidden, so the new
                        // view state is already in place when the dialog goes away.
                        getMemberListDataParse(classMemberBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of the request shows the error view with a tap-to-reload
                        // hint.
                        dismissProcessDialog();
                        errorView();
                        setReloadText(tvIncludeTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data);
                    }
                }));
    }

    // 班级成员数据解析
    private void getMemberListDataParse(ClassMemberBean classMemberBean) {
        if (classMemberBean == null) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.executive_getclassmemberdata_failed, R.string.onclick_to_reload_data);
        } else {
            // The bean is passed through ClassURLDecoderUtil.decode with UTF-8 before any of its
            // fields is read.
            ClassURLDecoderUtil.decode(classMemberBean, "utf-8");
            // The error field is a string here and is converted with StringUtils.safeStringToInt;
            // only 0 counts as success.
            int errorCode = StringUtils.safeStringToInt(classMemberBean.getError());
            if (errorCode == 0) {
                List<ClassMemberBean.DataBean.ClassMemberListBean> list = classMemberBean.getData().getClassMemberList();
                if (list != null && list.size() > 0) {
                    normalView();
                    // Clearing and refilling mData, rather than replacing it, keeps the adapter's
                    // reference valid. prepareData runs before the refresh so the rows appear
                    // already lettered and sorted.
                    mData.clear();
                    mData.addAll(list);
                    prepareData();
                    memberListAdapter.notifyDataSetChanged();
                } else {
                    // A successful response with a null or empty member list shows the
                    // no-classmate message instead of the list.
                    noDataView();
                    setReloadText(tvIncludeTopNodata, R.string.no_classmate_data, R.string.onclick_to_reload_data);
                }
            } else {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.executive_getclassmemberdata_failed, R.string.onclick_to_reload_data);
            }
        }
    }

}
