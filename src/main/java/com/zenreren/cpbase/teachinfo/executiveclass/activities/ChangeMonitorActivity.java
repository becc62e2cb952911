/*
 * Shows the members of one class, sorted by the first pinyin letter of each name, and lets the
 * user pick one member to set as class monitor. onCreate binds views, reads the ClassId extra,
 * sets up the toolbar and the list, then calls getMemberList unless ClassId is empty. The response
 * goes through getMemberListDataParse, which refills mData in place and sorts it with prepareData.
 * The row click listener stores the chosen index in preposition, and the confirm button reads it
 * to call setMonitor. The search icon opens SearchStudentActivity with request code 4, and
 * onActivityResult closes this screen when that screen returns RESULT_OK.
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
import com.zenreren.cpbase.teachinfo.executiveclass.adapter.ChangeMonitorListAdapter;
import com.zenreren.cpbase.teachinfo.executiveclass.api.ExecutiveLoader;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ClassMemberBean;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.OperateBean;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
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

/**
 * 功能：教务 更换班长
 */
public class ChangeMonitorActivity extends ExecutiveClassBaseActivity implements View.OnClickListener {

    /**
     * The order of these steps matters: views must be bound before initView touches them, mData
     * must exist before the adapter is built around it, and baseUrl must be set before any
     * request.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executive_member);
        unbinder = ButterKnife.bind(this);
        ClassId = getIntent().getStringExtra("ClassId");
        baseUrl = new AddressOperater(this).getBaseAddress();
        initActionBar();
        // initData has to run before initView because the adapter keeps the same mData list
        // object, and later loads only refill that object.
        initData();
        initView();
        // Without a class id no request is sent; the empty view shows the parameter-failure text
        // instead.
        if (TextUtils.isEmpty(ClassId)) {
            //班级id为空

            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.pass_params_failed);
        } else {
            getMemberList(CurrentUser.Token, ClassId);
        }
    }

    /**
     * Disposing cancels any pending member-list request, so its callbacks can't reach views that
     * unbind is about to clear.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private Unbinder unbinder;
    /**
     * Holds the member-list subscriptions so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;

    @BindView(R.id.lv_executive_member)
    ListView lvExecutiveMember;

    @BindView(R.id.sidebar_executive_member)
    SideBar sidebarExecutiveMember;

    /**
     * This one list instance backs the adapter, is sent to the search screen, and holds each row's
     * selected flag.
     */
    private ArrayList<ClassMemberBean.DataBean.ClassMemberListBean> mData;
    private ChangeMonitorListAdapter changeMonitorListAdapter;
    private String baseUrl;
    private ProDialog proDialog;
    private String ClassId;

