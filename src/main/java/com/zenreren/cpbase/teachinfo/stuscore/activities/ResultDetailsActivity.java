/*
 * Shows the detail of one student score whose type, 1 to 5, comes from the "SysId" extra, together
 * with the record key "ID", "ItemTime" and a fallback name "SysName". onCreate checks the extras,
 * builds the views, and asks isShowCache for a cached row first; only when none is found does it
 * start GetResultDeatailAsync, which fetches GetScoreDetail and passes a non-empty "data" object
 * to parseJSonData. Both paths end in a per-type parse method that may save the bean, fills the
 * ring view or views, appends rows to mData (the list shared with ResultDetailAdapter) and sets
 * the title. A server error of 3 sets isTokenInvalid so that onResume retries, and the other
 * failures show the no-data or error panel, whose reload tap calls includeOnClickReLoadData.
 * initView must run before any parse method, because it creates mData, mRDA and rpbMain.
 */
package com.zenreren.cpbase.teachinfo.stuscore.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.stuscore.adapter.ResultDetailAdapter;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.zenreren.cpbase.teachinfo.stuscore.bean.BeforeClass;
import com.zenreren.cpbase.teachinfo.stuscore.bean.ClassPerformance;
import com.zenreren.cpbase.teachinfo.stuscore.bean.Examination;
import com.zenreren.cpbase.teachinfo.stuscore.bean.HomeWork;
import com.zenreren.cpbase.teachinfo.stuscore.bean.SelfStudy;
import com.zenreren.cpbase.teachinfo.stuscore.utils.StringUtil;
import com.zenreren.cpbase.teachinfo.stuscore.view.ProcessRoundView;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.ZxGsonUtil;
import com.zenreren.cpbase.view.ProDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩详情页面
 */
public class ResultDetailsActivity extends ScoreBaseActivity {

    /**
     * Row values for the detail list, handed by reference to mRDA. It is created in initView, so
     * it stays null when the extras are invalid. Parse methods only append to it, and only
     * parseJSonData clears it.
     */
    private List<String> mData;

    private ProcessRoundView rpbMain;
    private TextView tv_class_range, tv_total_range;
    private ListView lv_resultdetail;

    private LinearLayout ll_stuscore_content;
    private TextView tv_include_top_nodata;
    private RelativeLayout rl_include_top_nodata;

    private ProDialog proDialog;

    private ResultDetailAdapter mRDA;

    private TextView tv_resultdetail_list_item_footer_remark;

    /**
     * Score type read from "SysId"; Integer.MAX_VALUE means the extra was absent and sends
     * onCreate down the no-data path.
     */
    private int typeID = Integer.MAX_VALUE;

