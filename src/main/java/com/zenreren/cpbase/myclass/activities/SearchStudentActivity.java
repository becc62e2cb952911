/*
 * Searches a list of class members passed in through the intent and shows the matches. onCreate
 * reads SearchType and SourceData, then init creates the empty result list and its adapter. It
 * then shows a message if the extras are missing or the list is empty. initToolbar replaces the
 * base toolbar with a search bar, whose search button and keyboard search action both call search.
 * search filters the source list into mSearchData, and for search type 1 tapping a result opens
 * that member's details.
 */
package com.zenreren.cpbase.myclass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.zenreren.cpbase.myclass.adapter.SearchStudentAdapter;
import com.zenreren.cpbase.myclass.bean.ClassmateBean;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ClassMemberInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchStudentActivity extends MyClassBaseActivity implements View.OnClickListener{

    @BindView(R.id.btn_teacher_schedule_search_confirm)
    Button btnTeacherScheduleSearchConfirm;
    @BindView(R.id.lv_teacher_schedule_search_content)
    ListView lvTeacherScheduleSearchContent;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    private Unbinder unbinder;

    private EditText searchText;
    private int prePosition = Integer.MAX_VALUE;

    private SearchStudentAdapter searchStudentAdapter;

    //接收传递过来的数据及搜索结果
    private List<ClassmateBean.DataBean.ClassMemberListBean> mSourceData;
    private List<ClassmateBean.DataBean.ClassMemberListBean> mSearchData;

    /**
     * -1 marks a missing SearchType extra; type 1 is the classmate search started from
     * ClassmateActivity.
     */
    private int searchType = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_schedule_search);
        unbinder = ButterKnife.bind(this);
        searchType = getIntent().getIntExtra("SearchType",-1);
        // The list is read as-is and is never changed here; search only copies matching items into
        // mSearchData.
        mSourceData = getIntent().getParcelableArrayListExtra("SourceData");
        // init runs before the checks so the result list and adapter exist even when the screen
        // only shows a message.
        init();
        // Both messages use the single-string setReloadText, so the panel does not react to taps.
        if (searchType == -1 || mSourceData == null){ //传递的参数异常
            noDataView();
            setReloadText(tvIncludeTopNodata,R.string.pass_params_failed);
        }else {
            if (mSourceData.size()<=0){//查询没有数据
                noDataView();
                setReloadText(tvIncludeTopNodata,R.string.no_data);
            }
        }
    }

    private void init() {
        // Type 1 hides the confirm button; the other search types keep it visible.
        if(searchType == 1) { //查询学生时不显示确认按钮
            btnTeacherScheduleSearchConfirm.setVisibility(View.GONE);
        }
        mSearchData = new ArrayList<>();
        searchStudentAdapter = new SearchStudentAdapter(this, mSearchData);
        lvTeacherScheduleSearchContent.setAdapter(searchStudentAdapter);
        lvTeacherScheduleSearchContent.setOnItemClickListener(itemClickListener);
    }

    //include 控件的点击处理函数
    public void includeOnClickReLoadData(View view) {
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only type 1 opens a details page; other types ignore row taps.
            if (searchType == 1) { //跳转到班级同学列表的某个同学详情
                goToUserInfo(mSearchData.get(position).getUserID());
            }
        }
    };

    private void goToUserInfo(String UserId) {
        Intent intent = new Intent();
        intent.setClass(this, ClassMemberInfoActivity.class);
        intent.putExtra("UserID", UserId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置Bar的高度
        TypedValue tv = new TypedValue();
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mActionBarHei + getStatusBarHeight());
        toolbar.setLayoutParams(layoutParams);
        //导入自定义的搜索栏布局
        if (toolbar != null) {
            View toolbarContent = View.inflate(this, R.layout.teacher_schedule_search_actionbar, null);
            Toolbar.LayoutParams toolParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, mActionBarHei);
            toolbarContent.setLayoutParams(toolParams);
            toolbar.addView(toolbarContent);
            //把toolbar设置到Activity中
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //输入框控件
        toolbar.findViewById(R.id.backImageView).setOnClickListener(this);
        toolbar.findViewById(R.id.searchButton).setOnClickListener(this);
        searchText = (EditText) toolbar.findViewById(R.id.searchText);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchText.getText().toString().trim();
                    search(key);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.searchButton:
                String key = searchText.getText().toString().trim();
                search(key);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_teacher_schedule_search_confirm)
    @Optional
    public void btnConfirm(View view) {
    }

    private void search(String key) {
        // An empty or blank key, trimmed by both callers, only shows a hint and keeps the previous
        // results on screen.
        if (TextUtils.isEmpty(key)) {
            toast("请输入要搜索的用户名或学号");
        } else {
            mSearchData.clear();
            // Each search starts from an empty result list and rescans the whole source list, so
            // results never build on an earlier search.
            for (int i = 0; mSourceData != null && i < mSourceData.size(); i++) {
                // The match is a case-sensitive substring test on user ID or user name; for
                // example, the key "12" keeps a member whose ID is "2012034" and one whose name
                // contains "12".
                if (mSourceData.get(i).getUserID().contains(key) || mSourceData.get(i).getUserName().contains(key)) {
                    mSearchData.add(mSourceData.get(i));
                }
            }
            // The adapter was built on mSearchData, which is refilled in place, so notifying is
            // enough to show the new rows.
            searchStudentAdapter.notifyDataSetChanged();
            if (mSearchData != null && mSearchData.size() > 0) {
                normalView();
            } else {
                noDataView();
                // Uses the single-string message, so tapping the panel does nothing and the user
                // must search again.
                setReloadText(tvIncludeTopNodata,R.string.no_data);
            }
        }
    }

    private void noDataView(){
        lvTeacherScheduleSearchContent.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null,draw_nodata_view,null,null);
    }

    private void normalView(){
        lvTeacherScheduleSearchContent.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    private void errorView(){
        lvTeacherScheduleSearchContent.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view,null,null);

    }
}
