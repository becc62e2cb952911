/*
 * Search screen over a list of class members that the caller passes in through the Intent as
 * SearchType, SourceData and ClassId. A key entered in the toolbar is matched in memory, as a
 * substring of member ID or name, against the source list, and the hits are put into mSearchData,
 * which backs the list adapter. With type 1, tapping a row opens that member's info screen and the
 * confirm button is hidden. With type 2, one row stays selected (tracked by prePosition), and
 * confirm sends ClassId and that member's ID to a request that sets the class monitor, then closes
 * with RESULT_OK on success. The base class's placeholder shows when parameters are missing, the
 * source is empty or nothing matches.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.questionnaire.create.util.net.ApiUtils;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.executiveclass.adapter.SearchStudentAdapter;
import com.zenreren.cpbase.teachinfo.executiveclass.api.ExecutiveLoader;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ClassMemberBean;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.OperateBean;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ClassMemberInfoActivity;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class SearchStudentActivity extends ExecutiveClassBaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    @BindView(R.id.lv_teacher_schedule_search_content)
    ListView lvTeacherScheduleSearchContent;
    @BindView(R.id.btn_teacher_schedule_search_confirm)
    Button btnTeacherScheduleSearchConfirm;

    private EditText searchText;
    private Unbinder unbinder;

    private SearchStudentAdapter searchStudentAdapter;
    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * add; assigning a new list would leave the adapter showing the old one.
     */
    private List<ClassMemberBean.DataBean.ClassMemberListBean> mSearchData; //搜索结果
    private List<ClassMemberBean.DataBean.ClassMemberListBean> mSourceData; //同班学生搜索原始数据
    /**
     * Integer.MAX_VALUE means nothing is selected; every use checks the index against the list
     * size, so the sentinel never passes as a real row.
     */
    private int prePosition = Integer.MAX_VALUE; // 上一个选中的position
    /**
     * 1 opens member info and 2 selects a monitor; -1 means the extra was missing.
     */
    private int searchType = -1; //搜索类型

    private ProDialog proDialog;

    /**
     * Needed only for type 2, where it is sent with the selected member's ID.
     */
    private String ClassId; //班级id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_schedule_search);

        // Binding comes after setContentView because the views must already be in the layout.
        unbinder = ButterKnife.bind(this);

        searchType = getIntent().getIntExtra("SearchType", -1);
        mSourceData = getIntent().getParcelableArrayListExtra("SourceData");
        ClassId = getIntent().getStringExtra("ClassId");

        // init runs before the checks so the adapter and mSearchData exist even when the
        // placeholder is shown.
        init();
        // Example: SearchType 2 with an empty ClassId shows the parameter-failure text and stops,
        // while type 1 does not need ClassId.
        if (searchType == -1 || mSourceData == null || (searchType == 2 && TextUtils.isEmpty(ClassId))) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.pass_params_failed);
            return;
        }
        // An empty source is valid input but shows the no-data text; the list otherwise starts
        // empty until a search fills it.
        if (mSourceData.size() <= 0) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.no_data);
        }

    }

    private void init() {

        // Type 1 has nothing to confirm, so its button is removed from the layout.
        if (searchType == 1) {

            btnTeacherScheduleSearchConfirm.setVisibility(View.GONE);
        }

        mSearchData = new ArrayList<ClassMemberBean.DataBean.ClassMemberListBean>();
        searchStudentAdapter = new SearchStudentAdapter(this, mSearchData, searchType);
        lvTeacherScheduleSearchContent.setAdapter(searchStudentAdapter);

        lvTeacherScheduleSearchContent.setOnItemClickListener(itemClickListener);


    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (searchType == 1) {
                goToUserInfo(mSearchData.get(position).getMemberId());
            }

            if (searchType == 2) {

                // Clears the old row's flag only if its index still fits the current results, and
                // updateSingleRow redraws just that row; for example, tapping row 3 and then row 1
                // clears and redraws row 3, then sets prePosition to 1 and marks row 1.
                if (prePosition != Integer.MAX_VALUE && prePosition < mSearchData.size() && prePosition > -1) {
                    mSearchData.get(prePosition).setSelected(false);
                    searchStudentAdapter.updateSingleRow(lvTeacherScheduleSearchContent, prePosition);
                }
                prePosition = position;
                mSearchData.get(position).setSelected(true);
                searchStudentAdapter.updateSingleRow(lvTeacherScheduleSearchContent, position);

            }
        }
    };

    private void goToUserInfo(String UserId) {
        Intent intent = new Intent();
        intent.setClass(this, ClassMemberInfoActivity.class);
        // The member ID goes under the "UserID" extra.
        intent.putExtra("UserID", UserId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields and detaches the confirm click listener.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Replaces the toolbar with a search bar whose height is the theme's action bar height plus
     * the status bar height, while its inflated content keeps only the action bar height; if the
     * theme attribute does not resolve, mActionBarHei keeps its previous value.
     */
    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            mActionBarHei = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mActionBarHei + getStatusBarHeight());
        toolbar.setLayoutParams(layoutParams);
        if (toolbar != null) {
            View toolbarContent = View.inflate(this, R.layout.teacher_schedule_search_actionbar, null);
            Toolbar.LayoutParams toolParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mActionBarHei);
            toolbarContent.setLayoutParams(toolParams);
            toolbar.addView(toolbarContent);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.findViewById(R.id.backImageView).setOnClickListener(this);
        toolbar.findViewById(R.id.searchButton).setOnClickListener(this);
        // searchText is only set here, so both search triggers depend on this method having run.
        searchText = (EditText) toolbar.findViewById(R.id.searchText);

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search; returning false leaves the event
                // unconsumed.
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
        }
    }

    @OnClick(R.id.btn_teacher_schedule_search_confirm)
    public void btnConfirm(View view) {

        // Only type 2 confirms; a tap with prePosition still at the sentinel fails the size check
        // and shows a prompt instead.
        if (searchType == 2) {

            if (prePosition >= 0 && prePosition < mSearchData.size()) {

                // The parameters are ClassId first, then the selected member's ID.
                String[] arrayParams = {ClassId, mSearchData.get(prePosition).getMemberId()};

                String params = NetParamsUtils.getRequestPm(arrayParams);

                setMonitor(CurrentUser.Token, params);

            } else {
                toast("请先选择一位同学后后再进行操作");
            }
        }

    }

    public void includeOnClickReLoadData(View view) {

    }

    /**
     * An empty key shows a prompt and leaves the results as they are; otherwise the list is
     * rebuilt with a case-sensitive String.contains, so with members ("1001","Li Ming") and
     * ("2002","Wang"), the key "00" matches both IDs and "Li" matches only the first.
     */
    private void search(String key) {

        if (TextUtils.isEmpty(key)) {
            toast("请输入要搜索的用户名或学号");
            return;
        }

        // The beans are shared with mSourceData, so the old selection flag is cleared before the
        // list is emptied; otherwise it would reappear marked in later results.
        if (prePosition >= 0 && prePosition < mSearchData.size()) {
            mSearchData.get(prePosition).setSelected(false);
        }
        prePosition = Integer.MAX_VALUE;
        mSearchData.clear();
        for (int i = 0; i < mSourceData.size(); i++) {
            if (mSourceData.get(i).getMemberId().contains(key) || mSourceData.get(i).getMemberName().contains(key)) {
                mSearchData.add(mSourceData.get(i));
            }
        }

        // The adapter is notified after refilling so it redraws from the new contents before the
        // view switches.
        searchStudentAdapter.notifyDataSetChanged();

        if (mSearchData == null || mSearchData.size() <= 0) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.no_data);
        } else {
            normalView();
        }

    }

    /**
     * Hides the list and shows the placeholder with the no-data image above its text, 10 px apart.
     */
    private void noDataView() {
        lvTeacherScheduleSearchContent.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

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

    /**
     * Reuses one dialog instance across requests rather than creating a new one each time.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        // Checks isShowing so dismiss is only called on a visible dialog.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }


    /**
     * 网络请求，调整班长职务
     */
    private void setMonitor(String token, String params) {
        // The dialog opens before the request and is dismissed in both callbacks; success needs
        // error "0" and a data result of "1", and every other reply, error 3 included, shows the
        // same failure toast.
        showProcessDialog();

        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(ApiUtils.baseUrl);
        ExecutiveLoader executiveLoader = new ExecutiveLoader(retrofit);
        executiveLoader.setMonitor(token, params)
                .subscribe(new Consumer<OperateBean>() {
                    @Override
                    public void accept(OperateBean operateBean) throws Exception {
                        dismissProcessDialog();
                        int errorCode = StringUtils.safeStringToInt(operateBean.getError());
                        if (errorCode == 0) {
                            int resultValue = StringUtils.safeStringToInt(operateBean.getData().getResult());
                            if (resultValue == 1) {
                                toast("调整班长成功");
                                // Reports RESULT_OK to the launching activity, then closes this
                                // screen.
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