    /**
     * ID is matched against the ScoreID column of cached rows and is sent as the last request
     * parameter, ItemTime is the third parameter, and SysName is the title prefix used when the
     * record carries no name of its own.
     */
    private String ID;
    private String ItemTime;
    private String SysName;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stuscore_result_detail);
        // setElevation needs Lollipop or later, hence the version check and the NewApi
        // suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }

        Intent intent = getIntent();
        typeID = intent.getIntExtra("SysId", Integer.MAX_VALUE);
        ID = intent.getStringExtra("ID");
        ItemTime = intent.getStringExtra("ItemTime");
        SysName = intent.getStringExtra("SysName");

        // findView runs before the extras are checked so that the no-data panel exists even when
        // the check fails.
        findView();

        // Type, ID and ItemTime together form the cache key and the request parameters; if any is
        // missing the content stays hidden and the pass-params message is shown instead.
        if (typeID != Integer.MAX_VALUE && !TextUtils.isEmpty(ID) && !TextUtils.isEmpty(ItemTime)) {
            initView();

            // 先读取缓存，没有缓存时再请求网络
            if (isShowCache(typeID)) {
                GetResultDeatailAsync getResultDetail = new GetResultDeatailAsync();
                // Parameters go in the order userid, type, ItemTime, ID; onResume and
                // includeOnClickReLoadData build the same array and must stay in step with this
                // one.
                String[] params = new String[]{ResultQuery.userid, "" + typeID, ItemTime, ID};
                getResultDetail.execute(ResultQuery.address + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx" + WebApiUtil.getRequestPm("GetScoreDetail", params, ResultQuery.token));
            }
        } else {
            noDataView();
            tv_include_top_nodata.setText(R.string.pass_params_failed);
        }
    }

    /**
     * Set when the server answers error 3. onResume resets it before retrying, so each token
     * failure causes at most one automatic refetch.
     */
    private boolean isTokenInvalid = false;

    @Override
    protected void onResume() {
        super.onResume();

        // 令牌失效后回到页面时重新请求数据
        if (isTokenInvalid) {
            isTokenInvalid = false;
            // The cache is consulted again before the retry, so a row saved in the meantime is
            // shown instead of being fetched.
            if (isShowCache(typeID)) {
                GetResultDeatailAsync getResultDetail = new GetResultDeatailAsync();
                String[] params = new String[]{ResultQuery.userid, "" + typeID, ItemTime, ID};
                getResultDetail.execute(ResultQuery.address + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx" + WebApiUtil.getRequestPm("GetScoreDetail", params, ResultQuery.token));
            }
        }
    }

    // 缓存数据加载，返回true表示没有缓存需要请求网络
    private boolean isShowCache(int typeid) {
        // Each case loads the first row of that type's bean whose ScoreID equals ID and renders it
        // with isNeedSave false, so a cached row is not written back. A DbException is only
        // printed and leaves the result true, so the network is tried; types outside 1 to 5 also
        // return true.
        boolean isshowCache = true;
        switch (typeid) {
            case 1:
                try {
                    BeforeClass bc = dbUtils.findFirst(Selector.from(BeforeClass.class).where("ScoreID", "=", ID));
                    if (bc != null) {
                        parseBeforeClass(bc, false);
                        isshowCache = false;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // "取课堂表现";
                try {
                    ClassPerformance cp = dbUtils.findFirst(Selector.from(ClassPerformance.class).where("ScoreID", "=", ID));
                    if (cp != null) {
                        parseCP(cp, false);
                        isshowCache = false;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    HomeWork hw = dbUtils.findFirst(Selector.from(HomeWork.class).where("ScoreID", "=", ID));
                    if (hw != null) {
                        parseHomeWork(hw, false);
                        isshowCache = false;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    SelfStudy ss = dbUtils.findFirst(Selector.from(SelfStudy.class).where("ScoreID", "=", ID));
                    if (ss != null) {
                        parseSelfStudy(ss, false);
                        isshowCache = false;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    Examination exam = dbUtils.findFirst(Selector.from(Examination.class).where("ScoreID", "=", ID));
                    if (exam != null) {
                        parseExamination(exam, false);
                        isshowCache = false;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return isshowCache;
    }

    /**
     * 初始化一些控件
     */
    private void findView() {
        // initView calls initTitle again, which repeats the same title and the same back-button
        // listener.
        initTitle();
        ll_stuscore_content = (LinearLayout) findViewById(R.id.ll_stuscore_content);
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
    }

    private void initTitle() {
        setCenterTitle(R.string.result_detail);
        // The left title button just finishes this activity.
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化控件内容
     */
    private void initView() {
        initTitle();
        rpbMain = (ProcessRoundView) findViewById(R.id.rp_stuscore_main);
        tv_class_range = (TextView) findViewById(R.id.tv_stuscore_class_range);
        tv_total_range = (TextView) findViewById(R.id.tv_stuscore_total_range);

        // 备注相关
        tv_resultdetail_list_item_footer_remark = (TextView) findViewById(R.id.tv_resultdetail_list_item_footer_remark);
        tv_resultdetail_list_item_footer_remark.setMovementMethod(ScrollingMovementMethod.getInstance());

        lv_resultdetail = (ListView) findViewById(R.id.lv_stuscore_resultdetail);

        // Both rank lines start with "-" as the format argument of their string resources.
        tv_class_range.setText(getResources().getString(R.string.result_detail_class_range, "-"));
        tv_total_range.setText(getResources().getString(R.string.result_detail_total_range, "-"));

        mData = new ArrayList<>();
        // The adapter keeps this same list instance, so the parse methods add to mData and then
        // call notifyDataSetChanged; assigning a new list to mData would detach it from the list
        // view.
        mRDA = new ResultDetailAdapter(mData, this, typeID);
        lv_resultdetail.setAdapter(mRDA);
    }

    private void setTitle(Object data) {
        // The title prefers the record's own name (ScoreName, TaskName or TestName) plus "成绩详情"
        // and falls back to SysName; if both are empty the title from initTitle stays. Type 4
        // always uses SysName. data must be the bean class that matches typeID, or the cast throws
        // ClassCastException.
        switch (typeID) {
            case 1:
                // "取课前预习";
                BeforeClass bc = (BeforeClass) data;
                if (!TextUtils.isEmpty(bc.getScoreName())) {
                    setCenterTitle(bc.getScoreName() + "成绩详情");
                } else {
                    if (!TextUtils.isEmpty(SysName)) {
                        setCenterTitle(SysName + "成绩详情");
                    }
                }
                break;
            case 2:
                // "取课堂表现";
                ClassPerformance cp = (ClassPerformance) data;
                if (!TextUtils.isEmpty(cp.getScoreName())) {
                    setCenterTitle(cp.getScoreName() + "成绩详情");
                } else {
                    if (!TextUtils.isEmpty(SysName)) {
                        setCenterTitle(SysName + "成绩详情");
                    }
                }
                break;
            case 3:
                HomeWork hw = (HomeWork) data;
                if (!TextUtils.isEmpty(hw.getTaskName())) {
                    setCenterTitle(hw.getTaskName() + "成绩详情");
                } else {
                    if (!TextUtils.isEmpty(SysName)) {
                        setCenterTitle(SysName + "成绩详情");
                    }
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(SysName)) {
                    setCenterTitle(SysName + "成绩详情");
                }
                break;
            case 5:
                Examination exam = (Examination) data;
                if (!TextUtils.isEmpty(exam.getTestName())) {
                    setCenterTitle(exam.getTestName() + "成绩详情");
                } else {
                    if (!TextUtils.isEmpty(SysName)) {
                        setCenterTitle(SysName + "成绩详情");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void parseBeforeClass(BeforeClass bc, boolean isNeedSave) {
        // isNeedSave is true only on the network path, so fetched records are cached before they
        // are rendered.
        if (isNeedSave) {
            saveCacheData(bc);
        }

        // 圆圈比例
        if (!TextUtils.isEmpty(bc.getRightRate())) {
            // A RightRate such as "85%" splits on "%" into ["85"], so "85" is passed as both the
            // first and the second value with "%" as the unit. An empty RightRate leaves the ring
            // untouched.
            String[] rate = bc.getRightRate().split("%");
            rpbMain.setProcess(rate[0], rate[0], "%", "( 正确率 )", false, true);
        }

        // 各种参数
        mData.add(bc.getSubjectName());
        mData.add(bc.getStartTime());
        mData.add(bc.getEndTime());
        mData.add(bc.getUseTime() + "/" + bc.getTargetHour());
        mData.add(bc.getScore() + "/" + bc.getTargetScore());
        mData.add(bc.getStudyZlNum() + "/" + bc.getTargetZlNum());

        // 设置标题
        setTitle(bc);

        mRDA.notifyDataSetChanged();
    }

    private void parseCP(ClassPerformance cp, boolean isNeedSave) {
        // 缓存数据
        if (isNeedSave) {
            saveCacheData(cp);
        }

        // 圆圈比例
        rpbMain.setProcess("100", cp.getAttendance(), "", "( 出勤状态 )", true, false);

        // 各种参数
        mData.add(cp.getSubjectName());
        mData.add(cp.getTargetStartTime());
        mData.add(cp.getTargetEndTime());
        mData.add(cp.getSpeakTimes());
        mData.add(cp.getAttitudeScore());
        mData.add(cp.getTestScore());

        // 设置标题
        setTitle(cp);

        mRDA.notifyDataSetChanged();

    }

    private void parseHomeWork(HomeWork hw, boolean isNeedSave) {
        // 缓存数据
        if (isNeedSave) {
            saveCacheData(hw);
        }

        // 圆圈比例
        // 总分
        int totalmark = StringUtil.safeToInt(hw.getFullMarks());
        // 得分
        int mark = StringUtil.safeToInt(hw.getScore());
        // Integer percentage, e.g. FullMarks "80" and Score "60" give 60*100/80 = 75; a total of 0
        // yields 0 instead of a division by zero.
        int rate = totalmark == 0 ? 0 : mark * 100 / totalmark;
        // Only a Plagiarize value of 1 switches the ring caption to the cheating label; any other
        // value keeps the plain score caption.
        int isCheat = StringUtil.safeToInt(hw.getPlagiarize());
        String hwbottomtext = "( 得分 )";

        if(isCheat == 1) {
            hwbottomtext = "(得分(作弊))";
        }
        rpbMain.setProcess("" + rate, hw.getScore(), "分", hwbottomtext, false, true);

        // 各种参数
        mData.add(hw.getFullMarks());
        mData.add(hw.getSubjectName());
        mData.add(hw.getStartTime());
        mData.add(hw.getEndTime());
        mData.add(hw.getDoneNum() + "/" + hw.getUnDoneNum());

        // 设置标题
        setTitle(hw);

        mRDA.notifyDataSetChanged();
    }

    private void parseSelfStudy(SelfStudy ss, boolean isNeedSave) {
        // 缓存数据
        if (isNeedSave) {
            saveCacheData(ss);
        }

        // 圆圈比例
        rpbMain.setProcess("100", ss.getUseTime(), "", "( 学习时长 )", true, false);

        // 各种参数
        mData.add(ss.getSubjectName());
        mData.add(ss.getTargetStartTime());
        mData.add(ss.getTargetEndTime());

        // 设置标题
        setTitle(ss);

        mRDA.notifyDataSetChanged();
    }

    private void parseExamination(Examination exam, boolean isNeedSave) {
        // 缓存数据
        if (isNeedSave) {
            saveCacheData(exam);
        }

        // 显示自定义控件，得到控件
        LinearLayout ll_stuscore_resultdetail_customview = (LinearLayout) findViewById(R.id.ll_stuscore_resultdetail_customview);
        ll_stuscore_resultdetail_customview.setVisibility(View.VISIBLE);
        // 隐藏默认的ProcessRoundView控件
        rpbMain.setVisibility(View.GONE);

        ProcessRoundView rp_stuscore_point = (ProcessRoundView) findViewById(R.id.rp_stuscore_point);
        ProcessRoundView rp_stuscore_range = (ProcessRoundView) findViewById(R.id.rp_stuscore_range);

        // 圆圈比例
        // 得分
        int score = StringUtil.safeToInt(exam.getScore());
        // 总分
        int totalscore = StringUtil.safeToInt(exam.getFullMarks());
        // Same integer percentage as for homework, e.g. Score "45" out of FullMarks "50" gives 90,
        // and a zero total gives 0.
        int rateper = totalscore == 0 ? 0 : score * 100 / totalscore;

        // 是否作弊
        int examisCheat = StringUtil.safeToInt(exam.getPlagiarize());
        String exambottomtext = "( 得分 )";
        if(examisCheat == 1) {
            exambottomtext = "( 得分(作弊) )";
        }
        // 显示出来
        rp_stuscore_point.setProcess(rateper + "", exam.getScore(), "分", exambottomtext, false, true);
        // The rank is the shown value of the second ring against a fixed "100".
        rp_stuscore_range.setProcess("100", exam.getRank(), "", "( 排名 )", false, false);

        // 各种参数
        mData.add(exam.getFullMarks());
        mData.add(exam.getSubjectName());
        // 考试类别
        int type = StringUtil.safeToInt(exam.getTestType());
        // TestType 1 adds the final-exam label and 0 adds the regular-exam label;
        // Integer.MAX_VALUE adds an empty row, and any other value adds no row.
        if (type != Integer.MAX_VALUE) {
            if (type == 1) {
                mData.add("期末考试");
            } else if (type == 0) {
                mData.add("平时考试");
            }
        } else {
            mData.add("");
        }
        mData.add(exam.getTargetStartTime());
        mData.add(exam.getTargetEndTime());

        // 设置标题
        setTitle(exam);

        mRDA.notifyDataSetChanged();
    }

    private void parseJSonData(JsonElement data) {
        // Clearing first makes a new response replace the rows already shown instead of appending
        // a second set.
        if (mData != null) {
            mData.clear();
        }
        ZxGsonUtil gson = new ZxGsonUtil();
        // Each type's JSON text is turned into its bean and rendered with isNeedSave true, so the
        // next visit can use the cache; an unknown type renders nothing, although normalView has
        // already been called.
        switch (typeID) {
            case 1:
                // "取课前预习";
                BeforeClass bc = gson.jsonToObject(data.toString(), BeforeClass.class);
                parseBeforeClass(bc, true);
                break;
            case 2:
                // 课堂表现
                ClassPerformance cp = gson.jsonToObject(data.toString(), ClassPerformance.class);
                parseCP(cp, true);
                break;
            case 3:
                // 作业
                HomeWork hw = gson.jsonToObject(data.toString(), HomeWork.class);
                parseHomeWork(hw, true);
                break;
            case 4:
                // 自主学习
                SelfStudy ss = gson.jsonToObject(data.toString(), SelfStudy.class);
                parseSelfStudy(ss, true);
                break;
            case 5:
                // 考试
                Examination exam = gson.jsonToObject(data.toString(), Examination.class);
                parseExamination(exam, true);
                break;
            default:
                break;
        }

    }

    public void includeOnClickReLoadData(View v) {
        // Goes straight to the network without checking the cache, and only while
        // enableClickReLoad, a field of the superclass, allows it.
        if (enableClickReLoad) {
            GetResultDeatailAsync getResultDetail = new GetResultDeatailAsync();
            String[] params = new String[]{ResultQuery.userid, "" + typeID, ItemTime, ID};
            getResultDetail.execute(ResultQuery.address + "UserMgr/TeachInfoMgr/Api/Service_TeachInfo.ashx" + WebApiUtil.getRequestPm("GetScoreDetail", params, ResultQuery.token));
        }
    }

    public void setRemark(String text) {
        // The remark footer is shown only for non-empty text; a call made before initView, while
        // the view is null, or a call with empty text leaves the footer as it was.
        if (tv_resultdetail_list_item_footer_remark != null && !TextUtils.isEmpty(text)) {
            tv_resultdetail_list_item_footer_remark.setVisibility(View.VISIBLE);
            tv_resultdetail_list_item_footer_remark.setText(text);
        }
    }

    private void noDataView() {
        // noDataView and errorView differ only in the top drawable they set; both hide the content
        // area.
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        ll_stuscore_content.setVisibility(View.GONE);
    }

    private void errorView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        ll_stuscore_content.setVisibility(View.GONE);
    }

    private void normalView() {
        // Hides the message panel and shows the content; the success path calls it before parsing
        // so the filled views become visible.
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
        ll_stuscore_content.setVisibility(View.VISIBLE);
    }

    /**
     * A new instance is created for each request because an AsyncTask executes only once. The
     * instances share proDialog, which is created on the first request and shown again on later
     * ones.
     */
    private class GetResultDeatailAsync extends AsyncTask<String, Void, String> {

        /**
         * Raw response body; it stays null when getNetworkState() returns 0, because no request is
         * made in that case.
         */
        private String json = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (proDialog == null) {
                proDialog = ProDialog.show(ResultDetailsActivity.this);
            } else {
                proDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            if (NetworkStateUtil.getNetworkState() != 0) {
                json = WebApiUtil.doGet(params[0]);
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is always created in onPreExecute, so it is non-null here.
            if (proDialog.isShowing()) {
                proDialog.cancel();
            }
            // A null or empty body shows the error panel with the timeout message. Otherwise the
            // "error" field decides: 0 is success, 3 is an invalid token, and anything else means
            // no data. Any exception while reading the reply or a bean, such as a missing "error"
            // field, shows the parse-error message.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JsonElement element = WebApiUtil.getResult(result);
                    JsonObject object = element.getAsJsonObject();
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        // 成功
                        JsonElement jsonelement = object.get("data");
                        // An absent "data" or an empty object "{}" counts as having no record.
                        if (jsonelement != null && !jsonelement.toString().equals("{}")) {
                            normalView();
                            parseJSonData(jsonelement);
                        } else {
                            noDataView();
                            setReloadText(tv_include_top_nodata, R.string.score_detail_nodata, R.string.onclick_to_reload_data);
                        }
                    } else if (error == 3) {
                        // The flag is set before checkToken, so the fetch is retried in onResume
                        // when the user returns to this page.
                        isTokenInvalid = true;
                        checkToken(error);
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.get_data_failed_tokeninvalid, R.string.onclick_to_reload_data);
                    } else {
                        noDataView();
                        setReloadText(tv_include_top_nodata, R.string.score_detail_nodata, R.string.onclick_to_reload_data);
                    }
                } catch (Exception e) {
                    noDataView();
                    setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
                    Log.e("Stuscore", e.getMessage());
                }
            } else {
                errorView();
                setReloadText(tv_include_top_nodata, R.string.network_timeout, R.string.onclick_to_reload_data);
            }
        }
    }

}
