/*
 * Fetches two statistics for the current user's school over the date range in the fragment
 * arguments and draws them: a pie chart of log counts per user type, and a line chart of how the
 * count for one chosen user type changes over that range. init reads the arguments, shows the
 * radio group or groups for the environment type, and starts both requests. The pie path runs
 * netGetUserLogCount, flatrateList and initPieChartData, and the trend path runs
 * netGetUserLogCountTrend and initLineChartData. The radio listeners only re-request the trend
 * with a user type code, and mTrendUserType ties each trend reply to the latest request, so a late
 * reply for another type is dropped.
 */
package com.zenreren.cpbase.netinfo.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.bean.UserLogCountBean;
import com.zenreren.cpbase.netinfo.bean.UserLogCountTrendBean;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class StatisticsNumFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Both charts show a loading placeholder set in findView until a network callback fills them
     * or replaces the text with an empty-range message.
     */
    private PieChart mPieChart;
    private LineChart mLineChart;

    /**
     * There is one radio group per environment type, or a pair for types 4, 6 and 8. init only
     * makes the matching ones visible, and every checked button is turned into a user type code
     * for the trend request.
     */
    private RadioGroup radioGroup1;
    private RadioGroup radioGroup2;
    private RadioGroup radioGroup3;
    /**
     * In the paired groups the buttons are split across two RadioGroups, so the pair is not
     * exclusive on its own. The listeners clear the sibling group themselves and read these button
     * fields through isChecked.
     */
    private RadioGroup radioGroup4one;
    private RadioButton typeFourOneAll;
    private RadioButton typeFourOneMag0;
    private RadioButton typeFourOneTch;
    private RadioButton typeFourOneStu;
    private RadioButton typeFourTwoMag6;
    private RadioGroup radioGroup4two;
    private RadioGroup radioGroup5;
    private RadioGroup radioGroup6one;
    private RadioButton typeSixOneAll;
    private RadioButton typeSixOneMag0;
    private RadioButton typeSixOneTeacher;
    private RadioButton typeSixOneExpert;
    private RadioGroup radioGroup6two;
    private RadioButton typeSixTwoLeader;
    private RadioButton typeSixTwoMag6;
    private RadioGroup radioGroup7;
    private RadioGroup radioGroup8one;
    private RadioButton typeEightOneAll;
    private RadioButton typeEightOneMag0;
    private RadioButton typeEightOneTeacher;
    private RadioButton typeEightOneStudent;
    private RadioButton typeEightTwoParent;
    private RadioButton typeEightTwoExpert;
    private RadioButton typeEightTwoLeader;
    private RadioButton typeEightTwoMag6;
    private RadioGroup radioGroup8two;
    private RadioGroup radioGroup9;
    private RadioGroup radioGroup10;


    /**
     * These are assigned in init each time it runs with arguments, and both request methods
     * dereference them, so no request can be built before that.
     */
    private String mBaseUrl;
    private String mToken;
    private NetUtils netUtils;


    /**
     * Copied from the fragment arguments in init. environmentType, expected to be 1 to 10, picks
     * the visible groups, the pie filter and some pie labels; the two dates and sortType go into
     * every request.
     */
    private int environmentType;
    private String startDate;
    private String endDate;
    private int sortType;


    /**
     * Holds the per-user-type counts of the latest pie reply. It is replaced on each successful
     * reply and then filtered in place by flatrateList, and initPieChartData draws slices and
     * legend rows from it in list order.
     */
    private List<UserLogCountBean> longCountList;


    /**
     * Replaced by each successful trend response for the current user type; initLineChartData
     * reads the last of these.
     */
    private UserLogCountTrendBean logCountTrendBean;

    /**
     * User type of the latest trend request; responses for any other type are ignored.
     */
    private int mTrendUserType = -1;


    /**
     * Only inflates the layout. View lookups, listeners and the first load all happen in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.netinfo_operate_pc_num_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: findView binds the fields that registeListener and init dereference,
        // so it must run first.
        findView(view);
        registeListener();
        init();
    }

    /**
     * Reruns init on every visibility change, whether the fragment is being hidden or shown. The
     * arguments are reread and both charts are requested again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        init();
    }

    /**
     * Does nothing when there are no arguments. Otherwise it rereads the four argument values and
     * rebuilds the network helper, base URL and token. For environment types 1 to 10 it shows the
     * matching groups and sends both requests; any other type shows a toast and returns before
     * either request is made.
     */
    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            // getInt returns 0 for a missing key. A missing environment type therefore lands in
            // the default branch below.
            environmentType = bundle.getInt("EnvironmentType");
            startDate = bundle.getString("StartDate");
            endDate = bundle.getString("EndDate");
            sortType = bundle.getInt("SortType");

            // The listeners call netGetUserLogCountTrend, which uses netUtils, mBaseUrl and
            // mToken, so selections depend on this block having run.
            netUtils = new NetUtils();
            mBaseUrl = CommonGlobal.mWebBaseUrl;
            mToken = CurrentUser.Token;


            // Types 4, 6 and 8 spread their buttons over two groups, so two groups are made
            // visible for them.
            switch (environmentType) {
                case 1:
                    radioGroup1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    radioGroup2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    radioGroup3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    radioGroup4one.setVisibility(View.VISIBLE);
                    radioGroup4two.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    radioGroup5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    radioGroup6one.setVisibility(View.VISIBLE);
                    radioGroup6two.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    radioGroup7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    radioGroup8one.setVisibility(View.VISIBLE);
                    radioGroup8two.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    radioGroup9.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    radioGroup10.setVisibility(View.VISIBLE);
                    break;
                default:
                    // For an unknown environment no group is shown and neither chart is requested.
                    // Both charts keep whatever they showed before, which is the loading text on
                    // first entry.
                    toast("获取学校环境失败！请重新登录再试");
                    return;
            }


            // The pie request does not depend on the selected user type, so it carries only the
            // date range.
            netGetUserLogCount(startDate, endDate);

            // Requests the trend for the user type last asked for, -1 (all user types) at first.
            netGetUserLogCountTrend(startDate, endDate, sortType, mTrendUserType);

        }

    }

    /**
     * Binds every chart and radio field. Each id looked up here must exist in the layout, or the
     * later setVisibility and listener calls throw on null.
     */
    private void findView(View v) {
        mPieChart = v.findViewById(R.id.pieChart);
        // This placeholder stays until initPieChartData draws data or swaps in its empty-range
        // message.
        mPieChart.setNoDataText("正在加载视图数据...");

        mLineChart = v.findViewById(R.id.lineChart);
        mLineChart.setNoDataText("正在加载视图数据...");


        radioGroup1 = v.findViewById(R.id.radioGroup1);
        radioGroup2 = v.findViewById(R.id.radioGroup2);
        radioGroup3 = v.findViewById(R.id.radioGroup3);

        // Only the paired groups keep references to their buttons, because their listeners test
        // isChecked before clearing the sibling group.
        radioGroup4one = v.findViewById(R.id.radioGroup4one);
        typeFourOneAll = v.findViewById(R.id.all4);
        typeFourOneMag0 = v.findViewById(R.id.manage04);
        typeFourOneTch = v.findViewById(R.id.teacher4);
        typeFourOneStu = v.findViewById(R.id.student4);
        typeFourTwoMag6 = v.findViewById(R.id.manage64);
        radioGroup4two = v.findViewById(R.id.radioGroup4two);

        radioGroup5 = v.findViewById(R.id.radioGroup5);

        radioGroup6one = v.findViewById(R.id.radioGroup6one);
        typeSixOneAll = v.findViewById(R.id.all6);
        typeSixOneMag0 = v.findViewById(R.id.manage06);
        typeSixOneTeacher = v.findViewById(R.id.teacher6);
        typeSixOneExpert = v.findViewById(R.id.expert6);
        radioGroup6two = v.findViewById(R.id.radioGroup6two);
        typeSixTwoLeader = v.findViewById(R.id.leader6);
        typeSixTwoMag6 = v.findViewById(R.id.manage66);

        radioGroup7 = v.findViewById(R.id.radioGroup7);

        radioGroup8one = v.findViewById(R.id.radioGroup8one);
        typeEightOneAll = v.findViewById(R.id.all8);
        typeEightOneMag0 = v.findViewById(R.id.manage08);
        typeEightOneTeacher = v.findViewById(R.id.teacher8);
        typeEightOneStudent = v.findViewById(R.id.student8);
        typeEightTwoParent = v.findViewById(R.id.parent8);
        typeEightTwoExpert = v.findViewById(R.id.expert8);
        typeEightTwoLeader = v.findViewById(R.id.leader8);
        typeEightTwoMag6 = v.findViewById(R.id.manage68);
        radioGroup8two = v.findViewById(R.id.radioGroup8two);

        radioGroup9 = v.findViewById(R.id.radioGroup9);
        radioGroup10 = v.findViewById(R.id.radioGroup10);

    }


    /**
     * Groups 1, 2, 3, 5, 7, 9 and 10 share the single mapping in CheckChangeListener. Each half of
     * a paired group gets its own listener so that it can clear its sibling.
     */
    private void registeListener() {

        radioGroup1.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup2.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup3.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup4one.setOnCheckedChangeListener(new TypeFourOneCheckChangeListener());
        radioGroup4two.setOnCheckedChangeListener(new TypeFourTwoCheckChangeListener());
        radioGroup5.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup6one.setOnCheckedChangeListener(new TypeSixOneCheckChangeListener());
        radioGroup6two.setOnCheckedChangeListener(new TypeSixTwoCheckChangeListener());
        radioGroup7.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup8one.setOnCheckedChangeListener(new TypeEightOneCheckChangeListener());
        radioGroup8two.setOnCheckedChangeListener(new TypeEightTwoCheckChangeListener());
        radioGroup9.setOnCheckedChangeListener(new CheckChangeListener());
        radioGroup10.setOnCheckedChangeListener(new CheckChangeListener());


    }


    /**
     * This method has no body; selections arrive through the checked-change listeners registered
     * above.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Maps a checked button id to a user type code and requests the trend for it: -1 for all
     * types, or 0, 1, 2 or 6. For example, checking teacher3 requests code 1. Ids not listed here,
     * including -1 from a cleared group, fall to default and send nothing.
     */
    private class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all1:
                case R.id.all2:
                case R.id.all3:
                case R.id.all5:
                case R.id.all7:
                case R.id.all9:
                case R.id.all10:
                    netGetUserLogCountTrend(startDate, endDate, sortType, -1);
                    break;
                case R.id.manage1:
                case R.id.manage02:
                case R.id.manage3:
                case R.id.manage5:
                case R.id.manage7:
                case R.id.manage9:
                case R.id.manage10:
                    netGetUserLogCountTrend(startDate, endDate, sortType, 0);
                    break;
                case R.id.teacher1:
                case R.id.teacher2:
                case R.id.teacher3:
                case R.id.teacher5:
                case R.id.teacher7:
                case R.id.teacher9:
                case R.id.teacher10:
                    netGetUserLogCountTrend(startDate, endDate, sortType, 1);
                    break;
                // manage62 is the only button handled here that maps to code 6.
                case R.id.manage62:
                    netGetUserLogCountTrend(startDate, endDate, sortType, 6);
                    break;
                // Only groups 3, 7 and 10 have a student button in this shared mapping.
                case R.id.student3:
                case R.id.student7:
                case R.id.student10:
                    netGetUserLogCountTrend(startDate, endDate, sortType, 2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the first half of environment 4 with codes -1, 0, 1 and 2. Checking a button here
     * clears radioGroup4two. That clearCheck fires the sibling's listener with -1, which falls to
     * its default branch, so one selection sends exactly one request.
     */
    private class TypeFourOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all4:
                    // The sibling is cleared only while this button is the checked one.
                    if (typeFourOneAll.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, -1);
                    break;
                case R.id.manage04:
                    if (typeFourOneMag0.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 0);
                    break;
                case R.id.teacher4:
                    if (typeFourOneTch.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 1);
                    break;
                case R.id.student4:
                    if (typeFourOneStu.isChecked()) {
                        radioGroup4two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the second half of environment 4, whose single button requests code 6 and clears
     * radioGroup4one, mirroring the first half.
     */
    private class TypeFourTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {

                case R.id.manage64:
                    if (typeFourTwoMag6.isChecked()) {
                        radioGroup4one.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 6);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the first half of environment 6 with codes -1, 0, 1 and 4. Each case clears
     * radioGroup6two so that only one button across the pair stays checked.
     */
    private class TypeSixOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all6:
                    if (typeSixOneAll.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, -1);
                    break;
                case R.id.manage06:
                    if (typeSixOneMag0.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 0);
                    break;
                case R.id.teacher6:
                    if (typeSixOneTeacher.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 1);
                    break;
                case R.id.expert6:
                    if (typeSixOneExpert.isChecked()) {
                        radioGroup6two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the second half of environment 6 with codes 5 and 6, clearing radioGroup6one. The
     * sibling's -1 callback sends no request.
     */
    private class TypeSixTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.leader6:
                    if (typeSixTwoLeader.isChecked()) {
                        radioGroup6one.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 5);
                    break;
                case R.id.manage66:
                    if (typeSixTwoMag6.isChecked()) {
                        radioGroup6one.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 6);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the first half of environment 8 with codes -1, 0, 1 and 2, clearing radioGroup8two
     * in each case.
     */
    private class TypeEightOneCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.all8:
                    if (typeEightOneAll.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, -1);
                    break;
                case R.id.manage08:
                    if (typeEightOneMag0.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 0);
                    break;
                case R.id.teacher8:
                    if (typeEightOneTeacher.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 1);
                    break;
                case R.id.student8:
                    if (typeEightOneStudent.isChecked()) {
                        radioGroup8two.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the second half of environment 8 with codes 3, 4, 5 and 6, clearing radioGroup8one
     * in each case.
     */
    private class TypeEightTwoCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.parent8:
                    if (typeEightTwoParent.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 3);
                    break;
                case R.id.expert8:
                    if (typeEightTwoExpert.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 4);
                    break;
                case R.id.leader8:
                    if (typeEightTwoLeader.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 5);
                    break;
                case R.id.manage68:
                    if (typeEightTwoMag6.isChecked()) {
                        radioGroup8one.clearCheck();
                    }
                    netGetUserLogCountTrend(startDate, endDate, sortType, 6);
                    break;
                default:
                    break;
            }
        }
    }


    //======================时间范围内上机人次统计饼图模块=====================//

    private void netGetUserLogCount(String startTime, String endTime) {

        // Sends the action GetUserLogCount with the school id and both dates. A reply with error 0
        // and a non-empty data array is parsed, filtered by environment and drawn, and error 3
        // goes to checkToken. Every other outcome shows the failure toast and leaves the pie as it
        // was: an empty body, another error code, or error 0 with an empty array.
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        String[] params = {CurrentUser.SchoolID, startTime, endTime};
        RequestParams pm = netUtils.getParams("GetUserLogCount", params, mToken);

        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (!TextUtils.isEmpty(string)) {
                    // The result of getResult is cast to JsonObject and must carry an integer
                    // error field and, on success, a data array.
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        // A fresh list each time, so entries from an earlier reply never mix into
                        // this one.
                        longCountList = new ArrayList<>();
                        JsonArray arr = object.get("data").getAsJsonArray();
                        if (arr != null && arr.size() > 0) {
                            for (int i = 0; i < arr.size(); i++) {
                                longCountList.add(parseData(arr.get(i).getAsJsonObject()));
                            }

                            // Filtering must happen before drawing, because initPieChartData sizes
                            // the colour list and the legend array from the filtered list.
                            flatrateList();

                            initPieChartData();
                            // Returning here means the toast below is reached only on paths that
                            // drew nothing and did not hand off to checkToken.
                            return;
                        }
                    } else if (error == 3) {
                        checkToken(error);
                        return;
                    }
                }
                toast("获取上机人次统计信息失败！请重新登录再试");
            }
        });
    }


    /**
     * Keeps only the user types this environment shows: 0 and 1 for types 1, 5 and 9; 0, 1 and 6
     * for type 2; 0, 1 and 2 for types 3, 7 and 10; 0, 1, 2 and 6 for type 4; everything except 2
     * and 3 for type 6; everything for type 8. For example, in environment 3, entries for types 0,
     * 1, 2 and 6 shrink to 0, 1 and 2. Any other environment value leaves the list untouched.
     */
    private void flatrateList() {
        List<UserLogCountBean> filtrateList = new ArrayList<>();
        switch (environmentType) {
            case 1:
                for (UserLogCountBean bean : longCountList) {
                    if (bean.getUserType() == 0 || bean.getUserType() == 1) {
                        filtrateList.add(bean);
                    }
                }
                // The same list object is emptied and refilled rather than replaced, so the field
                // keeps pointing at it.
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
            case 2:
                for (UserLogCountBean bean : longCountList) {
                    if (bean.getUserType() == 6 || bean.getUserType() == 1 || bean.getUserType() == 0) {
                        filtrateList.add(bean);
                    }
                }
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
            case 3:
                for (UserLogCountBean bean : longCountList) {
                    if (bean.getUserType() == 0 || bean.getUserType() == 1 || bean.getUserType() == 2) {
                        filtrateList.add(bean);
                    }
                }
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
            case 4:
                for (UserLogCountBean bean : longCountList) {
                    if (bean.getUserType() == 6 || bean.getUserType() == 1 || bean.getUserType() == 2 || bean.getUserType() == 0) {
                        filtrateList.add(bean);
                    }
                }
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
            case 5:
                for (UserLogCountBean bean : longCountList) {
                    if (bean.getUserType() == 0 || bean.getUserType() == 1) {
                        filtrateList.add(bean);
                    }
                }
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
            case 6:
                for (UserLogCountBean bean : longCountList) {
                    if (bean.getUserType() != 2 && bean.getUserType() != 3) {
                        filtrateList.add(bean);
                    }
                }
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
            case 7:
                for (UserLogCountBean bean : longCountList) {
                    if (bean.getUserType() == 0 || bean.getUserType() == 1 || bean.getUserType() == 2) {
                        filtrateList.add(bean);
                    }
                }
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
            // Environment 8 copies every entry, so the list comes out unchanged.
            case 8:
                for (UserLogCountBean bean : longCountList) {
                    filtrateList.add(bean);
                }
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
            case 9:
                for (UserLogCountBean bean : longCountList) {
                    if (bean.getUserType() == 0 || bean.getUserType() == 1) {
                        filtrateList.add(bean);
                    }
                }
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
            case 10:
                for (UserLogCountBean bean : longCountList) {
                    if (bean.getUserType() == 0 || bean.getUserType() == 1 || bean.getUserType() == 2) {
                        filtrateList.add(bean);
                    }
                }
                longCountList.clear();
                longCountList.addAll(filtrateList);
                break;
        }
    }


    /**
     * Builds one slice per remaining list entry, in list order, labelled by user type, and sums
     * the counts for the centre text. A zero total clears the chart and shows an empty-range
     * message instead of slices.
     */
    private void initPieChartData() {
        List<PieEntry> pieEntries = new ArrayList<>();
        int centerNum = 0;
        for (int i = 0; i < longCountList.size(); i++) {
            String lableName = null;
            // Labels for codes 0 and 6 depend on the environment. Code 0 reads as college network
            // admin in environments 2 and 4, school network admin in 6 and 8, and administrator
            // elsewhere. Code 6 reads as school network admin in 2 and 4 and centre network admin
            // in 6 and 8; elsewhere it, like any unlisted code, keeps a null label.
            switch (longCountList.get(i).getUserType()) {
                case 0:
                    if (environmentType == 2 || environmentType == 4) {//判断环境：学院
                        lableName = "学院网管";
                    } else if (environmentType == 6 || environmentType == 8) {//判断环境：中心
                        lableName = "学校网管";
                    } else {
                        lableName = "管理员";
                    }
                    break;
                case 1:
                    lableName = "教师";
                    break;
                case 2:
                    lableName = "学生";
                    break;
                case 3:
                    lableName = "家长";
                    break;
                case 4:
                    lableName = "专家";
                    break;
                case 5:
                    lableName = "领导";
                    break;
                case 6:
                    if (environmentType == 2 || environmentType == 4) {//判断环境：学院
                        lableName = "学校网管";
                    } else if (environmentType == 6 || environmentType == 8) {//判断环境：中心
                        lableName = "中心网管";
                    }
                    break;
                default:
                    break;
            }
            // Every entry becomes a slice, even one whose count is zero.
            pieEntries.add(new PieEntry(longCountList.get(i).getLogCount(), lableName));
            // centerNum is the total shown in the hole; for example, counts 30, 12 and 0 give 42.
            centerNum += longCountList.get(i).getLogCount();
        }

        // A zero total draws nothing. This includes a list that flatrateList emptied.
        if (centerNum == 0) {
            mPieChart.clear();
            // The message is applied 100 ms after clear(), through a Handler bound to the calling
            // thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPieChart.setNoDataText("所选时间内暂无上机人次统计信息");
                    mPieChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                    mPieChart.invalidate();
                }
            }, 100);
        } else {

            PieDataSet iPieDataSet = new PieDataSet(pieEntries, "pie label");
            List<Integer> colors = new ArrayList<>();

            // These are seven fixed slice colours used in order, so slice i and legend row i share
            // colors.get(i).
            colors.add(Color.rgb(59, 193, 138));

            colors.add(Color.rgb(245, 113, 55));

            colors.add(Color.rgb(71, 171, 238));

            colors.add(Color.rgb(254, 150, 1));

            colors.add(Color.rgb(254, 247, 121));

            colors.add(Color.rgb(106, 168, 135));

            colors.add(Color.rgb(50, 195, 210));

            // Keeps one colour per entry. subList throws IndexOutOfBoundsException if the list
            // holds more than seven entries.
            colors = colors.subList(0, longCountList.size());

            iPieDataSet.setColors(colors);
            iPieDataSet.setValueTextColor(R.color.black);
            iPieDataSet.setSliceSpace(3f);

            // Slice values are hidden; counts appear in the legend and the total appears in the
            // centre instead.
            iPieDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return "";
                }
            });

            PieData pieData = new PieData(iPieDataSet);
            mPieChart.setData(pieData);
            // Entry labels are hidden as well, and values stay raw counts rather than percentages.
            mPieChart.setDrawEntryLabels(false);
            mPieChart.setUsePercentValues(false);
            mPieChart.setCenterText(centerNum + "");
            mPieChart.setCenterTextRadiusPercent(100f);
            mPieChart.setHoleRadius(30);
            mPieChart.setTransparentCircleRadius(35f);
            mPieChart.setTransparentCircleColor(Color.WHITE);
            mPieChart.setTransparentCircleAlpha(100);

            mPieChart.setRotationEnabled(false);

            mPieChart.getDescription().setEnabled(false);
            mPieChart.setMaxAngle(360f);

            // A custom legend replaces the generated one, so each row reads as label, colon and
            // count; a teacher entry with 30 shows the teacher label followed by :30.
            Legend legend = mPieChart.getLegend();
            legend.setEnabled(true);
            legend.setTextColor(Color.BLACK);
            legend.setTextSize(12);
            legend.setForm(Legend.LegendForm.SQUARE);
            legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
            legend.setWordWrapEnabled(false);
            LegendEntry[] legendEntries = new LegendEntry[longCountList.size()];
            for (int i = 0; i < longCountList.size(); i++) {
                String lableName = null;
                // This repeats the label choice above, with a trailing colon, for the legend text.
                switch (longCountList.get(i).getUserType()) {
                    case 0:
                        if (environmentType == 2 || environmentType == 4) {//判断环境：学院
                            lableName = "学院网管:";
                        } else if (environmentType == 6 || environmentType == 8) {//判断环境：中心
                            lableName = "学校网管:";
                        } else {
                            lableName = "管理员:";
                        }
                        break;
                    case 1:
                        lableName = "教师:";
                        break;
                    case 2:
                        lableName = "学生:";
                        break;
                    case 3:
                        lableName = "家长:";
                        break;
                    case 4:
                        lableName = "专家:";
                        break;
                    case 5:
                        lableName = "领导:";
                        break;
                    case 6:
                        if (environmentType == 2 || environmentType == 4) {//判断环境：学院
                            lableName = "学校网管:";
                        } else if (environmentType == 6 || environmentType == 8) {//判断环境：中心
                            lableName = "中心网管:";
                        }
                        break;
                    default:
                        break;
                }
                // colors.get(i) keeps each legend swatch matched to its slice at the same index.
                legendEntries[i] = new LegendEntry(lableName + longCountList.get(i).getLogCount(), Legend.LegendForm.SQUARE, 10f, 5f, null, colors.get(i));
            }
            legend.setCustom(legendEntries);

            // After the animation the chart is display-only, because both rotation and touch are
            // turned off.
            mPieChart.animateXY(1500, 1500);
            mPieChart.setTouchEnabled(false);
        }

    }


    /**
     * Reads the integer userType and logCount of one data element. Gson's get returns null for a
     * missing key, so such an element makes getAsInt throw.
     */
    private UserLogCountBean parseData(JsonObject obj) {
        UserLogCountBean bean = new UserLogCountBean();
        bean.setUserType(obj.get("userType").getAsInt());
        bean.setLogCount(obj.get("logCount").getAsInt());
        return bean;
    }


    //======================时间范围内上机人次变化趋势统计线型图模块=====================//

    private void netGetUserLogCountTrend(String startTime, String endTime, int sortType, int userType) {

        // Sends the action GetUserLogCountTrend with the school id, both dates, and sortType and
        // the user type code as strings.
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        String[] params = {CurrentUser.SchoolID, startTime, endTime, sortType + "", userType + ""};
        // Recorded before sending. If another type is requested before this reply arrives, the
        // check in success drops this reply.
        mTrendUserType = userType;
        RequestParams pm = netUtils.getParams("GetUserLogCountTrend", params, mToken);


        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // Two requests for the same type both pass this check, and whichever reply arrives
                // last is drawn.
                if (userType != mTrendUserType) {
                    return;
                }
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    if (error == 0) {
                        JsonArray arr = object.get("data").getAsJsonArray();
                        if (arr != null && arr.size() > 0) {
                            // Only the first data element is read; it holds the parallel xValue
                            // and yValue arrays.
                            JsonObject obj = arr.get(0).getAsJsonObject();
                            JsonArray xValueArr = obj.get("xValue").getAsJsonArray();

                            JsonArray yValueArr = obj.get("yValue").getAsJsonArray();

                            // The bean is replaced even when an array is empty, but an empty array
                            // is not copied into it. initLineChartData then finds no usable list
                            // and leaves the chart cleared.
                            logCountTrendBean = new UserLogCountTrendBean();
                            if (xValueArr != null && xValueArr.size() > 0) {
                                List<UserLogCountTrendBean.XValueBean> xValueList = new ArrayList<>();
                                for (int i = 0; i < xValueArr.size(); i++) {
                                    xValueList.add(parseXvalueObject(xValueArr.get(i).getAsJsonObject()));
                                }
                                logCountTrendBean.setXValue(xValueList);
                            }

                            if (yValueArr != null && yValueArr.size() > 0) {
                                List<UserLogCountTrendBean.YValueBean> yValueList = new ArrayList<>();
                                for (int i = 0; i < yValueArr.size(); i++) {
                                    yValueList.add(parseYvalueObject(yValueArr.get(i).getAsJsonObject()));
                                }
                                logCountTrendBean.setYValue(yValueList);
                            }
                            // sortType here is this method's parameter, passed through unchanged.
                            initLineChartData(sortType);
                        } else {
                            // On empty data the line chart is cleared after 100 ms and shows the
                            // empty-range message. The same fallback covers other error codes and
                            // an empty body below.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLineChart.clear();
                                    mLineChart.setNoDataText("所选时间内暂无上机人次变化趋势信息");
                                    mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                                    mLineChart.invalidate();
                                }
                            }, 100);
                        }
                    } else if (error == 3) {
                        // Error 3 goes to checkToken and leaves the line chart as it is.
                        checkToken(error);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLineChart.clear();
                                mLineChart.setNoDataText("所选时间内暂无上机人次变化趋势信息");
                                mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                                mLineChart.invalidate();
                            }
                        }, 100);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLineChart.clear();
                            mLineChart.setNoDataText("所选时间内暂无上机人次变化趋势信息");
                            mLineChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                            mLineChart.invalidate();
                        }
                    }, 100);
                }
            }


            // A network failure goes only to the base callback, so the chart keeps what it showed.
            @Override
            public void fail(int error) {
                super.fail(error);
            }
        });
    }


    /**
     * Each x value is read as a string and is shortened later by initLineChartData.
     */
    private UserLogCountTrendBean.XValueBean parseXvalueObject(JsonObject obj) {
        UserLogCountTrendBean.XValueBean bean = new UserLogCountTrendBean.XValueBean();
        bean.setValue(obj.get("value").getAsString());
        return bean;
    }

    /**
     * Y values are read as floats. The chart plots them as they are and labels them truncated to
     * int.
     */
    private UserLogCountTrendBean.YValueBean parseYvalueObject(JsonObject obj) {
        UserLogCountTrendBean.YValueBean bean = new UserLogCountTrendBean.YValueBean();
        bean.setValue(obj.get("value").getAsFloat());
        return bean;
    }


    /**
     * Draws logCountTrendBean on the line chart. Point i, counting from 1, carries y value i-1 and
     * x label i-1. An extra zero point at x 0 sits left of the visible axis, which starts at 1.
     */
    private void initLineChartData(int sortValue) {
        // Clearing first drops the previous series even when the new data turns out unusable, in
        // which case the chart stays cleared.
        mLineChart.clear();
        List<UserLogCountTrendBean.YValueBean> yValueList = logCountTrendBean.getYValue();
        List<UserLogCountTrendBean.XValueBean> xValueList = logCountTrendBean.getXValue();

        Description description = new Description();
        description.setText("");
        // Rewrites each x label in place to its second and third dash-separated parts; for
        // example, a-b-c becomes b-c. A label already shortened has only two parts and is not
        // changed again.
        if (xValueList != null) {
            for (int i = 0; i < xValueList.size(); i++) {
                String[] split_value = xValueList.get(i).getValue().split("-");
                if (split_value != null && split_value.length >= 3) {
                    xValueList.get(i).setValue(split_value[1] + "-" + split_value[2]);
                }
            }
        }

        mLineChart.setDescription(description);

        // Needs both lists to be non-empty; otherwise only the empty description is set.
        if (yValueList != null && yValueList.size() > 0 && xValueList != null && xValueList.size() > 0) {
            // key holds n+1 values with key[0] left at 0. For example, y values 5, 8 and 3 give
            // entries (0,0), (1,5), (2,8) and (3,3).
            float[] key = new float[yValueList.size() + 1];
            for (int i = 1; i <= yValueList.size(); i++) {
                key[i] = yValueList.get(i - 1).getValue();
            }

            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < key.length; i++) {
                entries.add(new Entry(i, key[i]));
            }


            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setColor(Color.rgb(55, 162, 235));
            dataSet.setCircleColor(Color.rgb(55, 162, 235));
            dataSet.setCircleRadius(3);

            // Point values show truncated to int, so 7.9 shows as 7.
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                    return ((int) value) + "";
                }
            });

            LineData lineData = new LineData(dataSet);
            mLineChart.setData(lineData);

            XAxis xAxis = mLineChart.getXAxis();
            YAxis yAxis = mLineChart.getAxisLeft();
            YAxis axis_right = mLineChart.getAxisRight();


            axis_right.setEnabled(false);

            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);


            // The x range runs from 1 to n+1, leaving point 0 outside it and one empty slot after
            // the last point; with three values the axis spans 1 to 4.
            xAxis.setAxisMaximum(((float) xValueList.size()) + ((float) 1));

            xAxis.setAxisMinimum(1);
            yAxis.setSpaceTop(10);
            yAxis.setXOffset(14);
            yAxis.setSpaceBottom(10);
            yAxis.setLabelCount(6, false);
            yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            // Granularity 1 keeps x labels on whole numbers, which the formatter below maps to
            // label indexes.
            xAxis.setGranularity(1f);
            // Counts start at zero; setSpaceTop and setSpaceBottom add percentage padding to the
            // range.
            yAxis.setAxisMinimum(0f);
            yAxis.setDrawAxisLine(false);
            yAxis.setGranularity(1f);
            yAxis.setGranularityEnabled(false);
            yAxis.setTextColor(getResources().getColor(R.color.diver));

            yAxis.setTextSize(8);

            yAxis.setTypeface(null);
            yAxis.setGridColor(Color.GRAY);
            yAxis.setGridLineWidth(0);
            xAxis.setAxisLineColor(Color.GRAY);
            yAxis.setAxisLineWidth(1);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            // Copies the shortened labels into an array that the formatter captures.
            final String[] xValue = new String[xValueList.size()];
            for (int i = 0; i < xValueList.size(); i++) {
                xValue[i] = xValueList.get(i).getValue();
            }

            // Maps axis value v to label v-1, so x 1 shows the first label. Values below 1, or
            // past the last label such as 4 with three labels, show empty text; this also covers x
            // and y lists of different lengths.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    if (((int) (value - 1)) >= xValue.length) {
                        return "";
                    }
                    if (((int) (value - 1)) < 0) {
                        return "";
                    }
                    return xValue[((int) (value - 1))];
                }
            });


            // The legend is off because the chart has a single series.
            mLineChart.getLegend().setEnabled(false);


            mLineChart.invalidate();
            mLineChart.setLogEnabled(false);

            mLineChart.animateXY(1500, 1500);
            // Touch stays on for gestures, while double-tap zoom is turned off.
            mLineChart.setTouchEnabled(true);
            mLineChart.setDoubleTapToZoomEnabled(false);
        }

    }

}