    private void initActionBar() {
        setCenterTitle("更换班长");
        setLeftEvent(this);
        TextView tvRight = toolbar.findViewById(R.id.tvActionBarRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("确定");
        tvRight.setOnClickListener(this);
    }

    /**
     * Handles the three toolbar views: back, search and confirm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            // Sends the full member list, SearchType 2 and the class id; request code 4 must match
            // the check in onActivityResult.
            case R.id.ivActionBarRight:
                Intent intent = new Intent();
                intent.putExtra("SearchType", 2);
                intent.putParcelableArrayListExtra("SourceData", mData);
                intent.putExtra("ClassId", ClassId);
                intent.setClass(v.getContext(), SearchStudentActivity.class);
                startActivityForResult(intent, 4);
                break;
            case R.id.tvActionBarRight:
                // The value -1 means no row has been chosen. Otherwise it indexes mData in sorted
                // order, and the request params are built from [ClassId, memberId].
                if (preposition != -1) {
                    String[] arrayParams = {ClassId, mData.get(preposition).getMemberId()};
                    String params = NetParamsUtils.getRequestPm(arrayParams);
                    setMonitor(CurrentUser.Token, params);
                } else {
                    toast("请先选择一位同学后后再进行操作");
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the search screen is passed on to this screen's caller, and
        // this screen then closes.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initData() {
        mData = new ArrayList<>();
    }

    private void initView() {
        AutoBgImageView aiv = toolbar.findViewById(R.id.ivActionBarRight);
        aiv.setImageResource(R.drawable.search_white_icon);
        aiv.setVisibility(View.VISIBLE);
        aiv.setOnClickListener(ChangeMonitorActivity.this);

        changeMonitorListAdapter = new ChangeMonitorListAdapter(this, mData);
        lvExecutiveMember.setAdapter(changeMonitorListAdapter);
        lvExecutiveMember.setOnItemClickListener(itemClickListener);

        // The sidebar is hidden, so the letter-jump listener below only acts if something makes it
        // visible again.
        sidebarExecutiveMember.setVisibility(View.GONE);
        sidebarExecutiveMember.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = changeMonitorListAdapter.getPositionForSection(s.charAt(0));
                // The value -1 means no member's sort letter matches the touched letter, so the
                // list is not scrolled.
                if (position != -1) {
                    lvExecutiveMember.setSelection(position);
                }
            }
        });
    }

    /**
     * Index of the selected row in mData, with -1 meaning none; it is shared by the click listener
     * and the confirm button.
     */
    private int preposition = -1;

    /**
     * Single selection: the previous row is cleared and the new row is marked, and only those two
     * rows are redrawn. For example, tapping row 2 and then row 5 leaves row 2 unselected, row 5
     * selected and preposition equal to 5.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (preposition != -1) {
                mData.get(preposition).setSelected(false);
                changeMonitorListAdapter.updateSingleRow(lvExecutiveMember, preposition);
            }
            preposition = position;
            mData.get(position).setSelected(true);
            changeMonitorListAdapter.updateSingleRow(lvExecutiveMember, position);
        }
    };

    /**
     * 重新加载数据
     */
    public void includeOnClickReLoadData(View view) {
        // A reload only happens while the base class's enableClicked flag is set.
        if (enableClicked) {
            getMemberList(CurrentUser.Token, ClassId);
        }
    }

    /**
     * Gives each member a sort letter and then orders the list by it. A name whose pinyin starts
     * with "zhang" gets "Z"; a name whose pinyin does not start with A–Z gets "#".
     */
    @SuppressLint("DefaultLocale")
    private void prepareData() {
        SortUtil sortUtil = SortUtil.getInstance();
        for (ClassMemberBean.DataBean.ClassMemberListBean item : mData) {
            //名字转拼音
            String sortString = sortUtil.getSelling(item.getMemberName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                item.setSortLetters(sortString.toUpperCase());
            } else {
                item.setSortLetters("#");// 不是字母设置为#
            }
        }

        // 根据a-z排序
        Collections.sort(mData, new Comparator<ClassMemberBean.DataBean.ClassMemberListBean>() {
            @Override
            public int compare(ClassMemberBean.DataBean.ClassMemberListBean o1
                    , ClassMemberBean.DataBean.ClassMemberListBean o2) {
                // Equal letters compare as 0, "@" goes first and "#" goes last. For example, "B"
                // against "#" returns -1, so B comes before #; any other pair compares
                // alphabetically.
                if (o1.getSortLetters().equals(o2.getSortLetters())) {
                    return 0;
                } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                    return -1;
                } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                    return 1;
                } else {
                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                }
            }
        });
    }

    private void showProcessDialog() {
        // The dialog is created once and reused for later requests.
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

    /**
     * The no-data and error views differ only in their drawable and padding; the text is set
     * afterwards by setReloadText.
     */
    private void noDataView() {
        lvExecutiveMember.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

    private void normalView() {
        lvExecutiveMember.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    private void errorView() {
        lvExecutiveMember.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }

    /**
     * The params argument is the class id. A new Retrofit loader is built for each call. On
     * success the response is parsed first and the dialog dismissed after; on failure the error
     * view offers a reload.
     */
    private void getMemberList(String token, String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseUrl);
        ExecutiveLoader executiveLoader = new ExecutiveLoader(retrofit);
        disposables.add(executiveLoader.getClassMember(token, params).subscribe(new Consumer<ClassMemberBean>() {
            @Override
            public void accept(ClassMemberBean classMemberBean) throws Exception {
                getMemberListDataParse(classMemberBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                errorView();
                setReloadText(tvIncludeTopNodata, R.string.get_data_fail, R.string.onclick_to_reload_data);
            }
        }));
    }

    /**
     * A null response, an error code other than 0, and an empty list each lead to the no-data view
     * with a different message. Only a non-empty list shows the list view.
     */
    private void getMemberListDataParse(final ClassMemberBean classMemberBean) {
        if (classMemberBean == null) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.executive_getclassmemberdata_failed, R.string.onclick_to_reload_data);
            return;
        }

        //客户端进行URLDecoder
        ClassURLDecoderUtil.decode(classMemberBean, "utf-8");

        int errorCode = StringUtils.safeStringToInt(classMemberBean.getError());
        if (errorCode == 0) {
            List<ClassMemberBean.DataBean.ClassMemberListBean> tmplist = classMemberBean.getData().getClassMemberList();
            if (tmplist != null && tmplist.size() > 0) {
                normalView();
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this same list instance.
                mData.clear();
                mData.addAll(tmplist);
                prepareData();
                changeMonitorListAdapter.notifyDataSetChanged();
            } else {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.no_classmate_data, R.string.onclick_to_reload_data);
            }
        } else {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.executive_getclassmemberdata_failed, R.string.onclick_to_reload_data);
        }

    }

    /**
     * The change only counts as done when error is 0 and result is 1; the result is then returned
     * with RESULT_OK and the screen closes. Every other outcome shows the failure toast and leaves
     * the screen open, so the user can try again.
     */
    private void setMonitor(String token, String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(baseUrl);
        ExecutiveLoader executiveLoader = new ExecutiveLoader(retrofit);
        executiveLoader.setMonitor(token, params).subscribe(new Consumer<OperateBean>() {
            @Override
            public void accept(OperateBean operateBean) throws Exception {
                dismissProcessDialog();
                int errorCode = StringUtils.safeStringToInt(operateBean.getError());
                if (errorCode == 0) {
                    int result = StringUtils.safeStringToInt(operateBean.getData().getResult());
                    if (result == 1) {
                        toast("调整班长成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        toast("调整班长失败");
                    }
                } else if (errorCode == 3) {
                    toast("调整班长失败");
                } else {
                    toast("调整班长失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("调整班长失败");
            }
        });
    }
}
