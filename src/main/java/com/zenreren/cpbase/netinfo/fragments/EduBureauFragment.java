/*
 * Shows online-user statistics for the current user's school. When the view is created, and again
 * whenever its hidden state changes, init() rebuilds the network helper, the data list and the
 * adapter, then requests GetOnlineStatisticInfo; pull-to-refresh repeats the same request. A
 * successful JSON reply is parsed into a UserTypeBean, and initData swaps the list's header for a
 * newly inflated one holding an online/offline pie chart and per-user-type and per-machine-type
 * counts, with the visible user rows chosen by the EnvironmentType argument. Tapping the chart or
 * any row opens OnlineUserDetailActivity with a UserType/MachineType pair, the environment type,
 * the school ID and an IsFromEDU flag.
 */
package com.zenreren.cpbase.netinfo.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.activities.OnlineUserDetailActivity;
import com.zenreren.cpbase.netinfo.adapter.MultiSchoolAdapter;
import com.zenreren.cpbase.netinfo.bean.SchStatisticInfoBean;
import com.zenreren.cpbase.netinfo.bean.UserTypeBean;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the chart container and every row in the header, dispatching on
 * view id in onClick.
 */
public class EduBureauFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.edubureau_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: findView must run first, because the request started in init() touches
        // swipeRefreshLayout in its callbacks and initData needs mListView.
        findView(view);
        init();
        registeListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing. Each run makes a new NetUtils, a new empty data list
        // and adapter, rereads the token, and sends a new request with the progress dialog.
        init();
    }

    /**
     * Wraps the list. Its spinner is shown only for pull-to-refresh requests, but both callbacks
     * always switch it off.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;
    private ListView mListView;

    /**
     * Read from the fragment arguments in init(). It decides which user-type rows initData makes
     * visible, and it is passed on to the detail screen.
     */
    private int environmentType;

    private void findView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.chat_swipe_layout);
        // The refresh spinner cycles through these four colors.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListView = (ListView) view.findViewById(R.id.list);

    }

    private NetUtils netUtils;
    /**
     * Both are copied from globals on each init(), so a token that changed since the last show is
     * picked up on the next request.
     */
    private String mToken, mBaseUrl;

    /**
     * Backs mAdapter. init() replaces it with a new empty list each time.
     */
    private List<SchStatisticInfoBean> mData;
    private MultiSchoolAdapter mAdapter;

    private void init() {
        netUtils = new NetUtils();
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        // getArguments() must be non-null. Bundle.getInt returns 0 for a missing key, and 0
        // matches no case in initData's environment switch, so no user row would be made visible.
        environmentType = getArguments().getInt("EnvironmentType");
        mData = new ArrayList<>();
        mAdapter = new MultiSchoolAdapter(getActivity(), mData);
        // false selects the modal progress dialog rather than the swipe spinner.
        netGetOnlineUserInfo(false);
    }

    private void registeListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener());
    }

    @Override
    public void onClick(View v) {
        // Every case builds the same intent and varies only UserType and MachineType. User-type
        // rows send MachineType 0, machine rows send UserType -1, and the chart sends -1 with 0.
        switch (v.getId()) {
            //教育局的用户在线信息下面的各种条目
            case R.id.onlineUserChart:
                // The chart container sends UserType -1 with MachineType 0, the same pair used for
                // no specific user or machine filter in the rows below.
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent2.putExtra("UserType", -1);
                intent2.putExtra("MachineType", 0);
                intent2.putExtra("EnvironmentType", environmentType);
                intent2.putExtra("SchoolID", CurrentUser.SchoolID);
                intent2.putExtra("IsFromEDU", true);
                startActivity(intent2);
                break;
            case R.id.manage0LL:
                //进入管理节点这一级的统计信息
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent1.putExtra("UserType", 0);
                intent1.putExtra("MachineType", 0);
                intent1.putExtra("EnvironmentType", environmentType);
                intent1.putExtra("SchoolID", CurrentUser.SchoolID);
                intent1.putExtra("IsFromEDU", true);
                startActivity(intent1);
                break;
            case R.id.teacherLL:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent3.putExtra("UserType", 1);
                intent3.putExtra("MachineType", 0);
                intent3.putExtra("EnvironmentType", environmentType);
                intent3.putExtra("SchoolID", CurrentUser.SchoolID);
                intent3.putExtra("IsFromEDU", true);
                startActivity(intent3);
                break;
            case R.id.studentLL:
                Intent intent4 = new Intent();
                intent4.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent4.putExtra("UserType", 2);
                intent4.putExtra("MachineType", 0);
                intent4.putExtra("EnvironmentType", environmentType);
                intent4.putExtra("SchoolID", CurrentUser.SchoolID);
                intent4.putExtra("IsFromEDU", true);
                startActivity(intent4);
                break;
            case R.id.partiachLL:
                Intent intent6 = new Intent();
                intent6.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent6.putExtra("UserType", 3);
                intent6.putExtra("MachineType", 0);
                intent6.putExtra("EnvironmentType", environmentType);
                intent6.putExtra("SchoolID", CurrentUser.SchoolID);
                intent6.putExtra("IsFromEDU", true);
                startActivity(intent6);
                break;
            case R.id.expertLL:
                Intent intent7 = new Intent();
                intent7.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent7.putExtra("UserType", 4);
                intent7.putExtra("MachineType", 0);
                intent7.putExtra("EnvironmentType", environmentType);
                intent7.putExtra("SchoolID", CurrentUser.SchoolID);
                intent7.putExtra("IsFromEDU", true);
                startActivity(intent7);
                break;
            case R.id.leaderLL:
                Intent intent8 = new Intent();
                intent8.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent8.putExtra("UserType", 5);
                intent8.putExtra("MachineType", 0);
                intent8.putExtra("EnvironmentType", environmentType);
                intent8.putExtra("SchoolID", CurrentUser.SchoolID);
                intent8.putExtra("IsFromEDU", true);
                startActivity(intent8);
                break;
            case R.id.manage6LL:
                Intent intent11 = new Intent();
                intent11.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent11.putExtra("UserType", 6);
                intent11.putExtra("MachineType", 0);
                intent11.putExtra("EnvironmentType", environmentType);
                intent11.putExtra("SchoolID", CurrentUser.SchoolID);
                intent11.putExtra("IsFromEDU", true);
                startActivity(intent11);
                break;
            case R.id.manage7LL:
                // manage7LL sends UserType 0, the same as manage0LL, matching initData, which
                // fills manage7Num with the type-0 count.
                Intent intent7_ = new Intent();
                intent7_.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent7_.putExtra("UserType", 0);
                intent7_.putExtra("MachineType", 0);
                intent7_.putExtra("EnvironmentType", environmentType);
                intent7_.putExtra("SchoolID", CurrentUser.SchoolID);
                intent7_.putExtra("IsFromEDU", true);
                startActivity(intent7_);
                break;
            case R.id.manage8LL:
                // manage8LL sends UserType 6, the same as manage6LL, matching manage8Num, which
                // shows the raw type-6 count.
                Intent intent8_ = new Intent();
                intent8_.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent8_.putExtra("UserType", 6);
                intent8_.putExtra("MachineType", 0);
                intent8_.putExtra("EnvironmentType", environmentType);
                intent8_.putExtra("SchoolID", CurrentUser.SchoolID);
                intent8_.putExtra("IsFromEDU", true);
                startActivity(intent8_);
                break;
            case R.id.personalComputerLL:
                // Sends only MachineType 1, although the count shown on this row is the sum of
                // machine types 1 and 2.
                Intent intent9 = new Intent();
                intent9.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent9.putExtra("UserType", -1);
                intent9.putExtra("MachineType", 1);
                intent9.putExtra("EnvironmentType", environmentType);
                intent9.putExtra("SchoolID", CurrentUser.SchoolID);
                intent9.putExtra("IsFromEDU", true);
                startActivity(intent9);
                break;
            case R.id.androidLL:
                Intent intent10 = new Intent();
                intent10.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent10.putExtra("UserType", -1);
                intent10.putExtra("MachineType", 3);
                intent10.putExtra("EnvironmentType", environmentType);
                intent10.putExtra("SchoolID", CurrentUser.SchoolID);
                intent10.putExtra("IsFromEDU", true);
                startActivity(intent10);
                break;
            case R.id.iosLL:
                Intent intent5 = new Intent();
                intent5.setClass(getActivity(), OnlineUserDetailActivity.class);
                intent5.putExtra("UserType", -1);
                intent5.putExtra("MachineType", 4);
                intent5.putExtra("EnvironmentType", environmentType);
                intent5.putExtra("SchoolID", CurrentUser.SchoolID);
                intent5.putExtra("IsFromEDU", true);
                startActivity(intent5);
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily on the first non-refresh request and reused afterwards through
     * show()/cancel().
     */
    private ProDialog proDialog;

    /**
     * 获取用户在线统计相关信息
     *
     * @param isRefreash 是否是下拉刷新
     */
    private void netGetOnlineUserInfo(final boolean isRefreash) {
        // The first load and hidden-state reloads block with a dialog. A pull-to-refresh shows
        // only the swipe spinner, so the list stays usable.
        if (!isRefreash) {
            if (proDialog == null) {
                proDialog = ProDialog.show(getActivity());
            } else {
                proDialog.show();
            }
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // The request parameters are the method name, a one-element argument array holding the
        // current school ID, and the token.
        RequestParams pm = netUtils.getParams("GetOnlineStatisticInfo", new String[]{CurrentUser.SchoolID}, mToken);
        // Both callbacks cancel the dialog (when one exists) and stop the spinner, whichever of
        // the two was started. Clearing both is harmless for the one that was not showing.
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                swipeRefreshLayout.setRefreshing(false);
                if (!TextUtils.isEmpty(string)) {
                    // The cast assumes getResult yields a JsonObject for any non-empty reply, and
                    // that object must carry an integer "error" field.
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    int error = object.get("error").getAsInt();
                    // error 0 means data is present, and error 3 is handed to checkToken. Any
                    // other code, and an empty reply, only shows a failure toast and leaves the
                    // previous header in place.
                    if (error == 0) {
                        UserTypeBean bean = parseData(object);
                        if (bean != null) {
                            initData(bean);
                        } else {
                            toast("获取数据失败了");
                        }
                    } else if (error == 3) {
                        checkToken(error);
                    } else {
                        toast("获取数据失败了");
                    }
                } else {
                    toast("获取数据失败了");
                }
            }

            @Override
            public void fail(int error) {
                // A transport failure only resets the loading UI. No toast is shown here, and the
                // existing header and counts stay as they were.
                super.fail(error);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 解析服务器传回的数据
     *
     * @param object
     */
    private UserTypeBean parseData(JsonObject object) {
        UserTypeBean bean = new UserTypeBean();
        // Only the first element of "data" is read. It must hold onlineUserCount, logoutUserCount,
        // userTypeRecord and machineTypeRecord, because Gson's get returns null for a missing key
        // and the chained getAs* call would then throw.
        JsonObject obj = object.get("data").getAsJsonArray().get(0).getAsJsonObject();
        bean.setOnlineUserCount(obj.get("onlineUserCount").getAsInt());
        bean.setLogoutUserCount(obj.get("logoutUserCount").getAsInt());
        JsonArray userTypeRecordArr = obj.get("userTypeRecord").getAsJsonArray();
        JsonArray machineTypeRecordArr = obj.get("machineTypeRecord").getAsJsonArray();

        List<UserTypeBean.UserTypeRecordBean> userTypeRecordList = new ArrayList<>();
        List<UserTypeBean.MachineTypeRecordBean> machineTypeRecordList = new ArrayList<>();

        // An empty array leaves its list empty rather than null, so initData's size checks simply
        // skip the matching section.
        if (userTypeRecordArr != null && userTypeRecordArr.size() > 0) {
            for (int i = 0; i < userTypeRecordArr.size(); i++) {
                JsonObject userTypeRecord = userTypeRecordArr.get(i).getAsJsonObject();
                userTypeRecordList.add(parseUserTypeRecordBean(userTypeRecord));
            }
        }
        if (machineTypeRecordArr != null && machineTypeRecordArr.size() > 0) {
            for (int i = 0; i < machineTypeRecordArr.size(); i++) {
                JsonObject machineTypeRecord = machineTypeRecordArr.get(i).getAsJsonObject();
                machineTypeRecordList.add(parseMachineTypeRecordBean(machineTypeRecord));
            }
        }

        // Both lists are always set, possibly empty, so callers never see null record lists from
        // this method.
        bean.setMachineTypeRecord(machineTypeRecordList);
        bean.setUserTypeRecord(userTypeRecordList);
        return bean;
    }

    /**
     * Each user-type record needs integer onlineCount and userType fields. The type code is kept
     * as-is, and initData's switch maps it to a row.
     */
    private UserTypeBean.UserTypeRecordBean parseUserTypeRecordBean(JsonObject obj) {
        UserTypeBean.UserTypeRecordBean bean = new UserTypeBean.UserTypeRecordBean();
        bean.setOnlineCount(obj.get("onlineCount").getAsInt());
        bean.setUserType(obj.get("userType").getAsInt());
        return bean;
    }

    /**
     * Same shape as the user-type record, with machineType in place of userType. initData reads
     * codes 1 to 4.
     */
    private UserTypeBean.MachineTypeRecordBean parseMachineTypeRecordBean(JsonObject obj) {
        UserTypeBean.MachineTypeRecordBean bean = new UserTypeBean.MachineTypeRecordBean();
        bean.setOnlineCount(obj.get("onlineCount").getAsInt());
        bean.setMachineType(obj.get("machineType").getAsInt());
        return bean;
    }

    /**
     * Holds the header currently attached to mListView, so the next initData can remove it first.
     * Without that removal, every refresh would stack another header.
     */
    private View headView;

    private LinearLayout manage0LL;//管理点--第一个

    private LinearLayout manage6LL;//管理点--第二个
    private LinearLayout manage7LL;//管理点--第三个
    private LinearLayout manage8LL;//管理点--第四个
    private LinearLayout teacherLL;//教师
    private LinearLayout studentLL;//学生
    private LinearLayout partiachLL;//家长
    private LinearLayout expertLL;//专家
    private LinearLayout leaderLL;//领导

    private LinearLayout personalComputerLL;//个人电脑
    private LinearLayout androidLL;//Android
    private LinearLayout iosLL;//IOS

    /**
     * Shows the type-0 online count.
     */
    private TextView manage0Num;

    /**
     * Shows the type-6 count plus the type-0 count.
     */
    private TextView manage6Num;

    /**
     * manage7Num repeats the type-0 count and manage8Num shows the type-6 count alone.
     */
    private TextView manage7Num;
    private TextView manage8Num;

    private TextView teacherNum;//教师
    private TextView studentNum;//学生
    private TextView patriachNum;//家长
    private TextView expertNum;//专家
    private TextView leaderNum;//领导

    private TextView personalComputerNum;//个人电脑
    private TextView androidNum;//Android
    private TextView iosNum;//IOS

    /**
     * Rebuilds the whole header from a parsed bean: it inflates a new view, binds every row and
     * count, fills the counts, applies environment visibility, and reattaches the header and
     * adapter to the list.
     */
    private void initData(UserTypeBean bean) {
        if (headView != null) {
            mListView.removeHeaderView(headView);
        }
        // Inflated with no parent, because addHeaderView attaches it to the ListView at the end of
        // this method.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.edu_fragment_headview_layout, null);
        // The chart is set up first. It also registers the chart container's click listener on
        // this new header.
        initPieChart(bean, headView);
        /**
         *用户类型
         */
        manage0LL = (LinearLayout) headView.findViewById(R.id.manage0LL);
        manage6LL = (LinearLayout) headView.findViewById(R.id.manage6LL);
        manage7LL = (LinearLayout) headView.findViewById(R.id.manage7LL);
        manage8LL = (LinearLayout) headView.findViewById(R.id.manage8LL);
        teacherLL = (LinearLayout) headView.findViewById(R.id.teacherLL);
        studentLL = (LinearLayout) headView.findViewById(R.id.studentLL);
        partiachLL = (LinearLayout) headView.findViewById(R.id.partiachLL);
        expertLL = (LinearLayout) headView.findViewById(R.id.expertLL);
        leaderLL = (LinearLayout) headView.findViewById(R.id.leaderLL);

        personalComputerLL = (LinearLayout) headView.findViewById(R.id.personalComputerLL);
        androidLL = (LinearLayout) headView.findViewById(R.id.androidLL);
        iosLL = (LinearLayout) headView.findViewById(R.id.iosLL);

        manage0Num = (TextView) headView.findViewById(R.id.manage0Num);

        manage6Num = (TextView) headView.findViewById(R.id.manage6Num);

        manage7Num = (TextView) headView.findViewById(R.id.manage7Num);
        manage8Num = (TextView) headView.findViewById(R.id.manage8Num);
        teacherNum = (TextView) headView.findViewById(R.id.teacherNum);
        studentNum = (TextView) headView.findViewById(R.id.studentNum);
        patriachNum = (TextView) headView.findViewById(R.id.patriachNum);
        expertNum = (TextView) headView.findViewById(R.id.expertNum);
        leaderNum = (TextView) headView.findViewById(R.id.leaderNum);

        personalComputerNum = (TextView) headView.findViewById(R.id.personalComputerNum);
        androidNum = (TextView) headView.findViewById(R.id.androidNum);
        iosNum = (TextView) headView.findViewById(R.id.iosNum);

        // All twelve rows route to onClick, which tells them apart by view id. Rebinding is needed
        // because each call inflates fresh views.
        manage0LL.setOnClickListener(this);
        manage6LL.setOnClickListener(this);
        manage7LL.setOnClickListener(this);
        manage8LL.setOnClickListener(this);
        teacherLL.setOnClickListener(this);
        studentLL.setOnClickListener(this);
        partiachLL.setOnClickListener(this);
        expertLL.setOnClickListener(this);
        leaderLL.setOnClickListener(this);

        personalComputerLL.setOnClickListener(this);
        androidLL.setOnClickListener(this);
        iosLL.setOnClickListener(this);

        List<UserTypeBean.UserTypeRecordBean> userList = bean.getUserTypeRecord();
        List<UserTypeBean.MachineTypeRecordBean> machineList = bean.getMachineTypeRecord();
        if (userList != null && userList.size() > 0) {
            // A first pass gets the type-0 count before the main loop, because case 6 adds it in
            // no matter where type 0 sits in the array. If there is no type-0 record it stays 0,
            // and if there are several, the last one wins.
            int manage0Count = 0;
            for (UserTypeBean.UserTypeRecordBean user : userList) {
                if (user.getUserType() == 0) {
                    manage0Count = user.getOnlineCount();
                }
            }
            for (UserTypeBean.UserTypeRecordBean user : userList) {
                int count = user.getOnlineCount();
                // Example: type 0 = 3 and type 6 = 5 gives manage0Num and manage7Num "3人",
                // manage6Num "8人" and manage8Num "5人". Type codes outside 0 to 6 are ignored, and
                // rows with no record keep the text from the layout.
                switch (user.getUserType()) {
                    case 0:
                        manage0Num.setText(count + "人");
                        manage7Num.setText(count + "人");
                        break;
                    case 1:
                        teacherNum.setText(count + "人");
                        break;
                    case 2:
                        studentNum.setText(count + "人");
                        break;
                    case 3:
                        patriachNum.setText(count + "人");
                        break;
                    case 4:
                        expertNum.setText(count + "人");
                        break;
                    case 5:
                        leaderNum.setText(count + "人");
                        break;
                    case 6:
                        manage6Num.setText((count + manage0Count) + "人");
                        manage8Num.setText(count + "人");
                        break;
                }
            }
        }
        if (machineList != null && machineList.size() > 0) {

            // 个人电脑为机器类型1和2之和
            int computerSum = 0;
            // Example: machine type 1 = 4 and type 2 = 6 gives "10人". When the list has records
            // but none of types 1 or 2, the row shows "0人".
            for (UserTypeBean.MachineTypeRecordBean machineBean : machineList) {
                if (machineBean.getMachineType() == 1 || machineBean.getMachineType() == 2) {
                    computerSum = computerSum + machineBean.getOnlineCount();
                }
            }
            personalComputerNum.setText(computerSum + "人");

            // Only types 3 and 4 have their own rows here. If a type appears twice, the later
            // record's count is the one displayed.
            for (UserTypeBean.MachineTypeRecordBean machineBean : machineList) {
                int count = machineBean.getOnlineCount();
                switch (machineBean.getMachineType()) {
                    case 3:
                        androidNum.setText(count + "人");
                        break;
                    case 4:
                        iosNum.setText(count + "人");
                        break;
                }
            }
        }
        // This switch only ever makes rows visible and hides none, so what appears is the layout's
        // default visibility plus these additions. Machine rows and the chart are not touched. A
        // value outside 1 to 10 adds nothing.
        switch (environmentType) {
            case 1:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                break;
            case 2:
                manage6LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                break;
            case 3:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                studentLL.setVisibility(View.VISIBLE);
                break;
            case 4:
                manage6LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                studentLL.setVisibility(View.VISIBLE);
                break;
            case 5:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                break;
            case 6:
                manage7LL.setVisibility(View.VISIBLE);
                manage8LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                expertLL.setVisibility(View.VISIBLE);
                leaderLL.setVisibility(View.VISIBLE);
                break;
            case 7:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                studentLL.setVisibility(View.VISIBLE);
                break;
            case 8:
                manage8LL.setVisibility(View.VISIBLE);
                partiachLL.setVisibility(View.VISIBLE);
                expertLL.setVisibility(View.VISIBLE);
                leaderLL.setVisibility(View.VISIBLE);
                break;
            case 9:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                break;
            case 10:
                manage0LL.setVisibility(View.VISIBLE);
                teacherLL.setVisibility(View.VISIBLE);
                studentLL.setVisibility(View.VISIBLE);
                break;
        }
        // The header is added before setAdapter. Older Android versions reject addHeaderView once
        // an adapter is set, and setting the adapter again here also makes the list pick up the
        // new header.
        mListView.addHeaderView(headView);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Fills the online/offline pie inside the given header. When the total is zero, it shows a
     * message instead of drawing slices.
     */
    private void initPieChart(UserTypeBean bean, View headView) {
        LinearLayout onlineUserChart = (LinearLayout) headView.findViewById(R.id.onlineUserChart);
        final PieChart mPieChart = (PieChart) headView.findViewById(R.id.pieChart);
        // Empty no-data text keeps the chart blank until either data or the delayed message below
        // is applied.
        mPieChart.setNoDataText("");
        onlineUserChart.setOnClickListener(this);
        List<PieEntry> pieEntries = new ArrayList<>();
        // Entry order must match the color list: online takes the first (green) color and offline
        // takes the second (blue).
        pieEntries.add(new PieEntry(bean.getOnlineUserCount(), "在线"));
        pieEntries.add(new PieEntry(bean.getLogoutUserCount(), "离线"));
        PieDataSet iPieDataSet = new PieDataSet(pieEntries, "pie label");
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(56, 191, 135));
        colors.add(Color.rgb(70, 171, 238));
        iPieDataSet.setColors(colors);
        // Slice values are hidden by the formatter below, so this text color does not show in the
        // chart.
        iPieDataSet.setValueTextColor(R.color.black);
        iPieDataSet.setSliceSpace(3f);
        // Returning "" suppresses the numbers on the slices. The counts appear in the custom
        // legend and the center text instead.
        iPieDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        // Example: 0 online and 0 offline means no data set is attached, so the chart shows its
        // no-data text. That text is replaced after a 100 ms delay posted on a Handler of the
        // current thread.
        if (bean.getOnlineUserCount() + bean.getLogoutUserCount() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPieChart.setNoDataText("暂无用户在线类型统计信息");
                    mPieChart.setNoDataTextColor(Color.rgb(148, 148, 148));
                    mPieChart.invalidate();
                }
            }, 100);
        } else {
            PieData pieData = new PieData(iPieDataSet);
            mPieChart.setData(pieData);
            mPieChart.setDrawEntryLabels(false);
            mPieChart.setUsePercentValues(false);
            // The center shows the total. For example, 12 online plus 30 offline gives "42". The
            // trailing "" turns the int sum into a String.
            mPieChart.setCenterText(bean.getOnlineUserCount() + bean.getLogoutUserCount() + "");
            mPieChart.setCenterTextRadiusPercent(100f);
            mPieChart.setHoleRadius(30f);
            mPieChart.setTransparentCircleRadius(35f);
            mPieChart.setTransparentCircleColor(Color.WHITE);
            mPieChart.setTransparentCircleAlpha(100);
            mPieChart.setRotationEnabled(false);
            mPieChart.getDescription().setEnabled(false);
            // A full 360-degree circle, with rotation disabled, keeps the slice layout fixed.
            mPieChart.setMaxAngle(360f);
            Legend legend = mPieChart.getLegend();
            legend.setEnabled(true);
            legend.setTextColor(Color.BLACK);
            legend.setTextSize(12f);
            //设置样式为矩形
            legend.setForm(Legend.LegendForm.SQUARE);
            //设置比例图在左边
            legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
            legend.setWordWrapEnabled(false);
            // The legend is built by hand, offline first. Its colors repeat the RGB values of the
            // slice color list, so a color change must be made in both places.
            LegendEntry entry1 = new LegendEntry("离线:" + bean.getLogoutUserCount(), Legend.LegendForm.SQUARE, 10f, 5f, null, Color.rgb(70, 171, 238));
            LegendEntry entry2 = new LegendEntry("在线:" + bean.getOnlineUserCount(), Legend.LegendForm.SQUARE, 10f, 5f, null, Color.rgb(56, 191, 135));
            //设置自定义的标签
            legend.setCustom(new LegendEntry[]{entry1, entry2});

            mPieChart.animateXY(1500, 1500);
            // Touch is turned off on the chart itself, and taps are handled by the enclosing
            // onlineUserChart container's listener.
            mPieChart.setTouchEnabled(false);
        }
    }

    /**
     * Pull-to-refresh handler, registered once in registeListener.
     */
    private class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // true selects the swipe spinner instead of the progress dialog. The request, parsing
            // and header rebuild are otherwise the same as the initial load.
            netGetOnlineUserInfo(true);
        }
    }
}
