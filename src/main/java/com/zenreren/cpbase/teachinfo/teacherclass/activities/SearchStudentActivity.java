/*
 * Filters a class member list passed in through the launching Intent by a typed keyword and shows
 * the matches in a list, with a placeholder view for bad input or no results. onCreate reads the
 * search type and the source list, and init wires an adapter to a separate result list. The search
 * box comes from the toolbar content added in initToolbar, and both its IME search action and the
 * search button call search. search rebuilds the result list in place from the source list, so the
 * adapter shows changes only after notifyDataSetChanged. With search type 1 the confirm button is
 * hidden and tapping a result opens that member's info screen.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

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
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.SearchStudentAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ClassDetailBean;

import java.util.ArrayList;
import java.util.List;

public class SearchStudentActivity extends TeacherClassBaseActivity implements View.OnClickListener {

    @BindView(R.id.lv_teacher_schedule_search_content)
    ListView lvTeacherScheduleSearchContent;
    @BindView(R.id.btn_teacher_schedule_search_confirm)
    Button btnTeacherScheduleSearchConfirm;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    /**
     * Assigned only in initToolbar, and onClick and the editor listener read it, so searching
     * depends on the toolbar having been set up.
     */
    private EditText searchText;

    private SearchStudentAdapter searchStudentAdapter;
    /**
     * Holds the current matches. The adapter keeps this same list instance, so the list is cleared
     * and refilled rather than replaced.
     */
    private List<ClassDetailBean.DataBean.ClassMemberListBean> mSearchData;
    /**
     * Full member list from the Intent, never modified here. It is null when the extra is missing.
     */
    private List<ClassDetailBean.DataBean.ClassMemberListBean> mSourceData;

    private Unbinder unbinder;

    private int prePosition = Integer.MAX_VALUE;
    /**
     * Stays -1 when the Intent has no SearchType extra, which onCreate treats as a parameter
     * failure.
     */
    private int searchType = -1;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mSearchData because the adapter was built on that list. Taps
            // are ignored for any search type other than 1.
            if (searchType==1) {
                goToUserInfo(mSearchData.get(position).getMemberId());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_schedule_search);
        unbinder = ButterKnife.bind(this);
        searchType = getIntent().getIntExtra("SearchType", -1);
        mSourceData = getIntent().getParcelableArrayListExtra("SourceData");
        // init runs before the checks so the adapter and result list exist even when the extras
        // are missing.
        init();

        // A missing type or source list shows the parameter-failure text, while a present but
        // empty list shows the no-data text. In the empty case search still runs but never finds
        // anything.
        if (searchType == -1 || mSourceData == null) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.pass_params_failed);
        } else {
            if (mSourceData.size()<=0) {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.no_data);
            }
        }
    }

    private void init() {
        // In type 1 results are opened by tapping, so the confirm button is removed from the
        // layout with GONE.
        if (searchType==1) {
            btnTeacherScheduleSearchConfirm.setVisibility(View.GONE);
        }

        mSearchData = new ArrayList<>();
        searchStudentAdapter = new SearchStudentAdapter(this, mSearchData);
        lvTeacherScheduleSearchContent.setAdapter(searchStudentAdapter);
        lvTeacherScheduleSearchContent.setOnItemClickListener(itemClickListener);
    }

    private void goToUserInfo(String UserId) {
        Intent intent = new Intent();
        intent.setClass(this, ClassMemberInfoActivity.class);
        // The member id is sent under the UserID extra key, and the receiving screen must read it
        // by that name.
        intent.putExtra("UserID", UserId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets every bound view field back to null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置actionBarSize
        TypedValue tv = new TypedValue();
        // If the theme does not resolve actionBarSize, mActionBarHei keeps whatever value the base
        // class gave it.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        //设置ToolBar高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mActionBarHei + getStatusBarHeight());
        toolbar.setLayoutParams(layoutParams);

        if (toolbar != null) {
            View toolbarContent = View.inflate(this, R.layout.teacher_schedule_search_actionbar, null);
            Toolbar.LayoutParams toolParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, mActionBarHei);
            toolbarContent.setLayoutParams(toolParams);
            toolbar.addView(toolbarContent);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.findViewById(R.id.backImageView).setOnClickListener(this);
        toolbar.findViewById(R.id.searchButton).setOnClickListener(this);
        searchText = (EditText) toolbar.findViewById(R.id.searchText);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, and returning false lets the
                // editor's default handling run as well.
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
                // Uses the same trimmed-keyword path as the keyboard search action.
                String key = searchText.getText().toString().trim();
                search(key);
                break;
        }
    }

    @OnClick(R.id.btn_teacher_schedule_search_confirm)
    public void btnConfirm(View view) {
    }

    public void includeOnClickReLoadData(View view) {
    }

    /**
     * Does a case-sensitive substring match on member id or name and keeps the source order. For
     * example, with members (1001, Li) and (2002, Wang), key 00 matches both, key Wa matches only
     * Wang, and key wa matches none, which shows the no-data placeholder.
     */
    private void search(String key) {
        // Callers trim the input first, so whitespace-only input lands here too. It only raises a
        // prompt toast and leaves the current results as they are.
        if (TextUtils.isEmpty(key)) {
            toast("请输入要搜索的用户名或学号");
        } else if (mSourceData != null) {
            mSearchData.clear();
            for (int i = 0; i < mSourceData.size(); i++) {
                if (mSourceData.get(i).getMemberId().contains(key) ||
                        mSourceData.get(i).getMemberName().contains(key)) {
                    mSearchData.add(mSourceData.get(i));
                }
            }
            // The adapter is notified on every search, including empty ones, so stale matches do
            // not stay behind the placeholder.
            searchStudentAdapter.notifyDataSetChanged();
            if (mSearchData!=null && mSearchData.size()>0) {
                normalView();
            } else {
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.no_data);
            }
        }
    }

    /**
     * Hides the list and shows the placeholder with the no-data drawable above the text, 10 px
     * apart.
     */
    private void noDataView() {
        lvTeacherScheduleSearchContent.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

    /**
     * Only the placeholder container is hidden here. The text inside keeps its visibility, which
     * noDataView sets again each time.
     */
    private void normalView() {
        lvTeacherScheduleSearchContent.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    private void errorView() {
        lvTeacherScheduleSearchContent.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }
}
